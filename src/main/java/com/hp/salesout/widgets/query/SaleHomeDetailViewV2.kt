/*
 * Builds a titled text-entry row from an inflated layout, configures its PointEditText from XML
 * attributes and can fill it from a camera scan through ScanHelper. The attributes set the length
 * and space/number filters, the hint, decimal entry and the enabled state. While the field has
 * focus and showDrawableRight is set, a clear icon is drawn at its right edge with a touch
 * listener that empties the field; focus changes and text edits remove or re-install it. Scan
 * results arrive through onCall, and the getters turn the text into trimmed strings, null or a
 * BigDecimal. The scan helper is created at construction or on attach and destroyed on detach.
 */
package com.hp.salesout.widgets.query

import android.annotation.SuppressLint
import android.content.Context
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.hp.salesout.DrawableIds
import com.hp.salesout.LayoutIds
import com.hp.salesout.SaleOutStyleableRes
import com.hp.salesout.ViewIds
import com.ph.arch.lib.base.utils.KeyboardUtils
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.dpToPx
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ScanHelper
import com.ph.commonlib.utils.NumberFilter
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.widgets.PointEditText
import com.ph.commonlib.widgets.inter.IClearContent
import java.math.BigDecimal

/**
 * 带标题的输入项，支持扫码、清空按钮与数字输入限制
 */
