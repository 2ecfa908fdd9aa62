/*
 * Lists decoration cases matching a keyword in a two-column grid, lets the user pick one, and
 * sends the pick as a custom message to the conversation named in the fragment arguments.
 * getInstance stores targetId and conversationType in the arguments, initData reads them back and
 * creates the backing list, and initView hands the fragment to the hosting activity through
 * setSubmit before loading page 1. refreshData replaces the whole list and clears the selection,
 * while onLoadMoreRequested appends further pages through loadData; both use the shared page and
 * keyWord fields. onSubmit sends checkInfo, which only the item click listener sets.
 */
package com.lorvelia.im.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.TDecorationInfo;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.ui.plugin.BaseSearchPluginFragment;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import io.rong.imkit.utilities.RongUtils;

import java.util.ArrayList;
import java.util.List;

public class TSearchCaseFragment extends BaseSearchPluginFragment implements BaseQuickAdapter.RequestLoadMoreListener, TSearchCaseActivity.Submit {

    private String emptyTips = "没有您想要搜索的案例噢～";//页面中异常情况的提示语
    private String keyWord = "";//用来全局的搜索关键字
    private String targetId;
    private int conversationType;
    private List<TDecorationInfo> caseList;//案例列表
    public TCaseAdapter caseAdapter;
    /**
     * Adapter index of the currently checked item. It starts at 0 even before any pick, so the
     * first tap also runs the uncheck step on item 0.
     */
    private int previousPosition = 0;
    /**
     * Page last requested from the server; paging starts at 1.
     */
    private int page = 1;
    /**
     * Item the user has picked, or null when nothing is picked or the list was just refreshed;
     * onSubmit sends this object.
     */
    private TDecorationInfo checkInfo;


    /**
     * initData reads these values back under the same "targetId" and "conversationType" keys, so
     * the two places must stay in step.
     */
    public static TSearchCaseFragment getInstance(String targetId, int conversationType) {
        TSearchCaseFragment searchcaseFragment = new TSearchCaseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        bundle.putInt("conversationType", conversationType);
        searchcaseFragment.setArguments(bundle);
        return searchcaseFragment;
    }

    @Override
    public void clearList() {
        // An empty keyword is sent and stored, so a later load-more pages with the same keyword.
        page = 1;
        keyWord = "";
        refreshData(page, "");
    }

    @Override
    public void changeKeyWord(String key) {
        //搜索的时候重新从第一页加载，重制page
        page = 1;
        keyWord = key;
        refreshData(page, key);
    }

    @Override
    public void initData() {
        // Assumes the fragment was built through getInstance; without arguments getArguments()
        // returns null and this line throws.
        targetId = getArguments().getString("targetId");
        conversationType = getArguments().getInt("conversationType");
        caseList = new ArrayList<>();
    }

    @Override
    public void initView() {
        // The cast requires the host to be a TSearchCaseActivity; setSubmit gives the activity
        // this fragment as its Submit implementation.
        TSearchCaseActivity activity = (TSearchCaseActivity) getActivity();
        if (activity != null) {
            activity.setSubmit(this);
        }
        refreshData(page, keyWord);
    }

