/*
 * Provides a compound input for a quantity, a warehouse unit, a conversion rate and a
 * warehouse-unit quantity, and keeps the last three consistent as the user types. Three text
 * watchers run the arithmetic through DoubleUnitUtil. Each watcher acts only while its own field
 * has focus, or, for the quantity watcher, while ignoreQtyFocus is set. The fields materialId,
 * doubleUnitId, doubleUnitRate and doubleUnitMode are the shared state every watcher reads.
 * setDoubleUnitParamV3 fills that state, and clearDoubleUnitContent resets it. Watchers are only
 * registered once checkDoubleUnit has run. A query popup lists PricingUnitInfoBean rows for
 * choosing the warehouse unit.
 */
package com.ph.commonlib.widgets.doubleUnit

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.dpToPx
import com.ph.arch.lib.base.utils.formatDecimal
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.R
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.utils.DataPrecisionUtil
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import toast.ToastUtils
import kotlinx.android.synthetic.main.lib_double_unit_common.view.*
import java.math.BigDecimal

/**
 * description 双单位 业务控件
 */
class DoubleUnitInputViewV4 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : LinearLayout(context, attrs, defStyleAttr) {
    //模块
    private var typeModule = -1
    /**
     * Every watcher checks this first. When it is null or empty, the watcher shows "物料为空" (except
     * during ignoreQtyFocus writes) and computes nothing.
     */
    private var materialId: String? = null
    private var doubleUnitId: String? = null
    /**
     * Rate as text. setDoubleUnitParamV3 copies it into lib_warehouse_rate and parses it with
     * BigDecimal to recompute the warehouse quantity.
     */
    private var doubleUnitRate: String? = null
    /**
     * -1 means no unit is set. In mode 1, typing a warehouse quantity recomputes the quantity. In
     * any other mode, it recomputes the rate. Mode 2 also requires a rate before the quantity
     * watcher computes, and it is the only mode that registers rateWatcher in
     * setDoubleUnitParamV3.
     */
    private var doubleUnitMode = -1

    //仓库单位选中的bean
    private var selectBaseUnitBean: PricingUnitInfoBean? = null

    //仓库单位输入的回调
    private var inputWarehouseUnitCallback: ResultCallback<String>? = null

    //忽略数量失去焦点
    private var ignoreQtyFocus = false

    /**
     * Reads typeModule from the DoubleUnitInputView styleable and throws IllegalStateException
     * when the layout XML leaves it unset, so the view cannot be created without it.
     */
    private fun initAttr(attrs: AttributeSet?) {
        val ta =
            getContext().obtainStyledAttributes(attrs, R.styleable.DoubleUnitInputView)
        typeModule = ta.getInt(R.styleable.DoubleUnitInputView_typeModule, -1)
        if (typeModule == -1) {
            throw IllegalStateException("not set typeModule value in xml")
        }
        ta.recycle()
    }

    /**
     * Inflation runs before the attributes are read, so the synthetic child views exist by the
     * time any later code touches them.
     */
    init {
        initView(context)
        initAttr(attrs)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(
            R.layout.lib_double_unit_common,
            this, true
        )
    }

