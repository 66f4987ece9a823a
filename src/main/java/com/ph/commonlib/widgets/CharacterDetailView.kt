/*
 * Builds one labelled form row for a custom attribute rule: a heading, an input field with an
 * optional clear or scan icon, a warning line and, for image rules, a single-image upload area.
 * The rule-bean constructor inflates the layout, reads styled defaults, creates the scanner and
 * then shapes the row by the rule's type: 0 is text or signed decimal input, 1 reports each text
 * change to the CharacterCallBack, and 3 hides the field in favour of an image picker. Focus
 * changes drive the underline style, the right-hand icon and the callback's outOfFocus check.
 * Results leave through characterItem, characterSpec and the text getters, while preContent and
 * checkNotEquals let callers compare against the value last filled in.
 */
package com.ph.commonlib.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.ph.arch.lib.base.utils.KeyboardUtils
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ScanHelper
import com.ph.arch.lib.common.business.utils.ThreadUtil
import com.ph.commonlib.R
import com.ph.commonlib.models.CharacterRuleBean
import com.ph.commonlib.utils.NumberFilter
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.widgets.inter.CharacterCallBack
import com.ph.commonlib.widgets.inter.IClearContent
import com.ph.commonlib.widgets.picture.GlideEngine
import com.ph.commonlib.widgets.picture.PermissionUtils

import annotation.MethodAnnotation
import toast.ToastUtils
import common.helper.base.app.ext.display.DimensionUtils as DensityUtil

import kotlinx.android.synthetic.main.lib_detail_item_edt_layout_material.view.*

import org.json.JSONObject

import java.math.BigDecimal

/**
 * 自定义属性
 */
