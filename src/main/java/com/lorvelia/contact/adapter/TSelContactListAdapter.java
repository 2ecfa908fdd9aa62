/*
 * Shows a RecyclerView list of contacts, companies and organizations, where each row's check state
 * depends on a replaceable selected list and a fixed ready list. The ready list is copied once in
 * the constructor, the selected list is swapped through refreshSel, and the rows are swapped
 * through refresh. Every row is bound by ListHolder.setDataItem with all three lists. Row taps go
 * to ListHolder.onItemClick along with the TSeledContactAdapter from setSelAdapter and the item
 * listener, so until setSelAdapter is called, taps on plain contacts change nothing.
 */
package com.lorvelia.contact.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.contact.R;
import com.lorvelia.contact.adapter.holder.ListHolder;
import com.lorvelia.contact.common.OnItemClickListener;
import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;

import java.util.ArrayList;
import java.util.List;

/*************************
 * @Package: com.lorvelia.contact.adapter
 * @Description: 联系人列表
 *************************/

public class TSelContactListAdapter extends RecyclerView.Adapter {
    private List<TContactItem> data = new ArrayList<>();
    private List<TContactItem> selectedList = new ArrayList<>();
    /**
     * Filled only by the constructor, so later changes to the caller's list do not reach the rows.
     */
    private ArrayList<TContactItem> readyList = new ArrayList<>();
    private OnItemClickListener listener;
    private TSeledContactAdapter adapter;

    /**
     * The entries are copied with addAll, so passing null throws a NullPointerException.
     */
    public TSelContactListAdapter(List<? extends TContactItem> readyList){
        this.readyList.addAll(readyList);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The old selection is cleared even when null is passed, but only a non-null list triggers a
     * redraw.
     */
    public void refreshSel(List<TContactItem> selectedList) {
        this.selectedList.clear();
        if (selectedList != null) {
            this.selectedList.addAll(selectedList);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.cnt_list_cnt_item, null);
        return new MyHolder(view);
    }

    public void setSelAdapter(TSeledContactAdapter adapter) {
        this.adapter = adapter;
    }

    public void refresh(List<? extends TContactItem> data) {
        refresh(data, true);
    }

    /**
     * With isClear false the new rows are appended to the current ones. The list is redrawn even
     * when nothing was added.
     */
    public void refresh(List<? extends TContactItem> data, boolean isClear) {
        if (isClear) {
            this.data.clear();
        }
        if (TSDKCollectionUtils.isNotEmpty(data)) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast always holds, because onCreateViewHolder only ever creates MyHolder.
        MyHolder cnt = (MyHolder) holder;
        cnt.setDataItem(data.get(position), selectedList, readyList);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends ListHolder implements View.OnClickListener {
        public MyHolder(@NonNull View view) {
            super(view);
            // A tap on the check image and a tap anywhere else on the row share one handler;
            // onItemClick tells them apart by view id.
            ivSelect.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onItemClick(v.getId(), adapter, listener);
        }
    }
}
