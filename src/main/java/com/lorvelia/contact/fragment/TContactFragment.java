/*
 * Shows contacts grouped by category in an expandable list. The list is reloaded from the contact
 * repository when the view is created and again whenever a "cnt_load_finish" broadcast arrives,
 * and every group is expanded after each load. Tapping a TContact opens its detail screen, tapping
 * any other child opens a contact list screen, and the search bar opens the find screen. The
 * receiver is registered in onViewCreated and unregistered in onDestroy, and refresh needs the
 * adapter and list view, so it must run after view setup.
 */
package com.lorvelia.contact.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvelia.contact.R;
import com.lorvelia.contact.activity.TContactDetailActivity;
import com.lorvelia.contact.activity.TContactFindActivity;
import com.lorvelia.contact.activity.TContactListActivity;
import com.lorvelia.contact.adapter.TCategoryAdapter;
import com.lorvelia.contact.entity.TCompanyInfo;
import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.contact.net.TReqParams;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.TSubscriber;
import com.lorvelia.contact.repository.table.TCategory;
import com.lorvelia.contact.repository.table.TContact;

import java.util.List;

/**
 * <b>Package:</b> com.lorvelia.contact.fragment <br>
 * <b>ClassName:</b> TContactFragment <br>
 * <b>Description:</b> 联系人列表 <br>
 */
public class TContactFragment extends Fragment implements View.OnClickListener, ExpandableListView.OnChildClickListener {


    private TCategoryAdapter adapter;
    private ExpandableListView rv;





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so layout params from the container are not applied.
        return inflater.inflate(R.layout.cnt_frag_contact_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvHint =  view.findViewById(R.id.tv_hint);
        rv = view.findViewById(R.id.elv_data);
        adapter = new TCategoryAdapter();
        View findView =view.findViewById(R.id.ll_find);
        findView.setOnClickListener(this);
        tvHint.setText(TReqParams.getFindHint());
        rv.setAdapter(adapter);
        rv.setOnChildClickListener(this);
        refresh();
        if (getContext()!= null) {
            getContext().registerReceiver(receiver,new IntentFilter("cnt_load_finish"));
        }
    }


    BroadcastReceiver receiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public void refresh() {
        // Passes true to getByCategories, whose meaning lies in the repository. Only onSuccess is
        // overridden here, so any other outcome is handled by TSubscriber itself.
        TContactHelper.getContactRepository().getByCategories(true).subscribe(new TSubscriber<List<TCategory>>() {
            @Override
            public void onSuccess(List<TCategory> list) {
                adapter.refresh(list);
                // Groups are expanded after the adapter takes the new list, so the count matches
                // the fresh data; with three categories, groups 0 to 2 are expanded.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    rv.expandGroup(i);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getContext()!= null) {
            getContext().unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        TContactItem item  =  adapter.getChild(groupPosition,childPosition);
        if (item instanceof TContact) {
            TContactDetailActivity.start(item.getItemId(),((TContact) item).getAccountType());
        } else {
            // Company items pass mode 3 and all others pass 1, along with the item id, show name
            // and category id; a TCompanyInfo with decoId 15 opens the list with id 15 and mode 3.
            TContactListActivity.start(getActivity(),item.getItemId(),item.getShowName(), item instanceof TCompanyInfo? 3: 1, item.getCategoryId(), 1);
        }
        // Returning false reports the click as not handled.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Passes the extra flag_contact_send as true to the find screen.
        startActivity(new Intent(getContext(), TContactFindActivity.class).putExtra("flag_contact_send", true));
    }
}
