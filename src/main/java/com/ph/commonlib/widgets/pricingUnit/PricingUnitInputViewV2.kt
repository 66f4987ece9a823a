/*
 * Keeps a base quantity field, an optional warehouse-unit group (quantity, rate, unit) and an
 * optional pricing-unit group (quantity, rate, unit) in step while the user types, converting
 * between them through DoubleUnitUtil. XML attributes fix typeModule and pricingModule at
 * construction, and the host then loads unit data through setMaterialId, checkDoubleUnit,
 * setDoubleUnitParam and the pricing setters, which attach or detach the text watchers. Most
 * watchers convert only when their own field has edit focus, so programmatic writes do not echo
 * back. qtyWatcher also has an unfocused branch that uses two flags to pass a change on to the
 * group that did not start it, and five tags let bulk writes skip one callback per watcher. Typed
 * pricing-unit names go to a host callback, results come back through setPopWindowData into a
 * drop-down, and a selection is applied by setPricingUnitName; when pricing entry is off,
 * pricingUnitNotOpenPricingQty rebuilds pricingBean from the base quantity instead.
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
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.arch.lib.base.utils.LogUtil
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
import java.math.BigDecimal
import toast.ToastUtils

/**
 * Inflates lib_pricing_unit_common_v2 into itself and looks every child field up by id on each
 * access. All state lives in the fields below and in the text of those child views.
 */
class PricingUnitInputViewV2 : LinearLayout {
    /**
     * Read from XML in initAttr. The -1 default means the attribute is absent, which initAttr
     * rejects. Every warehouse-related watcher passes it to DoubleUnitUtil.isOpenAssistantUnit
     * before acting.
     */
    private var typeModule = -1
    /**
     * Read from XML. In checkPricingUnit, 1 selects the purchase config switch and 2 the sale one.
     * Any other value, including the -1 default, leaves the pricing row as laid out. Every pricing
     * watcher passes it to PricingUnitUtil.isOpenAssistantUnit.
     */
    private var pricingModule = -1
    /**
     * Warehouse conversion mode, taken from setDoubleUnitParam. With 1 the warehouse rate is
     * read-only and warehouseQtyWatcher derives the base quantity. With 2 rateWatcher is attached
     * and qtyWatcher will not convert while the rate is blank. clearDoubleUnitContent resets it to
     * -1.
     */
    private var doubleUnitMode = -1
    /**
     * Pricing conversion mode, assigned only in checkPricingUnitEnable and clearDoubleUnitContent.
     * With 1 the pricing rate is read-only and pricingUnitCountWatcher derives the base quantity.
     * With 2 pricingUnitRateWatcher stays attached. Any other value makes pricingUnitCountWatcher
     * recompute the rate instead.
     */
    private var pricingUnitMode: Int? = -1
    /**
     * Warehouse unit record id from setDoubleUnitParam, returned by getDoubleId.
     */
    private var doubleUnitId: String? = null
    private var doubleUnitRate: String? = null
    private var pricingUnitId: String? = null
    /**
     * Rate last stored by checkPricingUnitEnable (formatted to 8 decimals, or "" for a null rate)
     * or by pricingUnitNotOpenPricingQty. getPricingUnitRate does not read this field; it reads
     * the on-screen text.
     */
    private var pricingUnitRate: String? = null
    /**
     * Set by setDoubleUnitParam or updateMaterialUnitId. checkPricingUnitEnable compares it with
     * pricingUnitId to decide whether the pricing rate and quantity are locked.
     */
    private var materialUnitId: String? = null
    /**
     * Copied only by the public setPricingUnitData. A value of 0 makes the private overload lock
     * all three pricing edit texts and derive pricingBean from the base quantity.
     */
    private var hasChargeAssistant = 0

    constructor (context: Context) : this(context, null)

    constructor (context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    /**
     * Every constructor ends here, so the layout is inflated before initAttr runs. A layout that
     * does not set typeInputModule fails during construction.
     */
    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
        initAttr(attrs)
    }

    /**
     * attachToRoot is true, so the children become children of this LinearLayout, and that is why
     * the findViewById calls below resolve.
     */
    private fun initView(mContext: Context) {
        LayoutInflater.from(mContext).inflate(R.layout.lib_pricing_unit_common_v2, this, true)
    }

    /**
     * Each getter returns the field text exactly as SaleOutDetailView.getEditText gives it,
     * without parsing or trimming.
     */
    fun getQty(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()
    }

    fun getWarehouseQty(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getEditText()
    }

    fun getRate(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getEditText()
    }

