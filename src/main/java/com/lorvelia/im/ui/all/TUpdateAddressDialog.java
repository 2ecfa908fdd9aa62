/*
 * Shows a full-height bottom sheet where the user reviews and changes answers grouped by category,
 * then submits them for the current conversation. setData supplies the groups, and onViewCreated
 * builds one row per group. A row whose checkTypeCode matches a fixed code gets a city picker
 * backed by TSearchAddressDialog. Every other row gets a grid of selectable chips. Each row owns
 * one SuperPKReplyEdit in mSuperPKReplyEdits, and the click and city callbacks change those
 * objects in place. Submitting sends that list through TImDesignApi.editGroupAskAnswer; showing,
 * closing and confirming also report analytics events.
 */
package com.lorvelia.im.ui.all;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.luck.picture.lib.tools.ScreenUtils;
import com.obtenor.tmui.common.dialog.TMUIBaseBottomDialog;
import com.obtenor.tmui.common.dialog.TMUIBottomDialog;
import com.mirovo.tmui.util.TMUIDisplayHelper;
import com.mirovo.tmui.widget.TMUIFloatLayout;
import com.lorvelia.im.R;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.repository.entity.SuperPKReplyEdit;
import com.lorvelia.im.repository.entity.SuperPKReplyList;
import com.lorvelia.im.repository.entity.TIMLocation;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.supreme.sdk.utils.TSDKBarUtils;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;
import com.lorvelia.supreme.sdk.utils.TSDKScreenUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import java.util.ArrayList;
import java.util.List;

public class TUpdateAddressDialog extends TMUIBottomDialog {

    /**
     * Kept in a field so setCityData can forward results that arrive from outside to the search
     * dialog that is currently open.
     */
    private TSearchAddressDialog mTSearchAddressDialog;

    /**
     * Text view of the city row, set only when that row has default replies; the city callback
     * writes the chosen city into it.
     */
    private TextView citySelect;

    private View view;

    private Context mContext;

    /**
     * Groups to render, set by setData; initData loops over it with no null check, so it must be
     * set before the view is created.
     */
    private List<SuperPKReplyList> list;

    private int width;

    /**
     * Visibility flag kept by this class: set true in show before the base dialog opens and false
     * in onDismiss.
     */
    private boolean isShowing;

    /**
     * Current city; an empty or null value makes the confirm button ask for an address instead of
     * submitting.
     */
    private String mCity;

    private ScrollView mScrollView;

    /**
     * One edit per rendered row, in row order; this is the exact list sent on confirm, so rows
     * that add no edit are not submitted.
     */
    private final List<SuperPKReplyEdit> mSuperPKReplyEdits = new ArrayList<>();

    /**
     * The city row's edit, shared by the list and the city callback so that a new city changes the
     * submitted value in place.
     */
    private SuperPKReplyEdit superPKReplyEdit;

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    @Override
    public int getHeight() {
        // Fills the screen minus the status and navigation bars so the sheet never sits under
        // system bars.
        return TSDKScreenUtils.getScreenHeight()-TSDKBarUtils.getStatusBarHeight()-TSDKBarUtils.getNavBarHeight();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_update_address;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.view = view;
        mContext = view.getContext();

        initView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        setShowing(false);
    }

    @Override
    public TMUIBaseBottomDialog show() {
        AppWidgetShowEvent.build()
                .putString("widget_title", "修改信息")
                .putString("widget_uid", "update_info_pop")
                .putString("page_tag", "超级PK装")
                .report();
        // Set before super.show so the flag is already true while the base dialog opens.
        setShowing(true);
        return super.show();
    }

    /**
     * Returns this so the call can be chained before show; the list is read only later, when the
     * view is created.
     */
    public TUpdateAddressDialog setData(List<SuperPKReplyList> list) {
        this.list = list;

        return this;
    }

