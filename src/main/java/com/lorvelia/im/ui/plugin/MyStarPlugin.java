/*
 * Adds a favourites button to the chat extension. A tap reports a click event and opens the
 * housekeeper designer collection list if its class loads, passing the page title as designerName
 * when the host is a TConversationFragment. The launch goes through RongExtension with request
 * code 100 so the result returns to this plugin. The plugin then sends the returned rich-content
 * message to the conversation recorded at click time.
 */
package com.lorvelia.im.ui.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorvelia.im.R;
import com.lorvelia.im.base.TSendCallback;
import com.lorvelia.im.ui.chat.TConversationActivity;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

public class MyStarPlugin implements IPluginModule {

    private String targetId;
    private Conversation.ConversationType conversationType;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.im_select_my_star);
    }

    @Override
    public String obtainTitle(Context context) {
        return "我的收藏";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // These are saved here because onActivityResult has no extension to ask; the reply message
        // is sent to this target and conversation type.
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        try {
            AppWidgetClickEvent.build().setPageUid(TConversationActivity.class.getName()).setWidgetUid("my_collect").setWidgetTitle("我的收藏").report();
            Class.forName("com.lorvelia.housekeeper.designer.activity.TDesignerCollectionListActivity");//管家端
            Intent intent = new Intent();
            intent.setClassName("com.lorvelia.housekeeper", "com.lorvelia.housekeeper.designer.activity.TDesignerCollectionListActivity");
            if (null != currentFragment && currentFragment instanceof TConversationFragment)
                intent.putExtra("designerName", ((TConversationFragment) currentFragment).getExpress().getPageTitle());
            // startActivityForPluginResult routes the result back to this plugin's
            // onActivityResult, unlike a plain fragment launch.
            extension.startActivityForPluginResult(intent, 100, this);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            TSDKToastUtils.show("收藏界面未发现");
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 100 is handled: the picked item is read from the flag_data
        // extra and sent, and TSendCallback receives the send outcome.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            RichContentMessage message = data.getParcelableExtra("flag_data");
            RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, message), null, null, new TSendCallback());
        }

    }

}
