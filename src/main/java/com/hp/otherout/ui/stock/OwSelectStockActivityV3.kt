/*
 * Filterable stock picker that takes the barcode, storage location and material as
 * StockFilterDataBean parcelables and copies them into one BaseSaleRecordBean, filterRecord, whose
 * barcode, storageLocationId and materialId drive every fetch. When psb_view reports new criteria,
 * they replace filterRecord and refresh runs. refresh detaches the observers, clears the adapter,
 * fetches again and reattaches the same stored listObserver. Choosing a row through the delegate
 * callback posts the record on "ow_stock" and finishes. initView must create the adapter before
 * anything calls getRecyclerViewAdapter.
 */
package com.hp.otherout.ui.stock

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.hp.otherout.R
import com.hp.otherout.adapter.OwSelectStockDelegateV3
import com.hp.otherout.models.OwRecordBean
import com.hp.otherout.vm.OwModelFactory
import com.hp.otherout.vm.OwViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.singleClick
import com.ph.commonlib.base.BasePDASelfLayoutRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.BaseSaleRecordBean
import com.ph.commonlib.models.StockFilterDataBean
import com.ph.commonlib.widgets.inter.ObjectCallBack
import kotlinx.android.synthetic.main.ow_activity_select_stock_v3.*

class OwSelectStockActivityV3 : BasePDASelfLayoutRefreshListActivity() {


