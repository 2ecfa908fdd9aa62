/*
 * Keeps the full conversation list in allDatas and shows in datas only the entries whose display
 * name contains the current search key. setDates replaces allDatas and reruns search with the
 * stored key, and search rebuilds datas and redraws. Each row shows unread count, time, avatar,
 * last message and name, and a tap opens a group or private chat.
 */
package com.lorvelia.im.ui.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.ui.IMRouter;
import com.lorvelia.im.ui.conversation.TSharedConversationAdapter;
import com.lorvelia.supreme.sdk.utils.TSDKTimeUtils;

import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class TSearchGroupAdapter extends RecyclerView.Adapter<TSearchGroupAdapter.SearchGroupHolder> {
    private Context mContext;
    /**
     * datas is what is displayed and, after each search, is a subset of allDatas; both lists are
     * cleared and refilled in place rather than replaced.
     */
    private List<TSharedConversationAdapter.TContactTmp> datas = new ArrayList<>()
            , allDatas = new ArrayList<>();
    /**
     * Last key passed to search; null until the first call, which TextUtils.isEmpty treats as
     * empty.
     */
    private String search;

    public TSearchGroupAdapter(Context context) {
        mContext = context;
    }

    public void setDates(List<TSharedConversationAdapter.TContactTmp> dates){
        allDatas.clear();
        if(dates != null){
            allDatas.addAll(dates);
        }
        search(search);
    }

    public void search(String key){
        search = key;
        datas.clear();
        // An empty or null key shows no rows at all rather than every conversation.
        if(!TextUtils.isEmpty(key)){
            for (TSharedConversationAdapter.TContactTmp data : allDatas){
                // Matching is a case-sensitive substring test; key "ab" matches "Team ab" but not
                // "Team AB". Entries without a name never match.
                if(!TextUtils.isEmpty(data.getShowName()) && data.getShowName().contains(key)){
                    datas.add(data);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public SearchGroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchGroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_search_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchGroupHolder holder, int position) {
        TSharedConversationAdapter.TContactTmp data = datas.get(position);
        if(data != null){
            setMsgNumber(holder, data.getUnread());
            holder.tvGroupMsgTime.setText(TSDKTimeUtils.getFriendlyTimeSpanByNow(data.getTime()));
            holder.ivGroupIcon.setAvatar(data.getImg(), data.getCategoryId());
            holder.tvGroupMsgContent.setText(data.getMsg());
            holder.tvGroupName.setText(data.getShowName());
            // The listener captures this row's data and is set again on every bind, so a recycled
            // row opens its current conversation.
            holder.itemView.setOnClickListener(v -> {
                // Compares the stored type with GROUP's numeric value; every other type opens a
                // private chat.
                if(data.getType() == Conversation.ConversationType.GROUP.getValue()){
                    IMRouter.startGroupChat(mContext ,data.getId(), data.getShowName(), null);
                }else{
                    IMRouter.startPrivateChat(mContext ,data.getId(), data.getShowName(), null);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    private void setMsgNumber(SearchGroupHolder holder, int unReadNumber){
        // Examples: 0 or less hides the badge but keeps its space (INVISIBLE), 7 shows "7" at size
        // 11, and 150 shows "99+" at the smaller size 9.5.
        if (unReadNumber > 0) {
            holder.tvMsgNum.setVisibility(View.VISIBLE);
            if (unReadNumber > 99) {
                holder.tvMsgNum.setText("99+");
                holder.tvMsgNum.setTextSize(9.5f);
            } else {
                holder.tvMsgNum.setText(String.valueOf(unReadNumber));
                holder.tvMsgNum.setTextSize(11);
            }
        } else {
            holder.tvMsgNum.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Looks up the row's views once, so binds don't search the layout again.
     */
    class SearchGroupHolder extends RecyclerView.ViewHolder {
        private AsyncImageView ivGroupIcon;
        private TextView tvMsgNum;
        private TextView tvGroupName;
        private TextView tvGroupMsgTime;
        private TextView tvGroupMsgContent;

        SearchGroupHolder(@NonNull View itemView) {
            super(itemView);
            ivGroupIcon = itemView.findViewById(R.id.iv_group_icon);
            tvMsgNum = itemView.findViewById(R.id.tv_msg_num);
            tvGroupName = itemView.findViewById(R.id.tv_group_name);
            tvGroupMsgTime = itemView.findViewById(R.id.tv_group_msg_time);
            tvGroupMsgContent = itemView.findViewById(R.id.tv_group_msg_content);
        }
    }

}
