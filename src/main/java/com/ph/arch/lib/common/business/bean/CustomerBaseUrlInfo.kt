/*
 * Pair of nullable domain strings, both null until a response sets them.
 */
package com.ph.arch.lib.common.business.bean

/** 客户专属域名. */
class CustomerBaseUrlInfo {
    var domainUrl: String? = null
    var oaDomainUrl: String? = null
}
