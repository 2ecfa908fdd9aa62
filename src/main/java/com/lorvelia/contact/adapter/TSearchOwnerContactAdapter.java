/*
 * Shows owner accounts found by a search: photo, name, ID, and the project id and city when a
 * project is set. localDatas holds the account ids already added and chooses the control icon.
 * Tapping that icon on an added row removes it through the repository, and on other rows goes to
 * the listener. Click handlers are set inside onBindViewHolder, so they capture the item and
 * position of each bind.
 */
package com.lorvelia.contact.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.contact.R;
import com.lorvelia.contact.activity.TContactDetailActivity;
import com.lorvelia.contact.common.OnItemClickListener;
import com.lorvelia.contact.common.TConstact;
import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.contact.entity.TSearchOwnerContactInfo;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.TSubscriber;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TSearchOwnerContactAdapter extends RecyclerView.Adapter<TSearchOwnerContactAdapter.ViewHolder> {

    private OnItemClickListener<TSearchOwnerContactInfo> listener;
    private List<TSearchOwnerContactInfo> datas = new ArrayList<>();
    /**
     * Ids of accounts already added, compared by value with getAccountId.
     */
    private List<Integer> localDatas = new ArrayList<>();

    public void setListener(OnItemClickListener<TSearchOwnerContactInfo> listener) {
        this.listener = listener;
    }

    public void refresh(List<TSearchOwnerContactInfo> data) {
        datas.clear();
        if (TSDKCollectionUtils.isNotEmpty(data))
            datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Stores each contact's item id, which bind later compares with the search result's account
     * id.
     */
    public void refreshLocal(List<TContact> data) {
        localDatas.clear();
        for (TContactItem item : data) {
            localDatas.add(item.getItemId());
        }
        notifyDataSetChanged();
    }

    /**
     * The Integer parameter makes remove delete by value, not by index; removing first keeps a
     * single copy.
     */
    public void addLocal(Integer o) {
        localDatas.remove(o);
        localDatas.add(o);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.cnt_list_search_owner_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TSearchOwnerContactInfo item = datas.get(position);
        TSDKImageLoader.with(holder.iv)
                .asCircle()
                .load(item.getPicUrl())
                .into(holder.iv);
        holder.tvName.setText(item.getRealName());
        holder.tvUid.setText(String.format("ID:%s", item.getUid()));
        // A project id of 0 or less hides all three project views, so a recycled row shows none of
        // them.
        if (item.getProjectId() > 0) {
            holder.tvProjectId.setVisibility(View.VISIBLE);
            holder.tvCity.setVisibility(View.VISIBLE);
            holder.vLine.setVisibility(View.VISIBLE);
            holder.tvProjectId.setText(String.format("项目ID：%s", item.getProjectId()));
            holder.tvCity.setText(String.format("项目城市：%s", TSDKStringUtils.getNotNullString(item.getCityName())));
        } else {
            holder.tvProjectId.setVisibility(View.GONE);
            holder.tvCity.setVisibility(View.GONE);
            holder.vLine.setVisibility(View.GONE);
        }

        holder.ivCtrl.setImageResource(localDatas.contains(item.getAccountId()) ? R.drawable.icon_disable : R.drawable.icon_add);
        // Handlers are replaced on every bind so they capture the item now shown in this row.
        holder.itemView.setOnClickListener((v) -> {
            // The account type is always TConstact.TAppInfo.TO8TO, not a per-item value.
            TContactDetailActivity.start(item.getAccountId(), TConstact.TAppInfo.TO8TO.accountType());
        });
        holder.ivCtrl.setOnClickListener(v -> {
            if (localDatas.contains(item.getAccountId())) {
                TContactHelper.getContactRepository()
                        .removeCnt(item.getAccountId(), TConstact.TAppInfo.TO8TO.accountType())
                        .subscribe(new TSubscriber<String>() {
                            @Override
                            public void onSuccess(String o) {
                                // The cast picks List.remove(Object) and removes the id by value;
                                // an int would pick remove(int) and remove by index, so id 7 would
                                // drop the element at index 7.
                                localDatas.remove((Integer) item.getAccountId());
                                // Rebinds only the position captured at bind time, not the whole
                                // list.
                                notifyItemChanged(position);
                                TSDKToastUtils.show("取消成功！");
                            }

                            @Override
                            public void onFail(String message) {
                                TSDKToastUtils.show(message);
                            }
                        });
            } else {
                // The listener is optional; with none set, tapping an icon that is not added does
                // nothing.
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tvName, tvUid, tvProjectId, tvCity;
        private ImageView ivCtrl;
        private View vLine;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_photo);
            tvName = itemView.findViewById(R.id.tv_name);
            tvUid = itemView.findViewById(R.id.tv_uid);
            tvProjectId = itemView.findViewById(R.id.tv_projectid);
            tvCity = itemView.findViewById(R.id.tv_city);

            ivCtrl = itemView.findViewById(R.id.iv_ctrl);
            vLine = itemView.findViewById(R.id.v_line);
        }
    }
}
