/*
 * Collects filter conditions for a record query and returns them to the caller. The user fills a
 * barcode, a material and one document-number field, plus an optional selection and a source type.
 * The query button posts them as an MRFilterEventBean on the LiveDataBus key "MR_FILTER_INFO" and
 * then finishes. Each input has a SearchBaseTextWatcher: typed text starts a fuzzy viewModel
 * lookup and opens the shared pop-up with a type number, while scanned text commits the field
 * through its xxxFill method, sometimes followed by an exact lookup. The observers in inject send
 * results either to the pop-up or back into the fill methods. The chosen source type decides which
 * document field is visible and is saved under "sourceTypeCode_PpReturnPicking_filter".
 */
package com.hp.mr.ui.filter

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.hp.mr.LayoutIds
import com.hp.mr.ViewIdRegistry
import com.hp.mr.models.MRFilterEventBean
import com.hp.mr.models.MRRecordBean
import com.hp.mr.ui.MRBaseActivity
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

class MRFilterActivityV2 : MRBaseActivity() {
    /**
     * Committed barcode. Only barcodeFill sets it, to the field's text after fillerContent. The
     * barcode watcher clears it as soon as the user types, so half-typed text is never posted.
     */
    private var barcode: String? = null
    /**
     * Id of the chosen material, not its code. It comes from a pop-up pick in producrCodeFill or
     * from the first fuzzyNameListState match after a scan. Typing or emptying the field clears
     * it.
     */
    private var materialId: String? = null
    /**
     * Shared by all five document-number fields. The MR order, work order, picking order and flow
     * card fields store the picked record's id here, not the number shown in the field. The
     * handwritten field stores its own trimmed text. Whichever field wrote last wins, and
     * source-type changes reset it to null.
     */
    private var billNo: String? = null
    /**
     * Index reported by ssv_belong. It is 0 by default and after the clear button, matching
     * resetCheckStatus.
     */
    private var selectType: Int = 0

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun isCurrentToolbarEnable(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun getRootViewBackground(): Int {
        return 0
    }

    /**
     * Wires every view once. The watcher instances attached here are the same objects that the
     * fill methods later detach and re-attach, so they must stay single field instances.
     */
    override fun initListener() {

        findViewById<View>(ViewIdRegistry.finish)
            .setOnClickListener {
                finish()
            }

        // Each search field gets its own watcher. Detaching and re-attaching a watcher works only
        // while the same instance is passed.
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd)
            .addTextWatcherListener(barcodeWatcher)
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv)
            .addTextWatcherListener(productCodeWatcher)

        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_mr_order_sd)
            .addTextWatcherListener(shipCodeWatcher)
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_work_order_no_sd)
            .addTextWatcherListener(workOrderWatcher)
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_picking_order_sd)
            .addTextWatcherListener(pickingOrderWatcher)
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_flowcard_sd)
            .addTextWatcherListener(flowCardWatcher)
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_hand_write_sd)
            .addTextWatcherListener(handWriteOrderWatcher)

        //结果
        findViewById<Button>(ViewIdRegistry.pm_query_btn)
            .setOnClickListener {
                // Values are read at click time. The source-type code is taken fresh from the view
                // rather than from a field, so it always matches what the source-type view shows.
                LiveDataBus.get()
                    .with("MR_FILTER_INFO", MRFilterEventBean::class.java)
                    .postValue(
                        MRFilterEventBean(
                            materialId,
                            billNo,
                            barcode,
                            selectType,
                            findViewById<SourceTypeView>(ViewIdRegistry.sout_outbound_source_type_stv).getSourceTypeCode()
                        )
                    )
                // The screen closes right after posting, so the receiver gets the filter through
                // the bus, not through an activity result.
                finish()
            }
        //清空
        findViewById<TextView>(ViewIdRegistry.pm_clear_tv)
            .setOnClickListener {
                // Resets the state fields first, then the checked item, then all content inside
                // ll_condition, and finally puts focus back on the barcode field.
                barcode = null
                billNo = null
                materialId = null
                selectType=0
                findViewById<SingleSelectView>(ViewIdRegistry.ssv_belong).resetCheckStatus()
                ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(ViewIdRegistry.ll_condition))
                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).requestEditFocus()
            }
        // The only writer of selectType besides the clear button. The index is stored as reported,
        // with no range check.
        findViewById<SingleSelectView>(ViewIdRegistry.ssv_belong).setListener(object : SingleSelectView.OnResultListener {
            override fun onSelect(index: Int) {
                selectType = index
            }
        })
        //单据类型 点击面板选择来源
        findViewById<SourceTypeView>(ViewIdRegistry.sout_outbound_source_type_stv)
            .setCallback(object : SourceTypeView.imgClickCallback {
                // Clearing the source type saves code 99 and runs the normal selection path with
                // code 99, which hides every document field. handleSourceTypeSelect then writes
                // the same key again with stb.code, which is also 99.
                override fun onClear() {
                    //清空选择状态
                    billNo = null
                    hideSourceTypePopWindow()
                    hidePopWindow()
                    AppShareUtil.getInstance().put("sourceTypeCode_PpReturnPicking_filter",99)
                    handleSourceTypeSelect(SourceTypeBean(0,99,""),true)
                }

                // billNo is dropped before the picker opens, because a new source type may show a
                // different document field whose value would otherwise be mixed with the old one.
                override fun onClick() {
                    billNo = null
                    //进行弹框操作
                    autoPop(findViewById<SourceTypeView>(ViewIdRegistry.sout_outbound_source_type_stv))
                }
            })
    }

    /**
     * Pushes the bean into the source-type view, saves its code and shows at most one document
     * field. Codes map as follows: 0 shows the handwritten field, 40 the MR order, 30 the picking
     * order, 20 the flow card, 10 the work order, and 99 hides all five. Any other code changes no
     * visibility and keeps the previous layout.
     */
    override fun handleSourceTypeSelect(stb: SourceTypeBean, fromUser: Boolean) {
        findViewById<SourceTypeView>(ViewIdRegistry.sout_outbound_source_type_stv)?.setSourceTypeBean(stb)
        findViewById<SourceTypeView>(ViewIdRegistry.sout_outbound_source_type_stv)?.setEditTextContent(stb.name)
        AppShareUtil.getInstance().put("sourceTypeCode_PpReturnPicking_filter",stb.code)
        // Example: code 30 hides pm_mr_order_sd, pm_flowcard_sd, pm_work_order_no_sd and
        // pm_hand_write_sd and shows only pm_picking_order_sd.
        when (stb.code) {
            0 -> {
                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_mr_order_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_picking_order_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_flowcard_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_work_order_no_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_hand_write_sd).setVisibility(View.VISIBLE)
            }
            99 -> {
                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_mr_order_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_picking_order_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_flowcard_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_work_order_no_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_hand_write_sd).setVisibility(View.GONE)
            }
            40 -> {

                //MR单
                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_mr_order_sd).setVisibility(View.VISIBLE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_picking_order_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_flowcard_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_work_order_no_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_hand_write_sd).setVisibility(View.GONE)
            }

            30 -> {
                //生产领料

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_mr_order_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_picking_order_sd).setVisibility(View.VISIBLE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_flowcard_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_work_order_no_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_hand_write_sd).setVisibility(View.GONE)
            }
            20 -> {
                //流转卡领用

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_mr_order_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_picking_order_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_flowcard_sd).setVisibility(View.VISIBLE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_work_order_no_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_hand_write_sd).setVisibility(View.GONE)
            }
            10 -> {

                //工单领料
                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_mr_order_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_picking_order_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_flowcard_sd).setVisibility(View.GONE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_work_order_no_sd).setVisibility(View.VISIBLE)

                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_hand_write_sd).setVisibility(View.GONE)
            }
        }

    }

    /**
     * Registers one observer per viewModel state. Fuzzy states fill the pop-up list. Exact-lookup
     * states started by a scan pass their first result to the matching fill method, or clear the
     * field and show "无匹配数据" when nothing matches.
     */
    override fun inject() {
        // Barcode suggestions come back as plain strings, so handleData wraps them into
        // MRRecordBean items before they reach the pop-up.
        viewModel.stringListState.observe(this, loadObserver({ ds ->
            if (ds!!.size > 0) {
                setPopWindowData(handleData(ds))
            } else {
                queryEmpty()
            }
        }, false))

        // Answer to fuzzyMaterial from the product watcher. Items picked here reach
        // producrCodeFill with pop-up type 6.
        viewModel.fuzzyMaterialState.observe(this, loadObserver({ ds ->
            if (ds!!.size > 0) {
                setPopWindowData(ds)
            } else {
                //没有模糊的数据
                queryEmpty()
            }
        }, false))

        // Answer to searchFuzzyNames, which producrCodeFill calls after a scanned material code.
        // On a match, the first item's id becomes materialId and focus moves on to the MR order
        // field. With no match, the id is dropped and the field is emptied for a new scan.
        viewModel.fuzzyNameListState.observe(this, loadObserver({ ds ->

            if (ds!!.size > 0) {
                //给出id 赋值
                materialId = ds[0].id
                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).clearEditFocus()
                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_mr_order_sd).requestEditFocus()
            } else {
                materialId = null
                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).clearAndRequestFocus()

                showToast("无匹配数据")
            }

        }, { state ->
            materialId = null
            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).clearAndRequestFocus()
        }, false))

        // Answer to loadWorkOrders, started from the MR order field, so picks arrive with pop-up
        // type 3. Only a non-null empty list counts as empty; null falls into the else branch.
        viewModel.workOrderState.observe(this, loadObserver({ ds ->
            if (ds!=null&&ds.size==0){
                queryEmpty()
            }else{
                setPopWindowData(ds)
            }
        }, false))

        // Exact lookup started by a scan in the MR order field. The first route fills the field
        // and sets billNo to its id.
        viewModel.routeState.observe(this, loadObserver({ ds ->
            if (ds != null && ds.isNotEmpty()) {
                shipCodeFill(ds[0])
            } else {
                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_mr_order_sd).clear()
                showToast("无匹配数据")
            }
        }, false))

        // Answer to fuzzyWorkOrder from the work order field, with pop-up type 9.
        viewModel.workOrderFuzzyState.observe(this, loadObserver({ ds ->
            if (ds!=null&&ds.size==0){
                queryEmpty()
            }else{
                setPopWindowData(ds)
            }
        }, false))

        // Exact lookup after a scanned work order number. workOrderFill has already set billNo to
        // null, and this sets it to the first result's id.
        viewModel.scanWorkOrderState.observe(this, loadObserver({ ds ->

            if (ds != null && ds.isNotEmpty()) {
                workOrderFill(ds[0])
            } else {
                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_work_order_no_sd).clear()
                showToast("无匹配数据")
            }
        }, false))

        // Answer to fuzzyPickingOrder, with pop-up type 11.
        viewModel.pickingOrderState.observe(this, loadObserver({ ds ->
            if (ds!=null&&ds.size==0){
                queryEmpty()
            }else{
                setPopWindowData(ds)
            }
        }, false))

        // Exact lookup after a scanned picking order number.
        viewModel.fuzzyCodeState.observe(this, loadObserver({ ds ->
            if (ds != null && ds.isNotEmpty()) {
                pickingOrderFill(ds[0])
            } else {
                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_picking_order_sd).clear()
                showToast("无匹配数据")
            }
        }, false))

        // Answer to searchFlowCards, with pop-up type 10.
        viewModel.flowCardState.observe(this, loadObserver({ ds ->
            if (ds!=null&&ds.size==0){
                queryEmpty()
            }else{
                setPopWindowData(ds)
            }

        }, false))

        // Exact lookup after a scanned flow card number. A match fills the field with the card's
        // cardNo.
        viewModel.fuzzyListState.observe(this, loadObserver({ ds ->
            if (ds != null && ds.isNotEmpty()) {
                flowCardOrderFill(ds[0])
            } else {
                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_flowcard_sd).clear()
                showToast("无匹配数据")
            }
        }, false))
    }

    /**
     * Wraps each string as the barcode of a fresh MRRecordBean and leaves every other field at its
     * default. Null or empty input gives an empty list. For example, ["A1","B2"] gives two beans
     * with barcodes A1 and B2, in the same order.
     */
    private fun handleData(ds: ArrayList<String>?): ArrayList<MRRecordBean> {
        val records = ArrayList<MRRecordBean>()
        if (ds == null || ds.size == 0) {
            return records
        }
        for (barcodeStr in ds) {
            val barcodeBean = MRRecordBean()
            barcodeBean.barcode=barcodeStr
            records.add(barcodeBean)
        }
        return records
    }

     override fun getLayoutId(): Int {
        return LayoutIds.mr_query_record_layout_v2
    }

    /**
     * Makes the window full size and aligned right. It then sets the barcode label and the
     * ssv_belong visibility from NewFunctionConfig and restores the saved source type.
     */
    override fun initData2() {

        val window = window
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.RIGHT
        window.attributes = layoutParams
        if (NewFunctionConfig.useSimpleStock()) {
            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd)
                .setHeadContent("条码")
        } else {
            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
        }

        if (NewFunctionConfig.addFilterNewFun()){
            findViewById<SingleSelectView>(ViewIdRegistry.ssv_belong).visibility=View.VISIBLE
        }else{
            findViewById<SingleSelectView>(ViewIdRegistry.ssv_belong).visibility=View.GONE
        }
        // -2 is the default for a key that was never saved. A saved 99 is passed to
        // initSourceTypeFilter as true, and the view also receives a bean with code 99. Any other
        // saved code is left to initSourceTypeFilter.
        val sourceType=AppShareUtil.getInstance().getInt("sourceTypeCode_PpReturnPicking_filter",-2)
        initSourceTypeFilter("PpReturnPicking","sourceTypeCode_PpReturnPicking_filter",sourceType==99)
        if(sourceType!=-2){
            if (sourceType == 99) {
                findViewById<SourceTypeView>(ViewIdRegistry.sout_outbound_source_type_stv).setSourceTypeBean(SourceTypeBean(-1,99,""))
            }
        }
        findViewById<SourceTypeView>(ViewIdRegistry.sout_outbound_source_type_stv).setLayoutOutLeft()
        // With simple stock the barcode field is always shown. Otherwise it is hidden when
        // BusinessUtils.noBarcode() is true.
        if (NewFunctionConfig.useSimpleStock()) {
            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).visibility = View.VISIBLE
        } else {
            if (BusinessUtils.noBarcode()){
                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).visibility = View.GONE
            }else{
                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).visibility = View.VISIBLE
            }

        }
    }

    /**
     * Sends a pop-up pick to the fill method for the field that opened the pop-up. The saleType
     * numbers match those the watchers pass to showPopWindow: 2 barcode, 6 material, 9 work order,
     * 3 MR order, 10 flow card, 11 picking order. A null pop-up or any other number only closes
     * the keyboard.
     */
    override fun handleSelectItemMethod(bean: MRRecordBean?) {
        closeKeyBord(findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd), this)
        when (saleQueryPopWindow?.saleType) {
            2 -> {
                //条码
                barcodeFill(bean)
            }
            6 -> {
                //产品
                producrCodeFill(bean)
            }

            9 -> {

                workOrderFill(bean)
            }
            3 -> {
                //发货单号
                shipCodeFill(bean)
            }
            10 -> {
                flowCardOrderFill(bean)
            }
            11 -> {
                pickingOrderFill(bean)
            }
        }
    }

    /**
     * All search watchers follow the same order. Empty text clears the state and closes the
     * pop-up. Text with a line break, or a scan key code, counts as a scan and commits the field.
     * Anything else counts as typing, which clears the committed value and starts a fuzzy search.
     */
    val barcodeWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            if (s.isEmpty()) {
                barcode = null
                hidePopWindow()
                return
            }
            // `or` on Booleans does not short-circuit, so isScanKeyCode() is called even when the
            // text already holds a line break.
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                reset()
                barcodeFill()
                return
            }
            // Typing invalidates any earlier commit. A barcode is only posted again after
            // barcodeFill runs.
            barcode = null
            if (s.isNotEmpty()) {
                viewModel.loadStringList(s)
                showPopWindow(s,findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd), 2, false)
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * A scan here calls producrCodeFill without a bean. That method starts searchFuzzyNames, and
     * materialId stays as it was until fuzzyNameListState answers, because the return skips the
     * reset below.
     */
    val productCodeWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            if (s.isEmpty()) {
                materialId = null
                hidePopWindow()
                return
            }
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                reset()
                producrCodeFill()
                return
            }
            materialId = null
            if (s.isNotEmpty()) {
                viewModel.fuzzyMaterial(s)
                showPopWindow(s,findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv), 6, false)
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * Watcher of the MR order field. A scan first clears billNo through shipCodeFill(), then looks
     * up the trimmed text. routeState sets billNo again only if a route matches.
     */
    val shipCodeWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            if (s.isEmpty()) {
                billNo = null
                hidePopWindow()
                return
            }
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                reset()
                shipCodeFill()
                viewModel.loadRoutes(s.trim())
                return
            }
            billNo = null
            if (s.isNotEmpty()) {
                viewModel.loadWorkOrders(s)
                showPopWindow(s,findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_mr_order_sd), 3, false)
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * Same flow for the work order field. The scan lookup goes to searchScanWorkOrder and is
     * answered by scanWorkOrderState.
     */
    val workOrderWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            if (s.isEmpty()) {
                billNo = null
                hidePopWindow()
                return
            }
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                reset()
                workOrderFill()
                viewModel.searchScanWorkOrder(s.trim())
                return
            }
            billNo = null
            if (s.isNotEmpty()) {
                viewModel.fuzzyWorkOrder(s)
                showPopWindow(s,findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_work_order_no_sd), 9, false)
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * Same flow for the picking order field. The scan lookup goes to searchFuzzyCode and is
     * answered by fuzzyCodeState.
     */
    val pickingOrderWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            if (s.isEmpty()) {
                billNo = null
                hidePopWindow()
                return
            }
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                reset()
                pickingOrderFill()
                viewModel.searchFuzzyCode(s.trim())
                return
            }
            billNo = null
            if (s.isNotEmpty()) {
                viewModel.fuzzyPickingOrder(s)
                showPopWindow(s,findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_picking_order_sd), 11, false)
            } else {
                hidePopWindow()
            }
        }
    }
    /**
     * The handwritten field has no lookup and no pop-up. billNo is simply the trimmed text,
     * whether it was typed or scanned. For example, " AB12\n" stores "AB12".
     */
    val handWriteOrderWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            if (s.isEmpty()) {
                billNo = null
                hidePopWindow()
                return
            }
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                reset()
                billNo = s.trim()
                return
            }
           billNo = s.trim()

        }
    }

    /**
     * Same flow for the flow card field. The scan lookup goes to searchFuzzyList and is answered
     * by fuzzyListState.
     */
    val flowCardWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            if (s.isEmpty()) {
                billNo = null
                hidePopWindow()
                return
            }
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                reset()
                flowCardOrderFill()
                viewModel.searchFuzzyList(s.trim())
                return
            }
            billNo = null
            if (s.isNotEmpty()) {
                viewModel.searchFlowCards(s)
                showPopWindow(s,findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_flowcard_sd), 10, false)
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * The watcher is detached while the text is changed in code, so setEditTextContent and
     * fillerContent do not start another lookup. It is re-attached at the end. barcode is read
     * back from the field, so a pick and a scan commit the same way.
     */
    fun barcodeFill(bean: MRRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).removeTextWatcherListener(barcodeWatcher)
        if (bean != null) {
            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).setEditTextContent(bean.barcode)
            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).clearFocus()
            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).requestEditFocus()
        }
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).fillerContent()
        barcode = findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).getEditText()
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).addTextWatcherListener(barcodeWatcher)
    }

    /**
     * A bean puts its billNo in the field and its id in billNo. Without a bean, as on the scan
     * path, billNo is null until scanWorkOrderState calls again with the first match.
     */
    fun workOrderFill(bean: MRRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_work_order_no_sd).removeTextWatcherListener(workOrderWatcher)
        if (bean != null) {
            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_work_order_no_sd).setEditTextContent(bean.billNo)
            billNo = bean.id
        } else {
            billNo = null
        }
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_work_order_no_sd).fillerContent()
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_work_order_no_sd).addTextWatcherListener(workOrderWatcher)
    }

    /**
     * Shows the card's cardNo instead of a billNo but stores the id the same way. It runs without
     * a bean on a scan and with the first fuzzyListState result afterwards.
     */
    fun flowCardOrderFill(bean: MRRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_flowcard_sd).removeTextWatcherListener(flowCardWatcher)
        if (bean != null) {
            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_flowcard_sd).setEditTextContent(bean.cardNo)
            billNo = bean.id
        } else {
            billNo = null
        }

        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_flowcard_sd).fillerContent()

        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_flowcard_sd).addTextWatcherListener(flowCardWatcher)
    }

    /**
     * Works like workOrderFill for the MR order field. It is called without a bean on a scan and
     * with the first routeState result or a pop-up pick.
     */
    fun shipCodeFill(bean: MRRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_mr_order_sd).removeTextWatcherListener(shipCodeWatcher)
        if (bean != null) {
            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_mr_order_sd).setEditTextContent(bean.billNo)
            billNo = bean.id
        } else {
            billNo = null
        }
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_mr_order_sd).fillerContent()

        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_mr_order_sd).addTextWatcherListener(shipCodeWatcher)
    }

    /**
     * A bean sets the material code text and materialId directly and moves focus to the MR order
     * field. Without a bean, the field's current text, or "" when absent, is sent to
     * searchFuzzyNames, and materialId is set later by that observer.
     */
    fun producrCodeFill(bean: MRRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).removeTextWatcherListener(productCodeWatcher)
        if (bean != null) {
            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).setEditTextContent(bean.materialCode)
            materialId = bean.id
            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).clearFocus()
            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_mr_order_sd).requestEditFocus()
        }
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).fillerContent()
        val editText = findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).getEditText()
        if (bean==null){
            viewModel.searchFuzzyNames(editText ?: "")
        }
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).addTextWatcherListener(productCodeWatcher)
    }

    /**
     * Works like workOrderFill for the picking order field. It is called without a bean on a scan
     * and with the first fuzzyCodeState result or a pop-up pick.
     */
    fun pickingOrderFill(bean: MRRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_picking_order_sd).removeTextWatcherListener(pickingOrderWatcher)
        if (bean != null) {
            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_picking_order_sd).setEditTextContent(bean.billNo)
            billNo = bean.id
        } else {
            billNo = null
        }
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_picking_order_sd).fillerContent()

        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_picking_order_sd).addTextWatcherListener(pickingOrderWatcher)
    }
    companion object {
        /**
         * Starts the screen with no extras. The earlier source type is restored from AppShareUtil,
         * and results go back only through the LiveDataBus.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MRFilterActivityV2::class.java))
        }

    }


}
