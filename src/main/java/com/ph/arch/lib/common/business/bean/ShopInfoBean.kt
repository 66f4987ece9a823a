/*
 * Holds the shop fields of TerminalInfo without uuid and domain; every field is nullable.
 */
package com.ph.arch.lib.common.business.bean

/** 当前门店 (saved from the terminal info). */
class ShopInfoBean {
    var shopId: String? = null
    var shopName: String? = null
    var tenantId: String? = null
    var businessId: String? = null
    var shopKind: String? = null
}
