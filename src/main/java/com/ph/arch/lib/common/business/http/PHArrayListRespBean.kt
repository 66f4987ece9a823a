/*
 * ResponseCallbacks.listCallback passes on only list; the column list and isBeforeSql go no
 * further there.
 */
package com.ph.arch.lib.common.business.http

import com.ph.arch.lib.common.business.bean.SpecificBean

/** The list envelope of paged / fuzzy-search responses. */
class PHArrayListRespBean<T> {
    var list: ArrayList<T>? = null
    var dynamicTableColumnList: ArrayList<SpecificBean>? = null
    var isBeforeSql: Int? = null
}
