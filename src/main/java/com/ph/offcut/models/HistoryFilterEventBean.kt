/*
 * Serializable holder of card, material and batch filters, each defaulting empty.
 */
package com.ph.offcut.models

import java.io.Serializable

class HistoryFilterEventBean : Serializable {
    var cardNo = ""
    var materialId = ""
    var batchNo = ""
}
