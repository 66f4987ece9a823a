/*
 * A labelled input row that inflates a layout holding a PointEditText (content_edt) and a scanner
 * icon, configures the field from XML attributes (length cap, numeric input and precision,
 * read-only), and shows a right-side clear icon while focused. Text reaches the field by typing,
 * by setEditTextContent, or from the camera scan path (icon click → hideKeyboardAndScan →
 * ScanHelper → onCall). The field is looked up by id on every access, so initView must run before
 * anything that touches it. The scan helper lives only while attached: it is destroyed on detach
 * and rebuilt on attach.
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
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import com.hp.salesout.R
import com.ph.arch.lib.base.utils.KeyboardUtils
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.BusinessContext
import com.ph.arch.lib.common.business.utils.ScanHelper
import com.ph.commonlib.utils.NumberFilter
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.widgets.PointEditText
import com.ph.commonlib.widgets.inter.IClearContent
import java.math.BigDecimal

/**
 * <pre>
 *     desc   : 详细输入框视图，支持数字限制、清除内容及扫码输入
 * </pre>
 */
class SaleHomeDetailView : LinearLayout, View.OnFocusChangeListener, IClearContent, ResultCallback<String> {

    /**
     * setEditTextContent 传入的原始内容
     */
    var preContent: String? = null

    /**
     * Stores 1 into state and returns 1, so setState(defaultState()) always records state 1.
     */
    private fun defaultState() = 1.also {
        this.state = it
    }



    //是否支持数字类型限制
    private var supportNum = false

    //是否添加了watcher
    private var watcherAttached = false

    //扫码辅助类
    private var scanHelper: ScanHelper? = null

    /**
     * 是否直接不可编辑
     */
    var readOnly: Boolean = false

