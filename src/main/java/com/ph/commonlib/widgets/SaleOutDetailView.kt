/*
 * Provides a form input row with a heading label, a text field and an underline, plus a right-hand
 * icon that either clears the text or starts a camera scan. Construction inflates the layout,
 * applies XML attributes and input filters, creates the scan helper and attaches an internal text
 * watcher. Focus changes and text changes decide which icon shows: checkState picks the icon state
 * and setState installs the icon and its tap handler, while losing focus removes both. Scan
 * results arrive through onCall, and attach or detach recreates or destroys the helper. Callers
 * read the value through getters that return it raw, trimmed, without a leading "0." or parsed as
 * a BigDecimal.
 */
package com.ph.commonlib.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.ph.arch.lib.base.utils.KeyboardUtils
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ScanHelper
import com.ph.commonlib.R
import com.ph.commonlib.utils.NumberFilter
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.widgets.inter.FocusCallBack
import com.ph.commonlib.widgets.inter.IClearContent
import annotation.MethodAnnotation
import common.helper.base.app.ext.display.DimensionUtils as DensityUtils
import kotlinx.android.synthetic.main.lib_detail_item_edt_layout.view.*
import java.math.BigDecimal

/**
 * 销售出库详情中的输入框控件，包含选择条形码和手动输入
 */

class SaleOutDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr), View.OnFocusChangeListener, IClearContent, ResultCallback<String> {

    /**
     * Created only when the context is a FragmentActivity. While it is null, scan, the back-key
     * handling and the dismissal in onCall do nothing.
     */
    private var mScanHelper: ScanHelper? = null
    var callBack: FocusCallBack? = null
    /**
     * Same as assigning the property. That listener is called last in onFocusChange, after the
     * widget's own icon and underline handling.
     */
    fun setEdittextOnFocusChangeListener(value: OnFocusChangeListener?) {
        edittextOnFocusChangeListener = value
    }

    /**
     * The JvmName keeps the generated setter from clashing on the JVM with the explicit
     * setEdittextOnFocusChangeListener above.
     */
    @set:JvmName("assignEdittextOnFocusChangeListener")
    var edittextOnFocusChangeListener: OnFocusChangeListener? = null
    /**
     * Holds STATE_SCAN or STATE_CLEAR. It is written by setState and by checkState when scanning
     * is supported.
     */
    private var state = STATE_SCAN
    private var supportNum = false  //支持小数
    /**
     * When true, initAttr installs only the length filter, so decimalFilter and its space
     * rejection are skipped.
     */
    private var ignorFilter = false //是否取消长度限制过滤
    //出库是否可删除
    private var isEnableDelete = true

    /**
     * 是否已注册外部TextWatcher
     */
    private var isRegister = false

    val DRAWABLE_CLEAR = R.drawable.ic_close
    val DRAWABLE_SCAN = R.drawable.ic_scan

    /**
     * Read from sd_max_length and defaults to 64. It is used only for the LengthFilter that
     * initAttr builds.
     */
    private var maxLength = DEFAULT_MAX_LENGTH
    // 控制是否显示右侧的删除或者是扫码图标
    private var showRightDrawable = true

    //是否支持扫码
    private var supportScan = true

    fun setHintsMsg(value: String?) {
        hintsMsg = value
    }

    @set:JvmName("assignHintsMsg")
    var hintsMsg: String? = null
    //支持大数类型长度
    var bigDecimalLength: Int = -1
    //判断默认状态是否可编辑
    @set:JvmName("assignEdit")
    var isEdit: Boolean = true

    fun setEdit(edit: Boolean) {
        isEdit = edit
    }

    /**
     * Applied only once, in initAttr, by disabling the field. Assigning it later does not change
     * the field's enabled state.
     */
    var readOnly: Boolean = false

    /**
     * 修改前最初状态
     */
    var preContent: String? = null

    /**
     * While focused, this watcher keeps the icon in step with the text: an empty field shows the
     * scan icon and the first typed character switches it to the clear icon.
     */
    private val textWatcher = object : BaseTextWatcher() {

        @MethodAnnotation
        override fun afterTextChanged(s: Editable?) {
            // Without focus the icon is hidden by onFocusChange, so it is not re-shown here.
            if (hasFocus() && showRightDrawable) {
                setState(checkState())
            }
        }
    }

