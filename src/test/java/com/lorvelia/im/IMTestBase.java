package com.lorvelia.im;

import com.lorvelia.im.connect.TConnectManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** IM started and logged in as Rong user "rong7" against the local gateway; signed out afterwards. */
@RunWith(RobolectricTestRunner.class)
public abstract class IMTestBase {
    /**
     * A fresh gateway for each test.
     */
    protected IMTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new IMTestServer();
        server.login("rong7", null);
    }

    @After
    public void tearDown() throws Exception {
        // Sign-out and the cleared connection come before the server closes, so no late call
        // reaches a closed port.
        TSDKIMKit.loginOut();
        TConnectManager.getInstance().onClear();
        server.close();
    }
}
