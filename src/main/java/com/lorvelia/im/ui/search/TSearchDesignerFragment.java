/*
 * Lists designers matching a keyword in a single-column list, lets the user pick one, and sends
 * the pick as a custom message to the conversation given in the arguments, closing the activity on
 * success. initView registers this fragment with TSearchDesignerActivity and loads page 1.
 * changeKeyWord and clearList restart at page 1 through refreshData, which replaces the list and
 * drops the selection. onLoadMoreRequested appends later pages through loadData with the stored
 * keyWord. The item click listener tracks the pick in previousPosition and checkInfo, which
 * onSubmit reads.
 */
package com.lorvelia.im.ui.search;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.TDesignerInfo;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.ui.plugin.BaseSearchPluginFragment;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TSearchDesignerFragment extends BaseSearchPluginFragment implements BaseQuickAdapter.RequestLoadMoreListener, TSearchDesignerActivity.Submit {

    private String emptyTips = "没有您想要搜索的设计师噢～";//页面中异常情况的提示语
    private String keyWord = "";//用来全局的搜索关键字
    private String targetId;
    private int conversationType;
    private List<TDesignerInfo> designerList;//设计师列表
    private TDesignerAdapter designerAdapter;
    /**
     * Position of the checked row. It is 0 before any pick, so the first tap also runs the uncheck
     * step on row 0.
     */
    private int previousPosition = 0;
    private int page = 1;
    /**
     * Picked designer or null; refreshData resets it so a pick never outlives the list it came
     * from.
     */
    public TDesignerInfo checkInfo;


    /**
     * The keys must match those read in initData.
     */
    public static TSearchDesignerFragment getInstance(String targetId, int conversationType) {
        TSearchDesignerFragment searchDesignerFragment = new TSearchDesignerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        bundle.putInt("conversationType", conversationType);
        searchDesignerFragment.setArguments(bundle);
        return searchDesignerFragment;
    }

    @Override
    public void clearList() {
        // Resets to the first page with an empty keyword; the keyWord field is cleared too.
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
        // Needs the arguments set by getInstance; without them getArguments() returns null and
        // this line throws.
        targetId = getArguments().getString("targetId");
        conversationType = getArguments().getInt("conversationType");
        designerList = new ArrayList<>();
    }

    @Override
    public void initView() {
        // The cast requires the host to be a TSearchDesignerActivity, whose send() calls onSubmit
        // on the Submit registered here; without this registration send would hit a null mSubmit.
        TSearchDesignerActivity activity = (TSearchDesignerActivity) getActivity();
        if (activity != null) {
            activity.setSubmit(this);
        }
        refreshData(page, keyWord);
    }

    @Override
    public void initList(RecyclerView recyclerView) {
        // designerList comes from initData, which must run first.
        designerAdapter = new TDesignerAdapter(R.layout.im_adapter_designer, designerList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        designerAdapter.setOnLoadMoreListener(this, recyclerView);
        designerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // If the old row is off screen, getViewByPosition gives null, so notifyItemChanged
                // has the adapter redraw it instead of the icon being swapped here.
                ImageView ivCheck = (ImageView) adapter.getViewByPosition(previousPosition, R.id.iv_check);
                TDesignerInfo designerInfo = (TDesignerInfo) adapter.getItem(previousPosition);
                if (ivCheck != null) {
                    TSDKImageLoader.with(getContext()).load(R.drawable.im_icon_check_off).into(ivCheck);
                } else {
                    adapter.notifyItemChanged(previousPosition);
                }
                if (designerInfo != null) {
                    designerInfo.setCheck(false);
                }
                // Example: tapping row 3 while row 1 is picked clears row 1's flag and icon, sets
                // row 3's, and stores 3 in previousPosition.
                checkInfo = (TDesignerInfo) adapter.getItem(position);
                if (checkInfo != null) {
                    checkInfo.setCheck(true);
                }
                previousPosition = position;
                // Read after previousPosition changed, so this is the tapped row's icon.
                ImageView ivCheck2 = (ImageView) adapter.getViewByPosition(previousPosition, R.id.iv_check);
                if (ivCheck2 != null) {
                    TSDKImageLoader.with(getContext()).load(R.drawable.im_icon_check_on).into(ivCheck2);
                }
            }
        });
        recyclerView.setAdapter(designerAdapter);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number is incremented in advance and restored if the request fails.
        loadData(++page, keyWord);
    }


    private void loadData(int page, String keyWord) {
        TCommonRepository.getInstance().getDesignerList(keyWord, page).subscribe(new TSubscriber<List<TDesignerInfo>>() {
            @Override
            public void onSuccess(List<TDesignerInfo> designerInfoList) {
                // An empty page ends paging through loadMoreEnd; otherwise loadMoreComplete allows
                // the next request.
                if (!designerInfoList.isEmpty()) {
                    designerAdapter.addData(designerInfoList);
                    designerAdapter.loadMoreComplete();
                } else {
                    designerAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
                Log.e("测试测试", errorMsg);
                // Uses the page parameter, so a failed request for page 5 sets the field back to 4
                // and the next load-more asks for page 5 again.
                TSearchDesignerFragment.this.page = page - 1;
                designerAdapter.loadMoreFail();
            }
        });
    }

    private void refreshData(int page, String keyWord) {
        // Reset before the request so a pick from the old list can't be sent after new data
        // arrives.
        checkInfo = null;
        previousPosition = 0;
        TCommonRepository.getInstance().getDesignerList(keyWord, page).subscribe(new TSubscriber<List<TDesignerInfo>>() {
            @Override
            public void onSuccess(List<TDesignerInfo> designerInfoList) {
                // Empty results get an empty list plus the emptyTips hint; otherwise the hint is
                // hidden and the list is replaced.
                if (!designerInfoList.isEmpty()) {
                    isEmptyList(emptyTips, false);
                    designerAdapter.setNewData(designerInfoList);
                } else {
                    designerAdapter.setNewData(new ArrayList<TDesignerInfo>());
                    isEmptyList(emptyTips, true);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
                // On failure the shown list is left unchanged.
                Log.e("测试测试", errorMsg);
            }
        });
    }

    @Override
    public void onSubmit() {
        // Without a pick, only a toast is shown and nothing is sent.
        if (checkInfo != null) {
            TCommonRepository.getInstance().sendDefinedMessage(checkInfo, targetId, conversationType).subscribe(new TSubscriber<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    // The activity may be gone by the time the send completes.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    super.onFail(errorMsg);
                    Log.e("测试测试", errorMsg);
                }
            });
        } else {
            TSDKToastUtils.show("您还没有选择设计师哦~");
        }
    }
}
