/*
 * Reads image and video rows from MediaStore into providers held in the companion object, and
 * answers Flutter method-channel calls from them: asset ids, collection info, thumbnails,
 * durations and sizes. Scans are lazy. getDataProvider runs scanImage or scanVideo only when the
 * current provider reports no data, and each successful scan swaps in a new provider. After the
 * first image scan, a content observer's handler sets willUpdateImages, and getAssets rescans
 * after it replies so that later calls see the change. markImageFile and saveGallery rewrite image
 * files on disk: they draw a text mark, copy the file into the gallery, apply EXIF rotation,
 * recompress the JPEG within a size bound and write a thumbnail.
 */
package top.brinonor.imagescanner

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast

import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader
import com.lorvelia.supreme.sdk.imageloader.target.TSDKBitmapTarget

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Instance state covers only the observer registration and the refresh flag. Asset data lives in
 * the companion, so every instance reads and replaces the same providers.
 */
class ImageScanner(private val context: Activity) {

    private val thumbHelper = ThumbHelper(context)

    /**
     * Set on the first image scan that finds rows, so each instance registers at most one
     * observer.
     */
    private var mContentObserver: AssetObserver? = null

    /**
     * Set by the observer's main-looper handler and cleared at the start of every image scan.
     * getAssets checks it to decide whether to rescan.
     */
    private var willUpdateImages = false

    companion object {
        private const val poolSize = 8

        /**
         * The pool has 11 core threads and a queue of 11 tasks. Threads beyond the core, up to
         * 1000, start only when the queue is full, and idle extra threads are dropped after 200
         * minutes.
         */
        private val threadPool = ThreadPoolExecutor(poolSize + 3, 1000, 200, TimeUnit.MINUTES, ArrayBlockingQueue(poolSize + 3))

        /**
         * The no-argument Handler binds to the looper of the thread that first initializes the
         * companion. Scan failures post their toast through it.
         */
        var handler = Handler()

        /**
         * Each scan builds a separate provider and assigns it here only after every row was read.
         * Until then, readers keep the previous provider.
         */
        var imgDataProvider = AssetsDataProvider(AssetType.Image)

        var videoDataProvider = AssetsDataProvider(AssetType.Video)
    }

