/*
 * Robolectric tests for the base activity and fragment, their action bar and the page status
 * manager. Status pages are looked up by integer id, and the tests pair each show call with one
 * id: loading 1, translucent loading 2, empty 3, no network 4, net error 5. PageHost and LazyPage
 * exercise the base classes directly. StatusFragment reaches the manager only through the
 * IPageStatusX callbacks, inside the plain FragHost. setUp initialises Utils with the application
 * before every test, because the views under test are built after it.
 */
package com.obtenor.tmui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lorvelia.supreme.sdk.utils.Utils;
import com.obtenor.tmui.common.actionbar.TMUIActionBar;
import com.obtenor.tmui.common.base.TMUIBaseActivity;
import com.obtenor.tmui.common.base.TMUIBaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Base activity / fragment with the action bar, and the page status manager. */
@RunWith(RobolectricTestRunner.class)
public class TMUIPageTest {

    /**
     * An activity with a title, a single TextView as content and counters that record the
     * empty-page and error-page click callbacks.
     */
    public static class PageHost extends TMUIBaseActivity {
        TextView content;
        int emptyClicks, errorClicks;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The title is set before the content, and the test later reads "Page" from the action
            // bar's title view.
            setTitle("Page");
            LinearLayout root = new LinearLayout(this);
            content = new TextView(this);
            content.setText("content");
            root.addView(content);
            // The second argument is true, and afterwards an action bar is a direct child of
            // android.R.id.content. The content's parent is what the status switches hide and
            // show.
            setContentView(root, true);
        }

        @Override
        public void onEmptyViewClick() {
            emptyClicks++;
        }

