/*
 * Builds the group settings screen from its launch intent. start packs the group id and a copy of
 * the status list. onCreate lays out a notice row that opens the group notice screen, followed by
 * one plain row for each shown status.
 */
package com.lorvelia.im.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvelia.im.repository.entity.design.DesignConfig;
import com.lorvelia.im.ui.notice.TGroupNoticeActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Group settings: the group notice, then the group's shown status items (name and content).
 */
public class TGroupSettingActivity extends AppCompatActivity {
    private static final String EXTRA_GROUP_ID = "groupId";
    private static final String EXTRA_STATUS = "statusList";

    public static void start(Context context, String groupId, List<DesignConfig.SetStatusInfo> statusList) {
        Intent intent = new Intent(context, TGroupSettingActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        // Copied into an ArrayList so the list goes in as a Serializable extra. A null list adds
        // no extra, and the screen then shows only the notice row.
        if (statusList != null) intent.putExtra(EXTRA_STATUS, new ArrayList<>(statusList));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        TSettingRows rows = new TSettingRows(this, "群设置");
        rows.add("群公告", v -> TGroupNoticeActivity.start(this, groupId));
        Serializable extra = getIntent().getSerializableExtra(EXTRA_STATUS);
        if (extra instanceof List) {
            for (Object o : (List<?>) extra) {
                DesignConfig.SetStatusInfo info = (DesignConfig.SetStatusInfo) o;
                if (!info.isShow) continue;
                // For example, name 进度 with content 施工中 reads 进度：施工中; with empty content only the
                // name shows. These rows take no tap.
                rows.add(TextUtils.isEmpty(info.content) ? info.name : info.name + "：" + info.content, null);
            }
        }
    }
}
