/*
 * Collects the filter criteria for warehousing records: bill-number text, an in-stock type id, a
 * warehouse id, a storage location id, a date range and a belong selection. Each of the three
 * lookup fields has a watcher. Typed text starts a fuzzy view-model query and opens a popup tagged
 * 1 (type), 5 (warehouse) or 3 (location). Scanner input instead starts an exact query, and the
 * first result's id is stored. Popup picks come back through handleSelectItemMethod to the
 * matching fill method. That method detaches the field's watcher while it writes the field, so the
 * write does not restart a lookup or wipe the id the watcher would otherwise null on every change.
 */
package com.hp.other.ui.filter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hp.other.Drawable2
import com.hp.other.LayoutIds
import com.hp.other.ViewIds
import com.hp.other.models.OwFilterEventBean
import com.hp.other.models.OwRecordBean
import com.hp.other.ui.OtherWareHousingBaseActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.ph.commonlib.widgets.SingleSelectView
import com.ph.commonlib.widgets.datepicker.Callback
import com.ph.commonlib.widgets.datepicker.CustomDatePicker
import com.ph.commonlib.widgets.datepicker.DateFormatUtil
import java.util.ArrayList
import java.util.Calendar

/**
 * Filter panel for warehousing records. The query button sends the chosen criteria on the
 * "OW_IN_FILTER_INFO" bus and closes the screen, so the receiver only sees values present at that
 * moment.
 */
class OtherWareHousingFilterActivity : OtherWareHousingBaseActivity() {
    private var billNo: String? = null
    private var stockTypeInId: String? = null
    private var wareHouseId: String? = null
    private var storageLocationId: String? = null
    /**
     * Set by the date picker callbacks, formatted by DateFormatUtil without time, and null
     * whenever no range is chosen.
     */
    var startDate: String? = null
    var endDate: String? = null
    /**
     * Belong choice from the single-select view; 0 after a clear and sent as-is with the query.
     */
    private var selectType = 0
    private val FLAG_CLEAR = 1
    private val FLAG_CHOOSE_DATE = 2
    /**
     * Decides what tapping the date icon does: FLAG_CHOOSE_DATE opens the picker, FLAG_CLEAR wipes
     * the range. It starts as choose because no range exists yet.
     */
    private var dateFlag = FLAG_CHOOSE_DATE

