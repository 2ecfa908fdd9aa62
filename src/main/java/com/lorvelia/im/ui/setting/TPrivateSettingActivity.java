/*
 * Builds the chat settings screen from its launch intent: a top row always, then a black-list row
 * and a report row only when their bits are set in flags. Each row acts on tap through the IM
 * client or the app's chat provider, and the top and black-list rows show the outcome as a toast.
 */
package com.lorvelia.im.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Settings of a one-to-one or system conversation: put it on top, and, as the flags ask,
 * black-list the other side and report it.
 */
public class TPrivateSettingActivity extends AppCompatActivity {
    /**
     * Bits of the flags argument, combined with |: flags 3 shows both extra rows, and 0 shows
     * neither.
     */
    public static final int PRIVATE_BLACK = 1;
    public static final int PRIVATE_REPORT = 1 << 1;

    public static void start(Context context, String targetId, Conversation.ConversationType type) {
        // Flags 0 gives only the top row.
        start(context, targetId, type, 0);
    }

    public static void start(Context context, String targetId, Conversation.ConversationType type, int flags) {
        Intent intent = new Intent(context, TPrivateSettingActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("conversationType", type.getValue());
        intent.putExtra("flags", flags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String targetId = getIntent().getStringExtra("targetId");
        // A missing type falls back to the value 1.
        Conversation.ConversationType type = Conversation.ConversationType.setValue(getIntent().getIntExtra("conversationType", 1));
        int flags = getIntent().getIntExtra("flags", 0);
        TSettingRows rows = new TSettingRows(this, "聊天设置");
        // Only turns top on; this row never takes a conversation off the top.
        rows.add("置顶聊天", v -> RongIMClient.getInstance().setConversationToTop(type, targetId, true, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean done) {
                TSDKToastUtils.show("已置顶");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                TSDKToastUtils.show("操作失败");
            }
        }));
        if ((flags & PRIVATE_BLACK) != 0) {
            // Black-lists by target id alone, whatever the conversation type.
            rows.add("加入黑名单", v -> RongIMClient.getInstance().addToBlacklist(targetId, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    TSDKToastUtils.show("已加入黑名单");
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    TSDKToastUtils.show("操作失败");
                }
            }));
        }
        if ((flags & PRIVATE_REPORT) != 0) {
            rows.add("举报", v -> {
                // Report needs the chat provider. If none is set, or it gives no TIM provider, the
                // tap does nothing.
                TIMProvider provider = IChatProvider.getIChat() == null ? null : IChatProvider.getIChat().getTIMProvider();
                if (provider != null) provider.report(this, targetId, false);
            });
        }
    }
}
