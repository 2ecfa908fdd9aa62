package com.lorvelia.renovationcompany.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorvelia.im.custom.message.TDesignPlanMsg;
import com.lorvelia.im.custom.message.call.TCallInviteMsg;
import com.lorvelia.im.custom.message.design.TContentCardMsg;
import com.lorvelia.im.custom.notify.NotifyViewManager;
import com.lorvelia.im.custom.message.TDesignerPicMsg;
import com.lorvelia.im.custom.provider.TDesignPlanMsgProvider;
import com.lorvelia.im.custom.provider.design.TContentCardMsgProvider;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.ui.IMRouter;
import com.lorvelia.im.ui.ImUiTestBase;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.im.ui.chat.TConversationActivity;
import com.lorvelia.renovationcompany.MyApplication;
import com.lorvelia.renovationcompany.flutter.EventFlutterActivity;
import com.lorvelia.supreme.sdk.designonline.DesignOnlineDetailActivity;

import io.rong.imlib.LocalServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The app as the IM host: a chat picture goes up through Dart, then is audited and sent; a tapped card opens its Flutter page; an accepted call invite and a 2D card open the 2D design page; an expert-online group asks the app's expert service. */
@Config(application = MyApplication.class)
public class TAppIMProviderTest extends ImUiTestBase {

    @Test
    public void chatPictureIsUploadedByDartAuditedAndSent() throws Exception {
        IMApi.init(app, false);
        // The Dart reply is "url&name". The audit request is expected to carry the url part.
        MyApplication.mainEngine.getDartExecutor().getDartMessenger().setMessageHandler("native_upload_pic",
                (message, reply) -> reply.reply("https://img.test/c1.jpg&pic-1"));
        openGroupChat("cg2", "南山装修群");
        File picture = new File(app.getCacheDir(), "c1.jpg");
        // An empty file is enough, since the upload goes through the handler above.
        picture.createNewFile();

        // The picked map is keyed by file path.
        LinkedHashMap<String, Integer> picked = new LinkedHashMap<>();
        picked.put(picture.getPath(), 1);
        IChatProvider.getIChat().getTConversationFragment().onImageResult(picked, true);
        // The audit request goes out before the message is sent, so it is awaited first.
        await(() -> !sent("ias/im/image/audit").isEmpty());
        await(() -> RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "cg2", 1).get(0).getSentStatus() == Message.SentStatus.SENT);

