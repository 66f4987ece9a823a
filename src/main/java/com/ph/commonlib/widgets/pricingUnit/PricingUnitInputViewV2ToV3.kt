/*
 * Keeps three linked quantity rows of a form in sync: the base quantity field (lib_qty), an
 * optional warehouse-unit row (unit, conversion rate, quantity) and an optional pricing-unit row,
 * plus a search popup for picking either unit. Text watchers on the fields recompute the other
 * fields through DoubleUnitUtil when the user edits the focused field. Programmatic setters detach
 * watchers around their writes so a write does not re-enter the calculation. Shared mutable state
 * (unit ids, rates, conversion modes and two one-shot flags) ties the watchers together, and the
 * modes decide whether a rate is locked or recomputed from the quantities. After construction the
 * caller is expected to call checkDoubleUnit, which shows the rows and attaches the watchers that
 * match typeModule, pricingModule and the app settings; unit selections then arrive through
 * setWarehouseUnitName, setPricingUnitName or setPricingUnitData.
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
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.dpToPx
import com.ph.arch.lib.base.utils.formatDecimal
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.arch.lib.logan.LoganLog
import com.ph.commonlib.R
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.PricingUnitBean
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.utils.DataPrecisionUtil
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.PricingUnitUtil
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import toast.ToastUtils
import java.math.BigDecimal

/**
 * A LinearLayout that inflates its own child rows; each accessor looks the rows up by id with
 * findViewById, so the accessors find them only after initView has run in the constructor.
 */
class PricingUnitInputViewV2ToV3 : LinearLayout {
    /**
     * Read from the typeInputModule attribute and passed to DoubleUnitUtil.isOpenAssistantUnitV2
     * to decide whether the warehouse-unit row and its watchers act. initAttr rejects the default
     * -1, so every inflated instance carries an explicit value.
     */
    private var typeModule = -1

    /**
     * Read from the pricingModule attribute. checkPricingUnit maps 1 to the purchase setting and 2
     * to the sale setting, and PricingUnitUtil.isOpenAssistantUnit gates the pricing watchers with
     * it. It stays -1 when the attribute is absent, and checkPricingUnit then changes nothing.
     */
    private var pricingModule = -1

    /**
     * The name watchers pass these callbacks the current text of the pricing or warehouse unit
     * name field while that field has focus. Each stays null until its setter is called, and
     * typing then triggers no search.
     */
    private var inputPricingUnitCallback: ResultCallback<String>? = null
    private var inputWarehouseUnitCallback: ResultCallback<String>? = null


    /**
     * The shorter constructors delegate down to the three-argument one, so inflation, attribute
     * reading and the warehouse header run in that order for every instance.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, -1)
    /**
     * initView must run before directWarehouse, because the header is set on a child that exists
     * only after inflation. initAttr may throw before directWarehouse is reached.
     */
    constructor(context: Context, set: AttributeSet?, i: Int) : super(context, set, i) {
        initView(context)
        initAttr(set)
        directWarehouse()
    }

    /**
     * Pulls both module values from the layout attributes. Throwing when typeInputModule is
     * missing makes the view fail at inflation instead of running with typeModule at -1.
     */
    private fun initAttr(set: AttributeSet?) {
        val array = context.obtainStyledAttributes(set, R.styleable.PricingUnitInputView)
        typeModule = array.getInt(R.styleable.PricingUnitInputView_typeInputModule, -1)
        pricingModule = array.getInt(R.styleable.PricingUnitInputView_pricingModule, -1)
        if (typeModule == -1) {
            throw IllegalStateException("not set typeModule value in xml")
        }

        array.recycle()
    }

