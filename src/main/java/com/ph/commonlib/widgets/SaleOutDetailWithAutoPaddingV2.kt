/*
 * A labelled input row: a heading, an edit field with hint, a secondary text line and a right-hand
 * icon that either clears the field or starts a camera scan. Layout attributes set the length
 * limit, the numeric filter, icon visibility and scan support during construction. Focus changes
 * and text changes both run checkState and then setState, which swaps the icon and rebinds its
 * click action. Scan results arrive through onCall as text ending in "\r", which fillerContent and
 * setEditTextContent strip. The scanner and the internal watcher are released on detach and
 * restored on attach.
 */
package com.ph.commonlib.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.ph.arch.lib.base.utils.KeyboardUtils
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ScanHelper
import com.ph.commonlib.R
import com.ph.commonlib.utils.NumberFilter
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.widgets.inter.IClearContent

import java.math.BigDecimal

import annotation.MethodAnnotation as MethodAssignTrack
import common.helper.base.app.ext.display.DimensionUtils as DensityUtil

class SaleOutDetailWithAutoPaddingV2 @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = -1) : LinearLayout(context, attr, defStyle), View.OnFocusChangeListener , IClearContent, ResultCallback<String> {

    companion object {
        /**
         * Trimmed text equal to this is reported by getEditText as empty, the same as a blank
         * field.
         */
        const val ZERO_STRING = "0."
        const val STATE_SCAN = 0
        const val STATE_CLEAR = 1
        /**
         * Used as the input length limit when the layout does not set auto_padding_max_length.
         */
        const val DEFAULT_MAX_LENGTH = 64
    }

    var edittextOnFocusChangeListener: View.OnFocusChangeListener? = null
    /**
     * Tracks a single external watcher, so only one can be registered through
     * addTextWatcherListener at a time.
     */
    private var isRegister: Boolean = false
    private var mScanHelper: ScanHelper? = null
    /**
     * Holds the raw text last passed to setEditTextContent, including any line breaks, for
     * checkNotEquals.
     */
    var preContent: String? = null
    /**
     * Holds STATE_SCAN or STATE_CLEAR. The click handler bound in setState reads the state passed
     * to that call, not this field.
     */
    private var state = STATE_SCAN

    private var supportNum = false
    private var isEnableDelete = true
    private val DRAWABLE_CLEAR = R.drawable.ic_close
    private val DRAWABLE_SCAN = R.drawable.ic_scan
    private var maxLength = DEFAULT_MAX_LENGTH
    private var showRightDrawable = true
    private var supportScan = true

