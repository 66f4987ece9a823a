/*
 * Binds one SaleOutDataBean into a list row's SaleOutDialogItemView. Position 0 acts as a header
 * row: it shows the batch number under a barcode heading, in colour 666666. Every later row shows
 * the barcode under its row number, in the darker colour 333333.
 */
package com.hp.inventory.adapter

import com.hp.salesout.R
import com.hp.salesout.R.id.sout_dialog_item
import com.hp.salesout.models.SaleOutDataBean
import com.hp.salesout.widgets.SaleOutDialogItemView
import com.ph.arch.lib.base.adapter.BaseItemDelegate
import com.ph.arch.lib.base.adapter.BaseViewHolder

class SoutDialogDelegate : BaseItemDelegate<SaleOutDataBean>() {

    override fun convert(viewType: Int, holder: BaseViewHolder, item: SaleOutDataBean, position: Int) {
        val view: SaleOutDialogItemView = holder.getView(sout_dialog_item)
        if (position == 0) {
            view.setContentMsg(item.batchNo);
            view.setHeadContent(item.barcode)
            view.setTextContentColor(context.resources!!.getColor(R.color.sout_color_666666))
        } else {
            view.setContentMsg("" + item.barcode)
            view.setHeadContent("" + item.rowNo)
            view.setTextContentColor(context.resources!!.getColor(R.color.sout_color_333333))
        }
    }
}
