package com.ph.offcut.models

class OffcutEditBean {
    var qty = "" //数量
    var flowcard: FlowCardData? = null // 流程卡号
    var material: MaterialData? = null //物料编码
    var process: ProcessData? = null //工序
    var storageLocation: StorageLocationData? = null //库位
    /**
     * These unit fields stay null unless set, unlike qty, which starts empty.
     */
    var assistantUnitId: String?=null //辅单位id
    var stockUnitQty: String?=null //辅单位数量
    var stockUnitConversionRate: String?=null //辅单位换算率
}
