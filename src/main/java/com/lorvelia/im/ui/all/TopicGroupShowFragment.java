/*
 * Shows a group's recent message history in read-only form, with a button to join the group.
 * onCreateView reads the group id from the arguments and requests up to 1000 history rows of the
 * listed message types. The result is reversed and bound to a bottom-anchored list. The group's
 * members are then fetched to fill an avatar-and-label map, keyed by member id, that the adapter
 * holds. The join button either joins the group and opens its chat when a cached token exists, or
 * sends the user to login through the injected provider.
 */
package com.lorvelia.im.ui.all;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.TAvatarAndLabel;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.repository.entity.event.TGroupShowHistory;
import com.lorvelia.im.repository.impl.TCacheDataSource;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.ui.IMRouter;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicGroupShowFragment extends Fragment {
    private Button btnJoinGroup;
    private RecyclerView rvGroupShow;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Filled by ARouter.inject in onCreate; while it stays null, tapping join without a cached
     * token does nothing.
     */
    @Autowired
    TIMProvider provider;
    private TopicGroupShowAdapter groupShowAdapter;
    /**
     * Replaced by the rows list from the history result; from then on it is the same list object
     * that historyData holds, and it is reversed in place.
     */
    private List<TGroupShowHistory.ResultBean.RowsBean> groupShowDataList = new ArrayList<>();
    private String groupId = "";
    private TGroupShowHistory.ResultBean historyData = null;
    /**
     * Keyed by member id from getRongId; handed to the adapter while still empty and filled in
     * place once the group's members arrive.
     */
    private Map<String, TAvatarAndLabel> avatarAndLabelMap = new HashMap<>();
    /**
     * Message types sent with the history request.
     */
    int[] msgType = new int[]{1, 2, 12};
    private SwipeRefreshLayout layout_2;

    /**
     * The id is stored under the key that initData reads back; a fragment built without arguments
     * keeps groupId as the empty string.
     */
    public static TopicGroupShowFragment getInstance(String groupId) {
        TopicGroupShowFragment fragment = new TopicGroupShowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The history request starts here, before the view exists; initList later uses
        // rvGroupShow, which initView assigns in onViewCreated.
        initData();
        return inflater.inflate(R.layout.im_fragment_group_show, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        btnJoinGroup.setOnClickListener(v -> {
            // A cached token is the condition for joining directly; without one the user is routed
            // to login instead.
            if (TCommonRepository.getInstance().existSPData(TCacheDataSource.TSharedPreType.RONG_TOKEN)) {
                TGroupRepository.getInstance().joinGroup(groupId).subscribe(new TSubscriber<String>() {
                    @Override
                    public void onFail(String s) {
                        TSDKToastUtils.show("error" + s);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The chat opens only while the fragment still has a context; the group
                        // fetch below runs either way.
                        if (getContext() != null) {
                            IMRouter.startGroupChat(getContext(), groupId, s, null);
                        }
                        TGroupRepository.getInstance().getGroup(groupId, true, 2).subscribe(new TSubscriber<TGroup>() {
                            @Override
                            public void onSuccess(TGroup tGroup) {

                            }
                        });
                    }
                });
            } else {
                if (provider != null) {
                    provider.gotoLogin(getActivity(), new TSubscriber<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            // Login reporting true finishes the host activity; false, or a
                            // detached fragment, shows the failure toast instead.
                            if (getActivity() != null && data) {
                                getActivity().finish();
                            } else {
                                TSDKToastUtils.show("登陆失败");
                            }
                        }
                    });
                }
            }
        });


    }

    private void initView(View view) {
        btnJoinGroup = view.findViewById(R.id.btn_join_group);
        rvGroupShow = view.findViewById(R.id.rv_group_show);
        layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setReverseLayout(true);
        rvGroupShow.setLayoutManager(layoutManager);
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getString returns null when the key is absent from a non-null bundle.
            groupId = arguments.getString("groupId");
        }
        initHistory();
    }

    private void initHistory() {
        TGroupRepository.getInstance().getHistoryByGroupId(groupId, 1, 1000, msgType).subscribe(new TSubscriber<TGroupShowHistory.ResultBean>() {
            @Override
            public void onSuccess(TGroupShowHistory.ResultBean resultBean) {
                historyData = resultBean;
                initList();
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                // Only the error path is handled here; historyData stays null and no list is
                // built.
                TSDKToastUtils.show("网络请求错误");
            }
        });
    }

    private void initList() {
        if (historyData != null) {
            // A missing or empty row list leaves the list without an adapter and shows no message.
            if (historyData.getRows() != null && historyData.getRows().size() != 0) {
                groupShowDataList = historyData.getRows();
                // Together with the reversed layout this keeps the server order on screen: rows
                // [A, B, C] become [C, B, A], and position 0 (C) is drawn at the bottom, so A ends
                // up at the top.
                Collections.reverse(groupShowDataList);
                groupShowAdapter = new TopicGroupShowAdapter(getContext(), groupShowDataList, avatarAndLabelMap);
                rvGroupShow.setAdapter(groupShowAdapter);

                TGroupRepository.getInstance().getGroup(groupId, true, 1).subscribe(new TSubscriber<TGroup>() {
                    @Override
                    public void onSuccess(TGroup d) {
                        if (d != null) {
                            List<TGroupMember> members = d.getMembers();
                            // Each member produces one entry; a repeated member id overwrites the
                            // earlier entry.
                            for (int i = 0; i < members.size(); i++) {
                                TAvatarAndLabel avatarAndLabel = new TAvatarAndLabel();
                                avatarAndLabel.setAvatar(members.get(i).getAccountUrl());
                                // Types 1, 2 and 3 map to three fixed role labels; any other type
                                // gets a no-type label.
                                switch (members.get(i).getType()) {
                                    case 1:
                                        avatarAndLabel.setLabel("土巴兔员工");
                                        break;
                                    case 2:
                                        avatarAndLabel.setLabel("装企员工");
                                        break;
                                    case 3:
                                        avatarAndLabel.setLabel("业主");
                                        break;
                                    default:
                                        avatarAndLabel.setLabel("暂无类型");
                                        break;
                                }
                                avatarAndLabelMap.put(members.get(i).getRongId(), avatarAndLabel);
                            }
                        }
                        // Runs even when the group is null, so the rows are rebound in either
                        // case.
                        groupShowAdapter.notifyDataSetChanged();
                    }
                });
            }
        } else {
            // Reached only when the history request succeeded with a null result.
            TSDKToastUtils.show("请求群信息失败，请重试");
        }
    }

}
