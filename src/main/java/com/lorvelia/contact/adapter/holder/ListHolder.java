/*
 * Binds one row of the contact picker and turns taps on it into selection changes. setDataItem
 * chooses the icon, placeholder and description visibility by item type. A plain contact is
 * checked when it is in the selected list; for companies and organizations the check comes from
 * the repository's isAllSel over the selected and ready lists combined. onItemClick toggles plain
 * contacts directly in TSeledContactAdapter. A checkbox tap on any other item goes to selectOrg,
 * which loads its members and adds or removes them as one batch. setDataItem must run before any
 * tap, since both steps read the item field.
 */
package com.lorvelia.contact.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.contact.R;
import com.lorvelia.contact.adapter.TSeledContactAdapter;
import com.lorvelia.contact.common.OnItemClickListener;
import com.lorvelia.contact.entity.TCompanyInfo;
import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.TSubscriber;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.contact.repository.table.TOrganization;
import com.lorvelia.contact.view.TDlgConfirm;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ListHolder extends RecyclerView.ViewHolder {
    protected ImageView ivSelect;
    protected TextView tvName;
    protected TextView tvDesc;
    protected ImageView ivPhoto;
    protected View ivIcon;
    protected View ivCover;

    /**
     * This is the check state from the last bind, and selectOrg reads it to decide between adding
     * and removing members.
     */
    boolean isSelected;

    protected TContactItem item;

    public ListHolder(@NonNull View view) {
        super(view);
        ivSelect = view.findViewById(R.id.chk_select);
        tvName = view.findViewById(R.id.tv_name);
        tvDesc = view.findViewById(R.id.tv_desc);
        ivPhoto = view.findViewById(R.id.iv_photo);
        ivIcon = view.findViewById(R.id.iv_icon);
        ivCover = view.findViewById(R.id.iv_cover);

        // The check image is always shown in this picker, whatever the layout's default is.
        ivSelect.setVisibility(View.VISIBLE);
    }

    public void setDataItem(TContactItem item, List<TContactItem> selectedList, List<TContactItem> readyList) {

        // This is a combined copy, so ready contacts count toward a group's check state without
        // changing either list the caller passed in.
        List<TContactItem> readyAndSelectedList = new ArrayList<>(selectedList);
        readyAndSelectedList.addAll(readyList);
        int res;

        if (item instanceof TContact) {
            ivIcon.setVisibility(View.GONE);
            tvDesc.setVisibility(item.getCategoryId() == 2 ? View.VISIBLE : View.GONE);

            res = R.drawable.icon_head_photo_default;

        } else if (item instanceof TCompanyInfo) {
            ivIcon.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.VISIBLE);
            res = R.drawable.icon_company;
        } else {
            // Any item that is neither a TContact nor a TCompanyInfo, organizations included, gets
            // the organization icon.
            ivIcon.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.GONE);
            res = R.drawable.icon_org;
        }

            // The type icon is both the placeholder and the error image, so a row with no avatar
            // or a failed load still shows its type.
            TSDKImageLoader.with(itemView)
                    .load(item.getImg())
                    .placeholder(res)
                    .asCircle()
                    .error(res)
                    .into(ivPhoto);

        this.item = item;
        // For an item of none of the three checked types, isSelected is not reassigned and keeps
        // what the previous bind of this recycled holder left.
        if (item instanceof TContact) {
            isSelected = selectedList.contains(item);
        } else if (item instanceof TCompanyInfo) {
            isSelected = TContactHelper.getContactRepository().isAllSel(readyAndSelectedList, item.getItemId());
        } else if (item instanceof TOrganization){
            isSelected = TContactHelper.getContactRepository()
                    .isAllSel(readyAndSelectedList, item.getItemId(), item.getCategoryId());
        }
        //设置姓名
        tvName.setText(item.getShowName());
        //设置描述
        tvDesc.setText(item.getTitle());

        ivSelect.setImageResource(isSelected ? R.drawable.icon_check_sel : R.drawable.icon_check_unsel);

        // The cover marks items that were in the ready list passed to the adapter.
        ivCover.setVisibility(readyList.contains(item) ? View.VISIBLE : View.GONE);

    }

    /**
     * A plain contact toggles on any tap, on the row or the checkbox. For other items, only the
     * checkbox selects the whole group, and any other tap goes to the listener.
     */
    public void onItemClick(int viewId, TSeledContactAdapter adapter, OnItemClickListener<TContactItem> listener) {
        if (this.item instanceof TContact) {
            //普通联系人操作
            if (adapter != null) {
                adapter.refresh(item);
            }
        } else if (viewId == R.id.chk_select) {
            //选择全部组织
           selectOrg(adapter);
        } else if (listener != null) {
            listener.onItemClick(this.item);

        }
    }

    /**
     * Organizations with category id 6 get the group wording, other organizations get the
     * organization wording, and anything else gets the company wording.
     */
    String getAddHintTxt(TContactItem city) {
        if (city instanceof TOrganization) {
            return city.getCategoryId()!=6 ? "选择组织将添加组织下所有成员" : "选择分组将添加分组下所有成员";
        } else {
            return "选择公司将添加公司下所有成员";
        }
    }

    /**
     * The first call clears isHintDlg and shows the dialog, and confirming calls this method
     * again, which now takes the loading branch. The flag is cleared before the dialog is shown,
     * so later taps skip the dialog whether or not this one was confirmed.
     */
    void selectOrg(TSeledContactAdapter adapter) {
        if (TSeledContactAdapter.isHintDlg) {
            TSeledContactAdapter.isHintDlg = false;
            TDlgConfirm  dialog = new TDlgConfirm(itemView.getContext());
            dialog.setText("选择提醒", getAddHintTxt(item));
            dialog.setOnConfirmListener((view -> {
                dialog.dismiss();
                selectOrg(adapter);
            }));
            dialog.show();
        } else {
            // Passes the item id, then 3 for a company or 2 for anything else, then the category
            // id.
            TContactHelper.getContactRepository()
                    .getCntByUid(this.item.getItemId(),
                            this.item instanceof TCompanyInfo ? 3 : 2,
                            this.item.getCategoryId())
                    .subscribe(new TSubscriber<List<TContactItem>>() {
                        @Override
                        public void onSuccess(List<TContactItem> cnts) {
                            // A checked group removes its members and an unchecked group adds
                            // them; the adapter may still reject an addition that passes its cap.
                            if (adapter != null && cnts != null) {
                                adapter.refresh(cnts, !isSelected);
                            }
                        }
                    });
        }
    }
}