        @Override
        public void onNetErrorViewClick() {
            errorClicks++;
        }
    }

    /**
     * A lazy AndroidX fragment whose layout is inflated only after the main looper idles once it
     * is attached. showBar asks the base class for its action bar, and calling it twice still
     * leaves one bar.
     */
    public static class LazyPage extends TMUIBaseFragment {
        @Override
        public int getContentLayoutId() {
            return R.layout.tmui_item_header;
        }

        @Override
        protected FragmentType getFragmentType() {
            return FragmentType.ANDROID_X_LAZY;
        }

        void showBar() {
            initBaseUi(true, true);
        }
    }

    /**
     * A plain AndroidX fragment that gets its status manager through the creation callback and
     * hands the same instance back from the getter.
     */
    public static class StatusFragment extends androidx.fragment.app.Fragment implements com.obtenor.tmui.common.base.IPageStatusX {
        com.obtenor.tmui.common.pagestatus.TMUIPageStatusManager manager;

        @Override
        public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView body = new TextView(inflater.getContext());
            body.setText("body");
            return body;
        }

        @Override
        public com.obtenor.tmui.common.pagestatus.TMUIPageStatusManager getTMUIPageStatusManager() {
            return manager;
        }

        @Override
        public void onPageStatusManagerCreated(com.obtenor.tmui.common.pagestatus.TMUIPageStatusManager manager) {
            this.manager = manager;
        }
    }

    /**
     * A bare host whose content_container frame is where the fragments under test are added.
     */
    public static class FragHost extends androidx.appcompat.app.AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.content_container);
            setContentView(frame);
        }
    }

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Searches only the direct children of the given frame and returns the first action bar found,
     * or null if there is none.
     */
    private static TMUIActionBar actionBarIn(FrameLayout content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TMUIActionBar) return (TMUIActionBar) content.getChildAt(i);
        }
        return null;
    }

    @Test
    public void activityShowsBarAndSwitchesPageStatus() {
        PageHost page = Robolectric.buildActivity(PageHost.class).setup().get();
        FrameLayout content = page.findViewById(android.R.id.content);
        TMUIActionBar bar = actionBarIn(content);
        // The bar found in the content frame is the same object the activity exposes.
        assertSame(page.getBaseActionBar(), bar);
        assertEquals("Page", bar.getTvTitle().getText().toString());

        page.showLoadView();
        assertEquals(View.VISIBLE, page.getStatusView(1).getVisibility());
        // While loading, status 1 is visible and the page root holding the content is INVISIBLE
        // rather than GONE.
        assertEquals(View.INVISIBLE, ((View) page.content.getParent()).getVisibility());

        page.showEmptyView();
        // The tip text is looked up inside the empty status page, id 3, and must equal the
        // empty-page message.
        TextView tip = (TextView) page.findViewByStatusAndId(3, R.id.tv_tip);
        assertEquals("这里空空如也", tip.getText().toString());
        // A click on the empty page reaches onEmptyViewClick exactly once.
        page.getStatusView(3).performClick();
        assertEquals(1, page.emptyClicks);

        page.showNetErrorView();
        page.getStatusView(5).performClick();
        assertEquals(1, page.errorClicks);

        page.showNormalView();
        // The checks for the normal state run only after one second of main-looper time has
        // passed.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, ((View) page.content.getParent()).getVisibility());
        assertEquals(View.INVISIBLE, page.getStatusView(5).getVisibility());

        // With no close button shown, the back arrow finishes the activity.
        bar.getIvBack().performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void lazyFragmentInflatesOnResumeAndWrapsItsRootForStatus() {
        PageHost page = Robolectric.buildActivity(PageHost.class).setup().get();
        LazyPage fragment = new LazyPage();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment's layout can be found only after this idle, because the fragment type is
        // lazy.
        ShadowLooper.idleMainLooper();
        assertNotNull(fragment.getView().findViewById(R.id.tv_sub_title));

        fragment.showEmptyView();
        View status = fragment.getStatusView(3);
        assertEquals(View.VISIBLE, status.getVisibility());
        // The status view and the fragment root are not siblings: the status view's parent sits
        // inside the fragment's own root view.
        assertSame(fragment.getView(), ((ViewGroup) status.getParent()).getParent());
    }

    @Test
    public void fragmentActionBarIsAddedOnceAndFollowsStatus() {
        FragHost host = Robolectric.buildActivity(FragHost.class).setup().get();
        LazyPage fragment = new LazyPage();
        host.getSupportFragmentManager().beginTransaction().add(R.id.content_container, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        // Called twice on purpose: the loop below must still count exactly one action bar in the
        // activity's content frame.
        fragment.showBar();
        fragment.showBar();
        FrameLayout content = host.findViewById(android.R.id.content);
        int bars = 0;
        for (int i = 0; i < content.getChildCount(); i++) if (content.getChildAt(i) instanceof TMUIActionBar) bars++;
        assertEquals(1, bars);

        TMUIActionBar bar = actionBarIn(content);
        // The right image is shown first so the test can see the net-error page hide it (GONE) and
        // the normal view bring it back.
        bar.setShowRightImg(true);
        fragment.showNetErrorView();
        assertEquals(View.GONE, bar.getIvRight().getVisibility());
        fragment.showNormalView();
        assertEquals(View.VISIBLE, bar.getIvRight().getVisibility());
    }

    @Test
    public void statusRules() {
        PageHost page = Robolectric.buildActivity(PageHost.class).setup().get();
        View pageRoot = (View) page.content.getParent();
        // translucent loading keeps the content on show
        page.showTransLoadView();
        // Translucent loading leaves the page root visible, with status 2 shown on top of it.
        assertEquals(View.VISIBLE, pageRoot.getVisibility());
        assertEquals(View.VISIBLE, page.getStatusView(2).getVisibility());
        // a custom status without a layout changes nothing on screen
        page.showCustomStatusView(9);
        // Id 9 has no registered layout, so no view is created for it and the earlier status 2
        // stays visible.
        assertNull(page.getStatusView(9));
        assertEquals(View.VISIBLE, page.getStatusView(2).getVisibility());
        // offline: empty and error both become the no-network page
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Setting a null active network makes the connectivity check report offline for the calls
        // that follow.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        page.showEmptyView();
        // While offline, the empty page is never created; status 4 shows the no-network tip and
        // the page root is hidden.
        assertNull(page.getStatusView(3));
        assertEquals("网络正在开小差", ((TextView) page.findViewByStatusAndId(4, R.id.tv_tip)).getText().toString());
        assertEquals(View.INVISIBLE, pageRoot.getVisibility());
        // a page's copy of the global config keeps its own custom statuses
        com.obtenor.tmui.common.pagestatus.PageStatusConfig global = new com.obtenor.tmui.common.pagestatus.PageStatusConfig();
        global.addCustomStatus(9, R.layout.tmui_item_header);
        // The copy constructor gives the page config its own custom-status map, so adding id 10 to
        // the copy leaves the global map with only id 9.
        new com.obtenor.tmui.common.pagestatus.PageStatusConfig(global).addCustomStatus(10, R.layout.tmui_item_header);
        assertEquals(1, global.getCustomStatusLayoutMap().size());
    }

    @Test
    public void fragmentTargetWrapsTheFragmentViewInASharedContainer() {
        FragHost host = Robolectric.buildActivity(FragHost.class).setup().get();
        FrameLayout container = host.findViewById(R.id.content_container);
        TextView header = new TextView(host);
        // The header is a sibling that sits in the container before the fragment is added.
        container.addView(header);
        StatusFragment fragment = new StatusFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.content_container, fragment).commitNow();
        View body = fragment.getView();

        fragment.showEmptyView();
        assertSame(container, header.getParent());
        assertEquals(View.VISIBLE, header.getVisibility());
        // The status view and the fragment body end up sharing one parent, while the header stays
        // a direct child of the container and stays visible.
        assertSame(((ViewGroup) fragment.getStatusView(3).getParent()), body.getParent());
        assertEquals(View.INVISIBLE, body.getVisibility());
    }

    @Test
    public void actionBarReportsEachControl() {
        PageHost page = Robolectric.buildActivity(PageHost.class).setup().get();
        // The attributes are given as strings; they turn on the right text, right image and close
        // button and set the texts that are checked below.
        android.util.AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.showRightTxt, "true")
                .addAttribute(R.attr.rightTxt, "Share")
                .addAttribute(R.attr.showRightImage, "true")
                .addAttribute(R.attr.showLeftClose, "true")
                .addAttribute(R.attr.titleTxt, "Detail")
                .build();
        TMUIActionBar bar = new TMUIActionBar(page, attrs);
        java.util.List<Integer> actions = new java.util.ArrayList<>();
        // The listener records the action constant of each click, so the list shows both the order
        // and the kind of each click.
        bar.setOnActionBarClickListener((v, action) -> actions.add(action));
        bar.getTvRight().performClick();
        bar.getIvRight().performClick();
        bar.getIvClose().performClick();
        bar.getTvTitle().performClick();
        assertEquals(java.util.Arrays.asList(TMUIActionBar.ACTION_RIGHT_TEXT, TMUIActionBar.ACTION_RIGHT_IMG,
                TMUIActionBar.ACTION_LEFT_CLOSE, TMUIActionBar.ACTION_TITLE_TEXT), actions);
        assertEquals("Share", bar.getTvRight().getText().toString());
        assertEquals("Detail", bar.getTvTitle().getText().toString());
        // with the close button shown, back goes only to the back listener and never finishes the page
        bar.getIvBack().performClick();
        // The first back click, with no back listener set, leaves the activity running.
        assertTrue(!page.isFinishing());
        bar.setOnBackClickListener(v -> actions.add(0));
        bar.getIvBack().performClick();
        // After a back listener is set, the back click reaches it and adds the marker 0.
        assertEquals(Integer.valueOf(0), actions.get(actions.size() - 1));
        // status pages other than content keep only the back button
        bar.hideViewExceptBack();
        // hideViewExceptBack turns the right text GONE but leaves the back arrow visible.
        assertEquals(View.GONE, bar.getTvRight().getVisibility());
        assertEquals(View.VISIBLE, bar.getIvBack().getVisibility());
    }
}
