package top.brinonor.imagescanner

/**
 * The assets of one kind found by a scan, in scan order, by id and by collection (MediaStore bucket).
 */
class AssetsDataProvider(val assetType: AssetType) {
    /**
     * Keyed by id in insertion order; adding a known id again replaces the asset but keeps its
     * first position.
     */
    private val assets = LinkedHashMap<String, Asset>()

    @Synchronized
    fun addAsset(asset: Asset) {
        assets[asset.id] = asset
    }

    @Synchronized
    fun hasData(): Boolean = assets.isNotEmpty()

    /**
     * A null or unknown id gives null.
     */
    @Synchronized
    fun getAssetWithId(id: String?): Asset? = assets[id]

    /** The ids of a collection's assets; every asset when no collection is given. */
    @Synchronized
    fun getAssetIdsWithCollectionId(collectionId: String?): List<String> =
        assets.values.filter { collectionId == null || it.bucketID == collectionId }.map { it.id }

    /** One map a collection: its id, name, count and the id of its first asset. */
    @Synchronized
    fun getCollectionInfo(): List<Map<String, Any>> =
        assets.values.groupBy { it.bucketID }.map { (bucketId, list) ->
            mapOf("id" to bucketId, "name" to list[0].bucketName, "count" to list.size, "firstId" to list[0].id)
        }

    @Synchronized
    fun clearCache() {
        assets.clear()
    }
}
