/*
 * Groups three PointEditText fields, a head field plus a first and a last number field for a
 * start/end range, under a title and a shared bottom line. The constructor inflates the layout and
 * registers this view as focus listener on all three fields before initAttr applies the XML
 * attributes, since those calls look the fields up by id. Focus changes on any field restyle the
 * bottom line. Values are read through trimmed getters or the exception-catching serialNum,
 * startSerialNum and endSerialNum, and written through setters that return this for chaining.
 */
package com.ph.commonlib.widgets

import android.content.Context
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ph.commonlib.R
import com.ph.commonlib.widgets.inter.IClearContent
import common.helper.base.app.ext.display.dp2px

class SerialInputView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = -1
) : LinearLayout(context, attrs, defStyle), View.OnFocusChangeListener, IClearContent {
    private var isEnableDelete = false
    /**
     * Fallback limits used when the XML omits the length attributes: 20 characters for the head
     * field, 8 for each number field.
     */
    private val DEFAULT_HEAD_MAX_LENGTH = 20
    private val DEFAULT_NUMBER_MAX_LENGTH = 8
    private var showRightDrawable = false

    /**
     * Set from siv_head_max_length in initAttr; assigning it later does not change the field
     * filters unless setLengthFilter is called again.
     */
    var headMaxLength: Int = DEFAULT_HEAD_MAX_LENGTH
    var numberMaxLength: Int = DEFAULT_NUMBER_MAX_LENGTH


    init {
        initView(context)
        initAttr(attrs)
    }

    private fun changeLineParams(isFocus: Boolean) {
        // Focused uses 1.33dp and unfocused 0.67dp, truncated by toInt; if dp2px scales by a
        // density of 3, 1.33 gives 3.99, which becomes 3 px.
        val lineParams = findViewById<View>(R.id.line_bottom).layoutParams
        when {
            isFocus -> {
                lineParams.height = 1.33f.dp2px().toInt()
                findViewById<View>(R.id.line_bottom).setBackgroundResource(R.drawable.lib_edt_focus_line)
            }
            else -> {
                lineParams.height = 0.67f.dp2px().toInt()
                findViewById<View>(R.id.line_bottom).setBackgroundResource(R.drawable.lib_edt_normal_line)
            }
        }
    }

    /**
     * 初始化xml属性
     */
    private fun initAttr(attrs: AttributeSet?) {
        // All attributes are read into locals before recycle, then applied afterwards, because the
        // TypedArray must not be used once recycled.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SerialInputView)
        val headStr = ta.getString(R.styleable.SerialInputView_siv_hint_head)
        val serialFirstStr = ta.getString(R.styleable.SerialInputView_siv_hint_number)
        val serialLastStr = ta.getString(R.styleable.SerialInputView_siv_hint_number_2)
        val title = ta.getString(R.styleable.SerialInputView_siv_title)
        isEnableDelete = ta.getBoolean(R.styleable.SerialInputView_siv_enable_delete, false)
        headMaxLength = ta.getInt(R.styleable.SerialInputView_siv_head_max_length, DEFAULT_HEAD_MAX_LENGTH)
        numberMaxLength = ta.getInt(R.styleable.SerialInputView_siv_number_max_length, DEFAULT_NUMBER_MAX_LENGTH)
        showRightDrawable = ta.getBoolean(R.styleable.SerialInputView_siv_show_drawableright, false)
        val supportNum = ta.getBoolean(R.styleable.SerialInputView_siv_support_num, false)
        val enable = ta.getBoolean(R.styleable.SerialInputView_siv_enable, true)
        ta.recycle()
        setTitle(title.orEmpty())
        // The number limit is applied to both the first and the last field.
        setLengthFilter(headMaxLength, numberMaxLength)
        setHint(headStr.orEmpty(), serialFirstStr.orEmpty(), serialLastStr.orEmpty())
        setNumberInputType(supportNum)
        setEnable(enable)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.lib_serial_input_layout, this, true)
        listOf(R.id.et_serial_head, R.id.et_serial_first, R.id.et_serial_last)
            .forEach { findViewById<View>(it).onFocusChangeListener = this }
    }

    /**
     * Sets only the head field hint; setHint sets all three at once.
     */
    fun setHeadHintText(headHint: String? = "") {
        headView.hint = headHint
    }

    override fun clearContent(clear: Boolean) {
        if (clear) {
            // The cast selects the CharSequence overload of setText, leaving the field empty; when
            // clear is false nothing changes.
            findViewById<PointEditText>(R.id.et_serial_head).setText(null as CharSequence?)
            findViewById<PointEditText>(R.id.et_serial_first).setText(null as CharSequence?)
            findViewById<PointEditText>(R.id.et_serial_last).setText(null as CharSequence?)
        }
    }

    // 结束序列号,即连续时的第二个
    fun endSerialNum(): String =
        try {
            // Any exception while reading, for example the field being absent from the layout,
            // yields the empty string.
            lastNumberView.text?.toString()?.trim().orEmpty()
        } catch (e: Exception) {
            ""
        }

    fun getFirstNumberText(): String = firstNumberText

    /**
     * JvmName renames the property getter so it does not clash on the JVM with the explicit
     * getFirstNumberText function above.
     */
    @get:JvmName("firstNumberTextValue")
    val firstNumberText: String
        get() = firstNumberView.text.toString().trim()

    /**
     * Looked up by id on every access rather than cached.
     */
    val firstNumberView: EditText
        get() = findViewById<PointEditText>(R.id.et_serial_first)

    fun getHeadText(): String? = headText

    @get:JvmName("headTextValue")
    val headText: String?
        get() = headView.text.toString().trim()

    fun getHeadView(): EditText = headView

    @get:JvmName("headViewValue")
    val headView: EditText
        get() = findViewById<PointEditText>(R.id.et_serial_head)

    fun getLastNumberText(): String? = lastNumberText

    @get:JvmName("lastNumberTextValue")
    val lastNumberText: String?
        get() = lastNumberView.text.toString().trim()

    val lastNumberView: EditText
        get() = findViewById<PointEditText>(R.id.et_serial_last)


    /**
     * One handler for all three fields; the line shows the focus state of whichever field last
     * reported.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        changeLineParams(hasFocus)
    }

    // 单序列号
    fun serialNum(): String =
        try {
            headView.text?.toString()?.trim().orEmpty()
        } catch (e: Exception) {
            ""
        }

    fun setEnable(enable: Boolean) {
        findViewById<PointEditText>(R.id.et_serial_head).isEnabled = enable
        findViewById<PointEditText>(R.id.et_serial_first).isEnabled = enable
        findViewById<PointEditText>(R.id.et_serial_last).isEnabled = enable
    }

    fun setFirstNumberText(text: String?): SerialInputView {
        firstNumberView.setText(text)
        return this
    }

    fun setHeadText(text: String?): SerialInputView {
        headView.setText(text)
        return this
    }

    fun setHint(headHint: String, numberHint: String, numberHint2: String) {
        findViewById<PointEditText>(R.id.et_serial_head).hint = headHint
        findViewById<PointEditText>(R.id.et_serial_first).hint = numberHint
        findViewById<PointEditText>(R.id.et_serial_last).hint = numberHint2
    }

    fun setLastNumberText(text: String?): SerialInputView {
        lastNumberView.setText(text)
        return this
    }

    /**
     * setFilters replaces any existing filters. The first and last fields share one LengthFilter
     * instance. With maxLength 20, text beyond 20 characters is cut off.
     */
    fun setLengthFilter(maxLength: Int, maxLength2: Int) {
        val headFilter: LengthFilter = LengthFilter(maxLength)
        val numberFilter: LengthFilter = LengthFilter(maxLength2)
        findViewById<PointEditText>(R.id.et_serial_head).setFilters(arrayOf(headFilter))
        findViewById<PointEditText>(R.id.et_serial_first).setFilters(arrayOf(numberFilter))
        findViewById<PointEditText>(R.id.et_serial_last).setFilters(arrayOf(numberFilter))
    }

    /**
     * Affects only the head field, and only when true; false keeps the input type from the layout.
     * The decimal flag allows a decimal point besides digits.
     */
    fun setNumberInputType(supportNum: Boolean) {
        if(supportNum){
            findViewById<PointEditText>(R.id.et_serial_head).inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
    }

    fun setSelectionCurrent() {
        // The cursor goes to the trimmed length, so for "AB " it lands at 2, before the trailing
        // space.
        findViewById<PointEditText>(R.id.et_serial_head).setSelection(findViewById<PointEditText>(R.id.et_serial_head).text.toString().trim().length)
        findViewById<PointEditText>(R.id.et_serial_first).setSelection(findViewById<PointEditText>(R.id.et_serial_first).text.toString().trim().length)
        findViewById<PointEditText>(R.id.et_serial_last).setSelection(findViewById<PointEditText>(R.id.et_serial_last).text.toString().trim().length)
    }

    fun setTitle(title: String) {
        // Throws if the layout lacks left_head_tv, since the lookup result is used without a null
        // check.
        findViewById<TextView>(R.id.left_head_tv).text = title
    }

    // 起始序列号, 即连续时的第一个
    fun startSerialNum(): String =
        try {
            firstNumberView.text?.toString()?.trim().orEmpty()
        } catch (e: Exception) {
            ""
        }

    /**
     * No-op: focus is not cleared from any field when this is called.
     */
    override fun clearEditFocus() {}
}
