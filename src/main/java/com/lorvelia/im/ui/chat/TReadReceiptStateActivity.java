/*
 * start collects the ids of users who answered the message's read receipt and puts them in the
 * intent with the group id. onCreate loads the group synchronously and builds a map from member id
 * to account name. Every member who is neither a reader nor the current user counts as unread.
 * Both lists are added as plain TextViews under headers that show their sizes, inside the settings
 * screen layout.
 */
package com.lorvelia.im.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.repository.impl.TGroupRepository;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Who has read a group message: the members that answered its read receipt request, then the
 * group's other members (not the sender) as unread.
 */
public class TReadReceiptStateActivity extends AppCompatActivity {

    public static void start(Activity activity, Message message) {
        ArrayList<String> readers = new ArrayList<>();
        // With no receipt info or no respondents, readers stays empty, so every other member shows
        // as unread.
        if (message.getReadReceiptInfo() != null && message.getReadReceiptInfo().getRespondUserIdList() != null) {
            readers.addAll(message.getReadReceiptInfo().getRespondUserIdList().keySet());
        }
        Intent intent = new Intent(activity, TReadReceiptStateActivity.class);
        intent.putStringArrayListExtra("readers", readers);
        intent.putExtra("targetId", message.getTargetId());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_setting);
        ((TextView) findViewById(R.id.tv_setting_title)).setText("消息接收人列表");
        findViewById(R.id.iv_setting_back).setOnClickListener(v -> finish());
        LinearLayout items = findViewById(R.id.ll_setting_items);
        ArrayList<String> readers = getIntent().getStringArrayListExtra("readers");
        // A missing extra is treated as no readers.
        if (readers == null) readers = new ArrayList<>();
        // A null group or member list leaves both unread and names empty, so readers are shown by
        // user info or by id.
        TGroup group = TGroupRepository.getInstance().getGroupSync(getIntent().getStringExtra("targetId"));
        List<String> unread = new ArrayList<>();
        Map<String, String> names = new HashMap<>();
        if (group != null && group.getMembers() != null) {
            for (TGroupMember member : group.getMembers()) {
                // putIfAbsent keeps the first non-empty name when the same member id appears
                // twice.
                if (!TextUtils.isEmpty(member.getAccountName())) names.putIfAbsent(member.getRongId(), member.getAccountName());
                // For example, 5 members with 2 readers, the viewer not among them, give 5 − 2 − 1
                // = 2 unread.
                if (!readers.contains(member.getRongId()) && !TextUtils.equals(member.getRongId(), RongIMClient.getInstance().getCurrentUserId())) {
                    unread.add(member.getRongId());
                }
            }
        }
        // The read count is the number of respondents, taken as is. It is not checked against the
        // current members.
        addSection(items, "已读 (" + readers.size() + ")", readers, names);
        addSection(items, "未读 (" + unread.size() + ")", unread, names);
    }

    private void addSection(LinearLayout items, String title, List<String> ids, Map<String, String> names) {
        TextView header = new TextView(this);
        header.setPadding(32, 24, 32, 8);
        header.setText(title);
        items.addView(header);
        for (String id : ids) {
            TextView row = new TextView(this);
            row.setPadding(32, 24, 32, 24);
            row.setText(nameOf(id, names));
            items.addView(row);
        }
    }

    /** The member's name in the group, else the user's name, else the id. */
    private static String nameOf(String id, Map<String, String> names) {
        // containsKey is enough here because only non-empty names are stored in the map.
        if (names.containsKey(id)) return names.get(id);
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(id);
        return info != null && info.getName() != null ? info.getName() : id;
    }
}
