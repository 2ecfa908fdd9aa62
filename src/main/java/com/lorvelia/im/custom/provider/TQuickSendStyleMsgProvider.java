/*
 * Renders a quick-send message as a titled bubble with one tappable row per entry in the message's
 * JSON array. Tapping a row sends that row's text back into the same conversation as a plain text
 * message. For entries whose sendType is not 1, the tap also posts the entry's contentAnswer map
 * to the repository. bindView rebuilds the rows on every bind, and a long press builds an options
 * dialog from the SDK's registered long-click actions sorted by priority.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.TQuickSendStyleMsg;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongMessageItemLongClickActionManager;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.MessageItemLongClickAction;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：
 * 常用语
 */

@ProviderTag(messageContent = TQuickSendStyleMsg.class, showReadState = true)
public class TQuickSendStyleMsgProvider extends IContainerItemProvider.MessageProvider<TQuickSendStyleMsg> {

    /**
     * Inflates with no parent and stores the three child views in a ViewHolder tag; bindView casts
     * that tag back, so any view it receives must have been created here.
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_view_quick_send_style, null);
        ViewHolder holder = new ViewHolder();
        holder.tvTitle = view.findViewById(R.id.tv_title);
        holder.llBody = view.findViewById(R.id.ll_send_items);
        holder.vLine = view.findViewById(R.id.v_line);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, TQuickSendStyleMsg content, UIMessage message) {

        final ViewHolder holder = (ViewHolder) view.getTag();
        // Outgoing messages get the right-hand bubble and incoming ones the left-hand bubble.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            view.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_right_file);
        } else {
            view.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_left_file);
        }
        holder.tvTitle.setText(content.title);
        // Recycled views still hold the previous bind's rows, so they are cleared before the new
        // ones are added.
        holder.llBody.removeAllViews();
        try {
            // customInfo must parse as a JSON array; on a JSONException the catch below leaves the
            // title set, the row list empty and the divider as the previous bind left it.
            JSONArray jsonArray = new JSONArray(content.customInfo);
            // The divider shows only when at least one row follows, so "[]" hides it.
            if (jsonArray.length() > 0) {
                holder.vLine.setVisibility(View.VISIBLE);
            } else {
                holder.vLine.setVisibility(View.GONE);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // Each row is inflated without a parent and gets its layout params when added to
                // llBody.
                TextView textView = (TextView) View.inflate(view.getContext(), R.layout.im_quick_send_txt, null);
                textView.setText(object.optString("content"));
                // The listener captures this bind's entry, message and row, and the text it sends
                // is the row's displayed content.
                textView.setOnClickListener(v -> {
                    //点击上报
                    if (view.getContext() != null) {
                        // The tap is reported with the hosting context's class as the page before
                        // anything is sent.
                        AppWidgetClickEvent.build().setPageUid(view.getContext().getClass()).setWidgetUid("decoration_gift_btn").report();
                    }
                    // sendType defaults to 1 when the key is absent, so such entries are sent as
                    // plain text only.
                    if (object.optInt("sendType", 1) == 1) {//正常发送文本消息
                        // The text goes to the bubble's own target and conversation type with no
                        // push content and no callback.
                        io.rong.imlib.model.Message imMessage = io.rong.imlib.model.Message.obtain(message.getTargetId(), message.getConversationType(), TextMessage.obtain(textView.getText().toString()));
                        RongIM.getInstance().sendMessage(imMessage, null, null, (IRongCallback.ISendMessageCallback) null);
                    } else { //样式发送
                        io.rong.imlib.model.Message imMessage = io.rong.imlib.model.Message.obtain(message.getTargetId(), message.getConversationType(), TextMessage.obtain(textView.getText().toString()));
                        RongIM.getInstance().sendMessage(imMessage, null, null, (IRongCallback.ISendMessageCallback) null);
                        // Gson turns the contentAnswer object into a generic Map for the
                        // repository call.
                        Map map = new Gson().fromJson(object.optJSONObject("contentAnswer").toString(), Map.class);
                        //fromId  私聊取当前用户id，否则取会话目标id
                        String fromId = message.getConversationType() == Conversation.ConversationType.PRIVATE ? RongIM.getInstance().getCurrentUserId() : message.getTargetId();
                        // Along with the map and sendType, the request carries the quick-send
                        // bubble's sender id, fromId and the conversation type's numeric value.
                        TCommonRepository.getInstance().sendQuickSendMessage(map, object.optInt("sendType"), message.getSenderUserId(), fromId, message.getConversationType().getValue())
                                .subscribe(new TSubscriber<Integer>() {
                                    @Override
                                    public void onFail(String msg) {
                                        // A failure is shown as a toast, and the Integer returned
                                        // on success is ignored.
                                        TSDKToastUtils.show(msg);
                                    }

                                    @Override
                                    public void onSuccess(Integer data) {

                                    }
                                });
                    }
                });
                // Rows are appended in array order.
                holder.llBody.addView(textView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public Spannable getContentSummary(TQuickSendStyleMsg content) {
        // The conversation list summary shows the title only.
        return new SpannableString(content.title);
    }

    @Override
    public void onItemClick(View view, int position, TQuickSendStyleMsg content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, TQuickSendStyleMsg content, UIMessage message) {
        // The SDK manager supplies the actions that apply to this message, and the list is then
        // sorted in place.
        List<MessageItemLongClickAction> messageItemLongClickActions = RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions(message);

        //显示自定义的Dialog
        Collections.sort(messageItemLongClickActions, new Comparator<MessageItemLongClickAction>() {
            @Override
            public int compare(MessageItemLongClickAction lhs, MessageItemLongClickAction rhs) {
                // Sorts by descending priority, so with priorities 5 and 10 the action with 10
                // comes first.
                return rhs.priority - lhs.priority;
            }
        });

        // Titles are collected in the sorted order, so the dialog index which maps to the action
        // at the same list position.
        List<String> items = new ArrayList<String>();
        for (MessageItemLongClickAction mAction : messageItemLongClickActions) {
            items.add(mAction.getTitle(view.getContext()));
        }
        String[] itemArray = new String[items.size()];
        items.toArray(itemArray);

        OptionsPopupDialog dialog = OptionsPopupDialog.newInstance(view.getContext(), itemArray).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // If the chosen action's listener returns false, the provider's default
                // onItemLongClickAction handles the click.
                if (!messageItemLongClickActions.get(which).listener.onMessageItemLongClick(view.getContext(), message)) {
                    onItemLongClickAction(view, position, message);
                }
            }
        });
        // The manager keeps the open dialog and its message until the dismiss listener below
        // clears both.
        RongMessageItemLongClickActionManager.getInstance().setLongClickDialog(dialog);
        RongMessageItemLongClickActionManager.getInstance().setLongClickMessage(message.getMessage());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RongMessageItemLongClickActionManager.getInstance().setLongClickDialog((OptionsPopupDialog) null);
                RongMessageItemLongClickActionManager.getInstance().setLongClickMessage((Message) null);

            }
        });
        dialog.show();

    }

    /**
     * Fields are filled once in newView and reused on every bind.
     */
    static class ViewHolder {
        TextView tvTitle;
        LinearLayout llBody;
        View vLine;

    }
}
