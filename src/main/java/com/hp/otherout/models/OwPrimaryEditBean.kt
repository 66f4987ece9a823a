package com.hp.otherout.models

/**
 * Header fields of the edited order. The last three may be null.
 */
data class OwPrimaryEditBean(
    val orderNumber: String,
    val date: String, // 日期
    val owTypeId: String, // 单据类型Id
    val wareHouseMemberId: String, // 领用方Id
    val businessDeptId: String?, // 责任部门Id
    val businessPersonId: String?, // 责任人id
    val remark: String? // 备注
)
