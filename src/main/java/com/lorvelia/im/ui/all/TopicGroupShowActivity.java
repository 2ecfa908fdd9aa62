/*
 * Opens a topic group given its id, choosing the route by login state. When a Rong token is
 * stored, it checks membership through the group repository and then opens the group chat
 * directly, or joins first when the lookup fails with "200". Without a token it starts this
 * activity, which loads the group to set its title and hosts TopicGroupShowFragment for the same
 * id.
 */
package com.lorvelia.im.ui.all;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.lorvelia.im.R;
import com.lorvelia.im.base.TIMBaseActivity;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.repository.impl.TCacheDataSource;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.ui.IMRouter;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

public class TopicGroupShowActivity extends TIMBaseActivity {

    /**
     * Replaced in onCreate by the "groupId" extra that startActivity puts on the intent.
     */
    private String groupId = "";

    /**
     * A null context or empty id only shows a toast and starts nothing.
     */
    public static void startActivity(final Context context, final String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            TSDKToastUtils.show("请传入正确的参数");
        } else {
            // A stored Rong token counts as logged in; otherwise the read-only show page is used.
            boolean login = TCommonRepository.getInstance().existSPData(TCacheDataSource.TSharedPreType.RONG_TOKEN);
            if (login) {
                // 走正常流程
                TGroupRepository.getInstance().getByRongIdMember(groupId, TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.RONG_UID)).subscribe(new TSubscriber<TGroupMember>() {
                    @Override
                    public void onSuccess(TGroupMember member) {
                        // The chat opens only when the returned member's id equals the stored user
                        // id; any other member result does nothing.
                        if (TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.RONG_UID).equals(member.getRongId())) {
                            IMRouter.startGroupChat(context, groupId, "", null);
                            // After the chat is opened, the group is fetched again and the result
                            // is passed to a default subscriber.
                            TGroupRepository.getInstance().getGroup(groupId, true, 2)
                                    .subscribe(TSubscriber.creator());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failure message of exactly "200" leads to a join attempt, and every
                        // other failure shows a network toast.
                        if ("200".equals(msg)) {
                            joinGroup(context, groupId);
                        } else {
                            TSDKToastUtils.show("网络异常，请稍后再试");
                        }
                    }
                });
            } else {
                Intent intent = new Intent(context, TopicGroupShowActivity.class);
                intent.putExtra("groupId", groupId);
                context.startActivity(intent);
            }
        }
    }

    /**
     * On success the joined group's chat opens with the returned text as its third argument, and
     * the group is then refreshed; a failed join shows the server message.
     */
    private static void joinGroup(Context context, String groupId) {
        TGroupRepository.getInstance().joinGroup(groupId).subscribe(new TSubscriber<String>() {
            @Override
            public void onFail(String msg) {
                TSDKToastUtils.show(msg);
            }

            @Override
            public void onSuccess(String txt) {
                IMRouter.startGroupChat(context, groupId, txt, null);
                TGroupRepository.getInstance().getGroup(groupId, true, 2)
                        .subscribe(TSubscriber.creator());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_actvitiy_fragment);

        groupId = getIntent().getStringExtra("groupId");

        // The title shows the group name and its member count, for example "Topic (12) ", and a
        // null group leaves the title unchanged.
        TGroupRepository.getInstance().getGroup(groupId, true, 3).subscribe(new TSubscriber<TGroup>() {
            @Override
            public void onSuccess(TGroup group) {
                if (group!=null){
                    setPageTitle(group.getName() + " (" + group.getMemberNum() + ") ");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The message is passed through String.valueOf so a null message is logged as "null".
                Log.e("测试测试",String.valueOf(e.getMessage()));
            }
        });

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, TopicGroupShowFragment.getInstance(groupId));
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of the transaction not being restored.
        ft.commitAllowingStateLoss();
    }
}
