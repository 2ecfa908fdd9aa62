/*
 * Shows a group's notice with its publisher's avatar, name and time, and lets users with the
 * group-notice permission edit and save it. A ViewFlipper holds the display layout as child 0 and
 * the edit layout as child 1, switched with showNext and showPrevious. One toolbar button serves
 * both modes, and its label, OPTION_EDIT or OPTION_COMPLETE, is also the state onClick reads to
 * decide between entering edit mode and saving. onCreate loads the group, updateNoticePermission
 * picks the mode, and a successful save returns the new notice as the result and finishes.
 */
package com.lorvelia.im.ui.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mirovo.tmui.widget.round.TMUIRoundButton;
import com.lorvelia.im.R;
import com.lorvelia.im.base.TIMBaseActivity;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.utils.TGroupHelper;
import com.lorvelia.im.utils.TIMDialogHelper;
import com.lorvelia.im.utils.TRoleHelper;
import com.lorvelia.supreme.sdk.utils.TSDKKeyboardUtils;
import com.lorvelia.supreme.sdk.utils.TSDKTimeUtils;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import io.rong.imkit.widget.AsyncImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 群公告
 */
public class TGroupNoticeActivity extends TIMBaseActivity implements View.OnClickListener {
    /**
     * These labels are compared against the button text in onClick, so the text set by
     * showOptionBtn must be one of them.
     */
    private String OPTION_EDIT = "编辑";
    private String OPTION_COMPLETE = "完成";
    /**
     * Null until getGroup succeeds in init; updateNoticePermission and updatePublisherInfo depend
     * on it.
     */
    private TGroup mGroup;
    private String mGroupId;
    private EditText mGroupNoticeEdit;
    private TextView mNoticeContent;
    private ViewFlipper mGroupNoticeFlipper;
    private AsyncImageView mEditorAvatar;
    private TextView mEditorName;
    private TextView mEditTime;
    private TMUIRoundButton mEditMenuButton;

