/*
 * Runs a sale-return filter screen that fills the window, pinned to the right. The chosen source
 * type decides which number field is shown, and the user also enters a material code, an ownership
 * type and a date range. Typed text in a field clears its stored id, starts a fuzzy search and
 * opens a suggestion popup. Text with a line break, or from a scan, goes to a fill method that
 * looks the value up directly. Observers registered in inject write the resolved ids back, or feed
 * the popup when it is open. The confirm button posts a SaleFilterEventBean on LiveDataBus from
 * these fields and closes the screen.
 */
package com.hp.salesreturn.ui.filter

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.R
import com.hp.salesreturn.models.SaleFilterEventBean
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.ph.commonlib.widgets.SingleSelectView
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.datepicker.Callback
import com.ph.commonlib.widgets.datepicker.CustomDatePicker
import com.ph.commonlib.widgets.datepicker.DateFormatUtil

import java.util.Calendar

/**
 *   desc   : 销售退货单 查询页面 v2
 */
@Route(path = "/saleReturn/filter/page/v2")
class SaleReturnFilterActivityV2 : SaleReturnBaseActivity() {

    /**
     * Set from the first fuzzy delivery-order result or from a popup pick. Cleared whenever new
     * text is typed into the delivery order field.
     */
    private var deliverOrder: String? = null  //出库单
    /**
     * Holds the id of the sale order, not its bill number. It is set only from a popup pick or
     * from a non-empty recordDetailState result, and it is what code 10 sends on confirm.
     */
    private var saleOrder: String? = null   //销售订单
    /**
     * Resolved material id. It is reset to null on every keystroke and set only once a lookup or
     * popup pick succeeds, so confirming mid-typing sends null.
     */
    private var materialId: String? = null     //商品id
    /**
     * Both dates are formatted by DateFormatUtil.long2Str with false, and they stay null until the
     * picker reports them. They are internal so the picker callback object and clearDate can write
     * them.
     */
    internal var startDate: String? = null  //开始时间
    internal var endDate: String? = null     //结束时间
    /**
     * Written by the ssv_belong listener. It is reset to 0 by empty() and by the clear button
     * together with resetCheckStatus.
     */
    private var selectType: Int = 0    //归属类型

    /**
     * A bitwise or with 0 leaves the value unchanged, so FLAG_CLEAR is 1 and FLAG_CHOOSE_DATE is
     * 2. The two flags drive the icon and the click behaviour of iv_date.
     */
    private val FLAG_CLEAR = 1 or 0     // 点击清除
    private val FLAG_CHOOSE_DATE = 2 or 0  // 点击选择时间
    /**
     * Starts in choose mode, so the first tap on iv_date opens the picker.
     */
    private var dateFlag = FLAG_CHOOSE_DATE
    /**
     * Built on first use, so the picker and its callbacks exist only after the user first asks for
     * a date.
     */
    private val datePicker: CustomDatePicker by lazy {
        val now = Calendar.getInstance().get(Calendar.YEAR)
        // The selectable range is computed from the current year Y and runs from Y-20, January 1,
        // to Y+20, December 31. For example, with Y = 100 the range would be year 80 to year 120.
        val startTime =
            DateFormatUtil.str2Long(
                "${now - 20}-01-01",
                false
            )
        val endTime = DateFormatUtil.str2Long("${now + 20}-12-31", false)
        CustomDatePicker(
            this,
            object : Callback {
                // With setCancelable(false) set below, cancelling is the picker's own cancel
                // action, and it wipes both dates and the field text.
                override fun onCanceled() {
                    clearDate()
                }

                // The field shows "start - end" using whatever startDate holds at this moment. The
                // icon then turns into a close button, so the next tap clears the dates instead of
                // reopening the picker.
                override fun onEndDate(timestamp: Long) {
                    endDate = DateFormatUtil.long2Str(timestamp, false)
                    findViewById<SaleOutSearchDetailView>(R.id.ow_warehousing_time).setEditTextContent(
                        "$startDate - $endDate"
                    )
                    clearOrChooseDate(FLAG_CLEAR)
                }

                // Only stores the start date; the field text changes when the end date arrives.
                override fun onStartDate(timestamp: Long) {
                    startDate = DateFormatUtil.long2Str(timestamp, false)
                }
            },
            startTime,
            endTime
        ).apply {
            setCancelable(false)// 不允许点击屏幕或物理返回键关闭
            setScrollLoop(false)// 不允许滚动循环
            setCanShowAnim(false)// 不显示滚动动画
        }

    }

