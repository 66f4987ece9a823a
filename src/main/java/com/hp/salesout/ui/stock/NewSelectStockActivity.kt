/*
 * Lets the user pick a stock account record for a sale shop, optionally narrowed by barcode and
 * storage location passed in through the launch intent. Tapping a row posts the chosen
 * StockAccountRecordBean on the "stock" LiveDataBus channel and closes the screen. The showAll
 * switch is sent with every query, and toggling it reloads the list by detaching the observer,
 * clearing the adapter, querying again and reattaching the same observer. initView must assign the
 * adapter and inject must assign mDataObserver before refresh runs, because both are lateinit.
 */
package com.hp.salesout.ui.stock

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.hp.salesout.R
import com.hp.salesout.adapter.SoutSelectStockDelegate
import com.hp.salesout.models.StockAccountRecordBean
import com.ixrirex.pda.vm.SaleOutModelFactory
import com.ixrirex.pda.vm.SaleOutViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.activity.pda.BasePDARefreshListActivity
import com.ph.commonlib.bus.LiveDataBus
import kotlin.LazyThreadSafetyMode

/**
 * 选择库存地点
 */
class NewSelectStockActivity : BasePDARefreshListActivity() {
    /**
     * start stores null arguments as empty strings; initData turns empty barcode and
     * storageLocationId back into null before querying.
     */
    private var barcode: String? = null
    private var storageLocationId: String? = null
    private var stockId: String? = null
    private var saleShopId: String? = null

    /**
     * The view model comes from SaleOutModelFactory and is created on first access without
     * synchronisation.
     */
    private  val viewModel: SaleOutViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, SaleOutModelFactory(this)).get(SaleOutViewModel::class.java)
    }

    override fun getContentView(): Int? {
        return R.layout.sout_activity_new_select_stock
    }

    override fun initData() {
        if (barcode.isNullOrEmpty()) {
            barcode = null
        }
        if (storageLocationId.isNullOrEmpty()) {
            storageLocationId = null
        }
        // saleShopId is never null when launched through start, though it may be empty; any other
        // launch without that extra throws here.
        viewModel.queryStockAccounts(
            saleShopId!!,
            barcode,
            storageLocationId,
            showAll
        )
    }

    override fun initListener() {
        findViewById<AppCompatImageView>(R.id.frame_base_back_iv).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.toolbar_back_desc).setOnClickListener {
            finish()
        }

        // Flips showAll, swaps the checkbox drawable and reloads the list with the new flag.
        findViewById<LinearLayout>(R.id.layout_all_out).setOnClickListener {
            if (showAll) {
                showAll = false
                findViewById<ImageView>(R.id.img_all_out).setBackgroundResource(R.drawable.lib_ic_checkbox_checked)
            } else {
                showAll = true
                findViewById<ImageView>(R.id.img_all_out).setBackgroundResource(R.drawable.lib_ic_checkbox_normal)
            }
            refresh()
        }
    }

    override fun getStatusBarColor(): Int {
        return com.ph.commonlib.R.drawable.lib_shape_gradient
    }

    override fun initView() {
        barcode = intent.getStringExtra("barcode")
        storageLocationId = intent.getStringExtra("storageLocationId")
        stockId = intent.getStringExtra("stockId")
        saleShopId = intent.getStringExtra("saleShopId")
        // The adapter is assigned before super.initView() so the lateinit field is already set if
        // anything asks for it earlier; a missing stockId reaches the delegate as an empty string.
        adapter = BasePagingAdapter(
            SoutSelectStockDelegate(stockId ?: "", object : ResultCallback<StockAccountRecordBean> {
                override fun onCall(data: StockAccountRecordBean) {
                    // The selected record is delivered to subscribers of the "stock" channel
                    // before this screen closes.
                    LiveDataBus.get().with("stock", StockAccountRecordBean::class.java).postValue(data)
                    finish()
                }
            }), R.layout.sout_select_stock_list_item_layout
        )
        // The layout's own Toolbar is installed as the action bar with its title text hidden.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        super.initView()
    }

    override fun refresh() {
        // Detaching first keeps the old list from reaching the adapter while it is emptied and the
        // query is reissued with the current filters and showAll.
        viewModel.pagedStockAccountState.removeObservers(this)
        adapter?.submitList(null)
        viewModel.queryStockAccounts(
            saleShopId!!,
            barcode,
            storageLocationId,
            showAll
        )
        // mDataObserver is reused by reference, so it must already have been created in inject.
        viewModel.pagedStockAccountState.observe(
            this,
            mDataObserver
        )
    }

    override fun getRecyclerViewAdapter(): BasePagingAdapter<*> {
        return adapter!!
    }

    private lateinit var adapter: BasePagingAdapter<StockAccountRecordBean>
    private lateinit var mDataObserver: Observer<NetStateResponse<PagedList<StockAccountRecordBean>>>
    override fun inject() {
        // A null paged list is ignored, leaving the adapter and its empty-state check untouched.
        mDataObserver = loadObserver({
            if (it != null) {
                adapter.submitList(it)
                verifyDatas()
            }
        }, true)
        viewModel.pagedStockAccountState.observe(
            this,
            mDataObserver
        )
    }

    // Toggled by the layout_all_out switch and passed to the stock query
    private var showAll : Boolean = true

    /**
     * toolbar显隐隐藏
     */
    override fun isToolbarVisible(): Boolean {
        // Turns off the base class's toolbar, since this screen installs the Toolbar from its own
        // layout in initView.
        return false
    }

    companion object {
        /**
         * 出库选择库存
         * barcode:物料
         * storageLocationId：仓库ID
         */
        fun start(
            context: Context,
            barcode: String?,
            storageLocationId: String?,
            stockId: String?,
            saleShopId: String?
        ) {
            // Null arguments are stored as empty strings so every extra is always present in the
            // intent.
            val intent = Intent(context, NewSelectStockActivity::class.java)
            intent.putExtra("barcode", barcode ?: "")
            intent.putExtra("storageLocationId", storageLocationId ?: "")
            intent.putExtra("stockId", stockId ?: "")
            intent.putExtra("saleShopId", saleShopId ?: "")
            context.startActivity(intent)
        }
    }
}
