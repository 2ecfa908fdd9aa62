/*
 * Robolectric tests for TMUIOptionsPickerView, built once from PickerOptions with linked option
 * lists and twice through TMUITimePikerFactory. Each test shows the picker, turns wheels with
 * synthetic touch gestures from drag(), then presses the submit button through submit(). The
 * listeners write into the results and stamps fields, which the assertions read. JUnit makes a new
 * instance for each test method, so both lists start empty in every test.
 */
package com.obtenor.tmui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obtenor.tmui.common.pickerview.PickerOptions;
import com.obtenor.tmui.common.pickerview.TMUITimePikerFactory;
import com.obtenor.tmui.common.pickerview.listener.OnOptionsSelectListener;
import com.obtenor.tmui.common.pickerview.view.TMUIOptionsPickerView;
import com.obtenor.tmui.common.pickerview.wheelview.view.TMUISmoothWheelView;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Options picker and time picker. */
@RunWith(RobolectricTestRunner.class)
public class TMUIPickerTest {
    /**
     * results collects the text a listener reports, and stamps the timestamps; index 0 is the
     * first submit in a test.
     */
    private final List<String> results = new ArrayList<>();
    private final List<Long> stamps = new ArrayList<>();

    private Activity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * The column counts children of the options_picker LinearLayout, so column 0 is the first
     * wheel.
     */
    private static TMUISmoothWheelView wheel(TMUIOptionsPickerView picker, int column) {
        return (TMUISmoothWheelView) ((LinearLayout) picker.findViewById(R.id.options_picker)).getChildAt(column);
    }

    /** Drags a wheel up by the given number of rows and lets it settle. */
    private static void drag(TMUISmoothWheelView wheel, int rows, int rowHeight) {
        // A row height of 0 would make the gesture move nothing, so the drag would silently select
        // the starting row.
        assertTrue(rowHeight > 0);
        long t = SystemClock.uptimeMillis();
        float y = 300;
        // The finger goes down at y 300, moves up by rows × rowHeight one second later and lifts
        // there after another second; for example, 2 rows of 40 px end at y 220. x stays at 50, so
        // the gesture is purely vertical.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, y - rows * rowHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, y - rows * rowHeight, 0));
        // Advancing the looper clock by one second runs the delayed tasks the wheel posted after
        // the gesture.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Idling before the click lets the wheels settle so the final positions are submitted; idling
     * after it lets the callback and the dismissal finish.
     */
    private void submit(TMUIOptionsPickerView picker) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        picker.findViewById(R.id.btnSubmit).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void linkedOptionsPickerConfirmsTheChosenValues() {
        PickerOptions options = new PickerOptions.TMUIOptionsPickerBuilder(activity())
                .setTitleText("City")
                .setOnOptionsSelectListener(new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int[] positions, android.view.View v) {
                    }

                    @Override
                    public void onOptionsSelect(int[] positions, String[] values) {
                        results.add(Arrays.toString(positions) + Arrays.toString(values));
                    }
                }).build();
        TMUIOptionsPickerView picker = new TMUIOptionsPickerView(options);
        // Column 1's list depends on the choice in column 0: "A" offers two entries and "B" three.
        picker.setPicker(Arrays.asList("A", "B"),
                Arrays.asList(Arrays.asList("a1", "a2"), Arrays.asList("b1", "b2", "b3")));
        picker.show();
        assertTrue(picker.getDialog().isShowing());

        // Moving column 0 up one row selects "B", which swaps column 1 to B's three entries, as
        // the next assertion checks.
        drag(wheel(picker, 0), 1, options.itemHeight);
        assertEquals(3, wheel(picker, 1).getItemsCount());
        // Two rows down the list of "b1", "b2", "b3" selects "b3" at index 2.
        drag(wheel(picker, 1), 2, options.itemHeight);
        submit(picker);
        // With only two levels of data the callback still reports a third column, at position 0
        // and value null; results.toString() adds the outer brackets.
        assertEquals("[[1, 2, 0][B, b3, null]]", results.toString());
        assertTrue(!picker.getDialog().isShowing());
    }

    @Test
    public void rangeTimePickerGivesTheChosenDayAndTime() {
        long start = System.currentTimeMillis();
        TMUIOptionsPickerView picker = TMUITimePikerFactory.createTimePikerWithRange(activity(),
                start, start + 2 * 86400000L, (timestamp, text) -> {
                    stamps.add(timestamp);
                    results.add(text);
                });
        picker.show();
        ShadowLooper.idleMainLooper();
        assertEquals(24, wheel(picker, 1).getItemsCount());
        assertEquals(4, wheel(picker, 2).getItemsCount());
        // The row height is taken as a fifth of the wheel height, so the test assumes five visible
        // rows; one row moves the day column to the next day, and two rows move the hour column to
        // 2.
        drag(wheel(picker, 0), 1, wheel(picker, 0).getHeight() / 5);
        drag(wheel(picker, 1), 2, wheel(picker, 1).getHeight() / 5);
        submit(picker);

        // The expected moment is start plus one day at exactly 02:00:00.000, and the text is that
        // day's month-day followed by " 2点0分".
        Calendar expected = Calendar.getInstance();
        expected.setTimeInMillis(start + 86400000L);
        expected.set(Calendar.HOUR_OF_DAY, 2);
        expected.set(Calendar.MINUTE, 0);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        assertEquals(new SimpleDateFormat("MM-dd").format(expected.getTime()) + " 2点0分", results.get(0));
        assertEquals(expected.getTimeInMillis(), (long) stamps.get(0));
    }

    @Test
    public void pickerFromNowOffersTheNextFreeSlotFirst() {
        Calendar now = Calendar.getInstance();
        // The test is skipped from 23:45 until midnight; at any other time the first offered slot
        // is expected within the next 15 minutes.
        Assume.assumeFalse(now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) >= 45);
        long start = System.currentTimeMillis();
        TMUIOptionsPickerView picker = TMUITimePikerFactory.createTimePikerFormCurrent(activity(),
                start + 86400000L, (timestamp, text) -> stamps.add(timestamp));
        picker.show();
        assertTrue(wheel(picker, 2).getItemsCount() > 0);
        // Submitting without any drag reports the first slot the picker offers.
        submit(picker);
        // The slot must lie strictly after start and no more than 15 minutes later; for example, a
        // start of 10:07 allows slots from just after 10:07 up to 10:22. On failure the message
        // prints both moments.
        long ahead = stamps.get(0) - start;
        assertTrue("slot " + new Date(stamps.get(0)) + " vs now " + new Date(start), ahead > 0 && ahead <= 15 * 60000L);
    }
}
