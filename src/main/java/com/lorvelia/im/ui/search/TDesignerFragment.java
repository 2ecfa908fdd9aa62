/*
 * Shows a paged vertical list of designers, lets the user select one, and sends it as a custom
 * message to the conversation given by targetId and conversationType. initView registers this
 * fragment as TSearchDesignerActivity's Submit, so that activity's send action reaches onSubmit.
 * Pages come from TCommonRepository as the list scrolls, with page rolled back when a request
 * fails. The child-click listener keeps two things in step: the check flag on each TDesignerInfo,
 * which the adapter draws, and checkInfo and previousPosition held here.
 */
package com.lorvelia.im.ui.search;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.TDesignerInfo;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.ui.plugin.BasePluginFragment;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TDesignerFragment extends BasePluginFragment implements BaseQuickAdapter.RequestLoadMoreListener, TSearchDesignerActivity.Submit {

    private String targetId;
    private int conversationType;
    private List<TDesignerInfo> designerList;
    private TDesignerAdapter designerAdapter;
    /**
     * The designer that onSubmit sends; null until a row is tapped. The field is public, so other
     * code can read or replace it directly.
     */
    public TDesignerInfo checkInfo;
    /**
     * Position of the last selected row; because it starts at 0, the first tap clears row 0 before
     * marking the tapped row.
     */
    private int previousPosition = 0;
    /**
     * Last page requested; starts at 1 and each load-more increments it before fetching.
     */
    private int page = 1;

    /**
     * The conversation type is stored under "ConversationType" with a capital C, which is the key
     * initData reads; Bundle.getInt returns 0 for any other key.
     */
    public static TDesignerFragment getInstance(String targetId, int conversationType) {
        TDesignerFragment fragment = new TDesignerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        bundle.putInt("ConversationType", conversationType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void searchFragment() {
        // Replaces the list with the search fragment; Back returns here through the back-stack
        // entry.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, TSearchDesignerFragment.getInstance(targetId, conversationType));
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void initList(RecyclerView rvPlugin) {
        designerAdapter = new TDesignerAdapter(R.layout.im_adapter_designer, designerList);
        rvPlugin.setLayoutManager(new LinearLayoutManager(getContext()));
        designerAdapter.setOnLoadMoreListener(this, rvPlugin);
        designerAdapter.openLoadAnimation();
        designerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clear the previous selection, then mark the tapped item as selected
                ImageView iv_check = (ImageView) adapter.getViewByPosition(previousPosition, R.id.iv_check);
                TDesignerInfo preInfo = (TDesignerInfo) adapter.getItem(previousPosition);
                // A null view means the previous row is not bound on screen, so notifyItemChanged
                // rebinds it later, after its flag has been cleared below.
                if (iv_check != null) {
                    TSDKImageLoader.with(getContext())
                            .load(R.drawable.im_icon_check_off)
                            .into(iv_check);
                } else {
                    adapter.notifyItemChanged(previousPosition);
                }
                if (preInfo != null) {
                    preInfo.setCheck(false);
                }

                // Keeps the selection on both the item and the fragment so that onSubmit can send
                // it directly.
                TDesignerInfo checkInfo = (TDesignerInfo) adapter.getItem(position);
                TDesignerFragment.this.checkInfo = checkInfo;
                if (checkInfo != null) {
                    checkInfo.setCheck(true);
                }
                // Tapping the already selected row clears it and then checks it again, so it stays
                // selected.
                previousPosition = position;
                iv_check = (ImageView) adapter.getViewByPosition(previousPosition, R.id.iv_check);
                if (iv_check != null) {
                    TSDKImageLoader.with(getContext())
                            .load(R.drawable.im_icon_check_on)
                            .into(iv_check);
                }
            }
        });
        rvPlugin.setAdapter(designerAdapter);
    }

    @Override
    public void initData() {

        // Reads back the keys written by getInstance, including the capitalised conversation type
        // key.
        targetId = getArguments().getString("targetId");
        conversationType = getArguments().getInt("ConversationType");
        designerList = new ArrayList<>();
    }

    @Override
    public void initView() {

        setTitle("搜索设计师");
        // The cast assumes the host is TSearchDesignerActivity; registering here routes its send
        // action to onSubmit.
        TSearchDesignerActivity activity = (TSearchDesignerActivity) getActivity();
        if (activity != null) {
            activity.setSubmit(this);
        }
        // Starts with page 1; later pages arrive through onLoadMoreRequested.
        loadData(page);
    }

    @Override
    public void onLoadMoreRequested() {

        // Increments before loading, so after page 1 this fetches page 2.
        loadData(++page);
    }

    private void loadData(int page) {

        // Requests the given page, passing an empty string as the first argument.
        TCommonRepository.getInstance().getDesignerList("", page)
                .subscribe(new TSubscriber<List<TDesignerInfo>>() {

                    @Override
                    public void onSuccess(List<TDesignerInfo> designerInfoList) {

                        // Runs on every response, so an empty first page shows the no-designers
                        // tip.
                        setEmptyView();
                        if (!designerInfoList.isEmpty()) {
                            designerAdapter.addData(designerInfoList);
                            designerAdapter.loadMoreComplete();
                        } else {
                            // An empty page ends loading, so no further load-more requests are
                            // made.
                            designerAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        setEmptyView();
                        // Undoes the increment so the next load-more asks for the same page again;
                        // a failed page 2 sets page back to 1, and the retry requests 2.
                        TDesignerFragment.this.page--;
                        designerAdapter.loadMoreFail();
                        Log.e("测试测试", msg);
                    }
                });
    }

    private void setEmptyView() {

        // Skipped when the fragment has no Context or the list has no parent.
        if (getContext() != null && rvPlugin.getParent() != null) {
            // Uses the parent only for layout params and does not attach the view; the adapter
            // places it.
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.im_view_empty, (ViewGroup) rvPlugin.getParent(), false);
            TextView tv_empty_tips = emptyView.findViewById(R.id.tv_empty_tips);
            tv_empty_tips.setText("没有设计师噢～");
            designerAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void onSubmit() {

        // Without a selection, a toast is shown and nothing is sent.
        if (checkInfo != null) {
            TCommonRepository.getInstance().sendDefinedMessage(checkInfo, targetId, conversationType)
                    .subscribe(new TSubscriber<Integer>() {
                        @Override
                        public void onSuccess(Integer status) {
                            // Finishes the host after a successful send, guarded against a
                            // detached fragment.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            // A failed send only logs, leaving the activity and the selection in
                            // place for another try.
                            super.onFail(msg);
                            Log.e("测试测试", msg);
                        }
                    });
        } else {
            TSDKToastUtils.show("您还没有选择设计师哦~");
        }

    }
}
