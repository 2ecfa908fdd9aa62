/*
 * Searches stored contacts by category as the user types and shows them in an expandable list
 * whose groups are always expanded. Tapping a company opens TContactListActivity for it. Tapping a
 * contact either opens its detail screen, when started with "flag_contact_send" true, or returns
 * it to the caller under result code 2 and finishes. Organization names load once at start and are
 * handed to the adapter.
 */
package com.lorvelia.contact.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorvelia.contact.R;
import com.lorvelia.contact.adapter.TCategoryAdapter;
import com.lorvelia.contact.entity.TCompanyInfo;
import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.contact.net.TReqParams;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.TSubscriber;
import com.lorvelia.contact.repository.table.TCategory;
import com.lorvelia.contact.repository.table.TContact;

import java.util.List;

public class TContactFindActivity extends TBaseCntActivity {

    private ExpandableListView elv;
    private TCategoryAdapter adapter;
    private TextView txtNoResult;

    @Override
    protected int getLayoutResource() {
        return R.layout.cnt_act_contact_find;
    }

    @Override
    protected void initView(Bundle bundle) {
        EditText edInput = findViewById(R.id.et_input);
        elv = findViewById(R.id.elv_result);
        txtNoResult = findViewById(R.id.txt_no_result);
        adapter = new TCategoryAdapter(true);
        edInput.setHint(TReqParams.getFindHint());
        elv.setAdapter(adapter);
        elv.setOnChildClickListener(listener);
        // Returning true consumes group clicks, so a tap cannot collapse a group.
        elv.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        edInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit starts a repository search immediately, with no debounce.
                search(s.toString());
            }
        });

        // Loads the organization names keyed by id for the adapter once, when the screen is
        // created.
        TContactHelper.getContactRepository().getOrgByCategoryName(6)
                .subscribe(new TSubscriber<SparseArray<String>>() {
                    @Override
                    public void onSuccess(SparseArray<String> stringSparseArray) {
                        adapter.setOrgs(stringSparseArray);
                    }
                });
    }

    public void search(String search) {
        TContactHelper.getContactRepository().searchByCategory(search)
                .subscribe(new TSubscriber<List<TCategory>>() {
                    @Override
                    public void onSuccess(List<TCategory> categories) {
                        // After each result every group is expanded. An empty result shows the
                        // no-result text only when the query is non-empty, so clearing the box
                        // shows neither results nor that message.
                        adapter.refresh(categories);
                        if (adapter.getGroupCount() <= 0) {
                            txtNoResult.setVisibility(TextUtils.isEmpty(search) ? View.GONE : View.VISIBLE);
                        } else {
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                elv.expandGroup(i);
                            }
                            txtNoResult.setVisibility(View.GONE);
                        }
                    }
                });
    }

    ExpandableListView.OnChildClickListener listener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            TContactItem item = adapter.getChild(groupPosition, childPosition);
            if (item instanceof TCompanyInfo) {
                // Opens the company's contact list with its id, display name and category id.
                TContactListActivity.start(TContactFindActivity.this,
                        item.getItemId(),
                        item.getShowName(),
                        3,
                        item.getCategoryId(),
                        1);
            } else if (item instanceof TContact) {
                if (getIntent().getBooleanExtra("flag_contact_send", false)) {
                    TContactDetailActivity.start(item.getItemId(), ((TContact) item).getAccountType());
                } else {
                    // Attaches the contact to the launching intent under "flag_contact" and
                    // returns it with result code 2, which the caller must check for.
                    setResult(2, getIntent().putExtra("flag_contact", item));
                    finish();
                }
            }
            return false;
        }
    };

    /**
     * Only the back view is handled; any other view passed in is ignored.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideInputMethod();
    }
}
