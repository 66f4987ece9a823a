/*
 * Wraps a single-line text field, with a head label and an underline, in a view that can fill it
 * from a camera scan, clear it, or take only decimal numbers, all set from XML attributes. Focus
 * changes thicken the underline and show a right-hand icon. The icon is a scan icon while the text
 * is empty and a clear icon once it has text; a tap on it either clears the text or starts a scan.
 * Scan results arrive through onCall. The ScanHelper is created only for a FragmentActivity
 * context, is destroyed on detach and is rebuilt on re-attach.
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
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ph.arch.lib.base.utils.KeyboardUtils
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.utils.ScanHelper
import com.ph.commonlib.R
import com.ph.commonlib.utils.NumberFilter
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.widgets.inter.IClearContent
import common.helper.base.app.ext.display.dp2px
import annotation.MethodAnnotation
import toast.ToastUtils
import java.math.BigDecimal

class SaleOutDetailEditView : LinearLayout, View.OnFocusChangeListener, IClearContent, ResultCallback<String> {

    /**
     * 状态，扫码&清除
     */
    private var state = STATE_SCAN

    /**
     * 是否获取焦点，并显示清除按钮
     */
    private var showRightDrawable = true

    /**
     * 支持扫码
     */
    private var supportScan = true

    /**
     * 支持数字输入
     */
    private var supportNum = false

    /**
     * Raw text last given to setEditTextContent, with any line breaks still in it; checkNotEquals
     * compares against it.
     */
    var preContent: String? = null
    /**
     * Lets only one outside watcher be registered at a time; a second add is ignored until a
     * remove resets this flag.
     */
    private var isRegister = false

    /**
     * 能否删除当前内容
     */
    private var isEnableDelete = true

    var notEnableFlag = false

    /**
     * Only read in initAttr, so changing it later does not re-enable or disable the field.
     */
    var readOnly = false

    val DRAWABLE_CLEAR = R.drawable.ic_close

    val DRAWABLE_SCAN = R.drawable.ic_scan

    var edittextOnFocusChangeListener: OnFocusChangeListener? = null

    /**
     * 最大输入字符数, 默认64
     */
    private var maxLength = DEFAULT_MAX_LENGTH


    var hintsMsg: String? = null
    private var mScanHelper: ScanHelper? = null
    /**
     * When false, a tap on the field only shows hintsMsg as a toast; it does not block typing by
     * itself.
     */
    var isEdit = true

    /**
     *  小数点长度
     */
    var bigDecimalLength: Int = -1

    /**
     * 内容编辑框，每次访问时查找
     */
    private val mContentEdt: PointEditText
        get() = findViewById(R.id.content_edt)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    /**
     * The order matters: the layout must be inflated before initAttr, because mContentEdt looks up
     * the inflated child each time it is read.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
        initAttr(attrs)
        initScan(context)
        mContentEdt.addTextChangedListener(textWatcher)
    }

    /**
     * Focused gives a thicker line with the focus background; unfocused gives a thinner line. The
     * height is changed on the existing layout params.
     */
    private fun changeLineParams(has: Boolean) {
        val layoutParams = findViewById<View>(R.id.line_bottom).layoutParams
        if (has) {
            layoutParams.height = 1.33f.dp2px()
            findViewById<View>(R.id.line_bottom).setBackgroundResource(R.drawable.lib_edt_focus_line)

        } else {
            layoutParams.height = 0.67f.dp2px()
            findViewById<View>(R.id.line_bottom).setBackgroundResource(R.drawable.lib_edt_normal_line)
        }
    }

    private val textWatcher = object : BaseTextWatcher() {
        @MethodAnnotation
        override fun afterTextChanged(s: Editable) {
            // The icon is refreshed only while focused, so setting text from code on an unfocused
            // field shows no icon.
            if (hasFocus() && showRightDrawable) {
                setState(checkState())
            }
        }
    }

    /**
     * text的状态
     */
    private fun checkState(): Int {
        // Without scan support the answer is always the clear icon, and the state field is left
        // unchanged.
        if (!supportScan) {
            return STATE_CLEAR
        }

        val content = mContentEdt.text.toString();
        state = if (content.isEmpty()) STATE_SCAN else STATE_CLEAR
        return state
    }

    private fun initAttr(attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SaleOutDetailView)
        val head = array.getString(R.styleable.SaleOutDetailView_sd_head)
        val hint = array.getString(R.styleable.SaleOutDetailView_sd_hint)
        supportNum = array.getBoolean(R.styleable.SaleOutDetailView_sd_support_num, false)
        isEnableDelete = array.getBoolean(R.styleable.SaleOutDetailView_sd_enable_delete, true);
        maxLength = array.getInt(R.styleable.SaleOutDetailView_sd_max_length, DEFAULT_MAX_LENGTH);
        showRightDrawable = array.getBoolean(R.styleable.SaleOutDetailView_sd_show_drawableright, true)
        supportScan = array.getBoolean(R.styleable.SaleOutDetailView_sd_support_scan, true)
        readOnly = array.getBoolean(R.styleable.SaleOutDetailView_sd_read_only, false)
        bigDecimalLength = array.getInt(R.styleable.SaleOutDetailView_sd_bigdecimal_length, com.ph.arch.lib.common.business.AppConfig.getConfig().qtyPrecision)
        array.recycle()
        // The length filter runs first, then the space and decimal rules.
        val lengthFilter = InputFilter.LengthFilter(maxLength)
        mContentEdt.filters = arrayOf(lengthFilter, decimalFilter)
        setHeadContent(head)
        setHint(hint)
        // Passing false keeps whatever input type the layout gives.
        setNumSupportLimit(supportNum)
        mContentEdt.isEnabled = !readOnly
    }

    private fun initScan(context: Context) {
        // Any other context leaves the helper null, so a tap on the scan icon only hides the
        // keyboard.
        if (context is FragmentActivity) {
            mScanHelper = ScanHelper(context, this)
        }
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.lib_detail_item_edt_layout, this, true)
        mContentEdt.onFocusChangeListener = this
        mContentEdt.setOnClickListener {
            if (!isEdit) {
                ToastUtils.show(this@SaleOutDetailEditView.context, hintsMsg)
            }
        }
    }

    private fun scan() {
        if (KeyboardUtils.isKeyboardShown(context, this)) {
            KeyboardUtils.hideKeyboard(this)
        }
        mScanHelper?.startCameraScan()

    }


    private fun setNumSupportLimit(enable: Boolean) {
        if (enable) {
            mContentEdt.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
    }

    /**
     * 清除内容
     */
    override fun clearContent(force: Boolean) {
        // force skips the isEnableDelete setting from XML.
        if (force || isEnableDelete) {
            mContentEdt.setText(null)
        }
    }

    override fun clearEditFocus() {
        mContentEdt.clearFocus()
    }

    /**
     * 内容过滤，去除换行符
     */
    fun fillerContent() {
        // Carriage returns and newlines are removed, for example the trailing one that onCall
        // adds.
        val content = mContentEdt.text?.toString()?.replace("\r", "")?.replace("\n", "")
        mContentEdt.setText(content)
    }


    fun requestEditFocus() {
        mContentEdt.requestFocus()
    }

    fun clear() {
        mContentEdt.setText("")
    }

    fun getRealEdittext(): String {
        val de = mContentEdt.text.toString().trim()
        return if (TextUtils.isEmpty(de)) {
            ""
        } else {
            de
        }
    }

    fun getContentEdittext(): EditText {
        return mContentEdt
    }

    fun setClearIConFocus() {
        mContentEdt.setCompoundDrawables(null, null, null, null)
        mContentEdt.setOnTouchListener(null)
    }

    fun setSelection() {
        mContentEdt.setText(null)
        requestEditFocus()
    }

    fun setSelectionCur() {
        val editText = mContentEdt.text.toString().trim()
        mContentEdt.setSelection(editText.length)
    }

    /**
     * 编辑框获取文本内容
     */
    fun getEditText(): String {
        val de = mContentEdt.text.toString().trim()
        // A bare "0." counts as empty, the same as blank text.
        return if (TextUtils.isEmpty(de) || "0." == de) {
            ""
        } else {
            de
        }
    }

    fun getTextEmptyToNull(): String? {
        return getEditText().ifEmpty { null }
    }

    /**
     * 编辑框获取数字
     */
    fun getNumber(): BigDecimal {
        // The text is trimmed first. "." or any unparsable text gives ZERO rather than an
        // exception.
        val content = mContentEdt.text?.toString()?.trim()
        return if (TextUtils.isEmpty(content)) {
            BigDecimal.ZERO
        } else {
            try {
                BigDecimal(content)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setState(state: Int) {
        this.state = state
        val drawable = resources.getDrawable(if (state == STATE_CLEAR) DRAWABLE_CLEAR else DRAWABLE_SCAN)
        // The bounds are in pixels and are not scaled by density. The touch test below uses this
        // width.
        drawable.setBounds(0, 0, 36, 36)
        // The old listener is dropped before the new one is set, so exactly one tap handler is
        // active.
        mContentEdt.setOnTouchListener(null)
        mContentEdt.setCompoundDrawables(null, null, drawable, null)
        mContentEdt.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null) {
                    when (event.action) {
                        MotionEvent.ACTION_UP -> {
                            val drawableRight: Drawable? = mContentEdt.compoundDrawables[2]
                            // With a field 300 px wide and a 36 px icon, a finger lifted at x of
                            // 264 or more counts as a tap on the icon.
                            if (drawableRight != null && event.x >= (mContentEdt.width - drawableRight.bounds.width())) {
                                // This reads the state given to this call, not the field, so the
                                // action matches the icon that was drawn.
                                if (state == STATE_CLEAR)
                                    mContentEdt.setText("")
                                else
                                    scan()
                            }
                        }
                        else -> {

                        }
                    }
                }
                // Returning false lets the EditText still handle the touch itself, for example
                // moving the cursor.
                return false
            }
        })
    }

    fun setEditEanble(isEnable: Boolean) {
        mContentEdt.isEnabled = isEnable
    }

    fun setFocusEanble(isEnable: Boolean) {
        mContentEdt.isFocusable = isEnable
        // Disabling changes only isFocusable; it does not clear focus or touch-mode focusability.
        if (isEnable) {
            mContentEdt.isFocusableInTouchMode = isEnable
            mContentEdt.requestFocus()
        }
    }

    fun setContentEditViewColor(color: Int) {
        mContentEdt.setTextColor(color)
    }

    fun setHint(str: String?) {
        mContentEdt.hint = str
    }

    fun setTextHintsColor(color: Int) {
        mContentEdt.setHintTextColor(color)
    }

    fun setHeadContent(str: String?) {
        findViewById<TextView>(R.id.left_head_tv).text = str
    }

    fun setEditTextContent(content: String?) {
        val tempContent = content?.replace("\r", "")?.replace("\n", "")
        // The field shows the text without line breaks, but preContent keeps the raw value.
        preContent = content
        mContentEdt.setText(tempContent)
    }


    fun addTextWatcherListener(textWatcher: BaseTextWatcher?) {
        if (textWatcher != null && !isRegister) {
            mContentEdt.addTextChangedListener(textWatcher)
            isRegister = true
        }
    }

    fun removeTextWatcherListener(textWatcher: BaseTextWatcher?) {
        // Any non-null watcher is removed, and the flag resets even if that watcher was never
        // added.
        if (textWatcher != null && isRegister) {
            mContentEdt.removeTextChangedListener(textWatcher)
            isRegister = false
        }
    }

    fun checkNotEquals(etContent: String?): Boolean {
        // This is false while no content has been set through setEditTextContent.
        return preContent != null && preContent != etContent
    }

    fun isEditFocus(): Boolean {
        return mContentEdt.isFocused
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing first keeps the watcher from being added twice, since the constructor already
        // added it.
        mContentEdt.removeTextChangedListener(textWatcher)
        mContentEdt.addTextChangedListener(textWatcher)
        // onDetachedFromWindow nulls the helper, so a view that is attached again gets a new one.
        if (mScanHelper == null) {
            initScan(context)
        }
    }

    override fun onDetachedFromWindow() {
        mScanHelper?.destroy()
        mScanHelper = null
        mContentEdt.removeTextChangedListener(textWatcher)
        super.onDetachedFromWindow()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        changeLineParams(hasFocus)
        // Losing focus, or having the icon turned off, removes both the icon and its tap handler.
        if (hasFocus && showRightDrawable) {
            setState(checkState())
        } else {
            mContentEdt.setCompoundDrawables(null, null, null, null)
            mContentEdt.setOnTouchListener(null)
        }
        edittextOnFocusChangeListener?.onFocusChange(v, hasFocus)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back closes an open scan screen and consumes the key; otherwise it is handled as
                // normal.
                when (mScanHelper?.isCaptureShowing()) {
                    true -> {
                        mScanHelper?.dismissCapture()
                        return true
                    }
                    else -> {}
                }
            }

            else -> {

            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 扫码回调
     */
    override fun onCall(data: String) {
        mScanHelper?.dismissCapture()
        // A carriage return is added after the scanned text; fillerContent strips it.
        mContentEdt.setText("$data\r")
    }

    private val decimalFilter = object : InputFilter {
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            // A lone space typed or pasted is dropped even when the field is not numeric.
            if (source == " ") return ""
            source ?: return null
            if (supportNum) {
                // In numeric mode, NumberFilter decides what is kept; returning null accepts the
                // input unchanged.
                return NumberFilter.supportNumFilter(bigDecimalLength, 11, source, start, end, dest, dstart, dend)
            }
            return null
        }

    }

    companion object {
        const val STATE_CLEAR = 1 //删除
        const val STATE_SCAN = 0 //扫描
        /**
         * This is the same literal that getEditText treats as empty.
         */
        const val ZERO_STRING = "0."
        const val DEFAULT_MAX_LENGTH = 64
    }
}
