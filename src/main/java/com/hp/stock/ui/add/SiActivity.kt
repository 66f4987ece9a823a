/*
 * Stock-inquiry filter screen: the user fills barcode, batch, warehouse, location, material and
 * serial-head fields by typing, scanning or picking from a popup, and submit turns the filters
 * into JSON and opens SiRecordListActivity. Each field has a text watcher. Scanner input, meaning
 * text with a carriage return or newline or a scan key, commits the field through its fill method.
 * Typed text passes the content to the view model and opens a popup tagged with a type from 1 to
 * 6, which handleSelectItemMethod maps back to the same fill method. Observers registered in
 * inject fill the popups and set the id fields that createAddBean later reads.
 */
package com.hp.stock.ui.add

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.stock.R
import com.hp.stock.models.SiEditBean
import com.hp.stock.models.SiRecordBean
import com.hp.stock.ui.SiBaseActivity
import com.hp.stock.ui.record.SiRecordListActivity
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.utils.spaceFilter
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SerialInputView

/**
 * @description 库存查询
 */
@Route(path = "/stockInquiry/page")
class SiActivity : SiBaseActivity() {

    /**
     * Set from the first element of the k() result and cleared together with stockId;
     * createAddBean does not read it.
     */
    private var warehouseId: String? = null
    /**
     * Id of the first element of the k() result; createAddBean sends it as the bean's warehouseId.
     */
    private var stockId: String? = null
    /**
     * Set by the i() observer, and cleared whenever the material code text is edited by hand.
     */
    private var materialId: String? = null
    private var locationId: String? = null// 本次点击选择的实仓id
    private var currentStorageLocationId: String? = null// 记录上次选择的库位id

    /**
     * True when the "yes" zero-quantity option is picked; createAddBean turns it into
     * stockQtyStatus 1, and false into 0.
     */
    private var zeroShow: Boolean = false

    /**
     * getFilterInfo returns the private FILTER_INFO key string to callers outside the class.
     */
    companion object {
        private const val FILTER_INFO = "com.ph.stock.filter_info"
        fun getFilterInfo(): String {
            return FILTER_INFO
        }
    }

    /**
     * Reads every filter field straight from the views at submit time and passes each through
     * spaceFilter. The ids come from the fields that the lookup observers set, not from the
     * visible text.
     */
    private fun createAddBean(): SiEditBean? {
        //条码
        val barcodeStr = findViewById<SaleOutDetailView>(R.id.si_barcode).getEditText().spaceFilter()
        //批号
        val batchNum = findViewById<SaleOutDetailView>(R.id.si_batch_num).getEditText().spaceFilter()
        //序列号头
        val serialNoPre = findViewById<SaleOutDetailView>(R.id.si_serial_head).getEditText().spaceFilter()
        //起始序列号
        var startSerialno: String? = null
        //结束序列号
        var endSerialno: String? = null
        // The start and end serial numbers are read only when a serial head is present; with an
        // empty head both stay null even if numbers were typed.
        if (!serialNoPre.isNullOrEmpty()) {
            val serialNumberView = findViewById<SerialInputView>(R.id.si_serial_number)
            startSerialno = serialNumberView.getFirstNumberText().spaceFilter()
            // Only the last-number getter is null-safe here, so a null last number leaves
            // endSerialno null.
            endSerialno = serialNumberView.getLastNumberText()?.spaceFilter()
        }

        // The bean's warehouseId slot takes stockId, not the warehouseId field, and id is always
        // null.
        return SiEditBean.Builder()
                .barcode(barcodeStr)//条码
                .batchNo(batchNum)//批号
                .id(null)
                .materialId(materialId)//物料id
                .storageLocationId(locationId)//选择的库位id
                .warehouseId(stockId)//选择的仓库id
                .stockQtyStatus(if (zeroShow) {
                    1
                } else {
                    0
                })//展示数量状态 1为0 0为不为0
                .serialNoPre(serialNoPre)//序列号头
                .startSerialno(startSerialno)//起始序列号
                .endSerialno(endSerialno)//结束序列号
                .build()
    }

