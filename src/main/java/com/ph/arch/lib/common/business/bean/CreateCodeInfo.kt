/*
 * Shared body of creating, polling and signing a login code; uuid identifies the code.
 */
package com.ph.arch.lib.common.business.bean

/** 扫码登录二维码 (requestShopCode / fetchQrCode / fetchCreateCode): code "20003" scanned, "20004" expired. */
class CreateCodeInfo {
    var uuid: String? = null
    var type: String? = null
    var code: String? = null
}
