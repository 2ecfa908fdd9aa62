/*
 * Bridges Flutter to an Alibaba VOD upload client: the "t_vod_upload" method channel takes upload,
 * pause, resume and cancel requests, and results go back as maps on the "t_vod_upload_events"
 * event channel. An upload call stores its auth and uploadId under the file path, queues the file
 * and starts the client. When the SDK starts that file, onUploadStarted looks up the stored auth
 * by path. When it finishes, the success or failure callback looks up the uploadId by path and
 * emits it. The engine must attach before any call, and events are only delivered while Dart is
 * listening.
 */
package com.example.t_vod_upload

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alibaba.sdk.android.vod.upload.VODUploadCallback
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.alibaba.sdk.android.vod.upload.model.VodInfo
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Represents the plugin for handling video uploads to VOD.
 */
class TVodUploadPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    /**
     * Created and initialised in onAttachedToEngine; any method call before attachment would hit
     * an uninitialised lateinit.
     */
    private lateinit var vodUploadClient: VODUploadClientImpl
    private lateinit var channel: MethodChannel
    private var eventSink: EventChannel.EventSink? = null
    private lateinit var eventChannel: EventChannel
    /**
     * Keyed by file path because the SDK callbacks only identify a file by its path. A second
     * upload of the same path replaces both entries.
     */
    private val uploadAuthMap: MutableMap<String, VideoUploadAuth> = mutableMapOf()
    private val uploadIdMap: MutableMap<String, String> = mutableMapOf()
    /**
     * Bound to the main looper so that upload results reach the EventSink on the platform thread,
     * as Flutter requires.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Called when the plugin is attached to the Flutter engine.
     *
     * @param flutterPluginBinding The binding for the Flutter plugin.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "t_vod_upload")
        channel.setMethodCallHandler(this)

        eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "t_vod_upload_events")
        eventChannel.setStreamHandler(this)

        // Create and initialize the vodUploadClient
        vodUploadClient = VODUploadClientImpl(flutterPluginBinding.applicationContext)
        // The callbacks arrive from the SDK, so every value they need is read from the path-keyed
        // maps.
        vodUploadClient.init(object : VODUploadCallback {
            override fun onUploadSucceed(info: UploadFileInfo?, result: VodUploadResult?) {
                // Events before onListen or after onCancel are silently dropped, because eventSink
                // is null then.
                handler.post(Runnable {
                    Log.e("vod", "onUploadSucceed");
                    val filePath = info?.filePath ?: ""
                    val uploadId = uploadIdMap[filePath]
                    val uploadAuth = uploadAuthMap[filePath]
                    Log.e("vod", "onUploadSucceed:${uploadId}")
                    val resultMap = mutableMapOf<String, String>()
                    resultMap["uploadId"] = uploadId?:""
                    // The SDK's video id is preferred. Failing that, the videoId issued with the
                    // auth is used, then an empty string.
                    resultMap["videoId"] = result?.videoid ?: uploadAuth?.videoId ?: ""
                    resultMap["imageUrl"] = result?.imageUrl ?: ""
                    eventSink?.success(resultMap)
                })
            }

            // Failures are also sent through success(), not error(). Dart tells them apart because
            // this map has "errorMessage" where a success has "videoId" and "imageUrl".
            override fun onUploadFailed(info: UploadFileInfo?, code: String?, message: String?) {
                handler.post(Runnable {
                    Log.e("vod", "onUploadFailed");
                    val filePath = info?.filePath ?: ""
                    val uploadId = uploadIdMap[filePath]
                    Log.e("vod", "onUploadFailed:${uploadId}")
                    val resultMap = mutableMapOf<String, String>()
                    resultMap["uploadId"] = uploadId?:""
                    resultMap["errorMessage"] = message ?: "上传失败：Unknown error"
                    eventSink?.success(resultMap)
                })
            }

            override fun onUploadProgress(info: UploadFileInfo?, uploadedSize: Long, totalSize: Long) {
                // Progress updates can be handled here
                Log.e("vod", "onUploadProgress");
                val filePath = info?.filePath ?: ""
                val uploadId = uploadIdMap[filePath]
            }

            override fun onUploadRetry(code: String, message: String) {
                // Retry logic can be handled here
            }

            override fun onUploadRetryResume() {
                // Resume logic can be handled here
            }

            // Runs on the SDK's thread without posting. The stored auth and address must be
            // applied to this file here, before the SDK transfers it.
            override fun onUploadStarted(uploadFileInfo: UploadFileInfo?) {
                Log.e("vod", "onUploadStarted");
                // Set the upload auth and address stored for this file.
                uploadFileInfo?.getFilePath()?.let {
                    val uploadAuth: VideoUploadAuth? = uploadAuthMap[it]
                    if (uploadAuth != null) {
                        vodUploadClient.setUploadAuthAndAddress(
                            uploadFileInfo,
                            uploadAuth.uploadAuth,
                            uploadAuth.uploadAddress
                        )
                    }
                }
            }
        })

    }


    /**
     * Handles method calls from Flutter.
     *
     * @param call The method call from Flutter.
     * @param result The result to be sent back to Flutter.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "uploadVideo" -> {
                // These casts throw if the arguments lack a map, a required key or the expected
                // type. Only filePath and the three auth strings are mandatory; the other video
                // fields may be null.
                val arguments = call.arguments as Map<String, Any>
                val videoParams = arguments["videoParams"] as Map<String, Any?>
                val uploadAuth = arguments["uploadAuth"] as Map<String, Any?>
                val uploadId = arguments["uploadId"] as String

                val videoUploadParams = VideoUploadParams(
                    videoParams["filePath"] as String,
                    videoParams["title"] as String?,
                    videoParams["desc"] as String?,
                    (videoParams["cateId"] as Number?)?.toInt(),
                    videoParams["coverUrl"] as String?,
                    videoParams["tags"] as String?
                )
                val videoUploadAuth = VideoUploadAuth(
                    uploadAuth["uploadAddress"] as String,
                    uploadAuth["uploadAuth"] as String,
                    uploadAuth["videoId"] as String
                )
                // Both maps are written before uploadVideo starts the client, so onUploadStarted
                // can already find this path's auth.
                uploadAuthMap[videoUploadParams.filePath] = videoUploadAuth;
                uploadIdMap[videoUploadParams.filePath] = uploadId
                uploadVideo(VideoUploadRequest(videoUploadParams, videoUploadAuth, uploadId), result)
            }
            "pauseUpload" -> {
                // Pause and resume act on the client's whole queue, not on a single uploadId.
                vodUploadClient.pause()
                result.success(null)
            }

            "resumeUpload" -> {
                vodUploadClient.resume()
                result.success(null)
            }

            "cancelUpload" -> {
                val uploadId = call.argument<String>("uploadId")
                // Maps the uploadId back to its file path by a linear search. An unknown or
                // missing id matches nothing, yet the call still replies success.
                uploadIdMap.entries.find { it.value == uploadId }?.let { vodUploadClient.cancelFile(it.key) }
                result.success(null)
            }

            else -> result.notImplemented()
        }
    }

    /**
     * Uploads a video using the provided parameters and authentication details.
     *
     * @param request The request to upload the video.
     * @param result The result to be sent back to Flutter.
     */
    private fun uploadVideo(request: VideoUploadRequest, result: MethodChannel.Result) {
        // A Dart double cateId such as 3.7 arrives as 3 through the toInt() above.
        val vodInfo = VodInfo()
        vodInfo.setTitle(request.params.title)
        vodInfo.setDesc(request.params.desc)
        vodInfo.setCateId(request.params.cateId)
        vodInfo.setCoverUrl(request.params.coverUrl)
        // 添加上传文件
        vodUploadClient.addFile(request.params.filePath, vodInfo)
        // start runs the queue of added files; the outcome is reported on the event stream.
        vodUploadClient.start()
        // Replies as soon as the file is queued. The actual outcome arrives later as an event
        // carrying the uploadId.
        result.success(null)
    }

    /**
     * Detaching only unhooks both channels; the client and both maps stay as they are.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        eventChannel.setStreamHandler(null)
    }

    /**
     * Only one sink is held, so a new listener replaces the previous one.
     */
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    /**
     * After cancel, results of running uploads are no longer delivered to Dart.
     */
    override fun onCancel(arguments: Any?) {
        eventSink = null
    }
}
