/*
 * Shows a searchable list of contacts that can be added, and marks the ones already added. refresh
 * fills or replaces the full list, then search rebuilds the visible subset from it using the last
 * key. localDatas holds the entries already added and chooses each row's icon. Tapping the icon of
 * an added row removes it through the repository. Tapping the icon of any other row goes to the
 * listener, and tapping the row itself opens the detail screen.
 */
package com.lorvelia.contact.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.contact.R;
import com.lorvelia.contact.activity.TContactDetailActivity;
import com.lorvelia.contact.common.OnItemClickListener;
import com.lorvelia.contact.common.TConstact;
import com.lorvelia.contact.entity.TBaseContactInfo;
import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.TSubscriber;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TAddContactAdapter extends RecyclerView.Adapter {

    private OnItemClickListener<TBaseContactInfo> listener;

    /**
     * Rows currently shown: the subset of allDatas that matches the current search key.
     */
    private List<TBaseContactInfo> datas = new ArrayList<>();
    /**
     * Every entry loaded so far, across calls to refresh with clear set to false.
     */
    private List<TBaseContactInfo> allDatas = new ArrayList<>();
    /**
     * Entries already added. contains and removeAll on this list depend on how TBaseContactInfo
     * defines equals.
     */
    private List<TBaseContactInfo> localDatas = new ArrayList<>();

    public List<TBaseContactInfo> getAllDatas() {
        return allDatas;
    }

    public void setOnItemClickListener(OnItemClickListener<TBaseContactInfo> listener) {
        this.listener = listener;
    }

    /**
     * Builds entries from the item id alone and does not notify, so icons change only on the next
     * bind or refresh.
     */
    public void refreshLocal(List<? extends TContactItem> list) {
        localDatas.clear();
        for (TContactItem item : list) {
            localDatas.add(new TBaseContactInfo(item.getItemId()));
        }
    }

    /**
     * Removing before adding keeps one copy of each entry. The caller's list is emptied
     * afterwards.
     */
    public void addLocal(List<TBaseContactInfo> list) {
        localDatas.removeAll(list);
        localDatas.addAll(list);
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * True when every visible row is already added; an empty visible list also gives true.
     */
    public boolean isAllSel() {
        return localDatas.containsAll(datas);
    }

    /**
     * With clear set to false, new data is appended to earlier pages; a null list with clear set
     * to true just empties everything.
     */
    public void refresh(List<TBaseContactInfo> datas, boolean clear) {
        if (clear) {
            allDatas.clear();
        }
        if (datas != null) {
            allDatas.addAll(datas);
        }
        // Reapplies the current key so the filter stays in place while pages load.
        search(search);
    }

    /**
     * Last search key; it stays null until search is first called, and TextUtils.isEmpty treats
     * null as empty, so all rows show.
     */
    private String search;

    public void search(String key) {
        datas.clear();
        search = key;
        if (TextUtils.isEmpty(key)) {
            datas.addAll(allDatas);
        } else {
            for (TBaseContactInfo item : allDatas) {
                // Case-sensitive substring match on the real name: key "Li" matches "Lily" but not
                // "lily".
                if (TSDKStringUtils.getNotNullString(item.getRealName()).contains(key)) {
                    datas.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.cnt_list_cnt_company_item, null);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListHolder listHolder = (ListHolder) holder;
        listHolder.item = datas.get(position);
        listHolder.tvName.setText(listHolder.item.getRealName());
        TSDKImageLoader.with(listHolder.itemView)
                .load(listHolder.item.getPicUrl())
                .placeholder(R.drawable.icon_head_photo_default)
                .asCircle()
                .error(R.drawable.icon_head_photo_default)
                .into(listHolder.ivPhoto);
        // Added rows show the disabled icon; all others show the add icon.
        listHolder.ivIcon.setImageResource(localDatas.contains(listHolder.item) ? R.drawable.icon_disable : R.drawable.icon_add);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TBaseContactInfo item;
        TextView tvName;
        ImageView ivPhoto, ivIcon;

        ListHolder(View inflater) {
            super(inflater);

            tvName = inflater.findViewById(R.id.tv_name);
            ivPhoto = inflater.findViewById(R.id.iv_photo);

            ivIcon = inflater.findViewById(R.id.iv_icon);
            // The icon and the whole row share one handler, which tells them apart by view id.
            ivIcon.setOnClickListener(this);

            inflater.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_icon) {
                if (localDatas.contains(item)) {
                    TContactHelper.getContactRepository()
                            .removeCnt(item.getAccountId(), item.getAccountType())
                            .subscribe(new TSubscriber<String>() {
                                @Override
                                public void onSuccess(String o) {
                                    // The entry leaves the added list only after the server
                                    // confirms the removal, so the icon flips back on success
                                    // only.
                                    localDatas.remove(item);
                                    notifyDataSetChanged();
                                    TSDKToastUtils.show("取消成功！");
                                }

                                @Override
                                public void onFail(String message) {
                                    TSDKToastUtils.show(message);
                                }
                            });
                } else {
                    // The listener is called without a null check, so setOnItemClickListener must
                    // be called before any icon can be tapped.
                    listener.onItemClick(item);
                }
            } else {
                TContactDetailActivity.start(item.getAccountId(), item.getAccountType());
            }
        }
    }
}
