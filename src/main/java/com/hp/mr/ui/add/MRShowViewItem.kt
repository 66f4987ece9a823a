/*
 * Displays one MRRecordBean as an expandable card of labelled rows and lets a few detail fields be
 * edited and read back. The constructor inflates the layout into this LinearLayout and wires the
 * click and expansion listeners. setData then stores the bean and fills the rows. initOrder runs
 * last and uses the bean's flags and the app config to decide which detail fields can be edited.
 * getData copies the edited batch, barcode, MTO and flow-card text back into that same bean, and
 * setStorageLocation writes a chosen location into it. Because mrValue is the shared state every
 * method reads, setData must run before getData, delete or setStorageLocation can change any data.
 */
package com.hp.mr.ui.add

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import com.ph.arch.lib.base.ViewTags
import com.hp.mr.LayoutIds
import com.hp.mr.ViewIdRegistry
import com.hp.mr.models.MRRecordBean
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfigHolder
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.widgets.ExpandableLayout
import com.ph.commonlib.widgets.MROutDetailView
import com.ph.commonlib.widgets.RecordContentView

class MRShowViewItem : LinearLayout {
    /**
     * The bound record, and the same object that getData returns and mutates; it stays null until
     * setData is called.
     */
    private var mrValue: MRRecordBean? = null
    /**
     * Set through setOnDeleteOneClick; the delete row does nothing while this is null.
     */
    private var onDeleteOneClick: OnDeleteClickListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    /**
     * initView must come before setViewStateListener, because the listeners look up child views
     * that exist only after the layout is inflated.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
        setViewStateListener()
    }

    /**
     * Runs [block] on click, ignoring clicks that come within [time] ms of the last accepted one;
     * checkable views always pass.
     */
    private inline fun <T : View> T.singleClick(time: Long, crossinline block: (T) -> Unit) {
        setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.d("singleClick 1", "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + getLastClickTime(this@singleClick) + "," + (this@singleClick is Checkable))
            // For example, with time 1000, a click at 5800 after one accepted at 5000 is ignored
            // (800 is not greater than 1000), while a click at 6100 runs the block. A Checkable
            // view runs on every click.
            if (currentTimeMillis - getLastClickTime(this@singleClick) > time || this@singleClick is Checkable) {
                // The timestamp is stored before the block runs, so the block runs even when the
                // block itself calls back into the view.
                setLastClickTime(this@singleClick, currentTimeMillis)
                block(this@singleClick)
                LogUtil.d("singleClick 1", "singleClick:" + getLastClickTime(this@singleClick) + "---" + this@singleClick.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString())
            }
        }
    }

    private fun toggleExpand() {
        // Each call checks the current state, so the same function expands a collapsed layout and
        // collapses an expanded one.
        if (findViewById<ExpandableLayout>(ViewIdRegistry.el_expand).isExpanded)
            findViewById<ExpandableLayout>(ViewIdRegistry.el_expand).collapse()
        else
            findViewById<ExpandableLayout>(ViewIdRegistry.el_expand).expand()
    }
    private fun updateDoubleUnitVisibility() {
        // The config is read only here during initView, so a config change after construction does
        // not show or hide the row again.
        if (AppConfigHolder.getConfig().enableWarehouseAssistantUnit == 1)
            findViewById<LinearLayoutCompat>(ViewIdRegistry.ll_double_unit).visibility = View.VISIBLE
        else
            findViewById<LinearLayoutCompat>(ViewIdRegistry.ll_double_unit).visibility = View.GONE
    }
    private fun setViewStateListener() {
        // Four separate triggers all call toggleExpand: a tap on the remark row, its expand
        // control, the expandable area and the image button. Only the expand-control listener has
        // no 1000 ms debounce.
        findViewById<RecordContentView>(ViewIdRegistry.mr_remark).singleClick(1000L) {
            toggleExpand()
        }

        findViewById<RecordContentView>(ViewIdRegistry.mr_remark).setExpandClickListener(View.OnClickListener {
            toggleExpand()
        })
        findViewById<ExpandableLayout>(ViewIdRegistry.el_expand).singleClick(1000L) {
            toggleExpand()
        }

        findViewById<ImageButton>(ViewIdRegistry.mr_expand_ib).singleClick(1000L) {
            toggleExpand()
        }

        findViewById<ExpandableLayout>(ViewIdRegistry.el_expand).setOnExpansionUpdateListener(object : ExpandableLayout.OnExpansionUpdateListener { override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
            // The remark row's expand indicator follows the layout's reported state: state 0 sets
            // it to true, and any other state sets it to false.
            if (state == 0) {
                findViewById<RecordContentView>(ViewIdRegistry.mr_remark).setExpandState(true)
            } else {
                findViewById<RecordContentView>(ViewIdRegistry.mr_remark).setExpandState(false)
            }
        } })

