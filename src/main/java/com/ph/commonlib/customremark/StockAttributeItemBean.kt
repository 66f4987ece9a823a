/*
 * Holds one attribute's code, remark to fill in, name, id, data type and option list, all nullable
 * and mutable.
 */
package com.ph.commonlib.customremark

class StockAttributeItemBean(
    var stockAttributeCode: String?,
    /** 回填值 */
    var remark: String?
) {
    /** 名称 */
    var stockAttributeName: String? = null

    /** 后端 id */
    var id: String? = null

    /** 数据类型 */
    var dataType: Int? = null

    /** 选项值 */
    var optionValueList: ArrayList<StockAttributeOptionBean> ? = null

    /**链式调用 [item] 方法添加数据*/
    class Builder {

        private val items = ArrayList<StockAttributeItemBean>()

        /**
         * Items keep the order they were added in, and duplicate codes are kept.
         */
        fun item(code: String?, value: String?): Builder {
            items.add(StockAttributeItemBean(code, value ))
            return this
        }

        fun build(): List<StockAttributeItemBean> {
            // Null remarks become empty strings; the returned list is the builder's own, not a
            // copy.
            items.forEach { it.remark = it.remark ?: "" }
            return items
        }
    }
}
