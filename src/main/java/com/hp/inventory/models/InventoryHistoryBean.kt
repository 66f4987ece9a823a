/*
 * Holds one inventory stock account record as mutable properties. Every property is a nullable
 * String that starts as null, so any subset can be filled in. Quantities such as qty, sysQty,
 * initialQty and deliveryQty are kept as text and must be parsed before any arithmetic. Only
 * materialType is computed, and it is derived from materialCategory.
 */
package com.hp.inventory.models

class InventoryHistoryBean {

    var id:String?=null;
    var stockAccountState:String?=null;
    /**
     * 客户编码
     */
    var customerCode:String?=null;
    var customerName:String?=null;
    var customerId:String?=null;
    var supplierCode:String?=null;
    var supplierName:String?=null;
    var supplierId:String?=null;
    var stockStatusName:String?=null;
    var materialSpec:String?=null;
    var sourceInitialId:String?=null;
    var materialName:String?=null;
    var mto:String?=null;
    var processNo:String?=null;
    var netWeight:String?=null;
    var materialCategory:String?=null;
    var batchNo:String?=null;
    var unitName:String?=null;
    var unitId:String?=null;
    var unitCode:String?=null;
    var storageLocationCode:String?=null;
    var boxNo:String?=null;
    var sequenceNo:String?=null;
    var qty:String?=null;
    var warehouseCode:String?=null;
    var deliveryQty:String?=null;
    var stockAttribute:String?=null;
    var materialId:String?=null;
    var lpn:String?=null;
    var warehouseName:String?=null;
    var warehouseId:String?=null;
    var gmtCreate:String?=null;
    var initialQty:String?=null;
    var prepBatchNo:String?=null;
    var cardNo:String?=null;
    var gmtModified:String?=null;
    var sysQty:String?=null;
    var storageLocationName:String?=null;
    var materialTypeCode:String?=null;
    var materialTypeName:String?=null;
    var prepNo:String?=null;
    var storageLocationId:String?=null;
    var enableFifo:String?=null;
    var barcode:String?=null;
    var storageLocationQty:String?=null;
    /**
     * Maps materialCategory "1" to the production-material label and "2" to "MRO". Any other
     * value, including null, passes through unchanged, so "3" is shown as "3".
     */
    val materialType:String?
        get() = if (materialCategory =="1") "生产性物料" else if (materialCategory=="2") "MRO" else materialCategory
}
