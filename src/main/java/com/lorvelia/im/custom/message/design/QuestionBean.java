/*
 * Serializable holder for one question's id and text, plus a numeric answer state that the two
 * checks below read as "updated" (1) or "submitted" (2).
 */
package com.lorvelia.im.custom.message.design;

import java.io.Serializable;

public class QuestionBean implements Serializable {

    public String content;

    //0 未回答  1未更新  2已提交
    public int answerId;
    public int questionId;

    public boolean isUpdate(){
        return  answerId == 1;
    }

    public boolean isSubmit(){
        return  answerId ==2;
    }
}
