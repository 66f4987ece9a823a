/*
 * Body of getSystemNotice; its id is what deleteByIds takes to mark the notice read.
 */
package com.ph.arch.lib.common.business.bean

/** 系统公告. */
class SystemNotice {
    var id: String? = null
    var title: String? = null
}
