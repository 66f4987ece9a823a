/*
 * Builds a full-height filter panel for other-warehousing records. It collects a bill number, an
 * in-type, a warehouse, a storage location, a date range and an own-data choice, then posts them
 * as an OwFilterEventBean on LiveDataBus key "OW_OUT_FILTER_INFO" and closes. Three text watchers
 * drive the lookups. Typed text asks the view model for fuzzy matches and shows them in a popup.
 * Scanned text, which ends in a newline, a carriage return or a scan key, runs an exact query
 * instead. The observers in inject store the first matching id. The fill methods detach their
 * watcher while writing text, so writing the text does not start another search.
 */
package com.hp.otherout.ui.filter

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.hp.otherout.R
import com.hp.otherout.models.OwFilterEventBean
import com.hp.otherout.models.OwRecordBean
import com.hp.otherout.ui.OtherWareHousingBaseActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.ph.commonlib.widgets.SingleSelectView
import com.ph.commonlib.widgets.datepicker.Callback
import com.ph.commonlib.widgets.datepicker.CustomDatePicker
import com.ph.commonlib.widgets.datepicker.DateFormatUtil

import java.util.Calendar

/**
 * @description：其他入库筛选
 */
class OtherWareHousingFilterActivity : OtherWareHousingBaseActivity() {

    /**
     * While dateFlag equals FLAG_CLEAR, a range is set, the icon shows a close image, and the next
     * tap clears the range instead of opening the picker.
     */
    internal val FLAG_CLEAR = 1
    private val FLAG_CHOOSE_DATE = 2

    /**
     * Starts in choose mode because no range is set when the screen opens.
     */
    private var dateFlag = FLAG_CHOOSE_DATE // 标志 创建一个标志，用来表示点击了什么,2,是点击选择日期， 1 清除功能

    companion object OtherWareHousingFilterLauncher {

        /**
         * 启动其他入库筛选页
         */
        fun start(context: Context) {
            // Starts the screen with a plain intent, with no extras or flags, so every filter
            // field starts empty.
            context.run {
                this.startActivity(Intent(context, OtherWareHousingFilterActivity::class.java))
            }
        }
    }

    /**
     * Written by the picker callbacks and set back to null together by clearDate and by the clear
     * button.
     */
    internal var startDate: String? = null
    internal var endDate: String? = null
    private var billNo: String? = null
    private var stockTypeInId: String? = null
    /**
     * Index reported by ssv_belong. It stays 0 unless the user picks another option, and it is
     * posted even when that view is hidden.
     */
    private var selectType: Int = 0
    private var wareHouseId: String? = null //仓库Id
    private var storageLocationId: String? = null //仓位Id

    /**
     * 选择日期
     */
    private val datePicker: CustomDatePicker by lazy {
        // The picker range runs from January 1 twenty years before the current year to December 31
        // twenty years after it, 41 calendar years in all.
        val year: Int = Calendar.getInstance().get(Calendar.YEAR)
        val startTimeStamp = DateFormatUtil.str2Long((year - 20).toString() + "-01-01", false)
        val endTimeStamp = DateFormatUtil.str2Long((year + 20).toString() + "-12-31", false)

        // The start date is only stored. Receiving the end date writes "start - end" into the
        // read-only time field and switches the icon to clear mode. Cancelling wipes both dates.
        CustomDatePicker(this@OtherWareHousingFilterActivity, object : Callback {
            override fun onCanceled() {
                clearDate()
            }

            override fun onEndDate(timestamp: Long) {
                endDate = DateFormatUtil.long2Str(timestamp, false)
                findViewById<SaleOutSearchDetailView>(R.id.ow_warehousing_time).setEditTextContent(startDate + " - " + endDate)
                clearOrChooseDate(FLAG_CLEAR)
            }

            override fun onStartDate(timestamp: Long) {
                startDate = DateFormatUtil.long2Str(timestamp, false)
            }

        }, startTimeStamp, endTimeStamp).apply {
            setCancelable(false)
            setScrollLoop(false)
            setCanShowAnim(false)
        }
    }

    /**
     * 选择日期
     */
    private fun chooseDate() {
        // The picker opens at the current moment, in milliseconds.
        val a = System.currentTimeMillis()
        // 通过时间戳初始化日期，毫秒级别
        datePicker.show(a)
    }