    override fun initData2() {
        // Each start resets the zero-quantity choice to "not zero" and its icons.
        zeroShow(false)
        //序列号控件头部隐藏
        findViewById<SerialInputView>(R.id.si_serial_number).getHeadView().setVisibility(View.GONE)
        val factoryConfigData = AppConfig.AppConfigHolder.getFactoryConfig()
        // Only an enableSerialNumberManagement value of exactly 0 hides both serial fields; a null
        // config or null flag gives null, which is not equal to 0, so the fields stay visible.
        if (factoryConfigData?.enableSerialNumberManagement?.toInt() == 0) {
            findViewById<SaleOutDetailView>(R.id.si_serial_head).visibility = View.GONE
            findViewById<SerialInputView>(R.id.si_serial_number).visibility = View.GONE
        } else {
            findViewById<SaleOutDetailView>(R.id.si_serial_head).visibility = View.VISIBLE
            findViewById<SerialInputView>(R.id.si_serial_number).visibility = View.VISIBLE
        }
        val barcodeView = findViewById<SaleOutDetailView>(R.id.si_barcode)
        // The barcode field is the first input, so the soft keyboard opens on it.
        barcodeView.getContentEdittext().showSoftKeyBoard()
        //修改扫码称
        barcodeView.setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
    }

    /**
     * Barcode watcher. A scan keeps the current text, commits it through barcodeFill and calls
     * reset; typed non-empty text goes to the view model's a and opens popup type 1; cleared text
     * hides the popup.
     */
    private val barcodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // 扫码枪输入带回车/换行，或由扫码键触发
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                barcodeFill()//赋值
                reset()
            } else {
                if (content.isNotEmpty()) {
                    getViewModel().a(content)
                    showPopWindow(content, findViewById<SaleOutDetailView>(R.id.si_barcode), 1)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Same flow as the barcode watcher for the batch field, with view model call b and popup type
     * 2.
     */
    private val batchNoTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                batchNoFill()
                reset()
            } else {
                if (content.isNotEmpty()) {
                    getViewModel().b(content)
                    showPopWindow(content, findViewById<SaleOutDetailView>(R.id.si_batch_num), 2)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Unlike the barcode and batch watchers, typing here first drops stockId and warehouseId. A
     * submit made before a new value is committed therefore carries no warehouse id, even though
     * text is still shown.
     */
    private val stockTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                stockFill()
                reset()
            } else {
                stockId = null
                warehouseId = null
                if (content.isNotEmpty()) {
                    getViewModel().c(content)
                    showPopWindow(content, findViewById<SaleOutDetailView>(R.id.si_stock), 3)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Typing in the location field drops both location ids before the fuzzy search, then opens
     * popup type 4.
     */
    private val locationTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                locationFill()
                reset()
            } else {
                currentStorageLocationId = null
                locationId = null
                if (content.isNotEmpty()) {
                    getViewModel().fuzzyStorageLocation(content)
                    showPopWindow(content, findViewById<SaleOutDetailView>(R.id.si_location), 4)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    private val materialTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                materialFill()
                reset()
            } else {
                // Editing the code clears the material id and the shown material name, so a name
                // from an earlier match is not left beside different text.
                materialId = null
                findViewById<SaleOutDetailItemView>(R.id.si_material_name).setContentMsg("")
                if (content.isNotEmpty()) {
                    getViewModel().fuzzyMaterial(content)
                    showPopWindow(content, findViewById<SaleOutDetailView>(R.id.si_material_code), 5)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Attached to the serial head field; the popup is anchored on the serial number view, uses
     * type 6, and the text goes to the view model's q.
     */
    private val serialTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                serialFill()
                reset()
            } else {
                if (content.isNotEmpty()) {
                    getViewModel().q(content)
                    showPopWindow(content, findViewById<SerialInputView>(R.id.si_serial_number), 6)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    override fun initListener() {
        val clearBtn = findViewById<Button>(R.id.si_clear_btn)
        clearBtn.singleClick {
            empty()
        }

        val submitBtn = findViewById<Button>(R.id.si_submit_btn)
        // The submit click is wrapped by permissionSingleClick with the keys StockAccountFind and
        // select instead of a plain click handler.
        submitBtn.permissionSingleClick({
            submit()
        }, "StockAccountFind", "select")

        findViewById<SaleOutDetailView>(R.id.si_barcode).addTextWatcherListener(barcodeTextWatcher)
        findViewById<SaleOutDetailView>(R.id.si_batch_num).addTextWatcherListener(batchNoTextWatcher)
        findViewById<SaleOutDetailView>(R.id.si_stock).addTextWatcherListener(stockTextWatcher)
        findViewById<SaleOutDetailView>(R.id.si_location).addTextWatcherListener(locationTextWatcher)
        findViewById<SaleOutDetailView>(R.id.si_material_code).addTextWatcherListener(materialTextWatcher)
        // The serial watcher is attached to the serial head field, not to the serial number view.
        findViewById<SaleOutDetailView>(R.id.si_serial_head).addTextWatcherListener(serialTextWatcher)

        //展示数量空
        findViewById<LinearLayout>(R.id.ll_zero_yes).setOnClickListener({
            zeroShow(true)
        })

        //展示数量不为空
        findViewById<LinearLayout>(R.id.ll_zero_no).setOnClickListener({
            zeroShow(false)
        })
    }


    /**
     * 清空功能
     */
    fun empty() {
        // The ids are cleared here directly; the visible text under sw_tc_ll is then cleared by
        // ClearContentUtil. The zero-quantity choice keeps its current value.
        currentStorageLocationId = null
        warehouseId = null
        materialId = null
        locationId = null
        stockId = null
        ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.sw_tc_ll))
        findViewById<SaleOutDetailView>(R.id.si_barcode).requestEditFocus()
    }

    override fun title(): String {
        return getString(R.string.si_activity_title)
    }

    /**
     * The popup's type is the number given to showPopWindow by the watcher that opened it. For
     * example, a row picked from a popup opened on the material code field (type 5) goes to
     * materialFill(bean). A null popup or any other type does nothing.
     */
    override fun handleSelectItemMethod(bean: SiRecordBean?) {
        // 类型与 showPopWindow 传入的类型对应
        when (saleQueryPopWindow?.getSaleType()) {
            1 -> {
                barcodeFill(bean)
            }
            2 -> {
                batchNoFill(bean)
            }
            3 -> {
                stockFill(bean)
            }
            4 -> {
                locationFill(bean)
            }
            5 -> {
                materialFill(bean)
            }
            6 -> {
                serialFill(bean)
            }
            else -> {
            }
        }
    }

    /**
     * With a null bean (the scan path) the current text is kept; with a bean its barcode replaces
     * the text. The watcher is removed while writing, so this write does not run
     * barcodeTextWatcher again. Focus then moves to the batch field.
     */
    fun barcodeFill(bean: SiRecordBean? = null) {
        val barcodeView = findViewById<SaleOutDetailView>(R.id.si_barcode)
        barcodeView.removeTextWatcherListener(barcodeTextWatcher)
        bean?.run {
            barcodeView.setEditTextContent(barcode)
        }
        barcodeView.fillerContent()
        barcodeView.addTextWatcherListener(barcodeTextWatcher)
        barcodeView.clearEditFocus()
        findViewById<SaleOutDetailView>(R.id.si_batch_num).requestEditFocus()
    }

    /**
     * Same pattern as barcodeFill for the batch number; focus moves on to the warehouse field.
     */
    fun batchNoFill(bean: SiRecordBean? = null) {
        val batchNoView = findViewById<SaleOutDetailView>(R.id.si_batch_num)
        batchNoView.removeTextWatcherListener(batchNoTextWatcher)
        bean?.run {
            batchNoView.setEditTextContent(batchNo)
        }
        batchNoView.fillerContent()
        batchNoView.addTextWatcherListener(batchNoTextWatcher)
        batchNoView.clearEditFocus()
        findViewById<SaleOutDetailView>(R.id.si_stock).requestEditFocus()
    }

    /**
     * The picked warehouse is written using the lib_ll_place string with code and name. Only the
     * text before the first comma goes to the view model's p: "A1,Store" sends "A1", and text with
     * no comma is sent whole. Focus is not moved here; the k() observer moves it to the location
     * field.
     */
    fun stockFill(bean: SiRecordBean? = null) {
        val stackView = findViewById<SaleOutDetailView>(R.id.si_stock)
        stackView.removeTextWatcherListener(stockTextWatcher)
        bean?.run {
            stackView.setEditTextContent(getString(R.string.lib_ll_place, warehouseCode, warehouseName))
        }
        stackView.fillerContent()
        // `!!` throws if the view returns null text.
        val content = stackView.getEditText()!!
        val warehouseStr = if (content.contains(",")) {
            content.split(",").get(0)
        } else {
            content
        }
        getViewModel().p(warehouseStr)
        stackView.addTextWatcherListener(stockTextWatcher)
    }

    /**
     * Same pattern as stockFill for the location field, using the storage location code and name;
     * the first comma-separated part goes to o, and the j() observer moves focus on to the
     * material code field.
     */
    fun locationFill(bean: SiRecordBean? = null) {
        val locationView = findViewById<SaleOutDetailView>(R.id.si_location)
        locationView.removeTextWatcherListener(locationTextWatcher)
        bean?.run {
            locationView.setEditTextContent(
                getString(
                    R.string.lib_ll_place,
                    bean.storageLocationCode,
                    bean.storageLocationName
                )
            )
        }
        locationView.fillerContent()
        val content = locationView.getEditText()!!
        val locationStr = if (content.contains(",")) {
            content.split(",").get(0)
        } else {
            content
        }
        getViewModel().o(locationStr)
        locationView.addTextWatcherListener(locationTextWatcher)
    }

    /**
     * The whole material code text, with no comma split, goes to the view model's n; focus is not
     * moved here or in the i() observer.
     */
    fun materialFill(bean: SiRecordBean? = null) {
        val materialCodeView = findViewById<SaleOutDetailView>(R.id.si_material_code)
        materialCodeView.removeTextWatcherListener(materialTextWatcher)
        bean?.run {
            materialCodeView.setEditTextContent(materialCode)
        }
        materialCodeView.fillerContent()
        val content = materialCodeView.getEditText()
        getViewModel().n(content)
        materialCodeView.addTextWatcherListener(materialTextWatcher)
    }

    /**
     * Only writes and formats the serial head; it makes no lookup and does not move focus.
     */
    fun serialFill(bean: SiRecordBean? = null) {
        val serialHeadView = findViewById<SaleOutDetailView>(R.id.si_serial_head)
        serialHeadView.removeTextWatcherListener(serialTextWatcher)
        bean?.run {
            serialHeadView.setEditTextContent(serialNoPre)
        }
        serialHeadView.fillerContent()
        serialHeadView.addTextWatcherListener(serialTextWatcher)
    }

    /**
     * The bean is sent to the record list screen as a JSON string; a null bean opens nothing.
     */
    fun submit() {
        val bean = createAddBean()
        if (bean != null) {
            val addString = JsonUtil.toJson(bean)
            SiRecordListActivity.start(this, addString)
        }
    }


    /**
     * The five list observers below follow the same rule: an empty list calls queryEmpty, and any
     * other value, including null, is passed to setPopWindowData.
     */
    override fun inject() {
        getViewModel().d().observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))
        getViewModel().e().observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))
        getViewModel().f().observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))
        getViewModel().getFuzzyStorageLocationState().observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))
        getViewModel().getFuzzyMaterialState().observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))
        // The first lambda calls reset, takes warehouseId and stockId from the first list element,
        // and moves focus from the stock field to the location field. The second lambda clears
        // both ids and the stock field.
        getViewModel().k().observe(this, loadObserver({
            reset()
            //选中仓库
            warehouseId = it?.get(0)?.warehouseId
            stockId = it?.get(0)?.id
            findViewById<SaleOutDetailView>(R.id.si_stock).clearEditFocus()
            findViewById<SaleOutDetailView>(R.id.si_location).requestEditFocus()
        }, {
            warehouseId = null
            stockId = null
            findViewById<SaleOutDetailView>(R.id.si_stock).clear()
        }, false))
        // This result is a single object, not a list. The first lambda sets both location ids from
        // it; the second clears them and the location field.
        getViewModel().j().observe(this, loadObserver({
            reset()
            //选中实仓
            currentStorageLocationId = it?.storageLocationId
            locationId = it?.id
            findViewById<SaleOutDetailView>(R.id.si_location).clearEditFocus()
            findViewById<SaleOutDetailView>(R.id.si_material_code).requestEditFocus()
        }, {
            currentStorageLocationId = null
            locationId = null
            findViewById<SaleOutDetailView>(R.id.si_location).clear()
        }, false))
        // The first lambda sets the material id and the shown name from the first element. The
        // second lambda clears the id and the code field but leaves the shown name as it is.
        getViewModel().i().observe(this, loadObserver({
            reset()
            materialId = it?.get(0)?.id
            val materialNameView = findViewById<SaleOutDetailItemView>(R.id.si_material_name)
            materialNameView.setContentMsg(it?.get(0)?.materialName)
        }, {
            materialId = null
            findViewById<SaleOutDetailView>(R.id.si_material_code).clear()
        }, false))
        // Same empty-or-popup rule as the other list observers, for the l() result.
        getViewModel().l().observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))
    }

    /**
     * Stores the choice and gives the selected icon to the picked option and the normal icon to
     * the other.
     */
    private fun zeroShow(zeroShow: Boolean) {
        this.zeroShow = zeroShow
        if (zeroShow) {
            findViewById<ImageView>(R.id.iv_zero_yes).setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_selected))
            findViewById<ImageView>(R.id.iv_zero_no).setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_normal))
        } else {
            findViewById<ImageView>(R.id.iv_zero_yes).setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_normal))
            findViewById<ImageView>(R.id.iv_zero_no).setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_selected))
        }
    }


    /**
     * NewFunctionConfig.useBottomLayoutNewFun() picks the layout. Both layouts must contain every
     * view id that this class looks up.
     */
    override fun getLayoutId(): Int {
        return if (NewFunctionConfig.useBottomLayoutNewFun()) {
            R.layout.activity_stock_new
        } else {
            R.layout.activity_stock
        }

    }
}