    /**
     * 支持数字过滤的过滤器
     */
    private val decimalFilter: InputFilter = object :InputFilter{
        // Returning "" drops the inserted text, and null keeps it. A single typed space is
        // therefore rejected. In numeric mode the decision is passed to NumberFilter with the
        // configured quantity precision and the fixed value 11.
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            return if (source == " " || source == null) {
                ""
            } else if (supportNum) {
                NumberFilter.supportNumFilter(
                            AppConfig.AppConfigHolder.getPrecisionConfig().qtyPrecision,
                            11,
                            source, start, end, dest!!, dstart, dend)
            } else {
                null
            }
        }

    }

    private val textWatcher = object : BaseTextWatcher() {

        // Keeps the icon in step with the text while the row has focus. For example, typing the
        // first character switches scan to clear, and deleting the last one switches back, when
        // scanning is supported.
        @MethodAssignTrack
        override fun afterTextChanged(s: Editable?) {
            //非edittext的引起，不响应onfocusChanger
            if(hasFocus() && showRightDrawable) {
                setState(checkState())
            }
        }
    }

    /**
     * initView must run first, because initAttr and the watcher registration look up views from
     * the inflated layout.
     */
    init {
        initView(context)
        initAttr(attr)
        initScan(context)
        this.findViewById<PointEditText>(R.id.content_edt).addTextChangedListener(textWatcher)
    }

    /**
     * A focused field gets a 1.33dp focus-styled underline; an unfocused one gets a thinner 0.67dp
     * normal line.
     */
    private fun changeLineParams(isFocus:Boolean) {
        val lp = this.findViewById<View>(R.id.line_bottom).layoutParams
        if(isFocus) {
            lp.height = DensityUtil.dp2px(1.33f)
            this.findViewById<View>(R.id.line_bottom).setBackgroundResource(R.drawable.lib_edt_focus_line)
        } else {
            lp.height = DensityUtil.dp2px(0.67f)
            this.findViewById<View>(R.id.line_bottom).setBackgroundResource(R.drawable.lib_edt_normal_line)
        }
    }

    /**
     * Scanning disabled always yields STATE_CLEAR without touching the state field. Otherwise
     * non-empty text gives STATE_CLEAR and empty text gives STATE_SCAN, and the result is also
     * stored in state.
     */
    private fun checkState() :Int {
        if(!supportScan) {
            return STATE_CLEAR
        } else {
            val content = this.findViewById<PointEditText>(R.id.content_edt).text.toString()
            state = if(content.isNotEmpty()) STATE_CLEAR else STATE_SCAN
            return state
        }
    }

    private fun initAttr(attr: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attr, R.styleable.SaleOutDetailWithAutoPadding)

        val edtHead = ta.getString(R.styleable.SaleOutDetailWithAutoPadding_auto_padding_edt_head)
        val edtHint = ta.getString(R.styleable.SaleOutDetailWithAutoPadding_auto_padding_edt_hint)

        val autoPaddingHead = ta.getString(R.styleable.SaleOutDetailWithAutoPadding_auto_padding_auto_padding_head)
        val autoPaddingHint = ta.getString(R.styleable.SaleOutDetailWithAutoPadding_auto_padding_auto_padding_hint)

        this.supportNum = ta.getBoolean(R.styleable.SaleOutDetailWithAutoPadding_auto_padding_support_num,
                false)
        isEnableDelete = ta.getBoolean(
                R.styleable.SaleOutDetailWithAutoPadding_auto_padding_enable_delete,
                true)
        this.maxLength = ta.getInt(R.styleable.SaleOutDetailWithAutoPadding_auto_padding_max_length,
                DEFAULT_MAX_LENGTH)

        this.showRightDrawable = ta.getBoolean(R.styleable.SaleOutDetailWithAutoPadding_auto_padding_show_drawableright, true)
        supportScan = ta.getBoolean(R.styleable.SaleOutDetailWithAutoPadding_auto_padding_support_scan,true)

        // Every value is read into locals or fields before recycle, because the TypedArray cannot
        // be used afterwards.
        ta.recycle()

        val lengthFilter = InputFilter.LengthFilter(maxLength)
        // The length limit runs before decimalFilter, so the numeric filter only sees input that
        // already fits within maxLength.
        this.findViewById<PointEditText>(R.id.content_edt).filters = arrayOf(lengthFilter, decimalFilter)

        setHeadContent(edtHead, autoPaddingHead)
        setHint(edtHint, autoPaddingHint)
        setNumSupportLimit(supportNum)
    }

    /**
     * A ScanHelper is only created for a FragmentActivity context. Otherwise mScanHelper stays
     * null and scan and back-key handling do nothing.
     */
    private fun initScan(context: Context){
        if(context is FragmentActivity){
            mScanHelper = ScanHelper(context, this)
        }
    }

    /**
     * Removing before adding keeps a single copy of the watcher, since init has already added it
     * before the first attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (this.mScanHelper == null) {
            initScan(context)
        }
        val edt = this.findViewById<PointEditText>(R.id.content_edt)
        edt.removeTextChangedListener(textWatcher)
        edt.addTextChangedListener(textWatcher)
    }

    /**
     * Releases the scanner and the internal watcher when the view leaves the window. Both are
     * restored when the view is attached again.
     */
    override fun onDetachedFromWindow() {
        this.mScanHelper?.let { it.destroy() }
        this.mScanHelper = null

        this.findViewById<PointEditText>(R.id.content_edt).removeTextChangedListener(textWatcher)
        super.onDetachedFromWindow()
    }

    private fun initView(context: Context) {
        val detailRoot = LayoutInflater.from(context).inflate(R.layout.lib_detail_item_edt_with_auto_padding_layout_v2, this, true)
        detailRoot.findViewById<PointEditText>(R.id.content_edt).
                onFocusChangeListener = this
    }

    /**
     * The icon area shows only while focused with showRightDrawable set. The forwarded listener is
     * called after the row updates, whatever the focus direction.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        this.changeLineParams(hasFocus)
        if(hasFocus && showRightDrawable) {
            this.findViewById<LinearLayout>(R.id.ll_clear).visibility = View.VISIBLE
            this.setState(checkState())
        } else {
            this.findViewById<LinearLayout>(R.id.ll_clear).visibility = View.GONE
        }

        edittextOnFocusChangeListener?.onFocusChange(v, hasFocus)
    }

    /**
     * 设置标题和输入后填充标题
     */
    private fun setHeadContent(head: String?, autoPaddingHead: String?) {
        this.findViewById<TextView>(R.id.left_head_tv).text = head
        this.findViewById<TextView>(R.id.left_auto_padding_head_tv).text = autoPaddingHead
    }

    private fun setHint(hint: String?, autoPaddingHint: String?) {
        this.findViewById<PointEditText>(R.id.content_edt).hint = hint
        this.findViewById<TextView>(R.id.tv_auto_padding_content).hint = autoPaddingHint
    }

    /**
     * 1 shows a disabled default tag, 2 shows an enabled recommend tag, and any other value hides
     * the tag and empties it.
     */
    fun setCommandType(type :Int) {
        if(type == 1) {
            this.findViewById<TextView>(R.id.tv_recommend).apply {
                text = "(默认)"
                visibility = View.VISIBLE
                isEnabled = false
            }
        } else if(type == 2) {
            this.findViewById<TextView>(R.id.tv_recommend).apply {
                text = "(推荐)"
                visibility = View.VISIBLE
                isEnabled = true
            }
        } else {
            this.findViewById<TextView>(R.id.tv_recommend).apply {
                text = ""
                visibility = View.GONE
            }
        }
    }

    /**
     * The listener receives the tag view itself. It only matters while setCommandType has made the
     * tag visible.
     */
    fun setCommandClick(listener: View.OnClickListener) {
        this.findViewById<TextView>(R.id.tv_recommend).singleClick(1000L) {
            listener.onClick(it)
        }
    }

    /**
     * 是否支持数字
     * 该状态下，禁止输入字母
     */
    private fun setNumSupportLimit(supportNum: Boolean) {
        // Passing false leaves the layout's input type as it is, so numeric mode is never switched
        // back off here.
        if(supportNum) {
            this.findViewById<PointEditText>(R.id.content_edt).inputType = (InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER)
        }
    }

    fun requestEditFocus() {
        this.findViewById<PointEditText>(R.id.content_edt).requestFocus()
    }

    override fun clearEditFocus() {
        this.findViewById<PointEditText>(R.id.content_edt).clearFocus()
    }

    fun clearAndRequestFocus() {
        clear()
        requestEditFocus()
    }

    /**
     * The JvmName keeps this getter from clashing on the JVM with the explicit getEditText method.
     */
    val editText: String
        @JvmName("editTextValue") get() = getEditText()

    /**
     * For example, "  12.5 " returns "12.5", while "0." or spaces only return "".
     */
    fun getEditText(): String {
        val result = this.findViewById<PointEditText>(R.id.content_edt).text.toString().trim()
        return if(TextUtils.isEmpty(result) || ZERO_STRING == result) "" else result
    }

    /**
     * The text is trimmed first; unparsable text such as "abc" yields ZERO, the same as an empty
     * field.
     */
    fun getNumber() : BigDecimal {
        val result = this.findViewById<PointEditText>(R.id.content_edt).text?.toString()?.trim()

        if(TextUtils.isEmpty(result)) {
            return BigDecimal.ZERO
        }

        return try {
            BigDecimal(result)
        } catch (e : Exception) {
            BigDecimal.ZERO
        }
    }

    fun isEditFocus(): Boolean {
        return this.findViewById<PointEditText>(R.id.content_edt).isFocused
    }

    fun setEditEanble(enable: Boolean) {
        this.findViewById<PointEditText>(R.id.content_edt).isEnabled = enable
    }

    /**
     * Empties only the secondary line; the edit field is left as it is.
     */
    fun clearAutoPaddingContent() {
        if(this.findViewById<TextView>(R.id.tv_auto_padding_content).text != null) {
            this.findViewById<TextView>(R.id.tv_auto_padding_content).text = null
        }
    }

    /**
     * Null or empty content is ignored, so the previous secondary text stays in place.
     */
    fun fillAutoPaddingContent(content: String?) {
        if ( !content.isNullOrEmpty() ) {
            this.findViewById<TextView>(R.id.tv_auto_padding_content).text = content
        }
    }

    /**
     * Removes every carriage return and line feed, such as the "\r" appended by onCall, and writes
     * the text back, which fires the watchers again.
     */
    fun fillerContent() {
        val originContent = this.findViewById<PointEditText>(R.id.content_edt).text?.toString()?.replace("\r", "")?.replace("\n", "")

        this.findViewById<PointEditText>(R.id.content_edt).setText(originContent)
    }

    /**
     * Empties the field and then focuses it. No cursor position is set here.
     */
    fun setSelection() {
        this.findViewById<PointEditText>(R.id.content_edt).setText(null)
        requestEditFocus()
    }

    /**
     * 将光标移动到去除首尾空白后的内容末尾
     */
    fun setSelectionCur() {
        // The length comes from the trimmed text. With trailing spaces the cursor lands before
        // them; with leading spaces it lands short of the end.
        val originContent = this.findViewById<PointEditText>(R.id.content_edt).text.toString().trim()
        this.findViewById<PointEditText>(R.id.content_edt).setSelection(originContent.length)
    }

    fun setEditTextContent(result: String?) {
        // Line breaks are removed only from the displayed text, so preContent may differ from what
        // the field shows.
        val originContent = result?.replace("\r", "")?.replace("\n", "")
        preContent = result
        this.findViewById<PointEditText>(R.id.content_edt).setText(originContent)
    }

    /**
     * 原有内容是否和代检查内容相同
     * @param checkWith
     * @return true表明不同
     */
    fun checkNotEquals(checkWith: String?) : Boolean {
        // Returns false when setEditTextContent has never stored a value. For example, preContent
        // "A\r" compared with "A" returns true.
        var result = false
        if( preContent != null && preContent != checkWith ) {
            result = true
        }
        return result
    }

    fun clear() {
        this.findViewById<PointEditText>(R.id.content_edt).setText("")
    }

    /**
     * Without force, nothing is cleared when the layout disabled deletion. When it runs, both the
     * edit text and the secondary line are emptied.
     */
    override fun clearContent(force: Boolean) {
        if(force || isEnableDelete) {
            this.findViewById<PointEditText>(R.id.content_edt).setText(null)
            this.findViewById<TextView>(R.id.tv_auto_padding_content).text = null
        }
    }

    /**
     * A second watcher is ignored until removeTextWatcherListener resets the flag.
     */
    fun addTextWatcherListener(watcher: BaseTextWatcher?) {
        if(watcher != null && !isRegister) {
            this.findViewById<PointEditText>(R.id.content_edt).addTextChangedListener(watcher)
            isRegister = true
        }
    }

    fun removeTextWatcherListener(watcher: BaseTextWatcher?) {
        if(watcher != null && isRegister) {
            this.findViewById<PointEditText>(R.id.content_edt).removeTextChangedListener(watcher)
            isRegister = false
        }
    }

    /**
     * The back key first closes an open camera capture and consumes the event; otherwise normal
     * handling continues.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            //点击返回之前需要将摄像头置为不可用状态
            KeyEvent.KEYCODE_BACK -> {
                mScanHelper?.let {
                    if(it.isCaptureShowing()) {
                        it.dismissCapture()
                        return true
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    val contentEdittext: EditText
        @JvmName("contentEdittextValue") get() = getContentEdittext()

    fun getContentEdittext(): EditText {
        return this.findViewById<PointEditText>(R.id.content_edt)
    }

    /**
     * Each call replaces the icon and rebinds the click, so the tap action always matches the
     * state passed in: clear empties the field, scan starts the camera.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setState(state :Int) {
        this.state = state
        val resource = if(this.state == STATE_CLEAR) DRAWABLE_CLEAR else DRAWABLE_SCAN
        val drawable = resources.getDrawable(resource)

        val iv_clear = this.findViewById<ImageView>(R.id.iv_clear)
        iv_clear.setImageDrawable(drawable)

        this.findViewById<LinearLayout>(R.id.ll_clear).singleClick(1000L) {
            if(state == STATE_CLEAR) {
                this.findViewById<PointEditText>(R.id.content_edt)?.setText("")
            } else {
                this.scan()
            }
        }
    }

    /**
     * The soft keyboard is hidden first so it is closed before the camera capture opens. Nothing
     * is scanned when no ScanHelper exists.
     */
    internal fun scan() {
        //hide keyboard before camera scan
        if(KeyboardUtils.isKeyboardShown(context, this)){
            KeyboardUtils.hideKeyboard(this)
        }

        mScanHelper?.startCameraScan()
    }

    /**
     * The capture is closed before the text is set. The trailing "\r" stays in the field until
     * fillerContent or setEditTextContent strips it.
     */
    override fun onCall(data: String) {
        mScanHelper?.dismissCapture()
        this.findViewById<PointEditText>(R.id.content_edt)?.setText(data + "\r")
    }

    /**
     * Exposes the clear icon's drawable id, so callers can compare it with what setState applied.
     */
    fun getDRAWABLE_CLEAR(): Int {
        return DRAWABLE_CLEAR
    }

    fun getDRAWABLE_SCAN(): Int {
        return DRAWABLE_SCAN
    }


}
