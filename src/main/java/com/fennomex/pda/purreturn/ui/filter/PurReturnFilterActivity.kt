/*
 * Implements a right-docked filter screen for purchase-return records that gathers a barcode, a
 * return date range, a warehouse, a storage location, a material and an ownership type, then posts
 * them as one RecordFilterReqBean on the LiveDataBus key "record_filter_data" and closes. Each
 * text field has a watcher that clears that field's stored value on every edit and either runs a
 * fuzzy search that feeds the shared popup or, on a scan or line break, runs an exact lookup
 * through the matching fill method. The viewModel observers in inject turn fuzzy results into
 * popup rows and exact results into stored ids, then move focus from barcode to warehouse, storage
 * location and material. Popup picks come back through handleSelectItemMethod, which routes by the
 * popup's type code to the same fill methods.
 */
package com.fennomex.pda.purreturn.ui.filter

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.ph.commonlib.widgets.SingleSelectView
import com.ph.commonlib.widgets.datepicker.Callback
import com.ph.commonlib.widgets.datepicker.CustomDatePicker
import com.ph.commonlib.widgets.datepicker.DateFormatUtil
import com.fennomex.pda.purreturn.R
import com.fennomex.pda.purreturn.models.BarcodeRespBean
import com.fennomex.pda.purreturn.models.IQueryPopData
import com.fennomex.pda.purreturn.models.MaterialRespBean
import com.fennomex.pda.purreturn.models.RecordFilterReqBean
import com.fennomex.pda.purreturn.models.StorageLocationRespBean
import com.fennomex.pda.purreturn.models.WarehourseRespBean
import com.fennomex.pda.purreturn.ui.PurReturnBaseActivity

import java.util.Calendar

/**
 * Every filter value lives in nullable fields here; a null field is copied as null into the
 * request when the query button is pressed.
 */
class PurReturnFilterActivity : PurReturnBaseActivity() {
    /**
     * The two flags record which action the calendar icon performs next: FLAG_CLEAR once a full
     * range is chosen, FLAG_CHOOSE_DATE otherwise.
     */
    private val FLAG_CLEAR = 0x0001
    private val FLAG_CHOOSE_DATE = 0x0002
    private var dateFlag = FLAG_CHOOSE_DATE

    /* 日期选择器 */
    private var startReturnDate: String? = null
    /**
     * Both dates are only written by the picker callbacks and are nulled together by clearDate, so
     * a cancelled pick never leaves half a range.
     */
    private var endReturnDate: String? = null
    /**
     * Unlike the other three filters, the barcode is kept as the raw text of the field rather than
     * as an id from a result bean.
     */
    private var barcode: String? = null
    private var warehouseId: String? = null
    private var storageLocationId: String? = null
    private var materialId: String? = null

    /* 归属筛选 */
    private var selectType = 0

    /**
     * Built on first use, so the year bounds come from the clock at the first tap on the date icon
     * rather than when the screen opens.
     */
    private val datePicker: CustomDatePicker by lazy {
        /* 使用过去时间与未来时间来作为日期选择的边界条件 */
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // The range spans 41 calendar years: from January 1 of the year twenty back to December 31
        // of the year twenty ahead, both parsed without a time part.
        val beginTimeStamp = DateFormatUtil.str2Long("${year - 20}-01-01", false)
        val endTimeStamp = DateFormatUtil.str2Long("${year + 20}-12-31", false)
        val picker = CustomDatePicker(this, object : Callback {
            override fun onCanceled() {
                //点击取消
                clearDate()
            }

            // Only stores the start; the field text and the icon change once the end date arrives
            // in onEndDate.
            override fun onStartDate(timestamp: Long) {
                //点击选择起始时间
                startReturnDate = DateFormatUtil.long2Str(timestamp, false)
            }

            override fun onEndDate(timestamp: Long) {
                //点击选择终止时间
                endReturnDate = DateFormatUtil.long2Str(timestamp, false)
                // Shows both ends as "start - end" and then switches the icon to its close state,
                // so the next tap on it clears the range.
                findViewById<SaleOutSearchDetailView>(R.id.purreturn_date).setEditTextContent("$startReturnDate - $endReturnDate")
                clearOrChooseDate(FLAG_CLEAR)
            }
        }, beginTimeStamp, endTimeStamp)
        // A non-cancelable picker reports dismissal only through onCanceled, which wipes any start
        // date already picked.
        picker.setCancelable(false)
        picker.setScrollLoop(false)
        picker.setCanShowAnim(false)
        picker
    }

    /* 日期选择器 */
    private fun chooseDate() {
        // The picker opens at the current time each time, not at a range chosen earlier.
        datePicker.show(System.currentTimeMillis())
    }

