/*
 * Builds read-only Mr rows: decorate removes the container's dividers, and createRow makes one
 * full-width row per config, with a top margin from R.dimen.lay_8 and the attribute name as its
 * heading.
 */
package com.ph.commonlib.customremark

import android.widget.LinearLayout
import com.ph.commonlib.R

/**
 * Mr 样式：[CustomRemarkMrRow]，只读展示行。
 */
class MrDetailViewStyle : CustomRemarkViewStyle {
    override fun decorate(container: CustomRemarksView) {
        container.setDividerDrawable(null)
        container.showDividers = LinearLayout.SHOW_DIVIDER_NONE
    }

    override fun createRow(container: CustomRemarksView, config: StockAttributeItemBean): CustomRemarkRow {
        val mr =
            CustomRemarkMrRow(container.context).apply {
                layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                    ).apply {
                        topMargin = container.resources.getDimensionPixelSize(R.dimen.lay_8)
                    }
                val head = config.stockAttributeName.orEmpty()
                setHead(head)
                // The hint puts the fixed prefix before the name, so "颜色" gives "自动带出颜色"; a null
                // name leaves only the prefix.
                setHint("自动带出$head")
            }
        return MrDetailRemarkRow(mr)
    }
}