    /**
     * 清空日期
     */
    internal fun clearDate() {
        // Called from the icon tap in clear mode, from picker cancel and from the clear button. It
        // empties both dates and the field, and returns the icon to choose mode.
        startDate = null
        endDate = null
        findViewById<SaleOutSearchDetailView>(R.id.ow_warehousing_time).setEditTextContent(null)
        clearOrChooseDate(FLAG_CHOOSE_DATE)
    }

    /**设置 根据标志 点击时间图标本次是选择日期还是清除日期，加了一个标志**/
    internal fun clearOrChooseDate(dateFlag: Int) {
        // Any flag other than FLAG_CHOOSE_DATE is treated as clear mode, and the close icon is
        // shown.
        if (dateFlag == FLAG_CHOOSE_DATE) {
            this.dateFlag = dateFlag
            findViewById<ImageView>(R.id.iv_date).setImageDrawable(getDrawable(R.drawable.icon_date))
        } else {
            this.dateFlag = dateFlag
            findViewById<ImageView>(R.id.iv_date).setImageDrawable(getDrawable(R.drawable.ic_close))
        }
    }

    /**
     * Every edit first drops the chosen type id, so a posted id always belongs to text that was
     * selected or exactly queried after the last edit.
     */
    private val owTypeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            stockTypeInId = null
            // Scanned input goes to an exact lookup through owTypeFill, and the watcher state is
            // reset afterwards. Typed input opens a popup tagged 1, which handleSelectItemMethod
            // routes back to owTypeFill.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                // 扫描结束,处理
                owTypeFill()
                reset()
            } else {
                if (content.isNotEmpty()) {
                    viewModel.fuzzyOwType(content)
                    showPopWindow(content, findViewById(R.id.ow_type), 1)
                } else {
                    hidePopWindow()
                }
            }
        }
    }
    /**
     * Unlike the type watcher, empty text returns early after closing the popup. On a scan, reset
     * runs before the fill, not after it.
     */
    private val stockWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            wareHouseId = null
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }

            val isScan = (content.contains("\n") or content.contains("\r") or isScanKeyCode())
            if (isScan) {
                // 扫描结束,处理
                reset()
                stockFill()
            } else {
                if (content.isNotEmpty()) {
                    viewModel.fuzzyWarehouse(content)
                    // Popup tag 5 marks warehouse results for handleSelectItemMethod.
                    showPopWindow(content, findViewById(R.id.ow_warehousing), 5)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    private val locationWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            storageLocationId = null
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }

            val isScan = (content.contains("\n") or content.contains("\r") or isScanKeyCode())
            if (isScan) {
                // 扫描结束,处理
                reset()
                locationFill()
            } else {
                if (content.isNotEmpty()) {
                    viewModel.fuzzyStorageLocation(content)
                    // Popup tag 3 marks storage location results for handleSelectItemMethod.
                    showPopWindow(content, findViewById(R.id.ow_storagelocation), 3)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.ow_query_record_layout
    override fun isToolbarVisible() = false
    override fun isCurrentToolbarEnable(): Boolean = false
    override fun getStatusBarColor(): Int  = 0
    override fun getRootViewBackground(): Int  = 0

    override fun inject() {

        //OwTypeList
        viewModel.fuzzyOwTypeState().observe(this, loadObserver({ list ->
            if (list?.size == 0) queryEmpty() else setPopWindowData(list)
        }, false))

        //OwTypeFirst
        viewModel.owTypeState().observe(this, loadObserver({ list ->
            if (list!!.size > 0) stockTypeInId = list[0].id
            else {
                // An empty exact match leaves the type text in place and only warns. The warehouse
                // and location observers below also clear their field and refocus it.
                stockTypeInId = null
                showToast("未查询到信息，请检查条码")
            }
        }, {
            // The second lambda runs on a failed load, and the stale id is dropped so it cannot be
            // posted.
            stockTypeInId = null
        }, false))

        //LocationList
        viewModel.getFuzzyStorageLocationState().observe(this, loadObserver({ list ->
            if (list?.size == 0) queryEmpty() else setPopWindowData(list)
        }, false))

        //LocationFirst
        viewModel.storageLocationState().observe(this, loadObserver({ list ->
            if (list!!.size > 0) storageLocationId = list[0].id
            else {
                storageLocationId = null
                // Clearing the field lets the user rescan at once, because focus returns to it.
                findViewById<SaleOutSearchDetailView>(R.id.ow_storagelocation).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            // A failed location load drops the id and clears the field the same way an empty
            // result does.
            storageLocationId = null
            findViewById<SaleOutSearchDetailView>(R.id.ow_storagelocation).clearAndRequestFocus()
        }, false))

        //StockList
        viewModel.fuzzyWarehouseState().observe(this, loadObserver({ list ->
            if (list?.size == 0) queryEmpty() else setPopWindowData(list)
        }, false))

        //StockFirst
        viewModel.warehouseState().observe(this, loadObserver({ list ->
            if (list!!.size > 0) wareHouseId = list[0].id
            else {
                // A warehouse scan with no match leaves no id, so the query will post null for the
                // warehouse.
                wareHouseId = null
                findViewById<SaleOutSearchDetailView>(R.id.ow_warehousing).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            // A failed warehouse load drops the id and clears the field the same way an empty
            // result does.
            wareHouseId = null
            findViewById<SaleOutSearchDetailView>(R.id.ow_warehousing).clearAndRequestFocus()
        }, false))
    }

    /**
     * The popup's type tag decides which field receives the picked bean. Any other tag, or a
     * missing popup, does nothing. The keyboard is closed on the bill number field either way.
     */
    override fun handleSelectItemMethod(bean: OwRecordBean?) {
        closeKeyBord(findViewById(R.id.ow_bill_no_sd), this)
        val bet = saleQueryPopWindow?.run { this.getSaleType() }
        when (bet) {
            1 -> {
                owTypeFill(bean)
            }
            3 -> { // 仓位
                locationFill(bean)
            }
            5 -> { // 仓库
                stockFill(bean)
            }
        }
    }

    override fun initData2() {
        // Stretches the window to fill the screen and anchors it to the right edge.
        window.attributes.let {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = WindowManager.LayoutParams.MATCH_PARENT
            it.gravity = Gravity.RIGHT
            window.attributes = it
        }
        // The time field cannot be typed into, so dates enter only through the picker callbacks.
        findViewById<SaleOutSearchDetailView>(R.id.ow_warehousing_time).contentEdittext.isEnabled = false
        // The own-data selector is shown only when the feature config enables it.
        if (NewFunctionConfig.addFilterNewFun()) {
            findViewById<SingleSelectView>(R.id.ssv_belong).visibility = View.VISIBLE
        } else {
            findViewById<SingleSelectView>(R.id.ssv_belong).visibility = View.GONE
        }
    }

    override fun initListener() {
        findViewById<SaleOutSearchDetailView>(R.id.ow_type).addTextWatcherListener(owTypeWatcher)
        findViewById<SaleOutSearchDetailView>(R.id.ow_warehousing).addTextWatcherListener(stockWatcher)
        findViewById<SaleOutSearchDetailView>(R.id.ow_storagelocation).addTextWatcherListener(locationWatcher)

        // Leaves without posting, so the caller's current filter stays unchanged.
        findViewById<View>(R.id.finish).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.pw_query_btn).setOnClickListener {
            // The bill number is read from the field text at tap time. The ids are whatever the
            // last selection or exact query stored, and they are null for any field edited since.
            LiveDataBus.get().with("OW_OUT_FILTER_INFO", OwFilterEventBean::class.java)
                    .postValue(OwFilterEventBean(findViewById<SaleOutSearchDetailView>(R.id.ow_bill_no_sd).editText,
                            stockTypeInId, startDate, endDate, wareHouseId, storageLocationId, selectType))
            finish()
        }
        findViewById<TextView>(R.id.pw_clear_tv).setOnClickListener {
            // Resets every held value first, then the views inside query_cl, then the date field
            // and icon, and finally puts focus back on the bill number.
            billNo = null
            stockTypeInId = null
            startDate = null
            endDate = null
            wareHouseId = null
            storageLocationId = null
            selectType = 0
            findViewById<SingleSelectView>(R.id.ssv_belong).resetCheckStatus()
            ClearContentUtil.clearViewContentIml(findViewById<ConstraintLayout>(R.id.query_cl)) //清空所有
            clearDate()//清空时间数据
            findViewById<SaleOutSearchDetailView>(R.id.ow_bill_no_sd).requestEditFocus()
        }

        //日期
        findViewById<ImageView>(R.id.iv_date).setOnClickListener {
            // The same icon either clears or opens the picker, depending on dateFlag.
            if (dateFlag == FLAG_CLEAR)
                clearDate()
            else
                chooseDate()
        }

        // 是否属于自己数据选择
        findViewById<SingleSelectView>(R.id.ssv_belong).setListener(object : SingleSelectView.OnResultListener {
            override fun onSelect(index: Int) {
                // The index is only stored here and is sent with the next query.
                selectType = index
            }
        })
    }

    /**
     * A bean from the popup sets the id and code directly, with no request. With no bean, the
     * current text goes to queryWarehouse, and its observer fills wareHouseId. The watcher is off
     * throughout so these writes do not start a fuzzy search.
     */
    fun stockFill(bean: OwRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(R.id.ow_warehousing).removeTextWatcherListener(stockWatcher)
        if (bean != null) {
            wareHouseId = bean.id
            findViewById<SaleOutSearchDetailView>(R.id.ow_warehousing).setEditTextContent(bean.warehouseCode)
        }
        // This step runs for both the popup and the scan path, before the text is read.
        findViewById<SaleOutSearchDetailView>(R.id.ow_warehousing).fillerContent()
        val filter = findViewById<SaleOutSearchDetailView>(R.id.ow_warehousing).editText
        if (bean == null) {
            // The id is not known yet at this point. It stays null until the warehouseState
            // observer receives a result.
            viewModel.queryWarehouse(filter)
        }
        findViewById<SaleOutSearchDetailView>(R.id.ow_warehousing).addTextWatcherListener(stockWatcher)
    }

    /**
     * Same flow as stockFill: a popup bean sets the id directly, and a scan runs
     * queryStorageLocation, with the watcher off throughout.
     */
    fun locationFill(bean: OwRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(R.id.ow_storagelocation).removeTextWatcherListener(locationWatcher)
        if (bean != null) {
            findViewById<SaleOutSearchDetailView>(R.id.ow_storagelocation).setEditTextContent(bean.storageLocationCode)
            storageLocationId = bean.id
        }
        findViewById<SaleOutSearchDetailView>(R.id.ow_storagelocation).fillerContent()
        val filter = findViewById<SaleOutSearchDetailView>(R.id.ow_storagelocation).editText
        if (bean == null) {
            // storageLocationId stays null until the storageLocationState observer receives a
            // result.
            viewModel.queryStorageLocation(filter)
        }
        findViewById<SaleOutSearchDetailView>(R.id.ow_storagelocation).addTextWatcherListener(locationWatcher)
    }

    /**
     * A picked bean shows "code, name" and skips fillerContent. A scan reads the text and queries
     * the type, but stops with a warning when the text is empty.
     */
    private fun owTypeFill(bean: OwRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(R.id.ow_type).removeTextWatcherListener(owTypeWatcher)
        if (bean != null) {
            stockTypeInId = bean.id
            findViewById<SaleOutSearchDetailView>(R.id.ow_type).setEditTextContent("${bean.code}, ${bean.name}")
        } else {
            findViewById<SaleOutSearchDetailView>(R.id.ow_type).fillerContent()
            val filter = findViewById<SaleOutSearchDetailView>(R.id.ow_type).editText
            if (filter.isNullOrEmpty()) {
                showToast("请输入入库类型")
                // The watcher must be reattached before the early return, or the field would stop
                // reacting to later input.
                findViewById<SaleOutSearchDetailView>(R.id.ow_type).addTextWatcherListener(owTypeWatcher)
                return
            }
            // Only the query is sent here. stockTypeInId is set later by the owTypeState observer.
            viewModel.queryOwType(filter)
        }
        findViewById<SaleOutSearchDetailView>(R.id.ow_type).addTextWatcherListener(owTypeWatcher)
    }
}
