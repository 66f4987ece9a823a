/*
 * Runs a right-aligned, full-screen filter screen for outbound picking records, where the user
 * enters a barcode, a material code and one kind of source document, and the query button posts
 * the resolved ids as a PmFilterEventBean on the "PM_FILTER_INFO" bus key before closing. Each
 * input's SearchBaseTextWatcher clears its stored id on every edit, then either runs a fuzzy
 * search whose results fill a popup or, on a scan, runs an exact lookup through its fill method.
 * Popup picks return through handleSelectItemMethod, which routes by the popup's saleType to those
 * same fill methods. The view model observers registered in inject write the resolved ids and move
 * focus. The source type persisted under "sourceTypeCode_PpPicking_filter" decides which single
 * source input is visible, and all source inputs share sourceId.
 */
package com.hp.pm.ui.filter

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.hp.pm.LayoutIds
import com.hp.pm.ViewIds
import com.hp.pm.models.PmFilterEventBean
import com.hp.pm.models.PmRecordBean
import com.hp.pm.ui.PMBaseActivity
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.ph.commonlib.widgets.SingleSelectView
import com.ph.commonlib.widgets.SourceTypeView

/**
 * 出库管理-查询
 */
class PMFilterActivityV2 : PMBaseActivity() {

    override fun isToolbarVisible() = false

    override fun isCurrentToolbarEnable() = false

    override fun getRootViewBackground() = 0

    override fun getStatusBarColor() = 0

    override fun getLayoutId() = LayoutIds.pm_query_record_layout_v2