class CharacterDetailView : LinearLayout, View.OnFocusChangeListener, IClearContent,
    ResultCallback<String> {
    /**
     * Created only when the context is a FragmentActivity; while it is null, scan(), onCall and
     * onKeyDown do nothing with it.
     */
    private var mScanHelper: ScanHelper? = null

    val DRAWABLE_CLEAR = R.drawable.ic_close
    val DRAWABLE_SCAN = R.drawable.ic_scan

    /**
     * When true, typed input goes through NumberFilter; when false, decimalFilter passes input
     * through unchanged except for a lone space.
     */
    private var supportNum: Boolean = false//是否支持数字 不支持的话 可输入汉字/字母/符号
    private var supportScan: Boolean = false//是否支持扫码
    private var maxLength: Int = DEFAULT_MAX_LENGTH //最大输入长度  默认输入64个字符
    private var showRightDrawable: Boolean = true //右侧是否显示绘制

    /**
     * Holds STATE_SCAN or STATE_CLEAR and decides which icon setState draws at the right edge of
     * the field.
     */
    private var state = STATE_SCAN// 状态
    var bigDecimalLength: Int = -1 // 小数精度控制

    /**
     * Shared watcher that the constructor attaches. fillContent and reversFill detach it while
     * they write text, so their programmatic setText calls do not report to the callback.
     */
    private val textWatcher: BaseTextWatcher = object : BaseTextWatcher() {
        @MethodAnnotation
        override fun afterTextChanged(s: Editable?) {
            // Refreshes the icon as text appears or empties, but only while the field is focused,
            // so an unfocused row keeps no icon.
            if (hasFocus() && showRightDrawable) {
                setState(checkState())
            }
            // For selection rules (type 1), every edit is pushed to the callback, and empty text
            // is sent as "".
            if(ruleBean?.type == 1){
                val content = if(s != null && s.isNotEmpty()) s.toString() else ""
                callBack?.show(content,this@CharacterDetailView, ruleBean)
            }
        }
    }

    /**
     * Under InputFilter rules, returning null keeps the typed text and returning "" drops it. A
     * lone space or a null source gets "", numeric mode defers to NumberFilter with
     * bigDecimalLength as precision, and otherwise null leaves the input untouched.
     */
    private val decimalFilter = InputFilter { source, start, end, dest, dstart, dend ->
        var value: String? = ""
        if (source != " " && source != null) {
            if (supportNum) {
                value = NumberFilter.supportNumFilter(
                    bigDecimalLength,
                    11,
                    source,
                    start,
                    end,
                    dest,
                    dstart,
                    dend
                )
            } else {
                value = null
            }

        }
        value
    }
    var readOnly : Boolean = false //不可用
    var hintsMsg : String? = null                  // 输入框提示信息
    var isEdit : Boolean = true// 物品或 客户是否可编辑 默认可编辑
    /**
     * Raw value from the last fillContent or setEditTextContent call, kept with any \r or \n;
     * checkNotEquals compares against it.
     */
    var preContent : String? = null      // 快速进行数据比较用哦
    var edittextOnFocusChangeListener : View.OnFocusChangeListener? = null
    /**
     * One flag shared by addTextWatcherListener and removeTextWatcherListener, so at most one
     * watcher is registered through that pair at a time.
     */
    private var isRegister = false

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, -1)

    /**
     * Kotlin runs the property initialisers after this super call, so callBack, ruleBean and
     * capacityOverLimit already hold their defaults before the rule-bean constructor body assigns
     * them.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context?,
        ruleBean: CharacterRuleBean,
        position: Int,
        callBack: CharacterCallBack,
        capacityOverLimit: Boolean
    ): this(context,null){
        // The fields are set before initView and the listeners below, because the watcher,
        // setState and the image click handlers read them.
        this.capacityOverLimit = capacityOverLimit
        this.callBack = callBack
        this.ruleBean = ruleBean
        initView(context)
        // With null attributes the styled array yields its defaults: no number mode, a
        // 64-character limit, a right icon, no scan, editable, and the configured quantity
        // precision.
        initAttr(null)
        initScan(context)
        content_edt.addTextChangedListener(textWatcher)
        // These hints are set after initAttr on purpose, so they replace the null hint initAttr
        // applies.
        if(ruleBean.type == 1){
            setHint("请选择")
        }else{
            setHint("请输入")
        }
        if(ruleBean.type == 0){
            // customType 2 turns on a numeric keyboard that accepts a sign and a decimal point;
            // any other customType gets plain text.
            if(ruleBean.customCharacter!=null&&ruleBean.customCharacter!!.customType == 2){
                content_edt?.inputType = (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
            }else {
                content_edt?.inputType = InputType.TYPE_CLASS_TEXT
            }

        }
        setHeadContent("#${ruleBean.name}")
        content_edt?.tag = "content_edt_$position"
        if(ruleBean.type == 3){
            imageEngine = GlideEngine.createGlideEngine()
            // Image rows copy the container's own visibility onto the info icon, the image area
            // and later the upload controls, so they show or hide with the row.
            imgInfo?.visibility = visibility
            imgInfo?.setOnClickListener {
                try {
                    val view = LayoutInflater.from(context).inflate(R.layout.bubble_tooltip, null)
                    val window = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // A focusable popup with a transparent background closes when the user touches
                    // outside it; if inflating or showing fails, a toast with the same upload info
                    // is shown instead.
                    window.isFocusable = true
                    window.setBackgroundDrawable(ColorDrawable(0))
                    window.showAsDropDown(this, 0, 0,Gravity.CENTER)
                } catch (e:Exception){
                    if (context != null) {
                        ToastUtils.showRes(context,R.string.img_upload_info)
                    }
                }
            }
            layout_image_parent?.visibility = visibility
            content_edt?.visibility = View.GONE
            // The edit field is GONE for image rows, so the underline is re-anchored below the
            // image container to stay under the visible content.
            val lineParams = (line_bottom?.layoutParams as ConstraintLayout.LayoutParams).apply {
                this.topToBottom = -1
                this.topToBottom = R.id.layout_image_parent
            }
            line_bottom?.layoutParams = lineParams
            upload_image?.setOnClickListener {
                // When storage is full, a toast replaces the gallery, and no image can be added.
                if(capacityOverLimit){
                    if (context != null) {
                        ToastUtils.showDefault(context,"容量已满，请前往PC端【文件储存空间】处理")
                    }
                }else{
                    openPicture()
                }
            }
            img_delete?.setOnClickListener {
                // Deleting goes through showUploadImg(true), which empties imgList and the field
                // text and shows the upload button again.
                showUploadImg(true)
            }
            stub_image?.setOnClickListener {
                // Opens a full-screen preview of imgList from index 0. The delete callback does
                // nothing, and the long-press handler returns true, which consumes the gesture.
                if(imgList.isNotEmpty()){
                    PictureSelector.create(context)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                            override fun onPreviewDelete(position: Int) {}

                            override fun onLongPressDownload(
                                context: Context?,
                                media: LocalMedia?
                            ): Boolean {
                                return true
                            }

                        })
                        .startActivityPreview(0, false, imgList)
                }
            }
        }
    }
    var callBack : CharacterCallBack? = null         // 回调callback
    /**
     * Set only by the rule-bean constructor; every type check in this class uses ?. on it, so a
     * null bean matches no type.
     */
    private var ruleBean : CharacterRuleBean? = null  //规则BEAN
    private var imageEngine: GlideEngine? = null
    // 图片相关
    private val imgList = arrayListOf<LocalMedia>()
    /**
     * Starts as true so uploads stay blocked until the constructor passes the real flag.
     */
    private var capacityOverLimit = true

    private fun initScan(context: Context?) {
        if (context is FragmentActivity) {
            mScanHelper = ScanHelper(context, this)
        }
    }
    private fun initView(context: Context?) {
        LayoutInflater.from(context).inflate(R.layout.lib_detail_item_edt_layout_material, this, true)
        // The row itself is the focus listener; onFocusChange forwards to
        // edittextOnFocusChangeListener afterwards.
        content_edt.onFocusChangeListener = this
    }
    private fun initAttr(attrs: AttributeSet?) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.SaleOutDetailView)
        val headContent = typeArray.getString(R.styleable.SaleOutDetailView_sd_head)
        val hint = typeArray.getString(R.styleable.SaleOutDetailView_sd_hint)
        supportNum = typeArray.getBoolean(R.styleable.SaleOutDetailView_sd_support_num, false)
        isEnableDelete = typeArray.getBoolean(R.styleable.SaleOutDetailView_sd_enable_delete, true)
        maxLength = typeArray.getInt(R.styleable.SaleOutDetailView_sd_max_length, DEFAULT_MAX_LENGTH)
        showRightDrawable = typeArray.getBoolean(R.styleable.SaleOutDetailView_sd_show_drawableright, true)
        supportScan = typeArray.getBoolean(R.styleable.SaleOutDetailView_sd_support_scan, false)
        readOnly = typeArray.getBoolean(R.styleable.SaleOutDetailView_sd_read_only, false)
        bigDecimalLength = typeArray.getInt(R.styleable.SaleOutDetailView_sd_bigdecimal_length, AppConfig.getSystemConfig().qtyPrecision)
        typeArray.recycle()
        // The length limit runs first and the number or space filter second; setMaxLength later
        // replaces this whole array.
        content_edt.filters = arrayOf(InputFilter.LengthFilter(maxLength), decimalFilter)
        setHeadContent(headContent)
        setHint(hint)
        setNumSupportLimit(supportNum)
        // readOnly only disables the EditText; the image controls of a type 3 row keep their click
        // handlers.
        content_edt.isEnabled = !readOnly
    }

    fun setHint(hint: String?) {
        content_edt.hint = hint
    }

    private fun setNumSupportLimit(supportNum: Boolean) {
        // Setting inputType here only sets the keyboard mode; with supportNum false the inputType
        // is left unchanged, and the constructor sets it later for type 0 rules.
        if (supportNum) {
            //设置只支持数字
            content_edt.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

        }

    }
    fun clear(){
        content_edt.setText("")
    }
    /**
     * Without scan support the answer is always STATE_CLEAR. With it, "" gives STATE_SCAN and "a1"
     * gives STATE_CLEAR, and only the scan branch stores the result in the state field.
     */
    private fun checkState(): Int {
        if (!supportScan) {
            return STATE_CLEAR
        }
        val inputContent = content_edt.text.toString()
        state = if (inputContent.isNotEmpty()) STATE_CLEAR else STATE_SCAN
        return state
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setState(state: Int) {
        this.state = state
        // The drawable gets fixed 36 by 36 pixel bounds, because setCompoundDrawables draws only
        // drawables whose bounds are already set.
        val resource = resources.getDrawable(if (state == STATE_CLEAR) DRAWABLE_CLEAR else DRAWABLE_SCAN)
        resource.setBounds(0, 0, 18 * 2, 18 * 2)
        // The old touch listener is removed first so only one icon handler is active, whichever
        // state was drawn before.
        content_edt.setOnTouchListener(null)
        content_edt.setCompoundDrawables(null, null, resource, null)
        content_edt.setOnTouchListener { _, event ->
            if (event == null) return@setOnTouchListener false
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    content_edt.compoundDrawables[2]?.let {
                        // A tap counts as an icon tap when it lifts within the icon's width of the
                        // right edge: with a 300-pixel-wide field and a 36-pixel icon, x from 264
                        // on. The lambda uses the state passed in, not the field.
                        if (event.x >= (content_edt.width - it.bounds.width())) {
                            if (state == STATE_CLEAR) {
                                content_edt.setText("")
                            } else {
                                scan()
                            }
                        }
                    }
                }
            }
            // Returning false leaves the touch to the EditText, so cursor placement and focus
            // still work around the icon.
            return@setOnTouchListener false
        }
        // Because onFocusChange calls setState when focus arrives, a selection row also reports
        // its current text to the callback on focus.
        if(ruleBean?.type == 1){
            val content = content_edt?.text?.toString() ?: ""
            callBack?.show(content,this, ruleBean)
        }
    }

    override fun onDetachedFromWindow() {
        mScanHelper?.destroy()
        mScanHelper = null
        // Only this class's own watcher is detached here; watchers added through the public
        // methods stay attached.
        content_edt.removeTextChangedListener(textWatcher)
        super.onDetachedFromWindow()
    }

    override fun clearEditFocus() {
        content_edt.clearFocus()
    }

    /**
     * 判断新旧数据是否相等
     */
    fun checkNotEquals(data : String?): Boolean{
        // preContent null means nothing to compare, so the result is false. With preContent "A",
        // passing "A" gives false and "B" or null gives true.
        return preContent != null && preContent != data
    }
    /**
     * @param force 直接清空
     */
    override fun clearContent(force: Boolean) {
        // A non-forced clear is skipped when the styled enable-delete flag is false.
        if (force || isEnableDelete) {
            content_edt.setText(null)
        }
    }

    /**
     * 是否可以删除条目
     */
    private var isEnableDelete = true

    /**
     * 填写条目内容
     */
    fun fillerContent() {
        // Writes the text back with carriage returns and line feeds removed, such as the \r that
        // onCall appends to scan results.
        content_edt.setText(content_edt.text?.toString()?.replace("\r", "")?.replace("\n", ""))
    }



    /**
     * 清除右侧图标及触摸监听
     */
    fun setClearIConFocus() {
        content_edt.setCompoundDrawables(null, null, null, null)
        content_edt.setOnTouchListener(null)
    }

    /**
     * 设置是否可编辑
     */
    fun setEditEanble(isedit : Boolean){
        content_edt.isEnabled = isedit
    }

    /**
     * 设置焦点
     */
    fun setFocusEanble(isFoucs : Boolean){
        // Focusability is set either way, but touch-mode focus and a focus request happen only
        // when enabling.
        content_edt.isFocusable = isFoucs
        if(isFoucs){
            content_edt.isFocusableInTouchMode = isFoucs
            content_edt.requestFocus()
        }

    }



    fun fillContent(data : String?){
        // Only selection rows (type 1) accept this; other types ignore the call and keep
        // preContent unchanged.
        if(ruleBean?.type == 1){
            content_edt?.removeTextChangedListener(textWatcher)
            val content = data?.replace("\r","")?.replace("\n","")
            // preContent keeps the unstripped value, so "a\nb" is stored as is while the field
            // shows "ab".
            this.preContent = data
            content_edt.setText(content)
            content_edt?.addTextChangedListener(textWatcher)
        }
    }

    /**
     * 设置输入框内容，并记录原始内容
     */
    fun setEditTextContent(data : String?){
        // Unlike fillContent, this runs for every rule type and keeps the watcher attached, so a
        // selection row reports the new text.
        val content = data?.replace("\r","")?.replace("\n","")
        this.preContent = data
        content_edt.setText(content)
    }

    /**
     * 显示错误信息
     * @param msg  错误文本
     */
    fun showWarnMsg(name : String,msg:String): Boolean{

        // Messages are matched to the row by rule name. A different name hides any current
        // warning, so calling this on every row leaves only the matching one flagged.
        if(name == ruleBean?.name){
            tv_msg?.visibility = View.VISIBLE
            tv_msg?.text = msg
            // The height is written straight into the existing layout params, followed by the
            // error drawable for the underline.
            line_bottom.layoutParams.height = DensityUtil.dip2px(1.33f)
            line_bottom.setBackgroundResource(R.drawable.lib_edt_error_line)
            return true
        }else{
            hideWarn()
        }
        return false

    }
    /**
     * Image rows give the first image's customData, or "" when there is none or it is null; other
     * rows give the trimmed text.
     */
    private fun characterPictureValue() : String {
        return if(ruleBean != null && ruleBean?.type == 3){
            if(imgList.isNullOrEmpty()){
                ""
            }else{
                imgList[0].customData ?: ""
            }
        } else{
            getRealEdittext()
        }
    }

    /**
     * 已有本地路径但尚未上传的图片
     */
    fun characterImg() : List<LocalMedia> {
        // Keeps only images that have a local path but no customData value yet.
        return imgList.filter { !it.realPath.isNullOrEmpty() && it.customData.isNullOrEmpty() }
    }

    fun characterItem() : JSONObject{
        val item = JSONObject()
            .put("esCode",ruleBean?.esCode)
            .put("id",ruleBean?.id)
            .put("name",ruleBean?.name)
            .put("type",ruleBean?.type ?: 0)
            .put("value",characterPictureValue())
         return item
    }
    /**
     * 规格参数
     */
    fun characterSpec() : String{
        return if(ruleBean != null && ruleBean?.type == 3){
            // For image rows the test is on the field text, which showUploadImg fills with a fixed
            // non-empty text once an image is picked, so a picked row gives "name:有图片".
            if(TextUtils.isEmpty(getRealEdittext())) "" else "${ruleBean?.name}:有图片"
        } else{
            // The untrimmed text is used, so "  " still produces "name:  ".
            if(getContent().isNullOrEmpty()) "" else "${ruleBean?.name}:${getContent()}"
        }
    }
    fun imgCharacter() : Boolean {
        return ruleBean != null && ruleBean?.type == 3

    }
    /**
     * 回显
     */
    fun reversFill(beans:ArrayList<CharacterRuleBean>){
        for (bean in beans) {
            // Only the first bean whose id matches is applied, with the watcher detached so the
            // restore does not report to the callback.
            if(bean.id == ruleBean?.id){
                content_edt.removeTextChangedListener(textWatcher)
                setContentMsg("${bean.value}")
                content_edt.addTextChangedListener(textWatcher)
                break
            }
        }
    }
    /**
     * 隐藏错误文本
     */
    fun hideWarn(){
        tv_msg?.visibility = View.GONE
        tv_msg?.text = ""
        // The underline goes back to the focused or normal style, depending on whether the field
        // currently has focus.
        changeLineParams(content_edt?.isFocused == true)
    }


    /**
     * 获取焦点
     */
    fun requestEditFocus(){
        content_edt.requestFocus();
    }

    /**
     *  设置EditView 选中光标位置
     */
    fun setSelection(){
        // Clears the text before focusing, so the cursor starts at position 0 of an empty field.
        content_edt.setText(null)
        requestEditFocus()
    }

    /**
     * 设置EditText 光标始终在最后
     */
    fun setSelectionCur(){
        val conent = getRealEdittext()
        // The position comes from the trimmed text, so trailing spaces leave the cursor before
        // them: for "ab  " it lands at 2.
        content_edt.setSelection(conent.length)
    }

    /**
     * 设置Edit 显示的内容
     * @param msg   内容文本
     */
    fun setContentMsg(msg:String?){
        content_edt.setText(msg)
    }
    fun getContentMsg() : CharSequence? {
        return content_edt.text
    }

    fun getContentEdittext() : EditText {
        return content_edt
    }

    /**
     * 获取显示的内容
     */
    fun getContent():String?{
        return content_edt.text?.toString()
    }
    /**
     * 获取内容文本，不含空格
     */
    fun getEditText(): String {
        // Trims the text, then treats "" and the ZERO_STRING marker as empty: " 0. " gives ""
        // while "0.5" gives "0.5".
        var editStr = content_edt.text.toString()
        editStr = editStr.trim()
        return if (editStr.isEmpty() || ZERO_STRING == editStr) "" else editStr
    }
    /**
     * 获取内容数量，BigDecimal类型
     */
    fun getNumber(): BigDecimal {
        val numberStr = content_edt.text?.toString()
        // Empty and unparsable text both give zero: "1.50" gives 1.50, while "" and "-" give 0.
        if (numberStr.isNullOrEmpty()) return BigDecimal.ZERO
        return try {
            BigDecimal(numberStr)
        } catch (e: Exception) {
            BigDecimal.ZERO
        }
    }

    fun getTextEmptyToNull() : String? {
        val text = getEditText()
        // Returns null wherever getEditText gives "", which includes the ZERO_STRING marker.
        return if(text.isEmpty()) null else text
    }

    fun getRealEdittext(): String {
        // Trims both ends, so "  x  " gives "x" and whitespace-only text gives "".
        val edit: String = content_edt.text.toString().trim()
        return if (TextUtils.isEmpty(edit)) "" else edit
    }


    /**
     * These add and remove calls have no duplicate guard, so adding the same watcher twice reports
     * each change twice until it is removed.
     */
    fun addTextWatcher(mTextWatcher: BaseTextWatcher?){
        mTextWatcher?.let {
            content_edt.addTextChangedListener(it)
        }
    }
    fun removeTextWatcher(mTextWatcher: BaseTextWatcher?){
        mTextWatcher?.let {
            content_edt.removeTextChangedListener(it)
        }
    }
    /**
     * 添加监听 确保唯一性
     */
    fun addTextWatcherListener(mTextWatcher: BaseTextWatcher?){
        mTextWatcher?.let {
            // A second watcher offered while the flag is set is ignored, even if it is a different
            // object.
            if(!isRegister){
                content_edt.addTextChangedListener(it)
                isRegister = true
            }
        }
    }
    /**
     * 移除监听 确保唯一性
     */
    fun removeTextWatcherListener(mTextWatcher: BaseTextWatcher?){
        mTextWatcher?.let {
            // The flag is cleared on any removal call, whichever watcher is passed in.
            if(isRegister){
                content_edt.removeTextChangedListener(it)
                isRegister = false
            }
        }
    }
    fun setTextHintsColor(color:Int){
        content_edt.setHintTextColor(color)
    }
    fun setContentEditViewColor(color:Int){
        content_edt.setTextColor(color)
    }

    /**
     * 是否获取焦点
     */
    val isEditFocus : Boolean
    get() {
        return content_edt.isFocused
    }

    fun setHeadContent(headContent: String?) {
        left_head_tv.text = headContent
    }

    /**
     * 设置最大长度
     */
    fun setMaxLength(maxLength: Int) {
        // The whole filter array is replaced, so after this call only the length limit applies and
        // the number and space filtering from initAttr no longer runs.
        content_edt.filters = arrayOf(InputFilter.LengthFilter(maxLength))

    }

    /**
     * 更改输入框底部线条样式
     */
    private fun changeLineParams(hasFocus: Boolean) {
        val layoutParams = line_bottom.layoutParams
        // Focused rows get a 1.33dp focus underline and unfocused rows a 0.67dp normal one;
        // showWarnMsg uses the same 1.33dp height for errors.
        if (hasFocus) {
            layoutParams.height = DensityUtil.dip2px(1.33f)
            line_bottom.setBackgroundResource(R.drawable.lib_edt_focus_line)
        } else {
            layoutParams.height = DensityUtil.dip2px(0.67f)
            line_bottom.setBackgroundResource(R.drawable.lib_edt_normal_line)
            // A warning is hidden on blur only when the field is empty, so a message on filled
            // text stays visible.
            if (content_edt == null || content_edt.text.isNullOrEmpty()) {
                tv_msg?.visibility = View.GONE
                tv_msg?.text = ""
            }
        }
    }

    private fun scan() {
        // The soft keyboard is hidden first so it does not stay over the camera capture screen.
        if (KeyboardUtils.isKeyboardShowing(context, this)) {
            KeyboardUtils.hideKeyboard(this)
        }
        mScanHelper?.startCameraScan()
    }

    /**
     * ScanHelper returns a scan result here; the capture screen closes and the text is set to the
     * result plus a trailing \r.
     */
    override fun onCall(data: String) {
        mScanHelper?.dismissCapture()
        content_edt.setText("$data\r")
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Losing focus clears the warning and then asks the callback to validate; the underline is
        // reset after that.
        if (!hasFocus) {
            hideWarn()

            // 焦点失去 进行输入框校验
            callBack?.outOfFocus()
        }
        changeLineParams(hasFocus)
        if (hasFocus && showRightDrawable) {
            setState(checkState())
        } else {
            // Without focus or when icons are off, the icon and its touch handler are removed so
            // stray taps on the right edge do nothing.
            content_edt.setCompoundDrawables(null, null, null, null)
            content_edt.setOnTouchListener(null)
        }
        this.edittextOnFocusChangeListener?.onFocusChange(v,hasFocus)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes an open scanner and consumes the key; otherwise the normal key handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mScanHelper != null && mScanHelper!!.isCaptureShowing()) {
            mScanHelper?.dismissCapture()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun openPicture() {
        // A single image only, with GIFs left out, a camera tile in the grid, four columns and a
        // mask over the grid once one image is picked.
        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(1)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setImageEngine(imageEngine)
            .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION)
            .isGif(false)
            .setPermissionDeniedListener(PermissionUtils.MeOnPermissionDeniedListener())
            .isDisplayCamera(true)
            .setImageSpanCount(4)
            .isMaxSelectEnabledMask(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    if (!result.isNullOrEmpty()) {

                        val media = result[0]
                        media?.apply {
                            // The size limit is 15 * 1024 * 1024 = 15,728,640 bytes; files within
                            // it are shown, and larger ones raise a toast.
                            if((this?.size ?: 0 ) <= 15 * 1024 * 1024){
                                // This runs before the add because showUploadImg(false) clears
                                // imgList, leaving the new image as its only entry.
                                showUploadImg(false,media.path)
                                // The media id is taken from the rule id, or from the current time
                                // in milliseconds when there is no rule.
                                this.id =( ruleBean?.id ?: System.currentTimeMillis().toString()).toLong()
                                imgList.add(this)
                                Glide.with(context)
                                    .load(result[0]?.path)
                                    .into(stub_image)

                            }else{
                                showToast("文件不能超过5M")
                            }


                        }

                    }
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Both branches empty imgList and end by asking the callback to validate, so the form
     * re-checks whenever an image is added or removed.
     */
    private fun showUploadImg(isNoImg : Boolean,localPath : String? = null){
        if(isNoImg){
            upload_image?.visibility = visibility
            stub_image?.visibility = View.GONE
            img_delete?.visibility = View.GONE
            setContentMsg("")
            imgList.clear()
        }else{
            upload_image?.visibility = View.GONE
            stub_image?.visibility = visibility
            img_delete?.visibility = visibility
            // 图片地址需要处理
            if(!localPath.isNullOrEmpty()){
                // The fixed text makes the field non-empty, which characterSpec reads as "has an
                // image".
                setContentMsg("localUrl")
            }
            imgList.clear()
        }
        callBack?.outOfFocus()
    }

    private fun showToast(msg:String){
        // The toast is posted to the main thread through ThreadUtil, however this method is
        // reached.
        ThreadUtil.runOnMainThread(Runnable {
            ToastUtils.showDefault(context,msg)
        })
    }

    companion object {
        /**
         * Values for state and setState: STATE_SCAN draws the scan icon and STATE_CLEAR the clear
         * icon.
         */
        const val STATE_SCAN = 0//扫码状态
        const val STATE_CLEAR = 1//清空状态
        /**
         * 大数据 点到 0 的判定
         */
        const val ZERO_STRING = "0."
        /**
         * The default limit, used when no styled max length is given, as in the rule-bean
         * constructor.
         */
        const val DEFAULT_MAX_LENGTH : Int = 64       //默认最大64个字符长度
    }
}
