// Stand-in for com.tencent.trtc.TRTCCloudDef (Tencent real-time audio/video service SDK, not on Maven Central):
// the room parameters and the constants the voice calls use.
package com.tencent.trtc;

public class TRTCCloudDef {
    /** Audio call scene. */
    public static final int TRTC_APP_SCENE_AUDIOCALL = 2;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;

        public TRTCParams() {
        }

        public TRTCParams(int sdkAppId, String userId, String userSig, int roomId) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
            this.roomId = roomId;
        }
    }
}
