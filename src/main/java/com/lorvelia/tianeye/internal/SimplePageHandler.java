package com.lorvelia.tianeye.internal;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.lorvelia.tianeye.annotation.IgnoreTrackAppPageCycle;
import com.lorvelia.tianeye.arch.IPageCycle;
import com.lorvelia.tianeye.util.LogBehavior;
import com.lorvelia.tianeye.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows the pages (activities, and fragments the user sees) from shown to hidden: each shown
 * page becomes the tail of the chain, referred by the page shown before it, and each page that
 * hides again is reported as an "appPageCycle" event, with the fields an {@link IPageCycle} page
 * adds. Pages whose class carries
 * {@link IgnoreTrackAppPageCycle} are left out.
 */
public class SimplePageHandler {

    private static final String TAG = "SimplePageHandler";

    /**
     * One page instance: its id (the page's class name) and the page shown before it.
     */
    public static class PageNode {
        public String pageId;
        public String previousPage;
        String pageReferUrl;
        PageNode previousPageNode;
        long showTime;

        PageNode(String pageId, PageNode previousPageNode) {
            this.pageId = pageId;
            this.previousPageNode = previousPageNode;
            // previousPage mirrors previousPageNode's id; show() always updates both together.
            this.previousPage = previousPageNode == null ? null : previousPageNode.pageId;
        }

        public String getPageId() {
            return pageId;
        }

        public PageNode getPreviousPageNode() {
            return previousPageNode;
        }

        public String getPageReferUrl() {
            return pageReferUrl;
        }
    }

    /** What precedes the first page. */
    private static final PageNode START = new PageNode("", null);

    /**
     * Keyed by hash(page), so two instances of one class are separate pages.
     */
    private static final Map<String, PageNode> nodes = new HashMap<>();

    /**
     * The last page shown; it stays START until the first page shows, and hiding a page does not
     * move it back.
     */
    private static PageNode tail = START;

    public static String hash(Object page) {
        // For example, "com.example.MainActivity@1b6d3586": class name plus identity hash in hex.
        return page.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(page));
    }

    public static synchronized PageNode getTailPageNode() {
        return tail;
    }

    /** The page's node; a page that has none gets one, not yet shown. */
    public static synchronized PageNode pageNodeOf(Object page) {
        PageNode node = nodes.get(hash(page));
        if (node == null) {
            // A new node points at START. show() relinks it to the current tail the first time it
            // shows.
            node = new PageNode(page.getClass().getName(), START);
            nodes.put(hash(page), node);
        }
        return node;
    }

    /** The page's node, or an empty one when the page was never shown. */
    public static synchronized PageNode shownPageNodeOf(Object page) {
        PageNode node = nodes.get(hash(page));
        // Not stored, so asking about a page never shown leaves no entry behind.
        return node != null ? node : new PageNode("", START);
    }

    public static void onPageStart(Activity activity) {
        if (!isIgnored(activity)) {
            // The intent's data URI, or null without one. The page shown next reports it as its
            // refer URL.
            pageNodeOf(activity).pageReferUrl = activity.getIntent().getDataString();
        }
    }

    public static synchronized void onPageEnd(Object page) {
        // Removing the entry does not unlink the node: the tail or a later page's previousPageNode
        // can still point at it.
        nodes.remove(hash(page));
    }

    public static void onResume(Activity activity) {
        show(activity);
    }

    public static void onPause(Activity activity) {
        hide(activity);
    }

    /** A fragment counts as shown while it is resumed, visible and not hidden. */
    public static void onResume(Fragment fragment) {
        // Only a fragment the user can see counts; a hidden tab is not a shown page.
        if (fragment.getUserVisibleHint() && !fragment.isHidden()) {
            show(fragment);
        }
    }

    /**
     * @param bySelf true when the fragment hides while its activity stays resumed (a tab switch),
     *               false when it pauses with its activity; it is reported the same either way
     */
    public static void onPause(Fragment fragment, boolean bySelf) {
        // A fragment that never counted as shown has showTime 0, and hide() skips it.
        hide(fragment);
    }

    private static synchronized void show(Object page) {
        if (isIgnored(page)) {
            return;
        }
        PageNode node = pageNodeOf(page);
        // Already shown: a second resume without a pause neither relinks the page nor restarts its
        // show time.
        if (node.showTime > 0) {
            return;
        }
        // Showing the tail again keeps its link. Any other page becomes the tail: after A, B, then
        // A again, A's previous page is B.
        if (node != tail) {
            node.previousPageNode = tail;
            node.previousPage = tail.pageId;
            tail = node;
        }
        // showTime > 0 marks the page as shown until hide() resets it to 0.
        node.showTime = System.currentTimeMillis();
    }

    private static void hide(Object page) {
        AppPageCycleEvent event;
        // Only reading and resetting the node is locked. onLifeBundle and report run outside the
        // lock, so page code never runs under the class lock.
        synchronized (SimplePageHandler.class) {
            PageNode node = nodes.get(hash(page));
            // An untracked, ignored or already hidden page reports nothing, so a pause without a
            // matching show sends no event.
            if (node == null || node.showTime == 0) {
                return;
            }
            // The refer uid is the page shown before this one, and the refer URL is that page's
            // intent data. Shown at 10 000 ms and hidden at 12 500 ms means a 2 500 ms visit.
            event = AppPageCycleEvent.build()
                    .setPageUid(node.pageId)
                    .setPageReferUid(node.previousPage)
                    .setPageReferUrl(node.previousPageNode == null ? null : node.previousPageNode.pageReferUrl)
                    .setPageShowTime(node.showTime)
                    .setPageHideTime(System.currentTimeMillis());
            // Reset inside the lock, so two concurrent hides of one page report it once.
            node.showTime = 0;
        }
        if (page instanceof IPageCycle) {
            // The page's fields are read at hide time, as they stand when the page leaves.
            android.os.Bundle fields = ((IPageCycle) page).onLifeBundle();
            if (fields != null) event.putAll(fields);
        }
        // Dropped when TianEye is not initialized (see AppEvent.report).
        event.report();
    }

    private static boolean isIgnored(Object page) {
        // The annotation is not @Inherited, so a subclass of an annotated page is tracked unless
        // it carries the annotation too.
        return page.getClass().isAnnotationPresent(IgnoreTrackAppPageCycle.class);
    }

    /** Logs the tail page and the page before it (debug mode). */
    public static void printPageNode() {
        PageNode node = getTailPageNode();
        // An empty pageId means the tail is still START and nothing has been shown.
        if (!TextUtils.isEmpty(node.pageId)) {
            Logger.log(LogBehavior.APP_EVENTS, TAG, "PageView pageUid: %s --> pageReferUid: %s",
                    node.pageId, node.previousPage);
        }
    }
}
