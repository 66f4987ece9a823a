/*
 * Renders each stock-in record row in a paged list and wires up its buttons. `convert` fills the
 * row from a `SwRecordBean`. It shows or hides groups of fields according to the record's source
 * type, the simple-stock flag and the auxiliary-unit flags, and then fills the common fields. The
 * cancel button runs a 1000 ms repeat-click guard and a permission check before it hands the item
 * to the `repealCallback` passed into the constructor. `bindClickListeners` then attaches
 * listeners that toggle the row's `ExpandableLayout` and keep the stock-date row's expand
 * indicator in step with it.
 */
package com.hp.sware.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.recyclerview.widget.DiffUtil

import com.hp.sware.SwStringIds
import com.hp.sware.ViewIds
import com.hp.sware.models.SwRecordBean
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.ExpandableLayout
import com.ph.commonlib.widgets.RecordContentExpandView
import com.ph.commonlib.widgets.RecordContentView
import com.gartedor.lib.tracker.point.ViewAspect

import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils

import org.aspectj.runtime.reflect.Factory

import org.aspectj.lang.JoinPoint

/**
 * 入库记录列表项 delegate
 */
open class SwRecordDelegateV2(repeal: (SwRecordBean) -> Unit) :
    BasePagedAdapter<SwRecordBean>() {

    /**
     * Called with the bound item when a permitted cancel click passes the repeat-click guard. It
     * is the only way this adapter reports a cancel request outward.
     */
    val repealCallback: (SwRecordBean) -> Unit = repeal

    /**
     * Read once, when the adapter is constructed. A later change to `ppSecondUnit` in the factory
     * config only affects the weight row of adapters created after the change.
     */
    private var secondUnitEnabled =
        if (AppConfig.getFactoryConfigData().ppSecondUnit == "1") true else false


    /**
     * Every visibility branch below sets both the shown and the hidden case, because recycled
     * holders keep whatever state the previous item left on them.
     */
    override fun convert(
        position: Int, helper: BaseViewHolder, item: SwRecordBean, viewType: Int
    ) {
        // Source type 0 shows the handwritten order number row. Any other type hides it.
        if (item.sourceType == 0) {
            helper.getView<RecordContentView>(ViewIds.sw_outbound_source_type).setContentMsg("无来源")
            //手写sn单号
            helper.getView<LinearLayout>(ViewIds.sw_handwritten_order_no).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.sw_handwritten_order_no).let {
                it.setContentMsg(item.handwrittenSourceNo ?: "")
            }
        } else {
            helper.getView<LinearLayout>(ViewIds.sw_handwritten_order_no).visibility = View.GONE
        }
        // Source type 20 shows the card number row and the process number row together. Any other
        // type hides both rows.
        if (item.sourceType == 20) {
            helper.getView<RecordContentView>(ViewIds.sw_outbound_source_type).setContentMsg("流转卡")

            helper.getView<LinearLayout>(ViewIds.sw_bill_no).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.sw_bill_no).let {
                it.setContentMsg(item.cardNo ?: "")
            }

            helper.getView<LinearLayout>(ViewIds.sw_process_no).visibility = View.VISIBLE
        } else {
            helper.getView<LinearLayout>(ViewIds.sw_bill_no).visibility = View.GONE
            helper.getView<LinearLayout>(ViewIds.sw_process_no).visibility = View.GONE
        }
        // Source type 10 shows the work order number row. For types 0, 10 and 20 the source-type
        // label is also set in these branches. No other type sets that label here.
        if (item.sourceType == 10) {
            helper.getView<RecordContentView>(ViewIds.sw_outbound_source_type).setContentMsg("生产订单")
            //生产订单号
            helper.getView<LinearLayout>(ViewIds.sw_work_order_no).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.sw_work_order_no).let {
                it.setContentMsg(item.workOrderBillNo ?: "")
            }
        } else {
            helper.getView<LinearLayout>(ViewIds.sw_work_order_no).visibility = View.GONE
        }

        helper.getView<RecordContentView>(ViewIds.sw_barcode_rcv).setContentMsg(item.barcode)
        // The barcode header is fixed text in simple-stock mode. Otherwise the header comes from
        // `BusinessUtils`.
        if (NewFunctionConfig.useSimpleStock()) {
            helper.getView<RecordContentView>(ViewIds.sw_barcode_rcv).setHeadContent("条码")
        } else {
            helper.getView<RecordContentView>(ViewIds.sw_barcode_rcv).setHeadContent(
                BusinessUtils.getBarCodeLabelUnMustString()
            )
        }
        //mto
        helper.getView<RecordContentView>(ViewIds.sw_mto_no_rcv).let {
            it.setContentMsg(item.mto ?: "")
        }
        //预留单Id
        helper.getView<RecordContentView>(ViewIds.sw_reserved_id_no_rcv).let {
            it.setContentMsg(item.prepNo ?: "")
        }
        //备注
        helper.getView<RecordContentView>(ViewIds.sw_remark_rcv).let {
            it.setContentMsg(item.remark ?: "")
        }

        // Simple-stock mode always shows the double-unit block and turns the string "0" into a
        // blank. For example, a `stockUnitQty` of "0" displays as empty, while "2.5" displays as
        // "2.5". Only the exact string "0" is blanked, so "0.0" still shows.
        if (NewFunctionConfig.useSimpleStock()) {
            helper.getView<LinearLayout>(ViewIds.lib_ll_double_unit).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.lib_warehouse_qty).setContentMsg(
                if (item.stockUnitQty == "0") "" else item.stockUnitQty
            )
            helper.getView<RecordContentView>(ViewIds.lib_warehouse_rate).setContentMsg(
                if (item.stockUnitConversionRate == "0") "" else item.stockUnitConversionRate
            )
            helper.getView<RecordContentView>(ViewIds.lib_warehouse_unit)
                .setContentMsg(item.stockUnitName)
        } else {
            // Outside simple-stock mode, the same three values are shown unchanged, and only when
            // the warehouse assistant unit is enabled. Otherwise the whole block is hidden.
            if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
                helper.getView<LinearLayout>(ViewIds.lib_ll_double_unit).visibility = View.VISIBLE
                helper.getView<RecordContentView>(ViewIds.lib_warehouse_qty).setContentMsg(
                    item.stockUnitQty
                )
                helper.getView<RecordContentView>(ViewIds.lib_warehouse_rate).setContentMsg(
                    item.stockUnitConversionRate
                )
                helper.getView<RecordContentView>(ViewIds.lib_warehouse_unit)
                    .setContentMsg(item.stockUnitName)
            } else {
                helper.getView<LinearLayout>(ViewIds.lib_ll_double_unit).visibility = View.GONE
            }
        }

        // These assignments run for every source type. The card and process rows get their values
        // here even while they are hidden.
        helper.getView<RecordContentView>(ViewIds.sw_bill_no).setContentMsg(item.cardNo)
        helper.getView<RecordContentView>(ViewIds.sw_process_no).setContentMsg(item.processNo)
        helper.getView<RecordContentView>(ViewIds.sw_product_coding).setContentMsg(item.materialCode)
        // A null `stockQty` passes null through to the view instead of the text "null".
        helper.getView<RecordContentView>(ViewIds.sw_warehousing_qt).setContentMsg(item.stockQty?.toString())
        // Location code and name are formatted into the `lib_ll_place` string resource, in that
        // order.
        helper.getView<RecordContentView>(ViewIds.sw_location_name).setContentMsg(
            context.getString(
                SwStringIds.lib_ll_place,
                item.storageLocationCode,
                item.storageLocationName
            )
        )
        helper.getView<RecordContentView>(ViewIds.sw_warehousing_time).setContentMsg(item.stockDate)
        helper.getView<RecordContentView>(ViewIds.sw_product).setContentMsg(item.materialName)

        // The spec view is looked up as nullable, so a layout without this id skips the spec
        // handling without failing.
        val specView: RecordContentExpandView? = helper.getView(ViewIds.sw_product_spec)
        specView?.setContentMsg(
            item.materialSpec
        )
        // The characteristic icon is enabled only when the factory config has `enableCharacter`
        // set to 1 and the material itself reports that characteristics are enabled. In both
        // branches `bindedCharacter` is passed through.
        if (AppConfig.getFactoryConfigData()?.enableCharacter == 1 &&
            item.materialEnableCharacter()
        ) {
            specView?.iconVisible(item.bindedCharacter, true)
        } else {
            specView?.iconVisible(item.bindedCharacter, false)
        }
        helper.getView<RecordContentView>(ViewIds.sw_batch_num).setContentMsg(item.batchNo)

        //预留批次号
        helper.getView<RecordContentView>(ViewIds.sw_rbn).setContentMsg(item.prepBatchNo)

        // The weight row follows `secondUnitEnabled`, which was fixed when the adapter was
        // created.
        if (secondUnitEnabled){
            helper.getView<RecordContentView>(ViewIds.sw_weight).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.sw_weight).setContentMsg(item.weight)
        } else {
            helper.getView<RecordContentView>(ViewIds.sw_weight).visibility = View.GONE
        }
        // The service and operate codes passed to `AppConfig.hasPermission` on each click are set
        // here.
        val cancelView = helper.getView<View>(ViewIds.sw_cancel_btn)
        val serviceCode = "PpScrapStock"
        val operateCode = "history_reverse"
        if (TextUtils.isEmpty(serviceCode) || TextUtils.isEmpty(operateCode)) {
            ErrorReporter.report(
                "权限配置失败",
                "serviceCode:" + serviceCode,
                "operateCode:" + operateCode,
                "permissionSingleClick 3"
            )
            throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
        }
        // 防重复点击 + 权限校验的撤销按钮
        cancelView.setOnClickListener(object :
            View.OnClickListener {
            // Built once per listener instance in `init`, then reused to create a join point on
            // each click.
            private var clickJoinPoint: JoinPoint.StaticPart? = null
            override fun onClick(v: View?) {
                // The click is reported to `ViewAspect` before the throttle check, so every tap is
                // reported, including ones the guard then ignores.
                val joinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
                ViewAspect.aspectOf().beforeOnClickMethodCall(joinPoint)
                val currentTimeMilles: Long = System.currentTimeMillis()
                LogUtil.debug(
                    "singleClick 1", "OnClick--currentTimeMilles:$currentTimeMilles," +
                            "lastClickTime:${cancelView.getLastClickTime()},${cancelView is Checkable}"
                )
                // The last click time is stored on the view itself, so it survives rebinding the
                // holder. For example, with a last click at 10,000 ms, a tap at 10,600 ms (600 ≤
                // 1000) is ignored and a tap at 11,200 ms passes. Checkable views skip the time
                // check.
                if (currentTimeMilles - cancelView.getLastClickTime() > 1000L || cancelView is Checkable) {
                    // The timestamp is updated before the permission check. A denied tap therefore
                    // also starts a new 1000 ms window.
                    cancelView.setLastClickTime(currentTimeMilles)
                    LogUtil.debug(
                        "permissionSingleClick 3",
                        "serviceCode:" + serviceCode + "," + "operateCode:" + operateCode
                    )
                    if (AppConfig.hasPermission(serviceCode, operateCode)) {
                        (cancelView as Button).let {
                            // `item` is the record captured by this bind. Each call to `convert`
                            // installs a new listener, so the callback always receives the item
                            // currently shown in the row.
                            repealCallback.invoke(item)
                        }
                    } else {
                        // Without the permission the user only sees a toast. The callback is not
                        // invoked.
                        ToastUtils.showDefault(
                            cancelView.context, "您没有该操作的权限，请重新登录或联系管理员"
                        )
                    }
                    LogUtil.debug(
                        "singleClick 1", "singleClick:" + cancelView.getLastClickTime() + "---${
                            cancelView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()
                        }"
                    )
                }
            }

            // This runs when the listener object is created, that is, once per bind. It prepares
            // the static join point used by `onClick`.
            init {
                val factory = Factory(
                    "ViewClick.kt",
                    javaClass
                )
                clickJoinPoint = factory.makeSJP(
                    "method-execution", factory.makeMethodSig(
                        "11", "onClick",
                        "com.hp.sware.adapter.SwRecordDelegateV2\$convert\$\$inlined\$permissionSingleClick\$1",
                        "android.view.View", "it", "", "void"
                    ), 25
                )
            }


        })

        // The expand listeners are attached again on every bind, replacing those set for the
        // holder's previous item.
        bindClickListeners(helper)
    }

    /**
     * Row taps do nothing. Only the cancel button and the expand controls react.
     */
    override fun onItemClick(v: View, data: SwRecordBean, position: Int) = Unit

    /**
     * Both checks always return false. `DiffUtil` therefore treats every item as a different item
     * and rebinds it instead of matching old and new rows.
     */
    override fun getDiffCallback(): DiffUtil.ItemCallback<SwRecordBean> {
        return object : DiffUtil.ItemCallback<SwRecordBean>() {
            override fun areItemsTheSame(
                oldItem: SwRecordBean, newItem: SwRecordBean
            ): Boolean {
                return false
            }

            override fun areContentsTheSame(
                oldItem: SwRecordBean, newItem: SwRecordBean
            ): Boolean {
                return false
            }
        }
    }

    //region  private funs ------------------------------------------------------------------------
    private fun bindClickListeners(holder: BaseViewHolder) {
        // The stock-date row's expand link, the expandable layout and the image button each get
        // their own toggle listener with the same behaviour.
        val rcRate = holder.getView<RecordContentView>(ViewIds.sw_warehousing_time)
        rcRate.setExpandClickListener(ClickListenerV2(holder))

        holder.getView<ExpandableLayout>(ViewIds.el_expand).setOnClickListener(ClickListenerV2(holder))
        holder.getView<ImageButton>(ViewIds.sw_expand_ib).setOnClickListener(ClickListenerV2(holder))

        holder.getView<ExpandableLayout>(ViewIds.el_expand)
            .setOnExpansionUpdateListener(ExpandStateListener(holder))
    }
    //endregion

    //region 扩展展开点击事件 ------------------------------------------------------------------------
    private class ClickListenerV2(private val helper: BaseViewHolder) : View.OnClickListener {
        /**
         * The layout is looked up from the holder at click time, so the toggle acts on whichever
         * item the holder currently shows.
         */
        override fun onClick(v: View?) {
            val layout = helper.getView<ExpandableLayout>(ViewIds.el_expand)
            if (layout.isExpanded) layout.collapse() else layout.expand()
        }
    }

    private class ExpandStateListener(private val holder: BaseViewHolder) :
        ExpandableLayout.OnExpansionUpdateListener {
        /**
         * The stock-date row's expand indicator is set to true when the state is 0 and to false
         * for any other state. The fraction is ignored.
         */
        override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
            if (state == 0) {
                holder.getView<RecordContentView>(ViewIds.sw_warehousing_time).setExpandState(true)
            } else {
                holder.getView<RecordContentView>(ViewIds.sw_warehousing_time).setExpandState(false)
            }
        }

    }
    //endregion

}
