/*
 * A compound input view that keeps three linked quantities in step for one material. The three are
 * the base quantity in lib_qty, a warehouse-unit quantity with its conversion rate, and a
 * pricing-unit quantity with its own rate. Editing one of them runs a text watcher that
 * recalculates the others through DoubleUnitUtil, formatted to the configured quantity precision.
 * Focus tells a user edit apart from a programmatic write, the *Tag fields suppress a single
 * watcher run, and warehouseQtyFlag/pricingQtyFlag tell qtyWatcher which side started a chained
 * update. typeModule and pricingModule come from XML attributes and decide whether the warehouse
 * and pricing rows are active. Callers must call checkDoubleUnit after construction to attach the
 * watchers, then load units through setDoubleUnitParam and setPricingUnitData, with pricing-unit
 * lookups leaving through setPricingUnitCallback and returning through showPopWindow,
 * setPopWindowData and setPricingUnitName.
 */
package com.ph.commonlib.widgets.pricingUnit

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
import androidx.fragment.app.FragmentActivity
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.dpToPx
import com.ph.arch.lib.base.utils.formatDecimal
import com.ph.arch.lib.common.business.AppConfigHolder
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.arch.lib.logan.LoganLogger
import com.ph.commonlib.R
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.PricingUnitBean
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.PricingUnitUtil
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import kotlinx.android.synthetic.main.lib_pricing_unit_common.view.*
import toast.ToastUtils
import java.math.BigDecimal

class PricingUnitInputView : LinearLayout {
    /**
     * Created lazily by showPopWindow and filled by setPopWindowData; it stays null until
     * showPopWindow runs, so an earlier setPopWindowData call shows nothing because every use is a
     * safe call.
     */
    var saleQueryPopWindow: QueryPopWindow<PricingUnitInfoBean>? = null
    /**
     * Receives the typed pricing-unit text from pricingUnitNameWatcher; while it is null, typing
     * in the unit field starts no lookup.
     */
    private var inputPricingUnitCallback: ResultCallback<String?>? = null
    /**
     * Warehouse unit values copied from setDoubleUnitParam; clearDoubleUnitContent resets all of
     * them.
     */
    private var doubleUnitId: String? = null
    /**
     * Compared with pricingUnitId in checkPricingUnitEnable: when the pricing unit equals this
     * unit, the pricing rate and quantity inputs are locked. updateMaterialUnitId can also change
     * it on its own.
     */
    private var materialUnitId: String? = null
    private var doubleUnitRate: String? = null
    /**
     * Rate of the current pricing unit; passed to pricingUnitNotOpenPricingQty when the pricing
     * module is off so pricingBean follows the base quantity.
     */
    private var pricingUnitRate: String? = null
    /**
     * Read from the typeInputModule XML attribute; -1 means unset and makes initAttr throw.
     * DoubleUnitUtil.isOpenAssistantUnit on this value decides whether the warehouse row and its
     * watchers act.
     */
    private var typeModule = -1
    /**
     * Read from the pricingModule attribute; checkPricingUnit maps 1 and 2 to the purchase and
     * sale config switches, and PricingUnitUtil.isOpenAssistantUnit on it decides whether the
     * pricing watchers act.
     */
    private var pricingModule = -1
    /**
     * Warehouse conversion mode from setDoubleUnitParam: 1 locks the warehouse rate and makes
     * warehouse quantity edits recompute lib_qty, 2 attaches rateWatcher, and other values make
     * warehouse quantity edits recompute the rate.
     */
    private var doubleUnitMode = -1
    /**
     * Same role for the pricing row: 1 locks the pricing rate and makes pricing quantity edits
     * recompute lib_qty, 2 keeps pricingUnitRateWatcher attached. Only non-null Ints are ever
     * assigned in this class, although the checks also allow null.
     */
    private var pricingUnitMode: Int? = -1

    // When a tag is false, the next change of that field is ignored once (used while filling fields from code)
    private var qtyTextWatcherTag = true
    private var warehouseQtyTextWatcherTag = true
    private var warehouseRateTextWatcherTag = true
    private var pricingUnitCountTextWatcherTag = true
    private var pricingUnitRateTextWatcherTag = true

    // Set when the quantity is recalculated from the warehouse or pricing quantity
    private var warehouseQtyFlag = false
    /**
     * Set by pricingUnitCountWatcher just before it writes lib_qty, so qtyWatcher's unfocused
     * branch then recalculates the warehouse quantity; warehouseQtyFlag is checked first and plays
     * the same role for warehouseQtyWatcher.
     */
    private var pricingQtyFlag = false
    /**
     * Copied from the public setPricingUnitData; 0 makes the private overload lock every pricing
     * input and derive pricingBean itself.
     */
    private var hasChargeAssistant = 0

    /**
     * Both shorter constructors end in the three-argument one, so every construction path inflates
     * the layout and reads the attributes.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Inflating here makes the lib_* child views available to every other method; no watcher
        // is attached yet, because checkDoubleUnit does that.
        initView(context)
        initAttr(attrs)
    }



    /**
     * Resets the warehouse and pricing state for a new material. Focus is cleared first so the
     * focused branches of the watchers, which drive recalculation, cannot run while the fields are
     * emptied, and the tags are lowered around the writes and raised again afterwards. pricingBean
     * and materialId keep their values.
     */
    fun clearDoubleUnitContent() {
        doubleUnitId = null
        doubleUnitRate = null
        materialUnitId = null
        doubleUnitMode = -1
        pricingUnitRate = null
        pricingUnitId = null
        pricingUnitMode = -1
        lib_qty.clearFocus()
        qtyTextWatcherTag = false
        warehouseQtyTextWatcherTag = false
        warehouseRateTextWatcherTag = false
        pricingUnitRateTextWatcherTag = false
        pricingUnitCountTextWatcherTag = false
        lib_qty.setEditTextContent("")
        lib_warehouse_qty.setEditTextContent("")
        lib_warehouse_unit.setEditTextContent("")
        lib_warehouse_rate.setEditTextContent("")
        lib_pricing_rate.setEditTextContent("")
        lib_pricing_unit.setEditTextContent("")
        lib_pricing_qty.setEditTextContent("")
        qtyTextWatcherTag = true
        warehouseQtyTextWatcherTag = true
        warehouseRateTextWatcherTag = true
        pricingUnitRateTextWatcherTag = true
        pricingUnitCountTextWatcherTag = true
    }

