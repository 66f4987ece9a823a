/*
 * Shows the sale records of one material under one bill as a paged list so the user can pick a
 * shipment line number. Extras read in initView drive the query in initData2. Results arrive
 * through pagedSaleRecordState into the adapter. The pick, or null on back, is posted on the
 * "line_number" bus key before the screen closes.
 */
package com.hp.salesout.ui.linenumber

import android.content.Context
import android.content.Intent

import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList

import com.hp.salesout.LayoutIds
import com.hp.salesout.adapter.SoutSelectLineNumberDelegate
import com.hp.salesout.models.SaleRecordBean
import com.ixrirex.pda.vm.SaleOutModelFactory
import com.ixrirex.pda.vm.SaleOutViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

class SoutSelectLineNumberActivity : PDABaseRefreshListActivity() {

    /**
     * Both ids come only from the intent extras, and initData2 force-unwraps them, so callers must
     * pass both through start.
     */
    private var id: String? = null
    private var materialId: String? = null
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, SaleOutModelFactory(this)).get(SaleOutViewModel::class.java)
    }
    private var autoJump: Boolean = false
    private lateinit var adapter: BasePagingAdapter<SaleRecordBean>

    override fun initData2() {
        // Throws if either extra was missing; relies on initView having read the extras before
        // this runs.
        viewModel.queryPagedSaleRecordsByMaterial(id!!, materialId!!)
    }

    override fun initView() {
        id = intent.getStringExtra("id")
        autoJump = intent.getBooleanExtra("auto", false)
        materialId = intent.getStringExtra("materialId")
        adapter = BasePagingAdapter(
            SoutSelectLineNumberDelegate(intent.getStringExtra("shaipmentNo")),
            LayoutIds.sout_select_line_number_item_layout
        )
        // The lateinit adapter is assigned before super.initView. Any read through
        // getRecyclerViewAdapter during the base setup then finds it set.
        super.initView()
    }

    override fun initListener() {
    }

    override fun refresh() {
        // Re-runs the current paged query through its own refresh callback; does nothing until a
        // first state has arrived.
        viewModel.pagedSaleRecordState.value?.refresh?.invoke()
    }

    override fun inject() {
        viewModel.pagedSaleRecordState.observe(this, loadObserver<PagedList<SaleRecordBean>>({
            // A null list is skipped, so the adapter keeps what it shows.
            it?.run {
                getRecyclerViewAdapter().submitList(it)
                verifyDatas()
            }
        }, true))
    }

    override fun getRecyclerViewAdapter(): BasePagingAdapter<SaleRecordBean> {
        return adapter
    }

    fun onItemClickListener(data: SaleRecordBean, position: Int) {
        // Listeners on "line_number" receive either this record or the null posted by
        // onBackPressed, so they must handle both.
        LiveDataBus.get().with("line_number", SaleRecordBean::class.java).postValue(data)
        finish()
    }

    override fun onBackPressed() {
        // Leaving without a choice posts an empty selection
        LiveDataBus.get().with("line_number", SaleRecordBean::class.java).postValue(null)
        super.onBackPressed()
    }

    companion object {
        fun start(context: Context, id: String, materialId: String, shipmentNo: String, auto: Boolean = false) {
            val intent = Intent(context, SoutSelectLineNumberActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("materialId", materialId)
            // This key must match the one initView reads, spelling included.
            intent.putExtra("shaipmentNo", shipmentNo)
            intent.putExtra("auto", auto)
            context.startActivity(intent)
        }
    }

    override fun title(): String {
        return "选择发货行号"
    }
}
