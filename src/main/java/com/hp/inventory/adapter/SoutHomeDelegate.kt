/*
 * Binds sales-out header beans to paged list rows, showing bill number, date, customer code and
 * customer name, with null text shown as empty. Row taps go to the injected ItemClickListener.
 * Every list swap calls dataNotifyCallback while hasContext() is true.
 */
package com.hp.inventory.adapter

import android.text.TextUtils
import android.view.View

import androidx.paging.PagedList
import androidx.recyclerview.widget.DiffUtil

import com.hp.salesout.ViewIds
import com.hp.salesout.models.SaleHomeBean
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.commonlib.widgets.RecordContentView

import java.text.SimpleDateFormat

class SoutHomeDelegate(
    private val itemClick: ItemClickListener,
    private val dataNotifyCallback: ResultCallback<String>
) : BasePagedAdapter<SaleHomeBean>() {
    /**
     * Both checks return false, so DiffUtil never matches old and new items and every row is
     * rebound on each update.
     */
    override fun getDiffCallback(): DiffUtil.ItemCallback<SaleHomeBean> {
        return object : DiffUtil.ItemCallback<SaleHomeBean>() {
            override fun areItemsTheSame(oldItem: SaleHomeBean, newItem: SaleHomeBean): Boolean {
                return false
            }

            override fun areContentsTheSame(oldItem: SaleHomeBean, newItem: SaleHomeBean): Boolean {
                return false
            }
        }
    }

    override fun bindViewHolder(
        position: Int,
        helper: BaseViewHolder,
        item: SaleHomeBean,
        size: Int
    ) {
        helper.getView<RecordContentView>(ViewIds.rcv_sout_order).contentMsg =
            item.billNo ?: ""
        // The date is set only when billDate is non-empty. Parsing and formatting with the same
        // pattern keeps just the leading year-month-day text, since parse(String) may stop before
        // the end of the string.
        if (!TextUtils.isEmpty(item.billDate)) {
            val simpleSdf = SimpleDateFormat("yyyy-MM-dd")
            val date = simpleSdf.parse(item.billDate)
            helper.getView<RecordContentView>(ViewIds.rcv_sout_date).contentMsg =
                simpleSdf.format(date) ?: ""
        }
        helper.getView<RecordContentView>(ViewIds.rcv_sout_code).contentMsg =
            item.customerCode ?: ""
        helper.getView<RecordContentView>(ViewIds.rcv_sout_customer).contentMsg =
            item.customerName ?: ""
    }

    interface ItemClickListener {
        fun onItemClick(item: SaleHomeBean, position: Int)
    }

    /**
     * Forwards the bean and its position to the listener given to the constructor.
     */
    override fun onItemClick(view: View, data: SaleHomeBean, position: Int) {
        itemClick.onItemClick(data, position)
    }

    override fun onCurrentListChanged(
        previousList: PagedList<SaleHomeBean>?,
        currentList: PagedList<SaleHomeBean>?
    ) {
        super.onCurrentListChanged(previousList, currentList)
        if (hasContext()) {
            dataNotifyCallback.onCall("")
        }
    }
}
