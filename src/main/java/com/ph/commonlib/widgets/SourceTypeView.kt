/*
 * Renders a labelled text row whose field opens no keyboard on touch; a tap reports to a callback,
 * and the row holds a selected SourceTypeBean beside its text. The constructor inflates the
 * layout, reads XML attributes into fields and input filters, installs the tap handler and
 * right-hand icon, and then attaches the text watcher. The clear icon, the watcher and
 * setDeleteState share the showDeleteDrawable flag to keep the icon in step with the text. Getters
 * read the field's text as a raw string, as a trimmed string with a bare "0." treated as empty, or
 * as a BigDecimal.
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

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.ph.arch.lib.base.utils.dpToPx
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.R
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.utils.NumberFilter
import com.ph.commonlib.watcher.BaseTextWatcher

import kotlinx.android.synthetic.main.lib_detail_item_edt_layout.view.*

import java.math.BigDecimal

import annotation.MethodAnnotation

class SourceTypeView : LinearLayout {
    private var clickCallback: imgClickCallback? = null
    private var isEnableDelete = false
    private var showDeleteDrawable = false
    private var supportNum = false


    /**
     * Held until setSourceTypeBean replaces it with a non-null bean, so getSourceTypeCode always
     * has a value.
     */
    private var stb = SourceTypeBean(1, 0, "无来源", true)

    private val DRAWABLE_SCAN = R.drawable.icon_select

    private var maxLength = DEFAULT_MAX_LENGTH

    private var showRightDrawable = true
    /**
     * Overwritten by initAttr from st_read_only, whose default is false, so this initial true
     * never reaches the field.
     */
    var readOnly = true
    /**
     * Precision handed to NumberFilter; initAttr fills it from st_bigdecimal_length, falling back
     * to the app's qtyPrecision.
     */
    var bigDecimalLength = -1


    private val textWatcher = object : BaseTextWatcher() {
        @MethodAnnotation
        override fun afterTextChanged(s: Editable?) {
            // Only rows built with st_show_delete_icon let edits toggle the clear icon; otherwise
            // it stays as initAttr set it.
            if (showDeleteDrawable) {
                setDeleteState()
            }

        }

    }
    /**
     * Returning an empty string drops the typed text, while returning null keeps it; with
     * supportNum off, anything but a single space passes through.
     */
    private val decimalFilter = InputFilter { source, start, end, dest, dstart, dend ->
        var str: CharSequence? = null

        if (source == " " || source == null)
            return@InputFilter ""


        if (supportNum) {
            // The 11 is handed to NumberFilter as is, next to the precision.
            str = NumberFilter.supportNumFilter(bigDecimalLength, 11, source, start, end, dest, dstart, dend)
        }
        str
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, -1)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context, attributeSet, defStyle
    ) {
        // Inflation must come first, because initAttr and setState reach content_edt and the other
        // child views through the inflated layout.
        initView(context)
        initAttr(attributeSet)
        setState()
        // Added after initAttr's setText, so the initial text does not fire the watcher; initAttr
        // sets the clear icon's visibility itself.
        content_edt.addTextChangedListener(textWatcher)
        initListener()

    }

    private fun initAttr(attrs: AttributeSet?) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.SourceTypeView)
        val head = typeArray.getString(R.styleable.SourceTypeView_st_head)
        val sourceType = typeArray.getString(R.styleable.SourceTypeView_st_sourceType_default)
        supportNum = typeArray.getBoolean(R.styleable.SourceTypeView_st_support_num, false)
        isEnableDelete = typeArray.getBoolean(R.styleable.SourceTypeView_st_enable_delete, true)
        maxLength = typeArray.getInt(R.styleable.SourceTypeView_st_max_length, DEFAULT_MAX_LENGTH)
        showRightDrawable =
            typeArray.getBoolean(R.styleable.SourceTypeView_st_show_drawableright, true)
        readOnly = typeArray.getBoolean(R.styleable.SourceTypeView_st_read_only, false)
        showDeleteDrawable =
            typeArray.getBoolean(R.styleable.SourceTypeView_st_show_delete_icon, false)
        bigDecimalLength = typeArray.getInt(
            R.styleable.SourceTypeView_st_bigdecimal_length,
            AppConfig.getConfig().qtyPrecision
        )
        typeArray.recycle()

        val lengthFilter = InputFilter.LengthFilter(maxLength)
        // Filters run in array order, so the length cap applies before decimalFilter sees the
        // text.
        content_edt.filters = arrayOf(lengthFilter, decimalFilter)

        setHeadContent(head)
        setNumSupportLimit(supportNum)

        content_edt.isEnabled = !readOnly
        // With touch focus turned off, a tap does not show the keyboard; the click listener from
        // setState handles taps instead.
        content_edt.isFocusableInTouchMode = false
        content_edt.isClickable = true
        content_edt.isCursorVisible = false

        content_edt.setText(Editable.Factory.getInstance().newEditable(sourceType ?: ""))
        iv_clear.visibility = if (showDeleteDrawable) {
            View.VISIBLE
        } else {
            View.GONE
        }



    }

    private fun initListener() {
        iv_clear.singleClick {
            // Clearing the text fires the watcher, which hides the icon when showDeleteDrawable is
            // set, before the callback's onClear runs.
            content_edt.text = null
            clickCallback?.onClear()
        }
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.lib_detail_item_edt_layout, this, true)
    }

    private fun setNumSupportLimit(flag: Boolean) {
        if (flag) {
            // Only switches to a decimal keypad when enabled; turning the flag off later does not
            // restore the previous input type.
            content_edt.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
        }
    }

    interface imgClickCallback {
        fun onClick()
        /**
         * Default body lets implementers handle only taps.
         */
        fun onClear() {}
    }

    fun setCallback(callback: imgClickCallback) {
        this.clickCallback = callback
    }

    fun setHeadContent(content: String?) {
        left_head_tv.text = content
    }

    fun setContentMsg(message: String?) {
        content_edt.setText(message)
    }

    val content: String?
        @JvmName("contentValue") get() = getContent()

    fun getContent(): String? {
        return content_edt.text?.toString()
    }

    fun getEditText(): String {
        val content = content_edt.text.toString().trim()
        // Trimmed text is compared, e.g. " 0. " gives "" and " 12 " gives "12".
        if (TextUtils.isEmpty(content) || ZERO_STRING == content) {
            return ""
        } else {
            return content
        }
    }

    fun getNumber(): BigDecimal {
        val content = content_edt.text?.toString()
        if (TextUtils.isEmpty(content)) {
            return BigDecimal.ZERO
        }

        return try {
            // Parses the untrimmed text, so "1.50" gives 1.50 while " 5" or "abc" throw and fall
            // back to zero.
            BigDecimal(content ?: "")

        } catch (e: Exception) {

            BigDecimal.ZERO
        }
    }

    var sourceTypeBean: SourceTypeBean?
        @JvmName("sourceTypeBeanValue") get() = stb
        @JvmName("assignSourceTypeBean") set(value) {
            setSourceTypeBean(value)
        }

    fun setSourceTypeBean(stb: SourceTypeBean?) {
        // A null bean is ignored and the previous one stays.
        stb?.let {
            this.stb = stb
        }

    }

    val sourceTypeCode: Int
        @JvmName("sourceTypeCodeValue") get() = getSourceTypeCode()

    fun getSourceTypeCode(): Int {
        return stb.code
    }


    fun setDeleteState() {

        if (content_edt.text.isNullOrEmpty()) {
            iv_clear.visibility = View.GONE
        } else {

            iv_clear.visibility = View.VISIBLE
        }
    }


    var editTextContent: String?
        @JvmName("editTextContentValue") get() = getContent()
        @JvmName("assignEditTextContent") set(value) {
            setEditTextContent(value)
        }

    fun setEditTextContent(content: String?) {
        // Line breaks are removed before display, e.g. "a\r\nb" becomes "ab"; setContentMsg does
        // no such stripping.
        val contentFilter = content?.replace("\r", "")?.replace("\n", "")
        content_edt.setText(contentFilter)
    }

    fun setEditEanble(enable: Boolean) {
        content_edt.isEnabled = enable
    }


    companion object {
        const val DEFAULT_MAX_LENGTH = 64
        const val ZERO_STRING = "0."
        const val STATE_SCAN = 0
        const val STATE_CLEAR = 1

    }

    val contentEdittext: EditText
        @JvmName("contentEdittextValue") get() = getContentEdittext()

    fun getContentEdittext(): EditText {

        return content_edt
    }


    @SuppressLint("ClickableViewAccessibility")
    fun setState() {
        val drawable = resources.getDrawable(DRAWABLE_SCAN)
        val cw = 20
        val ch = 20
        // Bounds are 20 by 20 raw pixels, not dp; setCompoundDrawables draws only drawables whose
        // bounds are already set.
        drawable.setBounds(0, 0, cw, ch)
        content_edt.setOnClickListener {
            clickCallback?.onClick()
            // Since touch focus is off, focus is requested here after the callback runs.
            requestEditFocus()
        }
        content_edt.setCompoundDrawables(null, null, drawable, null)

    }


    fun goneDividerView() {
        guideline5.visibility = View.GONE
    }

    fun getTextEmptyToNull(): String? {
        val editText = getEditText()
        // Yields null for empty text and also for a bare "0.", because getEditText maps both to
        // "".
        return if (editText.isNullOrEmpty()) null else editText
    }

    fun isEditFocus(): Boolean {
        return content_edt.isFocused
    }

    fun requestEditFocus() {
        content_edt.requestFocus()
    }

    fun setLayoutOutLeft() {
        val layoutParams = left_head_tv.layoutParams as ConstraintLayout.LayoutParams
        // The margin is set before cloning, so clone copies it and applyTo does not restore the
        // old margin.
        layoutParams.leftMargin = dpToPx(15)
        left_head_tv.layoutParams = layoutParams

        val constraintSet = ConstraintSet()
        constraintSet.clone(cl_root)
        // Pins the head label's start edge to the parent's start; cl_root must be the
        // ConstraintLayout that holds left_head_tv.
        constraintSet.connect(left_head_tv.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.applyTo(cl_root)

    }

}
