/*
 * Shows one read-only remark as a label and plain text, using the detail layout with its bottom
 * line hidden. Callers fill it with setHead, setContentMsg and setHint, and getContent reads back
 * the shown text.
 */
package com.ph.commonlib.customremark

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ph.commonlib.R

/**
 * 只读 ENUM/TEXT/NUMBER 型文本：头部名称 + 内容文本，隐藏底线。
 */
class CustomRemarkMrRow(context: Context) : LinearLayout(context) {

    private val headTv: TextView
    private val contentTv: TextView

    init {
        orientation = VERTICAL
        val root = LayoutInflater.from(context)
            .inflate(R.layout.lib_custom_remark_mr_detail_layout, this, false)
        addView(root)
        headTv = root.findViewById(R.id.item_head_tv)
        contentTv = root.findViewById(R.id.content_tv)
        // The nullable lookup leaves the row unchanged if the layout has no line_bottom view.
        root.findViewById<View?>(R.id.line_bottom)?.visibility = View.GONE
    }

    fun setHead(text: String?) { headTv.text = text }

    fun setContentMsg(msg: String?) { contentTv.text = msg }

    fun setHint(hint: String?) { contentTv.hint = hint }
    
    fun getContent(): String? = contentTv.text?.toString()
}
