/*
 * Provides the contact search screen opened from the picker. Every edit of the input runs a
 * repository search over the config's categories, and the matching groups are shown fully
 * expanded. A no-result hint appears only when the query is non-empty and returns no groups. The
 * pick strip and confirm button follow the same shared static selection as the other picker
 * screens. Confirm broadcasts ACTION_SEL_CONFIRM and closes this screen, which leaves the entry
 * screen to build the result.
 */
package com.lorvelia.contact.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.contact.R;
import com.lorvelia.contact.adapter.TSelContactAdapter;
import com.lorvelia.contact.adapter.TSeledContactAdapter;
import com.lorvelia.contact.common.TContactSelConfig;
import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.contact.net.TReqParams;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.TSubscriber;
import com.lorvelia.contact.repository.table.TCategory;

import java.util.List;

/**
 * 联系人搜索界面
 */
public class TSelContactFindActivity extends TBaseCntActivity {

    /**
     * A null activity starts nothing; the caller passes its config through under the entry
     * screen's key.
     */
    public static void start(Activity activity, TContactSelConfig config, int reqCode) {
        if (activity != null)
            activity.startActivityForResult(new Intent(activity, TSelContactFindActivity.class)
                            .putExtra(TSelContactActivity.FLAG_CNT_SEL_CONFIG, config),
                    reqCode);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cnt_act_contact_find;
    }

    private Button btnConfirm;
    private ExpandableListView elv;
    private RecyclerView rvSeled;
    private TSelContactAdapter adapter;
    private TSeledContactAdapter seledAdapter;
    private TextView tv, txtNoResult;
    private TContactSelConfig config;
    private EditText searchView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv = findViewById(R.id.tv_title);
        searchView = findViewById(R.id.et_input);
        elv = findViewById(R.id.elv_result);
        rvSeled = findViewById(R.id.rv_check_list);
        btnConfirm = findViewById(R.id.btn_confirm);
        txtNoResult = findViewById(R.id.txt_no_result);

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, new IntentFilter(TSelContactActivity.ACTION_SEL_CONFIRM));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks changed on other screens show up again when this screen returns to the foreground.
        seledAdapter.refresh(TSeledContactAdapter.CNT_SELS);
    }

    @Override
    protected void initData() {
        // Unlike the other two screens, there is no fallback if the config extra is absent.
        config = (TContactSelConfig) getIntent().getSerializableExtra(TSelContactActivity.FLAG_CNT_SEL_CONFIG);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Contacts for the config's ready-list uids are handed to the adapter when it is built.
        adapter = new TSelContactAdapter(TContactHelper.getContactRepository().getCntByUidsSync(config.getReadyList()));
        seledAdapter = new TSeledContactAdapter(config.getMaxSel());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        btnConfirm.setVisibility(View.VISIBLE);
        rvSeled.setLayoutManager(layoutManager);
        searchView.setHint(TReqParams.getFindHint());
        searchView.addTextChangedListener(textWatcher);
        btnConfirm.setText(String.format("确认(%s)", 0));
        elv.setAdapter(adapter);
        tv.setText("搜索联系人");
        adapter.setSelAdapter(seledAdapter);
        rvSeled.setAdapter(seledAdapter);
        seledAdapter.setOnDataChangerListener(setOnDataChangerListener);
        // Fills the strip from the shared selection during setup with the flag set to true, the
        // same call the list screen makes.
        seledAdapter.refresh(TSeledContactAdapter.CNT_SELS, true);
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Each change, including clearing the text, starts a new search with the whole current
        // text and the config's category ids.
        @Override
        public void afterTextChanged(Editable s) {
            TContactHelper.getContactRepository()
                    .searchByCategory(s.toString(), config.getCategoryIds())
                    .subscribe(new TSubscriber<List<TCategory>>() {
                        @Override
                        public void onSuccess(List<TCategory> groups) {
                            // The adapter is replaced with the groups returned for this query.
                            adapter.refresh(groups);
                            if (adapter.getGroupCount() <= 0) {
                                // For example, typing "zz" with no matches shows the hint, while
                                // clearing the box to "" with no groups keeps it hidden.
                                txtNoResult.setVisibility(!TextUtils.isEmpty(s.toString()) ?
                                        View.VISIBLE : View.GONE);
                            } else {
                                // Expands every group so matching contacts are visible at once.
                                for (int i = 0; i < adapter.getGroupCount(); i++) {
                                    elv.expandGroup(i);
                                }
                                txtNoResult.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    };


    /**
     * Every click routed here closes the screen; only the confirm button also broadcasts, so the
     * entry screen runs its selConfirm.
     */
    public void onClick(View v) {
        if (R.id.btn_confirm == v.getId()) {
            sendBroadcast(new Intent(TSelContactActivity.ACTION_SEL_CONFIRM));
        }
        finish();
    }

    /**
     * Same rule as on the entry screen: the strip is hidden at zero picks, and the button is
     * enabled once the pick count reaches minSel, showing the count in its label.
     */
    TSeledContactAdapter.OnDataChangerListener setOnDataChangerListener = new TSeledContactAdapter.OnDataChangerListener() {
        @Override
        public void onChange(List<TContactItem> item) {
            adapter.refreshSel(item);
            rvSeled.setVisibility(item.size() > 0 ? View.VISIBLE : View.GONE);
            rvSeled.scrollToPosition(item.size() - 1);
            btnConfirm.setEnabled(item.size() >= config.getMinSel());
            btnConfirm.setText(String.format("确认(%s)", item.size()));
        }
    };

    /**
     * A confirm from another picker screen closes this one as well.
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

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        hideInputMethod();
    }
}
