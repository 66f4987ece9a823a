/*
 * Binds each pick-history record into a paged list row and gives it a reverse button that passes
 * the record to the repeal callback supplied at construction. convert fills the whole row on every
 * bind. It shows only the source-number field that matches the record's source type, and the
 * stock-unit and serial-number blocks appear as the feature flags allow. bindExpandListeners then
 * wires three views to one toggle of the el_expand section and keeps the pick-time row's expand
 * indicator in step with that section's state. The diff callback reports every pair as different,
 * so items are never matched across list updates.
 */
package com.hp.pm.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import com.hp.pm.R
import com.hp.pm.models.PmRecordBean
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.ExpandableLayout
import com.ph.commonlib.widgets.RecordContentView

/****
 * @Description: 生产领用撤销
 */
class PMHistoryDelegateV2(val repeal: ((pmRecordBean: PmRecordBean) -> Unit)) :
    BasePagedAdapter<PmRecordBean>() {

    /**
     * Taps on the row itself do nothing; the only action a row offers is the reverse button.
     */
    override fun onItemClick(view: View, data: PmRecordBean, position: Int) {}

    override fun convert(viewType: Int, helper: BaseViewHolder, item: PmRecordBean, position: Int) {
        //生产领料
        var sourceFromTip = ""
        // Each source check sets visibility in both branches, so a recycled holder never keeps the
        // fields of a previous record. For example, sourceType 20 hides pm_write_no,
        // pm_work_order_no and pm_rs_num and shows only pm_flow_card_no.
        if (item.sourceType == 0) {
            helper.getView<RecordContentView>(R.id.pm_write_no).visibility = View.VISIBLE
            helper.getView<RecordContentView>(R.id.pm_write_no).setContentMsg(item.handwrittenSourceNo)
            sourceFromTip = "无来源"
        } else {
            helper.getView<RecordContentView>(R.id.pm_write_no).visibility = View.GONE
        }
        if (item.sourceType == 10) {
            helper.getView<RecordContentView>(R.id.pm_work_order_no).visibility = View.VISIBLE
            helper.getView<RecordContentView>(R.id.pm_work_order_no).setContentMsg(item.workOrderBillNo)
            sourceFromTip = "生产订单"
        } else {
            helper.getView<RecordContentView>(R.id.pm_work_order_no).visibility = View.GONE
        }
        if (item.sourceType == 20) {
            helper.getView<RecordContentView>(R.id.pm_flow_card_no).visibility = View.VISIBLE
            helper.getView<RecordContentView>(R.id.pm_flow_card_no).setContentMsg(item.flowCardNo)
            sourceFromTip = "流转卡"
        } else {
            helper.getView<RecordContentView>(R.id.pm_flow_card_no).visibility = View.GONE
        }
        // Types 30 and 31 share one view and one label; pm_rs_num gets its text later, from
        // sourceBillNo, not here.
        if (item.sourceType == 30 || item.sourceType == 31) {
            helper.getView<RecordContentView>(R.id.pm_rs_num).visibility = View.VISIBLE
            sourceFromTip = "生产领料单"

        } else {
            helper.getView<RecordContentView>(R.id.pm_rs_num).visibility = View.GONE
        }
        helper.getView<RecordContentView>(R.id.pm_source_from).setContentMsg(sourceFromTip)
        helper.getView<RecordContentView>(R.id.pm_stock_flow_card_no).setContentMsg(item.cardNo)
        helper.getView<RecordContentView>(R.id.pm_remark).setContentMsg(item.remark)
        helper.getView<RecordContentView>(R.id.pm_mto).setContentMsg(item.mto)  //项目号
        helper.getView<RecordContentView>(R.id.pm_pre_batch_no).setContentMsg(item.prepBatchNo)//预批次
        helper.getView<RecordContentView>(R.id.pm_pre_identify_sd).setContentMsg(item.prepNo)//预标识码
        // useSimpleStock takes precedence over the assistant-unit setting. Only in this branch
        // does a quantity or rate string of exactly "0" show as blank: stockUnitQty "0" gives an
        // empty field, while "0.0" is shown as is.
        if (NewFunctionConfig.useSimpleStock()){
            helper.getView<LinearLayout>(R.id.lib_ll_double_unit).visibility = View.VISIBLE
            helper.getView<RecordContentView>(R.id.lib_warehouse_qty).setContentMsg(if (item.stockUnitQty == "0") "" else item.stockUnitQty)
            helper.getView<RecordContentView>(R.id.lib_warehouse_rate).setContentMsg(if (item.stockUnitConversionRate == "0") "" else item.stockUnitConversionRate)
            helper.getView<RecordContentView>(R.id.lib_warehouse_unit).setContentMsg(item.stockUnitName)
        }else{
            if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
                helper.getView<LinearLayout>(R.id.lib_ll_double_unit).visibility = View.VISIBLE
                helper.getView<RecordContentView>(R.id.lib_warehouse_qty).setContentMsg(item.stockUnitQty)
                helper.getView<RecordContentView>(R.id.lib_warehouse_rate).setContentMsg(item.stockUnitConversionRate)
                helper.getView<RecordContentView>(R.id.lib_warehouse_unit).setContentMsg(item.stockUnitName)
            } else {
                helper.getView<LinearLayout>(R.id.lib_ll_double_unit).visibility = View.GONE
            }
        }
        // With a prefix the text reads prefix(start~end), e.g. "A(1~20)"; without one the field is
        // set to empty so a recycled row does not keep an old range.
        if (NewFunctionConfig.usePmSequenceNo()) {
            helper.getView<LinearLayout>(R.id.pm_sequence_no).visibility = View.VISIBLE
            if (!TextUtils.isEmpty(item.serialNoPre)) {
                helper.getView<RecordContentView>(R.id.pm_sequence_no)
                    .setContentMsg("${item.serialNoPre}(${item.startSerialno}~${item.endSerialno})")
            } else {
                helper.getView<RecordContentView>(R.id.pm_sequence_no).setContentMsg("")
            }
        }else{
            helper.getView<LinearLayout>(R.id.pm_sequence_no).visibility = View.GONE
        }

        // Runs for every source type, although pm_rs_num is visible only for 30 and 31. A bill
        // number alone is shown as is, and with a row number both go through lib_ss_place.
        if (item.sourceBillNo.isNullOrEmpty()) {
            helper.getView<RecordContentView>(R.id.pm_rs_num).setContentMsg("")
        } else {
            if (item.sourceRowNo.isNullOrEmpty()) {
                helper.getView<RecordContentView>(R.id.pm_rs_num).setContentMsg(item.sourceBillNo)
            } else {
                helper.getView<RecordContentView>(R.id.pm_rs_num)
                    .setContentMsg(context.getString(R.string.lib_ss_place, item.sourceBillNo, item.sourceRowNo))
            }
        }

        helper.getView<RecordContentView>(R.id.pm_material_coding).setContentMsg(item.materialCode)
        helper.getView<RecordContentView>(R.id.pm_bar_code).setContentMsg(item.barcode)
        // The barcode row's header follows the same simple-stock flag as the unit block above.
        if (NewFunctionConfig.useSimpleStock()){
            helper.getView<RecordContentView>(R.id.pm_bar_code).setHeadContent("条码")
        }else{
            helper.getView<RecordContentView>(R.id.pm_bar_code).setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
        }
        // A null pickQty is passed on as null rather than turned into the text "null".
        helper.getView<RecordContentView>(R.id.pm_pick_qt).setContentMsg(item.pickQty?.toString())
        helper.getView<RecordContentView>(R.id.pm_pick_time).setContentMsg(item.pickDate)
        helper.getView<RecordContentView>(R.id.pm_material).setContentMsg(item.materialName) //物料名称
        helper.getView<RecordContentView>(R.id.pm_material_spec).setContentMsg(item.materialSpec) //规格型号
        helper.getView<RecordContentView>(R.id.pm_batch_num).setContentMsg(item.batchNo)
        helper.getView<RecordContentView>(R.id.pm_location).setContentMsg(
            context.getString(
                R.string.lib_ll_place, item.storageLocationCode, item.storageLocationName
            )
        )

        // The lambda captures this bind's item, so the callback receives the record the row
        // currently shows. The click goes through permissionSingleClick with the
        // PpPicking/history_reverse keys and an interval of 1000L.
        helper.getView<Button>(R.id.pm_cancel_btn).permissionSingleClick("PpPicking", "history_reverse", 1000L) {
            repeal.invoke(item)
        }

        // Called on every bind, so the listeners set here with setOnClickListener replace those
        // from an earlier bind instead of adding to them.
        bindExpandListeners(helper)
    }

    /**
     * Each of the three views gets its own ClickListener. Every one of them reads the expansion
     * state from the holder at click time, so they all act as one shared toggle.
     */
    private fun bindExpandListeners(holder: BaseViewHolder) {
        holder.getView<RecordContentView>(R.id.pm_pick_time)
            .setExpandClickListener(ClickListener(holder))
        holder.getView<ExpandableLayout>(R.id.el_expand)
            .setOnClickListener(ClickListener(holder))
        holder.getView<ImageButton>(R.id.pm_expand_ib)
            .setOnClickListener(ClickListener(holder))


        holder.getView<ExpandableLayout>(R.id.el_expand)
            .setOnExpansionUpdateListener(object : ExpandableLayout.OnExpansionUpdateListener {
                // Only state 0 passes true to setExpandState; every other state passes false,
                // including the ones reported while the section is animating.
                override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
                    // state 0: collapsed
                    if (state == 0) {
                        holder.getView<RecordContentView>(R.id.pm_pick_time).setExpandState(true)
                    } else {
                        holder.getView<RecordContentView>(R.id.pm_pick_time).setExpandState(false)
                    }
                }

            })
    }

    /**
     * Both callbacks return false, so DiffUtil treats every old and new item as different and
     * shows a new list through removals and insertions rather than in-place updates.
     */
    override fun getDiffCallback(): DiffUtil.ItemCallback<PmRecordBean> =
        object : DiffUtil.ItemCallback<PmRecordBean>() {
            override fun areItemsTheSame(oldItem: PmRecordBean, newItem: PmRecordBean): Boolean {
                return false
            }

            override fun areContentsTheSame(oldItem: PmRecordBean, newItem: PmRecordBean): Boolean {
                return false
            }
        }

    /**
     * Looks up el_expand through the held holder when clicked and flips it, so it always acts on
     * whichever record that holder is bound to at the time.
     */
    class ClickListener constructor(val helper: BaseViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (helper.getView<ExpandableLayout>(R.id.el_expand).isExpanded) {
                helper.getView<ExpandableLayout>(R.id.el_expand).collapse()
            } else {
                helper.getView<ExpandableLayout>(R.id.el_expand).expand()
            }
        }
    }
}
