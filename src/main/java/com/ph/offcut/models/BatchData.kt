/*
 * A pickable batch entry whose display text is its batch number.
 */
package com.ph.offcut.models

class BatchData : QueryPopData {
    var batchNo = ""

    override fun getText(): String {
        return batchNo
    }
}
