package com.lorvelia.supreme.sdk.net;

import java.util.Map;

import okhttp3.EventListener;
import okhttp3.Interceptor;

/**
 * Settings the host app hands to the network SDK through TSDKHttpEngine.setSupport: app and device
 * values, public params, hosts and client hooks. TSDKSupportDefaultImp is the fallback.
 */
public interface TSDKSupport {
    String getAppVersion();

    /**
     * Messages to log at error level.
     */
    void logE(String msg);

    void logW(String msg);

    String getAppVersionCode();

    String getSystemVersion();

    /** Replacement for a request's host, or null to keep it. */
    String getNewHost(String host);

    /**
     * Set after attachHeader, so it replaces any User-Agent added there. A request's own headers
     * can still replace it.
     */
    String getUserAgent();

    String getChannel();

    String getCityName();

    String getCityId();

    String busErrEventReport(String host, int code, String response, String request);

    Map<String, String> getPublicParams();

    /**
     * Fills the given map first. RequestFactory then sets User-Agent and the request's own headers
     * over it.
     */
    void attachHeader(Map<String, String> httpHeaders);

    boolean onNetworkUtilsIsConnected();

    /** False makes queued requests fail at once without reaching the network. */
    boolean onNetWorIsConnected();

    String getPublicJson();

    String JAVA_HOST_HTTP();

    String JAVA_HOST_C1();

    String JAVA_HOST_C2();

    String WebConfigHost();

    void initDefaultParams();

    Map<String, String> getJavaUrlPublicParams();

    boolean isAppDebug();

    EventListener.Factory getEventListenerFactory();

    Interceptor getEnvironmentInterceptor();

    Interceptor getNetWorkInterceptor();

    /** Error code of a reply that can't be parsed. */
    int JSON_PARSE_EXCEPTION();
}
