/*
 * Immutable header data for an other-stock-in order.
 */
package com.hp.other.models

/**
 * Order number, date, type and warehouse staff id are non-null; department, business staff and
 * remark may be null.
 */
data class OwPrimaryEditBean(
        /**
         * 订单编号
         */
        val orderNumber: String,
        /**
         * 日期
         */
        val date: String,
        /**
         * 其它入库类型
         */
        val owTypeId: String,
        /**
         * 仓库员工
         */
        val wareHouseMemberId: String,
        /**
         * 业务部门
         */
        val businessDeptId: String?,
        /**
         * 业务员工
         */
        val businessPersonId: String?,
        /**
         * 备注
         */
        val remark: String?
)
