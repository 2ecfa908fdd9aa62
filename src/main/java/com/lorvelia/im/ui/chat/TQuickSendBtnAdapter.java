/*
 * Shows quick-send buttons in a RecyclerView, each labelled with its content, and remembers at
 * most one tapped button as the selection. refresh replaces the items and clears the selection.
 * onBindViewHolder draws the selected item with the green background and text colour, and every
 * other item with the default style. A tap first calls the Click listener set by setOnClick, then
 * updates the selection and redraws all rows so the old highlight goes away.
 */
package com.lorvelia.im.ui.chat;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.QuickSendInfo;

import java.util.ArrayList;
import java.util.List;

public class TQuickSendBtnAdapter extends RecyclerView.Adapter<TQuickSendBtnAdapter.ViewHolder> {

    /**
     * The adapter owns this list; refresh copies elements into it, so the caller's list object is
     * never stored here.
     */
    private List<QuickSendInfo> quickSendBtnList;

    /**
     * Compared by reference in onBindViewHolder, so only this exact object is highlighted, not an
     * equal one; null means no button is selected.
     */
    private QuickSendInfo selector;

    private Click onClick;

    public TQuickSendBtnAdapter() {
        quickSendBtnList = new ArrayList<>();
    }

    /**
     * A null argument leaves the list empty, and the selection is dropped so a fresh list starts
     * with no highlighted button.
     */
    public void refresh(List<QuickSendInfo> quickSendBtnList) {
        this.quickSendBtnList.clear();
        this.selector = null;
        if (quickSendBtnList != null) {
            this.quickSendBtnList.addAll(quickSendBtnList);
        }
        notifyDataSetChanged();
    }


    public void setOnClick(Click onClick) {
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_adapter_quick_send_btn, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        QuickSendInfo quickSendInfo = quickSendBtnList.get(position);
        holder.tvQuickSendBtn.setText(quickSendInfo.getContent());
        if (quickSendInfo == selector) {
            holder.tvQuickSendBtn.setBackgroundResource(R.drawable.im_green_btn);
            holder.tvQuickSendBtn.setTextColor(Color.parseColor("#24C77E"));
        } else {
            holder.tvQuickSendBtn.setBackgroundResource(R.drawable.im_quick_send_btn);
            holder.tvQuickSendBtn.setTextColor(Color.parseColor("#666666"));
        }
        // The listener runs before the selection changes, so during the callback selector still
        // holds the previous choice.
        holder.itemView.setOnClickListener(v -> {
            onClick.onItemClick(holder.getLayoutPosition(), holder.itemView, quickSendInfo);
            selector = quickSendInfo;
            // Send types 3, 4 and 5 clear the selection after the listener runs, so those buttons
            // never stay highlighted; any other tapped button becomes the selected one.
            if (quickSendInfo.getSendType() == 3
                    || quickSendInfo.getSendType() == 4
                    || quickSendInfo.getSendType() == 5) {
                selector = null;
            }
            // A full redraw is needed because both the previously selected row and the newly
            // tapped row must be restyled.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return quickSendBtnList.size();
    }

    public interface Click {
        void onItemClick(int position, View view, QuickSendInfo quickSendInfo);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuickSendBtn;
        ImageView ivQuickTip;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvQuickSendBtn = itemView.findViewById(R.id.tv_quick_send_btn);
            ivQuickTip = itemView.findViewById(R.id.iv_quick_tip);
        }
    }
}
