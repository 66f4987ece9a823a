/*
 * Immutable filter criteria for querying other-stock-in records: bill number, stock-in type, date
 * range, warehouse and storage location, plus a list-selection integer.
 */
package com.hp.other.models

/**
 * All fields have defaults, so a no-argument instance carries nulls and selectType 0.
 */
data class OwFilterEventBean(
        /**
         * 单号
         */
        val billNo: String? = null,
        /**
         * 其它入库类型
         */
        val stockTypeInId: String? = null,
        /**
         * 开始日期
         */
        val startDate: String? = null,
        /**
         * 结束日期
         */
        val endDate: String? = null,
        /**
         * 仓库Id
         */
        val wareHouseId: String? = null,
        /**
         * 库位Id
         */
        val storageLocationId: String? = null,
        /**
         * 列表选择
         */
        val selectType: Int = 0
)