    /**
     * Returning null keeps the typed text, and returning "" drops it.
     */
    private val decimalFilter = object : InputFilter{
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            // Drops input that equals a single space, even when decimal support is off.
            if (source == " " || source == null) return ""
            return if (supportNum) {
                // The decimal-place limit is bigDecimalLength, taken from the attribute or from
                // the configured quantity precision.
                NumberFilter.supportNumFilter(bigDecimalLength, 11, source, start, end, dest, dstart, dend)
            } else null
        }
    }

    /**
     * Order matters: initView inflates content_edt before initAttr sets its filters and text, and
     * the watcher is added last.
     */
    init {
        initView(context)
        initAttr(attrs)
        initScan(context)
        // onAttachedToWindow removes this watcher before adding it again, so it stays registered
        // only once.
        content_edt.addTextChangedListener(textWatcher)
    }

    private fun initScan(context: Context?) {
        if (context is FragmentActivity) {
            mScanHelper = ScanHelper(context, this)
        }
    }

    private fun initAttr(attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SaleOutDetailView)

        // Heading and hint texts, applied after the TypedArray is recycled.
        val string = array.getString(R.styleable.SaleOutDetailView_sd_head)
        val string1 = array.getString(R.styleable.SaleOutDetailView_sd_hint)
        supportNum = array.getBoolean(R.styleable.SaleOutDetailView_sd_support_num, false)
        ignorFilter = array.getBoolean(R.styleable.SaleOutDetailView_sd_ignor_filter, false)
        //是否可删除
        isEnableDelete = array.getBoolean(R.styleable.SaleOutDetailView_sd_enable_delete, true)
        maxLength = array.getInt(R.styleable.SaleOutDetailView_sd_max_length, DEFAULT_MAX_LENGTH)

        showRightDrawable = array.getBoolean(R.styleable.SaleOutDetailView_sd_show_drawableright, true)

        supportScan = array.getBoolean(R.styleable.SaleOutDetailView_sd_support_scan, true)
        readOnly = array.getBoolean(R.styleable.SaleOutDetailView_sd_read_only, false);
        // When the attribute is absent, falls back to the business config's qtyPrecision.
        bigDecimalLength = array.getInt(R.styleable.SaleOutDetailView_sd_bigdecimal_length, AppConfig.getBusinessConfig().qtyPrecision)
        array.recycle()

        // The length filter always applies; decimalFilter is added unless sd_ignor_filter is set.
        val filter = InputFilter.LengthFilter(maxLength)
        //是否需要过滤
        if (ignorFilter) {
            content_edt.filters = arrayOf(filter)
        } else {
            content_edt.filters = arrayOf(filter, decimalFilter)
        }

        setHeadContent(string)
        setHint(string1)
        setNumSupportLimit(supportNum)
        // A read-only field is disabled, so it takes neither focus nor typing.
        content_edt.isEnabled = !readOnly
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(
            R.layout.lib_detail_item_edt_layout,
            this, true)
        // The widget itself handles focus. addFocusListener replaces it, after which the
        // underline, icon and FocusCallBack updates stop.
        content_edt.onFocusChangeListener = this
    }

    fun setMaxLength(length : Int){
        // Replaces the whole filter list, so decimalFilter no longer applies after this call.
        content_edt.filters = arrayOf(InputFilter.LengthFilter(length))
    }

    /**
     * 注册选择扫码后进行返回,包括手动扫码
     */
    override fun onCall(data: String) {
        // setText triggers the internal watcher, so a focused field switches to the clear icon.
        mScanHelper?.dismissCapture()
        // The scanned value is stored with a trailing carriage return. It stays until
        // fillerContent or setEditTextContent strips it; getNumber trims it.
        content_edt.setText("$data\r")
    }

    /**
     * 注册页面的焦点变更监听
     */
    fun registerCallBack(callBack: FocusCallBack?) {
        // The callback receives outOfFocus(isFocus) first on every focus change.
        this.callBack = callBack
    }

    /**
     * 添加EditText的 FocusChange
     */
    fun addFocusListener(focusListener : OnFocusChangeListener) {
        // Replaces this widget as the field's focus listener, so onFocusChange no longer runs.
        content_edt.onFocusChangeListener = focusListener
    }

    /**
     * Order: notify the callback, resize the underline, then update the icon, and finally the
     * external listener.
     */
    override fun onFocusChange(view: View?, isFocus: Boolean) {
        callBack?.outOfFocus(isFocus)
        changeLineParams(isFocus)
        if (isFocus && showRightDrawable) {
            setState(checkState())
        } else {
            // Removing the touch listener as well keeps taps on the former icon area from clearing
            // or scanning.
            content_edt.setCompoundDrawables(null, null, null, null)
            content_edt.setOnTouchListener(null)
        }
        edittextOnFocusChangeListener?.onFocusChange(view, isFocus)
    }

    fun addOnFocusChangeListener(focusChangeListener: OnFocusChangeListener) {
        this.edittextOnFocusChangeListener = focusChangeListener
    }

    fun clearOnFocusChangeListener() {
        this.edittextOnFocusChangeListener = null
    }

    /**
     * Does not check for duplicates, so passing the same watcher twice registers it twice.
     */
    fun addTextWatcher(watcher: BaseTextWatcher?) {
        watcher?.let {
            content_edt.addTextChangedListener(watcher)
        }
    }

    /**
     * A single flag guards this method, so after one watcher is registered any other is ignored
     * until removeTextWatcherListener runs.
     */
    fun addTextWatcherListener(watcher: BaseTextWatcher?) {
        watcher?.let {
            if (!isRegister) {
                content_edt.addTextChangedListener(watcher)
                isRegister = true
            }
        }
    }

    fun removeTextWatcher(watcher: BaseTextWatcher?) {
        watcher?.let {
            content_edt.removeTextChangedListener(watcher)
        }
    }

    /**
     * The flag is not tied to a particular watcher: any non-null watcher passed here while the
     * flag is set is removed and the flag is cleared.
     */
    fun removeTextWatcherListener(watcher: BaseTextWatcher?) {
        watcher?.let {
            if (isRegister) {
                content_edt.removeTextChangedListener(watcher)
                isRegister = false
            }
        }
    }

    /**
     * Rebuilds the scan helper that onDetachedFromWindow destroyed. Remove-then-add keeps the
     * internal watcher registered once.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mScanHelper == null) {
            initScan(context)
        }
        content_edt.removeTextChangedListener(textWatcher)
        content_edt.addTextChangedListener(textWatcher)
    }

    override fun onDetachedFromWindow() {
        mScanHelper?.apply {
            destroy()
        }
        mScanHelper = null

        // onAttachedToWindow re-adds this watcher and the scan helper when the view is reattached.
        content_edt.removeTextChangedListener(textWatcher)

        super.onDetachedFromWindow()
    }

    /**
     * The touch listener captures newState. The internal watcher calls setState again on every
     * text change while focused, so the captured state follows the text.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setState(newState: Int) {
        state = newState
        val clearDrawable: Drawable = if (state == STATE_CLEAR) resources.getDrawable(DRAWABLE_CLEAR) else resources.getDrawable(DRAWABLE_SCAN)
        // Bounds are in pixels, so the hit area below is 36 px wide at any density.
        clearDrawable.setBounds(0, 0, 36, 36)

        content_edt.setOnTouchListener(null)
        content_edt.setCompoundDrawables(null, null, clearDrawable, null)
        content_edt.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?) : Boolean {
                if (event?.action == MotionEvent.ACTION_UP) {
                    // Index 2 is the right-hand compound drawable.
                    val drawable: Drawable? = content_edt.compoundDrawables[2]
                    if (drawable != null) {
                        // 点击落在右侧图标区域
                        if (event.x >= content_edt.width - drawable.getBounds().width()) {
                            if (newState == STATE_CLEAR) {
                                // Clearing fires the internal watcher, which switches the icon
                                // back to scan when scanning is supported.
                                content_edt?.setText("")
                            } else {
                                scan()
                            }
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false
            }
        })
    }

    private fun scan() {
        // Hides the keyboard before opening the camera capture.
        if (KeyboardUtils.isSoftInputShowing(context, this)) {
            KeyboardUtils.hideSoftInput(this)
        }
        mScanHelper?.startCameraScan()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes an open capture and consumes the event. Otherwise normal handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mScanHelper?.isCaptureShowing() == true) {
                mScanHelper?.dismissCapture()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 根据输入内容确定右侧图标状态：有内容为清除，无内容为扫码
     */
    private fun checkState() : Int {
        // Without scan support the icon is always the clear icon, even for empty text. This branch
        // leaves state for setState to assign.
        if (!supportScan){
            return STATE_CLEAR
        }
        state = if (content_edt.text.toString().isNotEmpty()) STATE_CLEAR else STATE_SCAN
        return state
    }

    private fun setNumSupportLimit(numSupport: Boolean) {
        // Only switches the field to decimal-number input. When false, the input type from the
        // layout stays.
        if (numSupport) {
            content_edt.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
    }

    /**
     * 修改输入框的横线参数，实现控件样式的变更
     */
    private fun changeLineParams(isFocus: Boolean) {
        val layoutParam = line_bottom.layoutParams
        // Focused: a 1.33dp underline with the focus drawable. Unfocused: 0.67dp with the normal
        // drawable.
        if (isFocus) {
            layoutParam.height = DensityUtils.dp2px(1.33f)
            line_bottom.setBackgroundResource(R.drawable.lib_edt_focus_line)
        } else {
            layoutParam.height = DensityUtils.dp2px(0.67f)
            line_bottom.setBackgroundResource(R.drawable.lib_edt_normal_line)
        }
    }

    fun setEditEanble(enable: Boolean) {
        content_edt.isEnabled = enable
    }

    fun setEditEditableWithBg(enable: Boolean) {
        content_edt.isEnabled = enable
    }

    /**
     * Enabling also makes the field focusable in touch mode and takes focus. Disabling leaves
     * focusableInTouchMode as it was.
     */
    fun setFocusEanble(enable: Boolean) {
        content_edt.isFocusable = enable
        if (enable) {
            content_edt.isFocusableInTouchMode = enable
            content_edt.requestFocus()
        }
    }

    /**
     * Returns true only if preContent is set and differs. For example, preContent "12" with value
     * "13" gives true, and a null preContent gives false for any value.
     */
    fun checkNotEquals(value: String?): Boolean {
        preContent?.let {
            if (it != value) {
                return true
            }
        }
        return false
    }

    override fun clearContent(clearData: Boolean) {
        // Clears when the caller forces it or when sd_enable_delete allowed deletion.
        if (clearData || isEnableDelete) {
            content_edt.setText(null as CharSequence?)
        }
    }

    fun requestEditFocus() {
        content_edt.requestFocus()
    }

    fun fillerContent() {
        // Strips the carriage return that onCall appends, and any newline. setText fires all
        // watchers.
        content_edt.setText(content_edt.text?.toString()?.replace("\r", "")?.replace("\n", ""))
    }

    /**
     * Raw text, including any trailing carriage return from a scan.
     */
    fun getContent(): String? = content_edt.text?.toString()

    /**
     * Property and getter pairs use JvmName so the property getter does not clash with the
     * explicit getter on the JVM.
     */
    val content: String?
        @JvmName("contentValue") get() = getContent()

    fun getContentMsg(): CharSequence? = content_edt.text

    val contentMsg: CharSequence?
        @JvmName("contentMsgValue") get() = getContentMsg()

    fun getRealEdittext(): String = realEdittext

    val realEdittext: String
        @JvmName("realEdittextValue") get() {
            // trim also removes a scanned trailing carriage return.
            val edtStr = content_edt.text.toString().trim()
            return if (TextUtils.isEmpty(edtStr)) "" else edtStr
        }

    fun getEditText(): String = editText

    val editText: String
        @JvmName("editTextValue") get() {
            val str = content_edt.text.toString().trim()
            // "0." counts as empty, so "0." gives "" while "0" stays "0".
            return if (TextUtils.isEmpty(str) || ZERO_STRING == str) {
                ""
            } else str
        }

    /**
     * Null for blank text or "0.", otherwise the trimmed text.
     */
    fun getTextEmptyToNull(): String? {
        val content = editText
        return if (content.isEmpty()) null else content
    }

    val textEmptyToNull: String?
        @JvmName("textEmptyToNullValue") get() = getTextEmptyToNull()

    fun getContentEdittext(): EditText = content_edt

    val contentEdittext: EditText
        @JvmName("contentEdittextValue") get() = content_edt

    /**
     * Hides the icon and disables icon taps without changing focus.
     */
    fun setClearIConFocus() {
        content_edt.setCompoundDrawables(null, null, null, null)
        content_edt.setOnTouchListener(null)
    }

    fun setClearBtnMarginRight(margin_end: Int) {
        // The cast requires the field's parent in the inflated layout to be a ConstraintLayout.
        // Otherwise it throws ClassCastException.
        val params = content_edt.layoutParams as ConstraintLayout.LayoutParams
        params.marginEnd = margin_end
        content_edt.layoutParams = params
    }

    override fun clearEditFocus() {
        content_edt.clearFocus()
    }

    /**
     * Parses the trimmed text. Empty or unparseable text such as "abc" gives zero, the same as a
     * real zero.
     */
    val number: BigDecimal
        @JvmName("numberValue") get() = getNumber()

    fun getNumber(): BigDecimal {
        // Trimming lets a scanned "12.5\r" parse as 12.5.
        val content = content_edt.text?.toString()?.trim()
        if (TextUtils.isEmpty(content)) {
            return BigDecimal.ZERO
        }
        return try {
            BigDecimal(content)
        } catch (e: Exception) {
            BigDecimal.ZERO
        }
    }

    /**
     * 设置内容判断
     */
    var editTextContent: String?
        @JvmName("editTextContentValue") get() = getContent()
        /**
         * Routed through setEditTextContent so preContent is updated.
         */
        @JvmName("assignEditTextContent") set(value) {
            setEditTextContent(value)
        }

    fun setEditTextContent(content: String?) {
        // preContent keeps the unstripped value: "A1\r" is stored as preContent "A1\r" while the
        // field shows "A1".
        preContent = content
        content_edt.setText(content?.replace("\r", "")?.replace("\n", ""))
    }

    /**
     * Like setFocusEanble, but does not request focus.
     */
    fun setEditable(editable: Boolean) {
        content_edt.isFocusable = editable
        if (editable) {
            content_edt.isFocusableInTouchMode = editable
        }
    }

    /**
     * 设置hint状态
     */
    fun setHint(hint: String?) {
        content_edt.hint = hint
    }

    /**
     * 设置提示文字颜色
     */
    fun setTextHintsColor(textHintsColor: Int) {
        content_edt.setHintTextColor(textHintsColor)
    }

    fun setSelectionCur() {
        val str = content_edt.text.toString().trim()
        // Uses the trimmed length, so for "12\r" the cursor goes to 2, before the carriage return.
        content_edt.setSelection(str.length)
    }

    fun setSelection() {
        // Empties the field and then focuses it.
        content_edt.setText(null as CharSequence?)
        requestEditFocus()
    }

    /**
     * Both aliases update preContent. setContentMsg below sets the text directly, leaving
     * preContent unchanged and keeping any carriage return.
     */
    fun setContent(content: String?) = setEditTextContent(content)

    fun setEditText(content: String?) = setEditTextContent(content)

    fun setContentMsg(msg: String?) {
        content_edt.setText(msg)
    }

    fun setContentEditViewColor(viewColor: Int) {
        content_edt.setTextColor(viewColor)
    }

    fun setTitleTextAlign(alignLeft: Int) {
        left_head_tv.gravity = alignLeft
    }

    fun setContentFontStyle(viewColor: String, viewSize: Float, textFontType: Int) {
        // Color.parseColor throws IllegalArgumentException for an unrecognised color string. The
        // size is in sp.
        content_edt.setTextColor(Color.parseColor(viewColor))
        content_edt.textSize = viewSize
        content_edt.setTypeface(null, textFontType)
    }

    fun clear() {
        content_edt.setText("")
    }

    fun isEditFocus(): Boolean = content_edt.isFocused

    val isEditFocus: Boolean
        @JvmName("editFocusValue") get() = content_edt.isFocused

    fun getHeadContent(): String {
        return left_head_tv.text.toString()
    }

    fun setHeadContent(head: String?) {
        left_head_tv.text = head
    }

    fun isGunInput(): Boolean = content_edt.isGunInput()

    val isGunInput: Boolean
        @JvmName("gunInputValue") get() = content_edt.isGunInput()

    companion object {
        // Icon states used by setState and checkState.
        const val STATE_SCAN = 0
        const val STATE_CLEAR = 1

        const val DEFAULT_MAX_LENGTH = 64

        // Text treated as empty by editText and getTextEmptyToNull.
        const val ZERO_STRING = "0."
    }

}