    @Override
    public void initList(RecyclerView recyclerView) {
        // The adapter is built over caseList, which is created in initData, so initData must have
        // run before this.
        caseAdapter = new TCaseAdapter(R.layout.im_adapter_case, caseList);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Load-more is attached to this RecyclerView, so reaching the end of the grid calls
        // onLoadMoreRequested.
        caseAdapter.setOnLoadMoreListener(this, recyclerView);
        caseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Unchecks the previous pick. If its row is on screen the icon is swapped
                // directly; otherwise getViewByPosition gives null and notifyItemChanged asks the
                // adapter to redraw that row.
                ImageView ivCheck = (ImageView) adapter.getViewByPosition(previousPosition, R.id.iv_check);
                TDecorationInfo decorationInfo = (TDecorationInfo) adapter.getItem(previousPosition);
                if (ivCheck != null) {
                    TSDKImageLoader.with(getContext()).load(R.drawable.im_icon_green_check_off).into(ivCheck);
                } else {
                    adapter.notifyItemChanged(previousPosition);
                }
                if (decorationInfo != null) {
                    decorationInfo.setCheck(false);
                }
                // Example: with item 2 picked and item 5 tapped, item 2's flag and icon go off,
                // item 5's go on, and previousPosition becomes 5 for the next tap.
                checkInfo = (TDecorationInfo) adapter.getItem(position);
                if (checkInfo != null) {
                    checkInfo.setCheck(true);
                }
                previousPosition = position;
                // Looked up after previousPosition was updated, so this is the tapped row's icon.
                ImageView ivCheck2 = (ImageView) adapter.getViewByPosition(previousPosition, R.id.iv_check);
                if (ivCheck2 != null) {
                    TSDKImageLoader.with(getContext()).load(R.drawable.im_icon_check_on).into(ivCheck2);
                }
            }
        });
        recyclerView.setAdapter(caseAdapter);
        // The cast assumes the RecyclerView sits in a LinearLayout, or it throws
        // ClassCastException. The 10dp side margins are converted to pixels with RongUtils.dip2px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.rightMargin = RongUtils.dip2px(10);
        layoutParams.leftMargin = RongUtils.dip2px(10);
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public void onLoadMoreRequested() {

        // page is incremented before the request and rolled back if the request fails, so the
        // next load-more retries that page.
        loadData(++page, keyWord);

    }

    /**
     * 上拉加载更多
     */
    private void loadData(int page, String keyWord) {
        // Uses the keyword of the last refresh, so each appended page belongs to the same search.
        TCommonRepository.getInstance().getDecorationList(keyWord, page).subscribe(new TSubscriber<List<TDecorationInfo>>() {
            @Override
            public void onSuccess(List<TDecorationInfo> caseInfoList) {
                // An empty page means no more results: loadMoreEnd stops further load-more calls,
                // while loadMoreComplete lets the next scroll to the end request another page.
                if (!caseInfoList.isEmpty()) {
                    caseAdapter.addData(caseInfoList);
                    caseAdapter.loadMoreComplete();
                } else {
                    caseAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
                // page here is the parameter, so the field goes back to the page before the failed
                // one; a failed request for page 4 leaves the field at 3.
                TSearchCaseFragment.this.page = page - 1;
                caseAdapter.loadMoreFail();
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refreshData(int page, String keyWord) {
        // Clearing the selection before the request means a stale pick can't be submitted once the
        // list is replaced, even if the request then fails.
        previousPosition = 0;
        checkInfo = null;
        TCommonRepository.getInstance().getDecorationList(keyWord, page).subscribe(new TSubscriber<List<TDecorationInfo>>() {
            @Override
            public void onSuccess(List<TDecorationInfo> caseInfoList) {
                // A non-empty result hides the empty tip and replaces the list; an empty one swaps
                // in an empty list and shows emptyTips.
                if (!caseInfoList.isEmpty()) {
                    isEmptyList(emptyTips, false);
                    caseAdapter.setNewData(caseInfoList);
                } else {
                    caseAdapter.setNewData(new ArrayList<TDecorationInfo>());
                    isEmptyList(emptyTips, true);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
                // On failure the current list stays as it was and only the error is logged.
                Log.e("测试测试", errorMsg);
            }
        });
    }

    @Override
    public void onSubmit() {

        // Sends only when an item was picked; otherwise the user sees a toast and stays on the
        // page.
        if(checkInfo != null){
            TCommonRepository.getInstance().sendDefinedMessage(checkInfo, targetId, conversationType).subscribe(new TSubscriber<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    // The callback can arrive after the fragment has left its activity, so it
                    // returns when there is no activity.
                    if (getActivity() == null) {
                        return;
                    }
                    // Hides the soft keyboard from the focused view before the activity is closed.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View focus = getActivity().getCurrentFocus();
                    if (imm != null && focus != null) {
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    getActivity().finish();
                }

                @Override
                public void onFail(String errorMsg) {
                    super.onFail(errorMsg);
                    Log.e("测试测试", errorMsg);
                }
            });
        }else {
            TSDKToastUtils.show("您还没有选择案例哦~");
        }

    }
}
