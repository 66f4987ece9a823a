/*
 * Shows a paged list of stock records from OwViewModel, filtered by the material, storage location
 * and barcode passed in the launching Intent. start builds that Intent, initData2 reads the extras
 * and starts the fetch, and inject observes the paged list and hands each result to the adapter.
 * Picking a record posts it on the LiveDataBus "ow_stock" channel and closes the screen, so the
 * caller gets the choice after returning.
 */
package com.hp.otherout.ui.stock

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.hp.otherout.R
import com.hp.otherout.adapter.OwSelectStockDelegate
import com.hp.otherout.models.OwRecordBean
import com.hp.otherout.vm.OwModelFactory
import com.hp.otherout.vm.OwViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

class OwSelectStockActivity : PDABaseRefreshListActivity() {


    /**
     * Unsynchronized lazy, which is enough while it is only read from the activity's own callbacks
     * shown here.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, OwModelFactory(context = this)).get(OwViewModel::class.java)
    }

    private val adapter: BasePagingAdapter<OwRecordBean> by lazy {
        BasePagingAdapter(
            OwSelectStockDelegate(),
            R.layout.ow_select_stock_list_item_layout
        )
    }

    override fun initListener() {
    }

    override fun initData2() {
        val materialId = intent.getStringExtra("materialId")
        val storageLocationId = intent.getStringExtra("storageLocationId")
        val barCode = intent.getStringExtra("barCode")
        // Any extra may be null when start used its default arguments, and the nulls are passed to
        // the fetch unchanged.
        viewModel.fetchPagedRecords(barCode, storageLocationId, materialId)
    }

    override fun inject() {
        // A null response is ignored; otherwise the paged list replaces the adapter contents
        // before verifyDatas runs.
        viewModel.pagedRecordList.observe(
            this,
            loadObserver(
                { response -> response?.let { adapter.submitList(it); verifyDatas() } },
                true))
    }

    fun onItemClickListener(data: OwRecordBean, position: Int) {
        // Posting before finish lets "ow_stock" subscribers receive the record once this screen
        // closes.
        LiveDataBus.get().with("ow_stock", OwRecordBean::class.java).postValue(data)
        finish()
    }

    override fun refresh() {
        // Calls the refresh lambda held by the current response; if no value has arrived yet,
        // nothing happens.
        viewModel.pagedRecordList.value?.refresh?.invoke()
    }

    override fun title(): String {
        return "请选择库存"
    }

    override fun getRecyclerViewAdapter(): BasePagingAdapter<OwRecordBean> {
        return adapter
    }

    companion object {

        fun start(
            context: Context,
            materialId: String? = null,
            storageLocationId: String? = null,
            barCode: String? = null
        ) {
            val intent = Intent(context, OwSelectStockActivity::class.java)
            // These keys must match the ones read in initData2.
            intent.putExtra("materialId", materialId)
            intent.putExtra("barCode", barCode)
            intent.putExtra("storageLocationId", storageLocationId)
            context.startActivity(intent)
        }
    }
}
