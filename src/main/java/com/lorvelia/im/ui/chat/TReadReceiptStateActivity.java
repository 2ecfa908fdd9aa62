package com.lorvelia.im.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvelia.im.R;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

/**
 * Who has read a group message: the members that answered its read receipt request.
 */
public class TReadReceiptStateActivity extends AppCompatActivity {

    public static void start(Activity activity, Message message) {
        ArrayList<String> readers = new ArrayList<>();
        if (message.getReadReceiptInfo() != null && message.getReadReceiptInfo().getRespondUserIdList() != null) {
            readers.addAll(message.getReadReceiptInfo().getRespondUserIdList().keySet());
        }
        Intent intent = new Intent(activity, TReadReceiptStateActivity.class);
        intent.putStringArrayListExtra("readers", readers);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_setting);
        ((android.widget.TextView) findViewById(R.id.tv_setting_title)).setText("已读成员");
        findViewById(R.id.iv_setting_back).setOnClickListener(v -> finish());
        android.widget.LinearLayout items = findViewById(R.id.ll_setting_items);
        ArrayList<String> readers = getIntent().getStringArrayListExtra("readers");
        if (readers == null) return;
        for (String id : readers) {
            UserInfo info = RongUserInfoManager.getInstance().getUserInfo(id);
            android.widget.TextView row = new android.widget.TextView(this);
            row.setPadding(32, 24, 32, 24);
            row.setText(info != null && info.getName() != null ? info.getName() : id);
            items.addView(row);
        }
    }
}
