/*
 * Reuses PwRecordDelegate's row binding and revoke callback for box records, changing only the
 * bill number field.
 */
package com.hp.pelteza.adapter

import com.hp.pelteza.ResourceIds
import com.hp.pelteza.models.PwRecordBean
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.widgets.RecordContentView

/** A box stock-in history row: the card row with the box number in the first line. */
class PwCaseRecordDelegate(repeal: (PwRecordBean) -> Unit) : PwRecordDelegate(repeal) {
    override fun convert(viewType: Int, helper: BaseViewHolder, item: PwRecordBean, position: Int) {
        // super.convert runs first so that its bill number is then overwritten by boxNo; in the
        // other order, the parent would write last.
        super.convert(viewType, helper, item, position)
        helper.getView<RecordContentView>(ResourceIds.pw_bill_no).setContentMsg(item.boxNo)
    }
}
