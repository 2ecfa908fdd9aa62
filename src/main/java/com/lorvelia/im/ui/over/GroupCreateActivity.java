/*
 * Lets the user name and create a group of the type and contacts passed in the launching Intent.
 * The confirm button is enabled once the trimmed name has at least two characters. On confirm it
 * builds a TCreateGroupDTO with the current account as master and creator and adds that account as
 * the last member. The request goes through TGroupRepository.createGroup. On success it opens the
 * new group's chat, sets RESULT_OK and finishes; on failure it shows the message and stays open.
 */
package com.lorvelia.im.ui.over;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelia.contact.net.TReqParams;
import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.dto.TAccountDTO;
import com.lorvelia.im.repository.entity.dto.TCreateGroupDTO;
import com.lorvelia.im.repository.impl.TCacheDataSource;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.ui.IMRouter;
import com.lorvelia.supreme.sdk.utils.TSDKKeyboardUtils;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建群组
 *
 */
public class GroupCreateActivity extends Activity {

    public static final String FLAG_GROUP_TYPE = "flag_group_type";
    /**
     * Intent string extra holding a JSON array of objects, each read for its "id" and
     * "accountType" fields.
     */
    public static final String FLAG_RETURN_CNTS = "flag_return_cnts";

    /**
     * 群类型
     */
    private int gType;

    private EditText etInput;

    private TextView tvConfirm;

    /**
     * Made non-cancelable in init so back presses and outside taps can't hide it while a request
     * is pending; only the subscriber callbacks cancel it.
     */
    protected ProgressDialog loadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_create_group);
        init();
    }

    private void init() {
        // Defaults to 0 when the extra is missing. That value is also passed unchanged to
        // createGroup.
        gType = getIntent().getIntExtra(FLAG_GROUP_TYPE, 0);
        loadingDlg = new ProgressDialog(this);
        etInput = findViewById(R.id.et_input);
        tvConfirm = findViewById(R.id.tv_confirm);
        TextView tvTitle = findViewById(R.id.tv_title);
        // Only types 5 and 6 get their own title; any other value keeps the title from the layout.
        switch (gType) {
            case 5:
                tvTitle.setText("创建装企服务群");
                break;
            case 6:
                tvTitle.setText("创建业主群");
                break;
        }
        loadingDlg.setCancelable(false);
        loadingDlg.setCanceledOnTouchOutside(false);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: " a " trims to length 1 and keeps confirm disabled, while "ab" enables
                // it. submitCreate sends the untrimmed text, so surrounding spaces stay in the
                // name.
                tvConfirm.setEnabled(s.toString().trim().length() >= 2);
            }
        });
    }

    /**
     * tv_confirm submits; any other view routed here closes the screen without setting a result.
     */
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.tv_confirm) {
            submitCreate();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen loses the foreground, including when it
        // finishes after success.
        TSDKKeyboardUtils.hideSoftInput(etInput);
    }


    private void submitCreate() {
        loadingDlg.show();
        TCreateGroupDTO dto = new TCreateGroupDTO();
        dto.name = etInput.getText().toString();
        // The signed-in account id comes from shared preferences and serves as master, creator and
        // the appended member.
        dto.masterId = TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID);
        dto.createUser = dto.masterId;
        dto.masterType = TReqParams.getTAppInfo().code();
        String cnts = getIntent().getStringExtra(FLAG_RETURN_CNTS);
        dto.accountIds = new ArrayList<>();
        try {
            // A missing extra becomes a JSONException so it takes the same path as malformed JSON:
            // it is logged and accountIds stays empty. Creation then continues with only the
            // creator as member.
            if (cnts == null) {
                throw new JSONException("missing " + FLAG_RETURN_CNTS);
            }
            JSONArray list = new JSONArray(cnts);
            for (int i = 0; i < list.length(); ++i) {
                JSONObject object = list.optJSONObject(i);
                dto.accountIds.add(new TAccountDTO(object.optString("id"), object.optString("accountType")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 添加创建人
        dto.accountIds.add(new TAccountDTO(dto.masterId, TReqParams.getTAppInfo().accountType()));


        // The success value is used as the new group's id when routing to its chat.
        TGroupRepository.getInstance().createGroup(dto, gType)
                .subscribe(new TSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The dialog is cancelled before navigating so it doesn't outlive the
                        // finishing activity.
                        loadingDlg.cancel();
                        IMRouter.startGroupChat(GroupCreateActivity.this, s, dto.name, null);
                        GroupCreateActivity.this.setResult(RESULT_OK);
                        GroupCreateActivity.this.finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        TSDKToastUtils.show(msg);
                        loadingDlg.cancel();
                    }
                });
    }


}
