/*
 * Describes a selectable process labelled by its code and name joined with a comma.
 */
package com.ph.offcut.models

class ProcessData : QueryPopData {
    var processCode = ""
    var id = ""//流程卡工序跟踪表id
    var processName = ""
    var processType = ""
    var flowCardProgressId = ""

    override fun getText(): String {
        return "$processCode,$processName"
    }
}
