/*
 * Plain holder for one option's id, value and remark, all nullable.
 */
package com.ph.commonlib.customremark

class StockAttributeOptionBean {
    /**
     * id
     */
    var id: String? = null

    /**
     * 属性值
     */
    var attributeValue: String? = null

    /**
     * 备注
     */
    var remark: String? = null
}
