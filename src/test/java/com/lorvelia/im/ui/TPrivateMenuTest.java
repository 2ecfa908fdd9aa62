/*
 * Checks that the right-hand toolbar menu of a one-to-one chat with s3 depends on the app name
 * given to the kit. The contacts repository is first synced and polled until uid 3 is known. The
 * same partner's chat is then opened under the company app, where the last menu item is a report
 * label, and under the owner app, where the last item is an icon that opens the chat settings.
 */
package com.lorvelia.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.contact.CntTestBase;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.ui.chat.TConversationActivity;
import com.lorvelia.im.ui.setting.TPrivateSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Role-based menus of a one-to-one chat: the company app reports the partner, the owner app opens the chat settings. */
public class TPrivateMenuTest extends ImUiTestBase {

    /**
     * Each call runs TSDKIMKit.init again with the given app name, so the second call switches the
     * kit to the other app before its chat is built.
     */
    private ViewGroup openPrivateChat(String appName) {
        TSDKIMKit.init(app, "key", appName, false, 0);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IMRouter.startPrivateChat(from, "s3", "王五", null);
        Intent link = shadowOf(from).getNextStartedActivity();
        TConversationActivity chat = Robolectric.buildActivity(TConversationActivity.class, link).setup().get();
        ViewGroup menus = chat.findViewById(R.id.toolbar_expand);
        // The menu views arrive after setup, so the helper returns only once the container has at
        // least one child.
        await(() -> menus.getChildCount() > 0);
        return menus;
    }

    @Test
    public void menuFollowsTheAppsRole() {
        reply("/biz/app/imServiceApi/syncUserData", "{\"status\":200,\"result\":" + CntTestBase.SYNC + "}");
        TContactHelper.init(app, "1001", "tk", "dsp-app");
        // Chats are opened only after the sync reply has been stored and contact uid 3 can be
        // read.
        await(() -> TContactHelper.getContactRepository().getCntByUidSync(3) != null);

        ViewGroup business = openPrivateChat("dsp-app");
        // The last menu child is read as a TextView.
        assertEquals("举报", ((TextView) business.getChildAt(business.getChildCount() - 1)).getText().toString());

        ViewGroup owner = openPrivateChat("tbt-app");
        ImageView settings = (ImageView) owner.getChildAt(owner.getChildCount() - 1);
        settings.performClick();
        // The settings start is recorded on the application, not on the chat activity, so it is
        // read from the app's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TPrivateSettingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue("s3".equals(started.getStringExtra("targetId")));
    }
}
