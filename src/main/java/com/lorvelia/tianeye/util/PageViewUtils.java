package com.lorvelia.tianeye.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.lorvelia.tianeye.internal.SimplePageHandler;

/**
 * The page chain node of an activity or fragment (see {@link SimplePageHandler}).
 */
public class PageViewUtils {

    /** The activity's node; never null. */
    public static SimplePageHandler.PageNode getPageNode(Activity activity) {
        // Delegates to SimplePageHandler; this class holds no state.
        return SimplePageHandler.pageNodeOf(activity);
    }

    /** The fragment's node, with an empty page id when the fragment was never shown. */
    public static SimplePageHandler.PageNode getPageNode(Fragment fragment) {
        // Uses the shown-node lookup, not pageNodeOf, so an unshown fragment gets an empty page
        // id.
        return SimplePageHandler.shownPageNodeOf(fragment);
    }
}
