/*
 * Mutable holder of unit fields; conversionMode defaults to -1, useStockUnit to 0, the others to
 * null.
 */
package com.ph.commonlib.models

class PricingUnitInfoBean{
    var conversionMode = -1
    var conversionRate: String? = null
    var id: String? = null
    var unitCode: String? = null
    var unitId: String? = null
    var unitName: String? = null
    var useStockUnit: Int = 0
}