    override fun isCurrentToolbarEnable(): Boolean {
        return false
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun getRootViewBackground(): Int {
        return 0
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return LayoutIds.other_in_ware_query_record_layout
    }

    /**
     * Stretches the dialog-like window to full size, anchored right, and disables typing in the
     * time field so a range can only come from the picker.
     */
    override fun initData2() {
        val window = window
        val layoutParams = window.attributes
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.RIGHT
        window.attributes = layoutParams
        findViewById<SaleOutSearchDetailView>(ViewIds.ow_warehousing_time).contentEdittext.isEnabled = false
        //是否显示 “数据归属”
        if (NewFunctionConfig.addFilterNewFun()) {
            findViewById<SingleSelectView>(ViewIds.ssv_belong).visibility = View.VISIBLE
        } else {
            findViewById<SingleSelectView>(ViewIds.ssv_belong).visibility = View.GONE
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, OtherWareHousingFilterActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Wires the six view-model streams. Three fuzzy streams fill the popup list, and three exact
     * streams set one id each from the first match. Every error callback resets the matching id so
     * a failed lookup never leaves a stale id for the query.
     */
    override fun inject() {
        viewModel.materialRecords.observe(this, loadObserver<ArrayList<OwRecordBean>>({ data ->
            if (data != null && data.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(data)
            }
        }, {}, false))
        // Exact in-stock type lookup started by owTypeFill. The first record's id wins, and an
        // empty list shows a not-found toast and leaves the id null.
        viewModel.searchRecords.observe(this, loadObserver<ArrayList<OwRecordBean>>({ data ->
            if (data != null) {
                stockTypeInId = if (data.size > 0) {
                    data[0].id
                } else {
                    showToast("未查询到信息，请检查条码")
                    null
                }
            } else {
                throw NullPointerException()
            }
        }, {
            stockTypeInId = null
        }, false))

        viewModel.fuzzyStorageLocationState.observe(this, loadObserver<ArrayList<OwRecordBean>>({ data ->
            if (data != null && data.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(data)
            }
        }, {}, false))

        // Exact storage location lookup started by locationFill. On empty results or error the
        // field is cleared and refocused so the next scan lands there.
        viewModel.serialRecords.observe(this, loadObserver<ArrayList<OwRecordBean>>({ data ->
            if (data != null) {
                storageLocationId = if (data.size > 0) {
                    data[0].id
                } else {
                    findViewById<SaleOutSearchDetailView>(ViewIds.ow_storagelocation).clearAndRequestFocus()
                    showToast("未查询到信息，请检查条码")
                    null
                }
            } else {
                throw NullPointerException()
            }
        }, {
            storageLocationId = null
            findViewById<SaleOutSearchDetailView>(ViewIds.ow_storagelocation).clearAndRequestFocus()
        }, false))


        viewModel.primaryRecords.observe(this, loadObserver<ArrayList<OwRecordBean>>({ data ->
            if (data != null && data.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(data)
            }
        }, {}, false))

        // Exact warehouse lookup started by stockFill, handled the same way as the location stream
        // but for wareHouseId and the warehouse field.
        viewModel.queryRecords.observe(this, loadObserver<ArrayList<OwRecordBean>>({ data ->
            if (data != null) {
                wareHouseId = if (data.size > 0) {
                    data[0].id
                } else {
                    findViewById<SaleOutSearchDetailView>(ViewIds.ow_warehousing).clearAndRequestFocus()
                    showToast("未查询到信息，请检查条码")
                    null
                }
            } else {
                throw NullPointerException()
            }
        }, {
            wareHouseId = null
            findViewById<SaleOutSearchDetailView>(ViewIds.ow_warehousing).clearAndRequestFocus()
        }, false))
    }


    /**
     * Built once on first use. The range runs from January 1 twenty years before the current year
     * to December 31 twenty years after, so with year Y it covers Y-20 to Y+20. It cannot be
     * dismissed by touching outside the picker.
     */
    private val datePicker: CustomDatePicker by lazy {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val begin = DateFormatUtil.str2Long("${(year - 20)}-01-01", false)
        val end = DateFormatUtil.str2Long("${(year + 20)}-12-31", false)
        val cp = CustomDatePicker(this, object : Callback {
            override fun onStartDate(timestamp: Long) {
                startDate = DateFormatUtil.long2Str(timestamp, false)
            }

            // Writes "start - end" into the time field and switches the icon to clear mode. This
            // assumes onStartDate already ran for the same pick; otherwise the text would start
            // with "null".
            override fun onEndDate(timestamp: Long) {
                endDate = DateFormatUtil.long2Str(timestamp, false)
                findViewById<SaleOutSearchDetailView>(ViewIds.ow_warehousing_time).setEditTextContent("$startDate - $endDate")
                clearOrChooseDate(FLAG_CLEAR)
            }

            // Cancelling drops any half-picked range, including a start date already stored by
            // onStartDate.
            override fun onCanceled() {
                clearDate()
            }
        }, begin, end)
        cp.setCancelable(false)
        cp.setScrollLoop(false)
        cp.setCanShowAnim(false)
        cp
    }

    private fun chooseDate() {
        // Opens the picker positioned at the current time.
        datePicker.show(System.currentTimeMillis())
    }

    /**
     * Resets both dates, empties the time field and returns the icon to choose mode, so the next
     * tap opens the picker again.
     */
    fun clearDate() {
        startDate = null
        endDate = null
        findViewById<SaleOutSearchDetailView>(ViewIds.ow_warehousing_time).setEditTextContent(null)
        clearOrChooseDate(FLAG_CHOOSE_DATE)
    }

    /**
     * Any flag other than FLAG_CHOOSE_DATE is treated as clear mode and shows the close icon.
     */
    fun clearOrChooseDate(flag: Int) {
        if (flag == FLAG_CHOOSE_DATE) {
            dateFlag = flag
            findViewById<ImageView>(ViewIds.iv_date).setImageDrawable(getDrawable(Drawable2.icon_date))
        } else {
            dateFlag = flag
            findViewById<ImageView>(ViewIds.iv_date).setImageDrawable(getDrawable(Drawable2.ic_close))
        }
    }

    override fun initListener() {
        findViewById<SaleOutSearchDetailView>(ViewIds.ow_type).addTextWatcherListener(owTypeWatcher)
        findViewById<SaleOutSearchDetailView>(ViewIds.ow_warehousing).addTextWatcherListener(stockWatcher)
        findViewById<SaleOutSearchDetailView>(ViewIds.ow_storagelocation).addTextWatcherListener(locationWatcher)
        //关闭
        findViewById<View>(ViewIds.finish).setOnClickListener { finish() }
        // The bill number is read from the field's text at click time. The ids are whatever the
        // lookups last stored, and each may be null.
        findViewById<Button>(ViewIds.pw_query_btn).setOnClickListener {
            LiveDataBus.get().with("OW_IN_FILTER_INFO", OwFilterEventBean::class.java).postValue(
                    OwFilterEventBean(findViewById<SaleOutSearchDetailView>(ViewIds.ow_bill_no_sd).editText,
                            stockTypeInId, startDate, endDate, wareHouseId, storageLocationId,selectType))
            finish()
        }

        // Resets every criterion and then clears all views inside query_cl, the belong selector
        // and the date. Focus moves back to the bill-number field.
        findViewById<TextView>(ViewIds.pw_clear_tv).setOnClickListener {
            billNo = null
            stockTypeInId = null
            startDate = null
            endDate = null
            wareHouseId = null
            storageLocationId = null
            selectType = 0
            ClearContentUtil.clearViewContentIml(findViewById<ConstraintLayout>(ViewIds.query_cl))
            findViewById<SingleSelectView>(ViewIds.ssv_belong).resetCheckStatus()
            clearDate()
            findViewById<SaleOutSearchDetailView>(ViewIds.ow_bill_no_sd).requestEditFocus()
        }

        findViewById<SingleSelectView>(ViewIds.ssv_belong).setListener(object : SingleSelectView.OnResultListener {
            override fun onSelect(selectType: Int) {
                this@OtherWareHousingFilterActivity.selectType = selectType
            }
        })

        // One icon serves both actions, toggled by dateFlag.
        findViewById<ImageView>(ViewIds.iv_date).setOnClickListener {
            if (dateFlag == FLAG_CLEAR) {
                clearDate()
            } else {
                chooseDate()
            }
        }
    }

    /**
     * Every text change drops the type id first; only a popup pick or a successful exact lookup
     * sets it again.
     */
    private val owTypeWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(string: String) {
            stockTypeInId = null
            //扫描枪输入
            when {
                // The scan check comes before the empty check here. Empty text with a scan key
                // code still reaches owTypeFill, which then shows the prompt to enter a type.
                string.contains("\n").or(string.contains("\r")).or(isScanKeyCode()) -> {
                    owTypeFill()
                    // Called after owTypeFill has queued the exact lookup.
                    reset()
                }
                string.isNotEmpty() -> {
                    viewModel.loadMaterialRecords(string)
                    showPopWindow(string, findViewById<SaleOutSearchDetailView>(ViewIds.ow_type), 1)
                }
                else -> {//代表没有输入
                    hidePopWindow()
                }
            }
        }
    }


    /**
     * Hides the keyboard, then routes the picked record by the popup's saleType. These are the
     * tags passed to showPopWindow: 1 type, 3 location, 5 warehouse. Any other tag or a missing
     * popup does nothing.
     */
    override fun handleSelectItemMethod(item: OwRecordBean?) {
        closeKeyBord(findViewById(ViewIds.ow_bill_no_sd), this)
        val popWindow = saleQueryPopWindow
        when (popWindow?.saleType) {
            1 -> {
                owTypeFill(item)
            }
            3 -> {
                locationFill(item)
            }
            5 -> {
                stockFill(item)
            }

        }

    }

    /**
     * 入库类型填写
     */
    private fun owTypeFill(item: OwRecordBean? = null) {
        // The watcher is detached first so the text written below does not trigger
        // afterTextNoChanged and null the id just set.
        findViewById<SaleOutSearchDetailView>(ViewIds.ow_type).removeTextWatcherListener(owTypeWatcher)
        if (item != null) {
            stockTypeInId = item.id
            // A picked record is shown as "code, name" and needs no further lookup.
            findViewById<SaleOutSearchDetailView>(ViewIds.ow_type).setEditTextContent(item.code + ", " + item.name)
        } else {
            findViewById<SaleOutSearchDetailView>(ViewIds.ow_type).fillerContent()
            val code = findViewById<SaleOutSearchDetailView>(ViewIds.ow_type).editText
            if (code.isNullOrEmpty()) {
                showToast("请输入入库类型")
                // This early return must reattach the watcher itself, or the field would stop
                // reacting to input.
                findViewById<SaleOutSearchDetailView>(ViewIds.ow_type).addTextWatcherListener(owTypeWatcher)
                return
            }
            //查询 入库类型编码
            viewModel.searchRecords(code)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.ow_type).addTextWatcherListener(owTypeWatcher)
    }

    /**
     *  库位编码
     */
    @SuppressLint("SetTextI18n")
    fun locationFill(item: OwRecordBean? = null) {
        // Same detach/reattach guard as owTypeFill, so the displayed location code does not wipe
        // storageLocationId.
        findViewById<SaleOutSearchDetailView>(ViewIds.ow_storagelocation).removeTextWatcherListener(locationWatcher)

        if (item != null) {
            findViewById<SaleOutSearchDetailView>(ViewIds.ow_storagelocation).setEditTextContent(item.storageLocationCode)
            storageLocationId = item.id
        }

        // fillerContent and the text read run in both paths, but the exact lookup is issued only
        // for scanner input. There is no empty check here, so an empty code is passed to
        // loadSerialRecords.
        findViewById<SaleOutSearchDetailView>(ViewIds.ow_storagelocation).fillerContent()
        val code = findViewById<SaleOutSearchDetailView>(ViewIds.ow_storagelocation).editText
        if (item == null) {
            //查询 库位编码
            viewModel.loadSerialRecords(code)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.ow_storagelocation).addTextWatcherListener(locationWatcher)
    }


    /**
     * 仓库填写
     */
    private fun stockFill(item: OwRecordBean? = null) {
        // Mirrors locationFill for the warehouse field: a picked item sets wareHouseId directly,
        // and scanner input is resolved through queryRecords.
        findViewById<SaleOutSearchDetailView>(ViewIds.ow_warehousing).removeTextWatcherListener(stockWatcher)
        if (item != null) {
            wareHouseId = item.id
            findViewById<SaleOutSearchDetailView>(ViewIds.ow_warehousing).setEditTextContent(item.warehouseCode)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.ow_warehousing).fillerContent()
        val code = findViewById<SaleOutSearchDetailView>(ViewIds.ow_warehousing).editText
        //查询 仓库编码
        if (item == null) {
            viewModel.queryRecords(code)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.ow_warehousing).addTextWatcherListener(stockWatcher)
    }

    /**
     * Empty text is checked before the scan test, so clearing the field only hides the popup and
     * never issues an exact lookup.
     */
    private val stockWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(string: String) {
            wareHouseId = null
            when {
                string.isEmpty() -> {//代表未输入
                    hidePopWindow()
                }

                string.contains("\n").or(string.contains("\r")).or(isScanKeyCode()) -> {
                    // Called before stockFill so the fill runs after the scan handling is reset.
                    reset()
                    //获取仓库信息
                    stockFill()
                }

                string.isNotEmpty() -> {
                    // Fuzzy warehouse search; the results arrive on primaryRecords and the popup
                    // is tagged 5 for handleSelectItemMethod.
                    viewModel.loadPrimaryRecords(string)
                    showPopWindow(string, findViewById<SaleOutSearchDetailView>(ViewIds.ow_warehousing), 5)
                }
                else -> {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Same flow as stockWatcher, but for storage locations. Fuzzy results arrive on
     * fuzzyStorageLocationState, and the popup is tagged 3.
     */
    private val locationWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(string: String) {
            storageLocationId = null
            //扫描枪输入
            when {
                string.isEmpty() -> {//代表未输入
                    hidePopWindow()
                }
                string.contains("\n").or(string.contains("\r")).or(isScanKeyCode()) -> {
                    reset()
                    //获取库位信息
                    locationFill()
                }
                string.isNotEmpty() -> {
                    viewModel.fuzzyStorageLocation(string)
                    showPopWindow(string, findViewById<SaleOutSearchDetailView>(ViewIds.ow_storagelocation), 3)
                }
                else -> {
                    hidePopWindow()
                }
            }
        }
    }
}
