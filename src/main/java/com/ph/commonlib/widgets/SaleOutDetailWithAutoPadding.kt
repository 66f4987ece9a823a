/*
 * A form row that inflates a layout holding a head label, an editable content field and a second
 * auto-padding text view, all set up from styled attributes. While the field has focus, its
 * right-hand icon shows a scan icon when the field is empty and a clear icon when it has text.
 * Tapping the clear icon empties both views. Tapping the scan icon hides the keyboard and starts a
 * camera scan through ScanHelper, whose result comes back through onCall with a trailing carriage
 * return. The internal text watcher keeps the icon in sync as text changes. The scanner is created
 * only for FragmentActivity contexts and is destroyed on detach.
 */
package com.ph.commonlib.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.ph.arch.lib.base.utils.KeyboardUtils
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ScanHelper
import com.ph.commonlib.R
import com.ph.commonlib.utils.NumberFilter
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.widgets.inter.IClearContent
import annotation.MethodAnnotation
import common.helper.base.app.ext.display.DimensionUtils as ConvertUtils
import kotlinx.android.synthetic.main.lib_detail_item_edt_with_auto_padding_layout.view.*
import java.math.BigDecimal

/**
 * 功能描述:销售出库详情 自带扫描器+扩展的自定义控件
 */
class SaleOutDetailWithAutoPadding @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : LinearLayout(context, attrs, defStyle), View.OnFocusChangeListener, IClearContent, ResultCallback<String> {
    /**
     * Called at the end of onFocusChange, after the bottom line and the icon have been updated.
     */
    var edittextOnFocusChangeListener: OnFocusChangeListener? = null
    /**
     * Only one external watcher is tracked. A second addTextWatcherListener call is ignored until
     * removeTextWatcherListener clears this flag.
     */
    private var isRegister = false
    private var mScanHelper: ScanHelper? = null

    //是否支持扫描功能 ,特殊场景可不支持相机扫描
    private var supportScan = true
    /**
     * Holds the raw text passed to setEditTextContent, including any CR/LF, and is what
     * checkNotEquals compares against.
     */
    var preContent: String? = null
    private var state = STATE_SCAN
    private var supportNum = false
    private var isEnableDelete = true


    //限制最大长度，默认 64 位
    private var maxLength = DEFAULT_MAX_LENGTH

    //清空按钮
    val DRAWABLE_CLEAR = R.drawable.ic_close
    val DRAWABLE_SCAN = R.drawable.ic_scan

    //是否显示清空，文本编辑扫描后才显示出来 , 默认true
    private var showRightDrawable = true

    private fun changeLineParams(focused: Boolean) {
        val layoutParams = findViewById<View>(R.id.line_bottom).layoutParams
        if (focused) {
            layoutParams.height = ConvertUtils.dp2px(1.33f)
            line_bottom.setBackgroundResource(R.drawable.lib_edt_focus_line)
        } else {
            layoutParams.height = ConvertUtils.dp2px(0.67f)
            line_bottom.setBackgroundResource(R.drawable.lib_edt_normal_line)
        }
    }

    /**
     * With scanning disabled this returns STATE_CLEAR without touching the state field. Otherwise
     * any non-empty text, even whitespace, selects STATE_CLEAR.
     */
    private fun checkState(): Int {
        //不支持相机扫码，默认是清空模式
        if (!supportScan) {
            return STATE_CLEAR
        }
        val s = content_edt.text.toString()
        //0 扫描 ，1 清空
        if (s.isNotEmpty()) {
            state = STATE_CLEAR
        } else {
            state = STATE_SCAN
        }
        return state
    }

