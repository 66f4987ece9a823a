/*
 * A right-side filter screen for sale return records where the user gathers a delivery order
 * number, a material, a date range and an optional "belong" choice, then hands them back through
 * LiveDataBus and closes. Typing into either search field starts a fuzzy lookup on the view model
 * and opens a suggestion popup; a scanned or Enter-terminated entry skips the popup and asks for
 * an exact match instead. Answers arrive in the observers registered in inject(), which either
 * feed the open popup or store the first match's id. The date icon toggles between picking and
 * clearing, tracked in dateFlag.
 */
package com.hp.salesreturn.ui.filter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.R
import com.hp.salesreturn.models.SaleFilterEventBean
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.hp.salesreturn.ui.SaleReturnBaseActivity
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

@Route(path = "/saleReturn/filter/page")
class SaleReturnFilterActivity : SaleReturnBaseActivity() {
    /**
     * Set from a picked or looked-up order number; the query button reads the field's text instead
     * of this value.
     */
    private var deliverOrder: String? = null
    /**
     * Id of the resolved material; it is reset to null whenever the material text changes and is
     * only filled by a popup pick or a lookup result.
     */
    private var materialId: String? = null
    /**
     * Value reported by the "belong" selector, 0 when nothing is chosen.
     */
    private var selectType = 0

    /**
     * Icon modes for iv_date: FLAG_CLEAR means a range is shown and a tap clears it,
     * FLAG_CHOOSE_DATE means a tap opens the picker.
     */
    private val FLAG_CLEAR = 1
    private val FLAG_CHOOSE_DATE = 2

