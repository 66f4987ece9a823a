/*
 * Wraps a nullable list of StockAccountRecordBean entries; null and empty stay distinct.
 */
package com.hp.salesout.models

data class StockAccountRecordListBean(val list: ArrayList<StockAccountRecordBean>?)
