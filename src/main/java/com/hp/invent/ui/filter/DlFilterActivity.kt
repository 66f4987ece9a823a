/*
 * Collects filter values from six search fields and a single-select row, posts them as one
 * DlFilterEventBean on LiveDataBus under the key DL_FILTER_INFO, and then closes. Each field has a
 * watcher. Typed text starts a fuzzy search on the view model and opens the shared popup, tagged
 * with a per-field saleType. Text that has a line break, or arrives with a scan key code, calls
 * that field's Fill method with no bean to run an exact lookup. Picking a popup row comes back
 * through handleSelectItemMethod, which calls the matching Fill with the row, while exact-lookup
 * results arrive in the observers that inject registers. Every watcher first clears its own value,
 * so the posted bean only carries values set by a popup pick or a lookup observer.
 */
package com.hp.invent.ui.filter

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.hp.displacement.R
import com.hp.displacement.models.DlFilterEventBean
import com.hp.displacement.models.DlRecordBean
import com.hp.displacement.ui.DlBaseActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.ph.commonlib.widgets.SingleSelectView

class DlFilterActivity : DlBaseActivity() {

    companion object {
        /**
         * Starts the screen with no extras. The chosen values go back only through the bus post in
         * the query button, not as an activity result.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, DlFilterActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.dl_query_record_layout

    //条码
    private var barcode: String? = null
    //物料id
    private var materialId: String? = null
    //目的仓库id
    private var distinationStockId: String? = null
    //目的储位
    private var distinationLocationId: String? = null
    //来源仓库
    private var sourceStockId: String? = null
    //来源储位
    private var sourceLocationId: String? = null
    //选择类型
    private var selectType = 0

    /**
     * The toolbar is turned off and hidden; the layout's own finish view closes the screen
     * instead.
     */
    override fun isCurrentToolbarEnable(): Boolean = false

    override fun isToolbarVisible(): Boolean = false

    override fun getRootViewBackground(): Int = 0

    override fun getStatusBarColor(): Int = 0

    /**
     * Receives the row the user picked in the popup. The saleType the popup was opened with
     * chooses which Fill gets the row: 1 barcode, 4 distinationStock, 6 distinationLocation, 5
     * material, 2 sourceLocation, 7 sourceStock, matching the codes the watchers pass to
     * showPopWindow. If saleQueryPopWindow is null or the type is unmatched, nothing is filled.
     * closeKeyBord is always called with the barcode view, whichever field opened the popup.
     */
    override fun handleSelectItemMethod(bean: DlRecordBean?) {
        val targetTV = findViewById<SaleOutSearchDetailView>(R.id.dl_bar_code_sd)
        closeKeyBord(targetTV, this)
        when (saleQueryPopWindow?.saleType) {
            1 -> barcodeFill(bean)
            4 -> distinationStockFill(bean)
            6 -> distinationLocationFill(bean)
            5 -> materialFill(bean)
            2 -> sourceLocationFill(bean)
            7 -> sourceStockFill(bean)
        }
    }

    override fun initData2() {
        // Stretches the window to full width and height and sets its gravity to the right.
        window.attributes = window.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            gravity = Gravity.RIGHT
        }
        if (NewFunctionConfig.useSimpleStock()) {
            findViewById<SaleOutSearchDetailView>(R.id.dl_bar_code_sd).setHeadContent("条码")
        } else {
            findViewById<SaleOutSearchDetailView>(R.id.dl_bar_code_sd).setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
        }
        // When addFilterNewFun() is false the select row is hidden, so the user cannot change
        // selectType and the query posts 0.
        if (NewFunctionConfig.addFilterNewFun()) {
            findViewById<LinearLayout>(R.id.ssv_belong).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ssv_belong).visibility = View.GONE
        }
    }

    override fun initListener() {
        // Closes without posting anything on the bus.
        findViewById<View>(R.id.finish).setOnClickListener {
            finish()
        }
        // Each watcher instance is attached here once. The Fill methods later detach and re-attach
        // these same objects around their own text changes, so they must stay the same instances.
        findViewById<SaleOutSearchDetailView>(R.id.dl_bar_code_sd).addTextWatcherListener(barcodeWatcher)
        findViewById<SaleOutSearchDetailView>(R.id.dl_stock_sv).addTextWatcherListener(distinationStockWatcher)
        findViewById<SaleOutSearchDetailView>(R.id.dl_location_sd).addTextWatcherListener(distinationLocationWatcher)
        findViewById<SaleOutSearchDetailView>(R.id.dl_material_code_sd).addTextWatcherListener(materialWatcher)
        findViewById<SaleOutSearchDetailView>(R.id.dl_source_stock_sv).addTextWatcherListener(sourceStockWatcher)
        findViewById<SaleOutSearchDetailView>(R.id.dl_source_location_sd).addTextWatcherListener(sourceLocationWatcher)
        findViewById<Button>(R.id.dl_query_btn).setOnClickListener {
            // Posts the values as they stand, including null for any field that was never
            // confirmed. postValue hands the value to the main thread later, and if several posts
            // happen before delivery, observers see only the last.
            LiveDataBus.get().with("DL_FILTER_INFO", DlFilterEventBean::class.java).postValue(DlFilterEventBean(barcode, materialId, distinationStockId, distinationLocationId, sourceStockId, sourceLocationId, selectType))
            finish()
        }
        findViewById<TextView>(R.id.dl_clear_tv).setOnClickListener {
            // Resets the stored values first. ClearContentUtil then empties the views inside
            // query_cl, and focus returns to the barcode field so a new scan can start.
            barcode = null
            distinationStockId = null
            distinationLocationId = null
            materialId = null
            sourceStockId = null
            sourceLocationId = null
            selectType = 0
            findViewById<SingleSelectView>(R.id.ssv_belong).resetCheckStatus()
            ClearContentUtil.clearViewContentIml(findViewById<ConstraintLayout>(R.id.query_cl))
            findViewById<SaleOutSearchDetailView>(R.id.dl_bar_code_sd).requestEditFocus()
        }
        findViewById<SingleSelectView>(R.id.ssv_belong).setListener(object : SingleSelectView.OnResultListener {
            override fun onSelect(index: Int) {
                // Stores the index exactly as SingleSelectView reports it. The clear handler
                // resets the view with resetCheckStatus and sets selectType to 0 on its own.
                selectType = index
            }
        })
    }

    /**
     * Registers one observer for each view-model state. Fuzzy-search states feed the popup: an
     * empty list calls queryEmpty and any other list becomes popup rows. Exact-lookup states take
     * element 0 as the confirmed value and move focus one field on. On an empty list they null the
     * value, clear and refocus the field, and toast "no information found, check the barcode".
     * Their second lambda nulls the value and clears the field without a toast. The focus chain
     * runs barcode, material, source warehouse, source location, destination warehouse,
     * destination location.
     */
    override fun inject() {
        viewModel.fuzzyStockAccountBarcodeState.observe(this, loadObserver({
            if (it?.size == 0) queryEmpty() else {
                setPopWindowData(it)
            }
        }, false))
        viewModel.orderState.observe(this, loadObserver({
            // Only the first row is used, even if several match. This state stores the row's
            // barcode rather than an id.
            if (it?.size!! > 0) {
                barcode = it[0].barcode
                findViewById<SaleOutSearchDetailView>(R.id.dl_material_code_sd).requestEditFocus()
            } else {
                barcode = null
                findViewById<SaleOutSearchDetailView>(R.id.dl_bar_code_sd).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            barcode = null
            findViewById<SaleOutSearchDetailView>(R.id.dl_bar_code_sd).clearAndRequestFocus()
        }, false))
        viewModel.pageState.observe(this, loadObserver({
            if (it?.size == 0) queryEmpty() else {
                setPopWindowData(it)
            }
        }, false))
        viewModel.detailListState.observe(this, loadObserver({
            if (it?.size!! > 0) {
                // Confirms the destination warehouse and moves on to the destination location
                // field.
                distinationStockId = it[0].id
                findViewById<SaleOutSearchDetailView>(R.id.dl_location_sd).requestEditFocus()
            } else {
                distinationStockId = null
                findViewById<SaleOutSearchDetailView>(R.id.dl_stock_sv).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            distinationStockId = null
            findViewById<SaleOutSearchDetailView>(R.id.dl_stock_sv).clearAndRequestFocus()
        }, false))
        viewModel.fuzzyMaterialState.observe(this, loadObserver({
            if (it?.size == 0) queryEmpty() else {
                setPopWindowData(it)
            }
        }, false))
        viewModel.scanState.observe(this, loadObserver({
            if (it?.size!! > 0) {
                // Confirms the material and moves on to the source warehouse field.
                materialId = it[0].id
                findViewById<SaleOutSearchDetailView>(R.id.dl_source_stock_sv).requestEditFocus()
            } else {
                materialId = null
                findViewById<SaleOutSearchDetailView>(R.id.dl_material_code_sd).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            materialId = null
            findViewById<SaleOutSearchDetailView>(R.id.dl_material_code_sd).clearAndRequestFocus()
        }, false))
        viewModel.fuzzyStorageLocationState.observe(this, loadObserver({
            if (it?.size == 0) queryEmpty() else {
                setPopWindowData(it)
            }
        }, false))
        // Unlike the other exact lookups, a match here does not move focus, because the
        // destination location is the last field in the chain.
        viewModel.secondaryLookupState.observe(this, loadObserver({
            if (it?.size!! > 0) {
                distinationLocationId = it[0].id
            } else {
                distinationLocationId = null
                findViewById<SaleOutSearchDetailView>(R.id.dl_location_sd).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            distinationLocationId = null
            findViewById<SaleOutSearchDetailView>(R.id.dl_location_sd).clearAndRequestFocus()
        }, false))
        viewModel.batchState.observe(this, loadObserver({
            if (it?.size == 0) queryEmpty() else {
                setPopWindowData(it)
            }
        }, false))
        viewModel.fuzzyStockState.observe(this, loadObserver({
            if (it?.size == 0) queryEmpty() else {
                setPopWindowData(it)
            }
        }, false))
        viewModel.stockState.observe(this, loadObserver({
            if (it?.size!! > 0) {
                // Confirms the source warehouse and moves on to the source location field.
                sourceStockId = it[0].id
                findViewById<SaleOutSearchDetailView>(R.id.dl_source_location_sd).requestEditFocus()
            } else {
                sourceStockId = null
                findViewById<SaleOutSearchDetailView>(R.id.dl_source_stock_sv).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            sourceStockId = null
            findViewById<SaleOutSearchDetailView>(R.id.dl_source_stock_sv).clearAndRequestFocus()
        }, false))
        viewModel.lookupState.observe(this, loadObserver({
            if (it?.size!! > 0) {
                sourceLocationId = it[0].id
                // After the source location is confirmed, focus continues to the destination
                // warehouse field, the next step in the chain.
                findViewById<SaleOutSearchDetailView>(R.id.dl_stock_sv).requestEditFocus()
            } else {
                sourceLocationId = null
                findViewById<SaleOutSearchDetailView>(R.id.dl_source_location_sd).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            sourceLocationId = null
            findViewById<SaleOutSearchDetailView>(R.id.dl_source_location_sd).clearAndRequestFocus()
        }, false))
    }

    /**------------------------------------------条码-----------------------------------------**/

    //扫描条码
    private val barcodeWatcher = object : SearchBaseTextWatcher() {

        // barcode is nulled on every change, even a partial one, and only a popup pick or the
        // orderState observer sets it again. Unlike the other watchers, this one tests for a scan
        // before it checks for empty text, so a scan key code on empty content still goes to
        // barcodeFill.
        override fun afterTextNoChanged(content: String) {
            barcode = null
            var afterStr = content
            // A line break or a scan key code marks a finished scan: the fuzzy popup is skipped
            // and an exact match is requested instead. The infix or on Booleans does not
            // short-circuit, so isScanKeyCode is always called.
            if (afterStr.contains("\n") or afterStr.contains("\r") or isScanKeyCode()) {
                reset()
                barcodeFill()
            } else {
                if (afterStr.isNotEmpty()) {
                    viewModel.loadFuzzyStockAccountBarcode(afterStr)
                    // The code 1 given here is the saleType that handleSelectItemMethod reads
                    // later to send the picked row back to barcodeFill.
                    showPopWindow(afterStr, findViewById(R.id.dl_bar_code_sd), 1)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Used by both the scan path and the popup path. The watcher is detached while the text is
     * rewritten, so the change neither nulls barcode nor starts another fuzzy search, and it is
     * re-attached at the end. With a bean, the value comes straight from the row and no request is
     * made. Without one, the text is read back after fillerContent and sent to loadOrder, and
     * barcode stays null until the orderState observer sets it.
     */
    private fun barcodeFill(bean: DlRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(R.id.dl_bar_code_sd).removeTextWatcherListener(barcodeWatcher)
        if (bean != null) {
            barcode = bean.barcode
            findViewById<SaleOutSearchDetailView>(R.id.dl_bar_code_sd).setEditTextContent(bean.barcode)
        }
        findViewById<SaleOutSearchDetailView>(R.id.dl_bar_code_sd).fillerContent()
        val afterTrim = findViewById<SaleOutSearchDetailView>(R.id.dl_bar_code_sd).getEditText()
        if (bean == null) viewModel.loadOrder(afterTrim)
        findViewById<SaleOutSearchDetailView>(R.id.dl_bar_code_sd).addTextWatcherListener(barcodeWatcher)
    }

    /**------------------------------------------目的仓库-----------------------------------------**/

    private val distinationStockWatcher = object : SearchBaseTextWatcher() {

        // Empty text only hides the popup. Nulling the id on every edit means a half-typed or
        // changed name is never posted as an old selection.
        override fun afterTextNoChanged(content: String) {
            distinationStockId = null
            var afterStr = content
            if (afterStr.isEmpty()) {
                hidePopWindow()
            } else {
                if (afterStr.contains("\n") or afterStr.contains("\r") or isScanKeyCode()) {
                    reset()
                    distinationStockFill()
                } else {
                    if (afterStr.isNotEmpty()) {
                        viewModel.loadPage(afterStr)
                        // saleType 4 sends a picked row to distinationStockFill.
                        showPopWindow(afterStr, findViewById(R.id.dl_stock_sv), 4)
                    } else {
                        hidePopWindow()
                    }
                }
            }
        }
    }

    /**
     * Follows the same detach, write, read back and re-attach order as barcodeFill. A row stores
     * its id, while the field shows something different.
     */
    private fun distinationStockFill(bean: DlRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(R.id.dl_stock_sv).removeTextWatcherListener(distinationStockWatcher)
        if (bean != null) {
            distinationStockId = bean.id
            // Shows code and name joined by a comma; for example, warehouseCode A01 and
            // warehouseName Main display as "A01,Main".
            findViewById<SaleOutSearchDetailView>(R.id.dl_stock_sv).setEditTextContent("${bean.warehouseCode},${bean.warehouseName}")
        }
        findViewById<SaleOutSearchDetailView>(R.id.dl_stock_sv).fillerContent()
        val afterTrim = findViewById<SaleOutSearchDetailView>(R.id.dl_stock_sv).getEditText()
        // Without a bean, the whole displayed text goes to loadDetailList, and distinationStockId
        // stays null until an observer in inject sets it.
        if (bean == null) viewModel.loadDetailList(afterTrim)
        findViewById<SaleOutSearchDetailView>(R.id.dl_stock_sv).addTextWatcherListener(distinationStockWatcher)
    }

    /**-------------------------------------目的储位------------------------------------------**/

    private val distinationLocationWatcher = object : SearchBaseTextWatcher() {

        // Same flow as the destination warehouse watcher, with its own id and view-model search.
        override fun afterTextNoChanged(content: String) {
            distinationLocationId = null
            var afterStr = content
            if (afterStr.isEmpty()) {
                hidePopWindow()
            } else {
                if (afterStr.contains("\n") or afterStr.contains("\r") or isScanKeyCode()) {
                    reset()
                    distinationLocationFill()
                } else {
                    if (afterStr.isNotEmpty()) {
                        viewModel.loadFuzzyStock(afterStr)
                        // saleType 6 sends a picked row to distinationLocationFill.
                        showPopWindow(afterStr, findViewById(R.id.dl_location_sd), 6)
                    } else {
                        hidePopWindow()
                    }
                }
            }
        }
    }

    private fun distinationLocationFill(bean: DlRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(R.id.dl_location_sd).removeTextWatcherListener(distinationLocationWatcher)
        if (bean != null) {
            // Location rows display as storageLocationCode and storageLocationName joined by a
            // comma.
            findViewById<SaleOutSearchDetailView>(R.id.dl_location_sd).setEditTextContent("${bean.storageLocationCode},${bean.storageLocationName}")
            distinationLocationId = bean.id
        }
        findViewById<SaleOutSearchDetailView>(R.id.dl_location_sd).fillerContent()
        val afterTrim = findViewById<SaleOutSearchDetailView>(R.id.dl_location_sd).getEditText()
        // Without a row, the field text goes to loadSecondaryLookup, and distinationLocationId is
        // left null until its observer answers.
        if (bean == null) viewModel.loadSecondaryLookup(afterTrim)
        findViewById<SaleOutSearchDetailView>(R.id.dl_location_sd).addTextWatcherListener(distinationLocationWatcher)
    }

    /**------------------------------------------材料编码-----------------------------------------**/

    private val materialWatcher = object : SearchBaseTextWatcher() {

        // Same flow as the other field watchers. materialId is nulled on each edit.
        override fun afterTextNoChanged(content: String) {
            materialId = null
            var afterStr = content
            if (afterStr.isEmpty()) {
                hidePopWindow()
            } else {
                if (afterStr.contains("\n") or afterStr.contains("\r") or isScanKeyCode()) {
                    reset()
                    materialFill()
                } else {
                    if (afterStr.isNotEmpty()) {
                        viewModel.fuzzyMaterial(afterStr)
                        // saleType 5 sends a picked row to materialFill.
                        showPopWindow(afterStr, findViewById(R.id.dl_material_code_sd), 5)
                    } else {
                        hidePopWindow()
                    }
                }
            }
        }
    }

    private fun materialFill(bean: DlRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(R.id.dl_material_code_sd).removeTextWatcherListener(materialWatcher)
        if (bean != null) {
            // A material row displays only materialCode, while materialId takes the row's id.
            findViewById<SaleOutSearchDetailView>(R.id.dl_material_code_sd).setEditTextContent(bean.materialCode)
            materialId = bean.id
        }
        findViewById<SaleOutSearchDetailView>(R.id.dl_material_code_sd).fillerContent()
        val afterTrim = findViewById<SaleOutSearchDetailView>(R.id.dl_material_code_sd).getEditText()
        // Without a row, the field text goes to loadScan, and the result is handled in inject.
        if (bean == null) viewModel.loadScan(afterTrim)
        findViewById<SaleOutSearchDetailView>(R.id.dl_material_code_sd).addTextWatcherListener(materialWatcher)
    }

    /**-------------------------------------源储位------------------------------------------**/

    private val sourceLocationWatcher = object : SearchBaseTextWatcher() {

        // Same flow as the other field watchers, for the source location.
        override fun afterTextNoChanged(content: String) {
            sourceLocationId = null
            var afterStr = content
            if (afterStr.isEmpty()) {
                hidePopWindow()
            } else {
                if (afterStr.contains("\n") or afterStr.contains("\r") or isScanKeyCode()) {
                    reset()
                    sourceLocationFill()
                } else {
                    if (afterStr.isNotEmpty()) {
                        viewModel.loadFuzzyStorageLocation(afterStr)
                        // saleType 2 sends a picked row to sourceLocationFill.
                        showPopWindow(afterStr, findViewById(R.id.dl_source_location_sd), 2)
                    } else {
                        hidePopWindow()
                    }
                }
            }
        }
    }

    /**
     * Same as distinationLocationFill, applied to the source location field; the exact lookup goes
     * through loadLookup.
     */
    private fun sourceLocationFill(bean: DlRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(R.id.dl_source_location_sd).removeTextWatcherListener(sourceLocationWatcher)
        if (bean != null) {
            findViewById<SaleOutSearchDetailView>(R.id.dl_source_location_sd).setEditTextContent("${bean.storageLocationCode},${bean.storageLocationName}")
            sourceLocationId = bean.id
        }
        findViewById<SaleOutSearchDetailView>(R.id.dl_source_location_sd).fillerContent()
        val afterTrim = findViewById<SaleOutSearchDetailView>(R.id.dl_source_location_sd).getEditText()
        if (bean == null) viewModel.loadLookup(afterTrim)
        findViewById<SaleOutSearchDetailView>(R.id.dl_source_location_sd).addTextWatcherListener(sourceLocationWatcher)
    }

    /**-------------------------------------源仓库------------------------------------------**/

    private val sourceStockWatcher = object : SearchBaseTextWatcher() {

        // Same flow as the other field watchers, for the source warehouse. The fuzzy search is
        // loadBatch.
        override fun afterTextNoChanged(content: String) {
            sourceStockId = null
            var afterStr = content
            if (afterStr.isEmpty()) {
                hidePopWindow()
            } else {
                if (afterStr.contains("\n") or afterStr.contains("\r") or isScanKeyCode()) {
                    reset()
                    sourceStockFill()
                } else {
                    if (afterStr.isNotEmpty()) {
                        viewModel.loadBatch(afterStr)
                        // saleType 7 sends a picked row to sourceStockFill.
                        showPopWindow(afterStr, findViewById(R.id.dl_source_stock_sv), 7)
                    } else {
                        hidePopWindow()
                    }
                }
            }
        }
    }

    /**
     * Same as distinationStockFill, applied to the source warehouse field, with the same code,name
     * display. loadStock is the exact lookup when no row is given.
     */
    private fun sourceStockFill(bean: DlRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(R.id.dl_source_stock_sv).removeTextWatcherListener(sourceStockWatcher)
        if (bean != null) {
            sourceStockId = bean.id
            findViewById<SaleOutSearchDetailView>(R.id.dl_source_stock_sv).setEditTextContent("${bean.warehouseCode},${bean.warehouseName}")
        }
        findViewById<SaleOutSearchDetailView>(R.id.dl_source_stock_sv).fillerContent()
        val afterTrim = findViewById<SaleOutSearchDetailView>(R.id.dl_source_stock_sv).getEditText()
        if (bean == null) viewModel.loadStock(afterTrim)
        findViewById<SaleOutSearchDetailView>(R.id.dl_source_stock_sv).addTextWatcherListener(sourceStockWatcher)
    }

}
