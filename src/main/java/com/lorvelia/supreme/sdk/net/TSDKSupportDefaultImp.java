/*
 * Default TSDKSupport, used when no other is set. It returns fixed app, system, city and host
 * values and builds a User-Agent from them and the device Build fields. Public parameter and
 * header work is delegated to TSDKSupportPublicParams. Its getters feed
 * TSDKSupportPublicParams.initDefaultParams, which overwrites the static defaults there.
 */
package com.lorvelia.supreme.sdk.net;

import android.os.Build;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Map;

import okhttp3.EventListener;
import okhttp3.Interceptor;

public class TSDKSupportDefaultImp implements TSDKSupport {

    @Override
    public String getAppVersion() {
        // Replaces the "8.13.0" default in TSDKSupportPublicParams when initDefaultParams runs.
        return "8.17.1";
    }
    /**日志输出E*/
    @Override
    public void logE(String msg) {
        Log.e("TSDKSupportDefaultImp",msg);
    }

    /**
     * 日志输出W（同样按E级别输出）
     * */
    @Override
    public void logW(String msg) {
        Log.e("TSDKSupportDefaultImp",msg);
    }

    @Override
    public String getAppVersionCode() {
        return "18500";
    }


    @Override
    public String getSystemVersion() {
        return "28";
    }

    @Override
    public String getNewHost(String host) {
        return null;
    }
    @Override
    public String getUserAgent() {
        // Yields, for example, "to8to_andr/8.17.1 (BRAND;MODEL;Android RELEASE) channel/to8tosdk"
        // with the Build values filled in, and the channel is URL-encoded. If anything in the
        // chain throws, the text built so far is returned, ending at the last piece appended.
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("to8to_andr").append("/");
            sb.append(getAppVersion());
            sb.append(" (");

            sb.append(Build.BRAND);
            sb.append(";");
            sb.append(Build.MODEL);
            sb.append(";");

            sb.append("Android ").append(Build.VERSION.RELEASE);
            sb.append(") ");

            sb.append("channel")
                    .append("/")
                    .append(URLEncoder.encode(getChannel(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    @Override
    public String getChannel() {
        // Replaces the "to8to123" default channel in the public params and is appended to the
        // User-Agent.
        return "to8tosdk";
    }

    @Override
    public String getCityName() {
        return "深圳";
    }

    @Override
    public String getCityId() {
        return "1130";
    }

    @Override
    public String busErrEventReport(String host, int code, String response, String request) {
        return null;
    }

    @Override
    public Map<String, String> getPublicParams() {
        // Hands back the shared map held by TSDKSupportPublicParams itself.
        return TSDKSupportPublicParams.getPublicParams();
    }

    @Override
    public void attachHeader(Map<String, String> httpHeaders) {
        TSDKSupportPublicParams.attachHeader(httpHeaders);
    }

    @Override
    public boolean onNetworkUtilsIsConnected() {
        return true;
    }

    @Override
    public boolean onNetWorIsConnected() {
        return true;
    }

    @Override
    public String getPublicJson() {
        return TSDKSupportPublicParams.getPublicJson();
    }

    /**Java接口*/
    @Override
    public String JAVA_HOST_HTTP() {
        return "https://apigw.example/cgi/";
    }

    @Override
    public String JAVA_HOST_C1() {
        // C1 and C2 both delegate, so overriding JAVA_HOST_HTTP in a subclass changes all three.
        return JAVA_HOST_HTTP();
    }

    @Override
    public String JAVA_HOST_C2() {
        return JAVA_HOST_HTTP();
    }

    @Override
    public String WebConfigHost() {
        return "https://mobileapi.example";
    }

    @Override
    public void initDefaultParams() {
        TSDKSupportPublicParams.initDefaultParams();
    }




    @Override
    public Map<String, String> getJavaUrlPublicParams() {
        return TSDKSupportPublicParams.getJavaUrlPublicParams();
    }

    @Override
    public boolean isAppDebug() {
        // Returning true makes to8toSupportEnabled register a TNetErrorInterceptor.
        return true;
    }

    @Override
    public EventListener.Factory getEventListenerFactory() {
        return null;
    }

    @Override
    public Interceptor getEnvironmentInterceptor() {
        return null;
    }

    @Override
    public Interceptor getNetWorkInterceptor() {
        return null;
    }

    @Override
    public int JSON_PARSE_EXCEPTION() {
        return 101;
    }
}
