/*
 * Renders promotion cards from its own copy of the given list. When the list has exactly one item,
 * that card uses the one-item layout and long background; otherwise backgrounds cycle through five
 * drawables. Items of type 1 are group cards that show up to three member avatars. Tapping one
 * joins the group whose id is the item's promotion content, then opens its chat and fetches the
 * group. Other types show a link label and open the promotion content as a URL in
 * RongWebviewActivity.
 */
package com.lorvelia.im.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.PromotionItem;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.ui.IMRouter;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import io.rong.imkit.tools.RongWebviewActivity;
import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class PromotionItemAdapter extends RecyclerView.Adapter<PromotionItemAdapter.ViewHolder> {

    private Context mContext;
    private List<PromotionItem> mPromotionItems;
    /**
     * Five backgrounds chosen by position modulo 5, so position 7 uses index 2.
     */
    private final int[] BG_LIST = {R.drawable.short_yellow, R.drawable.short_green, R.drawable.short_lightblue
                                   , R.drawable.short_purple, R.drawable.short_blue};

    public PromotionItemAdapter(Context context, List<PromotionItem> list) {
        mContext = context;
        // The copy keeps later changes to the caller's list from altering the items and count this
        // adapter reports.
        mPromotionItems = new ArrayList<>(list);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v;
        // The layout depends on the list size rather than on the view type, so every holder in one
        // adapter uses the same layout.
        if (mPromotionItems.size() == 1) {
            v = LayoutInflater.from(mContext).inflate(R.layout.rc_onlyone_item_group, viewGroup, false);
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.rc_item_group, viewGroup, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {

        final PromotionItem promotionItem = mPromotionItems.get(i);

        viewHolder.groupItemTitle.setText(promotionItem.getItemTitle());
        //群组item
        if (promotionItem.getItemType() == 1) {
            viewHolder.tvGotoH5.setVisibility(View.GONE);
            viewHolder.rlGotoGroup.setVisibility(View.VISIBLE);
            viewHolder.tvGotoGroup.setVisibility(View.VISIBLE);
            viewHolder.tvGotoGroup.setText(promotionItem.getSubtitle());
            List<String> headimgUrl = promotionItem.getHeadimgUrl();
            // A null avatar list counts as zero avatars.
            int size = headimgUrl == null ? 0 : headimgUrl.size();
            // With two URLs, slots 0 and 1 get their URL and the default_avator resource, while
            // slot 2 gets null and 0.
            for (int j = 0; j < viewHolder.avatar.length; j++) {
                viewHolder.avatar[j].setAvatar(j < size ? headimgUrl.get(j) : null, j < size ? R.drawable.default_avator : 0);
            }
        } else {
            viewHolder.tvIconGoto.setVisibility(View.GONE);
            viewHolder.tvGotoH5.setVisibility(View.VISIBLE);
            viewHolder.rlGotoGroup.setVisibility(View.GONE);
            viewHolder.tvGotoGroup.setVisibility(View.GONE);
            viewHolder.tvGotoH5.setText(promotionItem.getSubtitle() + " >");
        }

        //只有一项时用长背景，否则依次循环使用5种背景
        if (mPromotionItems.size() == 1) {
            viewHolder.rlGroupItem.setBackgroundResource(R.drawable.long_yellow);
        } else {
            viewHolder.rlGroupItem.setBackgroundResource(BG_LIST[i % 5]);
        }

        viewHolder.rlGroupItem.setOnClickListener(view -> {

            // Joining is requested first; the chat opens only after the join succeeds, and a
            // failure shows the returned message.
            if (promotionItem.getItemType() == 1) { //群组item
                TGroupRepository.getInstance().joinGroup(promotionItem.getPromotionContent()).subscribe(new TSubscriber<String>() {
                    @Override
                    public void onFail(String error) {
                        TSDKToastUtils.show(error);
                    }

                    @Override
                    public void onSuccess(String data) {
                        IMRouter.startGroupChat(mContext, promotionItem.getPromotionContent(), promotionItem.getItemTitle(), null);
                        TGroupRepository.getInstance().getGroup(promotionItem.getPromotionContent(), true, 2).subscribe(new TSubscriber<TGroup>() {
                            @Override
                            public void onSuccess(TGroup tGroup) {

                            }
                        });
                    }
                });
            } else {
                Intent intent;
                intent = new Intent(mContext, RongWebviewActivity.class);
                // Setting the package limits the intent to this app's own components.
                intent.setPackage(mContext.getPackageName());
                // Reads the item again by the bound position; the adapter's list never changes
                // after construction, so this is the same item as promotionItem.
                intent.putExtra("url", mPromotionItems.get(i).getPromotionContent());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPromotionItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlGroupItem;
        TextView groupItemTitle;
        TextView tvGotoGroup;
        RelativeLayout rlGotoGroup;
        TextView tvGotoH5;
        /**
         * Three slots, matching item_avatar1 to item_avatar3; the bind loop is bounded by this
         * length.
         */
        AsyncImageView[] avatar = new AsyncImageView[3];
        TextView tvIconGoto;

        public ViewHolder(View v) {
            super(v);
            rlGroupItem = v.findViewById(R.id.rl_group_item);
            groupItemTitle = v.findViewById(R.id.group_item_title);
            rlGotoGroup = v.findViewById(R.id.rl_goto_group);
            tvGotoGroup = v.findViewById(R.id.tv_goto_group);
            tvGotoH5 = v.findViewById(R.id.tv_goto_h5);
            tvIconGoto = v.findViewById(R.id.icon_goto);
            avatar[0] = v.findViewById(R.id.item_avatar1);
            avatar[1] = v.findViewById(R.id.item_avatar2);
            avatar[2] = v.findViewById(R.id.item_avatar3);
        }
    }
}
