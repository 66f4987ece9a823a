/*
 * Keeps three linked quantity rows in step inside one inflated layout: a basic quantity, a
 * warehouse (double) unit with its rate and quantity, and a pricing unit with its rate and
 * quantity. Text watchers on each field recompute the other fields through DoubleUnitUtil when the
 * field the user is editing changes. Two one-shot flags let a watcher's own write to the basic
 * quantity carry the recalculation one step further. Setters such as setDoubleUnitParam,
 * setPricingUnitData and clearDoubleUnitContent detach watchers, write state and text, then
 * reattach them, so their own writes trigger no recalculation. Unit names are searched through
 * host callbacks, and the results come back through setPopWindowData into one shared popup whose
 * saleType routes the selection; init attaches no watchers, and calls such as checkDoubleUnit do.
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
import com.ph.arch.lib.base.utils.LogUtil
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
 * 计价单位输入view
 *
 * 包含计价单位数量、计价单位输入框、下拉、换算率
 * 和双单位自己的业务处理
 * @property typeModule Int
 * @property pricingModule Int
 * @property doubleUnitMode Int
 * @property pricingUnitMode Int?
 * @property doubleUnitId String?
 * @property pricingUnitId String?
 * @property pricingUnitRate String?
 * @property pricingBean PricingUnitBean?
 * @property selectBaseUnitBean PricingUnitInfoBean?
 * @property warehouseUnitIdCallback ResultCallback<PricingUnitInfoBean>?
 * @property saleQueryPopWindow QueryPopWindow<PricingUnitInfoBean>?
 * @property pricingQtyFlag Boolean
 * @property warehouseQtyFlag Boolean
 * @property qtyWatcher object
 * @property rateWatcher object
 * @property warehouseQtyWatcher object
 * @property pricingUnitRateWatcher object
 * @property pricingUnitCountWatcher object
 * @property inputPricingUnitCallback ResultCallback<String>?
 * @property pricingUnitNameWatcher object
 * @property inputUnitCallback ResultCallback<String>?
 * @property warehouseUnitNameWatcher object
 */
