// Stand-in for the RongCloud IM SDK (imlib): who a group message mentions.
package io.rong.imlib.model;

import java.util.List;

public class MentionedInfo {
    public enum MentionedType { NONE, ALL, PART }

    private MentionedType type;
    private List<String> userIdList;
    private String content;

    public MentionedInfo(MentionedType type, List<String> userIdList, String content) {
        this.type = type;
        this.userIdList = userIdList;
        this.content = content;
    }

    public MentionedType getType() {
        return type;
    }

    public List<String> getMentionedUserIdList() {
        return userIdList;
    }

    public String getMentionedContent() {
        return content;
    }
}
