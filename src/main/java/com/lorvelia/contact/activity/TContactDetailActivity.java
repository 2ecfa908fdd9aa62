/*
 * Shows one contact's details. The contact is looked up by supplier user id when the intent
 * carries one, otherwise by numeric uid and account type. For certain account types it shows the
 * company id. In the OA app, for one specific account type, it also loads project info, which
 * fills optional rows and can reveal a group-chat button. The message icon opens a private
 * conversation. btn_send opens a group conversation, creating the group first when no group id is
 * known yet. Both open a custom-scheme conversation URI through ACTION_VIEW.
 */
package com.lorvelia.contact.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvelia.contact.R;
import com.lorvelia.contact.common.TConstact;
import com.lorvelia.contact.entity.TUserProjectInfo;
import com.lorvelia.contact.net.TReqParams;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.TSubscriber;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import java.util.Locale;

public class TContactDetailActivity extends TBaseCntActivity implements View.OnClickListener {

    private ImageView mImContactAvatar;
    private TextView tvName;
    private TextView tvAccountType;
    private TextView tvCommunity;
    private TextView tvAddress;
    private TextView tvSpeed;
    private TextView tvProject;
    private TextView tvCompanyId;
    /**
     * Set only when a non-null contact arrives; the message icon checks it before use.
     */
    private TContact tContact;
    /**
     * Set only once project info has loaded; btn_send reads its group and user ids.
     */
    private TUserProjectInfo info;
    private Button btnSend;
    /**
     * Caches a group id created by btn_send, so later taps reuse it instead of creating another
     * group.
     */
    private String stewardGroupId;

    /**
     * Neither start method sets "flag_has_msg", so screens opened through them show the message
     * icon by default.
     */
    public static void start(String supplierUserId) {
        ARouter.getInstance().build("/cnts/frag_cnt_detail")
                .withString("supplierUserId", supplierUserId)
                .navigation();
    }

    public static void start(int id, String type) {
        ARouter.getInstance().build("/cnts/frag_cnt_detail")
                .withInt("flag_contact_uid", id)
                .withString("flag_contact_type", type)
                .navigation();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cnt_act_contact_info;
    }

