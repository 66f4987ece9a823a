/*
 * Holds one stock record returned for a scanned barcode, with supplier, material, unit, warehouse,
 * storage location, batch, serial-number and customer fields. Almost every field is a nullable
 * String that starts as null, so quantities and rates such as qty or stockUnitRate arrive as text
 * and have to be parsed before any arithmetic. A few fields are typed ints with non-null defaults
 * so they can be told apart from values the response actually filled in. Through IQueryPopData it
 * supplies the storage location as its display text.
 */
package com.fennomex.pda.purreturn.models

import com.ph.commonlib.models.DoubleUnitResponseBean

import java.util.ArrayList

/**
 * 返回条码信息bean
 * */
class StockInfoRespBean : IQueryPopData {
    var supplierCode: String? = null
    var supplierId: String? = null
    var cardNo: String? = null
    var supplierName: String? = null
    var initialQty: String? = null
    var stockAttribute: String? = null
    var materialSpec: String? = null
    var endSerialno: String? = null
    var enableSerialNo: String? = null
    var saleDeliverGoodsDetaiId: String? = null
    var saleDeliverGoodsDetailState: String? = null
    var deliveryQty: String? = null
    var materialCategory: String? = null
    var qty: String? = null
    var stockAccountState: String? = null
    var id: String? = null
    var unitId: String? = null
    var unitCode: String? = null
    var mto: String? = null
    /**
     * Nullable list of assistant-unit beans; it stays null, not empty, when the response carries
     * none, so callers must check for null before iterating.
     */
    var materialAssistantUnitList: ArrayList<DoubleUnitResponseBean>? = null
    var enableMto: String? = null
    var storageLocationId: String? = null
    var storageLocationName: String? = null
    var storageLocationCode: String? = null
    var storageLocationQty: String? = null
    var serialNoPre: String? = null
    var barcode: String? = null
    var stockUnitRate: String? = null
    var unitName: String? = null
    var warehouseId: String? = null
    var warehouseName: String? = null
    var stockReturnQty: String? = null
    var stockStatus: String? = null
    var stockStatusName: String? = null
    var warehouseCode: String? = null
    var stockQty: String? = null
    var stockUnitName: String? = null
    var materialId: String? = null
    var materialName: String? = null
    var materialCode: String? = null
    var materialTypeCode: String? = null
    var materialTypeName: String? = null
    var processNo: String? = null
    var stockUnitQty: String? = null
    var batchNo: String? = null
    var prepBatchNo: String? = null
    var sysQty: String? = null
    var prepNo: String? = null
    var unitGroupId: String? = null
    var stockUnitCode: String? = null
    var sourceInitialId: String? = null
    var startSerialno: String? = null
    var enableFifo: String? = null
    var boxNo: String? = null
    var sequenceNo: String? = null
    var lpn: String? = null
    var customerId: String? = null
    var customerName: String? = null
    var customerCode: String? = null
    var stockOutQty: String? = null
    var sendQty: String? = null
    /**
     * Starts at -1 rather than null, so -1 marks a mode that the response never set.
     */
    var conversionMode = -1

    //计价数量
    var chargeQty: String? = null

    //计价单位
    var unitIdCharge: String? = null
    var unitCodeCharge: String? = null
    var unitNameCharge: String? = null
    var conversionRateCharge: String? = null

    /**
     * Conversion mode for the charge unit, using the same -1 default as conversionMode.
     */
    var chargeConversionMode = -1

    var assistantUnitId: String? = null
    var snInfoId: String? = null

    var netWeight:String? = null

    //条码类型
    var barcodeType:Int? = null

    /**
     * Plain Int that defaults to 0 when the response omits it, unlike the nullable barcodeType
     * above.
     */
    var hasChargeAssistant = 0

    var gmtCreate: String? = null
    var gmtModified: String? = null



    /**
     * Joins code and name with a comma; a null part is written as the text "null", so a code of
     * A01 with no name yields "A01,null".
     */
    override fun getShowData(): String = "${storageLocationCode},${storageLocationName}"
}
