/*
 * A labelled input row: a head label, an edit field with a bottom line, a right-hand icon that
 * either clears the text or starts a camera scan, and an optional default/recommend tag.
 * Construction inflates the layout, reads XML attributes into length, decimal, scan and read-only
 * settings, creates a ScanHelper when the context is a FragmentActivity, and attaches the internal
 * text watcher. While the field has focus, the icon is shown and its mode follows the text through
 * checkState, and every text change recomputes it. A scan result arrives through onCall and is
 * written into the field; the helper is destroyed on detach and rebuilt on the next attach. The
 * text can be read raw, trimmed, or trimmed with "0." treated as empty.
 */
package com.ph.commonlib.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.ph.arch.lib.base.utils.KeyboardUtils
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ScanHelper
import com.ph.commonlib.R
import com.ph.commonlib.utils.NumberFilter
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.widgets.inter.FocusCallBack
import com.ph.commonlib.widgets.inter.IClearContent

import common.helper.base.app.ext.display.DimensionUtils

import kotlinx.android.synthetic.main.lib_detail_item_edt_layout_v3.view.*

import java.math.BigDecimal

class SaleOutDetailViewV2 : LinearLayout, View.OnFocusChangeListener, IClearContent, ResultCallback<String> {

    var hintsMsg: String? = null

    /**
     * Number of decimal places handed to NumberFilter when supportNum is on; it stays -1 only
     * until initAttr replaces it with the attribute or the app's quantity precision.
     */
    var bigDecimalLength = -1

    private var maxLength = DEFAULT_MAX_LENGTH

    val DRAWABLE_CLEAR = R.drawable.ic_close
    val DRAWABLE_SCAN = R.drawable.ic_scan
    /**
     * Current icon mode, STATE_SCAN or STATE_CLEAR; it is written by setState and by checkState.
     */
    private var state = STATE_SCAN

    private var isEnableDelete = true

    private var supportNum = false

    // 是否显示右侧图标
    private var showRightDrawable = true

    private var ignorFilter = false

    /**
     * Raw value last passed to setEditTextContent, before line breaks are stripped; checkNotEquals
     * compares against it.
     */
    var preContent: String? = null

    var callBack: FocusCallBack? = null

    fun setEdittextOnFocusChangeListener(value: OnFocusChangeListener?) {
        edittextOnFocusChangeListener = value
    }

    /**
     * The JVM setter is renamed so it does not clash with the explicit
     * setEdittextOnFocusChangeListener function above. This listener is called last from
     * onFocusChange.
     */
    @set:JvmName("assignEdittextOnFocusChangeListener")
    var edittextOnFocusChangeListener: OnFocusChangeListener? = null

    /**
     * Only read once in initAttr to disable the field; changing it later does not re-enable or
     * disable content_edt.
     */
    var readOnly = false

    var isEdit = true

    /**
     * One flag shared by addTextWatcherListener and removeTextWatcherListener, so only one watcher
     * at a time goes through that pair.
     */
    private var isRegister = false

    // 是否支持扫码
    private var supportScan = true

    private var mScanHelper: ScanHelper? = null

    companion object {
        const val DEFAULT_MAX_LENGTH = 64

        const val STATE_SCAN = 0

        const val STATE_CLEAR = 1

        const val ZERO_STRING = ("0.") // 常用校验常量
    }

