/*
 * A search and scan input row: it inflates a layout with a head label, an EditText and a bottom
 * line, applies styled attributes, and shows a right-hand icon that clears the text or starts a
 * camera scan. Focus changes and text changes both run checkState and then setState, which swaps
 * the icon and installs a touch listener that hit-tests taps against the icon area. Scan results
 * come back through onCall, which writes them into the field. The ScanHelper and the internal text
 * watcher are set up in the constructor and again on attach, and released on detach. A ScanHelper
 * is only created when the context is a FragmentActivity.
 */
package com.ph.commonlib.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.ph.arch.lib.base.utils.KeyboardUtils
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.utils.ScanHelper
import com.ph.commonlib.R
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.widgets.inter.IClearContent
import annotation.MethodAnnotation as TrackPoint
import common.helper.base.app.ext.display.DimensionUtils as DimenUtils
import kotlinx.android.synthetic.main.lib_search_item_edt_layout.view.*

/**
 * 销售出库模块扫描录入和搜索框控件
 * */
class SaleOutSearchDetailView : LinearLayout, View.OnFocusChangeListener, IClearContent, ResultCallback<String> {

    // Set true by setEditTextContent and false by setSelection, or by checkAndSetEffectiveState
    // when the text no longer matches preContent.
    private var isEffective : Boolean = false

    //默认最大输入数量限制
    val DEFAULT_MAX_LENGTH = 64
    //清除按钮状态
    val STATE_CLEAR = 1
    //扫描按钮状态
    private var STATE_SCAN :Int = 0
    //默认清除按钮
    val DRAWABLE_CLEAR = R.drawable.ic_close
    //默认扫描按钮
    val DRAWABLE_SCAN = R.drawable.ic_scan
    //最大输入长度
    private var maxLength = DEFAULT_MAX_LENGTH
    //是否显示右侧按钮
    private var showRightDrawable : Boolean = true
    //记录当前扫描录入框的按钮状态;
    private var state : Int = STATE_SCAN
    //控制是否开启扫描功能
    private var supportScan : Boolean = true

    // Lets add/removeTextWatcherListener track one external watcher; an add while one is
    // registered is ignored.
    private var isRegister = false

    // Null when the context is not a FragmentActivity or after detach; every use goes through ?.,
    // so scanning then does nothing.
    private var mScanHelper : ScanHelper? = null

    // Last text set through setEditTextContent, with CR and LF removed.
    var preContent : String? = null

    constructor(context : Context) : this(context, null)
    constructor(context : Context, attributeSet: AttributeSet?):this(context, attributeSet, -1)
    // Order matters: initView inflates content_edt before initAttr uses it, and initAttr reads
    // maxLength before filter1 is first built.
    constructor(context : Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initView(context)
        initAttr(attributeSet)
        initScan(context)
        content_edt.addTextChangedListener(textWatcher)
    }

    private val textWatcher = object : BaseTextWatcher(){

        @TrackPoint
        override fun afterTextChanged(s: Editable?) {
            // The icon is refreshed only while focused; without focus onFocusChange has already
            // removed it.
            if (hasFocus() && showRightDrawable) {//如果有焦点并且显示右侧按钮
                val checkState = checkState()
                setState(checkState)
            }
        }
    }


