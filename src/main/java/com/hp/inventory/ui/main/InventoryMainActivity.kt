/*
 * Runs a stock-count screen with two tabs, not yet counted and counted, each backed by a fragment
 * created on first use and then shown or hidden in one shared container. Launch extras are read in
 * getLayoutId, then initData2 picks the starting tab from the app config, subscribes to event-bus
 * messages for filter changes, history picks and count refreshes, and observes the view model's
 * count state to relabel the tabs. Each tab switch begins a new fragment transaction, hides both
 * fragments through hide(), adds or shows the target and commits. The options menu opens one of
 * three add-record pages, chosen by feature flags.
 */
package com.hp.inventory.ui.main

import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hp.inventory.R
import com.hp.inventory.models.InventCountBean
import com.hp.inventory.models.InventFilterEventBean
import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.ui.InventBaseActivity
import com.hp.inventory.ui.fragment.InventoryHaveFragment
import com.hp.inventory.ui.fragment.InventoryNotFragment
import com.hp.inventory.ui.record.InventRecordListActivity
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfigHolder
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.NewFunctionConfig
import kotlinx.android.synthetic.main.inventory_activity_main.*
import lib.helper.base.android.app.toast.showToast

@Route(path = "/inventory/code/page")
class InventoryMainActivity : InventBaseActivity() {
    override fun inject() {}

    override fun getLayoutId(): Int {
        // Missing extras fall back to an empty code and id and a status of 2; a status of 2 hides
        // the add item in onPrepareOptionsMenu.
        inventoryCode = intent.getStringExtra("code") ?: ""
        inventoryId = intent.getStringExtra("id") ?: ""
        stkCountingStatus = intent.getIntExtra("stkCountingStatus", 2)
        return R.layout.inventory_activity_main
    }

    override fun getOptionMenu(): Int {
        return R.menu.invent_select_menu
    }

    /**
     * Starts at 0, meaning no tab is shown yet, so the first showX call is not cut off by its
     * early return; 1 is the not-counted tab and 2 the counted tab.
     */
    private var currentTabIndex: Int = 0
    val INVENTORY_FILTER_DATA = "inventory_filter_data"
    private var haveInventoryFragment: InventoryHaveFragment? = null
    private var notInventoryFragment: InventoryNotFragment? = null
    /**
     * Replaced at the start of every tab switch because a committed transaction cannot be reused;
     * hide() adds its steps to whichever transaction is current.
     */
    private var transaction = supportFragmentManager.beginTransaction()
    private var inventoryCode: String? = null
    private var inventoryId: String? = null
    private var stkCountingStatus = 2
    /**
     * Assigned in initData2 before it is passed to any observe call; the count-refresh listener
     * detaches and reattaches it.
     */
    private lateinit var mObserver: Observer<NetStateResponse<InventCountBean>>

    override fun initData2() {
        // Tab to open first: 1 = not yet counted, 2 = already counted
        var startTabIndex = 1
        AppConfigHolder.apply {
            // With stkCountType 1 and stkCountingType 0, the not-counted tab is hidden and the
            // counted tab opens. With stkCountType 1 and any other stkCountingType, the
            // not-counted tab opens. With any other stkCountType, the top bar is hidden and the
            // not-counted tab opens.
            if (getAppConfig().stkCountType == 1) {
                if (getAppConfig().stkCountingType == 0) {
                    tab_by_not_inventory.visibility = View.GONE
                    startTabIndex = 2
                } else
                    startTabIndex = 1
            } else {
                inventory_top.visibility = View.GONE
                startTabIndex = 1
            }
        }
        // Shows zero counts until the first count response arrives.
        setTabTitle()
        // On success, null counts show as 0; on failure, the loading indicator is dismissed and
        // the state's message is toasted.
        mObserver = loadObserver({ countData ->
            setTabTitle(countData?.waitStkCountingQty ?: 0, countData?.stkCountingQty ?: 0)
        }, { state ->
            dismissLoading()
            showToast(this, state?.msg)
        }, false)
        if (startTabIndex == 1){
            showNotInventoryFragment()
        }else{
            showHaveInventoryFragment()
        }
        // A filter event reaches only the fragment of the visible tab, which clears its list,
        // takes the barcode, material and storage location together with the inventory id, and
        // reloads; if that tab's fragment is null, the event is dropped.
        LiveDataBus.get().with("INVENT_FILTER_INFO", InventFilterEventBean::class.java).observe(this, Observer {
            if (currentTabIndex == 1 && notInventoryFragment != null) {
                notInventoryFragment?.clearList()
                notInventoryFragment?.setFilters(it?.barcode, it?.materialId, it?.storageLocationId, inventoryId ?: "")
                notInventoryFragment?.loadInventory()
            } else if (currentTabIndex == 2 && haveInventoryFragment != null) {
                haveInventoryFragment?.clearAdapter()
                haveInventoryFragment?.setFilters(it?.barcode, it?.materialId, it?.storageLocationId, inventoryId ?: "")
                haveInventoryFragment?.refreshData()
            }
        })
        // A record picked from history opens the same add page that addInvent would choose, with
        // the record passed along.
        LiveDataBus.get().with("select_inventory_history", InventRecordBean::class.java).observe(this, Observer { record ->
            if (NewFunctionConfig.useSimpleStock()){
                if (NewFunctionConfig.stockQtyInput()){
                    ARouter.getInstance().build("/inventory/add/page/v4")
                        .withString("inventoryId",inventoryId).withParcelable("inventRecordBean",record).navigation()
                }else{
                    ARouter.getInstance().build("/inventory/add/page/v3")
                        .withString("inventoryId",inventoryId).withParcelable("inventRecordBean",record).navigation()
                }
            }else
            ARouter.getInstance().build("/inventory/add/page")
                .withString("inventoryId",inventoryId).withParcelable("inventRecordBean",record).navigation()
        })
        LiveDataBus.get().with("update_inventory_count",String::class.java).observe(this, Observer {
            // Removing all observers before re-adding mObserver keeps it attached to countState
            // only once, however many refresh events arrive.
            viewModel.countState.removeObservers(this)
            viewModel.loadCount(inventoryId)
            viewModel.countState.observe(this,mObserver)
        })
        val inventCountNetState: LiveData<NetStateResponse<InventCountBean>> = viewModel.countState
        inventCountNetState.observe(this, mObserver)
        // Counts are loaded only when stkCountType is 1, the only case in which the top bar stays
        // visible.
        if (AppConfigHolder.getAppConfig().stkCountType == 1){
            viewModel.loadCount(inventoryId)
        }
    }

