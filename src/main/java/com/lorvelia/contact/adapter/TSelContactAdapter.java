/*
 * Lets the user pick contacts from expandable category groups, showing every child with no cap.
 * Child rows are drawn by the shared ListHolder, which gets the item plus the selected and blocked
 * lists on each bind. Clicks on the row or its select view go to ListHolder.onItemClick, together
 * with the companion TSeledContactAdapter and the listener. refreshSel replaces the selection that
 * the rows are drawn against.
 */
package com.lorvelia.contact.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorvelia.contact.R;
import com.lorvelia.contact.adapter.holder.ListHolder;
import com.lorvelia.contact.common.OnItemClickListener;
import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.contact.repository.table.TCategory;

import java.util.ArrayList;
import java.util.List;

public class TSelContactAdapter extends BaseExpandableListAdapter {

    private List<TCategory> data = new ArrayList<>();
    private TSeledContactAdapter adapter;
    private OnItemClickListener listener;

    private List<TContactItem> selectedList = new ArrayList<>();//选中的
    private List<TContactItem> readyList = new ArrayList<>();//需要屏蔽的

    /**
     * The caller's items are copied into this adapter's own list, so later changes to the caller's
     * list do not reach it; a null argument throws.
     */
    public TSelContactAdapter(List<? extends TContactItem> readyList) {
        this.readyList.addAll(readyList);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelAdapter(TSeledContactAdapter adapter) {
        this.adapter = adapter;
    }

    public void refresh(List<TCategory> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * A null list clears the selection without notifying, so rows keep their old state until the
     * next redraw.
     */
    public void refreshSel(List<TContactItem> data) {
        this.selectedList.clear();
        if (data != null) {
            this.selectedList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getDataSize();
    }

    @Override
    public TCategory getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public TContactItem getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getDataItem(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new group view is inflated on every call; convertView is not reused.
        View inflater = View.inflate(parent.getContext(), R.layout.cnt_list_cnt_expands_item, null);

        TCategory item = getGroup(groupPosition);

        TextView tvCategory = inflater.findViewById(R.id.tv_category);
        inflater.findViewById(R.id.v_line).setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        tvCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, isExpanded ? R.drawable.ico_up : R.drawable.ico_down, 0);
        tvCategory.setText(item.getCategoryName());

        return inflater;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TContactItem item = getChild(groupPosition, childPosition);
        MyHolder listHolder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.cnt_list_cnt_item, null);
            listHolder = new MyHolder(convertView);
            // The tag is set here, and reused views are read back from it below.
            convertView.setTag(listHolder);
        } else {
            listHolder = (MyHolder) convertView.getTag();
        }

        // Both lists are passed on every bind, so each row reflects the current selection and
        // blocked items.
        listHolder.setDataItem(item, selectedList, readyList);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class MyHolder extends ListHolder implements View.OnClickListener {

        public MyHolder(View inflater) {
            super(inflater);
            // ivSelect comes from the ListHolder base class; it and the whole row share one
            // handler.
            ivSelect.setOnClickListener(this);
            inflater.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the clicked view's id so the base class can tell the select view from the
            // row.
            onItemClick(v.getId(), adapter, listener);
        }
    }
}