    /**
     * Must run after initView, because every setter here writes to the inflated child views.
     */
    private fun initAttr(attrs: AttributeSet?) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.SaleOutDetailWithAutoPadding)
        //设置标题
        val editTextHead =
            typedArray.getString(R.styleable.SaleOutDetailWithAutoPadding_auto_padding_edt_head)
        //设置hint
        val editTextHint =
            typedArray.getString(R.styleable.SaleOutDetailWithAutoPadding_auto_padding_edt_hint)

        //自动填充标题
        val autoPaddingHeadText =
            typedArray.getString(R.styleable.SaleOutDetailWithAutoPadding_auto_padding_auto_padding_head)
        //自动填充hint
        val autoPaddingHint =
            typedArray.getString(R.styleable.SaleOutDetailWithAutoPadding_auto_padding_auto_padding_hint)
        //数据类型，是否是带小数点 booldean
        supportNum =
            typedArray.getBoolean(R.styleable.SaleOutDetailWithAutoPadding_auto_padding_support_num, false)

        //删除按钮 展示
        isEnableDelete =
            typedArray.getBoolean(R.styleable.SaleOutDetailWithAutoPadding_auto_padding_enable_delete, true)
        //限制最大长度
        maxLength =
            typedArray.getInt(R.styleable.SaleOutDetailWithAutoPadding_auto_padding_max_length, DEFAULT_MAX_LENGTH)
        // When false, onFocusChange always strips the icon and touch listener, and the text
        // watcher never changes the state.
        showRightDrawable =
            typedArray.getBoolean(R.styleable.SaleOutDetailWithAutoPadding_auto_padding_show_drawableright, true)
        supportScan = typedArray.getBoolean(R.styleable.SaleOutDetailWithAutoPadding_auto_padding_support_scan, true)

        typedArray.recycle()

        // The length filter runs first, so with the default of 64 any input beyond 64 characters
        // is cut before the decimal filter sees it.
        content_edt.filters = arrayOf(InputFilter.LengthFilter(maxLength), decimalFilter)
        setHeadContent(editTextHead, autoPaddingHeadText)
        setHint(editTextHint, autoPaddingHint)
        setNumSupportLimit(supportNum)
    }

    /**
     * For any other context, mScanHelper stays null, so scan() only hides the keyboard, and
     * onAttachedToWindow tries again.
     */
    private fun initScan(context: Context) {
        if (context is FragmentActivity) {
            mScanHelper = ScanHelper(context, this)
        }
    }

    private fun initView(context: Context) {
       LayoutInflater.from(context).inflate(R.layout.lib_detail_item_edt_with_auto_padding_layout,this,true)
        content_edt.onFocusChangeListener = this

    }

    private fun scan() {
        if (KeyboardUtils.isSoftInputVisible(context, this)) KeyboardUtils.hideSoftInput(
            this
        )
        mScanHelper?.startCameraScan()
    }

    private fun setHeadContent(headText: String?, autoPaddingHeadText: String?) {
        left_head_tv.text = headText

        left_auto_padding_head_tv.text = autoPaddingHeadText
    }

    private fun setHint(hint: String?, autoPaddingHint: String?) {
        content_edt.hint = hint
        tv_auto_padding_content.hint = autoPaddingHint
    }

    /**
     * Only switches to a decimal number keyboard. False leaves the input type from the layout
     * unchanged.
     */
    private fun setNumSupportLimit(numSupport: Boolean) {
        if (numSupport) {
            content_edt.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
        }
    }

    /**
     * 开放给外部设置监听
     * @param textWatcher
     */
    fun addTextWatcherListener(textWatcher: BaseTextWatcher?) {
        if (textWatcher != null && !isRegister) {
            content_edt.addTextChangedListener(textWatcher)
            isRegister = true
        }
    }

    /**
     * 判断是否与上次设置的内容不相等
     *
     * @param content
     */
    fun checkNotEquals(content: String?): Boolean {
        // A null preContent always gives false, even when content differs. With preContent "A",
        // "B" gives true and "A" gives false.
        return preContent?.let { !TextUtils.equals(it, content) } ?: false
    }

    fun clear() {
        content_edt.setText("")
    }

    /**
     * 清空并聚焦
     */
    fun clearAndRequestFocus() {
        clear()
        requestEditFocus()
    }

    fun clearAutoPaddingContent() {
        if (tv_auto_padding_content.text != null) tv_auto_padding_content.text = null
    }

    override fun clearContent(force: Boolean) {
        // force bypasses the enable_delete attribute, and both the field and the auto-padding view
        // are cleared.
        if (force || isEnableDelete) {
            content_edt.setText(null)
            tv_auto_padding_content.text = null
        }
    }

    override fun clearEditFocus() {
        content_edt.clearFocus()
    }

    fun fillAutoPaddingContent(content: String?) {
        if (!TextUtils.isEmpty(content)) {
            tv_auto_padding_content.text = content
        }
    }

    /**
     * Removes CR and LF, so a scanned "ABC\r" from onCall becomes "ABC".
     */
    fun fillerContent() {
        var content = content_edt.text?.toString()
        content = content?.replace("\r", "")?.replace("\n", "")
        content_edt.setText(content)
    }

    val contentEdittext: EditText
        get() = content_edt

    val editText: String
        /**
         * JvmName keeps the getter from clashing with getEditText() on the JVM.
         */
        @JvmName("editTextValue") get() = getEditText()

    fun getEditText(): String {
        val content: String = content_edt.text.toString()
        val trim = content.trim()
        // Trimmed result, where "0." counts as empty. For example, " 12 " gives "12" and " 0. "
        // gives "".
        return if (TextUtils.isEmpty(trim) || "0." == trim) "" else trim
    }

    /**
     * Empty or unparsable text gives ZERO. The text is trimmed, so " 5" gives 5, while "1.2" plus
     * another "." gives ZERO. "12.50" gives 12.50.
     */
    val number: BigDecimal
        get() {
            val s: String? = content_edt.text?.toString()?.trim()

            var newBigDecimal = BigDecimal.ZERO
            if (TextUtils.isEmpty(s)) {
                return newBigDecimal
            }
            newBigDecimal = try {
                BigDecimal(s)
            } catch (exception: Exception) {
                BigDecimal.ZERO
            }
            return newBigDecimal
        }

    fun isEditFocus(): Boolean {
        return content_edt.isFocused
    }

    /**
     * init already added the watcher, so removing it first keeps it from being registered twice.
     * The scanner is rebuilt here after a detach has nulled it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mScanHelper == null) {
            initScan(context)
        }
        content_edt.removeTextChangedListener(textWatcher)
        content_edt.addTextChangedListener(textWatcher)
    }

    /**
     * After destroy, mScanHelper is null until the view is attached again, so onKeyDown and
     * onCall skip the scanner.
     */
    override fun onDetachedFromWindow() {
        mScanHelper?.destroy()
        mScanHelper = null
        // While detached, text changes no longer update the icon until the next attach adds the
        // watcher back.
        content_edt.removeTextChangedListener(textWatcher)
        super.onDetachedFromWindow()
    }

    /**
     * 焦点变换监听
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        changeLineParams(hasFocus)
        if (hasFocus && showRightDrawable) {
            setState(checkState())
        } else {
            // Without focus, or with the icon turned off, the touch listener is also removed so
            // taps at the right edge do nothing.
            content_edt.setCompoundDrawables(null, null, null, null)
            content_edt.setOnTouchListener(null)
        }
        edittextOnFocusChangeListener?.onFocusChange(v, hasFocus)
    }

    /**
     * back 按键关闭扫描器
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed only while the scan capture is showing. Otherwise normal key handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mScanHelper?.isCaptureShowing() == true) {
            mScanHelper?.dismissCapture()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun removeTextWatcherListener(textWatcher: BaseTextWatcher?) {
        // Clears the flag so that a later addTextWatcherListener call can register a watcher
        // again.
        if (textWatcher != null && isRegister) {
            content_edt.removeTextChangedListener(textWatcher)
            isRegister = false
        }
    }

    fun requestEditFocus() {
        content_edt.requestFocus()
    }

    fun setEditEanble(enabled: Boolean) {
        content_edt.isEnabled = enabled
    }

    fun setEditTextContent(preContent: String?) {
        // The field gets the stripped text while preContent keeps the original, so "A\r" shows "A"
        // but is stored as "A\r".
        val content = preContent?.replace("\r", "")?.replace("\n", "")
        this.preContent = preContent
        content_edt.setText(content)
    }

    /**
     * Despite the name, this empties the field and requests focus and does not move the cursor.
     */
    fun setSelection() {
        content_edt.setText(null)
        requestEditFocus()
    }

    fun setSelectionCur() {
        val text = content_edt.text.toString()

        val trim = text.trim()


        // Puts the cursor at the length of the trimmed text. For "AB  " that is index 2, right
        // after "AB".
        content_edt.setSelection(trim.length)
    }

    /**
     * 设置View状态
     *
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setState(newState: Int) {
        // The drawable and touch listener are rebuilt on every call, and the old listener is
        // removed before the new one is set.
        state = newState
        //0 扫描 ，1 清空
        val drawable: Drawable = if (state == STATE_CLEAR) {
            resources.getDrawable(DRAWABLE_CLEAR)
        } else {
            resources.getDrawable(DRAWABLE_SCAN)
        }
        // Bounds are 36×36 raw pixels, not dp.
        drawable.setBounds(0, 0, 36, 36)
        content_edt.setOnTouchListener(null)
        content_edt.setCompoundDrawables(null, null, drawable, null)
        content_edt.setOnTouchListener { _, event ->

            if (event != null && event.action == MotionEvent.ACTION_UP) {
                val drawableRight = content_edt.compoundDrawables[2]
                if (drawableRight != null) {
                    // 判断触摸是否在图片上
                    val rawX: Float = event.x
                    // Hit test on the right edge. With a width of 500 and a 36-wide icon, any x of
                    // 464 or more counts as a tap on the icon.
                    val touchAreaX: Int =
                        content_edt.width - drawableRight.bounds.width()
                    if (rawX>=touchAreaX) {
                        // Uses the newState captured when this listener was created, not the
                        // current state field.
                        if (newState == STATE_CLEAR) {
                            //清空
                            content_edt.setText("")
                            tv_auto_padding_content.text = null
                        } else {
                            //扫描
                            scan()
                        }
                    }
                }
            }
            // Returning false lets the EditText still handle the touch, such as placing the
            // cursor.
            false
        }
    }

    override fun onCall(data: String) {
        if (mScanHelper != null) {
            mScanHelper!!.dismissCapture()
        }
        // The "\r" is kept in the field until fillerContent or setEditTextContent strips it.
        // Setting the text fires the watcher, which switches the icon to clear while focused.
        content_edt.setText("$data\r")
    }

    private val textWatcher = object : BaseTextWatcher() {
        @MethodAnnotation
        override fun afterTextChanged(s: Editable?) {
            // Icon updates happen only while the widget has focus, so programmatic changes without
            // focus leave no icon.
            if (hasFocus() && showRightDrawable) {
                state = checkState()
                setState(state)
            }
        }
    }
    /**
     * Returning null from an InputFilter accepts the source unchanged. When numeric support is
     * off, every non-space input passes.
     */
    private val decimalFilter: InputFilter = object : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // A null source, or one equal to a single space, is replaced with "", which drops that
            // input.
            return if (null != source && source != " ") {
                var s: String? = null
                if (supportNum) {
                    s =
                        NumberFilter.supportNumFilter(
                            AppConfig.getSystemSetting().qtyPrecision, 11,
                            source, start, end, dest!!, dstart, dend
                        )
                }
                s
            } else ""
        }
    }

    /**
     * Order matters: views are inflated first so that attribute setup and the watcher can reach
     * content_edt.
     */
    init {
        initView(context)
        initAttr(attrs)
        initScan(context)
        content_edt.addTextChangedListener(textWatcher)
    }

    companion object {
        /**
         * Values passed to setState. Anything other than STATE_CLEAR shows the scan icon and
         * starts a scan on tap.
         */
        const val STATE_CLEAR = 1
        const val STATE_SCAN = 0

        //默认最大长度
        const val DEFAULT_MAX_LENGTH = 64

        const val ZERO_STRING = "0."
    }
}
