/*
 * Describes one offcut stock record linking a flow card, material, storage location and batches;
 * core fields default to empty strings, while process and assistant-unit fields may be null.
 */
package com.ph.offcut.models

class OffcutRecordBean {
    var id = ""
    var cardNo = ""
    var flowCardId = ""
    var materialCode = ""
    var materialName = ""
    var materialSpec = ""
    var stockQty = ""
    var storageLocationId = ""
    var storageLocationCode = ""
    var storageLocationName = ""
    var batchNo = ""
    var preBatchNo = ""
    var stockDate = ""
    var processNo: String? = null//工序号
    var processName: String? = null//工序名称
    var processCode: String? = null//工序代码
    var byproductDetailId: String? = null//流程卡下掉副产品表
    var stockUnitName: String? = null//辅单位名称
    var stockUnitQty: String? = null//辅单位数量
    var stockUnitConversionRate: String? = null//辅单位换算率
}
