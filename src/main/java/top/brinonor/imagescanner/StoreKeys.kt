package top.brinonor.imagescanner

import android.provider.MediaStore

/** The MediaStore columns a scan of images reads. */
val storeImageKeys = arrayOf(
    MediaStore.Images.Media.DATA,
    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
    MediaStore.Images.Media.BUCKET_ID,
    MediaStore.Images.Media.TITLE,
    MediaStore.Images.Media._ID,
    MediaStore.Images.Media.DATE_TAKEN,
    MediaStore.Images.Media.WIDTH,
    MediaStore.Images.Media.HEIGHT
)

/** The MediaStore columns a scan of videos reads. */
val storeVideoKeys = arrayOf(
    MediaStore.Video.Media.DATA,
    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
    MediaStore.Video.Media.BUCKET_ID,
    MediaStore.Video.Media.TITLE,
    MediaStore.Video.Media._ID,
    MediaStore.Video.Media.DATE_TAKEN,
    MediaStore.Video.Media.DURATION
)
