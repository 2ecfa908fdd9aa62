package com.lorvelia.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.lorvelia.contact.activity.TSelContactActivity;
import com.lorvelia.contact.common.TContactSelConfig;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.repository.entity.dto.TRecordMessageSourceDTO;
import com.lorvelia.im.repository.provider.TMsgRouteProvider;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Locale;

public class IMRouter extends AppCompatActivity {

    /**
     * Filled by ARouter.inject in onCreate. If no provider is registered it stays null and the
     * intent is dropped.
     */
    @Autowired
    TMsgRouteProvider provider;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        // A missing action reads as 0 and missing data as null, and both are passed to the
        // provider unchanged.
        int tag = getIntent().getIntExtra("routerAction", 0);
        String data = getIntent().getStringExtra("data");
        Log.i("osmd", "msgtag:" + tag + " data:" + data);
        if (provider != null) {
            provider.route(tag, data);
        }
        // Finishes in every case, so the activity never stays on screen, whether or not routing
        // happened.
        finish();
    }


    /**
     * These extra keys must match the ones read in onCreate.
     */
    public static void start(Context context, int action, String data) {
        Intent intent = new Intent(context, IMRouter.class);
        intent.putExtra("routerAction", action);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }


    //群主添加成员
    public static void startAddMember(Activity activity, TGroup group) {
        if (group == null || group.getMembers() == null) {
            TSDKToastUtils.show("查询群信息失败！");
            return;
        }
        // Stays null for any group type not listed below, so setCategoryIds receives null.
        int[] cats = null;
        ArrayList<Integer> curAccount = new ArrayList<>();
        // Current members are passed as the ready list, with each account id cast to int.
        for (TGroupMember member : group.getMembers()) {
            curAccount.add((int) member.getAccountId());
        }

        // 按群类型决定可选的联系人分类
        switch (group.getGroupType()) {
            // Each group type maps to its own array of contact category ids. For example, type 9
            // gives {6, 1} and type 8 gives {1, 6}: the same ids in a different order.
            case 5:
                cats = new int[]{1, 2, 4};
                break;
            case 9:
                cats = new int[]{6, 1};
                break;
            case 8:
                cats = new int[]{1, 6};
                break;
            case 0:
                cats = new int[]{6, 1, 4};
                break;
            case 6:
                cats = new int[]{1, 6, 2, 4};
                break;
            default:
                break;

        }
        // The picker requires at least one selection and uses request code 0. The group id is sent
        // as a separate extra beside the config.
        activity.startActivityForResult(new Intent(activity, TSelContactActivity.class)
                .putExtra("flag_sel_config", new TContactSelConfig()
                        .setReadyList(curAccount)
                        .setMinSel(1)
                        .setCategoryIds(cats)
                        .setPath("/im/group/groupAddMember"))
                .putExtra("groupId", group.getGroupId()), 0);
    }


    /**
     * 跳转联系人详情
     */
    public static void startContactDetail(String supplierUserId, boolean hasMsg) {
        ARouter.getInstance().build("/cnts/frag_cnt_detail").withString("supplierUserId", supplierUserId).withBoolean("flag_has_msg", hasMsg).navigation();
    }

    /**
     * 群聊
     */
    public static void startGroupChat(Context context, String conversationId, String name, TRecordMessageSourceDTO source) {

        // A null source is replaced by one built from the calling context's class name and the
        // value 5, so the extras parameter always has a value.
        if (source == null) {
            source = new TRecordMessageSourceDTO(context.getClass().getSimpleName(), 5);
        }

        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", conversationId)
                .appendQueryParameter("title", name)
                .appendQueryParameter("extras", new Gson().toJson(source))
                .build();

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * 单聊
     */
    public static void startPrivateChat(Context context, String conversationId, String name, TRecordMessageSourceDTO source) {
        // Delegates with an empty unit id, the plugin hidden and no rich messages.
        startPrivateChat(context, conversationId, name, "", false, source);
    }

    public static void startPrivateChat(Context context, String conversationId, String name, String unitId, boolean showPlugin, TRecordMessageSourceDTO source) {
        startPrivateChat(context, conversationId, name, unitId, showPlugin, null, source);
    }


    public static void startPrivateChat(Context context, String conversationId, String name, String unitId, boolean showPlugin, ArrayList<MessageContent> richMsgs, TRecordMessageSourceDTO source) {

        if (source == null) {
            source = new TRecordMessageSourceDTO(context.getClass().getSimpleName(), 5);
        }
        // Here the URI host is the application's process name, while startGroupChat uses the
        // package name. isShowPlugin is 1 when the plugin is shown and empty otherwise.
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().processName).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", conversationId)
                .appendQueryParameter("companyId", unitId)
                .appendQueryParameter("isShowPlugin", showPlugin ? "1" : "")
                .appendQueryParameter("title", name)
                .appendQueryParameter("extras", new Gson().toJson(source))
                .build();

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // richMsgs is null when called through the shorter overloads. The list is attached as a
        // parcelable extra.
        intent.putParcelableArrayListExtra("flag_rich_msgs", richMsgs);
        context.startActivity(intent);
    }


}
