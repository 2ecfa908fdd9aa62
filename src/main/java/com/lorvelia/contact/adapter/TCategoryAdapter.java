/*
 * Shows categories as expandable groups, with their contact, company or organisation items as
 * children. With isShowMore, each group shows at most three children, and the third carries a "see
 * more" link that opens the category's full item list. setOrgs supplies a map from parent id to
 * name, which becomes the description of type 6 items. Group views are inflated fresh on every
 * call, while child views reuse a holder stored as the view's tag.
 */
package com.lorvelia.contact.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.contact.R;
import com.lorvelia.contact.activity.TContactListActivity;
import com.lorvelia.contact.entity.TCompanyInfo;
import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.contact.repository.table.TCategory;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TCategoryAdapter extends BaseExpandableListAdapter {

    private List<TCategory> datas = new ArrayList<>();
    /**
     * Organisation names keyed by an item's parent id; may be null.
     */
    private SparseArray<String> orgs;
    /**
     * When true, each group is capped at three children and shows the "see more" link.
     */
    private boolean isShowMore;

    public TCategoryAdapter() {
        this(false);
    }

    public TCategoryAdapter(boolean isShowMore) {
        this.isShowMore = isShowMore;
    }

    /**
     * A null list leaves the adapter empty.
     */
    public void refresh(List<TCategory> data) {
        datas.clear();
        if (data != null)
            datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the names appear on the next bind.
     */
    public void setOrgs(SparseArray<String> orgs) {
        this.orgs = orgs;
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With isShowMore, a group of 5 items reports 3; a group of 2 reports 2.
        int size = getGroup(groupPosition).getDataSize();
        if (size > 3 && isShowMore) {
            return 3;
        } else {
            return size;
        }
    }

    @Override
    public TCategory getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public TContactItem getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getDataItem(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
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
        // convertView is ignored, so a new group view is inflated on every call.
        View inflater = View.inflate(parent.getContext(), R.layout.cnt_list_cnt_expands_item, null);

        TCategory item = getGroup(groupPosition);
        TextView tvCategory = inflater.findViewById(R.id.tv_category);
        // The divider is hidden above the first group only.
        inflater.findViewById(R.id.v_line).setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        tvCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, isExpanded ? R.drawable.ico_up : R.drawable.ico_down, 0);
        tvCategory.setText(item.getCategoryName());
        return inflater;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TContactItem item = getChild(groupPosition, childPosition);
        ListHolder listHolder;

        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.cnt_list_category_item, null);
            listHolder = new ListHolder(convertView);
        } else {
            // The holder put itself in the tag when it was built, so a reused view always has one.
            listHolder = (ListHolder) convertView.getTag();
        }

        int defImg = R.drawable.icon_head_photo_default;
        // The icon and the default image depend on the item's class. tvDesc visibility set in the
        // company branch is overridden by the switch below.
        if (item instanceof TContact) {
            listHolder.ivIcon.setVisibility(View.GONE);
            defImg = R.drawable.icon_head_photo_default;
        } else if (item instanceof TCompanyInfo) {
            listHolder.ivIcon.setVisibility(View.VISIBLE);
            listHolder.tvDesc.setVisibility(View.VISIBLE);
            defImg = R.drawable.icon_company;
        } else {
            listHolder.ivIcon.setVisibility(View.VISIBLE);
            defImg = R.drawable.icon_org;
        }

        // Type 2 shows the title as description. Type 6 shows the organisation name from orgs, or
        // the title when no map is set. Every other type hides the description.
        switch (item.getType()) {
            case 2:
                listHolder.tvDesc.setText(item.getTitle());
                listHolder.tvDesc.setVisibility(View.VISIBLE);
                break;
            case 6:
                if (orgs != null) {
                    // A parent id missing from orgs gives null text.
                    listHolder.tvDesc.setText(orgs.get(item.getParentId()));
                } else {
                    listHolder.tvDesc.setText(item.getTitle());
                }

                listHolder.tvDesc.setVisibility(View.VISIBLE);
                break;
            default:
                listHolder.tvDesc.setText(item.getTitle());
                listHolder.tvDesc.setVisibility(View.GONE);
                break;
        }

        // The recycled photo view is cleared before the new image is requested.
        TSDKImageLoader.with(parent).clear(listHolder.ivPhoto);
        TSDKImageLoader.with(parent)
                .load(item.getImg())
                .placeholder(defImg)
                .asCircle()
                .error(defImg)
                .into(listHolder.ivPhoto);

        // Kept so the "see more" click knows which group to open.
        listHolder.groupPosition = groupPosition;
        listHolder.tvName.setText(item.getShowName());

        // Index 2 is the last child shown when the group is capped, so the link goes there; a
        // group of exactly three also gets it.
        if (childPosition >= 2 && isShowMore) {
            listHolder.tvMore.setVisibility(View.VISIBLE);
            listHolder.tvMore.setText("查看更多  >");
        } else {
            listHolder.tvMore.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Plain holder kept in the view tag, since this adapter is not a RecyclerView adapter.
     */
    class ListHolder implements View.OnClickListener {
        int groupPosition;
        TextView tvName, tvDesc;
        ImageView ivPhoto;
        View ivIcon;
        TextView tvMore;

        ListHolder(View inflater) {
            tvName = inflater.findViewById(R.id.tv_name);
            tvDesc = inflater.findViewById(R.id.tv_desc);
            ivPhoto = inflater.findViewById(R.id.iv_photo);
            ivIcon = inflater.findViewById(R.id.iv_icon);

            tvMore = inflater.findViewById(R.id.tv_more);
            tvMore.setOnClickListener(this);

            inflater.setTag(this);
        }

        @Override
        public void onClick(View v) {
            // Only tvMore has this listener, so other views never reach this handler.
            if (v == tvMore) {
                TCategory item = getGroup(groupPosition);
                TContactListActivity.start(v.getContext(), "查看更多", item.getDatas());
            }
        }
    }
}
