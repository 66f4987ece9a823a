/*
 * Plain holder for paging numbers. Every field starts null and stays null until set.
 */
package com.ph.arch.lib.common.business.bean

class BasePage{
    var pageSize: Int? = null
    var pageNum: Int? = null
    var totalPage: Int? = null
    var totalCount: Int? = null
}