    /**
     * Explicit setter for callers; it goes through the property setter below, so a null value also
     * clears focus from lib_qty.
     */
    fun setMaterialId(value: String?) {
        materialId = value
    }

    /**
     * The JvmName renames the generated setter so it does not clash on the JVM with setMaterialId
     * above. Every watcher refuses to recalculate and shows a toast while this is null or empty.
     */
    @set:JvmName("assignMaterialId")
    var materialId: String? = null
        set(value) {
            field = value
            if (value == null) {
                lib_qty.clearFocus()
            }
        }

    /**
     * Returns the bean built by pricingUnitNotOpenPricingQty; it is null until that runs and is
     * replaced by a fresh instance on each call.
     */
    fun getPricingBean(): PricingUnitBean? = pricingBean

    /**
     * The getter is renamed on the JVM so it does not clash with getPricingBean above; doubleId,
     * qty and pricingUnitId use the same pattern.
     */
    @get:JvmName("pricingBeanValue")
    var pricingBean: PricingUnitBean? = null


    val doubleId: String?
        @JvmName("doubleIdValue") get() = getDoubleId()

    fun getDoubleId(): String? {
        return doubleUnitId
    }

    fun getPricingUnitId(): String? = pricingUnitId

    /**
     * Written only inside this class, by checkPricingUnitEnable, pricingUnitNotOpenPricingQty and
     * clearDoubleUnitContent.
     */
    @get:JvmName("pricingUnitIdValue")
    var pricingUnitId: String? = null
        private set

    /**
     * Wires the watchers to the module settings and must run after construction, since the
     * constructor attaches none. With the warehouse row off, the row is hidden,
     * warehouseQtyWatcher is removed and qtyWatcher is re-registered; with it on, both watchers
     * are attached. checkPricingUnit then decides the pricing row and may register qtyWatcher
     * again.
     */
    fun checkDoubleUnit() {
        if (!DoubleUnitUtil.isOpenAssistantUnit(typeModule)) {
            lib_ll_double_unit.visibility = GONE
            lib_warehouse_qty.removeTextWatcherListener(warehouseQtyWatcher)
            lib_qty.removeTextWatcherListener(qtyWatcher)
            lib_qty.addTextWatcherListener(qtyWatcher)
        } else {
            lib_ll_double_unit.visibility = VISIBLE
            lib_warehouse_qty.addTextWatcherListener(warehouseQtyWatcher)
            lib_qty.addTextWatcherListener(qtyWatcher)
        }
        checkPricingUnit()
    }


    private fun hidePricingView() {
        lib_ll_pricing_unit.visibility = GONE
    }

    private fun showPricingView() {
        lib_ll_pricing_unit.visibility = VISIBLE
    }


    private fun setPricingUnitEnable(boolean: Boolean) {
        lib_pricing_unit.isEnabled = boolean

    }

    private fun setPricingQtyEnable(boolean: Boolean) {
        lib_pricing_qty.isEnabled = boolean
    }

    /**
     * Toggles the pricing row's wrapper views; checkPricingUnitEnable and setPricingUnitData
     * toggle the inner edit texts instead.
     */
    private fun setPricingEnable(enable: Boolean) {
        setPricingQtyEnable(enable)
        setPricingRateEnable(enable)
        setPricingUnitEnable(enable)
    }

