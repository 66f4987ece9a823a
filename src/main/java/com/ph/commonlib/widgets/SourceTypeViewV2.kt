/*
 * Builds a labeled input row by inflating a layout with a head label, an EditText (content_edt)
 * and a clear icon (iv_clear). Construction inflates the layout, applies XML attributes (input
 * filters, number input type, enabled state, default text), sets the right-side icon and tap
 * handler, then attaches the text watcher and the clear-icon listener. Every edit passes through a
 * length filter and decimalFilter, which limits decimals to bigDecimalLength when number input is
 * on. Taps call the callback's onClick; the clear icon empties the text and then calls onClear.
 * The getters normalize the text: getEditText treats "0." as empty, and getNumber falls back to
 * zero.
 */
package com.ph.commonlib.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.ph.arch.lib.base.utils.dpToPx
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.R
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.utils.NumberFilter
import com.ph.commonlib.watcher.BaseTextWatcher
import kotlinx.android.synthetic.main.lib_detail_item_edt_layout_v2.view.*
import java.math.BigDecimal

/**
 * [SourceTypeView] 输入框v2版
 */
class SourceTypeViewV2: LinearLayout {

    companion object {

        /**
         * 会显示扫描图片
         */
        const val STATE_SCAN = 0
        /**
         * 会显示清除的图标
         */
        const val STATE_CLEAR = 1

        /**
         * 默认最大输入长度
         */
        const val DEFAULT_MAX_LENGTH = 64

        /**
         * 只输入了"0."时视为空值
         */
        const val ZERO_STRING = "0."
    }

    /**
     * onClear has an empty default body, so implementers only have to provide onClick.
     */
    interface imgClickCallback {
        //点击扫描图标的操作
        fun onClick()

        //点击清除图标的操作
        fun onClear() {}
    }

    /**
     * 是否支持input type变为number
     */
    private var supportNum: Boolean = false

    private var clickCallback: imgClickCallback? = null

    private var isEnableDelete = false

    /**
     * 是否要显示删除按钮
     */
    private var showDeleteDrawable = false

    /**
     * getSourceTypeCode reads this default bean until setSourceTypeBean is called with a non-null
     * bean.
     */
    private var stb: SourceTypeBean = SourceTypeBean(1, 0, "无来源", true)

    //default state
    private val DRAWABLE_SCAN: Int = R.drawable.icon_select

    private var maxLength: Int = DEFAULT_MAX_LENGTH

    private var showRightDrawable: Boolean = true

    private var readOnly: Boolean = true // 只读时输入框不可用

    /**
     * The -1 is replaced in initAttr, which falls back to the global quantity precision when the
     * attribute is absent.
     */
    private var bigDecimalLength: Int = -1  // 小数位数，未配置时读取全局数量精度

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    /**
     * Property initializers such as decimalFilter and textWatcher run before this body. initView
     * must inflate first because initAttr and setState reach the inflated children.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
        initAttr(attrs)
        setState()
        this.content_edt.addTextChangedListener(textWatcher)
        initListener()
    }

    /**
     * The attribute defaults override the field initializers: deletion enabled defaults to true
     * and readOnly defaults to false.
     */
    private fun initAttr(attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SourceTypeView)
        //attr
        val title = array.getString(R.styleable.SourceTypeView_st_head)
        val defContent = array.getString(R.styleable.SourceTypeView_st_sourceType_default)
        supportNum = array.getBoolean(R.styleable.SourceTypeView_st_support_num, false)
        isEnableDelete = array.getBoolean(R.styleable.SourceTypeView_st_enable_delete, true)
        maxLength = array.getInt(R.styleable.SourceTypeView_st_max_length, DEFAULT_MAX_LENGTH)
        showRightDrawable = array.getBoolean(R.styleable.SourceTypeView_st_show_drawableright, true)
        readOnly = array.getBoolean(R.styleable.SourceTypeView_st_read_only, false)
        showDeleteDrawable = array.getBoolean(R.styleable.SourceTypeView_st_show_delete_icon, false)
        bigDecimalLength = array.getInt(R.styleable.SourceTypeView_st_bigdecimal_length, AppConfig.getInstance().qtyPrecision)
        array.recycle()

