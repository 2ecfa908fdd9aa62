/*
 * Extends the messaging kit's list adapter so that an optional TBaseExpress can add to every bound
 * message row, and replaces how the read-receipt view is bound. In private chats the receipt view
 * is simply shown. In read-receipt conversation types it shows a count derived from the users who
 * responded when the target is a TGroup, or an all-read text, and then sends a read-receipt
 * request for the message. setExpress rebinds every row so a new decorator applies at once.
 */
package com.lorvelia.im.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.ui.chat.customize.TBaseExpress;
import com.lorvelia.im.utils.TGroupHelper;

import io.rong.common.RLog;
import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReadReceiptInfo;

import java.util.ArrayList;

public class TConversationAdapter extends MessageListAdapter {
    private TBaseExpress express;


    public TConversationAdapter(Context context) {
        super(context);
    }

    /**
     * Calling notifyDataSetChanged rebinds rows already on screen with the new express, or without
     * one when it is null.
     */
    public void setExpress(TBaseExpress express) {
        this.express = express;
        notifyDataSetChanged();
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        // Base binding runs first, so express works on a fully bound row and its changes win.
        super.bindView(v, position, data);
        if (express != null) {
            // Relies on the base adapter having stored its ViewHolder as the view's tag.
            ViewHolder holder = (ViewHolder) v.getTag();
            express.bindExpressView(v, data, holder);
        }
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    protected void bindReadRepeciptView(TextView bindView, io.rong.imlib.model.Message data) {
        // When the check button isn't allowed, the view is left untouched.
        if (allowShowCheckButton(data)) {
            if (Conversation.ConversationType.PRIVATE.equals(data.getConversationType())) {
                bindView.setVisibility(View.VISIBLE);
            } else if (RongContext.getInstance().isReadReceiptConversationType(data.getConversationType()) && allowReadReceiptRequest(data)) {
                // On the group-owner client this branch does not make the view visible.
                if (!TGroupHelper.isOwnerClient()) {
                    bindView.setVisibility(View.VISIBLE);
                }
                // Makes sure the info exists before its respondent list is read below.
                if (data.getReadReceiptInfo() == null) {
                    data.setReadReceiptInfo(new ReadReceiptInfo());
                }
                ReadReceiptInfo readReceiptInfo = data.getReadReceiptInfo();
                //若对方是群组，显示多少人已读
                if (express != null && express.getTargetInfo() instanceof TGroup) {
                    TGroup tGroup = (TGroup) express.getTargetInfo();
                    // The user ids that responded are passed to getExist; its result is formatted
                    // into the status text, and -1 switches to the all-read text and colour
                    // instead.
                    int count = tGroup.getExist(new ArrayList<>(readReceiptInfo.getRespondUserIdList().keySet()));
                    if (count != -1) {
                        bindView.setText(String.format(bindView.getResources().getString(R.string.rc_read_receipt_status), count));
                    } else {
                        bindView.setTextColor(bindView.getResources().getColor(com.lorvelia.im.R.color.rc_read_receipt_status));
                        bindView.setText(com.lorvelia.im.R.string.rc_read_receipt_status_allread);
                    }
                }
                // Sent each time a row binds through this branch, including rebinds from scrolling
                // or setExpress.
                RongIMClient.getInstance().sendReadReceiptRequest(data, new RongIMClient.OperationCallback() {
                    public void onSuccess() {
                        // Marks the message once the request succeeds; a failure is only logged.
                        data.getReadReceiptInfo().setIsReadReceiptMessage(true);
                    }

                    public void onError(RongIMClient.ErrorCode errorCode) {
                        RLog.e("TConversationAdapter", "sendReadReceiptRequest failed, errorCode = " + errorCode);
                    }
                });
            }
        }
    }
}
