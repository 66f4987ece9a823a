/*
 * Body of getDepartments; list starts null, so check for null as well as empty.
 */
package com.ph.arch.lib.common.business.bean

/** 可选部门列表. */
class DeptRespInfo {
    var list: ArrayList<DeptInfo>? = null
}
