/*
 * Builds one editable text or number row from the shared edit layout, and focus drives how it
 * looks. Gaining focus shows a clear icon and the focus underline. Losing focus removes both and
 * fires onFocusLost so the owner can check the value. The owner configures the row with setHint,
 * setMaxLength and the input-mode setters, reads it with rawText, and marks validation results
 * with showErrorLine and clearErrorLine. addTextChangedListener reports every edit, including
 * setText and taps on the clear icon.
 */
package com.ph.commonlib.customremark

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ph.arch.lib.base.utils.e_2
import com.ph.commonlib.R
import com.ph.commonlib.widgets.PointEditText

/**
 * 可编辑 TEXT/NUMBER 型文本框：头部名称 + 输入框 + 清除按钮 + 底线。
 */
class CustomRemarkInputRow(context: Context) : LinearLayout(context) {

    private val headTv: TextView
    private val contentEdt: PointEditText
    private val lineBottom: View

    /**
     * Called each time the field loses focus, after the underline has gone back to the normal
     * style.
     */
    var onFocusLost: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        val root = LayoutInflater.from(context).inflate(R.layout.lib_custom_remark_edt_layout, this, false)
        addView(root)
        headTv = root.findViewById(R.id.left_head_tv)
        contentEdt = root.findViewById(R.id.content_edt)
        lineBottom = root.findViewById(R.id.line_bottom)
        contentEdt.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showClearIcon()
                setFocusLine(true)
            } else {
                // Removes the clear icon and its touch handler together, so a tap near the right
                // edge cannot clear an unfocused field.
                contentEdt.setCompoundDrawables(null, null, null, null)
                contentEdt.setOnTouchListener(null)
                setFocusLine(false)
                // Runs last, so a callback that calls showErrorLine replaces the normal underline
                // that was just set.
                onFocusLost?.invoke()
            }
        }
    }

    private fun setFocusLine(focus: Boolean) {
        val lp = lineBottom.layoutParams
        // Normal, focus and error states all set this same height, so switching between them
        // changes only the background.
        lp.height = e_2.a(1.33f)
        lineBottom.setBackgroundResource(
            if (focus) R.drawable.lib_edt_focus_line else R.drawable.lib_edt_normal_line
        )
        // Reassigning layoutParams requests a new layout, which applies the height change.
        lineBottom.layoutParams = lp
    }

    // 备注 TEXT-清除按钮，仅聚焦时显示
    @SuppressLint("ClickableViewAccessibility")
    private fun showClearIcon() {
        val clearDrawable: Drawable = resources.getDrawable(R.drawable.ic_close)
        clearDrawable.setBounds(0, 0, 36, 36)
        // Each focus gain ends with exactly one touch handler installed.
        contentEdt.setOnTouchListener(null)
        contentEdt.setCompoundDrawables(null, null, clearDrawable, null)
        contentEdt.setOnTouchListener { v, event ->
            if (event != null && event.action == MotionEvent.ACTION_UP) {
                // compoundDrawables is ordered left, top, right, bottom, so index 2 is the clear
                // icon. In a 300 px wide view with the 36 px icon, an up event at x of 264 or more
                // clears the text.
                val drawable = contentEdt.compoundDrawables[2]
                // Compares the tap's x within the view with the view's own right edge. A tap
                // within the drawable's width of that edge clears the text.
                if (drawable != null && event.x >= (v.width - drawable.bounds.width())) {
                    contentEdt.setText("")
                }
            }
            // Returning false lets the EditText still handle the touch, so cursor placement and
            // focus keep working.
            false
        }
    }

    fun setHead(text: String?) { headTv.text = text }

    fun setHint(hint: String?) { contentEdt.hint = hint }

    /** 设置最大输入长度 */
    fun setMaxLength(maxLength: Int) {
        // Replaces every existing filter with a single length filter. For example, 256 stops input
        // at 256 characters.
        contentEdt.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    /** 设置数字输入模式（带符号与小数点） */
    fun setNumberInput() {
        // Allows digits, a minus sign and a decimal point, but does not reject forms such as 01
        // that NUMBER_PATTERN refuses.
        contentEdt.inputType = InputType.TYPE_CLASS_NUMBER or
                InputType.TYPE_NUMBER_FLAG_DECIMAL or
                InputType.TYPE_NUMBER_FLAG_SIGNED
    }

    /** 设置文字输入模式 */
    fun setTextInput() { contentEdt.inputType = InputType.TYPE_CLASS_TEXT }

    fun setText(value: String?) { contentEdt.setText(value ?: "") }

    fun rawText(): String? = contentEdt.text?.toString()

    /** 清除错误样式（恢复正常/聚焦状态） */
    fun clearErrorLine() { setFocusLine(contentEdt.isFocused) }

    fun setSmallStyle() {
        headTv.setTextColor(resources.getColor(R.color.color_666))
        headTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        contentEdt.setTextColor(resources.getColor(R.color.color_333))
        contentEdt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

    // 备注 TEXT 报错背景
    fun showErrorLine() {
        // The error underline stays until clearErrorLine runs or the next focus change resets it
        // through setFocusLine.
        val lp = lineBottom.layoutParams
        lp.height = e_2.a(1.33f)
        lineBottom.setBackgroundResource(R.drawable.lib_edt_error_line)
        lineBottom.layoutParams = lp
    }

    fun addTextChangedListener(action: () -> Unit) {
        // Every call adds another watcher and none is ever removed, so two calls run both actions
        // on each change.
        contentEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                action.invoke()
            }
        })
    }
}
