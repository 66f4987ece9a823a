/*
 * Binds each material-return history record to a row showing its source document, material, batch,
 * location and quantity fields, with a cancel button and an expandable detail area.
 * `bindViewHolder` fills every view on each bind and sets visibility in both branches of each
 * config check, so a recycled row never keeps the previous record's state. The cancel button
 * debounces clicks and checks a fixed permission before handing the record to the `repeal`
 * callback from the constructor. `bindExpandListeners` wires three click sources to one toggle of
 * `el_expand`, and a listener mirrors the expansion state back onto the time row.
 */
package com.hp.mr.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import com.hp.mr.MRStrings
import com.hp.mr.ViewIdRegistry.el_expand
import com.hp.mr.ViewIdRegistry.lib_ll_double_unit
import com.hp.mr.ViewIdRegistry.lib_warehouse_qty
import com.hp.mr.ViewIdRegistry.lib_warehouse_rate
import com.hp.mr.ViewIdRegistry.lib_warehouse_unit
import com.hp.mr.ViewIdRegistry.mr_au_sv
import com.hp.mr.ViewIdRegistry.mr_available_qty_sd
import com.hp.mr.ViewIdRegistry.mr_bar_code
import com.hp.mr.ViewIdRegistry.mr_batch_num
import com.hp.mr.ViewIdRegistry.mr_cancel_btn
import com.hp.mr.ViewIdRegistry.mr_expand_ib
import com.hp.mr.ViewIdRegistry.mr_in_qt
import com.hp.mr.ViewIdRegistry.mr_in_time
import com.hp.mr.ViewIdRegistry.mr_location
import com.hp.mr.ViewIdRegistry.mr_material_coding
import com.hp.mr.ViewIdRegistry.mr_material_name
import com.hp.mr.ViewIdRegistry.mr_material_spec
import com.hp.mr.ViewIdRegistry.mr_mto_num
import com.hp.mr.ViewIdRegistry.mr_pre_batch_no
import com.hp.mr.ViewIdRegistry.mr_pre_no
import com.hp.mr.ViewIdRegistry.mr_remark
import com.hp.mr.ViewIdRegistry.mr_rs_num
import com.hp.mr.ViewIdRegistry.mr_sourceType
import com.hp.mr.ViewIdRegistry.mr_stock_card_no
import com.hp.mr.models.MRRecordBean
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.connectString
import com.ph.commonlib.widgets.ExpandableLayout
import com.ph.commonlib.widgets.RecordContentExpandView
import com.ph.commonlib.widgets.RecordContentView
import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils

class MRHistoryDelegateV2(val repeal: (record: MRRecordBean) -> Unit) : BasePagedAdapter<MRRecordBean>() {

    /**
     * Both checks return false, so DiffUtil treats every old and new item as different and every
     * row is rebound on each list update.
     */
    override fun getDiffCallback(): DiffUtil.ItemCallback<MRRecordBean> {
        return object : DiffUtil.ItemCallback<MRRecordBean>() {
            override fun areItemsTheSame(oldItem: MRRecordBean, newItem: MRRecordBean): Boolean {
                return false
            }

            override fun areContentsTheSame(oldItem: MRRecordBean, newItem: MRRecordBean): Boolean {
                return false
            }

        }
    }

    /**
     * Row clicks are ignored; the row's actions come from the cancel button and the expand
     * listeners bound in `bindViewHolder`.
     */
    override fun onItemClick(view: View, data: MRRecordBean, position: Int) {
    }

