/*
 * Renders each pricing unit row as its code and name joined by a comma.
 */
package com.ph.commonlib.widgets.pricingUnit

import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter

class PricingUnitInputViewV2ToV3Adapter : BaseQueryAdapter<PricingUnitInfoBean>() {
    override fun getText(item: PricingUnitInfoBean): String? {
        // For example, unitCode "01" and unitName "Box" give the row text "01,Box"; a null field
        // is printed as "null".
        return "${item.unitCode},${item.unitName}"
    }
}
