/*
 * Lets the user browse owner accounts from a paged server query and add them as owner contacts
 * under a chosen category. Edits to the project-id field, the city and the date range all write
 * into one shared OwnerContactParams and call refresh, which debounces them into a single request
 * posted 200 ms later on the handler. Each response goes to the adapter along with whether it was
 * page 1, advances the page when it held data, and records the server total that the scroll
 * listener compares against to fetch more. Adding one row or all rows fills addDatas; then,
 * through the confirm dialog when needed and the category dialog, addFriends hands that list to
 * the repository.
 */
package com.lorvelia.contact.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.contact.R;
import com.lorvelia.contact.adapter.TAddContactAdapter;
import com.lorvelia.contact.common.OnItemClickListener;
import com.lorvelia.contact.entity.TBaseContactInfo;
import com.lorvelia.contact.entity.TCityInfo;
import com.lorvelia.contact.net.OwnerContactParams;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.TSubscriber;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.contact.view.TDlgCategory;
import com.lorvelia.contact.view.TDlgCity;
import com.lorvelia.contact.view.TDlgConfirm;
import com.lorvelia.contact.view.TDlgSelDate;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.callback.ReqListCallback;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 添加业主联系人
 */
public class TOwnerContactActivity extends TBaseCntActivity implements View.OnClickListener {
    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvCityName;
    private Button btnConfirm;
    private TDlgCity dlg;
    private TDlgSelDate endDlg;
    private TDlgSelDate startDlg;
    private TDlgCategory categoryDlg;
    private EditText etInput;
    private TDlgConfirm confirmDlg;
    private TextView tvEmpty;
    /**
     * Total row count reported by the last response; loading more stops once the adapter holds
     * this many rows.
     */
    private int curTotal;
    private OwnerContactParams params;
    /**
     * Rows waiting for a category choice; filled by addFriendsCheck or the add-all button and
     * emptied by addFriends.
     */
    private List<TBaseContactInfo> addDatas;
    private LinearLayoutManager llm;
    private Handler handler;
    /**
     * Becomes true on the first confirm and is never reset in this class.
     */
    private boolean isReq;
    private TAddContactAdapter adapter;


