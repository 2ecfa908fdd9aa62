/*
 * Binds addresses to rows that show a title, a snippet and a divider. An entry with a null or
 * empty title is drawn as a blank, untappable row with its divider hidden. Taps on the other rows
 * go to the Click callback with the bound position and the row view.
 */
package com.lorvelia.im.ui.all;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.TAddress;

import java.util.List;

public class TAddressAdapterV2 extends RecyclerView.Adapter<TAddressAdapterV2.ViewHolder> {

    private List<TAddress> addressList;
    private Context mContext;
    private Click onClick;

    public void setOnClick(Click onClick) {
        this.onClick = onClick;
    }

    public TAddressAdapterV2(Context context, List<TAddress> addressList) {
        this.addressList = addressList;
        this.mContext = context;
    }

    /**
     * Static holder, so it keeps no reference to the adapter instance.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAddressSnippet;
        TextView tvAddressTitle;
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAddressSnippet =  itemView.findViewById(R.id.tv_address_snippet);
            tvAddressTitle =  itemView.findViewById(R.id.tv_address_title);
            line = itemView.findViewById(R.id.tv_address_line);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.im_adapter_address_v2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TAddress address = addressList.get(position);

        // TextUtils.isEmpty treats null and "" alike, so both give the blank row.
        if (!TextUtils.isEmpty(address.getTitle())) {
            holder.tvAddressTitle.setText(address.getTitle());
            holder.tvAddressSnippet.setText(address.getSnippet());
            holder.itemView.setOnClickListener(v -> onClick.onItemClick(position, holder.itemView));

            holder.line.setVisibility(View.VISIBLE);
        } else {
            // Recycled holders can still carry an earlier row's text and listener, so this branch
            // clears both.
            holder.tvAddressTitle.setText("");
            holder.tvAddressSnippet.setText("");
            holder.itemView.setOnClickListener(null);

            // INVISIBLE keeps the row's height, so blank rows take the same space as filled ones.
            holder.line.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    public interface Click {
        /**
         * 单击事件
         * @param position 地址位置
         * @param view view
         */
        void onItemClick(int position, View view);
    }
}
