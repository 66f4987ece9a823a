/*
 * Renders a selection row that uses the shared edit layout but never takes typed input. The text
 * field only shows the chosen value and forwards clicks to onOpenOptions, so the owner opens its
 * own picker and writes the result back through setContent. A right-side arrow marks the row as
 * selectable, and setSmallStyle switches both the label and the value to 12sp.
 */
package com.ph.commonlib.customremark

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.ph.commonlib.R
import com.ph.commonlib.widgets.PointEditText

/**
 * 可编辑 ENUM 型文本框：只展示选中结果，点击时回调 [onOpenOptions]。
 */
class CustomRemarkEnumView(context: Context) : LinearLayout(context) {

    private val headTv: TextView
    private val contentEdt: PointEditText

    /** 点击输入框时调用 */
    var onOpenOptions: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        val root = LayoutInflater.from(context).inflate(R.layout.lib_custom_remark_edt_layout, this, false)
        addView(root)
        headTv = root.findViewById(R.id.left_head_tv)
        contentEdt = root.findViewById(R.id.content_edt)
        // 不可直接编辑，禁用键盘（focusableInTouchMode=false 连带 cursorVisible=false），仅响应点击
        contentEdt.isFocusableInTouchMode = false
        contentEdt.isCursorVisible = false
        contentEdt.hint = "请选择"
        contentEdt.isClickable = true
        // onOpenOptions is read at click time, so a callback assigned after construction still
        // works; with none set, the click does nothing.
        contentEdt.setOnClickListener { onOpenOptions?.invoke() }
        showSelectIcon()
    }

    // 备注 ENUM-选择按钮：箭头样式
    private fun showSelectIcon() {
        val arrowDrawable: Drawable = resources.getDrawable(R.drawable.icon_select)
        // setCompoundDrawables draws with the drawable's own bounds, so without this call the
        // arrow would not appear; the bounds here are 20 by 20 raw pixels.
        arrowDrawable.setBounds(0, 0, 20, 20)
        contentEdt.setCompoundDrawables(null, null, arrowDrawable, null)
    }

    fun setHead(text: String?) { headTv.text = text }

    /** 填充或清空当前选中值 */
    fun setContent(value: String?) { contentEdt.setText(value ?: "") }

    fun setSmallStyle() {
        headTv.setTextColor(resources.getColor(R.color.color_666))
        headTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        contentEdt.setTextColor(resources.getColor(R.color.color_333))
        contentEdt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }
    
    /**
     * After setContent(null) this returns an empty string, not null.
     */
    fun getContent(): String? = contentEdt.text?.toString()
}
