/*
 * Lists one company's sub-accounts from the server, filters them as the user types, and adds one
 * or all of them as contacts. The company id comes from the "flag_id" extra and the title from
 * "flag_title". A row click or the add-all button fills addDatas. The confirm dialog then reports
 * back through onClick as tv_confirm, and addFriends sends a copy of addDatas. Contacts already
 * stored for the company go to the adapter separately from the server list.
 */
package com.lorvelia.contact.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.contact.R;
import com.lorvelia.contact.adapter.TAddContactAdapter;
import com.lorvelia.contact.common.OnItemClickListener;
import com.lorvelia.contact.entity.TBaseContactInfo;
import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.contact.net.CompanyContactParams;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.TSubscriber;
import com.lorvelia.contact.view.TDlgConfirm;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TCompanyContactActivity extends TBaseCntActivity implements View.OnClickListener {

    private TAddContactAdapter adapter;
    private CompanyContactParams params;
    /**
     * Pending contacts for the next add: one clicked row, or every adapter row for add-all.
     */
    private List<TBaseContactInfo> addDatas;
    /**
     * The activity is the dialog's confirm listener, so its confirm click arrives in onClick.
     */
    private TDlgConfirm dlg;
    /**
     * Stays false until an add is confirmed, so single adds ask for confirmation until one is
     * confirmed; later clicks add straight away.
     */
    private boolean isReq;

    @Override
    protected void initData() {
        RecyclerView rView = findViewById(R.id.rv_company_contact);
        EditText editText = findViewById(R.id.et_input);
        TextView title = findViewById(R.id.tv_title);
        addDatas = new ArrayList<>();
        adapter = new TAddContactAdapter();
        // The company id defaults to 0 when the launching intent has no "flag_id" extra.
        params = new CompanyContactParams(getIntent().getIntExtra("flag_id", 0));
        dlg = new TDlgConfirm(this);
        dlg.setOnConfirmListener(this);
        adapter.setOnItemClickListener(listener);
        rView.setLayoutManager(new LinearLayoutManager(this));
        rView.setAdapter(adapter);
        title.setText(getIntent().getStringExtra("flag_title"));
        editText.addTextChangedListener(watcher);
        // Fetches this company's contacts from the repository and passes them to refreshLocal,
        // independently of the server request started by refresh() below.
        TContactHelper.getContactRepository().getCntByUid(params.getDecId(), 3, 4)
                .subscribe(new TSubscriber<List<TContactItem>>() {
                    @Override
                    public void onSuccess(List<TContactItem> tContactItems) {
                        adapter.refreshLocal(tContactItems);
                    }
                });
        refresh();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cnt_act_company_contact;
    }

    /**
     * Queues one request built from params. On success, the adapter list is replaced (second
     * argument true). On failure only a toast is shown and the list is left as it was.
     */
    private void refresh() {
        TSDKHttpEngine.with().add(params, new ReqCallback<List<TBaseContactInfo>>() {
            @Override
            public void onSuccess(List<TBaseContactInfo> tBaseContactInfos) {
                adapter.refresh(tBaseContactInfos, true);
            }

            @Override
            public void onError(com.lorvelia.supreme.sdk.net.Error error) {
                TSDKToastUtils.show("获取联系人失败!");
            }
        }).queue();
    }

    @Override
    public void onClick(View v) {
        // The add-all button only stages the whole current adapter list and opens the dialog;
        // nothing is sent until the dialog is confirmed.
        if (v.getId() == R.id.btn_all_confirm) {
            // addDatas is emptied before each add, so only the current pick is sent.
            addDatas.clear();
            addDatas.addAll(adapter.getAllDatas());
            dlg.setText("添加全部联系人", "将该装企的所有子账号添加为联系人");
            dlg.show();
        } else if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_confirm) {
            dlg.dismiss();
            // Nothing in this class sets isReq back to false, so it stays true for the rest of the
            // activity's life.
            isReq = true;
            addFriends();
        }
    }

    /**
     * Each row click replaces addDatas with just that row, so a dialog opened earlier and then
     * dismissed leaves no stale entries.
     */
    OnItemClickListener listener = new OnItemClickListener<TBaseContactInfo>() {

        @Override
        public void onItemClick(TBaseContactInfo item) {
            addDatas.clear();
            addDatas.add(item);
            if (isReq) {
                addFriends();
            } else {
                dlg.setText("添加联系人", "将该装企账号添加为联系人");
                dlg.show();
            }
        }
    };

    private void addFriends() {
        // Works on a copy, so a click that clears addDatas while the request is running cannot
        // change what was sent or what addLocal receives.
        final List<TBaseContactInfo> datas = new ArrayList<>(addDatas);
        TContactHelper.getContactRepository().addCompanyCnt(datas).subscribe(new TSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                TSDKToastUtils.show("添加成功！");
                // Runs only on success and passes exactly the contacts sent; a failure shows the
                // repository's message and leaves the adapter alone.
                adapter.addLocal(datas);
            }

            @Override
            public void onFail(String msg) {
                TSDKToastUtils.show(msg);
            }
        });
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Filters on every edit using the full current text, not just the changed part.
            adapter.search(s.toString());
        }
    };
}
