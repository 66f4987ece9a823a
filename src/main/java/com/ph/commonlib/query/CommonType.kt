/*
 * Integer codes 1, 2 and 3 for material type, basic unit and character option.
 */
package com.ph.commonlib.query

object CommonType {
    const val MATERIAL_TYPE = 1
    const val BASIC_UNIT = 2
    const val CHARACTER_OPTION = 3
}
