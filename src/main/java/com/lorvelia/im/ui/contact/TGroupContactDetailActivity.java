/*
 * Shows one group member's profile and the management controls the current user may use. init
 * reads the group id, Rong uid and group type that start put into the intent, binds the views,
 * registers for EventBus member updates, and fetches the member. refresh fills the views from that
 * member and starts the ban query and, in OA clients, a project info query. Member update events
 * and OK results from the forbid-speak page feed back into the same views; EventBus registration
 * is undone in onDestroy. onChange toggles admin rights on the server, and onClick routes taps to
 * chat, steward group, label or forbid-speak pages using the stored member and project info.
 */
package com.lorvelia.im.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mirovo.tmui.widget.textview.TMUISuperTextView;
import com.lorvelia.contact.common.TConstact;
import com.lorvelia.contact.entity.TUserProjectInfo;
import com.lorvelia.contact.net.TReqParams;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.repository.entity.TForbidSpeakInfo;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.repository.entity.dto.TAccountDTO;
import com.lorvelia.im.repository.impl.TCacheDataSource;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.ui.IMRouter;
import com.lorvelia.im.ui.forbid.TForbidSpeakActivity;
import com.lorvelia.im.utils.TBroadcastHelper;
import com.lorvelia.im.utils.TGroupHelper;
import com.lorvelia.im.utils.TRoleHelper;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import io.rong.eventbus.EventBus;
import io.rong.imkit.widget.AsyncImageView;

public class TGroupContactDetailActivity extends AppCompatActivity {

