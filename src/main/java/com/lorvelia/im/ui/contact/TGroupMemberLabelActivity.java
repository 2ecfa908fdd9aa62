/*
 * Lets the user pick one title label, or none, for a group member and submit it. start passes the
 * group id, the member's account id (cid), the account type and the current label code. onCreate
 * loads the label list, and the adapter keeps only active labels and preselects the one whose
 * wholeCode matches the current label. The submit menu sends the selected label's fields, or nulls
 * when none is selected, and closes the page only when the server returns 1.
 */
package com.lorvelia.im.ui.contact;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.base.TIMBaseActivity;
import com.lorvelia.im.repository.entity.TCommentLabel;
import com.lorvelia.im.repository.entity.TCommentLabelResult;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class TGroupMemberLabelActivity extends TIMBaseActivity {
    private MyAdapter adapter;
    private static final String FLAG_CID = "flag_cid";
    private static final String FLAG_LABEL = "flag_label";
    private static final String FLAG_ACCOUNT_TYPE = "flag_account_type";
    /**
     * A non-cancelable progress dialog that blocks the page while a submit is in flight; both
     * submit callbacks dismiss it.
     */
    private ProgressDialog dlg;

    public static void start(Context context, String groupId, long cid, String accountType,String label) {
        context.startActivity(new Intent(context, TGroupMemberLabelActivity.class).putExtra("flag_group_id", groupId)
                .putExtra(FLAG_LABEL, label).putExtra(FLAG_CID, cid).putExtra(FLAG_ACCOUNT_TYPE, accountType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_group_labels);
        RecyclerView rcList = findViewById(R.id.rc_list);
        View submit = View.inflate(this, R.layout.im_view_submit, null);
        dlg = new ProgressDialog(this);
        rcList.setLayoutManager(new LinearLayoutManager(this));
        rcList.setAdapter(adapter = new MyAdapter());
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        addMenu(submit);
        // Only success is handled here; the list stays empty (getItemCount returns 0) until the
        // labels arrive.
        TCommonRepository.getInstance().loadCommentLabel("5!509!50902").subscribe(new TSubscriber<TCommentLabelResult>() {
            @Override
            public void onSuccess(TCommentLabelResult result) {
                // The label code passed in by start is used to preselect the matching entry.
                adapter.refresh(result.label, getIntent().getStringExtra(FLAG_LABEL));
            }
        });
        submit.setOnClickListener(v -> {
            // With no selection all three values stay null and are sent as null.
            String propertyName = null, wholeCode = null, description = null;
            if (adapter.sel != null) {
                propertyName = adapter.sel.propertyName;
                wholeCode = adapter.sel.wholeCode;
                description = adapter.sel.description;
            }
            String groupId = getIntent().getStringExtra("flag_group_id");
            // Defaults to 0 when start didn't supply a cid.
            long cid = getIntent().getLongExtra(FLAG_CID, 0);
            String accountType = getIntent().getStringExtra(FLAG_ACCOUNT_TYPE);
            dlg.show();
            TGroupRepository.getInstance().setGroupMemberFlag(groupId, propertyName, description, wholeCode, cid,accountType).subscribe(new TSubscriber<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    dlg.dismiss();
                    // Only a result of 1 counts as success and closes the page; any other value
                    // keeps it open and shows the failure toast ("设置失败").
                    if(integer==1){
                        TSDKToastUtils.show("设置成功！");
                        finish();
                    }else{
                        TSDKToastUtils.show("设置失败");
                    }
                }

                @Override
                public void onFail(String error) {
                    dlg.dismiss();
                    TSDKToastUtils.show(error);
                }
            });
        });
    }

    @Override
    protected String getPageTitle() {
        return "设置用户头衔";
    }

    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<TCommentLabel> datas;
        /**
         * The selected label, compared by reference against the items in datas; null means nothing
         * is selected.
         */
        private TCommentLabel sel;

        /**
         * Rebuilds the list on each call and keeps only labels with propertyStatus 1; labels with
         * status 1, 0 and 1 give two rows. A match on wholeCode sets sel, but when nothing
         * matches, sel keeps its earlier value.
         */
        public void refresh(List<TCommentLabel> list,String wholeCode) {
            datas = new ArrayList<>();
            for (TCommentLabel commentLabel : list) {
                if (1 == commentLabel.propertyStatus) {
                    datas.add(commentLabel);
                    if (TextUtils.equals(commentLabel.wholeCode,wholeCode)){
                        sel = commentLabel;
                    }
                }
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(View.inflate(viewGroup.getContext(), R.layout.im_item_group_label, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            TCommentLabel tGroupLabel = datas.get(i);
            // The label's description is used as the icon image source, with no placeholder.
            viewHolder.ivFlag.setAvatar(tGroupLabel.description, 0);
            viewHolder.tvLabel.setText(tGroupLabel.propertyName);
            viewHolder.chk.setChecked(sel == tGroupLabel);
            viewHolder.itemView.setOnClickListener(v -> {
                // Tapping the selected row clears the selection, and tapping any other row selects
                // it, so at most one label is chosen. The full refresh redraws every checkbox to
                // match.
                sel = sel == tGroupLabel ? null : tGroupLabel;
                adapter.notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return datas == null ? 0 : datas.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private AsyncImageView ivFlag;
        private TextView tvLabel;
        private CheckBox chk;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivFlag = itemView.findViewById(R.id.iv_flag);
            tvLabel = itemView.findViewById(R.id.tv_label);
            chk = itemView.findViewById(R.id.chk_sel);
        }
    }
}
