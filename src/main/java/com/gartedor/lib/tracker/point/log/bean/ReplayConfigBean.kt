/*
 * Every field is a mutable var with a zero or null default, so counts and flags read 0 and the
 * lists read null until set; readers must handle null lists.
 */
package com.gartedor.lib.tracker.point.log.bean

/**
 * The replay-log configuration: upload thresholds (count, seconds), the environments and shops it
 * is on for, and the request paths never traced.
 */
class ReplayConfigBean {
    var thresholdCount: Int = 0
    var thresholdTime: Int = 0
    var env: ArrayList<String>? = null
    var shopIds: ArrayList<String>? = null
    var openResponseShopIds: ArrayList<String>? = null
    var bigdataShopIds: ArrayList<String>? = null
    var blackList: ArrayList<String>? = null
    var isOpenByShopId: Int = 0
    var responseShouldUseShopId: Int = 0
    var bigdataOpenByShopId: Int = 0

}
