package top.brinonor.imagescanner

/** The kind of a gallery asset. */
enum class AssetType {
    /**
     * Other is the type of an Asset built without one.
     */
    Image, Video, Other
}
