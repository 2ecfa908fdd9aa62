/*
 * Drives TSDKPermission's builder (init, permissions, optional callbacks, request) against a
 * FragmentActivity and plays the system's part by hand. A test grants or denies a permission
 * through the Robolectric shadow, and answer() then delivers those states as the result of the
 * last permission request. The main looper is idled after each step because the library posts its
 * work there. Assertions check which dialogs and banners showed, what was requested and in what
 * order, which settings pages opened, and the final Result. The explained, forwarded and result
 * fields are filled by the builder's callbacks.
 */
package com.lorvelia.supreme.sdk.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvelia.supreme.sdk.permission.dialog.DefaultDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * TSDKPermission requests as the im plugins and the 2D design page make them, answered the way
 * Robolectric grants or denies permissions.
 */
@RunWith(RobolectricTestRunner.class)
public class TSDKPermissionTest {

    private FragmentActivity activity;
    /**
     * Filled by the explain-reason callback, and by the quarantine callback in the 48-hour test.
     */
    private final List<String> explained = new ArrayList<>();
    private final List<String> forwarded = new ArrayList<>();
    /**
     * Stays null until the request's final callback fires, so a null value mid-flow shows the flow
     * is still waiting.
     */
    private Result result;

    /**
     * Snapshot of the request callback's three arguments, so assertions can run after the callback
     * has returned.
     */
    private static final class Result {
        final boolean allGranted;
        final List<String> granted;
        final List<String> denied;

        Result(boolean allGranted, List<String> granted, List<String> denied) {
            this.allGranted = allGranted;
            this.granted = granted;
            this.denied = denied;
        }
    }

