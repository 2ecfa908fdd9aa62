/*
 * Renders an info card: a title over a list of title and content rows that is shown collapsed
 * until it is expanded. newView caches the views in a ViewHolder tag. bindView fills the rows and
 * resets the height of a collapsed card. It then registers a global layout listener that either
 * shows the expand button or expands the card at once, depending on the measured height.
 * Expansion, by the listener or by the button, goes through expandCard, which records it on the
 * message through setHasExpand(true). A later bind of the same message therefore starts expanded.
 */
package com.lorvelia.im.custom.provider.design;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirovo.tmui.util.TMUIDisplayHelper;
import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.design.TUserInfoCardMsg;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.List;

@ProviderTag(messageContent = TUserInfoCardMsg.class)
public class TUserInfoCardMsgProvider extends IContainerItemProvider.MessageProvider<TUserInfoCardMsg> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_design_info_card, null);
        ViewHolder holder = new ViewHolder();
        holder.title = view.findViewById(R.id.title);
        holder.layoutInfo = view.findViewById(R.id.layout_info);
        holder.layoutExpand = view.findViewById(R.id.layout_expand);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, TUserInfoCardMsg content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.title.setText(content.getTitle());


        // The rows of a recycled view are cleared before this card's rows are added.
        holder.layoutInfo.removeAllViews();
        List<TUserInfoCardMsg.CardInfo> cardInfo = content.getCardInfo();
        for (TUserInfoCardMsg.CardInfo item : cardInfo) {
            View itemView = LayoutInflater.from(view.getContext()).inflate(R.layout.im_item_design_info, null);
            TextView title = itemView.findViewById(R.id.title);
            TextView content1 = itemView.findViewById(R.id.content);
            title.setText(item.title);
            content1.setText(item.content);
            holder.layoutInfo.addView(itemView);
        }

        // 设置展开样式及点击展开事件
        View expandView = holder.layoutExpand;
        // A recycled view may still be expanded by an earlier card: an unexpanded message starts
        // from the collapsed height (match constraint, capped at 150dp by the layout).
        if (!content.isHasExpand()) {
            ViewGroup.LayoutParams params = holder.layoutInfo.getLayoutParams();
            params.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            holder.layoutInfo.setLayoutParams(params);
        }
        // The height is only known after layout, so the collapse decision runs in a global layout
        // listener. The listener of an earlier bind is removed first, so only one is kept per view.
        if (holder.layoutListener != null) {
            holder.layoutInfo.getViewTreeObserver().removeOnGlobalLayoutListener(holder.layoutListener);
        }
        // The listener is not removed after it runs, so it is checked on every global layout of
        // the tree. This is why the WRAP_CONTENT check in the else branch is needed.
        holder.layoutInfo.getViewTreeObserver()
                .addOnGlobalLayoutListener(holder.layoutListener = () -> {
                    // A collapsed card that reaches 150dp, the cap, keeps its cap and shows the
                    // expand button. For example, a 150dp card that is not yet expanded shows the
                    // button. A 90dp card is expanded, and since it has nothing more to show, it
                    // looks the same.
                    if (holder.layoutInfo.getHeight() >= TMUIDisplayHelper.dpToPx(150) && !content.isHasExpand()) {
                        expandView.setVisibility(View.VISIBLE);
                        content.setHasExpand(false);
                    } else if (holder.layoutInfo.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        // Short cards, or ones already expanded, are shown in full at once. Once
                        // full, later layouts leave the params alone, so no new layout is asked for.
                        expandCard(holder, content);
                    }
                });
        // A tap on the expand button expands only the message bound here, because the lambda
        // captures this bind's holder and content.
        expandView.setOnClickListener(v -> {
            expandCard(holder, content);
        });

    }

    /**
     * Expands the card: it hides the expand button, lets the info list wrap its full content and
     * marks the message as expanded. Null arguments do nothing. The cast assumes the info list
     * sits directly in a ConstraintLayout.
     */
    private void expandCard(ViewHolder holder, TUserInfoCardMsg content) {
        if (holder != null && content != null) {
            holder.layoutExpand.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.layoutInfo.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.layoutInfo.setLayoutParams(params);
            content.setHasExpand(true);
        }
    }

    @Override
    public Spannable getContentSummary(TUserInfoCardMsg data) {
        // The summary is the card's trip text. A null message gives a null summary.
        return data != null ? new SpannableString(data.getTrip()) : null;
    }

    @Override
    public void onItemClick(View view, int i, TUserInfoCardMsg content, UIMessage message) {

    }

    /**
     * layoutListener keeps the listener added by the last bind, so the next bind of this view can
     * remove it.
     */
    public static class ViewHolder {
        public TextView title;
        public LinearLayoutCompat layoutInfo;
        public FrameLayout layoutExpand;
        public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    }
}
