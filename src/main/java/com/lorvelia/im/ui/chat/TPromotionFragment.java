/*
 * Shows a collapsible promotion card above a conversation's message list. onViewCreated hides the
 * card, finds the TConversationFragment in the same fragment manager to reach its message list,
 * and requests promotions for the target id. A non-empty result caps the extend view's height,
 * fills the card with up to five items and attaches a scroll listener to that list. Scrolling the
 * list toward earlier rows grows the extend view by the distance moved. A tap on the top bar
 * toggles the card between two layouts, and listListener forces one of them from outside.
 */
package com.lorvelia.im.ui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.PromotionItem;
import com.lorvelia.im.repository.entity.TPromotion;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.remote.TSubscriber;

import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imkit.widget.LockScrollView;

import java.util.ArrayList;
import java.util.List;

public class TPromotionFragment extends Fragment {
    /**
     * Accumulates across initTopCard calls; its first entry feeds the label texts and the avatars.
     */
    private List<PromotionItem> mGroupItems = new ArrayList<>();
    private LockScrollView extendView;
    private RelativeLayout rlShrink;
    private RelativeLayout llTest;
    private ImageView tvCenter;
    /**
     * Next color index handed out by giveColor, cycling from 0 to promotionMaxCount - 1.
     */
    private int itemColor = 0;
    /**
     * Caps both the number of items copied per result and the length of the color cycle.
     */
    private int promotionMaxCount = 5;
    private AutoRefreshListView listView;
    private View parentView;


    /**
     * The id stored under "targetId" is read back in onViewCreated to request promotions.
     */
    public static TPromotionFragment getInstance(String targetID) {
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetID);
        TPromotionFragment tPromotionFragment = new TPromotionFragment();
        tPromotionFragment.setArguments(bundle);
        return tPromotionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_conversation_topcard, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Reads the arguments that getInstance sets.
        String targetId = getArguments().getString("targetId");
        // If several TConversationFragment instances are found, the last one's message list is the
        // one used for scroll tracking.
        List<Fragment> list = getFragmentManager().getFragments();
        // Stays hidden until promotions arrive; initTopCard makes it visible.
        view.setVisibility(View.GONE);

        //初始化listview
        for (Fragment f : list) {
            if (f instanceof TConversationFragment) {
                parentView = f.getView();
                listView = parentView.findViewById(R.id.rc_layout_msg_list).findViewById(R.id.rc_list);
            }
        }

