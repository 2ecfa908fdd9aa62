/*
 * Collects device and app facts into one map for the Flutter side: hardware names, an emulator
 * guess, device IDs, SIM operator, OS version, install channel, package details, network type and
 * a first ID. The values come from android.os.Build, PackageManager, TelephonyManager and the
 * DeviceInfo and Utils helpers. The companion's getChannelName is also used by the Umeng handlers,
 * so all of them share one channel value.
 */
package com.lorvelia.t_base_app.channel.handler

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.tencent.vasdolly.helper.ChannelReaderUtil
import com.lorvelia.t_base_app.channel.BaseChannelHandler
import com.lorvelia.tianeye.util.DeviceInfo
import com.lorvelia.tianeye.util.Utils
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class GetNativeInfoHandler : BaseChannelHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result, context: Context) {
        // The values are of mixed types: strings, a Boolean, and a nested map under "appPackage".
        val baseInfoMap: HashMap<String, Any> = HashMap()
        baseInfoMap["brand"] = Build.BRAND
        baseInfoMap["manufacturer"] = Build.MANUFACTURER
        baseInfoMap["model"] = Build.MODEL
        // isEmulator is computed on each read. Because && binds tighter than ||, the first test
        // needs both BRAND and DEVICE to start with "generic", while any one of the other checks
        // is enough on its own. For example, a PRODUCT containing "sdk" makes it true, which sends
        // false here.
        baseInfoMap["isPhysicalDevice"] = !isEmulator
        baseInfoMap["androidId"] = Utils.getAndroidId(context)
        baseInfoMap["imei"] = Utils.getIMEI(context)
        baseInfoMap["networkOperator"] = getNetworkOperatorName(context)
        baseInfoMap["sysVersion"] = Build.VERSION.RELEASE


        val appPackageInfo: MutableMap<String, String> = HashMap()
        // If the package lookup throws, "appPackage" is left out of the map. "channel" is set
        // before the lookup, so it is still present.
        try {
            baseInfoMap["channel"] = getChannelName(context)
            val packageName = context.packageName
            val packageManager = context.packageManager
            val packInfo = packageManager.getPackageInfo(packageName, 0)
            appPackageInfo["appName"] =
                packInfo.applicationInfo.loadLabel(packageManager).toString()
            appPackageInfo["packageName"] = packageName
            appPackageInfo["version"] = packInfo.versionName
            appPackageInfo["buildNumber"] = getLongVersionCode(packInfo).toString()
            baseInfoMap["appPackage"] = appPackageInfo
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val netType: String = DeviceInfo.getNetworkType()
        baseInfoMap["netType"] = netType

        val firstId: String? = DeviceInfo.getFirstId()
        // A null first ID is sent as "unknown", so the key is always present.
        baseInfoMap["firstId"] = firstId ?: "unknown"

        result.success(baseInfoMap)
    }


    /**
     *  GSM卡对应的提供商:
     *  46000、46002、46004，46007中国移动     CMCC     139 138 137 136 135 134 159 157 158 150 151 152 188 187 182 183 184 178 147
     *  46001、46006、46009中国联通     UNICOM     130 131 132 155 156 185 186 176 175 145
     *  46003、46005、46011中国电信     TELCOM     133 153 181 177 149
     */
    private fun getNetworkOperatorName(context: Context): String {
        // With no SIM operator, the method returns "unknown" without checking the codes.
        if (!hasSim(context)) {
            return "unknown"
        }
        var strNetwork = "unknown"
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // simOperator is the MCC plus MNC string. For example, "46001" matches the second list and
        // gives the Unicom name, while any code outside the three lists stays "unknown".
        val simOperator = telephonyManager.simOperator
        val chinaCmcc = arrayOf("46000", "46002", "46004", "46007")
        val chinaUnicom = arrayOf("46001", "46006", "46009")
        val chinaTelecom = arrayOf("46003", "46005", "46011")

        //根据MNC区分
        if (chinaCmcc.contains(simOperator)) {
            strNetwork = "中国移动"
        } else if (chinaUnicom.contains(simOperator)) {
            strNetwork = "中国联通"
        } else if (chinaTelecom.contains(simOperator)) {
            strNetwork = "中国电信"
        }
        return strNetwork
    }

    //判断是否有SIM卡
    private fun hasSim(context: Context): Boolean {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // An empty or null operator string counts as having no SIM.
        return !TextUtils.isEmpty(telephonyManager.simOperator)
    }

    //判断是否模拟器
    private val isEmulator: Boolean
        get() = Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") || (Build.FINGERPRINT.startsWith(
            "generic"
        )
                ) || Build.FINGERPRINT.startsWith("unknown") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains(
            "ranchu"
        ) || Build.MODEL.contains("google_sdk") || Build.MODEL.contains(
            "Emulator"
        ) || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains(
            "Genymotion"
        ) || Build.PRODUCT.contains("sdk_google") || Build.PRODUCT.contains(
            "google_sdk"
        ) || Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("sdk_x86") || Build.PRODUCT.contains(
            "vbox86p"
        ) || Build.PRODUCT.contains("emulator") || Build.PRODUCT.contains("simulator")


    companion object {
        // Reads the channel that VasDolly wrote into the APK. When none is found, it returns a
        // fixed default channel name.
        fun getChannelName(context: Context): String {
            val channelInfo =
                ChannelReaderUtil.getChannel(context.applicationContext)
            return channelInfo ?: "小米"
        }
    }

    private fun getLongVersionCode(info: PackageInfo): Long {
        // From Android P on, longVersionCode holds the full value. Older versions widen the int
        // versionCode, so 42 becomes 42L.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info.longVersionCode
        } else info.versionCode.toLong()
    }
}
