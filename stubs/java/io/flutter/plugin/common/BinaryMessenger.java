// Stand-in for Flutter's BinaryMessenger (the Flutter engine is a host program that can't be had here).
// Messages travel in-process as objects between the platform side and the Dart side of a DartExecutor.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Sends a message to the other side's handler for the channel; the reply is null when none is set. */
    void send(String channel, Object message, BinaryReply callback);

    /** Sets (or, with null, clears) this side's handler for messages on the channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
