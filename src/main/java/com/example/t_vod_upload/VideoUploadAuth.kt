package com.example.t_vod_upload

/**
 * Represents the authentication details for uploading a video.
 *
 * @property uploadAddress The address to which the video should be uploaded.
 * @property uploadAuth The authentication token for the upload.
 * @property videoId The ID of the video.
 */
data class VideoUploadAuth(
    val uploadAddress: String,
    val uploadAuth: String,
    val videoId: String
)
