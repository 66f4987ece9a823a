/*
 * Holds the barcode and receipt data returned for a purchase return, covering quantities,
 * supplier, material, source bill and unit details. Quantities are kept as strings, and the Int
 * fields are barcodeType, chargeConversionMode, hasChargeAssistant and materialCategory.
 */
package com.fennomex.pda.purreturn.models

import com.ph.commonlib.models.DoubleUnitResponseBean

import java.util.ArrayList

class PurInfoRespBean {
    var barcode: String? = null
    var barcodeNotStockQty: String? = null
    var barcodeQty: String? = null
    var barcodeReturnQty: String? = null
    var barcodeStockQty: String? = null
    var batchNo: String? = null
    var barcodeStockReturnQty: String? = null
    var billNo: String? = null
    var supplierCode: String? = null
    var supplierId: String? = null
    var supplierName: String? = null
    var materialId: String? = null
    var materialCode: String? = null
    var materialName: String? = null
    var materialSpec: String? = null
    var id: String? = null
    var prepBatchNo: String? = null
    var prepNo: String? = null
    var purRcvBarcodeState: String? = null
    var receiveNo: String? = null
    var receiveRowNo: String? = null
    /**
     * Nullable, unlike the other Int fields, so a missing value stays null and is not given a
     * default.
     */
    var barcodeType: Int? = null
    var returnQty: String? = null
    var stockQty: String? = null
    var stockReturnQty: String? = null
    var sourceBillId: String? = null
    var sourceBillNo: String? = null
    var sourceRowNo: String? = null
    var sourceRowId: String? = null
    var sourceId: String? = null
    var unitId: String? = null
    var unitCode: String? = null
    var unitName: String? = null
    var unitIdCharge: String? = null//计价单位id
    var unitNameCharge :String? = null    //计价单位名称
    var unitCodeCharge :String? = null  //  计价单位编码
    /**
     * Starts at -1 rather than null, so code reading it must treat -1 as "not set".
     */
    var chargeConversionMode :Int = -1             //单位换算方式
    var conversionRateCharge :String? = null//   换算率
    var chargeQty    :String? = null           //计价单位数量
    /**
     * Starts at 0 when the response gives no value.
     */
    var hasChargeAssistant :Int = 0
    var unitGroupId: String? = null          // 单位组id
    var parentId :String?=null
    /**
     * Null, not an empty list, when the response has no assistant units.
     */
    var materialAssistantUnitList: ArrayList<DoubleUnitResponseBean>? = null //辅助单位列表
    /**
     * Starts at 1 when the response gives no value.
     */
    var materialCategory :Int = 1    //物料分类
}
