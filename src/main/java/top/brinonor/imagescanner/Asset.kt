package top.brinonor.imagescanner

/** One image or video of the gallery, read from MediaStore. */
data class Asset(
    val path: String,
    val id: String,
    val bucketName: String,
    val bucketID: String,
    val title: String? = null,
    val type: AssetType = AssetType.Other,
    val width: Int? = null,
    val height: Int? = null,
    val duration: Long? = null,
    val addTime: Long? = null
)
