/*
 * Runs the stock-count screen. It reads the launch extras, places one InventoryHomeFragment in the
 * container, and forwards picks from the query popup and any passed-in record to that fragment.
 * inventoryId is lateinit and is set in getLayoutId, so getLayoutId must run before initData2
 * builds the fragment, or reading it throws. fillPreData has no effect until the fragment exists,
 * because every call on it is null-safe.
 */
package com.hp.inventory.ui.main

import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.inventory.R
import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.ui.InventBaseActivity
import com.hp.inventory.ui.fragment.InventoryHomeFragment
import com.hp.inventory.ui.record.InventRecordListActivity

/**
 * @description 添加库存
 */
@Route(path = "/inventory/add/page")
class InventoryAddActivity : InventBaseActivity() {
    /**
     * Created on the first showHomeInventoryFragment call and then kept, so later calls show this
     * same instance instead of adding a second one.
     */
    private var inventoryHomeFragment: InventoryHomeFragment? = null
    private var transaction: FragmentTransaction = supportFragmentManager.beginTransaction()

    private lateinit var inventoryCode: String
    //盘点记录Id
    private lateinit var inventoryId: String
    private var showHistory = false

    private fun showHomeInventoryFragment() {
        // A new transaction is begun on every call because a FragmentTransaction can be committed
        // only once. commitNow then applies it synchronously, so the fragment is attached before
        // the method returns.
        transaction = supportFragmentManager.beginTransaction()
        if (inventoryHomeFragment == null) {
            inventoryHomeFragment = InventoryHomeFragment()
            inventoryHomeFragment?.recordId = inventoryId
            inventoryHomeFragment?.let {
                transaction.add(
                    R.id.flayout_fragment_container,
                    inventoryHomeFragment!!
                )
            }
        } else {
            transaction.show(inventoryHomeFragment!!)
        }
        transaction.commitNow()
    }

    fun fillPreData () {
        val bean = intent.getParcelableExtra<InventRecordBean>("inventRecordBean")
        // Without a record extra nothing changes. With one, the fragment gets the record's source
        // type, its stock state and the record id, then is filled from the record and made
        // read-only.
        if (bean != null) {
            inventoryHomeFragment?.fromType = bean.fromType
            inventoryHomeFragment?.stockState = bean.isStockState
            inventoryHomeFragment?.recordId = inventoryId
            inventoryHomeFragment?.fillFromRecord(bean)
            inventoryHomeFragment?.setEditable(false)
        }
    }

    override fun getLayoutId(): Int {
        val tempCode = intent.getStringExtra("code")
        // Missing extras become an empty code or id and hidden history, so these fields are always
        // set once this method has run.
        inventoryCode = tempCode ?: ""
        val tempId = intent.getStringExtra("inventoryId")
        inventoryId = tempId ?: ""
        showHistory = intent.getBooleanExtra("showHistory", false)
        return R.layout.inventory_add_activity
    }

    override fun initData2() {
        showHomeInventoryFragment()
    }

    override fun initListener() {
    }

    override fun title(): String {
        return "盘点"
    }

    override fun inject() {
    }

    override fun getOptionMenu() = R.menu.invent_select_menu

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            val item1: MenuItem = menu.findItem(R.id.menu_select)
            item1.isVisible = false
            val item2: MenuItem = menu.findItem(R.id.menu_history)
            item2.isVisible = showHistory
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun handleSelectItemMethod(bean: InventRecordBean?) {
        // Picks go by the popup's sale type: 2 fills the location, 1 the barcode and 4 the
        // material. Any other value, or no popup, leaves the fragment unchanged.
        when (saleQueryPopWindow?.saleType) {
            2 -> {
                inventoryHomeFragment?.fillLocation(bean)
            }
            1 -> {
                inventoryHomeFragment?.applyBarcode(bean)
            }
            4 -> {
                inventoryHomeFragment?.fillMaterial(bean)
            }
            else -> {
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val menuId = item?.itemId
        when (menuId) {
            // History opens the record list and consumes the click. Every other item is passed to
            // the base handler.
            R.id.menu_history -> {
                InventRecordListActivity.start(this)
                return true
            }
        }
        return super.onMenuItemClick(item)
    }
}
