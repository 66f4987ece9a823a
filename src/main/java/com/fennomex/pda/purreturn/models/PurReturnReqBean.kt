/*
 * Gathers one return line: its barcode info, entered quantities, pricing unit, location info and
 * remark.
 */
package com.fennomex.pda.purreturn.models

import com.ph.commonlib.models.PricingUnitBean

class PurReturnReqBean {
    var purInfoRespBean: PurInfoRespBean? = null //条码信息
    var returnQty: String? = null //退货数量
    var inboundSourceType :Int = 0
    var pricingBean: PricingUnitBean? = null  //计价单位
    /**
     * This field and remark start as empty strings, not null.
     */
    var writeSourceBillNo :String? = ""   //来源单号
    var stockInfoRespBean :StockInfoRespBean? = null //仓位信息
    var stockUnitQty :String? = null   //入库数量
    var stockUnitConversionRate :String? = null   //入库换算率
    var remark :String? = ""          //备注
}
