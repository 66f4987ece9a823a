/*
 * Builds one editable row per remark item. Each row is a vertical wrapper holding either an enum
 * picker or a text or number input, with a hidden red error line under it. Both views are returned
 * wrapped in an EnumRemarkRow or an InputRemarkRow.
 */
package com.ph.commonlib.customremark

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 默认可编辑样式：ENUM 项为选择行，其余为输入行（NUMBER 用数字键盘），行下方带错误提示。
 */
class DefaultEditStyle(private val textStyle: RemarkRowTextStyle = RemarkRowTextStyle.NORMAL) : CustomRemarkEditStyle {
    /**
     * Adds nothing to the container itself.
     */
    override fun decorate(view: CustomRemarksView) {}

    override fun createRow(view: CustomRemarksView, item: StockAttributeItemBean): CustomRemarkRow {
        val context = view.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Starts GONE, so it takes no space until something makes it visible.
        val errorTv = TextView(context).apply {
            setTextColor(Color.parseColor("#E53935"))
            visibility = View.GONE
        }
        val small = textStyle == RemarkRowTextStyle.SMALL
        // Every non-ENUM type gets an input row; NUMBER only changes the keyboard below.
        val row: CustomRemarkRow = if (CustomRemarkType.fromDataType(item.dataType) == CustomRemarkType.ENUM) {
            val enumView = CustomRemarkEnumView(context).apply {
                setHead(item.stockAttributeName)
                if (small) setSmallStyle()
            }
            root.addView(enumView)
            EnumRemarkRow(context, item, root, enumView, errorTv)
        } else {
            val inputRow = CustomRemarkInputRow(context).apply {
                setHead(item.stockAttributeName)
                setHint("请输入")
                setMaxLength(DEFAULT_MAX_LENGTH)
                if (CustomRemarkType.fromDataType(item.dataType) == CustomRemarkType.NUMBER) setNumberInput() else setTextInput()
                if (small) setSmallStyle()
            }
            root.addView(inputRow)
            InputRemarkRow(root, inputRow, errorTv, item)
        }
        // Added last so the error line sits under the row view in the vertical wrapper.
        root.addView(errorTv)
        return row
    }
}