        findViewById<LinearLayout>(ViewIdRegistry.ll_delete).singleClick(1000L) {
            // The listener receives the bound bean itself, not a copy. Nothing happens when no
            // data has been set or no listener is attached.
            mrValue?.let {
                if (onDeleteOneClick != null) {
                    onDeleteOneClick!!.onDeleteClick(it)
                }
            }
        }
    }

    private fun initView(context: Context) {
        // attachToRoot is true, so the inflated rows become children of this view, which lets
        // every later findViewById search from this.
        LayoutInflater.from(context).inflate(LayoutIds.mr_un_edit_item_view_layout, this, true)
        // These four content rows share the same colour, size and style, set once here and not
        // changed by later setData calls.
        findViewById<RecordContentView>(ViewIdRegistry.mr_return_qty).setContentFontStyle("#2599f8", 16f, 1)
        findViewById<RecordContentView>(ViewIdRegistry.mr_remark).setContentFontStyle("#2599f8", 16f, 1)

        findViewById<RecordContentView>(ViewIdRegistry.mr_stock_unit_count).setContentFontStyle("#2599f8", 16f, 1)
        findViewById<RecordContentView>(ViewIdRegistry.mr_assistant_qty).setContentFontStyle("#2599f8", 16f, 1)

        findViewById<MROutDetailView>(ViewIdRegistry.mr_barcode).setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
        // Barcode use types 2 and 3 show the barcode row and type 1 hides it. Any other value
        // leaves the row as the layout declared it. Editability of the row is decided later in
        // initOrder.
        when {
            AppConfigHolder.getConfig().barcardUseType == 3 -> findViewById<MROutDetailView>(ViewIdRegistry.mr_barcode).visibility = VISIBLE
            AppConfigHolder.getConfig().barcardUseType == 2 -> findViewById<MROutDetailView>(ViewIdRegistry.mr_barcode).visibility = VISIBLE
            AppConfigHolder.getConfig().barcardUseType == 1 -> findViewById<MROutDetailView>(ViewIdRegistry.mr_barcode).visibility = GONE
        }
        updateDoubleUnitVisibility()
    }

    /**
     * Runs at the end of every initViewData. With no bean, mrValue?.enableBatch and enableMto are
     * null rather than 1, so the batch, pre-batch and MTO fields take the read-only branch.
     */
    private fun initOrder() {
        findViewById<MROutDetailView>(ViewIdRegistry.mr_batch_no).setSmallStyle()

        findViewById<MROutDetailView>(ViewIdRegistry.mr_pre_batch_no).setSmallStyle()

        findViewById<MROutDetailView>(ViewIdRegistry.mr_barcode).setSmallStyle()

        findViewById<MROutDetailView>(ViewIdRegistry.mr_mto).setSmallStyle()
        findViewById<MROutDetailView>(ViewIdRegistry.mr_stock_flowcard_no).setSmallStyle()
        // Batch and pre-batch share one flag: both become editable with an input hint, or both
        // become read-only with the bottom line hidden.
        if (mrValue?.enableBatch == 1) {
            findViewById<MROutDetailView>(ViewIdRegistry.mr_batch_no).setEditEanble(true)
            findViewById<MROutDetailView>(ViewIdRegistry.mr_batch_no).setHint("请输入或扫码")
            findViewById<MROutDetailView>(ViewIdRegistry.mr_pre_batch_no).setEditEanble(true)
            findViewById<MROutDetailView>(ViewIdRegistry.mr_pre_batch_no).setHint("请输入或扫码")
        } else {
            findViewById<MROutDetailView>(ViewIdRegistry.mr_batch_no).setEditEanble(false)
            findViewById<MROutDetailView>(ViewIdRegistry.mr_batch_no).setBottomLineVisible(false)
            findViewById<MROutDetailView>(ViewIdRegistry.mr_pre_batch_no).setEditEanble(false)
            findViewById<MROutDetailView>(ViewIdRegistry.mr_pre_batch_no).setBottomLineVisible(false)
        }
        // Only barcode use type 3 makes the barcode editable. Types 1 and 2 both show it as
        // read-only text.
        if (AppConfigHolder.getConfig().barcardUseType == 3) {
            findViewById<MROutDetailView>(ViewIdRegistry.mr_barcode).setHint("请输入或扫码")
            findViewById<MROutDetailView>(ViewIdRegistry.mr_barcode).setEditEanble(true)
        } else {
            findViewById<MROutDetailView>(ViewIdRegistry.mr_barcode).setEditEanble(false)
            findViewById<MROutDetailView>(ViewIdRegistry.mr_barcode).setBottomLineVisible(false)
        }

        if (mrValue?.enableMto == 1) {
            findViewById<MROutDetailView>(ViewIdRegistry.mr_mto).setEditEanble(true)
            findViewById<MROutDetailView>(ViewIdRegistry.mr_mto).setHint("请输入或扫码")
        } else {
            findViewById<MROutDetailView>(ViewIdRegistry.mr_mto).setEditEanble(false)
            findViewById<MROutDetailView>(ViewIdRegistry.mr_mto).setBottomLineVisible(false)
        }

        // stockDetailSave is compared with the string "1", not a number.
        if (AppConfigHolder.getConfig().stockDetailSave == "1") {
            findViewById<MROutDetailView>(ViewIdRegistry.mr_stock_flowcard_no).setEditEanble(true)
            findViewById<MROutDetailView>(ViewIdRegistry.mr_stock_flowcard_no).setHint("请输入或扫码")
        } else {
            findViewById<MROutDetailView>(ViewIdRegistry.mr_stock_flowcard_no).setEditEanble(false)
            findViewById<MROutDetailView>(ViewIdRegistry.mr_stock_flowcard_no).setBottomLineVisible(false)
        }
    }

    private fun initViewData() {
        // Only the four sourceType values 10, 20, 30 and 40 change the order-number header and the
        // visibility of the can-return quantity row. Any other value leaves both as they were from
        // an earlier binding or from the layout.
        mrValue?.let { valueData ->
            when (valueData.sourceType) {
                10 -> {
                    findViewById<RecordContentView>(ViewIdRegistry.mr_order_no).setContentMsg(valueData.workOrderBillNo)
                    findViewById<RecordContentView>(ViewIdRegistry.mr_can_return_qty).visibility = View.GONE
                    findViewById<RecordContentView>(ViewIdRegistry.mr_order_no).setHeadContent("工单编号")
                }
                20 -> {
                    findViewById<RecordContentView>(ViewIdRegistry.mr_order_no).setContentMsg(valueData.flowCardNo)
                    findViewById<RecordContentView>(ViewIdRegistry.mr_can_return_qty).visibility = View.GONE
                    findViewById<RecordContentView>(ViewIdRegistry.mr_order_no).setHeadContent("流转卡编号")
                }
                30 -> {
                    findViewById<RecordContentView>(ViewIdRegistry.mr_order_no).setHeadContent("领料单行号")
                    findViewById<RecordContentView>(ViewIdRegistry.mr_order_no).setContentMsg(valueData.pickingOrderBillNo)

                    // An empty or null secondary unit code clears the assistant-unit row.
                    // Otherwise the row shows code and name joined by a comma; for example, "BX"
                    // and "Box" give "BX,Box".
                    if (valueData.unitCodeSecond.isNullOrEmpty()) {
                        findViewById<RecordContentView>(ViewIdRegistry.mr_assistant_unit).setContentMsg("")
                    } else {

                        findViewById<RecordContentView>(ViewIdRegistry.mr_assistant_unit).setContentMsg(valueData.unitCodeSecond + "," + valueData.unitNameSecond)
                    }

                    findViewById<RecordContentView>(ViewIdRegistry.mr_can_return_qty).visibility = View.GONE
                }
                40 -> {
                    findViewById<RecordContentView>(ViewIdRegistry.mr_order_no).setHeadContent("领料单行号")
                    findViewById<RecordContentView>(ViewIdRegistry.mr_order_no).setContentMsg(valueData.pickingOrderBillNo)
                    if (valueData.unitCodeSecond.isNullOrEmpty()) {
                        findViewById<RecordContentView>(ViewIdRegistry.mr_assistant_unit).setContentMsg("")
                    } else {
                        findViewById<RecordContentView>(ViewIdRegistry.mr_assistant_unit).setContentMsg(valueData.unitCodeSecond + "," + valueData.unitNameSecond)
                    }


                    // Source type 40 is the only case that shows the can-return quantity row.
                    findViewById<RecordContentView>(ViewIdRegistry.mr_can_return_qty).visibility = View.VISIBLE
                }
            }

            findViewById<RecordContentView>(ViewIdRegistry.mr_material_code).setContentMsg(valueData.materialCode)
            findViewById<RecordContentView>(ViewIdRegistry.mr_material_name).setContentMsg(valueData.materialName)
            findViewById<RecordContentView>(ViewIdRegistry.mr_material_spec).setContentMsg(valueData.materialSpec)
            // Only the location name is shown here, while setStorageLocation later shows
            // "code,name".
            findViewById<RecordContentView>(ViewIdRegistry.mr_store_location).setContentMsg(valueData.storageLocationName)
            findViewById<RecordContentView>(ViewIdRegistry.mr_return_qty).setContentMsg(valueData.qty)

            findViewById<RecordContentView>(ViewIdRegistry.mr_remark).setContentMsg(valueData.remark)

            findViewById<RecordContentView>(ViewIdRegistry.mr_stock_unit_count).setContentMsg(valueData.stockUnitQty)
            findViewById<RecordContentView>(ViewIdRegistry.mr_stock_unit_name).setContentMsg(valueData.assistantUnitName)
            // Nullable numbers are converted with ?.toString(), so a missing value passes null to
            // setContentMsg rather than the text "null".
            findViewById<RecordContentView>(ViewIdRegistry.mr_stock_rate).setContentMsg(valueData.stockUnitConversionRate?.toString())

            findViewById<MROutDetailView>(ViewIdRegistry.mr_barcode).setContentMsg(valueData.barcode)

            findViewById<RecordContentView>(ViewIdRegistry.mr_history_can_return_qty).setContentMsg(valueData.toReturnStockQty?.toString())

            findViewById<RecordContentView>(ViewIdRegistry.mr_can_return_qty).setContentMsg(valueData.returnDetailToStockQty?.toString())

            findViewById<MROutDetailView>(ViewIdRegistry.mr_batch_no).setContentMsg(valueData.batchNo)
            findViewById<MROutDetailView>(ViewIdRegistry.mr_mto).setContentMsg(valueData.mto)
            findViewById<MROutDetailView>(ViewIdRegistry.mr_pre_batch_no).setContentMsg(valueData.prepBatchNo)
            findViewById<RecordContentView>(ViewIdRegistry.mr_pre_no).setContentMsg(valueData.prepNo)

            findViewById<MROutDetailView>(ViewIdRegistry.mr_stock_flowcard_no).setContentMsg(valueData.stockCardNo)

            findViewById<RecordContentView>(ViewIdRegistry.mr_assistant_qty).setContentMsg(valueData.secondQty)
            // Source types 30 and 40 have already filled the assistant-unit row from the secondary
            // unit, so every other type fills it here with unitName.
            if (valueData.sourceType != 30 && valueData.sourceType != 40) {
                findViewById<RecordContentView>(ViewIdRegistry.mr_assistant_unit).setContentMsg(valueData.unitName)
            }
        }
        initOrder()
    }

    interface OnDeleteClickListener {
        fun onDeleteClick(mrRecord: MRRecordBean)
    }

    /**
     * Returns null if setData was never called. Otherwise it trims the five editable fields' text
     * and writes it into the bound bean before returning it, so the caller's object is changed in
     * place.
     */
    fun getData(): MRRecordBean? {
        try {
            mrValue?.let {
                it.batchNo = findViewById<MROutDetailView>(ViewIdRegistry.mr_batch_no).getContentMsg()?.toString()?.trim()
            }
            mrValue?.let {
                it.prepBatchNo = findViewById<MROutDetailView>(ViewIdRegistry.mr_pre_batch_no).getContentMsg()?.toString()?.trim()
            }
            mrValue?.let {
                it.barcode = findViewById<MROutDetailView>(ViewIdRegistry.mr_barcode).getContentMsg()?.toString()?.trim()
            }
            mrValue?.let {
                it.mto = findViewById<MROutDetailView>(ViewIdRegistry.mr_mto).getContentMsg()?.toString()?.trim()
            }
            mrValue?.let {
                it.stockCardNo = findViewById<MROutDetailView>(ViewIdRegistry.mr_stock_flowcard_no).getContentMsg()?.toString()?.trim()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mrValue
    }

    /**
     * The bean fields are written only when a record is bound, but the location row is updated to
     * "code,name" in any case; for example, code "A1" and name "Shelf" give "A1,Shelf".
     */
    fun setStorageLocation(id: String, name: String, code: String, warehouseId: String) {
        mrValue?.let {
            it.storageLocationName = name
        }
        mrValue?.let {
            it.storageLocationCode = code
        }
        mrValue?.let {
            it.storageLocationId = id
        }
        mrValue?.let {
            it.warehouseId = warehouseId
        }
        findViewById<RecordContentView>(ViewIdRegistry.mr_store_location).setContentMsg(code + "," + name)
    }

    /**
     * Stores the reference, then refills every row and reapplies the edit rules, so calling it
     * again rebinds the same view to a new record.
     */
    fun setData(item: MRRecordBean) {
        mrValue = item
        initViewData()
    }


    fun setOnDeleteOneClick(onDeleteClick: OnDeleteClickListener) {
        this.onDeleteOneClick = onDeleteClick
    }
}
