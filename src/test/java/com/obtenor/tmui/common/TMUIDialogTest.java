/*
 * Shows each TMUI dialog kind in a Robolectric activity and checks that it appears, reacts to
 * clicks and closes. The bottom dialog and the delayed closings only change state after
 * ShadowLooper runs the main looper, so the tests idle it at those points; the common and block
 * dialogs are checked straight after show and dismiss. clicks is shared across the first test's
 * dialogs, so its expected contents grow as each dialog is answered.
 */
package com.obtenor.tmui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mirovo.tmui.widget.dialog.TMUICommonDialog;
import com.mirovo.tmui.widget.dialog.TMUIDialog;
import com.mirovo.tmui.widget.dialog.TMUIDialogBlockBuilder;
import com.mirovo.tmui.widget.dialog.TMUITipDialog;
import com.obtenor.tmui.common.dialog.TMUIBottomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Bottom dialog, common dialog, block builder and tip dialog. */
@RunWith(RobolectricTestRunner.class)
public class TMUIDialogTest {

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the string,
     * returning null if none matches. contentEquals compares any CharSequence, including styled
     * text, by its characters.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void eachDialogShowsAndAnswers() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // The view listener receives the inflated layout, which is where the title text is set.
        TMUIBottomDialog bottom = TMUIBottomDialog.create(activity.getSupportFragmentManager())
                .setLayoutRes(R.layout.tmui_item_header)
                .setViewListener(v -> ((TextView) v.findViewById(R.id.tv_title)).setText("bottom"));
        // The main looper is idled before the dialog is looked up, so the work that show posted
        // has run.
        bottom.show();
        ShadowLooper.idleMainLooper();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals(Gravity.BOTTOM, shown.getWindow().getAttributes().gravity);
        assertTrue(findText(shown.getWindow().getDecorView(), "bottom") != null);
        bottom.showLoadView();
        // Status view 1 is the one that showLoadView makes visible.
        assertEquals(View.VISIBLE, bottom.getStatusView(1).getVisibility());
        bottom.dismiss();
        ShadowLooper.idleMainLooper();
        // The closing is only checked after another idle.
        assertFalse(shown.isShowing());

        List<String> clicks = new ArrayList<>();
        TMUICommonDialog common = new TMUICommonDialog.TMUICommonDialogBuilder(activity)
                .setLayout(R.layout.tmui_item_header)
                .setText(R.id.tv_title, "common")
                .setOnClickListener(R.id.tv_title, v -> clicks.add("title"))
                .create();
        common.show();
        assertTrue(common.isShowing());
        // findViewById reaches the layout the builder inflated, so the click reaches the listener
        // set for tv_title.
        common.findViewById(R.id.tv_title).performClick();
        assertEquals("[title]", clicks.toString());
        common.dismiss();
        assertFalse(common.isShowing());

        TMUIDialog block = new TMUIDialogBlockBuilder(activity)
                .setTitle("Title")
                .setContent("Message")
                .addAction("OK", (d, index) -> {
                    // The action listener receives the dialog and the action's index, which is 0
                    // for this first action.
                    clicks.add("ok" + index);
                    d.dismiss();
                })
                .create(com.mirovo.tmui.R.style.TMUI_Dialog);
        block.show();
        View root = block.getWindow().getDecorView();
        assertTrue(findText(root, "Message") != null);
        findText(root, "OK").performClick();
        // title is still in the list from the common dialog, so the OK click appends ok0 after it.
        assertEquals("[title, ok0]", clicks.toString());
        assertFalse(block.isShowing());

        TMUITipDialog tip = new TMUITipDialog.Builder(activity).setIconType(2).setTipWord("done").create();
        // show(1500) closes the tip after 1500 ms, which happens here only once the looper is
        // advanced by that much.
        tip.show(1500);
        assertTrue(tip.isShowing());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(tip.isShowing());
    }

    @Test
    public void bottomCommonDialogSlidesOutBeforeItCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TMUICommonDialog.TMUICommonDialogBuilder builder = new TMUICommonDialog.TMUICommonDialogBuilder(activity)
                .setLayout(R.layout.tmui_item_header);
        builder.setGravity(Gravity.BOTTOM);
        TMUICommonDialog dialog = builder.create();
        dialog.show();
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        View content = (View) dialog.findViewById(R.id.tv_title).getParent();
        // With gravity BOTTOM, the content view, which is the parent of tv_title, is given an
        // animation when the dialog shows.
        assertTrue(content.getAnimation() != null);

        dialog.dismiss();
        dialog.dismiss();
        // Two dismiss calls leave the dialog showing, so closing waits for the slide-out, and a
        // second dismiss does not cut it short. Advancing the looper one second finishes the
        // close.
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }
}
