/*
 * Shows a row of quick-action buttons at the top of a group chat, one item per
 * DesignConfig.TopButton in the list given to the constructor. Binding an item sets its text and
 * icon, reports a show event and attaches a click handler. On a tap, the handler reads the current
 * group from the chat provider and calls TImDesignApi.clickQuickBtn with the group's ids and the
 * button type. It then reports a click event and stops TAutoChatManager.
 */
package com.lorvelia.im.custom.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.repository.api.TAutoChatManager;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.design.DesignConfig;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import java.util.List;

public class TTopQuickBtnAdapter extends RecyclerView.Adapter<TTopQuickBtnAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied, and must be non-null. getItemCount reads its size directly,
     * so callers that change the list must notify the adapter.
     */
    private final List<DesignConfig.TopButton> topButtons;

    public TTopQuickBtnAdapter(List<DesignConfig.TopButton> topButtons) {
        this.topButtons = topButtons;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the view is not attached here; RecyclerView attaches it when
        // the holder is laid out.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_quick_msg_btn, null);
        return new ViewHolder(itemView);
    }

    /**
     * Runs each time a position is bound, so the show event at the end is reported again whenever
     * an item is rebound, for example when it scrolls back into view.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DesignConfig.TopButton topButton = topButtons.get(position);
        holder.tvTxt.setText(topButton.getContent());
        TSDKImageLoader.with(holder.ivIcon).load(topButton.getIcon()).into(holder.ivIcon);
        holder.itemView.setOnClickListener(view -> {
            // The group is looked up when the tap happens, not at bind time, so the tap uses
            // whatever group the conversation fragment holds at that moment.
            TGroup group = IChatProvider.getIChat().getTConversationFragment().getGroup();
            // With no current group, the tap does nothing: no request is sent, no click event is
            // reported and auto-chat is not stopped.
            if (group != null) {
                TImDesignApi.clickQuickBtn(group.getCorpId(), group.getProjectId(), group.getGroupId(), topButton.getButtonType());
                //自定义埋点
                AppWidgetClickEvent.build()
                        .setWidgetUid("IM_group_top_btn")
                        .setWidgetTitle(topButton.getContent())
                        .putInt("designer_id", topButton.getDesignerId()).report();
                // 关闭推荐消息弹窗
                TAutoChatManager.getInstance().stop();

            }
        });
        //自定义埋点
        AppWidgetShowEvent.build().setWidgetUid("IM_group_top_btn")
                .setWidgetTitle(topButton.getContent())
                .putInt("designer_id", topButton.getDesignerId()).report();
    }

    @Override
    public int getItemCount() {
        return topButtons.size();
    }

    /**
     * Looks up the icon and text views once per inflated item, so binding only sets their content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivIcon;

        public TextView tvTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.icon);
            tvTxt = itemView.findViewById(R.id.content);
        }

    }

}
