// Stand-in for the forked RongCloud IM kit's bridge to a hosting mini-program runtime (UniIM). No such
// runtime runs in this process: results sent to it are kept as its last result, and it offers no
// intent of its own for a conversation.
package io.rong.imkit;

import android.content.Intent;

import java.util.Map;

public class UniIM {
    private static Map<String, Object> lastLocation;

    /** Hands a picked location ({objectName, content}) to the runtime that asked for it. */
    public static void locationCallbackRuntime(Map<String, Object> result) {
        lastLocation = result;
    }

    public static Map<String, Object> getLastLocation() {
        return lastLocation;
    }

    /** The runtime's intent for opening a conversation, or null when it has none. */
    public static Intent listItemClickIntent(String targetId) {
        return null;
    }
}
