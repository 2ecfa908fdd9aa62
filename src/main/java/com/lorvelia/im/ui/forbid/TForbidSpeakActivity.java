/*
 * Lets the user mute a group member for a chosen period or lift an existing mute, then reports the
 * resulting mute time back to the caller. The caller passes group id, member id, display name and
 * current mute time as extras, which initData reads before initView builds the UI. A radio choice
 * sets mForbidDuration, confirm opens a dialog, and its positive button calls addGroupBan or
 * removeGroupBan on TGroupRepository. TMySubscriber then updates time and the button states, and
 * onBackPressed returns time as the result.
 */
package com.lorvelia.im.ui.forbid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.mirovo.tmui.widget.round.TMUIRoundButton;
import com.lorvelia.im.R;
import com.lorvelia.im.base.TIMBaseActivity;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.utils.TIMDialogHelper;

public class TForbidSpeakActivity extends TIMBaseActivity implements View.OnClickListener {
    /**
     * Mute time from the caller, later replaced by the server result; empty or null disables the
     * lift-mute option.
     */
    private String time;
    private String groupId;
    private String supplierUserId;
    private String accountName;

    private RadioGroup mForbidLayout;
    private RadioButton mForbidCancel;
    private TMUIRoundButton mForbidConfirm;
    /**
     * Duration passed to addGroupBan (10, 60, 360 or 720 by the chosen radio id), or -1 when the
     * lift-mute radio is chosen.
     */
    private int mForbidDuration;
    private boolean hasSetting = false;

    /**
     * The extra keys here must match the ones initData reads.
     */
    public static void start(Activity activity, String groupId, String supplierUserId, String accountName, String time, int requestCode) {
        Intent intent = new Intent(activity, TForbidSpeakActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("supplierUserId", supplierUserId);
        intent.putExtra("accountName", accountName);
        intent.putExtra("time", time);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_forbid_speak);
        initData();
        initView();
    }

    private void initData() {
        groupId = getIntent().getStringExtra("groupId");
        supplierUserId = getIntent().getStringExtra("supplierUserId");
        accountName = getIntent().getStringExtra("accountName");
        time = getIntent().getStringExtra("time");
    }

    private void initView() {
        mForbidLayout = findViewById(R.id.forbid_layout);
        mForbidConfirm = findViewById(R.id.forbid_confirm);
        mForbidCancel = findViewById(R.id.forbid_cancel);

        // Any checked radio, the lift-mute one included, enables confirm; an unlisted id keeps the
        // previous duration.
        mForbidLayout.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.duration_ten) mForbidDuration = 10;
            else if (checkedId == R.id.duration_one_hour) mForbidDuration = 60;
            else if (checkedId == R.id.duration_six_hour) mForbidDuration = 360;
            else if (checkedId == R.id.duration_twelve_hour) mForbidDuration = 720;
            else if (checkedId == R.id.forbid_cancel) mForbidDuration = -1;
            mForbidConfirm.setEnabled(true);
        });

        mForbidConfirm.setOnClickListener(this);
        // 需要选择时长后才能点击确认
        mForbidConfirm.setEnabled(false);
        // 设置是否可以点击取消禁言
        setCancelForbidClickable(!TextUtils.isEmpty(time));
    }

    /**
     * Greys out and unchecks the lift-mute option when there is no mute to lift.
     */
    private void setCancelForbidClickable(boolean clickable) {
        mForbidCancel.setClickable(clickable);
        mForbidCancel.setTextColor(Color.parseColor(clickable ? "#FF030303" : "#EEEEEE"));
        if (!clickable) mForbidCancel.setChecked(false);
    }

    class TMySubscriber extends TSubscriber<String> {
        private boolean isBan;    // 是否是禁言（false 为取消禁言）

        public TMySubscriber(boolean isBan) {
            this.isBan = isBan;
        }

        @Override
        public void onSuccess(String result) {
            // A successful ban stores the server's returned time; a successful lift clears it, so
            // the result sent back on exit reflects the new state.
            time = isBan ? result : null;
            hasSetting = true;
            hideOperationLoading();
            TIMDialogHelper.showOKToast(TForbidSpeakActivity.this, isBan ? "禁言设置成功" : "已经解除禁言");
            // After a ban, lifting becomes possible; after a lift, both the lift option and
            // confirm are disabled until a new duration is picked.
            setCancelForbidClickable(isBan);
            mForbidConfirm.setEnabled(isBan);
        }

        @Override
        public void onFail(String message) {
            hideOperationLoading();
            TIMDialogHelper.showErrorToast(TForbidSpeakActivity.this, message);
        }
    }

    /**
     * Asks for confirmation; only the positive button sends the request, choosing lift or ban from
     * the current mForbidDuration.
     */
    public void showWarring(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    // mForbidDuration starts at 0, but confirm stays disabled until a choice is
                    // made.
                    if (mForbidDuration == -1) {
                        //取消禁言
                        TGroupRepository.getInstance().removeGroupBan(groupId, supplierUserId).subscribe(new TMySubscriber(false));
                    } else {
                        //禁言
                        TGroupRepository.getInstance().addGroupBan(groupId, supplierUserId, mForbidDuration).subscribe(new TMySubscriber(true));
                    }
                })
                .create().show();
    }

    @Override
    public void onBackPressed() {
        // Always answers RESULT_OK with the latest time, null after a lift, even when nothing
        // changed.
        Intent intent = new Intent();
        intent.putExtra("time", time);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onBackIconClick() {
        // Routing the toolbar back icon through onBackPressed ensures the result is set on that
        // path too.
        onBackPressed();
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.im_label_group_forbid_speak);
    }

    @Override
    public void onClick(View v) {
        // The confirmation text uses the lift or the mute template, each formatted with
        // accountName.
        if (v.getId() == R.id.forbid_confirm) {
            String message = "";
            if (mForbidDuration == -1) {
                message = String.format(getString(R.string.im_cancel_forbid_speak), accountName);
            } else {
                message = String.format(getString(R.string.im_forbid_speak), accountName);
            }
            showWarring(message);
        }
    }
}
