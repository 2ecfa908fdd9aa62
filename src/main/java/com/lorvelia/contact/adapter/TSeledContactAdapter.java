/*
 * Keeps the chosen contacts, shown as avatar thumbnails and capped at maxSize, and mirrors them
 * into the static CNT_SELS list that getCheckList copies out. The three refresh overloads replace
 * the whole selection, add or remove a batch, or toggle one item. After an accepted change, the
 * OnDataChangerListener is told and the list is redrawn. When a batch or toggle would pass the
 * cap, a toast is shown and the earlier selection is kept. Because CNT_SELS and isHintDlg are
 * static, every instance shares them.
 */
package com.lorvelia.contact.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.contact.R;
import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import java.util.ArrayList;
import java.util.List;

/*************************
 * @Package: com.lorvelia.contact.adapter
 * @Description: 选中的联系人列表
 *************************/

public class TSeledContactAdapter extends RecyclerView.Adapter<TSeledContactAdapter.ViewHolder> {
    private List<TContactItem> datas = new ArrayList<>();
    /**
     * This static list is the last accepted selection, and the batch refresh restores datas from
     * it when a change is rejected.
     */
    public static final List<TContactItem> CNT_SELS = new ArrayList<>();
    /**
     * ListHolder.selectOrg shows its confirmation dialog only while this is true and clears it
     * first, so the hint appears once until something sets it back.
     */
    public static boolean isHintDlg = true;
    private OnDataChangerListener listner;
    private int maxSize;

    public void setOnDataChangerListener(OnDataChangerListener listner) {
        this.listner = listner;
    }


    public TSeledContactAdapter(int maxSize) {
        // A cap of zero or less falls back to 10; for example, 0 gives 10 and 500 stays 500.
        this.maxSize = (maxSize <= 0 ? 10 : maxSize);
    }

    public void refresh (List<? extends TContactItem> cnts) {
        datas.clear();
        if (cnts != null) datas.addAll(cnts);
        // The listener gets datas itself here, not a copy.
        if (listner != null) listner.onChange(datas);
        CNT_SELS.clear();
        CNT_SELS.addAll(datas);
        notifyDataSetChanged();
    }

    public void refresh (List<? extends TContactItem> cnts,boolean isSeled) {
        if (cnts==null) return;

        // Members are removed first, so items that are already selected are not listed twice when
        // isSeled re-adds the whole batch. With isSeled false, this loop is the whole change.
        for (TContactItem cnt : cnts) {
            datas.remove(cnt);
        }

        if (isSeled) datas.addAll(cnts);

        // Example: maxSize 10 with 8 selected and a batch of 4 new contacts gives 12, so datas,
        // which was already changed in place, is rebuilt from CNT_SELS. The listener is not told
        // and the list is not redrawn.
        if (datas.size() > maxSize) {
            datas = new ArrayList<>(CNT_SELS);
            TSDKToastUtils.show("选择的联系人数量不能超过"+maxSize);
            return;
        }

        if (listner != null) listner.onChange(datas);
        CNT_SELS.clear();
        CNT_SELS.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Toggles one item: it is removed if present, otherwise added. Example: with maxSize 10 and 10
     * selected, an 11th item only shows the toast.
     */
    public void refresh (TContactItem item) {
        if (item==null) return;
        if (datas.contains(item)) {
            this.datas.remove(item);
            CNT_SELS.remove(item);
        } else {
            if (this.datas.size() >= maxSize ) {
                TSDKToastUtils.show("选择的联系人数量不能超过"+maxSize);
                return;
            }
            this.datas.add(item);
            CNT_SELS.add(item);
        }
        // Unlike the other overloads, the listener gets a copy of CNT_SELS here.
        if (listner != null) listner.onChange(getCheckList());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.cnt_list_cnt_check_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TContactItem item = datas.get(position);
        TSDKImageLoader.with(holder.ivHeader.getContext())
                .load(item.getImg())
                .placeholder(R.drawable.icon_head_photo_default)
                .error(R.drawable.icon_head_photo_default)
                .withCorner(4)
                .into(holder.ivHeader);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Returns a copy, so callers cannot change the shared static list through it.
     */
    public List<TContactItem> getCheckList() {
        return new ArrayList<>(CNT_SELS);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHeader;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHeader = itemView.findViewById(R.id.iv_header);
        }
    }

    public interface OnDataChangerListener {
        public void onChange(List<TContactItem> datas);
    }


}
