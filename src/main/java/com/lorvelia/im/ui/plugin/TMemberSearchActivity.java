/*
 * Lets the user search the members offered for an @-mention and pick one. Two parallel lists
 * arrive in the intent: user infos under userInfo and title-image URIs under uriList. They must
 * stay index-aligned because each position pairs a user with its URI. Every text change rebuilds
 * the matching pairs and hands them to the inner adapter. A row click closes the screen and
 * mentions the chosen user through RongMentionManager.
 */
package com.lorvelia.im.ui.plugin;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.tools.CharacterParser;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class TMemberSearchActivity extends AppCompatActivity {
    private RecyclerView rvMemberSearch;
    private MemberSearchAdapter memberSearchAdapter;
    private ArrayList<UserInfo> memberList = new ArrayList<>();
    private ArrayList<String> uriList = new ArrayList<>();
    private EditText etSearch;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.im_activity_member_search);
        // Both extras are expected to be present and the same length, because the adapter and the
        // filter index them side by side.
        if (this.getIntent() != null) {
            this.memberList = this.getIntent().getParcelableArrayListExtra("userInfo");
            this.uriList = this.getIntent().getStringArrayListExtra("uriList");
        }

        this.rvMemberSearch = (RecyclerView) this.findViewById(R.id.rv_member_search);
        this.etSearch = (EditText) this.findViewById(R.id.et_keyword);
        this.rvMemberSearch.setLayoutManager(new LinearLayoutManager(this));
        this.memberSearchAdapter = new MemberSearchAdapter(this.memberList, this, this.uriList);
        this.rvMemberSearch.setAdapter(this.memberSearchAdapter);
        // 1 selects vertical orientation for the divider.
        this.rvMemberSearch.addItemDecoration(new DividerItemDecoration(this, 1));
        this.etSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List userInfos = new ArrayList();
                List chars = new ArrayList();
                // Empty text restores the full lists; otherwise pairs are collected by index so
                // each kept user keeps its own URI.
                if (TextUtils.isEmpty(s.toString())) {
                    userInfos = TMemberSearchActivity.this.memberList;
                    chars = TMemberSearchActivity.this.uriList;
                } else {
                    ((List) userInfos).clear();
                    ((List) chars).clear();

                    for (int i = 0; i < TMemberSearchActivity.this.memberList.size(); ++i) {
                        UserInfo info = (UserInfo) TMemberSearchActivity.this.memberList.get(i);
                        String nickname = info.getName();
                        // A member matches if the name contains the typed text or its getSelling
                        // pinyin starts with it, e.g. typing "zh" finds a name whose pinyin begins
                        // "zhang". The pinyin test is a case-sensitive startsWith, and a null name
                        // never matches.
                        if (nickname != null && (nickname.contains(s) || CharacterParser.getInstance().getSelling(nickname).startsWith(s.toString()))) {
                            ((List) userInfos).add(info);
                            ((List) chars).add(TMemberSearchActivity.this.uriList.get(i));
                        }
                    }
                }

                // The adapter copies whatever it receives, so passing the activity's full lists
                // here does not share them.
                TMemberSearchActivity.this.memberSearchAdapter.setData((List) userInfos, (List) chars);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Cancel just closes the screen without mentioning anyone.
        this.findViewById(R.id.rc_btn_cancel).setOnClickListener((v) -> {
            this.finish();
        });
    }

    /**
     * Adapter over two index-aligned lists: memberList sets the row count and uriList supplies
     * each row's title image.
     */
    public class MemberSearchAdapter extends RecyclerView.Adapter<MemberSearchAdapter.ViewHolder> {
        private Context mContext;
        private ArrayList<UserInfo> memberList = new ArrayList<>();
        private ArrayList<String> uriList = new ArrayList<>();

        public MemberSearchAdapter(ArrayList<UserInfo> memberList, Context mContext, ArrayList<String> uriList) {
            this.mContext = mContext;
            this.memberList = memberList;
            this.uriList = uriList;
        }

        public void setData(List<UserInfo> memberList, List<String> uriList) {
            // These copies mean later changes to the caller's lists do not reach the rows until
            // setData is called again.
            this.memberList = new ArrayList(memberList);
            this.uriList = new ArrayList(uriList);
            this.notifyDataSetChanged();
        }

        public MemberSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.im_adapter_member_search, parent, false);
            return new MemberSearchAdapter.ViewHolder(view);
        }

        public void onBindViewHolder(MemberSearchAdapter.ViewHolder holder, int position) {
            holder.avatar.setAvatar(this.memberList.get(position).getPortraitUri());
            holder.username.setText(this.memberList.get(position).getName());
            // This requires a URI at every position below memberList's size.
            holder.ivTitle.setResource(Uri.parse("" + this.uriList.get(position)));

            holder.memberItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The clicked user is read at the bound position from the adapter's list as it
                    // stands at click time, then mentioned after finish has been requested.
                    TMemberSearchActivity.this.finish();
                    RongMentionManager.getInstance().mentionMember(MemberSearchAdapter.this.memberList.get(position));
                }
            });
        }

        public int getItemCount() {
            return this.memberList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout memberItem;
            AsyncImageView avatar;
            TextView username;
            AsyncImageView ivTitle;

            public ViewHolder(View itemView) {
                super(itemView);
                this.memberItem = (LinearLayout) itemView.findViewById(R.id.memberItem);
                this.avatar = (AsyncImageView) itemView.findViewById(R.id.rc_user_portrait);
                this.username = (TextView) itemView.findViewById(R.id.rc_user_name);
                this.ivTitle = (AsyncImageView) itemView.findViewById(R.id.iv_title);
            }
        }
    }
}
