package com.lorvelia.renovationcompany;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.TSDKSupportDefaultImp;
import com.obtenor.tmui.common.NullTextToastShadow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.flutter.DartSide;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The start runner: Robolectric creates the manifest's application (MyApplication), then this starts
 * the manifest's launcher (or app.activity) and prints the screen. See the README for the properties.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dapp.…=…]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NullTextToastShadow.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application " + app.getClass().getName());
        MockWebServer server = new MockWebServer();
        // Replies are queued in order, so the nth request gets the nth entry: a JSON string is
        // sent as it stands, and an object or array as its JSON text.
        JSONArray replies = new JSONArray(System.getProperty("app.replies", "[]"));
        for (int i = 0; i < replies.length(); i++) {
            Object reply = replies.get(i);
            server.enqueue(new MockResponse().setBody(reply instanceof String ? (String) reply : reply.toString()));
        }
        server.start();
        // Hosts are redirected before the app runs, so the first request already goes to the local
        // server.
        pointHostsAt(server);
        try {
            run(app);
        } finally {
            // A zero timeout makes takeRequest return null as soon as no recorded request is left,
            // so the loop prints everything received without waiting.
            for (RecordedRequest request; (request = server.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS)) != null; ) {
                System.out.println("== server got " + request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8());
            }
            server.shutdown();
        }
    }

    private void run(Application app) throws Exception {
        DartSide dart = null;
        try {
            // Reads the static mainEngine field of the application class by reflection; an
            // application without it skips all Dart-side steps.
            dart = new DartSide((FlutterEngine) app.getClass().getField("mainEngine").get(null));
            answerAsDart(dart, new JSONObject(System.getProperty("app.dart", "{}")));
        } catch (NoSuchFieldException e) {
            System.out.println("== the application has no main Flutter engine");
        }
        // Boolean.getBoolean is true only when the property app.consent is the text "true".
        if (Boolean.getBoolean("app.consent")) {
            // commit writes synchronously, so the consent is stored before any screen starts.
            app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                    .putLong("flutter._key_privacyPolicyAgreeState", 1L).commit();
            System.out.println("== privacy consent stored");
            if (dart != null) {
                // Dart, once ready, lets the start-up that waits for consent run (IM, contacts, TianEye, map SDK).
                dart.call("methodChannel_main_local", "channelMethodName_platformInit", null);
                // Lets the work triggered by the platform init call run before the activity
                // starts.
                DartSide.idle();
            }
        }

        String name = System.getProperty("app.activity");
        Intent intent;
        if (name == null) {
            // Without app.activity, the manifest's launcher intent is used, and nothing is started
            // when there is none.
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                System.out.println("== the manifest names no launcher");
                return;
            }
        } else {
            intent = new Intent().setClassName(app, name);
        }
        // Each extra keeps its JSON type: org.json reads 5 as Integer, a number too large for an
        // int as Long, and 1.5 as Double. An object becomes a HashMap through toJava, and anything
        // else, arrays included, is stored as its string form.
        JSONObject extras = new JSONObject(System.getProperty("app.extras", "{}"));
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = extras.get(key);
            if (value instanceof Boolean) intent.putExtra(key, (Boolean) value);
            else if (value instanceof Integer) intent.putExtra(key, (Integer) value);
            else if (value instanceof Long) intent.putExtra(key, (Long) value);
            else if (value instanceof Double) intent.putExtra(key, (Double) value);
            else if (value instanceof JSONObject) intent.putExtra(key, (HashMap<?, ?>) toJava(value));
            else intent.putExtra(key, String.valueOf(value));
        }
        Activity activity = show(intent);

        String method = System.getProperty("app.method");
        if (method != null && dart != null) {
            String channel = System.getProperty("app.channel", "methodChannel_main_local");
            // Wrapping app.args in brackets lets a bare value such as 5, "x" or the default null
            // be parsed, and element 0 is then converted to plain Java.
            Object args = toJava(new JSONArray("[" + System.getProperty("app.args", "null") + "]").get(0));
            DartSide.Reply reply = dart.call(channel, method, args);
            // Checked in order: no answer at all, not implemented, an error code, and otherwise
            // success with its value.
            System.out.println("== " + channel + " " + method + " -> "
                    + (!reply.answered ? "no reply" : reply.notImplemented ? "notImplemented"
                    : reply.errorCode != null ? "error " + reply.errorCode : "success " + reply.value));
        }
        String broadcast = System.getProperty("app.broadcast");
        if (broadcast != null) {
            // setPackage keeps the broadcast inside the app's own receivers.
            app.sendBroadcast(new Intent(broadcast).setPackage(app.getPackageName()));
            DartSide.idle();
            System.out.println("== broadcast " + broadcast + " sent");
        }
        // The app's clock runs on a little, as while a person looks at the screen (a tapped push opens its page then).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A start may be recorded on the application or on the activity, and the application is
        // checked first.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null && activity != null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        if (next != null) {
            show(next);
        } else if (activity != null && (method != null || broadcast != null)) {
            print(activity);
        }
    }

    /** Starts an activity of the manifest and prints its screen; other intents are only printed. */
    private static Activity show(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Unresolved intents and intents for other packages are only printed, so nothing outside
        // the app is built.
        if (info == null || !info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("== started " + intent);
            return null;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("== " + info.activityInfo.name + " is not in the build");
            return null;
        }
        // The intent is made explicit so the activity gets the component it resolved to.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets queued Dart-side messages run before the screen is printed.
        DartSide.idle();
        print(activity);
        return activity;
    }

    private static void print(Activity activity) {
        System.out.println("== screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // An invisible view skips its whole subtree, so hidden children are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Prints the id's resource entry name, and falls back to the raw number when
                // resources have no entry for it.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // Only views with an id and text views get a line; other containers are walked silently.
        if (view.getId() != View.NO_ID || view instanceof TextView) {
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The indent grows only below views with an id, so unnamed wrapper layouts do not
                // add depth: a TextView inside an unnamed layout under #root is printed two spaces
                // in.
                print(((ViewGroup) view).getChildAt(i), view.getId() != View.NO_ID ? indent + "  " : indent);
            }
        }
    }

    /** Dart's side of the app's main channel: prints each call from the platform and answers it. */
    private static void answerAsDart(DartSide dart, JSONObject answers) throws Exception {
        // Records calls on the main channel before the handler below answers them.
        dart.record("methodChannel_main_local");
        io.flutter.embedding.engine.FlutterEngine engine = (FlutterEngine) RuntimeEnvironment.getApplication().getClass().getField("mainEngine").get(null);
        new MethodChannel(engine.getDartExecutor().getDartMessenger(), "methodChannel_main_local").setMethodCallHandler((call, result) -> {
            System.out.println("== dart got " + call.method + " " + call.arguments);
            try {
                // Answers with the app.dart entry for the method name converted to plain Java, or
                // with null when there is no entry; a JSON error becomes the error code "json".
                result.success(answers.has(call.method) ? toJava(answers.get(call.method)) : null);
            } catch (JSONException e) {
                result.error("json", e.getMessage(), null);
            }
        });
        engine.getDartExecutor().getDartMessenger().setMessageHandler("native_upload_pic", (message, reply) -> {
            System.out.println("== dart got picture " + message);
            // The reply is the message, an '&' and the absolute hash of its string form.
            reply.reply(message + "&" + Math.abs(String.valueOf(message).hashCode()));
        });
    }

    /** Every host the code calls goes to the local server, keeping the host's path. */
    private static void pointHostsAt(MockWebServer server) {
        // The trailing slash is cut so that appending a path that starts with '/' does not give a
        // double slash.
        String local = server.url("/").toString().replaceAll("/$", "");
        TSDKHttpEngine.setSupport(new TSDKSupportDefaultImp() {
            @Override
            public String getNewHost(String host) {
                // Only the path of the given host is kept: a host whose path is /gw maps to the
                // local base plus /gw, and a host without a path maps to the base alone.
                String path = Uri.parse(host).getPath();
                return local + (path == null ? "" : path);
            }
        });
        // The tianeye.report.host property is set to the same local base.
        System.setProperty("tianeye.report.host", local);
    }

    /**
     * Converts org.json values recursively: objects become HashMaps, arrays become ArrayLists,
     * JSONObject.NULL becomes null, and other values pass through unchanged; extras, Dart answers
     * and method arguments all go through here.
     */
    static Object toJava(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