    private LinearLayout itemView;
    /**
     * Chip width splits the screen minus 55dp into thirds; for example, a 1080px screen at density
     * 3 gives (1080 - 165) / 3 = 305px per chip.
     */
    private void initView() {
        // three items per row
        width = (ScreenUtils.getScreenWidth(mContext) - TMUIDisplayHelper.dp2px(mContext, 55)) / 3;

        itemView = view.findViewById(R.id.item_content);
        mScrollView = view.findViewById(R.id.item_scroll_view);

       // Listeners come first, and then initData fills the rows and mSuperPKReplyEdits that the
       // confirm handler reads.
       initListener();

       initData();
    }

    /**
     * Clears both the row views and the edit list first, so a rebuild does not duplicate rows or
     * submit stale edits.
     */
    private void initData() {
        itemView.removeAllViews();
        mSuperPKReplyEdits.clear();
        for (SuperPKReplyList superPKReplyList : list) {
            View viewRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update_address_item, null);

            TextView tvTypeName = viewRoot.findViewById(R.id.tv_type_name);
            TMUIFloatLayout tvType = viewRoot.findViewById(R.id.fl_type);
            tvType.setChildHorizontalSpacing(TMUIDisplayHelper.dp2px(mContext, 5));
            tvType.setChildVerticalSpacing(TMUIDisplayHelper.dp2px(mContext, 5));

            View citySelectContent = viewRoot.findViewById(R.id.city_select_content);
            TextView citySelectTv = viewRoot.findViewById(R.id.city_select);

            tvTypeName.setText(superPKReplyList.checkTypeStr);
            // The matching group is shown as a tappable city field and its chip grid is hidden;
            // every other group is shown as chips.
            if ("7!711!71102!3".equals(superPKReplyList.checkTypeCode)) {
                tvType.setVisibility(View.GONE);
                citySelectContent.setVisibility(View.VISIBLE);
                List<SuperPKReplyList.DefaultReplyList> defaultReplyList = superPKReplyList.defaultReplyList;
                // With no default replies the city row stays visible but gets no text, no click
                // handler and no edit entry, and superPKReplyEdit stays null.
                if (!TSDKCollectionUtils.isEmpty(defaultReplyList)) {
                    SuperPKReplyList.DefaultReplyList defaultReplyList1 = defaultReplyList.get(0);
                    citySelect = citySelectTv;
                    // The starting city is taken from the group's saved reply, and the first
                    // default reply only supplies robotAskId.
                    mCity = superPKReplyList.reply;
                    // 设置默认数据
                    citySelectTv.setText(mCity);
                    superPKReplyEdit = new SuperPKReplyEdit();
                    superPKReplyEdit.robotAskId = defaultReplyList1.robotAskId;
                    superPKReplyEdit.reply = mCity;
                    mSuperPKReplyEdits.add(superPKReplyEdit);
                    citySelectContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleSuperPKSelectAddress();
                        }
                    });
                }
            } else {
                citySelectContent.setVisibility(View.GONE);
                tvType.setVisibility(View.VISIBLE);
                tvType.removeAllViews();

                // generateViews also appends this group's edit to mSuperPKReplyEdits as a side
                // effect.
                List<View> views = generateViews(superPKReplyList, tvType);

                for (View vw : views) {
                    tvType.addView(vw);
                }
            }
            itemView.addView(viewRoot);
        }
    }

    private List<View> generateViews(SuperPKReplyList superPKReplyList, TMUIFloatLayout tvType) {
        List<View> views = new ArrayList<>();
        // One edit object is shared by all chips in the group, so the last chip tapped decides its
        // reply.
        SuperPKReplyEdit superPKReplyEdit = new SuperPKReplyEdit();
        for (SuperPKReplyList.DefaultReplyList replyList : superPKReplyList.defaultReplyList) {
            UpdateSelectItem item = new UpdateSelectItem(getContext());
            item.setLayoutParams(new ViewGroup.LayoutParams(width, TMUIDisplayHelper.dp2px(mContext, 50)));
            item.setTitle(replyList.content);
            item.setSelectStatus(false);
            // A null reply leaves every chip unselected.
            if (superPKReplyList.reply != null && superPKReplyList.reply.equals(replyList.content)) {
                item.setSelectStatus(true);
                superPKReplyEdit.reply = superPKReplyList.reply;
            }

            // Runs on every option, so after the loop robotAskId holds the last option's id,
            // whatever chip is selected.
            superPKReplyEdit.robotAskId = replyList.robotAskId;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the whole grid first, which gives single-choice behaviour within a
                    // group.
                    resetStatus(tvType);
                    item.setSelectStatus(true);
                    superPKReplyEdit.reply = replyList.content;
                }
            });
            views.add(item);
        }
        mSuperPKReplyEdits.add(superPKReplyEdit);
        return views;
    }

    /**
     * Casts every child, so the layout must hold only UpdateSelectItem views, as generateViews
     * provides; any other child would throw ClassCastException.
     */
    public void resetStatus(TMUIFloatLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            UpdateSelectItem item = (UpdateSelectItem) layout.getChildAt(i);
            item.setSelectStatus(false);
        }
    }

    /**
     * Opens a new search dialog each time, seeded with the city from the provider's current
     * location, and replaces the field's previous instance.
     */
    private void handleSuperPKSelectAddress() {
        mTSearchAddressDialog = new TSearchAddressDialog();
        TIMLocation tim = IChatProvider.getIChat().getTIMProvider().getCurLocation();
        mTSearchAddressDialog.setData(tim.getCity(), "", 0, "")
                .setOnCitySelectListener(new TSearchAddressDialog.OnCitySelectListener() {
                    @Override
                    public void onCityChange(String reply) {
                        // Updates the shown text, the confirm check and the submitted edit
                        // together, so all three agree on the chosen city.
                        mCity = reply;
                        if (citySelect != null) {
                            citySelect.setText(reply);
                        }
                        // superPKReplyEdit is null when no city row with defaults was built.
                        if (superPKReplyEdit != null) {
                            superPKReplyEdit.reply = reply;
                        }
                        mScrollView.smoothScrollBy(0, 1);
                    }
                })
                .setFragmentManager(getParentFragmentManager())
                .setCancelOutside(true)
                .show();
    }

    /**
     * Close dismisses the sheet and sends a fixed chat reply to the conversation target; confirm
     * either submits or first asks for an address.
     */
    private void initListener() {
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                TImDesignApi.smartChatReply(IChatProvider.getIChat().getTConversationFragment().getTargetId(), "确认", -1, 0);
                AppWidgetClickEvent.build()
                        .putString("widget_title", "关闭（x）")
                        .putString("widget_uid", "update_info_pop")
                        .putString("page_tag", "超级PK装")
                        .report();
            }
        });

        view.findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no city yet, confirm opens TAddAddressDialog; its click leads into the city
                // search, and nothing is submitted on this tap.
                if (TextUtils.isEmpty(mCity)) {
                    TAddAddressDialog addAddressDialog = new TAddAddressDialog();
                    addAddressDialog.setSourceType(2);
                    addAddressDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleSuperPKSelectAddress();
                        }
                    });
                    addAddressDialog.show(getParentFragmentManager(), "");
                } else {
                    updateInfo();
                }
                AppWidgetClickEvent.build()
                        .putString("widget_title", "确认修改")
                        .putString("widget_uid", "update_info_pop")
                        .putString("page_tag", "超级PK装")
                        .report();
            }
        });
    }

    private void updateInfo() {
        dismissDialog();
        // Sends the in-place-edited list, so it holds every chip tap and city change made since
        // initData.
        TImDesignApi.editGroupAskAnswer(IChatProvider.getIChat().getTConversationFragment().getTargetId(), mSuperPKReplyEdits);
    }

    private void dismissDialog() {
       dismiss();
    }

    /**
     * Does nothing when no search dialog has been opened yet.
     */
    public void setCityData(Intent intent) {
        if (mTSearchAddressDialog != null) {
            mTSearchAddressDialog.setCityData(intent);
        }

    }
}
