package com.lorvelia.im.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.ui.chat.TConversationActivity;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.TSDKSupportDefaultImp;
import com.lorvelia.supreme.sdk.utils.Utils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The IM screens' servers as one local server (every gateway host of the code's own host hook
 * points here): replies are queued per path (the last one repeats), request bodies kept by path.
 * IM is set up as the decoration company app does it, and the client connected as user "u1" of the
 * in-process IM server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class ImUiTestBase {
    protected MockWebServer server;
    protected Application app;
    /**
     * The dispatcher runs on the server's thread while tests queue replies, so every access holds
     * this map's lock.
     */
    private final Map<String, Deque<String>> replies = new HashMap<>();
    /**
     * synchronizedMap guards single calls only; sent() still locks it by hand while iterating.
     */
    private final Map<String, List<String>> bodies = Collections.synchronizedMap(new HashMap<>());

    @Before
    public void startServerAndConnect() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Drops the "/cgi" base of the hook's URL, e.g. "/cgi/imd/x" is kept as "/imd/x",
                // the form reply() takes.
                String path = request.getRequestUrl().encodedPath().replaceFirst("^/cgi", "");
                // The body is recorded before any reply is chosen, so paths with nothing queued
                // are recorded too.
                bodies.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>())).add(request.getBody().readUtf8());
                synchronized (replies) {
                    Deque<String> queue = replies.get(path);
                    // No queued reply gives a generic success with null data and result.
                    String reply = queue == null ? "{\"code\":0,\"status\":200,\"data\":null,\"result\":null}"
                            : queue.size() > 1 ? queue.poll() : queue.peek();
                    return new MockResponse().setBody(reply);
                }
            }
        });
        server.start();
        // Both host hooks return this URL, so every gateway the code builds points at this server.
        final String url = server.url("/cgi/").toString();
        TSDKHttpEngine.setSupport(new TSDKSupportDefaultImp() {
            @Override
            public String getNewHost(String host) {
                return url;
            }

            @Override
            public String JAVA_HOST_C1() {
                return url;
            }
        });
        TSDKIMKit.init(app, "key", "dsp-app", false, 0);
        RongIMClient.connect("u1", null);
        // Tests start only once the client is connected as "u1".
        await(() -> "u1".equals(RongIMClient.getInstance().getCurrentUserId()));
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        // The in-process IM store outlives the test; a fresh install starts with no chats.
        RongIMClient client = RongIMClient.getInstance();
        // Every conversation type is listed so that no chat's messages are left over.
        for (Conversation c : client.getConversationList(Conversation.ConversationType.values())) {
            client.deleteMessages(client.getLatestMessages(c.getConversationType(), c.getTargetId(), Integer.MAX_VALUE)
                    .stream().mapToInt(Message::getMessageId).toArray(), null);
        }
    }

    /** Opens a group chat as the app does: IMRouter's rong:// link, started from a screen. */
    protected TConversationActivity openGroupChat(String groupId, String name) {
        return groupChat(groupId, name).get();
    }

    /** The same, keeping the screen's controller so that a test can close it. */
    protected ActivityController<TConversationActivity> groupChat(String groupId, String name) {
        // A plain screen starts the link so that the intent it starts can be taken and replayed.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IMRouter.startGroupChat(from, groupId, name, null);
        // The chat screen is built from the exact intent the router started.
        return Robolectric.buildActivity(TConversationActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** Loads a group from the server (with or without its members) into the repository, as the group screens find it. */
    protected static void loadGroup(String groupId, boolean needMembers) {
        List<TGroup> loaded = new ArrayList<>();
        TGroupRepository.getInstance().getGroup(groupId, needMembers, 2).subscribe(new TSubscriber<TGroup>() {
            @Override
            public void onSuccess(TGroup group) {
                loaded.add(group);
            }
        });
        // If the group never loads, await gives up after 5 s and this returns without failing.
        await(() -> !loaded.isEmpty());
    }

    /** Opens the plugin board and taps the plugin with that title. */
    protected static void clickPlugin(Activity chat, String title) {
        chat.findViewById(io.rong.imkit.R.id.rc_plugin_toggle).performClick();
        ViewGroup board = chat.findViewById(io.rong.imkit.R.id.rc_plugin_layout);
        for (int i = 0; i < board.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) board.getChildAt(i);
            // Each board item's second child is taken as its title.
            if (title.equals(((TextView) item.getChildAt(1)).getText().toString())) {
                item.performClick();
                return;
            }
        }
        // An unknown title fails here rather than letting the test go on without a click.
        throw new AssertionError("no plugin " + title);
    }

    protected void reply(String path, String body) {
        synchronized (replies) {
            // Appended, so earlier replies are used first and the last one repeats.
            replies.computeIfAbsent(path, k -> new ArrayDeque<>()).add(body);
        }
    }

    /** Drops the replies still queued for the path; the given one answers from now on. */
    protected void replyFromNowOn(String path, String body) {
        // The lock spans removal and adding, so a request arriving in between cannot get the
        // generic reply.
        synchronized (replies) {
            replies.remove(path);
            reply(path, body);
        }
    }

    /** Bodies of the requests that reached a path ending with the given suffix. */
    protected List<String> sent(String pathSuffix) {
        List<String> out = new ArrayList<>();
        // Held while iterating, since the dispatcher may add a path meanwhile.
        synchronized (bodies) {
            for (Map.Entry<String, List<String>> e : bodies.entrySet()) {
                if (e.getKey().endsWith(pathSuffix)) out.addAll(e.getValue());
            }
        }
        return out;
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static void await(BooleanSupplier done) {
        // On timeout this returns without failing; the caller's assertions report it.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round idles the main looper so posted callbacks run, and the sleep lets
            // background threads move on.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs work posted just as the condition came true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
