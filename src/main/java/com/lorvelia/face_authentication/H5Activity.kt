/*
 * Hosts a WebView that loads a verification or signing page passed in by intent. It watches each
 * navigation for result URLs and reports outcomes to every channel in
 * MethodChannelHolder.channels, finishing itself when the autoBack extra allows. processExtraData
 * picks the start URL, the WebViewClient sends navigations to processUrlLoading, and the inner
 * H5FaceWebChromeClient turns page camera and file requests into permission checks. Request codes
 * link these steps: a permission prompt or settings visit returns through
 * onRequestPermissionsResult or onActivityResult, which resumes face verification or answers the
 * pending file callback. The two upload callback fields are shared state, set by the chrome client
 * and then answered and cleared by the result handlers.
 */
package com.lorvelia.face_authentication

import android.Manifest.permission
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.lorvelia.face_authentication.databinding.H5ActivityBinding

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class H5Activity :ComponentActivity(){

    /**
     * View binding inflated in onCreate; every other method reads the WebView through it, so
     * nothing may touch it before onCreate runs.
     */
    private lateinit var binding: H5ActivityBinding

    /**
     * Kept so the permission handlers can resume face verification on the same client the WebView
     * uses; it stays null until initWebView runs.
     */
    private var webChromeClient:H5FaceWebChromeClient? = null

    /**
     * Pending single-Uri upload callback from the legacy openFileChooser path; it is given a Uri
     * or null and then set to null, so a later chooser does not reuse it.
     */
    var uploadMessage: ValueCallback<Uri>? = null

    private var curUrl :String? = ""

    /**
     * Pending multi-Uri upload callback from onShowFileChooser; like uploadMessage, it is answered
     * once and then cleared.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null


    /**
     * The settings-prompt dialog currently on screen, kept so the button handlers and onDestroy
     * can dismiss it and drop the reference.
     */
    private var dialog: AlertDialog? = null

    /**
     * Remembers which old-mode recording path was last asked for, so that returning from the
     * settings screen with code 11 or 12 repeats the same choice.
     */
    private var belowApi21 = false

    /**
     * The WebView is set up before processExtraData runs, so the first URL loads with the SDK
     * settings and both clients already attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = H5ActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The image view works as a close button and simply ends the activity.
        binding.imageView.setOnClickListener {
            finish()
        }
        initWebView()
        processExtraData()
    }

    /**
     * setIntent must come before processExtraData, because both it and processUrlLoading read the
     * activity's intent, including the autoBack extra.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        processExtraData()
    }

    private fun processExtraData() {
        val intent = intent
        val uri = intent.data

        if (uri != null) {
            val sdkAppId = uri.getQueryParameter("realnameUrl")
            LogUtil.e("$sdkAppId")
            if (!TextUtils.isEmpty(sdkAppId)) {
                // A value that is present but not a web address closes the activity instead of
                // loading. An empty or missing value falls through and does nothing.
                if (!(sdkAppId?.startsWith("http")!!) && !(sdkAppId?.startsWith("https")!!)) {
                    finish()
                } else {
                    try {
                        binding.webview?.loadUrl(URLDecoder.decode(sdkAppId, "utf-8"))
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            // Without a data URI, the plain url extra is used. An alipays URL is first handed to
            // an external app; if no app accepts it, the exception is swallowed and the URL is
            // loaded in the WebView instead.
            val url = intent.getStringExtra("url")
            LogUtil.e(url)
            if (url?.startsWith("alipays") == true) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    return
                } catch (e: Exception) {

                }
            }
            curUrl = url
            if (url != null) {
                binding.webview?.loadUrl(url)
            }
        }
    }

    /**
     * Keeps the WebView's own pause and resume in step with the activity lifecycle.
     */
    override fun onPause() {
        super.onPause()
        binding.webview?.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webview?.onResume()
    }

    /**
     * Any page load still running is stopped once the activity is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        binding.webview.stopLoading()
    }

    /**
     * Each channel is told the web view is going away before super.onDestroy. The WebView is then
     * torn down inside a try, so a failure there does not stop the dialog from being dismissed.
     */
    override fun onDestroy() {
        LogUtil.e("onWebDestroy================")
        for (channel in MethodChannelHolder.channels){
            channel.invokeMethod("faceAuthWebDestroy",true)
        }
        super.onDestroy()
        try {
            binding.webview?.removeAllViews()
            binding.webview?.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        dialog = null
    }

     /**
      * The SDK singleton configures the WebView first, then both clients are attached.
      */
     private fun initWebView() {

         val sdk = WBH5FaceVerifySDK.getInstance()
         sdk.setWebViewSettings(binding.webview, this)

         // Both shouldOverrideUrlLoading overloads go through processUrlLoading, so older and
         // newer WebView versions apply the same URL rules.
         binding.webview.webViewClient = object : WebViewClient() {

             override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                 return processUrlLoading(view, url)
             }

             override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                 val url = request?.url
                 return url?.toString()?.let { processUrlLoading(view, it) } ?: false
             }

             override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                 super.onPageStarted(view, url, favicon)
             }

             override fun onPageFinished(view: WebView?, url: String?) {
                 super.onPageFinished(view, url)
             }

             override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                 super.onReceivedError(view, request, error)
             }

             // Any certificate error cancels the request, so the page is never shown over a failed
             // TLS check.
             override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                 handler?.cancel()
             }
         }

         // The chrome client is stored in the field as well, because the permission callbacks call
         // its enter methods later.
         webChromeClient = H5FaceWebChromeClient(this)
         binding.webview.setWebChromeClient(webChromeClient)
     }
    /**
     * Returning true tells the WebView the app took over the navigation, and false lets the
     * WebView handle it. Web URLs are loaded explicitly and checked for result pages; the esign
     * scheme URLs and alipays are handled here; any other scheme returns false.
     */
    private fun processUrlLoading(view: WebView?, url: String?): Boolean {
        if (url == null) {
            return false
        }

        // autoBack defaults to true, so the activity closes after a result unless the caller
        // passes false.
        val autoBack = intent.getBooleanExtra("autoBack", true)
        val uri = Uri.parse(url)
        LogUtil.e("要加载的地址:" + uri.scheme + " " + url + " ")
        if (uri.scheme == "http" || uri.scheme == "https") {
            view?.loadUrl(url)
            // By operator precedence, this matches either one of the three listed path prefixes
            // together with the substring passed anywhere in the URL, or any URL beginning with
            // the verify-result prefix whether or not passed appears.
            if ((url.startsWith("https://smlfront.esign.cn:8890/identity/personV2/info")
                            || url.startsWith("https://idverify.esign.cn/identity/personV2/info")
                            || url.startsWith("https://smlh5.esign.cn/identity/willV2"))
                    && url.contains("passed")
                    || url.startsWith("https://verify-result.example")) {
                // A verify-result URL always counts as success: channels receive true, with no
                // query parsing and no toast.
                if (url.startsWith("https://verify-result.example")) {
                    for (channel in MethodChannelHolder.channels){
                        channel.invokeMethod("verifyResultCb",true)
                    }
                    if (autoBack) {
                        finish()
                    }
                    return true
                }
                // getBooleanQueryParameter treats false or 0 as false and any other value as true,
                // with false as the default. For example, ?passed=0 gives false and ?passed=yes
                // gives true.
                val isPassed = uri.getBooleanQueryParameter("passed", false)

                LogUtil.e("获取到传值结果：11111")
                for (channel in MethodChannelHolder.channels){
                    channel.invokeMethod("verifyResultCb",isPassed)
                }

                // The success or failure toast is shown only when the activity is about to close.
                // With autoBack false, the result is only sent to the channels.
                if (autoBack) {
                    if (isPassed) {
                        Toast.makeText(this, "认证成功", Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(this, "认证失败", Toast.LENGTH_LONG).show()
                    }
                    finish()
                }
            }

            return true
        } else if (url.startsWith(Companion.SCHEMA_REAL)) {
            // Only a true status closes the activity. A false or missing status leaves the user on
            // the current page, and no toast is shown.
            val status = uri.getBooleanQueryParameter("status", false)
            if (autoBack) {
                if (status) {
                    Toast.makeText(this, "认证成功", Toast.LENGTH_LONG).show()
                    finish()
                }
            }
            return true
        } else if (url.startsWith(Companion.SCHEMA_SIGN)) {
            // signResult is checked before tsignCode. A tsignCode of exactly 0 means success and
            // any other value means failure; the activity then closes whenever autoBack is set,
            // whatever the outcome.
            if (url.contains("signResult")) {
                val signResult = uri.getBooleanQueryParameter("signResult", false)
                Toast.makeText(this, "签署结果：  signResult = $signResult", Toast.LENGTH_LONG).show()
            } else if (url.contains("tsignCode")) {
                val tsignCode = uri.getQueryParameter("tsignCode")
                val error = if ("0" == tsignCode) "签署成功" else "签署失败"
                Toast.makeText(this, "签署结果： $error", Toast.LENGTH_LONG).show()
            }

            if (autoBack) {
                finish()
            }

            return true
        }else if (uri.scheme == "alipays") {
            // If no app can open the alipays link, returning false lets the WebView try the URL
            // itself.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                return true
            } catch (e: Exception) {
                return false
            }
        } else {
            return false
        }

    }

    /**
     * Sends null to every pending upload callback so the page's file input finishes as cancelled,
     * then clears both fields. It returns at once when nothing is pending.
     */
    private fun onPermissionCancel() {
        if (uploadMessage == null && uploadMessageAboveL == null) {
            return
        }

        if (uploadMessage != null) {
            checkNotNull(uploadMessage).onReceiveValue(null)
            uploadMessage = null
        }

        if (uploadMessageAboveL != null) {
            checkNotNull(uploadMessageAboveL).onReceiveValue(null)
            uploadMessageAboveL = null
        }

        if (uploadMessageAboveL != null) {
            checkNotNull(uploadMessageAboveL)
                    .onReceiveValue(WebChromeClient.FileChooserParams.parseResult(Activity.RESULT_OK, null))
            uploadMessageAboveL = null
        } else if (uploadMessage != null) {
            checkNotNull(uploadMessage).onReceiveValue(null)
            uploadMessage = null
        }
    }

    /**
     * Builds the Uri array for the multi-file callback. On cancel or missing data the array stays
     * null, which tells the WebView nothing was chosen.
     */
    private fun onActivityResultAboveL2(requestCode: Int, resultCode: Int, intent: Intent?) {

        if (uploadMessageAboveL == null) {
            return
        }

        var results: Array<Uri>? = null

        if (resultCode == Activity.RESULT_OK && intent != null) {
            val dataString = intent.dataString
            val clipData = intent.clipData
            // ClipData carries multi-select results; each item becomes one array entry.
            if (clipData != null) {
                results = Array(clipData.itemCount) { i -> clipData.getItemAt(i).uri }
            }
            // When dataString is also present, it replaces the clip array with a single Uri. For
            // example, three clip items plus a dataString send one Uri.
            if (dataString != null) {
                results = arrayOf(Uri.parse(dataString))
            }
        }

        if (uploadMessageAboveL != null) {
            uploadMessageAboveL!!.onReceiveValue(results)
        }

        uploadMessageAboveL = null
    }

    /**
     * The result codes come from recordVideo (2002), the file chooser (10000), the settings screen
     * opened with 11 or 12, and the SDK's own request code 17.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtil.e("onActivityResult --------$requestCode")
        super.onActivityResult(requestCode, resultCode, data)
        // For video and file results, a cancel, a missing intent or a missing data Uri all end in
        // onPermissionCancel, so the page's callback still receives an answer.
        val expectsData = requestCode == Companion.RECORD_VIDEO_REQUEST_CODE || requestCode == Companion.FILE_CHOOSER_RESULT_CODE
        if (expectsData && (resultCode != Activity.RESULT_OK || data == null)) {
            onPermissionCancel()
            return
        }

        if (expectsData && data?.data == null) {
            onPermissionCancel()
            return
        }

        when (requestCode) {
            Companion.RECORD_VIDEO_REQUEST_CODE -> {
                val result = data?.data
                val results = if (result != null) arrayOf(result) else null
                uploadMessageAboveL?.onReceiveValue(results)
                uploadMessageAboveL = null
            }
            // Returning from the settings screen repeats the permission check, which either starts
            // face verification or prompts again.
            Companion.PERMISSION_QUEST_OLD_CAMERA_VERIFY -> {
                requestCameraPermission(false, belowApi21)
            }
            Companion.PERMISSION_QUEST_TRTC_CAMERA_VERIFY ->
                requestCameraPermission(true, belowApi21)
            // If the SDK accepts this result, it is treated as fully handled and both callbacks
            // are dropped without being answered here.
            17 -> {
                val result = WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, data)
                if (result) {
                    uploadMessageAboveL = null
                    uploadMessage = null
                    return
                }
            }
            Companion.FILE_CHOOSER_RESULT_CODE -> {

                if (uploadMessage == null && uploadMessageAboveL == null) {
                    return
                }

                // The checks above ensure that, for this code, resultCode is RESULT_OK and data
                // carries a Uri by this point.
                val result1 = if (resultCode == Activity.RESULT_OK) data!!.data else null

                // The multi-file callback takes precedence; the legacy single-Uri callback is
                // answered only when no multi-file callback is pending.
                if (uploadMessageAboveL != null) {
                    onActivityResultAboveL2(requestCode, resultCode, data)
                } else if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(result1)
                    uploadMessage = null
                }
            }
        }


    }

    //发起腾讯SDK的相机请求
    private fun requestCameraPermission(trtc: Boolean, belowApi21: Boolean) {

        // Checks the camera permission and, once it is granted, enters the TRTC or old-mode face
        // verification on the chrome client. The belowApi21 choice is saved first so that later
        // permission or settings results can reuse it.
        this.belowApi21 = belowApi21
        if (checkSdkPermission(permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.e("checkSelfPermission false")
            // On API 23 and above, both rationale branches ask for the permission the same way,
            // using code 12 for TRTC and 11 for old mode. Below API 23, a dialog points the user
            // to the settings screen instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.CAMERA)) {
                    LogUtil.e("shouldShowRequestPermissionRationale true")
                    if (trtc) {
                        ActivityCompat.requestPermissions(this,
                                arrayOf(permission.CAMERA), PERMISSION_QUEST_TRTC_CAMERA_VERIFY)
                    } else {
                        ActivityCompat.requestPermissions(this,
                                arrayOf(permission.CAMERA), PERMISSION_QUEST_OLD_CAMERA_VERIFY)
                    }

                } else {
                    LogUtil.e("shouldShowRequestPermissionRationale false")
                    if (trtc) {
                        ActivityCompat.requestPermissions(this,
                                arrayOf(permission.CAMERA), PERMISSION_QUEST_TRTC_CAMERA_VERIFY)
                    } else {
                        ActivityCompat.requestPermissions(this,
                                arrayOf(permission.CAMERA), PERMISSION_QUEST_OLD_CAMERA_VERIFY)
                    }
                }
            } else {
                if (trtc) {
                    openAppDetail((PERMISSION_QUEST_TRTC_CAMERA_VERIFY))
                } else {
                    openAppDetail((PERMISSION_QUEST_OLD_CAMERA_VERIFY))
                }
            }
        } else {
            LogUtil.e("checkSelfPermission true")
            // With the permission already held, verification starts at once. Nothing happens if
            // the chrome client has not been created.
            if (trtc) {
                if (webChromeClient != null) {
                    webChromeClient!!.enterTrtcFaceVerify()
                }
            } else {
                if (webChromeClient != null) {
                    webChromeClient!!.enterOldModeFaceVerify(belowApi21)
                }
            }

        }

    }

    /**
     * Any denial, or an empty result, first cancels pending upload callbacks, whatever the request
     * code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            onPermissionCancel()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Granted leads to old-mode verification. On denial, no rationale usually means the
            // user chose not to be asked again, so the settings dialog opens; otherwise the SDK is
            // reset through askPermissionError.
            PERMISSION_QUEST_OLD_CAMERA_VERIFY ->
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Permission Granted
                        LogUtil.e("PERMISSION_QUEST_CAMERA_RECORD_VERIFY GRANTED ")
                        if (webChromeClient != null) {
                            webChromeClient!!.enterOldModeFaceVerify(belowApi21)
                        }
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission.CAMERA)) {
                            Toast.makeText(this,
                                    "请前往设置->应用->权限中打开相机权限，否则功能无法正常运行", Toast.LENGTH_LONG).show()
                            openAppDetail(PERMISSION_QUEST_OLD_CAMERA_VERIFY)
                        } else {
                            LogUtil.e("onRequestPermissionsResult  camera deny")
                            askPermissionError()
                        }
                    }
                }
            PERMISSION_QUEST_TRTC_CAMERA_VERIFY ->
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Permission Granted
                        LogUtil.e("onRequestPermissionsResult grant")
                        LogUtil.e(webChromeClient.toString())
                        if (webChromeClient != null) {
                            webChromeClient!!.enterTrtcFaceVerify()
                        }
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission.CAMERA)) {
                        // Denied with no rationale, so the system will not prompt again; the user
                        // is sent toward the settings screen.
                        LogUtil.e("onRequestPermissionsResult deny")
                        openAppDetail(PERMISSION_QUEST_TRTC_CAMERA_VERIFY)
                    } else {
                        LogUtil.e("拒绝权限并且之前没有点击不再提醒")
                        askPermissionError()
                    }
                }
            // Code 0 is used by both the storage request and the video camera request in
            // onShowFileChooser. In every outcome it answers the pending callbacks with null.
            REQUEST_PERMISSION_STORAGE ->
                onPermissionCancel()

        }
    }

    /**
     * Always shows the warning dialog first; the settings screen opens only if the user confirms.
     */
    private fun openAppDetail(requestCode: Int) {
        showWarningDialog(requestCode)
    }

    /**
     * 跳转到权限设置界面
     */
    private fun enterSettingActivity(requestCode: Int) {
        val localPackageURI = Uri.fromParts("package", applicationContext.packageName, null)
        val localIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, localPackageURI)
        // Launches settings only when some activity can handle the intent, so a missing settings
        // screen does nothing instead of throwing. Coming back returns requestCode to
        // onActivityResult.
        if (packageManager.resolveActivity(localIntent, 0) != null) {
            startActivityForResult(localIntent, requestCode)
        }
    }

    /**
     * Besides the toast, resetReceive is called on the SDK so a later verification attempt can
     * start again.
     */
    private fun askPermissionError() {
        Toast.makeText(this, "用户拒绝了权限,5秒后按钮可再点击", Toast.LENGTH_SHORT).show()
        WBH5FaceVerifySDK.getInstance().resetReceive()
    }

    /**
     * 显示提示前往设置开启权限的对话框
     *
     * @param requestCode 从设置界面返回时使用的请求码
     */
    private fun showWarningDialog(requestCode: Int) {
        // The dialog cannot be dismissed by back or an outside tap, so exactly one button runs.
        // Both buttons dismiss it and clear the field; confirm opens settings with requestCode,
        // and cancel resets the SDK.
        dialog = AlertDialog.Builder(this)
                .setTitle("权限申请提示")
                .setMessage("请前往设置->应用->权限中打开相关权限，否则功能无法正常运行！")
                .setPositiveButton("确定") { dialog, which ->
                    val currentDialog = this@H5Activity.dialog
                    if (currentDialog != null && currentDialog.isShowing) {
                        currentDialog.dismiss()
                    }
                    this@H5Activity.dialog = null
                    enterSettingActivity(requestCode)
                }
                .setNegativeButton("取消") { dialog, which ->
                    val currentDialog = this@H5Activity.dialog
                    if (currentDialog != null && currentDialog.isShowing) {
                        currentDialog.dismiss()
                    }
                    this@H5Activity.dialog = null
                    WBH5FaceVerifySDK.getInstance().resetReceive()
                }
                .setCancelable(false)
                .show()
    }

    /**
     * SDK api >=23 通过 ContextCompat.checkSelfPermission，否则通过 PackageManager.checkPermission
     *
     * @param permission  全限定 权限名
     * @return 返回权限状态  PERMISSION_GRANTED  PERMISSION_DENIED
     */
    private fun checkSdkPermission(permission: String): Int {
        // ContextCompat is used from API 23; earlier versions ask the PackageManager for this
        // package's permission state.
        if (Build.VERSION.SDK_INT >= 23) {
            val checkSelfPermission = ContextCompat.checkSelfPermission(this,
                    permission)
            LogUtil.e("checkSdkPermission >=23 " + checkSelfPermission + " permission=" + permission)
            return checkSelfPermission
        } else {
            val checkPermission = packageManager.checkPermission(permission, packageName)
            LogUtil.e("checkSdkPermission <23 =" + checkPermission + " permission=" + permission)
            return checkPermission
        }
    }

    /**
     * Codes 11 and 12 are used both as permission request codes and as settings activity result
     * codes, so both result handlers branch on them.
     */
    companion object {
        const val RECORD_VIDEO_REQUEST_CODE = 2002

        const val PERMISSION_QUEST_OLD_CAMERA_VERIFY = 11

        const val PERMISSION_QUEST_TRTC_CAMERA_VERIFY = 12

        /**
         * Also reused by the camera request in onShowFileChooser, so that denial is handled by
         * this same branch.
         */
        const val REQUEST_PERMISSION_STORAGE = 0

        /**
         * openFileInput passes the literal 10000, which equals this value, so its result reaches
         * the FILE_CHOOSER_RESULT_CODE branch.
         */
        const val FILE_CHOOSER_RESULT_CODE = 10000

        const val SCHEMA_REAL = "esign://demo/realBack"

        const val SCHEMA_SIGN = "esign://demo/signBack"

    }


    /**
     * Inner class, so it writes the activity's upload callback fields and binding directly. The
     * activity parameter is the hosting H5Activity, passed in by initWebView.
     */
    inner class H5FaceWebChromeClient(private val activity: H5Activity) : WebChromeClient() {
        /**
         * The page's pending camera request, granted or denied later by enterTrtcFaceVerify once
         * the runtime permission is settled.
         */
        private var request: PermissionRequest? = null
        private var webView: WebView? = null
        private var acceptType: String? = null
        private var fileChooserParams: WebChromeClient.FileChooserParams? = null

        override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult): Boolean {
            return super.onJsPrompt(view, url, message, defaultValue, result)
        }

        /**
         * Every JavaScript confirm is accepted at once, without showing a dialog.
         */
        override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
            result.confirm()
            return true
        }

        /**
         * Stores the page's request and starts the TRTC camera permission flow, which calls
         * enterTrtcFaceVerify when the permission is held or granted.
         */
        override fun onPermissionRequest(request: PermissionRequest) {
            LogUtil.e("onPermissionRequest 发起腾讯h5刷脸的相机授权")
            this.request = request
            if (activity != null) {
                activity.requestCameraPermission(true, false)
            }
        }

        @SuppressLint("ObsoleteSdkInt")
        fun enterTrtcFaceVerify() {
            LogUtil.e("enterTrtcFaceVerify")
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                if (request != null && request!!.origin != null) {
                    // Only the page on show gets the camera; a frame from another origin is refused.
                    val page = Uri.parse(binding.webview.url ?: "")
                    if (request!!.origin.scheme == page.scheme && request!!.origin.authority == page.authority) {
                        this.request!!.grant(request!!.resources)
                    } else {
                        request!!.deny()
                    }
                } else if (request == null) {
                    // Without a stored permission request, the WebView steps back one page if it
                    // can. A request with a null origin is left unanswered.
                    if (webView != null && webView!!.canGoBack()) {
                        webView!!.goBack()
                    }
                }
            }
        }

        /**
         * Legacy single-file entry: it saves the callback for both the activity and the SDK, then
         * starts the old-mode camera flow with belowApi21 set to true.
         */
        override fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String, capture: String?) {
            uploadMessage = uploadMsg
            this.acceptType = acceptType
            WBH5FaceVerifySDK.getInstance().setmUploadMessage(uploadMsg)
            if (activity != null) {
                activity.requestCameraPermission(false, true)
            }
        }

        /**
         * Always returns true, so the activity owns filePathCallback and must answer it later,
         * either through onActivityResult or onPermissionCancel.
         */
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
                                       fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
            this.webView = webView
            uploadMessageAboveL = filePathCallback
            this.fileChooserParams = fileChooserParams
            val accept = fileChooserParams.acceptTypes
            var judge = false
            for (s in accept) {
                if (s.contains("video")) {
                    judge = true
                }
            }

            // The SDK is given the callback and the first chance to record. The app's own capture
            // runs only when the SDK declines.
            if (judge) {
                WBH5FaceVerifySDK.getInstance().setmUploadCallbackAboveL(filePathCallback)
                // video
                if (WBH5FaceVerifySDK.getInstance()
                                .recordVideoForApi21(webView, uploadMessageAboveL, activity, fileChooserParams)) {
                    return true
                }
                // If the camera is not yet allowed, the request uses code 0, whose result clears
                // the pending callbacks with null.
                if (ActivityCompat.checkSelfPermission(activity,
                                permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    recordVideo(filePathCallback)
                } else {
                    if (activity != null)
                        ActivityCompat.requestPermissions(activity, arrayOf(permission.CAMERA), 0)
                }
            } else {
                // Non-video inputs go to the generic file picker.
                openFileInput(webView.context)
            }
            return true
        }

        /**
         * Re-stores the callback, then starts the system video capture. The result returns with
         * code 2002; if starting it throws, the error is only printed.
         */
        private fun recordVideo(filePathCallback: ValueCallback<Array<Uri>>?) {
            uploadMessageAboveL = filePathCallback
            try {
                val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
                startActivityForResult(intent, RECORD_VIDEO_REQUEST_CODE)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * With storage read access, opens a chooser over any openable content type. Without it,
         * asks for the permission with code 0, which ends the pending upload with null.
         */
        private fun openFileInput(context: Context) {
            val permission = ActivityCompat.checkSelfPermission(context,
                    permission.READ_EXTERNAL_STORAGE)

            if (permission == PackageManager.PERMISSION_GRANTED) {
                val mIntent = Intent(Intent.ACTION_GET_CONTENT)
                mIntent.addCategory(Intent.CATEGORY_OPENABLE)
                mIntent.type = "*/*"
                // The chooser starts only if some app handles GET_CONTENT. Otherwise the callback
                // stays pending and nothing opens.
                if (mIntent.resolveActivity(context.packageManager) != null) {
                    if (activity != null) {
                        activity.startActivityForResult(Intent.createChooser(mIntent, "Image Chooser"), 10000)
                    }
                }
            } else {
                if (activity != null) {
                    ActivityCompat.requestPermissions(activity, arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_PERMISSION_STORAGE)
                }
            }

        }

        /**
         * Hands recording to the SDK, using the single-Uri callback below API 21 and the array
         * callback otherwise. Returns whether the SDK took over; the callers here ignore this
         * value.
         */
        fun enterOldModeFaceVerify(belowApi21: Boolean): Boolean {
            LogUtil.e("enterOldFaceVerify")
            if (belowApi21) {
                if (WBH5FaceVerifySDK.getInstance()
                                .recordVideoForApiBelow21(uploadMessage, acceptType, activity)) {
                    return true
                }
            } else {
                if (WBH5FaceVerifySDK.getInstance()
                                .recordVideoForApi21(webView, uploadMessageAboveL, activity, fileChooserParams)) {
                    return true
                }
            }
            return false
        }


    }
}
