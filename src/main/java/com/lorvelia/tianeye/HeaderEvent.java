/*
 * Builds the header JSON for reported events. It holds fixed SDK version strings, identifiers, and
 * user, OS, app and location fields from DeviceInfo and UserDataStore, plus a nested "device"
 * object. Results of the SDK's device and user property callbacks are merged into the nested
 * object and into the header, after the built-in fields. An exception stops the building, and the
 * partly filled header is still returned.
 */
package com.lorvelia.tianeye;

import android.text.TextUtils;

import com.lorvelia.tianeye.event.Event;
import com.lorvelia.tianeye.util.DeviceInfo;
import com.lorvelia.tianeye.util.Utils;

import org.json.JSONObject;

class HeaderEvent implements Event {

  @Override
  public JSONObject getJSONObject() {

    JSONObject headerJSON = new JSONObject();
    JSONObject deviceJSON;
    try {
      headerJSON.put("lib_version", "1.5.4.92");
      headerJSON.put("sdk_version", "1.5.4.92");
      headerJSON.put("first_id", DeviceInfo.getFirstId());
      headerJSON.put("device_id", DeviceInfo.getDeviceId());

      // oaid, user_city, wifi_ssid and carrier are added only when non-empty, so these keys can be
      // absent from the header.
      String oadid = DeviceInfo.getOaid();
      if(!TextUtils.isEmpty(oadid)){
        //使其在deviceJSON上层
        headerJSON.put("oaid", oadid);
      }


      headerJSON.put("user_id", UserDataStore.getUserID());
      //用户归属地
      if(!TextUtils.isEmpty(UserDataStore.getUserCity())){
        headerJSON.put("user_city", UserDataStore.getUserCity());
      }

      headerJSON.put("os", "Android");
      headerJSON.put("os_version", DeviceInfo.getOsVersion());

      headerJSON.put("app_version", DeviceInfo.getAppVersion());

      headerJSON.put("channel", DeviceInfo.getChannel());


      headerJSON.put("app_name", DeviceInfo.getAppName());
      headerJSON.put("latitude", DeviceInfo.getLatitude());
      headerJSON.put("longtitude", DeviceInfo.getLongitude());
      // isnew is sent as the string "1" or "0", not as a JSON boolean.
      headerJSON.put("isnew", DeviceInfo.getFirstInstallation() ? "1" : "0");

      if (TianEye.isDebugEnabled()) {
        // debug_id appears only in debug mode. OkHttpStack.loggerEvent reads it back from the
        // header after a successful upload.
        headerJSON.put("debug_id", TianEye.getDebugID());
      }

      deviceJSON = new JSONObject();
      deviceJSON.put("manufacturer", DeviceInfo.getManufacturer());
      deviceJSON.put("brand", DeviceInfo.getBrand());

      deviceJSON.put("network_type",DeviceInfo.getNetworkType());

      String wifi = DeviceInfo.getSSID();
      if(!TextUtils.isEmpty(wifi)){
          // Quote characters are stripped from the SSID. For example, "\"MyWifi\"" becomes
          // "MyWifi".
          deviceJSON.put("wifi_ssid",wifi.replace("\"",""));
      }

      String carrier = DeviceInfo.getCarrier();
      if(!TextUtils.isEmpty(carrier)){
        deviceJSON.put("carrier",carrier);
      }

      deviceJSON.put("model",DeviceInfo.getModel());
      deviceJSON.put("imei",DeviceInfo.getImei());

      deviceJSON.put("screen_height", DeviceInfo.getScreenHeight());
      deviceJSON.put("screen_width", DeviceInfo.getScreenWidth());

      // device properties
      JSONObject deviceJSONCallBack = TianEye.getInstance().getDevicePropertiesCallback().getDeviceProperties();
      if ((null != deviceJSONCallBack) && (deviceJSONCallBack.length() > 0)) {
        // The merge happens before deviceJSON is put into the header, so callback entries end up
        // inside "device".
        Utils.mergeJSONObject(deviceJSONCallBack, deviceJSON);
      }

      headerJSON.put("device",deviceJSON);

      // user properties
      JSONObject userJSONCallBack = TianEye.getInstance().getUserPropertiesCallback().getUserProperties();
      if ((null != userJSONCallBack) && (userJSONCallBack.length() > 0)) {
        // User callback entries are merged into the top level of the header, not into "device".
        Utils.mergeJSONObject(userJSONCallBack, headerJSON);
      }


    } catch (Exception e) {
      // Errors are only printed. The returned header holds every field put before the failure.
      e.printStackTrace();
    }
    return headerJSON;
  }
}
