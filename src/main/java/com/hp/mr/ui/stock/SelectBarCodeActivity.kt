/*
 * Shows a paged list of records for the row id given to start and hands the one the user picks
 * back to the caller. The start function puts sourceRowId and barcode into the intent, and
 * initView reads them back. The inject function observes pagedBillState and sends each page list
 * to the adapter before calling verifyDatas, and initData2 asks the view model to load. A pick is
 * posted on the mr_barCode_stock bus channel and the screen closes, so the caller gets the choice
 * by listening on that channel.
 */
package com.hp.mr.ui.stock

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import com.hp.mr.LayoutIds
import com.hp.mr.adapter.MRSelectBarcodeDelegate
import com.hp.mr.models.MRRecordBean
import com.hp.mr.vm.MRModelFactory
import com.hp.mr.vm.MRViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.BusinessUtils

/****
 *
 * 条码选择
 */
class SelectBarCodeActivity : PDABaseRefreshListActivity() {
    /**
     * NONE mode skips locking, which holds as long as the view model is only touched from the main
     * thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, MRModelFactory(this))
                .get(MRViewModel::class.java)
    }
    private val adapter by lazy {
        BasePagingAdapter<MRRecordBean>(MRSelectBarcodeDelegate(), LayoutIds.mr_select_stock_list_item_layout)
    }

    private var sourceRowId: String? = null
    private lateinit var mObserver: Observer<NetStateResponse<PagedList<MRRecordBean>>>
    private var barcode: String? = null

    override fun getRecyclerViewAdapter(): BasePagingAdapter<MRRecordBean> {
        return adapter
    }

    override fun initView() {
        // These are read before super.initView, so the fields are already filled if the base setup
        // uses them.
        sourceRowId = intent.getStringExtra("sourceRowId")
        barcode = intent.getStringExtra("barcode")
        super.initView()
    }

    override fun initListener() {

    }

    override fun inject() {
        mObserver = loadObserver({
            adapter.submitList(it)
            verifyDatas()
        }, true)
        viewModel.pagedBillState.observe(this, mObserver)
    }

    override fun initData2() {
        viewModel.loadPagedBills(sourceRowId)
    }

    override fun title(): String {
        return "请选择" + BusinessUtils.getBarCodeLabelUnMustString()
    }

    override fun refresh() {
        // This reads the current pagedBillState at call time and does nothing while no response
        // has arrived, because the value or its refresh is still null.
        viewModel.pagedBillState.value?.refresh?.invoke()
    }

    fun onItemClickListener(data: MRRecordBean, position: Int) {
        // The listening screen must use the same channel name and type, or the pick is lost.
        LiveDataBus.get().with("mr_barCode_stock", MRRecordBean::class.java).postValue(data)
        finish()
    }

    /**
     * 启动器
     */
    companion object {
        fun start(context: Context, billCode: String?, barcode: String?) {
            val intent = Intent(context, SelectBarCodeActivity::class.java)
            intent.putExtra("sourceRowId", billCode)
            intent.putExtra("barcode", barcode)
            context.startActivity(intent)
        }
    }
}
