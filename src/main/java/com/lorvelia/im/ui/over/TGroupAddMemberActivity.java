/*
 * Invites contacts to an existing group as soon as it is created, without setting a content view;
 * the blocking progress dialog is its only visible UI. It reads groupId, groupName, groupType and
 * a JSON array of contacts from the Intent and sends them through TGroupRepository.inviteMembers.
 * On success it opens that group's chat and finishes with RESULT_OK. On failure it shows the
 * message and finishes with no result set.
 */
package com.lorvelia.im.ui.over;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.dto.TAccountDTO;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.ui.IMRouter;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * msg to 项目组邀请
 *
 */
public class TGroupAddMemberActivity extends Activity {

    public static final String FLAG_RETURN_CNTS = "flag_return_cnts";
    protected ProgressDialog loadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        loadingDlg = new ProgressDialog(this);
        // Non-cancelable, so the user can't dismiss it while the invite is pending; the callbacks
        // cancel it.
        loadingDlg.setCancelable(false);
        loadingDlg.setCanceledOnTouchOutside(false);
        loadingDlg.show();

        doAddAction();
    }

    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.tv_confirm) {
            doAddAction();
        } else {
            this.finish();
        }
    }

    private void doAddAction() {
        loadingDlg.show();
        String cnts = getIntent().getStringExtra(FLAG_RETURN_CNTS);
        final List<TAccountDTO> aLs = new ArrayList<>();
        final String groupId = getIntent().getStringExtra("groupId");
        final String groupName = getIntent().getStringExtra("groupName");
        // Defaults to -10 when missing. Only 0 selects the fixed third constructor value below;
        // any other type, including a missing one, gets an empty string.
        int groupType = getIntent().getIntExtra("groupType", -10);
        try {
            // Only this constructor can throw here. On malformed JSON the error is logged, aLs
            // stays empty and the invite is still sent with no members.
            JSONArray list = new JSONArray(cnts);
            for (int i = 0; i < list.length(); ++i) {
                JSONObject object = list.optJSONObject(i);
                aLs.add(groupType == 0 ? new TAccountDTO(object.optString("id"), object.optString("accountType"), "000000000000000001")
                        : new TAccountDTO(object.optString("id"), object.optString("accountType"), ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The Integer result is not inspected; any success opens the chat using the group id and
        // name taken from the Intent.
        TGroupRepository.getInstance().inviteMembers(groupId, aLs)
                .subscribe(new TSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        loadingDlg.cancel();
                        IMRouter.startGroupChat(TGroupAddMemberActivity.this, groupId, groupName, null);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        TSDKToastUtils.show(msg);
                        loadingDlg.cancel();
                        // Finishing on failure returns the user to the caller with no result, so
                        // there is no retry on this screen.
                        finish();
                    }
                });
    }
}