    override fun initListener() {


        findViewById<View>(R.id.finish).setOnClickListener { finish() }

        findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).addTextWatcherListener(deliverOrderWatcher)
        findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).addTextWatcherListener(productCodeWatcher)
        findViewById<Button>(R.id.sout_queery_btn).setOnClickListener {

            // If the feature flag is on, any combination, even all blank, is accepted; otherwise
            // at least one of material id, order text, start date or end date must be present, or
            // the toast is shown and the screen stays open.
            if (NewFunctionConfig.addFilterNewFun() ||
                    (!TextUtils.isEmpty(materialId) ||
                            !TextUtils.isEmpty(findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).editText) ||
                            startDate != null || endDate != null)) {
                // The receiver subscribes to this key; the event carries the raw order text, not
                // deliverOrder.
                LiveDataBus.get().with("SALE_RETURN_RECORD_INFO", SaleFilterEventBean::class.java)
                        .postValue(SaleFilterEventBean(findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).editText, materialId, startDate, endDate, selectType))
                finish()
            } else showToast("销售发货单号、物料编码和退货日期至少有一个必填项")


        }
        findViewById<TextView>(R.id.sout_clear_tv).setOnClickListener {
            deliverOrder = null
            materialId = null
            selectType = 0
            // Clears the inputs inside query_cl; dates and the selector are reset separately below
            // because they keep their own state.
            ClearContentUtil.clearViewContentIml(findViewById<ConstraintLayout>(R.id.query_cl))

            clearDate()
            findViewById<SingleSelectView>(R.id.ssv_belong).resetCheckStatus()
            findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).requestEditFocus()
        }

        // Acts on the current dateFlag, so the same icon either clears the range or opens the
        // picker.
        findViewById<ImageView>(R.id.iv_date).setOnClickListener {
            if (dateFlag == FLAG_CLEAR) {
                clearDate()
            } else chooseDate()
        }
        findViewById<SingleSelectView>(R.id.ssv_belong).setListener(object : SingleSelectView.OnResultListener {
            override fun onSelect(type: Int) {
                selectType = type
            }
        })
    }

    /**
     * 选择日期
     */
    private fun chooseDate() {
        // The picker opens on the current time.
        datePicker.show(System.currentTimeMillis())
    }

    /**
     * Both stay null until the picker returns them, which is what the query check tests.
     */
    var startDate: String? = null
    var endDate: String? = null


    /**
     * Built once on first use, allowing dates from January 1 twenty years back to December 31
     * twenty years ahead of the current year.
     */
    private val datePicker: CustomDatePicker by lazy {
        //年份
        val year = Calendar.getInstance().get(Calendar.YEAR)
        //起始日期
        val beginTimestamp = DateFormatUtil.str2Long("${year - 20}-01-01", false)
        // 截止日期
        val endTimestamp = DateFormatUtil.str2Long("${year + 20}-12-31", false)

        // The picker reports the start first, then the end; the text and icon update only when the
        // end arrives.
        CustomDatePicker(this, object : Callback {
            override fun onStartDate(timestamp: Long) {
                startDate = DateFormatUtil.long2Str(timestamp, false)
            }

            override fun onEndDate(timestamp: Long) {
                endDate = DateFormatUtil.long2Str(timestamp, false)
                findViewById<SaleOutSearchDetailView>(R.id.ow_warehousing_time).setEditTextContent("$startDate - $endDate")
                clearOrChooseDate(FLAG_CLEAR)
            }

            override fun onCanceled() {
                // Cancelling discards any start date already chosen in this round.
                clearDate()
            }

        }, beginTimestamp, endTimestamp).apply {
            // Not cancellable by outside touch, so closing goes through onCanceled or the end
            // date.
            setCancelable(false)
            setScrollLoop(false)
            setCanShowAnim(false)
        }
    }

    /**
     * 清除日期
     */
    fun clearDate() {
        // Nulls both dates, empties the shown range and puts the icon back to picking mode.
        startDate = null
        endDate = null
        findViewById<SaleOutSearchDetailView>(R.id.ow_warehousing_time).setEditTextContent(null)
        clearOrChooseDate(FLAG_CHOOSE_DATE)
    }

    private var dateFlag = FLAG_CHOOSE_DATE

    /**
     * Any flag other than FLAG_CHOOSE_DATE is treated as clear mode and shows the close icon.
     */
    fun clearOrChooseDate(flag: Int) {
        if (flag == FLAG_CHOOSE_DATE) {//选择日期
            dateFlag = flag
            findViewById<ImageView>(R.id.iv_date).setImageDrawable(getDrawable(R.drawable.icon_date))

        } else {//清除日期
            dateFlag = flag
            findViewById<ImageView>(R.id.iv_date).setImageDrawable(getDrawable(R.drawable.ic_close))
        }

    }

    /**
     * Wraps each order number in a record bean with only billNo set, so order suggestions share
     * the popup's item type; a null list gives an empty list.
     */
    private fun handleData(it: ArrayList<String>?): ArrayList<SaleReturnRecordBean> {
        val list = ArrayList<SaleReturnRecordBean>()
        it?.forEach {
            val bean = SaleReturnRecordBean()
            bean.billNo = it
            list.add(bean)
        }
        return list
    }

    /**
     * Each observer first checks whether the popup is open: if so the results become suggestions,
     * otherwise they resolve the typed or scanned value.
     */
    override fun inject() {
        viewModel.fuzzyMaterialState.observe(this, loadObserver({ list ->
            if (saleQueryPopWindow?.isShowing == true) {
                setPopWindowData(list)
            } else {
                // An empty result clears the id and the field and refocuses it for another try.
                if (list!!.isEmpty()) {
                    materialId = null
                    queryEmpty()
                    findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).clearAndRequestFocus()
                } else {
                    materialId = list[0].id
                    findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).clearEditFocus()
                }
            }
        }, false))


        // Answer to the exact lookup made in producrCodeFill; the first record's id is taken as
        // the material.
        viewModel.saleReturnListState.observe(this, loadObserver({
            if (it!!.size > 0) {
                materialId = it[0].id
                findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).clearEditFocus()
            } else {
                materialId = null
                findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            // On a failed request the material is cleared and the field refocused, like an empty
            // result.
            materialId = null
            findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).clearAndRequestFocus()
        }, false))

        viewModel.stringListState.observe(this, loadObserver({
            val list = handleData(it)
            if (saleQueryPopWindow?.isShowing == true) {
                setPopWindowData(list)
            } else {
                if (it!!.isEmpty()) {
                    deliverOrder = null
                    queryEmpty()
                } else {
                    deliverOrder = list[0].billNo
                }
            }
        }, false))
    }

    /**
     * 模糊查询物料编码
     */
    val productCodeWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        // An empty field drops the material id and closes the popup.
        override fun afterTextNoChanged(s: String) {
            if (s.isEmpty()) {
                materialId = null
                hidePopWindow()

                return
            }
            // Uses non-short-circuit or, so isScanKeyCode() is evaluated every time; a line break
            // in the text also counts as a finished entry.
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                producrCodeFill()
            } else {
                materialId = null
                if (s.isNotEmpty()) {
                    //弹框查询物料模糊匹配
                    viewModel.fuzzyMaterial(s)
                    val saleOutSearchDetailView = findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv)
                    //弹框

                    showPopWindow(s, saleOutSearchDetailView, 4)
                } else {
                    hidePopWindow()

                }
            }
        }
    }

    /**
     * 模糊查询销售发货单号
     */
    val deliverOrderWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        // Same flow as the material watcher, but suggestions come from fetchStrings and the popup
        // type is 1.
        override fun afterTextNoChanged(s: String) {
            if (s.isEmpty()) {
                hidePopWindow()

                return
            }
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                deliverOrderFill()
            } else {
                deliverOrder = null
                if (s.isNotEmpty()) {
                    //弹框查询销售发货单号模糊匹配
                    viewModel.fetchStrings(s)
                    val saleOutSearchDetailView = findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no)
                    //弹框
                    showPopWindow(s, saleOutSearchDetailView, 1)
                } else {
                    hidePopWindow()

                }

            }
        }
    }

    /**
     * Shared by the popup pick (bean given) and a scanned entry (bean null).
     */
    fun producrCodeFill(bean: SaleReturnRecordBean? = null) {
        // Detached while the text is rewritten so the change does not start another fuzzy lookup;
        // it is reattached at the end.
        findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).removeTextWatcherListener(productCodeWatcher)
        if (bean != null) {
            findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).setEditTextContent(bean.materialCode)
            materialId = bean.id
        }
        findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).fillerContent()

        //未选中条目时按输入内容查询
        val scanCode = findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).editText
        // Only without a picked bean is an exact lookup issued on the field text; its answer lands
        // in saleReturnListState.
        bean ?: viewModel.fetchSaleReturnList(scanCode)
        findViewById<SaleOutSearchDetailView>(R.id.pm_material_code_sv).addTextWatcherListener(productCodeWatcher)
    }

    /**
     * 销售发货单填充
     */
    fun deliverOrderFill(orderNo: String? = null) {
        findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).removeTextWatcherListener(deliverOrderWatcher)
        if (orderNo != null) {
            findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).setEditTextContent(orderNo)
            deliverOrder = orderNo
        }
        findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).fillerContent()

        //未选中条目时按输入内容查询
        val scanCode = findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).editText
        // Without a picked order, the text is looked up again and stringListState stores the first
        // match.
        orderNo ?: viewModel.fetchStrings(scanCode)
        findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).addTextWatcherListener(deliverOrderWatcher)
    }

    override fun getRootViewBackground(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.sreturn_query_record_layout
    }

    override fun initData2() {
        val window = window
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Full-size window anchored to the right edge, as a side panel.
        params.gravity = Gravity.RIGHT
        window.attributes = params

        //动态控制“所属”
        if (NewFunctionConfig.addFilterNewFun()) {
            findViewById<SingleSelectView>(R.id.ssv_belong).visibility = View.VISIBLE
        } else findViewById<SingleSelectView>(R.id.ssv_belong).visibility = View.GONE

    }

    /**
     * The popup's saleType says which field it was opened for: 1 for the order number, 4 for the
     * material; other values are ignored.
     */
    override fun handleSelectItemMethod(obj: SaleReturnRecordBean?) {
        closeKeyBord(findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no), this)
        when (saleQueryPopWindow?.saleType) {
            1 -> {
                //销售发货单
                deliverOrderFill(obj?.billNo)
            }
            4 -> {
                //物料编码查询
                producrCodeFill(obj)
            }
        }
    }

    companion object {

        /**
         * Plain launch with no extras; all filter state starts empty.
         */
        fun start(context: Context) {
            val i = Intent(context, SaleReturnFilterActivity::class.java)
            context.startActivity(i)
        }
    }

    override fun isCurrentToolbarEnable() = false

    override fun isToolbarVisible() = false

    override fun getStatusBarColor() = 0

}
