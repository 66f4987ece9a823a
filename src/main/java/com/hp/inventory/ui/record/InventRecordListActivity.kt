/*
 * Shows a paged, refreshable list of inventory records and reloads it whenever the filter screen
 * publishes new criteria. The view model's recordListState carries the paged result; inject builds
 * mObserver, which submits each paged list to the adapter, and the filter handler in initData2
 * reuses that same observer. Because loadRecords swaps in a new LiveData rather than updating the
 * old one, each reload has to detach from the old instance, load, and then observe the new one.
 * The filter fields keep the last criteria so every later load repeats them.
 */
package com.hp.inventory.ui.record

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.hp.invent.ui.filter.InventHistoryRecordFilterActivity
import com.hp.inventory.FeatureSwitch
import com.hp.inventory.InventoryResourceIds
import com.hp.inventory.R.string as InventoryStrings
import com.hp.inventory.InventoryViewIds
import com.hp.inventory.R.layout as LayoutRes2
import com.hp.inventory.adapter.InventoryNotFragmentDelegate
import com.hp.inventory.adapter.OldInventoryNotFragmentDelegate
import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.models.InventRecordFilterEventBean
import com.hp.inventory.vm.InventModelFactory
import com.hp.inventory.vm.InventViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

/**
 * desc：盘货记录
 */
class InventRecordListActivity : PDABaseRefreshListActivity() {


    companion object {
        /**
         * INVENT_HISTORY_FILTER_INFO is the LiveDataBus key that initData2 listens on for filter
         * results.
         */
        const val INVENT_FILTER_INFO = "INVENT_FILTER_INFO"
        const val INVENT_HISTORY_FILTER_INFO = "INVENT_HISTORY_FILTER_INFO"

        fun start(context: Context) {
            val starter = Intent(context, InventRecordListActivity::class.java)
            context.startActivity(starter)
        }
    }

    /**
     * Last criteria taken from a filter event; all start null and are passed unchanged to every
     * loadRecords call.
     */
    private var startTime: String? = null
    private var endTime: String? = null
    private var peopleId: String? = null
    private var materialId: String? = null
    private var selectType = 0


    /**
     * Assigned in inject, so the filter handler and any other code using it must run after inject,
     * or it throws UninitializedPropertyAccessException.
     */
    private lateinit var mObserver: Observer<NetStateResponse<PagedList<InventRecordBean>>>


    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, InventModelFactory(this)).get(InventViewModel::class.java)
    }

    /**
     * The first load runs with every filter null and selectType 0 (是), so the list starts with the user's own records.
     */
    override fun initData2() {
        viewModel.loadRecords(peopleId, materialId, startTime, endTime, selectType)

        LiveDataBus.get().with(INVENT_HISTORY_FILTER_INFO, InventRecordFilterEventBean::class.java)
            .observe(this, object : Observer<InventRecordFilterEventBean> {
                override fun onChanged(t: InventRecordFilterEventBean?) {
                    // The handler assumes the bus never delivers a null event; a null would throw
                    // here.
                    materialId = t!!.materialId
                    startTime = t.startDate
                    endTime = t.endDate
                    peopleId = t.inventPerson
                    selectType = t.selectType

                    // recordListState still refers to the previous LiveData at this point, so the
                    // observer is detached from it before loadRecords replaces it.
                    viewModel.recordListState.removeObservers(this@InventRecordListActivity)
                    adapter.submitList(null) //清除旧数据

                    viewModel.loadRecords(peopleId, materialId, startTime, endTime, selectType)
                    // loadRecords assigned a new LiveData, so without this line the filtered
                    // results would never reach the adapter.
                    viewModel.recordListState.observe(this@InventRecordListActivity,mObserver)
                }
            })

    }

    override fun refresh() {
        // Does nothing when no response has arrived yet (value null) or the response holds no
        // refresh action.
        viewModel.recordListState.value?.refresh?.invoke()
    }

    private val adapter by lazy {
        // The switch is read once, on first access to adapter; the chosen delegate and row layout
        // then hold for the activity's lifetime.
        if (FeatureSwitch.isEnabled()) {
            BasePagingAdapter<InventRecordBean>(
                    InventoryNotFragmentDelegate(false),
                    LayoutRes2.invent_list_not_layout_item
            )
        } else {
            BasePagingAdapter<InventRecordBean>(
                    OldInventoryNotFragmentDelegate(false),
                    LayoutRes2.old_invent_list_not_layout_item
            )
        }

    }

    override fun getRecyclerViewAdapter(): BasePagingAdapter<InventRecordBean> = adapter


    override fun inject() {
        // Each delivered paged list is submitted to the adapter, then verifyDatas runs.
        mObserver = loadObserver<PagedList<InventRecordBean>>({
            adapter.submitList(it)
            verifyDatas()
        }, true)

        viewModel.recordListState.observe(this,mObserver)
    }

    override fun initListener() {

    }

    override fun getOptionMenu(): Int {
        return InventoryResourceIds.invent_menu
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when {
            // A null item gives a null itemId, which never matches, so it falls through to super.
            InventoryViewIds.menu_history_item == item?.itemId -> {
                showLeftQueryDialog()
                true
            }
            else -> return super.onMenuItemClick(item)
        }
    }

    override fun title(): String {
        return getString(InventoryStrings.invent_record_menu)
    }

    private fun showLeftQueryDialog() {
        InventHistoryRecordFilterActivity.start(this, false)
    }

}
