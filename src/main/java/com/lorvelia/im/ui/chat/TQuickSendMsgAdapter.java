/*
 * Lists quick-send messages as text rows and passes a tapped item to the Click listener set by
 * setOnClick. refresh copies the given items into the list the adapter holds, while setData stores
 * the given list itself; both redraw every row.
 */
package com.lorvelia.im.ui.chat;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.QuickSendInfo;

import java.util.ArrayList;
import java.util.List;

public class TQuickSendMsgAdapter extends RecyclerView.Adapter<TQuickSendMsgAdapter.ViewHolder> {

    private List<QuickSendInfo> quickSendMsgList;

    private Click onClick;

    public TQuickSendMsgAdapter() {
        quickSendMsgList = new ArrayList<>();
    }

    /**
     * A null argument simply leaves the list empty.
     */
    public void refresh(List<QuickSendInfo> quickSendMsgList) {
        this.quickSendMsgList.clear();
        if (quickSendMsgList != null) {
            this.quickSendMsgList.addAll(quickSendMsgList);
        }
        notifyDataSetChanged();
    }

    public void setOnClick(Click onClick) {
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_adapter_quick_send_msg, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.tvQuickSendMsg.setText(quickSendMsgList.get(position).getContent());
        // The item passed to the listener is looked up at tap time using the position from this
        // bind. The position argument itself comes from getLayoutPosition.
        holder.itemView.setOnClickListener(v -> {
            onClick.onMsgItemClick(holder.getLayoutPosition(), holder.itemView, quickSendMsgList.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return quickSendMsgList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvQuickSendMsg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvQuickSendMsg = itemView.findViewById(R.id.tv_quick_send_msg);
        }
    }

    public interface Click {
        void onMsgItemClick(int position, View view, QuickSendInfo quickSendInfo);
    }

    /**
     * This replaces the list reference. After that, a later refresh clears and refills the
     * caller's list rather than a list the adapter created.
     */
    public void setData(List<QuickSendInfo> quickSendMsgList){
        this.quickSendMsgList = quickSendMsgList;
        notifyDataSetChanged();
    }
}