    override fun initListener() {
        tab_by_not_inventory.singleClick(1000L) {
            showNotInventoryFragment()
        }
        tab_by_has_inventory.singleClick(1000L) {
            showHaveInventoryFragment()
        }
    }

    /**
     * For example, waitStkCountingQty 5 and stkCountingQty 3 give the labels 未盘(5) and 已盘(3).
     */
    private fun setTabTitle(noCount: Int = 0, haveCount: Int = 0) {
        tab_by_not_inventory.text = "未盘($noCount)"
        tab_by_has_inventory.text = "已盘($haveCount)"
    }

    fun showNotInventoryFragment() {
        // Returning early stops a tap on the active tab from committing an empty transaction and
        // resetting that tab's filters.
        if (currentTabIndex == 1) return
        transaction = supportFragmentManager.beginTransaction()
        hide()
        currentTabIndex = 1
        tab_by_not_inventory.isSelected = true
        tab_by_has_inventory.isSelected = false
        if (notInventoryFragment == null) {
            notInventoryFragment = InventoryNotFragment()
            transaction.add(R.id.flayout_fragment_container, notInventoryFragment!!)
        } else {
            transaction.show(notInventoryFragment!!)
        }
        // Each switch resets the filters to the inventory id alone, so a filter applied on one tab
        // does not carry over to the other.
        notInventoryFragment?.setFilters(null, null, null, inventoryId ?: "")
        transaction.commit()
    }

    fun showHaveInventoryFragment() {
        if (currentTabIndex == 2) return
        transaction = supportFragmentManager.beginTransaction()
        hide()
        currentTabIndex = 2
        tab_by_not_inventory.isSelected = false
        tab_by_has_inventory.isSelected = true
        if (haveInventoryFragment == null) {
            haveInventoryFragment = InventoryHaveFragment()
            transaction.add(R.id.flayout_fragment_container, haveInventoryFragment!!)
        } else {
            transaction.show(haveInventoryFragment!!)
        }
        haveInventoryFragment?.setFilters(null, null, null, inventoryId ?: "")
        transaction.commit()
    }

    override fun title(): String {
        // The inventory code appears in the title only in stkCountType 1 mode.
        return if(AppConfigHolder.getAppConfig().stkCountType == 1){
            "盘点编码($inventoryCode)"
        }else {
            "盘点"
        }
    }

    private fun addInvent(){
        // When useSimpleStock is on, stockQtyInput chooses v4 over v3; otherwise the v1 add page
        // opens. Every route gets the inventory id.
        if (NewFunctionConfig.useSimpleStock()){
            if (NewFunctionConfig.stockQtyInput()){
                ARouter.getInstance().build("/inventory/add/page/v4").withString("inventoryId",inventoryId).navigation()
            }else{
                ARouter.getInstance().build("/inventory/add/page/v3").withString("inventoryId",inventoryId).navigation()
            }
        }else
            ARouter.getInstance().build("/inventory/add/page").withString("inventoryId",inventoryId).navigation()
    }
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when {
            // A null item or an unmatched id falls through to the base handler.
            R.id.menu_select == item?.itemId -> {
                addInvent()
                true
            }
            R.id.menu_history == item?.itemId -> {
                InventRecordListActivity.start(this)
                true
            }
            else -> super.onMenuItemClick(item)
        }
    }

    private fun hide() {
        if (notInventoryFragment != null) transaction.hide(notInventoryFragment!!)
        if (haveInventoryFragment != null) transaction.hide(haveInventoryFragment!!)
        // Invalidating the menu makes onPrepareOptionsMenu run again, so the visibility rules
        // below are reapplied after every tab switch.
        invalidateOptionsMenu()
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            menu.findItem(R.id.menu_history).apply {
                // The history item is always hidden here. The add item is visible for every status
                // except 2.
                isVisible = false
            }
            menu.findItem(R.id.menu_select).apply {
                isVisible = stkCountingStatus != 2
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }
}
