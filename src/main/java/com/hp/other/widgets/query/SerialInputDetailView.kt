/*
 * A compound serial-number input with a title, a head field and a first/last serial pair, inflated
 * from a layout and configured from SerialInputView XML attributes. Text watchers copy each
 * field's raw text into serialNum, startSerialNum and endSerialNum as the user types, while the
 * *Text getters read the views directly and trim the text. Setters return the view so calls can be
 * chained. A tap on the load icon posts a request on LiveDataBus instead of calling anything
 * directly.
 */
package com.hp.other.widgets.query

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hp.other.Drawable2
import com.hp.other.LayoutIds
import com.hp.other.Styleable
import com.hp.other.ViewIds
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.widgets.PointEditText
import com.ph.commonlib.widgets.inter.IClearContent
import shared.common.base.ui.screen.util.UITransformUtil

class SerialInputDetailView : LinearLayout, View.OnFocusChangeListener, IClearContent {
    /**
     * These are the fallbacks initAttr uses when the XML does not set siv_head_max_length or
     * siv_number_max_length.
     */
    private val defaultHeadMaxLength: Int = 20//headlength
    private val defaultNumberMaxLength: Int = 8//numberlength
    var headMaxLength = 20
    var numberMaxLength = 8
    /**
     * Each stays null until its field's text first changes, then holds the untrimmed text, or an
     * empty string for a null Editable.
     */
    var serialNum: String? = null
    var startSerialNum: String? = null
    var endSerialNum: String? = null

