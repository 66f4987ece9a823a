/*
 * Keeps one process-wide shop id in memory, which setTempSaveShopId overwrites on every call.
 */
package shared.lib.store.cache

object ShopCache {
    /** The shop picked but not yet confirmed by a login; -1 when none. */
    private var tempSaveShopId = -1L

    fun setTempSaveShopId(shopId: Long) {
        tempSaveShopId = shopId
    }
}