    @Override
    protected void initView(Bundle bundle) {
        mImContactAvatar = findViewById(R.id.tv_contact_avatar);
        tvAccountType = findViewById(R.id.tv_account_type);
        tvName = findViewById(R.id.tv_contact_name);
        btnSend = findViewById(R.id.btn_send);
        tvCompanyId = findViewById(R.id.tv_company_id);
        tvCommunity = findViewById(R.id.tv_community);
        tvAddress = findViewById(R.id.tv_project_addr);
        tvProject = findViewById(R.id.tv_project_id);
        tvSpeed = findViewById(R.id.tv_project_speed);

        // The message icon is hidden only when the caller explicitly passes false for
        // "flag_has_msg".
        findViewById(R.id.im_contact_send).setVisibility(getIntent().getBooleanExtra("flag_has_msg", true) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        getInfoBySuid();
    }

    /**
     * A non-empty supplier user id takes precedence. Otherwise the uid extra is used, defaulting
     * to 0, together with the type extra.
     */
    private void getInfoBySuid() {
        String suid = getIntent().getStringExtra("supplierUserId");
        if (TextUtils.isEmpty(suid)) {
            int uid = getIntent().getIntExtra("flag_contact_uid", 0);
            String type = getIntent().getStringExtra("flag_contact_type");
            TContactHelper.getContactRepository().getCntByUid(uid, type, 3)
                    .subscribe(new TSubscriber<TContact>() {
                        @Override
                        public void onSuccess(TContact tContact) {
                            refresh(tContact);
                        }
                    });

        } else {
            TContactHelper.getContactRepository().getCntBySuid(suid, 3)
                    .subscribe(new TSubscriber<TContact>() {
                        @Override
                        public void onSuccess(TContact tContact) {
                            refresh(tContact);
                        }
                    });
        }
    }

    /**
     * A null contact is ignored, leaving every view as the layout defines it.
     */
    private void refresh(TContact tContact) {
        if (tContact != null) {
            this.tContact = tContact;
            TSDKImageLoader.with(this).load(tContact.getLogo()).placeholder(R.drawable.icon_head_photo_default).asCircle().into(mImContactAvatar);
            tvAccountType.setText(tContact.getAccoutNike());
            // The account label is hidden when the text is empty.
            tvAccountType.setVisibility(tvAccountType.getText().length() > 0 ? View.VISIBLE : View.GONE);
            tvName.setText(tContact.getShowName());
            // The company id row is shown only for supplier or business accounts; nothing here
            // hides it again.
            if (TConstact.TAppInfo.SUPPLIER.equalsAccount(tContact.getAccountType()) ||
                    TConstact.TAppInfo.BUSINESS.equalsAccount(tContact.getAccountType())) {
                tvCompanyId.setText(String.valueOf(tContact.getCompanyId()));
                findViewById(R.id.ll_company_id).setVisibility(View.VISIBLE);
            }
            if (TReqParams.getTAppInfo() == TConstact.TAppInfo.OA &&
                    TConstact.TAppInfo.TO8TO.accountType().equals(tContact.getAccountType())) {
                TContactHelper.getContactRepository().getProjectInfo(tContact.getId())
                        .subscribe(new TSubscriber<TUserProjectInfo>() {
                            @Override
                            public void onSuccess(TUserProjectInfo projectInfo) {
                                info = projectInfo;
                                // Each project row appears only when its field is usable: a
                                // non-empty estate name, a project id above 0, or a non-null
                                // address or status. An empty address or status string still shows
                                // its row.
                                if (!TextUtils.isEmpty(projectInfo.getEstatName())) {
                                    tvCommunity.setText(projectInfo.getEstatName());
                                    findViewById(R.id.ll_community).setVisibility(View.VISIBLE);
                                }
                                if (projectInfo.getProjectId() > 0) {
                                    tvProject.setText(String.valueOf(projectInfo.getProjectId()));
                                    findViewById(R.id.ll_project_id).setVisibility(View.VISIBLE);
                                }
                                if (projectInfo.getProjectAddress() != null) {
                                    tvAddress.setText(projectInfo.getProjectAddress());
                                    findViewById(R.id.ll_project_addr).setVisibility(View.VISIBLE);
                                }
                                if (projectInfo.getProjectStatusName() != null) {
                                    tvSpeed.setText(projectInfo.getProjectStatusName());
                                    findViewById(R.id.ll_project_speed).setVisibility(View.VISIBLE);
                                }
                                // The group-chat button becomes visible only for projects with a
                                // bound steward.
                                if (projectInfo.isBindSteward()) {
                                    btnSend.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            }
        }
    }

    private void startChat(String targetId, String conversationType, String title) {
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.im_contact_send) {
            // Without a loaded contact that has a supplier user id, a toast is shown instead of
            // opening a chat.
            if (tContact != null && !TextUtils.isEmpty(tContact.getSupplierUserId())) {
                startChat(tContact.getSupplierUserId(), "private", tContact.getTitle());
            } else {
                TSDKToastUtils.show("发送消息ID获取失败！");
            }
        } else if (v.getId() == R.id.btn_send) {
            // A new group is created only when neither the project info nor an earlier creation
            // supplied a group id. The button stays disabled during the request so a double tap
            // cannot start a second creation.
            if (TextUtils.isEmpty(info.getGroupId()) && TextUtils.isEmpty(stewardGroupId)) {
                v.setEnabled(false);
                TContactHelper.getContactRepository().createBindStewardInfo(info.getUserId(),
                        (int) TReqParams.getUid())
                        .subscribe(new TSubscriber<String>() {
                            @Override
                            public void onSuccess(String s) {
                                stewardGroupId = s;
                                startChat(s, "group", "");
                                v.setEnabled(true);
                            }

                            @Override
                            public void onFail(String msg) {
                                TSDKToastUtils.show("创建管家会话失败！");
                                v.setEnabled(true);
                            }
                        });
            } else {
                // The project's own group id is preferred; the cached stewardGroupId is used only
                // when the project has none.
                startChat(TextUtils.isEmpty(info.getGroupId()) ? stewardGroupId : info.getGroupId(), "group", "");
            }
        }
    }
}
