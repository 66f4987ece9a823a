/*
 * Holds one return record as a plain mutable object with no methods, so callers only set and read
 * its fields.
 */
package com.fennomex.pda.purreturn.models

/**
 * Only the implicit no-argument constructor exists, so a new instance has every field null except
 * isExpand, and callers fill fields one at a time.
 */
class RecordRespBean {
    var parentId: String? = null

    var id: String? = null

    var approveStatus: String? = null

    var assistantUnitId: String? = null

    var authorizer: String? = null

    var authorizerDeptId: String? = null

    var authorizerId: String? = null

    /**
     * Typed as Int? while most other codes here are String?; any integer or null is accepted, with
     * no range check.
     */
    var barcodeType: Int? = null

    var barcode: String? = null

    var bindedCharacter: String? = null

    var boxNo: String? = null

    var delFlag: String? = null

    var currentState: String? = null

    var deptAuthorizer: String? = null

    var detailsReturnStatus: String? = null

    var enableApprove: String? = null

    var materialId: String? = null

    var materialCode: String? = null

    var materialSpec: String? = null

    var materialName: String? = null

    var returnType: String? = null

    /**
     * The quantity is kept as text, so summing or comparing it needs parsing first, and whoever
     * parses it must handle null or non-numeric values.
     */
    var returnQty: String? = null

    var receiveNo: String? = null

    var receiveRowNo: String? = null

    var returnDate: String? = null

    var returnRemark: String? = null

    var returnSource: String? = null

    var returnStatus: String? = null

    var rowNo: String? = null

    var billNo: String? = null

    var batchNo: String? = null

    var prepNo: String? = null

    var prepBatchNo: String? = null

    var submitPersonCode: String? = null

    var submitPersonId: String? = null

    var submitPersonName: String? = null

    var remark: String? = null

    var gmtCreate: String? = null

    var gmtModified: String? = null

    var stockStatus: String? = null

    var stockUnitId: String? = null

    var stockUnitCode: String? = null

    var stockUnitName: String? = null

    /**
     * Like returnQty, this quantity and the conversion rate below are strings; nothing here checks
     * that they hold numbers.
     */
    var stockUnitQty: String? = null

    var stockUnitConversionRate: String? = null

    var stockConversionMode: String? = null

    var printCount: String? = null

    var serialNoPre: String? = null

    /**
     * The start and end serial numbers are separate free strings, and nothing here keeps start at
     * or below end.
     */
    var startSerialno: String? = null

    var endSerialno: String? = null

    var sequenceNo: String? = null

    var sourceBillNo: String? = null

    var sourceId: String? = null

    var sourceRowId: String? = null

    var sourceRowNo: String? = null

    var sourceRcvBarcodeGenerateId: String? = null

    var sourceRcvBarcodeDetailsId: String? = null

    var unitId: String? = null

    var unitCode: String? = null

    var unitName: String? = null

    var warehouseId: String? = null

    var warehouseCode: String? = null

    var warehouseName: String? = null

    var warehousePersonId: String? = null

    var warehousePersonCode: String? = null

    var warehousePersonName: String? = null

    var writeSourceBillNo: String? = null

    /**
     * Another Int? field among mostly String? ones, so callers must compare it as a number, not as
     * text.
     */
    var inboundSourceType: Int? = null

    var cardNo: String? = null

    var lpn: String? = null

    var mto: String? = null

    var processNo: String? = null

    var storageLocationCode: String? = null

    var storageLocationId: String? = null

    var storageLocationName: String? = null

    var supplierCode: String? = null

    var supplierId: String? = null

    var supplierName: String? = null

    var snInfoId: String? = null

    var createType: String? = null

    /**
     * The only non-nullable property: it starts false and can never be null, so reading it needs
     * no null check.
     */
    var isExpand: Boolean = false
}
