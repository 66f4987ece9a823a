/*
 * A labeled one-line input row whose right-hand icon either clears the text or starts a camera
 * scan. The constructor inflates the layout and reads the SaleOutDetailView attributes into input
 * filters, input type, hint and read-only state, then attaches the text watcher. When the field
 * gains focus, onFocusChange thickens the underline and setState shows a clear icon if there is
 * text and a scan icon if not; while focused, the watcher refreshes that choice on each edit.
 * Tapping the icon either empties the field or starts the ScanHelper, whose result arrives in
 * onCall and fills the field. The getters trim the text and map empty, "0." or unparseable text to
 * "", null or zero.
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
import android.util.TypedValue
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
import com.ph.commonlib.widgets.inter.FocusCallBack
import com.ph.commonlib.widgets.inter.IClearContent
import kotlinx.android.synthetic.main.lib_mr_detail_item_edt_layout.view.*
import annotation.MethodAnnotation
import common.helper.base.app.ext.display.dp2px as toPxByDpFloat
import java.math.BigDecimal

class MROutDetailView : LinearLayout, View.OnFocusChangeListener, IClearContent, ResultCallback<String> {

    /**
     * Created only when the context is a FragmentActivity. With any other context, scanning does
     * nothing and onKeyDown never consumes Back.
     */
    private var mScanHelper: ScanHelper? = null

    /**
     * Raw value last passed to setEditTextContent, including any line breaks. checkNotEquals
     * compares against it.
     */
    var preContent: String? = null

    var callBack: FocusCallBack? = null

    var hintsMsg: String? = null

    var edittextOnFocusChangeListener: OnFocusChangeListener? = null

    /**
     * Single flag shared by addTextWatcherListener and removeTextWatcherListener, so only one
     * watcher at a time is tracked through that pair.
     */
    private var isRegister = false

    var readOnly = false

    //隐藏和显示右边清除控件的状态
    private var state = STATE_SCAN

    private var supportNum: Boolean = false

    private var ignorFilter = false

    private var isEnableDelete = true

    val DRAWABLE_CLEAR = R.drawable.ic_close
    val DRAWABLE_SCAN = R.drawable.ic_scan
    private var maxLength = DEFAULT_MAX_LENGTH
    private var showRightDrawable = true
    private var supportScan = true
    /**
     * Falls back to AppConfig's qtyPrecision when the attribute is absent and is passed to
     * NumberFilter as its first argument.
     */
    var bigDecimalLength = -1
    var isEdit = true

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, -1)

    /**
     * initView must run before initAttr, because initAttr uses content_edt and left_head_tv, which
     * exist only after inflation. A null context fails here on the !! operator.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context!!)
        initAttr(attrs)
        initScan(context)
        content_edt.addTextChangedListener(textWatcher)
    }

    private fun initScan(context: Context) {
        if (context is FragmentActivity) {
            mScanHelper = ScanHelper(context, this)
        }
    }

    private fun initAttr(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.SaleOutDetailView
        )
        val head = typedArray.getString(R.styleable.SaleOutDetailView_sd_head)
        val hint = typedArray.getString(R.styleable.SaleOutDetailView_sd_hint)
        supportNum = typedArray.getBoolean(R.styleable.SaleOutDetailView_sd_support_num, false)

        ignorFilter = typedArray.getBoolean(R.styleable.SaleOutDetailView_sd_ignor_filter, false)

        isEnableDelete = typedArray.getBoolean(R.styleable.SaleOutDetailView_sd_enable_delete, true)

        maxLength = typedArray.getInt(R.styleable.SaleOutDetailView_sd_max_length, DEFAULT_MAX_LENGTH)
        showRightDrawable = typedArray.getBoolean(R.styleable.SaleOutDetailView_sd_show_drawableright, true)

        supportScan = typedArray.getBoolean(R.styleable.SaleOutDetailView_sd_support_scan, true)

        readOnly = typedArray.getBoolean(R.styleable.SaleOutDetailView_sd_read_only, false)

        // Read before recycle; after typedArray.recycle() no attribute may be read.
        bigDecimalLength = typedArray.getInt(R.styleable.SaleOutDetailView_sd_bigdecimal_length, AppConfig.getConfig().qtyPrecision)

        typedArray.recycle()
        val filter = InputFilter.LengthFilter(maxLength)

        // The length filter is always kept. decimalFilter is added unless sd_ignor_filter is set.
        if (ignorFilter) {
            content_edt.filters = arrayOf(filter)
        } else {
            content_edt.filters = arrayOf(filter, decimalFilter)
        }
        setHeadContent(head)
        setHint(hint)
        setNumSupportLimit(supportNum)
        // Read-only only disables the edit text; getters and setContentMsg still work on it.
        content_edt.isEnabled = !readOnly

    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.lib_mr_detail_item_edt_layout, this, true)
        content_edt.onFocusChangeListener = this
    }

    fun setBottomLineVisible(visible: Boolean) {
        if (visible) {
            line_bottom.visibility = View.VISIBLE
        } else {
            line_bottom.visibility = View.GONE
        }
    }

    private fun setNumSupportLimit(support: Boolean) {
        if (support) {
            content_edt.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
    }

    private val textWatcher: BaseTextWatcher = object : BaseTextWatcher() {
        @MethodAnnotation
        override fun afterTextChanged(s: Editable) {
            // Icon updates happen only while focused. Unfocused, onFocusChange has already removed
            // the icon and touch listener.
            if (this@MROutDetailView.hasFocus() && showRightDrawable) {
                this@MROutDetailView.setState(checkState())
            }
        }
    }

    /**
     * Follows the InputFilter contract: returning "" drops the typed text, and returning null
     * accepts it unchanged. A single space is therefore never accepted.
     */
    private val decimalFilter = InputFilter { source, start, end, dest, dstart, dend -> // 删除等特殊字符，直接返回
        if (" " == source || null == source) {
            return@InputFilter ""
        }
        // The number rules apply only when sd_support_num is on. Otherwise any non-space input
        // passes.
        if (supportNum) {
            return@InputFilter NumberFilter.supportNumFilter(bigDecimalLength, 11, source, start, end, dest, dstart, dend)
        }
        null
    }

    fun clear() {
        content_edt.setText("")
    }

    fun checkNotEquals(content: String?): Boolean {
        // Returns false while nothing has been set through setEditTextContent, so a fresh view
        // never reports a change. For example, after setEditTextContent("A1\n"),
        // checkNotEquals("A1") is true because the stored value keeps the "\n".
        return preContent != null && preContent != content
    }

    override fun clearContent(isForce: Boolean) {
        // Without isForce, this does nothing when sd_enable_delete is false.
        if (isForce || isEnableDelete) {
            content_edt.setText(null)
        }
    }

    override fun clearEditFocus() {
        content_edt.clearFocus()
    }

    //兼容机型，去除换行
    fun fillerContent() {
        content_edt.setText(content_edt.text?.toString()?.replace("\r", "")?.replace("\n", ""))
    }

    fun getContentEdittext(): EditText {
        return content_edt
    }

    fun getEditText(): String {
        val temp = content_edt.text.toString().trim()
        // Treats the lone text "0." as empty. "  0. " gives "", while "0" and "0.5" are returned
        // as they are.
        return if (TextUtils.isEmpty(temp) || ZERO_STRING == temp) "" else temp
    }

    /**
     * Empty or unparseable text gives zero. The text is trimmed first, so scanned "12\r" or " 5"
     * gives its number.
     */
    fun getNumber(): BigDecimal {
        val str = content_edt.text?.toString()?.trim()
        return if (TextUtils.isEmpty(str)) {
            BigDecimal.ZERO
        } else try {
            BigDecimal(str)
        } catch (e: Exception) {
            BigDecimal.ZERO
        }
    }

    /**
     * Same rules as getEditText, but an empty result becomes null.
     */
    fun getTextEmptyToNull(): String? {
        val text = getEditText()
        return if (text.isEmpty()) null else text
    }

    /**
     * Unlike getEditText, "0." is returned as is.
     */
    fun getRealEdittext(): String {
        val temp = content_edt.text.toString().trim()
        return if (TextUtils.isEmpty(temp)) "" else temp
    }

    fun getContentMsg(): CharSequence? {
        return content_edt.text
    }

    fun getContent(): String? {
        return content_edt.text?.toString()
    }

    /**
     * 判断是否有焦点
     */
    fun isEditFocus(): Boolean {
        return content_edt.isFocused
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // After a detach, the helper was destroyed, so it is rebuilt here. Removing the watcher
        // before adding it keeps it from being registered twice, since the constructor already
        // added it once.
        if (mScanHelper == null) {
            initScan(context)
        }
        content_edt.removeTextChangedListener(textWatcher)
        content_edt.addTextChangedListener(textWatcher)
    }

    override fun onDetachedFromWindow() {
        // The scan helper and text watcher are released here and restored in
        // onAttachedToWindow.
        mScanHelper?.destroy()
        mScanHelper = null
        content_edt.removeTextChangedListener(textWatcher)
        super.onDetachedFromWindow()
    }

    /**
     * Runs only while this view remains the edit text's focus listener. A call to addFocusListener
     * replaces it, and then callBack, the underline, the icon and edittextOnFocusChangeListener
     * are all skipped. The external listener is notified last, after the icon is updated.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        callBack?.outOfFocus(hasFocus)
        changeLineParams(hasFocus)
        if (hasFocus && showRightDrawable) {
            setState(checkState())
        } else {
            content_edt.setCompoundDrawables(null, null, null, null)
            content_edt.setOnTouchListener(null)
        }
        edittextOnFocusChangeListener?.onFocusChange(v, hasFocus)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While the scan capture is showing, Back closes it and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && mScanHelper?.isCaptureShowing() == true) {
            mScanHelper?.dismissCapture()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 改变下划线样式
     */
    private fun changeLineParams(hasFoucus: Boolean) {
        val params = line_bottom.layoutParams
        if (hasFoucus) {
            // Focused: 1.33dp underline with the focus background. Unfocused: 0.67dp with the
            // normal one.
            params.height = toPxByDpFloat(1.33f)
            line_bottom.setBackgroundResource(R.drawable.lib_edt_focus_line)
        } else {
            params.height = toPxByDpFloat(.67f)
            line_bottom.setBackgroundResource(R.drawable.lib_edt_normal_line)
        }
    }

    fun registerCallBack(callBack: FocusCallBack?) {
        this.callBack = callBack
    }

    fun addFocusListener(focusListener: OnFocusChangeListener) {
        // Replaces onFocusChange as the edit text's listener; use addOnFocusChangeListener to keep
        // the built-in focus handling.
        content_edt.onFocusChangeListener = focusListener
    }

    fun addOnFocusChangeListener(focusChangeListener: OnFocusChangeListener) {
        edittextOnFocusChangeListener = focusChangeListener
    }

    fun addTextWatcher(watcher: BaseTextWatcher?) {
        if (watcher != null) {
            content_edt.addTextChangedListener(watcher)
        }
    }

    fun addTextWatcherListener(watcher: BaseTextWatcher?) {
        if (watcher != null && !isRegister) {
            content_edt.addTextChangedListener(watcher)
            isRegister = true
        }
    }

    fun removeTextWatcher(watcher: BaseTextWatcher?) {
        if (watcher != null) {
            content_edt.removeTextChangedListener(watcher)
        }
    }

    fun removeTextWatcherListener(watcher: BaseTextWatcher?) {
        if (watcher != null && isRegister) {
            content_edt.removeTextChangedListener(watcher)
            isRegister = false
        }
    }

    fun setClearIConFocus() {
        content_edt.setCompoundDrawables(null, null, null, null)
        content_edt.setOnTouchListener(null)
    }

    fun setContentMsg(headMsg: String?) {
        content_edt.setText(headMsg)
    }

    fun setTextHintsColor(color: Int) {
        content_edt.setHintTextColor(color)
    }

    fun setContentEditViewColor(color: Int) {
        content_edt.setTextColor(color)
    }

    fun setContentFontStyle(color: String, fontsize: Float, typeface: Int) {
        content_edt.setTextColor(Color.parseColor(color))
        content_edt.textSize = fontsize
        content_edt.setTypeface(null, typeface)
    }

    fun setEditTextContent(content: String?) {
        val tempContent = content?.replace("\r", "")?.replace("\n", "")
        preContent = content
        content_edt.setText(tempContent)
    }

    fun setHint(hint: String?) {
        content_edt.hint = hint
    }

    fun setTitleTextAlign(gravity: Int) {
        left_head_tv.gravity = gravity
    }

    fun setHeadContent(content: String?) {
        left_head_tv.text = content
    }

    fun setMaxLength(maxLength: Int) {
        // Replaces every filter with a single length filter, so decimalFilter stops applying after
        // this call.
        content_edt.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    /**
     * setEditEanble and setEditEditableWithBg do the same thing: both only toggle isEnabled.
     */
    fun setEditEanble(enable: Boolean) {
        content_edt.isEnabled = enable
    }

    fun setEditEditableWithBg(enable: Boolean) {
        content_edt.isEnabled = enable
    }

    fun setFocusEanble(enable: Boolean) {
        content_edt.isFocusable = enable
        if (enable) {
            content_edt.isFocusableInTouchMode = enable
            content_edt.requestFocus()
        }
    }

    fun setSelection() {
        content_edt.setText(null)
        requestEditFocus()
    }

    fun requestEditFocus() {
        content_edt.requestFocus()
    }

    fun setSelectionCur() {
        // The cursor goes to the trimmed length. With text "12 ", that is position 2, not the end.
        content_edt.setSelection(content_edt.text.toString().trim().length)
    }

    fun setSmallStyle() {
        left_head_tv.setTextColor(resources.getColor(R.color.color_666))
        // Title and content both use 12sp.
        val textSize = 12.toFloat()
        left_head_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        content_edt.setTextColor(resources.getColor(R.color.color_333))
        content_edt.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setState(state: Int) {
        this.state = state
        //设置右侧图标
        val drawable =
                if (state == STATE_CLEAR) resources.getDrawable(DRAWABLE_CLEAR) else resources.getDrawable(DRAWABLE_SCAN)
        // The bounds are raw pixels, not dp. The touch test below uses this 36px width as the hit
        // area.
        drawable.setBounds(0, 0, 36, 36)

        // Each call first drops any old listener and then installs one that reads the state passed
        // in, so the last setState call decides what a tap does.
        content_edt.setOnTouchListener(null)
        content_edt.setCompoundDrawables(null, null, drawable, null)
        content_edt.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event?.let { null != event && event.getAction() == MotionEvent.ACTION_UP } ?: false) {
                val drawableRight = content_edt.compoundDrawables[2]
                drawableRight?.let {
                    // A tap counts only when it is released within the drawable's width from the
                    // right edge. For a 300px-wide field, that means x >= 264. The handler returns
                    // false, so the edit text still processes the touch for cursor and focus.
                    if (event.x >= content_edt.width - drawableRight.bounds.width()) {
                        if (state == STATE_CLEAR) {
                            content_edt.setText("")
                        } else {
                            scan()
                        }
                    }
                }

            }
            false
        })
    }

    private fun scan() {
        // The soft keyboard is hidden before the camera opens.
        if (KeyboardUtils.isSoftInputShowing(context, this)){
            KeyboardUtils.hideSoftInput(this)
        }
        mScanHelper?.startCameraScan()
    }

    private fun checkState(): Int {
        // With supportScan off, the clear icon is always chosen and state is left to setState.
        // With it on, state is also updated here.
        return if (supportScan) {
            val content: String = content_edt.text.toString()
            if (content.isNotEmpty()) {
                STATE_CLEAR
            } else {
                STATE_SCAN
            }.also { state = it }
        } else {
            STATE_CLEAR
        }
    }

    /**
     * ScanHelper result callback: this view was passed to ScanHelper as its ResultCallback. The
     * scanned text is stored with a trailing "\r", which getEditText, getNumber and fillerContent
     * strip. Setting the text triggers the watcher, so a focused field switches to the clear icon.
     */
    override fun onCall(data: String) {
        mScanHelper?.dismissCapture()
        content_edt.setText("$data\r")
    }

    companion object {

        const val DEFAULT_MAX_LENGTH = 64

        /**
         * Text that getEditText treats as empty.
         */
        const val ZERO_STRING = "0."
        const val STATE_SCAN = 0
        const val STATE_CLEAR = 1


    }

}
