/*
 * Checks the IM login path against the local gateway of IMTestServer, without IMTestBase, so each
 * test starts only initialised and drives login itself. The listener records each connection
 * callback as a string, and tests wait for particular strings. The tests cover fetching the token
 * from the gateway and connecting, a kick that sends a "relogin" broadcast, a failed fetch
 * followed by retries, and a login with an empty ticket.
 */
package com.lorvelia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;

import com.lorvelia.im.connect.TConnect;
import com.lorvelia.im.connect.TConnectListener;
import com.lorvelia.im.connect.TConnectManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.LocalServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Init, login with the server's token, connect, and a kick broadcasts "relogin". */
@RunWith(RobolectricTestRunner.class)
public class TSDKIMKitTest {
    private IMTestServer server;
    /**
     * States in callback order, for example "connecting" then "connected rong7".
     */
    private final List<String> states = new ArrayList<>();
    private final TConnectListener listener = new TConnectListener() {
        @Override
        public void onConnecting() {
            states.add("connecting");
        }

        @Override
        public void onConnected(String userId) {
            states.add("connected " + userId);
        }

        @Override
        public void onConnectFail(String msg) {
            states.add("fail " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Creating the server points the code's hosts at it and preloads the login-time role
        // reply.
        server = new IMTestServer();
        // Drops a connection left by an earlier test before init.
        TConnectManager.getInstance().onClear();
        TSDKIMKit.init(RuntimeEnvironment.getApplication(), "appKey", "tbt-app", 0);
    }

    @After
    public void tearDown() throws Exception {
        TSDKIMKit.loginOut();
        TConnectManager.getInstance().onClear();
        server.close();
    }

    @Test
    public void loginFetchesTheTokenConnectsAndAKickSendsRelogin() throws Exception {
        server.replies.put("imd/account/login", "{\"status\":200,\"result\":{\"token\":\"rong7@t1\",\"supplierUserId\":\"rong7\",\"accountType\":\"OWNER\"}}");
        TSDKIMKit.login(new TConnect(7, "ticket7"), listener);
        IMTestServer.await(() -> states.contains("connected rong7"));
        // take skips other requests until one to the login path arrives; its body carries the
        // account type OWNER.
        RecordedRequest login = server.take("imd/account/login");
        assertTrue(login.getBody().readUtf8().contains("OWNER"));

        List<Intent> relogin = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                relogin.add(intent);
            }
        }, new IntentFilter("relogin"));
        // The in-process IM server kicks user rong7, which should lead to the "relogin" broadcast.
        LocalServer.kick("rong7");
        IMTestServer.await(() -> !relogin.isEmpty());
        // The broadcast's msg extra is the kicked-out hint from resources.
        assertEquals(app.getString(R.string.im_hint_login_kicked_out), relogin.get(0).getStringExtra("msg"));
    }

    @Test
    public void aFailedTokenFetchReportsTheGatewayErrorAndTheNextConnectAsksAgain() throws Exception {
        server.replies.put("imd/account/login", "{\"status\":500,\"error\":\"busy\"}");
        TSDKIMKit.login(new TConnect(7, "ticket7"), listener);
        // The gateway's error text "busy" reaches onConnectFail.
        IMTestServer.await(() -> states.contains("fail busy"));

        server.replies.put("imd/account/login", "{\"status\":200,\"result\":{\"token\":\"rong7@t2\",\"supplierUserId\":\"rong7\",\"accountType\":\"OWNER\"}}");
        // After the failure, connect fetches a token again and now gets one.
        TConnectManager.getInstance().connect();
        IMTestServer.await(() -> states.contains("connected rong7"));
        // The token is kept: connecting again asks the gateway no more.
        TConnectManager.getInstance().connect();
        // Waits for a second "connected rong7": lastIndexOf exceeds indexOf only once two entries
        // exist.
        IMTestServer.await(() -> states.lastIndexOf("connected rong7") > states.indexOf("connected rong7"));
        // Two requests: the failed fetch and the retry; the third connect reused the kept token.
        assertEquals(2, server.count("imd/account/login"));
    }

    @Test
    public void aLoginWithoutTicketFailsWithoutAskingForAToken() throws Exception {
        TSDKIMKit.login(new TConnect(7, ""), listener);
        // An empty ticket fails at once, with no wait: the only state is this failure message.
        assertEquals(java.util.Collections.singletonList("fail 登录失败，无效的账号信息！"), states);
    }
}
