/*
 * Robolectric tests in native graphics mode, with NullTextToastShadow as an extra shadow, for
 * InteractionToast's toasts and snackbar and for the fake-bold flag of two PingFang text views.
 * Before each test, the application is passed to Utils.init, since the InteractionToast calls here
 * take no Context. Toasts are read through ShadowToast: the latest toast is inspected through its
 * custom view, and the shown count is compared before and after a call. The snackbar is found by
 * searching the activity's content frame for its text.
 */
package com.obtenor.tmui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvelia.supreme.sdk.utils.Utils;
import com.mirovo.tmui.widget.textview.TMUIPingFangMediumTextView;
import com.mirovo.tmui.widget.textview.TMUIPingFangRegularTextView;
import com.obtenor.tmui.common.toast.InteractionToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Coin toast, snackbar and the PingFang text views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = NullTextToastShadow.class)
public class TMUIToastTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * This only works for a toast built with a custom view that has a TextView under the given id.
     */
    private static String text(Toast toast, int id) {
        return ((TextView) toast.getView().findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null;
     * contentEquals compares the characters of any CharSequence, so styled text still matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void toastSnackbarAndFonts() {
        // A coin toast shows the amount with a plus sign, makes the coin icon visible and sits at
        // the bottom.
        InteractionToast.show(5, "Saved");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Saved", text(toast, R.id.tvToastContent));
        assertEquals("+5", text(toast, R.id.tvCoinAmount));
        assertEquals(View.VISIBLE, toast.getView().findViewById(R.id.ivRabbitCoin).getVisibility());
        assertEquals(Gravity.BOTTOM, toast.getGravity());

        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The content frame is taken before setContentView; the anchor is then placed in that
        // frame, so the snackbar is searched for under the same parent.
        FrameLayout content = activity.findViewById(android.R.id.content);
        TextView anchor = new TextView(activity);
        activity.setContentView(anchor);
        InteractionToast.showSnackbar(anchor, "Saved to album");
        assertTrue(find(content, "Saved to album") != null);
        // No looper run comes between the click and the check, so tapping the "知道了" action must
        // remove the snackbar's text at once.
        find(content, "知道了").performClick();
        assertNull(find(content, "Saved to album"));

        // The Medium view sets fake bold on its paint and the Regular view leaves it off.
        assertTrue(new TMUIPingFangMediumTextView(activity).getPaint().isFakeBoldText());
        assertFalse(new TMUIPingFangRegularTextView(activity).getPaint().isFakeBoldText());
    }

    @Test
    public void toastRules() {
        InteractionToast.show(5, "Saved");
        // The count after a real toast is the baseline, so an empty text must leave it unchanged.
        int shown = ShadowToast.shownToastCount();
        // no text: nothing is shown
        InteractionToast.show("");
        assertEquals(shown, ShadowToast.shownToastCount());
        // a later toast without coins hides the coin views of the shared view
        InteractionToast.show("Plain");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(View.GONE, toast.getView().findViewById(R.id.tvCoinAmount).getVisibility());
        // A plain toast uses the short duration.
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        // comment and collect toasts pick their words from the tips arrays
        InteractionToast.showCommentSuccessToast(2);
        String[] comments = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.comment_tips_array);
        // Only membership in the array is checked, so the test holds whichever entry is chosen.
        assertTrue(Arrays.asList(comments).contains(text(ShadowToast.getLatestToast(), R.id.tvToastContent)));
        InteractionToast.showCollectSuccessToast(2);
        String[] collects = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.collection_tips_array);
        assertTrue(Arrays.asList(collects).contains(text(ShadowToast.getLatestToast(), R.id.tvToastContent)));
        // the idle variant waits until the main queue has nothing left to do
        shown = ShadowToast.shownToastCount();
        InteractionToast.showWhenMessageIdle("Later");
        assertEquals(shown, ShadowToast.shownToastCount());
        // An empty task gives idleMainLooper something to run; once the queue is drained the idle
        // callback shows exactly one more toast.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> { });
        ShadowLooper.idleMainLooper();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("Later", text(ShadowToast.getLatestToast(), R.id.tvToastContent));
    }
}
