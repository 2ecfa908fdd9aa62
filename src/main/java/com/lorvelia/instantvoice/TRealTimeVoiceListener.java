package com.lorvelia.instantvoice;

import android.os.Bundle;

/**
 * Callbacks of a voice room, on the main thread. Override the ones needed.
 */
public class TRealTimeVoiceListener {

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    /**
     * @param result above 0: entered, after that many ms; 0 or below: failed with that code
     */
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    /**
     * A custom command message of another member, as UTF-8 text.
     */
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, String message) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }
}
