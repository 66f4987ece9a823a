/*
 * Keeps a quantity, a warehouse unit, its conversion rate and a warehouse-unit quantity in step
 * across four SaleOutDetailView fields inflated into this layout. Callers pass a unit bean through
 * setDoubleUnitParamNullable or a popup pick; this stores the unit id, rate and mode and fills the
 * fields. Text watchers then recompute one field from the others through DoubleUnitUtil, and the
 * stored mode picks the direction. Three boolean tags and the ignoreQtyFocus flag, all shared by
 * the watchers, decide whether a text change is recalculated, skipped once, or passed on to outer
 * watchers. The unit popup is created by showPopWindow and placed by setPopWindowData, so
 * showPopWindow must run first or nothing is shown.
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
import java.math.BigDecimal

/**
 * 单位模块封装
 */
class DoubleUnitInputViewV3ToV4 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read from the typeModule XML attribute in initAttr; construction fails with
     * IllegalStateException when the attribute is missing and the value stays -1.
     */
    private var typeModule = -1

    /**
     * Null, empty and "0" all mean that no warehouse unit is chosen. Every watcher and
     * disableRateQty checks for these three values before doing any work.
     */
    private var doubleUnitId: String? = null
    /**
     * Kept as text and parsed with BigDecimal only when a warehouse quantity is computed, so an
     * empty rate skips that computation.
     */
    private var doubleUnitRate: String? = null


    /**
     * Mode 1 locks the rate field, and warehouse-quantity edits recompute the quantity. Mode 2
     * attaches rateWatcher, and qtyWatcher then requires a rate. -1 means cleared.
     */
    private var doubleUnitMode = -1


    //******************  双单位 相关*******************************************************************
    private var qtyWatcherOutView: BaseTextWatcher? = null
    /**
     * When true, qtyWatcher recalculates even if the quantity field has no focus and does not show
     * the "物料为空" toast. Set only by ignoreQtyFocus() and cleared by notQtyFocus().
     */
    private var ignoreQtyFocus = false

    //仓库单位数量改变标识
    private var warehouseQtyTextWatcherTag = true

    //仓库单位换算率改变标识
    private var warehouseRateTextWatcherTag = true

    //数量改变标识
    private var qtyTextWatcherTag = true

    /**
     * Plain getter and setter pair kept beside the property; the JvmName annotations below rename
     * the property accessors so the two do not clash on the JVM.
     */
    fun getMaterialId(): String? = materialId

    /**
     * Routes through the property setter, so a null value also clears focus from the quantity
     * field.
     */
    fun setMaterialId(value: String?) {
        materialId = value
    }

    /**
     * Clearing focus when the material goes null matters because qtyWatcher leaves programmatic
     * changes to an unfocused quantity field without recalculation.
     */
    @get:JvmName("materialIdValue")
    @set:JvmName("assignMaterialId")
    var materialId: String? = null
        set(materialId) {
            field = materialId
            if (materialId == null) {
                findViewById<SaleOutDetailView>(R.id.lib_qty).clearFocus()
            }
        }
    /**
     * Outer watcher that warehouseQtyWatcher calls on every change, before any tag or unit check.
     */
    private var wareHouseWatcherOutView: BaseTextWatcher? = null
    /**
     * Receives the typed unit name, but only while the unit field has focus.
     */
    private var inputWarehouseUnitCallback: ResultCallback<String>? = null

    /**
     * 设置双单位选项对象
     */
    fun setDoubleUnitParamNullable(bean: DoubleUnitResponseBean?, submit: Boolean? = false) {
        // Detached first so the name text written below does not reach warehouseUnitNameWatcher,
        // which would clear the unit id on empty text. Every exit path attaches it again.
        findViewById<SaleOutDetailView?>(R.id.lib_warehouse_unit)?.removeTextWatcherListener(warehouseUnitNameWatcher)
        // A bean with a null or empty id takes the no-unit path. Fields are cleared and the id is
        // set to "0" only when submit is true; otherwise only enablement and the heading change.
        if (bean?.id.isNullOrEmpty()) {
            if (submit == true) {
                findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setEditTextContent("")
                findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent("")
                findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
                doubleUnitId = "0"
            }
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).contentEdittext.isEnabled = true
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).contentEdittext.isEnabled = false
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).contentEdittext.isEnabled = false
            //无单位的时候，需要设置"仓库单位数量"这一栏
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setHeadContent("仓库单位数量")
            findViewById<SaleOutDetailView?>(R.id.lib_warehouse_unit)?.addTextWatcherListener(warehouseUnitNameWatcher)
            return
        }
        // Stores id, rate and mode. Example: id "12", rate "2.500", mode 1 shows the rate after
        // removeTrailingZeros and locks the rate field because the mode is 1.
        doubleUnitId = bean?.id
        doubleUnitRate = bean?.conversionRate
        doubleUnitMode = bean?.conversionMode!!
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setEditTextContent(bean?.unitName)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).contentEdittext.isEnabled = true
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).contentEdittext.isEnabled = true

        // An id of "0" from the bean counts as no unit, so the rate is blanked and both derived
        // fields are disabled.
        if (doubleUnitId.isNullOrEmpty() || doubleUnitId == "0") {
            warehousePropertiesEnable(enable = false)
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent(null)
        } else {
            warehousePropertiesEnable(enable = true)
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent(DataPrecisionUtil.removeTrailingZeros(doubleUnitRate))
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).contentEdittext.isEnabled = doubleUnitMode != 1
        }
        if (doubleUnitMode == 2) {
            // Removing before adding keeps repeated calls from stacking copies of rateWatcher. The
            // tag is reset so the next user edit to the rate is recalculated.
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).removeTextWatcherListener(rateWatcher)
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).addTextWatcherListener(rateWatcher)
            warehouseRateTextWatcherTag = true
        }
        // Recomputes the warehouse quantity from the current quantity and the new rate, but only
        // when the rate and the quantity are both present.
        if (clipChildren) {
            try {
                if (doubleUnitRate.isNullOrEmpty()) {
                    findViewById<SaleOutDetailView?>(R.id.lib_warehouse_qty)?.setEditTextContent("")
                    findViewById<SaleOutDetailView?>(R.id.lib_warehouse_unit)?.addTextWatcherListener(warehouseUnitNameWatcher)
                    return
                }
                val txt = findViewById<SaleOutDetailView>(R.id.lib_qty).editText
                if (txt.isNullOrEmpty()) {
                    findViewById<SaleOutDetailView?>(R.id.lib_warehouse_unit)?.addTextWatcherListener(warehouseUnitNameWatcher)
                    return
                }
                // A parse failure in either BigDecimal lands in the empty catch, which lets
                // execution reach the watcher re-attach at the end.
                val rateBig = doubleUnitRate.toString().let { BigDecimal(it) }
                val qtyBig = findViewById<SaleOutDetailView>(R.id.lib_qty).realEdittext?.let { BigDecimal(it) }
                val wareHouseQty = DoubleUnitUtil.getWareHouseQty(qtyBig, rateBig)
                // A null result is shown as 0, formatted to the configured quantity precision.
                findViewById<SaleOutDetailView?>(R.id.lib_warehouse_qty)?.setEditTextContent(formatDecimal((wareHouseQty?.toString()
                        ?: "0").toDouble(), AppConfig.getConfig().qtyPrecision))
            } catch (e: Exception) {
            }
        }
        findViewById<SaleOutDetailView?>(R.id.lib_warehouse_unit)?.addTextWatcherListener(warehouseUnitNameWatcher)
    }

    /**
     * Resets unit state to the same values as a fresh view and empties all four fields.
     */
    fun clearDoubleUnitContent() {
        doubleUnitId = null
        doubleUnitRate = null
        doubleUnitMode = -1
        findViewById<SaleOutDetailView>(R.id.lib_qty).clearFocus()

        // Each tag set to false makes the matching watcher skip exactly one change event and then
        // set itself back to true. This keeps the clears below from starting recalculations,
        // provided that setting the text fires the watcher.
        qtyTextWatcherTag = false
        warehouseQtyTextWatcherTag = false
        warehouseRateTextWatcherTag = false

        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent("")
    }

    /**
     * Detaches focus listeners from the same four fields that addFocusChangeListener attaches to.
     */
    fun clearOnFocusChangeListener() {
        findViewById<SaleOutDetailView>(R.id.lib_qty).clearOnFocusChangeListener()
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).clearOnFocusChangeListener()
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).clearOnFocusChangeListener()
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).clearOnFocusChangeListener()
    }

    fun disableQty(){
        findViewById<SaleOutDetailView>(R.id.lib_qty).contentEdittext.isEnabled = false
    }

    fun disableWarehouseQty(){
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).contentEdittext.isEnabled = false
    }

    /**
     * Despite the name, this enables the rate and warehouse quantity fields when a real unit id is
     * held, and disables both otherwise.
     */
    fun disableRateQty(){
        if (doubleUnitId.isNullOrEmpty() || doubleUnitId == "0") {
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).contentEdittext.isEnabled = false
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).contentEdittext.isEnabled = false
            return
        }
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).contentEdittext.isEnabled = true
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).contentEdittext.isEnabled = true
    }

    fun disableUnit(){
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)?.contentEdittext?.isEnabled = false
    }

    /**
     * Shows the unit block and attaches the quantity, warehouse quantity and unit name watchers,
     * then sets rate and quantity enablement from the current unit id. The unit block is what lets
     * the watchers take effect.
     */
    fun checkDoubleUnitWithOutFactoryConfig() {
        findViewById<LinearLayout>(R.id.lib_ll_double_unit).visibility = View.VISIBLE
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).addTextWatcherListener(warehouseQtyWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).addTextWatcherListener(warehouseUnitNameWatcher)
        disableRateQty()
    }

    /**
     * Runs the same steps as checkDoubleUnitWithOutFactoryConfig.
     */
    fun checkDoubleUnit() {
        findViewById<LinearLayout>(R.id.lib_ll_double_unit).visibility = View.VISIBLE
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).addTextWatcherListener(warehouseQtyWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).addTextWatcherListener(warehouseUnitNameWatcher)
        disableRateQty()
    }

    /**
     * Only stores the outer watcher. It is called from qtyWatcher when handleQtyChange returns
     * true, so nothing happens until qtyWatcher is attached.
     */
    fun addQtyTextWatcherListener(baseTextWatcher: BaseTextWatcher) {
        qtyWatcherOutView = baseTextWatcher
    }

    /**
     * Attaches qtyWatcher alone, without showing the unit block or attaching the other watchers.
     */
    fun addQtySelfTextWatcherListener() {
        findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(qtyWatcher)
    }

    fun removeQtySelfTextWatcherListener() {
        findViewById<SaleOutDetailView>(R.id.lib_qty).removeTextWatcher(qtyWatcher)
    }

    /**
     * Only stores the outer watcher; it is invoked from warehouseQtyWatcher.
     */
    fun addWareHouseTextWatcherListener(baseTextWatcher: BaseTextWatcher) {
        wareHouseWatcherOutView = baseTextWatcher
    }

    /**
     * Each value below reads the field's current text on every call rather than caching it.
     */
    fun getQty(): String? = qty

    @get:JvmName("qtyValue")
    val qty: String?
        get() = findViewById<SaleOutDetailView>(R.id.lib_qty).editText

    fun getWarehouseQty(): String? = warehouseQty

    @get:JvmName("warehouseQtyValue")
    val warehouseQty: String?
        get() = findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).editText

    fun getRate(): String? = rate

    @get:JvmName("rateValue")
    val rate: String?
        get() = findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).editText

    /**
     * 获取双单位id
     */
    fun getDoubleId(): String? = doubleId

    /**
     * Returns the raw stored id, which may be "0" for no unit.
     */
    @get:JvmName("doubleIdValue")
    val doubleId: String?
        get() = doubleUnitId

    /**
     * Sets the id without touching fields or enablement, so callers must refresh the fields
     * themselves if needed.
     */
    fun setDoubleId(id: String) {
        doubleUnitId = id
    }

    fun getWarehouseUnitNameView(): SaleOutDetailView = warehouseUnitNameView

    @get:JvmName("warehouseUnitNameViewValue")
    val warehouseUnitNameView: SaleOutDetailView
        get() = findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)

    /**
     * Expects numeric text, because the BigDecimal constructor throws on anything else and no
     * catch is present. compareTo ignores scale, so "0.00" gives false and "0.5" gives true.
     */
    fun isWarehouseQtyBigThenZero():Boolean{
        val qtyText = warehouseQty ?: ""
        if (TextUtils.isEmpty(qtyText)) {
            return false
        }
        return BigDecimal(qtyText).compareTo(BigDecimal.ZERO)>0
    }

    fun setQtyTitle(string: String) {
        findViewById<SaleOutDetailView>(R.id.lib_qty).setHeadContent(string)
    }

    fun setWarehouseQtyTitle(string: String) {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setHeadContent(string)
    }

    /**
     * Focus is requested for a non-empty, non-"0" value so that qtyWatcher, which needs focus,
     * recalculates the warehouse quantity for the new text.
     */
    fun setQty(str: String?) {
        if (!str.isNullOrEmpty() && str != "0") {
            findViewById<SaleOutDetailView>(R.id.lib_qty).requestEditFocus()
        }
        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(str)
    }

    fun qtyRequestFocus() {
        findViewById<SaleOutDetailView>(R.id.lib_qty).setSelectionCur()
        findViewById<SaleOutDetailView>(R.id.lib_qty).requestEditFocus()
    }

    /**
     * Writes the text without requesting focus, so qtyWatcher recalculates only if the field
     * already has focus or ignoreQtyFocus is set.
     */
    fun setQtyWithoutFocus(str: String?) {
        if (!str.isNullOrEmpty() && str != "0") {

        }
        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(str)
    }

    /**
     * Brackets the write with ignoreQtyFocus so the recalculation runs without focus and without
     * the material toast, then restores the flag.
     */
    fun setQtyNotFocus(str: String?) {
        ignoreQtyFocus()
        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(str)
        notQtyFocus()
    }

    private fun initView(context: Context) {
        // Attaches the layout directly to this view, so every findViewById here resolves only
        // after init has run.
        LayoutInflater.from(context).inflate(R.layout.lib_double_unit_common, this, true)
    }


    //数量改变的时候需要改变仓库数量
    private val qtyWatcher = object : BaseTextWatcher() {
        // The outer quantity watcher is told only when handleQtyChange returns true.
        override fun afterTextChanged(s: Editable?) {
            if (handleQtyChange(s)) {
                qtyWatcherOutView?.afterTextChanged(s)
            }
        }
    }

    /**
     * 改变数量后 -> 重新计算仓库单位数量
     * 返回 true 时需要通知外部的数量监听
     */
    private fun handleQtyChange(s: Editable?): Boolean {
        // A one-shot skip set by clearDoubleUnitContent. The tag is re-armed and the outer watcher
        // is still notified.
        if (!qtyTextWatcherTag){
            qtyTextWatcherTag = true
            return true
        }

        // With no unit there is nothing to derive, and the outer watcher is not notified.
        if (doubleUnitId.isNullOrEmpty() || doubleUnitId == "0") {
            return false
        }
        var flag = false
        try {
            // A change to an unfocused field is treated as programmatic. It is passed to the outer
            // watcher but not recalculated, unless ignoreQtyFocus is set.
            if (!findViewById<SaleOutDetailView>(R.id.lib_qty).isEditFocus && !ignoreQtyFocus) {
                return true
            }

            // The toast is shown only for user edits; setQtyNotFocus suppresses it by setting
            // ignoreQtyFocus.
            if (materialId.isNullOrEmpty()) {
                if (!ignoreQtyFocus) {
                    ToastUtils.show(context, "物料为空")
                }
                return false
            }
            // Only computes the empty flag here, so that a failure in the checks above returns
            // true rather than false.
            flag = s.toString().isEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
            return true
        }
        try {
            if (flag) {
                // An emptied quantity empties the warehouse quantity and does not notify the outer
                // watcher.
                findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
                return false
            }
            // Non-numeric quantity text throws here and is caught below, which returns true.
            val qtyBig = BigDecimal(s.toString())
            //模式2下换算率为空时提示
            if (doubleUnitMode == 2) {
                // Only mode 2 warns about a missing rate. Other modes return silently at the
                // generic rate check just after.
                val rateTxt = findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).editText

                if (rateTxt.isNullOrEmpty()) {
                    ToastUtils.show(context, "换算率为空")
                    return false
                }
            }
            val txt = findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).editText
            if (txt.isNullOrEmpty()) {
                return false
            }
            val wareHouseQty = DoubleUnitUtil.getWareHouseQty(qtyBig, BigDecimal(txt));
            // A null result from DoubleUnitUtil clears the warehouse quantity but still notifies
            // the outer watcher.
            if (wareHouseQty == null) {
                findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
                return true
            }
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(formatDecimal(wareHouseQty.toDouble(), AppConfig.getConfig().qtyPrecision))
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return true
        }
    }

    /**
     * The outer watcher sees every change, including the one skipped by the tag just after.
     */
    private val warehouseQtyWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            wareHouseWatcherOutView?.afterTextChanged(s)
            if (!warehouseQtyTextWatcherTag) {
                warehouseQtyTextWatcherTag = true
                return
            }
            if (doubleUnitId.isNullOrEmpty() || doubleUnitId == "0") {
                return
            }
            try {
                // Only user edits, meaning the field has focus, drive the reverse calculation;
                // this keeps the quantity and rate writes from other watchers from looping back
                // here.
                if (!findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).isEditFocus) {
                    return
                }
                if (materialId.isNullOrEmpty()) {
                    ToastUtils.show(context, "物料为空")
                    return
                }
                //模式1：改变仓库单位数量之后重新计算数量
                if (doubleUnitMode == 1) {
                    if (s.toString().isEmpty()) {
                        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent("")
                        return
                    }
                    val txt = findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).editText
                    // realEdittext is parsed rather than the raw text; if either value is null,
                    // the quantity is left unchanged.
                    val warehouseQty = findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).realEdittext?.let { BigDecimal(it) }
                    val qty = if (warehouseQty != null) {
                        txt?.let { DoubleUnitUtil.getQty(warehouseQty, BigDecimal(it)) }
                    } else {
                        null
                    }
                    qty?.let { findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(formatDecimal(it.toDouble(), AppConfig.getConfig().qtyPrecision)) }
                } else {
                    // All other modes derive the rate, so a quantity is required first.
                    val txt = findViewById<SaleOutDetailView>(R.id.lib_qty).editText
                    if (txt.isNullOrEmpty()) {
                        ToastUtils.show(context, "数量为空")
                        return
                    }
                    //其他模式：改变仓库单位数量之后重新计算换算率
                    val qtyBig = findViewById<SaleOutDetailView>(R.id.lib_qty).realEdittext?.let { BigDecimal(it) }
                    // A zero quantity leaves the rate untouched; "0.00" counts as zero because
                    // compareTo ignores scale.
                    val isQtyZero = qtyBig != null && qtyBig.compareTo(BigDecimal.ZERO) == 0
                    if (isQtyZero) {
                        return
                    }
                    if (s.toString().isEmpty()) {
                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent("")
                        return
                    }
                    val warehouseQty = findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).realEdittext?.let { BigDecimal(it) }
                    // The rate is written with 8 decimals rather than the quantity precision, and
                    // a null result blanks the field.
                    val rate = DoubleUnitUtil.getRate(qtyBig, warehouseQty)
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent(if (rate != null) formatDecimal(rate.toDouble(), 8) else "")
                }

            } catch (e: Exception) {
            }
        }
    }
    /**
     * Attached only in mode 2 by setDoubleUnitParamNullable. Rate edits recompute the warehouse
     * quantity, in the same direction as qtyWatcher.
     */
    private val rateWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            if (!warehouseRateTextWatcherTag) {
                warehouseRateTextWatcherTag = true
                return
            }
            if (doubleUnitId.isNullOrEmpty() || doubleUnitId == "0") {
                return
            }
            // Checked before the try, so only user edits to the rate field pass; writes made by
            // warehouseQtyWatcher into the rate field do not come back here.
            if (!findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).isEditFocus) {
                return
            }
            try {
                if (materialId.isNullOrEmpty()) {
                    ToastUtils.show(context, "物料为空")
                    return
                }
                if (s.toString().isEmpty()) {
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
                    return
                }
                val txt = findViewById<SaleOutDetailView>(R.id.lib_qty).editText
                if (txt.isNullOrEmpty()) {
                    ToastUtils.show(context, "数量为空")
                    return
                }
                val rateBig = BigDecimal(s.toString())
                val qtyBig = findViewById<SaleOutDetailView>(R.id.lib_qty).realEdittext?.let { BigDecimal(it) }
                val wareHouseQty = DoubleUnitUtil.getWareHouseQty(qtyBig, rateBig)
                // As in setDoubleUnitParamNullable, a null result is shown as 0 at the quantity
                // precision. Parse failures are swallowed and leave the field unchanged.
                findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(formatDecimal((wareHouseQty?.toString() ?: "0").toDouble(), AppConfig.getConfig().qtyPrecision))
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Removed and re-added around every programmatic name write in setDoubleUnitParamNullable, so
     * its empty-text reset reacts to user clearing rather than to those writes.
     */
    private val warehouseUnitNameWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            try {
                if (findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).isEditFocus) {
                    // Forwarded only while the user is typing in the field, so names set from code
                    // do not trigger a lookup callback.
                    inputWarehouseUnitCallback?.onCall(content)
                }
                // Clearing the unit name drops the unit: rate and warehouse quantity are emptied,
                // the id becomes null, and disableRateQty then disables both fields.
                if (content.isEmpty()) {
                    findViewById<SaleOutDetailView?>(R.id.lib_warehouse_rate)?.setEditTextContent("")
                    findViewById<SaleOutDetailView?>(R.id.lib_warehouse_qty)?.setEditTextContent("")
                    doubleUnitId = null
                    disableRateQty()
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun initAttr(attrs: AttributeSet?) {

        // Reads DoubleUnitInputView attributes; the array is recycled only after check passes, so
        // a missing value throws before recycle.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DoubleUnitInputView)
        typeModule = typedArray.getInt(R.styleable.DoubleUnitInputView_typeModule, -1)
        check(typeModule != -1) { "not set typeModule value in xml" }
        typedArray.recycle()
    }

    /**
     * Builds the popup once and reuses it. Each call replaces the selection callback, width, input
     * modes and saleType but does not show the popup; setPopWindowData does the showing.
     */
    fun showPopWindow(text: CharSequence?, saleOutDetailView: LinearLayout, saleType: Int = 1) {
        if (saleQueryPopWindow == null) {
            saleQueryPopWindow = object : QueryPopWindow<PricingUnitInfoBean>(context) {
                override fun getAdapter(): BaseQueryAdapter<PricingUnitInfoBean> {
                    return object : BaseQueryAdapter<PricingUnitInfoBean>() {
                        /**
                         * List rows show the unit code and name joined by a comma.
                         */
                        override fun getText(item: PricingUnitInfoBean): String = item.unitCode + "," + item.unitName
                    }
                }
            }
        }
        // A pick dismisses the popup. saleType 2 fills the warehouse unit through
        // setWarehouseUnitName, and saleType 1 takes no action.
        saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<PricingUnitInfoBean>() {
            override fun <T : BasePopWindow> onSelect(popupWindow: T, item: PricingUnitInfoBean?) {
                saleQueryPopWindow?.dismiss()
                when (saleQueryPopWindow?.saleType) {
                    1 -> {

                    }
                    2 -> {
                        //填写仓库单位
                        setWarehouseUnitName(item)
                    }
                }
            }
        })
        //设置PopupWindow显示时的宽度等于布局的宽度
        saleQueryPopWindow?.width = saleOutDetailView.width
        // INPUT_METHOD_NEEDED keeps the keyboard usable while the list is open, and ADJUST_RESIZE
        // resizes the window for it.
        saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        saleQueryPopWindow?.saleType = saleType
        // Empty search text dismisses the popup, but it stays allocated for later calls.
        if (text?.isEmpty() == true) {
            //如果为空的时候，销毁pw
            saleQueryPopWindow?.dismiss()
        }
    }

    /**
     * Shared between showPopWindow, setPopWindowData and hidePopWindow; null until showPopWindow
     * first runs.
     */
    var saleQueryPopWindow: QueryPopWindow<PricingUnitInfoBean>? = null
    fun setWarehouseUnitCallback(callback: ResultCallback<String>) {
        inputWarehouseUnitCallback = callback
    }

    /**
     * Pair this with notQtyFocus; setQtyNotFocus shows the intended bracketing.
     */
    fun ignoreQtyFocus() {
        ignoreQtyFocus = true
    }

    fun notQtyFocus() {
        ignoreQtyFocus = false
    }


    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    /**
     * 设置输入框是否可输入
     */
    fun setFocusEanble(enable: Boolean) {
        // The rate and unit fields follow the flag, while the warehouse quantity field is always
        // made focusable and editable.
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setFocusEanble(enable)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setFocusEanble(enable)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEdit(enable)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setEdit(enable)

        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setFocusEanble(true)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEdit(true)

    }

    /**
     * Copies the picked unit into a DoubleUnitResponseBean and applies it. A null pick passes
     * null, which takes the no-unit path without clearing fields.
     */
    fun setWarehouseUnitName(bean: PricingUnitInfoBean?) {
        var bean1: DoubleUnitResponseBean? = null
        if (bean != null) {
            bean1 = DoubleUnitResponseBean()
        }
        bean1?.id = bean?.id
        bean1?.unitId = bean?.unitId
        bean1?.conversionRate = bean?.conversionRate
        bean1?.conversionMode = bean?.conversionMode
        bean1?.unitName = bean?.unitName
        setDoubleUnitParamNullable(bean1)
        // Repeats the warehouse quantity recalculation, without the clipChildren condition that
        // setDoubleUnitParamNullable places on it.
        try {
            if (doubleUnitRate.isNullOrEmpty()) {
                findViewById<SaleOutDetailView?>(R.id.lib_warehouse_qty)?.setEditTextContent("")
                return
            }
            val txt = findViewById<SaleOutDetailView>(R.id.lib_qty).editText
            if (txt.isNullOrEmpty()) {
                return
            }
            val rateBig = doubleUnitRate?.toString()?.let { BigDecimal(it) }
            val qtyBig = findViewById<SaleOutDetailView>(R.id.lib_qty).realEdittext?.let { BigDecimal(it) }
            val wareHouseQty = DoubleUnitUtil.getWareHouseQty(qtyBig, rateBig)
            findViewById<SaleOutDetailView?>(R.id.lib_warehouse_qty)?.setEditTextContent(formatDecimal((wareHouseQty?.toString()
                    ?: "0").toDouble(), AppConfig.getConfig().qtyPrecision))
        } catch (e: Exception) {
        }
    }

    /**
     * The same listener goes to all four fields, so it must tell them apart by the view it
     * receives.
     */
    fun addFocusChangeListener(listener: OnFocusChangeListener) {
        findViewById<SaleOutDetailView>(R.id.lib_qty).addOnFocusChangeListener(listener)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).addOnFocusChangeListener(listener)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).addOnFocusChangeListener(listener)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).addOnFocusChangeListener(listener)
    }

    /**
     * Data is pushed into the popup only when it exists and was set up for the same saleType.
     * Placement below depends only on the list size.
     */
    fun setPopWindowData(pricingUnitList: List<PricingUnitInfoBean?>?, saleType: Int = 1) {
        try {
            //有数据，加载下拉列表
            if (saleQueryPopWindow != null && saleQueryPopWindow?.saleType == saleType) {
                saleQueryPopWindow?.updateData(pricingUnitList?.filterNotNull())
            }
            if (pricingUnitList.isNullOrEmpty()) {
                //为空或者初始化
                val params = saleQueryPopWindow?.empty_tv?.layoutParams
                // Gives the empty-state text a fixed 50dp height, matching the 50dp offset used
                // for placement below.
                params?.height = 50.dpToPx()
                when (saleType) {
                    1 -> {
                    }
                    2 -> {//仓库单位
                        // Posted so the unit field's height is measured. A negative y offset lifts
                        // the popup above the field: for an empty list, by the field height plus
                        // 50dp.
                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)?.post {
                            saleQueryPopWindow?.showAsDropDown(findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit), 0, -(findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).height + 50.dpToPx()), Gravity.CENTER)
                        }
                    }
                }
            } else {
                // Each row is taken as 65dp. For example, 3 items lift the popup by the field
                // height plus 195dp; from 5 items on, the lift is capped at 325dp.
                if (pricingUnitList.size < 5) {
                    when (saleType) {
                        1 -> {
                        }
                        2 -> {
                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)?.post {
                                saleQueryPopWindow?.showAsDropDown(findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit), 0, -(findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).height + (pricingUnitList.size * 65).dpToPx()), Gravity.CENTER)
                            }
                        }
                    }
                } else {
                    when (saleType) {
                        1 -> {
                        }
                        2 -> {
                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)?.post {
                                saleQueryPopWindow?.showAsDropDown(findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit), 0, -(findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).height + (65 * 5).dpToPx()), Gravity.CENTER)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure in updating or placing the list is reported rather than thrown.
            ErrorReporter.report("PricingUnitInputView下拉搜索异常：${e.message}", null)
        }
    }

    /**
     * 设置仓库单位控件是否可用
     */
    fun setEnable(enable: Boolean) {
        // Toggles the enabled state of the unit container view, not its inner edit text.
        findViewById<LinearLayout>(R.id.lib_warehouse_unit).isEnabled = enable
    }

    /**
     * The rate and warehouse quantity fields are always switched together.
     */
    fun warehousePropertiesEnable(enable:Boolean){
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate)?.contentEdittext?.isEnabled = enable
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty)?.contentEdittext?.isEnabled = enable
    }

    fun setTitleTextAlign(align:Int){
        findViewById<SaleOutDetailView>(R.id.lib_qty).setTitleTextAlign(align)
    }

    /**
     * Styles the quantity and warehouse quantity contents; the rate and unit fields keep their own
     * style.
     */
    fun setContentFontStyle(color:String,fontSize:Float,align:Int){
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setContentFontStyle(color,fontSize,align)
        findViewById<SaleOutDetailView>(R.id.lib_qty).setContentFontStyle(color,fontSize,align)
    }

    // 放在所有属性初始化之后执行，避免 typeModule 被其初始值覆盖
    init {
        // Inflation comes before initAttr, and both run after every property initializer above, so
        // the watchers exist before any findViewById use.
        initView(context = context)
        initAttr(attrs)
    }

}
