/*
 * Shows stock account records that match a barcode, bill and storage location passed to start, and
 * returns the record given to selectStock through LiveDataBus. initView reads the extras and
 * builds the adapter before the base class setup runs. inject attaches an observer to
 * PMViewModel.stockState that puts each non-null list into the adapter, and initData sends the
 * first query. The header toggle flips selectAll, and refresh sends the query again with that
 * flag.
 */
package com.hp.pm.ui.stock

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.hp.pm.DrawableRes
import com.hp.pm.LayoutIds
import com.hp.pm.ViewIds
import com.hp.pm.adapter.StockAccountAdapter
import com.hp.pm.models.StockAccountRecordBean
import com.hp.pm.vm.PMModelFactory
import com.hp.pm.vm.PMViewModel
import com.ph.arch.lib.base.adapter.BaseListAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.activity.pda.BasePDARefreshListActivity
import com.ph.commonlib.R
import com.ph.commonlib.bus.LiveDataBus

class SelectStockActivity: BasePDARefreshListActivity() {
    override fun getContentView(): Int? {
        return LayoutIds.pm_activity_new_select_stock
    }

    companion object{

        /**
         * Puts the four values in string extras under the keys initView reads back; any of them
         * may be null.
         */
        fun start(context: Context,
                  billId: String?,
                  barcode: String?,
                  storageLocationId: String?,
                  stockId: String?){
            val intent = Intent(context, SelectStockActivity::class.java)
            intent.putExtra("billId",billId)
            intent.putExtra("barcode",barcode)
            intent.putExtra("storageLocationId",storageLocationId)
            intent.putExtra("stockId",stockId)
            context.startActivity(intent)
        }
    }

    /**
     * These are filled from the extras in initView; initData later turns an empty barcode or
     * storageLocationId into null.
     */
    private var billId: String? =null
    private var barcode: String? =null
    private var storageLocationId: String? =null
    private var stockId: String? =null

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return R.drawable.lib_shape_gradient
    }

    /**
     * Hands the chosen stock record back over the bus and closes the screen.
     */
    fun selectStock(data: StockAccountRecordBean, position: Int) {
        // The record goes out on the channel keyed "pm_stock" for StockAccountRecordBean, and the
        // screen closes right after posting it.
        LiveDataBus.get().with("pm_stock", StockAccountRecordBean::class.java).postValue(data)
        finish()
    }

    override fun initView() {
        billId = intent.getStringExtra("billId")
        barcode = intent.getStringExtra("barcode")
        storageLocationId = intent.getStringExtra("storageLocationId")
        stockId = intent.getStringExtra("stockId")
        // The adapter has to exist before getRecyclerViewAdapter is called, because that method
        // uses !!, so it is set here ahead of super.initView(); a null stockId reaches
        // StockAccountAdapter as "".
        adapter = BaseListAdapter(ArrayList(),StockAccountAdapter(stockId?:""),LayoutIds.pm_select_stock_list_item_layout)
        setSupportActionBar(findViewById(ViewIds.toolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        super.initView()
    }

    override fun initListener() {
        findViewById<AppCompatImageView>(ViewIds.frame_base_back_iv).setOnClickListener {
            finish()
        }
        findViewById<TextView>(ViewIds.toolbar_back_desc).setOnClickListener {
            finish()
        }
        // selectAll starts true, so the first tap sets it to false and shows
        // lib_ic_checkbox_checked; refresh then queries with the new flag.
        findViewById<LinearLayout>(ViewIds.layout_all_out).setOnClickListener {
            if(selectAll){
                selectAll=false
                findViewById<ImageView>(ViewIds.img_all_out).setBackgroundResource(DrawableRes.lib_ic_checkbox_checked)
            }else{
                selectAll=true
                findViewById<ImageView>(ViewIds.img_all_out).setBackgroundResource(DrawableRes.lib_ic_checkbox_normal)
            }
            refresh()
        }
    }

    override fun inject() {
        // A null list leaves the adapter's current rows in place.
        mDataObserver = loadObserver({
            if (it != null) {
                adapter?.setList(it)
            }
        }, true)
        // The observer is kept in mDataObserver so that refresh can detach and reattach the same
        // instance.
        viewModel.stockState.observe(this, mDataObserver)
    }

    override fun initData() {
        if(barcode.isNullOrEmpty()){
            barcode=null
        }
        if(storageLocationId.isNullOrEmpty()){
            storageLocationId=null
        }
        // The values map by position to keyword, materialCode, batchCode and isVip, so billId is
        // sent as materialCode and selectAll as isVip.
        viewModel.loadStockList(barcode,billId,storageLocationId,selectAll)
    }

    /**
     * The view model is built on first use through PMViewModel's factory.
     */
    private val viewModel: PMViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, PMModelFactory(this)).get(PMViewModel::class.java)
    }
    /**
     * This is set in inject, and refresh reads it; calling refresh before inject throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataObserver: Observer<NetStateResponse<ArrayList<StockAccountRecordBean>>>
    private var adapter: BaseListAdapter<StockAccountRecordBean>? = null
    private var selectAll: Boolean = true

    override fun refresh() {
        // When the observer is reattached, LiveData hands the current value to it again once the
        // activity is active, as well as any value the new load posts.
        viewModel.stockState.removeObserver(mDataObserver)
        viewModel.loadStockList(barcode,billId,storageLocationId,selectAll)
        viewModel.stockState.observe(this, mDataObserver)
    }

    override fun getRecyclerViewAdapter(): BaseListAdapter<*> {
        // This throws if it is called before initView has built the adapter.
        return adapter!!
    }
}
