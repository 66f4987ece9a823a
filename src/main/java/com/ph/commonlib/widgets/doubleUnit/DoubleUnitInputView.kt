/*
 * Compound input view that keeps a quantity, a warehouse quantity, a conversion rate and a
 * warehouse unit in step, each a SaleOutDetailView from the inflated lib_double_unit_common
 * layout. Text watchers on those fields recompute one value from the others through
 * DoubleUnitUtil. Editing the quantity fills the warehouse quantity. Editing the warehouse
 * quantity fills the quantity in mode 1 and the rate otherwise, and in mode 2 editing the rate
 * refills the warehouse quantity. The watchers act only while isOpenAssistantUnit holds for the
 * XML typeModule, only for the field with edit focus unless ignoreQtyFocus is set, and only with a
 * material id from setMaterialId; checkDoubleUnit attaches the quantity watchers and
 * setDoubleUnitParam loads the mode and rate.
 */
package com.ph.commonlib.widgets.doubleUnit

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.ph.arch.lib.base.utils.formatDecimal
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.R
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailView
import toast.ToastUtils
import java.math.BigDecimal

/**
 * Every findViewById call below depends on the layout inflated in initView, and construction
 * throws when typeModule is missing from the attribute set.
 */
class DoubleUnitInputView : LinearLayout {
    /**
     * Read from the typeModule XML attribute, where -1 means unset and makes initAttr throw; it is
     * the only input passed to isOpenAssistantUnit, which gates all three watchers and the
     * double-unit section.
     */
    private var typeModule: Int = -1
    /**
     * Set by setDoubleUnitParam or setDoubleId, read by getDoubleId, and nulled by
     * clearDoubleUnitContent.
     */
    private var doubleUnitId: String? = null
    private var doubleUnitRate: String? = null
    /**
     * -1 means no unit data is loaded; any value other than 1 leaves the rate field editable and
     * sends warehouse-quantity edits down the rate branch.
     */
    private var doubleUnitMode: Int = -1 //换算关系：1 =>定比; 2 ==>变比
    /**
     * Every watcher checks this with isNullOrEmpty, so an empty string blocks computation just as
     * null does.
     */
    private var materialId: String? = null
    /**
     * Each outside listener is a single slot: addQtyTextWatcherListener and
     * addWareHouseTextWatcherListener replace the previous listener rather than append.
     */
    private var qtyWatcherOutView: BaseTextWatcher? = null
    private var wareHouseWatcherOutView: BaseTextWatcher? = null
    /**
     * While true, qtyWatcher recomputes without edit focus on the quantity field and shows no
     * missing-material toast; setQtyNotFocus raises it only around its own write.
     */
    private var ignoreQtyFocus = false
    /**
     * One-shot skip flags: when false, the matching watcher swallows its next change, resets the
     * flag to true and computes nothing; clearDoubleUnitContent lowers all three before blanking
     * the fields.
     */
    private var qtyTextWatcherTag = true
    private var warehouseQtyTextWatcherTag = true
    private var warehouseRateTextWatcherTag = true

