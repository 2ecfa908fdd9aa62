/*
 * Shows a prompt to bind a phone number. The bind button sends "noBindPhone" to Flutter with no
 * arguments and then closes the dialog. The cancel image only closes it.
 */
package com.lorvelia.renovationcompany.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lorvelia.renovationcompany.R;
import com.lorvelia.renovationcompany.util.CrossPlatformInteractionUtil;

public class DialogActivity extends Activity {
    // 是否绑定了手机号
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_is_bind_photo);

        // 去绑定手机
        findViewById(R.id.btn_go_to_bind_phone).setOnClickListener(v -> {
            // The message is sent before finish, while this activity is still alive.
            CrossPlatformInteractionUtil.platformPushFlutter("noBindPhone", null);
            finish();
        });

        findViewById(R.id.im_cancel_dialog).setOnClickListener(v -> finish());


    }
}
