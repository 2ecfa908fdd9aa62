/*
 * Lists contacts, companies and organisations in a flat RecyclerView, each row with a photo, a
 * name and an optional description. The data can be replaced, appended to, or reduced by one item
 * through delItem. A tap goes to the item listener and a long press goes to the delete listener;
 * both receive the item bound to the row, and both listeners are optional.
 */
package com.lorvelia.contact.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.contact.R;
import com.lorvelia.contact.common.OnItemClickListener;
import com.lorvelia.contact.entity.TCompanyInfo;
import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TContactsAdapter extends RecyclerView.Adapter<TContactsAdapter.MyHolder> {

    private List<TContactItem> datas = new ArrayList<>();
    /**
     * Organisation names keyed by parent id, used for type 6 descriptions.
     */
    private SparseArray<String> orgs;
    private OnItemClickListener<TContactItem> listener;
    /**
     * Receives the item on a long press.
     */
    private OnItemClickListener<TContactItem> delListener;

    @Override
    public TContactsAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflater = View.inflate(parent.getContext(), R.layout.cnt_list_cnt_item, null);
        MyHolder holder = new MyHolder(inflater);
        return holder;
    }

    /**
     * Removes the first equal item and rebinds the whole list.
     */
    public void delItem(TContactItem item) {
        datas.remove(item);
        notifyDataSetChanged();
    }

    public void refresh(List<? extends TContactItem> data) {
        refresh(data, true);
    }

    /**
     * With clear set to false, the data is appended. A null or empty list adds nothing, but clear
     * still empties the old rows.
     */
    public void refresh(List<? extends TContactItem> data, boolean clear) {
        if (clear) {
            datas.clear();
        }
        if (TSDKCollectionUtils.isNotEmpty(data))
            datas.addAll(data);
        notifyDataSetChanged();
    }

    public void setOrgs(SparseArray<String> orgs) {
        this.orgs = orgs;
    }

    /**
     * Raw type, so any listener can be set and is called with a TContactItem.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setDelListener(OnItemClickListener<TContactItem> delListener) {
        this.delListener = delListener;
    }

    @Override
    public void onBindViewHolder(TContactsAdapter.MyHolder viewHolder, int position) {
        TContactItem item = datas.get(position);
        int defImg = R.drawable.icon_head_photo_default;
        // Every branch sets ivIcon's visibility, so a recycled holder does not keep the icon state
        // of the row it was previously bound to.
        if (item instanceof TContact) {
            viewHolder.ivIcon.setVisibility(View.GONE);
            defImg = R.drawable.icon_head_photo_default;
        } else if (item instanceof TCompanyInfo) {
            viewHolder.ivIcon.setVisibility(View.VISIBLE);
            defImg = R.drawable.icon_company;
        } else {
            viewHolder.ivIcon.setVisibility(View.VISIBLE);
            defImg = R.drawable.icon_org;
        }

        // Type 2 shows the title, and type 6 shows the organisation name when orgs is set,
        // otherwise the title. All other types hide the description.
        switch (item.getType()) {
            case 2:
                viewHolder.tvDesc.setText(item.getTitle());
                viewHolder.tvDesc.setVisibility(View.VISIBLE);
                break;
            case 6:
                if (orgs != null) {
                    // A parent id missing from orgs gives null text.
                    viewHolder.tvDesc.setText(orgs.get(item.getParentId()));
                } else {
                    viewHolder.tvDesc.setText(item.getTitle());
                }
                viewHolder.tvDesc.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.tvDesc.setText(item.getTitle());
                viewHolder.tvDesc.setVisibility(View.GONE);
                break;
        }

        TSDKImageLoader.with(viewHolder.ivPhoto)
                .load(item.getImg())
                .placeholder(defImg)
                .error(defImg)
                .asCircle()
                .into(viewHolder.ivPhoto);
        viewHolder.tvName.setText(item.getShowName());
        // The holder keeps the bound item so that its click handlers report the row's current
        // item.
        viewHolder.setDataItem(item);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView tvName, tvDesc;
        TContactItem item;
        ImageView ivPhoto;
        View ivIcon;

        MyHolder(View inflater) {
            super(inflater);
            tvName = inflater.findViewById(R.id.tv_name);
            tvDesc = inflater.findViewById(R.id.tv_desc);
            ivPhoto = inflater.findViewById(R.id.iv_photo);
            ivIcon = inflater.findViewById(R.id.iv_icon);
            inflater.setOnClickListener(this);
            inflater.setOnLongClickListener(this);
        }

        public void setDataItem(TContactItem item) {
            this.item = item;
        }

        @Override
        public boolean onLongClick(View v) {
            if (delListener != null) {
                delListener.onItemClick(item);
            }
            // Returning true consumes the long press even with no delete listener, so no tap is
            // fired after it.
            return true;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(item);
            }
        }
    }
}