        TCommonRepository.getInstance().getPromotionList(targetId).subscribe(new TSubscriber<List<TPromotion.ResultBean>>() {
            @Override
            public void onSuccess(List<TPromotion.ResultBean> resultBeans) {
                // An empty result leaves the card hidden and attaches no scroll listener.
                if (resultBeans.size() > 0) {
                    //初始化跳转框高度
                    extendView = parentView.findViewById(R.id.extend_view);
                    // The height cap is set before the card is filled and before any scroll growth
                    // starts.
                    extendView.setMaxHeight(54);
                    initTopCard(view, resultBeans);
                }
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    private void initTopCard(View view, List<TPromotion.ResultBean> datas) {
        // Avatar slots run in reverse: slot 0 is avatar3 and slot 2 is avatar1.
        AsyncImageView[] imageArray = new AsyncImageView[3];
        view.setVisibility(View.VISIBLE);
        RecyclerView groupView = view.findViewById(R.id.rc_group);
        TextView labelTv = view.findViewById(R.id.tv_label);
        TextView labelStrTv = view.findViewById(R.id.tv_label_title);

        // Copies at most promotionMaxCount results; e.g. seven results give five items, colored 0
        // to 4 on the first call.
        for (int i = 0; i < datas.size() && i < promotionMaxCount; i++) {
            PromotionItem promotionItem = new PromotionItem();
            promotionItem.setItemTitle(datas.get(i).getTitle());
            promotionItem.setSubtitle(datas.get(i).getSubtitle());
            // A null head image list is not copied, so the item keeps its own default.
            if (datas.get(i).getHeadimgUrl() != null) {
                promotionItem.setHeadimgUrl(datas.get(i).getHeadimgUrl());
            }
            promotionItem.setItemType(datas.get(i).getPromotionType());
            promotionItem.setLabelStr(datas.get(i).getLabelStr());
            promotionItem.setPromotionContent(datas.get(i).getPromotionContent());
            giveColor(promotionItem);
            mGroupItems.add(promotionItem);
        }
        groupView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        groupView.setAdapter(new PromotionItemAdapter(getContext(), mGroupItems));
        tvCenter = view.findViewById(R.id.center_button);
        rlShrink = view.findViewById(R.id.shrink_rl);
        llTest = view.findViewById(R.id.ll_test);
        imageArray[0] = view.findViewById(R.id.avatar3);
        imageArray[1] = view.findViewById(R.id.avatar2);
        imageArray[2] = view.findViewById(R.id.avatar1);
        // Labels come from the first item ever added to mGroupItems, which may come from an
        // earlier call.
        labelStrTv.setText(mGroupItems.get(0).getItemTitle());
        labelTv.setText(mGroupItems.get(0).getLabelStr());
        // Each tap swaps which of rlShrink and llTest is visible and sets the matching arrow icon.
        view.findViewById(R.id.fl_top_back).setOnClickListener(v -> {
            if (rlShrink.getVisibility() == View.GONE) {
                rlShrink.setVisibility(View.VISIBLE);
                llTest.setVisibility(View.GONE);
                tvCenter.setImageResource(R.drawable.top_back_down);
            } else {
                rlShrink.setVisibility(View.GONE);
                llTest.setVisibility(View.VISIBLE);
                tvCenter.setImageResource(R.drawable.top_back_up);
            }
        });

        PromotionItem promotionItem = mGroupItems.get(0);
        if (promotionItem.getHeadimgUrl() != null) {
            // Shows at most three head images of the first item; any extra ones are ignored.
            for (int i = 0; i < promotionItem.getHeadimgUrl().size() && i < 3; i++) {
                imageArray[i].setAvatar(promotionItem.getHeadimgUrl().get(i),
                        R.drawable.default_avator);
            }
        }

        listScrollListener();
    }

    public void giveColor(PromotionItem item) {
        // Wraps before assigning, so with a max of 5 the sixth item handed out gets 0 again.
        if (itemColor == promotionMaxCount) {
            itemColor = 0;
        }
        item.setItemColor(itemColor);
        itemColor++;
    }

    /**
     * Acts only while the card is visible, and only switches to the state with rlShrink shown; it
     * never switches back.
     */
    public void listListener() {
        if (parentView != null && getView() != null && getView().getVisibility() == View.VISIBLE) {
            if (rlShrink.getVisibility() == View.GONE) {
                rlShrink.setVisibility(View.VISIBLE);
                llTest.setVisibility(View.GONE);
                tvCenter.setImageResource(R.drawable.top_back_down);
            }
        }
    }

    private void listScrollListener() {
        listView.addOnScrollListener(new AbsListView.OnScrollListener() {
            // Index and top offset of the first visible row as last seen, plus the pixel change a
            // move within the same row must exceed to count.
            private int mLastFirstPosition = 0;
            private int mLastFirstTop = 0;
            private int touchSlop = 20;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getChildAt(0) != null) {
                    int top = view.getChildAt(0).getTop();
                    // When the first visible row changes, the view grows only if the new index is
                    // not past the old one, i.e. toward earlier rows; the top baseline is reset
                    // either way.
                    if (firstVisibleItem != mLastFirstPosition) {
                        if (firstVisibleItem <= mLastFirstPosition) {   //向上滑动
                            extendView.addHeight(Math.abs(top - mLastFirstTop));
                        }
                        mLastFirstTop = top;
                    } else {
                        // Within the same row, moves of 20 px or less are ignored. E.g. top going
                        // from -50 to -20 is a rise of 30, which exceeds 20, so addHeight(30) is
                        // called.
                        if (Math.abs(top - mLastFirstTop) > touchSlop) {
                            if (top > mLastFirstTop) {    //向上滑动
                                extendView.addHeight(Math.abs(top - mLastFirstTop));
                            }
                            mLastFirstTop = top;
                        }
                    }
                    mLastFirstPosition = firstVisibleItem;
                }
            }
        });
    }
}
