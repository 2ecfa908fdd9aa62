/*
 * Shows a list of contact items that are either passed in through the intent or loaded from the
 * contact repository by id, type and category id, and lets the user open or delete them. Tapping
 * an organization row starts this same activity again for that organization, so lists nest one
 * level per tap; tapping a contact opens its detail screen. Deleting goes through a confirm
 * dialog: the delete listener stores the chosen contact as the dialog tag, and onClick reads that
 * tag back on confirm before asking the repository to remove it.
 */
package com.lorvelia.contact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.contact.R;
import com.lorvelia.contact.adapter.TContactsAdapter;
import com.lorvelia.contact.common.OnItemClickListener;
import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.TSubscriber;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.contact.repository.table.TOrganization;
import com.lorvelia.contact.view.TDlgConfirm;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import java.io.Serializable;
import java.util.List;

public class TContactListActivity extends TBaseCntActivity implements OnItemClickListener<TContactItem> ,View.OnClickListener{
    private TContactsAdapter adapter;
    private TDlgConfirm dlg;

    /**
     * Opens the list for one item id; initView and refresh read back the title, type and category
     * id, and the result comes back under requestCode.
     */
    public static void start(Activity activity, int uid,String title,int type,int categoryId,int requestCode){
        if(null != activity){
            activity.startActivityForResult(new Intent(activity,TContactListActivity.class)
                    .putExtra("flag_id",uid)
                    .putExtra("flag_category_id",categoryId)
                    .putExtra("flag_title",title)
                    .putExtra("flag_type",type),requestCode);
        }
    }

    /**
     * Opens the list with ready-made items, sent as a Serializable extra, so its elements must be
     * serializable; with this extra present, refresh never queries the repository.
     */
    public static void start(Context context,String title, List<TContactItem> list){
        if(null != context){
            context.startActivity(new Intent(context,TContactListActivity.class)
                    .putExtra("flag_title",title)
                    .putExtra("flag_contact",(Serializable) list));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cnt_act_contact_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("flag_title");
        RecyclerView rv = (RecyclerView) findViewById(R.id.recyclerview);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        adapter = new TContactsAdapter();
        dlg = new TDlgConfirm(this);
        dlg.setOnConfirmListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        tvTitle.setText(TSDKStringUtils.getNotNullString(title,""));
        adapter.setOnItemClickListener(this);
        adapter.setDelListener(listener);
        // A null extra, as after the id-based start, makes refresh load the items from the
        // repository instead.
        refresh((List<TContactItem>) getIntent().getSerializableExtra("flag_contact"));
        // organizations of category 6 (owners)
        TContactHelper.getContactRepository().getOrgByCategoryName(6)
                .subscribe(new TSubscriber<SparseArray<String>>() {
                    @Override
                    public void onSuccess(SparseArray<String> o) {
                        adapter.setOrgs(o);
                    }
                });
    }

    /**
     * Delete handler set on the adapter: only TContact rows with category 2 or 6 get a confirm
     * dialog, and any other row is ignored. The dialog tag therefore always holds a TContact,
     * which is what lets onClick cast it.
     */
    OnItemClickListener<TContactItem> listener = new OnItemClickListener<TContactItem>() {
        @Override
        public void onItemClick(TContactItem info) {
            if(info instanceof TContact){

                int category = info.getCategoryId();

                // 2: company contacts, 6: owner contacts
                if(category==2){
                    dlg.setText("删除联系人","确认将从装企联系人中删除，可在装企列表中重新添加");
                    dlg.setTag(info);
                    dlg.show();
                }
                else if(category==6){
                    dlg.setText("删除联系人","确认将从业主联系人中删除，可在业主列表中重新添加");
                    dlg.setTag(info);
                    dlg.show();
                }
            }
        }
    };

    /**
     * Shows the given list directly. When it is null, it reads id, type and category id from the
     * intent, using 0, 3 and 1 when an extra is absent, and shows the repository result once it
     * arrives.
     */
    private void refresh(List<TContactItem> list) {

        if(list == null){
            int uid = getIntent().getIntExtra("flag_id",0);
            int category = getIntent().getIntExtra("flag_type",3);
            int categoryId = getIntent().getIntExtra("flag_category_id",1);
            TContactHelper.getContactRepository().getCntByUid(uid,category,categoryId)
                    .subscribe(new TSubscriber<List<TContactItem>>() {
                        @Override
                        public void onSuccess(List<TContactItem> o) {
                            adapter.refresh(o);
                        }
                    });
        }else{
            adapter.refresh(list);
        }

    }

    /**
     * Also serves as the dialog's confirm listener. Only the confirm button deletes; every other
     * click that reaches here closes the activity.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_confirm){
            dlg.dismiss();
            final TContact info = (TContact) dlg.getTag();
            // A null tag means no row was picked, so nothing is sent.
            if(null != info){
                TContactHelper.getContactRepository().removeCnt(info.getItemId(),info.getAccountType())
                        .subscribe(new TSubscriber<String>() {
                            @Override
                            public void onSuccess(String o) {
                                // The row leaves the adapter only after the repository reports
                                // success; on failure it stays and the message is shown.
                                adapter.delItem(info);
                                TSDKToastUtils.show("删除联系人成功！");
                            }

                            @Override
                            public void onFail(String msg) {
                                TSDKToastUtils.show(msg);
                            }
                        });
            }

        }else{
            finish();
        }
    }

    @Override
    public void onItemClick(TContactItem info) {
        if(info instanceof TOrganization){
            // Opens a nested list of this same activity with request code 1, keyed by the
            // organization's item id.
            start(this,info.getItemId(),((TOrganization) info).getShowName(),info.getType(),info.getCategoryId(),1);
        }else if(info instanceof TContact){
            TContactDetailActivity.start(info.getItemId(),((TContact) info).getAccountType());
        }
    }


}
