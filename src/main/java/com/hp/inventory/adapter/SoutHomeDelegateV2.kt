/*
 * Binds paged sale-home records into rows that show the bill number, the bill date, the customer
 * code and the customer name. One mutable billType picks the bill-number header for every row at
 * bind time, so calling setBillType changes only rows bound afterwards. Row clicks go to the
 * injected OnItemClickListener. Each time the paged list changes, the ResultCallback receives an
 * empty string, but only while hasContext() is true.
 */
package com.hp.inventory.adapter

import android.text.TextUtils
import android.view.View
import androidx.paging.PagedList
import androidx.recyclerview.widget.DiffUtil
import com.hp.salesout.ViewIds.*
import com.hp.salesout.models.SaleHomeBean
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.commonlib.widgets.RecordContentView
import java.text.SimpleDateFormat

class SoutHomeDelegateV2(
    private val itemClick: OnItemClickListener,
    private val dataNotifyCallBack: ResultCallback<String>
) : BasePagedAdapter<SaleHomeBean>() {

    // 10 shows the sales order number header, any other value the delivery note number header
    private var billType = 20

    /**
     * Both checks return false, so DiffUtil treats every item as new and rebinds all rows whenever
     * a list is submitted.
     */
    override fun getDiffCallback() =
        object : DiffUtil.ItemCallback<SaleHomeBean>() {
            override fun areItemsTheSame(oldItem: SaleHomeBean, newItem: SaleHomeBean) = false

            override fun areContentsTheSame(oldItem: SaleHomeBean, newItem: SaleHomeBean) = false
        }

    override fun convert(viewType: Int, helper: BaseViewHolder, item: SaleHomeBean, position: Int) {
        helper.getView<RecordContentView>(rcv_sout_order).setContentMsg(item.billNo ?: "")
        if (billType == 10) {
            helper.getView<RecordContentView>(rcv_sout_order).setHeadContent("销售订单号")
        } else {
            helper.getView<RecordContentView>(rcv_sout_order).setHeadContent("发货单号")
        }

        // Parsing and reformatting with the same pattern keeps only the leading day part, because
        // parse reads just the pattern and ignores trailing text such as a time.
        if (!TextUtils.isEmpty(item.billDate)) {
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            val date = formatter.parse(item.billDate)
            helper.getView<RecordContentView>(rcv_sout_date).setContentMsg(formatter.format(date) ?: "")
        }
        helper.getView<RecordContentView>(rcv_sout_code).setContentMsg(item.customerCode ?: "")
        helper.getView<RecordContentView>(rcv_sout_customer).setContentMsg(item.customerName ?: "")
    }

    override fun onItemClick(view: View, data: SaleHomeBean, position: Int) {
        itemClick.onItemClick(data, position)
    }

    fun setBillType(billType: Int) {
        this.billType = billType
    }

    /**
     * The superclass call comes first, so the new list is in place before the callback fires.
     */
    override fun onCurrentListChanged(previousList: PagedList<SaleHomeBean>?, currentList: PagedList<SaleHomeBean>?) {
        super.onCurrentListChanged(previousList, currentList)
        if (hasContext()) {
            dataNotifyCallBack.onCall("")
        }

    }

    interface OnItemClickListener {
        fun onItemClick(data: SaleHomeBean, position: Int)
    }
}
