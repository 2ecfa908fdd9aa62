package io.flutter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * What the Dart code does with an engine's channels, for tests: calls platform methods, answers the
 * platform's calls and listens to event channels.
 */
public final class DartSide {
    /**
     * The Dart end of the engine's messenger: channels opened on it talk to the handlers the
     * plugins registered.
     */
    private final BinaryMessenger messenger;

    public DartSide(FlutterEngine engine) {
        messenger = engine.getDartExecutor().getDartMessenger();
    }

    /** Calls a platform method as Dart would; the reply is read after the main looper ran. */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        new MethodChannel(messenger, channel).invokeMethod(method, arguments, reply);
        // Runs the platform handler and the reply on the main looper; handlers that answer from
        // another thread still need polling.
        idle();
        return reply;
    }

    /** Records the platform's calls on a channel, answering each with null. */
    public List<MethodCall> record(String channel) {
        List<MethodCall> calls = new ArrayList<>();
        // A channel has one handler, so recording the same channel again leaves the earlier list
        // with no new calls.
        new MethodChannel(messenger, channel).setMethodCallHandler((call, result) -> {
            calls.add(call);
            result.success(null);
        });
        return calls;
    }

    /** Listens to an event channel; each event (success envelope) lands in the list. */
    public List<Object> listen(String channel) {
        List<Object> events = new ArrayList<>();
        // Set before the listen call so an event sent while subscribing still lands in the list.
        messenger.setMessageHandler(channel, (message, reply) -> events.add(((List<?>) message).get(0)));
        call(channel, "listen", null);
        return events;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Any outcome sets answered; value stays null unless success, and error keeps only the code.
     */
    public static final class Reply implements MethodChannel.Result {
        public boolean answered;
        public boolean notImplemented;
        public Object value;
        public String errorCode;

        @Override
        public void success(Object result) {
            answered = true;
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            answered = true;
            errorCode = code;
        }

        @Override
        public void notImplemented() {
            answered = true;
            notImplemented = true;
        }
    }
}