    override fun bindViewHolder(position: Int, helper: BaseViewHolder, item: MRRecordBean, index: Int) {

        // `sourceType` picks the header and number for `mr_rs_num` and the label for
        // `mr_sourceType`. 0 shows `handwrittenSourceNo`, 10 shows `workOrderNo` and 20 shows
        // `flowCardNo`. 30 passes `pickingOrderBillNo` and `pickingOrderRowNo` to `connectString`
        // with "-", and 40 does the same with `sourceBillNo` and `sourceRowNo`.
        when (item.sourceType) {
            0 -> {
                helper.getView<RecordContentView>(mr_rs_num).setHeadContent("手写线下来源单号")
                helper.getView<RecordContentView>(mr_rs_num).setContentMsg(item.handwrittenSourceNo)
                helper.getView<RecordContentView>(mr_sourceType).setContentMsg("无来源")
            }
            10 -> {
                helper.getView<RecordContentView>(mr_rs_num).setHeadContent("工单编号")
                helper.getView<RecordContentView>(mr_rs_num).setContentMsg(item.workOrderNo)
                helper.getView<RecordContentView>(mr_sourceType).setContentMsg("生产订单")
            }
            20 -> {
                helper.getView<RecordContentView>(mr_rs_num).setHeadContent("流转卡编号")
                helper.getView<RecordContentView>(mr_rs_num).setContentMsg(item.flowCardNo)
                helper.getView<RecordContentView>(mr_sourceType).setContentMsg("流转卡")
            }
            30 -> {
                helper.getView<RecordContentView>(mr_rs_num).setHeadContent("领料单行号")
                helper.getView<RecordContentView>(mr_rs_num).setContentMsg(connectString(item.pickingOrderBillNo, item.pickingOrderRowNo, "-"))
                helper.getView<RecordContentView>(mr_sourceType).setContentMsg("生产领料单")
            }
            40 -> {
                helper.getView<RecordContentView>(mr_rs_num).setHeadContent("生产退料单行号")
                helper.getView<RecordContentView>(mr_rs_num).setContentMsg(connectString(item.sourceBillNo, item.sourceRowNo, "-"))
                helper.getView<RecordContentView>(mr_sourceType).setContentMsg("生产退料单")
            }
            else -> {
                helper.getView<RecordContentView>(mr_rs_num).setHeadContent("生产退料单行号")
                helper.getView<RecordContentView>(mr_rs_num).setContentMsg(connectString(item.sourceBillNo, item.sourceRowNo, "-"))
                helper.getView<RecordContentView>(mr_sourceType).setContentMsg("生产退料单")
            }
        }

        helper.getView<RecordContentView>(mr_material_coding).setContentMsg(item.materialCode)
        helper.getView<RecordContentView>(mr_material_name).setContentMsg(item.materialName)
        helper.getView<RecordContentView>(mr_remark).setContentMsg(item.remark)
        helper.getView<RecordContentView>(mr_bar_code).setContentMsg(item.barcode)//设置条码

        // In simple-stock mode the barcode and assistant-unit rows are always shown, and a
        // quantity or rate of exactly "0" is shown blank. The comparison is on the string, so
        // "0.0" is still displayed.
        if (NewFunctionConfig.useSimpleStock()) {
            helper.getView<RecordContentView>(mr_bar_code).setHeadContent("条码")
            helper.getView<RecordContentView>(mr_bar_code).visibility = View.VISIBLE
            helper.getView<LinearLayout>(lib_ll_double_unit).visibility = View.VISIBLE
            helper.getView<RecordContentView>(lib_warehouse_qty).setContentMsg(if (item.stockUnitQty == "0") "" else item.stockUnitQty)//辅单位数量
            helper.getView<RecordContentView>(lib_warehouse_rate).setContentMsg(if (item.stockUnitConversionRate == "0") "" else item.stockUnitConversionRate)//辅单位换算率
            helper.getView<RecordContentView>(lib_warehouse_unit).setContentMsg(item.stockUnitName)//辅单位
        } else {
            // Outside simple-stock mode the barcode label comes from `BusinessUtils`, and the
            // barcode row is hidden only when `barcardUseType` is 1.
            helper.getView<RecordContentView>(mr_bar_code).setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
            if (AppConfig.instance.getFactoryConfig().barcardUseType == 1) {
                helper.getView<RecordContentView>(mr_bar_code).visibility = View.GONE
            } else {
                helper.getView<RecordContentView>(mr_bar_code).visibility = View.VISIBLE
            }

            // Here the assistant-unit values are shown as stored, so "0" appears as "0". The row
            // is hidden entirely when the warehouse assistant unit is off.
            if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
                helper.getView<LinearLayout>(lib_ll_double_unit).visibility = View.VISIBLE
                helper.getView<RecordContentView>(lib_warehouse_qty).setContentMsg(item.stockUnitQty)//辅单位数量
                helper.getView<RecordContentView>(lib_warehouse_rate).setContentMsg(item.stockUnitConversionRate)//辅单位换算率
                helper.getView<RecordContentView>(lib_warehouse_unit).setContentMsg(item.stockUnitName)//辅单位
            } else {
                helper.getView<LinearLayout>(lib_ll_double_unit).visibility = View.GONE

            }
        }
        helper.getView<RecordContentView>(mr_in_qt).setContentMsg(item.qty)
        helper.getView<RecordContentView>(mr_in_time).setContentMsg(item.gmtCreate)
        // The character icon flag is true only when both the factory config and the item have
        // `enableCharacter` equal to 1. `bindedCharacter` is passed either way.
        val recordContentExpandView = helper.getView<RecordContentExpandView>(mr_material_spec)
        recordContentExpandView?.let {
            it.setContentMsg(item.materialSpec)
            if (AppConfig.instance.getFactoryConfig()?.enableCharacter == 1 && item.enableCharacter == 1) {
                it.iconVisible(item.bindedCharacter, true)
            } else {
                it.iconVisible(item.bindedCharacter, false)
            }
        }

        helper.getView<RecordContentView>(mr_batch_num).setContentMsg(item.batchNo)
        helper.getView<RecordContentView>(mr_mto_num).setContentMsg(item.mto)
        helper.getView<RecordContentView>(mr_pre_batch_no).setContentMsg(item.prepBatchNo)
        helper.getView<RecordContentView>(mr_pre_no).setContentMsg(item.prepNo)