    @Override
    protected void initView(Bundle savedInstanceState) {
        etInput = (EditText) findViewById(R.id.et_input);
        addDatas = new ArrayList<>();
        startDlg = new TDlgSelDate(this, startListener);
        endDlg = new TDlgSelDate(this, endListener);
        dlg = new TDlgCity(this, cityListener);
        categoryDlg = new TDlgCategory(this, (index, name) -> addFriends(index, name));
        confirmDlg = new TDlgConfirm(this);
        adapter = new TAddContactAdapter();
        params = new OwnerContactParams();
        handler = new Handler();
        llm = new LinearLayoutManager(this);
        tvStart = (TextView) findViewById(R.id.tv_start);
        tvEnd = (TextView) findViewById(R.id.tv_end);
        tvCityName = (TextView) findViewById(R.id.tv_city_show);
        tvEmpty = (TextView) findViewById(R.id.txt_no_result);
        btnConfirm = (Button) findViewById(R.id.btn_all_confirm);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_contact);
        rv.setLayoutManager(llm);
        rv.setAdapter(adapter);
        rv.addOnScrollListener(scrollListener);
        confirmDlg.setOnConfirmListener(this);
        etInput.addTextChangedListener(textWatcher);
        adapter.setOnItemClickListener(this::addFriendsCheck);
        // owner contacts already stored locally (category 6)
        TContactHelper.getContactRepository().getByCategory(6)
                .subscribe(new TSubscriber<List<TContact>>() {
                    @Override
                    public void onSuccess(List<TContact> o) {
                        adapter.refreshLocal(o);
                    }
                });
        // Requests the first page, debounced like every later refresh.
        refresh();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cnt_act_owner_contact;
    }


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text clears the project filter, so the next query is not limited by project.
            if(TextUtils.isEmpty(s.toString())){
                params.setProjectId(null);
            }else{
                try{
                    params.setProjectId(Integer.parseInt(s.toString()));
                }catch (Exception e){
                    // Text that does not parse as an int, such as 12a or a number above
                    // 2147483647, leaves the previous project id in place and sends no request.
                    return;
                }
            }
            refresh();
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Checked on every scroll state change: with the last row visible and the server total
            // larger than the row count, the next page is requested; for example, 20 rows shown of
            // 45 triggers it, 45 of 45 does not.
            if(llm.findLastVisibleItemPosition()==adapter.getItemCount()-1&&curTotal>adapter.getItemCount()){
                refresh();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a refresh still waiting out its 200 ms delay, so no request starts after the
        // activity is destroyed.
        handler.removeCallbacks(run);
    }

    @Override
    public void onClick(View v) {
        if (R.id.tv_start == v.getId()) {
            startDlg.show();

        } else if (v.getId() == R.id.btn_all_confirm) {
            if (adapter.getItemCount() > 0) {
                // Every listed row is queued in place of any earlier pick, and the confirm dialog
                // then leads to the category choice.
                addDatas.clear();
                addDatas.addAll(adapter.getAllDatas());
                confirmDlg.setText("添加全部联系人", "将所有业主账号添加为联系人");
                confirmDlg.show();
            }
        } else if (R.id.tv_end == v.getId()) {
            endDlg.show();
        } else if (R.id.tv_city_show == v.getId()) {
            dlg.show();
        } else if (R.id.tv_confirm == v.getId()) {
            confirmDlg.dismiss();
            // Both single-row and add-all confirmations pass through here, and either one sets the
            // flag.
            isReq = true;
            categoryDlg.show();
        } else if (R.id.iv_back == v.getId()) {
            onBackPressed();
        }
    }

    OnItemClickListener cityListener = new OnItemClickListener<TCityInfo>() {

        @Override
        public void onItemClick(TCityInfo info) {
            // A null city is ignored, leaving the filter and the label unchanged.
            if (null != info) {
                tvCityName.setText(info.getTownName());
                params.setCityId(info.getTownId());
                refresh();
            }
        }
    };
    OnItemClickListener startListener = new OnItemClickListener<Date>() {
        @Override
        public void onItemClick(Date date) {
            tvStart.setText(DateFormat.format("yyyyMMdd", date));
            // Stored in whole seconds by dividing epoch milliseconds by 1000.
            params.setStartTime(date.getTime() / 1000);

            // Keeps the start no later than the end by pulling the end up to the new start and
            // relabelling it; for example, picking a start of 20 against an end of 10 makes both
            // 20.
            if (params.getStartTime() > params.getEndTime()) {
                params.setEndTime(params.getStartTime());
                tvEnd.setText(DateFormat.format("yyyyMMdd", date));
            }
            refresh();
        }
    };
    OnItemClickListener endListener = new OnItemClickListener<Date>() {
        @Override
        public void onItemClick(Date date) {
            tvEnd.setText(DateFormat.format("yyyyMMdd", date));
            params.setEndTime(date.getTime() / 1000);

            // Mirror of the start rule: an end earlier than the start drags the start down to it.
            if (params.getStartTime() > params.getEndTime()) {
                params.setStartTime(params.getEndTime());
                tvStart.setText(DateFormat.format("yyyyMMdd", date));
            }
            refresh();
        }
    };

    /**
     * Sends the current params when the handler runs it; because refresh always removes the
     * pending copy first, rapid changes within 200 ms collapse into one request.
     */
    Runnable run = () -> TSDKHttpEngine.with().add(params, new ReqListCallback<List<TBaseContactInfo>>() {
        @Override
        public void onSuccess(List<TBaseContactInfo> data, int total) {
            curTotal = total;
            // The second argument is true only for page 1, telling the adapter whether this is the
            // first page of the query.
            adapter.refresh(data, params.getPage() == 1);
            // Add-all stays enabled only while adapter.isAllSel() is false.
            btnConfirm.setEnabled(!adapter.isAllSel());

            // The page advances only on a non-empty result, so after an empty page the next
            // refresh asks for that same page again.
            if (TSDKCollectionUtils.isNotEmpty(data)) {
                params.addPage();
            }
            // The empty hint shows when no rows are listed after this response.
            tvEmpty.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onError(com.lorvelia.supreme.sdk.net.Error error) {
            TSDKToastUtils.show("获取联系人失败!");
        }
    }).queue();

    private void refresh() {
        // Removing before posting restarts the 200 ms wait on every call.
        handler.removeCallbacks(run);
        handler.postDelayed(run, 200);
    }

    /**
     * Adds every queued row under the chosen category and marks them local on success; addDatas is
     * cleared once handed over.
     */
    private void addFriends(int cid, String cName) {
        // Copying before clearing lets the success callback add exactly the rows that were sent,
        // even if addDatas is refilled in the meantime.
        final List<TBaseContactInfo> datas = new ArrayList<>(addDatas);
        addDatas.clear();
        TContactHelper.getContactRepository().addOwnerCnt(cid, cName, datas)
                .subscribe(new TSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean o) {
                        TSDKToastUtils.show("添加联系人成功！");
                        adapter.addLocal(datas);
                        // Re-checks the add-all button now that more rows are local.
                        btnConfirm.setEnabled(!adapter.isAllSel());
                    }

                    @Override
                    public void onFail(String msg) {
                        TSDKToastUtils.show(msg);
                    }
                });
    }

    /**
     * Adds show the confirm dialog until one is confirmed; after that, later adds skip it and go
     * straight to the category dialog.
     */
    public void addFriendsCheck(TBaseContactInfo info) {
        addDatas.clear();
        addDatas.add(info);

        if (isReq) {
            categoryDlg.show();
        } else {
            confirmDlg.setText("添加联系人", "将该业主账号添加为联系人");
            confirmDlg.show();
        }
    }
}
