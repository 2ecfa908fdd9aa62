/*
 * First step of the report flow. It loads the report reasons and lists them. Tapping one replaces
 * this fragment with TSubmitReportFragment, passing the reason's name and code along with targetId
 * and canSubmit from the arguments. The replace goes on the back stack, so back returns to the
 * reasons. The host must be TReportActivity.
 */
package com.lorvelia.renovationcompany.activity.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvelia.im.repository.entity.TCommentLabel;
import com.lorvelia.im.repository.entity.TCommentLabelResult;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.renovationcompany.R;

import java.util.ArrayList;
import java.util.List;

public class TReportFragment extends Fragment {
    List<TCommentLabel> reportReasonList = new ArrayList<>();
    RecyclerView rvReportReason;
    TReportReasonAdapter adapter;
    Bundle bundle;

    /**
     * Arguments are put in a Bundle so they survive fragment recreation. onCreate reads them back
     * into the bundle field.
     */
    public static TReportFragment getInstance(String targetId, Boolean canSubmit) {
        TReportFragment reportFragment = new TReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        bundle.putBoolean("canSubmit", canSubmit);
        reportFragment.setArguments(bundle);
        return reportFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is any other activity.
        TReportActivity mainActivity = (TReportActivity) getActivity();
        //获取举报原因列表
        TCommonRepository.getInstance().loadCommentLabel("1!1008!10084")
                .subscribe(new TSubscriber<TCommentLabelResult>() {
                    @Override
                    public void onSuccess(TCommentLabelResult result) {
                        // Appends to the list the adapter shares. If onCreateView has not run yet,
                        // the adapter built there picks up the filled list, so either arrival
                        // order works.
                        reportReasonList.addAll(result.report);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        if (mainActivity != null) {
            mainActivity.isHideSubmit(true);
        }
        // Must be set before any click, because the click handler reads targetId and canSubmit
        // from it.
        bundle = getArguments();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);

        rvReportReason = view.findViewById(R.id.rv_report_reason);
        adapter = new TReportReasonAdapter(R.layout.view_item_report_reason, reportReasonList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        rvReportReason.setLayoutManager(linearLayoutManager);
        rvReportReason.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getFragmentManager returns null while the fragment is detached, and the click is
                // then ignored.
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container,
                            TSubmitReportFragment.getInstance(reportReasonList.get(position).propertyName,
                                    bundle.getString("targetId"),
                                    reportReasonList.get(position).wholeCode,
                                    bundle.getBoolean("canSubmit")));
                    // The back stack entry lets back return to the reason list instead of leaving
                    // the activity.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });
        return view;
    }

}
