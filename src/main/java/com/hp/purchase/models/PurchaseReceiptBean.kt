package com.hp.purchase.models

/**
 * Quantities such as qty, stockQty and returnQty are held as nullable strings, so any arithmetic
 * must parse them and handle null or non-numeric text. Only barcodeNo, printFlag, qualityState and
 * receiveRowNo are non-null Int. Being a data class, equals, hashCode and copy cover every field,
 * so two rows differing only in remark are unequal.
 */
data class PurchaseReceiptBean(
    //物料属性标识
    val attributeItem: String?,
    //条码号
    val barcodeNo: Int,
    //条码数量
    val barcodeQty: String?,
    //批次号
    val batchNo: String?,
    // 启用质量信息
    val enableQuality: String?,
    //失败代码
    val failedCode: String?,
    //失败名称
    val failedName: String?,
    //不合格备注
    val failedRemark: String?,
    //ID
    val id: String?,
    //物料类别
    val materialCategory: String?,
    //物料代码
    val materialCode: String?,
    //物料ID
    val materialId: String?,
    //物料名称
    val materialName: String?,
    //物料规格
    val materialSpec: String?,
    //MTO
    val mto: String?,
    //准备批次号
    val prepBatchNo: String?,
    //准备单号
    val prepNo: String?,
    //打印标识
    val printFlag: Int,
    //采购订单入库数量
    val purOrderStockQty: String?,
    //数量
    val qty: String?,
    //合格数量
    val qualifiedQty: String?,
    //质量状态
    val qualityState: Int,
    //收料日期
    val receiveDate: String?,
    //收料单单号
    val receiveNo: String?,
    //收料单行号
    val receiveRowNo: Int,
    //备注
    val remark: String?,
    //退货数量
    val returnQty: String?,
    //店铺ID
    val shopId: String?,
    //来源单据ID
    val sourceBillId: String?,
    //来源单据号
    val sourceBillNo: String?,
    //来源收料明细ID
    val sourceRcvDetailId: String?,
    //来源单据明细ID
    val sourceRowId: String?,
    //来源单据行号
    val sourceRowNo: String?,
    //入库数量
    val stockQty: String?,
    //仓位代码
    val storageLocationCode: String?,
    //仓位ID
    val storageLocationId: String?,
    //仓位名称
    val storageLocationName: String?,
    //供应商代码
    val supplierCode: String?,
    //供应商ID
    val supplierId: String?,
    //供应商
    val supplierName: String?,
    //单位编码
    val unitCode: String?,
    //单位ID
    val unitId: String?,
    //单位
    val unitName: String?,
    //不合格数量
    val unqualifiedQty: String?,
    //待入库数量
    val waitStockQty: String?,
    //仓库代码
    val warehouseCode: String?,
    //仓库ID
    val warehouseId: String?,
    //仓库
    val warehouseName: String?
)
