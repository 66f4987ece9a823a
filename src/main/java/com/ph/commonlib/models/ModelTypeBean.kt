/*
 * Holds eighteen String constants, each equal to its own identifier, so other code can refer to
 * these values without retyping the text.
 */
package com.ph.commonlib.models

object ModelTypeBean {

    /**
     * As const val, each value is inlined at compile time where read, so changing one needs those
     * callers rebuilt.
     */
    const val PdaStockOtherIn = "PdaStockOtherIn"
    const val PdaStockOtherOut = "PdaStockOtherOut"
    const val PdaStockOtherInHistory = "PdaStockOtherInHistory"
    const val PdaStockOtherOutHistory = "PdaStockOtherOutHistory"
    const val PdaSaleReturn = "PdaSaleReturn"
    const val PdaPurReturn = "PdaPurReturn"
    const val PpPicking = "PpPicking"
    const val PpReturnPicking = "PpReturnPicking"
    const val PpBoxStock = "PpBoxStock"
    const val PpScrapStock = "PpScrapStock"
    const val PpFlowCardStock = "PpFlowCardStock"
    const val PpByProductStock = "PpByProductStock"
    const val SaleShip = "SaleShip"
    const val SaleWholeShip = "SaleWholeShip"
    const val StockMarkAdjust = "StockMarkAdjust"
    const val PurDeliver = "PurDeliver"
    const val StkCounting="StkCounting"
    const val StockAccountFind="StockAccountFind"
}
