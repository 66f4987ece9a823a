/*
 * A plain bean serialized with Gson, whose default skips null fields, so unset values leave no key
 * in the header line.
 */
package com.ph.arch.lib.common.business.utils.log

/** Who and where a log file comes from; written at the head of each log file. */
class PHLoganParams {
    var appId: String? = null
    var appVersion: String? = null
    var companyId: String? = null
    var companyName: String? = null
    var userId: String? = null
    var userName: String? = null
    var tenantId: String? = null
    var mobile: String? = null
}
