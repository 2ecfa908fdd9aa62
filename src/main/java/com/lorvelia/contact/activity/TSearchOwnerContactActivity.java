/*
 * Searches owner accounts on the server as the user types and lets them add a result as an owner
 * contact under a chosen category. Each text change, and each filter choice from the popup, calls
 * search with the current text and the searchType set by the filter. Picking a result stores it in
 * checkCnt and opens the category dialog. The category chosen there reaches addFriends, which
 * sends checkCnt to the repository and, on success, marks that account id as local in the adapter.
 */
package com.lorvelia.contact.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.contact.R;
import com.lorvelia.contact.adapter.TSearchOwnerContactAdapter;
import com.lorvelia.contact.common.TConstact;
import com.lorvelia.contact.entity.TBaseContactInfo;
import com.lorvelia.contact.entity.TSearchOwnerContactInfo;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.TSubscriber;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.contact.view.TDlgCategory;
import com.lorvelia.contact.view.TFilterPopwindow;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import java.util.List;

public class TSearchOwnerContactActivity extends TBaseCntActivity implements View.OnClickListener, TFilterPopwindow.OnFilterSelectListener {

    private EditText etInput;
    private TSearchOwnerContactAdapter adapter;
    private RecyclerView rv;
    private TFilterPopwindow pop;
    private TextView tvFilter;
    private TextView tvHint;
    private TDlgCategory categoryDlg;
    /**
     * Filter value sent with every search; it stays 1 until the popup supplies another through
     * onSelect.
     */
    private int searchType = 1;
    /**
     * Account picked for adding; set by addFriendsCheck and read by addFriends once a category is
     * chosen.
     */
    private TBaseContactInfo checkCnt;


    @Override
    protected int getLayoutResource() {
        return R.layout.cnt_act_search_owner_contact;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rv = (RecyclerView) findViewById(R.id.rv_contact);
        tvHint = (TextView) findViewById(R.id.txt_no_result);
        tvFilter = (TextView) findViewById(R.id.tv_filter);
        etInput = (EditText) findViewById(R.id.et_txt);
        pop = new TFilterPopwindow(this, this);
        adapter = new TSearchOwnerContactAdapter();
        categoryDlg = new TDlgCategory(this, (index, name) -> addFriends(index, name));
        etInput.requestFocus();
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.setListener(this::addFriendsCheck);
        // Restores the down-arrow icon that onClick swapped for an up-arrow when the popup opened.
        pop.setOnDismissListener(() -> {
            tvFilter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_find, 0, R.drawable.ico_down_1, 0);
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        // owner contacts already stored locally (category 6)
        TContactHelper.getContactRepository().getByCategory(6)
                .subscribe(new TSubscriber<List<TContact>>() {
                    @Override
                    public void onSuccess(List<TContact> o) {
                        adapter.refreshLocal(o);
                    }
                });
    }

    public void addFriendsCheck(TSearchOwnerContactInfo info) {
        // Only the account id and a fixed account type from TConstact.TAppInfo are kept, not the
        // whole search result.
        checkCnt = new TBaseContactInfo(info.getAccountId(), TConstact.TAppInfo.TO8TO.accountType());
        categoryDlg.show();
    }

    private void addFriends(int index, String name) {
        // checkCnt is null when no result has been picked since the activity started, and then the
        // add is refused with a toast.
        if (checkCnt == null) {
            TSDKToastUtils.show("添加联系人失败！");
        } else {
            TContactHelper.getContactRepository().addOwnerCnt(index, name, checkCnt)
                    .subscribe(new TSubscriber<Boolean>() {
                        @Override
                        public void onSuccess(Boolean o) {
                            TSDKToastUtils.show("添加联系人成功！");
                            adapter.addLocal(checkCnt.getAccountId());
                        }

                        @Override
                        public void onFail(String msg) {
                            TSDKToastUtils.show(msg);
                        }
                    });
        }
    }

    private void search(String content) {
        // Every non-empty change starts a request for page 1, with no debounce.
        if (content.length() > 0) {
            TContactHelper.getContactRepository().searchOwnerCnt(content, searchType, 1)
                    .subscribe(new TSubscriber<List<TSearchOwnerContactInfo>>() {
                        @Override
                        public void onSuccess(List<TSearchOwnerContactInfo> o) {

                            // A response that arrives after the field was cleared is dropped, so
                            // it cannot hide the input hint shown for empty text.
                            if (etInput.getText().length() > 0) {
                                adapter.refresh(o);
                                rv.setVisibility(View.VISIBLE);
                                tvHint.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            // A failed search hides the list and shows the no-result text.
                            rv.setVisibility(View.GONE);
                            tvHint.setVisibility(View.VISIBLE);
                            tvHint.setText("抱歉，没有找到相关结果");
                        }
                    });
        } else {
            // Empty input hides the list and shows how to search, without calling the repository.
            rv.setVisibility(View.GONE);
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText("请输入业主昵称,业主ID，账号ID或项目\nID等关键词查找业主");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_filter) {
            tvFilter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_find, 0, R.drawable.ico_up_1, 0);
            // Drops the filter popup 2 pixels below the filter label.
            pop.showAsDropDown(tvFilter, 0, 2);
        } else if (v.getId() == R.id.tv_cancel) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the popup if it is still showing, so it does not outlive the activity window.
        pop.dismiss();
    }

    @Override
    public void onSelect(String txt, String flag) {
        tvFilter.setText(txt);
        searchType = TSDKStringUtils.parseInt(flag);
        search(etInput.getText().toString());
    }
}
