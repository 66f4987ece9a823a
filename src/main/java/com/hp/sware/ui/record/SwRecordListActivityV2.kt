/*
 * Shows the same paged record list as the first version, but rows use the V2 delegate and layout,
 * and an undo goes through reviewRecord and reviewState. Filter events come from
 * SwFilterActivityV2 under SW_FILTER_INFO_V2. They also carry a source type with two dependent
 * fields, and the reload passes all seven values to the view model.
 */
package com.hp.sware.ui.record

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import com.hp.pelteza.ui.filter.SwFilterActivityV2
import com.hp.pelteza.vm.SwModelFactory
import com.hp.pelteza.vm.SwViewModel
import com.hp.sware.R
import com.hp.sware.adapter.SwRecordDelegateV2
import com.hp.sware.models.SwFilterEventBean
import com.hp.sware.models.SwRecordBean
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

/**
 * 单证核销记录V2
 */
class SwRecordListActivityV2 : PDABaseRefreshListActivity() {

    private val adapter: BasePagingAdapter<SwRecordBean> by lazy {
        // A tapped row's record goes to reviewRecord; its result arrives on reviewState.
        BasePagingAdapter(SwRecordDelegateV2 {
            viewModel.reviewRecord(it)
        }, R.layout.sw_list_item_layout_v2)
    }

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, SwModelFactory(this)).get(SwViewModel::class.java)
    }

    private lateinit var mObserver: Observer<NetStateResponse<PagedList<SwRecordBean>>>

    companion object {
        // This key differs from the first list's key, so filter events posted for one list are not
        // received by the other.
        const val SW_FILTER_INFO = "SW_FILTER_INFO_V2"

        fun launch(context: Context) {
            context.startActivity(Intent(context, SwRecordListActivityV2::class.java))
        }

    }

    private fun showLeftQueryDialog() {
        SwFilterActivityV2.start(this)
    }

    override fun title() = getString(R.string.sw_activity_title)

    override fun getOptionMenu() = R.menu.sw_select_menu

    override fun onMenuItemClick(item: MenuItem?): Boolean {

        return when (item?.itemId) {
            R.id.menu_select -> {
                showLeftQueryDialog()
                true
            }
            else -> super.onMenuItemClick(item)
        }
    }


    override fun initListener() {
    }
    override fun getRecyclerViewAdapter(): BasePagingAdapter<SwRecordBean> = adapter

    override fun refresh() {
        // Does nothing until pagedRecordsState holds a value.
        viewModel.pagedRecordsState.value?.refresh?.invoke()
    }

    override fun inject() {
        mObserver = loadObserver({
            if (adapter != null){
                adapter.submitList(it)
                verifyDatas()
            }
        }, true)

        viewModel.pagedRecordsState.observe(this, mObserver)

        // On a successful review result, a toast is shown and the current paged source is
        // refreshed.
        viewModel.reviewState.observe(this, loadObserver({
            showToast("撤销成功")
            refresh()
        }))

    }

    override fun initData2() {
        // The first load uses the four-argument call, with no source type, handwritten number or
        // work order.
        viewModel.loadPagedRecords(batchId, cardId, materialId, selectType)
        LiveDataBus.get().with(SW_FILTER_INFO, SwFilterEventBean::class.java)
                .observe(this, Observer {
                    viewModel.pagedRecordsState.removeObservers(this)
                    adapter.submitList(null)
                    batchId = it?.batchNo
                    materialId = it?.materialId
                    cardId = it?.id
                    selectType = it.selectType
                    sourceType = it?.sourceType
                    handwrittenSourceNo = it?.handwrittenSourceNo
                    workOrderId = it?.workOrderId

                    // Each dependent field is kept only for its own source type:
                    // handwrittenSourceNo for 0 and workOrderId for 10. For example, sourceType 10
                    // with both fields set sends only workOrderId, and a null or other source type
                    // sends neither.
                    if (sourceType == null || sourceType != 0){
                        handwrittenSourceNo = null
                    }
                    if (sourceType == null || sourceType != 10){
                        workOrderId = null
                    }
                    viewModel.loadPagedRecords(batchId, cardId, materialId, selectType,sourceType,handwrittenSourceNo,workOrderId)
                    // Reattaching mObserver after the load lets it receive the new query's paged
                    // lists.
                    viewModel.pagedRecordsState.observe(this, mObserver)
                })

    }


    private var batchId: String? = null
    private var materialId: String? = null
    private var cardId: String? = null
    private var selectType: Int = 0
    /**
     * Starts at -1, which matches neither 0 nor 10, and is overwritten by every filter event
     * before it is passed on.
     */
    private var sourceType: Int? = -1
    private var handwrittenSourceNo: String? = null
    private var workOrderId: String? = null
}
