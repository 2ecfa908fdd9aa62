/*
 * Lists the members of one company or department, chosen by the id, type and category extras, in a
 * vertical RecyclerView. Tapping a company or organization starts another instance of this same
 * screen, so nested levels stack on top of each other. Picks go into the shared static selection
 * shown in the horizontal strip. Each instance registers for ACTION_SEL_CONFIRM, so one confirm
 * broadcast closes every stacked level while the entry screen returns the result.
 */
package com.lorvelia.contact.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.contact.R;
import com.lorvelia.contact.adapter.TSelContactListAdapter;
import com.lorvelia.contact.adapter.TSeledContactAdapter;
import com.lorvelia.contact.common.OnItemClickListener;
import com.lorvelia.contact.common.TContactSelConfig;
import com.lorvelia.contact.entity.TCompanyInfo;
import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.TSubscriber;
import com.lorvelia.contact.repository.table.TOrganization;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import java.util.List;

/**
 * 联系人选择页面
 */
public class TSelContactListActivity extends TBaseCntActivity {

    /**
     * Omits flag_category_id, so initData reads its default of 1; this overload is used with type
     * 3 for companies.
     */
    public static final void start(Activity activity, int id, String title, int type, TContactSelConfig config, int reqCode) {
        activity.startActivityForResult(new Intent(activity, TSelContactListActivity.class)
                        .putExtra("flag_id", id)
                        .putExtra("flag_title", title)
                        .putExtra("flag_type", type)
                        .putExtra(TSelContactActivity.FLAG_CNT_SEL_CONFIG, config),
                reqCode);
    }

    /**
     * Carries the organization's category id; used with type 1 for departments.
     */
    public static final void start(Activity activity, int id, String title, int type, int categoryId, TContactSelConfig config, int reqCode) {
        activity.startActivityForResult(new Intent(activity, TSelContactListActivity.class)
                        .putExtra("flag_id", id)
                        .putExtra("flag_title", title)
                        .putExtra("flag_type", type)
                        .putExtra("flag_category_id", categoryId)
                        .putExtra(TSelContactActivity.FLAG_CNT_SEL_CONFIG, config),
                reqCode);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cnt_act_contact_list;
    }

    private Button btnConfirm;
    private RecyclerView rvContacts;
    private RecyclerView rvSelected;
    private TSelContactListAdapter adapter;
    private TSeledContactAdapter selectedAdapter;
    private TContactSelConfig config;
    private TextView tv;

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the strip from the shared selection, so picks made on deeper levels show after
        // going back.
        selectedAdapter.refresh(TSeledContactAdapter.CNT_SELS);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv = findViewById(R.id.tv_title);
        rvContacts = findViewById(R.id.recyclerview);
        rvSelected = findViewById(R.id.rv_check_list);
        btnConfirm = findViewById(R.id.btn_confirm);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, new IntentFilter(TSelContactActivity.ACTION_SEL_CONFIRM));
    }

    @Override
    protected void initData() {
        config = (TContactSelConfig) getIntent().getSerializableExtra(TSelContactActivity.FLAG_CNT_SEL_CONFIG);
        // Without the extra, a default config is used, so later reads of config are not
        // null-guarded.
        if (config == null)
            config = new TContactSelConfig();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Contacts for the config's ready-list uids are handed to the adapter when it is built.
        adapter = new TSelContactListAdapter(TContactHelper.getContactRepository().getCntByUidsSync(config.getReadyList()));
        selectedAdapter = new TSeledContactAdapter(config.getMaxSel());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The title comes from the flag_title extra passed by start.
        tv.setText(TSDKStringUtils.getNotNullString(getIntent().getStringExtra("flag_title")));
        btnConfirm.setVisibility(View.VISIBLE);
        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        rvContacts.setAdapter(adapter);
        adapter.setSelAdapter(selectedAdapter);
        adapter.setOnItemClickListener(onItemClickListener);
        rvSelected.setLayoutManager(layoutManager);
        rvSelected.setAdapter(selectedAdapter);
        selectedAdapter.setOnDataChangerListener(setOnDataChangerListener);
        btnConfirm.setText(String.format("确认(%s)", 0));
        // Fills the strip from the shared selection during setup with the flag set to true.
        selectedAdapter.refresh(TSeledContactAdapter.CNT_SELS, true);
        // Missing extras fall back to id 0, type 1 and category 1; the returned items replace the
        // adapter's contents.
        TContactHelper.getContactRepository().getCntByUid(
                getIntent().getIntExtra("flag_id", 0),
                getIntent().getIntExtra("flag_type", 1),
                getIntent().getIntExtra("flag_category_id", 1))
                .subscribe(new TSubscriber<List<TContactItem>>() {
                    @Override
                    public void onSuccess(List<TContactItem> t) {
                        adapter.refresh(t);
                    }
                });
    }

    /**
     * At zero picks the strip is hidden, and the confirm button is enabled only when the pick
     * count is at least minSel.
     */
    TSeledContactAdapter.OnDataChangerListener setOnDataChangerListener = new TSeledContactAdapter.OnDataChangerListener() {
        @Override
        public void onChange(List<TContactItem> item) {
            adapter.refreshSel(item);
            rvSelected.setVisibility(item.size() > 0 ? View.VISIBLE : View.GONE);
            rvSelected.scrollToPosition(item.size() - 1);
            btnConfirm.setEnabled(item.size() >= config.getMinSel());
            btnConfirm.setText(String.format("确认(%s)", item.size()));
        }
    };

    /**
     * Nested companies use type 3 and nested organizations use type 1 with the item's category id,
     * each with request code 1; other items are ignored.
     */
    OnItemClickListener onItemClickListener = new OnItemClickListener<TContactItem>() {
        @Override
        public void onItemClick(TContactItem item) {
            if (item instanceof TCompanyInfo) {
                //选公司
                TSelContactListActivity.start(TSelContactListActivity.this, item.getItemId(), item.getShowName(),
                        3, config, 1);
            } else if (item instanceof TOrganization) {
                //选部门
                TSelContactListActivity.start(TSelContactListActivity.this, item.getItemId(), item.getShowName()
                        , 1, item.getCategoryId(), config, 1);
            }
        }
    };

    /**
     * Closes this level when any picker screen confirms, so every stacked instance closes
     * together.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Every click routed here closes this level; only confirm also broadcasts, so the entry screen
     * builds the result.
     */
    public void onClick(View v) {
        if (R.id.btn_confirm == v.getId()) {
            sendBroadcast(new Intent(TSelContactActivity.ACTION_SEL_CONFIRM));
        }
        finish();
    }

}
