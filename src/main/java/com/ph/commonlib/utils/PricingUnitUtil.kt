/*
 * Converts quantities between units with a rate, and reads the system config flags that turn
 * assistant (charge) units on for purchase or sale.
 */
package com.ph.commonlib.utils

import com.ph.arch.lib.common.business.AppConfig
import java.math.BigDecimal
import java.math.RoundingMode

object PricingUnitUtil {
    fun getWareHouseQty(qty: BigDecimal?, rate: BigDecimal?) : BigDecimal? {
        // compareTo treats 0 and 0.00 alike, where equals would not. A zero rate returns null
        // instead of throwing ArithmeticException.
        if (qty == null || rate == null || rate.compareTo(BigDecimal.ZERO) == 0) {
            return null
        }
        // Example: qty 10, rate 3, qtyPrecision 2 gives 3.33.
        return qty.divide(rate, AppConfig.getSystemConfig().qtyPrecision, RoundingMode.HALF_UP)
    }

    fun getQty(warehouseQty: BigDecimal, rate: BigDecimal) : BigDecimal {
        // No rounding is done, so 3.33 × 3 gives 9.99, not the original 10.
        return warehouseQty.multiply(rate)
    }

    fun getRate(numerator: BigDecimal?, denominator: BigDecimal?) : BigDecimal? {
        if (numerator == null || denominator == null || denominator.compareTo(BigDecimal.ZERO) == 0) {
            return null
        }
        // Rates keep a fixed 8 decimals: 1 / 3 gives 0.33333333.
        return numerator.divide(denominator, 8, RoundingMode.HALF_UP)
    }

    fun isOpenProductAssistantUnit() : Boolean {
        return AppConfig.getSystemConfig().purchaseEnableChargeUnit == 1
    }

    fun isOpenSaleAssistantUnit() : Boolean {
        return AppConfig.getSystemConfig().saleEnableChargeUnit == 1
    }

    /**
     * Unknown type codes give false.
     */
    fun isOpenAssistantUnit(type : Int) : Boolean{
        return when(type){
            TYPE_PUOCURE -> AppConfig.getSystemConfig().purchaseEnableChargeUnit == 1
            TYPE_SALE -> AppConfig.getSystemConfig().saleEnableChargeUnit == 1
            else -> false
        }
    }

    const val TYPE_PUOCURE =1
    const val TYPE_SALE = 2

}
