/*
 * Lets the user pick one stock row from a paged list filtered by the barcode, materialId and
 * storageLocationId extras. initView reads the extras, initData2 turns empty values into null and
 * loads the list, and inject feeds each PagedList to the adapter. Tapping a row posts that row
 * under "DlSelectStock" and closes the screen. Back posts 0 under "dl_back" instead.
 */
package com.hp.displacement.ui.stock

import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import com.hp.displacement.R
import com.hp.displacement.adapter.DlSelectStockDelegate
import com.hp.displacement.models.DlRecordBean
import com.hp.displacement.vm.DlViewModel
import com.hp.displacement.vm.DlViewModelFactory
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

class DlSelectStockActivity : PDABaseRefreshListActivity() {
    private var barcode: String? = null
    private var materialId: String? = null
    private var storageLocationId: String? = null
    private val viewModel: DlViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, DlViewModelFactory()).get(DlViewModel::class.java)
    }
    private val adapter: BasePagingAdapter<DlRecordBean> by lazy {
        BasePagingAdapter(
            DlSelectStockDelegate {
                // postValue delivers later on the main thread, so listeners may receive the row
                // after finish has been called.
                LiveDataBus.get().with("DlSelectStock", DlRecordBean::class.java).postValue(it)
                finish()
            },
            R.layout.dl_select_stock_list_item_layout
        )
    }

    override fun getRecyclerViewAdapter(): BasePagingAdapter<DlRecordBean> = adapter

    override fun initListener() {
    }

    override fun title() = "请选择库存"

    override fun initData2() {
        // Empty extras are sent as null, so an empty and a missing extra give the same query.
        if (barcode.isNullOrEmpty())
            barcode = null
        if (storageLocationId.isNullOrEmpty())
            storageLocationId = null
        if (materialId.isNullOrEmpty())
            materialId = null
        viewModel.loadPagedList(barcode, storageLocationId, materialId)
    }

    override fun initView() {
        barcode = intent.getStringExtra("barcode")
        materialId = intent.getStringExtra("materialId")
        storageLocationId = intent.getStringExtra("storageLocationId")
        super.initView()
    }

    override fun inject() {
        viewModel.pagedListState.observe(this, loadObserver({
            // A null list is skipped, leaving the adapter unchanged.
            it?.run {
                adapter.submitList(it)
                verifyDatas()
            }
        }, true))
    }

    override fun onBackPressed() {
        // Tells bus listeners the screen closed without a selection, as opposed to a row being
        // posted under "DlSelectStock".
        LiveDataBus.get().with("dl_back", Int::class.java).postValue(0)
        super.onBackPressed()
    }

    override fun refresh() {
        // Does nothing until pagedListState holds a response.
        viewModel.pagedListState.value?.refresh?.invoke()
    }
}
