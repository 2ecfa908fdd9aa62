/*
 * When debug mode is enabled, logs the page chain for an activity or fragment as one line under
 * the app-events log behaviour: the page id, the previous node's page id, and the previous node's
 * refer URL when it is non-empty.
 */
package com.lorvelia.tianeye.internal;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.lorvelia.tianeye.TianEye;
import com.lorvelia.tianeye.util.LogBehavior;
import com.lorvelia.tianeye.util.Logger;
import com.lorvelia.tianeye.util.PageViewUtils;

class DebugPrinter {
    private static String TAG = "DebugPrinter";

    /**
     * Called on every activity pause; returns immediately unless debug is enabled, so it costs
     * nothing in normal builds.
     */
    public static void printPageNode(Activity activity) {
        if (!TianEye.isDebugEnabled()) {
            return;
        }

        SimplePageHandler.PageNode pageNode = PageViewUtils.getPageNode(activity);

        StringBuilder msg = new StringBuilder("•ᴥ• PageView pageUid: " + pageNode.getPageId());

        // Reads the previous node without a null check, so it relies on PageViewUtils always
        // returning a node with a previous node.
        msg.append(" --> pageReferUid: " + pageNode.getPreviousPageNode().getPageId());

        if (!TextUtils.isEmpty(pageNode.getPreviousPageNode().getPageReferUrl())) {
            msg.append(" --> pageReferUrl: " + pageNode.getPreviousPageNode().getPageReferUrl());
        }

        msg.append(" ⇣");

        // The text is passed as the argument to a "%s" format, so characters in page ids are not
        // treated as format directives.
        Logger.log(LogBehavior.APP_EVENTS, TAG, "%s", new Object[]{msg.toString()});
    }

    public static void printPageNode(Fragment fragment) {
        if (!TianEye.isDebugEnabled()) {
            return;
        }

        SimplePageHandler.PageNode pageNode = PageViewUtils.getPageNode(fragment);

        // Unlike the activity version, fragments whose node has no page id are skipped, so
        // untracked fragments produce no line.
        if (TextUtils.isEmpty(pageNode.pageId)) {
            return;
        }

        StringBuilder msg = new StringBuilder("◔.̮◔ PageView pageUid: " + pageNode.getPageId());

        msg.append(" --> pageReferUid: " + pageNode.getPreviousPageNode().getPageId());

        if (!TextUtils.isEmpty(pageNode.getPreviousPageNode().getPageReferUrl())) {
            msg.append(" --> pageReferUrl: " + pageNode.getPreviousPageNode().getPageReferUrl());
        }

        msg.append(" ⇣");

        Logger.log(LogBehavior.APP_EVENTS, TAG, "%s", new Object[]{msg.toString()});
    }
}
