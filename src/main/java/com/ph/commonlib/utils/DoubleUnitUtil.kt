/*
 * Decides from AppConfig whether assistant units are turned on for each business type, and
 * converts between quantities using a rate.
 */
package com.ph.commonlib.utils

import com.ph.arch.lib.common.business.AppConfig

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The type constants are powers of two, but isOpenAssistantUnit matches single values only, so a
 * combined value such as 3 gives false.
 */
object DoubleUnitUtil {
    //在库
    const val TYPE_WAREHOUSE = 1
    //采购
    const val TYPE_PUR_ORDER = 2
    //销售
    const val TYPE_SALE_ORDER = 4
    //生产
    const val TYPE_PRODUCTION= 8


    /**
     * 是否开启了双单位
     */
    fun isOpenAssistantUnit(type: Int): Boolean {

        return when (type) {
            TYPE_WAREHOUSE -> {
                AppConfig.getInstance().enableWarehouseAssistantUnit == 1
            }
            TYPE_PUR_ORDER -> {
                AppConfig.getInstance().enablePurOrderAssistantUnit == 1
            }
            TYPE_SALE_ORDER -> {
                AppConfig.getInstance().enableSaleOrderAssistantUnit == 1
            }
            TYPE_PRODUCTION-> {
                AppConfig.getInstance().enableProductionAssistantUnit == 1
            }
            else -> false
        }
    }

    /**
     * 是否开启了双单位, 带在库
     */
    fun isOpenAssistantUnitV2(type: Int): Boolean {
        // The warehouse type always counts as enabled here, whatever enableWarehouseAssistantUnit
        // says.
        if (type == TYPE_WAREHOUSE) {
            return true
        }
        return isOpenAssistantUnit(type)
    }

    /**
     * 在库是否开启了双单位
     */
    fun isOpenWareAssistantUnit(): Boolean {
        return AppConfig.getInstance().enableWarehouseAssistantUnit == 1
    }

    /**
     * Returns null when either value is null or the denominator is zero. Otherwise it rounds
     * HALF_UP to 8 decimal places, so 1 / 3 gives 0.33333333.
     */
    fun getRate(numerator: BigDecimal?, denominator: BigDecimal?): BigDecimal? {
        if (numerator == null || denominator == null) {
            return null
        }
        if (denominator.compareTo(BigDecimal.ZERO) == 0) {
            return null
        }
        return numerator.divide(denominator, 8, RoundingMode.HALF_UP)
    }

    fun getWareHouseQty(numerator: BigDecimal?, denominator: BigDecimal?): BigDecimal? {
        if (numerator == null || denominator == null) {
            return null
        }
        if (denominator.compareTo(BigDecimal.ZERO) == 0) {
            return null
        }
        // The result's scale comes from the configured qtyPrecision. With precision 2, 10 / 3
        // gives 3.33.
        return numerator.divide(denominator, AppConfig.getInstance().qtyPrecision, RoundingMode.HALF_UP)
    }

    /**
     * No rounding is applied, so the result's scale is the sum of both scales. For example, 2.5 ×
     * 0.33333333 has scale 9.
     */
    fun getQty(warehouseQty: BigDecimal, rate: BigDecimal): BigDecimal {
        return warehouseQty.multiply(rate)
    }
}