    /**
     * Replaces the heading of the warehouse quantity row; the ?. call skips this if the inflated
     * layout has no such child.
     */
    private fun directWarehouse() {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty)?.setHeadContent("仓库单位数量")
    }

    /**
     * Copied from the last public setPricingUnitData call. A value of 0 makes the private
     * setPricingUnitData lock the pricing unit, rate and quantity inputs and rebuild pricingBean
     * from the given id and rate.
     */
    private var hasChargeAssistant: Int = 0

    /**
     * Inflates with attachToRoot set to true, so the layout's children become descendants of this
     * view and findViewById on this view finds them.
     */
    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.lib_pricing_unit_common_v2, this, true)
    }


    /**
     * Disables only the inner edit text of the base quantity row; the row view itself stays
     * enabled.
     */
    fun disableQty() {
        findViewById<SaleOutDetailView>(R.id.lib_qty).getContentEdittext().isEnabled = false
    }

    /**
     * Returns true when the warehouse unit name text is null or empty, and also when the row is
     * missing from the layout, because the ?. then yields null.
     */
    fun isWarehouseUnitEmpty(): Boolean {
        val nameView = findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)
        return nameView?.editText.isNullOrEmpty()
    }

    val qty: String?
        @JvmName("qtyValue") get() = getQty()

    fun getQty(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_qty).editText
    }

    /**
     * Passes null with the default i of 1. The list is refilled only if the popup was prepared for
     * the pricing row, but the empty state is shown under the pricing unit field whenever the
     * popup exists.
     */
    fun queryEmpty() {
        setPopWindowData(null)
    }

    /**
     * Applies both the focus switch and the edit switch of SaleOutDetailView to all three
     * warehouse rows at once.
     */
    fun setFocusEanble(enable: Boolean) {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setFocusEanble(enable)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setFocusEanble(enable)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setFocusEanble(enable)

        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEdit(enable)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEdit(enable)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setEdit(enable)
    }


    /**
     * Returns false for null or empty text; a non-numeric value makes the BigDecimal constructor
     * throw NumberFormatException to the caller. For example "0.00" gives false and "2" gives
     * true, because the comparison uses compareTo, which ignores scale.
     */
    fun isWarehouseQtyBigThenZero(): Boolean {
        val warehouseQty = getWarehouseQty()
        if (TextUtils.isEmpty(warehouseQty)) {
            return false
        }
        return (if (warehouseQty != null) BigDecimal(warehouseQty) else BigDecimal.ZERO) > BigDecimal.ZERO
    }


    /**
     * Same rule as isWarehouseQtyBigThenZero, applied to the pricing quantity field.
     */
    fun isPricingQtyBigThenZero(): Boolean {
        val pricingQty = getPricingQty()
        if (TextUtils.isEmpty(pricingQty)) {
            return false
        }
        return (if (pricingQty != null) BigDecimal(pricingQty) else BigDecimal.ZERO) > BigDecimal.ZERO
    }

    fun disableWarehouseQty() {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getContentEdittext().isEnabled = false
    }

    fun getWarehouseQty(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).editText
    }

    /**
     * Sets the unit id that checkPricingUnitEnable compares with the pricing unit id; when the two
     * ids are equal the pricing rate and quantity inputs are locked. setDoubleUnitParam and
     * clearDoubleUnitContent also overwrite this id.
     */
    fun updateMaterialUnitId(materialUnitId: String?) {
        this.materialUnitId = materialUnitId
    }

    val rate: String?
        @JvmName("rateValue") get() = getRate()

    fun getRate(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).editText
    }

    fun getMaterialId(): String? = materialId

    fun setMaterialId(value: String?) {
        materialId = value
    }

    /**
     * Each watcher that recalculates on user input stops with a toast while this is null or empty.
     * Both accessors are renamed on the JVM so they do not clash with getMaterialId and
     * setMaterialId.
     */
    @get:JvmName("materialIdValue")
    @set:JvmName("assignMaterialId")
    var materialId: String? = null
        set(value) {
            field = value
            // Clearing the material drops focus from the base quantity field, so qtyWatcher's
            // focus check treats a later programmatic write to that field as not user input.
            if (value == null) {
                findViewById<SaleOutDetailView>(R.id.lib_qty).clearFocus()
            }
        }
    fun getPricingBean(): PricingUnitBean? = pricingBean

    /**
     * Replaced by pricingUnitNotOpenPricingQty with the pricing unit id, the rate and a computed
     * charge quantity; the getter is renamed so it does not clash with getPricingBean().
     */
    @get:JvmName("pricingBeanValue")
    var pricingBean: PricingUnitBean? = null
    /**
     * Created lazily by showPopWindow and reused. Its saleType records which row the list serves,
     * 1 for the pricing unit and 2 for the warehouse unit, as read back in onSelect and
     * setPopWindowData.
     */
    var saleQueryPopWindow: QueryPopWindow<PricingUnitInfoBean>? = null

    /**
     * Id of the selected warehouse unit. setDoubleUnitParam enables the warehouse rate and
     * quantity inputs only when this id is non-empty and not "0".
     */
    private var doubleUnitId: String? = null

    val doubleId: String?
        @JvmName("doubleIdValue") get() = getDoubleId()

    fun getDoubleId(): String? {
        return doubleUnitId
    }

    /**
     * The unitId of the selected warehouse unit; checkPricingUnitEnable compares pricingUnitId
     * with it.
     */
    private var materialUnitId: String? = null
    /**
     * The conversion rate of the selected warehouse unit as the bean gave it; setWarehouseUnitName
     * uses it to recompute the warehouse quantity from the base quantity.
     */
    private var doubleUnitRate: String? = null

    /**
     * Conversion mode of the warehouse unit, -1 when none is selected. In mode 1 the rate input is
     * locked and warehouseQtyWatcher derives the base quantity. In mode 2 rateWatcher is attached
     * and qtyWatcher requires a rate. With any other value warehouseQtyWatcher derives the rate
     * instead.
     */
    private var doubleUnitMode = -1

    /**
     * Conversion mode of the pricing unit, set in checkPricingUnitEnable. In mode 1 the pricing
     * rate is locked and pricingUnitCountWatcher derives the base quantity. Mode 2 is the only
     * value that keeps pricingUnitRateWatcher attached. With other values pricingUnitCountWatcher
     * derives the rate.
     */
    private var pricingUnitMode: Int? = -1

    fun getPricingUnitId(): String? = pricingUnitId

    /**
     * Only code inside this class can write it, through checkPricingUnitEnable,
     * pricingUnitNotOpenPricingQty, the pricing name watcher and clearDoubleUnitContent.
     */
    @get:JvmName("pricingUnitIdValue")
    var pricingUnitId: String? = null
        private set

    /**
     * The stored rate string; checkPricingUnitEnable replaces it with the form formatted to 8
     * decimals when it parses. qtyWatcher passes this stored value to
     * pricingUnitNotOpenPricingQty.
     */
    private var pricingUnitRate: String? = null

    /**
     * Reads the text shown in the pricing rate field, not the stored pricingUnitRate; the two can
     * differ after a user edit.
     */
    fun getPricingUnitRate(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).editText
    }

    fun getPricingQty(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).editText
    }

    fun getPricingUnitNameView(): SaleOutDetailView {
        return findViewById(R.id.lib_pricing_unit)
    }

    fun getPricingUnitView(): View {
        return findViewById<LinearLayout>(R.id.lib_ll_pricing_unit)
    }

    fun getWarehouseUnitNameView(): SaleOutDetailView {
        return findViewById(R.id.lib_warehouse_unit)
    }

    /**
     * Moves the cursor through setSelectionCur before requesting focus. While the field holds
     * focus, qtyWatcher treats later edits as user input.
     */
    fun qtyRequestFocus() {
        findViewById<SaleOutDetailView>(R.id.lib_qty).setSelectionCur()
        findViewById<SaleOutDetailView>(R.id.lib_qty).requestEditFocus()
    }

    /**
     * Toggles the whole warehouse unit row view. warehousePropertiesEnable, by contrast, toggles
     * the inner edit texts of the rate and quantity rows.
     */
    fun setEnable(enable: Boolean) {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).isEnabled = enable
    }


    /**
     * Prepares the popup for a search in one row without showing it; setPopWindowData shows it
     * later. The value i becomes saleType, 1 for the pricing unit and 2 for the warehouse unit,
     * and the anchor's current width becomes the popup width.
     */
    fun showPopWindow(sequence: CharSequence?, saleOutDetailView: LinearLayout, i: Int = 1) {
        if (saleQueryPopWindow == null) {
            saleQueryPopWindow = object : QueryPopWindow<PricingUnitInfoBean>(context) {
                override fun getAdapter(): BaseQueryAdapter<PricingUnitInfoBean> {
                    return PricingUnitInputViewV2ToV3Adapter()
                }
            }
        }
        // The callback is replaced on every call. It reads saleType at the moment of selection, so
        // the row last passed to showPopWindow receives the chosen unit; any other saleType is
        // ignored.
        saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<PricingUnitInfoBean>() {
            override fun <T : BasePopWindow> onSelect(popupWindow: T, bean: PricingUnitInfoBean?) {
                val saleType = saleQueryPopWindow?.saleType
                if (saleType == 1) {
                    setPricingUnitName(bean)
                } else if (saleType == 2) {
                    setWarehouseUnitName(bean)
                }
            }
        })
        saleQueryPopWindow?.width = saleOutDetailView.width
        // Lets the popup stay open together with the soft keyboard, so the user can keep typing in
        // the name field while the list is open.
        saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        saleQueryPopWindow?.saleType = i
        // Only an empty, non-null query closes the list; a null sequence leaves the list as it
        // was.
        if (sequence != null && sequence.isEmpty()) {
            saleQueryPopWindow?.dismiss()
        }

    }

    // The list is shown above the anchor field, offset by the anchor height plus the list height
    fun setPopWindowData(data: MutableList<PricingUnitInfoBean>?, i: Int = 1) {
        try {
            // Data meant for a different row than the one the popup was last prepared for is not
            // loaded, but the show logic below still runs with that data.
            if (saleQueryPopWindow != null && saleQueryPopWindow?.saleType == i) {
                saleQueryPopWindow?.updateData(data)
            }
            if (!data.isNullOrEmpty()) {
                // The list height grows by 65 dp per item for up to four items; for example 3
                // items give an offset of the anchor height plus dpToPx(195). Five or more items
                // use a fixed 325 dp, which equals 5 × 65.
                if (data.size < 5) {
                    if (i == 2) {
                        // Posting defers showAsDropDown to a later pass of the UI thread queue,
                        // and the anchor's height is read for the offset at that later time.
                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)?.post {
                            saleQueryPopWindow?.showAsDropDown(
                                findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit), 0,
                                -(findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).height + dpToPx(data.size * 65)),
                                Gravity.CENTER
                            )
                        }
                    } else {
                        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).post {
                            saleQueryPopWindow?.showAsDropDown(
                                findViewById<SaleOutDetailView>(R.id.lib_pricing_unit), 0,
                                -(findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).height + dpToPx(data.size * 65)),
                                Gravity.CENTER
                            )
                        }
                    }
                } else if (i == 2) {
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)?.post {
                        saleQueryPopWindow?.showAsDropDown(
                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit), 0,
                            -(findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).height + dpToPx(325)),
                            Gravity.CENTER
                        )
                    }
                } else {
                    findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).post {
                        saleQueryPopWindow?.showAsDropDown(
                            findViewById<SaleOutDetailView>(R.id.lib_pricing_unit), 0,
                            -(findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).height + dpToPx(325)),
                            Gravity.CENTER
                        )
                    }
                }
            } else {
                // With no results the empty text view is set to 50 dp high, and the popup is
                // raised by the anchor height plus that 50 dp.
                saleQueryPopWindow?.empty_tv?.layoutParams?.height = dpToPx(50)
                if (i == 2) {
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)?.post {
                        saleQueryPopWindow?.showAsDropDown(
                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit), 0,
                            -(findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).height + dpToPx(50)),
                            Gravity.CENTER
                        )
                    }
                } else {
                    findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).post {
                        saleQueryPopWindow?.showAsDropDown(
                            findViewById<SaleOutDetailView>(R.id.lib_pricing_unit), 0,
                            -(findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).height + dpToPx(50)),
                            Gravity.CENTER
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Failures in the synchronous part are reported rather than thrown. The posted show
            // calls run later, outside this try.
            ErrorReporter.report("PricingUnitInputView下拉搜索异常：" + e.message, null)
        }
    }


    fun setWarehouseUnitCallback(callback: ResultCallback<String>) {
        inputWarehouseUnitCallback = callback
    }

    fun setPricingUnitCallback(callback: ResultCallback<String>) {
        inputPricingUnitCallback = callback
    }

    fun setWarehouseQtyTitle(title: String) {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setHeadContent(title)
    }

    fun setQtyTitle(title: String) {
        findViewById<SaleOutDetailView>(R.id.lib_qty).setHeadContent(title)
    }

    /**
     * Replaces the three pricing row headings with asterisked versions, overwriting whatever
     * headings the layout set.
     */
    fun setPriceRequired() {
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty)?.setHeadContent("*计价单位数量")
        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate)?.setHeadContent("*计价单位换算率")
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit)?.setHeadContent("*计价单位")
    }

    /**
     * Focus is requested before the text is set when the value is non-empty and not "0".
     * qtyWatcher then sees the field as focused and passes the new quantity on to the warehouse
     * and pricing rows. A value of "0" or empty is written without taking focus.
     */
    fun setQty(qty: String?) {
        if (!qty.isNullOrEmpty() && qty != "0") {
            findViewById<SaleOutDetailView>(R.id.lib_qty).requestEditFocus()
        }
        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(qty)
    }

    /**
     * Same focus rule for the pricing quantity, which lets pricingUnitCountWatcher treat the write
     * as user input.
     */
    fun setPricingQty(qty: String?) {
        if (!qty.isNullOrEmpty() && qty != "0") {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).requestEditFocus()
        }
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(qty)
    }


    /**
     * Propagates changes to the base quantity. With the warehouse row active it either sends a
     * user edit out to both other rows or, when another watcher made the write, finishes the chain
     * that watcher started by reading the one-shot flags. With only pricing active it updates the
     * pricing quantity. When pricing is not open it keeps the charge quantity in pricingBean
     * current.
     */
    private val qtyWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {

            // This branch covers the warehouse-unit configuration; the else branch at the bottom
            // covers the pricing-only case.
            if (DoubleUnitUtil.isOpenAssistantUnitV2(typeModule)) {
                // A false tag skips this one change and sets the tag back to true for the next
                // change.
                if (qtyTextWatcherTag) {
                    try {

                        // Focus separates a user edit from a programmatic write; only user edits
                        // are passed on to the other rows here. Any parse error below is swallowed
                        // by the empty catch.
                        if (findViewById<SaleOutDetailView>(R.id.lib_qty).isEditFocus) {
                            if (materialId.isNullOrEmpty()) {
                                ToastUtils.show(context, "物料为空")
                                return
                            }
                            // Clearing the base quantity clears both derived quantities instead of
                            // computing them from zero.
                            if (editable.toString().isEmpty()) {
                                findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
                                findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("")
                            } else {
                                val editContent = BigDecimal(editable.toString())
                                val rateStr = findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).editText

                                // In warehouse mode 2 a rate is required. In other modes an empty
                                // rate skips the warehouse quantity, but the pricing side is still
                                // updated.
                                if (doubleUnitMode == 2 && rateStr.isNullOrEmpty()) {
                                    ToastUtils.show(context, "换算率为空")
                                    return
                                }
                                if (!rateStr.isNullOrEmpty()) {
                                    val warehouseQty = DoubleUnitUtil.getWareHouseQty(editContent, BigDecimal(rateStr))
                                    if (warehouseQty == null) {
                                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
                                    } else {
                                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                                            warehouseQty.toDouble()
                                                .formatDecimal(AppConfig.getSettings().qtyPrecision)
                                        )
                                    }
                                }
                                // When the pricing row is not open, the charge quantity goes into
                                // pricingBean, computed from the stored id and rate, instead of
                                // into a field.
                                if (!PricingUnitUtil.isOpenAssistantUnit(pricingModule)) {
                                    pricingUnitNotOpenPricingQty(pricingUnitId, pricingUnitRate)
                                } else {
                                    val pricingUnitRate = findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).editText

                                    if (!pricingUnitRate.isNullOrEmpty()) {
                                        val pricingUnitQty = DoubleUnitUtil.getWareHouseQty(editContent, BigDecimal(pricingUnitRate))
                                        if (pricingUnitQty == null) {
                                            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("")
                                        } else {
                                            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
                                                pricingUnitQty.toDouble()
                                                    .formatDecimal(AppConfig.getSettings().qtyPrecision)
                                            )
                                        }
                                    }
                                }

                            }
                        } else {

                            // Not focused: the text came from warehouseQtyWatcher or
                            // pricingUnitCountWatcher in mode 1, which set a flag before writing
                            // the base quantity. The flag tells which row started the chain so
                            // that only the other row is refreshed. The flag is cleared first so
                            // that the next programmatic write does not repeat the step.
                            if (findViewById<LinearLayout>(R.id.lib_ll_pricing_unit).visibility == VISIBLE) {
                                // The warehouse quantity started the chain, so the pricing
                                // quantity is refreshed from the new base quantity and the pricing
                                // rate.
                                if (warehouseQtyFlag) {
                                    warehouseQtyFlag = false
                                    val qtyCount = BigDecimal(editable.toString())
                                    val rateStr = findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).editText
                                    if (!rateStr.isNullOrEmpty()) {
                                        val warehouseQty = DoubleUnitUtil.getWareHouseQty(qtyCount, BigDecimal(rateStr))
                                        if (warehouseQty == null) {
                                            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("")
                                        } else {
                                            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
                                                warehouseQty.toDouble()
                                                    .formatDecimal(AppConfig.getSettings().qtyPrecision)
                                            )
                                        }
                                    }
                                } else if (pricingQtyFlag) {
                                    // The pricing quantity started the chain, so the warehouse
                                    // quantity is refreshed from the new base quantity and the
                                    // warehouse rate. warehouseQtyFlag is checked first, so when
                                    // both flags are set only that one is consumed.
                                    pricingQtyFlag = false
                                    val pricingUnitQtyCount = BigDecimal(editable.toString())
                                    val rateStr = findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).editText
                                    if (!rateStr.isNullOrEmpty()) {
                                        val warehouseQty = DoubleUnitUtil.getWareHouseQty(pricingUnitQtyCount, BigDecimal(rateStr))
                                        if (warehouseQty == null) {
                                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
                                        } else {
                                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                                                warehouseQty.toDouble()
                                                    .formatDecimal(AppConfig.getSettings().qtyPrecision)
                                            )
                                        }
                                    }
                                }
                            } else {
                                // With the pricing row hidden, any change to the base quantity
                                // refreshes pricingBean.
                                if (!PricingUnitUtil.isOpenAssistantUnit(pricingModule)) {
                                    pricingUnitNotOpenPricingQty(pricingUnitId, pricingUnitRate)
                                }
                            }
                        }

                    } catch (e: Exception) {
                    }
                } else {
                    qtyTextWatcherTag = true
                }
            } else {
                // Without the warehouse row, the pricing quantity is updated only for user edits
                // of the base quantity while the pricing row is open.
                if (PricingUnitUtil.isOpenAssistantUnit(pricingModule)) {
                    if (findViewById<SaleOutDetailView>(R.id.lib_qty).isEditFocus) {
                        if (editable.toString().isEmpty()) {
                            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("")
                        } else {
                            // Non-numeric text such as a lone "-" or "." ends the update here
                            // instead of throwing; this branch has no try.
                            val warehouseQty = editable.toString().toBigDecimalOrNull() ?: return
                            val rateStr = findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).editText
                            if (!rateStr.isNullOrEmpty()) {
                                val pricingUnitQty = DoubleUnitUtil.getWareHouseQty(warehouseQty, BigDecimal(rateStr))
                                if (pricingUnitQty == null) {
                                    findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("")
                                } else {
                                    findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
                                        pricingUnitQty.toDouble()
                                            .formatDecimal(AppConfig.getSettings().qtyPrecision)
                                    )
                                }
                            }
                        }
                    }
                } else if (!PricingUnitUtil.isOpenAssistantUnit(pricingModule)) {
                    pricingUnitNotOpenPricingQty(pricingUnitId, pricingUnitRate)
                }
            }
        }


    }
    private var qtyTextWatcherTag = true
    /**
     * Handles user edits to the warehouse quantity, and acts only while the warehouse row is
     * active. In mode 1 the base quantity is derived from the rate. In other modes the rate is
     * derived from the base quantity and the new warehouse quantity.
     */
    private val warehouseQtyWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            if (!DoubleUnitUtil.isOpenAssistantUnitV2(typeModule)) {
                return
            }
            if (warehouseQtyTextWatcherTag) {
                try {

                    val warehouseQtyView = findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty)
                    if (warehouseQtyView.isEditFocus) {
                        if (materialId.isNullOrEmpty()) {
                            ToastUtils.show(context, "物料为空")
                            return
                        }

                        // In mode 1, emptying the warehouse quantity also empties the base and
                        // pricing quantities.
                        if (doubleUnitMode == 1) {
                            if (editable.toString().isEmpty()) {
                                findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent("")
                                findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("")
                            } else {
                                // Set before lib_qty is written below. qtyWatcher then finds
                                // lib_qty unfocused and refreshes the pricing quantity from the
                                // new base quantity.
                                warehouseQtyFlag = true
                                val rateStr = findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).editText
                                val warehouseQtyStr = warehouseQtyView.realEdittext
                                val warehouseQty = if (warehouseQtyStr != null) BigDecimal(warehouseQtyStr) else null
                                var qty: BigDecimal? = null
                                // If the rate is null, qty stays null and null is passed to
                                // setEditTextContent for the base quantity.
                                if (warehouseQty != null && rateStr != null) {
                                    qty = DoubleUnitUtil.getQty(warehouseQty, BigDecimal(rateStr))
                                }
                                val qtyStr = qty?.toDouble()?.formatDecimal(AppConfig.getSettings().qtyPrecision)
                                findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(qtyStr)
                            }
                        }
                        else {
                            // Other modes need an existing base quantity to derive the rate from;
                            // without one a toast is shown and nothing changes.
                            val qtyStr = findViewById<SaleOutDetailView>(R.id.lib_qty).editText
                            if (qtyStr.isNullOrEmpty()) {
                                ToastUtils.show(context, "数量为空")
                                return
                            }
                            val doubleUnitCountStr = findViewById<SaleOutDetailView>(R.id.lib_qty).realEdittext
                            val doubleUnitCount = if (doubleUnitCountStr != null) BigDecimal(doubleUnitCountStr) else null
                            // Emptying the warehouse quantity empties the rate. Otherwise
                            // DoubleUnitUtil.getRate receives the base and warehouse quantities,
                            // and its result is shown to 8 decimals, or blank when it returns
                            // null.
                            if (editable.toString().isEmpty()) {
                                findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent("")
                            } else {
                                val warehouseQtyStr = warehouseQtyView.realEdittext
                                val doubleUnitRate = DoubleUnitUtil.getRate(
                                    doubleUnitCount,
                                    if (warehouseQtyStr != null) BigDecimal(warehouseQtyStr) else null
                                )
                                findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate)
                                    .setEditTextContent(doubleUnitRate?.toDouble()?.formatDecimal(8) ?: "")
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

    /**
     * One-shot flags that the quantity watchers set in mode 1 just before they write lib_qty;
     * qtyWatcher reads and clears them to know which row began the change.
     */
    private var warehouseQtyFlag = false
    private var pricingQtyFlag = false

    /**
     * Each tag starts true. A watcher that finds its tag false skips one change and sets the tag
     * back, the same rule as qtyTextWatcherTag.
     */
    private var warehouseQtyTextWatcherTag = true
    private var pricingUnitCountTextWatcherTag = true
    /**
     * Handles user edits to the pricing quantity while the pricing row is open. Mode 1 derives the
     * base quantity from the pricing rate; other modes derive the pricing rate from the base and
     * pricing quantities.
     */
    private val pricingUnitCountWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            if (!PricingUnitUtil.isOpenAssistantUnit(pricingModule)) {
                return
            }
            if (pricingUnitCountTextWatcherTag) {
                try {
                    val pricingUnitCountView = findViewById<SaleOutDetailView>(R.id.lib_pricing_qty)
                    if (pricingUnitCountView.isEditFocus) {

                        if (materialId.isNullOrEmpty()) {
                            ToastUtils.show(context, "物料为空")
                            return
                        }

                        if (pricingUnitMode == 1) {
                            // Set before lib_qty is written. qtyWatcher then refreshes the
                            // warehouse quantity, provided the pricing row is visible and
                            // warehouseQtyFlag is not set.
                            pricingQtyFlag = true
                            val rateStr = findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).realEdittext
                            val pricingUnitQtyStr = pricingUnitCountView.realEdittext
                            val qty = if (pricingUnitQtyStr != null && rateStr != null) {
                                DoubleUnitUtil.getQty(BigDecimal(pricingUnitQtyStr), BigDecimal(rateStr))
                            } else null
                            val qtyStr = qty?.toDouble()?.formatDecimal(AppConfig.getSettings().qtyPrecision)
                            findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(qtyStr)

                        } else {
                            // warehouseQtyStr is read from lib_qty, the base quantity. The derived
                            // rate is formatted to 8 decimals, or left blank when getRate returns
                            // null.
                            val warehouseQtyStr = findViewById<SaleOutDetailView>(R.id.lib_qty).realEdittext
                            val warehouseQtyCount = if (warehouseQtyStr != null) BigDecimal(warehouseQtyStr) else null
                            val pricingUnitCountStr = findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).realEdittext
                            val pricingUnitCount = if (pricingUnitCountStr != null) BigDecimal(pricingUnitCountStr) else null
                            val countRate = DoubleUnitUtil.getRate(warehouseQtyCount, pricingUnitCount)
                            val countRateStr = if (countRate == null) "" else countRate.toDouble().formatDecimal(8)
                            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).setEditTextContent(countRateStr)
                        }

                    }
                } catch (e: Exception) {
                }
            } else {
                pricingUnitCountTextWatcherTag = true
            }
        }
    }
    private var pricingUnitRateTextWatcherTag = true
    /**
     * Handles user edits to the pricing rate. setPricingUnitData and setPricingUnitName keep it
     * attached only while pricingUnitMode is 2; clearDoubleUnitContent and addPricingInputWatcher
     * attach it whatever the mode.
     */
    private val pricingUnitRateWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            if (!PricingUnitUtil.isOpenAssistantUnit(pricingModule)) {
                return
            }
            if (pricingUnitRateTextWatcherTag) {
                val pricingUnitRateView = findViewById<SaleOutDetailView>(R.id.lib_pricing_rate)
                if (pricingUnitRateView.isEditFocus) {
                    try {
                        if (materialId.isNullOrEmpty()) {
                            ToastUtils.show(context, "物料为空")
                            return
                        }
                        // An emptied rate empties the pricing quantity. A non-empty rate needs a
                        // base quantity, and the pricing quantity becomes
                        // DoubleUnitUtil.getWareHouseQty(base, rate) at qtyPrecision.
                        if (editable.toString().isEmpty()) {
                            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("")
                        } else {
                            val qtyStr = findViewById<SaleOutDetailView>(R.id.lib_qty).editText
                            if (qtyStr.isNullOrEmpty()) {
                                ToastUtils.show(context, "数量为空")
                                return
                            }

                            val pricingRateCount = BigDecimal(editable.toString())
                            val qtyRealStr = findViewById<SaleOutDetailView>(R.id.lib_qty).realEdittext
                            val qtyCount = if (qtyRealStr != null) BigDecimal(qtyRealStr) else null
                            // A null result is shown as "0" formatted to qtyPrecision, not as a
                            // blank field.
                            val pricingUnitCountStr = DoubleUnitUtil.getWareHouseQty(qtyCount, pricingRateCount)
                                ?.toString() ?: "0"

                            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty)
                                .setEditTextContent(
                                    pricingUnitCountStr.toDouble().formatDecimal(AppConfig.getSettings().qtyPrecision)
                                )
                        }


                    } catch (e: Exception) {
                    }
                }
            } else {
                pricingUnitRateTextWatcherTag = true
            }
        }
    }

    private var warehouseRateTextWatcherTag = true
    /**
     * Counterpart of pricingUnitRateWatcher for the warehouse rate: a rate the user edits
     * recomputes the warehouse quantity from the base quantity, with the same toasts and the same
     * "0" fallback.
     */
    private val rateWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            if (!DoubleUnitUtil.isOpenAssistantUnitV2(typeModule)) {
                return
            }

            if (warehouseRateTextWatcherTag) {

                if (findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).isEditFocus) {
                    try {
                        if (materialId.isNullOrEmpty()) {
                            ToastUtils.show(context, "物料为空")
                            return
                        }
                        if (editable.toString().isEmpty()) {
                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
                        } else {
                            val qtyStr = findViewById<SaleOutDetailView>(R.id.lib_qty).editText
                            if (qtyStr.isNullOrEmpty()) {
                                ToastUtils.show(context, "数量为空")
                                return
                            }

                            val qtyCount = BigDecimal(editable.toString())
                            val doubleQtyStr = findViewById<SaleOutDetailView>(R.id.lib_qty).realEdittext
                            val doubleQtyCount = if (doubleQtyStr != null) BigDecimal(doubleQtyStr) else null
                            val warehouseQtyCount = DoubleUnitUtil.getWareHouseQty(doubleQtyCount, qtyCount)?.toString()
                                ?: "0"
                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty)
                                .setEditTextContent(
                                    warehouseQtyCount.toDouble().formatDecimal(AppConfig.getSettings().qtyPrecision)
                                )
                        }

                    } catch (e: Exception) {
                    }
                }

            } else {
                warehouseRateTextWatcherTag = true
            }
        }
    }
    /**
     * Runs the search and the reset for the warehouse unit name. Text typed in the focused field
     * goes to inputWarehouseUnitCallback. An empty name, whether typed or written, drops the
     * selected unit's id and mode, clears the rate and quantity, and disables both.
     */
    private val warehouseUnitNameWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            try {
                val warehouseUnitNameView = findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)
                if (warehouseUnitNameView.isEditFocus) {
                    inputWarehouseUnitCallback?.onCall(content)
                }
                if (content.isEmpty()) {
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate)?.setEditTextContent("")
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty)?.setEditTextContent("")
                    doubleUnitId = null
                    doubleUnitMode = -1
                    warehousePropertiesEnable(false)
                }

            } catch (e: Exception) {
            }
        }
    }

    /**
     * Toggles the inner edit texts of the warehouse rate and quantity rows; the unit name row is
     * left as it is.
     */
    fun warehousePropertiesEnable(enable: Boolean) {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate)?.getContentEdittext()?.isEnabled = enable
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty)?.getContentEdittext()?.isEnabled = enable

    }

    /**
     * Counterpart of warehouseUnitNameWatcher for the pricing row, acting only while pricing is
     * open. An empty name clears the rate, the quantity and pricingUnitId, but pricingUnitMode and
     * pricingBean keep their values.
     */
    private val pricingUnitNameWatcher = object : SearchBaseTextWatcher() {

        override fun afterTextNoChanged(content: String) {
            if (!PricingUnitUtil.isOpenAssistantUnit(pricingModule)) {
                return
            }
            try {
                val pricingUnitNameView = findViewById<SaleOutDetailView>(R.id.lib_pricing_unit)
                if (pricingUnitNameView.isEditFocus) {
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
     * Applies a warehouse unit chosen in the popup by copying the fields that setDoubleUnitParam
     * reads into a DoubleUnitResponseBean; a null bean clears the selection.
     */
    fun setWarehouseUnitName(bean: PricingUnitInfoBean?) {
        val doubleUnitSelect = bean?.let {
            DoubleUnitResponseBean().apply {
                this.id = bean.id
                this.unitId = bean.unitId
                this.conversionRate = bean.conversionRate
                this.conversionMode = bean.conversionMode
                this.unitName = bean.unitName
            }
        }
        setDoubleUnitParam(doubleUnitSelect)
        try {
            // Without a rate the warehouse quantity is blanked; without a base quantity nothing
            // more is done. When the warehouse row is off, setDoubleUnitParam returned early, so
            // doubleUnitRate here keeps the value set by the last accepted selection.
            if (doubleUnitRate.isNullOrEmpty()) {
                findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty)?.setEditTextContent("")
                return
            }
            val qtyStr = findViewById<SaleOutDetailView>(R.id.lib_qty).editText
            if (qtyStr.isNullOrEmpty()) {
                return
            }
            // Computes the warehouse quantity from the base quantity and the stored rate, and a
            // null result is shown as "0" at qtyPrecision. A parse failure is swallowed and leaves
            // the field as it was.
            val qtyCount = BigDecimal(doubleUnitRate.toString())
            val doubleQtyStr = findViewById<SaleOutDetailView>(R.id.lib_qty).realEdittext
            val doubleQtyCount = if (doubleQtyStr != null) BigDecimal(doubleQtyStr) else null
            val warehouseQtyCount = DoubleUnitUtil.getWareHouseQty(doubleQtyCount, qtyCount)?.toString()
                ?: "0"
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty)
                .setEditTextContent(
                    warehouseQtyCount.toDouble().formatDecimal(AppConfig.getSettings().qtyPrecision)
                )
        } catch (e: Exception) {
        }
    }

    /**
     * Stores a warehouse unit selection and sets up the warehouse rows for its mode; does nothing
     * unless the warehouse row is active. The name watcher stays detached for the whole method, so
     * writing the unit name neither starts a search nor triggers the empty-name reset.
     */
    fun setDoubleUnitParam(bean: DoubleUnitResponseBean?) {
        if (!DoubleUnitUtil.isOpenAssistantUnitV2(typeModule)) {
            return
        }
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)?.removeTextWatcherListener(warehouseUnitNameWatcher)
        // A null bean clears the id, unit id, rate and mode together, so the id check below falls
        // into the no-unit case.
        if (bean == null) {
            doubleUnitId = null
            materialUnitId = null
            doubleUnitRate = null
            doubleUnitMode = -1
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setEditTextContent("")
        } else {
            doubleUnitId = bean.id
            materialUnitId = bean.unitId
            doubleUnitRate = bean.conversionRate
            doubleUnitMode = bean.conversionMode
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setEditTextContent(bean.unitName)
        }

        // The name field is enabled again in both cases so that another unit can be searched.
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).getContentEdittext().isEnabled = true
        // The stored rate passes through DataPrecisionUtil.removeTrailingZeros before display; the
        // no-unit branch below then blanks it.
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate)
            .setEditTextContent(DataPrecisionUtil.removeTrailingZeros(doubleUnitRate))
        // Only a unit id that is not empty and not "0" unlocks the rate and quantity inputs; in
        // mode 1 the rate input is then locked again.
        if (!doubleUnitId.isNullOrEmpty() && doubleUnitId != "0") {
            warehousePropertiesEnable(true)

            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getContentEdittext().isEnabled = doubleUnitMode != 1
        } else {
            warehousePropertiesEnable(false)

            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent(null)
        }

        // Mode 2 attaches rateWatcher, and the remove just before it keeps a single registration
        // if an earlier call had already attached it. Other modes leave its registration as it
        // was.
        if (doubleUnitMode == 2) {
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).removeTextWatcherListener(rateWatcher)
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).addTextWatcherListener(rateWatcher)
        }
        // Attached again last, after all writes, so that only later edits reach this watcher.
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)?.addTextWatcherListener(warehouseUnitNameWatcher)

    }


    /**
     * Toggles the three pricing row views as wholes. checkPricingUnitEnable and
     * setPricingUnitData, by contrast, toggle their inner edit texts.
     */
    private fun setPricingEnable(enable: Boolean) {
        setPricingQtyEnable(enable)
        setPricingRateEnable(enable)
        setPricingUnitEnable(enable)

    }

    private fun setPricingUnitEnable(enable: Boolean) {
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).isEnabled = enable
    }

    private fun setPricingQtyEnable(enable: Boolean) {
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).isEnabled = enable
    }

    private fun setPricingRateEnable(enable: Boolean) {
        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).isEnabled = enable
    }

    /**
     * When the setting for this module equals 1, shows the pricing row and attaches its watchers
     * plus qtyWatcher; otherwise detaches them and hides the row. pricingModule values other than
     * 1 and 2 leave the row as the layout defines it.
     */
    private fun checkPricingUnit() {
        when (pricingModule) {
            1 -> {
                if (AppConfig.getSettings().purchaseEnableChargeUnit == 1) {
                    addPricingInputWatcher()
                    showPricingView()
                    findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)
                } else {
                    removePricingInputWatcher()
                    hidePricingView()
                }
            }
            2 -> {
                if (AppConfig.getSettings().saleEnableChargeUnit == 1) {
                    addPricingInputWatcher()
                    showPricingView()
                    findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)
                } else {
                    removePricingInputWatcher()
                    hidePricingView()
                }
            }
        }
    }

    /**
     * Resets every unit selection and field. All seven watchers are detached before the fields are
     * blanked, so the blanking starts no clear-or-recompute chains. They are then reattached
     * whatever the module settings are, because each watcher checks its own module condition.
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

        findViewById<SaleOutDetailView>(R.id.lib_qty).removeTextWatcherListener(qtyWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).removeTextWatcherListener(warehouseQtyWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).removeTextWatcherListener(warehouseUnitNameWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).removeTextWatcherListener(rateWatcher)

        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).removeTextWatcherListener(pricingUnitRateWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).removeTextWatcherListener(pricingUnitNameWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).removeTextWatcherListener(pricingUnitCountWatcher)

        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent("")

        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("")

        findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).addTextWatcherListener(warehouseQtyWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).addTextWatcherListener(warehouseUnitNameWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).addTextWatcherListener(rateWatcher)

        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).addTextWatcherListener(pricingUnitRateWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).addTextWatcherListener(pricingUnitNameWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).addTextWatcherListener(pricingUnitCountWatcher)

    }

    /**
     * Call after construction and whenever the module settings change. With the warehouse row
     * active it shows the row and attaches the quantity, name and base quantity watchers;
     * otherwise it hides the row and detaches them. It then applies the pricing configuration.
     */
    fun checkDoubleUnit() {
        if (DoubleUnitUtil.isOpenAssistantUnitV2(typeModule)) {
            findViewById<LinearLayout>(R.id.lib_ll_double_unit).visibility = VISIBLE
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).addTextWatcherListener(warehouseQtyWatcher)
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)?.addTextWatcherListener(warehouseUnitNameWatcher)
            findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)

        } else {
            findViewById<LinearLayout>(R.id.lib_ll_double_unit).visibility = GONE
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).removeTextWatcherListener(warehouseQtyWatcher)
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)?.removeTextWatcherListener(warehouseUnitNameWatcher)
            // qtyWatcher is removed and added again so it stays attached without the warehouse
            // row, because it also serves the pricing-only case.
            findViewById<SaleOutDetailView>(R.id.lib_qty).removeTextWatcherListener(qtyWatcher)
            findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)
        }
        // Runs in both branches, so the pricing row is configured after the warehouse row.
        checkPricingUnit()
    }


    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    /**
     * Records a pricing unit for the case where pricing input is not open. It fills a new
     * pricingBean with the unit id, the rate and a charge quantity computed from the base
     * quantity; the previous pricingBean is replaced, not updated.
     */
    fun pricingUnitNotOpenPricingQty(pricingUnitId: String? = null, pricingUnitRate: String? = null) {
        this.pricingUnitId = pricingUnitId
        this.pricingUnitRate = pricingUnitRate
        pricingBean = PricingUnitBean()
        try {
            pricingBean?.unitIdCharge = pricingUnitId
            pricingBean?.conversionRateCharge = pricingUnitRate
            val qtyStr = findViewById<SaleOutDetailView>(R.id.lib_qty).editText
            var warehouseQtyCount: BigDecimal?
            if (qtyStr.isNullOrEmpty()) {
                warehouseQtyCount = null

            } else {
                val qtyCount = BigDecimal(findViewById<SaleOutDetailView>(R.id.lib_qty).editText)
                warehouseQtyCount = DoubleUnitUtil.getWareHouseQty(
                    qtyCount,
                    if (pricingUnitRate != null) BigDecimal(pricingUnitRate) else null
                )
            }


            // An empty base quantity, or a null result from getWareHouseQty, gives a charge
            // quantity of "0".
            val formatQty = warehouseQtyCount?.toDouble()?.formatDecimal(AppConfig.getSettings().qtyPrecision) ?: "0"
            pricingBean?.chargeQty = formatQty
        } catch (e: Exception) {
            // A parse failure is logged. pricingBean then keeps the id and rate, but chargeQty
            // stays unset.
            LoganLog.write("PricingUnitInputView", "pricingUnitNotOpenPricingQty:" + e.message)
        }
    }

    /**
     * Detaches the pricing rate, quantity and name watchers so that programmatic writes to the
     * pricing row do not trigger recalculation.
     */
    fun removePricingInputWatcher() {
        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).removeTextWatcherListener(pricingUnitRateWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).removeTextWatcherListener(pricingUnitCountWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).removeTextWatcherListener(pricingUnitNameWatcher)
    }

    /**
     * Attaches all three pricing watchers, the rate watcher included whatever the mode; the
     * callers then adjust the rate watcher by pricingUnitMode.
     */
    private fun addPricingInputWatcher() {
        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).addTextWatcherListener(pricingUnitRateWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).addTextWatcherListener(pricingUnitCountWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).addTextWatcherListener(pricingUnitNameWatcher)
    }

    /**
     * Used when pricing input is not set up: detaches the pricing watchers, disables the pricing
     * row views and fills pricingBean from the given id and rate.
     */
    fun setPricingNotSetting(pricingUnitId: String? = null, pricingUnitRate: String? = null) {
        removePricingInputWatcher()
        setPricingEnable(false)
        pricingUnitNotOpenPricingQty(pricingUnitId, pricingUnitRate)
    }

    private fun showPricingView() {
        findViewById<LinearLayout>(R.id.lib_ll_pricing_unit).visibility = VISIBLE
    }


    private fun hidePricingView() {
        findViewById<LinearLayout>(R.id.lib_ll_pricing_unit).visibility = View.GONE
    }

    /**
     * Loads an existing pricing unit: packs the arguments into a PricingUnitBean and records
     * hasChargeAssistant before delegating to the private overload.
     */
    fun setPricingUnitData(
        pricingUnitName: String? = null,
        pricingUnitQty: String? = null,
        conversionMode: Int = -1,
        unitIdCharge: String? = null,
        pricingUnitRate: String? = null,
        unitCodeCharge: String? = null,
        hasChargeAssistant: Int = 0
    ) {
        val bean = PricingUnitBean()
        bean.unitNameCharge = pricingUnitName
        bean.chargeQty = pricingUnitQty
        bean.chargeConversionMode = conversionMode
        bean.conversionRateCharge = pricingUnitRate
        bean.unitIdCharge = unitIdCharge
        bean.unitCodeCharge = unitCodeCharge
        bean.hasChargeAssistant = hasChargeAssistant
        this.hasChargeAssistant = hasChargeAssistant
        setPricingUnitData(bean)
    }

    /**
     * Applies a stored pricing unit while the pricing watchers are detached, then reattaches them.
     */
    private fun setPricingUnitData(pricingBean: PricingUnitBean?) {
        removePricingInputWatcher()

        checkPricingUnitEnable(
            pricingBean?.unitIdCharge,
            pricingBean?.conversionRateCharge,
            pricingBean?.unitNameCharge,
            pricingBean?.chargeConversionMode ?: -1
        )

        // The stored charge quantity is shown only when a base quantity exists and is not "0";
        // otherwise the pricing quantity shows "0".
        val warehouseQty = findViewById<SaleOutDetailView>(R.id.lib_qty).editText

        if (!TextUtils.isEmpty(warehouseQty) && warehouseQty != "0") {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty)
                .setEditTextContent(pricingBean?.chargeQty)
        } else {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("0")
        }
        // A hasChargeAssistant of 0 locks the unit, rate and quantity inputs, overriding what
        // checkPricingUnitEnable set, and rebuilds pricingBean. Any other value unlocks the unit
        // name for searching and leaves the rate and quantity inputs as checkPricingUnitEnable set
        // them.
        if (hasChargeAssistant == 0) {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).getContentEdittext().isEnabled = false
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getContentEdittext().isEnabled = false
            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).getContentEdittext().isEnabled = false
            pricingUnitNotOpenPricingQty(pricingBean?.unitIdCharge, pricingBean?.conversionRateCharge)
        } else {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).getContentEdittext().isEnabled = true
        }

        addPricingInputWatcher()

        // Keeps pricingUnitRateWatcher attached only in mode 2, so that in other modes an edited
        // rate does not drive the pricing quantity.
        if (pricingUnitMode == 2) {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).addTextWatcherListener(pricingUnitRateWatcher)
        } else {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).removeTextWatcherListener(pricingUnitRateWatcher)
        }
    }

    /**
     * Applies a pricing unit picked in the popup. The name, base quantity and pricing quantity
     * watchers stay detached while the unit's name, its rate and the recomputed pricing quantity
     * are written, so these writes start no search and no recalculation chain.
     */
    fun setPricingUnitName(bean: PricingUnitInfoBean?) {

        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit)
            .removeTextWatcherListener(pricingUnitNameWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_qty).removeTextWatcherListener(qtyWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty)
            .removeTextWatcherListener(pricingUnitCountWatcher)

        checkPricingUnitEnable(
            bean?.unitId,
            bean?.conversionRate,
            bean?.unitName,
            bean?.conversionMode ?: -1
        )



        // Both inputs fall back to null when the field text does not parse, and a null result from
        // getWareHouseQty is shown as "0" at qtyPrecision.
        val pricingUnitRate = try {
            val rateStr = findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).realEdittext
            if (rateStr != null) BigDecimal(rateStr) else null
        } catch (e: Exception) {
            null
        }

        val qtyCount = try {
            val qtyStr = findViewById<SaleOutDetailView>(R.id.lib_qty).realEdittext
            if (qtyStr != null) BigDecimal(qtyStr) else null
        } catch (e: Exception) {
            null
        }
        val pricingUnitQty = DoubleUnitUtil.getWareHouseQty(qtyCount, pricingUnitRate)?.toString() ?: "0"
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
            pricingUnitQty.toDouble().formatDecimal(
                AppConfig.getSettings().qtyPrecision
            )
        )

        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit)
            .addTextWatcherListener(pricingUnitNameWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty)
            .addTextWatcherListener(pricingUnitCountWatcher)
        // Same rule as in setPricingUnitData: the rate watcher is kept only in mode 2.
        if (pricingUnitMode == 2) {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).addTextWatcherListener(pricingUnitRateWatcher)
        } else {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).removeTextWatcherListener(pricingUnitRateWatcher)
        }

    }

    /**
     * Shared by setPricingUnitData and setPricingUnitName: stores the id, rate and mode, shows the
     * name and rate, and locks inputs according to the mode and the unit.
     */
    private fun checkPricingUnitEnable(
        pricingUnitId: String?,
        pricingUnitRate: String?,
        unitName: String?,
        mode: Int = -1
    ) {
        this.pricingUnitId = pricingUnitId
        this.pricingUnitRate = pricingUnitRate
        this.pricingUnitMode = mode
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).setEditTextContent(unitName)
        try {
            val pricingUnitRate =
                pricingUnitRate?.toDouble()?.formatDecimal(8) ?: ""
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate)
                .setEditTextContent(pricingUnitRate)
            this.pricingUnitRate = pricingUnitRate
        } catch (e: Exception) {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).setEditTextContent(this.pricingUnitRate)
        }


        // Mode 1 locks the rate input and any other mode unlocks it; the unit check below can lock
        // it again.
        if (pricingUnitMode == 1) {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getContentEdittext().isEnabled =
                false
        } else {

            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getContentEdittext().isEnabled =
                true
        }

        // When the pricing unit equals the warehouse unit's materialUnitId, the rate and quantity
        // inputs are locked. Two nulls also count as equal, so with neither unit selected both
        // inputs are locked. Otherwise only the quantity input is unlocked, and the rate input
        // keeps the mode decision.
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


}
