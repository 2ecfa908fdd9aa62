/*
 * Customizes a manager conversation. Between init() and exit(), a mention listener answers true
 * for every mention input. On the owner client, received messages show a fixed manager avatar and
 * the star and house plugins are offered. The title is the group name there and the owner member's
 * account name elsewhere. A settings menu appears only when the group passes hasExitGroup() and
 * its status is not 1.
 */
package com.lorvelia.im.ui.chat.customize;

import android.view.View;

import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.im.ui.plugin.MyHousePlugin;
import com.lorvelia.im.ui.plugin.MyStarPlugin;
import com.lorvelia.im.ui.setting.TGroupSettingActivity;
import com.lorvelia.im.utils.TGroupHelper;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;

public class TManageExpress extends TBaseExpress<TGroup> {

    public TManageExpress(TGroup data, TConversationFragment fragment) {
        super(fragment);
        setTargetInfo(data);
    }

    @Override
    public void init() {
        // Must stay paired with exit(), which sets the listener back to null.
        RongMentionManager.getInstance().setMentionedInputListener((groupId, content) -> true);
    }


    @Override
    public void bindExpressView(View convertView, UIMessage message, MessageListAdapter.ViewHolder viewHolder) {
        viewHolder.nameView.setVisibility(View.GONE);
        viewHolder.leftIconView.setOnLongClickListener(null);
        if (TGroupHelper.isOwnerClient() && message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            viewHolder.leftIconView.setAvatar(null, R.drawable.manager_avatar);
        }
    }


    @Override
    public void exit() {
        RongMentionManager.getInstance().setMentionedInputListener(null);
    }

    @Override
    public String getPageTitle() {
        // With no group the title is empty on every client.
        if (data == null) return "";
        if (TGroupHelper.isOwnerClient()) {
            return data.getName();
        }
        TGroupMember ownerMember = data.getOwnerMember();
        // Non-owner clients see the owner member's account name, or an empty title when the group
        // has no owner member.
        return ownerMember != null ? ownerMember.getAccountName() : "";
    }

    @Override
    public IPluginModule[] getPlugins() {
        // Every client other than the owner client gets null, meaning this customization offers no
        // plugins there.
        return TGroupHelper.isOwnerClient()
                ? new IPluginModule[]{new MyStarPlugin(), new MyHousePlugin()} : null;
    }

    @Override
    public View getMenus() {
        // All four conditions must hold for the menu to appear; a status of 1 hides it even when
        // hasExitGroup() is true.
        if (data != null && data.hasExitGroup() && data.getStatus() != 1 && fragment.getContext() != null) {
            View view = createImageMenu(fragment.getContext());
            view.setOnClickListener(v -> {
                TGroupSettingActivity.start(fragment.getContext(), data.getGroupId(), fragment.getButtonData());
            });
            return view;
        }
        return null;
    }

}