class PricingUnitInputViewV3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 模块类型 "销售"，"采购"
     */
    private var typeModule = -1

    /**
     * 计价单位模块 "采购计价"，"销售计价"
     */
    private var pricingModule = -1

    /**
     * 物料id
     */
    private var materialId: String? = null

    /**
     * 物料默认单位id
     */
    private var materialUnitId: String? = null

    /**
     * 双单位id
     */
    private var doubleUnitId: String? = null

    /**
     * 双单位换算方向
     */
    private var doubleUnitMode = -1

    /**
     * 换算率
     */
    private var doubleUnitRate: String? = null

    /**
     * Pricing unit id, written by checkPricingUnitEnable and pricingUnitNotOpenPricingQty and set
     * to null when the pricing unit name is emptied. checkPricingUnitEnable compares it with
     * materialUnitId to decide whether the pricing rate and quantity may be edited.
     */
    private var pricingUnitId: String? = null

    /**
     * Pricing rate as last stored. After checkPricingUnitEnable it holds the 8-decimal formatted
     * text, or the raw text when that text cannot be parsed. It can differ from what the user
     * later types into lib_pricing_rate, which getPricingUnitRate reads instead.
     */
    private var pricingUnitRate: String? = null

    /**
     * Pricing conversion mode from the last bean applied, -1 when none. Mode 1 disables the
     * pricing rate field and makes an edited pricing quantity rewrite the basic quantity. Mode 2
     * keeps pricingUnitRateWatcher attached. Any other value makes an edited pricing quantity
     * rewrite the pricing rate.
     */
    private var pricingUnitMode: Int? = -1

    /**
     * Returned by getPricingBean. pricingUnitNotOpenPricingQty replaces it with a new instance on
     * each call, and setPricingBean replaces it from outside.
     */
    private var pricingBean: PricingUnitBean? = null

    /**
     * Receives the chosen PricingUnitInfoBean when a warehouse unit (saleType 2) is picked in the
     * popup. A null selection is not forwarded.
     */
    private var warehouseUnitIdCallback: ResultCallback<PricingUnitInfoBean>? = null

    /**
     * Warehouse unit last picked in the popup, or a bean carrying only an id from
     * updateBaseUnitId. clearDoubleUnitContent sets it to null.
     */
    private var selectBaseUnitBean: PricingUnitInfoBean? = null

    /**
     * One popup shared by the pricing unit field and the warehouse unit field. Its saleType (1
     * pricing, 2 warehouse) decides which field a selection updates and whether setPopWindowData
     * applies new data.
     */
    private var saleQueryPopWindow: QueryPopWindow<PricingUnitInfoBean>? = null

    /**
     * One-shot marker that pricingUnitCountWatcher sets in mode 1 just before it writes lib_qty.
     * The unfocused branch of qtyWatcher clears it and then recomputes the warehouse quantity from
     * the new basic quantity.
     */
    private var pricingQtyFlag = false

    /**
     * One-shot marker that warehouseQtyWatcher sets in mode 1 before it writes lib_qty. qtyWatcher
     * clears it and recomputes the pricing quantity. It is cleared only in qtyWatcher's branch for
     * a visible pricing section, and that branch tests it before pricingQtyFlag.
     */
    private var warehouseQtyFlag = false

    /**
     * 0 means no pricing assistant. In that case setPricingUnitData disables all three pricing
     * edit texts and rebuilds pricingBean from the basic quantity. Any other value enables the
     * pricing unit edit text.
     */
    private var hasChargeAssistant = 0

    /**
     * Host search hook, called with the typed pricing unit text while lib_pricing_unit has edit
     * focus.
     */
    private var inputPricingUnitCallback: ResultCallback<String>? = null

    /**
     * Host search hook, called with the typed warehouse unit text while lib_warehouse_unit has
     * edit focus.
     */
    private var inputUnitCallback: ResultCallback<String>? = null

    /**
     * 基本数量变化监听
     */
    private val qtyWatcher = object : BaseTextWatcher() {
        // Three cases decide the work. With lib_qty focused, the user typed the basic quantity, so
        // the warehouse and pricing quantities are derived from it. Without focus but with the
        // pricing section visible, the text was written by another watcher, and the flag that is
        // set says which side still needs updating. Otherwise, with the pricing assistant off,
        // only pricingBean is refreshed. Any exception, such as BigDecimal rejecting non-numeric
        // text, is swallowed, so typing never throws out of the watcher.
        override fun afterTextChanged(s: Editable?) {
            try {
                if (findViewById<SaleOutDetailView>(R.id.lib_qty).isEditFocus()) {
                    // Without a material no calculation runs. The toast repeats on each keystroke
                    // until setMaterialId supplies a material.
                    if (materialId.isNullOrEmpty()) {
                        ToastUtils.show(context, "物料为空")
                        return
                    }
                    val qtyStr = s.toString()
                    // Emptying the basic quantity empties both derived quantities but leaves both
                    // rates as they are.
                    if (qtyStr.isEmpty()) {
                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
                        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("")
                    } else {
                        val bigDecimal = BigDecimal(s.toString())
                        // In mode 2 an empty warehouse rate stops the whole update, so the pricing
                        // quantity is not recomputed either. In other modes an empty rate only
                        // skips the warehouse quantity, and the pricing part below still runs.
                        if (doubleUnitMode == 2) {
                            val doubleUnitRate = findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getEditText()
                            if (doubleUnitRate.isNullOrEmpty()) {
                                ToastUtils.show(context, "换算率为空")
                                return
                            }
                        }
                        val doubleUnitRate = findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getEditText()
                        if (!doubleUnitRate.isNullOrEmpty()) {
                            // The warehouse quantity is derived from the basic quantity and the
                            // warehouse rate text. A null result empties the field; any other
                            // result is formatted with the system qtyPrecision.
                            val warehouseQty=
                                DoubleUnitUtil.getWareHouseQty(
                                    bigDecimal, BigDecimal(
                                        doubleUnitRate
                                    )
                                )
                            if (warehouseQty == null) {
                                findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
                            } else {
                                findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                                    warehouseQty.toDouble().formatDecimal(
                                        AppConfig.getSystemConfig().qtyPrecision
                                    )
                                )
                            }
                        }
                        // With the pricing assistant off for this module, the pricing quantity
                        // field is not written. Only pricingBean is rebuilt, from the stored id
                        // and rate.
                        if (!PricingUnitUtil.isOpenAssistantUnit(pricingModule)) {
                            this@PricingUnitInputViewV3.pricingUnitNotOpenPricingQty(
                                pricingUnitId,
                                pricingUnitRate
                            )
                        } else {
                            // The rate is read from the field, not from the stored
                            // pricingUnitRate, so a rate the user typed is the one used.
                            val pricingUnitRate =
                                findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getEditText()
                            if (pricingUnitRate.isNullOrEmpty()) return
                            val pricingSum =
                                DoubleUnitUtil.getWareHouseQty(
                                    bigDecimal, if (pricingUnitRate != null) BigDecimal(
                                        pricingUnitRate
                                    ) else null
                                )
                            if (pricingSum == null) {
                                findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("")
                            } else {
                                findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
                                    pricingSum.toDouble().formatDecimal(
                                        AppConfig.getSystemConfig().qtyPrecision
                                    )
                                )
                            }
                        }
                    }
                } else if (findViewById<LinearLayout>(R.id.lib_ll_pricing_unit).visibility == VISIBLE) {
                    // Reached when warehouseQtyWatcher in mode 1 has just written lib_qty. The
                    // flag is cleared first, so the next unfocused change is not taken for this
                    // one, and then the pricing quantity follows the new basic quantity.
                    if (warehouseQtyFlag) {
                        warehouseQtyFlag = false
                        val qtyStr = s.toString()
                        // An empty basic quantity makes this constructor throw. The catch below
                        // absorbs the exception after the flag has already been cleared.
                        val bigDecimal = BigDecimal(qtyStr)
                        val pricingUnitRate =
                            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getEditText()
                        if (pricingUnitRate.isNullOrEmpty()) return
                        val pricingSum =
                            DoubleUnitUtil.getWareHouseQty(
                                bigDecimal, if (pricingUnitRate != null) BigDecimal(
                                    pricingUnitRate
                                ) else null
                            )
                        if (pricingSum == null) {
                            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("")
                        } else {
                            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
                                pricingSum.toDouble().formatDecimal(
                                    AppConfig.getSystemConfig().qtyPrecision
                                )
                            )
                        }
                    } else if (pricingQtyFlag) {
                        // Reached after pricingUnitCountWatcher in mode 1 wrote lib_qty. The
                        // warehouse quantity is recomputed from the new basic quantity and the
                        // warehouse rate text, and an empty rate stops here. Because
                        // warehouseQtyFlag is checked first, a set pricingQtyFlag waits for a
                        // later unfocused change if both are set.
                        pricingQtyFlag = false
                        val qtyStr = s.toString()
                        val bigDecimal = BigDecimal(qtyStr)
                        val doubleUnitRate = findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getEditText()
                        if (doubleUnitRate.isNullOrEmpty()) return
                        val warehouseQty=
                            DoubleUnitUtil.getWareHouseQty(
                                bigDecimal, if (doubleUnitRate != null) BigDecimal(
                                    doubleUnitRate
                                ) else null
                            )
                        if (warehouseQty == null) {
                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
                        } else {
                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                                warehouseQty.toDouble().formatDecimal(
                                    AppConfig.getSystemConfig().qtyPrecision
                                )
                            )
                        }
                    }
                } else {
                    // The pricing section is hidden and lib_qty is not focused. With the assistant
                    // on nothing happens; with it off, pricingBean is refreshed from the stored id
                    // and rate, as in the focused case.
                    if (PricingUnitUtil.isOpenAssistantUnit(pricingModule)) return
                    this@PricingUnitInputViewV3.pricingUnitNotOpenPricingQty(
                        pricingUnitId,
                        pricingUnitRate
                    )
                }
            } catch (ex: Exception) {

            }
        }
    }

    /**
     * 转换率监听
     */
    private val rateWatcher = object : BaseTextWatcher() {
        // Acts only while the warehouse rate field has focus. Rates written by setDoubleUnitParam,
        // warehouseQtyWatcher or clearDoubleUnitContent therefore recompute nothing here.
        // setDoubleUnitParam attaches this watcher only in mode 2, and clearDoubleUnitContent
        // attaches it whatever the mode.
        override fun afterTextChanged(s: Editable?) {
            if (findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).isEditFocus()) {
                try {
                    if (materialId.isNullOrEmpty()) {
                        ToastUtils.show(context, "物料为空")
                        return
                    }
                    val rateStr = s.toString()
                    // Clearing the rate clears the warehouse quantity. The basic quantity is kept.
                    if (rateStr.isNullOrEmpty()) {
                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
                        return
                    }
                    // A rate with no basic quantity has nothing to convert, so only a toast is
                    // shown.
                    if (findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()
                            .isNullOrEmpty()
                    ) {
                        ToastUtils.show(context, "数量为空")
                        return
                    }
                    val bigDecimal = BigDecimal(s.toString())
                    // The raw text is sent through BigDecimal and back to a string. Non-numeric
                    // text throws here, and the catch skips the update.
                    val qtyStr =
                        findViewById<SaleOutDetailView>(R.id.lib_qty).getRealEdittext().let {
                            if (it != null) {
                                BigDecimal(it).toString()
                            } else {
                                null
                            }
                        }
                    // A null result is written as 0 instead of being left empty. qtyWatcher, in
                    // contrast, empties the field in that case.
                    val amount=
                        DoubleUnitUtil.getWareHouseQty(
                            if (qtyStr != null) BigDecimal(qtyStr) else null,
                            bigDecimal
                        )?.toString() ?: "0"
                    val qtyPrecision = AppConfig.getSystemConfig().qtyPrecision
                    val formatDecimal = amount.toDouble().formatDecimal(qtyPrecision)
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                        formatDecimal
                    )
                } catch (ex: Exception) {
                }
            }
        }
    }

    /**
     * 仓管数量改变监听
     */
    private val warehouseQtyWatcher = object : BaseTextWatcher() {
        // Acts only while lib_warehouse_qty has focus. In mode 1 the warehouse quantity drives the
        // basic quantity. In every other mode it drives the warehouse rate, and the basic quantity
        // is held.
        override fun afterTextChanged(s: Editable?) {
            try {
                if (findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).isEditFocus()) {
                    if (materialId.isNullOrEmpty()) {
                        ToastUtils.show(context, "物料为空")
                        return
                    }
                    // Mode 1: an empty entry clears lib_qty and the pricing quantity. Otherwise
                    // the basic quantity is recomputed from this quantity and the warehouse rate.
                    // warehouseQtyFlag is set before lib_qty is written, so qtyWatcher, which sees
                    // lib_qty unfocused, goes on to recompute the pricing quantity when that
                    // section is visible.
                    if (doubleUnitMode == 1) {
                        val qtyStr = s.toString()
                        if (qtyStr.isNullOrEmpty()) {
                            findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent("")
                            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("")
                            return
                        }
                        warehouseQtyFlag = true
                        val rate =
                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getEditText()
                        val warehouseQty =
                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getRealEdittext()
                                .let {
                                    if (it != null) {
                                        BigDecimal(it)
                                    } else {
                                        null
                                    }
                                }
                        // A missing rate or quantity leaves the formatted value null, and that
                        // null is passed to lib_qty as it is.
                        val wareHouseQty = if (warehouseQty != null && rate != null) {
                            DoubleUnitUtil.getQty(warehouseQty, BigDecimal(rate))
                        } else {
                            null
                        }
                        val qtyPrecision = AppConfig.getSystemConfig().qtyPrecision
                        val formatDecimal = wareHouseQty?.toDouble()?.formatDecimal(qtyPrecision)
                        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(
                            formatDecimal
                        )
                        return
                    }
                    // Other modes: the rate is solved from the basic quantity and this warehouse
                    // quantity, so a basic quantity is required.
                    val warehouseQty = findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()
                    if (!warehouseQty.isNullOrEmpty()) {
                        val warehouseQty =
                            findViewById<SaleOutDetailView>(R.id.lib_qty).getRealEdittext().let {
                                if (it != null) {
                                    BigDecimal(it)
                                } else {
                                    null
                                }
                            }
                        // A zero basic quantity gives no rate, so the rate is left untouched. For
                        // example, lib_qty "0.00" compares equal to zero (compareTo ignores scale)
                        // and returns here.
                        if (warehouseQty != null && warehouseQty.compareTo(BigDecimal.ZERO) == 0) {
                            return
                        }
                        val qtyStr = s.toString()
                        // Emptying the warehouse quantity empties the rate, not the basic
                        // quantity.
                        if (qtyStr.isNullOrEmpty()) {
                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent("")
                            return
                        }
                        val wareHouseQty =
                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getRealEdittext()
                                .let {
                                    if (it != null) {
                                        BigDecimal(it)
                                    } else {
                                        null
                                    }
                                }
                        // The solved rate is shown with 8 decimals, independent of qtyPrecision,
                        // and a null rate empties the field. Writing the rate does not trigger
                        // rateWatcher, because that watcher needs the rate field focused.
                        val rate = DoubleUnitUtil.getRate(warehouseQty, wareHouseQty)
                        val formatDecimal = if (rate != null) {
                            rate.toDouble().formatDecimal(
                                8
                            )
                        } else {
                            ""
                        }
                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent(
                            formatDecimal
                        )
                    } else {
                        ToastUtils.show(context, "数量为空")
                    }
                    // Ends the focused case. When lib_warehouse_qty is not focused, this watcher
                    // does nothing.
                    return
                }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * 计价单位  转换率  输入变化
     */
    private val pricingUnitRateWatcher = object : BaseTextWatcher() {
        // Counterpart of rateWatcher for the pricing row. It does nothing unless the pricing
        // assistant is open for pricingModule and lib_pricing_rate has focus. setPricingUnitData
        // and setPricingUnitName keep it attached only when pricingUnitMode is 2.
        override fun afterTextChanged(s: Editable?) {
            try {
                if (!PricingUnitUtil.isOpenAssistantUnit(pricingModule)) return
                if (findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).isEditFocus()) {
                    if (materialId.isNullOrEmpty()) {
                        ToastUtils.show(context, "物料为空")
                        return
                    }
                    val rateStr = s.toString()
                    // An empty rate clears only the pricing quantity.
                    if (rateStr.isNullOrEmpty()) {
                        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("")
                        return
                    }
                    if (findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()
                            .isNullOrEmpty()
                    ) {
                        ToastUtils.show(context, "数量为空")
                        return
                    }
                    val bigDecimal = BigDecimal(s.toString())
                    val qtyStr =
                        findViewById<SaleOutDetailView>(R.id.lib_qty).getRealEdittext().let {
                            if (it != null) {
                                BigDecimal(it).toString()
                            } else {
                                null
                            }
                        }
                    // The pricing quantity is derived from the basic quantity and the typed rate.
                    // A null result becomes 0, and the value is then formatted with qtyPrecision.
                    val amount=
                        DoubleUnitUtil.getWareHouseQty(
                            if (qtyStr != null) BigDecimal(qtyStr) else null,
                            bigDecimal
                        )?.toString() ?: "0"
                    val qtyPrecision = AppConfig.getSystemConfig().qtyPrecision
                    val formatDecimal = amount.toDouble().formatDecimal(qtyPrecision)
                    findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
                        formatDecimal
                    )
                }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * 计价数量变化
     */
    private val pricingUnitCountWatcher = object : BaseTextWatcher() {
        // Runs only when the assistant is open and lib_pricing_qty is focused. Mode 1 keeps the
        // rate and rewrites the basic quantity from the pricing quantity. Any other mode keeps the
        // basic quantity and solves the rate.
        override fun afterTextChanged(s: Editable?) {
            try {
                if (!PricingUnitUtil.isOpenAssistantUnit(pricingModule)) return
                if (findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).isEditFocus()) {
                    if (materialId.isNullOrEmpty()) {
                        ToastUtils.show(context, "物料为空")
                        return
                    }
                    // pricingQtyFlag is raised before lib_qty is written. qtyWatcher then sees
                    // lib_qty unfocused with the pricing section visible and refreshes the
                    // warehouse quantity from the new basic quantity. If the rate or the count is
                    // missing, null is written to lib_qty.
                    if (pricingUnitMode == 1) {
                        pricingQtyFlag = true
                        val rate =
                            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getRealEdittext()
                        val pricingUnitCount =
                            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).getRealEdittext()
                                .let {
                                    if (it != null) {
                                        BigDecimal(it)
                                    } else {
                                        null
                                    }
                                }
                        val wareHouseQty = if (pricingUnitCount != null && rate != null) {
                            DoubleUnitUtil.getQty(pricingUnitCount, BigDecimal(rate))
                        } else {
                            null
                        }
                        val qtyPrecision = AppConfig.getSystemConfig().qtyPrecision
                        val formatDecimal = wareHouseQty?.toDouble()?.formatDecimal(qtyPrecision)
                        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(
                            formatDecimal
                        )
                    } else {
                        // The solved rate goes to lib_pricing_rate with 8 decimals, or as empty
                        // text when getRate returns null. pricingUnitRateWatcher ignores this
                        // write, because the rate field is not focused.
                        val qtyStr = findViewById<SaleOutDetailView>(R.id.lib_qty).getRealEdittext()
                            .let {
                                if (it != null) {
                                    BigDecimal(it)
                                } else {
                                    null
                                }
                            }
                        val pricingUnit =
                            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).getRealEdittext()
                                .let {
                                    if (it != null) {
                                        BigDecimal(it)
                                    } else {
                                        null
                                    }
                                }
                        val rate = DoubleUnitUtil.getRate(qtyStr, pricingUnit)
                        val formatDecimal =
                            if (rate == null) "" else rate.toDouble().formatDecimal(8)
                        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).setEditTextContent(
                            formatDecimal
                        )
                    }
                }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * 输入计价单位
     */
    private val pricingUnitNameWatcher = object : SearchBaseTextWatcher() {
        // Ignored while the pricing assistant is off. The search callback fires only while the
        // field has edit focus, but the reset for empty text below does not depend on focus.
        override fun afterTextNoChanged(content: String) {
            if (!PricingUnitUtil.isOpenAssistantUnit(pricingModule)) return
            try {
                if (findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).isEditFocus()) {
                    inputPricingUnitCallback?.onCall(content)
                }

                // Clearing the name removes the unit: rate and pricing quantity are emptied and
                // pricingUnitId becomes null. pricingUnitMode and pricingBean keep their values.
                if (content.isEmpty()) {
                    findViewById<SaleOutDetailView>(R.id.lib_pricing_rate)?.setEditTextContent("")
                    findViewById<SaleOutDetailView>(R.id.lib_pricing_qty)?.setEditTextContent("")
                    pricingUnitId = null
                }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * 仓管单位名称
     */
    private val warehouseUnitNameWatcher = object : SearchBaseTextWatcher() {
        // Same pattern for the warehouse unit: the search callback fires while the field is
        // focused. An empty name drops the double unit by nulling doubleUnitId, resetting
        // doubleUnitMode to -1, emptying rate and quantity and disabling both fields.
        // materialUnitId and doubleUnitRate are not reset here.
        override fun afterTextNoChanged(content: String) {
            try {
                if (findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).isEditFocus()) {
                    inputUnitCallback?.onCall(content)
                }

                if (content.isEmpty()) {
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate)?.setEditTextContent("")
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty)?.setEditTextContent("")
                    doubleUnitId = null
                    doubleUnitMode = -1
                    warehousePropertiesEnable(false)
                }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * The layout must be inflated before any findViewById, so initView runs first, and
     * directWarehouse then titles the warehouse quantity row. No watchers are attached here;
     * checkDoubleUnit and clearDoubleUnitContent attach them.
     */
    init {
        initView(context)
        initAttr(attrs)
        directWarehouse()
    }

    /**
     * 解析资源文件属性
     * @param attrs AttributeSet?
     */
    private fun initAttr(attrs: AttributeSet?) {
        // typeInputModule is required, and a missing value throws IllegalStateException during
        // construction. pricingModule defaults to -1, and for that value checkPricingUnit neither
        // shows nor hides the pricing section.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PricingUnitInputView)
        typeModule = typedArray.getInt(R.styleable.PricingUnitInputView_typeInputModule, -1)
        pricingModule = typedArray.getInt(R.styleable.PricingUnitInputView_pricingModule, -1)
        if (typeModule == -1) {
            throw IllegalStateException("not set typeModule value in xml")
        }
        typedArray.recycle()
    }

    /**
     * 初始化控件
     * @param context Context
     */
    private fun initView(context: Context) {
        // The inflated rows are attached directly to this LinearLayout (attachToRoot true), so
        // every findViewById in this class searches them.
        LayoutInflater.from(context).inflate(R.layout.lib_pricing_unit_common, this, true)
    }

    /**
     * 设置仓管单位名称
     * @param codeAndName String
     */
    fun setWarehouseUnitName(codeAndName: String) {
        // The watcher is detached while the text is set, so a name set in code neither calls
        // inputUnitCallback nor, when the name is empty, clears the double unit. It is reattached
        // afterwards.
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).apply {
            this.removeTextWatcherListener(warehouseUnitNameWatcher)
            this.setEditTextContent(codeAndName)
            this.addTextWatcherListener(warehouseUnitNameWatcher)
        }

    }

    /***
     * 设置仓库单位数量标题
     */
    private fun directWarehouse() {
        // The safe call means a layout without this row is skipped instead of failing.
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty)?.apply {
            setHeadContent("仓库单位数量")
        }
    }

    /**
     * 未开启计价单位时，更新计价单位bean的单位、换算率和计价数量
     */
    fun pricingUnitNotOpenPricingQty(
        pricingUnitId: String? = null,
        pricingUnitRate: String? = null
    ) {
        // Stores the id and rate, then replaces pricingBean with a new bean that holds only the
        // unit id, the rate and chargeQty. chargeQty is derived from the lib_qty text and the
        // given rate and formatted with qtyPrecision. An empty basic quantity or a null result
        // gives "0". A parse failure is logged and leaves chargeQty unset on the new bean.
        val unitId = pricingUnitId
        this.pricingUnitId = unitId
        val conversionRate = pricingUnitRate
        this.pricingUnitRate = conversionRate
        pricingBean = PricingUnitBean().apply {
            this.unitIdCharge = unitId
            this.conversionRateCharge = conversionRate
        }
        try {
            val qty: String = if (findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()
                    .isNullOrEmpty()
            ) "0" else {
                DoubleUnitUtil.getWareHouseQty(
                    BigDecimal(findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()),
                    if (pricingUnitRate != null) BigDecimal(pricingUnitRate) else null
                )
                    ?.toDouble()?.formatDecimal(AppConfig.getSystemConfig().qtyPrecision) ?: "0"
            }
            pricingBean?.chargeQty = qty
        } catch (ex: Exception) {
            LogUtil.log("PricingUnitInputView", "pricingUnitNotOpenPricingQty:${ex.message}")
        }
    }

    /**
     * 设置双单位信息
     * @param doubleUnitResponseBean DoubleUnitResponseBean?
     * @param isSpecial Boolean
     */
    fun setDoubleUnitParam(
        doubleUnitResponseBean: DoubleUnitResponseBean?,
        isSpecial: Boolean = false
    ) {
        // The warehouse unit watcher is detached for the whole method. Writing the unit name
        // therefore cannot fire the search callback or the empty-name reset, which would undo the
        // id and mode set here.
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)
            ?.removeTextWatcherListener(warehouseUnitNameWatcher)
        // A null bean, or one with an empty id, clears the double unit state. isSpecial skips only
        // the unit name text and its enabled state; the rate and quantity handling below still
        // runs. useStockUnit 1 disables the unit name edit text, and any other value enables it.
        if (doubleUnitResponseBean?.id.isNullOrEmpty()) {
            doubleUnitId = null
            materialUnitId = null
            doubleUnitRate = null
            doubleUnitMode = -1
            if (!isSpecial) {
                if (doubleUnitResponseBean?.useStockUnit == 1) {
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)
                        .setEditTextContent("")
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)
                        .getContentEdittext().isEnabled = false
                } else {
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)
                        .setEditTextContent("")
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)
                        .getContentEdittext().isEnabled = true
                }
            }
        } else {
            // materialUnitId takes the double unit's unitId. checkPricingUnitEnable later compares
            // the pricing unit id with it.
            doubleUnitId = doubleUnitResponseBean!!.id
            materialUnitId = doubleUnitResponseBean.unitId
            doubleUnitRate = doubleUnitResponseBean.conversionRate
            doubleUnitMode = doubleUnitResponseBean.conversionMode
            if (!isSpecial) {
                if (doubleUnitResponseBean.useStockUnit == 1) {
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)
                        .setEditTextContent(doubleUnitResponseBean.unitName)
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)
                        .getContentEdittext().isEnabled = false
                } else {
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)
                        .setEditTextContent(doubleUnitResponseBean.unitName)
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)
                        .getContentEdittext().isEnabled = true
                }
            }
        }

        // The rate text is written before the id check and is overwritten with null below when
        // there is no usable id.
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate)
            .setEditTextContent(DataPrecisionUtil.removeTrailingZeros(doubleUnitRate))
        // An id of "0" is treated like no double unit: warehouse rate and quantity are disabled
        // and emptied. Otherwise both are enabled, and the rate stays disabled in mode 1, where
        // warehouseQtyWatcher derives the basic quantity from the given rate.
        if (doubleUnitId.isNullOrEmpty() || this.doubleUnitId == "0") {
            warehousePropertiesEnable(false)
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate)
                .setEditTextContent(null)
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty)
                .setEditTextContent(null)
        } else {
            warehousePropertiesEnable(true)
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate)
                .getContentEdittext().isEnabled = doubleUnitMode != 1
        }

        // rateWatcher is attached only for mode 2. Removing it first keeps a repeated call from
        // adding it on top of an existing registration. Other modes leave any existing
        // registration as it is.
        if (doubleUnitMode == 2) {
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate)
                .removeTextWatcherListener(rateWatcher)
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate)
                .addTextWatcherListener(rateWatcher)
        }

        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)?.addTextWatcherListener(
            warehouseUnitNameWatcher
        )
    }

    /**
     * 显示PopWindow
     * @param content CharSequence?
     * @param saleOutDetailView LinearLayout
     * @param saleType Int
     */
    fun showPopWindow(content: CharSequence?, saleOutDetailView: LinearLayout, saleType: Int = 1) {
        // The shared popup is created on first use, and a popup set through setSaleQueryPopWindow
        // is reused. The select callback is replaced on every call.
        if (saleQueryPopWindow == null) {
            saleQueryPopWindow = object : QueryPopWindow<PricingUnitInfoBean>(context) {
                override fun getAdapter(): BaseQueryAdapter<PricingUnitInfoBean> {
                    return PricingUnitInputViewV3Adapter()
                }
            }
        }


        saleQueryPopWindow.also {
            it?.setPopCallBack(object : PopCallBackIml<PricingUnitInfoBean>() {
                override fun <popWindow : BasePopWindow> onSelect(
                    popupWindow: popWindow,
                    t: PricingUnitInfoBean?
                ) {
                    // Dispatch uses the popup's current saleType, which is set below from the last
                    // showPopWindow call. Type 1 applies the pricing unit. Type 2 stores the
                    // warehouse unit as selectBaseUnitBean, shows its code and name separated by a
                    // comma, and hands it to warehouseUnitIdCallback.
                    when (saleQueryPopWindow?.saleType) {
                        1 -> setPricingUnitName(t)
                        2 -> {
                            selectBaseUnitBean = t
                            setWarehouseUnitName("${t?.unitCode},${t?.unitName}")
                            t?.let { warehouseUnitIdCallback?.onCall(it) }
                        }
                    }
                }
            })
        }
        // The popup takes the width of the given row and lets the keyboard stay up, resizing
        // around it.
        saleQueryPopWindow?.width = saleOutDetailView.width
        saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        saleQueryPopWindow?.softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // This call only configures the popup; setPopWindowData shows it. Empty content dismisses
        // it, but null content does not, because the safe call yields null and null == true is
        // false.
        saleQueryPopWindow?.setSaleType(saleType)
        if (content?.isEmpty() == true) saleQueryPopWindow?.dismiss()

    }

    /**
     * 更新popwindow内容
     * @param data MutableList<PricingUnitInfoBean>?
     * @param type Int
     */
    fun setPopWindowData(data: MutableList<PricingUnitInfoBean>?, type: Int = 1) {
        try {
            // Data is applied only when the popup was last opened for the same type, so results
            // for the other field are dropped. The popup is still shown at the anchor for this
            // type.
            if (saleQueryPopWindow?.saleType == type) saleQueryPopWindow?.updateData(
                data
            )
            // The negative y offset lifts the popup above its anchor by the anchor height plus the
            // list height, at 65 dp per row. For example, 3 rows give -(height + 195 dp in px),
            // and 5 or more rows are capped at 325 dp, the height of 5 rows. Showing is posted to
            // the anchor so that its height has been measured first.
            if (!data.isNullOrEmpty()) {
                // 根据条目数调整弹出位置
                if (data.size < 5) {
                    // Any type other than 2 anchors to the pricing unit field.
                    if (type != 2) {
                        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).post {
                            saleQueryPopWindow?.showAsDropDown(
                                findViewById(R.id.lib_pricing_unit),
                                0,
                                -(findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).height + (data.size * 65).dpToPx()),
                                Gravity.CENTER
                            )
                        }
                    } else {
                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)?.post {
                            saleQueryPopWindow?.showAsDropDown(
                                findViewById(R.id.lib_warehouse_unit),
                                0,
                                -(findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).height + (data.size * 65).dpToPx()),
                                Gravity.CENTER
                            )
                        }
                    }
                } else {
                    // 仓管单位和计价单位分别弹出
                    if (type == 2) {
                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)?.post {
                            saleQueryPopWindow?.showAsDropDown(
                                findViewById(R.id.lib_warehouse_unit),
                                0,
                                -(findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).height + 325.dpToPx()),
                                Gravity.CENTER
                            )
                        }
                    } else {
                        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).post {
                            saleQueryPopWindow?.showAsDropDown(
                                findViewById(R.id.lib_pricing_unit),
                                0,
                                -(findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).height + 325.dpToPx()),
                                Gravity.CENTER
                            )
                        }
                    }
                }
            } else {
                // With no results, the empty-state text is set to 50 dp high and the popup is
                // lifted by the same 50 dp.
                saleQueryPopWindow?.empty_tv?.layoutParams?.height = 50.dpToPx()

                // 仓管单位和计价单位分别弹出
                if (type == 2) {
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)?.post {
                        saleQueryPopWindow?.showAsDropDown(
                            findViewById(R.id.lib_warehouse_unit),
                            0,
                            -(findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).height + 50.dpToPx()),
                            Gravity.CENTER
                        )
                    }
                } else {
                    findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).post {
                        saleQueryPopWindow?.showAsDropDown(
                            findViewById(R.id.lib_pricing_unit),
                            0,
                            -(findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).height + 50.dpToPx()),
                            Gravity.CENTER
                        )
                    }
                }
            }
        } catch (ex: Exception) {
            // Failures are reported as handled exceptions instead of being thrown to the caller.
            ErrorReporter.reportHandledException("PricingUnitInputView下拉搜索异常：${ex.message}", null)
        }
    }

    /**
     * 隐藏PopWindow
     */
    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    /**
     * 查询结果为空
     */
    fun queryEmpty() {
        // Shows the empty state with the default type 1. It applies the data only when the popup
        // was last opened for the pricing unit, and it anchors to the pricing unit field.
        setPopWindowData(null)
    }

    /**
     * 获取数量
     * @return String?
     */
    val qty: String?
        @JvmName("qtyValue") get() = getQty()

    fun getQty(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()
    }

    /**
     * 设置数量
     * @param qty String?
     */
    fun setQty(qty: String?) {
        // Focus is requested before the text is set, so qtyWatcher takes its focused branch and
        // recomputes the warehouse and pricing quantities. For "0", empty or null no focus is
        // requested, so the unfocused branch runs unless lib_qty already has focus.
        if (qty != null && qty.isNotEmpty() && qty != "0") {
            findViewById<SaleOutDetailView>(R.id.lib_qty).requestEditFocus()
        }
        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(qty)
    }

    /**
     * 数量输入框获取焦点
     */
    fun qtyRequestFocus() {
        findViewById<SaleOutDetailView>(R.id.lib_qty).setSelectionCur()
        findViewById<SaleOutDetailView>(R.id.lib_qty).requestEditFocus()
    }

    /**
     * 设置数量title
     * @param title String
     */
    fun setQtyTitle(title: String) {
        findViewById<SaleOutDetailView>(R.id.lib_qty).setHeadContent(title)
    }

    /**
     * 禁用数量
     */
    fun disableQty() {
        // Only the inner edit text is disabled; the row view keeps its own enabled state.
        findViewById<SaleOutDetailView>(R.id.lib_qty).getContentEdittext().isEnabled = false
    }

    /**
     * 获取仓库数量
     */
    val warehouseQty: String?
        @JvmName("warehouseQtyValue") get() = getWarehouseQty()

    fun getWarehouseQty(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getEditText()
    }

    /**
     * 设置仓库数量名称
     * @param title String
     */
    fun setWarehouseQtyTitle(title: String) {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setHeadContent(title)
    }

    /**
     * 禁用仓库数量
     */
    fun disableWarehouseQty() {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getContentEdittext()
            .isEnabled = false
    }

    /**
     * 设置物料id
     */
    fun setMaterialId(materialId: String?) {
        // A null material also takes focus off lib_qty. While materialId is null or empty, the
        // focus-gated watchers show a toast instead of calculating.
        this.materialId = materialId
        if (materialId == null) {
            findViewById<SaleOutDetailView>(R.id.lib_qty).clearFocus()
        }
    }

    /**
     * 设置换算率可编辑
     * @param enable Boolean
     */
    fun warehousePropertiesEnable(enable: Boolean) {
        // Toggles only the inner edit texts of the warehouse rate and quantity. The warehouse unit
        // name field is not affected.
        if (enable) {
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate)?.getContentEdittext()
                ?.isEnabled = true
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty)?.getContentEdittext()
                ?.isEnabled = true
        } else {
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate)?.getContentEdittext()
                ?.isEnabled = false
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty)?.getContentEdittext()
                ?.isEnabled = false
        }

    }

    /**
     * Id of the current double unit. setDoubleUnitParam treats null, empty and "0" alike as no
     * double unit.
     */
    val doubleId: String?
        @JvmName("doubleIdValue") get() = getDoubleId()

    fun getDoubleId(): String? {
        return doubleUnitId
    }

    val rate: String?
        @JvmName("rateValue") get() = getRate()

    /**
     * Reads the text of the warehouse rate field. It may differ from doubleUnitRate after the user
     * edits the rate or warehouseQtyWatcher solves a new one.
     */
    fun getRate(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getEditText()
    }

    /**
     * 获取计价单位id
     * @return String?
     */
    fun getPricingUnitId(): String? {
        // Returns the stored id, not a value read from the view. It is null after the pricing unit
        // name is emptied or after clearDoubleUnitContent.
        return pricingUnitId
    }

    /**
     * 获取计价单位换算率
     */
    fun getPricingUnitRate():String?{
        // Unlike the pricingUnitRate field, this returns the current text of the rate field.
        return  findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getEditText()
    }

    /**
     * 获取计价数量
     * @return String?
     */
    val pricingQty: String?
        @JvmName("pricingQtyValue") get() = getPricingQty()

    fun getPricingQty(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).getEditText()
    }

    /**
     * 设置计价数量
     * @param qty String?
     */
    fun setPricingQty(qty: String?) {
        // Same focus rule as setQty. With the assistant open, a non-zero value makes
        // pricingUnitCountWatcher treat the text as typed and update the basic quantity in mode 1,
        // or the rate in other modes.
        if (qty != null && qty.isNotEmpty() && qty != "0") {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).requestEditFocus()
        }
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(qty)
    }

    /**
     * 获取计价单位名称view
     */
    fun getPricingUnitNameView(): SaleOutDetailView {
        return findViewById(R.id.lib_pricing_unit)
    }

    /**
     * 获取仓库单位名称
     */
    fun getWarehouseUnitNameView(): SaleOutDetailView {
        return findViewById(R.id.lib_warehouse_unit)
    }

    /**
     * 设置仓库单位是否可用
     * @param enable Boolean
     */
    fun setEnable(enable: Boolean) {
        // Sets the enabled state of the warehouse unit row view itself. warehousePropertiesEnable
        // and setDoubleUnitParam toggle inner edit texts instead.
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).isEnabled = enable
    }

    /**
     * 设置内容是否可点击
     * @param enable Boolean
     */
    fun setFocusEanble(enable: Boolean) {
        // Applies the same focus and edit setting to the three warehouse rows. The basic quantity
        // and pricing rows are left untouched.
        val warehouseQty = R.id.lib_warehouse_qty
        findViewById<SaleOutDetailView>(warehouseQty).setFocusEanble(enable)
        val warehouseRate = R.id.lib_warehouse_rate
        findViewById<SaleOutDetailView>(warehouseRate).setFocusEanble(enable)
        val warehouseUnit = R.id.lib_warehouse_unit
        findViewById<SaleOutDetailView>(warehouseUnit).setFocusEanble(enable)
        findViewById<SaleOutDetailView>(warehouseQty).setEdit(enable)
        findViewById<SaleOutDetailView>(warehouseRate).setEdit(enable)
        findViewById<SaleOutDetailView>(warehouseUnit).setEdit(enable)
    }

    /**
     * 设置计价单位输入回调
     * @param callback ResultCallback<String>
     */
    fun setPricingUnitCallback(callback: ResultCallback<String>) {
        inputPricingUnitCallback = callback
    }

    /**
     * 设置仓库单位名称回调
     * @param unitCallback ResultCallback<String>
     * @param warehouseUnitIdCallback ResultCallback<PricingUnitInfoBean>
     */
    fun setWarehouseUnitCallback(
        unitCallback: ResultCallback<String>,
        warehouseUnitIdCallback: ResultCallback<PricingUnitInfoBean>
    ) {
        inputUnitCallback = unitCallback
        this.warehouseUnitIdCallback = warehouseUnitIdCallback
    }

    /**
     * 设置计价单位对象数据
     * @param unitName String?
     * @param qty String?
     * @param type Int
     * @param unitId String?
     * @param pricingUnitRate String?
     * @param pricingUnitCode String?
     * @param hasPricingUnit Int
     */
    fun setPricingUnitData(
        unitName: String? = null,
        qty: String? = null,
        type: Int = -1,
        unitId: String? = null,
        pricingUnitRate: String? = null,
        pricingUnitCode: String? = null,
        hasPricingUnit: Int = 0
    ) {
        // The bean holds the values only long enough to hand them to the private overload.
        // hasChargeAssistant is stored on the view before that call, because the overload reads it
        // to decide whether the pricing fields are editable.
        val bean = PricingUnitBean().apply {
            unitNameCharge = unitName
            chargeQty = qty
            chargeConversionMode = type
            conversionRateCharge = pricingUnitRate
            unitIdCharge = unitId
            unitCodeCharge = pricingUnitCode
            hasChargeAssistant = hasPricingUnit
        }
        hasChargeAssistant = hasPricingUnit
        setPricingUnitData(bean)
    }

    private fun setPricingUnitData(bean: PricingUnitBean?) {
        // Pricing watchers are detached while the unit name, rate and quantity are written, so
        // those writes trigger no recalculation and no search.
        removePricingInputWatcher()
        checkPricingUnitEnable(
            bean?.unitIdCharge,
            bean?.conversionRateCharge,
            bean?.unitNameCharge,
            bean?.chargeConversionMode ?: -1
        )
        //这里用基本数量计算
        if (TextUtils.isEmpty(findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()) || findViewById<SaleOutDetailView>(
                R.id.lib_qty
            ).getEditText() == "0"
        ) {
            // With no basic quantity, meaning empty text or exactly "0", the pricing quantity is
            // shown as 0. A value such as "0.0" fails this string check, and bean.chargeQty is
            // shown instead.
            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("0")
        } else {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty)
                .setEditTextContent(bean?.chargeQty)
        }
        // With no pricing assistant, all three pricing edit texts are disabled and pricingBean is
        // rebuilt from the basic quantity. This call passes the bean's raw rate, which overwrites
        // the formatted rate that checkPricingUnitEnable stored.
        if (hasChargeAssistant == 0) {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).getContentEdittext().isEnabled =
                false
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getContentEdittext().isEnabled =
                false
            findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).getContentEdittext().isEnabled =
                false
            pricingUnitNotOpenPricingQty(bean?.unitIdCharge, bean?.conversionRateCharge)
        } else {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).getContentEdittext().isEnabled =
                true
        }
        // addPricingInputWatcher also attaches pricingUnitRateWatcher, so that watcher is detached
        // again unless the mode is 2. In mode 2 a typed rate should recompute the pricing
        // quantity.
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

    //检查计价单位是否可用
    private fun checkPricingUnitEnable(
        pricingUnitId: String?,
        pricingUnitRate: String?,
        unitName: String?,
        mode: Int = -1
    ) {
        this.pricingUnitId = pricingUnitId
        this.pricingUnitRate = pricingUnitRate
        pricingUnitMode = mode
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).setEditTextContent(unitName)
        try {
            val pricingUnitRateData =
                if (pricingUnitRate == null) "" else pricingUnitRate.toDouble().formatDecimal(8)
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).setEditTextContent(
                pricingUnitRateData
            )
            this.pricingUnitRate = pricingUnitRateData
        } catch (ex: Exception) {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).setEditTextContent(this.pricingUnitRate)
        }

        // The rate is editable in every mode except 1. pricingUnitMode cannot be null at this
        // point, because mode is a non-null Int.
        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getContentEdittext().isEnabled =
            pricingUnitMode == null || pricingUnitMode != 1

        // When the pricing unit id equals materialUnitId, the rate and the pricing quantity are
        // disabled. Two null ids also count as equal, so with neither a pricing unit nor a
        // material unit both fields are disabled. In the other case only the quantity is enabled
        // here, and the rate keeps its mode-based state.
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

    /**
     * 清除双单位输入界面相关内容
     */
    fun clearDoubleUnitContent() {
        // Resets all unit state, then detaches every watcher before emptying the seven fields. The
        // empty texts therefore fire no recalculation, no search callback and no name reset.
        // pricingBean and materialId keep their values.
        doubleUnitId = null
        doubleUnitRate = null
        materialUnitId = null
        doubleUnitMode = -1
        pricingUnitRate = null
        pricingUnitId = null
        pricingUnitMode = -1
        findViewById<SaleOutDetailView>(R.id.lib_qty).clearFocus()
        selectBaseUnitBean = null
        //清空监听
        findViewById<SaleOutDetailView>(R.id.lib_qty).removeTextWatcherListener(qtyWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).removeTextWatcherListener(
            warehouseQtyWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)
            .removeTextWatcherListener(warehouseUnitNameWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate)
            .removeTextWatcherListener(rateWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).removeTextWatcherListener(
            pricingUnitRateWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).removeTextWatcherListener(
            pricingUnitNameWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).removeTextWatcherListener(
            pricingUnitCountWatcher
        )

        //设置为空
        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate)
            .setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("")


        // The warehouse rate and quantity stay disabled until setDoubleUnitParam supplies a unit.
        // The watchers reattached next include rateWatcher and pricingUnitRateWatcher whatever the
        // modes later turn out to be.
        warehousePropertiesEnable(false)

        //重设监听
        findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).addTextWatcherListener(
            warehouseQtyWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).addTextWatcherListener(
            warehouseUnitNameWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).addTextWatcherListener(rateWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).addTextWatcherListener(
            pricingUnitRateWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).addTextWatcherListener(
            pricingUnitNameWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).addTextWatcherListener(
            pricingUnitCountWatcher
        )
    }

    /**
     * 检查是否需要开启计价单位
     */
    private fun checkPricingUnit() {
        // pricingModule 1 follows the system purchaseEnableChargeUnit setting, and 2 follows
        // saleEnableChargeUnit. A setting of 1 shows the pricing section and attaches its watchers
        // plus qtyWatcher; any other setting hides the section. Any other pricingModule, including
        // the default -1, leaves visibility and watchers unchanged.
        when (pricingModule) {
            1 -> {
                if (AppConfig.getSystemConfig().purchaseEnableChargeUnit == 1) {
                    addPricingInputWatcher()
                    showPricingView()
                    findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)
                } else {
                    removePricingInputWatcher()
                    hidePricingView()
                }
            }
            2 -> {
                if (AppConfig.getSystemConfig().saleEnableChargeUnit == 1) {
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
     * Turns the pricing rows off: watchers are detached, the three pricing row views are disabled
     * and pricingBean is rebuilt. The second argument is passed on as the pricing rate.
     */
    fun setPricingNotSetting(id: String? = null, time: String? = null) {
        removePricingInputWatcher()
        setPricingEnable(false)
        pricingUnitNotOpenPricingQty(id, time)
    }

    /**
     * Disables through isEnabled on each SaleOutDetailView, whereas setPricingUnitData toggles the
     * inner edit texts.
     */
    private fun setPricingEnable(enable: Boolean) {
        setPricingQtyEnable(enable)
        setPricingRateEnable(enable)
        setPricingUnitEnable(enable)
    }

    private fun setPricingUnitEnable(enable: Boolean) {
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).isEnabled = enable
    }

    private fun setPricingRateEnable(enable: Boolean) {
        findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).isEnabled = enable
    }

    private fun setPricingQtyEnable(enable: Boolean) {
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).isEnabled = enable
    }

    /**
     * 显示计价单位相关的view
     */
    private fun showPricingView() {
        findViewById<LinearLayout>(R.id.lib_ll_pricing_unit).visibility = View.VISIBLE
    }

    /**
     * 隐藏计价单位相关
     */
    private fun hidePricingView() {
        findViewById<LinearLayout>(R.id.lib_ll_pricing_unit).visibility = View.GONE
    }

    /**
     * 设置计价单位名称manager
     */
    fun setPricingUnitName(bean: PricingUnitInfoBean?) {
        // Applies a pricing unit picked in the popup. The name, basic quantity and pricing
        // quantity watchers are detached first. Writing the name then skips the search callback,
        // and writing the pricing quantity solves no new rate or basic quantity.
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).removeTextWatcherListener(
            pricingUnitNameWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_qty).removeTextWatcherListener(qtyWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).removeTextWatcherListener(
            pricingUnitCountWatcher
        )
        checkPricingUnitEnable(bean?.unitId, bean?.conversionRate, bean?.unitName, bean?.conversionMode?:-1)
        // The rate and basic quantity are read back from the fields and become null when empty or
        // not numeric. A null from DoubleUnitUtil shows as 0, formatted with qtyPrecision.
        var pricingUnitRate = try {
            findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getRealEdittext()?.let{
                BigDecimal(it)
            }
        } catch (ex: Exception) {
            null
        }
        val qtyBigDecimal = try {
            findViewById<SaleOutDetailView>(R.id.lib_qty).getRealEdittext()?.let{
                BigDecimal(it)
            }
        } catch (ex: Exception) {
            null
        }
        //转换模式改变，都是用基本数量计算
        val warehouseSum =
            DoubleUnitUtil.getWareHouseQty(qtyBigDecimal, pricingUnitRate)
                ?.toString() ?: "0"
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
            warehouseSum.toDouble()
                .formatDecimal(AppConfig.getSystemConfig().qtyPrecision)

        )
        findViewById<SaleOutDetailView>(R.id.lib_pricing_unit).addTextWatcherListener(
            pricingUnitNameWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).addTextWatcherListener(
            pricingUnitCountWatcher
        )
        // As in setPricingUnitData, the rate watcher stays attached only for mode 2.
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
     * 添加输入相关的监听，方便复用
     */
    private fun addPricingInputWatcher() {
        // Attaches all three pricing watchers. setPricingUnitData detaches pricingUnitRateWatcher
        // again when the mode is not 2.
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

    /**
     * 根据基本数量重新计算仓库数量和计价数量
     */
    fun noSourceQtyUpdate() {
        // Recomputes from lib_qty without any focus check, so it works whichever field has focus.
        // Only mode 2 refreshes the warehouse quantity here. Then, with the assistant off, only
        // pricingBean is rebuilt; with it on, the pricing quantity is derived from the pricing
        // rate text and left as it is when that rate is empty. Errors are printed, not thrown.
        try {
            val basicQty =  findViewById<SaleOutDetailView>(R.id.lib_qty).getRealEdittext()
            // An empty basic quantity empties both derived quantities.
            if (basicQty.isNullOrEmpty()){//没有基本数量
                findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
                findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("")
            }else{
                val bigDecimal = BigDecimal(basicQty)
                if (doubleUnitMode == 2) {
                    val doubleUnitRate =
                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getEditText()
                    if (!doubleUnitRate.isNullOrEmpty()) {
                        val doubleRate =
                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getEditText()
                        if (!doubleRate.isNullOrEmpty()) {
                            val warehouseQty =
                                DoubleUnitUtil.getWareHouseQty(
                                    bigDecimal,
                                    if (doubleRate != null) BigDecimal(doubleRate) else null
                                )
                            if (warehouseQty == null) {
                                findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                                    ""
                                )
                            } else {
                                findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                                    warehouseQty.toDouble().formatDecimal(
                                        AppConfig.getSystemConfig().qtyPrecision
                                    )
                                )
                            }
                        }
                    }
                }
                if (!PricingUnitUtil.isOpenAssistantUnit(pricingModule)) {
                    this@PricingUnitInputViewV3.pricingUnitNotOpenPricingQty(
                        pricingUnitId,
                        pricingUnitRate
                    )
                    return
                }
                val pricingUnitRate =
                    findViewById<SaleOutDetailView>(R.id.lib_pricing_rate).getEditText()
                if (pricingUnitRate.isNullOrEmpty()) {
                    return
                }
                val pricingSum =
                    DoubleUnitUtil.getWareHouseQty(
                        bigDecimal, if (pricingUnitRate != null) BigDecimal(
                            pricingUnitRate
                        ) else null
                    )
                if (pricingSum == null) {
                    findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent("")
                } else {
                    findViewById<SaleOutDetailView>(R.id.lib_pricing_qty).setEditTextContent(
                        pricingSum.toDouble().formatDecimal(
                            AppConfig.getSystemConfig().qtyPrecision
                        )
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 移除输入相关的监听，方便复用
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
     * Shows the double unit section and attaches the watchers that make typed quantities
     * recalculate; warehouseQtyWatcher is attached only here and in clearDoubleUnitContent. The
     * warehouse rate and quantity start disabled until setDoubleUnitParam supplies a unit, and
     * checkPricingUnit then decides whether the pricing section is shown.
     */
    fun checkDoubleUnit() {
        findViewById<LinearLayout>(R.id.lib_ll_double_unit).visibility = View.VISIBLE
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).addTextWatcherListener(
            warehouseQtyWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)?.addTextWatcherListener(
            warehouseUnitNameWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)
        warehousePropertiesEnable(false)
        checkPricingUnit()
    }

    /**
     * 设置仓库单位bean
     */
    fun setWarehouseUnitName(bean: PricingUnitInfoBean?) {
        // Converts the picked unit into a DoubleUnitResponseBean, with null staying null, and
        // applies it with isSpecial true. The unit name text and its enabled state are therefore
        // left as they are. useStockUnit is not copied.
        val doubleUnitBean =
            if (bean == null) null else DoubleUnitResponseBean()
        doubleUnitBean?.id = bean?.id
        doubleUnitBean?.unitId = bean?.unitId
        doubleUnitBean?.conversionRate = bean?.conversionRate
        doubleUnitBean?.conversionMode = bean?.conversionMode
        doubleUnitBean?.unitName = bean?.unitName
        setDoubleUnitParam(doubleUnitBean, true)
        try {
            // Then recomputes the warehouse quantity from the basic quantity and the new rate.
            // With no rate the quantity is emptied, with no basic quantity it is left as it is,
            // and a null result writes 0.
            if (doubleUnitRate.isNullOrEmpty()) {
                findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty)?.setEditTextContent("")
                return
            }
            if (findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()
                    .isNullOrEmpty()
            ) {
                return
            }
            val bigDecimal = BigDecimal(doubleUnitRate.toString())
            val qtyStr =
                findViewById<SaleOutDetailView>(R.id.lib_qty).getRealEdittext().let {
                    if (it != null) {
                        BigDecimal(it)
                    } else {
                        null
                    }
                }
            val amount=DoubleUnitUtil.getWareHouseQty(qtyStr, bigDecimal)?.toString() ?: "0"
            val qtyPrecision = AppConfig.getSystemConfig().qtyPrecision
            val formatDecimal = amount.toDouble().formatDecimal(qtyPrecision)
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                formatDecimal
            )
        } catch (ex: Exception) {
        }
    }

    /**
     * pricingBean is rebuilt only by pricingUnitNotOpenPricingQty or replaced by setPricingBean.
     * Typed pricing fields do not update it.
     */
    fun getPricingBean() = pricingBean

    fun setPricingBean(bean: PricingUnitBean?) {
        pricingBean = bean
    }

    /**
     * Replaces the shared popup. showPopWindow then reuses it instead of creating its own, and
     * setPopWindowData works with it.
     */
    fun setSaleQueryPopWindow(pop: QueryPopWindow<PricingUnitInfoBean>?) {
        this.saleQueryPopWindow = pop
    }

    fun getSaleQueryPopWindow(): QueryPopWindow<PricingUnitInfoBean>? = saleQueryPopWindow

    val baseUnit: PricingUnitInfoBean?
        @JvmName("baseUnitValue") get() = getBaseUnit()

    fun getBaseUnit(): PricingUnitInfoBean? = selectBaseUnitBean

    fun getMaterialId(): String? {
        return materialId
    }

    /**
     * Changes the id that checkPricingUnitEnable compares against. The pricing rate and quantity
     * keep their enabled state until the next pricing unit is applied.
     */
    fun updateMaterialUnitId(unitId: String?) {
        materialUnitId = unitId
    }

    /**
     * Replaces selectBaseUnitBean with a bean carrying only the id, so getBaseUnit afterwards
     * returns no name, code or rate.
     */
    fun updateBaseUnitId(id: String?) {
        selectBaseUnitBean = PricingUnitInfoBean().apply {
            this.id = id
        }
    }

    val isPricingQtyBigThenZero: Boolean
        @JvmName("isPricingQtyBigThenZeroValue") get() = isPricingQtyBigThenZero()

    /**
     * Empty text gives false; otherwise the text is parsed. For example, "0.000" gives false,
     * because compareTo ignores scale, and "0.5" gives true. Text that BigDecimal cannot parse
     * throws to the caller.
     */
    fun isPricingQtyBigThenZero(): Boolean {
        val pricingQtyStr = getPricingQty()
        if (TextUtils.isEmpty(pricingQtyStr)) {
            return false
        }
        val bigDecimal = if (pricingQtyStr != null) {
            BigDecimal(pricingQtyStr)
        } else {
            BigDecimal.ZERO
        }
        return bigDecimal.compareTo(BigDecimal.ZERO) > 0
    }

    /**
     * Same rule as isPricingQtyBigThenZero, applied to the warehouse quantity text.
     */
    fun isWarehouseQtyBigThenZero(): Boolean {
        val warehouseQtyStr = getWarehouseQty()
        if (TextUtils.isEmpty(warehouseQtyStr)) {
            return false
        }
        val bigDecimal = if (warehouseQtyStr != null) {
            BigDecimal(warehouseQtyStr)
        } else {
            BigDecimal.ZERO
        }
        return bigDecimal.compareTo(BigDecimal.ZERO) > 0
    }

}
