/*
 * Uploads a batch of events as JSON over HTTPS with OkHttp, and puts the batch back into the event
 * store when it is not sent. performRequest wraps the AES-encrypted batch in an envelope and posts
 * it to a host chosen by getUrl. On an exception or a non-2xx reply it calls resaveEvents, which
 * re-reads the "group" array and passes its events to the report engine's event DAO. In debug mode
 * the plain batch is sent too, and each successful upload is written to the logger DAO.
 * OkHttpUtils lazily builds one shared client with 20-second timeouts and the platform's default
 * trust.
 */
package com.lorvelia.tianeye;

import android.text.TextUtils;

import com.lorvelia.tianeye.exeception.TianeyeException;
import com.lorvelia.tianeye.util.DeviceInfo;
import com.lorvelia.tianeye.util.LogBehavior;
import com.lorvelia.tianeye.util.Logger;
import com.lorvelia.tianeye.util.Utils;

import java.security.KeyStore;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OkHttpStack implements NetStack {

  private static final String TAG = "OkHttpStack";

  private final static String VERSION = "v1";
  /**
   * Passed as the key to Utils.Aes.encrypt when building the "data" field.
   */
  private final static String ENCRYPTION = "AES_KEY_16_BYTES";

  //正式
  private final static String SERVER_HOST = "https://usertracking.example";
  //测试
  private final static String SERVER_HOST_TEST = "https://usertracking.example";

  /**
   * Path appended to whichever host getUrl picks.
   */
  private final static String REPORT_SENDAPPDATA = "/sendAppData";


  @Override
  public boolean performRequest(final String eventJson) {


    // When reporting is disabled, the batch goes back to storage and true is returned, so the
    // caller sees success although nothing was posted.
    boolean isDisableReport = TianEye.isDisableReport();
    if (isDisableReport) {
      // 关闭发送，重新恢复
      resaveEvents(eventJson);
      Utils.logd(TAG,"isDisableReport :"+isDisableReport);
      return true;
    }

    //请求参数
    JSONObject reqpost = new JSONObject();
    // The envelope has the shape {"data": <encrypted batch>, "encryption": 1, "version": "v1"}.
    String returnData = Utils.Aes.encrypt(eventJson, ENCRYPTION);
    boolean canRequest = false;
    try {
      reqpost.put("data", returnData);
      reqpost.put("encryption", 1);
      reqpost.put("version", VERSION);
      if (TianEye.isDebugEnabled()) {
        // In debug mode, invalid eventJson makes this constructor throw. canRequest then stays
        // false, and the raw eventJson is posted unwrapped.
        reqpost.put("noAesData", new JSONObject(eventJson));
      }
      canRequest= true;
    } catch (Exception e) {
      e.printStackTrace();
      canRequest= false;
    }


    // Falls back to posting eventJson as-is when the envelope could not be built.
    String requestData = canRequest ? reqpost.toString(): eventJson;

    Response response = null;
    boolean success = false;
    ResponseBody body = null;

    try {
      OkHttpClient client = OkHttpUtils.getOkHttpClient();
      RequestBody body2 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),requestData);

      Request.Builder builder = new Request.Builder()
          .url(getUrl());

      // Replaces the default User-Agent with the value from DeviceInfo.
      Request request = builder
          .removeHeader("User-Agent")
          .addHeader("User-Agent", DeviceInfo.getUserAgent())
          .post(body2).build();

      // execute blocks until the reply arrives or a timeout fires, so performRequest must run off
      // the Android main thread.
      response = client.newCall(request).execute();

      body =  response.body();

      // isSuccessful is true only for status codes 200 to 299.
      success = response.isSuccessful();
      if (success) {

        printLog(eventJson);
        return true;
      }

      // A non-2xx reply resaves the batch and returns false. Exceptions such as timeouts do the
      // same in the catch below.
      resaveEvents(eventJson);
      return false;

    } catch (Exception e) {
      resaveEvents(eventJson);
      return false;
    } finally {
      // Closing the body releases the connection, and any error while closing is ignored.
      try {
        if (body != null) {
          body.close();
        }
      } catch (Throwable e) {
      }
    }
  }

  /**
   * Does work only in debug mode. It pretty-prints the batch with a 4-space indent, then records
   * it through loggerEvent.
   */
  private void printLog(String eventJson) throws JSONException {
    if (TianEye.isDebugEnabled()) {
      JSONObject json = new JSONObject(eventJson);
      String responseBody  = json.toString(4);
      Logger.log(LogBehavior.REQUESTS, TAG, "\n report success \n %s", responseBody);
      loggerEvent(eventJson);
    }
  }

  private void loggerEvent(String eventJson){

    // Log entries go to the logger DAO, which is separate from the event DAO that resaveEvents
    // uses.
    TianEyeLoggerDao loggerDao = TianEye.getInstance().getReportEngine().getEventLogDao();

    if(loggerDao != null){

      try {

        JSONObject loggerJson = new JSONObject();

        JSONObject json = new JSONObject(eventJson);
        JSONArray jsonArray = json.optJSONArray("group");
        JSONObject header = json.optJSONObject("header");


        // optString yields "" when the header has no debug_id, which is the case outside debug
        // mode.
        String debugId = header.optString("debug_id");
        // log_size is the number of events in "group", or 0 when the array is missing.
        int count = jsonArray != null ? jsonArray.length() : 0;

        loggerJson.put("debug_id", debugId);
        loggerJson.put("log_size",count);
        loggerJson.put("log_json",eventJson);
        loggerJson.put("log_time",System.currentTimeMillis());

        loggerDao.putEvent(loggerJson);

      } catch (JSONException e) {
        e.printStackTrace();
      }

    }


  }

  @Override
  public boolean canRequest(String eventJson) {
    // Depends only on whether the SDK is disabled; eventJson is not inspected.
    return !TianEye.isDisableSDK();
  }

  private void resaveEvents(String eventJson) {
    // Null or empty input returns without touching storage.
    if (TextUtils.isEmpty(eventJson)) {
      return;
    }
    try {
      JSONObject jsonObject = new JSONObject(eventJson);
      // getJSONArray throws when "group" is missing. The exception is caught below, and the batch
      // is not stored again.
      JSONArray array = jsonObject.getJSONArray("group");
      List<JSONObject> events = new LinkedList<>();
      if (array == null || array.length() <= 0) {
        return;
      }
      for (int i = 0; i < array.length(); i++) {
        events.add(array.getJSONObject(i));
      }
      // Events are stored again in their original "group" order.
      TianEye.getInstance().getReportEngine().getEventDao().putEvents(events, true);
    } catch (Exception ignored) {
      // Parse and storage failures are logged only in debug mode, and otherwise pass silently.
      if (TianEye.isDebugEnabled()) {
        Utils.logd(TAG, ignored);
      }
    } catch (Error error) {
      if (TianEye.isDebugEnabled()) {
        Utils.logd(TAG, "ignored :=", error.getCause());
      }
    }
  }


  /**
   * In debug mode the debug host from ITianYanReportHost.DEFAULT is used, otherwise its normal
   * host. An empty result falls back to SERVER_HOST, and "/sendAppData" is appended in both
   * branches. For example, host H gives H + "/sendAppData".
   */
  private String getUrl(){

    String serverHost = SERVER_HOST;

    if(TianEye.isDebugEnabled()){
      String debugHost = ITianYanReportHost.DEFAULT.getDebugHost(serverHost);
      serverHost = !TextUtils.isEmpty(debugHost)?debugHost:serverHost;
      serverHost = serverHost+ REPORT_SENDAPPDATA;
      return serverHost;
    }

    String host = ITianYanReportHost.DEFAULT.getHost(serverHost);

    serverHost = !TextUtils.isEmpty(host)?host:serverHost;
    serverHost = serverHost+ REPORT_SENDAPPDATA;
    return serverHost;
  }


  static class OkHttpUtils{

    /**
     * Returns the single client held by OkHttpUtilsHodler. The JVM initialises that holder class
     * once, on this first call, so the client is built lazily and only once.
     */
    public static OkHttpClient getOkHttpClient() {
      return OkHttpUtilsHodler.CLIENT;
    }

    private static final int NETWORK_TIME_OUT = 20;

    private static class OkHttpUtilsHodler {
      static final OkHttpClient CLIENT = onOkHttpClientCreated();
    }

    private static OkHttpClient onOkHttpClientCreated() {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.connectTimeout(NETWORK_TIME_OUT,TimeUnit.SECONDS);
      builder.readTimeout(NETWORK_TIME_OUT, TimeUnit.SECONDS);
      builder.writeTimeout(NETWORK_TIME_OUT, TimeUnit.SECONDS);

      return supportHttps(builder);
    }

    private static OkHttpClient supportHttps(OkHttpClient.Builder builder) {
      try {
        // Use the platform's default certificate trust
        TrustManagerFactory trustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        // The first trust manager is cast to X509TrustManager because OkHttp's sslSocketFactory
        // overload takes it together with the factory.
        final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

        final SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[] {trustManager}, null);
        final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        builder.sslSocketFactory(sslSocketFactory, trustManager);


        return builder.build();
      }catch (Exception e){
        // Thrown inside the holder's static initialiser. The first getOkHttpClient call then fails
        // with ExceptionInInitializerError, and later calls fail with NoClassDefFoundError.
        throw new TianeyeException("supportHttps failed",e);
      }
    }
  }
}
