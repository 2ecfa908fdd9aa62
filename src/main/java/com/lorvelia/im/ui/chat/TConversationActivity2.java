/*
 * Screen whose two buttons write fixed province, city and town values into the "im_info"
 * preference store; the second button overwrites the first's province and sets town to an empty
 * string, and nothing on this screen reads the values back.
 */
package com.lorvelia.im.ui.chat;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvelia.im.R;
import com.lorvelia.supreme.sdk.utils.TSDKSPUtils;

public class TConversationActivity2 extends AppCompatActivity {

    private TSDKSPUtils imInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_conversation3);
        // Fetched once per onCreate and shared by both click listeners.
        imInfo = TSDKSPUtils.getInstance("im_info");

        findViewById(R.id.btn_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imInfo.putString("province", "sdfsdfs11");
                imInfo.putString("city", "city");
                imInfo.putString("town", "town");
            }
        });

        findViewById(R.id.btn_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imInfo.putString("province", "sdfsdfs222");
                imInfo.putString("city", "city");
                imInfo.putString("town", "");
            }
        });
    }
}
