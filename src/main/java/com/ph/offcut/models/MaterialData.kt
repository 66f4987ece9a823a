/*
 * Describes a selectable material with its unit details; useStockUnit starts at -1 rather than
 * empty.
 */
package com.ph.offcut.models

import com.ph.commonlib.models.DoubleUnitResponseBean

class MaterialData : QueryPopData {
    var id = ""
    var parentId = ""
    var processId = ""
    var processType = ""
    var processCode = ""
    var processName = ""
    var materialId = ""
    var materialName = ""
    var materialCode = ""
    var materialSpec = ""
    var baseQty = ""
    var subQty = ""
    var remark = ""
    var shopId = ""
    var gmtCreate = ""
    var gmtModified = ""
    var unitName = "" //单位名称
    var useStockUnit = -1 // 是否启用双单位
    var materialAssistantUnitList: List<DoubleUnitResponseBean>? = null //辅单位列表

    /**
     * Joins code and name with a comma, e.g. A1 and Bolt give A1,Bolt.
     */
    override fun getText(): String {
        return "$materialCode,$materialName"
    }
}
