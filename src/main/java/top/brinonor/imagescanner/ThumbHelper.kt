package top.brinonor.imagescanner

import android.app.Activity

/** Thumbnails of the gallery for the activity that shows it. */
class ThumbHelper(private val activity: Activity)
