/*
 * Lists paged inventory records for the location, barcode, material and stock status that launch
 * puts in the intent, and lets the user pick one. initData2 asks the view model to load using
 * those extras. inject observes historyRecordState and submits each loaded page list to the
 * adapter, and refresh reruns the state's refresh callback. Picking a row marks the record, posts
 * it on the "select_inventory_record" bus channel and closes the screen.
 */
package com.hp.inventory.ui.add

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.hp.inventory.R
import com.hp.inventory.adapter.InventoryHistoryDelegate
import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.vm.InventViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

class InventoryHistoryActivity : PDABaseRefreshListActivity() {

    private lateinit var mObserver: Observer<NetStateResponse<PagedList<InventRecordBean>>>

    /**
     * Created on first use without locking, through the default view model provider rather than
     * the base activity's factory.
     */
    private val viewModel: InventViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(InventViewModel::class.java)
    }

    private val adapter: BasePagingAdapter<InventRecordBean> by lazy {
        BasePagingAdapter(
            InventoryHistoryDelegate(object :
                ResultCallback<InventRecordBean> {
                override fun onCall(data: InventRecordBean) {
                    // Sets fromType to 0 and the stock flag before posting, then finishes, so
                    // whoever listens on the bus gets the adjusted record.
                    data.fromType = 0
                    data.isStockState = true
                    LiveDataBus.get().with("select_inventory_record", InventRecordBean::class.java)
                        .postValue(data)
                    finish()
                }
            }), R.layout.inventory_inventory_item
        )
    }

    override fun getRecyclerViewAdapter(): RecyclerView.Adapter<*> = adapter


    override fun initData2() {
        // String extras may be null if launch got null; stockStatus falls back to 0 when the extra
        // is missing.
        viewModel.loadHistoryRecords(
            intent.getStringExtra("storageLocationId"),
            intent.getStringExtra("barcode"),
            intent.getStringExtra("materialId"),
            intent.getIntExtra("stockStatus", 0)
        )

    }

    override fun initListener() {
    }

    companion object Launcher {
        fun launch(
            context: Context,
            storageLocationId: String?,
            barcode: String?,
            materialId: String?,
            stockStatus: Int
        ) {
            context.startActivity(
                Intent(context, InventoryHistoryActivity::class.java)
                    .putExtra("storageLocationId", storageLocationId)
                    .putExtra("barcode", barcode)
                    .putExtra("materialId", materialId)
                    .putExtra("stockStatus", stockStatus)
            )
        }
    }

    override fun title(): String {
        return "请选择库存"
    }


    override fun refresh() {
        // Does nothing until the state holds a value, and nothing if that value has no refresh
        // callback.
        viewModel.historyRecordState.value?.run {
            this.refresh?.invoke()
        }
    }


    override fun inject() {
        // Each page list the observer receives replaces the adapter's current list through
        // submitList.
        mObserver = loadObserver({
            adapter.submitList(it)
        }, true)
        viewModel.historyRecordState.observe(this, mObserver)
    }
}
