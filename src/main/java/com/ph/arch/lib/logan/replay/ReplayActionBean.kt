/*
 * Defines the replay action kinds, the view kinds and a mutable bean with one field per item of a
 * replay log line. Every field has a default, so a bean built from eventType alone, or from
 * activity, path and eventType, holds whatever the recorder fills in later.
 */
package com.ph.arch.lib.logan.replay

/**
 * name() returns each constant exactly as written, lower case included, so renaming one changes
 * any text derived from it.
 */
enum class ActionEnum { api, click, fresh, input, proxy, scroll, sysIme, touch }

enum class ViewTypeEnum { ET, RV, SC, VIEW }

/**
 * One recorded user action or API call of the replay log: where it happened (page, view path),
 * what it was, and who/which device/environment. Written as one JSON line by LoganSvc.
 */
class ReplayActionBean(var eventType: String?) {
    constructor(activity: String?, path: ArrayList<String>?, eventType: String?) : this(eventType) {
        this.activity = activity
        this.path = path
    }

    var activity: String? = null
    var path: ArrayList<String>? = null
    var logType: String? = null
    var eventId: String? = null
    var eventName: String? = null
    var pageName: String? = null
    var fragmentTag: String? = null
    var spmId: String? = null
    var viewType: String? = null
    var value: String? = null
    var extra: String? = null
    var featureItem: String? = null
    var browserInnerActiveTab: String? = null
    var transformIntent: String? = null
    var timestamp: Long = 0
    var serviceDate: String? = null
    var apiRequestServiceDate: String? = null
    /**
     * position and imeAction default to -1 rather than 0, so an unset value stays distinct from 0.
     */
    var position: Int = -1
    var x: Int = 0
    var imeAction: Int = -1
    var fresh: Boolean = false
    var proxyParamsType: ArrayList<String>? = null
    var proxyParams: ArrayList<String>? = null
    var proxyMethodName: String? = null
    var proxyClassName: String? = null
    var reqPath: String? = null
    var reqUserActionId: String? = null
    var code: Int = 0
    var backendTraceId: String? = null
    /**
     * This is a nullable Boolean, so it can be true, false or unset.
     */
    var replayFlag: Boolean? = null
    var personId: String? = null
    var personName: String? = null
    var phoneNo: String? = null
    var shopId: String? = null
    var shopName: String? = null
    var tenantId: String? = null
    var token: String? = null
    var uuid: String? = null
    var deviceId: String? = null
    var deviceType: String? = null
    var mainVersion: String? = null
    var sdkVersion: String? = null
    var environment: String? = null
    var seq: Int = 0
    var ip: String? = null
    var pre: List<String>? = null
}
