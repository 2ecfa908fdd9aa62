// Stand-in for the RongCloud IM kit: the long-press menu of a message: copy (text messages) and delete,
// plus actions the app adds.
package io.rong.imkit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.MessageItemLongClickAction;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RongMessageItemLongClickActionManager {
    private static final RongMessageItemLongClickActionManager INSTANCE = new RongMessageItemLongClickActionManager();
    private final List<MessageItemLongClickAction> actions = new ArrayList<>();
    private OptionsPopupDialog longClickDialog;
    private Message longClickMessage;

    private RongMessageItemLongClickActionManager() {
        // Only copy and delete are built in here, while the kit's own manager also adds a recall
        // action for messages the user has sent.
        actions.add(new MessageItemLongClickAction.Builder().title("复制").priority(2)
                .showFilter(m -> m.getContent() instanceof TextMessage)
                .actionListener((context, m) -> {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText(null, ((TextMessage) m.getContent()).getContent()));
                    return true;
                }).build());
        actions.add(new MessageItemLongClickAction.Builder().title("删除").priority(1)
                .actionListener((context, m) -> {
                    RongIM.getInstance().deleteMessages(new int[]{m.getMessageId()}, null);
                    return true;
                }).build());
    }

    public static RongMessageItemLongClickActionManager getInstance() {
        return INSTANCE;
    }

    public void addMessageItemLongClickAction(MessageItemLongClickAction action) {
        actions.add(action);
    }

    public List<MessageItemLongClickAction> getMessageItemLongClickActions(UIMessage message) {
        List<MessageItemLongClickAction> result = new ArrayList<>();
        for (MessageItemLongClickAction a : actions) {
            if (a.filter(message)) result.add(a);
        }
        return result;
    }

    public void setLongClickDialog(OptionsPopupDialog dialog) {
        this.longClickDialog = dialog;
    }

    public OptionsPopupDialog getLongClickDialog() {
        return longClickDialog;
    }

    public void setLongClickMessage(Message message) {
        this.longClickMessage = message;
    }

    public Message getLongClickMessage() {
        return longClickMessage;
    }

    /** The kit's own long-press: the menu of the message's actions, highest priority first. */
    public void show(View view, UIMessage message) {
        final List<MessageItemLongClickAction> list = getMessageItemLongClickActions(message);
        Collections.sort(list, (a, b) -> b.priority - a.priority);
        String[] titles = new String[list.size()];
        for (int i = 0; i < titles.length; i++) titles[i] = list.get(i).getTitle(view.getContext());
        OptionsPopupDialog dialog = OptionsPopupDialog.newInstance(view.getContext(), titles)
                .setOptionsPopupDialogListener(which -> list.get(which).listener.onMessageItemLongClick(view.getContext(), message));
        setLongClickDialog(dialog);
        setLongClickMessage(message.getMessage());
        dialog.setOnDismissListener(d -> {
            setLongClickDialog(null);
            setLongClickMessage(null);
        });
        dialog.show();
    }
}
