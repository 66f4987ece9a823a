/*
 * Shows a paged list of PM records like the first screen, using the v2 row layout and the v2
 * filter screen, and it also filters by sourceType. inject() registers mObserver, which pushes
 * each PagedList from pagedRecordState into the adapter. initData2() fetches once without filters,
 * then reacts to each PM_FILTER_INFO bus event: it copies the five criteria, detaches and clears
 * the current list, refetches and re-attaches the same observer. Undoing a row goes through
 * saveRecord, and the reply on saveState triggers a toast and a refresh.
 */
package com.hp.pm.ui.record

import android.content.Context
import android.content.Intent
import android.view.MenuItem

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList

import com.hp.pm.LayoutIds
import com.hp.pm.PmMenuIds
import com.hp.pm.StringIds
import com.hp.pm.ViewIds
import com.hp.pm.adapter.PMHistoryDelegateV2
import com.hp.pm.models.PmFilterEventBean
import com.hp.pm.models.PmRecordBean
import com.hp.pm.ui.filter.PMFilterActivityV2
import com.hp.pm.vm.PMModelFactory
import com.hp.pm.vm.PMViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

class PmRecordListActivityV2: PDABaseRefreshListActivity() {

    /**
     * The row action forwards its record to saveRecord; the result is handled by the saveState
     * observer in inject().
     */
    private val adapter by lazy {
        BasePagingAdapter<PmRecordBean>(
            PMHistoryDelegateV2 { viewModel.saveRecord(it) },
            LayoutIds.pm_list_item_layout_v2
        )
    }

    /**
     * Filter criteria start empty, with null values, sourceType null and selectType 0, so the
     * first fetch is unfiltered; each filter event replaces all five.
     */
    private var barcode: String? = null
    private var materialId: String? = null
    private var sourceId: String? = null
    private var sourceType: Int? = null
    private var selectType: Int = 0

    /**
     * The lazy value is built without locking, so it should only be read from the main thread.
     */
    internal val viewModel: PMViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(
            this,
            PMModelFactory(this)
        ).get(PMViewModel::class.java)
    }

    override fun getOptionMenu(): Int {
        return PmMenuIds.pm_select_menu
    }

    private fun showLeftQueryDialog() {
        PMFilterActivityV2.start(this)
    }

    // Loads the list, then reloads it whenever new filter criteria are posted
    override fun initData2() {
        viewModel.fetchPagedRecords(barcode, sourceId, materialId, selectType, sourceType)

        LiveDataBus.get()
            .with(PM_FILTER_INFO, PmFilterEventBean::class.java)
            .observe(this, object: Observer<PmFilterEventBean> {
                override fun onChanged(bean: PmFilterEventBean) {
                    barcode = bean.barcode
                    materialId = bean.materialId
                    sourceId = bean.sourceId
                    sourceType = bean.sourceType
                    selectType = bean.selectType

                    // Detaching every observer of this activity first keeps the old query's state
                    // from repopulating the list. Clearing the adapter with null blanks the rows
                    // until the new query delivers.
                    viewModel.pagedRecordState.removeObservers(this@PmRecordListActivityV2)
                    adapter.submitList(null)

                    // sourceType goes in as the fifth argument and may still be null if the filter
                    // left it unset.
                    viewModel.fetchPagedRecords(barcode, sourceId, materialId, selectType, sourceType)
                    // Re-registers the observer built in inject(); if this ran before inject()
                    // assigned it, the lateinit access would throw.
                    viewModel.pagedRecordState.observe(this@PmRecordListActivityV2, mObserver)
                }
            })

    }

    private lateinit var mObserver: Observer<NetStateResponse<PagedList<PmRecordBean>>>

    override fun inject() {
        mObserver =  loadObserver({ pagedList: PagedList<PmRecordBean>? ->
            adapter.submitList(pagedList)

            verifyDatas()
        }, true)
        viewModel.pagedRecordState.observe(this, mObserver)

        viewModel.saveState.observe(this, loadObserver({ _: String? ->
            showToast("撤销成功")
            refresh()
        }))
    }

    override fun initListener() {
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            ViewIds.menu_select -> {
                showLeftQueryDialog()
                true
            }
            else -> {
                super.onMenuItemClick(item)
            }
        }
    }

    override fun refresh() {
        // Invokes the refresh hook of the latest state, if any; before the first state arrives
        // this does nothing.
        viewModel.pagedRecordState.value?.refresh?.invoke()
    }

    override fun title(): String {
        return getString(StringIds.pm_activity_title)
    }

    override fun getRecyclerViewAdapter(): BasePagingAdapter<PmRecordBean> {
        return adapter
    }

    companion object {
        const val PM_FILTER_INFO = "PM_FILTER_INFO"
        fun launch(context: Context) {
            context.startActivity(Intent(context, PmRecordListActivityV2::class.java))
        }
    }
}