    @Before
    public void setUp() {
        // setup() drives the activity to resumed, so fragment transactions can run and dialogs can
        // attach to its window.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Explain first, ask with the banner on top, end with the granted and denied lists. */
    @Test
    public void requestExplainsShowsBannerAndReportsLists() {
        // The 48-hour block is turned off so that permissions this test denies are still asked.
        TSDKPermission.INSTANCE.init(activity)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .setNeedToForbidRequestIn48Hours(false)
                .onExplainRequestReason((scope, deniedList) -> {
                    explained.addAll(deniedList);
                    // Passing the denied list makes the dialog render one row per permission,
                    // which the checks below look for.
                    scope.showRequestReasonDialog(new DefaultDialog(activity, deniedList));
                })
                .explainReasonBeforeRequest()
                .onForwardToSettings((scope, deniedList) -> forwarded.addAll(deniedList))
                .request((allGranted, grantedList, deniedList) -> result = new Result(allGranted, grantedList, deniedList));
        idle();

        // The rationale dialog comes before the system asks, with one line for the camera.
        DefaultDialog dialog = (DefaultDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(dialog.isPermissionLayoutEmpty());
        assertNotNull(findText(dialog.getWindow().getDecorView(), activity.getString(R.string.t_permission_description_camera)));
        // No system request yet: explainReasonBeforeRequest holds the request back until the
        // dialog is confirmed.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getPositiveButton().performClick();
        idle();

        // The camera is asked alone first; RECORD_AUDIO gets its own dialog and request
        // afterwards.
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), requested());
        assertTrue("banner explains the camera", bannerShows(activity.getString(R.string.t_permission_description_camera)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer();

        ((DefaultDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        idle();
        assertEquals(Collections.singletonList(Manifest.permission.RECORD_AUDIO), requested());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        answer();

        // The explain callback ran twice, once per permission, in request order.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), explained);
        // RECORD_AUDIO was denied without the rationale flag set, so it reached the
        // forward-to-settings callback.
        assertEquals(Collections.singletonList(Manifest.permission.RECORD_AUDIO), forwarded);
        assertFalse(result.allGranted);
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), result.granted);
        assertEquals(Collections.singletonList(Manifest.permission.RECORD_AUDIO), result.denied);
        // The helper fragment used for the request is gone once the flow ends.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("InvisibleFragment"));
    }

    /** Denied while the system still lets the app explain: the reason dialog asks again. */
    @Test
    public void deniedThenExplainedAsksAgain() {
        TSDKPermission.INSTANCE.init(activity)
                .permissions(Manifest.permission.CAMERA)
                .setNeedToForbidRequestIn48Hours(false)
                .onExplainRequestReason((scope, deniedList) -> {
                    explained.addAll(deniedList);
                    scope.showRequestReasonDialog(deniedList, "need camera", "ok", "no");
                })
                .request((allGranted, grantedList, deniedList) -> result = new Result(allGranted, grantedList, deniedList));
        idle();
        // Without explainReasonBeforeRequest, the explain callback is not called before the first
        // system request.
        assertTrue(explained.isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // The rationale flag marks the denial as one the app may still explain, which routes it to
        // the explain callback rather than to forwarding.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Kept so that a later identity check can prove a new request object was issued.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        answer();

        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), explained);
        assertNull(result);
        ((DefaultDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        idle();
        assertFalse(first == shadowOf(activity).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer();

        assertTrue(result.allGranted);
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), result.granted);
    }

    /** Denied for good: the forward dialog opens the app's settings page; granted there counts. */
    @Test
    public void permanentlyDeniedThenForwardedToSettings() {
        Fragment host = new Fragment();
        // commitNow attaches the fragment at once, so init(host) gets a fragment that is already
        // added.
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        TSDKPermission.INSTANCE.init(host)
                .permissions(Manifest.permission.RECORD_AUDIO)
                .setNeedToForbidRequestIn48Hours(false)
                .onForwardToSettings((scope, deniedList) -> {
                    forwarded.addAll(deniedList);
                    scope.showForwardToSettingsDialog(deniedList, "go to settings", "settings", "cancel");
                })
                .request((allGranted, grantedList, deniedList) -> result = new Result(allGranted, grantedList, deniedList));
        idle();
        // Denied with no rationale flag set, the permission counts as permanently denied and goes
        // to the forward callback.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        answer();

        assertEquals(Collections.singletonList(Manifest.permission.RECORD_AUDIO), forwarded);
        ((DefaultDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        idle();
        // Peeks without consuming the intent; it must point at this package's app-details page.
        Intent settings = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The result code is RESULT_CANCELED, yet the permission granted meanwhile is what decides
        // the outcome.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();

        assertTrue(result.allGranted);
        assertEquals(Collections.singletonList(Manifest.permission.RECORD_AUDIO), result.granted);
    }

    /** A special permission is asked on its settings page, and read back from the system. */
    @Test
    public void specialPermissionGoesThroughItsSettingsPage() {
        ShadowSettings.setCanDrawOverlays(false);
        TSDKPermission.INSTANCE.init(activity)
                .permissions(Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.WRITE_SETTINGS)
                .request((allGranted, grantedList, deniedList) -> result = new Result(allGranted, grantedList, deniedList));
        idle();
        // Special permissions open settings intents instead of making a runtime request.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // get consumes the intent, so the later null check shows whether a second page opened.
        Intent overlay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + activity.getPackageName(), overlay.getData().toString());
        shadowOf(activity).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        idle();

        // Robolectric's system settings are writable already: no page for that one.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Overlay stays denied and write-settings is already allowed, so the combined result is
        // not all granted.
        assertFalse(result.allGranted);
        assertEquals(Collections.singletonList(Manifest.permission.WRITE_SETTINGS), result.granted);
        assertEquals(Collections.singletonList(Manifest.permission.SYSTEM_ALERT_WINDOW), result.denied);
    }

    /** A permission denied less than 48 hours ago is not asked again, and counts as denied. */
    @Test
    public void deniedPermissionIsQuarantinedFor48Hours() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // The 48-hour rule is left at its default here, and the empty forward callback lets the
        // first flow end without any dialog.
        TSDKPermission.INSTANCE.init(activity).permissions(Manifest.permission.CAMERA)
                .onForwardToSettings((scope, deniedList) -> { })
                .request((allGranted, grantedList, deniedList) -> { });
        idle();
        // This first answer records the denial that later puts CAMERA into quarantine.
        answer();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();

        TSDKPermission.INSTANCE.init(activity).permissions(Manifest.permission.CAMERA)
                .onQuarantine((scope, quarantineList) -> explained.addAll(quarantineList))
                .request((allGranted, grantedList, deniedList) -> result = new Result(allGranted, grantedList, deniedList));
        idle();

        // Same request object: the second flow made no system request.
        assertTrue(first == shadowOf(activity).getLastRequestedPermission());
        // The quarantine callback received CAMERA and collected it into explained.
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), explained);
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), result.denied);
    }

    /** From Android 13 (target 13+) the old storage permissions are never granted: not asked, counted. */
    @Test
    public void oldStoragePermissionIsNotAskedOnAndroid13() {
        TSDKPermission.INSTANCE.init(activity).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setNeedToForbidRequestIn48Hours(false)
                .request((allGranted, grantedList, deniedList) -> result = new Result(allGranted, grantedList, deniedList));
        idle();

        // No system request was made, yet allGranted is true, so the skipped permission counts as
        // granted.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(result.allGranted);
    }

    private List<String> requested() {
        // Throws NullPointerException if no request has been made yet.
        return Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    /** Answers the last system request, as the system does, with what the test granted or denied. */
    private void answer() {
        // Builds the extras that the framework's permission-result path reads, with each result
        // taken from checkSelfPermission so it matches what the test granted or denied.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]) == PackageManager.PERMISSION_GRANTED
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // The "@android:requestPermissions:" who-string routes this result to the permission
        // callback rather than to onActivityResult; idling then lets the library react.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
        idle();
    }

    /**
     * Scans the views added straight to the window manager and matches a visible one whose
     * tv_content text equals the given text.
     */
    private boolean bannerShows(String text) {
        WindowManagerImpl wm = (WindowManagerImpl) activity.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            TextView content = view.findViewById(R.id.tv_content);
            if (content != null && view.getVisibility() == View.VISIBLE && text.contentEquals(content.getText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null if none does.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs every task queued on the paused main looper, including those that were posted while it
     * ran.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
