/*
 * Tests the mute screen, opened from intent extras that give the group, the member, the member's
 * name and the current mute time. That time extra (null, empty or set) decides whether confirm and
 * lift are active. `confirm` clicks the confirm button and then the positive button of the latest
 * alert dialog. Both request bodies are form-encoded and are read through `decoded`.
 */
package com.lorvelia.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.lorvelia.im.R;
import com.lorvelia.im.ui.forbid.TForbidSpeakActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Muting a group member for a chosen time, and the rules that rest on the member's current mute time. */
public class TForbidSpeakTest extends ImUiTestBase {

    /**
     * `time` is passed as given: null, empty, or a current end time all reach the screen
     * unchanged.
     */
    private TForbidSpeakActivity open(String time) {
        Intent intent = new Intent().putExtra("groupId", "fg1").putExtra("supplierUserId", "s9")
                .putExtra("accountName", "王工").putExtra("time", time);
        return Robolectric.buildActivity(TForbidSpeakActivity.class, intent).setup().get();
    }

    /**
     * Both clicks are needed, since the screen asks in a dialog before it sends; the dialog taken
     * is the most recently shown one.
     */
    private void confirm(TForbidSpeakActivity activity) {
        activity.findViewById(R.id.forbid_confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String decoded(String body) {
        // `+` is replaced first because `Uri.decode` leaves a literal `+` in place rather than
        // reading it as a space.
        return Uri.decode(body.replace('+', ' '));
    }

    @Test
    public void chosenDurationMutesTheMemberAndReturnsTheServersEndTime() {
        reply("/imd/new/group/user/setBandWord", "{\"status\":200,\"result\":[{\"supplierUserIds\":\"s9\",\"time\":\"2026-12-13 10:00\"}]}");
        TForbidSpeakActivity activity = open(null);
        // Without a current time or a chosen duration there is nothing to confirm.
        assertFalse(activity.findViewById(R.id.forbid_confirm).isEnabled());

        activity.findViewById(R.id.duration_one_hour).performClick();
        assertTrue(activity.findViewById(R.id.forbid_confirm).isEnabled());
        confirm(activity);
        // The lift button becoming clickable shows that the server's answer has marked the member
        // as muted.
        await(() -> activity.findViewById(R.id.forbid_cancel).isClickable());

        String body = decoded(sent("setBandWord").get(0));
        // The one-hour choice must arrive as 60 minutes, together with the group and member ids.
        assertTrue(body, body.contains("\"minute\":60") && body.contains("fg1") && body.contains("s9"));
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Back returns `RESULT_OK`, and the `time` extra carries the end time from the server's
        // answer, not one worked out on the device.
        assertEquals("2026-12-13 10:00", shadowOf(activity).getResultIntent().getStringExtra("time"));
    }

    @Test
    public void muteTimeDecidesWhatCanBeConfirmedAndLiftingClearsIt() {
        // Not muted (empty time): neither confirm nor lifting the mute is offered.
        TForbidSpeakActivity free = open("");
        assertFalse(free.findViewById(R.id.forbid_confirm).isEnabled());
        assertFalse(free.findViewById(R.id.forbid_cancel).isClickable());

        // Muted: the mute can be lifted; afterwards the screen returns no time.
        reply("/imd/new/group/user/removeBandWord", "{\"status\":200,\"result\":\"ok\"}");
        TForbidSpeakActivity muted = open("2026-12-13 10:00");
        muted.findViewById(R.id.forbid_cancel).performClick();
        confirm(muted);
        // Confirm turns disabled again once the lift succeeds, which is the sign the request came
        // back.
        await(() -> !muted.findViewById(R.id.forbid_confirm).isEnabled());
        assertTrue(decoded(sent("removeBandWord").get(0)).contains("s9"));
        muted.onBackPressed();
        // After lifting, the result still carries an intent, but its `time` extra is null.
        assertNull(shadowOf(muted).getResultIntent().getStringExtra("time"));
    }

    @Test
    public void mutedMemberCannotBeConfirmedBeforeADurationIsChosen() {
        // No duration chosen yet: confirming would send a mute of 0 minutes over the current one.
        TForbidSpeakActivity muted = open("2026-12-13 10:00");
        assertFalse(muted.findViewById(R.id.forbid_confirm).isEnabled());
        assertTrue(muted.findViewById(R.id.forbid_cancel).isClickable());
    }
}
