/*
 * Forwards navigation requests to a TIMProvider, taken either from the caller or from an IChat,
 * which also supplies the activity. When the provider or chat is null, it only logs and navigates
 * nowhere.
 */
package com.lorvelia.im.utils;

import android.app.Activity;

import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.ui.chat.IChat;

public class TRouterHelper {


    public static void go(Activity activity, TIMProvider timProvider, String url) {
        if (timProvider != null) {
            timProvider.routePath(activity, url);
        } else {
            IMLog.d("TRouterHelper", "timProvider is null  !!!");
        }
    }

    public static void go(IChat activity, String url) {
        if (activity != null) {
            activity.getTIMProvider().routePath(activity.getActivity(), url);
        } else {
            IMLog.d("TRouterHelper", "iChat is null  !!!");
        }
    }
    /**
     * Asks the chat's provider to open the city picker, passing code through unchanged.
     */
    public static void goCitySelect(IChat activity, int code) {
        if (activity != null) {
            activity.getTIMProvider().goCitySelect(activity.getActivity(), code);
        } else {
            IMLog.d("TRouterHelper", "iChat is null  !!!");
        }
    }

}
