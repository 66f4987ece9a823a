/*
 * A horizontal row of three equal-width text cells. The cells are created showing column-header
 * text, which setData overwrites with a BOM line's index, material and quantity.
 */
package com.hp.pm.widgets.query

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.hp.pm.models.BomExpandBean

/**
 * One row of the expanded BOM (index, material, quantity to pick); the header row shows the column names.
 */
class BomItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface ItemClickListener {
        fun onItemClick(item: BomExpandBean)
    }

    /**
     * Width 0 with weight 1 splits the row into equal thirds, whatever the length of the text.
     */
    private val cells = listOf("序号", "物料", "领料数量").map { text ->
        TextView(context).also { it.text = text; addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
    }
    private var data: BomExpandBean? = null

    fun setData(bean: BomExpandBean) {
        data = bean
        cells[0].text = bean.indexNo
        cells[1].text = "${bean.materialCode ?: ""} ${bean.materialName ?: ""}"
        cells[2].text = bean.pickingOutQty
    }

    fun setItemClickListener(listener: ItemClickListener) {
        // Clicks before setData do nothing because data is still null, so a header row never calls
        // the listener.
        setOnClickListener { data?.let { listener.onItemClick(it) } }
    }

    fun setDisabledStyle() {
        isEnabled = false
        cells.forEach { it.alpha = 0.6f }
    }
}
