/*
 * Holds one record of a purchase query result as a flat, mutable bean. Every property is a var
 * with a default, so an instance can be built with no arguments and filled field by field. Most
 * values, including quantities, prices, rates and dates, are kept as nullable strings, so callers
 * must parse them and handle null themselves.
 */
package com.fennomex.pda.purreturn.models

import com.ph.commonlib.models.DoubleUnitResponseBean

class QueryPurInfoRespBean {
    var id: String? = null
    var assistantUnitId: String? = null
    var attributeItem: String? = null
    /**
     * Non-null with a default of -1, unlike the nullable fields, so reading it never yields null,
     * and a value never set cannot be told apart from an explicit -1.
     */
    var chargeConversionMode: Int = -1
    var chargeQty: String? = null
    var detailsBarcodeQty: String? = null
    var gmtModified: String? = null
    var mto: String? = null
    var prepBatchNo: String? = null
    var prepNo: String? = null
    var printFlag: String? = null
    var qualityState: String? = null
    var receiveDate: String? = null
    var receiveNo: String? = null
    var saleOrderBillNo: String? = null
    var saleOrderId: String? = null
    var saleOrderRowId: String? = null
    var saleOrderRowNo: String? = null
    var stockUnitConversionRate: String? = null
    var unitCodeCharge: String? = null
    var unitIdCharge: String? = null
    var unitNameCharge: String? = null

    var barcode: String? = null
    var barcodeNo: String? = null
    var barcodeQty: String? = null
    /**
     * Nullable Int, so an absent value reads as null rather than a default number, unlike
     * chargeConversionMode.
     */
    var barcodeType: Int? = null
    var batchNo: String? = null
    var enableQuality: String? = null
    var failedCode: String? = null
    var failedName: String? = null
    var failedRemark: String? = null
    var unqualifiedQty: String? = null
    var qualifiedQty: String? = null
    var waitStockQty: String? = null
    var materialCode: String? = null
    var rowNo: String? = null
    var materialId: String? = null
    var materialName: String? = null
    var materialSpec: String? = null
    var notaxPrice: String? = null
    var qty: String? = null
    var receiveRowNo: String? = null
    var remark: String? = null
    var returnQty: String? = null
    var sourceBillId: String? = null
    var sourceBillNo: String? = null
    var sourceRcvDetailId: String? = null
    var sourceReceivingWay: String? = null
    var sourceRowId: String? = null
    var sourceRowNo: String? = null
    var stockQty: String? = null
    var stockUnitCode: String? = null
    var stockUnitId: String? = null
    var stockUnitName: String? = null
    var storageLocationCode: String? = null
    var storageLocationId: String? = null
    var storageLocationName: String? = null
    var supplierCode: String? = null
    var supplierId: String? = null
    var supplierName: String? = null
    var tax: String? = null
    var taxAmount: String? = null
    var taxPrice: String? = null
    var unitCode: String? = null
    var unitId: String? = null
    var unitName: String? = null
    var warehouseCode: String? = null
    var warehouseId: String? = null
    var warehouseName: String? = null
    var notaxAmount: String? = null
    var taxRate: String? = null
    /**
     * May be null rather than empty when no list is set, so check for null before iterating.
     */
    var materialAssistantUnitList: ArrayList<DoubleUnitResponseBean>? = null
    var barcodeStockQty: String? = null
    var barcodeNotStockQty: String? = null
    var barcodeReturnQty: String? = null
    var barcodeStockReturnQty: String? = null
    var conversionRateCharge: String? = null
    var unitGroupId: String? = null
    /**
     * Defaults to 0 and is never null.
     */
    var hasChargeAssistant: Int = 0
    var stockReturnQty: String? = null
    var purOrderStockQty: String? = null
    var purDeliveryId: String? = null
    var shopId: String? = null
    /**
     * Kept as a nullable string, unlike the Int chargeConversionMode, so comparing the two modes
     * needs parsing first.
     */
    var stockConversionMode: String? = null
    /**
     * Defaults to 1, not 0, so a record whose category is never set reads as 1.
     */
    var materialCategory: Int = 1
}
