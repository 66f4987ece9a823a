/*
 * Body returned by terminal activation; uuid and domain come back with the shop and tenant ids.
 */
package com.ph.arch.lib.common.business.bean

/** 终端信息 (activateTerminal / loginTerminal). */
class TerminalInfo {
    var uuid: String? = null
    var shopId: String? = null
    var shopName: String? = null
    var tenantId: String? = null
    var businessId: String? = null
    var domain: String? = null
    var shopKind: String? = null
}