    /**
     * Each outer watcher is a single slot: adding another one replaces the previous one rather
     * than chaining them.
     */
    private var qtyWatcherOutView: BaseTextWatcher? = null
    private var wareHouseWatcherOutView: BaseTextWatcher? = null
    /**
     * Quantity watcher. When lib_qty has focus or ignoreQtyFocus is set, it parses the quantity,
     * reads the rate field and writes the warehouse quantity through
     * DoubleUnitUtil.getWareHouseQty, rounded to AppConfig's qtyPrecision. Any parse error, such
     * as non-numeric text, is printed and swallowed.
     */
    private val qtyWatcher: BaseTextWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            try {
                //有焦点的时候才执行相关计算
                if (lib_qty.isEditFocus || ignoreQtyFocus) {

                    //判断物料号
                    if (materialId.isNullOrEmpty()) {

                        if (!ignoreQtyFocus) {
                            ToastUtils.show(context, "物料为空")
                        }
                        return
                    }
                    // An emptied quantity clears the warehouse quantity and notifies the outer
                    // watcher here, then returns, so the outer watcher runs once for this change.
                    if (s.toString().isEmpty()) {
                        lib_warehouse_qty.setEditTextContent("")
                        qtyWatcherOutView?.afterTextChanged(s)
                        return
                    }
                    //数量
                    val qty = BigDecimal(s.toString())
                    /**
                     * 二次换算才判断仓库单位的换算率是否为空
                     * 1为浮动换算 非空，2为固定换算，不允许为空
                     */
                    if (doubleUnitMode == 2) {
                        //固定换算 非空判断
                        val rate = lib_warehouse_rate.editText
                        // Only fixed mode 2 tells the user the rate is missing. The later check
                        // returns without a message in every other mode.
                        if (rate.isNullOrEmpty()) {
                            ToastUtils.show(context, "换算率为空")
                            return
                        }
                    }
                    // Without a rate there is nothing to convert, so the warehouse quantity keeps
                    // its old text and the outer watcher is not called.
                    val rate = lib_warehouse_rate.editText
                    if (rate.isNullOrEmpty()) {
                        return
                    }
                    // A null result from DoubleUnitUtil clears the warehouse quantity instead of
                    // showing a stale value.
                    var warehotseQty = DoubleUnitUtil.getWareHouseQty(qty, BigDecimal(rate))
                    if (warehotseQty == null) {
                        lib_warehouse_qty.setEditTextContent("")
                    } else {
                        lib_warehouse_qty.setEditTextContent(warehotseQty.toDouble().formatDecimal(AppConfig.getConfig().qtyPrecision))
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // This is reached only when the block above completes, throws, or the field has no
            // focus. Each other return inside the try exits before the outer watcher is called.
            qtyWatcherOutView?.afterTextChanged(s)
        }
    }

    /**
     * 添加数量watcher  折算率
     */
    fun addQtyTextWatcherListener(watcher: BaseTextWatcher) {
        qtyWatcherOutView = watcher
    }

    /**
     * 添加仓库数量watcher
     */
    fun addWareHouseTextWatcherListener(watcher: BaseTextWatcher) {
        wareHouseWatcherOutView = watcher
    }

    /**
     * APP设置面板是否允许编辑
     */
    fun setFocusEanble(flag: Boolean) {
        lib_warehouse_qty.setFocusEanble(flag)
        lib_warehouse_rate.setFocusEanble(flag)
        lib_warehouse_unit.setFocusEanble(flag)
        lib_warehouse_qty.setEdit(flag)
        lib_warehouse_rate.setEdit(flag)
        lib_warehouse_unit.setEdit(flag)
    }

    //双单位的关联字段的修改
    private val rateWatcher: BaseTextWatcher = object : BaseTextWatcher() {
        // Rate watcher. It runs only while the rate field has focus and a quantity is present. It
        // recomputes the warehouse quantity from the quantity and the typed rate, which is the
        // same calculation the quantity watcher does, driven from the other input.
        override fun afterTextChanged(s: Editable?) {
            //只有焦点
            if (!lib_warehouse_rate.isEditFocus) return
            try {
                //判断物料号
                if (materialId.isNullOrEmpty()) {
                    ToastUtils.show(context, "物料为空")
                    return
                }
                // Clearing the rate clears the warehouse quantity, because no conversion is
                // possible.
                if (s.toString().isEmpty()) {
                    lib_warehouse_qty.setEditTextContent("")
                    return
                }
                //如果数量为空 直接返回不计算
                val qty = lib_qty.editText
                if (qty.isNullOrEmpty()) {
                    ToastUtils.show(context, "数量为空")
                    return
                }
                val rate = BigDecimal(s.toString())
                val warehouseQty = lib_qty.realEdittext?.let { BigDecimal(it) }
                var warehotseQty = DoubleUnitUtil.getWareHouseQty(warehouseQty, rate)
                // A null result is shown as 0, formatted to qtyPrecision, rather than left empty
                // as the quantity watcher does.
                lib_warehouse_qty.setEditTextContent((warehotseQty?.toString() ?: "0").toDouble().formatDecimal(AppConfig.getConfig().qtyPrecision))
            } catch (e: Exception) {
            }

        }

    }

    //双单位的双单位输入
    private val warehouseQtyWatcher: BaseTextWatcher = object : BaseTextWatcher() {
        // Warehouse-quantity watcher. The outer watcher is notified first, on every change, even
        // without focus or material. Only after that do the focus and material gates apply.
        override fun afterTextChanged(s: Editable?) {
            //包含有watcher
            wareHouseWatcherOutView?.afterTextChanged(s)
            try {
                //只有焦点
                if (!lib_warehouse_qty.isEditFocus) return
                //判断物料号
                if (materialId.isNullOrEmpty()) {
                    ToastUtils.show(context, "物料为空")
                    return
                }
                /**
                 * 1为浮动换算 输入仓库单位时候 双向计算
                 */
                if (doubleUnitMode == 1) {

                    // Floating mode: the warehouse quantity and the rate give back the quantity.
                    // An empty input clears the quantity.
                    if (s.toString().isEmpty()) {
                        lib_qty.setEditTextContent("")
                        return
                    }
                    val rate = lib_warehouse_rate.editText
                    val warehouseQty = lib_warehouse_qty.realEdittext?.let { BigDecimal(it) }
                    var qtyvalue: BigDecimal? = null
                    // If either the warehouse quantity or the rate is missing, qtyvalue stays null
                    // and the quantity field is left unchanged.
                    if (warehouseQty != null && rate != null) {
                        qtyvalue = DoubleUnitUtil.getQty(warehouseQty, BigDecimal(rate));
                    }
                    if (qtyvalue != null) {
                        lib_qty.setEditTextContent(qtyvalue.toDouble().formatDecimal(AppConfig.getConfig().qtyPrecision))
                    }
                } else {
                    //如果数量为空 直接返回不计算
                    val qty = lib_qty.editText
                    // Other modes keep the quantity fixed and derive the rate from it, so a
                    // quantity must already be present.
                    if (qty.isNullOrEmpty()) {
                        ToastUtils.show(context, "数量为空")
                        return
                    }
                    val warehouseQty = lib_qty.realEdittext?.let { BigDecimal(it) }
                    if (s.toString().isEmpty()) {
                        lib_warehouse_rate.setEditTextContent("")
                        return
                    }
                    val warehotseQty = lib_warehouse_qty.realEdittext?.let { BigDecimal(it) }
                    // The rate comes from the quantity and the typed warehouse quantity. It is
                    // formatted to 8 decimals, and a null result writes an empty string.
                    var warehouseUnit = DoubleUnitUtil.getRate(warehouseQty, warehotseQty)  // 算折算率
                    lib_warehouse_rate.setEditTextContent(warehouseUnit?.toDouble()?.formatDecimal(8)?:"")
                }
            } catch (e: Exception) {
            }

        }
    }


    //双单位的出库的仓库单位名称输入
    private val warehouseUnitNameWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        // Unit-name watcher. Typed text goes to inputWarehouseUnitCallback only while the unit
        // field has focus, so text set by code is not reported. An empty name always resets the
        // unit, even when the text was set by code.
        override fun afterTextNoChanged(content: String) {
            try {
                //有焦点才去回调输入
                if (lib_warehouse_unit.isEditFocus) {
                    inputWarehouseUnitCallback?.onCall(content)
                }
                //输入为空的时候 清空相关联的字段              自定义仓库单位，默认为null不影响其他条件
                if (content.isEmpty()) {
                    // Clearing the name removes the rate, the warehouse quantity and the unit id.
                    // With doubleUnitId null, disableRateQty turns both fields off, and
                    // warehousePropertiesEnable(false) then disables them again.
                    lib_warehouse_rate?.setEditTextContent("")
                    lib_warehouse_qty?.setEditTextContent("")
                    doubleUnitId = null
                    disableRateQty()
                    warehousePropertiesEnable(false)    //disable 折算率和仓库数量
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 双单位输入的名字需要往上回调
     */
    fun setWarehouseUnitCallback(warehouseUnitCallback: ResultCallback<String>) {
        // Receives the typed warehouse unit name, which callers can use to run a search and then
        // feed the results to setPopWindowData.
        this.inputWarehouseUnitCallback = warehouseUnitCallback
    }

    /**
     * 仓库单位名称获取
     */
    val warehouseUnitNameView: SaleOutDetailView
        @JvmName("warehouseUnitNameViewValue") get() = getWarehouseUnitNameView()

    fun getWarehouseUnitNameView(): SaleOutDetailView {
        return lib_warehouse_unit
    }

    /**
     * 回调下拉选中的unitBeans
     */
    private var onSelectBaseUnitCallback: ResultCallback<PricingUnitInfoBean>? = null
    /**
     * Called from the popup's onSelect with the chosen unit, after the unit text has been
     * replaced.
     */
    fun setBaseUnitSelectCallback(baseUnitSelectCallback: ResultCallback<PricingUnitInfoBean>) {
        this.onSelectBaseUnitCallback = baseUnitSelectCallback
    }

    /**
     * 设置仓库单位双单位参数  通过unitId 计算转换率和仓库数量
     */
    fun setDoubleUnitParamV3(bean: DoubleUnitResponseBean?, noSetBaseUnit: Boolean = false) {
        //先清除之前设置的监听,防止设置内容时引起触发查询
        lib_warehouse_unit?.removeTextWatcherListener(warehouseUnitNameWatcher)
        // Applies a unit bean. The unit-name watcher is detached at the start and re-attached at
        // the end, so this method's own writes to the name field do not fire it. A null bean or an
        // empty id resets the id, rate and mode to "no unit".
        if (bean == null || bean.id.isNullOrEmpty()) {
            this.doubleUnitId = null
            this.doubleUnitRate = null
            this.doubleUnitMode = -1
            // When noSetBaseUnit is true, the unit name field is left as the user typed or picked
            // it, and only the internal state and the rate and quantity fields change.
            if (!noSetBaseUnit) {
                // useStockUnit == 1 locks the unit name field. Otherwise it stays editable so a
                // custom unit can be typed.
                if (bean?.useStockUnit == 1) {
                    //如果后台强制使用主单位的情况下，仓库单位清空
                    lib_warehouse_unit.setEditTextContent("")
                    lib_warehouse_unit.contentEdittext.isEnabled = false
                } else {
                    //如果没有得到有效的仓库单位 清空仓库单位文字，进行自定义输入
                    lib_warehouse_unit.setEditTextContent("")   //进行默认值的清空操作
                    lib_warehouse_unit.contentEdittext.isEnabled = true
                }
            }
        } else {
            // The bean's id, conversionRate and conversionMode become the shared state that all
            // watchers read from here on.
            this.doubleUnitId = bean?.id
            this.doubleUnitRate = bean?.conversionRate   //转换率
            this.doubleUnitMode = bean.conversionMode    //转换率模式 ，1为浮动换算 ，2为固定换算，不允许为空
            if (!noSetBaseUnit) {
                if (bean?.useStockUnit == 1) {
                    //如果后台强制使用仓库单位的情况下，仓库单位为搜索到的第一个单位，且不可修改
                    lib_warehouse_unit.setEditTextContent(bean?.unitName)   //进行默认值的赋值操作
                    lib_warehouse_unit.contentEdittext.isEnabled = false
                } else {
                    lib_warehouse_unit.setEditTextContent(bean?.unitName)   //进行默认值的赋值操作
                    lib_warehouse_unit.contentEdittext.isEnabled = true
                }
            }
        }
        // Trailing zeros are trimmed before display. The field is cleared again just below when
        // there is no usable id.
        lib_warehouse_rate.setEditTextContent(DataPrecisionUtil.removeTrailingZeros(doubleUnitRate))
        //如果缓存中已经单位已经存在就判断下 warehouseProperties 是否启用
        if (doubleUnitId.isNullOrEmpty() || doubleUnitId == "0") {
            // An id of "0" is treated the same as no id: the rate and warehouse quantity are
            // disabled and emptied.
            warehousePropertiesEnable(false)    //disable 折算率和仓库数量
            lib_warehouse_rate.setEditTextContent(null)
            lib_warehouse_qty.setEditTextContent(null)
        } else {
            warehousePropertiesEnable(true)     //enable 折算率和仓库数量
            // Example: mode 1 disables the rate field, since the rate is not typed in that mode.
            // Mode 2 or -1 leaves it editable.
            lib_warehouse_rate.contentEdittext.isEnabled = !(doubleUnitMode == 1)
        }
        //修改数据后需要重新计算仓库数量
        try {
            if (doubleUnitRate.isNullOrEmpty()) {
                lib_warehouse_qty?.setEditTextContent("")
            }
            // A null rate becomes the text "null", BigDecimal throws, and the catch leaves the
            // warehouse quantity as it was just cleared.
            val qty = lib_qty.editText
            if (!qty.isNullOrEmpty()) {
                //折算率
                val qty1 = BigDecimal(doubleUnitRate.toString())
                val warehouseQty = lib_qty.realEdittext?.let { BigDecimal(it) }
                var warehotseQty = DoubleUnitUtil.getWareHouseQty(warehouseQty, qty1)
                lib_warehouse_qty.setEditTextContent((warehotseQty?.toString()?:"0").toDouble().formatDecimal(AppConfig.getConfig().qtyPrecision))
            }
        } catch (e: java.lang.Exception) {
            //不处理其他逻辑
        }
        /**
         * 如果是固定折算率的模式，需要处理他输入折算率的识别
         */
        if (doubleUnitMode == 2) {
            //先进行去除重复集合设置，再重新添加
            lib_warehouse_rate.removeTextWatcherListener(rateWatcher)
            // Removing before adding keeps the rate watcher from being registered twice when this
            // method runs repeatedly.
            lib_warehouse_rate.addTextWatcherListener(rateWatcher)
        }
        //重新添加搜索仓库单位名称的监听
        lib_warehouse_unit?.addTextWatcherListener(warehouseUnitNameWatcher)
    }

    /**
     * 双单位搜索仓库单位名称的框选择名字
     */
    fun setWarehouseUnitName(pricingUnitInfoBean: PricingUnitInfoBean?) {
        // Copies a selected PricingUnitInfoBean into a DoubleUnitResponseBean. A null selection
        // stays null and resets the unit state.
        val bean =  when(pricingUnitInfoBean){
            null -> null
            else ->  DoubleUnitResponseBean()
        }
        bean?.let {
            it.id = pricingUnitInfoBean?.id
        }
        bean?.let {
            it.unitId = pricingUnitInfoBean?.unitId
        }
        bean?.let {
            it.conversionRate = pricingUnitInfoBean?.conversionRate
        }
        bean?.let {
            // A null conversionMode keeps the new bean's own default value rather than overwriting
            // it.
            it.conversionMode = pricingUnitInfoBean?.conversionMode ?: it.conversionMode
        }
        bean?.let {
            it.unitName = pricingUnitInfoBean?.unitName
        }
        // noSetBaseUnit is true so the name already in the field is not replaced. The
        // recomputation below then repeats, with early returns for a missing rate or quantity.
        setDoubleUnitParamV3(bean, true)
        try {
            if (doubleUnitRate.isNullOrEmpty()) {
                lib_warehouse_qty?.setEditTextContent("")
                return
            }
            val qty = lib_qty.editText
            if (qty.isNullOrEmpty()) {
                return
            }
            val qty1 = BigDecimal(doubleUnitRate.toString())
            val warehouseQty = lib_qty.realEdittext?.let { BigDecimal(it) }
            var warehotseQty = DoubleUnitUtil.getWareHouseQty(warehouseQty, qty1)
            lib_warehouse_qty.setEditTextContent((warehotseQty?.toString() ?: "0").toDouble()
                    .formatDecimal(AppConfig.getConfig().qtyPrecision))
        } catch (e: java.lang.Exception) {
            //不处理其他逻辑
        }
    }

    /**
     * 设置仓库单位名称的内容
     */
    fun setWarehouseUnitName(codeAndName: String) {
        //先清除之前设置的监听,防止设置内容时引起触发查询
        lib_warehouse_unit?.removeTextWatcherListener(warehouseUnitNameWatcher)
        // The watcher is detached around this write so that setting text from code does not reach
        // the unit-name callback or its reset branch.
        lib_warehouse_unit.setEditTextContent(codeAndName)
        //重新添加搜索仓库单位名称的监听
        lib_warehouse_unit?.addTextWatcherListener(warehouseUnitNameWatcher)
    }

    /**
     * 获取仓库单位名称的内容
     */
    val unitName: String?
        @JvmName("unitNameValue") get() = getUnitName()

    fun getUnitName(): String? {
        return lib_warehouse_unit.editText
    }

    val doubleId: String?
        @JvmName("doubleIdValue") get() = getDoubleId()

    fun getDoubleId(): String? {
        return this.doubleUnitId
    }

    /**
     * Changes only the stored id. The field enablement and rate are not touched, unlike
     * setDoubleUnitParamV3.
     */
    fun setDoubleId(doubleId: String) {
        this.doubleUnitId = doubleId
    }

    val qty: String?
        @JvmName("qtyValue") get() = getQty()

    fun getQty(): String? {
        return lib_qty.editText
    }

    //数量输入框请求焦点
    fun qtyRequestFocus() {
        // Moves the cursor to the end before taking focus, so further typing appends to the
        // existing quantity.
        lib_qty.setSelectionCur()   //设置焦点在末尾
        lib_qty.requestEditFocus()
    }

    val warehouseQty: String?
        @JvmName("warehouseQtyValue") get() = getWarehouseQty()

    fun getWarehouseQty(): String? {
        return lib_warehouse_qty.editText
    }

    val rate: String?
        @JvmName("rateValue") get() = getRate()

    fun getRate(): String? {
        return lib_warehouse_rate.editText
    }

    fun getMaterialId(): String? {
        return this.materialId
    }

    /**
     * 不设置物料号 是需要强制重新设置的
     */
    fun setMaterialId(materialId: String?) {
        this.materialId = materialId
        // Dropping focus when there is no material stops the quantity watcher's focus gate from
        // passing.
        if (materialId == null) {
            lib_qty.clearFocus()
        }
    }

    /**
     * 清除双单位相关的内容
     */
    fun clearDoubleUnitContent(isAll: Boolean = true) {
        // Resets all unit state and empties the four fields. isAll = false keeps materialId, so
        // input can continue for the same material.
        this.doubleUnitId = null
        if (isAll) {
            this.materialId = null
        }
        this.doubleUnitRate = null
        this.doubleUnitMode = -1
        this.selectBaseUnitBean = null
        lib_qty.clearFocus()
        // The watchers are detached before the fields are emptied, so the clearing does not run
        // their logic. warehouseQtyWatcher is not detached here.
        lib_qty?.removeTextWatcherListener(qtyWatcher)
        lib_warehouse_unit?.removeTextWatcherListener(warehouseUnitNameWatcher)
        lib_warehouse_rate?.removeTextWatcherListener(rateWatcher)
        lib_qty?.setEditTextContent("")
        lib_warehouse_qty?.setEditTextContent("")
        lib_warehouse_unit?.setEditTextContent("")
        lib_warehouse_rate?.setEditTextContent("")
        warehousePropertiesEnable(false)     //disable 折算率和仓库数量
        // The watchers are re-attached in every case, including rateWatcher whatever
        // doubleUnitMode was.
        lib_qty?.addTextWatcherListener(qtyWatcher)
        lib_warehouse_unit?.addTextWatcherListener(warehouseUnitNameWatcher)
        lib_warehouse_rate?.addTextWatcherListener(rateWatcher)
    }

    /**
     * 展现双单位的相关的控件
     */
    fun checkDoubleUnit() {
        //设置仓库单位数量标题
        lib_warehouse_qty.setHeadContent("仓库单位数量")
        // Makes the unit block visible and registers the warehouse-quantity, quantity and
        // unit-name watchers. Until this runs, typing computes nothing. The rate and warehouse
        // quantity start disabled until a unit with an id is applied.
        val llDoubleUnit = findViewById<LinearLayout>(R.id.lib_ll_double_unit)
        llDoubleUnit.visibility = View.VISIBLE
        this.lib_warehouse_qty.addTextWatcherListener(warehouseQtyWatcher)
        this.lib_qty.addTextWatcherListener(qtyWatcher)
        this.lib_warehouse_unit.addTextWatcherListener(warehouseUnitNameWatcher)
        warehousePropertiesEnable(false)     //disable 折算率和仓库数量
    }

    /**
     * 没有焦点的，直接返回，避免数量变动的时候 重复计算仓库数量
     */
    fun notQtyFocus() {
        // Lowers the flag set by ignoreQtyFocus, so the quantity watcher is again gated on real
        // focus.
        ignoreQtyFocus = false
    }

    /**
     * 不能有焦点，才能直接设置值
     */
    fun setQty(qty: String?) {
        // Example: "5" requests focus, so the quantity watcher recomputes the warehouse quantity.
        // "0", empty or null writes the text without focus, and no recomputation happens unless
        // ignoreQtyFocus is set.
        if (!qty.isNullOrEmpty() && qty != "0") {
            lib_qty.requestEditFocus()  //设置焦点
        }
        lib_qty.setEditTextContent(qty)
    }

    fun setQtyNotFocus(qty: String?) {
        // The flag is raised only around this one write, letting the quantity watcher compute even
        // though lib_qty has no focus, and it is lowered right after.
        ignoreQtyFocus()
        lib_qty.setEditTextContent(qty)
        notQtyFocus()
    }

    //仓库数量是否大于0
    fun isWarehouseQtyBigThenZero(): Boolean {
        // compareTo ignores scale, so "0.00" gives false and "0.5" gives true. An empty field also
        // gives false.
        var warehouseQty = this.getWarehouseQty() ?: ""
        if (TextUtils.isEmpty(warehouseQty)) {
            return false
        }
        return BigDecimal(warehouseQty).compareTo(BigDecimal.ZERO) > 0
    }


    /**
     * 无焦点的时候可以直接忽略watcher
     */
    fun ignoreQtyFocus() {
        this.ignoreQtyFocus = true
    }

    /**
     * 不能有焦点，才能直接设置值
     */
    fun setQtyWithoutFocus(qty: String?) {
        if (!qty.isNullOrEmpty() && qty != "0") {
            //不请求焦点
        }
        // Writes without requesting focus, so the quantity watcher only computes if the field
        // already has focus or ignoreQtyFocus is set.
        lib_qty.setEditTextContent(qty)
    }

    /**
     * 页面没有焦点 不能输入数量
     */
    fun disableQty() {
        lib_qty.contentEdittext.isEnabled = false
    }

    /**
     * 不能输入仓库数量
     */
    fun disableWarehouseQty() {
        lib_warehouse_qty.contentEdittext.isEnabled = false
    }

    /**
     * 设置折算率和仓库数量的编辑开关
     * true是有编辑属性，false是不能编辑
     */
    fun warehousePropertiesEnable(isOpen: Boolean) {
        // Toggles only the rate and warehouse quantity inputs, not the quantity or the unit name.
        lib_warehouse_rate?.let {
            it.contentEdittext?.isEnabled = isOpen
        }
        lib_warehouse_qty?.let {
            it.contentEdittext?.isEnabled = isOpen
        }
    }

    /**
     * 折算率 不是自动换算 就可以编辑
     * 不可以设置折算率和仓库数量
     */
    fun disableRateQty() {
        // Enablement follows whether a unit id is held. Any non-empty id, including "0", enables
        // both fields here.
        if (doubleUnitId.isNullOrEmpty()) {
            lib_warehouse_rate.contentEdittext.isEnabled = false
            lib_warehouse_qty.contentEdittext.isEnabled = false
        } else {
            lib_warehouse_rate.contentEdittext.isEnabled = true
            lib_warehouse_qty.contentEdittext.isEnabled = true
        }
    }

    /**
     * 页面没有焦点 整体都不可以编辑
     */
    fun setEnable(isOpen: Boolean) {
        // Sets enabled only on the unit view itself, not on its inner edit text or the other three
        // fields.
        lib_warehouse_unit.isEnabled = isOpen
    }

    /**
     * 移除焦点时间监听
     */
    fun clearOnFocusChangeListener() {
        // Applies to all four child fields. addFocusChangeListener below attaches one listener to
        // the same four.
        lib_qty.clearOnFocusChangeListener()
        lib_warehouse_qty.clearOnFocusChangeListener()
        lib_warehouse_rate.clearOnFocusChangeListener()
        lib_warehouse_unit.clearOnFocusChangeListener()
    }

    /**
     * 添加焦点事件
     */
    fun addFocusChangeListener(focusChangeListener: OnFocusChangeListener) {
        lib_qty.addOnFocusChangeListener(focusChangeListener)
        lib_warehouse_qty.addOnFocusChangeListener(focusChangeListener)
        lib_warehouse_rate.addOnFocusChangeListener(focusChangeListener)
        lib_warehouse_unit.addOnFocusChangeListener(focusChangeListener)
    }

    /**
     * 添加数量输入监听
     */
    fun addQtySelfTextWatcherListener() {
        // Lets callers attach and detach the quantity watcher through these two methods,
        // separately from the registration done in checkDoubleUnit and clearDoubleUnitContent.
        lib_qty.addTextWatcher(this.qtyWatcher)
    }

    fun removeQtySelfTextWatcherListener() {
        lib_qty.removeTextWatcher(this.qtyWatcher)
    }

    /**
     * 设置仓库单位标题
     */
    fun setWarehouseQtyTitle(title:String){
        lib_warehouse_qty.setHeadContent(title)
    }

    /**
     * 设置数量标题
     */
    fun setQtyTitle(title:String){
        lib_qty.setHeadContent(title)
    }

    /**
     * 设置标题文字对齐方式
     */
    fun setTitleTextAlign(lefOrRiRight:Int){
        lib_qty.setTitleTextAlign(lefOrRiRight)
    }


    /**
     * 设置双单位输入框内容的字体大小、颜色
     */
    fun setContentFontStyle(color:String,sp:Float,textAlign:Int){
        lib_warehouse_qty.setContentFontStyle(color,sp,textAlign)
        lib_qty.setContentFontStyle(color,sp,textAlign)
    }


    /************************************下拉弹框展示的相关逻辑*****************************************************/

    var saleQueryPopWindow: QueryPopWindow<PricingUnitInfoBean>? = null

    /**
     * Fills and shows the unit popup. Data is pushed only when the existing popup was set up for
     * the same saleType, and only saleType 2 shows the popup, anchored above the unit field. If
     * showPopWindow has not created the popup, every call here does nothing.
     */
    fun setPopWindowData(beans: List<PricingUnitInfoBean>?, saleType: Int = 1) {
        try {
            if (saleQueryPopWindow != null && saleQueryPopWindow!!.saleType == saleType){
                saleQueryPopWindow?.updateData(beans)
            }

            if (beans.isNullOrEmpty()) {
                // An empty list gets a 50dp empty-state row, and the popup is lifted by the field
                // height plus 50dp so it opens upward.
                saleQueryPopWindow?.empty_tv?.layoutParams?.height = dpToPx(50)
                if (saleType == 2) {
                    lib_warehouse_unit?.post(object : Runnable {
                        override fun run() {
                            saleQueryPopWindow?.showAsDropDown(lib_warehouse_unit, 0, -(lib_warehouse_unit.height + dpToPx(50)), Gravity.CENTER)
                        }
                    })
                }
            } else {
                // The lift is 65dp per row, up to a cap. Example: 3 beans lift it by height +
                // dpToPx(195). Five or more beans use a fixed 325dp.
                if (beans.size < 5) {
                    if (saleType == 2) {
                        lib_warehouse_unit?.post(object : Runnable {
                            override fun run() {
                                saleQueryPopWindow?.showAsDropDown(lib_warehouse_unit, 0, -(lib_warehouse_unit.height + dpToPx(beans.size * 65)), Gravity.CENTER)
                            }
                        })
                    }
                } else {
                    if (saleType == 2) {
                        lib_warehouse_unit?.post(object : Runnable {
                            override fun run() {
                                saleQueryPopWindow?.showAsDropDown(lib_warehouse_unit, 0, -(lib_warehouse_unit.height + dpToPx(325)), Gravity.CENTER)
                            }
                        })
                    }
                }
            }
        } catch (e: Exception) {
            ErrorReporter.ErrorLogger.log("PricingUnitInputView下拉搜索异常：" + e.message, null)
        }


    }



    fun showPopWindow(text: CharSequence?, saleOutDetailView: LinearLayout, popSaleType: Int = 1) {

        // The popup is created once and reused. Later calls only reconfigure it.
        if (saleQueryPopWindow == null) {
            saleQueryPopWindow = object : QueryPopWindow<PricingUnitInfoBean>(context) {
                override fun getAdapter(): BaseQueryAdapter<PricingUnitInfoBean> {
                    return object : BaseQueryAdapter<PricingUnitInfoBean>() {
                        override fun getText(item: PricingUnitInfoBean): String {
                            // Each row shows the unit code and name separated by a comma.
                            return "${item.unitCode},${item.unitName}"
                        }
                    }
                }
            }
        }
        // The selection callback is replaced on every call. A pick dismisses the popup.
        saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<PricingUnitInfoBean>() {
            override fun <popWindow : BasePopWindow> onSelect(popupWindow: popWindow, bean: PricingUnitInfoBean?) {
                saleQueryPopWindow?.dismiss()
                // For the warehouse-unit popup, the name is written with the watcher detached. The
                // bean is stored for getBaseUnit, and onSelectBaseUnitCallback receives it.
                if (saleQueryPopWindow?.saleType == 2 && bean != null) {
                    //仓库单位的下拉框
                    //先清除之前设置的监听,防止设置内容时引起触发查询
                    lib_warehouse_unit?.removeTextWatcherListener(warehouseUnitNameWatcher)
                    lib_warehouse_unit.setContentMsg(bean.unitName)
                    selectBaseUnitBean = bean
                    onSelectBaseUnitCallback?.onCall(bean)
                    //重新添加搜索仓库单位名称的监听
                    lib_warehouse_unit?.addTextWatcherListener(warehouseUnitNameWatcher)
                }
            }
        })
        // The popup is as wide as the passed row view and can take keyboard input. The saleType
        // set here decides whether setPopWindowData pushes data and whether the popup is shown.
        saleQueryPopWindow?.width = saleOutDetailView.width
        saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        saleQueryPopWindow?.saleType = popSaleType
        // Empty search text closes the popup. Showing is left to setPopWindowData.
        if (text != null && text.isEmpty()) {
            saleQueryPopWindow?.dismiss()
        }
    }

    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    val baseUnit: PricingUnitInfoBean?
        @JvmName("baseUnitValue") get() = getBaseUnit()

    fun getBaseUnit(): PricingUnitInfoBean? {
        // This is the last unit picked from the popup. clearDoubleUnitContent resets it to null,
        // but typing a name does not.
        return this.selectBaseUnitBean
    }


}
