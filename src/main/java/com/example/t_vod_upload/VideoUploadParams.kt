package com.example.t_vod_upload

/**
 * The video to upload and the metadata sent with it.
 */
data class VideoUploadParams(
    val filePath: String,
    val title: String?,
    val desc: String?,
    val cateId: Int?,
    val coverUrl: String?,
    val tags: String?
)