    /**
     * While the field is focused, every text change re-applies the clear icon and its touch
     * listener through setState.
     */
    private val textWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            if (hasFocus() && showDrawableRight) {
                setState(defaultState())
            }
        }
    }

    //数字精度限制
    var bigDecimalLength = -1

    //过滤空格，支持数字时按精度限制输入
    private val numberFilter = InputFilter { source, start, end, dest, dstart, dend ->
        if (source == " " || source == null) {
            // A source equal to a single space is replaced by nothing, so that keystroke is
            // dropped.
            return@InputFilter ""
        } else if (supportNum) {
            // In numeric mode, acceptance is delegated to NumberFilter with bigDecimalLength as
            // the precision limit.
            return@InputFilter NumberFilter.supportNumFilter(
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
        // Returning null tells the framework to keep the source unchanged.
        return@InputFilter null
    }


    /**
     * Called after this view's own focus handling in onFocusChange, with the same view and focus
     * flag.
     */
    var edittextOnFocusChangeListener: View.OnFocusChangeListener? = null//焦点改变监听 由用户设置
    @DrawableRes
    val DRAWABLE_CLEAR = R.drawable.ic_close

    //设置输入最大长度值
    private var maxLength = 64
    /**
     * When false, clearContent only clears if called with force = true.
     */
    private var enableDelete = true
    /**
     * Controls whether the clear icon appears on focus and on text change.
     */
    private var showDrawableRight = true
    private var state = 1

    val contentEdittext: EditText
        get() = findViewById<PointEditText>(R.id.content_edt)

    /**
     * Parses the field text, returning ZERO when it is empty or unparsable, e.g. "12.5" gives 12.5
     * but "abc" gives 0.
     */
    val number: java.math.BigDecimal
        get() {
            val text = findViewById<PointEditText>(R.id.content_edt).text?.toString()
            if (TextUtils.isEmpty(text)) {
                return java.math.BigDecimal.ZERO
            }
            try {

                return java.math.BigDecimal(text)
            } catch (e: Exception) {

            }
            return java.math.BigDecimal.ZERO
        }

    val editText: String
        get() {
            val number = findViewById<PointEditText>(R.id.content_edt).text.toString().trim()
            // A bare "0." counts as empty, so " 0. " yields "" here while realEdittext returns
            // "0.".
            return if (TextUtils.isEmpty(number) || "0." == number) {
                ""
            } else number

        }

    val realEdittext: String
        get() {
            val number = findViewById<PointEditText>(R.id.content_edt).text.toString().trim()
            return if (TextUtils.isEmpty(number)) {
                ""
            } else number
        }

    /**
     * 获取输入框中的内容，空则返回null
     */
    val textEmptyToNull: String?
        get() {
            val text = editText
            // Built on editText, so both empty text and "0." give null.
            return if (text.isEmpty()) null else text
        }

    /**
     * Passes -1 as defStyle to the three-argument constructor.
     */
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // The layout must be inflated first, because initAttributes and the watcher registration
        // look up content_edt.
        initView(context)
        initAttributes(attrs)
        initScanHelper(context)
        //添加数据采集模块
        findViewById<PointEditText>(R.id.content_edt).addTextChangedListener(textWatcher)
    }


    private fun initAttributes(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SaleOutDetailView)
        val hint = ta.getString(R.styleable.SaleOutDetailView_sd_hint)
        supportNum = ta.getBoolean(R.styleable.SaleOutDetailView_sd_support_num, false)
        enableDelete = ta.getBoolean(R.styleable.SaleOutDetailView_sd_enable_delete, true)
        maxLength = ta.getInt(R.styleable.SaleOutDetailView_sd_max_length, 64)
        showDrawableRight = ta.getBoolean(R.styleable.SaleOutDetailView_sd_show_drawableright, true)
        ta.getBoolean(R.styleable.SaleOutDetailView_sd_support_scan, true) //读取但未使用
        readOnly = ta.getBoolean(R.styleable.SaleOutDetailView_sd_read_only, false)
        // Without an XML precision, the current user's qtyPrecision is used.
        bigDecimalLength = ta.getInt(R.styleable.SaleOutDetailView_sd_bigdecimal_length, BusinessContext.Companion.getUserInfo().qtyPrecision)
        ta.recycle()

        //根据 maxlength 进行过滤
        val lengthFilter = InputFilter.LengthFilter(maxLength)
        // setFilters replaces any filters from the layout, and the length cap runs before the
        // space and number filter.
        findViewById<PointEditText>(R.id.content_edt).setFilters(arrayOf(lengthFilter, numberFilter))

        setHint(hint)
        setNumSupportLimit(supportNum)//数字限制类型
        // Read-only is applied by disabling the field, and setEditEanble can later override it.
        findViewById<PointEditText>(R.id.content_edt).isEnabled = !readOnly
        //点击扫码图标
        findViewById<ImageView>(R.id.iv_scanner).setOnClickListener { hideKeyboardAndScan() }
        findViewById<PointEditText>(R.id.content_edt).addTextChangedListener(textWatcher)
    }

    private fun initScanHelper(context: Context?) {
        // Only a FragmentActivity context gets a helper; otherwise the scan icon and the back-key
        // handling do nothing.
        if(context is FragmentActivity) {
            scanHelper =  ScanHelper(context, this)
        }
    }

    private fun initView(context: Context?) {
        LayoutInflater.from(context).inflate(R.layout.sout_detail_item_edt_layout, this, true)
        findViewById<PointEditText>(R.id.content_edt).onFocusChangeListener = this
    }

    /**
     * 隐藏键盘并扫码
     */
    private fun hideKeyboardAndScan() {
        // The keyboard is hidden first when showing, then the camera scan starts.
        if (KeyboardUtils.isSoftInputShowing(context, this))
            KeyboardUtils.hideSoftInput(this)
        scanHelper?.startCameraScan()
    }

    /**
     * 设置数字限制
     *
     * @param support_num
     */
    private fun setNumSupportLimit(support_num: Boolean) {
        if (support_num) {
            // Numeric mode switches the keyboard to decimal digits; when false the layout's input
            // type is left unchanged.
            findViewById<PointEditText>(R.id.content_edt).inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
    }

    override fun clearContent(force: Boolean) {
        // force overrides enableDelete, so callers can always empty the field.
        if (force || enableDelete) {
            findViewById<PointEditText>(R.id.content_edt).text = null
        }
    }

    override fun clearEditFocus() {
        findViewById<PointEditText>(R.id.content_edt).clearFocus()
    }

    /**
     * 添加额外的文本监听，未添加过时才添加
     */
    fun addTextWatcher(watcher: BaseTextWatcher?) {
        // A single flag tracks extra watchers, so a second watcher is ignored while one is
        // attached, and removing any non-null watcher resets the flag.
        if (watcher != null && !watcherAttached) {
            findViewById<PointEditText>(R.id.content_edt).addTextChangedListener(watcher)
            watcherAttached = true
        }
    }

    /**
     * 移除额外的文本监听
     */
    fun removeTextWatcher(watcher: BaseTextWatcher?) {
        if (watcher != null && watcherAttached) {
            findViewById<PointEditText>(R.id.content_edt).removeTextChangedListener(watcher)
            watcherAttached = false
        }
    }

    /**
     * 扫码callback
     */
    override fun onCall(data: String) {
        // The capture screen is dismissed and the scanned value is written with a trailing
        // carriage return.
        scanHelper?.dismissCapture()
        findViewById<PointEditText>(R.id.content_edt).setText("$data\r")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebuilds the helper that onDetachedFromWindow destroyed, so scanning works after
        // re-attachment.
        if (scanHelper == null) {
            initScanHelper(context)
        }
        // Removing before adding keeps repeated attaches from stacking another registration of
        // textWatcher.
        findViewById<PointEditText>(R.id.content_edt).removeTextChangedListener(textWatcher)
        findViewById<PointEditText>(R.id.content_edt).addTextChangedListener(textWatcher)
    }

    override fun onDetachedFromWindow() {
        // The helper is released and nulled here so a detached view holds no scanner.
        scanHelper?.destroy()
        scanHelper = null
        findViewById<PointEditText>(R.id.content_edt).removeTextChangedListener(textWatcher)
        super.onDetachedFromWindow()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Gaining focus shows the clear icon; losing it removes all compound drawables and the
        // touch listener, which disables tap-to-clear.
        if (hasFocus && showDrawableRight) {
            setState(defaultState())
        } else {
            findViewById<PointEditText>(R.id.content_edt).setCompoundDrawables(null, null, null, null)
            findViewById<PointEditText>(R.id.content_edt).setOnTouchListener(null)
        }
        if (edittextOnFocusChangeListener != null) {
            edittextOnFocusChangeListener!!.onFocusChange(v, hasFocus)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //当扫码弹框存在时，响应返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && scanHelper?.isCaptureShowing() == true) {
            scanHelper?.dismissCapture()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun setEditEanble(enable: Boolean) {
        findViewById<PointEditText>(R.id.content_edt).isEnabled = enable
    }

    fun setEditTextContent(text: String?) {
        // preContent keeps the raw text, while the field gets it with carriage returns and line
        // feeds removed, e.g. "A\r\nB" shows as "AB".
        val content = text?.replace("\r", "")?.replace("\n", "")
        this.preContent = text
        findViewById<PointEditText>(R.id.content_edt).setText(content)
    }

    fun setHint(hint: String?) {
        findViewById<PointEditText>(R.id.content_edt).hint = hint
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setState(flag: Int) {
        this.state = flag
        // The icon is sized to 30 by 30 pixels so the hit test below uses that width.
        val drawable = resources.getDrawable(DRAWABLE_CLEAR)
        drawable.setBounds(0, 0, 30, 30)
        findViewById<PointEditText>(R.id.content_edt).setOnTouchListener(null)
        findViewById<PointEditText>(R.id.content_edt).setCompoundDrawables(null, null, drawable, null)
        findViewById<PointEditText>(R.id.content_edt).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null && event.action == MotionEvent.ACTION_UP) {
                    //点击右侧清除图标时清空内容
                    val rightDrawable = findViewById<PointEditText>(R.id.content_edt).compoundDrawables[2]
                    // A touch release clears the text when x is at or past width minus
                    // paddingRight minus the icon width, e.g. 300 − 10 − 30 = 260. This path
                    // ignores enableDelete.
                    if (rightDrawable != null
                        && event.x >= findViewById<PointEditText>(R.id.content_edt).width - findViewById<PointEditText>(R.id.content_edt).paddingRight - rightDrawable.bounds.width()
                    ) {
                        findViewById<PointEditText>(R.id.content_edt).setText("")
                    }
                }
                // Returning false lets the EditText still handle the touch, e.g. for cursor
                // placement.
                return false
            }
        })
    }

}
