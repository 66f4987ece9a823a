/*
 * A search input row that pairs an editable text field with a scanner icon. Tapping the icon hides
 * the soft keyboard and starts a camera scan through ScanHelper, whose result arrives in onCall
 * and is written into the field. XML attributes, read once at construction, set the hint, the
 * length limit, numeric mode, read-only state and whether a clear icon may appear. The clear icon
 * and a touch handler that empties the field are attached while the field has focus and removed
 * when it loses focus. Callers read the text through several getters that treat empty, "0." and
 * unparsable input differently. The scan helper exists only when the view is built inside a
 * FragmentActivity, and it is released on detach.
 */
package com.hp.inventory.widgets.query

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
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import annotation.MethodAnnotation
import com.hp.inventory.R.drawable as DrawableRes
import com.hp.inventory.InventoryViewIds.content_edt
import com.hp.inventory.InventoryViewIds.iv_scanner
import com.hp.inventory.R.layout.search_scan_view_layout
import com.hp.inventory.R.styleable as StyleableRes
import com.ph.arch.lib.base.utils.KeyboardUtils
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ScanHelper
import com.ph.commonlib.utils.NumberFilter
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.widgets.PointEditText
import com.ph.commonlib.widgets.inter.IClearContent
import java.math.BigDecimal

/**
 * Serves as the inner field's focus listener, as the target of clearContent, and as the callback
 * that receives scan results.
 */
