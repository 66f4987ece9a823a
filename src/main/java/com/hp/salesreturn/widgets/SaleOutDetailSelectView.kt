/*
 * A compound LinearLayout that inflates view_sale_out_detail and wires a head label, a content
 * field and a right field. Its settings come from TwoEditText attributes, read once in initAttr.
 * When enabled, typing in the focused content field runs computeState, and setState switches the
 * content field's right icon between DRAWABLE_CLEAR (state 1) and DRAWABLE_SELECT. Clicking either
 * field opens the serial-selection route, but only once deliverOrder is set. Text arrives through
 * setEditTextContent or onCall and is read back through getEditText, getNumber or
 * getTextEmptyToNull.
 */
package com.hp.salesreturn.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hp.salesreturn.R
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.widgets.inter.IClearContent
import common.helper.base.app.ext.display.DimensionUtils as DensityUtils
import toast.ToastUtils
import java.math.BigDecimal

/**
 * 选择串码 控件
 */
class SaleOutDetailSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle),
    View.OnFocusChangeListener, IClearContent, ResultCallback<String> {
    /**
     * Holds the last value from setState or computeState, where 1 selects the clear icon.
     */
    private var state = 1

    /**
     * Holds the raw text given to setEditTextContent, before line breaks are stripped.
     */
    var preContent: String? = null
    /**
     * 文字长度
     */
    var bigDecimalLength = 8

    /**
     * 内容改变时，获取焦点且允许改变状态则重新计算状态
     */
    private val textWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            // hasFocus is also true when a child has focus, so typing in content_edt counts, while
            // text set from code on an unfocused view leaves the icon unchanged.
            if (this@SaleOutDetailSelectView.hasFocus() && stateEnabled) {
                setState(computeState())
            }
        }
    }

    /**
     * 调用 clearContent 时总是清空内容
     */
    private var alwaysClear = false

    /**
     * 输入框右边图标
     */
    var DRAWABLE_CLEAR = 0
        /**
         * Set only from attributes in initAttr and 0 when the attribute is absent.
         */
        private set
    var DRAWABLE_SELECT = 0
        private set

    //输入限制
    private var stateEnabled = false
    private var inputLimited = false
    var readOnly = false // 是否只可以读取内容

    var edittextOnFocusChangeListener: OnFocusChangeListener? =
        null
    var deliverOrder: String? = null

    /**
     * initAttr is what inflates the child layout, and it runs only when attrs are supplied.
     */
    init {
        if (attrs != null) {
            initAttr(context, attrs, defStyle)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initAttr(context: Context, attrs: AttributeSet, defStyle: Int) {
        val typeArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.TwoEditText)
        val headText: String? = typeArray.getString(R.styleable.TwoEditText_leftHeadText)
        val leftEditText: String? = typeArray.getString(R.styleable.TwoEditText_leftText)
        val rightEditText: String? = typeArray.getString(R.styleable.TwoEditText_rightText)
        alwaysClear = typeArray.getBoolean(R.styleable.TwoEditText_alwaysClear, false)
        val leftEditIsDigit: Boolean =
            typeArray.getBoolean(R.styleable.TwoEditText_leftEditIsDigit, false)
        val rightEditIsDigit: Boolean =
            typeArray.getBoolean(R.styleable.TwoEditText_rightEditIsDigit, false)
        DRAWABLE_CLEAR = typeArray.getResourceId(R.styleable.TwoEditText_drawableClear, 0)
        DRAWABLE_SELECT = typeArray.getResourceId(R.styleable.TwoEditText_drawableSelect, 0)
        // This local shadows the field, and the attribute defaults to 0, which gives the select
        // icon.
        val state: Int = typeArray.getInt(R.styleable.TwoEditText_state, 0)
        // Passing this as root attaches the inflated children directly to this LinearLayout.
        val view: View = View.inflate(context, R.layout.view_sale_out_detail, this)

        view.findViewById<TextView>(R.id.left_head_tv).text = headText
        view.findViewById<TextView>(R.id.content_edt).hint = leftEditText
        view.findViewById<TextView>(R.id.right_edt).hint = rightEditText
        view.findViewById<TextView>(R.id.right_edt)
            .setOnClickListener { openSelectSerialPage() }

        // Both flags apply to content_edt, so either one being true makes it numeric, and false
        // leaves its input type unchanged.
        setNumSupportLimit(leftEditIsDigit)
        setNumSupportLimit(rightEditIsDigit)
        // Runs before the watcher is attached, so setting the initial icon cannot trigger a
        // recompute.
        setState(state)
        view.findViewById<TextView>(R.id.content_edt).addTextChangedListener(textWatcher)
        view.findViewById<TextView>(R.id.content_edt)
            .onFocusChangeListener = OnFocusChangeListener { view1, hasFocus ->
            updateLineFocus(hasFocus)
        }
        // The TypedArray must be recycled only after every attribute has been read.
        typeArray.recycle()
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        updateLineFocus(hasFocus)
    }

    /**
     * 根据焦点状态改变底部线条的高度和背景
     */
    private fun updateLineFocus(hasFocus: Boolean) {
        val view = findViewById<View>(R.id.line_bottom)
        val params = view.layoutParams
        if (hasFocus) {
            // A focused field gets a 1.33dp line, twice the 0.67dp line of an unfocused one.
            params.height = DensityUtils.dpToPx(1.33f)
            findViewById<View>(R.id.line_bottom).setBackgroundResource(R.drawable.lib_edt_focus_line)
        } else {
            params.height = DensityUtils.dpToPx(0.67f)
            findViewById<View>(R.id.line_bottom).setBackgroundResource(R.drawable.lib_edt_normal_line)
        }
    }

    fun setEditTextContent(content: String?) {
        // For example, "A\r\nB" is shown as "AB", while preContent keeps "A\r\nB".
        val cont = content?.replace("\r", "")
        val cont1 = cont?.replace("\n", "")
        this.preContent = content

        findViewById<TextView>(R.id.content_edt).text = cont1
    }

    /**
     * 编辑框内容改变时计算编辑状态
     */
    private fun computeState(): Int {
        if (!inputLimited) {
            return 1
        }
        // Example: "abc" gives 0 and the xor turns it into 1 (clear icon); empty text gives 1 and
        // the xor turns it into 0 (select icon).
        val content = findViewById<TextView>(R.id.content_edt).text.toString()
        /**
         * 左边输入的内容不为空 状态可以为 1
         * 状态置反：情况 1 变为 0，0 变为 1
         */
        state = if (content.isNotEmpty()) 0 else 1
        state = state xor 1
        return state
    }

    fun setHeadContent(content: String?) {
        findViewById<TextView>(R.id.left_head_tv).text = content
    }

    /**
     * 打开串码选择页
     */
    private fun openSelectSerialPage() {
        // isNullOrEmpty blocks both null and "" before any navigation happens.
        if (deliverOrder.isNullOrEmpty()) {
            ToastUtils.show(context,"\u8bf7\u8f93\u5165\u9500\u552e\u53d1\u8d27\u5355\u53f7")
            return
        }
        // The order number is passed to the target page under the key "id".
        ARouter.getInstance().build("/saleReturn/selectSerailNum/page")
            .withString("id",deliverOrder)
            .navigation()
    }

    /**
     * 设置提示文字
     */
    fun setHint(hint: String?) {
        findViewById<TextView>(R.id.content_edt).hint = hint
    }

    /**
     * 设置状态，改变右边图标
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setState(state: Int) {
        this.state = state
        val drawable = resources.getDrawable(
            if (state == 1) DRAWABLE_CLEAR else DRAWABLE_SELECT
        )
        // setCompoundDrawables draws using the drawable's own bounds, so a 36x36 pixel box is set
        // first.
        drawable.setBounds(0, 0, 36, 36)
        findViewById<TextView>(R.id.content_edt).setCompoundDrawables(null, null, drawable, null)
        // Each call replaces the previous click listener with the same action.
        findViewById<TextView>(R.id.content_edt).setOnClickListener {
            openSelectSerialPage()
        }

    }

    /**
     * 设置为数字（可含小数）输入
     */
    private fun setNumSupportLimit(isDigit: Boolean) {
        if (isDigit) {
            findViewById<TextView>(R.id.content_edt).inputType =
                InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
        }
    }

    override fun clearContent(force: Boolean) {
        // Text is cleared only when the caller forces it or the alwaysClear attribute is on.
        if (force || alwaysClear) {
            findViewById<TextView>(R.id.content_edt).text = null
        }
    }

    override fun clearEditFocus() {
        findViewById<TextView>(R.id.content_edt).clearFocus()
    }

    override fun onCall(data: String) {
        // Shows the received text as it is.
        findViewById<TextView>(R.id.content_edt).text = data
    }

    fun getEditText(): String {
        // Example: "  0. " trims to "0." and returns "", so a bare decimal point counts as empty.
        var msg = findViewById<TextView>(R.id.content_edt).text.toString().trim()
        if (TextUtils.isEmpty(msg)) {
            msg = ""
        }
        if ("0." == msg) {
            msg = ""
        }
        return msg
    }

    fun getNumber(): BigDecimal {
        val text = findViewById<TextView>(R.id.content_edt).text?.toString()
        try {
            if (TextUtils.isEmpty(text)) {
                return BigDecimal.ZERO
            }
            // The text is not trimmed, so " 5" or "1.2" with another dot throws
            // NumberFormatException, which is caught and returned as ZERO.
            return BigDecimal(text)
        } catch (e: Exception) {
            return BigDecimal.ZERO
        }
    }

    fun getTextEmptyToNull(): String? {
        // Returns null for blank text or "0.".
        return getEditText().ifEmpty { null }
    }

    override fun onDetachedFromWindow() {
        // Removing the watcher stops it from holding this view once it is detached.
        findViewById<TextView>(R.id.content_edt).removeTextChangedListener(textWatcher)
        super.onDetachedFromWindow()
    }
}
