/*
 * Column entry of PHArrayListRespBean.dynamicTableColumnList: a code and a display name.
 */
package com.ph.arch.lib.common.business.bean

/** A dynamic table column of a list response. */
class SpecificBean {
    var fieldCode: String? = null
    var fieldName: String? = null
}
