/*
 * A labelled input for the login screen that inflates its own layout, reads a heading and hint
 * from XML attributes, and keeps a clear icon in step with the text. Typed input passes through
 * two filters. A built-in watcher shows the icon while text is present. Clicking the icon empties
 * the field, which fires the watcher again and hides the icon.
 */
package com.ixrirex.pda.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ixrirex.pda.R
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.widgets.inter.IClearContent
import kotlinx.android.synthetic.main.lib_login_item_edt_layout.view.*
import annotation.MethodAnnotation
import lib.common.base.app.edit.filter.Filter

class LoginEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = -1
) :
    LinearLayout(context, attrs, defStyleAttr), IClearContent {
    /**
     * Declared before the init block so it is already set when initView assigns it; Kotlin runs
     * property initializers and init blocks in source order.
     */
    private val inputFilters = arrayOf<InputFilter>(
        SpaceOnlyFilter.instance,
        Filter()
    )

    private fun readAttributes(attrs: AttributeSet?) {
        val attrsArray = context.obtainStyledAttributes(attrs, R.styleable.LoginEditView)
        // Indices 0 and 1 follow the attribute order of the LoginEditView styleable; the array is
        // recycled before the values are applied to the views.
        val leftHead = attrsArray.getString(0)
        val hint = attrsArray.getString(1)
        attrsArray.recycle()
        setHeadContent(leftHead)
        setHint(hint)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(
            R.layout.lib_login_item_edt_layout,
            this,
            true
        )
        content_edt.filters = inputFilters
        content_edt.addTextChangedListener(object : TextWatcher {

            @MethodAnnotation
            override fun afterTextChanged(s: Editable?) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // 有内容时显示删除按钮
                if (s?.toString()?.isNotEmpty() == true) {
                    delete_iv.visibility = VISIBLE
                } else {
                    delete_iv.visibility = GONE
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

        })

        delete_iv.setOnClickListener {
            clearContent()
        }
    }

    /**
     * initView must run first, because readAttributes writes to views that exist only after the
     * layout is inflated.
     */
    init {
        initView(context)
        readAttributes(attrs)
    }

    override fun clearEditFocus() {
        content_edt.clearFocus()
    }

    /**
     * 是否聚焦
     */
    fun isEditFocused(): Boolean {
        return content_edt.isFocused
    }

    /**
     * 聚焦
     */
    fun requestEditFocus() {
        content_edt.requestFocus()
    }

    fun getEditText(): String? {
        // Whitespace-only input counts as empty: "  ab " returns "ab", while "   " returns null.
        val trim = content_edt.text.toString().trim()
        if (TextUtils.isEmpty(trim)) {
            return null
        }
        return trim
    }

    fun setEditTextContent(content: String?) {
        // Line breaks are removed rather than replaced, so "A1\r\nB2" becomes "A1B2".
        val content =
            content?.replace("\r", "")?.replace("\n", "")
        content_edt.setText(content)
    }

    fun setHeadContent(string: String?) {
        left_head_tv.text = string
    }

    private fun setHint(hint: String?) {
        content_edt.hint = hint
    }

    private class SpaceOnlyFilter : InputFilter {
        /**
         * 屏蔽单个空格的输入
         */
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Only an insertion equal to a single space is dropped (an empty result). Null keeps
            // the input as typed, so a pasted "a b" still gets through.
            return if (source == " " || source == null) "" else null
        }

        companion object {
            val instance = SpaceOnlyFilter()
        }

    }

    /**
     * 输入框内容监听回调
     */
    fun addTextWatcher(watcher: BaseTextWatcher?) {
        // Added alongside the internal watcher, not in place of it; each call adds one more
        // listener.
        content_edt.addTextChangedListener(watcher)
    }

    override fun clearContent(focus: Boolean) {
        // The focus flag is ignored. Setting null empties the field, and the internal watcher then
        // hides the clear icon.
        content_edt.setText(null)
    }

}
