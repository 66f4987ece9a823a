/*
 * Runs the stock-count screen around an InventoryHomeFragmentV3 held in the activity's container.
 * Launch extras are read in getLayoutId. initData2 then adds the fragment once with the stored
 * record id. Popup selections and an optional record passed in the intent are routed into that
 * fragment. The record id is a lateinit field, so the fragment can only be built after getLayoutId
 * has stored it. fillPreData acts only once the fragment has been created.
 */
package com.hp.inventory.ui.main

import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.inventory.R
import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.ui.InventBaseActivity
import com.hp.inventory.ui.fragment.InventoryHomeFragmentV3
import com.hp.inventory.ui.record.InventRecordListActivity

/**
 * @description 添加库存
 */
@Route(path = "/inventory/add/page/v3")
class InventoryAddActivityV3 : InventBaseActivity() {

    /**
     * Null until the first showHomeInventoryFragment call. After that it is reused, so the
     * container never holds two copies.
     */
    private var inventoryHomeFragment: InventoryHomeFragmentV3? = null
    private var transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
    private lateinit var inventoryCode: String
    private lateinit var inventoryId: String
    /**
     * Comes from the launch intent and decides whether the history menu entry is shown.
     */
    private var showHistory = false

    override fun inject() {}


    override fun initData2() {
        showHomeInventoryFragment()
    }

    override fun initListener() {}

    override fun getLayoutId(): Int {
        val tempCode = intent.getStringExtra("code")
        inventoryCode = tempCode ?: ""
        val tempId = intent.getStringExtra("inventoryId")
        // An absent code or id becomes an empty string, so the lateinit fields are always set
        // before anything reads them.
        inventoryId = tempId ?: ""
        showHistory = intent.getBooleanExtra("showHistory", false)
        return R.layout.inventory_add_activity
    }

    override fun title(): String {
        return "盘点"
    }

    private fun showHomeInventoryFragment() {
        // A committed transaction cannot be reused, so each call begins a new one. commitNow
        // applies the add or show at once, before the method returns.
        transaction = supportFragmentManager.beginTransaction()
        if (inventoryHomeFragment == null) {
            inventoryHomeFragment = InventoryHomeFragmentV3()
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

    override fun getOptionMenu() = R.menu.invent_select_menu

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            val item1: MenuItem = menu.findItem(R.id.menu_select)
            // The select entry is always hidden. History is visible only when the launch asked for
            // it.
            item1.isVisible = false
            val item2: MenuItem = menu.findItem(R.id.menu_history)
            item2.isVisible = showHistory
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun handleSelectItemMethod(bean: InventRecordBean?) {
        // Sale type 2 is sent to the location handler, 1 to the barcode handler and 4 to the
        // material handler. Other values, or a missing popup, are ignored.
        when (saleQueryPopWindow?.saleType) {
            2 -> {
                inventoryHomeFragment?.applyLocationRecord(bean)
            }
            1 -> {
                inventoryHomeFragment?.applyBarcodeRecord(bean)
            }
            4 -> {
                inventoryHomeFragment?.applyMaterialRecord(bean)
            }
            else -> {
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val menuId = item?.itemId
        when (menuId) {
            R.id.menu_history -> {
                // Opens the record list and reports the click as handled. Other items fall through
                // to the base class.
                InventRecordListActivity.start(this)
                return true
            }
        }
        return super.onMenuItemClick(item)
    }

    fun fillPreData() {
        val bean = intent.getParcelableExtra<InventRecordBean>("inventRecordBean")
        // The record's source type, stock state and this screen's record id are set before
        // applyStockRecord runs. Input is then disabled, so the shown record cannot be edited.
        if (bean != null) {
            inventoryHomeFragment?.fromType = bean.fromType
            inventoryHomeFragment?.stockState = bean.isStockState
            inventoryHomeFragment?.recordId = inventoryId
            inventoryHomeFragment?.applyStockRecord(bean, true)
            inventoryHomeFragment?.setInputEnabled(false)
        }
    }
}
