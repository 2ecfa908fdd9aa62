/*
 * Wraps the shared real-time audio cloud for one call at a time. A caller chains getInstance,
 * setUserId, setRoomId and addListener, then calls enterRoom. enterRoom marks this object in the
 * static sActive field, sets its own cloud listener and joins the room as an audio call. The
 * cloud's callbacks reach the listeners of the object that entered last, and every other action
 * checks isActive first, so an older object that has been replaced does nothing.
 */
package com.lorvelia.instantvoice;

import android.content.Context;
import android.os.Bundle;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One voice call: the app's real-time voice cloud entered as an audio call room. Each getInstance
 * gives a new call on the shared cloud; the call that entered last owns the cloud's callbacks.
 */
public class TRealTimeVoiceManager {
    /**
     * The call that entered most recently. It is read and written under the class lock, and
     * exitRoom doesn't clear it.
     */
    private static TRealTimeVoiceManager sActive;

    private final TRTCCloud mCloud;
    private final int mSdkAppId;
    private final String mUserSig;
    private String mUserId;
    private int mRoomId;
    private final List<TRealTimeVoiceListener> mListeners = new CopyOnWriteArrayList<>();

    private TRealTimeVoiceManager(Context context, int sdkAppId, String userSig) {
        // The application context keeps the shared cloud from holding on to an activity; a null
        // context is passed as null.
        mCloud = TRTCCloud.sharedInstance(context == null ? null : context.getApplicationContext());
        mSdkAppId = sdkAppId;
        mUserSig = userSig;
    }

    public static TRealTimeVoiceManager getInstance(Context context, int sdkAppId, String userSig) {
        // Always a new object; only the shared cloud is reused.
        return new TRealTimeVoiceManager(context, sdkAppId, userSig);
    }

    public TRealTimeVoiceManager setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    public TRealTimeVoiceManager setRoomId(int roomId) {
        mRoomId = roomId;
        return this;
    }

    public TRealTimeVoiceManager addListener(TRealTimeVoiceListener listener) {
        // Nulls are ignored. The list is copy-on-write, so a listener may be added while callbacks
        // are being delivered.
        if (listener != null) mListeners.add(listener);
        return this;
    }

    public TRealTimeVoiceManager enterRoom() {
        synchronized (TRealTimeVoiceManager.class) {
            // Ownership moves before the listener is set, so actions on the previous call stop at
            // once.
            sActive = this;
        }
        mCloud.setListener(mCloudListener);
        // User id and room id must be set before this call; if unset they go as null and 0.
        mCloud.enterRoom(new TRTCCloudDef.TRTCParams(mSdkAppId, mUserId, mUserSig, mRoomId),
                TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);
        return this;
    }

    /**
     * Leaves the room; a call that no longer owns the cloud does nothing.
     */
    public void exitRoom() {
        if (isActive()) mCloud.exitRoom();
    }

    public void muteAudio(boolean mute) {
        if (isActive()) mCloud.muteLocalAudio(mute);
    }

    public void muteRemoteAudio(boolean mute) {
        if (isActive()) mCloud.muteAllRemoteAudio(mute);
    }

    /**
     * Sends a custom command message to the room's other members.
     */
    public void setCustomMsg(int cmdId, byte[] data, boolean reliable, boolean ordered) {
        if (isActive()) mCloud.sendCustomCmdMsg(cmdId, data, reliable, ordered);
    }

    private boolean isActive() {
        synchronized (TRealTimeVoiceManager.class) {
            return sActive == this;
        }
    }

    /**
     * Each callback is forwarded to every listener, in the order they were added.
     */
    private final TRTCCloudListener mCloudListener = new TRTCCloudListener() {
        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            for (TRealTimeVoiceListener l : mListeners) l.onError(errCode, errMsg, extraInfo);
        }

        @Override
        public void onEnterRoom(long result) {
            for (TRealTimeVoiceListener l : mListeners) l.onEnterRoom(result);
        }

        @Override
        public void onExitRoom(int reason) {
            for (TRealTimeVoiceListener l : mListeners) l.onExitRoom(reason);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            for (TRealTimeVoiceListener l : mListeners) l.onRemoteUserEnterRoom(userId);
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            for (TRealTimeVoiceListener l : mListeners) l.onRemoteUserLeaveRoom(userId, reason);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            for (TRealTimeVoiceListener l : mListeners) l.onUserAudioAvailable(userId, available);
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            // Bytes are decoded as UTF-8; null stays null.
            String text = message == null ? null : new String(message, StandardCharsets.UTF_8);
            for (TRealTimeVoiceListener l : mListeners) l.onRecvCustomCmdMsg(userId, cmdID, seq, text);
        }
    };
}
