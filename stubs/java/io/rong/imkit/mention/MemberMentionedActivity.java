// Stand-in for the RongCloud IM kit (forked): the member picker for an @-mention: the group's other
// members, each once (the app puts its priority members on top with insertPriorityMember); a tap
// mentions the member and closes the picker. Its search box hands the listed members to the app's
// member search screen.
package io.rong.imkit.mention;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MemberMentionedActivity extends AppCompatActivity {
    public class MemberInfo {
        private final UserInfo userInfo;
        private String letter;
        private String groupRole;
        private String labelCodeUrl;

        public MemberInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public String getGroupRole() {
            return groupRole;
        }

        public void setGroupRole(String groupRole) {
            this.groupRole = groupRole;
        }

        public String getLabelCodeUrl() {
            return labelCodeUrl;
        }

        public void setLabelCodeUrl(String labelCodeUrl) {
            this.labelCodeUrl = labelCodeUrl;
        }
    }

    private final List<MemberInfo> members = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return members.size();
            }

            @Override
            public MemberInfo getItem(int position) {
                return members.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = convertView instanceof TextView ? (TextView) convertView : new TextView(MemberMentionedActivity.this);
                MemberInfo m = getItem(position);
                v.setPadding(24, 24, 24, 24);
                v.setText((m.getLetter() == null ? "" : m.getLetter() + "  ") + m.getUserInfo().getName()
                        + (m.getGroupRole() == null ? "" : m.getGroupRole()));
                return v;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            RongMentionManager.getInstance().mentionMember(members.get(position).getUserInfo());
            finish();
        });
        TextView search = new TextView(this);
        search.setId(R.id.rc_mention_search);
        search.setHint("搜索");
        search.setPadding(24, 24, 24, 24);
        search.setOnClickListener(v -> openSearch());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(search);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String targetId = getIntent().getStringExtra("targetId");
        Conversation.ConversationType type = Conversation.ConversationType.setValue(getIntent().getIntExtra("conversationType", 0));
        RongIM.IGroupMembersProvider provider = RongIM.getInstance().getGroupMembersProvider();
        if (type == Conversation.ConversationType.GROUP && provider != null) {
            provider.getGroupMembers(targetId, result -> runOnUiThread(() -> {
                for (UserInfo u : result) {
                    if (!listed(u.getUserId()) && !u.getUserId().equals(RongIMClient.getInstance().getCurrentUserId())) members.add(new MemberInfo(u));
                }
                adapter.notifyDataSetChanged();
            }));
        }
    }

    /**
     * The fork's search opens the app's member search with the listed members and their label
     * pictures (parallel lists); its pick mentions the member itself, so the picker closes.
     */
    private void openSearch() {
        ArrayList<UserInfo> users = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        for (MemberInfo m : members) {
            users.add(m.getUserInfo());
            labels.add(m.getLabelCodeUrl());
        }
        try {
            Intent intent = new Intent(this, Class.forName("com.lorvelia.im.ui.plugin.TMemberSearchActivity"));
            intent.putParcelableArrayListExtra("userInfo", users);
            intent.putStringArrayListExtra("uriList", labels);
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException ignored) {
        }
    }

    /** Puts members at the top of the list, in the given order; a member listed already moves there. */
    public void insertPriorityMember(List<MemberInfo> priority) {
        for (MemberInfo p : priority) members.removeIf(m -> m.getUserInfo().getUserId().equals(p.getUserInfo().getUserId()));
        members.addAll(0, priority);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private boolean listed(String userId) {
        for (MemberInfo m : members) if (m.getUserInfo().getUserId().equals(userId)) return true;
        return false;
    }
}
