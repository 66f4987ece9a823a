/*
 * Mutable holder of charge-unit fields; chargeConversionMode defaults to -1, hasChargeAssistant to
 * 0, the rest to null.
 */
package com.ph.commonlib.models

class PricingUnitBean{
    var chargeConversionMode = -1
    var chargeQty: String? = null
    var conversionRateCharge: String? = null
    var hasChargeAssistant: Int = 0
    var unitCodeCharge: String? = null
    var unitIdCharge: String? = null
    var unitNameCharge: String? = null

}
