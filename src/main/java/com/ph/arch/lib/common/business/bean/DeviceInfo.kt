/*
 * Posted whole as the registerDevice body, not built from pairs like the other request bodies.
 */
package com.ph.arch.lib.common.business.bean

/** 设备信息 (registerDevice / uploadDeviceInfo). */
class DeviceInfo {
    var deviceId: String? = null
    var uuid: String? = null
    var brand: String? = null
    var model: String? = null
    var osVersion: String? = null
    var appVersion: String? = null
}
