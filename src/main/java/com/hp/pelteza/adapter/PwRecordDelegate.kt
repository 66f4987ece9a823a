/*
 * Binds paged stock-in record rows into a list, filling each row's text fields from a PwRecordBean
 * and wiring a reversal button and an expand/collapse toggle. On each bind, convert fills the
 * views, sets a debounced, permission-checked click handler on the cancel button that passes the
 * row's item to the repeal callback, then calls bindExpandListeners. The three expand controls
 * share one ExpandableLayout per row, whose expansion updates drive the expand state of the
 * stock-time field.
 */
package com.hp.pelteza.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.recyclerview.widget.DiffUtil

import com.hp.pelteza.ResourceIds
import com.hp.pelteza.StringResIds
import com.hp.pelteza.models.PwRecordBean
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.lastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.widgets.ExpandableLayout
import com.ph.commonlib.widgets.RecordContentView
import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils

/**
 * The repeal callback runs only after a cancel click passes the one-second debounce and the
 * permission check, and it receives the item bound at that moment.
 */
open class PwRecordDelegate(
    val repeal: (PwRecordBean) -> Unit
) :
    BasePagedAdapter<PwRecordBean>() {

    override fun getDiffCallback(): DiffUtil.ItemCallback<PwRecordBean> {
        return object : DiffUtil.ItemCallback<PwRecordBean>() {
            override fun areItemsTheSame(
                oldItem: PwRecordBean,
                newItem: PwRecordBean
            ): Boolean {
                return false
            }

            override fun areContentsTheSame(
                oldItem: PwRecordBean,
                newItem: PwRecordBean
            ): Boolean {
                return false
            }
        }
    }

    override fun convert(
        viewType: Int,
        helper: BaseViewHolder,
        item: PwRecordBean,
        position: Int
    ) {
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            helper.getView<LinearLayout>(ResourceIds.lib_ll_double_unit).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ResourceIds.lib_warehouse_qty).setContentMsg(item.stockUnitQty)
            helper.getView<RecordContentView>(ResourceIds.lib_warehouse_rate).setContentMsg(item.stockUnitConversionRate)
            helper.getView<RecordContentView>(ResourceIds.lib_warehouse_unit).setContentMsg(item.stockUnitName)
        } else {
            helper.getView<LinearLayout>(ResourceIds.lib_ll_double_unit).visibility = View.GONE
        }
        helper.getView<RecordContentView>(ResourceIds.pw_bill_no).setContentMsg(item.cardNo)
        helper.getView<RecordContentView>(ResourceIds.pw_product_coding)
            .setContentMsg(item.materialCode)
        helper.getView<RecordContentView>(ResourceIds.pw_warehousing_qt)
            .setContentMsg(item.stockQty?.toString())
        //库区库位
        helper.getView<RecordContentView>(ResourceIds.pw_warehousing_name)
            .setContentMsg(context.getString(StringResIds.lib_ll_place, item.storageLocationCode, item.storageLocationName))
        helper.getView<RecordContentView>(ResourceIds.pw_warehousing_time)
            .setContentMsg(item.stockDate)
        helper.getView<RecordContentView>(ResourceIds.pw_product)
            .setContentMsg(item.materialName)
        helper.getView<RecordContentView>(ResourceIds.pw_product_spec)
            .setContentMsg(item.materialSpec)
        helper.getView<RecordContentView>(ResourceIds.pw_batch_num)
            .setContentMsg(item.batchNo)
        helper.getView<RecordContentView>(ResourceIds.pw_rbn)
            .setContentMsg(item.prepBatchNo)
        //序列号
        helper.getView<RecordContentView>(ResourceIds.pw_serial_number)
            .setContentMsg(item.serialNoPre ?: "")
            .setAttachContentMsg(when {
                // Serial range examples: both empty gives "", only end "B9" gives "B9", only start
                // "A1" gives "A1", and both give "A1~B9".
                item.startSerialno.isNullOrEmpty() && item.endSerialno.isNullOrEmpty() -> ""
                item.startSerialno.isNullOrEmpty() && !item.endSerialno.isNullOrEmpty() -> item.endSerialno
                !item.startSerialno.isNullOrEmpty() && item.endSerialno.isNullOrEmpty() -> item.startSerialno
                else -> item.startSerialno + "~" + item.endSerialno
            })

        //冲销
        val cancelBtn = helper.getView<View>(ResourceIds.pw_cancel_btn)
        // These two codes name the permission checked by hasPermission when the cancel button is
        // clicked.
        val serviceCode = "PpFlowCardStock"
        val operateCode = "history_reverse"
        if (TextUtils.isEmpty(serviceCode) || TextUtils.isEmpty(operateCode)) {
            ErrorReporter.reportError("权限配置失败", "serviceCode:$serviceCode",
                "operateCode:$operateCode",
                "permissionSingleClick 3")
            throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
        }
        // A new listener replaces the old one on each bind, so a recycled row always acts on its
        // current item.
        cancelBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${cancelBtn.lastClickTime},${cancelBtn is Checkable}")
                // 1 秒内的重复点击忽略（Checkable 除外）
                if (currentTimeMillis - cancelBtn.lastClickTime > 1000 || cancelBtn is Checkable) {
                    // The timestamp is updated before the permission check, so a denied click also
                    // starts the one-second window.
                    cancelBtn.lastClickTime = currentTimeMillis
                    // 权限控制
                    LogUtil.log("permissionSingleClick 3", "serviceCode:$serviceCode,operateCode:$operateCode")
                    // Without the permission, the user only sees a toast and repeal is not called.
                    if (!AppConfig.AppConfigHolder.hasPermission(serviceCode, operateCode)) {
                        ToastUtils.showDefault(cancelBtn.context, "您没有该操作的权限，请重新登录或联系管理员")
                    } else {
                        // The cast requires the cancel view to be a Button; any other view type
                        // throws ClassCastException before repeal runs.
                        cancelBtn as Button
                        repeal.invoke(item)
                    }
                    LogUtil.log("singleClick 1", "singleClick:${cancelBtn.lastClickTime}---${cancelBtn.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")
                }
            }
        })
        bindExpandListeners(helper)
    }

    /**
     * Row clicks do nothing; the only actions are the cancel button and the expand controls.
     */
    override fun onItemClick(view: View, data: PwRecordBean, position: Int) {

    }

    /**
     * The stock-time field's expand control, the layout itself and the image button all get their
     * own ClickListener, and each toggles the same ExpandableLayout.
     */
    private fun bindExpandListeners(helper: BaseViewHolder) {
        helper.getView<RecordContentView>(ResourceIds.pw_warehousing_time).setExpandClickListener(ClickListener(helper))
        helper.getView<ExpandableLayout>(ResourceIds.el_expand).setOnClickListener(ClickListener(helper))
        helper.getView<ImageButton>(ResourceIds.pw_expand_ib).setOnClickListener(ClickListener(helper))

        helper.getView<ExpandableLayout>(ResourceIds.el_expand).setOnExpansionUpdateListener(ExpansionListener(helper))

    }

    private class ClickListener(private val helper: BaseViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The expanded state is read when the click happens, so every click flips whatever the
            // current state is.
            if (helper.getView<ExpandableLayout>(ResourceIds.el_expand).isExpanded) {
                helper.getView<ExpandableLayout>(ResourceIds.el_expand).collapse()
            } else {
                helper.getView<ExpandableLayout>(ResourceIds.el_expand).expand()
            }
        }
    }

    private class ExpansionListener(private val holder: BaseViewHolder) : ExpandableLayout.OnExpansionUpdateListener {

        override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
            // A state of 0 sets the stock-time field's expand state to true; any other state sets
            // it to false.
            if (state == 0) {
                holder.getView<RecordContentView>(ResourceIds.pw_warehousing_time).setExpandState(true)
            } else {
                holder.getView<RecordContentView>(ResourceIds.pw_warehousing_time).setExpandState(false)
            }
        }

    }

}
