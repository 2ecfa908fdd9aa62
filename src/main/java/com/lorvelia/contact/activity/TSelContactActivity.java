/*
 * Hosts the contact picker's entry screen: it reads a TContactSelConfig from the launching intent,
 * shows the configured categories as an expanded ExpandableListView, and shows the current picks
 * in a horizontal RecyclerView. The picks live in the static TSeledContactAdapter.CNT_SELS, so the
 * search and list screens opened from here share them, and each screen re-reads that list in
 * onResume. A confirm on any of those screens is broadcast as ACTION_SEL_CONFIRM; here the
 * receiver runs selConfirm, which either returns the picks as JSON or routes them onward. Every
 * child screen is started with request code 1, and any RESULT_OK that comes back closes this
 * screen.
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
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.lorvelia.contact.R;
import com.lorvelia.contact.adapter.TSelContactAdapter;
import com.lorvelia.contact.adapter.TSeledContactAdapter;
import com.lorvelia.contact.common.OnItemClickListener;
import com.lorvelia.contact.common.TContactSelConfig;
import com.lorvelia.contact.entity.TCompanyInfo;
import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.contact.net.TReqParams;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.TSubscriber;
import com.lorvelia.contact.repository.table.TCategory;
import com.lorvelia.contact.repository.table.TOrganization;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import java.util.List;

/**
 * 联系人选择界面
 * 包含界面：
 * 联系人搜索页(TSelContactFindActivity)
 * 部门列表选择(TSelContactListActivity)
 *
 */
public class TSelContactActivity extends TBaseCntActivity implements View.OnClickListener {

    /**
     * Broadcast action registered by all three picker screens; the search and list screens send it
     * from their confirm button.
     */
    public final static String ACTION_SEL_CONFIRM = "action_sel_confirm";
    /**
     * Extra key for the JSON array of picked contacts, used in the result intent or in the routed
     * request.
     */
    public final static String FLAG_RETURN_CNTS = "flag_return_cnts";
    /**
     * Extra key for the serialized TContactSelConfig that is passed down to every picker screen.
     */
    public final static String FLAG_CNT_SEL_CONFIG = "flag_sel_config";

    /**
     * A null activity makes this return without starting anything; reqCode comes back in the
     * caller's onActivityResult.
     */
    public static final void start(Activity activity, TContactSelConfig config, int reqCode) {
        if (activity == null)
            return;
        activity.startActivityForResult(new Intent(activity, TSelContactActivity.class)
                        .putExtra(FLAG_CNT_SEL_CONFIG, config)
                , reqCode);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cnt_act_contact_sel;
    }

    private Button btnConfirm;
    private ExpandableListView rvContacts;
    private RecyclerView rvSelected;
    private TContactSelConfig config;
    private TextView tv;
    private TSelContactAdapter adapter;
    private TSeledContactAdapter selectedAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the shared static selection, so picks made on a child screen appear in the
        // strip when the user comes back.
        selectedAdapter.refresh(TSeledContactAdapter.CNT_SELS);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; the two calls must stay paired on the
        // same receiver field.
        registerReceiver(receiver, new IntentFilter(ACTION_SEL_CONFIRM));
        tv = findViewById(R.id.tv_hint);
        rvContacts = findViewById(R.id.elv_data);
        rvSelected = findViewById(R.id.rv_check_list);
        btnConfirm = findViewById(R.id.btn_confirm);
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Without the extra, a default config is used, so the code below never has to check config
        // for null.
        config = (TContactSelConfig) getIntent().getSerializableExtra(FLAG_CNT_SEL_CONFIG);
        if (config == null)
            config = new TContactSelConfig();
        // The contacts for the config's ready-list uids are looked up before the adapter is built
        // and handed to its constructor.
        adapter = new TSelContactAdapter(TContactHelper.getContactRepository().getCntByUidsSync(config.getReadyList()));
        // The selected-strip adapter receives the config's maximum pick count.
        selectedAdapter = new TSeledContactAdapter(config.getMaxSel());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tv.setText(TReqParams.getFindHint());
        rvContacts.setAdapter(adapter);
        adapter.setSelAdapter(selectedAdapter);
        adapter.setOnItemClickListener(listener);
        rvSelected.setLayoutManager(layoutManager);
        rvSelected.setAdapter(selectedAdapter);
        selectedAdapter.setOnDataChangerListener(setOnDataChangerListener);
        // The label starts at zero picks; setOnDataChangerListener updates it from then on.
        btnConfirm.setText(String.format("确认(%s)", 0));
        // With minSel 0 the button starts enabled; with minSel 2 it stays disabled until onChange
        // reports 2 items.
        btnConfirm.setEnabled(config.getMinSel() <= 0);
        // Loads only the config's category ids; once the groups arrive, every group is expanded so
        // members show without a tap.
        TContactHelper.getContactRepository().getByCategories(false, config.getCategoryIds()).subscribe(new TSubscriber<List<TCategory>>() {
            @Override
            public void onSuccess(List<TCategory> groups) {
                adapter.refresh(groups);
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    rvContacts.expandGroup(i);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back)
            onBackPressed();
        else if (v.getId() == R.id.btn_confirm) {
            selConfirm();
        } else if (v.getId() == R.id.ll_find) {
            // Request code 1 means a RESULT_OK from the search screen also finishes this one
            // through onActivityResult.
            TSelContactFindActivity.start(this, config, 1);
        }
    }

    /**
     * Serializes getCheckList() to JSON. A path such as "/x/y" sends the JSON through ARouter,
     * together with all of this screen's original extras, and this screen stays open awaiting the
     * result. An empty path, or one without a leading slash such as "x/y", returns the JSON to the
     * caller and finishes.
     */
    protected void selConfirm() {
        Gson gson = new Gson();
        String json = gson.toJson(selectedAdapter.getCheckList());
        if (!TSDKStringUtils.isEmpty(config.getPath()) && config.getPath().startsWith("/")) {
            ARouter.getInstance()
                    .build(config.getPath())
                    .with(getIntent().getExtras())
                    .withString(FLAG_RETURN_CNTS, json)
                    .navigation(this, 1);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(FLAG_RETURN_CNTS, json));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Picks survive in the static list across openings of the picker unless the config asks
        // for them to be cleared.
        if (config.isClear()) {
            TSeledContactAdapter.CNT_SELS.clear();
        }
        // Must match the registration done in initView.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is ignored, so an OK from either a child screen or the routed target ends
        // the picker.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Called with the full current pick list. It syncs check marks in the main list, hides the
     * strip when it is empty, and scrolls to the newest pick. The button needs at least minSel
     * items; for example, minSel 2 with 1 pick gives a disabled "确认(1)".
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
     * A company opens the list screen with type 3, and an organization opens it with type 1 plus
     * its category id; other item types do nothing.
     */
    OnItemClickListener listener = new OnItemClickListener<TContactItem>() {

        @Override
        public void onItemClick(TContactItem item) {
            if (item instanceof TCompanyInfo) {
                //选公司
                TSelContactListActivity.start(TSelContactActivity.this, item.getItemId(), item.getShowName()
                        , 3, config, 1);
            } else if (item instanceof TOrganization) {
                //选部门
                TOrganization organization = (TOrganization) item;
                TSelContactListActivity.start(TSelContactActivity.this, item.getItemId(), item.getShowName()
                        , 1, organization.getCategoryId(), config, 1);
            }
        }
    };

    /**
     * A confirm pressed on a child screen reaches this receiver, so the result is always built and
     * returned from this screen.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            selConfirm();
        }
    };
}
