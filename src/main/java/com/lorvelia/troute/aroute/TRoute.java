/*
 * Wraps ARouter navigation behind string paths. obtain turns a path into a Postcard: any path
 * starting with http is sent to the in-app page /base/web/collect/detail with the address as its
 * url extra, and any other path is parsed as a Uri whose query parameters become typed extras
 * through UriParse. The go overloads trim the path, obtain a Postcard and navigate, using
 * sCallback by default; that callback sends unresolved routes to a webview showing
 * route_erro_page. build returns the navigation result as a Fragment, but only for paths starting
 * with TO8TO_BUILDER.
 */
package com.lorvelia.troute.aroute;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import java.net.URLEncoder;

public final class TRoute {

    private static final String TAG = "TRoute";

    /**
     * Prefix that a path must carry before build will route it.
     */
    static String TO8TO_BUILDER = "to8to://tbtbuilder";

    /**
     * Encoded once so that it can sit as the url query value of a route. The one-argument
     * URLEncoder.encode uses the platform default charset.
     */
    public static String route_erro_page = URLEncoder.encode("https://mapp.example/wap/info/upWarn");
    /**
     * Default callback for the Context-based go overloads; only onLost acts.
     */
    public static NavigationCallback sCallback = new NavigationCallback() {
        @Override
        public void onFound(Postcard postcard) {
        }

        @Override
        public void onLost(Postcard postcard) {
            //为找到路由地址
            if (TextUtils.isEmpty(postcard.getPath()) || postcard.getUri() == null) {
                go("/common/webview?url=" + route_erro_page);
            } else {
                // Checking both error-page routes prevents a loop: if the error page itself cannot
                // be found, onLost would otherwise navigate to it again.
                boolean isRouterErro = postcard.getUri().toString().equals("/common/webview?url=" + route_erro_page) || postcard.getUri().toString().equals("/base/web/collect/detail?url=" + route_erro_page);

                if (!isRouterErro) {
                    go("/common/webview?url=" + route_erro_page);
                }
            }


        }

        @Override
        public void onArrival(Postcard postcard) {
        }

        @Override
        public void onInterrupt(Postcard postcard) {
        }
    };

    /**
     * Static-only holder; it cannot be instantiated.
     */
    private TRoute() {
    }


    public static Postcard obtain(String path) {
        // Web addresses are handled first and never reach the Uri parsing below.
        Postcard postcard = goHttp(path);

        if (postcard != null) {
            return postcard;
        }

        try {
            Uri uri = Uri.parse(path);
            if (uri != null) {
                postcard = ARouter.getInstance().build(uri);
                // Query parameters become extras typed by UriParse as boolean, int or string.
                Bundle bundle = UriParse.parseUri2Bundle(uri);
                if (bundle != null && !bundle.isEmpty()) {
                    postcard.with(bundle);
                }
            } else {
                postcard = ARouter.getInstance().build(path);
            }
        } catch (Exception e) {
        }
        // Any exception thrown above is swallowed. The postcard built so far, possibly null, is
        // returned, and go then catches the resulting failure.
        return postcard;
    }

    private static Postcard goHttp(String path) {
        // Any path starting with http, which includes https, is treated as a web address.
        boolean isHttp = path.startsWith("http") || (path.startsWith("https") && !path.endsWith("fragment"));
        if (isHttp) {
            // Recurses once with a fixed non-http path, so the recursion ends there. The original
            // address travels as the url string extra.
            return obtain("/base/web/collect/detail").withString("url", path);
        }
        return null;
    }

    public static Object go(String path) {
        // A null context selects the context-less branch of go, whose navigation result, such as a
        // Fragment instance, is returned.
        return go(null, path);
    }

    public static Object go(Context context, String path) {
        return go(context, path, sCallback);
    }

    public static Object go(Activity activity, String path, int requestCode) {
        return go(activity, path, sCallback, requestCode);
    }

    public static Object go(Context context, String path, NavigationCallback callback) {
        // -1 means no request code; the request code is only used when the context is an Activity.
        return go(context, path, callback, -1);
    }

    public static Object go(Context context, String path, NavigationCallback callback, int requestCode) {
        try {
            // Null or empty paths return null. A whitespace-only path passes this check and is
            // only trimmed afterwards.
            if (isInvalidPath(path)) {
                return null;
            }
            path = path.trim();
            if (context == null) {
                Postcard postcard = obtain(path);
                return postcard.navigation(null, callback);
            } else if (context instanceof Activity) {
                Postcard postcard = obtain(path);
                // This ARouter overload returns nothing, so the Activity branch falls through and
                // go returns null.
                postcard.navigation((Activity) context, requestCode, callback);
            } else {
                Postcard postcard = obtain(path);
                return postcard.navigation(context, callback);
            }
        } catch (Throwable e) {
        }
        // Reached after the Activity branch or after any Throwable, including a null postcard from
        // obtain.
        return null;
    }

    public static Fragment build(String path) {
        Fragment fragment = null;
        try {
            if (isInvalidFragmentPath(path)) {
                return null;
            }
            // The result of the null-context go is cast to Fragment. A non-Fragment result throws
            // ClassCastException, which is caught here and yields null.
            fragment = (Fragment) go(path);
        } catch (Exception e) {
        }
        return fragment;
    }

    public static void go(Postcard postcard) {
        // Lets a caller add to a postcard from obtain before navigating; null is ignored. Unlike
        // the Context overloads below, this one passes no sCallback.
        if (postcard != null) {
            postcard.navigation();
        }
    }

    public static void go(Context context, Postcard postcard) {
        if (postcard != null) {
            postcard.navigation(context, sCallback);
        }
    }

    public static void go(Activity activity, Postcard postcard, int requestCode) {
        if (postcard != null) {
            postcard.navigation(activity, requestCode, sCallback);
        }
    }

    private static boolean isInvalidPath(String path) {
        return TextUtils.isEmpty(path);
    }

    public static boolean isInvalidFragmentPath(String path) {
        // A path is accepted only when it is non-empty and starts with TO8TO_BUILDER.
        return isInvalidPath(path) || !(path != null && path.startsWith(TO8TO_BUILDER));
    }

    public static boolean isHttpPath(String path) {
        // Matches http anywhere in the string, not just at the start. A null path throws
        // NullPointerException.
        return path.contains("http") || path.contains("https");
    }
}
