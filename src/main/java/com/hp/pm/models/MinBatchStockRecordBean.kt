package com.hp.pm.models

/**
 * 首入先出 最小批次库存匹配结果bean
 */
data class MinBatchStockRecordBean(
    val result: String?,
    val minBatchNo: StockAccountRecordBean?
)
