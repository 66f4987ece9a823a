/*
 * Binds each paged purchase inbound history record to a row, and picks which fields show from the
 * record's source type and from the simple-stock, barcode and assistant-unit settings. It also
 * wires a cancel button. After a one-second debounce and a permission check, that button passes
 * the record to the repeal callback given to the constructor. bindExpandListeners attaches the
 * expand controls. ExpansionListener keeps the warehousing-time row's expand state in step with
 * the ExpandableLayout. The diff callback never matches an old record to a new one, so DiffUtil
 * treats every row of a new page as replaced.
 */
package com.hp.purchase.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import com.hp.purchase.PurchaseStrings
import com.hp.purchase.ViewIds
import com.hp.purchase.models.PurchaseRecordBean
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.FactoryConfigData
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.ExpandableLayout
import com.ph.commonlib.widgets.RecordContentExpandView
import com.ph.commonlib.widgets.RecordContentView
import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils

/**
 * repeal receives the row's own record when the cancel button passes both the debounce and the
 * permission check; the adapter does nothing else with it.
 */
class PurchaseHistoryDelegateV2(val repeal : (PurchaseRecordBean)->Unit) : BasePagedAdapter<PurchaseRecordBean>() {

  override fun bindViewHolder(viewType: Int, helper: BaseViewHolder, item: PurchaseRecordBean, position: Int) {
    // Source type 0 shows the fixed no-source label and the hand-written bill number, and hides
    // the source line number row.
    if(item.inboundSourceType == 0){
      helper.getView<RecordContentView>(ViewIds.purchase_source_from_rv).setContentMsg("无来源")
      helper.getView<RecordContentView>(ViewIds.purchase_write_no_rv)?.setVisibility(View.VISIBLE)
      helper.getView<RecordContentView>(ViewIds.purchase_write_no_rv).setContentMsg(item.writeSourceBillNo)
      helper.getView<RecordContentView>(ViewIds.purchase_line_num)?.setVisibility(View.GONE)
    }else{

      // Any non-zero source type hides the written bill number and formats sourceBillNo and
      // sourceRowNo through lib_ss_place.
      helper.getView<RecordContentView>(ViewIds.purchase_write_no_rv)?.setVisibility(View.GONE)
      helper.getView<RecordContentView>(ViewIds.purchase_line_num)?.setVisibility(View.VISIBLE)
      helper.getView<RecordContentView>(ViewIds.purchase_line_num).setContentMsg(context.getString(PurchaseStrings.lib_ss_place, item.sourceBillNo,item.sourceRowNo))
    }
    // These checks run after the if/else, so type 10 ends with the line-number row visible plus
    // the order label, and type 20 the same with the receiving label.
    if (item.inboundSourceType == 10)
      helper.getView<RecordContentView>(ViewIds.purchase_source_from_rv).setContentMsg("采购订单")
    if (item.inboundSourceType == 20)
      helper.getView<RecordContentView>(ViewIds.purchase_source_from_rv).setContentMsg("采购收货")
    // Simple-stock mode always shows the barcode row; otherwise the row is hidden only when
    // BusinessUtils.noBarcode() is true.
    if (NewFunctionConfig.useSimpleStock()) {
      helper.getView<RecordContentView>(ViewIds.purchase_bar_code)!!.setVisibility(View.VISIBLE)
    } else if (BusinessUtils.noBarcode()) {
      helper.getView<RecordContentView>(ViewIds.purchase_bar_code)!!.setVisibility(View.GONE)
    }else {
      helper.getView<RecordContentView>(ViewIds.purchase_bar_code)!!.setVisibility(View.VISIBLE)
    }
    // In simple-stock mode a quantity or rate equal to the string "0" is shown as empty, and a
    // value such as "0.0" is shown as is. The assistant-unit branch below shows both values raw.
    if (NewFunctionConfig.useSimpleStock()) {
      helper.getView<LinearLayout>(ViewIds.lib_ll_double_unit)!!.setVisibility(View.VISIBLE)
      helper.getView<RecordContentView>(ViewIds.lib_warehouse_qty).setContentMsg(if (item.stockUnitQty == "0") "" else item.stockUnitQty)
      helper.getView<RecordContentView>(ViewIds.lib_warehouse_rate).setContentMsg(if (item.stockUnitConversionRate == "0") "" else item.stockUnitConversionRate)
      helper.getView<RecordContentView>(ViewIds.lib_warehouse_unit).setContentMsg(item.stockUnitName)
    } else {
      if (DoubleUnitUtil.isOpenWareAssistantUnit()
      ) {
        helper.getView<LinearLayout>(ViewIds.lib_ll_double_unit)!!.setVisibility(View.VISIBLE)
        helper.getView<RecordContentView>(ViewIds.lib_warehouse_qty).setContentMsg(item.stockUnitQty)
        helper.getView<RecordContentView>(ViewIds.lib_warehouse_rate).setContentMsg(item.stockUnitConversionRate)
        helper.getView<RecordContentView>(ViewIds.lib_warehouse_unit).setContentMsg(item.stockUnitName)
      } else {
        helper.getView<LinearLayout>(ViewIds.lib_ll_double_unit)!!.setVisibility(View.GONE)
      }
    }
    helper.getView<RecordContentView>(ViewIds.purchase_material_coding).setContentMsg(item.materialCode)
    helper.getView<RecordContentView>(ViewIds.purchase_bar_code).setContentMsg(item.barcode)
    // The barcode header is a fixed label in simple-stock mode; otherwise its text comes from
    // BusinessUtils.
    if (NewFunctionConfig.useSimpleStock()) {
      (helper.getView<RecordContentView>(ViewIds.purchase_bar_code)).setHeadContent("条码")
    } else {
      (helper.getView<RecordContentView>(ViewIds.purchase_bar_code)).setHeadContent(
        BusinessUtils.getBarCodeLabelUnMustString()
      )
    }
    (helper.getView<RecordContentView>(ViewIds.purchase_warehousing_qt)).setContentMsg(item.stockQty?.toString())
    helper.getView<RecordContentView>(ViewIds.purchase_warehousing_time).setContentMsg(item.stockDate)
    helper.getView<RecordContentView>(ViewIds.purchase_material).setContentMsg(item.materialName)
    val ovMaterialSpec =  helper.getView<RecordContentExpandView>(ViewIds.purchase_material_spec)
    ovMaterialSpec?.setContentMsg(item.materialSpec)
    // The character icon is enabled only when factory config exists, its enableCharacter is 1 and
    // the material itself has characters enabled. A null config falls through to hidden.
    val config: FactoryConfigData? = AppConfig.getFactoryConfigData()
    if (config != null) {
      if (config.enableCharacter == 1 && item.materialEnableCharacter()) {
        ovMaterialSpec?.iconVisible(item.bindedCharacter, true)
      } else {
        ovMaterialSpec?.iconVisible(item.bindedCharacter, false)
      }
    } else {
      ovMaterialSpec?.iconVisible(item.bindedCharacter, false)
    }
    helper.getView<RecordContentView>(ViewIds.purchase_batch_num).setContentMsg(item.batchNo)
    helper.getView<RecordContentView>(ViewIds.purchase_supplier).setContentMsg(item.supplierName)
    val cancelView = helper.getView<View>(ViewIds.purchase_cancel_btn)
    // These two codes are checked against AppConfig.hasPermission on every accepted click, not at
    // bind time, so a permission change applies without rebinding.
    val serviceCode = "PurDeliver"
    val operateCode = "history_reverse"
    if (TextUtils.isEmpty(serviceCode) || TextUtils.isEmpty(operateCode)) {
      ErrorReporter.report("权限配置失败", "serviceCode:" + serviceCode, "operateCode:" + operateCode, "permissionSingleClick 3")
      throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
    }
    // Debounced click that only runs the repeal callback when the user holds the permission
    cancelView.setOnClickListener {
      val currentTimeMillis = System.currentTimeMillis()
      LogUtil.log("singleClick 1",
        "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + cancelView.getLastClickTime() + "," + (cancelView is Checkable))
      // The last click time is stored on the view itself. With clicks at 5000 ms and 5800 ms, the
      // gap is 800, not over 1000, so the second click is dropped. Checkable views skip the
      // debounce entirely.
      if (currentTimeMillis - cancelView.getLastClickTime() > 1000L || cancelView is Checkable) {
        // The timestamp is set before the permission check, so a click that is denied still starts
        // the one-second window.
        cancelView.setLastClickTime(currentTimeMillis)
        LogUtil.log("permissionSingleClick 3", "serviceCode:" + serviceCode + ",operateCode:" + operateCode)
        if (AppConfig.hasPermission(serviceCode, operateCode)) {
          repeal.invoke(item)
        } else {
          ToastUtils.show(cancelView.context, "您没有该操作的权限，请重新登录或联系管理员")
        }
        LogUtil.log("singleClick 1",
          "singleClick:" + cancelView.getLastClickTime() + "---" + cancelView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString())
      }
    }
    // This runs on every bind, and each call replaces the row's listeners with new instances tied
    // to the current holder.
    bindExpandListeners(helper)
  }

  /**
   * 绑定展开/收起点击事件监听
   */
  private fun bindExpandListeners(helper: BaseViewHolder) {
    helper.getView<RecordContentView>(ViewIds.purchase_warehousing_time)?.setExpandClickListener(ClickListenerV2(helper))
    helper.getView<ExpandableLayout>(ViewIds.el_expand).setOnClickListener(ClickListenerV2(helper))
    helper.getView<ImageButton>(ViewIds.purchase_expand_ib).setOnClickListener(ClickListenerV2(helper))
    helper.getView<ExpandableLayout>(ViewIds.el_expand).setOnExpansionUpdateListener(  ExpansionListener(helper))
  }

  /**
   * Both checks return false, so no old record is ever matched to a new one. Each list update
   * rebinds every row and can animate it as a removal plus an insertion.
   */
  override fun getDiffCallback(): DiffUtil.ItemCallback<PurchaseRecordBean> {
    return object : DiffUtil.ItemCallback<PurchaseRecordBean>() {
      override fun areItemsTheSame(oldItem: PurchaseRecordBean, newItem: PurchaseRecordBean): Boolean {
        return false
      }

      override fun areContentsTheSame(oldItem: PurchaseRecordBean, newItem: PurchaseRecordBean): Boolean {
        return false
      }
    }
  }

  override fun onItemClick(view: View, data: PurchaseRecordBean, position: Int) {

  }

  /**
   * On every expansion update, state 0 sets the warehousing-time row's expand state to true and
   * any other state sets it to false; expansionFraction is ignored.
   */
  private class ExpansionListener(private val holder: BaseViewHolder) : ExpandableLayout.OnExpansionUpdateListener {
    override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
      if (state == 0) {
        holder.getView<RecordContentView>(ViewIds.purchase_warehousing_time)
          ?.setExpandState(true)
      } else {
        holder.getView<RecordContentView>(ViewIds.purchase_warehousing_time)
          ?.setExpandState(false)
      }
    }
  }

}