    private fun setPricingRateEnable(boolean: Boolean) {
        lib_pricing_rate.isEnabled = boolean

    }


    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.lib_pricing_unit_common, this, true)
    }


    /**
     * Applies to the warehouse row only; the base and pricing quantity fields are left as they
     * are.
     */
    fun setFocusEanble(boolean: Boolean) {
        lib_warehouse_qty.setFocusEanble(boolean)
        lib_warehouse_rate.setFocusEanble(boolean)
        lib_warehouse_unit.setFocusEanble(boolean)
        lib_warehouse_qty.setEdit(boolean)
        lib_warehouse_rate.setEdit(boolean)
        lib_warehouse_unit.setEdit(boolean)
    }

    /**
     * Both attributes default to -1, and only a missing typeInputModule is fatal; a view without
     * pricingModule keeps the pricing row's visibility as laid out, because checkPricingUnit
     * handles only 1 and 2.
     */
    private fun initAttr(attrs: AttributeSet?) {
        var typedArray = context.obtainStyledAttributes(attrs, R.styleable.PricingUnitInputView)
        typeModule = typedArray.getInt(R.styleable.PricingUnitInputView_typeInputModule, -1)
        pricingModule = typedArray.getInt(R.styleable.PricingUnitInputView_pricingModule, -1)
        if (typeModule == -1) throw IllegalStateException("not set typeModule value in xml")
        typedArray.recycle()
    }

    /**
     * These return raw field text, which may be null, empty or non-numeric; callers parse it
     * themselves.
     */
    val warehouseQty get() = lib_warehouse_qty.getEditText()

    fun getQty(): String = qty

    @get:JvmName("qtyValue")
    val qty get() = lib_qty.getEditText()

    val rate get() = lib_warehouse_rate.getEditText()

    fun setQtyTitle(title: String) {
        lib_qty.setHeadContent(title)
    }

    fun setWarehouseQtyTitle(title: String) {
        lib_warehouse_qty.setHeadContent(title)
    }

    val pricingQty get() = lib_pricing_qty.getEditText()

    fun getPricingUnitRate(): String? = lib_pricing_rate.getEditText()

    val pricingUnitNameView: SaleOutDetailView get() = lib_pricing_unit

    val pricingUnitView: View get() = lib_ll_pricing_unit

    /**
     * Applies a unit picked from the popup. The watchers on the unit name, base quantity and
     * pricing quantity are detached while the fields are written, so these programmatic changes
     * trigger no recalculation. The pricing quantity is then rebuilt from lib_qty and the newly
     * shown rate.
     */
    fun setPricingUnitName(bean: PricingUnitInfoBean?) {
        lib_pricing_unit.removeTextWatcherListener(pricingUnitNameWatcher)
        lib_qty.removeTextWatcherListener(qtyWatcher)
        lib_pricing_qty.removeTextWatcherListener(pricingUnitCountWatcher)
        checkPricingUnitEnable(
            bean?.unitId, bean?.conversionRate, bean?.unitName, bean?.conversionMode ?: -1
        )
        var pricingRate: BigDecimal? = null
        try {
            // A blank or non-numeric field leaves the value null instead of failing the method.
            pricingRate = lib_pricing_rate.getRealEdittext()?.toBigDecimal()
        } catch (e: Exception) {

        }
        var qty: BigDecimal? = null
        try {
            qty = lib_qty.getRealEdittext()?.toBigDecimal()
        } catch (e: Exception) {

        }
        // If the call returns null, 0 is shown, formatted to the configured quantity precision.
        val pricingQty = DoubleUnitUtil.getWareHouseQty(qty, pricingRate)
        lib_pricing_qty.setEditTextContent(
            (pricingQty?.toString() ?: "0").toDouble()
                .formatDecimal(AppConfigHolder.getConfig().qtyPrecision)
        )
        lib_pricing_unit.addTextWatcherListener(pricingUnitNameWatcher)
        lib_qty.addTextWatcherListener(qtyWatcher)
        lib_pricing_qty.addTextWatcherListener(pricingUnitCountWatcher)
        // The rate watcher stays attached only in pricing mode 2; in other modes, rate edits are
        // not propagated.
        if (pricingUnitMode != null && pricingUnitMode == 2) {
            lib_pricing_rate.addTextWatcherListener(pricingUnitRateWatcher)
        } else {
            lib_pricing_rate.removeTextWatcherListener(pricingUnitRateWatcher)
        }
    }


    /**
     * A real quantity takes focus first, so qtyWatcher treats the write like a user edit and
     * recalculates the warehouse and pricing quantities. Null, empty or "0" are written without
     * requesting focus.
     */
    fun setQty(qty: String?) {
        if (qty.isNullOrEmpty() || qty == "0") {
        } else {
            lib_qty.requestEditFocus()
        }
        lib_qty.setEditTextContent(qty)
    }

    /**
     * Same focus rule for the pricing quantity, so pricingUnitCountWatcher reacts to non-zero
     * values.
     */
    fun setPricingQty(qty: String?) {
        if (qty.isNullOrEmpty() || qty == "0") {
        } else {
            lib_pricing_qty.requestEditFocus()
        }
        lib_pricing_qty.setEditTextContent(qty)
    }


    fun qtyRequestFocus() {
        lib_qty.setSelectionCur()
        lib_qty.requestEditFocus()
    }

    /**
     * Loads a pricing unit from stored data. The input watchers are detached during the writes and
     * reattached after. The pricing quantity is 0 when the base quantity is empty or 0, and the
     * stored chargeQty otherwise. This relies on hasChargeAssistant having been set by the public
     * overload first.
     */
    private fun setPricingUnitData(bean: PricingUnitBean?) {
        removePricingInputWatcher()
        checkPricingUnitEnable(
            bean?.unitIdCharge,
            bean?.conversionRateCharge,
            bean?.unitNameCharge,
            bean?.chargeConversionMode ?: -1
        )
        val qty = lib_qty.getEditText()
        if (qty.isNullOrEmpty() || qty == "0") {
            lib_pricing_qty.setEditTextContent("0")
        } else {
            lib_pricing_qty.setEditTextContent(bean?.chargeQty)
        }
        // Without a charge assistant, every pricing input is locked and pricingBean is derived
        // from the base quantity instead.
        if (hasChargeAssistant == 0) {
            lib_pricing_unit.getContentEdittext().isEnabled = false
            lib_pricing_rate.getContentEdittext().isEnabled = false
            lib_pricing_qty.getContentEdittext().isEnabled = false
            pricingUnitNotOpenPricingQty(bean?.unitIdCharge, bean?.conversionRateCharge)
        } else {
            lib_pricing_unit.getContentEdittext().isEnabled = true
        }
        addPricingInputWatcher()
        // addPricingInputWatcher attached the rate watcher unconditionally, so it is removed again
        // unless the mode is 2.
        if (pricingUnitMode != null && pricingUnitMode == 2) {
            lib_pricing_rate.addTextWatcherListener(pricingUnitRateWatcher)
        } else {
            lib_pricing_rate.removeTextWatcherListener(pricingUnitRateWatcher)
        }
    }

    /**
     * Stores the unit's id, rate and mode and shows its name and rate. The rate input is editable
     * unless the mode is 1. When the pricing unit equals the material unit, both the rate and
     * quantity inputs are locked; otherwise only the quantity input is re-enabled, so a mode-1
     * rate lock stays.
     */
    private fun checkPricingUnitEnable(
        unitId: String?, unitRate: String?, unitName: String?, pricingUnitMode: Int = -1
    ) {
        pricingUnitId = unitId
        pricingUnitRate = unitRate
        this.pricingUnitMode = pricingUnitMode
        lib_pricing_unit.setEditTextContent(unitName)
        lib_pricing_rate.setEditTextContent(pricingUnitRate)
        lib_pricing_rate.getContentEdittext().isEnabled =
            this.pricingUnitMode == null || this.pricingUnitMode != 1
        if (pricingUnitId == materialUnitId) {
            lib_pricing_rate.getContentEdittext().isEnabled = false
            lib_pricing_qty.getContentEdittext().isEnabled = false
        } else {
            lib_pricing_qty.getContentEdittext().isEnabled = true
        }


    }

    /**
     * Shows the popup in its empty state with a 50 dp placeholder.
     */
    fun queryEmpty() {
        setPopWindowData(null)
    }


    /**
     * Loads the warehouse unit for the material; it does nothing while the warehouse row is off.
     */
    fun setDoubleUnitParam(bean: DoubleUnitResponseBean?) {
        if (!DoubleUnitUtil.isOpenAssistantUnit(typeModule)) return
        // A missing warehouse unit ends the screen: a toast asks the user to maintain the unit and
        // the host activity finishes. The context must therefore be a FragmentActivity, or the
        // cast throws.
        if (bean == null) {
            ToastUtils.show(context, "此物料未维护仓库单位，请先维护此物料的仓库单位")
            (context as FragmentActivity).finish()
            return
        }
        doubleUnitId = bean.id
        materialUnitId = bean.unitId
        doubleUnitRate = bean.conversionRate
        doubleUnitMode = bean.conversionMode
        lib_warehouse_unit.setEditTextContent(bean.unitName)
        // The warehouse unit is always fixed; only mode 1 also locks the rate.
        lib_warehouse_unit.getContentEdittext().isEnabled = false
        lib_warehouse_rate.setEditTextContent(doubleUnitRate)
        lib_warehouse_rate.getContentEdittext().isEnabled =
            doubleUnitMode != 1
        // Removing first means repeated calls re-register rateWatcher instead of stacking a second
        // copy.
        if (doubleUnitMode == 2) {
            lib_warehouse_rate.removeTextWatcherListener(rateWatcher)
            lib_warehouse_rate.addTextWatcherListener(rateWatcher)
        }
    }

    /**
     * Computes the charge quantity when the pricing row is not driven by the user. A fresh
     * pricingBean gets the unit id and rate, and chargeQty comes from lib_qty and the rate. It is
     * "0" when lib_qty is empty or the call returns null. A non-numeric quantity or rate is caught
     * and logged, which leaves chargeQty unset on the new bean.
     */
    fun pricingUnitNotOpenPricingQty(
        pricingUnitId: String? = null,
        pricingUnitRate: String? = null
    ) {
        this.pricingUnitId = pricingUnitId
        this.pricingUnitRate = pricingUnitRate
        pricingBean = PricingUnitBean()
        try {
            pricingBean?.unitIdCharge = pricingUnitId

            pricingBean?.conversionRateCharge = pricingUnitRate
            val warehouseQty = if (lib_qty.getEditText().isNullOrEmpty()) {
                "0"
            } else {
                DoubleUnitUtil.getWareHouseQty(
                    lib_qty.getEditText()!!.toBigDecimal(), pricingUnitRate?.toBigDecimal()
                )?.toDouble()?.formatDecimal(AppConfigHolder.getConfig().qtyPrecision) ?: "0"
            }
            pricingBean?.chargeQty = warehouseQty
        } catch (e: Exception) {
            LoganLogger.log("PricingUnitInputView", "pricingUnitNotOpenPricingQty:${e.message}")
        }

    }

    /**
     * Affects only the warehouse unit wrapper view, not the quantity inputs.
     */
    fun setEnable(enable: Boolean) {
        lib_warehouse_unit.isEnabled = enable
    }

    fun disableQty() {
        lib_qty.getContentEdittext().isEnabled = false
    }

    fun disableWarehouseQty() {
        lib_warehouse_qty.getContentEdittext().isEnabled = false
    }

    /**
     * Refreshes the popup and shows it above lib_pricing_unit. The negative y offset lifts it by
     * the field height plus its own height at 65 dp per row. For example, 3 rows give 195 dp, 5 or
     * more rows are capped at 325 dp, and an empty list gets a 50 dp empty view. Any exception is
     * reported, not thrown.
     */
    fun setPopWindowData(data: MutableList<PricingUnitInfoBean>?) {
        try {
            saleQueryPopWindow?.updateData(data)
            if (data.isNullOrEmpty().not()) {
                if (data!!.size < 5) {
                    // Posting defers the show until the field is laid out, so
                    // lib_pricing_unit.height is measured.
                    lib_pricing_unit.post {
                        saleQueryPopWindow?.showAsDropDown(
                            lib_pricing_unit,
                            0, -(lib_pricing_unit.height + dpToPx(data.size * 65)),
                            Gravity.CENTER
                        )
                    }

                } else {
                    lib_pricing_unit.post {
                        saleQueryPopWindow?.showAsDropDown(
                            lib_pricing_unit,
                            0, -(lib_pricing_unit.height + dpToPx(325)),
                            Gravity.CENTER
                        )
                    }

                }
            } else {
                saleQueryPopWindow?.empty_tv?.layoutParams?.height = dpToPx(50)
                lib_pricing_unit.post {
                    saleQueryPopWindow?.showAsDropDown(
                        lib_pricing_unit,
                        0, -(lib_pricing_unit.height + dpToPx(50)),
                        Gravity.CENTER
                    )
                }
            }
        } catch (e: Exception) {
            ErrorReporter.logError("PricingUnitInputView下拉搜索异常：${e.message}", null)
        }
    }

    /**
     * Lets callers change the unit that checkPricingUnitEnable compares against without a full
     * setDoubleUnitParam.
     */
    fun updateMaterialUnitId(materialUnitId: String?) {
        this@PricingUnitInputView.materialUnitId = materialUnitId
    }

    /**
     * Reacts to every change of the base quantity. With the warehouse row on, a focused user edit
     * recomputes the warehouse quantity and then the pricing quantity or pricingBean. An unfocused
     * change is a follow-up from another watcher and uses warehouseQtyFlag or pricingQtyFlag to
     * update the side that did not start it. With the warehouse row off, only the pricing side is
     * updated.
     */
    private val qtyWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            if (DoubleUnitUtil.isOpenAssistantUnit(typeModule)) {
                // A lowered tag consumes exactly this run and is raised again in the else branch
                // below.
                if (qtyTextWatcherTag) {
                    try {
                        if (lib_qty.isEditFocus()) {
                            if (materialId.isNullOrEmpty()) {
                                ToastUtils.show(context, "物料为空")
                            } else {
                                val content = s.toString()

                                // Clearing the quantity clears both derived quantities.
                                if (content.isEmpty()) {
                                    lib_warehouse_qty.setEditTextContent("")
                                    lib_pricing_qty.setEditTextContent("")
                                } else {
                                    // Non-numeric text such as a lone minus sign throws here and
                                    // is caught at the end, leaving the other fields unchanged.
                                    val qty = BigDecimal(content)
                                    // Mode 2 warns when the rate is missing; in every mode,
                                    // nothing is derived without a rate.
                                    if (doubleUnitMode == 2) {
                                        if (lib_warehouse_rate.getEditText()
                                                .isNullOrEmpty()
                                        ) {
                                            ToastUtils.show(context, "换算率为空")
                                            return
                                        }
                                    }
                                    if (lib_warehouse_rate.getEditText().isNullOrEmpty()) {
                                        return
                                    }
                                    val rate =
                                        lib_warehouse_rate.getEditText()?.toBigDecimal()
                                    val warehouseQty =
                                        DoubleUnitUtil.getWareHouseQty(qty, rate)
                                    if (warehouseQty == null) {
                                        lib_warehouse_qty.setEditTextContent("")
                                    } else {
                                        lib_warehouse_qty.setEditTextContent(
                                            warehouseQty
                                                .toDouble()
                                                .formatDecimal(
                                                    AppConfigHolder.getConfig().qtyPrecision
                                                )
                                        )
                                    }
                                    // When the pricing module is off, pricingBean is rebuilt from
                                    // the same quantity instead.
                                    if (PricingUnitUtil.isOpenAssistantUnit(pricingModule).not()) {
                                        pricingUnitNotOpenPricingQty(
                                            pricingUnitId, pricingUnitRate
                                        )
                                    } else {
                                        // Without a pricing rate, the pricing quantity keeps its
                                        // old value.
                                        if (lib_pricing_rate.getEditText()
                                                .isNullOrEmpty()
                                        ) return
                                        val ch = lib_pricing_rate.getEditText()?.toBigDecimal()
                                        val pricingQty =
                                            DoubleUnitUtil.getWareHouseQty(qty, ch)
                                        if (pricingQty == null) {
                                            lib_pricing_qty.setEditTextContent("")
                                        } else {
                                            lib_pricing_qty.setEditTextContent(
                                                pricingQty
                                                    .toDouble()
                                                    .formatDecimal(
                                                        AppConfigHolder.getConfig().qtyPrecision
                                                    )
                                            )
                                        }
                                    }
                                }
                            }
                        } else {
                            // An unfocused change is only followed up while the pricing row is
                            // shown.
                            if (lib_ll_pricing_unit.visibility == VISIBLE) {
                                // Set by warehouseQtyWatcher in mode 1, where the warehouse
                                // quantity already matches, so only the pricing quantity follows.
                                // The flag is cleared before use so it covers one change.
                                if (warehouseQtyFlag) {
                                    warehouseQtyFlag = false
                                    val qty = BigDecimal(s.toString())
                                    val ch = lib_pricing_rate.getEditText()
                                    if (!ch.isNullOrEmpty()) {
                                        val pricingQty =
                                            DoubleUnitUtil.getWareHouseQty(qty, ch.toBigDecimal())
                                        if (pricingQty == null) {
                                            lib_pricing_qty.setEditTextContent("")
                                        } else {
                                            lib_pricing_qty.setEditTextContent(
                                                pricingQty
                                                    .toDouble()
                                                    .formatDecimal(
                                                        AppConfigHolder.getConfig().qtyPrecision
                                                    )
                                            )
                                        }
                                    }
                                } else if (pricingQtyFlag) {
                                    // Set by pricingUnitCountWatcher in pricing mode 1, where the
                                    // pricing quantity already matches, so only the warehouse
                                    // quantity follows.
                                    pricingQtyFlag = false
                                    val qty = BigDecimal(s.toString())
                                    val rate = lib_warehouse_rate.getEditText()
                                    if (!rate.isNullOrEmpty()) {
                                        val warehouseQty =
                                            DoubleUnitUtil.getWareHouseQty(qty, rate.toBigDecimal())
                                        if (warehouseQty == null) {
                                            lib_warehouse_qty.setEditTextContent("")
                                        } else {
                                            lib_warehouse_qty.setEditTextContent(
                                                warehouseQty
                                                    .toDouble()
                                                    .formatDecimal(
                                                        AppConfigHolder.getConfig().qtyPrecision
                                                    )
                                            )
                                        }
                                    }
                                }
                            } else {
                                // With the pricing row hidden, pricingBean is kept in step with
                                // the new quantity.
                                if (PricingUnitUtil.isOpenAssistantUnit(pricingModule)
                                        .not()
                                ) {
                                    pricingUnitNotOpenPricingQty(
                                        pricingUnitId,
                                        pricingUnitRate
                                    )
                                }
                            }

                        }
                    } catch (e: Exception) {
                    }
                } else {
                    qtyTextWatcherTag = true
                }
            } else {
                // With the warehouse row off and the pricing module on, only focused edits update
                // the pricing quantity, and the tag is not consulted.
                if (PricingUnitUtil.isOpenAssistantUnit(pricingModule)) {
                    if (lib_qty.isEditFocus()) {
                        val content = s.toString()

                        if (content.isEmpty()) {
                            lib_pricing_qty.setEditTextContent("")
                        } else {
                            // Partial input that does not parse returns without touching the
                            // pricing quantity.
                            val qty = content.toBigDecimalOrNull() ?: return
                            val ch = lib_pricing_rate.getEditText()
                            if (!ch.isNullOrEmpty()) {
                                val pricingQty = DoubleUnitUtil.getWareHouseQty(qty, ch.toBigDecimal())
                                if (pricingQty == null) {
                                    lib_pricing_qty.setEditTextContent("")
                                } else {
                                    lib_pricing_qty.setEditTextContent(
                                        pricingQty
                                            .toDouble()
                                            .formatDecimal(
                                                AppConfigHolder.getConfig().qtyPrecision
                                            )
                                    )
                                }
                            }
                        }
                    }
                } else if (PricingUnitUtil.isOpenAssistantUnit(pricingModule).not()) {
                    // With the pricing module off, the bean follows every change, focused or not.
                    pricingUnitNotOpenPricingQty(pricingUnitId, pricingUnitRate)
                }
            }
        }
    }

    /**
     * Recomputes the warehouse quantity when the user edits the warehouse rate; setDoubleUnitParam
     * attaches it only for warehouse mode 2.
     */
    private val rateWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            if (DoubleUnitUtil.isOpenAssistantUnit(typeModule)) {
                if (warehouseRateTextWatcherTag) {
                    if (lib_warehouse_rate.isEditFocus()) {
                        try {
                            if (materialId.isNullOrEmpty()) {
                                ToastUtils.show(context, "物料为空")
                            } else {
                                val rateStr = s.toString()

                                if (rateStr.isNullOrEmpty()) {
                                    lib_warehouse_qty.setEditTextContent("")
                                } else {
                                    // A rate alone cannot give a warehouse quantity, so an empty
                                    // base quantity stops here with a toast.
                                    if (lib_qty.getEditText().isNullOrEmpty()) {
                                        ToastUtils.show(context, "数量为空")
                                        return
                                    }
                                    val rate = rateStr.toBigDecimal()
                                    val qty = lib_qty.getRealEdittext()?.toBigDecimal()
                                    // A null result is shown as 0.
                                    val warehouseQty =
                                        DoubleUnitUtil.getWareHouseQty(qty, rate)?.toString() ?: "0"
                                    lib_warehouse_qty.setEditTextContent(
                                        warehouseQty
                                            .toDouble()
                                            .formatDecimal(AppConfigHolder.getConfig().qtyPrecision)
                                    )
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    warehouseRateTextWatcherTag = true
                }
            }
        }
    }

    /**
     * Handles user edits of the warehouse quantity. In mode 1 the rate is fixed, so the base
     * quantity is derived through DoubleUnitUtil.getQty. In other modes the base quantity is
     * fixed, so the rate is derived through DoubleUnitUtil.getRate and shown with 8 decimals.
     */
    private val warehouseQtyWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            if (DoubleUnitUtil.isOpenAssistantUnit(typeModule)) {
                if (warehouseQtyTextWatcherTag) {
                    try {
                        if (lib_warehouse_qty.isEditFocus()) {
                            if (materialId.isNullOrEmpty()) {
                                ToastUtils.show(context, "物料为空")
                            } else {
                                if (doubleUnitMode == 1) {
                                    val warehouse = s.toString()
                                    if (warehouse.isEmpty()) {
                                        lib_qty.setEditTextContent("")
                                        lib_pricing_qty.setEditTextContent("")
                                    } else {
                                        // Set before lib_qty is written so that qtyWatcher, seeing
                                        // an unfocused change, follows up by updating the pricing
                                        // quantity.
                                        warehouseQtyFlag = true
                                        val rate =
                                            lib_warehouse_rate.getEditText()
                                        val warehouseQty =
                                            lib_warehouse_qty.getRealEdittext()?.toBigDecimal()
                                        // If the rate or warehouse quantity text is null, null is
                                        // written into lib_qty.
                                        val qty = if (warehouseQty != null && rate != null) {
                                            DoubleUnitUtil.getQty(warehouseQty, rate.toBigDecimal())
                                        } else null
                                        lib_qty.setEditTextContent(
                                            qty?.toDouble()
                                                ?.formatDecimal(AppConfigHolder.getConfig().qtyPrecision)
                                        )
                                    }

                                } else {
                                    // Deriving a rate needs a base quantity; without one, a toast
                                    // is shown and nothing changes.
                                    if ((lib_qty.getEditText())
                                            .isNullOrEmpty()
                                    ) {
                                        ToastUtils.show(context, "数量为空")
                                        return
                                    }
                                    val qty = lib_qty.getRealEdittext()?.toBigDecimal()
                                    val warehouseStr = s.toString()
                                    // Clearing the warehouse quantity clears the rate.
                                    if (warehouseStr.isEmpty()) {
                                        lib_warehouse_rate.setEditTextContent("")
                                    } else {
                                        val warehouseQty =
                                            lib_warehouse_qty.getRealEdittext()?.toBigDecimal()
                                        val rate = DoubleUnitUtil.getRate(qty, warehouseQty)
                                        lib_warehouse_rate.setEditTextContent(
                                            rate?.toDouble()?.formatDecimal(8) ?: ""
                                        )
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    warehouseQtyTextWatcherTag = true
                }
            }
        }
    }

    /**
     * Handles user edits of the pricing quantity. Unless the pricing mode is 1, the base quantity
     * stays and the pricing rate is derived with 8 decimals. In mode 1 the rate stays and the base
     * quantity is derived, with pricingQtyFlag asking qtyWatcher to update the warehouse quantity
     * next.
     */
    private val pricingUnitCountWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            if (PricingUnitUtil.isOpenAssistantUnit(pricingModule)) {
                if (pricingUnitCountTextWatcherTag) {
                    try {
                        if (lib_pricing_qty.isEditFocus()) {
                            if (materialId.isNullOrEmpty()) {
                                ToastUtils.show(context, "物料为空")
                            } else {
                                if (pricingUnitMode == null || pricingUnitMode != 1) {
                                    val qty = lib_qty.getRealEdittext()?.toBigDecimal()
                                    val pricingQty =
                                        lib_pricing_qty.getRealEdittext()?.toBigDecimal()
                                    val rate = DoubleUnitUtil.getRate(qty, pricingQty)
                                    lib_pricing_rate.setEditTextContent(
                                        rate?.toDouble()?.formatDecimal(8) ?: ""
                                    )
                                } else {
                                    pricingQtyFlag = true
                                    val rate =
                                        lib_pricing_rate.getRealEdittext()
                                    val pricingQty =
                                        lib_pricing_qty.getRealEdittext()?.toBigDecimal()
                                    val qty = if (pricingQty != null && rate != null) {
                                        DoubleUnitUtil.getQty(pricingQty, rate.toBigDecimal())
                                    } else null
                                    lib_qty.setEditTextContent(
                                        qty?.toDouble()
                                            ?.formatDecimal(AppConfigHolder.getConfig().qtyPrecision)
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    pricingUnitCountTextWatcherTag = true
                }
            }
        }
    }

    /**
     * Recomputes the pricing quantity from the base quantity when the user edits the pricing rate.
     * An empty rate clears the pricing quantity, an empty base quantity shows a toast, and a null
     * result is shown as 0.
     */
    private val pricingUnitRateWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            if (PricingUnitUtil.isOpenAssistantUnit(pricingModule)) {
                if (pricingUnitRateTextWatcherTag) {
                    if (lib_pricing_rate.isEditFocus()) {
                        try {
                            if (materialId.isNullOrEmpty()) {
                                ToastUtils.show(context, "物料为空")
                            } else {
                                val rateStr = s.toString()

                                if (rateStr.isNullOrEmpty()) {
                                    lib_pricing_qty.setEditTextContent("")
                                } else {
                                    if (lib_qty.getEditText().isNullOrEmpty()) {
                                        ToastUtils.show(
                                            context, "数量为空"
                                        )
                                        return
                                    }
                                    val rate = rateStr.toBigDecimal()
                                    val qty = lib_qty.getRealEdittext()?.toBigDecimal()
                                    val pricingQty =
                                        DoubleUnitUtil.getWareHouseQty(qty, rate)?.toString() ?: "0"
                                    lib_pricing_qty.setEditTextContent(
                                        pricingQty
                                            .toDouble()
                                            .formatDecimal(AppConfigHolder.getConfig().qtyPrecision)
                                    )
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    pricingUnitRateTextWatcherTag = true
                }
            }
        }
    }

    /**
     * Forwards the typed unit name to the lookup callback, only while the field has focus and the
     * pricing module is on.
     */
    private val pricingUnitNameWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (PricingUnitUtil.isOpenAssistantUnit(pricingModule)) {
                try {
                    if (lib_pricing_unit.isEditFocus()) {
                        inputPricingUnitCallback?.onCall(content)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Shows the pricing row and attaches its watchers only when the module's global switch is 1:
     * pricingModule 1 reads purchaseEnableChargeUnit and 2 reads saleEnableChargeUnit. Any other
     * pricingModule leaves the row and watchers as they are.
     */
    private fun checkPricingUnit() {
        if (pricingModule == 1) {
            if (AppConfigHolder.getConfig().purchaseEnableChargeUnit == 1) {
                addPricingInputWatcher()
                showPricingView()
                lib_qty.addTextWatcherListener(qtyWatcher)
            } else {
                removePricingInputWatcher()
                hidePricingView()
            }
        } else if (pricingModule == 2) {
            if (AppConfigHolder.getConfig().saleEnableChargeUnit == 1) {
                addPricingInputWatcher()
                showPricingView()
                lib_qty.addTextWatcherListener(qtyWatcher)
            } else {
                removePricingInputWatcher()
                hidePricingView()
            }
        }
    }

    /**
     * The three pricing watchers are attached and detached together by this pair of methods.
     */
    private fun addPricingInputWatcher() {
        lib_pricing_rate.addTextWatcherListener(pricingUnitRateWatcher)
        lib_pricing_qty.addTextWatcherListener(pricingUnitCountWatcher)
        lib_pricing_unit.addTextWatcherListener(pricingUnitNameWatcher)
    }

    fun removePricingInputWatcher() {
        lib_pricing_rate.removeTextWatcherListener(pricingUnitRateWatcher)
        lib_pricing_qty.removeTextWatcherListener(pricingUnitCountWatcher)
        lib_pricing_unit.removeTextWatcherListener(pricingUnitNameWatcher)
    }

    /**
     * Prepares the popup but does not show it; setPopWindowData does that. The popup is created
     * once, items read as unit code and name joined by a comma, and a selection is applied through
     * setPricingUnitName. The width copies the given layout, and empty content dismisses the
     * popup.
     */
    fun showPopWindow(content: CharSequence?, saleOutDetailView: LinearLayout) {
        if (saleQueryPopWindow == null) {
            saleQueryPopWindow =
                object : QueryPopWindow<PricingUnitInfoBean>(context) {
                    override fun getAdapter(): BaseQueryAdapter<PricingUnitInfoBean> {
                        return object : BaseQueryAdapter<PricingUnitInfoBean>() {
                            override fun getText(item: PricingUnitInfoBean): String {
                                return "${item.unitCode},${item.unitName}"
                            }

                        }
                    }
                }
        }
        saleQueryPopWindow?.setPopCallBack(object :
            PopCallBackIml<PricingUnitInfoBean>() {
            override fun <P : BasePopWindow> onSelect(popupWindow: P, bean: PricingUnitInfoBean?) {
                setPricingUnitName(bean)
            }
        })
        saleQueryPopWindow?.width = saleOutDetailView.width
        // The popup accepts the soft keyboard and resizes for it.
        saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        if (content?.isEmpty() == true) {
            saleQueryPopWindow?.dismiss()
        }
    }


    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    /**
     * Public entry for loading a saved pricing unit. hasChargeAssistant is stored on the view
     * before the private overload runs, because that overload reads the field rather than the
     * bean.
     */
    fun setPricingUnitData(
        unitNameCharge: String? = null,
        chargeQty: String? = null,
        chargeConversionMode: Int = -1,
        unitIdCharge: String? = null,
        conversionRateCharge: String? = null,
        unitCodeCharge: String? = null,
        hasChargeAssistant: Int = 0,
    ) {
        var bean = PricingUnitBean()
        bean.unitNameCharge = unitNameCharge
        bean.chargeQty = chargeQty
        bean.chargeConversionMode = chargeConversionMode
        bean.conversionRateCharge = conversionRateCharge
        bean.unitIdCharge = unitIdCharge
        bean.unitCodeCharge = unitCodeCharge
        bean.hasChargeAssistant = hasChargeAssistant
        this.hasChargeAssistant = hasChargeAssistant
        setPricingUnitData(bean)
    }

    /**
     * Locks the pricing row and derives pricingBean from the base quantity, for screens where the
     * user may not edit pricing.
     */
    fun setPricingNotSetting(
        pricingUnitId: String? = null,
        pricingUnitRate: String? = null
    ) {
        removePricingInputWatcher()
        setPricingEnable(false)
        pricingUnitNotOpenPricingQty(pricingUnitId, pricingUnitRate)
    }

    /**
     * Switches to another pricing unit and rate without triggering the watchers: every tag is
     * lowered, the fields are written, and the tags are raised again. rate must be numeric text,
     * because toBigDecimal throws otherwise; if the derived pricing quantity is null, 0 is shown.
     */
    fun changePricingUnit(unit: String, rate: String) {
        pricingUnitCountTextWatcherTag = false
        pricingUnitRateTextWatcherTag = false
        qtyTextWatcherTag = false
        warehouseQtyTextWatcherTag = false
        warehouseRateTextWatcherTag = false

        val qty = lib_qty.getRealEdittext()?.toBigDecimalOrNull()
        val pricingQty = DoubleUnitUtil.getWareHouseQty(
            qty,
            rate.toBigDecimal()
        )
        lib_pricing_rate.setEditTextContent(rate)
        lib_pricing_unit.setEditTextContent(unit)
        lib_pricing_qty.setEditTextContent(
            (pricingQty?.toString() ?: "0").toDouble()
                .formatDecimal(AppConfigHolder.getConfig().qtyPrecision)
        )

        pricingUnitCountTextWatcherTag = true
        pricingUnitRateTextWatcherTag = true
        qtyTextWatcherTag = true
        warehouseQtyTextWatcherTag = true
        warehouseRateTextWatcherTag = true
    }

    /**
     * Empty text and "0" give false, while "2.5" gives true; non-numeric text throws from
     * toBigDecimal.
     */
    fun isPricingQtyBigThenZero(): Boolean {
        val pricingQty = pricingQty
        return if (TextUtils.isEmpty(pricingQty)) {
            false
        } else {
            (pricingQty?.toBigDecimal() ?: BigDecimal.ZERO).compareTo(BigDecimal.ZERO) > 0
        }
    }

    /**
     * Same rule applied to the warehouse quantity.
     */
    fun isWarehouseQtyBigThenZero(): Boolean {
        val warehouseQty = warehouseQty
        return if (TextUtils.isEmpty(warehouseQty)) {
            false
        } else {
            (warehouseQty?.toBigDecimal() ?: BigDecimal.ZERO).compareTo(BigDecimal.ZERO) > 0
        }
    }

    /**
     * Registers the lookup hook used by pricingUnitNameWatcher; a later call replaces the previous
     * callback.
     */
    fun setPricingUnitCallback(callback: ResultCallback<String?>) {
        this.inputPricingUnitCallback = callback
    }
}