    fun getPricingQty(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).getEditText()
    }

    /**
     * Empty text returns false before any parsing. Otherwise the text must parse as a decimal,
     * because BigDecimal(String) throws NumberFormatException. Example: "0.00" compares equal to
     * zero and gives false, while "0.5" gives true.
     */
    fun isPricingQtyBigThenZero(): Boolean {
        val pricingQty = getPricingQty()
        if (TextUtils.isEmpty(pricingQty)) {
            return false
        }
        return (pricingQty?.let { BigDecimal(it) } ?: BigDecimal.ZERO) > BigDecimal.ZERO
    }

    /**
     * Same rule as isPricingQtyBigThenZero, applied to the warehouse quantity text.
     */
    fun isWarehouseQtyBigThenZero(): Boolean {
        val warehouseQty = getWarehouseQty()
        if (TextUtils.isEmpty(warehouseQty)) {
            return false
        }
        return (warehouseQty?.let { BigDecimal(it) } ?: BigDecimal.ZERO) > BigDecimal.ZERO
    }

    /**
     * Returns the stored id rather than anything on screen. pricingUnitNameWatcher sets it to null
     * when the unit name is emptied.
     */
    fun getPricingUnitId(): String? = pricingUnitId
    fun getPricingUnitRate(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getEditText()
    }

    /**
     * Returns the row container that checkPricingUnit shows or hides. qtyWatcher reads the
     * visibility of this row.
     */
    fun getPricingUnitView(): View =
        findViewById<LinearLayout>(R.id.lib_ll_pricing_unit)

    fun getPricingUnitNameView(): SaleOutDetailView {
        return findViewById(R.id.lib_pricing_unit)
    }

    /**
     * Applies typeModule to the layout. It shows or hides the warehouse row and attaches or
     * detaches warehouseQtyWatcher, then hands the pricing row to checkPricingUnit. qtyWatcher
     * stays attached in both branches, because its own else branch handles pricing-only conversion
     * when the assistant unit is off.
     */
    fun checkDoubleUnit() {
        if (DoubleUnitUtil.isOpenAssistantUnit(typeModule)) {
            findViewById<LinearLayout>(R.id.lib_ll_double_unit).visibility =
                View.VISIBLE
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).addTextWatcherListener(
                warehouseQtyWatcher
            )
            findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)
        } else {
            findViewById<LinearLayout>(R.id.lib_ll_double_unit).visibility =
                View.GONE
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).removeTextWatcherListener(
                warehouseQtyWatcher
            )

            // The remove-then-add pair leaves qtyWatcher attached when the warehouse row is
            // hidden, over any registration from an earlier call.
            findViewById<SaleOutDetailView>(R.id.lib_qty).removeTextWatcherListener(qtyWatcher)
            findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)
        }
        // Runs last in both branches, so pricing visibility and pricing watchers always follow
        // pricingModule whichever warehouse branch ran.
        checkPricingUnit()
    }

    /**
     * Both attributes come from the PricingUnitInputView styleable, and both default to -1 when
     * absent.
     */
    private fun initAttr(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.PricingUnitInputView
        )
        this.typeModule = typedArray.getInt(
            R.styleable.PricingUnitInputView_typeInputModule,
            -1
        )
        this.pricingModule = typedArray.getInt(
            R.styleable.PricingUnitInputView_pricingModule,
            -1
        )
        // Throws IllegalStateException during construction if typeInputModule is missing.
        // pricingModule is allowed to stay -1.
        if (typeModule == -1) {
            throw IllegalStateException("not set typeModule value in xml")
        }
        typedArray.recycle()

    }

    /**
     * Focus is requested before the text is written, so qtyWatcher, which checks isEditFocus,
     * takes its focused branch and pushes the value into the warehouse and pricing quantities. An
     * empty value or "0" skips the request, so it propagates only if the field already had focus.
     */
    fun setQty(content: String?) {
        if (!content.isNullOrEmpty() && content != "0") {
            findViewById<SaleOutDetailView>(R.id.lib_qty).requestEditFocus()
        }
        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(content)

    }

    /**
     * Only the heading text changes. The field content and the watchers are untouched.
     */
    fun setQtyTitle(title: String) {
        findViewById<SaleOutDetailView>(R.id.lib_qty).setHeadContent(title)
    }

    fun setWarehouseQtyTitle(title: String) {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setHeadContent(title)
    }

    /**
     * Applies the same flag to the warehouse quantity, rate and unit fields through both
     * SaleOutDetailView switches. The base and pricing fields are left alone.
     */
    fun setFocusEanble(enable: Boolean) {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setFocusEanble(enable)

        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setFocusEanble(
            enable
        )
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setFocusEanble(
            enable
        )
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEdit(enable)

        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEdit(
            enable
        )
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setEdit(
            enable
        )
    }

    /**
     * Toggles the whole warehouse unit view. The disable helpers further down target only inner
     * edit texts.
     */
    fun setEnable(enable: Boolean) {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).isEnabled = enable
    }

    /**
     * Loads the material's warehouse unit. It stores the id, the base unit id, the rate and the
     * mode, shows the unit name and rate, and sets which fields are editable. It does nothing when
     * the assistant unit is off for typeModule.
     */
    fun setDoubleUnitParam(bean: DoubleUnitResponseBean?) {
        if (!DoubleUnitUtil.isOpenAssistantUnit(typeModule)) {
            return
        }
        // A null bean shows a toast and finishes the host activity. The context must be a
        // FragmentActivity for this cast to succeed.
        if (bean == null) {
            ToastUtils.show(context, "此物料未维护仓库单位，请先维护此物料的仓库单位")
            (context as FragmentActivity).finish()
            return
        }
        doubleUnitId = bean.id
        materialUnitId = bean.unitId
        doubleUnitRate = bean.conversionRate
        doubleUnitMode = bean.conversionMode
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setEditTextContent(
            bean.unitName
        )
        // The unit name is always read-only after loading. Only the rate's editability depends on
        // the mode: it is read-only for mode 1 and editable otherwise.
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).getContentEdittext().isEnabled =
            false
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent(
            doubleUnitRate
        )
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getContentEdittext().isEnabled =
            doubleUnitMode != 1
        // Only mode 2 attaches rateWatcher. Removing it first keeps a repeated call for another
        // material from registering it twice.
        if (doubleUnitMode == 2) {
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).removeTextWatcherListener(
                rateWatcher
            )
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).addTextWatcherListener(
                rateWatcher
            )

        }
    }

    /**
     * pricingModule 1 reads purchaseEnableChargeUnit and 2 reads saleEnableChargeUnit from the
     * business config. A config value of 1 shows the pricing row and attaches the pricing watchers
     * plus qtyWatcher. Any other config value hides the row and detaches the pricing watchers but
     * leaves qtyWatcher in place.
     */
    private fun checkPricingUnit() {
        if (pricingModule == 1) {
            if (AppConfig.AppConfigHolder.getBusinessConfig().purchaseEnableChargeUnit == 1) {
                addPricingInputWatcher()
                showPricingView()
                findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)
            } else {
                removePricingInputWatcher()
                hidePricingView()
            }
        } else if (pricingModule == 2) {
            if (AppConfig.AppConfigHolder.getBusinessConfig().saleEnableChargeUnit == 1) {
                addPricingInputWatcher()
                showPricingView()
                findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)
            } else {
                removePricingInputWatcher()
                hidePricingView()
            }
        }
    }

    /**
     * Explicit getter next to the property. It returns the bean last built by
     * pricingUnitNotOpenPricingQty, or null before the first such call.
     */
    fun getPricingBean(): PricingUnitBean? = pricingBean

    /**
     * Renames the property getter on the JVM, because its default name getPricingBean would clash
     * with the function just above.
     */
    @get:JvmName("pricingBeanValue")
    var pricingBean: PricingUnitBean? = null

    /**
     * Builds pricingBean from the base quantity when the pricing quantity is not typed by the
     * user. The id and rate are copied in, and chargeQty is the DoubleUnitUtil.getWareHouseQty
     * result formatted to qtyPrecision. An empty base quantity, or a null result, gives "0".
     * Non-numeric text throws inside the try and is logged, which leaves a bean with the id and
     * rate set but no chargeQty.
     */
    fun pricingUnitNotOpenPricingQty(
        pricingUnitId: String? = null,
        pricingUnitRate: String? = null
    ) {
        // Also overwrites the stored id and rate, so later qtyWatcher calls that pass these fields
        // back in reuse them.
        this.pricingUnitId = pricingUnitId
        this.pricingUnitRate = pricingUnitRate
        // A new bean replaces the previous one on every call, so nothing set on the old bean
        // carries over.
        pricingBean = PricingUnitBean()
        try {
            pricingBean?.unitIdCharge = pricingUnitId
            pricingBean?.conversionRateCharge = pricingUnitRate
            val pricingQty =
                if (findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText().isNullOrEmpty())
                    null
                else
                    DoubleUnitUtil.getWareHouseQty(
                        BigDecimal(findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()),
                        if (pricingUnitRate == null) null else BigDecimal(pricingUnitRate)
                    )
            // A null conversion result falls back to the literal "0", not a formatted zero.
            val pricingQtyStr = pricingQty?.let {
                formatDecimal(
                    it.toDouble(),
                    AppConfig.AppConfigHolder.getBusinessConfig().qtyPrecision
                )
            } ?: "0"
            pricingBean?.chargeQty = pricingQtyStr
        } catch (e: Exception) {
            LogUtil.log("PricingUnitInputView", "pricingUnitNotOpenPricingQty:${e.message}")
        }
    }

    /**
     * Wraps the loose values in a PricingUnitBean and stores hasChargeAssistant on the view before
     * delegating. The private overload reads the view field, not the bean's copy.
     */
    fun setPricingUnitData(
        chargeQtyUnitName: String? = null,
        chargeQty: String? = null,
        chargeRateMode: Int = -1,
        chargeQtyUnitId: String? = null,
        conversionRate: String? = null,
        chargeQtyUnitCode: String? = null,
        hasChargeAssistant: Int = 0
    ) {
        val bean = PricingUnitBean().apply {
            this.unitNameCharge = chargeQtyUnitName
            this.chargeQty = chargeQty
            this.chargeConversionMode = chargeRateMode
            this.conversionRateCharge = conversionRate
            this.unitIdCharge = chargeQtyUnitId
            this.unitCodeCharge = chargeQtyUnitCode
            this.hasChargeAssistant = hasChargeAssistant
        }
        this.hasChargeAssistant = hasChargeAssistant
        setPricingUnitData(bean)
    }

    /**
     * Detaches the pricing watchers first, so the programmatic writes below cannot trigger rate or
     * quantity recalculation. It then loads the unit, rate and editability through
     * checkPricingUnitEnable and reattaches the watchers at the end.
     */
    private fun setPricingUnitData(pricingUnitBean: PricingUnitBean?) {
        removePricingInputWatcher()
        checkPricingUnitEnable(
            pricingUnitBean?.unitIdCharge,
            pricingUnitBean?.conversionRateCharge,
            pricingUnitBean?.unitNameCharge,
            pricingUnitBean?.chargeConversionMode ?: -1
        )
        // A base quantity that is empty or exactly "0" forces the pricing quantity to "0"
        // regardless of chargeQty. "0.0" does not match and shows chargeQty instead.
        if (TextUtils.isEmpty(findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()) || findViewById<SaleOutDetailView>(
                R.id.lib_qty
            ).getEditText() == "0"
        ) {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("0")
        } else {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
                pricingUnitBean?.chargeQty
            )
        }
        // With no charge assistant, all three pricing edit texts are locked and pricingBean is
        // recomputed from the base quantity. Otherwise only the unit name is unlocked, and the
        // rate and quantity keep the editability checkPricingUnitEnable set.
        if (hasChargeAssistant == 0) {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).getContentEdittext().isEnabled =
                false
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getContentEdittext().isEnabled =
                false
            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).getContentEdittext().isEnabled =
                false
            pricingUnitNotOpenPricingQty(
                pricingUnitBean?.unitIdCharge,
                pricingUnitBean?.conversionRateCharge
            )
        } else {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).getContentEdittext().isEnabled =
                true
        }
        // addPricingInputWatcher always attaches the rate watcher, so the mode check has to come
        // after it. For every mode except 2 the rate watcher is removed again.
        addPricingInputWatcher()
        if (pricingUnitMode == 2) {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).addTextWatcherListener(
                pricingUnitRateWatcher
            )
        } else {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).removeTextWatcherListener(
                pricingUnitRateWatcher
            )
        }
    }

    /**
     * Disables the three pricing views as a whole and derives pricingBean from the base quantity.
     * The watchers are detached first and are not reattached here.
     */
    fun setPricingNotSetting(pricingUnitId: String? = null, pricingUnitRate: String? = null) {
        removePricingInputWatcher()
        setPricingEnable(false)
        pricingUnitNotOpenPricingQty(pricingUnitId, pricingUnitRate)
    }

    /**
     * Applies a unit picked from the drop-down. The name, base-quantity and pricing-quantity
     * watchers are detached while the fields are rewritten. This keeps the name write from
     * reaching the search callback and keeps the quantity write from recomputing the rate.
     */
    fun setPricingUnitName(bean: PricingUnitInfoBean?) {
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).removeTextWatcherListener(
            pricingUnitNameWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_qty).removeTextWatcherListener(qtyWatcher)

        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).removeTextWatcherListener(
            pricingUnitCountWatcher
        )
        checkPricingUnitEnable(bean?.unitId, bean?.conversionRate, bean?.unitName, bean?.conversionMode?:-1)
        // Both parses fall back to null on blank or non-numeric text, so a bad value ends in a
        // shown "0" rather than an exception whenever getWareHouseQty returns null.
        val pricingRate = try {
            val pricingRateStr =
                findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getRealEdittext()
            if (pricingRateStr.isNullOrEmpty()) null else BigDecimal(pricingRateStr)
        } catch (e: Exception) {
            null
        }
        val warehouseQty = try {
            val warehouseQtyStr = findViewById<SaleOutDetailView>(R.id.lib_qty).getRealEdittext()
            if (warehouseQtyStr.isNullOrEmpty()) null else BigDecimal(warehouseQtyStr)
        } catch (e: Exception) {
            null
        }

        val pricingQty = DoubleUnitUtil.getWareHouseQty(warehouseQty, pricingRate)
        val pricingQtyStr = pricingQty?.toString() ?: "0"
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
            formatDecimal(
                pricingQtyStr.toDouble(),
                AppConfig.AppConfigHolder.getBusinessConfig().qtyPrecision
            )
        )

        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).addTextWatcherListener(
            pricingUnitNameWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).addTextWatcherListener(
            pricingUnitCountWatcher
        )
        // Same rule as in setPricingUnitData: pricingUnitRateWatcher is kept only for pricing mode
        // 2.
        if (pricingUnitMode == 2) {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).addTextWatcherListener(
                pricingUnitRateWatcher
            )
        } else {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).removeTextWatcherListener(
                pricingUnitRateWatcher
            )
        }
    }

    /**
     * Toggles the SaleOutDetailView containers, not their inner edit texts. checkPricingUnitEnable
     * and setPricingUnitData control the inner edit texts separately.
     */
    private fun setPricingEnable(enable: Boolean) {
        setPricingQtyEnable(enable)
        setPricingRateEnable(enable)
        setPricingUnitEnable(enable)
    }

    private fun setPricingQtyEnable(enable: Boolean) {
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).isEnabled = enable
    }

    private fun setPricingRateEnable(enable: Boolean) {
        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).isEnabled = enable
    }

    private fun setPricingUnitEnable(enable: Boolean) {
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).isEnabled = enable
    }

    /**
     * Writes a new unit name and rate and recomputes the pricing quantity from the base quantity.
     * All five tags are lowered first, so each watcher that fires on these writes skips once and
     * raises its own tag. All tags are raised again at the end for any field whose text did not
     * change. The rate must parse as a decimal, because BigDecimal throws before any field is
     * written.
     */
    fun changePricingUnit(unit: String, rate: String) {
        pricingUnitCountTextWatcherTag = false
        pricingUnitRateTextWatcherTag = false
        qtyTextWatcherTag = false
        warehouseQtyTextWatcherTag = false
        warehouseRateTextWatcherTag = false
        // A blank base quantity becomes null instead of throwing. If getWareHouseQty then returns
        // null, the pricing quantity shows a formatted "0".
        val warehouseQty =
            findViewById<SaleOutDetailView>(R.id.lib_qty).getRealEdittext()
                ?.takeIf { it.isNotEmpty() }?.let { BigDecimal(it) }
        val pricingQty =
            DoubleUnitUtil.getWareHouseQty(warehouseQty, BigDecimal(rate))?.toString() ?: "0"
        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).setEditTextContent(rate)
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).setEditTextContent(unit)
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
            formatDecimal(
                pricingQty.toDouble(),
                AppConfig.AppConfigHolder.getBusinessConfig().qtyPrecision
            )
        )
        pricingUnitCountTextWatcherTag = true
        pricingUnitRateTextWatcherTag = true
        qtyTextWatcherTag = true
        warehouseQtyTextWatcherTag = true
        warehouseRateTextWatcherTag = true
    }

    /**
     * Stores the id, rate and mode, shows the name and a rate formatted to 8 decimals, and decides
     * which pricing edit texts can be edited.
     */
    private fun checkPricingUnitEnable(
        pricingUnitId: String?,
        rate: String?,
        content: String?,
        pricingUnitMode: Int = -1
    ) {
        this.pricingUnitId = pricingUnitId
        this.pricingUnitRate = rate
        this.pricingUnitMode = pricingUnitMode
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).setEditTextContent(content)
        try {
            val rateStr = rate?.let {
                formatDecimal(
                    it.toDouble(),
                    8
                )
            } ?: ""
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).setEditTextContent(
                rateStr
            )
            this.pricingUnitRate = rateStr
        } catch (e: Exception) {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).setEditTextContent(
                this.pricingUnitRate
            )
        }
        // Mode 1 makes the rate read-only. The material-unit check below can still force the rate
        // read-only in other modes.
        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getContentEdittext().isEnabled =
            this.pricingUnitMode != 1
        // When the pricing unit is the material's own unit, the rate and quantity are locked.
        // Kotlin == is true for two nulls, so an unset pricing id with no material unit also locks
        // them.
        if (this.pricingUnitId == materialUnitId) {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getContentEdittext().isEnabled =
                false
            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).getContentEdittext().isEnabled =
                false
        } else {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).getContentEdittext().isEnabled =
                true
        }
    }

    private fun showPricingView() {
        findViewById<LinearLayout>(R.id.lib_ll_pricing_unit).visibility =
            View.VISIBLE
    }

    private fun hidePricingView() {
        findViewById<LinearLayout>(R.id.lib_ll_pricing_unit).visibility =
            View.GONE
    }

    /**
     * Main converter for the base quantity field. With the assistant unit on, a focused edit is
     * converted into the warehouse and pricing quantities. An unfocused write made by another
     * watcher is passed on to the group that did not make it, chosen by flag. With the assistant
     * unit off, only the pricing quantity or pricingBean follows the base quantity.
     */
    private val qtyWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            if (DoubleUnitUtil.isOpenAssistantUnit(typeModule)) {
                // A lowered tag skips the whole conversion; the else branch at the end raises it
                // again.
                if (qtyTextWatcherTag) {
                    try {
                        if (findViewById<SaleOutDetailView>(R.id.lib_qty).isEditFocus()) {
                            // Without a material nothing is converted, and only a toast is shown.
                            if (materialId.isNullOrEmpty()) {
                                ToastUtils.show(context, "物料为空")
                            } else {
                                // Clearing the base quantity clears both derived quantities
                                // directly.
                                if (s.toString().isNullOrEmpty()) {
                                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                                        ""
                                    )
                                    findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
                                        ""
                                    )
                                } else {
                                    val warehouseQtyStr = s.toString()
                                    val warehouseQty = BigDecimal(warehouseQtyStr)
                                    // In mode 2 the warehouse rate is typed by the user, so
                                    // conversion waits until a rate exists. The early return
                                    // leaves both derived fields unchanged.
                                    if (doubleUnitMode == 2) {
                                        if (findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getEditText()
                                                .isNullOrEmpty()
                                        ) {
                                            ToastUtils.show(context, "换算率为空")
                                            return
                                        }
                                    }
                                    val rate =
                                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getEditText()
                                    if (!rate.isNullOrEmpty()) {
                                        val pricingQty =
                                            DoubleUnitUtil.getWareHouseQty(
                                                warehouseQty,
                                                rate?.let { BigDecimal(it) }
                                            )
                                        if (pricingQty == null) {
                                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                                                ""
                                            )
                                        } else {
                                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                                                formatDecimal(
                                                    pricingQty.toDouble(),
                                                    AppConfig.AppConfigHolder.getBusinessConfig().qtyPrecision
                                                )
                                            )
                                        }
                                        // When pricing entry is off, the hidden pricingBean is
                                        // refreshed instead of the pricing quantity field.
                                        if (!PricingUnitUtil.isOpenAssistantUnit(
                                                pricingModule
                                            )
                                        ) {
                                            pricingUnitNotOpenPricingQty(
                                                pricingUnitId,
                                                pricingUnitRate
                                            )
                                        } else {
                                            val pricingRate =
                                                findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getEditText()
                                            if (!pricingRate.isNullOrEmpty()) {
                                                val pricingQty =
                                                    DoubleUnitUtil.getWareHouseQty(
                                                        warehouseQty,
                                                        pricingRate?.let { BigDecimal(it) }
                                                    )
                                                if (pricingQty == null) {
                                                    findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
                                                        ""
                                                    )
                                                } else {
                                                    findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
                                                        formatDecimal(
                                                            pricingQty.toDouble(),
                                                            AppConfig.AppConfigHolder.getBusinessConfig().qtyPrecision
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Reached when code wrote the base quantity, for example
                            // warehouseQtyWatcher or pricingUnitCountWatcher. The writer's flag
                            // picks the other group and is cleared before use. Example: typing a
                            // warehouse quantity in mode 1 sets warehouseQtyFlag and writes the
                            // base quantity, and then this branch recalculates the pricing
                            // quantity. An empty written value makes BigDecimal throw, which the
                            // catch below swallows after the flag is cleared.
                            val lLPricingUnit =
                                findViewById<LinearLayout>(R.id.lib_ll_pricing_unit)
                            if (lLPricingUnit.visibility == View.VISIBLE) {
                                if (warehouseQtyFlag) {
                                    warehouseQtyFlag = false
                                    val warehouseQtyStr = s.toString()
                                    val warehouseQty = BigDecimal(warehouseQtyStr)
                                    val pricingRate =
                                        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getEditText()
                                    if (!pricingRate.isNullOrEmpty()) {
                                        val pricingQty =
                                            DoubleUnitUtil.getWareHouseQty(
                                                warehouseQty,
                                                pricingRate?.let { BigDecimal(it) }
                                            )
                                        if (pricingQty == null) {
                                            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
                                                ""
                                            )
                                        } else {
                                            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
                                                formatDecimal(
                                                    pricingQty.toDouble(),
                                                    AppConfig.AppConfigHolder.getBusinessConfig().qtyPrecision
                                                )
                                            )
                                        }
                                    }
                                } else if (pricingQtyFlag) {
                                    pricingQtyFlag = false
                                    val warehouseQtyStr = s.toString()
                                    val warehouseQty = BigDecimal(warehouseQtyStr)
                                    val rate =
                                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getEditText()
                                    if (!rate.isNullOrEmpty()) {
                                        val pricingQty =
                                            DoubleUnitUtil.getWareHouseQty(
                                                warehouseQty,
                                                rate?.let { BigDecimal(it) }
                                            )
                                        if (pricingQty == null) {
                                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                                                ""
                                            )
                                        } else {
                                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                                                formatDecimal(
                                                    pricingQty.toDouble(),
                                                    AppConfig.AppConfigHolder.getBusinessConfig().qtyPrecision
                                                )
                                            )
                                        }
                                    }
                                }
                            } else {
                                // While the pricing row is hidden, the flags are left as set, and
                                // only pricingBean is refreshed when pricing entry is off.
                                if (!PricingUnitUtil.isOpenAssistantUnit(pricingModule)) {
                                    pricingUnitNotOpenPricingQty(
                                        pricingUnitId,
                                        pricingUnitRate
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // unparsable input is ignored
                    }
                } else {
                    // The skipped callback raises the tag again, so only one change is ignored.
                    qtyTextWatcherTag = true
                }
            } else {
                // Assistant unit off: only the pricing group depends on the base quantity, and
                // only focused edits are converted. Text that does not parse returns early.
                if (PricingUnitUtil.isOpenAssistantUnit(pricingModule)) {
                    if (findViewById<SaleOutDetailView>(R.id.lib_qty).isEditFocus()) {
                        if (s.toString().isNullOrEmpty()) {
                            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
                                ""
                            )
                        } else {
                            val warehouseQtyStr = s.toString()
                            val warehouseQty = warehouseQtyStr.toBigDecimalOrNull() ?: return
                            val pricingRate =
                                findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getEditText()
                            if (!pricingRate.isNullOrEmpty()) {
                                val pricingQty =
                                    DoubleUnitUtil.getWareHouseQty(
                                        warehouseQty,
                                        pricingRate?.let { BigDecimal(it) }
                                    )
                                if (pricingQty == null) {
                                    findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
                                        ""
                                    )
                                } else {
                                    findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
                                        formatDecimal(
                                            pricingQty.toDouble(),
                                            AppConfig.AppConfigHolder.getBusinessConfig().qtyPrecision
                                        )
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // Pricing entry off: pricingBean follows every base quantity change, whether
                    // focused or not.
                    if (!PricingUnitUtil.isOpenAssistantUnit(pricingModule)) {
                        pricingUnitNotOpenPricingQty(pricingUnitId, pricingUnitRate)
                    }
                }
            }
        }
    }

    // Set when the quantity field was filled from the warehouse / pricing quantity input
    private var warehouseQtyFlag = false
    /**
     * Each flag is consumed once, by qtyWatcher's unfocused branch, while the pricing row is
     * visible. warehouseQtyFlag is checked first.
     */
    private var pricingQtyFlag = false

    // A false tag makes the matching watcher skip its next callback once
    private var qtyTextWatcherTag = true

    /**
     * Attached only for warehouse mode 2. When the user edits the warehouse rate, it recomputes
     * the warehouse quantity from the base quantity and the new rate. Clearing the rate clears the
     * warehouse quantity, and a blank base quantity only shows a toast.
     */
    private val rateWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            if (DoubleUnitUtil.isOpenAssistantUnit(typeModule)) {
                if (warehouseRateTextWatcherTag) {
                    if (findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).isEditFocus()) {
                        try {
                            if (materialId.isNullOrEmpty()) {
                                ToastUtils.show(context, "物料为空")
                            } else {
                                if (s.toString().isNullOrEmpty()) {
                                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                                        ""
                                    )
                                } else {
                                    if (findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()
                                            .isNullOrEmpty()
                                    ) {
                                        ToastUtils.show(context, "数量为空")
                                    } else {
                                        val rate =
                                            BigDecimal(s.toString())
                                        val qty =
                                            findViewById<SaleOutDetailView>(R.id.lib_qty).getRealEdittext()
                                                ?.let {
                                                    BigDecimal(
                                                        it
                                                    )
                                                }
                                        // A null conversion result is shown as "0" formatted to
                                        // qtyPrecision. The warehouse quantity field is not
                                        // focused during this write, so warehouseQtyWatcher passes
                                        // over it.
                                        val warehouseQtyStr =
                                            DoubleUnitUtil.getWareHouseQty(qty, rate)
                                                ?.toString()
                                                ?: "0"
                                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                                            formatDecimal(
                                                warehouseQtyStr.toDouble(),
                                                AppConfig.AppConfigHolder.getBusinessConfig().qtyPrecision
                                            )
                                        )
                                    }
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
     * Handles typing in the warehouse quantity. Mode 1 derives the base quantity with
     * DoubleUnitUtil.getQty and sets warehouseQtyFlag, so qtyWatcher carries the change on to the
     * pricing quantity. Other modes keep the base quantity and derive a new warehouse rate with
     * DoubleUnitUtil.getRate, formatted to 8 decimals.
     */
    private val warehouseQtyWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            if (DoubleUnitUtil.isOpenAssistantUnit(typeModule)) {
                if (warehouseQtyTextWatcherTag) {
                    try {
                        if (findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).isEditFocus()) {
                            if (materialId.isNullOrEmpty()) {
                                ToastUtils.show(context, "物料为空")
                            } else {
                                // Mode 1 with a blank value clears the base and pricing quantities
                                // directly, without going through qtyWatcher's flag path.
                                if (doubleUnitMode == 1) {
                                    if (s.toString().isNullOrEmpty()) {
                                        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(
                                            ""
                                        )
                                        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
                                            ""
                                        )
                                    } else {
                                        warehouseQtyFlag = true
                                        val rate =
                                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getEditText()
                                        val warehouse =
                                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getRealEdittext()
                                                ?.let {
                                                    BigDecimal(
                                                        it
                                                    )
                                                }
                                        // A missing rate or warehouse quantity writes null into
                                        // the base field. The flag is already set, so qtyWatcher
                                        // still consumes it on that write.
                                        val qty =
                                            if (warehouse == null || rate == null) null else
                                                DoubleUnitUtil.getQty(warehouse, BigDecimal(rate))
                                        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(
                                            qty?.let {
                                                formatDecimal(
                                                    it.toDouble(),
                                                    AppConfig.AppConfigHolder.getBusinessConfig().qtyPrecision
                                                )
                                            }
                                        )
                                    }
                                } else {
                                    // Modes other than 1 need a base quantity. Without one only a
                                    // toast is shown and the rate stays unchanged.
                                    if (findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()
                                            .isNullOrEmpty()
                                    ) {
                                        ToastUtils.show(context, "数量为空")
                                    } else {
                                        val qty =
                                            findViewById<SaleOutDetailView>(R.id.lib_qty).getRealEdittext()
                                                ?.let {
                                                    BigDecimal(
                                                        it
                                                    )
                                                }
                                        if (s.toString().isNullOrEmpty()) {
                                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent(
                                                ""
                                            )
                                        } else {
                                            val warehouseQty =
                                                findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getRealEdittext()
                                                    ?.let {
                                                        BigDecimal(
                                                            it
                                                        )
                                                    }

                                            val rate = DoubleUnitUtil.getRate(
                                                qty,
                                                warehouseQty
                                            )
                                            // A null rate from getRate is shown as an empty rate
                                            // field.
                                            val rateStr = rate?.let {
                                                formatDecimal(
                                                    it.toDouble(),
                                                    8
                                                )
                                            } ?: ""
                                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent(
                                                rateStr
                                            )
                                        }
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
     * Tags for warehouseQtyWatcher and rateWatcher. changePricingUnit and clearDoubleUnitContent
     * lower them around bulk writes.
     */
    private var warehouseQtyTextWatcherTag = true
    private var warehouseRateTextWatcherTag = true

    /**
     * Pricing-group counterpart of rateWatcher, attached only while pricingUnitMode is 2. An
     * edited pricing rate recomputes the pricing quantity from the base quantity, and a null
     * result is shown as a formatted "0". Clearing the rate clears the pricing quantity.
     */
    private val pricingUnitRateWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            if (PricingUnitUtil.isOpenAssistantUnit(pricingModule)) {
                if (pricingUnitRateTextWatcherTag) {
                    if (findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).isEditFocus()) {
                        try {
                            if (materialId.isNullOrEmpty()) {
                                ToastUtils.show(context, "物料为空")
                            } else {
                                if (s.toString().isNullOrEmpty()) {
                                    findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
                                        ""
                                    )
                                } else {
                                    if (findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()
                                            .isNullOrEmpty()
                                    ) {
                                        ToastUtils.show(context, "数量为空")
                                    } else {
                                        val rate =
                                            BigDecimal(s.toString())
                                        val qty =
                                            findViewById<SaleOutDetailView>(R.id.lib_qty).getRealEdittext()
                                                ?.let {
                                                    BigDecimal(
                                                        it
                                                    )
                                                }
                                        val resultQty =
                                            DoubleUnitUtil.getWareHouseQty(qty, rate)
                                                ?.toString()
                                                ?: "0"
                                        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
                                            formatDecimal(
                                                resultQty.toDouble(),
                                                AppConfig.AppConfigHolder.getBusinessConfig().qtyPrecision
                                            )
                                        )
                                    }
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
     * Tag for pricingUnitRateWatcher, lowered and raised by the same bulk writers as the others.
     */
    private var pricingUnitRateTextWatcherTag = true

    /**
     * Pricing-group counterpart of warehouseQtyWatcher. Mode 1 derives the base quantity and sets
     * pricingQtyFlag, so qtyWatcher then updates the warehouse quantity. Other modes derive the
     * pricing rate from the base and pricing quantities and show it with 8 decimals, or blank when
     * getRate returns null.
     */
    private val pricingUnitCountWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            if (PricingUnitUtil.isOpenAssistantUnit(pricingModule)) {
                if (pricingUnitCountTextWatcherTag) {
                    try {
                        if (findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).isEditFocus()) {
                            if (materialId.isNullOrEmpty()) {
                                ToastUtils.show(context, "物料为空")
                            } else {
                                if (pricingUnitMode == 1) {
                                    pricingQtyFlag = true
                                    val rate =
                                        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getRealEdittext()
                                    val pricingQty =
                                        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).getRealEdittext()
                                            ?.let {
                                                BigDecimal(
                                                    it
                                                )
                                            }
                                    val qty =
                                        if (pricingQty == null || rate == null) null else DoubleUnitUtil.getQty(
                                            pricingQty,
                                            BigDecimal(rate)
                                        )
                                    findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(
                                        qty?.let {
                                            formatDecimal(
                                                it.toDouble(),
                                                AppConfig.AppConfigHolder.getBusinessConfig().qtyPrecision
                                            )
                                        }
                                    )
                                } else {
                                    // Both quantities are read from the screen. A missing one
                                    // reaches getRate as null.
                                    val qty =
                                        findViewById<SaleOutDetailView>(R.id.lib_qty).getRealEdittext()
                                            ?.let {
                                                BigDecimal(
                                                    it
                                                )
                                            }
                                    val pricingQty =
                                        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).getRealEdittext()
                                            ?.let {
                                                BigDecimal(
                                                    it
                                                )
                                            }
                                    val resultRate = DoubleUnitUtil.getRate(qty, pricingQty)
                                    findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).setEditTextContent(
                                        if (resultRate == null) "" else formatDecimal(
                                            resultRate.toDouble(),
                                            8
                                        )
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
     * Tag for pricingUnitCountWatcher.
     */
    private var pricingUnitCountTextWatcherTag = true

    /**
     * Uses SearchBaseTextWatcher's afterTextNoChanged hook and does nothing when pricing entry is
     * off. Focused text goes to the callback from setPricingUnitCallback. An empty name clears the
     * rate, the quantity and the stored unit id whether or not the field has focus.
     */
    private val pricingUnitNameWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (!PricingUnitUtil.isOpenAssistantUnit(pricingModule)) {
                return
            }
            try {
                if (findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).isEditFocus()) {
                    inputPricingUnitCallback?.onCall(content)
                }
                if (content.isEmpty()) {
                    findViewById<SaleOutDetailView>(R.id.lib_pricing_rate)?.setEditTextContent("")
                    findViewById<SaleOutDetailView>(R.id.lib_pricing_qty)?.setEditTextContent("")
                    pricingUnitId = null
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Null until setPricingUnitCallback is called. The ?. call drops typed names while it is
     * unset.
     */
    private var inputPricingUnitCallback: ResultCallback<String>? = null

    /**
     * Resets the unit state for a new material. Focus leaves the base quantity first and all five
     * tags are lowered, so the empty writes below start no conversions; then the tags are raised
     * again. materialId, pricingBean and hasChargeAssistant are not reset here.
     */
    fun clearDoubleUnitContent() {
        doubleUnitId = null
        doubleUnitRate = null
        materialUnitId = null
        doubleUnitMode = -1
        pricingUnitRate = null
        pricingUnitId = null
        pricingUnitMode = -1
        findViewById<SaleOutDetailView>(R.id.lib_qty).clearFocus()
        qtyTextWatcherTag = false
        warehouseQtyTextWatcherTag = false
        warehouseRateTextWatcherTag = false
        pricingUnitRateTextWatcherTag = false
        pricingUnitCountTextWatcherTag = false
        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("")
        qtyTextWatcherTag = true
        warehouseQtyTextWatcherTag = true
        warehouseRateTextWatcherTag = true
        pricingUnitRateTextWatcherTag = true
        pricingUnitCountTextWatcherTag = true
    }

    /**
     * Same pattern as setQty, but for the pricing quantity. Requesting focus first makes
     * pricingUnitCountWatcher take its focused branch, and an empty value or "0" skips the
     * request.
     */
    fun setPricingQty(pricingQty: String?) {
        if (!pricingQty.isNullOrEmpty() && pricingQty != "0") {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).requestEditFocus()
        }
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(pricingQty)
    }

    /**
     * Created by showPopWindow. Until then, setPopWindowData updates and shows nothing.
     */
    var saleQueryPopWindow: QueryPopWindow<PricingUnitInfoBean>? = null
    fun queryEmpty() {
        setPopWindowData(null)
    }

    /**
     * Shows the unit drop-down over the pricing unit field. The y offset shifts the popup up by
     * the anchor height plus 65 dp per row, capped at five rows (325 dp). Example: 3 results give
     * -(height + dpToPx(195)), and 8 results give -(height + dpToPx(325)). Null or empty data
     * shrinks the empty-text view to 50 dp and offsets by that amount instead.
     */
    fun setPopWindowData(data: MutableList<PricingUnitInfoBean>?) {
        try {
            saleQueryPopWindow?.updateData(data)
            if (data != null && data.isNotEmpty()) {
                if (data.size < 5) {
                    // The show is posted to the anchor's queue, so the anchor height is read when
                    // the runnable runs, not now.
                    findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).post {
                        saleQueryPopWindow?.showAsDropDown(
                            findViewById<SaleOutDetailView>(R.id.lib_pricing_unit),
                            0,
                            -(findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).height + dpToPx(
                                data.size * 65
                            )),
                            Gravity.CENTER
                        )
                    }

                } else {
                    findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).post {
                        saleQueryPopWindow?.showAsDropDown(
                            findViewById<SaleOutDetailView>(R.id.lib_pricing_unit),
                            0,
                            -(findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).height + dpToPx(
                                325
                            )),
                            Gravity.CENTER
                        )
                    }
                }
            } else {
                saleQueryPopWindow?.apply {
                    empty_tv?.apply {
                        this.layoutParams?.apply {
                            height = dpToPx(50)
                        }
                    }
                }
                findViewById<View>(R.id.lib_pricing_unit).post {
                    saleQueryPopWindow?.showAsDropDown(
                        findViewById<View>(R.id.lib_pricing_unit),
                        0,
                        -(findViewById<View>(R.id.lib_pricing_unit).height + dpToPx(50)),
                        Gravity.CENTER
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception while updating or showing the popup is reported with its message
            // rather than rethrown.
            ErrorReporter.ErrorLogger.report(
                "PricingUnitInputView下拉搜索异常：${e.message}",
                null
            )
        }
    }

    /**
     * Prepares the drop-down but does not show it. The popup is built once, with rows rendered as
     * "unitCode,unitName". The selection callback, the width taken from the given view and the
     * input modes are reapplied on every call. A non-null empty query dismisses the popup, and a
     * null query leaves it as it is.
     */
    fun showPopWindow(queryStr: CharSequence?, saleOutDetailView: LinearLayout) {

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
        saleQueryPopWindow?.apply {
            setPopCallBack(object : PopCallBackIml<PricingUnitInfoBean>() {
                override fun <P : BasePopWindow> onSelect(
                    popupWindow: P,
                    data: PricingUnitInfoBean?
                ) {
                    // A selection goes through setPricingUnitName, which rewrites the unit, rate
                    // and pricing quantity with the watchers detached.
                    setPricingUnitName(data)
                }
            })
            width = saleOutDetailView.width
            // INPUT_METHOD_NEEDED keeps the soft keyboard usable while the list is open, and
            // SOFT_INPUT_ADJUST_RESIZE lets the window resize around the keyboard.
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        }
        if (queryStr != null && queryStr.isEmpty()) {
            saleQueryPopWindow?.dismiss()
        }
    }

    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    /**
     * Locks only the inner edit text. The SaleOutDetailView itself stays enabled.
     */
    fun disableWarehouseQty() {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getContentEdittext().isEnabled =
            false
    }

    fun disableQty() {
        findViewById<SaleOutDetailView>(R.id.lib_qty).getContentEdittext().isEnabled = false
    }

    fun getDoubleId(): String? {
        return doubleUnitId
    }

    /**
     * Sets the cursor position first and then requests focus, so the next edit lands in
     * qtyWatcher's focused branch.
     */
    fun qtyRequestFocus() {
        findViewById<SaleOutDetailView>(R.id.lib_qty).setSelectionCur()
        findViewById<SaleOutDetailView>(R.id.lib_qty).requestEditFocus()
    }

    private var materialId: String? = null

    fun getMaterialId(): String? = materialId

    /**
     * Every converting watcher requires a non-empty materialId. A null id also clears focus from
     * the base quantity, so qtyWatcher stops taking its focused branch.
     */
    fun setMaterialId(materialId: String?) {
        this.materialId = materialId
        if (materialId == null) {
            findViewById<SaleOutDetailView>(R.id.lib_qty).clearFocus()
        }
    }

    /**
     * Only stores the id. checkPricingUnitEnable uses it the next time it runs.
     */
    fun updateMaterialUnitId(materialUnitId: String?) {
        this.materialUnitId = materialUnitId
    }

    /**
     * Detaches all three pricing watchers. qtyWatcher is not touched.
     */
    fun removePricingInputWatcher() {
        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).removeTextWatcherListener(
            pricingUnitRateWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).removeTextWatcherListener(
            pricingUnitCountWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).removeTextWatcherListener(
            pricingUnitNameWatcher
        )
    }

    /**
     * Attaches all three pricing watchers, including the rate watcher, whatever pricingUnitMode
     * is. setPricingUnitData removes the rate watcher again afterwards for modes other than 2.
     */
    private fun addPricingInputWatcher() {
        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).addTextWatcherListener(
            pricingUnitRateWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).addTextWatcherListener(
            pricingUnitCountWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).addTextWatcherListener(
            pricingUnitNameWatcher
        )
    }

    fun setPricingUnitCallback(callback: ResultCallback<String>) {
        this.inputPricingUnitCallback = callback
    }

    /**
     * Only replaces the three pricing headings with starred titles. No input check is added here.
     */
    fun setPriceRequired() {
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty)?.setHeadContent("*计价单位数量")
        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate)?.setHeadContent("*计价单位换算率")
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit)?.setHeadContent("*计价单位")
    }
}
