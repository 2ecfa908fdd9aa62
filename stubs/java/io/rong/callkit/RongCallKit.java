// Stand-in for the RongCloud CallKit: starts a multi-party audio/video call. No call service runs in
// this process, so the call is recorded and nobody answers.
package io.rong.callkit;

import android.content.Context;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class RongCallKit {
    public enum CallMediaType { CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO }

    /** The last call started: type, target and the invited users. */
    private static Conversation.ConversationType lastType;
    private static String lastTargetId;
    private static CallMediaType lastMediaType;
    private static List<String> lastUserIds;

    public static void startMultiCall(Context context, Conversation.ConversationType type, String targetId, CallMediaType mediaType, ArrayList<String> userIds) {
        lastType = type;
        lastTargetId = targetId;
        lastMediaType = mediaType;
        lastUserIds = userIds == null ? new ArrayList<>() : new ArrayList<>(userIds);
    }

    public static String getLastTargetId() {
        return lastTargetId;
    }

    public static List<String> getLastUserIds() {
        return lastUserIds;
    }
}