    /**
     * Opens the picker at the current time rather than at any previously chosen dates.
     */
    private fun chooseDate() {
        datePicker.show(System.currentTimeMillis())
    }


    /**
     * @param dateFlag
     * 点击添加图标如果没有选择日期就选择，否则就是清除
     */
    internal fun clearOrChooseDate(dateFlag: Int) {
        // Any flag other than FLAG_CHOOSE_DATE is treated as clear mode. The stored dateFlag and
        // the iv_date drawable are always changed together, so the icon matches what the next tap
        // will do.
        if (dateFlag == FLAG_CHOOSE_DATE) {
            this.dateFlag = dateFlag
            findViewById<ImageView>(R.id.iv_date).setImageDrawable(
                getDrawable(
                    R.drawable.icon_date
                )
            )
        } else {
            this.dateFlag = dateFlag
            findViewById<ImageView>(R.id.iv_date).setImageDrawable(
                getDrawable(
                    R.drawable.ic_close
                )
            )
        }
    }

    /**
     * Resets every stored id, the ownership type, all inputs inside ll_input and the dates. It
     * then puts focus on the input that belongs to the current source type.
     */
    private fun empty() {
        deliverOrder = null
        saleOrder = null
        materialId = null
        selectType = 0
        ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.ll_input))
        clearDate()

        // Codes 10, 20, 99 and 0 focus the sale order, delivery order, material code and
        // hand-written number fields in turn. Any other code, or a missing view, leaves focus
        // where it is.
        val sourceTypeCode = findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)?.getSourceTypeCode()
        when(sourceTypeCode){
            10 -> findViewById<SaleOutSearchDetailView>(R.id.sale_return_sale_order_no)?.requestEditFocus()
            20 -> findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no)?.requestEditFocus()
            99 -> findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv)?.requestEditFocus()
            0 -> findViewById<SaleOutSearchDetailView>(R.id.sale_return_hand_write_no_sd)?.requestEditFocus()
        }
    }

    /**
     * Clears the values and the field text, then puts the iv_date icon back into choose mode.
     */
    internal fun clearDate() {
        startDate = null
        endDate = null
        findViewById<SaleOutSearchDetailView>(R.id.ow_warehousing_time).setEditTextContent(null)
        clearOrChooseDate(FLAG_CHOOSE_DATE)
    }


    /**
     * Wraps each bill number string in a SaleReturnRecordBean with only the bill number set, so
     * string results can use the same popup and first-item logic as record results. A null list
     * gives an empty list.
     */
    private fun handleData(list: ArrayList<String>?): ArrayList<SaleReturnRecordBean> {
        val bean = ArrayList<SaleReturnRecordBean>()
        if (list != null) {
            list.forEach {
                val saleReturnRecordBean = SaleReturnRecordBean()
                saleReturnRecordBean.setBillNo(it)
                bean.add(saleReturnRecordBean)
            }
        }
        return bean
    }

    /**
     * Registers the observers for every lookup. Each one sets the id it owns and moves or clears
     * focus on its field. When the suggestion popup is open, results go to the popup instead, and
     * the id is left untouched.
     */
    override fun inject() {
        //商品信息查询
        viewModel.fuzzyMaterialState.observe(this, loadObserver({
            // While the popup is open the results only refresh its list. When the popup is closed,
            // the first match decides materialId, and an empty result clears the field and focuses
            // it again.
            if (saleQueryPopWindow?.isShowing == true) {
                setPopWindowData(it)
            } else {
                if (it == null || it.isEmpty()) {
                    materialId = null
                    queryEmpty()
                    findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).clearAndRequestFocus()
                } else {
                    materialId = it[0].getId()
                    findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).clearEditFocus()
                }
            }
        }, false))

        //商品码查询
        viewModel.saleReturnListState.observe(this, loadObserver({ bean ->
            if (bean != null && bean.isNotEmpty()) {
                // Only the first returned record is used, even when several match. Its id, which
                // may be null, becomes materialId.
                bean[0].let {
                    materialId = it?.getId()
                    findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).clearEditFocus()
                }
            } else {
                materialId = null
                findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            // The error path clears materialId and resets the field the same way an empty result
            // does, but shows no toast.
            materialId = null
            findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).clearAndRequestFocus()
        }, false))

        //模糊查询出库单
        viewModel.stringListState.observe(this, loadObserver({
            val data = it
            // The raw string list is converted first, so both the popup and the first-match branch
            // work on SaleReturnRecordBean. For example, a list with two bill numbers gives two
            // beans, and deliverOrder takes the first bill number.
            val res = handleData(data)
            if (saleQueryPopWindow?.isShowing == true) {
                setPopWindowData(res)
            } else {
                if (data == null || data.isEmpty()) {
                    deliverOrder = null
                    queryEmpty()
                } else {
                    deliverOrder = res[0].getBillNo()
                }
            }
        }, false))

        //查询销售订单
        viewModel.recordDetailState.observe(this, loadObserver({
            // A record counts as found only if its id is non-empty. On success, focus moves on to
            // the material code field, so a scan-driven flow continues there.
            if (it != null && it.getId()?.isNotEmpty() == true) {
                saleOrder = it.getId()
                findViewById<SaleOutSearchDetailView>(R.id.sale_return_sale_order_no).clearEditFocus()
                findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv)?.requestEditFocus()
            } else {
                saleOrder = null
                findViewById<SaleOutSearchDetailView>(R.id.sale_return_sale_order_no).clearAndRequestFocus()
                showToast("未查询到信息，请检查销售订单号")
            }
        }, {
            saleOrder = null
            findViewById<SaleOutSearchDetailView>(R.id.sale_return_sale_order_no).clearAndRequestFocus()
        }, false))

        //加载 popWindowData
        viewModel.saleReturnRecordState.observe(this, loadObserver({
            // Unlike the other observers, this one never checks isShowing and always hands its
            // data to the popup.
            setPopWindowData(it)
        }, false))
    }


    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun isCurrentToolbarEnable(): Boolean {
        return false
    }

    override fun getRootViewBackground(): Int {
        return 0
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    /**
     * Resizes the window to MATCH_PARENT in both directions with right gravity before any source
     * type is loaded, so the screen sits as a full-size panel.
     */
    override fun initData2() {
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.RIGHT
        window.attributes = params
        findViewById<SingleSelectView>(R.id.ssv_belong).apply {
            visibility = View.VISIBLE
        }
        // The string is passed as is to the base class source-type setup. That setup is what leads
        // to handleSourceTypeSelect calls.
        initSourceTypeNoCacheFilter("PdaSaleReturn")
        findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)
            .setLayoutOutLeft()
    }

    /**
     * Attaches the four field watchers, the confirm and clear buttons, the date icon, the
     * ownership selector and the source-type callbacks.
     */
    override fun initListener() {
        findViewById<View>(R.id.finish).setOnClickListener { finish() }

        findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no)
            .addTextWatcherListener(deliverOrderWatcher)

        findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv)
            .addTextWatcherListener(productCodeWatcher)

        findViewById<SaleOutSearchDetailView>(R.id.sale_return_sale_order_no)
            .addTextWatcherListener(salesOrderNumberWatcher)

        //手工单号监听
        findViewById<SaleOutSearchDetailView>(R.id.sale_return_hand_write_no_sd)
            ?.addTextWatcherListener(handNumberWatcher)

        //确定
        findViewById<Button>(R.id.sout_queery_btn).setOnClickListener {
            // The event carries different fields depending on the source type. Code 10 sends the
            // confirmed sale order id. Code 20 sends the raw text of the delivery order field.
            // Code 0 sends the hand-written number text. Any other code is sent as outboundSourceType
            // -1 with only the shared fields.
            when (findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv).getSourceTypeCode()) {
                // Code 10 sends the stored sale order id, not the text in the field, so text that
                // was typed but never resolved is sent as null.
                10 -> LiveDataBus.get().with(
                    "SALE_RETURN_RECORD_INFO_V2",
                    SaleFilterEventBean::class.java
                )
                    .postValue(
                        SaleFilterEventBean(
                            deliverOrder = null,
                            saleOrderId = saleOrder,
                            materialId = materialId,
                            selectType = selectType,
                            outboundSourceType = 10,
                            startDate = startDate,
                            endData = endDate,
                            writeSourceBillNo = null
                        )
                    )
                20 -> LiveDataBus.get().with(
                    "SALE_RETURN_RECORD_INFO_V2",
                    SaleFilterEventBean::class.java
                )
                    .postValue(
                        SaleFilterEventBean(
                            deliverOrder = findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no)
                                .getEditText(),
                            materialId = materialId,
                            selectType = selectType,
                            outboundSourceType = 20,
                            startDate = startDate,
                            endData = endDate,
                            saleOrderId = null,
                            writeSourceBillNo = null
                        )
                    )
                0 -> {
                    LiveDataBus.get().with(
                        "SALE_RETURN_RECORD_INFO_V2",
                        SaleFilterEventBean::class.java
                    )
                        .postValue(
                            SaleFilterEventBean(
                                deliverOrder = null,
                                materialId = materialId,
                                 selectType = selectType,
                                 outboundSourceType = 0,
                                 saleOrderId = null,
                                 writeSourceBillNo = findViewById<SaleOutSearchDetailView>(R.id.sale_return_hand_write_no_sd)?.getEditText(),
                                 startDate = startDate,
                                 endData = endDate
                            )
                         )
                }
                else -> LiveDataBus.get().with(
                    "SALE_RETURN_RECORD_INFO_V2",
                    SaleFilterEventBean::class.java
                )
                    .postValue(
                        SaleFilterEventBean(
                            deliverOrder = null,
                            materialId = materialId,
                            selectType = selectType,
                            outboundSourceType = -1,
                            startDate = startDate,
                            endData = endDate
                        )
                    )
            }
            // The screen closes right after posting, so whoever listens on the bus key receives
            // the filter after this activity is gone.
            finish()
        }
        // Resets the ownership selector and all inputs. It then focuses the delivery order field,
        // whatever the current source type is.
        findViewById<TextView>(R.id.sout_clear_tv).setOnClickListener {
            findViewById<SingleSelectView>(R.id.ssv_belong).resetCheckStatus()
            empty()
            findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).requestEditFocus()
        }
        // One icon serves two actions, and dateFlag picks which one runs. For example, after an
        // end date is chosen the flag is FLAG_CLEAR (1), so a tap clears the dates.
        findViewById<ImageView>(R.id.iv_date).setOnClickListener {
            if (dateFlag == FLAG_CLEAR) {
                clearDate()
            } else {
                chooseDate()
            }
        }
        findViewById<SingleSelectView>(R.id.ssv_belong).setListener(object :
            SingleSelectView.OnResultListener {
            override fun onSelect(type: Int) {
                selectType = type
            }
        })
        findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)
            .setCallback(object : SourceTypeView.imgClickCallback {
                // Clearing the source type hides any open popup. It then runs the same selection
                // path with a fixed SourceTypeBean(0, 99, ""), so fields and stored values are
                // reset through that path.
                override fun onClear() {
                    hidePopWindow()
                    handleSourceTypeSelect(SourceTypeBean(0, 99, ""))
                }
                // Opens the base class popup anchored to the source type view.
                override fun onClick() {
                    autoPop(findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv))
                }
            })
    }


    /**
     * 销售渠道监听
     */
    override fun handleSourceTypeSelect(stb: SourceTypeBean, isChecked: Boolean) {
        // Reselecting the current code only refreshes the bean and the text, and entered values
        // are kept. A different code also calls empty(), which clears ids, inputs and dates before
        // the field layout switches.
        val stv = findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)
        if (stv != null && stv.getSourceTypeCode() == stb.code) {
            stv.setSourceTypeBean(stb)
            stv.setEditTextContent(stb.name)
        }else{
            stv?.setSourceTypeBean(stb)
            stv?.setEditTextContent(stb.name)
            empty()
        }
        // At most one of the three number fields stays visible. Code 10 shows the sale order
        // field, 20 shows the delivery order field, 0 shows the hand-written field, and 99 hides
        // all three. Other codes leave visibility as it was.
        when (stb.code) {
            10 -> {
                findViewById<SaleOutSearchDetailView>(R.id.sale_return_hand_write_no_sd).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(R.id.sale_return_sale_order_no).visibility = View.VISIBLE
                findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).visibility = View.GONE
            }
            20 -> {
                findViewById<SaleOutSearchDetailView>(R.id.sale_return_hand_write_no_sd).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(R.id.sale_return_sale_order_no).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).visibility = View.VISIBLE
            }
            99 -> {
                findViewById<SaleOutSearchDetailView>(R.id.sale_return_hand_write_no_sd).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(R.id.sale_return_sale_order_no).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).visibility = View.GONE
            }
            0 -> {
                findViewById<SaleOutSearchDetailView>(R.id.sale_return_hand_write_no_sd).visibility = View.VISIBLE
                findViewById<SaleOutSearchDetailView>(R.id.sale_return_sale_order_no).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).visibility = View.GONE
            }
        }

    }

    override fun getLayoutId(): Int = R.layout.sreturn_query_record_layout_v2

    /**
     * Empty text clears materialId and hides the popup. A line break, or a scan reported by
     * isScanKeyCode, runs the direct lookup in producrCodeFill. Anything else clears materialId
     * and starts a fuzzy search with a popup tagged 9.
     */
    private val productCodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                materialId = null
                hidePopWindow()
                return
            }
            if (content.contains("\n").or(content.contains("\r")).or(isScanKeyCode())) {
                producrCodeFill()
            } else {
                materialId = null
                if ((content.isNotEmpty())) {
                    viewModel.fuzzyMaterial(content)
                    showPopWindow(
                        content,
                        findViewById(R.id.pm_material_code_sv),
                        9
                    )
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Mirrors productCodeWatcher for delivery orders. Typed text starts fetchStrings and opens a
     * popup tagged 1, while a scan or line break runs deliverOrderFill. Unlike the other watchers,
     * empty text here does not clear deliverOrder.
     */
    private val deliverOrderWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }
            if (content.contains("\n").or(content.contains("\r")).or(isScanKeyCode())) {
                deliverOrderFill()
            } else {
                deliverOrder = null
                if (content.isNotEmpty()) {
                    viewModel.fetchStrings(content)
                    val mSourceTypeView =
                        findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no)
                    showPopWindow(
                        content,
                        mSourceTypeView,
                        1
                    )
                } else {
                    hidePopWindow()
                }
            }
        }
    }
    /**
     * Typed text clears saleOrder, calls fetchSaleReturnRecords and opens a popup tagged 7. A scan
     * or line break runs salesOrderNumberFill, which resolves the number through
     * fetchRecordDetail.
     */
    private val salesOrderNumberWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                saleOrder = null
                hidePopWindow()
                return
            }
            if (content.contains("\n").or(content.contains("\r")).or(isScanKeyCode())) {
                salesOrderNumberFill()
            } else {
                saleOrder = null
                if (content.isNotEmpty()) {
                    viewModel.fetchSaleReturnRecords(content)

                    val mSourceTypeView =
                        findViewById<SaleOutSearchDetailView>(R.id.sale_return_sale_order_no)
                    showPopWindow(
                        content,
                        mSourceTypeView,
                        7
                    )
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    // 手工单号
    private val handNumberWatcher = object : SearchBaseTextWatcher() {
        // There is no lookup for the hand-written number. Only scanned or line-broken input is
        // acted on, and only so handNumberFill can tidy the text. The confirm button reads the
        // field text as is.
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                return
            }
            if (content.contains("\n").or(content.contains("\r")).or(isScanKeyCode())) {
                handNumberFill()
            }
        }
    }

    /**
     * 查询弹窗选中项
     */
    override fun handleSelectItemMethod(bean: SaleReturnRecordBean?) {
        // The keyboard is closed through the delivery order view whichever field opened the popup.
        // The popup tag then picks the fill method: 1 for delivery orders, 7 for sale orders and 9
        // for materials, matching the tags the watchers pass to showPopWindow.
        closeKeyBord(findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no), this)
        when (saleQueryPopWindow?.getSaleType()) {
            1 -> deliverOrderFill(bean?.getBillNo())
            7 -> salesOrderNumberFill(bean)
            9 -> producrCodeFill(bean)
        }

    }

    /**
     * With a bill number from the popup, the field and deliverOrder are set directly. Without one,
     * as after a scan, the cleaned field text goes to fetchStrings, and the stringListState
     * observer picks the first match.
     */
    fun deliverOrderFill(deliverOrderNo: String? = null) {
        // The watcher is detached while the text is rewritten, so setEditTextContent and
        // fillerContent do not start another fuzzy search. It is attached again at the end, so the
        // order of these steps matters.
        findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).removeTextWatcherListener(
            deliverOrderWatcher
        )
        if (deliverOrderNo != null) {
            findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).setEditTextContent(
                deliverOrderNo
            )
            deliverOrder = deliverOrderNo
        }
        findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).fillerContent()

        val content =
            findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).getEditText()

        if (deliverOrderNo == null) {
            viewModel.fetchStrings(content)
        }
        findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).addTextWatcherListener(
            deliverOrderWatcher
        )
    }


    /**
     * A popup pick sets the bill number text and the id together. Without a bean, the cleaned text
     * is looked up through fetchRecordDetail, and recordDetailState then sets or clears saleOrder.
     */
    fun salesOrderNumberFill(bean: SaleReturnRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(R.id.sale_return_sale_order_no).removeTextWatcherListener(
            salesOrderNumberWatcher
        )
        if (bean != null) {
            findViewById<SaleOutSearchDetailView>(R.id.sale_return_sale_order_no).setEditTextContent(
                bean.getBillNo()
            )
            saleOrder = bean.getId()
        }
        findViewById<SaleOutSearchDetailView>(R.id.sale_return_sale_order_no).fillerContent()

        val content =
            findViewById<SaleOutSearchDetailView>(R.id.sale_return_sale_order_no).getEditText()

        if (bean == null) {
            viewModel.fetchRecordDetail(content)
        }
        findViewById<SaleOutSearchDetailView>(R.id.sale_return_sale_order_no).addTextWatcherListener(
            salesOrderNumberWatcher
        )
    }

    /**
     * The field shows code and name joined by a comma, while materialId takes the bean's id.
     * Without a bean, the cleaned text goes to fetchSaleReturnList, whose result is handled by the
     * saleReturnListState observer.
     */
    fun producrCodeFill(bean: SaleReturnRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).removeTextWatcherListener(
            productCodeWatcher
        )
        if (bean != null) {
            findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).setEditTextContent(
                "${bean.getMaterialCode()},${bean.getMaterialName()}"
            )
            materialId = bean.getId()
        }
        findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).fillerContent()
        val content =
            findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).getEditText()
        if (bean == null) {
            viewModel.fetchSaleReturnList(content)
        }
        findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).addTextWatcherListener(
            productCodeWatcher
        )
    }

    /**
     * Does the same detach, clean and reattach cycle as the other fill methods, but does no
     * lookup. A missing view makes the whole call a no-op.
     */
    fun handNumberFill() {
        findViewById<SaleOutSearchDetailView>(R.id.sale_return_hand_write_no_sd)?.apply {
            removeTextWatcherListener(handNumberWatcher)
            fillerContent()
            addTextWatcherListener(handNumberWatcher)
        }
    }

    companion object {
        /**
         * Starts the screen with an empty Intent and no extras. Every filter value therefore
         * starts null or 0, as the fields are declared.
         */
        fun launch(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    SaleReturnFilterActivityV2::class.java
                )
            )
        }
    }

}