    private val viewModel: OwViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, OwModelFactory(context = this)).get(OwViewModel::class.java)
    }
    // Holds the current query and is read by initData and refresh, so replacing it changes what
    // the next fetch asks for.
    private var filterRecord = BaseSaleRecordBean()
    // True means the filter panel is shown, as changeFilterViewStatus applies it.
    private var filterCollapsed = true
    // Kept in a field so refresh can reattach exactly this observer after removing it.
    private var listObserver: Observer<NetStateResponse<PagedList<OwRecordBean>?>>? = null

    // Null until initView builds it.
    private var adapter: BasePagingAdapter<OwRecordBean>? = null

    override fun getContentView(): Int? {
        return R.layout.ow_activity_select_stock_v3
    }

    override fun getStatusBarColor(): Int {
        return com.ph.commonlib.R.drawable.lib_shape_gradient
    }

    // Queries with whatever filterRecord holds when it runs.
    override fun initData() {
        viewModel.fetchPagedRecords(
            filterRecord.barcode,
            filterRecord.storageLocationId,
            filterRecord.materialId
        )
    }

    override fun initListener() {
        frame_base_back_iv.setOnClickListener {
            finish()
        }
        toolbar_back_desc.setOnClickListener {
            finish()
        }
        psb_view.setResultCallBack(object :
            ObjectCallBack<BaseSaleRecordBean> {
            override fun onResult(record: BaseSaleRecordBean) {
                // A result hides the panel, then swaps in the new criteria and reloads with them.
                filterCollapsed = false
                changeFilterViewStatus()
                filterRecord = record
                refresh()
            }

            @SuppressLint("EmptyMethodCast")
            override fun clear() {

            }
        })
        tv_filter.singleClick {
            filterCollapsed = !filterCollapsed
            changeFilterViewStatus()
        }
    }

    override fun initView() {
        // A missing extra falls back to an empty StockFilterDataBean, so the field copies below
        // need no null checks on the beans.
        val barCode = intent.getParcelableExtra<StockFilterDataBean>("barCode") ?: StockFilterDataBean()

        filterRecord.barcode = barCode.id

        val storageLocation =
            intent.getParcelableExtra<StockFilterDataBean>("storageLocation") ?: StockFilterDataBean()
        filterRecord.storageLocationName = storageLocation.name
        filterRecord.storageLocationCode = storageLocation.code
        filterRecord.storageLocationId = storageLocation.id

        val material = intent.getParcelableExtra<StockFilterDataBean>("material") ?: StockFilterDataBean()
        filterRecord.materialName = material.name
        filterRecord.materialCode = material.code
        filterRecord.materialId = material.id
        //折叠展开筛选参数
        resetFilterCollapsed()
        // The row callback both delivers the selection and closes the screen.
        adapter = BasePagingAdapter(
            OwSelectStockDelegateV3(object : ResultCallback<OwRecordBean> {
                override fun onCall(data: OwRecordBean) {
                    LiveDataBus.get().with("ow_stock", OwRecordBean::class.java).postValue(data)
                    finish()
                }
            }),
            R.layout.ow_select_stock_list_item_layout
        )
        setSupportActionBar(toolbar)
        supportActionBar?.let { supportActionBar ->
            supportActionBar.setDisplayShowTitleEnabled(false)
        }
        super.initView()
        // Called after super.initView() and fills the filter view with the criteria copied above.
        setupFilterView()
    }

    private fun setupFilterView() {
        psb_view.let { view ->
            view.setDefaultData(filterRecord)
            view.magicLocationView(true)
            view.setMaterialHead("物料编码")
            view.setBarCodeHead("条码")
        }
    }

    override fun inject() {
        // The empty second lambda is passed to loadObserver unchanged, and a null paged list is
        // skipped.
        listObserver = loadObserver({ pagedList ->
            pagedList?.let {
                adapter?.submitList(pagedList)
                verifyDatas()
            }
        }, { }, true)
        listObserver?.let { viewModel.pagedRecordList.observe(this, it) }
    }


    override fun refresh() {
        // The list is emptied before the new fetch, so rows for the previous filter are not shown
        // while the new results load.
        viewModel.pagedRecordList.removeObservers(this)
        adapter?.submitList(null)
        viewModel.fetchPagedRecords(
            filterRecord.barcode,
            filterRecord.storageLocationId,
            filterRecord.materialId
        )
        // Reattaches the same observer, so results are handled just as in inject.
        listObserver?.let {
            viewModel.pagedRecordList.observe(this, it)
        }
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }
    private fun resetFilterCollapsed() {
        // With all three ids null or empty, for example when launched with no extras, this is true
        // and the panel is shown. With only materialId set, for example "M1", it is false and the
        // panel is hidden.
        filterCollapsed = filterRecord.barcode.isNullOrEmpty() && filterRecord.storageLocationId.isNullOrEmpty() && filterRecord.materialId.isNullOrEmpty()
        changeFilterViewStatus()
    }
    private fun changeFilterViewStatus() {
        // The visible state uses a white top-rounded background and the "收起筛选" label, and the
        // hidden state uses a transparent background with white "展开筛选" text.
        if (filterCollapsed) {
            psb_view.visibility = View.VISIBLE
            tv_filter.setBackgroundResource(R.drawable.lib_white_top_radius)
            tv_filter.setTextColor(resources.getColor(R.color.lib_select_time_text))
            tv_filter.text = "收起筛选"
        } else {
            psb_view.visibility = View.GONE
            tv_filter.setBackgroundColor(resources.getColor(R.color.frame_base_transparent))
            tv_filter.setTextColor(resources.getColor(R.color.frame_base_white))
            tv_filter.text = "展开筛选"
        }
    }
    override fun getRecyclerViewAdapter(): BasePagingAdapter<OwRecordBean> {
        // Throws if called before initView has assigned the adapter.
        return adapter!!
    }

    companion object Launcher {

        fun start(
            context: Context,
            barCode: StockFilterDataBean?,
            storageLocation: StockFilterDataBean?,
            material: StockFilterDataBean?
        ) {
            val intent = Intent(context, OwSelectStockActivityV3::class.java)
            // These keys must match the ones read in initView.
            intent.putExtra("material", material)
            intent.putExtra("barCode", barCode)
            intent.putExtra("storageLocation", storageLocation)
            context.startActivity(intent)
        }
    }
}
