/*
 * A LinearLayout composite that inflates four SaleOutDetailView inputs and keeps them in step:
 * quantity, warehouse unit, conversion rate and warehouse quantity. A unit bean arrives through
 * setDoubleUnitParamNullable or a popup selection, which stores id, rate and mode and sets which
 * fields are editable. checkDoubleUnit shows the double-unit section and registers the watchers.
 * Editing the quantity recomputes the warehouse quantity. Editing the warehouse quantity
 * recomputes the quantity in mode 1 and the rate otherwise, and in mode 2 editing the rate
 * recomputes the warehouse quantity. Conversions run only while the edited field has focus, and
 * one-shot boolean tags let a single programmatic write pass through unconverted.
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
import java.math.BigDecimal
import toast.ToastUtils

/**
 * 双单位录入封装View
 */
class DoubleUnitInputViewV3 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * 模块类型
     */
    private var typeModule: Int = -1
    /**
     * 双单位id
     */
    private var doubleUnitId: String? = null
    /**
     * 换算模式
     */
    private var doubleUnitMode:Int= -1
    /**
     * Rate text from the last applied bean. setWarehouseUnitName reads it to decide whether to
     * recompute, while the watchers read the rate field's text instead.
     */
    private var doubleUnitRate: String? = null
    /**
     * An empty or null material blocks all three conversions: focused edits then show a toast and
     * return without touching the other fields.
     */
    private var materialId: String? = null
    /**
     * qty数量监听
     */
    private var qtyTextWatcherTag = true //是否更改库存数量(防止无限循环)
    /**
     * Same one-shot pattern as qtyTextWatcherTag, for warehouseQtyWatcher. clearDoubleUnitContent
     * sets it false so that the next callback only resets it.
     */
    private var warehouseQtyTextWatcherTag = true
    /**
     * One-shot skip flag for rateWatcher. setDoubleUnitParamNullable re-arms it to true whenever
     * mode 2 attaches the watcher.
     */
    private var warehouseRateTextWatcherTag = true
    /**
     * Only one outer quantity watcher is held, so a later addQtyTextWatcherListener call replaces
     * the earlier one.
     */
    private var qtyWatcherOutView: BaseTextWatcher? = null//qty外部监听
    /**
     * warehouseQtyWatcher forwards to this before any tag, id or focus check, so it sees every
     * change, programmatic ones included.
     */
    private var wareHouseWatcherOutView: BaseTextWatcher? = null //仓库数量外部监听

    /**
     * 仓库单位下拉框
     */
    private var saleQueryPopWindow: QueryPopWindow<PricingUnitInfoBean>? = null

    /**
     * 是否忽略qty的焦点变化
     */
    private var ignoreQtyFocus = false

    /**
     * 设置双单位参数
     */
    fun setDoubleUnitParamNullable(bean: DoubleUnitResponseBean?, isClear: Boolean? = false) {
        // The unit-name watcher is detached while the fields are rewritten, so text written here
        // does not reach warehouseUnitNameWatcher. It is re-attached on both exits of this method.
        findViewById<SaleOutDetailView?>(R.id.lib_warehouse_unit)?.removeTextWatcherListener(warehouseUnitNameWatcher)
        // A null bean, or one without an id, counts as no double unit. The unit stays editable and
        // the rate and warehouse quantity are locked. The stored id, rate and mode are kept unless
        // isClear is true.
        if (bean == null || bean.id.isNullOrEmpty()) {
            if (isClear == true) {
                findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setEditTextContent("")
                findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent("")
                findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
                // With isClear the id becomes "0", which every check in this class treats the same
                // as an empty id.
                doubleUnitId = "0"
            }
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).getContentEdittext()
                .isEnabled = true
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getContentEdittext()
                .isEnabled = false
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getContentEdittext()
                .isEnabled = false
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setHeadContent("仓库单位数量")
            findViewById<SaleOutDetailView?>(R.id.lib_warehouse_unit)?.addTextWatcherListener(warehouseUnitNameWatcher)
            return
        }
        // From here bean.id is non-empty, so the id check below only differs when the id is
        // literally "0".
        doubleUnitId = bean.id
        doubleUnitRate = bean.conversionRate
        doubleUnitMode = bean.conversionMode
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setEditTextContent(bean.unitName)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).getContentEdittext().isEnabled =
            true
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getContentEdittext().isEnabled =
            true

        // Example: bean id "0" enables the warehouse quantity above, then disables it again here
        // along with the rate, and clears the rate text. Any other id shows the rate with trailing
        // zeros removed.
        if (doubleUnitId.isNullOrEmpty() || doubleUnitId == "0") {
            warehousePropertiesEnable(false)
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent(null)
        } else {
            warehousePropertiesEnable(true)
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent(
                DataPrecisionUtil.removeTrailingZeros(
                    doubleUnitRate
                )
            )
            // The rate stays read-only in mode 1, where warehouseQtyWatcher derives the quantity
            // from it. Every other mode lets the user type a rate.
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getContentEdittext().isEnabled =
                doubleUnitMode != 1
        }
        // Only mode 2 attaches rateWatcher. Removing it first keeps repeated calls from stacking
        // duplicate registrations.
        if (doubleUnitMode == 2) {
            //增加编辑监听
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).removeTextWatcherListener(
                rateWatcher
            )
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).addTextWatcherListener(
                rateWatcher
            )
            // Re-arms the one-shot flag so that the next rate edit is converted.
            warehouseRateTextWatcherTag = true
        }

        findViewById<SaleOutDetailView?>(R.id.lib_warehouse_unit)?.addTextWatcherListener(
            warehouseUnitNameWatcher
        )
    }

    /**
     * 设置仓库单位
     */
    fun setWarehouseUnitName(bean: PricingUnitInfoBean?) {
        // Copies the popup's PricingUnitInfoBean field by field into the bean type the setter
        // expects. A null selection becomes a null bean and takes the setter's no-unit branch,
        // without clearing.
        val copyBean = if (null == bean) null else DoubleUnitResponseBean()
        copyBean?.id = bean?.id
        copyBean?.unitId = bean?.unitId
        copyBean?.conversionRate = bean?.conversionRate
        copyBean?.conversionMode = bean?.conversionMode
        copyBean?.unitName = bean?.unitName
        setDoubleUnitParamNullable(copyBean)
        try {
            // After the setter, doubleUnitRate holds the selected unit's rate. With no rate, the
            // warehouse quantity is blanked and no conversion runs.
            if (doubleUnitRate.isNullOrEmpty()) {
                findViewById<SaleOutDetailView?>(R.id.lib_warehouse_qty)?.setEditTextContent("")
                return
            }

            val qty = findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()
            // With no quantity yet, the warehouse quantity is left as it is until qtyWatcher
            // converts a later entry.
            if (qty.isNullOrEmpty()) {
                return
            }
            // Parsing happens inside the try, so a non-numeric rate or quantity ends in the empty
            // catch with the warehouse quantity unchanged.
            val rate = BigDecimal("$doubleUnitRate")
            val qtyBigDecimal = findViewById<SaleOutDetailView>(R.id.lib_qty).getRealEdittext()?.let { BigDecimal(it) }
            // The quantity is converted with the unit's stored rate rather than the rate field's
            // text. A null result is shown as 0 at AppConfig's qtyPrecision.
            val result = DoubleUnitUtil.getWareHouseQty(qtyBigDecimal, rate)
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                formatDecimal(
                    (result?.toString() ?: "0").toDouble(),
                    AppConfig.getConfig().qtyPrecision
                )
            )
        } catch (exception: Exception) {
        }
    }

    /**
     * 设置仓库单位输入回调
     */
    fun setWarehouseUnitCallback(callback: ResultCallback<String>) {
        // warehouseUnitNameWatcher invokes the stored callback with the typed text, but only while
        // the unit field has focus, so programmatic writes do not trigger it.
        inputWarehouseUnitCallback = callback
    }

    /**
     * 仓库单位输入过程中的监听
     */
    private var inputWarehouseUnitCallback: ResultCallback<String>? = null
    /**
     * Attached by checkDoubleUnit and on every exit of setDoubleUnitParamNullable.
     */
    private val warehouseUnitNameWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            try {
                if (findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).isEditFocus()) {
                    inputWarehouseUnitCallback?.onCall(content)
                }
                //用户删除内容清空双单位逻辑
                if (content.isEmpty()) {
                    findViewById<SaleOutDetailView?>(R.id.lib_warehouse_rate)?.setEditTextContent("")
                    findViewById<SaleOutDetailView?>(R.id.lib_warehouse_qty)?.setEditTextContent("")
                    doubleUnitId = null
                    disableRateQty()
                }

            } catch (exception: Exception) {
            }
        }
    }

    /**
     * typeModule must be set in XML. -1 marks it as missing and makes construction throw
     * IllegalStateException.
     */
    private fun initAttr(attrs: AttributeSet?) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.DoubleUnitInputView)
        typeModule = typeArray.getInt(R.styleable.DoubleUnitInputView_typeModule, -1)
        if (typeModule == -1) throw IllegalStateException("not set typeModule value in xml")
        typeArray.recycle()
    }

    private fun initView(context: Context) {
        // Inflated with attachToRoot true, so the layout's children become children of this view
        // and every findViewById in this class searches them.
        LayoutInflater.from(context)
            .inflate(
                R.layout.lib_double_unit_common,
                this, true
            )
    }

    /**
     * Views are inflated before attributes are read. This block runs after
     * warehouseUnitNameWatcher is initialised but before qtyWatcher, rateWatcher and
     * warehouseQtyWatcher, which are declared later and are not yet assigned at this point.
     */
    init {
        initView(context)
        initAttr(attrs)
    }

    /**
     * 隐藏
     */
    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    /**
     * 绑定数据
     */
    fun setPopWindowData(data: List<PricingUnitInfoBean>?, saleType: Int = 1) {
        try {
            // An existing popup is refreshed only when it was opened for the same saleType;
            // otherwise the data is not pushed into it.
            if (saleQueryPopWindow != null && saleQueryPopWindow?.saleType == saleType) {
                saleQueryPopWindow?.updateData(data)
            }
            kotlin.run {
                // Only saleType 2 shows the popup here. It is placed upward over the unit field,
                // with a y offset of minus the field height minus the list height at 65dp per row.
                // Example: 3 rows give -(height + dpToPx(195)), and 5 or more rows use a fixed
                // 325dp, the same as 5 rows.
                if (data.isNullOrEmpty().not()) {
                    if (data!!.size < 5) {
                        if (saleType == 2) {
                            // post runs the placement on a later pass of the UI thread rather than
                            // inline.
                            findViewById<SaleOutDetailView?>(R.id.lib_warehouse_unit)?.post {
                                saleQueryPopWindow?.showAsDropDown(
                                    findViewById(R.id.lib_warehouse_unit),
                                    0,
                                    -(findViewById<LinearLayout>(R.id.lib_warehouse_unit).height + dpToPx(
                                        (data.size * 65)
                                    )),
                                    Gravity.CENTER
                                )
                            }
                        }
                    } else {
                        if (saleType == 2) {
                            findViewById<SaleOutDetailView?>(R.id.lib_warehouse_unit)?.post {
                                saleQueryPopWindow?.showAsDropDown(
                                    findViewById(R.id.lib_warehouse_unit), 0,
                                    -(findViewById<LinearLayout>(R.id.lib_warehouse_unit).height + dpToPx(
                                        325
                                    )),
                                    Gravity.CENTER
                                )
                            }
                        }
                    }
                } else {
                    // For an empty list the empty-state view is given 50dp, and the popup is
                    // lifted by that same 50dp above the field.
                    saleQueryPopWindow?.empty_tv?.layoutParams?.height = dpToPx(50)
                    if (saleType == 2) {
                        findViewById<SaleOutDetailView?>(R.id.lib_warehouse_unit)?.post {
                            saleQueryPopWindow?.showAsDropDown(
                                findViewById(R.id.lib_warehouse_unit), 0,
                                -(findViewById<LinearLayout>(R.id.lib_warehouse_unit).height + dpToPx(
                                    50
                                )),
                                Gravity.CENTER
                            )
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            ErrorReporter.logError("PricingUnitInputView下拉搜索异常：" + exception.message, null)
        }
    }

    /**
     * 开启双单位模式
     */
    fun checkDoubleUnit() {
        // Shows the double-unit section and wires the three watchers, then sets rate and
        // warehouse-quantity editability from the current id.
        findViewById<LinearLayout>(R.id.lib_ll_double_unit).visibility = View.VISIBLE
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).addTextWatcherListener(
            warehouseQtyWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(
            qtyWatcher
        )

        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).addTextWatcherListener(
            warehouseUnitNameWatcher
        )
        disableRateQty()
    }

    /**
     * 开启双单位模式,不考虑工厂配置
     */
    fun checkDoubleUnitWithOutFactoryConfig() {
        // Performs the same steps, in the same order, as checkDoubleUnit.
        findViewById<LinearLayout>(R.id.lib_ll_double_unit).visibility = View.VISIBLE
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).addTextWatcherListener(
            warehouseQtyWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcherListener(
            qtyWatcher
        )
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).addTextWatcherListener(
            warehouseUnitNameWatcher
        )

        disableRateQty()
    }

    /**
     * 数量输入框
     */
    private val qtyWatcher = object : BaseTextWatcher() {
        // Converts a typed quantity into the warehouse quantity. A missing id, material or rate
        // returns early without telling qtyWatcherOutView. An unfocused field, unless forced,
        // skips the conversion but still forwards at the end.
        override fun afterTextChanged(s: Editable?) {

            // A false tag swallows exactly one callback: it resets to true and only forwards, so a
            // write made by clearDoubleUnitContent is not converted.
            if (!qtyTextWatcherTag) {
                //防止个别页面无限循环，重复设值
                qtyTextWatcherTag = true
                qtyWatcherOutView?.afterTextChanged(s)
                return
            }
            if (doubleUnitId.isNullOrEmpty() || doubleUnitId == "0") {
                return
            }

            try {
                // Conversion normally needs user focus on the quantity field. ignoreQtyFocus lets
                // setQtyNotFocus push a value through, and in that case a missing material returns
                // silently instead of showing a toast.
                if (findViewById<SaleOutDetailView>(R.id.lib_qty).isEditFocus() || ignoreQtyFocus) {
                    if (materialId.isNullOrEmpty()) {
                        if (ignoreQtyFocus.not()) {
                            ToastUtils.show(context, "物料为空")

                        }
                        return
                    }

                    if (s.toString().isEmpty()) {
                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                            ""
                        )
                        qtyWatcherOutView?.afterTextChanged(s)
                        return
                    }
                    val qtyEditString = s.toString()
                    val qtyEditValue = BigDecimal(qtyEditString)
                    var result: BigDecimal?
                    val rateString = findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getEditText()
                    // Mode 2 shows a toast when the rate is empty; every other mode returns
                    // silently on an empty rate.
                    if (doubleUnitMode == 2) {
                        if (rateString.isNullOrEmpty()) {
                            ToastUtils.show(context, "换算率为空")
                            return
                        }
                    }

                    if (rateString.isNullOrEmpty()) {
                        return
                    }
                    // The rate comes from the rate field's text, so in mode 2 a rate typed by the
                    // user is used rather than doubleUnitRate.
                    val rateValue = BigDecimal(rateString)
                    result = DoubleUnitUtil.getWareHouseQty(qtyEditValue, rateValue)

                    // A null result blanks the warehouse quantity; otherwise the result is rounded
                    // to AppConfig's qtyPrecision.
                    if (result == null) {
                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                            ""
                        )
                    } else {
                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                            formatDecimal(
                                result.toDouble(),
                                AppConfig.getConfig().qtyPrecision
                            )
                        )
                    }
                }
            } catch (exception: Exception) {
                // A non-numeric quantity or rate thrown from BigDecimal ends here and still falls
                // through to the outer forward.
                exception.printStackTrace()
            }

            qtyWatcherOutView?.afterTextChanged(s)
        }

    }

    /**
     * Attaches qtyWatcher through addTextWatcher, separately from checkDoubleUnit's
     * addTextWatcherListener. It pairs with removeQtySelfTextWatcherListener, which uses
     * removeTextWatcher.
     */
    fun addQtySelfTextWatcherListener() {
        findViewById<SaleOutDetailView>(R.id.lib_qty).addTextWatcher(qtyWatcher)
    }

    fun removeQtySelfTextWatcherListener() {
        findViewById<SaleOutDetailView>(R.id.lib_qty).removeTextWatcher(qtyWatcher)
    }

    /**
     * Nothing is attached to a field here. qtyWatcher calls the stored watcher itself, so it fires
     * only once the double-unit watchers are registered.
     */
    fun addQtyTextWatcherListener(watcher: BaseTextWatcher) {
        this.qtyWatcherOutView = watcher
    }

    /**
     * Stored for warehouseQtyWatcher to call, not attached to the field.
     */
    fun addWareHouseTextWatcherListener(watcher: BaseTextWatcher) {
        this.wareHouseWatcherOutView = watcher
    }

    private val rateWatcher = object : BaseTextWatcher() {
        // Recomputes the warehouse quantity from a typed rate. It is attached only in mode 2 by
        // setDoubleUnitParamNullable and acts only while the rate field has focus.
        override fun afterTextChanged(s: Editable?) {
            if (!warehouseRateTextWatcherTag) {
                warehouseRateTextWatcherTag = true
                return
            }
            if (doubleUnitId.isNullOrEmpty() || doubleUnitId == "0") {
                return
            }
            if (findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).isEditFocus().not()) {
                return
            }
            try {
                if (materialId.isNullOrEmpty()) {
                    ToastUtils.show(context, "物料为空")
                    return
                }
                var result: BigDecimal?
                if (s.toString().isEmpty()) {
                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent("")
                } else {
                    val qty = findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()
                    if (qty.isNullOrEmpty()) {
                        ToastUtils.show(context, "数量为空")
                        return
                    }
                    val rateEditString = s.toString()
                    val rateEditValue = BigDecimal(rateEditString)
                    val qtyEditValue =
                        findViewById<SaleOutDetailView>(R.id.lib_qty).getRealEdittext()?.let { BigDecimal(it) }
                    // Uses the same DoubleUnitUtil.getWareHouseQty call as qtyWatcher, but with
                    // the typed rate. A null result is displayed as 0 at qtyPrecision.
                    result = DoubleUnitUtil.getWareHouseQty(qtyEditValue, rateEditValue)

                    findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEditTextContent(
                        formatDecimal(
                            (result?.toString() ?: "0").toDouble(),
                            AppConfig.getConfig().qtyPrecision
                        )
                    )
                }
            } catch (exception: Exception) {
            }
        }
    }

    /**
     * 仓库数量的watcher
     */
    private val warehouseQtyWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {

            // The outer watcher is notified first, before the skip flag, id, focus and material
            // checks.
            wareHouseWatcherOutView?.afterTextChanged(s)
            if (!warehouseQtyTextWatcherTag) {
                warehouseQtyTextWatcherTag = true
                return
            }
            if (doubleUnitId.isNullOrEmpty() || doubleUnitId == "0") {
                return
            }
            try {
                if (findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).isEditFocus().not()) {
                    return
                }
                if (materialId.isNullOrEmpty()) {
                    ToastUtils.show(context, "物料为空")
                    return
                }
                var result: BigDecimal? = null
                // Mode 1 keeps the rate fixed and derives the quantity from the warehouse quantity
                // and rate via DoubleUnitUtil.getQty. A null result, or a missing rate or
                // warehouse value, leaves the quantity untouched; an empty warehouse quantity
                // clears it.
                if (doubleUnitMode == 1) {

                    if (s.toString().isEmpty()) {
                        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent("")
                    } else {
                        val qtyString = findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getEditText()
                        val qtyValue =
                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getRealEdittext()?.let { BigDecimal(it) }
                        if (qtyValue != null && qtyString != null) {
                            result = DoubleUnitUtil.getQty(qtyValue, BigDecimal(qtyString))
                        }
                        if (result != null) {
                            // Writing the quantity does not loop back: qtyWatcher only converts
                            // while the quantity field has focus, and here focus is on the
                            // warehouse field, unless ignoreQtyFocus is on.
                            findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(
                                formatDecimal(
                                    result.toDouble(),
                                    AppConfig.getConfig().qtyPrecision
                                )
                            )
                        }
                    }

                } else {
                    // Other modes keep the quantity fixed and derive the rate. An empty quantity
                    // shows a toast and returns before the empty-warehouse check, so the rate is
                    // then not cleared.
                    val qty = findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()
                    if (qty.isNullOrEmpty()) {
                        ToastUtils.show(context, "数量为空")
                        return
                    }


                    val leftValue =
                        findViewById<SaleOutDetailView>(R.id.lib_qty).getRealEdittext()?.let { BigDecimal(it) }
                    if (s.toString().isEmpty()) {
                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent("")
                    } else {
                        // The rate is shown at 8 decimal places, or blank when getRate returns
                        // null. rateWatcher does not convert this write because it requires focus
                        // on the rate field.
                        result = DoubleUnitUtil.getRate(
                            leftValue,
                            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getRealEdittext()?.let { BigDecimal(it) }
                        )
                        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEditTextContent(
                            result?.toDouble()?.let { formatDecimal(it, 8) } ?: ""
                        )
                    }

                }
            } catch (exception: Exception) {
            }
        }
    }

    fun setQtyTitle(title: String) {
        findViewById<SaleOutDetailView>(R.id.lib_qty).setHeadContent(title)
    }

    fun setWarehouseQtyTitle(title: String) {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setHeadContent(title)
    }

    /**
     * 只禁用数量
     */
    fun disableQty() {
        findViewById<SaleOutDetailView>(R.id.lib_qty).getContentEdittext().isEnabled = false
    }

    /**
     * 禁用仓库数量
     */
    fun disableWarehouseQty() {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getContentEdittext().isEnabled =
            false
    }

    /**
     * 根据双单位id启用或禁用换算率和仓库数量
     */
    fun disableRateQty() {
        // Both fields follow the id alone: empty or "0" locks them and any other id unlocks them,
        // whatever the conversion mode. This includes a rate that setDoubleUnitParamNullable made
        // read-only in mode 1.
        if (doubleUnitId.isNullOrEmpty() || doubleUnitId == "0") {
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getContentEdittext()
                .isEnabled = false
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getContentEdittext().isEnabled =
                false
        } else {
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getContentEdittext()
                .isEnabled = true
            findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getContentEdittext().isEnabled =
                true

        }
    }

    /**
     * 禁用双单位名称
     */
    fun disableUnit() {
        findViewById<SaleOutDetailView?>(R.id.lib_warehouse_unit)?.getContentEdittext()?.isEnabled = false
    }

    /**
     * 添加焦点变化监听
     */
    fun addFocusChangeListener(listener: OnFocusChangeListener) {
        // One listener receives focus changes from all four fields; clearOnFocusChangeListener
        // clears the same four.
        findViewById<SaleOutDetailView>(R.id.lib_qty).addOnFocusChangeListener(listener)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).addOnFocusChangeListener(listener)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).addOnFocusChangeListener(listener)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).addOnFocusChangeListener(listener)
    }

    fun clearOnFocusChangeListener() {
        findViewById<SaleOutDetailView>(R.id.lib_qty).clearOnFocusChangeListener()
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).clearOnFocusChangeListener()
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).clearOnFocusChangeListener()
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).clearOnFocusChangeListener()
    }

    val qty: String?
        @JvmName("qtyValue") get() = getQty()

    fun getQty(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_qty).getEditText()
    }

    /**
     * Same JvmName renaming as qty, avoiding a clash with getWarehouseQty().
     */
    val warehouseQty: String?
        @JvmName("warehouseQtyValue") get() = getWarehouseQty()

    fun getWarehouseQty(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getEditText()
    }

    /**
     * Same JvmName renaming, avoiding a clash with getRate().
     */
    val rate: String?
        @JvmName("rateValue") get() = getRate()

    fun getRate(): String? {
        return findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).getEditText()
    }

    /**
     * Returns the raw id, which may be null, empty or "0" when there is no double unit.
     */
    fun getDoubleId(): String? {
        return doubleUnitId
    }

    /**
     * Resets the state, then arms all three skip flags before writing, so each watcher swallows
     * the callback caused by clearing its field instead of converting or showing a toast. Quantity
     * focus is dropped first so that qtyWatcher's focus check also fails. The unit field has no
     * skip flag, so warehouseUnitNameWatcher may still react to its cleared text.
     */
    fun clearDoubleUnitContent() {
        doubleUnitId = null
        doubleUnitRate = null
        doubleUnitMode = - 1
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
     * Toggles the whole unit SaleOutDetailView, whereas disableUnit targets only its inner edit
     * text.
     */
    fun setEnable(isEnable: Boolean) {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).isEnabled = isEnable
    }

    /**
     * 设置双单位id
     */
    fun setDoubleId(doubleId: String) {
        // Sets only the id without changing editability; disableRateQty applies it to the fields.
        doubleUnitId = doubleId
    }

    fun setMaterialId(materialId: String?) {
        this.materialId = materialId
        // Dropping the material also drops quantity focus, so qtyWatcher stops converting until
        // focus returns.
        if (materialId == null) {
            findViewById<SaleOutDetailView>(R.id.lib_qty).clearFocus()
        }
    }

    fun getMaterialId(): String? {
        return materialId
    }

    fun getSaleQueryPopWindow(): QueryPopWindow<PricingUnitInfoBean>? {
        return saleQueryPopWindow
    }

    /**
     * An injected popup replaces the lazily created one, and showPopWindow reuses whatever is
     * stored here.
     */
    fun setSaleQueryPopWindow(saleQueryPopWindow: QueryPopWindow<PricingUnitInfoBean>?) {
        this.saleQueryPopWindow = saleQueryPopWindow
    }

    /**
     * Same JvmName renaming, avoiding a clash with getWarehouseUnitNameView().
     */
    val warehouseUnitNameView: SaleOutDetailView
        @JvmName("warehouseUnitNameViewValue") get() = getWarehouseUnitNameView()

    fun getWarehouseUnitNameView(): SaleOutDetailView {
        return findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit)
    }

    /**
     * 仓库单位数量是否大于0
     */
    fun isWarehouseQtyBigThenZero(): Boolean {
        // Null and empty both give false. Example: "0.00" compares equal to zero and gives false,
        // while "1.5" gives true. Non-numeric text throws NumberFormatException from BigDecimal.
        var warehousequty = getWarehouseQty()
        if (warehousequty == null) {
            warehousequty = ""
        }
        if (TextUtils.isEmpty(warehousequty)) return false
        if (BigDecimal(warehousequty).compareTo(BigDecimal.ZERO) > 0) {
            return true
        }
        return false
    }

    /**
     * Makes qtyWatcher convert without focus and without the missing-material toast. It stays on
     * until notQtyFocus is called.
     */
    fun ignoreQtyFocus() {
        ignoreQtyFocus = true
    }

    fun notQtyFocus() {
        ignoreQtyFocus = false
    }

    fun setContentFontStyle(color: String, contentTextSize: Float, typeface: Int) {
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setContentFontStyle(color,
            contentTextSize, typeface)
        findViewById<SaleOutDetailView>(R.id.lib_qty).setContentFontStyle(color,
            contentTextSize, typeface)

    }

    fun setQty(qty: String?) {
        // Focus is requested before writing so that qtyWatcher's focus check passes and the
        // warehouse quantity is recomputed. Null, empty and "0" are written without requesting
        // focus.
        if (!qty.isNullOrEmpty() && qty != "0") {
            findViewById<SaleOutDetailView>(R.id.lib_qty).requestEditFocus()
        }
        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(qty)
    }

    fun setQtyWithoutFocus(qty: String?) {
        if (!qty.isNullOrEmpty() && qty != "0") {

        }
        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(qty)
    }

    fun setQtyNotFocus(qty: String?) {
        // Brackets the write with the ignore flag. It takes effect only for watcher calls made
        // during setEditTextContent, since the flag is cleared right after.
        ignoreQtyFocus()
        findViewById<SaleOutDetailView>(R.id.lib_qty).setEditTextContent(qty)
        notQtyFocus()
    }

    /**
     * The quantity field is left out; only the warehouse unit, rate and warehouse quantity are
     * switched.
     */
    fun setFocusEanble(enable: Boolean){
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setFocusEanble(enable)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setFocusEanble(enable)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setFocusEanble(enable)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).setEdit(enable)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_rate).setEdit(enable)
        findViewById<SaleOutDetailView>(R.id.lib_warehouse_unit).setEdit(enable)
    }
    fun setTitleTextAlign(textGravity:Int){
        findViewById<SaleOutDetailView>(R.id.lib_qty).setTitleTextAlign(textGravity)
    }

    /**
     * 数量输入框获取焦点并定位光标
     */
    fun qtyRequestFocus(){

        findViewById<SaleOutDetailView>(R.id.lib_qty).setSelectionCur()
        findViewById<SaleOutDetailView>(R.id.lib_qty).requestEditFocus()

    }

    /**
     * 设置换算率和仓库数量是否可编辑
     */
    fun warehousePropertiesEnable(isEnable: Boolean) {
        // Toggles the rate and warehouse quantity together. Unlike disableRateQty, it ignores the
        // id.
        findViewById<SaleOutDetailView?>(R.id.lib_warehouse_rate)?.contentEdittext?.isEnabled = isEnable
        findViewById<SaleOutDetailView?>(R.id.lib_warehouse_qty)?.contentEdittext?.isEnabled = isEnable
    }

    fun showPopWindow(strKey1: CharSequence?,saleOutDetailView: LinearLayout, saleType: Int = 1) {
        // Created once and reused. Its adapter shows each unit as unitCode, a comma, then
        // unitName.
        if (saleQueryPopWindow == null) {
            saleQueryPopWindow = object :
                QueryPopWindow<PricingUnitInfoBean>(context) {
                override fun getAdapter(): BaseQueryAdapter<PricingUnitInfoBean> {
                    return object : BaseQueryAdapter<PricingUnitInfoBean>() {
                        override fun getText(item: PricingUnitInfoBean): String {
                            return item.unitCode + "," + item.unitName
                        }
                    }
                }
            }
        }
        // The select callback is replaced on every call. A selection dismisses the popup, then
        // dispatches on the stored saleType: 2 applies the unit through setWarehouseUnitName, and
        // 1 does nothing here.
        saleQueryPopWindow?.setPopCallBack(object:PopCallBackIml<PricingUnitInfoBean>(){
            override fun <popWindow : BasePopWindow> onSelect(
                popupWindow: popWindow,
                bean: PricingUnitInfoBean?
            ) {
                saleQueryPopWindow?.dismiss()
                when (saleQueryPopWindow?.saleType) {
                    1 -> {

                    }
                    2 -> {
                        setWarehouseUnitName(bean)
                    }

                }
            }
        })
        // Width is read from the anchor now, so an anchor that has not been laid out yet gives
        // width 0.
        saleQueryPopWindow?.width = saleOutDetailView.width
        //键盘不会遮挡窗口
        saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        //窗口随软键盘调整大小
        saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // Stored so that setPopWindowData and the select callback can check which saleType opened
        // the popup.
        saleQueryPopWindow?.saleType = saleType
        // Only an empty key dismisses the popup; a null key has no length and leaves it as it is.
        // Showing the popup is left to setPopWindowData.
        if (strKey1?.length == 0) {
            //清空内容时关闭弹窗
            saleQueryPopWindow?.dismiss()
            return
        }

    }
}
