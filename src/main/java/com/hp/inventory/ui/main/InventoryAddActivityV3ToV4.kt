/*
 * Runs the stock-count screen for InventoryHomeFragmentV4 and passes values to it through setter
 * calls. getLayoutId stores the launch extras and initData2 adds the fragment once. Popup picks
 * and an optional intent record are then forwarded to it. The fragment reads the lateinit record
 * id when it is created, so getLayoutId must have run first or the access throws. fillPreData does
 * nothing while the fragment is still null.
 */
package com.hp.inventory.ui.main

import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.inventory.R
import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.ui.InventBaseActivity
import com.hp.inventory.ui.fragment.InventoryHomeFragmentV4
import com.hp.inventory.ui.record.InventRecordListActivity

/**
 * @description 添加库存
 */
@Route(path = "/inventory/add/page/v4")
class InventoryAddActivityV3ToV4 : InventBaseActivity() {

    /**
     * Created lazily and kept, so repeated calls to showHomeInventoryFragment show one instance
     * rather than stacking new ones.
     */
    private var inventoryHomeFragment: InventoryHomeFragmentV4? = null
    private var transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
    private lateinit var inventoryCode: String
    private lateinit var inventoryId: String
    /**
     * Set only from the launch intent. When false, the history menu entry stays hidden.
     */
    private var showHistory = false

    override fun inject() {}


    override fun initData2() {
        showHomeInventoryFragment()
    }

    override fun initListener() {}

    override fun getLayoutId() : Int {
        val tempCode = intent.getStringExtra("code")
        // Missing extras fall back to empty strings and false, so the lateinit fields are
        // initialised whatever the intent carries.
        inventoryCode = tempCode ?: ""
        val tempId = intent.getStringExtra("inventoryId")
        inventoryId = tempId ?: ""
        showHistory = intent.getBooleanExtra("showHistory", false)
        return R.layout.inventory_add_activity
    }

    override fun title(): String {
        return "盘点"
    }

    private fun showHomeInventoryFragment() {
        // Each call needs its own transaction because one can be committed only once. commitNow
        // makes the add or show take effect before returning.
        transaction = supportFragmentManager.beginTransaction()
        if (inventoryHomeFragment == null) {
            inventoryHomeFragment = InventoryHomeFragmentV4()
            // The record id is given before the fragment is added, so it is already set when the
            // fragment is attached.
            inventoryHomeFragment?.setRecordId(inventoryId)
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
        // Sale type 2 goes to location selection, 1 to barcode and 4 to material. Anything else,
        // including a null popup, does nothing.
        when (saleQueryPopWindow?.saleType) {
            2 -> {
                inventoryHomeFragment?.handleLocationSelect(bean)
            }
            1 -> {
                inventoryHomeFragment?.setBarcodeFromRecord(bean)
            }
            4 -> {
                inventoryHomeFragment?.handleMaterialSelect(bean)
            }
            else -> {
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val menuId = item?.itemId
        when (menuId) {
            R.id.menu_history -> {
                // The history item opens the record list and consumes the click. Others go to the
                // base handler.
                InventRecordListActivity.start(this)
                return true
            }
        }
        return super.onMenuItemClick(item)
    }

    fun fillPreData () {
        val bean = intent.getParcelableExtra<InventRecordBean>("inventRecordBean")
        // With a record in the intent, the fragment receives its source type, stock state and the
        // record id before fillFromRecord runs with true. Without one, the fragment is left as it
        // is.
        if (bean != null) {
            inventoryHomeFragment?.setFromType(bean.fromType)
            inventoryHomeFragment?.setStockState(bean.isStockState)
            inventoryHomeFragment?.setRecordId(inventoryId)
            inventoryHomeFragment?.fillFromRecord(bean, true)
        }
    }
}
