// Stand-in for the RongCloud IM kit: @-mentions in the chat input. Typing '@' in a group asks the app's
// listener first; unless it takes over, the member picker opens (the app's MemberMentionedActivity
// subclass when its manifest has one). A picked member is written into the input and sent with the
// next text as its MentionedInfo.
package io.rong.imkit.mention;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RongMentionManager {
    public interface IMentionedInputListener {
        /** '@' was typed; true when the app handles it itself. */
        boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId);
    }

    private static final RongMentionManager INSTANCE = new RongMentionManager();
    private IMentionedInputListener listener;
    private EditText input;
    private final List<UserInfo> mentioned = new ArrayList<>();

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public void setMentionedInputListener(IMentionedInputListener listener) {
        this.listener = listener;
    }

    /** The input the next mention goes into. */
    public void setInput(EditText input) {
        this.input = input;
        mentioned.clear();
    }

    public void onAtTyped(Context context, Conversation.ConversationType type, String targetId) {
        if (type != Conversation.ConversationType.GROUP) return;
        if (listener != null && listener.onMentionedInput(type, targetId)) return;
        Intent intent = new Intent(context, pickerClass(context));
        intent.putExtra("conversationType", type.getValue());
        intent.putExtra("targetId", targetId);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The app's own picker (a MemberMentionedActivity subclass in its manifest), else the kit's. */
    private static Class<?> pickerClass(Context context) {
        try {
            android.content.pm.ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), android.content.pm.PackageManager.GET_ACTIVITIES).activities;
            for (android.content.pm.ActivityInfo info : activities == null ? new android.content.pm.ActivityInfo[0] : activities) {
                try {
                    Class<?> c = Class.forName(info.name);
                    if (c != MemberMentionedActivity.class && MemberMentionedActivity.class.isAssignableFrom(c)) return c;
                } catch (ClassNotFoundException ignored) {
                }
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
        }
        return MemberMentionedActivity.class;
    }

    /** Writes "@name " into the input (after an '@' just typed) and remembers the member. */
    public void mentionMember(UserInfo user) {
        if (user == null) return;
        mentioned.add(user);
        if (input == null) return;
        String text = input.getText().toString();
        int cursor = Math.max(0, input.getSelectionStart());
        String insert = user.getName() + " ";
        if (cursor == 0 || text.charAt(cursor - 1) != '@') insert = "@" + insert;
        input.getText().insert(cursor, insert);
    }

    /** The mentions of members still named in the text, cleared for the next message. */
    public MentionedInfo takeMentionedInfo(String text) {
        if (mentioned.isEmpty()) return null;
        List<String> ids = new ArrayList<>();
        MentionedInfo.MentionedType type = MentionedInfo.MentionedType.PART;
        for (UserInfo u : mentioned) {
            if (text != null && u.getName() != null && text.contains("@" + u.getName())) {
                if ("ALL".equals(u.getUserId())) type = MentionedInfo.MentionedType.ALL;
                ids.add(u.getUserId());
            }
        }
        mentioned.clear();
        return ids.isEmpty() ? null : new MentionedInfo(type, ids, null);
    }
}