    private AsyncImageView mImContactAvatar;
    private TextView tvAccountType, tvName, tvRole, tvGroupNickname, tvCommunity, tvCompanyId, tvAddress, tvProject, tvSpeed, tvTime;
    private TMUISuperTextView tvManage;
    private Button btnSend;
    /**
     * Set only by refresh. onChange and onClick read it, so they depend on a member having been
     * loaded first.
     */
    private TGroupMember member;
    /**
     * Assigned only when the project info request succeeds; btn_send, which reads it, is made
     * visible in that same callback.
     */
    private TUserProjectInfo info;
    /**
     * Read from the intent with a default of 0; used by visibleCompanyId and
     * TGroupHelper.isShowProject.
     */
    private int groupType;
    /**
     * Passed unchanged as the last argument when opening the forbid-speak page.
     */
    private final int type = 1;
    private TextView tvFlag;
    private AsyncImageView ivFlag;
    private View vFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_group_contact);
        init();
    }

    /**
     * The group id extra uses the literal "flag_group_id" in both start and init rather than a
     * constant, so the two strings must stay identical.
     */
    public static final String FLAG_RONG_ID = "flag_rong_id";
    public static final String FLAG_GROUP_TYPE = "flag_group_type";
    public static final String FLAG_PROJECT_ID = "flag_project_id";

    public static void start(Context context, String rongUid, String projectId, String groupId, int groupType) {
        context.startActivity(new Intent(context, TGroupContactDetailActivity.class).putExtra("flag_group_id", groupId).putExtra(FLAG_RONG_ID, rongUid).putExtra(FLAG_GROUP_TYPE, groupType).putExtra(FLAG_PROJECT_ID, projectId));
    }

    /**
     * Delivered by the EventBus registered in init; refresh runs again on the updated member so
     * this page matches changes made elsewhere.
     */
    public void onEventMainThread(TBroadcastHelper.GroupMemberUpdateEvent event) {
        refresh(event.member);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result that carries data is read as a new forbid-speak time from the "time"
        // extra; the request code is not checked.
        if (resultCode == RESULT_OK && data != null) {
            setForbidSpeakTime(data.getStringExtra("time"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in init so a destroyed activity stops receiving member update
        // events.
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        String rongUid = getIntent().getStringExtra(FLAG_RONG_ID);
        String groupId = getIntent().getStringExtra("flag_group_id");
        groupType = getIntent().getIntExtra(FLAG_GROUP_TYPE, 0);
        mImContactAvatar = findViewById(R.id.tv_contact_avatar);
        tvAccountType = findViewById(R.id.tv_account_type);
        tvName = findViewById(R.id.tv_contact_name);
        tvRole = findViewById(R.id.tv_role);
        tvGroupNickname = findViewById(R.id.tv_group_nickname);
        tvCommunity = findViewById(R.id.tv_community);
        tvCompanyId = findViewById(R.id.tv_company_id);
        tvAddress = findViewById(R.id.tv_project_addr);
        tvProject = findViewById(R.id.tv_project_id);
        tvSpeed = findViewById(R.id.tv_project_speed);
        tvTime = findViewById(R.id.tv_unsetting);
        btnSend = findViewById(R.id.btn_send);
        tvManage = findViewById(R.id.group_setting_manage);
        tvFlag = findViewById(R.id.tv_flag);
        ivFlag = findViewById(R.id.iv_flag);
        vFlag = findViewById(R.id.rl_flag);
        // Registration happens before the member request, so an update event that arrives while
        // the request runs still reaches refresh.
        EventBus.getDefault().register(this);
        TGroupRepository.getInstance().getGroupMember(groupId, rongUid).subscribe(new TSubscriber<TGroupMember>() {
            @Override
            public void onSuccess(TGroupMember groupMember) {
                refresh(groupMember);
            }

            // On failure nothing is shown beyond the layout's defaults.
            @Override
            public void onFail(String error) {

            }
        });
    }


    /**
     * Can run several times, once for the initial load and once per update event, and a null
     * member is ignored. Rows made visible here with a plain VISIBLE, such as the group nickname
     * row and the private chat entry, are not hidden again by a later call.
     */
    public void refresh(TGroupMember groupMember) {
        if (groupMember == null) {
            return;
        }
        this.member = groupMember;
        // Role 1 shows the owner label ("群主") and 2 shows the admin label ("管理员") with the admin
        // switch on. Any other role hides the role text and turns the switch off, and role 1
        // leaves the switch as it was.
        switch (groupMember.getGroupRole()) {
            case 1:
                tvRole.setText("群主");
                break;
            case 2:
                tvRole.setText("管理员");
                tvManage.setSwitchIsChecked(true);
                break;
            default:
                tvRole.setVisibility(View.GONE);
                tvManage.setSwitchIsChecked(false);
                break;
        }
        // Looked up by account id narrowed to int; it may be null, and both of its uses below
        // check that first.
        TContact contact = TContactHelper.getContactRepository().getCntByUidSync((int) groupMember.getAccountId());
        mImContactAvatar.setAvatar(groupMember.getAccountUrl(), R.drawable.rc_ic_def_coversation_portrait);
        tvName.setText(groupMember.getAccountName());
        tvAccountType.setText(TConstact.TAppInfo.getAccoutType(groupMember.getAccountType()).nikename());
        // The account type text comes from the nikename of the matching app info, and the view
        // hides itself when that text is empty.
        tvAccountType.setVisibility(TextUtils.isEmpty(tvAccountType.getText()) ? View.GONE : View.VISIBLE);
        // The label row is shown only when the member has a label name; the icon loads from the
        // label URL with no placeholder (0).
        vFlag.setVisibility(TSDKStringUtils.isEmpty(groupMember.getLabelCodeName()) ? View.GONE : View.VISIBLE);
        tvFlag.setText(groupMember.getLabelCodeName());
        ivFlag.setAvatar(groupMember.getLabelCodeUrl(), 0);
        if (!TSDKStringUtils.isEmpty(groupMember.getNickName())) {
            tvGroupNickname.setText(groupMember.getNickName());
            findViewById(R.id.ll_group_nickname).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.group_setlabel).setVisibility(TRoleHelper.hasShowPermission(groupMember.getGroupId(), TRoleHelper.IMLimit.TLimitShowGroupSetlabel) ? View.VISIBLE : View.GONE);
        // The forbid-speak row is offered only for other members and only with the set-silent
        // permission; for the current user it keeps its layout visibility.
        if (groupMember.getAccountId() != TReqParams.getUid()) {
            findViewById(R.id.ll_unsetting).setVisibility(TRoleHelper.hasShowPermission(groupMember.getGroupId(), TRoleHelper.IMLimit.TLimitSetSilent) ? View.VISIBLE : View.GONE);
        }
        // The ban query result goes through setForbidSpeakTime, which also stores the raw time as
        // the tag that onClick passes to the forbid-speak page.
        TGroupRepository.getInstance().getGroupBan(groupMember.getGroupId(), groupMember.getRongId()).subscribe(new TSubscriber<TForbidSpeakInfo>() {
            @Override
            public void onSuccess(TForbidSpeakInfo tForbidSpeakInfo) {
                setForbidSpeakTime(tForbidSpeakInfo.time);
            }

            @Override
            public void onFail(String error) {

            }
        });
        // The admin switch is managed only for members who are not of the TO8TO account type and
        // are not the current user, and it is visible only with the set-group-manager permission.
        if (!TConstact.TAppInfo.TO8TO.accountType().equals(groupMember.getAccountType()) && groupMember.getAccountId() != TReqParams.getUid()) {
            tvManage.setVisibility(TRoleHelper.hasShowPermission(groupMember.getGroupId(), TRoleHelper.IMLimit.TLimitSetGroupManager) ? View.VISIBLE : View.GONE);
            tvManage.setSwitchCheckedChangeListener(this::onChange);
        }

        // The private chat entry has three exclusive cases. A TO8TO member needs the
        // private-chat-owner permission. In the business client the contact's company id must
        // equal the cached ACCOUNT_CID. Otherwise it is shown for anyone whose Rong id differs
        // from the cached one.
        if (TConstact.TAppInfo.TO8TO.equalsAccount(groupMember.getAccountType())) {
            if (TRoleHelper.hasShowPermission(groupMember.getGroupId(), TRoleHelper.IMLimit.TLimitPrivateChatOwner)) {
                findViewById(R.id.im_contact_send).setVisibility(View.VISIBLE);
            }
        } else if (TGroupHelper.isBusinessClient()) {
            if (contact != null && TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_CID).equals(String.valueOf(contact.getCompanyId()))) {
                findViewById(R.id.im_contact_send).setVisibility(View.VISIBLE);
            }
        } else if (!TextUtils.equals(TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.RONG_UID), groupMember.getRongId())) {
            findViewById(R.id.im_contact_send).setVisibility(View.VISIBLE);
        }
        // OA client only: the company id row, and project info for TO8TO members when the group
        // type allows projects.
        if (TGroupHelper.isOAClient()) {
            visibleCompanyId(groupMember.getAccountType(), contact);
            if (TConstact.TAppInfo.TO8TO.accountType().equals(groupMember.getAccountType()) && TGroupHelper.isShowProject(groupType)) {
                TContactHelper.getContactRepository().getProjectInfo((int) groupMember.getAccountId()).subscribe(new TSubscriber<TUserProjectInfo>() {
                    @Override
                    public void onSuccess(TUserProjectInfo tUserProjectInfo) {
                        info = tUserProjectInfo;
                        if (!TextUtils.isEmpty(tUserProjectInfo.getEstatName())) {
                            tvCommunity.setText(tUserProjectInfo.getEstatName());
                            findViewById(com.lorvelia.contact.R.id.ll_community).setVisibility(View.VISIBLE);
                        }
                        // Each project row appears only when its value is present. A project id of
                        // 0, for example, keeps the project id row hidden.
                        if (tUserProjectInfo.getProjectId() > 0) {
                            tvProject.setText(String.valueOf(tUserProjectInfo.getProjectId()));
                            findViewById(com.lorvelia.contact.R.id.ll_project_id).setVisibility(View.VISIBLE);
                        }
                        if (tUserProjectInfo.getProjectAddress() != null) {
                            tvAddress.setText(tUserProjectInfo.getProjectAddress());
                            findViewById(com.lorvelia.contact.R.id.ll_project_addr).setVisibility(View.VISIBLE);
                        }
                        if (tUserProjectInfo.getProjectStatusName() != null) {
                            tvSpeed.setText(tUserProjectInfo.getProjectStatusName());
                            findViewById(com.lorvelia.contact.R.id.ll_project_speed).setVisibility(View.VISIBLE);
                        }
                        // The steward button appears only when the member is bound to a steward;
                        // its tap handler relies on info being set above.
                        if (tUserProjectInfo.isBindSteward()) {
                            btnSend.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    /**
     * b is the new switch state. On success the local role becomes 2 (admin, label shown) or 0
     * (label hidden); on failure the switch is put back.
     */
    public void onChange(CompoundButton compoundButton, boolean b) {
        TGroupRepository.getInstance().setGroupAdmin(b, member.getGroupId(), new TAccountDTO(String.valueOf(member.getAccountId()), member.getAccountType())).subscribe(new TSubscriber<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (b) {
                    member.setGroupRole(2);
                    tvRole.setVisibility(View.VISIBLE);
                    tvRole.setText("管理员");
                } else {
                    member.setGroupRole(0);
                    tvRole.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String error) {
                // The listener is detached before reverting so that setting the switch back
                // doesn't call onChange again and send a second request; it is then reattached.
                tvManage.setSwitchCheckedChangeListener(null);
                tvManage.setSwitchIsChecked(!b);
                tvManage.setSwitchCheckedChangeListener(TGroupContactDetailActivity.this::onChange);
                TSDKToastUtils.show(error);
            }
        });
    }

    /**
     * An empty time shows "未设置" (not set), and otherwise the time appears after the unlock prefix.
     * The tag keeps the raw value, including null, for onClick.
     */
    private void setForbidSpeakTime(String time) {
        tvTime.setText(TextUtils.isEmpty(time) ? "未设置" : "解禁时间 " + time);
        tvTime.setTag(time);
    }

    /**
     * Dispatches on the tapped view's id, and any id not matched below opens the forbid-speak page
     * with the current time from the tag.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.im_contact_send) {
            IMRouter.startPrivateChat(this, member.getRongId(), member.getNickNameAccount(), null);
        } else if (v.getId() == R.id.btn_send) {
            // No steward group yet: the button is disabled while the group is created so repeated
            // taps don't send duplicate requests, and it is re-enabled on both outcomes.
            if (TextUtils.isEmpty(info.getGroupId())) {
                v.setEnabled(false);
                TContactHelper.getContactRepository().createBindStewardInfo(info.getUserId(), (int) TReqParams.getUid()).subscribe(new TSubscriber<String>() {
                    @Override
                    public void onSuccess(String groupId) {
                        // The new group id is cached in info so the next tap goes straight to the
                        // group chat without creating another one.
                        info.setGroupId(groupId);
                        IMRouter.startGroupChat(TGroupContactDetailActivity.this, info.getGroupId(), "", null);
                        v.setEnabled(true);
                    }

                    @Override
                    public void onFail(String error) {
                        v.setEnabled(true);
                        TSDKToastUtils.show("创建管家会话失败！");
                    }
                });
            } else {
                IMRouter.startGroupChat(this, info.getGroupId(), "", null);
            }
        } else if (v.getId() == R.id.group_setlabel) {
            TGroupMemberLabelActivity.start(this, member.getGroupId(), member.getAccountId(), member.getAccountType(), member.getLabelCode());
        } else {
            TForbidSpeakActivity.start(this, member.getGroupId(), member.getRongId(), member.getNickNameAccount(), (String) tvTime.getTag(), type);
        }
    }

    /**
     * The company id row depends on the app variant and the group type, and the member must be a
     * supplier or business account. In the OA app that needs group type 5, 6 or 10, and in the
     * TO8TO or SUPPLIER app type 8. For example, the OA app with group type 6 and a supplier
     * member who has a contact shows that contact's company id.
     */
    private void visibleCompanyId(String accountType, TContact contact) {
        boolean enable = false;
        switch (TSDKIMKit.appInfo) {
            case OA:
                if ((groupType == 5 || groupType == 6 || groupType == 10) && (TConstact.TAppInfo.SUPPLIER.equalsAccount(accountType) || TConstact.TAppInfo.BUSINESS.equalsAccount(accountType))) {
                    enable = true;
                }
                break;
            case TO8TO:
            case SUPPLIER:
                if (groupType == 8 && (TConstact.TAppInfo.SUPPLIER.equalsAccount(accountType) || TConstact.TAppInfo.BUSINESS.equalsAccount(accountType))) {
                    enable = true;
                }
                break;
            default:
                break;
        }
        if (contact != null && enable) {
            tvCompanyId.setText(String.valueOf(contact.getCompanyId()));
            findViewById(R.id.ll_company_id).setVisibility(View.VISIBLE);
        }
    }
}
