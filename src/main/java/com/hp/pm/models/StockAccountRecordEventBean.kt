package com.hp.pm.models

import java.math.BigDecimal

/**
 * 库存帐本
 */
data class StockAccountRecordEventBean(
    var actionId: Int = -1,
    var pickingOutQty: BigDecimal = BigDecimal.ZERO,
    var stockList: ArrayList<StockAccountRecordBean>
)
