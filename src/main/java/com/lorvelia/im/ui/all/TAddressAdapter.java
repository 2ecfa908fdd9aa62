/*
 * Binds a list of addresses to rows that show a title, a snippet, a marker on the selected entry
 * and, optionally, a location icon. A row tap goes to the Click callback with the position it was
 * bound at and the row view. The list reference passed to the constructor is stored as is, so
 * changes the caller makes appear once the adapter is notified.
 */
package com.lorvelia.im.ui.all;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.TAddress;

import java.util.List;

public class TAddressAdapter extends RecyclerView.Adapter<TAddressAdapter.ViewHolder> {

    private List<TAddress> addressList;
    private Context mContext;
    private Click onClick;
    /**
     * When true, every bound row shows the location icon.
     */
    private boolean isLocation;

    public void setOnClick(Click onClick) {
        this.onClick = onClick;
    }

    /**
     * Same as the three-argument constructor with isLocation false.
     */
    public TAddressAdapter(Context context, List<TAddress> addressList) {
        this.addressList = addressList;
        this.mContext = context;
        this.isLocation = false;
    }

    public TAddressAdapter(Context context, List<TAddress> addressList, boolean isLocation) {
        this.addressList = addressList;
        this.mContext = context;
        this.isLocation = isLocation;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAddressSnippet;
        TextView tvAddressTitle;
        ImageView mapRight;
        ImageView iconLocation;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAddressSnippet =  itemView.findViewById(R.id.tv_address_snippet);
            tvAddressTitle =  itemView.findViewById(R.id.tv_address_title);
            mapRight = itemView.findViewById(R.id.map_right);
            iconLocation = itemView.findViewById(R.id.icon_location);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.im_adapter_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only ever turns the icon on; with isLocation false the icon keeps whatever visibility
        // the row layout gives it.
        if (this.isLocation){
            holder.iconLocation.setVisibility(View.VISIBLE);
        }
        TAddress address = addressList.get(position);
        holder.tvAddressTitle.setText(address.getTitle());
        holder.tvAddressSnippet.setText(address.getSnippet());
        // INVISIBLE rather than GONE keeps the marker's space, so row content does not shift
        // between selected and unselected rows.
        if (address.isSelect()) {
            holder.mapRight.setVisibility(View.VISIBLE);
        } else {
            holder.mapRight.setVisibility(View.INVISIBLE);
        }
        // setOnClick must be called before any row can be tapped; the reported position is the one
        // captured at bind time.
        holder.itemView.setOnClickListener(v -> onClick.onItemClick(position, holder.itemView));

    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    /**
     * Row tap callback, shared by every row of this adapter.
     */
    public interface Click {
        /**
         * 单击事件
         * @param position 地址位置
         * @param view view
         */
        void onItemClick(int position, View view);
    }
}
