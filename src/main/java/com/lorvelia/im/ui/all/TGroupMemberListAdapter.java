/*
 * Shows a group's members in a list that switches between a browse mode and a delete mode, where
 * checkboxes let the user pick members to remove. The four-argument refresh must run first: it
 * fills allList with every member and delList with those the viewing member may remove, and it
 * sets the group type, project id and whether last-message times appear. search, setDel and the
 * single-member refresh then draw from those two lists. Row clicks either toggle checkList and
 * report it through OnMemberCheckListener, or open a member's detail.
 */
package com.lorvelia.im.ui.all;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.ui.contact.TGroupContactDetailActivity;
import com.lorvelia.im.utils.TGroupHelper;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class TGroupMemberListAdapter extends BaseQuickAdapter<TGroupMember, BaseViewHolder> {
    private List<TGroupMember> allList;  //完整的群成员列表
    private List<TGroupMember> delList;  //有权限删除的群成员列表
    /**
     * Filled only by row clicks in delete mode and emptied by setDel, so a selection never carries
     * across a mode switch.
     */
    private List<TGroupMember> checkList;  //已选择的群成员列表

    /**
     * When true, rows show checkboxes, clicks toggle selection and delList is the list shown and
     * searched.
     */
    private boolean isDel;

    private String projId;
    private int gType;
    /**
     * Set by the four-argument refresh from the viewing member's role and read in convert for
     * every row.
     */
    private boolean isShowMsgTime;

    private OnMemberCheckListener onMemberCheckListener;

    private com.lorvelia.contact.common.OnItemClickListener<TGroupMember> listener;

    public void setListener(com.lorvelia.contact.common.OnItemClickListener<TGroupMember> listener) {
        this.listener = listener;
    }

    public TGroupMemberListAdapter(boolean isDel) {
        super(R.layout.im_item_group_all_member_layout);
        this.isDel = isDel;

        checkList = new ArrayList<>();
        allList = new ArrayList<>();
        delList = new ArrayList<>();
    }

    public void refresh(int gType, String projId, TGroupMember fromMember, List<TGroupMember> memberList) {
        // Picked before the clears, but it is the same list object, so it ends up holding the
        // refilled contents.
        List<TGroupMember> list = isDel ? delList : allList;
        allList.clear();
        delList.clear();
        allList.addAll(memberList);

        this.gType = gType;
        this.projId = projId;

        //角色为1或2时显示最近一次发言时间
        isShowMsgTime = fromMember.getGroupRole() == 1 || fromMember.getGroupRole() == 2;

        // Example: if the viewer has role 2 and members have roles 1, 2 and 3, only the role 3
        // members go into delList. A viewer with role 1 gets every member whose role is not 1, and
        // any other viewer role leaves delList empty.
        for (TGroupMember member : allList) {
            //群类型为2时跳过isOwnerMember判定的成员
            if (gType == 2) {
                if (TGroupHelper.isOwnerMember(member)) {
                    continue;
                }
            }

            if (fromMember.getGroupRole() == 1 && member.getGroupRole() != 1) {
                delList.add(member);
            } else if (fromMember.getGroupRole() == 2) {
                if (member.getGroupRole() != 1 && member.getGroupRole() != 2)
                    delList.add(member);
            }
        }

        // Only the list for the current mode is sorted and shown; the other keeps the input order
        // until setDel shows it.
        Collections.sort(list, new TRoleComparable());

        replaceData(list);
    }

    /**
     * Moves an updated member to the end of each list that already holds it, relying on
     * TGroupMember equality. Since Collections.sort is stable, the member lands last among rows
     * that compare equal.
     */
    public void refresh(TGroupMember member) {
        if (member != null) {
            if(delList.remove(member)){
                delList.add(member);  //更新要放到最后
            }

            allList.remove(member);
            allList.add(member);  //更新要放到最后

            // getData is the adapter's displayed list, so it is edited in place and only re-added
            // if the member was already showing.
            if (getData().remove(member)) {
                getData().add(member);
            }
            Collections.sort(getData(), new TRoleComparable());
            notifyDataSetChanged();
        }
    }

    public void search(CharSequence key) {
        // An empty key shows the list of the current mode (delList or allList), and search covers
        // that list.
        List<TGroupMember> source = isDel ? delList : allList;
        if (TextUtils.isEmpty(key)) {
            replaceData(source);
        } else {
            List<TGroupMember> list = new ArrayList<>();
            // LITERAL makes characters in the key match as plain text, so "a.b" matches only that
            // exact text, in any case.
            Pattern pattern = Pattern.compile(key.toString(), Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
            for (TGroupMember member : source) {
                if (pattern.matcher(member.getAccountName()).find())
                    list.add(member);
            }
            replaceData(list);
        }
    }

    public boolean isDel() {
        return isDel;
    }

    /**
     * A copy, so listeners and callers cannot change the adapter's selection.
     */
    public ArrayList<TGroupMember> getCheckList() {
        return new ArrayList<>(checkList);
    }

    //移出被删除的成员
    public void removeCheckList(){
        // Removes the selected members from both source lists only; the displayed rows and
        // checkList stay as they are until a later refresh, search or setDel.
        for (TGroupMember member : checkList) {
            allList.remove(member);
            delList.remove(member);
        }
    }

    /**
     * Switching mode always drops the selection. The listener hears of the now empty selection
     * only when leaving delete mode.
     */
    public void setDel(boolean isDel) {
        this.isDel = isDel;
        checkList.clear();
        if (!isDel && onMemberCheckListener != null) {
            onMemberCheckListener.onCheckChange(getCheckList());
        }

        replaceData(isDel ? delList : allList);
    }

    /**
     * Binds one row. Checkbox state is read from checkList on each bind, because recycled views
     * would otherwise keep another member's checked state.
     */
    @Override
    protected void convert(BaseViewHolder holder, TGroupMember data) {
        CheckBox checkBox = holder.getView(R.id.member_select);
        AsyncImageView imgView1 = holder.getView(R.id.member_avatar);
        AsyncImageView imgView2 = holder.getView(R.id.iv_flag);
        String roleName = TGroupHelper.getRoleName(data);

        checkBox.setVisibility(isDel ? View.VISIBLE : View.GONE);
        checkBox.setChecked(checkList.contains(data));

        imgView1.setAvatar(data.getAccountUrl(), R.drawable.rc_default_portrait);
        imgView2.setAvatar(data.getLabelCodeUrl(), 0);
        imgView2.setVisibility(!TSDKStringUtils.isEmpty(data.getLabelCodeName()) ? View.VISIBLE : View.GONE);

        holder.setText(R.id.member_name, data.getNickNameAccount());
        holder.setText(R.id.member_role, roleName);
        holder.setText(R.id.member_type, String.format("(%s)", TConstact.TAppInfo.getAccoutType(data.getAccountType()).nikename1()));
        holder.setText(R.id.member_msg_time, getTimeDuration(data.getMsgTimeStamp()));

        // With this adapter library's setGone, true keeps the view visible, so the role shows only
        // outside delete mode and when a role name exists.
        holder.setGone(R.id.member_role, !isDel && !TextUtils.isEmpty(roleName));
        holder.setGone(R.id.member_type, !isDel);
        holder.setGone(R.id.member_msg_time, isShowMsgTime);

        // In delete mode a click toggles the member in checkList and redraws every row so the
        // checkboxes match. Otherwise the custom listener wins, and the detail screen opens only
        // when none is set.
        holder.itemView.setOnClickListener(v -> {
            if (isDel) {
                if (checkList.contains(data)) {
                    checkList.remove(data);
                } else {
                    checkList.add(data);
                }
                if (onMemberCheckListener != null)
                    onMemberCheckListener.onCheckChange(getCheckList());
                notifyDataSetChanged();
            } else {
                if (listener != null) {
                    listener.onItemClick(data);
                } else {
                    TGroupContactDetailActivity.start(holder.itemView.getContext(), data.getRongId(), projId, data.getGroupId(), gType);
                }
            }
        });
    }

    public void setMemberCheckListener(OnMemberCheckListener onMemberCheckListener) {
        this.onMemberCheckListener = onMemberCheckListener;
    }

    /**
     * Turns a last-message timestamp in milliseconds into a label. Null, zero or negative gives an
     * empty string. Example: 3 days ago is under 365 days, so 259200000 / 86400000 gives 3 days.
     * 400 days ago gives 400 / 365 = 1 year by integer division.
     */
    private String getTimeDuration(Long time) {
        long now = System.currentTimeMillis();
        if (time == null || time <= 0) {
            return "";
        } else if (now - time < TimeUnit.HOURS.toMillis(1)) {
            return "刚刚发言过";
        } else if (now - time < TimeUnit.HOURS.toMillis(24)) {
            return "最近发言1小时前";
        } else if (now - time < TimeUnit.DAYS.toMillis(365)) {
            return String.format("最近发言%s天前", (now - time) / TimeUnit.DAYS.toMillis(1));
        } else {
            return String.format("最近发言%s年前", (now - time) / TimeUnit.DAYS.toMillis(365));
        }
    }

    /**
     * Receives a fresh copy of the selection after each toggle and after leaving delete mode.
     */
    interface OnMemberCheckListener {
        void onCheckChange(List<TGroupMember> checkedList);
    }


}
