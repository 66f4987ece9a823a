/*
 * Holds one storage location record and builds the one-line label that a query popup shows for it.
 */
package com.ph.offcut.models

class StorageLocationData : QueryPopData {
    var businessId: String = ""
    var createrId: String = ""
    var defaultMaterialLocation: Boolean = false
    var fromRecommendLocation: Boolean = false
    var gmtCreate: String = ""
    var gmtModified: String = ""
    var id: String = ""
    var lastModifierId: String = ""
    var shopId: String = ""
    var storageLocationBarcode: String = ""
    var storageLocationCode: String = ""
    var storageLocationName: String = ""
    var tenantId: String = ""
    var warehouseCode: String = ""
    var warehouseId: String = ""
    var warehouseName: String = ""

    /**
     * Joins code and name with a comma, and only recommended locations get a suffix: with code A1
     * and name Shelf, a recommended default location gives "A1,Shelf(默认)", and any other
     * recommended location gives "A1,Shelf(推荐)".
     */
    override fun getText(): String {
        return if (fromRecommendLocation) {
            if (defaultMaterialLocation) "$storageLocationCode,$storageLocationName(默认)" else  "$storageLocationCode,$storageLocationName(推荐)"
        } else {
            "$storageLocationCode,$storageLocationName"
        }
    }
}
