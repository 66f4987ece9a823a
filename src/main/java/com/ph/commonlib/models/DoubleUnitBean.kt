/*
 * Mutable holder of doubleUnit fields, all null except doubleUnitMode, which defaults to -1.
 */
package com.ph.commonlib.models

class DoubleUnitBean{
    var doubleUnitId: String? = null
    var doubleUnitMode = -1
    var doubleUnitName: String? = null
    var doubleUnitQty: String? = null
    var doubleUnitRate: String? = null

}
