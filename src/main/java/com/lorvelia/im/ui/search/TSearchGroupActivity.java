/*
 * Searches the user's group and private conversations by name. initView wires the search box so
 * each text change calls TSearchGroupAdapter.search, and wires the cancel button to hide the
 * keyboard and go back. It then asks RongIMClient for the conversation list and wraps each
 * conversation as a TContactTmp for the adapter. Text typed before the list arrives still applies,
 * since the adapter keeps the last key and setDates filters again with it.
 */
package com.lorvelia.im.ui.search;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.base.TIMBaseActivity;
import com.lorvelia.im.base.TextWatcherWraaper;
import com.lorvelia.im.ui.conversation.TSharedConversationAdapter;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class TSearchGroupActivity extends TIMBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_search_group);
        initView();
    }

    private void initView(){
        setPageTitle("IM咨询");
        setPageTitleBold();
        EditText etSearch = (EditText) findViewById(R.id.et_search);
        RecyclerView rvSearch = findViewById(R.id.rv_search_group_result);
        TSearchGroupAdapter adapter = new TSearchGroupAdapter(this);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        rvSearch.setAdapter(adapter);
        etSearch.addTextChangedListener(new TextWatcherWraaper(){
            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s and trims it, so leading or trailing spaces don't
                // affect matching and a box holding only spaces clears the results.
                adapter.search(etSearch.getText().toString().trim());
            }
        });

        //点击取消
        findViewById(R.id.tv_search_cancel).setOnClickListener(view -> {
            hideSoftKeyboard();
            onBackPressed();
        });

        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // A null list from the callback gives an empty data set.
                List<TSharedConversationAdapter.TContactTmp> datas = new ArrayList<>();
                if(conversations != null){
                    for (Conversation conversation : conversations){
                        UIConversation conversation1 = UIConversation.obtain(TSearchGroupActivity.this, conversation, false);
                        datas.add(new TSharedConversationAdapter.TContactTmp(conversation1));
                    }
                }
                adapter.setDates(datas);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // On error the adapter's data is cleared, so no results are shown.
                adapter.setDates(null);
            }
        }, Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE);
    }
}
