/*
 * Binds one outbound stock record per row of a paged list in the sales-return flow. Each row is
 * filled from a QueryDeliverOrderNumBean into labelled RecordContentView fields, with null text
 * turned into empty strings. Status, characteristic, barcode-label and serial-number fields are
 * derived from the record and from the NewFunctionConfig and AppConfig switches read at bind time.
 * The row whose id equals the id given at construction gets the selected icon. Taps are handed to
 * the hosting SaleReturnSelectOutOrderActivityV2 along with the record and its position.
 */
package com.hp.salesreturn.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil

import com.hp.salesreturn.DrawableIds
import com.hp.salesreturn.ViewIds
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.hp.salesreturn.ui.outOrder.SaleReturnSelectOutOrderActivityV2
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.RecordContentView

/**
 * des 出库单列表适配器
 */
class SaleReturnSelectOutOrderDelegateV2 constructor(
    private val selectedStockId: String
) : BasePagedAdapter<QueryDeliverOrderNumBean>() {

    /**
     * Both checks return false, so DiffUtil treats every new item as distinct from every old one;
     * each page update removes and reinserts rows instead of matching them, and no old row is ever
     * carried over to a new one.
     */
    override fun getDiffCallback(): DiffUtil.ItemCallback<QueryDeliverOrderNumBean> {
        return object : DiffUtil.ItemCallback<QueryDeliverOrderNumBean>() {
            override fun areItemsTheSame(
                oldItem: QueryDeliverOrderNumBean,
                newItem: QueryDeliverOrderNumBean
            ): Boolean {
                return false
            }

            override fun areContentsTheSame(
                oldItem: QueryDeliverOrderNumBean,
                newItem: QueryDeliverOrderNumBean
            ): Boolean {
                return false
            }

        }
    }

    /**
     * Every field is set on both sides of each branch because holders are recycled; a view left
     * untouched would keep the text, icon or visibility of the record previously bound to that
     * holder.
     */
    override fun bindViewHolder(
        position: Int,
        holder: BaseViewHolder,
        data: QueryDeliverOrderNumBean,
        viewType: Int
    ) {
        // 出库单号
        (holder.getView(ViewIds.pm_out_order) as RecordContentView).setContentMsg(data.billNo ?: "")
        if (data.rowNo != 0) {// 行号等于0，UI上不显示
            (holder.getView(ViewIds.pm_out_row_no) as RecordContentView).setContentMsg(data.rowNo.toString())
        } else {
            (holder.getView(ViewIds.pm_out_row_no) as RecordContentView).setContentMsg("")
        }
        // 销售订单
        (holder.getView(ViewIds.pm_sale_order) as RecordContentView).setContentMsg(data.saleOrderBillNo ?: "")
        // 库位
        (holder.getView(ViewIds.pm_location) as RecordContentView).setContentMsg(data.storageLocationName ?: "")
        // 销售订单行号
        (holder.getView(ViewIds.pm_sale_order_no) as RecordContentView).setContentMsg(data.saleOrderRowNo.toString())
        // 物料 - 编码
        (holder.getView(ViewIds.pm_product_code) as RecordContentView).setContentMsg(data.materialCode ?: "")
        // 物料 - 名称
        (holder.getView(ViewIds.pm_product_name) as RecordContentView).setContentMsg(data.materialName ?: "")
        // 退货数
        (holder.getView(ViewIds.pm_return_account) as RecordContentView).setContentMsg(data.saleOrderReturnQty ?: "")
        // 工艺流程号
        (holder.getView(ViewIds.pm_techNo) as RecordContentView).setContentMsg(data.processNo ?: "")
        // 品板
        (holder.getView(ViewIds.pm_plate) as RecordContentView).setContentMsg(data.lpn ?: "")
        // 箱号
        (holder.getView(ViewIds.pm_box_no) as RecordContentView).setContentMsg(data.boxNo ?: "")
        // Beyond the empty case, only the code "1" maps to 可用; any other code, such as "0" or "2",
        // is shown as 报废.
        if (data.stockStatus.isNullOrEmpty()){// 状态字段为空，UI上默认展示为可用
            (holder.getView(ViewIds.pm_status) as RecordContentView).setContentMsg("可用")
        } else {
            (holder.getView(ViewIds.pm_status) as RecordContentView).setContentMsg(if (data.stockStatus != "1") "报废" else "可用")
        }
        // 库存单位
        (holder.getView(ViewIds.pm_company) as RecordContentView).setContentMsg(data.stockUnitName ?: "")
        // 预排序号
        (holder.getView(ViewIds.pm_pre_identifyNo) as RecordContentView).setContentMsg(data.prepNo ?: "")
        // 特征描述
        var features = ""
        // Non-empty characteristic values are appended with a trailing semicolon each, and the
        // loop stops once the text passes 12 characters: values red, large, steel and oak give
        // red; (4), red;large; (10), then red;large;steel; (16, loop ends), so oak is never added.
        for (bean in data.bindedCharacterList) {
            if(!bean?.value.isNullOrEmpty()){
                features += "${bean?.value};"
            }

            // The length check runs after each append, so the last value added can push the text
            // well past 12 characters; the limit only decides when to stop, not where to cut.
            if (!TextUtils.isEmpty(features) && features.length > 12) {
                break
            }
        }
        // Every append ends with a semicolon, so dropping the last character removes exactly that
        // separator, turning red;large;steel; into red;large;steel. The emptiness check keeps
        // substring from being called with an end index of -1.
        if (!TextUtils.isEmpty(features)){
            features = features.substring(0,features.length - 1)
        }
        (holder.getView(ViewIds.pm_features) as RecordContentView).setMaxShowContent(features)
        // 工单号
        (holder.getView(ViewIds.pm_mto) as RecordContentView).setContentMsg(data.stockMto ?: "")
        // 批次
        (holder.getView(ViewIds.pm_batchNo) as RecordContentView).setContentMsg(data.batchNo ?: "")
        // 预发货批次
        (holder.getView(ViewIds.pm_pre_batchNo) as RecordContentView).setContentMsg(data.prepBatchNo ?: "")
        // 卡号
        (holder.getView(ViewIds.pm_cardNo) as RecordContentView).setContentMsg(data.cardNo ?: "")
        // 条码
        (holder.getView(ViewIds.pm_bar_code) as RecordContentView).setContentMsg(data.barcode ?: "")
        // Under simple stock the barcode row gets the fixed header 条码; otherwise BusinessUtils
        // supplies the header text.
        if (NewFunctionConfig.useSimpleStock()) {
            // 条码
            (holder.getView(ViewIds.pm_bar_code) as RecordContentView).setHeadContent("条码")
        } else {
            (holder.getView(ViewIds.pm_bar_code) as RecordContentView).setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
        }
        // 已发数量
        (holder.getView(ViewIds.pm_quantity_shipped) as RecordContentView).setContentMsg(data.saleOrderIssueQty ?: "")
        //序列号格式预制后缀组初始号码结束号码(流水号起始--流水号结束)
        if (data.serialNoPre.isNullOrEmpty()){
            (holder.getView(ViewIds.pm_serial_number) as RecordContentView).setContentMsg("")
        } else {
            (holder.getView(ViewIds.pm_serial_number) as RecordContentView).setContentMsg(data.serialNoPre +"("+ data.startSerialno +"~"+ data.endSerialno +")")
        }
        // selectedStockId is fixed for the life of this adapter, so the highlighted row only
        // changes when the bound records change.
        if (data.id == selectedStockId) {
            (holder.getView(ViewIds.iv_stock_selected) as ImageView).setImageResource(DrawableIds.stock_selected)
        } else {
            (holder.getView(ViewIds.iv_stock_selected) as ImageView).setImageResource(DrawableIds.stock_normal)
        }
        // 是否使用简易库存
        if(NewFunctionConfig.useSimpleStock()){
            // 显示
            (holder.getView(ViewIds.pm_serial_number) as RecordContentView).visibility = View.VISIBLE
        } else {
            // Any non-zero value of the flag counts as enabled, not just 1.
            if (AppConfig.getInstance().enableSerialNumberManagement == 0){
                // 未启用序列号管理：不展示
                (holder.getView(ViewIds.pm_serial_number) as RecordContentView).visibility = View.GONE
            } else {
                // 启用序列号管理：展示
                (holder.getView(ViewIds.pm_serial_number) as RecordContentView).visibility = View.VISIBLE
            }
        }
    }

    /**
     * The adapter's context must be a SaleReturnSelectOutOrderActivityV2; under any other host
     * this cast throws ClassCastException on the first tap.
     */
    override fun onItemClick(view: View, data: QueryDeliverOrderNumBean, position: Int) {
        val activity = context as SaleReturnSelectOutOrderActivityV2
        activity.onItemClickListener(data, position)
    }
}
