/*
 * Element of both the user and the factory permission lists; enableService is text, not a flag.
 */
package com.ph.arch.lib.common.business.bean

/** 菜单权限: a service (menu) with its enabled flag and the operate codes granted in it. */
class MenuPermission {
    var serviceCode: String? = null
    var enableService: String? = null
    var operateCodes: ArrayList<String>? = null
}