    /* 清空日期 */
    private fun clearDate() {
        // Clears the stored range, the shown text and the icon state together, so the three never
        // disagree.
        startReturnDate = null
        endReturnDate = null
        findViewById<SaleOutSearchDetailView>(R.id.purreturn_date).setEditTextContent(null)
        clearOrChooseDate(FLAG_CHOOSE_DATE)
    }

    /* 切换日历图标*/
    private fun clearOrChooseDate(dateFlag: Int) {
        // The parameter shadows the field; any value other than FLAG_CHOOSE_DATE is handled as
        // FLAG_CLEAR and shows the close icon.
        if (dateFlag == FLAG_CHOOSE_DATE) {
            this.dateFlag = dateFlag
            findViewById<ImageView>(R.id.iv_date).setImageDrawable(getDrawable(R.drawable.lib_ic_filter_date))
        } else {
            this.dateFlag = dateFlag
            findViewById<ImageView>(R.id.iv_date).setImageDrawable(getDrawable(R.drawable.ic_close))
        }
    }

    /**
     * Each edit first drops the remembered barcode, so a value is only sent after a scan, a popup
     * pick or a matching exact query confirms it.
     */
    private val barcodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            barcode = null
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }
            // The Kotlin or on Booleans does not short-circuit, so isScanKeyCode() is evaluated on
            // every edit; a scan or typed line break skips the popup and goes straight to an exact
            // fill.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                reset()
                barcodeFill()
            } else {
                if (content.isNotEmpty()) {
                    // Type code 3 tags the popup so handleSelectItemMethod later routes the picked
                    // row back to barcodeFill.
                    viewModel.fuzzyBarcode(content)
                    showPopWindow(content, findViewById(R.id.purreturn_barcode), 3)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Same flow as the barcode watcher, but it clears the warehouse id and uses popup type 4 with
     * the warehouse fuzzy search.
     */
    private val warehourseWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            warehouseId = null
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                reset()
                warehourseFill()
            } else {
                if (content.isNotEmpty()) {
                    viewModel.fuzzyWarehouse(content)
                    showPopWindow(content, findViewById(R.id.purreturn_warehourse), 4)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Same flow for storage location, clearing its id and using popup type 2.
     */
    private val storageLocationWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            storageLocationId = null
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                reset()
                storageLocationFill()
            } else {
                if (content.isNotEmpty()) {
                    viewModel.fuzzyStorageLocation(content)
                    showPopWindow(content, findViewById(R.id.purreturn_storage_location), 2)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Same flow for material, clearing its id and using popup type 5.
     */
    private val materialCodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            materialId = null
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                reset()
                materialFill()
            } else {
                if (content.isNotEmpty()) {
                    viewModel.fuzzyMaterial(content)
                    showPopWindow(content, findViewById(R.id.purreturn_material), 5)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * 填充条码；未选中条目时按输入内容查询
     */
    fun barcodeFill(bean: BarcodeRespBean? = null) {
        // The watcher is removed before the text is set so filling the field does not fire a new
        // fuzzy search and wipe the barcode just stored.
        findViewById<SaleOutSearchDetailView>(R.id.purreturn_barcode).removeTextWatcherListener(barcodeWatcher)
        val barcodeDetailView = findViewById<SaleOutSearchDetailView>(R.id.purreturn_barcode)
        if (bean != null) {
            barcodeDetailView.setEditTextContent(bean.barcode)
        }
        //收起键盘
        barcodeDetailView.fillerContent()
        //记住条码
        barcode = barcodeDetailView.editText
        // With no picked bean the typed text is sent through the fuzzy barcode search; its
        // observer treats the result as a confirmation while the popup is closed.
        if (bean == null) {
            viewModel.fuzzyBarcode(barcode)
        }
        // Re-attaching the watcher last makes later user edits drive searches again.
        barcodeDetailView.addTextWatcherListener(barcodeWatcher)
    }

    //填充仓库；未选中条目时按输入内容查询
    fun warehourseFill(bean: WarehourseRespBean? = null) {
        findViewById<SaleOutSearchDetailView>(R.id.purreturn_warehourse).removeTextWatcherListener(warehourseWatcher)
        val warehourseDetailView = findViewById<SaleOutSearchDetailView>(R.id.purreturn_warehourse)
        //插入文本，然后收起键盘
        if (bean != null) {
            // The field shows the warehouse code while the stored filter value is the bean's id.
            warehourseDetailView.setEditTextContent(bean.warehouseCode)
        }
        warehourseDetailView.fillerContent()
        // With no bean the id stays null until queryWarehouseState returns, which takes the first
        // match's id.
        if (bean == null) {
            viewModel.queryWarehouse(warehourseDetailView.editText)
        } else {
            warehouseId = bean.id
        }
        warehourseDetailView.addTextWatcherListener(warehourseWatcher)
    }

    //填充仓位；未选中条目时按输入内容查询
    fun storageLocationFill(bean: StorageLocationRespBean? = null) {
        // Same detach, fill and re-attach order as warehourseFill, applied to the storage location
        // field.
        findViewById<SaleOutSearchDetailView>(R.id.purreturn_storage_location).removeTextWatcherListener(storageLocationWatcher)
        val storagelocationDetailView = findViewById<SaleOutSearchDetailView>(R.id.purreturn_storage_location)
        //插入文本，然后收起键盘
        if (bean != null) {
            storagelocationDetailView.setEditTextContent(bean.storageLocationCode)
        }
        storagelocationDetailView.fillerContent()
        if (bean == null) {
            viewModel.queryStorageLocation(storagelocationDetailView.editText)
        } else {
            storageLocationId = bean.id
        }
        storagelocationDetailView.addTextWatcherListener(storageLocationWatcher)
    }

    //填充物料；未选中条目时按输入内容查询
    fun materialFill(bean: MaterialRespBean? = null) {
        // Same pattern for material: show the code from a picked bean, or look up the typed code
        // and let queryMaterialState set the id.
        findViewById<SaleOutSearchDetailView> (R.id.purreturn_material).removeTextWatcherListener(materialCodeWatcher)
        val materialDetailView = findViewById<SaleOutSearchDetailView>(R.id.purreturn_material)
        if (bean != null) {
            materialDetailView.setEditTextContent(bean.materialCode)
        }
        //收起键盘
        materialDetailView.fillerContent()
        if (bean == null) {
            viewModel.queryMaterial(materialDetailView.editText)
        } else {
            materialId = bean.id
        }
        materialDetailView.addTextWatcherListener(materialCodeWatcher)
    }

    override fun getLayoutId() = R.layout.purreturn_activity_purreturn_filter
    /**
     * Stretches the window to the full screen width and height, anchored to the right edge.
     */
    override fun initData2() {
        window.run {
            val lp = attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            lp.gravity = Gravity.RIGHT //设置窗口显示在右边
            attributes = lp
        }

        //支持输入条码
        findViewById<SaleOutSearchDetailView>(R.id.purreturn_barcode).setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
        // The ownership selector is shown only when that feature is enabled; when hidden,
        // selectType stays at its default of 0.
        if (NewFunctionConfig.addFilterNewFun()) {
            findViewById<LinearLayout>(R.id.ssv_belong).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ssv_belong).visibility = View.GONE
        }
    }

    override fun initListener() {
        findViewById<View>(R.id.finish).setOnClickListener {
            finish()
        }
        // The watchers are attached once here; each fill method detaches and re-attaches its own
        // while it writes text.
        findViewById<SaleOutSearchDetailView>(R.id.purreturn_barcode).addTextWatcherListener(barcodeWatcher)
        findViewById<SaleOutSearchDetailView>(R.id.purreturn_warehourse).addTextWatcherListener(warehourseWatcher)
        findViewById<SaleOutSearchDetailView>(R.id.purreturn_storage_location).addTextWatcherListener(storageLocationWatcher)
        findViewById<SaleOutSearchDetailView>(R.id.purreturn_material).addTextWatcherListener(materialCodeWatcher)
        // Builds the request from the current field values, including nulls for unset filters,
        // posts it for the record list to read, then closes the screen.
        findViewById<Button>(R.id.purchase_query_btn).setOnClickListener {
            val recordFilterReqBean = RecordFilterReqBean()
            recordFilterReqBean.barcode = barcode
            recordFilterReqBean.startReturnDate = startReturnDate
            recordFilterReqBean.endReturnDate = endReturnDate
            recordFilterReqBean.warehouseId = warehouseId
            recordFilterReqBean.storageLocationId = storageLocationId
            recordFilterReqBean.materialId = materialId
            recordFilterReqBean.selectType = selectType
            LiveDataBus.get().with("record_filter_data", RecordFilterReqBean::class.java)
                .postValue(recordFilterReqBean)
            finish()
        }
        // Resets every stored value, empties the views inside query_cl, resets the date icon and
        // the ownership selection, then puts focus back on the barcode field.
        findViewById<TextView>(R.id.purchase_clear_tv).setOnClickListener {
            barcode = null
            startReturnDate = null
            endReturnDate = null
            warehouseId = null
            storageLocationId = null
            materialId = null
            selectType = 0
            ClearContentUtil.clearViewContentIml(findViewById<ConstraintLayout>(R.id.query_cl))
            clearDate()
            findViewById<SingleSelectView>(R.id.ssv_belong).resetCheckStatus()
            findViewById<SaleOutSearchDetailView>(R.id.purreturn_barcode).requestEditFocus()
        }
        findViewById<SingleSelectView>(R.id.ssv_belong).setListener(object : SingleSelectView.OnResultListener{
            override fun onSelect(type: Int) {
                selectType = type
            }
        })
        findViewById<ImageView>(R.id.iv_date).setOnClickListener {
            // One icon serves two actions, chosen by dateFlag: clear an existing range or open the
            // picker.
            if (dateFlag == FLAG_CLEAR) {
                clearDate()
            } else {
                chooseDate()
            }
        }
    }

    override fun inject() {
        // The fuzzy barcode result has two uses: while the popup is open it fills the popup rows,
        // otherwise it confirms a scanned or typed barcode.
        viewModel.fuzzyBarcodeState.observe(this, loadObserver({
            if (saleQueryPopWindow?.isShowing == true) {
                setPopWindowData(it)
            } else {
                // An empty result forgets the barcode and clears the field; any match keeps the
                // typed text and moves focus on to the warehouse field.
                if (it!!.isEmpty()) {
                    barcode = null
                    queryEmpty()
                    findViewById<SaleOutSearchDetailView>(R.id.purreturn_barcode).clearAndRequestFocus()
                } else {
                    val barcodeDetailView = findViewById<SaleOutSearchDetailView>(R.id.purreturn_barcode)
                    barcode = barcodeDetailView.editText
                    barcodeDetailView.clearEditFocus()
                    findViewById<SaleOutSearchDetailView>(R.id.purreturn_warehourse).requestEditFocus()
                }
            }
        }, false))
        // Fuzzy warehouse results only fill the popup; an empty or null list goes to queryEmpty().
        viewModel.fuzzyWarehouseState.observe(this, loadObserver({
            if (it != null && it.size > 0) {
                setPopWindowData(it)
            } else {
                queryEmpty()
            }
        }, false))
        // For an exact warehouse query the first match wins: with two results, only it[0].id is
        // kept; focus then moves to storage location.
        viewModel.queryWarehouseState.observe(this, loadObserver({
            if (it != null && it.size > 0) {
                warehouseId = it[0].id
                findViewById<SaleOutSearchDetailView>(R.id.purreturn_warehourse).clearEditFocus()
                findViewById<SaleOutSearchDetailView>(R.id.purreturn_storage_location).requestEditFocus()
            } else {
                queryEmpty()
            }
        }, false))
        viewModel.fuzzyStorageLocationState.observe(this, loadObserver({
            if (it != null && it.size > 0) {
                setPopWindowData(it)
            } else {
                queryEmpty()
            }
        }, false))
        // Exact storage location query works the same way, storing the first match's id and moving
        // focus to the material field.
        viewModel.queryStorageLocationState.observe(this, loadObserver({
            if (it != null && it.size > 0) {
                storageLocationId = it[0].id
                findViewById<SaleOutSearchDetailView>(R.id.purreturn_storage_location).clearEditFocus()
                findViewById<SaleOutSearchDetailView>(R.id.purreturn_material).requestEditFocus()
            } else {
                queryEmpty()
            }
        }, false))
        viewModel.fuzzyMaterialState.observe(this, loadObserver({
            if (it != null && it.size > 0) {
                setPopWindowData(it)
            } else {
                queryEmpty()
            }
        }, false))
        // The material field is last in the chain, so a match only drops its focus without
        // focusing another field.
        viewModel.queryMaterialState.observe(this, loadObserver({
            if (it != null && it.size > 0) {
                materialId = it[0].id
                findViewById<SaleOutSearchDetailView>(R.id.purreturn_material).clearEditFocus()
            } else {
                queryEmpty()
            }
        }, false))
    }

    /**
     * Routes the picked row by the popup's type code, which must match the code each watcher
     * passed to showPopWindow; any other code is ignored.
     */
    override fun handleSelectItemMethod(item: IQueryPopData?) {
        when (saleQueryPopWindow?.getSaleType()) {
            3 -> barcodeFill(item as BarcodeRespBean)
            4 -> warehourseFill(item as WarehourseRespBean)
            2 -> storageLocationFill(item as StorageLocationRespBean)
            5 -> materialFill(item as MaterialRespBean)
        }
    }

    override fun isCurrentToolbarEnable() = false
    override fun getStatusBarColor() = 0
    override fun isToolbarVisible() = false
    override fun getRootViewBackground() = 0

    companion object {
        /**
         * The screen takes no extras; results go back only through the LiveDataBus post in the
         * query button handler.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PurReturnFilterActivity::class.java))
        }
    }
}
