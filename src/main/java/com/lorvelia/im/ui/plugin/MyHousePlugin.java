/*
 * Adds a chat-extension button that reports a click event and then opens the
 * decoration-information screen in the housekeeper package, but only if that activity class can be
 * loaded; otherwise it shows a toast. The screen is started through the fragment with request code
 * 200, so its result goes to the fragment and not to this plugin's empty onActivityResult.
 */
package com.lorvelia.im.ui.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorvelia.im.R;
import com.lorvelia.im.ui.chat.TConversationActivity;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * 我的装修信息
 */

public class MyHousePlugin implements IPluginModule {

    private String targetId;
    private Conversation.ConversationType conversationType;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.im_select_my_card);
    }

    @Override
    public String obtainTitle(Context context) {
        return "我的装修信息";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        /**
         * 埋点
         */
        try {
            // The click is reported before the class check, so it is logged even when the screen
            // turns out to be absent.
            AppWidgetClickEvent.build().setPageUid(TConversationActivity.class.getName()).setWidgetUid("my_dec_info").setWidgetTitle("我的装修信息").report();
            // This call only checks that the target class is on the classpath; a
            // ClassNotFoundException skips the launch and falls through to the toast.
            Class.forName("com.lorvelia.housekeeper.ucenter.ui.information.TOwnDecorInfoOutCastActivity");
            Intent intent = new Intent();
            // Targets the activity by explicit package and class name, so no intent filter is
            // involved.
            intent.setClassName("com.lorvelia.housekeeper", "com.lorvelia.housekeeper.ucenter.ui.information.TOwnDecorInfoOutCastActivity");
            currentFragment.startActivityForResult(intent, 200);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            TSDKToastUtils.show("我的装修信息界面未发现");
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
