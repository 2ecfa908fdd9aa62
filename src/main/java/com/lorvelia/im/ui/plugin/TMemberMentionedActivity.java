/*
 * Extends the mention picker so that group conversations get a prioritised list built from the
 * app's own group data. For a GROUP conversation, onCreate loads the viewer's membership first and
 * then the full member list. It filters and labels members by role and passes the result to the
 * inherited insertPriorityMember. Owners (role 1) go to the front, admins (role 2) and ordinary
 * members (role 0) are appended, and owners or admins also get an ALL entry on top.
 */
package com.lorvelia.im.ui.plugin;

import android.net.Uri;
import android.os.Bundle;

import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.repository.impl.TCacheDataSource;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.remote.TSubscriber;

import io.rong.imkit.mention.MemberMentionedActivity;
import io.rong.imkit.tools.CharacterParser;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.LinkedList;
import java.util.List;

public class TMemberMentionedActivity extends MemberMentionedActivity {
    /**
     * Entries are added from inside the nested callbacks; their order here is the order handed on.
     */
    private List<MemberMentionedActivity.MemberInfo> priorityMemberList = new LinkedList();

    public TMemberMentionedActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String targetId = this.getIntent().getStringExtra("targetId");
        // A missing extra defaults to 0 before setValue converts it; any type other than GROUP
        // adds nothing.
        Conversation.ConversationType t = Conversation.ConversationType.setValue(this.getIntent().getIntExtra("conversationType", 0));
        if (t.equals(Conversation.ConversationType.GROUP)) {
            // The viewer's Rong user id comes from shared preferences and is used to look up their
            // own role in this group; on failure only onFail runs and no list is inserted.
            TGroupRepository.getInstance().getGroupMember(targetId, (String) TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.RONG_UID)).subscribe(new TSubscriber<TGroupMember>() {
                public void onSuccess(final TGroupMember data) {
                    TGroupRepository.getInstance().getGroupMemberList(targetId).subscribe(new TSubscriber<List<TGroupMember>>() {
                        public void onSuccess(List<TGroupMember> tGroupMembers) {
                            if (tGroupMembers != null) {
                                for (int i = 0; i < tGroupMembers.size(); ++i) {
                                    // A member is skipped when viewer and member are both owners,
                                    // or when the viewer is an admin and the member is that same
                                    // admin. So an owner hides every owner, itself included, and
                                    // an admin hides only itself. Example: admin A viewing owner
                                    // O, A, admin B and member C keeps O, B and C.
                                    if ((data.getGroupRole() != 1 || tGroupMembers.get(i).getGroupRole() != 1) && (data.getGroupRole() != 2 || ((TGroupMember) tGroupMembers.get(i)).getGroupRole() != 2 || !data.getRongId().equals(tGroupMembers.get(i).getRongId()))) {
                                        TGroupMember mbr = (TGroupMember) tGroupMembers.get(i);
                                        UserInfo info = new UserInfo(mbr.getRongId(), mbr.getAccountName(), Uri.parse(mbr.getAccountUrl()));
                                        TMemberMentionedActivity.MemberInfo member = TMemberMentionedActivity.this.new MemberInfo(info);
                                        member.setLetter("@");
                                        if (tGroupMembers.get(i).getGroupRole() == 1) {
                                            member.setGroupRole("  群主  ");
                                            member.setLabelCodeUrl(mbr.getLabelCodeUrl());
                                            // Each owner is inserted at index 0, so with several
                                            // owners the later one in the fetched list ends up
                                            // first.
                                            TMemberMentionedActivity.this.priorityMemberList.add(0, member);
                                        }

                                        if (tGroupMembers.get(i).getGroupRole() == 2) {
                                            member.setGroupRole("  管理员  ");
                                            member.setLabelCodeUrl(mbr.getLabelCodeUrl());
                                            TMemberMentionedActivity.this.priorityMemberList.add(member);
                                        }

                                        // The current user is left out when listed as an ordinary
                                        // member; members with any role other than 0, 1 or 2 are
                                        // built but never added.
                                        if (tGroupMembers.get(i).getGroupRole() == 0 && !info.getUserId().equals(RongIMClient.getInstance().getCurrentUserId())) {
                                            String pinyin = CharacterParser.getInstance().getSelling(info.getName());
                                            // The index letter is the upper-cased first pinyin
                                            // character of the name, e.g. pinyin starting "zhang"
                                            // gives Z; empty pinyin or any non A–Z letter goes
                                            // under #.
                                            String sortString = pinyin != null && pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
                                            if (sortString.matches("[A-Z]")) {
                                                member.setLetter(sortString.toUpperCase());
                                            } else {
                                                member.setLetter("#");
                                            }

                                            member.setLabelCodeUrl(mbr.getLabelCodeUrl());
                                            TMemberMentionedActivity.this.priorityMemberList.add(member);
                                        }
                                    }
                                }

                                if (data.getGroupRole() == 1 || data.getGroupRole() == 2) {
                                    // The count is the size of the full fetched list before
                                    // filtering, so the example above reads 所有人 (4) and ends
                                    // ordered ALL, O, B, C.
                                    UserInfo info = new UserInfo("ALL", "所有人 (" + tGroupMembers.size() + ")", Uri.parse(""));
                                    MemberMentionedActivity.MemberInfo member = TMemberMentionedActivity.this.new MemberInfo(info);
                                    member.setLetter("@");
                                    TMemberMentionedActivity.this.priorityMemberList.add(0, member);
                                }

                                TMemberMentionedActivity.this.insertPriorityMember(TMemberMentionedActivity.this.priorityMemberList);
                            }

                        }
                    });
                }

                public void onFail(String msg) {
                    super.onFail(msg);
                }
            });
        }

    }
}