    /**
     * Keeps the icon mode in step with the text, but only while focused with the right icon
     * enabled; when unfocused the icon is hidden anyway.
     */
    private val textWatcher: BaseTextWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            if (hasFocus() && showRightDrawable) {
                setState(checkState())
            }
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyrle: Int) : super(context, attrs, defStyrle) {
        initView(context)
        initAttr(attrs)
        initScan(context)
        findViewById<PointEditText>(R.id.content_edt).addTextChangedListener(textWatcher)
    }

    private fun initScan(context: Context) {
        if (context is FragmentActivity) {
            mScanHelper = ScanHelper(context, this)
        }
    }

    fun registerCallBack(callBack: FocusCallBack?) {
        this.callBack = callBack
    }

    var commandType: Int = 0
        /**
         * Renamed JVM setter so the property setter and setCommandType can coexist; the setter
         * stores the value and then updates the tag.
         */
        @JvmName("assignCommandType") set(value) {
            field = value
            setCommandType(value)
        }

    /**
     * 1 shows a disabled "(默认)" tag, 2 shows an enabled "(推荐)" tag, and any other value hides it;
     * the hidden branch leaves isEnabled as it was.
     */
    fun setCommandType(commandtype: Int) {
        if (commandtype == 1) {
            tv_recommend.text = ("(默认)")
            tv_recommend.visibility = View.VISIBLE
            tv_recommend.isEnabled = false
        } else if (commandtype == 2) {
            tv_recommend.text = ("(推荐)")
            tv_recommend.visibility = View.VISIBLE
            tv_recommend.isEnabled = true
        } else {
            tv_recommend.text = ("")
            tv_recommend.visibility = View.GONE
        }
    }


    private fun initAttr(attrs: AttributeSet?) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.SaleOutDetailView)
        // Attributes come from the SaleOutDetailView styleable, so this view takes the same XML
        // attributes as that name.
        val headContent = typedArray.getString(R.styleable.SaleOutDetailView_sd_head)
        val hintMsg = typedArray.getString(R.styleable.SaleOutDetailView_sd_hint)
        supportNum = typedArray.getBoolean(R.styleable.SaleOutDetailView_sd_support_num, false)
        ignorFilter = typedArray.getBoolean(R.styleable.SaleOutDetailView_sd_ignor_filter, false)
        isEnableDelete = typedArray.getBoolean(R.styleable.SaleOutDetailView_sd_enable_delete, true)
        maxLength = typedArray.getInt(
            R.styleable.SaleOutDetailView_sd_max_length,
            DEFAULT_MAX_LENGTH
        )
        showRightDrawable =
            typedArray.getBoolean(R.styleable.SaleOutDetailView_sd_show_drawableright, true)

        supportScan = typedArray.getBoolean(R.styleable.SaleOutDetailView_sd_support_scan, true)

        readOnly = typedArray.getBoolean(R.styleable.SaleOutDetailView_sd_read_only, false)

        // Example: with no sd_bigdecimal_length attribute and a quantity precision of 3,
        // bigDecimalLength becomes 3.
        val defaultScale = AppConfig.getSettings().qtyPrecision
        bigDecimalLength = typedArray.getInt(
            R.styleable.SaleOutDetailView_sd_bigdecimal_length,
            defaultScale
        )
        typedArray.recycle() // 这里必须释放
        // The length filter is always installed; the decimal filter is added unless
        // sd_ignor_filter is true.
        val lengthFilter = InputFilter.LengthFilter(maxLength)
        if (ignorFilter) {
            content_edt.filters = arrayOf(lengthFilter)
        } else {
            content_edt.filters = arrayOf(lengthFilter, decimalFilter)
        }
        setHeadContent(headContent)
        setHint(hintMsg)
        // Sets a decimal keyboard only when true; false leaves the layout's input type untouched.
        setNumSupportLimit(supportNum)
        content_edt.isEnabled = !readOnly
    }

    private fun setNumSupportLimit(numSupport: Boolean) {
        if (numSupport) {
            content_edt.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL // 输入框输入类型为十进制数
        }
    }

    /**
     * Per the InputFilter contract, returning "" drops the typed text and returning null accepts
     * it unchanged. A single space is always dropped; other input is only checked when supportNum
     * is on, with bigDecimalLength and 11 passed to NumberFilter as given.
     */
    private val decimalFilter = InputFilter { source, start, end, dest, dstart, dend ->
        when {
            source == " " || source == null -> { // 输入空格或null,直接返回空
                ""
            }
            supportNum -> {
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
            }
            else -> {
                null
            }
        }
    }

    private fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.lib_detail_item_edt_layout_v3, this, true)
        // The view listens to its own edit field, so onFocusChange runs for every focus change of
        // content_edt.
        content_edt.onFocusChangeListener = this
    }

    /**
     *
     * @param content 头部左侧文字
     */
    fun setHeadContent(content: String?) {
        left_head_tv.text = content
    }

    fun addFocusListener(l: OnFocusChangeListener) {
        // Replaces this view as the field's focus listener, so onFocusChange, and with it the icon
        // and bottom-line updates, no longer runs; addOnFocusChangeListener keeps both.
        content_edt.onFocusChangeListener = l
    }

    fun addOnFocusChangeListener(listener: OnFocusChangeListener) {
        edittextOnFocusChangeListener = listener
    }

    /**
     * 设置可见输入长度
     */
    fun setMaxLength(length: Int) {
        // The whole filter array is replaced, so after this call only the length limit applies and
        // decimalFilter is no longer installed.
        content_edt.filters = arrayOf(InputFilter.LengthFilter(length))
    }

    fun setHint(content: String?) {
        content_edt.hint = content
    }

    fun setContentEditViewColor(colorRes: Int) {
        content_edt.setTextColor(colorRes)
    }

    /**
     * 单独设置edit text是否enable
     */
    fun setEditEanble(enable: Boolean) {
        content_edt.isEnabled = enable
    }

    /**
     * 设置焦点是否可以在聚焦
     */
    fun setFocusEanble(flag: Boolean) {
        // Passing false only clears isFocusable; focusable-in-touch-mode is not reset.
        content_edt.isFocusable = flag
        if (flag) {
            content_edt.isFocusableInTouchMode = flag
            content_edt.requestFocus()
        }
    }

    /**
     * 多余文字过滤
     */
    fun fillerContent() {
        // Example: "A1\r\n" becomes "A1", which also removes the "\r" that onCall appends.
        val content = content_edt.text?.toString()?.replace("\r", "")?.replace("\n", "")
        content_edt.setText(content)
    }

    fun setTextHintsColor(color: Int) {
        content_edt.setHintTextColor(color)
    }

    fun setTitleTextAlign(gravity: Int) {
        left_head_tv.gravity = gravity
    }

    fun addTextWatcher(watcher: BaseTextWatcher?) {
        if (watcher != null) {
            findViewById<PointEditText>(R.id.content_edt).addTextChangedListener(watcher)
        }
    }

    fun addTextWatcherListener(watcher: BaseTextWatcher?) {
        // A second watcher is ignored while isRegister is true; the flag is not tied to which
        // watcher was added.
        if (watcher != null && !isRegister) {
            findViewById<PointEditText>(R.id.content_edt).addTextChangedListener(watcher)
            isRegister = true
        }
    }

    fun removeTextWatcher(watcher: BaseTextWatcher?) {
        if (watcher != null) {
            findViewById<PointEditText>(R.id.content_edt).removeTextChangedListener(watcher)
        }
    }

    fun removeTextWatcherListener(watcher: BaseTextWatcher?) {
        // Clears the flag whatever watcher is passed, so removing any watcher lets a new one be
        // added.
        if (watcher != null && isRegister) {
            findViewById<PointEditText>(R.id.content_edt).removeTextChangedListener(watcher)
            isRegister = false
        }
    }

    val editText: String
        @JvmName("editTextValue") get() = getEditText()

    fun getEditText(): String {
        val text = content_edt.text.toString().trim()
        // Example: "  0. " trims to "0." and returns "", just as blank input does; "0.5" is
        // returned as is.
        return if (TextUtils.isEmpty(text) || text == ZERO_STRING) {
            ""
        } else {
            text
        }
    }

    // 更新编辑框
    fun setEditText(content: String?) = setEditTextContent(content)

    var editTextContent: String?
        @JvmName("editTextContentValue") get() = getContent()
        @JvmName("assignEditTextContent") set(value) {
            setEditTextContent(value)
        }

    fun setEditTextContent(content: String?) {
        // Line breaks are removed from what is shown, while preContent keeps the value as given.
        val preString = content?.replace("\r", "")?.replace("\n", "")
        preContent = content
        content_edt.setText(preString)
    }

    fun checkNotEquals(content: String?): Boolean {
        // Returns false while preContent is still null, so nothing counts as changed before the
        // first setEditTextContent call.
        return preContent != null && preContent != content
    }

    val realEdittext: String
        @JvmName("realEdittextValue") get() = getRealEdittext()

    fun getRealEdittext(): String {
        val text = content_edt.text.toString().trim()
        // Unlike getEditText, "0." is returned as typed.
        return if (TextUtils.isEmpty(text)) {
            ""
        } else {
            text
        }
    }

    /**
     * 如果是空，将返回null
     */
    fun getTextEmptyToNull(): String? {
        // Uses getEditText, so "0." also gives null.
        return getEditText().ifEmpty { null }
    }

    val contentEdittext: EditText
        @JvmName("contentEdittextValue") get() = getContentEdittext()

    fun getContentEdittext(): EditText {
        return content_edt
    }

    /**
     * 输入内容转为数字，为空或无法解析时返回0
     */
    fun getNumber(): BigDecimal {
        // The text is parsed after trimming. Anything BigDecimal rejects gives zero.
        val text = content_edt.text?.toString()?.trim()
        if (TextUtils.isEmpty(text)) {
            return BigDecimal.ZERO
        }
        return try {
            BigDecimal(text!!)
        } catch (e: Exception) {
            BigDecimal.ZERO
        }
    }

    internal fun scan() {
        // The keyboard is hidden first so it does not remain over the camera screen; without a
        // ScanHelper the call does nothing more.
        if (KeyboardUtils.isKeyboardShown(context, this)) {
            KeyboardUtils.hideKeyboard(this)
        }
        mScanHelper?.startCameraScan()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setState(state: Int) {
        this.state = state
        if (state == STATE_CLEAR) {
            // Both branches look up the drawable by resource id each time the state is set.
            val clearDrawable = resources.getDrawable(DRAWABLE_CLEAR)
            iv_clear.setImageDrawable(clearDrawable)
        } else {
            val scanDrawable = resources.getDrawable(DRAWABLE_SCAN)
            iv_clear.setImageDrawable(scanDrawable)
        }
        // 监听 Clear button 点击
        ll_clear.singleClick {
            if (state == STATE_CLEAR) {
                content_edt.setText("")
            } else {
                scan()
            }
        }
    }

    fun clear() {
        content_edt.setText("")
    }

    override fun clearContent(isForceClear: Boolean) {
        // isForceClear clears even when sd_enable_delete turned deletion off.
        if (isForceClear || isEnableDelete) {
            content_edt.setText(null)
        }
    }

    override fun clearEditFocus() {
        content_edt.clearFocus()
    }

    override fun onFocusChange(p0: View?, p1: Boolean) {
        // Order: the FocusCallBack hears first, then the bottom line and icon update, and
        // edittextOnFocusChangeListener runs last.
        callBack?.outOfFocus(p1)
        changeLineParams(p1)
        if (p1 && showRightDrawable) {
            ll_clear.visibility = View.VISIBLE
            setState(checkState())
        } else {
            ll_clear.visibility = View.GONE
        }
        edittextOnFocusChangeListener?.onFocusChange(p0, p1)
    }

    /**
     * 改变底部线宽 focus 后需要线高一点， 没有的换线很细
     */
    private fun changeLineParams(focus: Boolean) {
        val params = line_bottom.layoutParams
        if (focus) {
            // Focused line is 1.33dp high, unfocused 0.67dp; the height is changed on the existing
            // LayoutParams object.
            params.height = DimensionUtils.dp2px(1.33f)
            line_bottom.setBackgroundResource(R.drawable.lib_edt_focus_line)
        } else {
            params.height = DimensionUtils.dp2px(0.67f)
            line_bottom.setBackgroundResource(R.drawable.lib_edt_normal_line)
        }
    }

    /**
     * 根据编辑框是有内容判断状态
     */
    private fun checkState(): Int {
        // 如果不支持scan，永久支持clear模式
        if (!supportScan) {
            return STATE_CLEAR
        }
        val content = content_edt.text.toString()
        // Trace: "12" gives flag 0 and 1 xor 0 = 1, clear mode; "" gives flag 1 and 1 xor 1 = 0,
        // scan mode.
        val flag = if (content.isNotEmpty()) STATE_SCAN else STATE_CLEAR
        // 编辑框有文字时为清除状态，否则为扫描状态
        state = 1 xor flag
        return state
    }

    fun isEditFocus(): Boolean {
        return content_edt.isFocused
    }

    fun requestEditFocus() {
        content_edt.requestFocus()
    }

    fun clearAndRequestFocus() {
        // Text is emptied before focus is requested, so the focus handler sees an empty field and
        // picks scan mode when scanning is supported.
        clear()
        requestEditFocus()
    }

    fun clearOnFocusChangeListener() {
        edittextOnFocusChangeListener = null
    }

    val content: String?
        @JvmName("contentValue") get() = getContent()

    fun getContent(): String? {
        return content_edt.text?.toString()
    }

    fun setContentMsg(text: String?) {
        content_edt.setText(text)
    }

    val contentMsg: CharSequence?
        @JvmName("contentMsgValue") get() = getContentMsg()

    fun getContentMsg(): CharSequence? {
        return content_edt.text
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The helper is rebuilt here because onDetachedFromWindow sets it to null.
        if (mScanHelper == null) {
            initScan(context)
        }
        // Removing before adding keeps the watcher from being registered twice, since the
        // constructor already added it.
        findViewById<PointEditText>(R.id.content_edt).removeTextChangedListener(textWatcher)
        findViewById<PointEditText>(R.id.content_edt).addTextChangedListener(textWatcher)
    }

    override fun onDetachedFromWindow() {
        // mScanHelper stays null while detached, so scan() and capture dismissal are no-ops until
        // the view is attached again.
        mScanHelper?.destroy()
        mScanHelper = null
        findViewById<PointEditText>(R.id.content_edt).removeTextChangedListener(textWatcher)
        super.onDetachedFromWindow()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only while the capture screen is showing; otherwise normal key
            // handling continues.
            if (mScanHelper?.isCaptureShowing() == true) {
                mScanHelper?.dismissCapture()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun setContentFontStyle(hexColor: String, size: Float, style: Int) {
        content_edt.run {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; size
            // is applied in sp through the textSize setter.
            setTextColor(Color.parseColor(hexColor))
            textSize = size
        }
        content_edt.setTypeface(null, style)
    }

    fun setEditEditableWithBg(isEditable: Boolean) {
        content_edt.setEnabled(isEditable)
    }

    fun setSelection() {
        content_edt.setText(null)
        requestEditFocus()
    }

    fun setSelectionCur() {
        val editText = content_edt.text.toString().trim()
        // Cursor goes to the trimmed length; for "12\r" it lands at 2, after "12".
        content_edt.setSelection(editText.length)
    }

    override fun onCall(data: String) {
        // The capture screen is closed before the text is set, so the result appears in the field
        // once scanning ends.
        mScanHelper?.dismissCapture()
        // The trailing "\r" stays in the text. getEditText and getNumber both trim it.
        content_edt.setText("$data\r")
    }

    fun setCommandClick(l: OnClickListener) {
        tv_recommend.singleClick {
            l.onClick(it)
        }
    }

    fun setClearIConFocus() {
        content_edt.setCompoundDrawables(null, null, null, null)
        content_edt.setOnTouchListener(null)
    }

    fun setClearBtnMarginRight(margin: Int) {
        // The cast needs content_edt to sit in a ConstraintLayout, or it throws
        // ClassCastException.
        val layoutParams = content_edt.layoutParams as  ConstraintLayout.LayoutParams
        layoutParams.marginEnd = margin
        content_edt.layoutParams = layoutParams
    }
}