    /**
     * Fills the warehouse quantity from the typed quantity and the rate field; when the assistant
     * unit is off, the skip tag is down, or the field lacks focus without ignoreQtyFocus, it only
     * forwards to the outside listener.
     */
    private val qtyWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            if (!DoubleUnitUtil.isOpenAssistantUnit(typeModule)) {
                qtyWatcherOutView?.afterTextChanged(s)
                return
            }
            if (!qtyTextWatcherTag) {
                qtyTextWatcherTag = true
                qtyWatcherOutView?.afterTextChanged(s)
                return
            }
            try {
                if (!findViewById<SaleOutDetailView>(R.id.lib_qty).isEditFocus()
                    && !ignoreQtyFocus
                ) {
                    qtyWatcherOutView?.afterTextChanged(s)
                    return
                }
                // The other early returns in this try block skip the outside listener at the end.
                // Only changes that get through the computation, clear the quantity, or hit the
                // focus check are forwarded.
                if (materialId.isNullOrEmpty()) {
                    if (!ignoreQtyFocus) ToastUtils.show(context, "物料为空")
                    return
                }
                val isBlank = s.toString().isEmpty()
                //数量为空时清空仓库数量
                if (isBlank) {
                    // An empty quantity blanks the warehouse quantity instead of computing from
                    // zero.
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
                    qtyWatcherOutView?.afterTextChanged(s)
                    return
                }

                // Text BigDecimal cannot parse, such as "-" or ".", throws here; the catch prints
                // it and control falls through to the forwarding call at the end, so the outside
                // listener still sees the change.
                val qty = BigDecimal(s.toString())
                // Only mode 2 toasts about a missing rate; in other modes an empty rate returns
                // silently on the check below.
                if (doubleUnitMode == 2) {
                    if (findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getEditText().isNullOrEmpty()) {
                        ToastUtils.show(context, "换算率为空")
                        return
                    }
                }
                val rate =
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getEditText()
                if (rate.isNullOrEmpty()) return
                val wareHouseQty = DoubleUnitUtil.getWareHouseQty(qty, BigDecimal(rate))
                // A null result blanks the field; otherwise the value is rounded to AppConfig's
                // qtyPrecision.
                if (wareHouseQty == null) {
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
                } else {
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                        formatDecimal(
                            wareHouseQty.toDouble(),
                            AppConfig.get().qtyPrecision
                        )
                    )
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            qtyWatcherOutView?.afterTextChanged(s)
        }
    }

    /**
     * Registered only by setDoubleUnitParam in mode 2, and acts only while the rate field has edit
     * focus; its catch drops exceptions without output, so unparsable rate text leaves the
     * warehouse quantity unchanged.
     */
    private val rateWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            if (!DoubleUnitUtil.isOpenAssistantUnit(typeModule)) return
            if (!warehouseRateTextWatcherTag) {
                warehouseRateTextWatcherTag = true
                return
            }
            if (findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).isEditFocus().not()) return
            try {
                var wareHouseQty: BigDecimal? = null
                if (materialId.isNullOrEmpty()) {
                    ToastUtils.show(context, "物料为空")
                    return
                }
                val isBlank = s.toString().isEmpty()
                //换算率为空时清空仓库数量
                if (isBlank) {
                    // An empty rate blanks the warehouse quantity.
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
                    return
                }

                if (findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()
                        .isNullOrEmpty()
                ) {
                    ToastUtils.show(context, "数量为空")
                    return
                }

                val rate = BigDecimal(s.toString())
                // The quantity is read with getRealEdittext here, while the emptiness check above
                // uses getEditText.
                val qty = findViewById<SaleOutDetailView>(R.id.lib_qty).getRealEdittext()
                wareHouseQty =
                    DoubleUnitUtil.getWareHouseQty(if (qty != null) BigDecimal(qty) else null, rate)


                // Unlike qtyWatcher, a null result is written as 0.0 formatted to qtyPrecision
                // rather than as a blank.
                findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                    formatDecimal(
                        (wareHouseQty?.toDouble() ?: 0.0),
                        AppConfig.get().qtyPrecision
                    )
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Forwards to the outside listener before any gate, so that listener sees every change,
     * including ones the tag or focus checks then skip.
     */
    private val warehouseQtyWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            wareHouseWatcherOutView?.afterTextChanged(s)
            if (!DoubleUnitUtil.isOpenAssistantUnit(typeModule)) return
            if (!warehouseQtyTextWatcherTag) {
                warehouseQtyTextWatcherTag = true
                return
            }
            try {
                var qty: BigDecimal?
                if (!(findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).isEditFocus())) {
                    return
                }

                if (materialId.isNullOrEmpty()) {
                    ToastUtils.show(context, "物料为空")
                    return
                }
                if (doubleUnitMode == 1) {//定比：由仓库数量计算数量
                    val isBlank = s.toString().isEmpty()
                    if (isBlank) {
                        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent("")
                        return
                    }

                    val rate =
                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getEditText()
                    val warehouseQty =
                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getRealEdittext()
                    // If either string is null, qty stays null and the quantity field keeps its
                    // old text.
                    qty =
                        if ((warehouseQty != null && rate != null)) DoubleUnitUtil.getQty(
                            BigDecimal(
                                warehouseQty
                            ), BigDecimal(rate)
                        ) else null

                    qty?.apply {
                        // qtyWatcher recomputes only with lib_qty edit focus or ignoreQtyFocus,
                        // which keeps this write from feeding back into the warehouse quantity
                        // while this field is being edited.
                        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(
                            formatDecimal(
                                toDouble(),
                                AppConfig.get().qtyPrecision
                            )
                        )
                    }

                } else {//变比：由数量和仓库数量计算换算率
                    // This branch also runs while doubleUnitMode is still -1 before unit data
                    // loads, and it needs a quantity, toasting otherwise.
                    val qtyString =
                        findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()
                    if (qtyString.isNullOrEmpty()) {
                        ToastUtils.show(context, "数量为空")
                        return
                    }
                    val realQty = findViewById<SaleOutDetailView>(R.id.lib_qty).getRealEdittext()
                    val qtyDecimal = if (realQty != null) BigDecimal(realQty) else null
                    val isBlank = s.toString().isEmpty()
                    // An empty warehouse quantity blanks the rate instead of computing one.
                    if (isBlank) {
                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent(
                            ""
                        )
                    } else {
                        val warehouseQty =
                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getRealEdittext()
                        // A null rate from getRate is written as an empty string.
                        val rate = DoubleUnitUtil.getRate(
                            qtyDecimal,
                            if (warehouseQty != null) BigDecimal(warehouseQty) else null
                        )
                        //默认精度8位小数
                        val rateString = rate?.let { formatDecimal(it.toDouble(), 8) } ?: ""
                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent(
                            rateString
                        )
                    }
                }

            } catch (e: Exception) {
            }
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    /**
     * initView must run before initAttr and before any lookup, because every field lives in the
     * inflated layout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
        initAttr(attrs)
    }

    private fun initAttr(attrs: AttributeSet?) {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.DoubleUnitInputView)
        this.typeModule =
            typedArray.getInt(R.styleable.DoubleUnitInputView_typeModule, -1)

        // The value must come from the attribute set, so a view built without typeModule in its
        // attributes fails here.
        if (typeModule == -1) throw IllegalStateException("not set typeModule value in xml")

        typedArray.recycle()
    }

    private fun initView(context: Context) {
        // Attaches the layout's children directly to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.lib_double_unit_common, this, true)
    }

    fun setQtyTitle(headText: String) {
        findViewById<SaleOutDetailView>(R.id.lib_qty).setHeadContent(headText)
    }

    fun setWarehouseQtyTitle(headText: String) {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setHeadContent(headText)
    }

    /**
     * Only the quantity title is aligned.
     */
    fun setTitleTextAlign(align: Int) {
        findViewById<SaleOutDetailView>(R.id.lib_qty).setTitleTextAlign(align)
    }

    /**
     * Applies to the two quantity fields only; the rate and unit fields keep their style.
     */
    fun setContentFontStyle(fontColor: String, fontSize: Float, fontStyle: Int) {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setContentFontStyle(
            fontColor,
            fontSize, fontStyle
        )
        findViewById<SaleOutDetailView>(R.id.lib_qty).setContentFontStyle(
            fontColor,
            fontSize, fontStyle
        )
    }

    fun clearOnFocusChangeListener() {
        findViewById<SaleOutDetailView>(R.id.lib_qty)!!.clearOnFocusChangeListener()
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty)!!.clearOnFocusChangeListener()
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate)!!.clearOnFocusChangeListener()
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)!!.clearOnFocusChangeListener()
    }

    fun addFocusChangeListener(listener: View.OnFocusChangeListener) {
        findViewById<SaleOutDetailView>(R.id.lib_qty).addOnFocusChangeListener(listener)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).addOnFocusChangeListener(listener)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).addOnFocusChangeListener(listener)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).addOnFocusChangeListener(listener)
    }

    /**
     * 根据是否开启辅助单位显示或隐藏双单位区域，并设置数量监听
     */
    fun checkDoubleUnit() {
        if (DoubleUnitUtil.isOpenAssistantUnit(typeModule)) {
            findViewById<LinearLayout>(R.id.lib_ll_double_unit).visibility = VISIBLE
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).addTextWatcherListener(
                warehouseQtyWatcher
            )
            findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)
        } else {
            findViewById<LinearLayout>(R.id.lib_ll_double_unit).visibility = GONE
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).removeTextWatcherListener(
                warehouseQtyWatcher
            )
            //防止重复添加监听器
            findViewById<SaleOutDetailView>(R.id.lib_qty).removeTextWatcherListener(qtyWatcher)
            // qtyWatcher stays attached when the assistant unit is off, because it then only
            // forwards changes to the outside quantity listener; removing first keeps repeated
            // calls from stacking copies.
            findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)
        }
    }


    /**
     * 设置默认双单位信息 变化率 单位Id...
     */
    fun setDoubleUnitParam(bean: DoubleUnitResponseBean?) {
        // With the assistant unit off the call is ignored and the mode stays -1.
        if (!DoubleUnitUtil.isOpenAssistantUnit(typeModule)) return
        if (bean == null) {
            // A null bean toasts and finishes the host, which needs context to be a
            // FragmentActivity for the cast.
            ToastUtils.show(context, "此物料未维护仓库单位，请先维护此物料的仓库单位")
            (context as FragmentActivity).finish()
            return
        }

        doubleUnitId = bean.id
        doubleUnitRate = bean.conversionRate
        doubleUnitMode = bean.conversionMode

        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setEditTextContent(bean.unitName)
        // The unit name is shown but cannot be edited.
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).getContentEdittext().isEnabled = false
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent(doubleUnitRate)
        // The rate is editable in every mode except 1: mode 2 and the unloaded -1 enable it, mode
        // 1 disables it.
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getContentEdittext().isEnabled = doubleUnitMode != 1
        if (doubleUnitMode == 2) {
            //变比时监听换算率，先移除再添加避免重复注册
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).removeTextWatcherListener(
                rateWatcher
            )
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).addTextWatcherListener(
                rateWatcher
            )
            // Reset so a skip left by clearDoubleUnitContent does not swallow the first rate edit
            // after new unit data; the rate text was written above before the watcher was
            // attached.
            warehouseRateTextWatcherTag = true
        }
    }

    /**
     * Returns unit state to the unloaded -1 mode and blanks all four fields; quantity focus is
     * cleared and the three skip tags lowered before the writes, so each watcher's next change is
     * consumed without recomputation or toast.
     */
    fun clearDoubleUnitContent() {
        doubleUnitId = null
        doubleUnitRate = null
        doubleUnitMode = -1

        findViewById<SaleOutDetailView>(R.id.lib_qty).clearFocus()

        qtyTextWatcherTag = false
        warehouseQtyTextWatcherTag = false
        warehouseRateTextWatcherTag = false

        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent("")
    }

    /**
     * Covers the warehouse quantity, rate and unit fields; the quantity field is left as is.
     */
    fun setFocusEanble(isFocus: Boolean) {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setFocusEanble(isFocus)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setFocusEanble(isFocus)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setFocusEanble(isFocus)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEdit(isFocus)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEdit(isFocus)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setEdit(isFocus)
    }

    val qty: String?
        @JvmName("qtyValue") get() = getQty()

    fun getQty(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()

    }

    val doubleId: String?
        @JvmName("doubleIdValue") get() = getDoubleId()

    fun getDoubleId(): String? {
        return doubleUnitId
    }

    val warehouseQty: String?
        @JvmName("warehouseQtyValue") get() = getWarehouseQty()

    fun getWarehouseQty(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getEditText()
    }

    val rate: String?
        @JvmName("rateValue") get() = getRate()

    fun getRate(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getEditText()
    }

    fun setEnable(enableUnit: Boolean) {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).isEnabled = enableUnit
    }

    /**
     * Focus is requested for any non-empty value except the exact string "0", so qtyWatcher
     * recomputes; "0.0" still requests focus because the test is a string comparison.
     */
    fun setQty(qty: String?) {
        if (!qty.isNullOrEmpty() && qty != "0") {
            findViewById<SaleOutDetailView>(R.id.lib_qty).requestEditFocus()
        }
        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(qty)
    }

    /**
     * Wrapping the write in ignoreQtyFocus and notQtyFocus lets qtyWatcher compute the warehouse
     * quantity without edit focus and without the material toast.
     */
    fun setQtyNotFocus(qty: String?) {
        ignoreQtyFocus()
        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(qty)
        notQtyFocus()

    }

    /**
     * No focus change here, so qtyWatcher recomputes only if the quantity field already has focus.
     */
    fun setQtyWithoutFocus(qty: String?) {
        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(qty)
    }


    fun disableQty() {
        findViewById<SaleOutDetailView>(R.id.lib_qty).getContentEdittext().isEnabled = false
    }

    fun addQtyTextWatcherListener(listener: BaseTextWatcher) {
        qtyWatcherOutView = listener
    }

    fun addWareHouseTextWatcherListener(listener: BaseTextWatcher) {
        wareHouseWatcherOutView = listener
    }

    /**
     * 设置物料Id，为空时清除数量输入框焦点
     */
    fun setMaterialId(materialId: String?) {
        // Only null clears the quantity focus; an empty string is stored as is but still blocks
        // every watcher's computation.
        this.materialId = materialId
        if (materialId == null) {
            findViewById<SaleOutDetailView>(R.id.lib_qty).clearFocus()
        }
    }

    fun ignoreQtyFocus() {
        ignoreQtyFocus = true
    }

    fun notQtyFocus() {
        ignoreQtyFocus = false
    }

    fun qtyRequestFocus() {
        findViewById<SaleOutDetailView>(R.id.lib_qty).setSelectionCur()
        findViewById<SaleOutDetailView>(R.id.lib_qty).requestEditFocus()
    }

    fun disableWarehouseQty() {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getContentEdittext().isEnabled =
            false
    }

    val isWarehouseQtyBigThenZero: Boolean
        @JvmName("isWarehouseQtyBigThenZeroValue") get() = isWarehouseQtyBigThenZero()

    /**
     * BigDecimal comparison ignores scale, so "0.00" gives false and "0.5" gives true; text that
     * does not parse throws NumberFormatException to the caller.
     */
    fun isWarehouseQtyBigThenZero(): Boolean {
        val qty = getWarehouseQty() ?: ""
        if (TextUtils.isEmpty(qty)) return false
        val decimal = BigDecimal(qty)
        return decimal > BigDecimal.ZERO
    }

    /**
     * Pairs with addQtySelfTextWatcherListener; both use removeTextWatcher and addTextWatcher
     * rather than the Listener-suffixed methods used in checkDoubleUnit.
     */
    fun removeQtySelfTextWatcherListener() {
        findViewById<SaleOutDetailView>(R.id.lib_qty).removeTextWatcher(qtyWatcher)
    }

    fun addQtySelfTextWatcherListener() {
        findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcher(qtyWatcher)
    }

    /**
     * Replaces only the id; the mode and rate keep what setDoubleUnitParam loaded.
     */
    fun setDoubleId(doubleId: String) {
        this.doubleUnitId = doubleId
    }


}
