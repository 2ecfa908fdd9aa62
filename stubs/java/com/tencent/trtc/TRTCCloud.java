// Stand-in for com.tencent.trtc.TRTCCloud (Tencent real-time audio/video service SDK, not on Maven Central).
// The service is a host this process can't reach, so rooms live in this process: a room is keyed by app id and
// room id; entering and leaving tell the room's other members, muting the microphone tells them the member's audio
// is (un)available, and custom command messages reach every other member with a per-sender sequence number.
// No audio is carried. Callbacks come on the main thread, as the service gives them. sharedInstance is the app's
// member; createSubCloud makes another member in this process (another user of the same room).
package com.tencent.trtc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TRTCCloud {
    /** Entering with a missing app id, user id, signature or room id. */
    public static final int ERR_ENTER_ROOM_PARAM_NULL = -3316;

    private static final Map<String, List<TRTCCloud>> sRooms = new HashMap<>();
    private static TRTCCloud sShared;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private TRTCCloudListener mListener;
    private String mRoomKey;
    private String mUserId;
    private boolean mLocalAudioMuted;
    private boolean mRemoteAudioMuted;
    private final Map<Integer, Integer> mSeq = new HashMap<>();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sShared == null) sShared = new TRTCCloud();
        return sShared;
    }

    public TRTCCloud createSubCloud() {
        return new TRTCCloud();
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        // Any non-empty signature is accepted, and the scene is ignored; the real service checks
        // the signature and fails entry when it is invalid.
        if (params == null || params.sdkAppId <= 0 || params.roomId <= 0
                || TextUtils.isEmpty(params.userId) || TextUtils.isEmpty(params.userSig)) {
            post(this, l -> {
                l.onError(ERR_ENTER_ROOM_PARAM_NULL, "enter room: missing parameters", new Bundle());
                l.onEnterRoom(ERR_ENTER_ROOM_PARAM_NULL);
            });
            return;
        }
        if (mRoomKey != null) leave(0, false);
        final long start = System.currentTimeMillis();
        List<TRTCCloud> others;
        synchronized (sRooms) {
            mRoomKey = params.sdkAppId + ":" + params.roomId;
            mUserId = params.userId;
            List<TRTCCloud> members = sRooms.get(mRoomKey);
            if (members == null) sRooms.put(mRoomKey, members = new ArrayList<>());
            others = new ArrayList<>(members);
            members.add(this);
        }
        post(this, l -> l.onEnterRoom(Math.max(1, System.currentTimeMillis() - start)));
        final String me = mUserId;
        for (final TRTCCloud other : others) {
            final String them = other.mUserId;
            final boolean theirAudio = !other.mLocalAudioMuted;
            post(other, l -> {
                l.onRemoteUserEnterRoom(me);
                l.onUserAudioAvailable(me, !mLocalAudioMuted);
            });
            post(this, l -> {
                l.onRemoteUserEnterRoom(them);
                l.onUserAudioAvailable(them, theirAudio);
            });
        }
    }

    public void exitRoom() {
        if (mRoomKey == null) return;
        leave(0, true);
    }

    private void leave(int reason, boolean tellSelf) {
        final String me = mUserId;
        List<TRTCCloud> others;
        synchronized (sRooms) {
            List<TRTCCloud> members = sRooms.get(mRoomKey);
            others = new ArrayList<>();
            if (members != null) {
                members.remove(this);
                others.addAll(members);
                if (members.isEmpty()) sRooms.remove(mRoomKey);
            }
            mRoomKey = null;
            mSeq.clear();
        }
        for (TRTCCloud other : others) post(other, l -> l.onRemoteUserLeaveRoom(me, reason));
        if (tellSelf) post(this, l -> l.onExitRoom(reason));
    }

    public void muteLocalAudio(boolean mute) {
        mLocalAudioMuted = mute;
        final String me = mUserId;
        for (TRTCCloud other : others()) post(other, l -> l.onUserAudioAvailable(me, !mute));
    }

    public void muteAllRemoteAudio(boolean mute) {
        mRemoteAudioMuted = mute;
    }

    public boolean isLocalAudioMuted() {
        return mLocalAudioMuted;
    }

    public boolean isAllRemoteAudioMuted() {
        return mRemoteAudioMuted;
    }

    /** Returns false when not in a room. */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        // Any cmdID, size and rate are accepted here, while the real SDK allows ids 1 to 10,
        // messages of at most 1 KB and 30 a second.
        if (mRoomKey == null || data == null) return false;
        Integer last = mSeq.get(cmdID);
        final int seq = last == null ? 1 : last + 1;
        mSeq.put(cmdID, seq);
        final String me = mUserId;
        final byte[] copy = data.clone();
        for (TRTCCloud other : others()) post(other, l -> l.onRecvCustomCmdMsg(me, cmdID, seq, copy.clone()));
        return true;
    }

    private List<TRTCCloud> others() {
        synchronized (sRooms) {
            List<TRTCCloud> others = new ArrayList<>();
            List<TRTCCloud> members = mRoomKey == null ? null : sRooms.get(mRoomKey);
            if (members != null) for (TRTCCloud m : members) if (m != this) others.add(m);
            return others;
        }
    }

    private interface Call {
        void on(TRTCCloudListener listener);
    }

    private void post(final TRTCCloud target, final Call call) {
        mMain.post(() -> {
            TRTCCloudListener l = target.mListener;
            if (l != null) call.on(l);
        });
    }
}
