/*
 * capacityOverLimit is a boxed Boolean, so it can be null as well as true or false.
 */
package com.ph.arch.lib.common.business.bean

/** 对象存储容量信息. */
class OSSStoreRespInfo {
    var capacityOverLimit: Boolean? = null
}
