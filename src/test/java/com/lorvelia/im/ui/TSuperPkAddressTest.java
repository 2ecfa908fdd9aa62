/*
 * Checks that a received super-PK address question opens the address search dialog and that a
 * picked place is sent back as the answer. The map search reads its places from a system property
 * that the test sets, and the @After method clears it again. Chat fragments left by earlier tests
 * are removed from the IM event bus by reflection, so only this chat handles the delivered
 * question. After the 1.5 s delay the dialog is found by walking the fragment tree. Typing a
 * keyword narrows the places to one, and tapping it posts a reply naming the group, the place and
 * the question id.
 */
package com.lorvelia.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.poi.PoiSearch;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.design.TCommunityTripMsg;
import com.lorvelia.im.ui.all.TSearchAddressDialog;
import com.lorvelia.im.ui.chat.TConversationActivity;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.renovationcompany.im.TAppIMProvider;

import io.rong.eventbus.EventBus;
import io.rong.imlib.LocalServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The super-PK address question received in a group chat asks for the address, and the picked place answers it. */
public class TSuperPkAddressTest extends ImUiTestBase {

    @After
    public void clearPlaces() {
        // Cleared after each test so later tests' place searches do not see these two places.
        System.clearProperty(PoiSearch.PLACES_PROPERTY);
    }

    /**
     * Depth-first: each fragment is checked, then the children of added fragments, and the first
     * match wins; null means none is attached yet. The isAdded check avoids asking an unattached
     * fragment for its child manager, which throws.
     */
    private static TSearchAddressDialog find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof TSearchAddressDialog) return (TSearchAddressDialog) f;
            TSearchAddressDialog inner = f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** Chats opened by earlier tests in this JVM still listen on the IM event bus; in the app only the open chat does. */
    private static void closeOtherChats(Object open) throws Exception {
        // Reads the bus's private list of subscriptions; each entry holds its subscriber in a
        // private field of the same name.
        Field subscriptions = EventBus.class.getDeclaredField("subscriptions");
        subscriptions.setAccessible(true);
        for (Object s : (List<?>) subscriptions.get(EventBus.getDefault())) {
            Field f = s.getClass().getDeclaredField("subscriber");
            f.setAccessible(true);
            Object subscriber = f.get(s);
            // Only chat fragments other than this test's are unregistered, so this test's fragment
            // keeps listening.
            if (subscriber instanceof TConversationFragment && subscriber != open) EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void addressQuestionIsAnsweredWithThePickedPlace() throws Exception {
        // The owner app, as in the other owner-side tests.
        TSDKIMKit.init(app, "key", "tbt-app", false, 0);
        // Two places separated by ';', with '|' between fields; only the second name, 科技园,
        // contains "科技".
        System.setProperty(PoiSearch.PLACES_PROPERTY, "海岸城|文心五路33号|22.541|114.051;科技园|高新南一道|22.545|114.055");
        TConversationActivity activity = openGroupChat("pk1", "超级PK群");
        await(() -> activity.findViewById(io.rong.imkit.R.id.rc_edit_text) != null);
        // The app's host provider, as its ARouter registration would inject it (set here so it stays in this test).
        activity.getTConversationFragment().provider = new TAppIMProvider();
        closeOtherChats(activity.getTConversationFragment());

        Map<String, Object> biz = new HashMap<>();
        biz.put("content", "您家房子在哪个小区？");
        // The question id is given as a double; the reply check below only looks for "9" in the
        // body.
        biz.put("questionId", 9.0);
        TCommunityTripMsg question = new TCommunityTripMsg();
        question.bizObj = biz;
        LocalServer.deliver(Conversation.ConversationType.GROUP, "pk1", "u2", question);
        // The question is stored before the clock moves on.
        await(() -> !RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "pk1", 1).isEmpty());
        // The question card waits 1.5 s for the list to settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Both the dialog and its view must exist before its fields are read.
        await(() -> find(activity.getSupportFragmentManager()) != null && find(activity.getSupportFragmentManager()).getView() != null);
        View dialog = find(activity.getSupportFragmentManager()).getView();
        assertEquals("您家房子在哪个小区？", ((TextView) dialog.findViewById(R.id.tv_address_question)).getText().toString());

        ((EditText) dialog.findViewById(R.id.et_address_keyword)).setText("科技");
        RecyclerView results = dialog.findViewById(R.id.rv_address_result);
        // One result, as only 科技园 matches.
        await(() -> results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        // Tapping the place sends the answer.
        await(() -> !sent("tls/smartChat/reply").isEmpty());

        String body = Uri.decode(sent("tls/smartChat/reply").get(0));
        assertTrue(body, body.contains("pk1") && body.contains("科技园") && body.contains("9"));
    }
}
