/*
 * Shows one material-return record as a read-mostly list item whose remark row can expand a hidden
 * detail section and whose delete row reports the record to a listener. The constructor inflates
 * the layout and wires the click handlers. setData then stores the bean, fills every field from it
 * and sets which detail fields can be edited. getData writes the five editable detail fields back
 * into that same bean. The bean reference in record is shared state: setData, getData,
 * updateStorageLocation and the delete handler all read or change it, so setData must run before
 * the others have any effect on a record.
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
import com.hp.mr.R
import com.hp.mr.models.MRRecordBean
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.widgets.ExpandableLayout
import com.ph.commonlib.widgets.MROutDetailView
import com.ph.commonlib.widgets.RecordContentView

/**
 * The defStyleAttr default of -1 is passed straight to LinearLayout when the view is built from
 * code or XML without a style attribute.
 */
class MRShowViewItemV3 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the bean given to setData, not a copy, so edits made here by getData and
     * updateStorageLocation are seen by whoever passed it in; it stays null until setData runs.
     */
    private var record: MRRecordBean? = null
    /**
     * Invoked only from the delete row's click handler, and only when a record is set.
     */
    private var deleteListener: OnDeleteClickListener? = null
    interface OnDeleteClickListener {
        fun onDelete(bean: MRRecordBean)
    }

    /**
     * Inflation has to run first, because initListeners looks up child views that exist only after
     * the layout is attached.
     */
    init {
        inflateLayout(context)
        initListeners()
    }


    /**
     * Flips the el_expand section to the opposite of its current state, so every trigger below
     * acts as a toggle rather than an open or close.
     */
    private fun toggleExpansion() {
        val expandLayout = findViewById<ExpandableLayout>(R.id.el_expand)
        if (expandLayout.isExpanded) {
            expandLayout.collapse()
        } else {
            expandLayout.expand()
        }
    }

    /**
     * Runs once at inflate time and nothing hides the row again, so ll_double_unit is always
     * visible.
     */
    private fun showDoubleUnitLayout() {
        val doubleUnitLayout = findViewById<LinearLayoutCompat>(R.id.ll_double_unit)
        doubleUnitLayout.visibility = View.VISIBLE
    }

    private fun initListeners() {
        // 点击间隔超过1000ms（或视图为Checkable）才响应
        val remarkView: View = findViewById<RecordContentView>(R.id.mr_remark)
        // The debounce compares against a time stored on the view itself, so each clickable view
        // throttles on its own. For example, with a last click at 5000 ms, a tap at 5800 ms (gap
        // 800) is ignored and a tap at 6200 ms (gap 1200) toggles and stores 6200.
        remarkView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.d("singleClick 1", "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + remarkView.getLastClickTime() + "," + (remarkView is Checkable))
            if (currentTimeMillis - remarkView.getLastClickTime() > 1000L || remarkView is Checkable) {
                remarkView.setLastClickTime(currentTimeMillis)
                toggleExpansion()
                LogUtil.d("singleClick 1", "singleClick:" + remarkView.getLastClickTime() + "---" + remarkView.getTag(com.ph.arch.lib.base.R.id.TAG_SINGLE_CLICK_ID).toString())
            }
        }
        // The expand control inside the remark view toggles directly, without the 1000 ms throttle
        // the other handlers use.
        findViewById<RecordContentView>(R.id.mr_remark).setExpandClickListener(OnClickListener { v: View? -> toggleExpansion() })
        val expandLayout: View = findViewById<ExpandableLayout>(R.id.el_expand)
        expandLayout.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.d("singleClick 1", "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + expandLayout.getLastClickTime() + "," + (expandLayout is Checkable))
            if (currentTimeMillis - expandLayout.getLastClickTime() > 1000L || expandLayout is Checkable) {
                expandLayout.setLastClickTime(currentTimeMillis)
                toggleExpansion()
                LogUtil.d("singleClick 1", "singleClick:" + expandLayout.getLastClickTime() + "---" + expandLayout.getTag(com.ph.arch.lib.base.R.id.TAG_SINGLE_CLICK_ID).toString())
            }
        }
        val expandButton: View = findViewById<ImageButton>(R.id.mr_expand_ib)
        expandButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.d("singleClick 1", "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + expandButton.getLastClickTime() + "," + (expandButton is Checkable))
            if (currentTimeMillis - expandButton.getLastClickTime() > 1000L || expandButton is Checkable) {
                expandButton.setLastClickTime(currentTimeMillis)
                toggleExpansion()
                LogUtil.d("singleClick 1", "singleClick:" + expandButton.getLastClickTime() + "---" + expandButton.getTag(com.ph.arch.lib.base.R.id.TAG_SINGLE_CLICK_ID).toString())
            }
        }

        // Keeps the remark view's expand indicator in step with the section, including during
        // animation updates, whichever of the triggers started the change.
        findViewById<ExpandableLayout>(R.id.el_expand).setOnExpansionUpdateListener(object : ExpandableLayout.OnExpansionUpdateListener {
            override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
                // Only a reported state of 0 passes true; every other state value passes false.
                if (state == 0) {
                    findViewById<RecordContentView>(R.id.mr_remark).setExpandState(true)
                } else {
                    findViewById<RecordContentView>(R.id.mr_remark).setExpandState(false)
                }
            }
        })
        // Same throttle as the other rows, so a rapid double tap on delete reports the record only
        // once within 1000 ms.
        val deleteLayout: View = findViewById<LinearLayout>(R.id.ll_delete)
        deleteLayout.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.d("singleClick 1", "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + deleteLayout.getLastClickTime() + "," + (deleteLayout is Checkable))
            if (currentTimeMillis - deleteLayout.getLastClickTime() > 1000L || deleteLayout is Checkable) {
                deleteLayout.setLastClickTime(currentTimeMillis)
                // If setData was never called, the tap is still throttled and logged but nothing
                // is reported; a missing listener is skipped the same way.
                record?.let { it1 -> deleteListener?.onDelete(it1) }
                LogUtil.d("singleClick 1", "singleClick:" + deleteLayout.getLastClickTime() + "---" + deleteLayout.getTag(com.ph.arch.lib.base.R.id.TAG_SINGLE_CLICK_ID).toString())
            }
        }
    }

    /**
     * The same colour, 16f size and style value are applied to all four quantity and remark fields
     * so they stand out from the plain detail rows.
     */
    private fun applyContentFontStyle() {
        findViewById<RecordContentView>(R.id.mr_return_qty).setContentFontStyle("#2599f8", 16f, 1)
        findViewById<RecordContentView>(R.id.mr_remark).setContentFontStyle("#2599f8", 16f, 1)
        findViewById<RecordContentView>(R.id.mr_stock_unit_count).setContentFontStyle("#2599f8", 16f, 1)
        findViewById<RecordContentView>(R.id.mr_assistant_qty).setContentFontStyle("#2599f8", 16f, 1)
    }

    /**
     * Attaches the inflated views to this layout, so findViewById on this view finds them from
     * here on.
     */
    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.mr_un_edit_item_view_layout, this, true)
        applyContentFontStyle()
        showDoubleUnitLayout()
    }


    /**
     * 根据可编辑状态调整视图外观
     */
    private fun updateEditableStates() {
        // Runs after bindRecordContent, so the barcode and MTO changes below override the values
        // just bound. The batch number field is always editable, while the other four fields
        // depend on the record or on app config.
        findViewById<MROutDetailView>(R.id.mr_batch_no).setSmallStyle()
        findViewById<MROutDetailView>(R.id.mr_pre_batch_no).setSmallStyle()
        findViewById<MROutDetailView>(R.id.mr_barcode).setSmallStyle()
        findViewById<MROutDetailView>(R.id.mr_mto).setSmallStyle()
        findViewById<MROutDetailView>(R.id.mr_stock_flowcard_no).setSmallStyle()

        findViewById<MROutDetailView>(R.id.mr_batch_no).setEditEanble(true)
        findViewById<MROutDetailView>(R.id.mr_batch_no).setHint("请输入或扫码")

        //是否启用批号
        if (record != null && record!!.enableBatch == 1) {
            // enableBatch must equal exactly 1; a null record or any other value locks the
            // prepared batch field and hides its bottom line.
            findViewById<MROutDetailView>(R.id.mr_pre_batch_no).setEditEanble(true)
            findViewById<MROutDetailView>(R.id.mr_pre_batch_no).setHint("请输入或扫码")
        } else {
            findViewById<MROutDetailView>(R.id.mr_pre_batch_no).setEditEanble(false)
            findViewById<MROutDetailView>(R.id.mr_pre_batch_no).setBottomLineVisible(false)
        }

        //条码类型处理
        if (record?.barcodeType==3){
            // Barcode types 1 and 3 both make the field editable and visible. Any type other than
            // 1, 2 or 3, including a null record, leaves the field's visibility and edit state as
            // the layout set them.
            findViewById<MROutDetailView>(R.id.mr_barcode).setHint("请输入或扫码")
            findViewById<MROutDetailView>(R.id.mr_barcode).setEditEanble(true)
            findViewById<MROutDetailView>(R.id.mr_barcode).visibility = View.VISIBLE
        }else if(record?.barcodeType == 2){
           //物料条码
            findViewById<MROutDetailView>(R.id.mr_barcode).setEditEanble(false)
            // For type 2 the bound barcode is replaced by the material code, so a later getData
            // saves the material code as the barcode.
            findViewById<MROutDetailView>(R.id.mr_barcode).setBottomLineVisible(false)
            findViewById<MROutDetailView>(R.id.mr_barcode).visibility = View.VISIBLE
            findViewById<MROutDetailView>(R.id.mr_barcode).setContentMsg(record?.materialCode)
        }else if (record?.barcodeType == 1) {
            findViewById<MROutDetailView>(R.id.mr_barcode).setHint("请输入或扫码")
            findViewById<MROutDetailView>(R.id.mr_barcode).setEditEanble(true)
            findViewById<MROutDetailView>(R.id.mr_barcode).visibility = View.VISIBLE
        }

        //是否启用项目跟踪号（MTO）
        if (record != null && record!!.enableMto == 1) {
            // enableMto must equal exactly 1 for the MTO field to stay editable with its bound
            // value.
            findViewById<MROutDetailView>(R.id.mr_mto).setEditEanble(true)
            findViewById<MROutDetailView>(R.id.mr_mto).setHint("请输入或扫码")
        } else {
            // When MTO is not enabled, a non-empty bound MTO is blanked here. getData then reads
            // back an empty field and overwrites record.mto with it.
            if (!record?.mto.isNullOrEmpty()) {
                findViewById<MROutDetailView>(R.id.mr_mto).setContentMsg("")
            }
            findViewById<MROutDetailView>(R.id.mr_mto).setEditEanble(false)
            findViewById<MROutDetailView>(R.id.mr_mto).setBottomLineVisible(false)
        }

        // The config value is compared as the string "1"; any other value, including null, locks
        // the stock card field.
        if (AppConfig.getInstance().getStockDetailSave()=="1") {//库存卡片明细保存（1启用）
            findViewById<MROutDetailView>(R.id.mr_stock_flowcard_no).setEditEanble(true)
            findViewById<MROutDetailView>(R.id.mr_stock_flowcard_no).setHint("请输入或扫码")
        }else{
            findViewById<MROutDetailView>(R.id.mr_stock_flowcard_no).setEditEanble(false)
            findViewById<MROutDetailView>(R.id.mr_stock_flowcard_no).setBottomLineVisible(false)
        }

    }


    private fun bindRecordContent() {
        // 设置内容
        record?.apply {
            /**
             * sourceType picks the order number's label and value, and whether the returnable
             * quantity row shows. Only 40 shows it; 10, 20 and 30 hide it, and other values leave
             * it untouched.
             */
            when (sourceType) {
                10 -> { //工单
                    findViewById<RecordContentView>(R.id.mr_order_no).setContentMsg(workOrderBillNo)
                    findViewById<RecordContentView>(R.id.mr_can_return_qty).visibility = View.GONE
                    findViewById<RecordContentView>(R.id.mr_order_no).setHeadContent("工单编号")
                }

                20 -> {//流转卡
                    findViewById<RecordContentView>(R.id.mr_order_no).setContentMsg(flowCardNo)
                    findViewById<RecordContentView>(R.id.mr_can_return_qty).visibility = View.GONE
                    findViewById<RecordContentView>(R.id.mr_order_no).setHeadContent("流转卡编号")
                }

                30 -> {//领料单 不可退
                    findViewById<RecordContentView>(R.id.mr_order_no).setHeadContent("领料单行号")
                    findViewById<RecordContentView>(R.id.mr_order_no).setContentMsg(pickingOrderBillNo)
                    // An empty or null second unit code clears the assistant unit; otherwise it
                    // shows "code,name", e.g. "BOX,Box".
                    if (unitCodeSecond.isNullOrEmpty()) {
                        findViewById<RecordContentView>(R.id.mr_assistant_unit).setContentMsg("")
                    } else {
                        findViewById<RecordContentView>(R.id.mr_assistant_unit).setContentMsg("$unitCodeSecond,$unitNameSecond")
                    }
                    findViewById<RecordContentView>(R.id.mr_can_return_qty).visibility = View.GONE

                }

                40 -> { //领料单 可退
                    findViewById<RecordContentView>(R.id.mr_order_no).setHeadContent("领料单行号")
                    findViewById<RecordContentView>(R.id.mr_order_no).setContentMsg(pickingOrderBillNo)
                    if (unitCodeSecond.isNullOrEmpty()) {
                        findViewById<RecordContentView>(R.id.mr_assistant_unit).setContentMsg("")
                    } else {
                        findViewById<RecordContentView>(R.id.mr_assistant_unit).setContentMsg("$unitCodeSecond,$unitNameSecond")
                    }
                    // Only this branch shows the returnable quantity, which is filled from
                    // returnDetailToStockQty a few lines below.
                    findViewById<RecordContentView>(R.id.mr_can_return_qty).visibility = View.VISIBLE//可退数量
                }
            }

            // 使用RecordContentView的setContentMsg方法设置数据
            findViewById<RecordContentView>(R.id.mr_material_code).setContentMsg(materialCode)//物料编码            

            findViewById<RecordContentView>(R.id.mr_material_name).setContentMsg(materialName)//物料名称
            findViewById<RecordContentView>(R.id.mr_material_spec).setContentMsg(materialSpec)//规格型号
            findViewById<RecordContentView>(R.id.mr_store_location).setContentMsg(storageLocationName)//库位
            findViewById<RecordContentView>(R.id.mr_return_qty).setContentMsg(qty)//退货数量
            findViewById<RecordContentView>(R.id.mr_remark).setContentMsg(remark)//备注
            findViewById<RecordContentView>(R.id.mr_stock_unit_count).setContentMsg(stockUnitQty)//库存单位数量
            findViewById<RecordContentView>(R.id.mr_stock_unit_name).setContentMsg(assistantUnitName)
            findViewById<RecordContentView>(R.id.mr_stock_rate).setContentMsg(stockUnitConversionRate)
            findViewById<MROutDetailView>(R.id.mr_barcode).setContentMsg(barcode)//条码
            findViewById<RecordContentView>(R.id.mr_history_can_return_qty).setContentMsg(toReturnStockQty)//累计可退数量
            /**
             * toString is reached only through a safe call, so a null quantity passes null to
             * setContentMsg rather than the text "null".
             */
            findViewById<RecordContentView>(R.id.mr_can_return_qty).setContentMsg(returnDetailToStockQty?.toString())//可退数量
            
            findViewById<MROutDetailView>(R.id.mr_batch_no).setContentMsg(batchNo)//批号
            findViewById<MROutDetailView>(R.id.mr_mto).setContentMsg(mto)//mto
            findViewById<MROutDetailView>(R.id.mr_pre_batch_no).setContentMsg(prepBatchNo)//预留批号
            findViewById<RecordContentView>(R.id.mr_pre_no).setContentMsg(prepNo)//预留号
            findViewById<MROutDetailView>(R.id.mr_stock_flowcard_no).setContentMsg(stockCardNo)//库存卡片号
            findViewById<RecordContentView>(R.id.mr_assistant_qty).setContentMsg(secondQty)//辅单位数量
            /**
             * For types 30 and 40 the assistant unit was already set from the second unit inside
             * the when block, so it must not be overwritten with unitName.
             */
            if (sourceType != 30 && sourceType != 40) {
                findViewById<RecordContentView>(R.id.mr_assistant_unit).setContentMsg(unitName)//辅单位
            }

        }

        // 根据可编辑状态调整视图行为
        updateEditableStates()
    }

    /**
     * Returns null if setData has not run.
     */
    fun getData(): MRRecordBean? {
        try {
            record?.apply {
                /**
                 * Values are trimmed, so a scanned "  B123 " is stored as "B123", and a null field
                 * content stores null.
                 */
                record?.batchNo = findViewById<MROutDetailView>(R.id.mr_batch_no).getContentMsg()?.toString()?.trim()//批号
                record?.prepBatchNo = findViewById<MROutDetailView>(R.id.mr_pre_batch_no).getContentMsg()?.toString()?.trim()//预留批号
                record?.barcode = findViewById<MROutDetailView>(R.id.mr_barcode).getContentMsg()?.toString()?.trim()//条码
                record?.mto = findViewById<MROutDetailView>(R.id.mr_mto).getContentMsg()?.toString()?.trim()//mto
                record?.stockCardNo = findViewById<MROutDetailView>(R.id.mr_stock_flowcard_no).getContentMsg()?.toString()?.trim()//库存卡片号
            }
        } catch (e: Exception) {
            // A failure part way through leaves the fields before it already written to the bean.
            e.printStackTrace()
        }
        // The same bean passed to setData is returned, now holding the edited detail values.
        return record
    }

    /**
     * Updates the bean's location id, code, name and warehouse together so they stay consistent,
     * then refreshes the visible row.
     */
    fun updateStorageLocation(id: String,name: String, code: String,warehouseId: String) {
        record?.storageLocationName = name
        record?.storageLocationCode = code
        record?.storageLocationId = id
        record?.warehouseId = warehouseId
        // Shown as code then name, e.g. code "A01" and name "Rack 1" give "A01,Rack 1"; this
        // display updates even when no record is set.
        findViewById<RecordContentView>(R.id.mr_store_location).setContentMsg("$code,$name")
    }

    /**
     * Can be called again to rebind this view to another bean; all fields and edit states are
     * recomputed from the new one.
     */
    fun setData(item: MRRecordBean) {
        this.record = item
        // Binding reads the bean into the views, and the edit-state rules applied at its end
        // depend on the same record.
        bindRecordContent()
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setOnDeleteOneClick(onDeleteClick: OnDeleteClickListener) {
        deleteListener = onDeleteClick
    }
}
