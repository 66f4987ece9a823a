/*
 * Describes a flow card as a selectable item whose display text is its card number. Every field is
 * held as a string that defaults to empty, including quantities, counts and dates, so callers must
 * parse numbers themselves and treat empty as unset.
 */
package com.ph.offcut.models

class FlowCardData : QueryPopData {
    var cardDate: String=""//生产日期
    var batchNo: String=""//批次号
    var cardNo: String = ""//流程卡号
     var id: String = ""//流程卡id
    var partId: String = ""//生产料品id
    var createrId: String = "" //创建者id
    var tenantId: String = ""//单据所属的账套
    var shopId: String = "" //单据所属的门店
    var printCount: String = ""//打印次数
    var remark: String = "" //备注
    var sourceCardId: String = ""//主卡id
    var partQty: String = ""
    var delFlag: String = ""
    var gmtCreate: String = ""
    var gmtModified: String = ""
    var lastProcess: String = ""
    var lastModifierId: String = ""
    var currentState: String = ""//流程卡当前状态
    var endDate: String = ""
    var urgent: String = ""
    var finishQty: String = ""
    var prepBatchNo: String = ""
    var reworkQty: String = ""
    var orderState: String = ""
    var pickingQty: String = ""
    var cardKind: String = ""//流程卡类型
    var startDate: String = ""
    var scrapQty: String = ""
    var processId: String = ""
    var businessId: String = ""
    var sameTechrouteId: String = ""
    var workOrderId: String = ""
    var qty: String = ""//流程卡数量
    var processNo: String = ""
    var toProcessNo: String = ""
    var cardTechrouteType: String = ""
    /**
     * Shows only the card number, so an empty cardNo gives an empty label with no fallback.
     */
    override fun getText(): String {
        return cardNo
    }
}
