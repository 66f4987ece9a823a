/*
 * A LinearLayout widget that shows a titled serial-number entry row with three fields (head, first
 * number, last number) and an icon that opens a serial-number selection page. The constructor
 * inflates the layout and then applies the styleable attributes: title, hints, length limits,
 * numeric input for the head field, and the enabled state. Child views are found through
 * findCachedView, and every setter and getter goes through it. Callers must set detailId,
 * serailNumberId, outboundSourceType, deliverOrder and barCode before the icon is tapped, because
 * the click handler reads them only then. Focus changes restyle the bottom line, and clearContent
 * empties all three fields.
 */
package com.hp.salesreturn.widgets

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.hp.salesreturn.DrawableIds
import com.hp.salesreturn.LayoutIds
import com.hp.salesreturn.StyleableAttrs
import com.hp.salesreturn.ViewIds
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.PointEditText
import com.ph.commonlib.widgets.inter.IClearContent

import common.helper.base.app.ext.display.DimensionUtils as DensityUtils
import toast.ToastUtils

/**
 * 查看/明细串号输入区域
 */
class SerialInputDetailView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr), View.OnFocusChangeListener, IClearContent {

    /**
     * Fallback lengths used when the attributes are absent: 10 characters for the head field and 8
     * for each number field.
     */
    private val defaultHeadMaxLength = 10
    private val defaultNumberMaxLength = 8
    /**
     * initAttr overwrites these from the attributes. Assigning them later does not reapply any
     * filter, because setMaxLengths takes its lengths as arguments and never writes back here.
     */
    var headMaxLength = defaultHeadMaxLength
    var numberMaxLength = defaultNumberMaxLength


    /**
     * This map is declared above the init block so it already exists when initAttr calls
     * findCachedView. A null lookup result is stored, but the non-null check below ignores it, so
     * a missing id is searched again on every call.
     */
    private var cachedViews = HashMap<Int, View?>()
    /**
     * The layout must be inflated before initAttr, which looks up the inflated child views.
     */
    init {
        inflateLayout(context)
        initAttr(attrs)
    }

