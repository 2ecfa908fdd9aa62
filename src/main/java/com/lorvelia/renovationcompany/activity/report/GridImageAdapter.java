/*
 * Keeps the chosen report pictures in a list and shows them as grid cells, with one extra cell for
 * picking more while the list is below selectMax. addItem and a tap on a picture change the list
 * and redraw the whole grid. getList turns the list into the array the report request carries.
 */
package com.lorvelia.renovationcompany.activity.report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.lorvelia.renovationcompany.R;
import com.lorvelia.renovationcompany.net.TExternalReportParam;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The report's pictures (each already uploaded: file name = its id, real path = its url), then an
 * "add" cell while fewer than selectMax are chosen. A tap on a picture removes it.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    private final List<LocalMedia> list = new ArrayList<>();
    private final onAddPicClickListener addPicClickListener;
    /**
     * Default cap of 9. setSelectMax doesn't trim pictures already chosen.
     */
    private int selectMax = 9;

    public GridImageAdapter(onAddPicClickListener addPicClickListener) {
        this.addPicClickListener = addPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public int getItemSize() {
        return list.size();
    }

    public void addItem(LocalMedia media) {
        // Beyond the cap the picture is dropped without notice.
        if (list.size() < selectMax) {
            list.add(media);
            notifyDataSetChanged();
        }
    }

    /** The pictures as the report sends them. */
    public TExternalReportParam.EnclosureDTOS[] getList() {
        TExternalReportParam.EnclosureDTOS[] enclosures = new TExternalReportParam.EnclosureDTOS[list.size()];
        for (int i = 0; i < list.size(); i++) {
            enclosures[i] = new TExternalReportParam.EnclosureDTOS(list.get(i).getFileName(), list.get(i).getRealPath());
        }
        return enclosures;
    }

    @Override
    public int getItemCount() {
        // E.g. selectMax 9 with 3 pictures gives 4 cells, the last being the add cell; with 9
        // pictures there are 9 cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_img, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A position equal to the list size is only reached when the extra add cell exists.
        if (position == list.size()) {
            holder.image.setImageResource(R.drawable.report_add_pic);
            holder.image.setOnClickListener(v -> addPicClickListener.onAddPicClick());
        } else {
            TSDKImageLoader.with(holder.itemView.getContext()).load(list.get(position).getRealPath()).into(holder.image);
            holder.image.setOnClickListener(v -> {
                // Uses the holder's current position, not the bound one, since earlier removals
                // may have shifted it. A stale or negative index is ignored.
                int index = holder.getAdapterPosition();
                if (index >= 0 && index < list.size()) {
                    list.remove(index);
                    // A full redraw also brings back the add cell when a removal takes the list
                    // below the cap.
                    notifyDataSetChanged();
                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_report);
        }
    }
}
