/*
 * Describes a department by id, code and name, and supplies the text shown for it in a picker.
 */
package com.ph.arch.lib.common.business.bean

import e.c.b.a

class DeptInfo : a {
    /**
     * 部门ID
     */
    var deptId: String? = null

    /**
     * 部门CODE
     */
    var deptCode: String? = null

    /**
     * 部门名称
     */
    var deptName: String? = null

    /**
     * Joins code and name with two spaces. A null field appears as the text "null", so code "A01"
     * with a null name gives "A01  null".
     */
    override fun getPickerViewText(): String {
        return deptCode + "  " + deptName
    }
}
