/*
 * Wraps a single-line text field in a form row that can take typed text, decimal numbers or camera
 * scan results, and reads the value back as trimmed text or as a BigDecimal. The constructor
 * inflates the layout first, then applies the XML attributes to the inflated field (input filters,
 * hint, input type, enabled state and the scanner icon), and only then creates the scan helper,
 * which exists only when the context is a FragmentActivity. A scan result arrives through onCall
 * and is written into the field. Focus changes and the lazy text watcher decide when the
 * tap-to-clear icon appears on the right. Detaching destroys the scan helper and removes that
 * watcher.
 */
package com.hp.inventory.widgets.query

import android.annotation.SuppressLint
import android.content.Context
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
import com.hp.inventory.R
import com.ph.arch.lib.base.utils.KeyboardUtils
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ScanHelper
import com.ph.commonlib.utils.NumberFilter
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.PointEditText
import com.ph.commonlib.widgets.inter.IClearContent
import java.math.BigDecimal

class InventoryHomeDetailView : LinearLayout, View.OnFocusChangeListener, IClearContent, ResultCallback<String> {

    /**
     * Keeps the string exactly as passed to setEditTextContent, line breaks included, while the
     * field shows it with them removed.
     */
    var preContent: String? = null
    private var supportNum = false
    /**
     * One flag for all external watchers: it records whether one is attached, not which one.
     */
    private var watcherAttached = false
    private var scanHelper: ScanHelper? = null
    var readOnly = false
    var edittextOnFocusChangeListener: View.OnFocusChangeListener? = null
    private var enableDelete = true
    private val clearDrawable = R.drawable.ic_close
    /**
     * Becomes the length limit of the InputFilter.LengthFilter built in initAttrs, so changing it
     * later has no effect.
     */
    private var maxLength = 64
    private var showDrawableRight = true
    private var state = 1
    /**
     * Passed to NumberFilter as the first argument; when the XML attribute is missing it defaults
     * to the app-wide quantity precision.
     */
    var bigDecimalLength = -1

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, -1)

    /**
     * initView has to run before initAttrs, because initAttrs looks up content_edt inside the
     * layout that initView inflates.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
        initAttrs(attrs)
        initScanHelper(context)
        findViewById<PointEditText>(R.id.content_edt).addTextChangedListener(textWatcher)
    }

    private val textWatcher by lazy {
        object : SearchBaseTextWatcher() {
            /**
             * Puts the clear icon back while the field is focused, provided the right-hand
             * drawable is enabled.
             */
            override fun afterTextNoChanged(text: String) {
                if (hasFocus() && showDrawableRight) {
                    setState(resetState())
                }
            }
        }
    }

    private val numberFilter: InputFilter by lazy {
        object : InputFilter {

            /**
             * Returning "" drops the inserted text, null accepts it unchanged, and a space or null
             * source is always rejected. Otherwise, in numeric mode, NumberFilter decides what is
             * kept.
             */
            override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? =
                if (source == " " || source == null)
                    ""
                else if (supportNum)
                    NumberFilter.supportNumFilter(bigDecimalLength, 11, source, start, end, dest!!, dstart, dend)
                else
                    null
        }
    }

    private fun resetState(): Int {
        state = 1
        return state
    }

    private fun initAttrs(attrs: AttributeSet?) {
        // The attributes are read from the SaleOutDetailView styleable, and the typed array is
        // recycled right after the last read.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SaleOutDetailView)
        val hint: String? = ta.getString(R.styleable.SaleOutDetailView_sd_hint)
        supportNum = ta.getBoolean(R.styleable.SaleOutDetailView_sd_support_num, false)
        enableDelete = ta.getBoolean(R.styleable.SaleOutDetailView_sd_enable_delete, true)
        maxLength = ta.getInt(R.styleable.SaleOutDetailView_sd_max_length, 64)
        showDrawableRight = ta.getBoolean(R.styleable.SaleOutDetailView_sd_show_drawableright, true)
        ta.getBoolean(R.styleable.SaleOutDetailView_sd_support_scan, true)
        readOnly = ta.getBoolean(R.styleable.SaleOutDetailView_sd_read_only, false)
        bigDecimalLength = ta.getInt(R.styleable.SaleOutDetailView_sd_bigdecimal_length, AppConfig.getInstance().qtyPrecision)
        ta.recycle()

        val lengthFilter = InputFilter.LengthFilter(maxLength)
        // The length filter comes first, so the number filter only sees input that already fits
        // within maxLength.
        findViewById<PointEditText>(R.id.content_edt).filters = arrayOf<InputFilter>(lengthFilter, numberFilter)
        setHint(hint)
        setNumSupportLimit(supportNum)
        findViewById<PointEditText>(R.id.content_edt).isEnabled = !readOnly

        // If there is no scan helper because the context was not a FragmentActivity, tapping the
        // icon only hides the keyboard.
        findViewById<ImageView>(R.id.iv_scanner).setOnClickListener {
            hideKeyboardAndStopScan()
        }

        findViewById<PointEditText>(R.id.content_edt).addTextChangedListener(textWatcher)
    }

    private fun initScanHelper(context: Context?) {
        if (context is FragmentActivity) {
            scanHelper = ScanHelper(context, this)
        }
    }

    private fun initView(context: Context?) {
        val view = LayoutInflater.from(context).inflate(R.layout.inventory_detail_item_edt_layout, this, true)
        val edText = view.findViewById<View>(R.id.content_edt) as PointEditText
        edText.onFocusChangeListener = this
    }

    private fun hideKeyboardAndStopScan() {
        // The keyboard is hidden first so that it does not cover the camera capture started next.
        if (KeyboardUtils.isSoftInputShowing(context, this)) {
            KeyboardUtils.hideSoftInput(this)
        }
        scanHelper?.startCameraScan()
    }

    private fun setNumSupportLimit(supportLimit: Boolean) {
        // Passing false leaves the layout's input type as it is and does not reset it.
        if (supportLimit) {
            findViewById<PointEditText>(R.id.content_edt).inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
    }

    override fun clearContent(internal: Boolean) {
        // An internal clear ignores enableDelete; an external one runs only when deletion is
        // enabled.
        if (internal || enableDelete) {
            findViewById<PointEditText>(R.id.content_edt).setText(null as CharSequence?)
        }
    }

    override fun clearEditFocus() {
        findViewById<PointEditText>(R.id.content_edt).clearFocus()
    }

    fun addWatcher(watcher: BaseTextWatcher?) {
        if (watcher != null && !watcherAttached) {
            findViewById<PointEditText>(R.id.content_edt).addTextChangedListener(watcher)
            watcherAttached = true
        }
    }

    fun getContentEdittext(): EditText = findViewById<PointEditText>(R.id.content_edt)

    fun getDRAWABLE_CLEAR(): Int = clearDrawable

    fun getEditText(): String {
        var url = findViewById<PointEditText>(R.id.content_edt).text.toString().trim()
        // Text is trimmed before the checks, so "  0. " is also returned as "".
        if (TextUtils.isEmpty(url) || "0." == url) {
            url = ""
        }
        return url
    }

    fun getNumber(): BigDecimal {
        val numString = findViewById<PointEditText>(R.id.content_edt).text?.toString()?.trim()
                ?: ""
        // Empty or unparseable text yields zero, while "0." parses to zero.
        return if (TextUtils.isEmpty(numString)) BigDecimal.ZERO else try {
            BigDecimal(numString)
        } catch (ex: Exception) {
            BigDecimal.ZERO
        }
    }

    fun getRealEdittext(): String {
        // Unlike getEditText, a bare "0." is returned as it stands.
        var url = findViewById<PointEditText>(R.id.content_edt).text.toString().trim()
        if (TextUtils.isEmpty(url)) {
            url = ""
        }
        return url
    }

    /**
     * Returns null when getEditText gives an empty string, for example for "0.".
     */
    fun getTextEmptyToNull(): String? = getEditText()?.takeIf { it.isNotEmpty() }

    @Suppress("NAME_SHADOWING")
    override fun onCall(data: String) {
        scanHelper?.dismissCapture()
        var data = data
        // The carriage return stays in the field, unlike setEditTextContent, which strips it. It
        // is removed again by the trim in getEditText and getRealEdittext.
        data = "$data\r"
        findViewById<PointEditText>(R.id.content_edt).setText(data)
    }

    fun removeWatcher(watcher: BaseTextWatcher?) {
        if (watcher != null && watcherAttached) {
            findViewById<PointEditText>(R.id.content_edt).removeTextChangedListener(watcher)
            watcherAttached = false
        }
    }

    override fun onDetachedFromWindow() {
        // The helper is not created again if the view is attached a second time.
        scanHelper?.destroy()
        scanHelper = null
        findViewById<PointEditText>(R.id.content_edt).removeTextChangedListener(textWatcher)
        super.onDetachedFromWindow()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // When the field loses focus, the clear icon and its touch listener are both removed, so
        // it can only be used while the field is focused. The event is then forwarded to
        // edittextOnFocusChangeListener in every case.
        if (hasFocus && showDrawableRight) {
            setState(resetState())
        } else {
            findViewById<PointEditText>(R.id.content_edt).setCompoundDrawables(null, null, null, null)
            findViewById<PointEditText>(R.id.content_edt).setOnTouchListener(null)
        }
        edittextOnFocusChangeListener?.onFocusChange(v, hasFocus)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes an open camera capture and consumes the key; otherwise the key is handled
        // normally.
        return if (keyCode == KeyEvent.KEYCODE_BACK && scanHelper?.isCaptureShowing() == true) {
            scanHelper?.dismissCapture()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    fun setEditEanble(etable: Boolean) {
        findViewById<PointEditText>(R.id.content_edt).isEnabled = etable
    }

    fun setEditTextContent(content: String?) {
        // For example, "A1\r\n" is shown as "A1" while preContent keeps "A1\r\n".
        val removeRN = content?.replace("\r", "")?.replace("\n", "")

        preContent = content
        findViewById<PointEditText>(R.id.content_edt).setText(removeRN)
    }

    fun setHint(hint: String?) {
        findViewById<PointEditText>(R.id.content_edt).hint = hint
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setState(state: Int) {
        this.state = state
        val right = resources.getDrawable(clearDrawable)
        // Compound drawables need explicit bounds; here the icon is drawn 30 by 30 pixels.
        right.setBounds(0, 0, 30, 30)
        findViewById<PointEditText>(R.id.content_edt).setOnTouchListener(null)
        findViewById<PointEditText>(R.id.content_edt).setCompoundDrawables(null, null, right, null)
        // The listener returns false, so the field still gets the touch and handles focus and
        // cursor placement itself.
        findViewById<PointEditText>(R.id.content_edt).setOnTouchListener(View.OnTouchListener setOnTouchListener@{ _, event ->
            if (event != null && event.action == MotionEvent.ACTION_UP) {
                val drawable = findViewById<PointEditText>(R.id.content_edt).compoundDrawables[2]
                // 如果右边没有图片，不再处理
                drawable ?: return@setOnTouchListener false
                // a touch released over the right drawable clears the text
                if (event.x >= findViewById<PointEditText>(R.id.content_edt).width - findViewById<PointEditText>(R.id.content_edt).totalPaddingRight) {
                    findViewById<PointEditText>(R.id.content_edt).setText("")
                }
            }
            false
        })
    }
}
