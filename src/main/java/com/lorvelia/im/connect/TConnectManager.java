/*
 * Process-wide singleton that connects the IM client and reports progress to at most one
 * TConnectListener. connect() marks the manager as connecting. It then uses the token cached in
 * shared preferences, or loads one from the repository when the cache is empty, before calling
 * RongIMClient.connect. Success, connect errors and database open errors end in connected or
 * connectFail, and both clear isConnecting before notifying the listener. The manager also listens
 * for connection status changes and broadcasts a login-expired notice when another client takes
 * over the session.
 */
package com.lorvelia.im.connect;

import android.text.TextUtils;

import com.lorvelia.im.repository.impl.TCacheDataSource;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.utils.TBroadcastHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class TConnectManager implements RongIMClient.ConnectionStatusListener {
    /**
     * volatile makes the double-checked locking in getInstance safe, so other threads never see a
     * partly built instance.
     */
    private static volatile TConnectManager mConnectManager;
    private boolean isConnecting;
    private int retryGetTokenCount = 0;
    private TConnectListener onConnectStateListener;

    private TConnectManager() {
        // Because the constructor runs once, the first getInstance call installs this object as
        // the only connection status listener that this class sets.
        RongIM.setConnectionStatusListener(this);
    }

    public static TConnectManager getInstance() {
        if (mConnectManager == null) {
            synchronized (TConnectManager.class) {
                if (mConnectManager == null) {
                    mConnectManager = new TConnectManager();
                }
            }
        }
        return mConnectManager;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public void setConnectListener(TConnectListener listener) {
        onConnectStateListener = listener;
    }

    public void connect() {
        // A second call while connecting only reports onConnecting again and returns, without
        // starting another attempt.
        if (isConnecting()) {
            connecting();
            return;
        }
        connecting();
        String rongToken = TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.RONG_TOKEN);
        if(!TextUtils.isEmpty(rongToken)){
            connectRong(rongToken);
        }else {
            TCommonRepository.getInstance().loadRongInfo().
                    subscribe(new TSubscriber<String>() {

                        @Override
                        public void onSuccess(String s) {
                            isConnecting = false;
                            final String token = s;
                            connectRong(token);
                        }

                        @Override
                        public void onFail(String msg) {
                            isConnecting = false;
                            connectFail(msg);
                        }
                    });
        }
    }

    private void connectRong(String token) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                // After connecting, the group stick state is loaded and its result is discarded
                // through TSubscriber.creator(); the listener is then told about the connection
                // with the string the callback returned.
                TGroupRepository.getInstance().loadAllGroupStick().subscribe(TSubscriber.creator());
                connected(s);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                // The enum's numeric value is passed to the listener as text, for example a value
                // of 31004 becomes "31004".
                int errCode = errorCode.getValue();
                connectFail(errCode + "");
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                // Statuses are compared by their numeric value, and only the open error is
                // reported; any other database status leaves the attempt running.
                if (RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_ERROR.getValue()
                        == databaseOpenStatus.getValue()) {
                    connectFail(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_ERROR.getValue() + "");
                }
            }
        });
    }

    /**
     * The listener is dropped here, so later callbacks change only the flag until
     * setConnectListener is called again.
     */
    public void onClear() {
        retryGetTokenCount = 0;
        onConnectStateListener = null;
        isConnecting = false;
    }

    /**
     * Each state helper sets the flag before notifying, so a listener that reads isConnecting()
     * sees the new state; with no listener only the flag changes.
     */
    private void connecting() {
        isConnecting = true;
        if (onConnectStateListener != null) {
            onConnectStateListener.onConnecting();
        }
    }

    private void connected(String retCode) {
        isConnecting = false;
        if (onConnectStateListener != null) {
            onConnectStateListener.onConnected(retCode);
        }
    }

    private void connectFail(String msg) {
        isConnecting = false;
        if (onConnectStateListener != null) {
            onConnectStateListener.onConnectFail(msg);
        }
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        // Only a kick by another client is handled, by broadcasting login expiry; every other
        // status is ignored.
        switch (connectionStatus) {
            case KICKED_OFFLINE_BY_OTHER_CLIENT://其他设备登陆
                TBroadcastHelper.sendLoginExpired();
                break;
        }
    }
}