    fun findCachedView(id: Int): View? {
        var view = cachedViews[id]
        if (view != null) {
            return view
        }
        view = findViewById(id)
        cachedViews[id] = view
        return view
    }
    /**
     * attachToRoot is true, so the inflated children become direct children of this LinearLayout.
     */
    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(LayoutIds.lib_serial_input_detail_layout, this,true)
    }
    private fun initAttr(attrs: AttributeSet?) {
        //拿到用户给控件设置的属性
        val a = context.obtainStyledAttributes(attrs, StyleableAttrs.SerialInputView)
        // A missing string attribute comes back as null and is replaced by an empty string further
        // down.
        val headHint = a.getString(StyleableAttrs.SerialInputView_siv_hint_head)
        val numberHint = a.getString(StyleableAttrs.SerialInputView_siv_hint_number)
        val numberHint2 = a.getString(StyleableAttrs.SerialInputView_siv_hint_number_2)
        val title = a.getString(StyleableAttrs.SerialInputView_siv_title)
        val enableDelete = a.getBoolean(StyleableAttrs.SerialInputView_siv_enable_delete, false)
        headMaxLength = a.getInt(StyleableAttrs.SerialInputView_siv_head_max_length, defaultHeadMaxLength)
        numberMaxLength = a.getInt(StyleableAttrs.SerialInputView_siv_number_max_length, defaultNumberMaxLength)
        val showDrawableRight = a.getBoolean(StyleableAttrs.SerialInputView_siv_show_drawableright, false)
        val supportNum = a.getBoolean(StyleableAttrs.SerialInputView_siv_support_num, false)
        val enable = a.getBoolean(StyleableAttrs.SerialInputView_siv_enable, true)
        //注意一定要调用TypedArray.recycle()，这样TypedArray会被复用
        a.recycle()
        setTitle(title?:"")
        // The lengths passed here come from the attributes, with the defaults above when none are
        // set.
        setMaxLengths(headMaxLength, numberMaxLength)
        setHints(headHint?:"", numberHint?:"", numberHint2?:"")
        // Only a true value changes anything, and only the head field is affected. False leaves
        // the layout's own input type in place.
        setNumberInputType(supportNum)
        setEnable(enable)
        (findCachedView(ViewIds.iv_load_num) as ImageView).setImageResource(DrawableIds.sale_return_select_icon)
        (findCachedView(ViewIds.iv_load_num) as ImageView).setOnClickListener {
            // The required fields depend on outboundSourceType. The default -1 and 20 require a
            // delivery order and a barcode, 10 requires an order (named as a sales order in the
            // toast) and a barcode, and any other value requires only the barcode. For example,
            // with type 30 and barCode "", the barcode toast is shown and deliverOrder is never
            // checked.
            if(outboundSourceType == -1){
                if(deliverOrder.isNullOrEmpty()){
                    ToastUtils.show(context, "销售发货单号不能为空")
                    return@setOnClickListener
                }
                if(barCode.isNullOrEmpty()){
                    ToastUtils.show(context, "${BusinessUtils.getBarCodeLabelUnMustString()}不能为空")
                    return@setOnClickListener
                }
            }else if(outboundSourceType == 20){
                if(deliverOrder.isNullOrEmpty()){
                    ToastUtils.show(context, "销售发货单号不能为空")
                    return@setOnClickListener
                }
                // Under simple stock the toast uses the plain "条码" label. Otherwise it uses the V2
                // label, while the -1 branch uses the non-V2 label.
                if(barCode.isNullOrEmpty()){
                    ToastUtils.show(context,
                            if(NewFunctionConfig.useSimpleStock()) "条码不能为空"
                            else "${BusinessUtils.getBarCodeLabelUnMustStringV2()}不能为空")
                    return@setOnClickListener
                }
            }else if(outboundSourceType == 10){
                if(deliverOrder.isNullOrEmpty()){
                    ToastUtils.show(context, "销售订单号不能为空")
                    return@setOnClickListener
                }
                if(barCode.isNullOrEmpty()){
                    ToastUtils.show(context,
                            if(NewFunctionConfig.useSimpleStock()) "条码不能为空"
                            else "${BusinessUtils.getBarCodeLabelUnMustStringV2()}不能为空")
                    return@setOnClickListener
                }

            }else{
                if(barCode.isNullOrEmpty()){
                    ToastUtils.show(context,
                            if(NewFunctionConfig.useSimpleStock()) "条码不能为空"
                            else "${BusinessUtils.getBarCodeLabelUnMustStringV2()}不能为空")
                    return@setOnClickListener
                }
            }
            // This point is reached only when validation passes. detailId and serailNumberId may
            // still be null and are passed as they are.
            ARouter.getInstance().build("/saleReturn/selectSerailNum/page")
                    .withString("id",detailId)
                    .withString("serailNumberId",serailNumberId)
                    .withInt("outboundSourceType",outboundSourceType)
                    .navigation()
        }
    }

    /**
     * These are plain state fields read by the icon's click handler. They are not tied to the text
     * fields.
     */
    var detailId:String?=null
    var serailNumberId:String?=null
    var outboundSourceType = -1
    var deliverOrder : String?=null
    var barCode : String?=null


    fun setTitle(title: String) {
        (findCachedView(ViewIds.left_head_tv) as TextView).setText(title)
    }

    fun setNumberInputType(supportNum: Boolean) {
        if(supportNum){
            (findCachedView(ViewIds.et_serial_head) as PointEditText).inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
    }

    /**
     * All three fields are switched together, and the icon stays clickable either way.
     */
    fun setEnable(enable: Boolean) {
        (findCachedView(ViewIds.et_serial_head) as PointEditText).isEnabled = enable
        (findCachedView(ViewIds.et_serial_first) as PointEditText).isEnabled = enable
        (findCachedView(ViewIds.et_serial_last) as PointEditText).isEnabled = enable
    }

    fun setHints(headHint: String, numberHint: String, numberHint2: String) {
        (findCachedView(ViewIds.et_serial_head) as PointEditText).setHint(headHint)
        (findCachedView(ViewIds.et_serial_first) as PointEditText).setHint(numberHint)
        (findCachedView(ViewIds.et_serial_last) as PointEditText).setHint(numberHint2)
    }

    /**
     * Assigning the filters array replaces any filters already on the fields, including a length
     * limit set in XML. Text that is already longer is not cut by this call.
     */
    fun setMaxLengths(headLength: Int, numberLength: Int) {
        val lengthFilterHead = InputFilter.LengthFilter(headLength)
        val lengthFilterNumber = InputFilter.LengthFilter(numberLength)
        (findCachedView(ViewIds.et_serial_head) as PointEditText).filters = arrayOf(lengthFilterHead)
        (findCachedView(ViewIds.et_serial_first) as PointEditText).filters = arrayOf(lengthFilterNumber)
        (findCachedView(ViewIds.et_serial_last) as PointEditText).filters = arrayOf(lengthFilterNumber)
    }

    /**
     * These setters return this so calls can be chained, for example
     * setHeadText(a).setFirstNumberText(b).
     */
    fun setHeadText(headText: String?): SerialInputDetailView {
        headView.setText(headText)
        return this
    }
    fun setFirstNumberText(firstNumberText: String?): SerialInputDetailView {
        firstNumberView.setText(firstNumberText)
        return this
    }

    fun setLastNumberText(lastNumberText: String?): SerialInputDetailView {
        lastNumberView.setText(lastNumberText)
        return this
    }
    /**
     * The returned text is trimmed, so a field holding only spaces reads as "".
     */
    val headText: String get() = headView.text.toString().trim()

    val firstNumberText: String get() = firstNumberView.text.toString().trim()

    val lastNumberText: String get() = lastNumberView.text.toString().trim()

    /**
     * Each view is cast to PointEditText before being exposed as an EditText, so a different view
     * type at this id throws ClassCastException.
     */
    val headView: EditText
        get() = findCachedView(ViewIds.et_serial_head) as PointEditText

    val firstNumberView: EditText
        get() = findCachedView(ViewIds.et_serial_first) as PointEditText

    val lastNumberView: EditText
        get() = findCachedView(ViewIds.et_serial_last) as PointEditText

    /**
     * The focused view is ignored. The same bottom line is restyled no matter which field gained
     * or lost focus.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        updateFocusLine(hasFocus)
    }

    /**
     * The bottom line gets a thicker line with the focus drawable when focused (1.33dp) and a
     * thinner line with the normal drawable otherwise (0.67dp), about half the height.
     */
    private fun updateFocusLine(hasFocus: Boolean) {
        // The !! throws if the inflated layout has no line_bottom view.
        val lineBottom = findCachedView(ViewIds.line_bottom)!!
        val lp = lineBottom.layoutParams
        if (hasFocus) {
            lp.height = DensityUtils.dp2px(1.33f)
            findCachedView(ViewIds.line_bottom)!!.setBackgroundResource(DrawableIds.lib_edt_focus_line)
        } else {
            lp.height = DensityUtils.dp2px(0.67f)
            findCachedView(ViewIds.line_bottom)!!.setBackgroundResource(DrawableIds.lib_edt_normal_line)
        }
    }

    override fun clearEditFocus() {
        // 无需处理
    }

    /**
     * Passing false does nothing. Passing true sets all three fields to empty text, and hints and
     * filters stay unchanged.
     */
    override fun clearContent(isClearContent: Boolean) {
        if (isClearContent) {
            (findCachedView(ViewIds.et_serial_head) as PointEditText).setText(null)
            (findCachedView(ViewIds.et_serial_first) as PointEditText).setText(null)
            (findCachedView(ViewIds.et_serial_last) as PointEditText).setText(null)
        }
    }

}
