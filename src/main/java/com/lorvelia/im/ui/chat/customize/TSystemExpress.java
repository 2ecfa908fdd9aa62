/*
 * Sets up the chat page for system conversations. The constructor takes the page title from the
 * cached user info of the target. The menu opens private settings with the block and report
 * options. init hides the input area, and messages get no extra binding.
 */
package com.lorvelia.im.ui.chat.customize;

import android.view.View;

import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.im.ui.setting.TPrivateSettingActivity;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class TSystemExpress extends TBaseExpress {

    /**
     * Stays null when the user info cache has no entry for the target at construction time;
     * getPageTitle turns that into a non-null string.
     */
    private String title;

    public TSystemExpress(String targetId, TConversationFragment fragment) {
        super(fragment);
        // 设置会话界面页面标题
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
        if (userInfo != null) {
            this.title = userInfo.getName();
        }
    }

    @Override
    public String getPageTitle() {
        return TSDKStringUtils.getNotNullString(title);
    }

    @Override
    public View getMenus() {
        // A menu view can't be inflated without a context, so null is returned and no menu is
        // shown.
        if (fragment.getContext() == null) {
            return null;
        }
        View menu = createImageMenu(fragment.getContext());
        // The two option flags are OR'd into one bit mask so the settings page offers both block
        // and report.
        menu.setOnClickListener(v -> TPrivateSettingActivity.start(fragment.getContext(), fragment.getTargetId(), Conversation.ConversationType.SYSTEM, TPrivateSettingActivity.PRIVATE_BLACK | TPrivateSettingActivity.PRIVATE_REPORT));
        return menu;
    }

    @Override
    public void init() {
        // 隐藏输入框
        if (fragment.getmRongExtension() != null) {
            fragment.getmRongExtension().setVisibility(View.GONE);
        }
    }

    @Override
    public void bindExpressView(View view, UIMessage uiMessage, MessageListAdapter.ViewHolder holder) {

    }
}