        helper.getView<RecordContentView>(mr_stock_card_no).setContentMsg(item.stockCardNo)
        // The location text comes from the `lib_ll_place` format string, with the storage location
        // code and name as its two arguments.
        helper.getView<RecordContentView>(mr_location).setContentMsg(context.getString(MRStrings.lib_ll_place, item.storageLocationCode, item.storageLocationName))

        // The second-unit quantity and name are filled only when `enableUnitSecond` is 1.
        // Otherwise they are hidden and keep whatever text they had.
        if (AppConfig.instance.getFactoryConfig().enableUnitSecond == 1) {
            helper.getView<RecordContentView>(mr_available_qty_sd).visibility = View.VISIBLE
            helper.getView<RecordContentView>(mr_au_sv).visibility = View.VISIBLE
            helper.getView<RecordContentView>(mr_available_qty_sd).setContentMsg(item.secondQty)
            helper.getView<RecordContentView>(mr_au_sv).setContentMsg(item.unitNameSecond)
        } else {
            helper.getView<RecordContentView>(mr_available_qty_sd).visibility = View.GONE
            helper.getView<RecordContentView>(mr_au_sv).visibility = View.GONE
        }

        // The button's permission is identified by a fixed service code and operate code pair,
        // which is checked on every click.
        helper.getView<View>(mr_cancel_btn).run {
            val serviceCode = "PpReturnPicking"
            val operateCode = "history_reverse"
            if (TextUtils.isEmpty(serviceCode) || TextUtils.isEmpty(operateCode)) {
                ErrorReporter.instance.report("权限配置失败", "serviceCode:$serviceCode", "operateCode:$operateCode", "permissionSingleClick 3")
                throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
            }
            // debounced click: repeal only runs when the user holds the permission
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                LogUtil.instance.log("singleClick 1", "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${getLastClickTime(this)},${this is Checkable}")
                // A click is handled only if more than 1000 ms have passed since the time stored
                // on this view, or if the view is `Checkable`. Example: with the last click at
                // 5000, a click at 5800 (difference 800) is dropped, while one at 6001 (difference
                // 1001) goes through.
                if (currentTimeMillis - getLastClickTime(this) > 1000L || this is Checkable) {
                    // The time is stored before the permission check, so a denied click also
                    // starts a new 1000 ms window.
                    setLastClickTime(this, currentTimeMillis)
                    LogUtil.instance.log("permissionSingleClick 3", "serviceCode:$serviceCode,operateCode:$operateCode")
                    if (AppConfig.instance.hasPermission(serviceCode, operateCode)) {
                        // `item` is captured when this bind creates the listener. Each rebind
                        // installs a new listener, so the callback receives the record currently
                        // shown.
                        repeal.invoke(item)
                    } else {
                        ToastUtils.show(context, "您没有该操作的权限，请重新登录或联系管理员")
                    }
                    LogUtil.instance.log("singleClick 1", "singleClick:${getLastClickTime(this)}---${getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")
                }
            }
        }

        // Runs on every bind and creates fresh listeners that replace those from the row's
        // previous bind.
        bindExpandListeners(helper)
    }

    /**
     * The time row's expand control, the expandable layout and the arrow button each get their own
     * `ClickListenerV2`, all toggling the same `el_expand`. Expansion updates are reported to
     * `mr_in_time` through `ExpandStateListener`.
     */
    private fun bindExpandListeners(helper: BaseViewHolder) {
        helper.getView<RecordContentView>(mr_in_time).setExpandClickListener(ClickListenerV2(helper))
        helper.getView<ExpandableLayout>(el_expand).setOnClickListener(ClickListenerV2(helper))
        helper.getView<ImageButton>(mr_expand_ib).setOnClickListener(ClickListenerV2(helper))
        helper.getView<ExpandableLayout>(el_expand).setOnExpansionUpdateListener(ExpandStateListener(helper))
    }

    /**
     * Toggles el_expand of the row; shared by the time row, the layout itself and the arrow button.
     */
    private class ClickListenerV2(private val helper: BaseViewHolder) : View.OnClickListener {
        /**
         * Reads `isExpanded` at click time, so repeated clicks alternate between collapse and
         * expand.
         */
        override fun onClick(v: View?) {
            if (helper.getView<ExpandableLayout>(el_expand).isExpanded) {
                helper.getView<ExpandableLayout>(el_expand).collapse()
            } else {
                helper.getView<ExpandableLayout>(el_expand).expand()
            }
        }
    }

    private class ExpandStateListener(private val helper: BaseViewHolder) : ExpandableLayout.OnExpansionUpdateListener {
        override fun onExpansionUpdate(fraction: Float, state: Int) {
            // State 0 sets the time row's expand state to true, and every other state sets it to
            // false.
            if(state == 0) {
                helper.getView<RecordContentView>(mr_in_time).setExpandState(true)
            } else {
                helper.getView<RecordContentView>(mr_in_time).setExpandState(false)
            }
        }

    }

}
