/*
 * Holds a page of group history as nested read-only beans. ResultBean wraps the list of rows. Each
 * RowsBean gives one message's sender id and name, target id, content and an int class-name type.
 */
package com.lorvelia.im.repository.entity.event;

import java.util.List;

/**
 * A page of a topic group's shown history.
 */
public class TGroupShowHistory {

    public static class ResultBean {
        private List<RowsBean> rows;

        /**
         * Nothing in this class fills rows, so this returns null until the list is filled; callers
         * must check before iterating.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String fromUserId;
            private String fromUserName;
            private String targetId;
            private String content;
            private int classNameType;

            public String getFromUserId() {
                return fromUserId;
            }

            public String getFromUserName() {
                return fromUserName;
            }

            public String getTargetId() {
                return targetId;
            }

            public String getContent() {
                return content;
            }

            public int getClassNameType() {
                return classNameType;
            }
        }
    }
}