class SaleHomeDetailViewV2 @JvmOverloads constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr:Int = -1):
    LinearLayout(context, attributeSet, defStyleAttr), View.OnFocusChangeListener, IClearContent, ResultCallback<String> {


    /**
     * Stays null when the context is not a FragmentActivity, so scanning, capture dismissal and
     * back-key handling then do nothing.
     */
    private var scanHelper: ScanHelper? = null
    //清空按钮图标
    private val drawableClear = DrawableIds.ic_close
    //状态
    private var state = 1
    //最大长度
    private var maxLength: Int = 64
    /**
     * When false, clearContent only empties the field if called with force.
     */
    private var enableDelete = true
    /**
     * Set from XML; switches the input filter to number mode and the keyboard to decimal entry.
     */
    private var supportNum = false
    /**
     * Read once in initAttributes to disable the field; changing it later does not touch the
     * EditText.
     */
    var readOnly = false
    /**
     * Decimal-place limit handed to NumberFilter; initAttributes replaces -1 with the configured
     * quantity precision when the attribute is missing.
     */
    var bigDecimalLength = -1
    /**
     * Holds the raw text last passed to setEditTextContent, including line breaks that are
     * stripped before display.
     */
    var preContent: String? = null
    /**
     * Gates the clear icon: when false, neither focus nor text changes install it.
     */
    private var showDrawableRight = true
    /**
     * External listener that onFocusChange forwards each focus event to, after its own icon
     * handling.
     */
    private var edittextOnFocusChangeListener: OnFocusChangeListener? = null
    /**
     * Records that an external watcher is attached, not which one.
     */
    private var watcherAdded = false


    /**
     * Re-installs the clear icon after each edit while focused, including edits made by setText.
     */
    private val textWatcher: BaseTextWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            if (hasFocus() && showDrawableRight) {
                resetState()
                setState(state)
            }
        }
    }

    /**
     * 过滤空格，支持数字时限制小数位数
     */
    private val inputFilter = InputFilter { source, start, end, dest, dstart, dend ->
        if (source == " " || source == null) {
            ""
        } else if (supportNum) {
            // Number mode delegates to NumberFilter with the decimal limit and the fixed 11; its
            // result replaces the inserted text.
            NumberFilter.supportNumFilter(bigDecimalLength, 11, source, start, end, dest, dstart, dend)
        } else {
            // Per the InputFilter contract, the empty result above discards the insert (a single
            // space or null source), while null keeps it.
            null //不过滤
        }
    }


    init {
        // The layout must be inflated first, because initAttributes and the watcher setup look up
        // content_edt and iv_scanner by id.
        inflateLayout(context)
        initAttributes(attributeSet)
        initScanHelper(context)
        findViewById<PointEditText>(ViewIds.content_edt).addTextChangedListener(textWatcher)
    }

    private fun initAttributes(attributeSet: AttributeSet?) {
        // Attributes come from the SaleOutDetailView styleable; every read must happen before
        // recycle releases the array.
        val typeArray = context.obtainStyledAttributes(attributeSet, SaleOutStyleableRes.SaleOutDetailView)
        val hint = typeArray.getString(SaleOutStyleableRes.SaleOutDetailView_sd_hint)
        supportNum = typeArray.getBoolean(SaleOutStyleableRes.SaleOutDetailView_sd_support_num, false)
        enableDelete = typeArray.getBoolean(SaleOutStyleableRes.SaleOutDetailView_sd_enable_delete, true)
        maxLength = typeArray.getInt(SaleOutStyleableRes.SaleOutDetailView_sd_max_length, 64)
        showDrawableRight = typeArray.getBoolean(SaleOutStyleableRes.SaleOutDetailView_sd_show_drawableright, true)
        typeArray.getBoolean(SaleOutStyleableRes.SaleOutDetailView_sd_support_scan, true)
        readOnly = typeArray.getBoolean(SaleOutStyleableRes.SaleOutDetailView_sd_read_only, false)
        bigDecimalLength = typeArray.getInt(
            SaleOutStyleableRes.SaleOutDetailView_sd_bigdecimal_length,
            AppConfig.getConfig().qtyPrecision
        )
        typeArray.recycle()


        // Filters run in array order: the maxLength cap (64 by default) first, then the
        // space/number filter.
        val lengthFilter = InputFilter.LengthFilter(maxLength)
        val pointEditText = findViewById<PointEditText>(ViewIds.content_edt)
        pointEditText.filters = arrayOf(lengthFilter, inputFilter)

        setHint(hint)
        setNumSupportLimit(supportNum)

        findViewById<PointEditText>(ViewIds.content_edt).isEnabled = !readOnly

        // Tapping the scanner icon hides the keyboard and opens the camera scan.
        findViewById<ImageView>(ViewIds.iv_scanner).setOnClickListener {
            stopScanning()
        }

        findViewById<PointEditText>(ViewIds.content_edt).addTextChangedListener(textWatcher)
    }

    private fun resetState(): Int {
        state = 1
        return state
    }

    private fun initScanHelper(context: Context?) {
        // ScanHelper is only built for a FragmentActivity; any other context leaves scanHelper
        // null.
        if (context is FragmentActivity) {
            scanHelper = ScanHelper(context, this)
        }
    }


    private fun inflateLayout(context: Context?) {
        LayoutInflater.from(context).inflate(LayoutIds.sout_detail_item_edt_layout_v2, this, true)
        // The edit field reports focus to this view, which drives the clear icon and the forwarded
        // listener.
        findViewById<PointEditText>(ViewIds.content_edt).onFocusChangeListener = this
    }


    private fun stopScanning() {
        // Hides the soft keyboard if it is showing, then starts the camera scan; without a
        // scanHelper only the keyboard step happens.
        if (KeyboardUtils.isSoftInputVisible(context, this)) {
            KeyboardUtils.hideSoftInput(this)
        }
        scanHelper?.startCameraScan()
    }

    /**
     * 支持数字时设置为小数输入
     */
    private fun setNumSupportLimit(supportNum: Boolean) {
        if (supportNum) {
            // Only turns decimal input on; false leaves the layout's input type as it is.
            findViewById<PointEditText>(ViewIds.content_edt).inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
    }

    /**
     * 清空内容
     */
    override fun clearContent(force: Boolean) {
        // force bypasses enableDelete; setText(null) leaves the field empty.
        if (force || enableDelete) {
            findViewById<PointEditText>(ViewIds.content_edt).setText(null)
        }
    }

    /**
     * 清除焦点
     */
    override fun clearEditFocus() {
        findViewById<PointEditText>(ViewIds.content_edt).clearFocus()
    }

    /**
     * 添加监听器
     */
    fun addTextWatcher(watcher: BaseTextWatcher?) {
        // A second watcher is ignored until removeTextWatcher clears the flag.
        if (watcher != null && !watcherAdded) {
            findViewById<PointEditText>(ViewIds.content_edt).addTextChangedListener(watcher)
            watcherAdded = true
        }
    }

    fun removeTextWatcher(watcher: BaseTextWatcher?) {
        // The flag is cleared for any non-null watcher passed while one is attached, whether or
        // not it is the one added.
        if (watcher != null && watcherAdded) {
            findViewById<PointEditText>(ViewIds.content_edt).removeTextChangedListener(watcher)
            watcherAdded = false
        }
    }

    /**
     * 获取内容
     */
    val editText: String
            get() {
                // Trims the text and also treats a bare "0." as empty, e.g. " 0. " gives "" and "
                // 12 " gives "12".
                val `val` = findViewById<PointEditText>(ViewIds.content_edt).text.toString().trim()
                return if (TextUtils.isEmpty(`val`) || "0." == `val`) {
                    ""
                } else `val`
            }
    val number: BigDecimal
        get() {
            // Parses the untrimmed text; "2.50" gives 2.50, while empty or unparseable input such
            // as "1.2.3" yields BigDecimal.ZERO instead of throwing.
            val num = findViewById<PointEditText>(ViewIds.content_edt).text
            return if (TextUtils.isEmpty(num)) {
                BigDecimal.ZERO
            } else try {
                BigDecimal(num.toString())
            } catch (e: Exception) {
                BigDecimal.ZERO
            }
        }

    /**
     * JvmName gives Java callers the usual setter name for the forwarded focus listener.
     */
    @JvmName("setEdittextOnFocusChangeListener")
    fun setEdittextOnFocusChangeListenerProp(l: OnFocusChangeListener?) {
        edittextOnFocusChangeListener = l
    }

    @JvmName("getEdittextOnFocusChangeListener")
    fun getEdittextOnFocusChangeListenerProp(): OnFocusChangeListener? {
        return edittextOnFocusChangeListener
    }

    val contentEdittext: EditText
        get() = findViewById<PointEditText>(ViewIds.content_edt)

    /**
     * 获取去除首尾空白后的输入，不过滤"0."
     */
    val realEdittext: String
        get() {
            // Unlike editText, a trimmed "0." is returned as typed.
            val `val` = findViewById<PointEditText>(ViewIds.content_edt).text.toString().trim()
            return if (TextUtils.isEmpty(`val`)) {
                ""
            } else `val`
        }

    /**
     * 空串转null
     */
    @JvmName("getTextEmptyToNull")
    fun getTextEmptyToNull(): String? {
        // Built on editText, so both blank text and "0." give null.
        val editText = editText
        return if (editText.isEmpty()) null else editText
    }

    fun clearText() {
        // Empties the field regardless of enableDelete.
        findViewById<PointEditText>(ViewIds.content_edt).setText("")
    }

    /**
     * 扫描出来的内容
     */
    override fun onCall(data: String) {
        // Closes the capture before writing the result; unlike setEditTextContent, the trailing
        // carriage return stays in the field.
        scanHelper?.dismissCapture()
        // 自动回车
        findViewById<PointEditText>(ViewIds.content_edt).setText("$data\r")
    }

    fun requestEditFocus() {
        findViewById<PointEditText>(ViewIds.content_edt).requestFocus()
    }

    /**
     * Restores the scanner and the internal watcher when the view is attached again.
     */
    override fun onAttachedToWindow() {
        // Recreates the helper dropped in onDetachedFromWindow; removing textWatcher before adding
        // it keeps re-attaches from stacking another copy.
        super.onAttachedToWindow()
        if (scanHelper == null) {
            initScanHelper(context)
        }
        findViewById<PointEditText>(ViewIds.content_edt).removeTextChangedListener(textWatcher)
        findViewById<PointEditText>(ViewIds.content_edt).addTextChangedListener(textWatcher)
    }

    override fun onDetachedFromWindow() {
        // Destroys the scanner and drops the internal watcher; onAttachedToWindow restores both.
        scanHelper?.destroy()
        scanHelper = null
        findViewById<PointEditText>(ViewIds.content_edt).removeTextChangedListener(textWatcher)
        super.onDetachedFromWindow()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // resetState sets state to 1 before setState, so the icon is always drawn with that state.
        if (hasFocus && showDrawableRight) {
            resetState()
            setState(state)
        } else {
            // Without focus, the icon and its touch listener are removed, so the clear tap only
            // works while focused.
            findViewById<PointEditText>(ViewIds.content_edt).setCompoundDrawables(null, null, null, null)
            findViewById<PointEditText>(ViewIds.content_edt).setOnTouchListener(null)
        }
        // Forwarded after the icon update, with the original view and focus flag.
        edittextOnFocusChangeListener?.onFocusChange(v, hasFocus)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes an open capture and consumes the key; otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && scanHelper?.isCaptureShowing() == true) {
            scanHelper?.dismissCapture()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 设置是否可编辑
     * @param enable
     */
    fun setEditEanble(enable: Boolean) {
        // Does not update readOnly.
        findViewById<PointEditText>(ViewIds.content_edt).isEnabled = enable
    }

    /**
     * Returns the resource id of the clear icon, not a drawable.
     */
    fun getDRAWABLE_CLEAR(): Int {
        return drawableClear
    }

    fun setEditTextContent(content: String?) {
        // Strips carriage returns and newlines before display, e.g. "A1\r\n" shows as "A1", while
        // preContent keeps the original.
        val newContent = content?.replace("\r", "")?.replace("\n", "")
        preContent = content
        findViewById<PointEditText>(ViewIds.content_edt).setText(newContent)
    }

    fun setHeadContent(text: String) {
        findViewById<TextView>(ViewIds.tv_title).text = text
    }

    /**
     * 设置标题的最小宽度
     */
    fun setHeadMinWidth(minWidth: Int) {
        // minWidth is given in dp and converted to pixels.
        findViewById<TextView>(ViewIds.tv_title).minWidth = minWidth.dpToPx()
    }

    fun setHint(hint: String?) {
        findViewById<PointEditText>(ViewIds.content_edt).hint = hint
    }

    /**
     * 设置右侧的显示
     *
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setState(state: Int) {
        //在EditText右侧显示清空图标
        this.state = state
        val drawableRight = getResources().getDrawable(drawableClear)
        // Bounds are 30 by 30 pixels; setCompoundDrawables draws the icon at these bounds as
        // given.
        drawableRight.setBounds(0, 0, 30, 30)
        findViewById<PointEditText>(ViewIds.content_edt).setOnTouchListener(null)
        findViewById<PointEditText>(ViewIds.content_edt).setCompoundDrawables(null, null, drawableRight, null)
        //设置EditText的触摸监听
        findViewById<PointEditText>(ViewIds.content_edt).setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Only the release of a touch is tested, so a press that ends on the icon clears
                // the field.
                if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the right drawable. A release counts as on the icon when x is at
                    // least width minus paddingRight minus icon width: with width 300,
                    // paddingRight 12 and the 30-pixel icon, x of 258 or more clears.
                    val drawable = findViewById<PointEditText>(ViewIds.content_edt).getCompoundDrawables()[2]
                    if (drawable != null) {
                        //Icon的起点位置即为(控件的右边界-Icon图标的宽度)
                        val touchOnIcon: Boolean = event.getX() >= findViewById<PointEditText>(ViewIds.content_edt).width - findViewById<PointEditText>(ViewIds.content_edt).paddingRight - drawable.bounds.width()
                        //Icon在控件的起点位置到控件的结束位置之间
                        if (touchOnIcon) {
                            // Clearing fires textWatcher, which re-installs the icon while the
                            // field is focused.
                            findViewById<PointEditText>(ViewIds.content_edt).setText("")
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch, such as placing the
                // cursor.
                return false
            }
        })
    }
}