        //max length setting
        val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength), decimalFilter)
        this.content_edt.filters = filters
        //set text filter and number limit
        setHeadContent(title)
        setNumSupportLimit(supportNum)
        // A tap reaches the click listener from setState because the field is clickable and not
        // focusable in touch mode. An enabled field also needs readOnly to be false.
        this.content_edt.isEnabled = !readOnly
        this.content_edt.isFocusableInTouchMode = false
        this.content_edt.isClickable = true
        this.content_edt.isCursorVisible =false
        // A missing default attribute becomes empty text.
        this.content_edt.text = Editable.Factory.getInstance().newEditable(defContent ?: "")
        //set delete icon visible
        this.iv_clear.visibility = if (showDeleteDrawable) View.VISIBLE else View.GONE
    }

    /**
     * A lone space or a null source is replaced by nothing. Returning null accepts the edit
     * unchanged. getBigDecimalLength is read on each edit, so setBigDecimalLength affects the next
     * keystroke.
     */
    private val decimalFilter: InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
        if(source == " " || source == null) return@InputFilter ""
        return@InputFilter if(supportNum) {
            NumberFilter.supportNumFilter(getBigDecimalLength(), 11,
                    source, start, end, dest, dstart, dend)
        } else null
    }

    /**
     * 设置是否支持数字输入
     * @param support true 支持，否则不支持
     */
    private fun setNumSupportLimit(support : Boolean) {
        // When support is false the inflated layout's input type is left as it is.
        if (support) {
            content_edt.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
    }

    private fun initListener() {
        // The text is cleared before onClear runs, so the callback already sees an empty field.
        iv_clear.singleClick(1000) {
            content_edt.text = null
            clickCallback?.onClear()
        }
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.lib_detail_item_edt_layout_v2, this, true)
    }

    /**
     * 设置大数字的小数位位数
     */
    fun setBigDecimalLength(bigDecimalLength: Int) {
        this.bigDecimalLength = bigDecimalLength
    }

    fun getBigDecimalLength() = bigDecimalLength

    val contentEdittext: EditText
        /**
         * JvmName keeps this property getter from clashing on the JVM with the
         * getContentEdittext() function.
         */
        @JvmName("contentEdittextValue") get() = getContentEdittext()

    fun getContentEdittext(): EditText = content_edt

    /**
     * 获取已选的来源
     */
    fun getSourceTypeCode(): Int {
        return this.stb.code
    }

    fun setCallback(callback: imgClickCallback) {
        this.clickCallback = callback
    }

    fun setContentMsg(content: String?) {
        this.content_edt.setText(content)
    }

    /**
     * This changes only the enabled state and leaves the readOnly flag untouched.
     */
    fun setEditEanble(b: Boolean) {
        content_edt.isEnabled = b
    }

    /**
     * 设置只读标记
     */
    fun setReadOnly(readOnly: Boolean) {
        // This only stores the flag that getReadOnly returns. After construction, enabled state
        // changes through setEditEanble.
        this.readOnly = readOnly
    }

    fun getReadOnly(): Boolean = readOnly

    fun setHeadMinWidth(minWidth: Int) {
        this.left_head_tv.minWidth = minWidth.dpToPx()
    }

    fun setHeadContent(content:String?){
        this.left_head_tv.text = content
    }

    fun setEditTextContent(content: String?) {
        // Line breaks are removed, so "A1\r\nB2" becomes "A1B2". Null is passed through, which
        // leaves the field empty.
        val insertContent = if (content == null) {
            null
        } else {
            content.replace("\r","").replace("\n","")
        }

        this.content_edt.setText(insertContent)
    }

    fun setSourceTypeBean(stb: SourceTypeBean?) {
        // A null bean is ignored and the previous bean is kept.
        if(stb != null) {
            this.stb = stb
        }
    }

    private val textWatcher = object : BaseTextWatcher(){
        // Without showDeleteDrawable, the icon stays at the visibility set in initAttr.
        override fun afterTextChanged(s: Editable?) {
            if(showDeleteDrawable) {
                setDeleteState()
            }
        }
    }


    fun setDeleteState() {
        val editable = this.content_edt.text
        // The icon is shown only while the text is non-empty.
        if (editable == null || editable.length<1){
            this.iv_clear.visibility = View.GONE
        }else{
            this.iv_clear.visibility = View.VISIBLE
        }


    }

    @SuppressLint("ClickableViewAccessibility")
    fun setState() {
        val drawable = resources.getDrawable(DRAWABLE_SCAN)
        // setCompoundDrawables uses the drawable's own bounds, so this 20×20 pixel size is
        // required for the icon to show.
        drawable.setBounds(0, 0, 20, 20)
        this.content_edt.setCompoundDrawables(null, null, drawable, null)
        // The callback runs first and focus is requested afterwards.
        this.content_edt.setOnClickListener {
            clickCallback?.onClick()
            //更新输入筐焦点状态
            requestEditFocus()
        }
    }

    fun getContent(): String?{
        return this.content_edt.text?.toString()
    }

    /**
     * 获取去除空格的值，用于校验
     */
    fun getEditText(): String {
        val content = content_edt.text.toString().trim()
        // Surrounding spaces are trimmed first, so " 0. " returns "" while "0" is returned
        // unchanged.
        if(TextUtils.isEmpty(content) || content == ZERO_STRING) return ""
        return content
    }

    /**
     * 获取除空格之外的值。
     * 返回空值则为null
     */
    fun getTextEmptyToNull(): String? {
        val editText = getEditText()
        return if (editText.isEmpty()) null else editText
    }

    /**
     * 获取输入的数字，为空或无法解析时返回0
     */
    fun getNumber(): BigDecimal {
        // The text is not trimmed here. "12.50" gives 12.50, but " 5" or "abc" fails to parse and
        // gives zero.
        val content = this.content_edt.text?.toString()
        if(TextUtils.isEmpty(content)) return BigDecimal.ZERO
        return try {
            BigDecimal(content)
        }catch (e: Exception) {
            BigDecimal.ZERO
        }
    }

    /**
     * 是否获取焦点
     */
    fun isEditFocus(): Boolean  = this.content_edt.isFocused

    /**
     * 使输入框获取焦点
     */
    fun requestEditFocus() {
        this.content_edt.requestFocus()
    }
}
