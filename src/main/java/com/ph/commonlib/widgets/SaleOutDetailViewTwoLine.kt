/*
 * Wraps an inflated layout of a header label, an EditText and an underline, and adds a right-hand
 * icon that either clears the text or starts a camera scan. Focus changes and text changes both go
 * through checkState and then setState, which picks the icon and installs a touch handler for it.
 * Styled attributes read at construction set the length and numeric filters, scan support,
 * read-only state and decimal precision. The ScanHelper exists only for a FragmentActivity
 * context, is destroyed on detach and rebuilt on attach, and delivers scan results through onCall.
 */
package com.ph.commonlib.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import annotation.MethodAnnotation
import com.ph.arch.lib.base.utils.KeyboardUtils
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ScanHelper
import com.ph.commonlib.R
import com.ph.commonlib.utils.NumberFilter
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.widgets.inter.IClearContent
import common.helper.base.app.ext.display.dp2px
import kotlinx.android.synthetic.main.lib_detail_item_edt_two_line_layout.view.*
import java.math.BigDecimal

/**
 * @Description: 可输入可扫码的EdittextView
 */
class SaleOutDetailViewTwoLine : LinearLayout, View.OnFocusChangeListener, IClearContent,
    ResultCallback<String> {
    /**
     * Written by checkState and setState; the touch handler installed by setState acts on its own
     * captured newState, not on this field.
     */
    private var state = STATE_SCAN
    val DRAWABLE_CLEAR = R.drawable.ic_close
    val DRAWABLE_SCAN = R.drawable.ic_scan

    /**
     * 使用这个输入框的扫码模式
     */
    fun isGunInput(): Boolean = isGunInput

    /**
     * The JvmName renames the property getter so it does not clash on the JVM with the explicit
     * isGunInput() function of the same signature; content, contentEdittext, editText, number and
     * realEdittext use the same pattern.
     */
    @get:JvmName("isGunInputValue")
    val isGunInput: Boolean
        get() = content_edt.isGunInput

    /**
     * 最大长度
     */
    private var maxLength = DEFAULT_MAX_LENGTH

    /**
     * 右边图标是否显示
     */
    private var showRightDrawable = true
    /**
     * Holds the raw value last passed to setEditTextContent, before CR and LF are stripped, and is
     * the baseline for checkNotEquals.
     */
    var preContent: String? = null
    /**
     * Decimal places handed to NumberFilter in numeric mode; initAttr sets it from the attribute,
     * defaulting to the configured quantity precision.
     */
    var bigDecimalLength = -1
    var hintsMsg: String? = null
    /**
     * Adds the watcher without any tracking, so calling this twice with the same watcher registers
     * it twice.
     */
    fun addTextWatcher(watcher: BaseTextWatcher?) {
        watcher?.let {
            content_edt.addTextChangedListener(it)
        }
    }

    /**
     * 防止重复注册
     */
    private var isRegister = false
    /**
     * A single flag guards registration, so once any watcher is added here, later calls are
     * ignored, even for a different watcher, until removeTextWatcherListener resets the flag.
     */
    fun addTextWatcherListener(watcher: BaseTextWatcher?) {
        //防止重复注册
        if (watcher != null) {
            if (!isRegister) {
                content_edt.addTextChangedListener(watcher)
                isRegister = true
            }
        }
    }

    /**
     * With preContent null this is always false. Because preContent keeps the raw text, preContent
     * "A1\r" against content "A1" returns true.
     */
    fun checkNotEquals(content: String?): Boolean {
        if (preContent != null && !preContent.equals(content)) {
            return true
        }
        return false
    }


    fun clear() {
        content_edt.setText("")
    }

    /**
     * Without force, the text is cleared only when the sd_enable_delete attribute was left true.
     */
    override fun clearContent(force: Boolean) {
        if (force || isEnableDelete) {
            content_edt.setText(null)
        }
    }

    override fun clearEditFocus() {
        content_edt.clearFocus()
    }

    /**
     * Strips CR and LF, such as the CR that onCall appends; setText fires every registered watcher
     * again.
     */
    fun fillerContent() {
        content_edt.setText(content_edt.text?.toString()?.replace("\r", "")?.replace("\n", ""))
    }

    fun getContent(): String? = content

    @get:JvmName("contentValue")
    val content: String?
        get() = content_edt.text?.toString()

    fun getContentEdittext(): EditText = contentEdittext

    @get:JvmName("contentEdittextValue")
    val contentEdittext: EditText
        get() = content_edt

    val contentMsg: CharSequence?
        get() = content_edt.text

    fun getEditText(): String = editText

    @get:JvmName("editTextValue")
    val editText: String
        get() {
            val editable = content_edt.text.toString().trim()
            // Blank text and the bare "0." both count as empty, so "  0. " gives "" while "0.5" is
            // returned as is.
            return if (TextUtils.isEmpty(editable) || "0." == editable) {
                ""
            } else editable
        }

    fun getNumber(): BigDecimal = number

    @get:JvmName("numberValue")
    val number: BigDecimal
        get() {
            val str = content_edt.text?.toString()?.trim()
            // A null or blank field gives ZERO before parsing is attempted.
            if (TextUtils.isEmpty(str)) {
                return BigDecimal.ZERO
            }
            // The text is trimmed, and any unparsable value such as "abc" yields ZERO.
            return try {
                BigDecimal(str)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }
        }

    fun getRealEdittext(): String = realEdittext

    @get:JvmName("realEdittextValue")
    val realEdittext: String
        get() {
            // Unlike editText, a bare "0." is returned as is rather than as "".
            val editable = content_edt.text.toString().trim()
            return if (TextUtils.isEmpty(editable)) {
                ""
            } else editable
        }

    /**
     * Built on editText, so blank text and "0." both become null.
     */
    val textEmptyToNull: String?
        get() {
            val editText = editText
            return if (editText.isEmpty()) {
                null
            } else editText
        }
    val isEditFocus: Boolean
        get() = content_edt.isFocused

    private var isEnableDelete = true

    /**
     * Applied to the field only once, in initAttr; assigning it later does not enable or disable
     * the EditText.
     */
    var readOnly = false

    var isEdit = true

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, set: AttributeSet?) : this(context, set, -1) {}
    /**
     * Property initializers, including decimalFilter, textWatcher and supportScan, run before this
     * body, so initAttr can use or overwrite them. Inflation must come first because every later
     * step touches content_edt.
     */
    constructor(context: Context, set: AttributeSet?, i: Int) : super(context, set, i) {
        initView(context)
        initAttr(set)
        initScan(context)
        content_edt.addTextChangedListener(textWatcher)
    }

    private fun initAttr(set: AttributeSet?) {
        val ta: TypedArray
        ta = context.obtainStyledAttributes(set, R.styleable.SaleOutDetailView)
        val headCon = ta.getString(R.styleable.SaleOutDetailView_sd_head)
        val hintMsg = ta.getString(R.styleable.SaleOutDetailView_sd_hint)
        supportNum = ta.getBoolean(R.styleable.SaleOutDetailView_sd_support_num, false)
        isEnableDelete =
            ta.getBoolean(R.styleable.SaleOutDetailView_sd_enable_delete, true)
        maxLength = ta.getInt(
            R.styleable.SaleOutDetailView_sd_max_length,
            DEFAULT_MAX_LENGTH
        )
        showRightDrawable =
            ta.getBoolean(R.styleable.SaleOutDetailView_sd_show_drawableright, true)
        supportScan = ta.getBoolean(R.styleable.SaleOutDetailView_sd_support_scan, true)
        readOnly = ta.getBoolean(R.styleable.SaleOutDetailView_sd_read_only, false)
        // Falls back to the app-wide quantity precision when the layout does not set
        // sd_bigdecimal_length.
        bigDecimalLength = ta.getInt(
            R.styleable.SaleOutDetailView_sd_bigdecimal_length,
            AppConfig.getConfig().qtyPrecision
        )
        ta.recycle()
        //长度限制
        val lengthLimit = InputFilter.LengthFilter(maxLength)
        // The length limit runs first and decimalFilter second; both stay in place until
        // setMaxLength replaces the array.
        content_edt.setFilters(arrayOf(lengthLimit, decimalFilter))
        setHeadContent(headCon)
        setHint(hintMsg)
        // Only a true value changes inputType; false leaves the layout's input type untouched.
        setNumSupportLimit(supportNum)
        content_edt.isEnabled = !readOnly
    }

    private fun initScan(context: Context) {
        // Other contexts leave mScanHelper null, so scan() and the back-key handling do nothing.
        if (context is FragmentActivity) {
            mScanHelper = ScanHelper(context, this)
        }
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context)
            .inflate(R.layout.lib_detail_item_edt_two_line_layout, this, true)
        content_edt.onFocusChangeListener = this
    }

    /**
     * 是否支持输入数字,默认无限制
     *
     * @param enable
     */
    private fun setNumSupportLimit(enable: Boolean) {
        if (enable) {
            content_edt.inputType = (InputType.TYPE_CLASS_NUMBER
                or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        }
    }

    /**
     * 输入框的焦点改变监听
     *
     * @param v
     * @param hasFocus
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        changeLineParams(hasFocus)
        // The icon appears only while the field is focused; losing focus removes both the icon and
        // its touch handler.
        if (hasFocus && showRightDrawable) {
            setState(checkState())
        } else {
            //没有焦点或不显示右侧图标时，清除图标
            content_edt.setCompoundDrawables(null, null, null, null)
            content_edt.setOnTouchListener(null)
        }
        // The external listener is called after the icon and underline have been updated.
        edittextOnFocusChangeListener?.onFocusChange(v, hasFocus)
    }

    private fun changeLineParams(hasFocus: Boolean) {
        val params = line_bottom.layoutParams
        if (hasFocus) {
            // Focus thickens the underline from 0.67dp to 1.33dp and swaps its drawable.
            params.height = dp2px(1.33f)
            line_bottom.setBackgroundResource(R.drawable.lib_edt_focus_line)
        } else {
            params.height = dp2px(0.67f)
            line_bottom.setBackgroundResource(R.drawable.lib_edt_normal_line)
        }
    }

    var edittextOnFocusChangeListener: OnFocusChangeListener? = null

    /**
     * With scanning off, the result is always STATE_CLEAR and the state field is left unchanged.
     * Otherwise empty text gives STATE_SCAN, and any text, even a single space, gives STATE_CLEAR.
     */
    private fun checkState(): Int {
        if (!supportScan) {
            return STATE_CLEAR
        }
        state =
            if (content_edt.text.toString().isEmpty()) STATE_SCAN else STATE_CLEAR
        return state
    }

    fun requestEditFocus() {
        content_edt.requestFocus()
    }

    fun setHeadContent(headContent: String?) {
        left_head_tv.text = headContent
    }

    /**
     * Returning null keeps the typed source, and returning "" drops it. A lone space is therefore
     * dropped in every mode, while other input is checked by NumberFilter only when supportNum is
     * on.
     */
    private val decimalFilter =
        InputFilter { source, start, end, dest, dstart, dend ->
            val str = if (source == " " || source == null) {
                ""
            } else {
                if (supportNum) {
                    NumberFilter.supportNumFilter(
                        bigDecimalLength,
                        11,
                        source,
                        start,
                        end,
                        dest,
                        dstart,
                        dend
                    )
                } else {
                    null
                }
            }
            str
        }

    /**
     * Replaces the whole filter array with a single LengthFilter, so decimalFilter no longer runs
     * after this call.
     */
    fun setMaxLength(maxLength: Int) {
        content_edt.filters = arrayOf(
            InputFilter.LengthFilter(
                maxLength
            )
        )
    }

    /**
     * 默认支持扫描
     */
    private var supportScan = true

    /**
     * 是否支持输入数字,默认无限制
     */
    private var supportNum = false

    /**
     * 扫码帮助类
     */
    private var mScanHelper: ScanHelper? = null

    /**
     * 打开扫码
     */
    private fun scan() {
        // The soft keyboard is hidden before the camera view opens.
        if (KeyboardUtils.isShowKeyboard(context, this)) {
            KeyboardUtils.hideSoftKeyboard(this)
        }
        mScanHelper?.startCameraScan()
    }

    fun setEditTextContent(content: String?) {
        // For example, "A1\r\n" is kept in preContent unchanged while the field shows "A1".
        val newContent = content?.replace("\r", "")?.replace("\n", "")
        preContent = content
        content_edt.setText(newContent)
    }

    /**
     * 完成扫码
     *
     * @param data
     */
    override fun onCall(data: String) {
        // The capture view is closed before the text is set; the setText then fires
        // afterTextChanged, which switches the icon to clear while the field has focus.
        mScanHelper?.dismissCapture()

        // 末尾追加回车
        content_edt.setText(data + "\r")
    }

    /**
     * 返回键：扫码界面显示时关闭扫码界面
     *
     * @param keyCode
     * @param event
     * @return
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only while the capture view is showing; otherwise normal key
            // handling applies.
            if (mScanHelper?.isCaptureShowing() == true) {
                mScanHelper?.dismissCapture()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebuilds the helper that onDetachedFromWindow destroyed and set to null.
        if (mScanHelper == null) {
            initScan(context)
        }
        // Removing before adding keeps the watcher from being registered twice, since the
        // constructor has already added it before the first attach.
        content_edt.removeTextChangedListener(textWatcher)
        content_edt.addTextChangedListener(textWatcher)
    }

    override fun onDetachedFromWindow() {
        mScanHelper?.destroy()
        // The helper and the watcher are set up again when the view is attached again.
        mScanHelper = null
        content_edt.removeTextChangedListener(textWatcher)
        super.onDetachedFromWindow()
    }

    private val textWatcher: BaseTextWatcher = object : BaseTextWatcher() {
        @MethodAnnotation
        override fun afterTextChanged(s: Editable?) {
            // Updates run only while focused with the icon enabled, so text set programmatically
            // on an unfocused field leaves it without an icon.
            if (hasFocus() && showRightDrawable) {
                val changedState = checkState()
                setState(changedState)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setState(newState: Int) {
        state = newState
        val right = resources.getDrawable(if (newState == STATE_CLEAR) DRAWABLE_CLEAR else DRAWABLE_SCAN)
        // setCompoundDrawables uses these bounds as given, in pixels, and the tap zone below is
        // measured from the same width.
        right.setBounds(0, 0, 36, 36)
        content_edt.setOnTouchListener(null)
        content_edt.setCompoundDrawables(null, null, right, null)
        // The handler always returns false, so the EditText still handles the touch for focus and
        // cursor placement.
        content_edt.setOnTouchListener(OnTouchListener { v, event ->
            if (event == null) {
                return@OnTouchListener false
            }
            if (event.action != MotionEvent.ACTION_UP) {
                return@OnTouchListener false
            }
            val rightDrawable = content_edt.compoundDrawables[2] ?: return@OnTouchListener false
            // The hit test checks only the x position against the right edge, ignoring padding.
            // For example, a 600px wide field with a 36px icon reacts to x at 564 or more.
            if (event.x >= content_edt.width - rightDrawable.bounds.width()) {
                // Uses the newState captured when this handler was installed.
                if (newState == STATE_CLEAR) {
                    content_edt.setText("")
                } else {
                    scan()
                }
            }
            false
        })
    }

    /**
     * 扫码与清空的状态
     */
    companion object {
        const val STATE_SCAN = 0
        const val STATE_CLEAR = 1
        const val ZERO_STRING = "0."
        const val DEFAULT_MAX_LENGTH = 64
    }

    /**
     * 输入框设置字体完成的颜色
     *
     * @param color 颜色值
     */
    fun setContentEditViewColor(color: Int) {
        content_edt.setTextColor(color)
    }

    /**
     * 输入框设置提示文字的颜色
     *
     * @param color 颜色值
     */
    fun setTextHintsColor(color: Int) {
        content_edt.setHintTextColor(color)
    }

    fun removeTextWatcher(watcher: BaseTextWatcher?) {
        if (watcher != null) {
            content_edt.removeTextChangedListener(watcher)
        }
    }

    /**
     * Removal happens only while the flag is set, and the flag is cleared whichever watcher is
     * passed.
     */
    fun removeTextWatcherListener(watcher: BaseTextWatcher?) {
        if (watcher != null) {
            if (isRegister) {
                content_edt.removeTextChangedListener(watcher)
                isRegister = false
            }
        }
    }

    /**
     * Matches the unfocused branch of onFocusChange; the icon returns on the next focus gain, or
     * on a text change while focused.
     */
    fun setClearIConFocus() {
        content_edt.setCompoundDrawables(null, null, null, null)
        content_edt.setOnTouchListener(null)
    }

    /**
     * Disabling clears only isFocusable, while enabling also allows focus in touch mode and
     * requests focus at once.
     */
    fun setFocusEanble(enable: Boolean) {
        content_edt.isFocusable = enable
        if (enable) {
            content_edt.isFocusableInTouchMode = enable
            content_edt.requestFocus()
        }
    }

    fun setEditEanble(enable: Boolean) {
        content_edt.isEnabled = enable
    }

    fun setHint(hints: String?) {
        content_edt.hint = hints
    }

    fun setContentMsg(content: String?) {
        content_edt.setText(content)
    }

    /**
     * 选择光标到末尾
     */
    fun setSelectionCur() {
        // The cursor position comes from the trimmed length, so for "ab  " it lands after "ab"
        // rather than at the very end.
        val length = content_edt.text.toString().trim().length
        content_edt.setSelection(length)
    }

    fun setSelection() {
        // Empties the field and then focuses it; the text change and the focus change each refresh
        // the icon.
        content_edt.setText(null)
        requestEditFocus()
    }
}