    //过滤空格输入
    private val filter = arrayOf(object : InputFilter{
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Returning "" drops the inserted text and null keeps it; only an insertion equal to a
            // single space is rejected, so pasted text containing spaces passes.
            if (source == " " || source == null) return ""
            return null
        }
    })

    // Lazy so the LengthFilter captures maxLength after initAttr has read the attribute; later
    // changes to maxLength do not affect it.
    private val filter1 by lazy {
        arrayOf<InputFilter>(
            InputFilter { source, _, _, _, _, _ -> if (source == " " || source == null) "" else null },
            InputFilter.LengthFilter(maxLength)
        )
    }
    private fun initView(context: Context){
        LayoutInflater.from(context).inflate(R.layout.lib_search_item_edt_layout, this, true)
        content_edt.onFocusChangeListener = this
    }

    private fun initAttr(attributeSet: AttributeSet?){
        val ts = context.obtainStyledAttributes(attributeSet, R.styleable.SaleOutSearchDetailView)
        val head = ts.getString(R.styleable.SaleOutSearchDetailView_search_head)
        val hint = ts.getString(R.styleable.SaleOutSearchDetailView_search_hint)
        maxLength = ts.getInt(R.styleable.SaleOutSearchDetailView_search_max_length, DEFAULT_MAX_LENGTH)
        showRightDrawable = ts.getBoolean(R.styleable.SaleOutSearchDetailView_search_show_rightDrawable, true)
        supportScan = ts.getBoolean(R.styleable.SaleOutSearchDetailView_search_support_scan, true)
        // The typed array is recycled only after all attributes are read.
        ts.recycle()
        content_edt.filters = filter1
        setHeadContent(head)
        setHint(hint)
    }

    private fun initScan(context: Context){
        if(context is FragmentActivity)mScanHelper = ScanHelper(context, this)
    }

    // Focused gives a 1.33dp line with the focus background, unfocused a 0.67dp line with the
    // normal one.
    private fun changeLineParams(focus : Boolean){
        val params = line_bottom.layoutParams
        if (focus) {
            val height = DimenUtils.dipToPx(1.33f)
            params.height = height
            line_bottom.setBackgroundResource(R.drawable.lib_edt_focus_line)
        } else {
            val height = DimenUtils.dipToPx(0.67f)
            params.height = height
            line_bottom.setBackgroundResource(R.drawable.lib_edt_normal_line)
        }
    }

    // With scanning off the clear icon is always chosen, without updating state; otherwise ""
    // gives STATE_SCAN (0) and "A1" gives STATE_CLEAR (1).
    private fun checkState(): Int {
        if (!supportScan) return STATE_CLEAR
        state = if(content_edt.text.toString().isEmpty()) STATE_SCAN else STATE_CLEAR
        return state
    }

    fun getSTATE_SCAN() = STATE_SCAN

    private fun setHint(hint: String?){
        content_edt.hint = hint
    }

    fun setHeadContent(headContent: String?){
        left_head_tv.text = headContent
    }

    val contentEdittext: EditText
        @JvmName("contentEdittextValue") get() = getContentEdittext()

    fun getContentEdittext() : EditText = content_edt

    val editText: String?
        @JvmName("editTextValue") get() = getEditText()

    // Returns the trimmed text, or null when it is blank: "  " gives null, " ab " gives "ab".
    fun getEditText() : String?{
        val trim = content_edt.text.toString().trim()
        return if(TextUtils.isEmpty(trim)) null else trim
    }

    // Strips CR and LF, so "AB\r\n" becomes "AB", stores it in preContent, marks it effective,
    // then calls the empty getEditTextView hook.
    fun setEditTextContent(content : String?){
        val replace = content?.replace("\r", "")?.replace("\n", "")
        content_edt.setText(replace)
        preContent = replace
        isEffective = true
        getEditTextView(content_edt)
    }

    fun fillerContent(){
        // Removes CR and LF from the current text; setText fires the registered text watchers
        // again.
        content_edt.setText(content_edt.text?.toString()?.replace("\r", "")?.replace("\n", ""))
    }

    // Clears the text and marks the content as not effective.
    fun setSelection(){
        isEffective = false
        content_edt.setText(null)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setState(newState: Int){
        state = newState

        val res = if(newState == STATE_CLEAR) DRAWABLE_CLEAR else DRAWABLE_SCAN
        val drawable = resources.getDrawable(res)
        // setCompoundDrawables uses the drawable's own bounds, so they are fixed here at 36 by 36
        // pixels.
        drawable.setBounds(0, 0, 36, 36)

        // The old listener is dropped because the new one captures newState to decide between
        // clearing and scanning.
        content_edt.setOnTouchListener(null)
        content_edt.setCompoundDrawables(null, null, drawable, null)
        content_edt.setOnTouchListener { v, event ->
            if(event?.action == MotionEvent.ACTION_UP){
                val drawableRight = content_edt.compoundDrawables[2]
                if(drawableRight != null){
                    val x = event.x
                    val rightPadding = 40
                    // A tap counts as on the icon when x ≥ width − iconWidth − 40; e.g. width 600
                    // and icon width 36 gives x ≥ 524.
                    if(x >= (content_edt.width - drawableRight.bounds.width() - rightPadding)){
                        if(newState == STATE_CLEAR) {
                            content_edt.setText("")
                        }else{
                            scan()
                        }
                    }
                }
            }
            // Returning false lets the EditText still handle the touch for cursor and focus.
            return@setOnTouchListener false
        }
    }

    // Hides the soft keyboard if it is showing, then opens the camera scan; does nothing without a
    // ScanHelper.
    private fun scan(){
        if (KeyboardUtils.isSoftInputShowing(context, this)) {
            KeyboardUtils.hideSoftInput(this)
        }
        mScanHelper?.startCameraScan()
    }

    override fun onCall(data: String) {
        mScanHelper?.dismissCapture()
        // The trailing "\r" stays in the field and is seen by the text watchers until
        // fillerContent or setEditTextContent strips it.
        content_edt.setText(data + "\r")
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {

        // The line style follows focus whether or not the icon is shown.
        changeLineParams(hasFocus)

        // Losing focus, or showRightDrawable being false, removes both the icon and its touch
        // listener.
        if (hasFocus && showRightDrawable) {
            val checkState = checkState()
            setState(checkState)
        } else {
            content_edt.setCompoundDrawables(null, null, null, null)
            content_edt.setOnTouchListener(null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Recreates the ScanHelper if an earlier detach destroyed it.
        if (mScanHelper == null) initScan(context)
        // Removing before adding keeps the watcher registered once, since the constructor already
        // added it.
        content_edt.removeTextChangedListener(textWatcher)
        content_edt.addTextChangedListener(textWatcher)
    }

    override fun onDetachedFromWindow() {
        // After this, mScanHelper is null until the view is attached again, so later scan
        // callbacks and Back presses fall through.
        mScanHelper?.destroy()
        mScanHelper = null
        content_edt.removeTextChangedListener(textWatcher)
        super.onDetachedFromWindow()
    }
    /**
     * 扫码界面显示时按Back关闭扫码界面
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed only while the capture screen is showing; otherwise normal key handling
        // runs.
        if(keyCode == KeyEvent.KEYCODE_BACK && mScanHelper?.isCaptureShowing() == true) {
            mScanHelper?.dismissCapture()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun clearEditFocus() {
        content_edt.clearFocus()
    }

    override fun clearContent(isClear: Boolean) {
        content_edt.setText(null)
    }

    /**
     * 清空EditText中的内容
     */
    fun clear() {
        // setText("") fires the text watchers, so a focused field switches back to the scan icon
        // when scanning is supported.
        content_edt.setText("")
    }

    fun requestEditFocus() {
        content_edt.requestFocus()
    }

    /**
     * 清空EditText中的内容，然后请求焦点
     */
    fun clearAndRequestFocus() {
        clear()
        // Clears first, then focuses, so onFocusChange sees empty text when choosing the icon.
        requestEditFocus()
    }


    /**
     * AOP切入方法：方法体为空，执行后由ViewAspect处理
     */
    private fun getEditTextView(edit: EditText?) {
    }

    fun isEditFocus() = content_edt.isFocused

    // When preContent is null nothing changes; this only ever clears isEffective, never sets it.
    fun checkAndSetEffectiveState(current:String?){
        preContent?.let {
            if (it != current) isEffective = false
        }
    }

    fun addTextWatcherListener(onTextWatcher: BaseTextWatcher?) {
        // A null watcher is ignored, and isRegister is set only after a watcher is actually added.
        if (onTextWatcher != null && !isRegister) {
            content_edt.addTextChangedListener(onTextWatcher)
            isRegister = true
        }
    }

    fun removeTextWatcherListener(onTextWatcher: BaseTextWatcher?) {
        // Removes only while a watcher is marked registered, then clears the flag so a new one can
        // be added.
        if (onTextWatcher != null && isRegister) {
            content_edt.removeTextChangedListener(onTextWatcher)
            isRegister = false
        }
    }

}