    public static void start(Activity activity, String groupId) {
        Intent intent = new Intent(activity, TGroupNoticeActivity.class);
        intent.putExtra("groupId", groupId);
        // The request code is fixed at 2, so the caller must check for 2 to read the returned
        // notice.
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_group_notice);
        initData();
        initView();
        init();
    }

    private void initData() {
        mGroupId = getIntent().getStringExtra("groupId");
    }

    private void initView() {
        mGroupNoticeFlipper = findViewById(R.id.group_notice_flipper);
        //公告显示界面
        View noticeShowView = getLayoutInflater().inflate(R.layout.im_group_notice_show_layout, null);
        //公告编辑界面
        View noticeEditView = getLayoutInflater().inflate(R.layout.im_group_notice_edit_layout, null);
        //公告操作按钮
        mEditMenuButton = (TMUIRoundButton) getLayoutInflater().inflate(R.layout.im_group_notice_edit_btn, null);
        mEditMenuButton.setOnClickListener(this);

        // The add order fixes the child indices, display as 0 and edit as 1, which
        // getDisplayedChild and showNext/showPrevious rely on.
        mGroupNoticeFlipper.addView(noticeShowView);
        mGroupNoticeFlipper.addView(noticeEditView);

        mEditorAvatar = noticeShowView.findViewById(R.id.group_notice_editor_avatar);
        mEditorName = noticeShowView.findViewById(R.id.group_notice_editor_name);
        mEditTime = noticeShowView.findViewById(R.id.group_notice_edit_time);
        mNoticeContent = noticeShowView.findViewById(R.id.group_notice_content);
        mGroupNoticeEdit = noticeEditView.findViewById(R.id.group_notice_edit);
    }

    /**
     * The child-count check keeps the button from being added a second time, since a View can have
     * only one parent.
     */
    private void showOptionBtn(String text) {
        mEditMenuButton.setText(text);
        if (mToolbarExpand.getChildCount() == 0) {
            mToolbarExpand.addView(mEditMenuButton);
        }
    }

    private void removeOptionBtn() {
        mToolbarExpand.removeAllViews();
    }

    private void updateNoticePermission() {
        // With permission and no notice, the page opens straight into edit mode with the keyboard
        // shown; with a notice, it shows display mode, flipping back if the editor is showing.
        // Without permission the button is removed and the page is read-only.
        if (TRoleHelper.hasPermission(mGroup, TRoleHelper.IMLimit.TLimitGroupNotice)) {
            mToolbarExpand.removeAllViews();
            addMenu(mEditMenuButton);
            if (TextUtils.isEmpty(mGroup.getNotice())) {
                showOptionBtn(OPTION_COMPLETE);
                mGroupNoticeFlipper.showNext();
                mGroupNoticeEdit.setFocusable(true);
                mGroupNoticeEdit.setFocusableInTouchMode(true);
                mGroupNoticeEdit.requestFocus();
                showSoftKeyboard(mGroupNoticeEdit);
            } else {
                showOptionBtn(OPTION_EDIT);
                if (mGroupNoticeFlipper.getDisplayedChild() == 1) {
                    mGroupNoticeFlipper.showPrevious();
                }
                updateNoticeContent(mGroup.getNotice());
                updatePublisherInfo();
            }
        } else {
            removeOptionBtn();
            updateNoticeContent(mGroup.getNotice());
            updatePublisherInfo();
        }
    }

    private void init() {
        showLoading();
        // The result callback sets mGroup before the mode is chosen; on failure mGroup stays null
        // and no content is shown.
        TGroupRepository.getInstance().getGroup(mGroupId, true, 1)
                .subscribe(new TSubscriber<TGroup>() {
                    @Override
                    public void onSuccess(TGroup entity) {
                        hideLoading();
                        mGroup = entity;
                        updateNoticePermission();
                    }

                    @Override
                    public void onFail(String message) {
                        hideLoading();
                        TIMDialogHelper.showErrorToast(TGroupNoticeActivity.this, message);
                    }
                });
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before leaving so it does not stay open over the next screen.
        TSDKKeyboardUtils.hideSoftInput(mGroupNoticeEdit);
        super.onPause();
    }

    private void updateNoticeContent(String notice) {
        mNoticeContent.setText(notice);
    }

    private void updatePublisherInfo() {
        mEditorAvatar.setAvatar(mGroup.getNoticeUserUrl(), TGroupHelper.getDefaultAvatarByGroup(mGroup.getGroupType()));
        mEditorName.setText(mGroup.getNoticeUserName());
        // Notice time is in seconds and is multiplied by 1000 for Date; zero or less shows an
        // empty string.
        String time = mGroup.getNoticeTime() > 0L ? TSDKTimeUtils.date2String(new Date(mGroup.getNoticeTime() * 1000L),
                new SimpleDateFormat("yyyy.MM.dd HH:mm")) : "";
        mEditTime.setText(time);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.im_label_group_notice);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.im_group_notice_edit_btn) {
            // In complete mode the button's clicks are turned off to block duplicate saves; both
            // callbacks of updateNotice turn them back on.
            if (OPTION_COMPLETE.equals(mEditMenuButton.getText())) {
                view.setClickable(false);
                updateNotice(mGroupNoticeEdit.getText().toString());
            } else {
                if (OPTION_EDIT.equals(mEditMenuButton.getText())) {
                    // Copies the displayed notice into the editor with the cursor at its end, e.g.
                    // a 12-character notice gives selection 12 and empty gives 0.
                    CharSequence content = mNoticeContent.getText();
                    mGroupNoticeEdit.setText(content);
                    mGroupNoticeEdit.setSelection(TextUtils.isEmpty(content) ? 0 : content.length());
                    mGroupNoticeFlipper.showNext();
                    mGroupNoticeEdit.setFocusable(true);
                    mGroupNoticeEdit.setFocusableInTouchMode(true);
                    mGroupNoticeEdit.requestFocus();
                    showSoftKeyboard(mGroupNoticeEdit);
                    showOptionBtn(OPTION_COMPLETE);
                }
            }
        }
    }

    /**
     * Saves only through the repository; on success the local group copy is updated and the new
     * notice is returned as the "notice" extra before finishing, while on failure the page stays
     * in edit mode for a retry.
     */
    private void updateNotice(final String notice) {
        TGroupRepository.getInstance().updateGroup(TGroup.makeNotice(mGroupId, notice), true)
                .subscribe(new TSubscriber<TGroup>() {
                    @Override
                    public void onSuccess(TGroup entity) {
                        hideLoading();
                        hideSoftKeyboard();
                        mGroupNoticeEdit.requestFocus();
                        mEditMenuButton.setClickable(true);
                        mGroup.setNotice(notice);
                        TSDKToastUtils.show(getString(R.string.im_hint_group_notice_update_success));
                        setResult(Activity.RESULT_OK, new Intent().putExtra("notice", notice));
                        finish();
                    }

                    @Override
                    public void onFail(String message) {
                        mEditMenuButton.setClickable(true);
                        hideLoading();
                        TIMDialogHelper.showErrorToast(TGroupNoticeActivity.this, message);
                    }
                });
    }
}
