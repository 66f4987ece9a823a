/*
 * Body of both password and uuid login; tokenId and the default department come back in the same
 * object.
 */
package com.ph.arch.lib.common.business.bean

/** 登录结果 (loginUser / loginWithUuid). */
class LoginInfo {
    var tokenId: String? = null
    var superRole: Boolean? = null
    var defaultDept: DeptInfo? = null
    var shopId: String? = null
    var personId: String? = null
    var personName: String? = null
}