class SearchScanView : LinearLayout, View.OnFocusChangeListener, IClearContent,
    ResultCallback<String> {
    /**
     * Holds the last value passed to setEditTextContent exactly as given, including any carriage
     * returns or newlines removed from the displayed text; typing and scan results do not update
     * it.
     */
    var preContent: String? = null

    /**
     * 是否支持数字
     */
    private var numSupport = false
    /**
     * Records only that some external watcher is attached, not which one, so at most one is
     * tracked at a time.
     */
    private var textWatcherAttached = false
    /**
     * Stays null when the context is not a FragmentActivity and after detach; every use goes
     * through a safe call, so scanning then does nothing.
     */
    private var mScanHelper: ScanHelper? = null
    /**
     * Applied once, as the field's enabled state, during attribute reading; assigning it later
     * does not change the field.
     */
    var readOnly = false

    private var state = 1


    /**
     * Called after this view's own handling of every focus change of the inner field.
     */
    var edittextOnFocusChangeListener: OnFocusChangeListener? = null

    /**
     * 删除是否可用，默认可用
     */
    private var DeleteEnable = true

    /**
     * 右侧删除按钮图标
     */
    private val DRAWABLE_CLEAR = DrawableRes.ic_close

    /**
     * 内容最大长度，默认64
     */
    private var maxLength = 64

    /**
     * 是否显示右侧删除drawble，默认显示
     */
    private var showDrawableRight = true
    /**
     * Passed to the number filter on each keystroke while numeric mode is on; it defaults to the
     * app-wide qtyPrecision unless the attribute overrides it.
     */
    var bigDecimalLength = -1

    /**
     * Passes -1 as defStyleAttr.
     */
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflation must come first because the steps below look up the inflated field by id.
        initLayout(context)
        initAttributes(attrs)
        initScanHelper(context)
        findViewById<PointEditText>(content_edt).addTextChangedListener(textWatcher)
    }

    /**
     * Stores and returns 1, the value used for every setState call in this class.
     */
    private fun getFocusedState(): Int {
        return 1.also { state = it }
    }

    /**
     * 获取自定义属性
     */
    private fun initAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableRes.SaleOutDetailView)

        val hint = typedArray.getString(StyleableRes.SaleOutDetailView_sd_hint)
        numSupport = typedArray.getBoolean(StyleableRes.SaleOutDetailView_sd_support_num, false)
        DeleteEnable = typedArray.getBoolean(StyleableRes.SaleOutDetailView_sd_enable_delete, true)
        maxLength = typedArray.getInt(StyleableRes.SaleOutDetailView_sd_max_length, 64)
        showDrawableRight = typedArray.getBoolean(StyleableRes.SaleOutDetailView_sd_show_drawableright, true)
        typedArray.getBoolean(StyleableRes.SaleOutDetailView_sd_support_scan, true)
        readOnly = typedArray.getBoolean(StyleableRes.SaleOutDetailView_sd_read_only, false)
        bigDecimalLength = typedArray.getInt(
            StyleableRes.SaleOutDetailView_sd_bigdecimal_length,
            AppConfig.getConfig().qtyPrecision
        )
        typedArray.recycle()
        val lengthFilter = InputFilter.LengthFilter(maxLength)
        // Android runs the filters in order, so numberInputFilter sees input already cut to
        // maxLength.
        findViewById<PointEditText>(content_edt).filters = arrayOf(lengthFilter, numberInputFilter)
        setHint(hint)
        setNumSupportLimit(numSupport)
        // Only the field is disabled, so the scanner icon still works and a scan result can still
        // be written into a read-only field.
        findViewById<PointEditText>(content_edt).isEnabled = !readOnly


        findViewById<ImageView>(iv_scanner).setOnClickListener {
            startScan()
        }

        findViewById<PointEditText>(content_edt).addTextChangedListener(textWatcher)


    }

    private fun initScanHelper(context: Context?){
        if(context is FragmentActivity){
            mScanHelper = ScanHelper(context, this)
        }
    }

    /**
     * After each edit made while focused, re-installs the clear icon via setState; edits made
     * while unfocused, such as setEditTextContent, add no icon.
     */
    private val textWatcher: BaseTextWatcher = object : BaseTextWatcher() {
        @MethodAnnotation
        override fun afterTextChanged(s: Editable?) {
            if (hasFocus()) {
                if (showDrawableRight){
                    setState(getFocusedState())
                }
            }
        }
    }

    private fun initLayout(context: Context?) {
        val inflater = LayoutInflater.from(context)

        inflater.inflate(search_scan_view_layout, this, true)

        findViewById<PointEditText>(content_edt).onFocusChangeListener = this

    }

    fun setEditTextContent(content: String?) {
        // Example: "A1\r\n" is shown as "A1" while preContent keeps "A1\r\n".
        val contentStr = content?.replace("\r","")?.replace("\n","")
        preContent = content
        findViewById<PointEditText>(content_edt).setText(contentStr)
    }

    /**
     * The scan result comes back asynchronously through onCall.
     */
    private fun startScan(){
        if (KeyboardUtils.isSoftInputShowing(context, this)) {
            KeyboardUtils.closeSoftInput(this)
        }
        mScanHelper?.startCameraScan()
    }

    private fun setNumSupportLimit(supportNum: Boolean) {
        if (supportNum) {
            // Only switches numeric input on; passing false leaves the layout's input type
            // unchanged.
            findViewById<PointEditText>(content_edt).inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
    }

    val editText: String
        get() {
            var str =
                findViewById<PointEditText>(content_edt).text.toString().trim()
            // Example: "  0. " trims to "0." and is returned as "", so a lone "0." counts as
            // empty.
            if (TextUtils.isEmpty(str) || "0." == str) {
                str = ""
            }
            return str
        }

    /**
     * Unlike editText, keeps "0." and only trims whitespace.
     */
    val realEdittext: String
        get() {
            var str =
                findViewById<PointEditText>(content_edt).text.toString().trim()
            if (TextUtils.isEmpty(str)) {
                str = ""
            }
            return str
        }

    /**
     * Built on editText, so "0." also yields null here.
     */
    val textEmptyToNull: String?
        get() {
            val str = editText
            return if (str.isNotEmpty()) {
                str
            } else {
                null
            }
        }

    /**
     * Reads the trimmed text. Both empty and unparsable text yield ZERO, so ZERO cannot tell
     * them apart.
     */
    val number: BigDecimal
        get() {
            // Unlike editText, "0." parses here and gives zero.
            val str = findViewById<PointEditText>(content_edt).text?.toString()?.trim()
            return if (str.isNullOrEmpty()) {
                BigDecimal.ZERO
            } else {
                try {
                    BigDecimal(str)
                } catch (e: Exception) {
                    BigDecimal.ZERO
                }
            }
        }

    val contentEdittext: EditText
        get() = findViewById(content_edt)


    /**
     * 设置hint
     */
    fun setHint(hint: String?) {
        findViewById<PointEditText>(content_edt).hint = hint
    }

    /**
     * force empties the field even when the attribute disabled deletion; without force, a disabled
     * view ignores the call. The touch-to-clear icon does not check this flag.
     */
    override fun clearContent(force: Boolean) {
        if (force || DeleteEnable) {
            findViewById<PointEditText>(content_edt).setText(null as String?)
        }
    }

    override fun clearEditFocus() {
        findViewById<PointEditText>(content_edt).clearFocus()
    }

    /**
     * A second add is ignored until removeTextWatcher runs, even if it passes a different watcher.
     */
    fun addTextWatcher(watcher: BaseTextWatcher?) {
        if (watcher == null) return
        if (textWatcherAttached) return
        findViewById<PointEditText>(content_edt).addTextChangedListener(watcher)
        textWatcherAttached = true
    }

    /**
     * Clears the flag after removing whatever watcher is passed, even if it is not the one that
     * was added.
     */
    fun removeTextWatcher(watcher: BaseTextWatcher?) {
        if (watcher == null) return
        if (!textWatcherAttached) return
        findViewById<PointEditText>(content_edt).removeTextChangedListener(watcher)
        textWatcherAttached = false
    }

    /**
     * 获取右侧图标资源
     */
    fun getDRAWABLE_CLEAR(): Int {
        return DRAWABLE_CLEAR
    }

    /**
     * Nulling the helper makes later scans, BACK handling and result dismissal skip it.
     */
    override fun onDetachedFromWindow() {
        mScanHelper?.destroy()
        mScanHelper = null
        findViewById<PointEditText>(content_edt).removeTextChangedListener(textWatcher)
        super.onDetachedFromWindow()
    }

    /**
     * Losing focus strips every compound drawable and the touch listener, so the clear icon only
     * exists while the field is focused.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus && showDrawableRight) {
            setState(getFocusedState())
        } else {
            findViewById<PointEditText>(content_edt).setCompoundDrawables(null, null, null, null)
            findViewById<PointEditText>(content_edt).setOnTouchListener(null)
        }
        edittextOnFocusChangeListener?.onFocusChange(v, hasFocus)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setState(state: Int) {
        this.state = state //缓存状态
        val drawable = resources.getDrawable(DRAWABLE_CLEAR)
        // Bounds are in pixels, so the icon stays 30x30 px whatever the screen density.
        drawable.setBounds(0, 0, 30, 30) //参数依次是左坐标，上坐标， 右坐标，下坐标
        findViewById<PointEditText>(content_edt).setOnTouchListener(null)
        findViewById<PointEditText>(content_edt).setCompoundDrawables(null, null, drawable, null) //参数依次是左，上，右，下
        findViewById<PointEditText>(content_edt).setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        // Index 2 is the right-hand slot filled just above.
                        val drawable = findViewById<PointEditText>(content_edt).compoundDrawables[2]
                        if (drawable != null) {
                            // Example: a width of 400 and totalPaddingRight of 50 give a
                            // rightBound of 350, so lifting at x 360 clears the text and lifting
                            // at x 340 does not.
                            val rightBound =
                                findViewById<PointEditText>(content_edt).width - findViewById<PointEditText>(content_edt).totalPaddingRight
                            // Compares the view-local X against the start of the right padding,
                            // which holds the icon, so lifting over the icon clears the text.
                            if (event.x >= rightBound) {
                                findViewById<PointEditText>(content_edt).setText("")
                            }
                        }
                    }
                }
                // Returning false lets the field still handle the touch itself, for example to
                // place the cursor.
                return false
            }
        })
    }


    /**
     * The result passes through the length and number filters like any setText, so a code longer
     * than maxLength is cut. The appended "\r" stays in the field, but the trimming getters drop
     * it.
     */
    override fun onCall(data: String) {
        mScanHelper?.dismissCapture()
        val content = "$data\r"
        findViewById<PointEditText>(content_edt).setText(content)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Short-circuit means the helper is consulted only for BACK. If mScanHelper is null
        // (non-FragmentActivity context, or after detach), BACK falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && mScanHelper?.isCaptureShowing() == true) {
            mScanHelper?.dismissCapture()
            // Consuming BACK here keeps it from reaching super while the capture screen was
            // showing.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Reads numSupport and bigDecimalLength on every call, so later changes apply to subsequent
     * input.
     */
    private val numberInputFilter = object : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Returning an empty string drops the insertion, so null and a single-space source
            // never reach the field.
            if (source == " " || source == null) {
                return ""
            }

            return if (numSupport) {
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
            } else null // 返回 null 表示保留原输入
        }
    }

    /**
     * Sets the field's enabled state directly, independent of readOnly, and leaves the scanner
     * icon clickable.
     */
    fun setEditEanble(enable: Boolean) {
        findViewById<PointEditText>(content_edt).isEnabled = enable
    }

}