    /**
     * Only JPEG and PNG rows are read, newest first by date taken. The first scan that finds rows
     * also starts watching the collection.
     */
    fun scanImage() {
        android.util.Log.i("相册", "开始扫描照片")
        // The flag is cleared before querying, so a change signalled while this scan runs sets it
        // again and triggers a later rescan.
        willUpdateImages = false
        val dataProvider = AssetsDataProvider(AssetType.Image)
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val contentResolver = context.contentResolver ?: return

        val cursor = MediaStore.Images.Media.query(contentResolver, uri, storeImageKeys, "mime_type=? or mime_type=?", arrayOf("image/jpeg", "image/png"), "datetaken DESC")
                ?: return

        val num = cursor.count
        android.util.Log.i("相册", "照片数量：num = " + num)
        // An empty result returns before the observer is registered and leaves imgDataProvider
        // unchanged.
        if (num == 0) {
            cursor.close()
            return
        }

        // The cursor must be on the first row because the do-while reads before it advances.
        cursor.moveToFirst()

        try {
            do {
                val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                val bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                val bucketID = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID))
                val name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE))
                val id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID))
                val addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN))
                val width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH))
                val height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT))

                // Inside a do-while, continue jumps to the moveToNext condition, so an incomplete
                // row is skipped without ending the loop.
                if (bucketName == null || path == null || bucketID == null || id == null) {
                    continue
                }

                val asset = Asset(path, id, bucketName, bucketID, title = name, type = AssetType.Image, width = width, height = height, addTime = addTime)
                dataProvider.addAsset(asset)
            } while (cursor.moveToNext())

            cursor.close()
            imgDataProvider = dataProvider
        } catch (e: Exception) {
            // The scan can run on a pool thread through getAssets, so the toast is posted rather
            // than shown directly.
            handler.post {
                Toast.makeText(context, "获取照片异常：" + e.message, Toast.LENGTH_LONG).show()
            }
        }
        android.util.Log.i("相册", "照片扫描完成")

        if (mContentObserver == null) {
            // This local handler shadows the companion one and runs on the main looper. A message
            // only sets the flag; the rescan itself waits for the next getAssets call.
            val handler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    android.util.Log.i("相册", "监听到数据变化")

                    willUpdateImages = true
                }
            }

            mContentObserver = AssetObserver(handler)
            // With notifyForDescendants set to true, changes to single item URIs under the images
            // collection are reported as well.
            contentResolver.registerContentObserver(uri, true, mContentObserver!!)
        }
    }

    /**
     * Reads every video row without a MIME filter and stores the duration in milliseconds. Width
     * and height are not read.
     */
    private fun scanVideo() {
        val dataProvider = AssetsDataProvider(AssetType.Video)

        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        // A null cursor returns early, and a failing row is logged and leaves the previous
        // provider in place.
        val cursor = MediaStore.Images.Media.query(context.contentResolver, uri, storeVideoKeys, null, "datetaken DESC")
                ?: return

        val size = cursor.count
        android.util.Log.i("相册", "视频数量：num = " + size)
        // An empty result leaves videoDataProvider unchanged, so getDataProvider keeps the old
        // provider and scans again on the next call.
        if (size == 0) {
            cursor.close()
            return
        }

        cursor.moveToFirst()

        try {
            do {
                val path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA))
                val bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME))
                val bucketID = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID))
                val name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE))
                val id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID))
                val addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN))
                val duraion = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION))

                if (bucketName == null || path == null || bucketID == null || id == null) {
                    continue
                }
                val asset = Asset(path, id, bucketName, bucketID, title = name, type = AssetType.Video, duration = duraion, addTime = addTime)
                dataProvider.addAsset(asset)
            } while (cursor.moveToNext())

            cursor.close()
            videoDataProvider = dataProvider
        } catch (e: Exception) {
            cursor.close()
            Log.e("相册", "获取视频异常：" + e.message)
        }
    }

    /**
     * Draws markText onto a copy of the image and overwrites the file at filePath in place. It
     * replies false when the file is missing, the text is blank, or writing throws an IOException.
     */
    fun markImageFile(call: MethodCall, result: MethodChannel.Result) {
        val handler = ResultHandler(result)
        val imagePath = call.argument<String>("filePath")!!
        val markText = call.argument<String>("markText")
        try {
            val file = File(imagePath)
            var success = false
            // Whitespace-only text counts as empty, so nothing is drawn or written.
            if (file.exists() && !TextUtils.isEmpty(markText?.trim()?.toString())) {
                val bitmap = BitmapFactory.decodeFile(imagePath)
                val newBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(newBitmap)
                // Flag value 1 is Paint.ANTI_ALIAS_FLAG.
                val paint = Paint(1)

                canvas.drawBitmap(bitmap, 0f, 0f, null)

                paint.color = Color.argb(255, 255, 255, 255)
                // The text size scales with the image width. For example, a 1050 px wide image
                // gets 30 px text.
                paint.textSize = bitmap.width.toFloat() / 35
                paint.isDither = true
                paint.isFilterBitmap = true

                val rect = Rect()
                paint.getTextBounds(markText!!, 0, markText.length, rect)
                // The text is centred horizontally, with its baseline 30 px above the bottom edge.
                canvas.drawText(markText, ((bitmap.width / 2) - (rect.width() / 2)).toFloat(), bitmap.height.toFloat() - 30, paint)
                canvas.save()

                val bos = ByteArrayOutputStream()
                val fos = FileOutputStream(file)

                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)

                // 30,720,000 is 300 × 1024 × 100, so this is the quality expected to bring the
                // output near 300 KB. A 1,024,000-byte full-quality encode gives 30. A
                // 204,800-byte encode gives 150, which is not below 100, so the full-quality bytes
                // are kept.
                val quality = 30720000 / bos.size()

                if (quality < 100) {
                    bos.reset()
                    // There is a floor of 30. A 3,000,000-byte encode gives 10, which is raised to
                    // 30.
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, quality.coerceAtLeast(30), bos)
                }
                // 最高压缩至300kb

                fos.write(bos.toByteArray())
                fos.close()
                bos.flush()
                bos.close()

                newBitmap.recycle()
                bitmap.recycle()

                success = true
            }
            handler.reply(success)
        } catch (e: IOException) {
            handler.reply(false)
        }
    }

    /**
     * Copies the original bytes unchanged into a new gallery entry. It then overwrites the
     * original with an EXIF-rotated, size-bounded JPEG and writes a subsampled thumbnail beside
     * it. The reply map always holds thumbPath, even after a failure, and holds urlAtAlbum only
     * when a path was found.
     */
    fun saveGallery(call: MethodCall, result: MethodChannel.Result) {
        val handler = ResultHandler(result)
        val imagePath = call.argument<String>("filePath")!!
        var limitSize = call.argument<Int>("limitSize") ?: 300 //默认300kb

        //保险统一，大于200kb，归置为200kb
        limitSize = if (limitSize > 200) {
            // Because of this clamp, the default of 300 also ends up as 200.
            200
        } else {
            limitSize
        }

        val originFile = File(imagePath)
        // The thumbnail is written to the original's directory, and the timestamp in its name
        // keeps repeated saves from colliding.
        val thumbPath = originFile.parent + "/thumb_" + System.currentTimeMillis() + ".jpg"
        val map = mutableMapOf("thumbPath" to thumbPath)
        try {
            // The extension decides the MIME type in generateUri. On Android Q and later, it also
            // decides whether the entry goes to the video collection.
            var mineType = originFile.extension
            val uri = generateUri(mineType)
            val out = context.contentResolver.openOutputStream(uri!!)!!
            val fis = FileInputStream(originFile)
            // The _data column gives a filesystem path for the new row. When it yields nothing,
            // the URI's own path is used; for the file URIs built before Q, that is the file path.
            var path: String? = getDataColumn(context, uri, null, null)

            if (path == null) {
                path = uri.path
            }

            Log.i("ImageScanner", "gallery picture real path:" + path)

            // The whole file is read into memory once. The same bytes feed the gallery copy and
            // the decode below.
            val bytes = fis.readBytes()
            out.write(bytes)
            out.flush()
            out.close()
            fis.close()
            if (path != null) {
                map["urlAtAlbum"] = path
            }

            //发送广播通知相册刷新
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))

            //使用exif矫正旋转角度
            var matrix = Matrix()
            matrix.postRotate(getRotateDegree(imagePath))

            // 压缩并覆盖原图
            var bos = ByteArrayOutputStream()
            val scaleBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    ?: throw IOException("decode failed")
            var originOut = FileOutputStream(originFile)

            // Passing the matrix rotates the pixels themselves, so the re-encoded JPEG looks
            // upright without an orientation tag.
            val bitmapNew = Bitmap.createBitmap(scaleBitmap, 0, 0, scaleBitmap.width, scaleBitmap.height, matrix, false)
            // The quality is scaled from the original size. With a limit of 200 and 1,024,000
            // bytes, 20,480,000 / 1,024,000 = 20, which is raised to 30. With 150,000 bytes the
            // result is 136, which is capped at 100 on the next line.
            val quality = ((limitSize * 1024 * 100) / bytes.size).coerceAtLeast(30)
            bitmapNew.compress(Bitmap.CompressFormat.JPEG, quality.coerceAtMost(100), bos)
            val compressedBitmapBytes = bos.toByteArray()
            originOut.write(compressedBitmapBytes)
            bitmapNew.recycle()
            scaleBitmap.recycle()
            originOut.flush()
            originOut.close()

            // 保存压缩过的缩略图
            var thumbFile = File(thumbPath)
            thumbFile.createNewFile()
            var thumbOut = FileOutputStream(thumbFile)
            val opt = BitmapFactory.Options()
            opt.inSampleSize = 3
            // The thumbnail is decoded from the already compressed bytes, subsampled, and
            // re-encoded at full quality.
            var scaleThumb = BitmapFactory.decodeByteArray(compressedBitmapBytes, 0, compressedBitmapBytes.size, opt)
            bos.reset()
            scaleThumb.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            val thumbBytes = bos.toByteArray()
            thumbOut.write(thumbBytes)
            thumbOut.flush()
            bos.flush()
            bos.close()
            thumbOut.close()
            scaleThumb.recycle()

            handler.reply(map)
            return
        } catch (e: IOException) {
            // Only IOException is caught. After logging, control falls through to reply with
            // whatever the map holds so far.
            Log.e("ImageScanner", e.toString())

        }

        handler.reply(map)
    }

    /**
     * Returns the _data column of the first row for the URI, or null when the query yields no row.
     * The cursor is closed in every case.
     */
    private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)

        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(index)
            }
        } finally {
            if (cursor != null) {
                cursor.close()
            }

        }
        return null
    }

    /**
     * Maps the EXIF orientation to a clockwise rotation of 90, 180 or 270 degrees. Any other
     * orientation, including a missing tag or an unreadable file, gives 0.
     */
    private fun getRotateDegree(imagePath: String): Float {
        try {
            val exifInterface = ExifInterface(imagePath)
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> return 90.toFloat()
                ExifInterface.ORIENTATION_ROTATE_180 -> return 180.toFloat()
                ExifInterface.ORIENTATION_ROTATE_270 -> return 270.toFloat()
            }
        } catch (e: IOException) {

        }
        return 0.toFloat()
    }

    /**
     * Creates the destination for a gallery copy, named with the current time in milliseconds. On
     * Android Q and later it inserts a MediaStore row. On older versions it returns a file URI,
     * and the file is created when saveGallery opens the URI for writing.
     */
    private fun generateUri(externalNameEx: String = ""): Uri? {
        val name = System.currentTimeMillis().toString()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            var contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val newImageDetail = ContentValues()
            newImageDetail.put(MediaStore.Images.Media.DISPLAY_NAME, name)
            newImageDetail.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/sample_album")
            if (!TextUtils.isEmpty(externalNameEx)) {
                val mimeType = getMIMEType(externalNameEx)
                if (!TextUtils.isEmpty(mimeType)) {
                    newImageDetail.put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                    // A video MIME type moves the row to the video collection and replaces the
                    // relative path with the Movies directory.
                    if (mimeType!!.startsWith("video")) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        newImageDetail.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
                    }
                }
            }
            return context.contentResolver.insert(contentUri, newImageDetail)
        } else {
            val basePath = Environment.getExternalStorageDirectory().absolutePath + File.separator + Environment.DIRECTORY_PICTURES + "/sample_album"
            val path = File(basePath)
            if (!path.exists()) {
                // mkdir creates only the last directory, so the Pictures directory must already
                // exist.
                path.mkdir()
            }
            val realName = if (externalNameEx.isNotEmpty()) "$name.$externalNameEx" else name
            return Uri.fromFile(File(path, realName))
        }
    }

    /**
     * Called with a file extension, not a full URL. The extension is lowercased before lookup, and
     * null is returned for an empty or unknown extension.
     */
    private fun getMIMEType(url: String): String? {
        var type: String? = null
        if (!TextUtils.isEmpty(url)) {
            val extension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(url.toLowerCase())
            if (!TextUtils.isEmpty(extension)) {
                type = extension
            }
        }
        return type
    }

    /**
     * Runs on the pool, so a first call that triggers a scan does not block the caller's thread.
     */
    fun getAssets(call: MethodCall, result: MethodChannel.Result) {
        threadPool.execute {
            val dataProvider = getDataProvider(call)
            val id = call.argument<String>("pathId")
            val handler = ResultHandler(result)

            val list = dataProvider.getAssetIdsWithCollectionId(id)
            handler.reply(list)

            // The reply above already used the current data. Rescanning after it means only the
            // next call sees the refreshed images.
            if (dataProvider.assetType == AssetType.Image && willUpdateImages) {
                android.util.Log.i("【相册】", "需要更新相册数据")
                scanImage()
            }
        }
    }

    /**
     * Runs on the calling thread, so a call that finds no data scans synchronously there.
     */
    fun getAssetCollections(call: MethodCall, result: MethodChannel.Result) {
        val data = getDataProvider(call)
        val handler = ResultHandler(result)
        val list = data.getCollectionInfo()
        handler.reply(list)
    }

    /**
     * mediaType 1 means images and 2 means videos. Anything else, including a missing argument,
     * becomes Other.
     */
    private fun getAssetType(call: MethodCall): AssetType {
        return when (call.argument<Int>("mediaType")) {
            1 -> AssetType.Image
            2 -> AssetType.Video
            else -> AssetType.Other
        }
    }

    /**
     * The Other type falls back to the image provider. If the provider reports no data, the
     * matching scan runs synchronously before the provider is returned.
     */
    private fun getDataProvider(call: MethodCall): AssetsDataProvider {
        val type = getAssetType(call)
        var data = when (type) {
            AssetType.Image -> imgDataProvider
            AssetType.Video -> videoDataProvider
            else -> imgDataProvider
        }

        if (data.hasData()) {
            return data
        }

        if (type == AssetType.Video) {
            scanVideo()
        } else {
            scanImage()
        }

        // The provider is re-read because a successful scan assigns a new object to the companion
        // field, while data still refers to the old one.
        data = when (type) {
            AssetType.Image -> imgDataProvider
            AssetType.Video -> videoDataProvider
            else -> imgDataProvider
        }

        return data
    }

    /**
     * Produces the same 1 and 2 codes that getAssetType accepts, with 0 for any other type.
     */
    private fun typeFromEntity(entity: Asset): String {
        return when (entity.type) {
            AssetType.Image -> "1"
            AssetType.Video -> "2"
            else -> "0"
        }
    }

    /**
     * The arguments are a positional list: id, width, height and size limit in KB, each as a
     * string. The image provider is searched first, then the video provider.
     */
    fun getImageThumbData(call: MethodCall, result: MethodChannel.Result) {
        val handler = ResultHandler(result)
        val args = call.arguments<List<*>>()
        val id = args[0] as String

        val dataProvider = imgDataProvider
        var entity = dataProvider.getAssetWithId(id)


        if (entity == null) {
            entity = videoDataProvider.getAssetWithId(id)
        }

        if (entity != null && (entity.type == AssetType.Image || entity.type == AssetType.Video)) {
            val width = (args[1] as String).toInt()
            val height = (args[2] as String).toInt()
            // The size limit has a floor of 30 KB.
            var limitSize = ((args[3] as String).toInt()).coerceAtLeast(30)

            // The reply is sent from the loader callbacks, so this method returns before the
            // thumbnail is ready.
            TSDKImageLoader.with(context).load(entity.path).resizePX(width, height).into(object : TSDKBitmapTarget() {
                override fun onResourceReady(t: Bitmap?) {
                    try {
                        // 输出流
                        val byteOut = ByteArrayOutputStream()
                        t?.compress(Bitmap.CompressFormat.JPEG, 100, byteOut)

                        //计算压缩比率（0-100）
                        val quality = ((limitSize * 1024 * 100) / byteOut.size()).coerceAtLeast(30)

                        if (quality < 100) {
                            // 压缩率如果小于100，相应的压缩byteOut
                            byteOut.reset()
                            t?.compress(Bitmap.CompressFormat.JPEG, quality, byteOut)
                        }

                        val data = byteOut.toByteArray()
                        byteOut.close()
                        handler.reply(data)
                    } catch (e: Exception) {
                        handler.reply(null)
                    }
                }

                override fun onError(errorDrawable: Drawable?) {
                    handler.reply(null)
                }
            })
            return
        }
        Log.e("相册", "获取缩列图失败，找不到原图")
        handler.reply(null)
    }


    /**
     * Looks only in the video provider. It replies null for an unknown id, a non-video asset or a
     * missing duration.
     */
    fun getAssetDurationWithId(call: MethodCall, result: MethodChannel.Result) {
        val handler = ResultHandler(result)
        val id = call.arguments<String>()
        val asset = ImageScanner.videoDataProvider.getAssetWithId(id)
        if (asset == null || asset.type != AssetType.Video) {
            handler.reply(null)
            return
        }

        val ms = asset.duration
        if (ms == null) {
            handler.reply(null)
            return
        }

        // Integer division drops the remainder, so 90,500 ms becomes 90 seconds.
        val sec = ms / 1000

        handler.reply(sec)
    }

    /**
     * Looks only in the image provider. It replies with an empty map when the id is unknown or
     * either dimension is missing.
     */
    fun getSizeWithId(call: MethodCall, result: MethodChannel.Result) {
        val handler = ResultHandler(result)
        val id = call.arguments<String>()
        val data = imgDataProvider
        val entity = data.getAssetWithId(id)

        if (entity == null) {
            handler.reply(mapOf<String, Any?>())
            return
        }
        if (entity.width == null || entity.height == null) {
            handler.reply(mapOf<String, Any?>())
            return
        }
        handler.reply(mapOf(
                "width" to entity.width,
                "height" to entity.height
        ))
    }

    /**
     * Clears the caches of both shared providers and always replies 1.
     */
    fun releaseMemCache(result: MethodChannel.Result) {
        val handler = ResultHandler(result)
        imgDataProvider.clearCache()
        videoDataProvider.clearCache()
        handler.reply(1)
    }
}