    constructor(context: Context?, attrs: AttributeSet?) : this(
        context,
        attrs,
        -1
    )

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Inflation must come first because initAttr looks up the child views. The watcher
        // properties are already initialized at this point, since Kotlin runs property
        // initializers before a secondary constructor's body.
        inflateLayout(context)
        initAttr(attrs)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        updateFocusLine(hasFocus)
    }

    /**
     * While focused, the bottom line gets the thicker height and the focus drawable; otherwise it
     * gets the thinner height and the normal drawable. Only the existing layout params object is
     * edited.
     */
    private fun updateFocusLine(hasFocus: Boolean) {
        val lineView = findViewById<View>(ViewIds.line_bottom)
        val params = lineView.layoutParams
        if (hasFocus) {
            params.height = UITransformUtil.a2Dp(1.33f)
            findViewById<View>(ViewIds.line_bottom).setBackgroundResource(Drawable2.lib_edt_focus_line)
        } else {
            params.height = UITransformUtil.a2Dp(0.67f).toInt()
            findViewById<View>(ViewIds.line_bottom).setBackgroundResource(Drawable2.lib_edt_normal_line)
        }
    }

    private fun initAttr(attrs: AttributeSet?) {
        // Every value is copied into a local before recycle. Head length defaults to 20, number
        // length to 8, enabled to true, and the other flags to false.
        val edt = context.obtainStyledAttributes(attrs, Styleable.SerialInputView)
        val hintHead = edt.getString(Styleable.SerialInputView_siv_hint_head)
        val hintNumber = edt.getString(Styleable.SerialInputView_siv_hint_number)
        val hintNumber2 = edt.getString(Styleable.SerialInputView_siv_hint_number_2)
        val title = edt.getString(Styleable.SerialInputView_siv_title)
        val enableDelete = edt.getBoolean(Styleable.SerialInputView_siv_enable_delete, false)
        headMaxLength =
            edt.getInt(Styleable.SerialInputView_siv_head_max_length, defaultHeadMaxLength)
        numberMaxLength = edt.getInt(
            Styleable.SerialInputView_siv_number_max_length,
            defaultNumberMaxLength
        )
        val showRightDraw = edt.getBoolean(Styleable.SerialInputView_siv_show_drawableright, false)
        val supportNum = edt.getBoolean(Styleable.SerialInputView_siv_support_num, false)
        val enable = edt.getBoolean(Styleable.SerialInputView_siv_enable, true)
        edt.recycle()
        // A missing title or hint attribute becomes an empty string, so the setters never receive
        // null.
        setTitle(title ?: "")
        setMaxLengths(headMaxLength, numberMaxLength)
        setHints(hintHead ?: "", hintNumber ?: "", hintNumber2 ?: "")
        setNumberInputType(supportNum)
        setEnable(enable)
        // Tapping the icon posts the string "query_serail_no" on the LiveDataBus channel of the
        // same name; whatever observes that channel decides what gets loaded.
        findViewById<ImageView>(ViewIds.iv_load_num).setOnClickListener {
            LiveDataBus.get().with("query_serail_no", String::class.java).postValue("query_serail_no")
        }
        
        findViewById<PointEditText>(ViewIds.et_serial_head).addTextChangedListener(
            materialWatcher
        )
        //开始序列号
        findViewById<PointEditText>(ViewIds.et_serial_first).addTextChangedListener(
            startWatcher
        )
        //结束序列号
        findViewById<PointEditText>(ViewIds.et_serial_last).addTextChangedListener(
            endWatcher
        )
        
    }
    
    //物料编码
    private val materialWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            serialNum = s?.toString() ?: ""
        }
        
    }
    //开始序列号
    private val startWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            startSerialNum = s?.toString() ?: ""
        }
    }
    //结束序列号
    private val endWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            endSerialNum = s?.toString() ?: ""
        }
    }
    /**
     * The inflated children are attached directly to this LinearLayout, which is what lets every
     * findViewById here resolve.
     */
    private fun inflateLayout(context: Context?) {
        LayoutInflater.from(context).inflate(LayoutIds.lib_serial_input_detail_layout, this, true)
    }

    /**
     * true 清空
     */
    override fun clearContent(isClear: Boolean) {
        // Setting null text empties each field, and through the watchers the three mirrored
        // properties become empty strings. Passing false leaves everything unchanged.
        if (isClear) {
            findViewById<PointEditText>(ViewIds.et_serial_head).text = null
            findViewById<PointEditText>(ViewIds.et_serial_first).text = null
            findViewById<PointEditText>(ViewIds.et_serial_last).text = null
        }
    }

    /**
     * Required by IClearContent; nothing happens here, so focus stays where it is.
     */
    override fun clearEditFocus() {
    }

    fun setFirstNumber(str: String?): SerialInputDetailView {
        firstNumberView.setText(str)
        return this
    }

    fun setHeadNumber(str: String?): SerialInputDetailView {
        headView.setText(str)
        return this
    }

    /**
     * These getters look up the view on every access and trim surrounding whitespace, unlike
     * serialNum and its siblings.
     */
    val firstNumberText: String
        get() = firstNumberView.text.toString().trim()

    val firstNumberView: EditText
        get() = findViewById(ViewIds.et_serial_first)

    val headText: String
        get() = headView.text.toString().trim()

    val headView: EditText
        get() = findViewById(ViewIds.et_serial_head)

    val lastNumberText: String
        get() = lastNumberView.text.toString().trim()

    val lastNumberView: EditText
        get() = findViewById(ViewIds.et_serial_last)

    fun setHints(headHint: String, numberHint: String, numberHint2: String) {
        findViewById<PointEditText>(ViewIds.et_serial_head).hint = headHint
        findViewById<PointEditText>(ViewIds.et_serial_first).hint = numberHint
        findViewById<PointEditText>(ViewIds.et_serial_last).hint = numberHint2
    }

    fun setLastNumber(str: String?): SerialInputDetailView {
        lastNumberView.setText(str)
        return this
    }

    /**
     * Assigning a new array replaces any filters set earlier, including those from the layout.
     * Both serial fields share one filter, so with the default of 8 a ninth character is rejected
     * in either field.
     */
    fun setMaxLengths(maxHeadLength: Int, maxNumberLength: Int) {
        val headFilter = InputFilter.LengthFilter(maxHeadLength)
        val numberFilter = InputFilter.LengthFilter(maxNumberLength)
        findViewById<PointEditText>(ViewIds.et_serial_head).filters = arrayOf(headFilter)
        findViewById<PointEditText>(ViewIds.et_serial_first).filters = arrayOf(numberFilter)
        findViewById<PointEditText>(ViewIds.et_serial_last).filters = arrayOf(numberFilter)
    }

    /**
     * Only the three text fields are toggled; the title and the load icon keep their state.
     */
    fun setEnable(enable: Boolean) {
        findViewById<PointEditText>(ViewIds.et_serial_head).setEnabled(enable)
        findViewById<PointEditText>(ViewIds.et_serial_first).setEnabled(enable)
        findViewById<PointEditText>(ViewIds.et_serial_last).setEnabled(enable)
    }

    /**
     * Only the head field changes, and only when supportNum is true; false keeps the layout's
     * input type rather than resetting it. With these flags the head field takes digits and a
     * decimal point.
     */
    fun setNumberInputType(supportNum: Boolean) {
        if (supportNum) {
            findViewById<PointEditText>(ViewIds.et_serial_head).inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
    }

    fun setTitle(title: String) {
        findViewById<TextView>(ViewIds.left_head_tv).text = title
    }
}
