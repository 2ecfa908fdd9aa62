/*
 * Lays out smart tag buttons sized for three per row and passes a tapped tag to a click listener,
 * together with the question and keyword from the latest refresh. refresh replaces the whole list
 * and notifies a full data change. The nested decoration adds a top gap to every row after the
 * first, using the same span of three.
 */
package com.lorvelia.im.ui.chat;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.TSmartTags;
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;
import com.lorvelia.supreme.sdk.utils.TSDKScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TQuickResponseAdapter extends RecyclerView.Adapter<TQuickResponseAdapter.ViewHolder> {

    private OnSmartCardClickListener  mOnSmartCardClickListener;
    private String questionContent = "";
    private String keyword = "";
    private List<TSmartTags.SmartTag> quickResponseBtnList = new ArrayList<>();
    private static final int SPAN = 3;

    public TQuickResponseAdapter(OnSmartCardClickListener mOnSmartCardClickListener) {
        this.mOnSmartCardClickListener = mOnSmartCardClickListener;
    }

    /**
     * A null content list just empties the adapter; the question and keyword are stored even then.
     */
    public void refresh(List<TSmartTags.SmartTag> content, String questionContent, String keyword) {
        quickResponseBtnList.clear();
        this.questionContent = questionContent;
        this.keyword = keyword;
        if (content != null) {
            quickResponseBtnList.addAll(content);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TQuickResponseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_adapter_quick_response_btn, parent, false);
        int screenWidth = TSDKScreenUtils.getScreenWidth();
        // The width leaves four 16dp gaps around three columns; e.g. a 1080 px screen at density 3
        // gives (1080 - 48 * 4) / 3 = 296 px.
        int width = (screenWidth - TSDKDensityUtils.dip2px(16) * (SPAN + 1)) / SPAN;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TSmartTags.SmartTag t = quickResponseBtnList.get(position);
        holder.tvContent.setText(t.tagContent);
        // The listener reads questionContent and keyword from the fields at click time, so a later
        // refresh changes what an already bound button reports.
        holder.itemView.setOnClickListener(v -> {
            if (mOnSmartCardClickListener != null) {
                mOnSmartCardClickListener.onClick(v, t,questionContent,keyword);
            }
        });
    }

    @Override
    public int getItemCount() {
        return quickResponseBtnList.size();
    }

    public void setOnSmartCardClickListener(OnSmartCardClickListener mOnSmartCardClickListener) {
        this.mOnSmartCardClickListener = mOnSmartCardClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_quick_response_btn);
        }
    }

    public static class QuickResponseItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            // Position / SPAN is the row: row 0 gets no top offset and later rows get 12dp; e.g.
            // position 2 gets 0 and position 3 gets 12dp.
            outRect.top = TSDKDensityUtils.dip2px(childAdapterPosition / SPAN > 0 ? 12 : 0);
        }
    }

    /**
     * Receives the tapped view and tag along with the question and keyword stored by the latest
     * refresh.
     */
    interface OnSmartCardClickListener {
        void onClick(View v, TSmartTags.SmartTag mSmartTag, String questionContent, String keyword);
    }
}
