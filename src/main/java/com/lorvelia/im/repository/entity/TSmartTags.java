/*
 * Serializable holder for a keyword's smart-question tags, where each SmartTag's type decides what
 * tapping it does.
 */
package com.lorvelia.im.repository.entity;

import java.io.Serializable;
import java.util.List;

public class TSmartTags implements Serializable {
    public String keyword;
    public String questionContent;//点击智能问答标签时展示的问题内容
    public int keywordid;
    public boolean isStop; //是否终止标签
    public List<SmartTag> tagList;

    public static class SmartTag implements Serializable {

        public static final int IS_SEND_MSG = 0;//发送消息
        public static final int IS_UPDATE = 1;//点击更新到筛选条件
        public static final int IS_SUBMIT = 2;//更新到筛选并提交

        public int type;//0:点击直接发送消息。1:点击更新到筛选条件 2:更新并且提交
        public int tagId;
        public String tagContent;

        /**
         * The three checks compare type against the constants 0, 1 and 2, so a type outside that
         * range makes all three return false.
         */
        public boolean isSendMsg() {
            return type == IS_SEND_MSG;
        }

        public boolean isUpdate() {
            return type == IS_UPDATE;
        }

        public boolean isSubmit() {
            return type == IS_SUBMIT;
        }
    }

}
