/*
 * Shows a paged two-column grid of decoration cases, lets the user select one, and sends it as a
 * custom message to the conversation given by targetId and conversationType. initView registers
 * this fragment as the host TSearchCaseActivity's Submit, so the activity's send action reaches
 * onSubmit. Pages load through TCommonRepository as the list scrolls; page holds the last
 * requested page and is rolled back on failure. The child-click listener keeps the selection in
 * step in two places: the check flag on each TDecorationInfo, which the adapter draws from, and
 * checkInfo and previousPosition here.
 */
package com.lorvelia.im.ui.search;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.TDecorationInfo;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.ui.plugin.BasePluginFragment;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import io.rong.imkit.utilities.RongUtils;

import java.util.ArrayList;
import java.util.List;

public class TCaseFragment extends BasePluginFragment implements BaseQuickAdapter.RequestLoadMoreListener, TSearchCaseActivity.Submit {

    private String targetId;
    private int conversationType;
    private List<TDecorationInfo> caseList;
    private TCaseAdapter caseAdapter;
    /**
     * The case that onSubmit sends; it stays null until the user taps a row.
     */
    private TDecorationInfo checkInfo;
    /**
     * Adapter position of the last selected row. It starts at 0, so the first tap clears row 0's
     * flag and icon whether or not that row was selected.
     */
    private int previousPosition = 0;
    /**
     * Last page requested; the first load uses 1, and each load-more increments it before
     * fetching.
     */
    private int page = 1;

    /**
     * Stores the arguments under the same keys that initData reads back.
     */
    public static TCaseFragment getInstance(String targetId, int conversationType) {
        TCaseFragment fragment = new TCaseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        bundle.putInt("conversationType", conversationType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void searchFragment() {
        // Swaps the list for the search fragment; the back-stack entry lets Back return here, and
        // commitAllowingStateLoss does not throw if the activity state was already saved.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, TSearchCaseFragment.getInstance(targetId, conversationType));
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void initList(RecyclerView rvPlugin) {
        caseAdapter = new TCaseAdapter(R.layout.im_adapter_case, caseList);
        rvPlugin.setLayoutManager(new GridLayoutManager(getContext(), 2));
        caseAdapter.setOnLoadMoreListener(this, rvPlugin);
        caseAdapter.openLoadAnimation();
        caseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clear the previous selection, then mark the tapped item as selected
                ImageView iv_check = (ImageView) adapter.getViewByPosition(previousPosition, R.id.iv_check);
                TDecorationInfo preInfo = (TDecorationInfo) adapter.getItem(previousPosition);
                // getViewByPosition returns null for a row that is not currently bound. In that
                // case notifyItemChanged asks for a rebind, and because setCheck(false) below runs
                // before the next layout pass, the row is redrawn unchecked.
                if (iv_check != null) {
                    TSDKImageLoader.with(getContext())
                            .load(R.drawable.im_icon_green_check_off)
                            .into(iv_check);
                } else {
                    adapter.notifyItemChanged(previousPosition);
                }
                if (preInfo != null) {
                    preInfo.setCheck(false);
                }

                // The selection is recorded on the fragment as well as on the item, so onSubmit
                // can send it without scanning the list.
                TDecorationInfo checkInfo = (TDecorationInfo) adapter.getItem(position);
                TCaseFragment.this.checkInfo = checkInfo;
                if (checkInfo != null) {
                    checkInfo.setCheck(true);
                }
                // Tapping the row that is already selected clears it above and re-checks it here,
                // so it stays selected.
                previousPosition = position;
                iv_check = (ImageView) adapter.getViewByPosition(previousPosition, R.id.iv_check);
                if (iv_check != null) {
                    TSDKImageLoader.with(getContext())
                            .load(R.drawable.im_icon_check_on)
                            .into(iv_check);
                }
            }
        });
        rvPlugin.setAdapter(caseAdapter);
        // The cast assumes the RecyclerView sits in a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvPlugin.getLayoutParams();
        layoutParams.rightMargin = RongUtils.dip2px(10);
        layoutParams.leftMargin = RongUtils.dip2px(10);
        rvPlugin.setLayoutParams(layoutParams);
    }

    @Override
    public void initData() {

        // The keys must match the ones getInstance writes.
        targetId = getArguments().getString("targetId");
        conversationType = getArguments().getInt("conversationType");
        // initList builds the adapter on this list.
        caseList = new ArrayList<>();
    }

    @Override
    public void initView() {

        setTitle("搜索案例");
        // Registers as the activity's Submit so its send action reaches onSubmit; the cast assumes
        // the host is TSearchCaseActivity.
        TSearchCaseActivity activity = (TSearchCaseActivity) getActivity();
        if (activity != null) {
            activity.setSubmit(this);
        }
        loadData(page);
    }

    private void loadData(int page) {

        // Fetches the given page from the repository, passing an empty string as the first
        // argument.
        TCommonRepository.getInstance().getDecorationList("", page)
                .subscribe(new TSubscriber<List<TDecorationInfo>>() {

                    @Override
                    public void onSuccess(List<TDecorationInfo> decorationInfoList) {

                        // Runs on every response, success or failure, so an empty first page shows
                        // the no-cases tip.
                        setEmptyView();
                        if (!decorationInfoList.isEmpty()) {
                            caseAdapter.addData(decorationInfoList);
                            caseAdapter.loadMoreComplete();
                        } else {
                            // An empty page marks the end of the list, which stops further
                            // load-more requests.
                            caseAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        setEmptyView();
                        // Rolls page back so the next load-more retries the same page. If page 3
                        // fails, page returns to 2 and the retry calls loadData(3). A failed first
                        // load leaves page at 0, so the next request is page 1.
                        TCaseFragment.this.page--;
                        caseAdapter.loadMoreFail();
                        Log.e("测试测试", msg);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {

        // The pre-increment advances the field before the call, so after page 1 this requests page
        // 2.
        loadData(++page);
    }

    private void setEmptyView() {

        // Skipped when the fragment has no Context or the list has no parent to take layout params
        // from.
        if (getContext() != null && rvPlugin.getParent() != null) {
            // Inflates against the parent to get its layout params without attaching the view; the
            // adapter places the empty view itself.
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.im_view_empty, (ViewGroup) rvPlugin.getParent(), false);
            TextView tv_empty_tips = emptyView.findViewById(R.id.tv_empty_tips);
            tv_empty_tips.setText("没有案例噢～");
            caseAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void onSubmit() {

        // With no selection nothing is sent, and a toast asks the user to pick a case.
        if (checkInfo != null) {
            TCommonRepository.getInstance().sendDefinedMessage(checkInfo, targetId, conversationType)
                    .subscribe(new TSubscriber<Integer>() {
                        @Override
                        public void onSuccess(Integer status) {
                            // Closes the host after a successful send; the null check covers a
                            // fragment that was detached before the callback arrived.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            // On failure the activity stays open with the selection kept, so the
                            // user can try sending again.
                            super.onFail(msg);
                            Log.e("测试测试", msg);
                        }
                    });
        } else {
            TSDKToastUtils.show("您还没有选择案例哦~");
        }

    }
}