    /**
     * Launches the screen with no extras, so its starting state comes only from the persisted
     * source type code and the inputs' default content.
     */
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PMFilterActivityV2::class.java))
        }
    }

    // 产品条码
    private var barcode: String? = null

    // 物料编号id
    private var materialId: String? = null

    //来源单号id
    private var sourceId: String? = null

    // 归属选择结果
    private var selectType = 0

    /**
     * Sizes the window, labels the barcode field, shows or hides the ownership selector by feature
     * flag, and restores the last source type filter.
     */
    override fun initData2() {
        // Reassigning window.attributes inside apply is what pushes the modified LayoutParams back
        // to the window; editing the returned object alone would not resize it.
        window.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.RIGHT
            window.attributes = this
        }
        if (NewFunctionConfig.useSimpleStock()) {
            findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd).setHeadContent("条码")
        } else {
            findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd)
                .setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
        }

        if (NewFunctionConfig.addFilterNewFun()) {
            findViewById<SingleSelectView>(ViewIds.ssv_belong).visibility = View.VISIBLE
        } else {
            findViewById<SingleSelectView>(ViewIds.ssv_belong).visibility = View.GONE
        }

        // -2 is the default when nothing has been stored yet; 99 is the value written when the
        // source type is cleared, so it means no source type is chosen.
        val pmSourceTypeCode = AppShareUtil.getInstance().getInt("sourceTypeCode_PpPicking_filter", -2)
        initSourceTypeFilter("PpPicking", "sourceTypeCode_PpPicking_filter", pmSourceTypeCode == 99)
        // Only a stored 99 is put back into the view here, as a bean with code 99 and an empty
        // name; any other stored code is left to initSourceTypeFilter.
        if (pmSourceTypeCode != -2 && pmSourceTypeCode == 99) {
            findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv).setSourceTypeBean(
                SourceTypeBean(
                    -1,
                    99,
                    ""
                )
            )
        }
        findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv).setLayoutOutLeft()
    }

    /**
     * Wires the close button, the six text watchers, the query and clear buttons, the ownership
     * selector and the source type view's callbacks.
     */
    override fun initListener() {
        findViewById<View>(ViewIds.finish).setOnClickListener { finish() }
        findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd).addTextWatcherListener(barcodeWatcher)
        findViewById<SaleOutSearchDetailView>(ViewIds.pm_material_code_sv).addTextWatcherListener(productCodeWatcher)
        findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd).addTextWatcherListener(shipCodeWatcher)
        // These three source inputs are looked up with safe calls, so a layout without one of them
        // skips its watcher instead of failing.
        findViewById<SaleOutSearchDetailView>(ViewIds.pm_work_order_number_sd)?.addTextWatcherListener(workOrderWatcher)
        findViewById<SaleOutSearchDetailView>(ViewIds.pm_flowcard_no_sd)?.addTextWatcherListener(flowCardWatcher)
        findViewById<SaleOutSearchDetailView>(ViewIds.pm_hand_write_no_sd)?.addTextWatcherListener(handWriteWatcher)

        findViewById<Button>(ViewIds.pm_query_btn).setOnClickListener {
            // At least one of the three ids must be resolved, so text that was typed but never
            // scanned or picked does not count. For example, a material typed as "A1" with no
            // popup pick leaves materialId null and brings up the toast.
            if (barcode == null && materialId == null && sourceId == null) {
                // 根据来源类型提示对应的来源单号
                val refStr = when {
                    findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv).sourceTypeCode == 0 -> "和手写线下来源单号"
                    findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv).sourceTypeCode == 10 -> "和工单编号"
                    findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv).sourceTypeCode == 20 -> "和流转卡编号"
                    findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv).sourceTypeCode == 30 -> "和领料单编号"
                    else -> ""
                }
                showToast(if (NewFunctionConfig.useSimpleStock()) {
                    "条码、物料编码${refStr}至少有一个必填项"
                } else {
                    "${BusinessUtils.getBarCodeLabelUnMustString()}、物料编码${refStr}至少有一个必填项"
                })
                return@setOnClickListener
            }
            // The listener on "PM_FILTER_INFO" receives the material id, source id, barcode,
            // ownership index and current source type code in that order, and the screen closes
            // right after posting.
            LiveDataBus.get().with("PM_FILTER_INFO", PmFilterEventBean::class.java)
                .postValue(
                    PmFilterEventBean(
                        materialId, sourceId, barcode, selectType,
                        findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv).sourceTypeCode
                    )
                )
            finish()
        }

        // Nulls the ids before clearing the inputs under ll_input, so no stale id survives; focus
        // then returns to the barcode field for the next scan.
        findViewById<TextView>(ViewIds.pm_clear_tv).setOnClickListener {
            barcode = null
            sourceId = null
            materialId = null
            selectType = 0
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(ViewIds.ll_input))
            findViewById<SingleSelectView>(ViewIds.ssv_belong).resetCheckStatus()
            findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd).requestEditFocus()
        }
        findViewById<SingleSelectView>(ViewIds.ssv_belong).setListener(object : SingleSelectView.OnResultListener {
            override fun onSelect(index: Int) {
                selectType = index
            }
        })
        findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv).setCallback(object : SourceTypeView.imgClickCallback {
            override fun onClick() {
                autoPop(findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv))
            }

            // Clearing the source type stores 99 first, and handleSourceTypeSelect with code 99
            // then hides all four source inputs. It also nulls sourceId whenever the previous code
            // was not 99.
            override fun onClear() {
                hidePopWindow()
                AppShareUtil.getInstance().putInt("sourceTypeCode_PpPicking_filter", 99)
                handleSourceTypeSelect(
                    SourceTypeBean(
                        0,
                        99,
                        ""
                    ), true
                )
            }
        })
    }

    /**
     * Every text change first drops barcode, so a stale value cannot be posted after the user
     * edits the field; the three branches then hide the popup, treat the text as a finished scan,
     * or search.
     */
    val barcodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            barcode = null
            if (content.isNullOrEmpty()) {
                hidePopWindow()
            } else if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                // 扫码完成,赋值，查询产品标识消息
                reset()
                // Called without a bean, so the fill reads the field's own text and asks the view
                // model for picking state on it.
                barcodeFill()
            } else if (content.isNotEmpty()) {
                // Fuzzy search for barcode candidates; the popup is tagged with saleType 2, and
                // handleSelectItemMethod uses that tag to route a pick back to barcodeFill.
                viewModel.searchItems(content)
                showPopWindow(content, findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd), 2)
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * The watcher is removed while the text is rewritten and re-added at the end. Without this,
     * the programmatic edit would fire barcodeWatcher again, null barcode and start a new search.
     */
    fun barcodeFill(bean: PmRecordBean? = null) {
        val search = findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd)
        search.removeTextWatcherListener(barcodeWatcher)
        bean?.let {
            search.setEditTextContent(bean.barcode)
        }
        search.fillerContent()
        barcode = search.editText
        // A picked bean only fills the field, while a null bean (a scan) starts pickingState,
        // whose observer either moves focus on or clears barcode again.
        bean ?: viewModel.loadPickingState(barcode)     //筛选项自动查询只需填充，不需要重新查询消息
        search.addTextWatcherListener(barcodeWatcher)
    }

    /**
     * Same flow as the barcode watcher for the material field: it clears materialId, searches into
     * a popup tagged 1, or on a scan resolves through producrCodeFill.
     */
    val productCodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            materialId = null
            if (content.isNullOrEmpty()) {
                hidePopWindow()
            } else if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                // 扫码完成,赋值，查询物料信息
                reset()
                producrCodeFill()
            } else if (content.isNotEmpty()) {
                viewModel.fuzzyMaterial(content)
                showPopWindow(content, findViewById<SaleOutSearchDetailView>(ViewIds.pm_material_code_sv), 1)
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * A picked bean is shown as "code,name" and its id becomes materialId right away. Without a
     * bean, the field text goes to loadStorageRecords, and materialId is set later by the
     * detailState observer.
     */
    fun producrCodeFill(bean: PmRecordBean? = null) {
        val search = findViewById<SaleOutSearchDetailView>(ViewIds.pm_material_code_sv)
        search.removeTextWatcherListener(productCodeWatcher)
        bean?.let {
            search.setEditTextContent("${bean.materialCode},${bean.materialName}")
            materialId = bean.id
        }
        search.fillerContent()
        val materialCode = search.editText
        bean ?: viewModel.loadStorageRecords(materialCode)    //筛选项自动查询只需填充，不需要重新查询消息
        search.addTextWatcherListener(productCodeWatcher)
    }

    /**
     * Picking order input, shown for source type 30: every edit clears sourceId, and the popup is
     * tagged 3.
     */
    val shipCodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            sourceId = null
            if (content.isNullOrEmpty()) {
                hidePopWindow()
            } else if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                // 扫码完成,赋值，查询
                reset()
                shipCodeFill()
            } else if (content.isNotEmpty()) {
                viewModel.fetchPickingOrder(content, false)
                showPopWindow(content, findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd), 3)
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * With a bean, its billNo and id are used; on a scan, the text goes to postRecord, and the
     * postState observer sets sourceId from the first result.
     */
    fun shipCodeFill(bean: PmRecordBean? = null) {
        val search = findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd)
        search.removeTextWatcherListener(shipCodeWatcher)
        bean?.let {
            search.setEditTextContent(it.billNo)
            sourceId = it.id
        }
        search.fillerContent()
        val declarationCode = search.editText
        bean ?: viewModel.postRecord(declarationCode, false)    //筛选项自动查询只需填充，不需要重新查询消息
        search.addTextWatcherListener(shipCodeWatcher)
    }

    /**
     * Work order input, shown for source type 10: every edit clears sourceId, and the popup is
     * tagged 6.
     */
    val workOrderWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            sourceId = null
            if (content.isNullOrEmpty()) {
                hidePopWindow()
            } else if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                // 扫码完成,赋值，查询产品标识消息
                reset()
                workOrderFill()
            } else if (content.isNotEmpty()) {
                viewModel.fetchWorkOrder(content, true)
                showPopWindow(content, findViewById<SaleOutSearchDetailView>(ViewIds.pm_work_order_number_sd), 6)
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * This runs twice on a scan: first with no bean, which calls scanWorkOrder, then again from
     * the scanWorkOrderState observer with the first result, which fills billNo and the id without
     * another request.
     */
    fun workOrderFill(bean: PmRecordBean? = null) {
        val search = findViewById<SaleOutSearchDetailView>(ViewIds.pm_work_order_number_sd)
        search.removeTextWatcherListener(workOrderWatcher)
        bean?.let {
            search.setEditTextContent(it.billNo)
            sourceId = bean.id
        }
        search.fillerContent()
        val work = search.editText
        bean ?: viewModel.scanWorkOrder(work)    //筛选项自动查询只需填充，不需要重新查询消息
        search.addTextWatcherListener(workOrderWatcher)
    }

    /**
     * Flow card input, shown for source type 20: every edit clears sourceId, and the popup is
     * tagged 7.
     */
    val flowCardWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            sourceId = null
            if (content.isNullOrEmpty()) {
                hidePopWindow()
            } else if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                //扫码完成,赋值，查询流转卡消息
                reset()
                flowCardFill()
            } else if (content.isNotEmpty()) {
                viewModel.loadRecord(content)
                showPopWindow(content, findViewById<SaleOutSearchDetailView>(ViewIds.pm_flowcard_no_sd), 7)
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * With a bean, cardNo and id are used; on a scan, the text goes to loadScanWorkOrder, and the
     * field's id is then expected from the orderState observer.
     */
    fun flowCardFill(bean: PmRecordBean? = null) {
        val search = findViewById<SaleOutSearchDetailView>(ViewIds.pm_flowcard_no_sd)
        search.removeTextWatcherListener(flowCardWatcher)
        bean?.let {
            search.setEditTextContent(bean.cardNo)
            sourceId = bean.id
        }
        search.fillerContent()
        val flowCardNo = search.editText
        bean ?: viewModel.loadScanWorkOrder(flowCardNo)    //筛选项自动查询只需填充，不需要重新查询消息
        search.addTextWatcherListener(flowCardWatcher)
    }

    /**
     * Handwritten source numbers have no lookup or popup, so the trimmed text is stored directly
     * as sourceId on each change; empty text nulls it.
     */
    val handWriteWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isNullOrEmpty()) {
                sourceId = null
                hidePopWindow()
            } else if (content.contains("\n") or content.contains("\r")or isScanKeyCode()) {
                // 扫码完成,赋值，查询
                reset()
                sourceId = content.trim()
            } else {
                sourceId = content.trim()
            }
        }
    }

    /**
     * The keyboard is closed before the fill. The saleType numbers match those passed to
     * showPopWindow by each watcher, so a pick from the material popup (1) reaches
     * producrCodeFill; an unknown tag does nothing.
     */
    override fun handleSelectItemMethod(bean: PmRecordBean?) {
        closeKeyBord(findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd), this)
        when (saleQueryPopWindow?.saleType) {
            3 -> shipCodeFill(bean)
            1 -> producrCodeFill(bean)
            2 -> barcodeFill(bean)
            7 -> flowCardFill(bean)
            6 -> workOrderFill(bean)
        }
    }

    /**
     * Changing to a different code nulls sourceId, because the id belongs to a source input that
     * is about to be hidden. Reselecting the same code keeps it.
     */
    override fun handleSourceTypeSelect(stb: SourceTypeBean, b: Boolean) {
        if (findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv)?.sourceTypeCode != stb.code) {
            sourceId = null
        }
        findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv)?.setSourceTypeBean(stb)
        findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv)?.setEditTextContent(stb.name)
        // Persisting the code here is what initData2 reads on the next opening.
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpPicking_filter", stb.code)

        // Codes 0, 10, 20 and 30 each show exactly one source input (handwritten, work order, flow
        // card, picking order), and 99 hides all four; any other code leaves visibility unchanged.
        when (stb.code) {
            0 -> {
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_hand_write_no_sd).visibility = View.VISIBLE
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_work_order_number_sd).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_flowcard_no_sd).visibility = View.GONE
            }
            10 -> {
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_hand_write_no_sd).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_work_order_number_sd).visibility = View.VISIBLE
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_flowcard_no_sd).visibility = View.GONE
            }
            20 -> {
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_hand_write_no_sd).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_work_order_number_sd).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_flowcard_no_sd).visibility = View.VISIBLE
            }
            30 -> {
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd).visibility = View.VISIBLE
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_hand_write_no_sd).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_work_order_number_sd).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_flowcard_no_sd).visibility = View.GONE
            }
            99 -> {
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_hand_write_no_sd).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_work_order_number_sd).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_flowcard_no_sd).visibility = View.GONE
            }
        }
    }

    /**
     * Registers the view model observers; the list results either feed the open popup or resolve
     * an id and move focus to the next field.
     */
    override fun inject() {
        // Barcode candidates: a non-empty list fills the popup and an empty one shows the empty
        // state. The list is dereferenced with !!, so these observers expect a non-null result.
        viewModel.lookupState.observe(this, loadObserver({
            if (it!!.size > 0) {
                setPopWindowData(it)
            } else {
                queryEmpty()
            }
        }, false))
        // Exact barcode result: any match keeps the barcode and moves focus to the material field;
        // no match nulls barcode, clears the field and shows a toast. The second callback does the
        // same clearing without a toast.
        viewModel.pickingState.observe(this, loadObserver({
            if (it!!.size > 0) {
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd).clearEditFocus()
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_material_code_sv).requestEditFocus()
            } else {
                // 消息接口请求都失败，数据都清空
                barcode = null
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            // 消息接口请求都失败，数据都清空
            barcode = null
            findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd).clearAndRequestFocus()
        }, false))

        viewModel.fuzzyMaterialState.observe(this, loadObserver({
            if (it!!.size > 0) {
                setPopWindowData(it)
            } else {
                queryEmpty()
            }
        }, false))

        // Exact material result: the first item's id becomes materialId, and focus moves on to the
        // picking order field.
        viewModel.detailState.observe(this, loadObserver({
            if (it!!.size > 0) {
                materialId = it[0].id
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_material_code_sv).clearEditFocus()
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd).requestEditFocus()
            } else {
                // 消息接口请求都失败，数据都清空
                materialId = null
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_material_code_sv).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            // 消息接口请求都失败，数据都清空
            materialId = null
            findViewById<SaleOutSearchDetailView>(ViewIds.pm_material_code_sv).clearAndRequestFocus()
        }, false))

        // In these three popup observers, only a non-null empty list shows the empty state; any
        // other result goes to setPopWindowData.
        viewModel.fuzzyPickingOrderState.observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))

        viewModel.recordState.observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))

        viewModel.fuzzyWorkOrderState.observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))

        // Picking order scan result: the first item's id becomes sourceId; an empty result clears
        // the order field and warns.
        viewModel.postState.observe(this, loadObserver({
            if (it!!.size > 0) {
                val pmRecordBean = it[0]
                sourceId = pmRecordBean.id
            } else {
                // 消息接口请求都失败，数据都清空
                sourceId = null
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            // 消息接口请求都失败，数据都清空
            sourceId = null
            findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd).clearAndRequestFocus()
        }, false))

        // Flow card result: reset() runs before the first item's id is stored as sourceId; an
        // empty result clears the flow card field and puts focus back into it.
        viewModel.orderState.observe(this, loadObserver({
            if (it != null && it.size > 0) {
                reset()
                val flowCard = it[0]
                sourceId = flowCard.id
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_flowcard_no_sd).clearEditFocus()
            } else {
                // 消息接口请求都失败，数据都清空
                sourceId = null
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_flowcard_no_sd).apply {
                    clear()
                    requestEditFocus()
                }
                showToast("未查询到信息，请检查条码")
            }
        }, {
            // 消息接口请求都失败，数据都清空
            sourceId = null
            findViewById<SaleOutSearchDetailView>(ViewIds.pm_flowcard_no_sd).apply {
                clear()
                requestEditFocus()
            }
        }, false))

        // Work order scan result: the first item is passed back into workOrderFill as a bean, so
        // the field shows its billNo and sourceId takes its id. An empty result shows "no matching
        // data" and clears the field.
        viewModel.scanWorkOrderState.observe(this, loadObserver({
            if (it != null && it.size > 0) {
                reset()
                workOrderFill(it[0])
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_work_order_number_sd).clearEditFocus()
            } else {
                // 消息接口请求都失败，数据都清空
                sourceId = null
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_work_order_number_sd).apply {
                    clear()
                    requestEditFocus()
                }
                showToast("无匹配数据")
            }
        }, {
            // 消息接口请求都失败，数据都清空
            sourceId = null
            findViewById<SaleOutSearchDetailView>(ViewIds.pm_work_order_number_sd).apply {
                clear()
                requestEditFocus()
            }
        }, false))
    }
}