        assertTrue(sent("ias/im/image/audit").get(0).contains("https://img.test/c1.jpg"));
        List<Message> messages = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "cg2", 5);
        // getLatestMessages lists the newest message first.
        assertEquals("https://img.test/c1.jpg", ((TDesignerPicMsg) messages.get(0).getContent()).getImageUrl());
    }

    /** From the app, the designer accepts a call invite, and the 2D design page opens to join its room. */
    @Test
    public void anAcceptedCallInviteOpensTheDesignPageToJoinItsRoom() throws Exception {
        IMApi.init(app, false);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The invite's callId 777, companyId 7 and yid 9 come back below as roomId "777",
        // companyId 7 and yid 9.
        LocalServer.deliver(Conversation.ConversationType.PRIVATE, "u8", "u8",
                new TCallInviteMsg("{\"bizObj\":{\"callId\":\"777\",\"companyId\":7,\"yid\":9}}".getBytes("UTF-8")));
        await(NotifyViewManager.getInstance()::isShowing);
        ShadowWindowManagerImpl windows = Shadow.extract(home.getSystemService(Context.WINDOW_SERVICE));
        // The invite is shown as a window view. The newest view added is taken as the invite.
        windows.getViews().get(windows.getViews().size() - 1).findViewById(com.lorvelia.im.R.id.iv_agree).performClick();

        Intent design = shadowOf(app).getNextStartedActivity();
        assertEquals(DesignOnlineDetailActivity.class.getName(), design.getComponent().getClassName());
        assertEquals(7, design.getIntExtra("companyId", 0));
        assertEquals(9, design.getIntExtra("yid", 0));
        assertEquals("777", design.getStringExtra("roomId"));
        assertEquals(1, design.getIntExtra("callAction", 0));
        // Runs main-looper tasks posted within the next 2 s, so work queued by the accept finishes
        // inside this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** In this app, a tapped 2D content card (cards act once the chat has quick buttons) opens the 2D design page of its company and scheme. */
    @Test
    public void aTapped2dCardOpensTheDesignPage() throws Exception {
        IMApi.init(app, false);
        openGroupChat("cg3", "南山装修群");
        // A static flag. It is set only around the click and reset right after so that other tests
        // see false.
        TImDesignApi.hasQuickBtn = true;
        // contentType 2 marks the 2D card. The view and adapter arguments are null here.
        new TContentCardMsgProvider().onItemClick(null, 0, new TContentCardMsg("{\"bizObj\":{\"contentType\":2,\"companyId\":7,\"yid\":9}}".getBytes("UTF-8")), null);
        TImDesignApi.hasQuickBtn = false;

        Intent design = shadowOf(app).getNextStartedActivity();
        assertEquals(DesignOnlineDetailActivity.class.getName(), design.getComponent().getClassName());
        assertEquals(7, design.getIntExtra("companyId", 0));
        assertEquals(9, design.getIntExtra("yid", 0));
    }

    /** With the app as the IM host, a tapped design-plan card goes through the IM trampoline to the app's Flutter page. */
    @Test
    public void aTappedCardOpensItsFlutterPage() throws Exception {
        IMApi.init(app, false);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        TDesignPlanMsg card = new TDesignPlanMsg("{\"msgType\":4,\"title\":\"方案\"}".getBytes("UTF-8"));
        new TDesignPlanMsgProvider().onItemClick(new View(chat), 0, card, null);
        // The provider starts the IM router activity. Creating it forwards to the app's Flutter
        // page.
        Robolectric.buildActivity(IMRouter.class, shadowOf(chat).getNextStartedActivity()).create();

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(EventFlutterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("imMessageRoute", page.getStringExtra("path"));
        Map<?, ?> parameter = (Map<?, ?>) page.getSerializableExtra("parameter");
        // The card's msgType 4 arrives as action 4.
        assertEquals(4, parameter.get("action"));
        assertTrue(parameter.get("data").toString().contains("\"title\":\"方案\""));
    }

    /** In an expert-online group (type 3), the chat connects the app's expert service, and "邀请评论" asks the server to invite a comment on the group. */
    @Test
    public void anExpertGroupConnectsTheExpertServiceAndInvitesAComment() {
        IMApi.init(app, false);
        // groupType 3 is what makes this an expert-online group.
        reply("/imd/query/group/data/by/group/id", "{\"status\":200,\"result\":{\"groupId\":\"eg1\",\"gName\":\"专家在线\",\"groupType\":3}}");
        // serviceStatus 3 with a deadline text is the answer under which the service info view is
        // awaited as visible.
        reply("/imd/expert/connect", "{\"status\":200,\"result\":{\"cityId\":5,\"expertAccountId\":8,\"serviceStatus\":3,\"serviceDeadline\":\"服务至12月31日\"}}");
        ActivityController<TConversationActivity> screen = groupChat("eg1", "专家在线");
        TConversationActivity chat = screen.get();
        View deadline = chat.findViewById(com.lorvelia.im.R.id.expert_service_info);
        await(() -> deadline.getVisibility() == View.VISIBLE);

        clickPlugin(chat, "邀请评论");
        await(() -> !sent("imd/expert/inviteComment").isEmpty());
        assertTrue(sent("imd/expert/inviteComment").get(0).contains("eg1"));
        // Leaving the chat hands @ mentions back to the kit.
        screen.destroy();
    }
}
