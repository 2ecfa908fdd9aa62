/*
 * Drives the design-online demo under Robolectric with native graphics, so views drawn into a
 * Bitmap produce real pixels that can be counted. The first test goes from the main screen's
 * buttons to the detail route and the drawing test fragment, traces a stroke with synthetic
 * touches, and checks it by counting rendered pixels before and after clearing. The static helpers
 * inkedPixels, touch and click are package-visible because the detail test imports and reuses
 * them. The second test starts the IM kit before building the test container and checks that its
 * 2D page has controls but no bound spaces.
 */
package com.lorvelia.supreme.sdk.designonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.supreme.sdk.designonline.drawing.DrawingBoardFrameLayout;
import com.lorvelia.supreme.sdk.designonline.drawing.DrawingBoardView;
import com.lorvelia.supreme.sdk.designonline.drawing.DrawingTestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The demo screens; the drawing board on the demo: a stroke drawn by touch, then cleared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignOnlineDemoTest {

    /**
     * Renders the view at its current size into an ARGB_8888 bitmap and counts pixels exactly
     * equal to 0xFFF1B00D on every second column and row; a 200×100 view thus samples 100×50 =
     * 5,000 points. The view must already be laid out, because createBitmap rejects a zero width
     * or height.
     */
    static int inkedPixels(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                if (bitmap.getPixel(x, y) == 0xFFF1B00D) n++;
            }
        }
        return n;
    }

    /**
     * Builds a one-off event whose down time and event time are both now, with meta state 0, and
     * sends it through the view's whole dispatch path; the event goes back to MotionEvent's pool
     * after dispatch.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Clicks after the screens' shared 600 ms double-click guard. */
    static void click(View view) throws InterruptedException {
        // Sleeps real time rather than idling the looper, which leaves 50 ms of margin over the
        // 600 ms guard.
        Thread.sleep(650);
        view.performClick();
    }

    @Test
    public void demoScreenOpensAndItsDrawingBoardDrawsAndClears() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The scheme list route opens the design detail screen.
        main.findViewById(R.id.btn_container).performClick();
        // The detail screen is only recorded as the next started intent, so main stays the resumed
        // activity for the rest of the test.
        assertEquals(DesignOnlineDetailActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Runs posted work so the demo buttons are laid out and shown before isShown is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.btn_d).isShown());

        main.findViewById(R.id.btn_d).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.id_fragment) instanceof DrawingTestFragment);
        DrawingBoardFrameLayout layout = main.findViewById(R.id.drawing_board_layout);
        assertEquals(View.GONE, layout.findViewById(R.id.ll_action).getVisibility());

        main.findViewById(R.id.btn_action).performClick();
        assertTrue(layout.findViewById(R.id.ll_action).isShown());
        DrawingBoardView board = layout.getDrawingBoardView();
        // The action panel is open, but the board itself stays GONE until drawing is switched on.
        assertEquals(View.GONE, board.getVisibility());

        click(layout.findViewById(R.id.ll_drawing));
        assertTrue(board.isShown());
        shadowOf(Looper.getMainLooper()).idle();
        // One down at (20,20), ten moves of 15 px right and 10 px down each, and an up at
        // (170,120), the last move's point, make one diagonal stroke.
        touch(board, MotionEvent.ACTION_DOWN, 20, 20);
        for (int i = 1; i <= 10; i++) touch(board, MotionEvent.ACTION_MOVE, 20 + i * 15, 20 + i * 10);
        touch(board, MotionEvent.ACTION_UP, 170, 120);
        assertTrue(inkedPixels(board) > 10);

        click(layout.findViewById(R.id.ll_clear));
        // Every sampled pixel of the ink colour must be gone after clear, not just fewer of them.
        assertEquals(0, inkedPixels(board));

        // Drawing off again hides the board.
        click(layout.findViewById(R.id.ll_drawing));
        assertEquals(View.GONE, board.getVisibility());
    }

    @Test
    public void testContainerShowsAnEmptySchemePage() {
        // The kit is started with the same key and arguments the detail test's setUp passes.
        TSDKIMKit.init(RuntimeEnvironment.getApplication(), "dsp_im_app_key", "dsp-app", true, 0);
        TestContainerActivity container = Robolectric.buildActivity(TestContainerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Its 2D page has no item: the page's controls are there, with no scheme and no spaces.
        assertTrue(container.findViewById(R.id.btn_proposal_1).isShown());
        ViewPager spaces = container.findViewById(R.id.vp_fragment_design_online_2d);
        // A null adapter on the space pager means no spaces were bound.
        assertNull(spaces.getAdapter());
    }
}
