package com.example.t_vod_upload

/**
 * One upload asked for by Flutter: the video, its upload auth and the caller's upload id.
 */
data class VideoUploadRequest(
    val params: VideoUploadParams,
    val auth: VideoUploadAuth,
    val uploadId: String
)
