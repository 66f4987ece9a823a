/*
 * Read-only rows: each item becomes a RecordContentView headed by its name and wrapped in a
 * RecordRemarkRow, and the container gets no decoration.
 */
package com.ph.commonlib.customremark

import com.ph.commonlib.widgets.RecordContentView

/**
 * 默认只读样式：每项一行 [RecordContentView]（名称 + 值）。
 */
class DefaultViewStyle : CustomRemarkViewStyle {
    override fun decorate(view: CustomRemarksView) {}

    override fun createRow(view: CustomRemarksView, item: StockAttributeItemBean): CustomRemarkRow {
        val rcv = RecordContentView(view.context)
        rcv.setHeadContent(item.stockAttributeName)
        return RecordRemarkRow(rcv)
    }
}
