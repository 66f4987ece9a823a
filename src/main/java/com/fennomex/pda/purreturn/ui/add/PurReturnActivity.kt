/*
 * Runs a purchase-return screen where the user fills in a receipt number, then a barcode, then a
 * storage location and a return quantity, and then submits. Each of the three input fields has a
 * text watcher. Scanner input (a newline, a carriage return or a scan key) fills the field and
 * starts a direct lookup. Typed text starts a fuzzy search shown in a popup, and the picked item
 * comes back through handleSelectItemMethod. ViewModel results and two LiveDataBus channels set
 * mPurInfoRespBean and mStockInfoRespBean, and submit needs both. Clearing runs downward: a
 * receipt change clears the barcode and everything below it, and a barcode change clears the
 * location and the detail rows.
 */
package com.fennomex.pda.purreturn.ui.add

import android.text.TextUtils
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.PricingUnitBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.PricingUnitUtil
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputView
import com.fennomex.lib.trace.BusEvent
import com.fennomex.pda.purreturn.LayoutRes2
import com.fennomex.pda.purreturn.MenuRes
import com.fennomex.pda.purreturn.PurReturnStringIds
import com.fennomex.pda.purreturn.ViewIds
import com.fennomex.pda.purreturn.models.IQueryPopData
import com.fennomex.pda.purreturn.models.PurInfoReqBean
import com.fennomex.pda.purreturn.models.PurInfoRespBean
import com.fennomex.pda.purreturn.models.PurReturnReqBean
import com.fennomex.pda.purreturn.models.QueryPurInfoRespBean
import com.fennomex.pda.purreturn.models.StockInfoRespBean
import com.fennomex.pda.purreturn.models.StockReqBean
import com.fennomex.pda.purreturn.models.StringQueryPopData
import com.fennomex.pda.purreturn.ui.PurReturnBaseActivity
import com.fennomex.pda.purreturn.ui.query.ReceiptNoActivity
import com.fennomex.pda.purreturn.ui.query.StockDataActivity
import com.fennomex.pda.purreturn.ui.record.PurReturnRecordActivity
import toast.ToastUtils
import java.util.ArrayList
import kotlin.LazyThreadSafetyMode

@Route(path = "/purReturn/page")
class PurReturnActivity : PurReturnBaseActivity() {

    /**
     * Separate CommonViewModel used only for pricing-unit lookups. It is created on first access
     * with no synchronization.
     */
    private val pricingUnitViewModel : CommonViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(CommonViewModel::class.java) }
    /**
     * Current barcode/receipt line. Null means no barcode has been chosen, and that blocks
     * location entry, the stock chooser and submit.
     */
    var mPurInfoRespBean :PurInfoRespBean? = null
    /**
     * Current stock-location record. Submit needs it to be non-null and to have a
     * storageLocationCode.
     */
    private var mStockInfoRespBean : StockInfoRespBean? = null
    /**
     * Receipt item picked from the popup. It is reset on every receipt text change.
     */
    private var mReciptData :StringQueryPopData? = null

    /**
     * Registers every observer for ViewModel results and for the two bus channels. Each lookup
     * started by the watchers or the fill methods ends in one of these callbacks.
     */
    override fun inject() {
        // Wraps each vendor-name string in a StringQueryPopData as its showName for the receipt
        // popup. A null or empty list shows an empty popup.
        viewModel.vendorNames.observe(this, loadObserver({
            val datas: ArrayList<StringQueryPopData> = arrayListOf()
            if (it != null && it.size > 0) {
                for (index in 0 until it.size) {
                    val data = StringQueryPopData();
                    data.showName = it[index]
                    datas.add(data)
                }
            }
            setPopWindowData(datas)
        }, false))
        // Reacts only to an empty or null result. It shows the receipt text that was searched,
        // then blanks the receipt field through receiptNoFill, which does not re-run the receipt
        // watcher.
        viewModel.vendorNamesFiltered.observe(this, loadObserver({
            if (it == null || it.size == 0){
                ToastUtils.show(activity,"收货号${findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).editText}不存在数据")
                receiptNoFill(null)
            }
        }, false))
        // Same string-to-popup conversion as vendorNames, used for the barcode popup.
        viewModel.purNumbers.observe(this, loadObserver({
            val datas: ArrayList<StringQueryPopData> = arrayListOf()
            if (it != null && it.size > 0) {
                for (index in 0 until it.size) {
                    val data = StringQueryPopData();
                    data.showName = it[index]
                    datas.add(data)
                }
            }
            setPopWindowData(datas)
        }, false))
        // A result whose purRcvBarcodeState is "1" is stored and shown. Any other state drops the
        // selection and opens the receipt query screen so the user can pick a line. A null result
        // drops the selection and empties the whole form.
        viewModel.purInfo.observe(this, loadObserver({
            if (it != null){
                if (it.purRcvBarcodeState == "1"){
                    mPurInfoRespBean = it
                    fillPurReturnData(it)
                }else{
                    mPurInfoRespBean = null
                    queryReceiveData()
                }
            }else{
                mPurInfoRespBean = null
                queryEmpty()
                empty()
            }
        }, false))
        // Stock pairs from the typed-location search go straight into the popup without
        // conversion.
        viewModel.stockInfoPairs.observe(this, loadObserver({
            setPopWindowData(it)
        }, false))
        // For state "1", the location field is filled with requestData false so no second stock
        // query starts, and the batch fields are shown. Any other state opens the stock query
        // screen. A null result empties the form.
        viewModel.stockInfo.observe(this, loadObserver({
            if (it != null){
                if (it.stockAccountState == "1"){
                    mStockInfoRespBean = it
                    storageFill(mStockInfoRespBean,false)
                    fillData(mStockInfoRespBean)
                }else{
                    mStockInfoRespBean = null
                    queryStockData()
                }

            }else{
                mStockInfoRespBean = null
                queryEmpty()
                empty()
            }
        }, false))
        // A successful submit resets the form through afterSubmitSuccess.
        viewModel.returnResult.observe(this, loadObserver({
            afterSubmitSuccess()
        },true))

        // Pricing-unit search results for the text typed in the pricing-unit name field.
        pricingUnitViewModel.queryPricingUnitState.observe(this, loadObserver({
            findViewById<PricingUnitInputView>(ViewIds.double_unit).setPopWindowData(it)
        }, false))

        // Line picked on the receipt query screen. Location-level fields are cleared first. The
        // receipt and barcode fields are then filled with no new lookup, because the converted
        // bean already holds the full line.
        LiveDataBus.get().with("receive_data", QueryPurInfoRespBean::class.java).observe(this,{
            clearByBarcode()
            mPurInfoRespBean = changeQueryPurInfoRespBeanToPurInfoRespBean(it)
            receiptNoFill(mPurInfoRespBean?.receiveNo)
            barcodeFill(mPurInfoRespBean?.barcode,false)
            fillPurReturnData(mPurInfoRespBean)
        })

        // Record picked on the stock query screen. It is taken as the selection without a new
        // lookup.
        LiveDataBus.get().with("stock_data", StockInfoRespBean::class.java).observe(this,{
            mStockInfoRespBean = it
            storageFill(mStockInfoRespBean,false)
            fillData(mStockInfoRespBean)
        })
    }

    /**
     * Location field watcher. With no barcode chosen, any text is refused: the watcher is detached
     * while the field is cleared, so clear() does not call it again, and focus moves to the
     * barcode field.
     */
    private val locationTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(it: String) {
            if (mPurInfoRespBean == null && it.isNotEmpty()){
                ToastUtils.show(activity,"请先选择${BusinessUtils.getBarCodeLabelUnMustString()}")
                findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).removeTextWatcherListener(this)
                findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).clear()
                findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).addTextWatcherListener(this)
                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).requestEditFocus()  // 扫描框获取焦点
            }else{
                if (it.contains("\n") or it.contains("\r") or isScanKeyCode()) // 若是按键扫描,扫描码会插入换行或回车
                {
                    ScanKeyCodeUtils.traceScan()
                    StockInfoRespBean().let { bean ->
                        bean.storageLocationCode = it.replace("\r", "").replace("\n", "")
                        storageFill(bean)
                    }
                    reset()

                }else{
                    // Typed text drops the current location, then searches pairs restricted to the
                    // chosen barcode. The results fill popup type 2, which handleSelectItemMethod
                    // maps to the location.
                    mStockInfoRespBean = null
                    if (it.isNotEmpty()){
                        viewModel.loadStockInfoByPair(it,mPurInfoRespBean?.barcode ?: "")
                        showPopWindow(it,findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd),2)
                    }else{
                        hidePopWindow()
                    }
                }
            }
        }
    }

    /**
     * Shows batch, prep batch and prep number from the stock record and sets the double-unit
     * material. A null bean blanks those rows and clears the material id. The double-unit
     * parameters are set from the first assistant-unit entry only when the list is non-empty;
     * otherwise they are left as they were.
     */
    private fun fillData(bean: StockInfoRespBean?) {
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_batch_num_sv).setContentMsg(bean?.batchNo ?: "")
        findViewById<SaleOutDetailItemView>(ViewIds.txt_prep_batch_num).setContentMsg(bean?.prepBatchNo ?: "")
        findViewById<SaleOutDetailItemView>(ViewIds.txt_prep_num).setContentMsg(bean?.prepNo ?: "")

        findViewById<PricingUnitInputView>(ViewIds.double_unit).setMaterialId(bean?.materialId)

        if (bean?.materialAssistantUnitList != null){
            if (bean?.materialAssistantUnitList!!.size > 0){
                findViewById<PricingUnitInputView>(ViewIds.double_unit).setDoubleUnitParam(bean?.materialAssistantUnitList!![0])
            }
        }
    }

    /**
     * Receipt field watcher. Every change drops the picked receipt item and clears the barcode,
     * the location and all detail rows before anything else runs.
     */
    private val receiptNoTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(it: String) {

            mReciptData = null
            //清空料、批等信息
            clearByReceiptNo()
            if (it.contains("\n") or it.contains("\r") or isScanKeyCode()) { // 若是按键扫描,扫描码会插入换行或回车
                ScanKeyCodeUtils.traceScan()
                // The cleaned code is both searched and written back to the field. receiptNoFill
                // writes it without re-entering this watcher, so the raw CR/LF text is replaced.
                it.replace("\r", "").replace("\n", "").let {
                    viewModel.loadVendorNames(it,true)
                    receiptNoFill(it)
                }
                reset()

            } else {
                // Typed text runs a non-exact vendor-name search that fills popup type 1. Empty
                // text only hides the popup.
                if (it.isNotEmpty()){
                    viewModel.loadVendorNames(it,false)
                    showPopWindow(it,findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd),1)
                }else{
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Barcode field watcher. Every change drops the current line and clears the location and
     * detail rows, but keeps the receipt number.
     */
    private val barcodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(it: String) {

            mPurInfoRespBean = null

            clearByBarcode()
            if (it.contains("\n") or it.contains("\r") or isScanKeyCode()) { // 若是按键扫描,扫描码会插入换行或回车
                ScanKeyCodeUtils.traceScan()
                it.replace("\r", "").replace("\n", "").let {
                    // A scanned barcode is written back and looked up right away through
                    // loadPurInfo, together with the receipt number in the field.
                    barcodeFill(it)
                }
                reset()

            } else {
                if(it.isNotEmpty()) {
                    // Typed text clears the double-unit material, searches barcodes for popup type
                    // 3, and waits for a pick before loading line data.
                    findViewById<PricingUnitInputView>(ViewIds.double_unit).setMaterialId(null)  //搜索时设置双单位单位id为空
                    viewModel.loadPurNumbers(it)
                    showPopWindow(it, findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd), 3)
                }else{
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Sets the barcode text with the watcher detached, so the write does not clear state again and
     * loop. The cursor is put at the end of the text. With requestData true it loads the line for
     * this barcode and the current receipt text; callers that already hold the line pass false.
     */
    private fun barcodeFill(it: String?,requestData: Boolean = true) {
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).let { detail ->

            detail.removeTextWatcherListener(barcodeTextWatcher)
            val code = it ?: ""
            detail.setEditTextContent(code)
            detail.contentEdittext.setSelection(code.length)
            detail.addTextWatcherListener(barcodeTextWatcher)
            if (requestData){
                PurInfoReqBean().let {bean->
                    bean.barcode = it
                    bean.receiveNo = findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).editText
                    // The three assistant-unit fields are added only when the warehouse assistant
                    // unit is on. The same block appears in every request built here and in the
                    // query screens, so the requests stay alike.
                    if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
                        bean.enableMaterialUnit = "1"
                        bean.materialUnitType = "3"
                        bean.tacitlyApprove = "1"
                    }
                    viewModel.loadPurInfo(bean)
                }
            }
        }
    }

    /**
     * Copies a query-screen row into the bean the form uses. The id comes from sourceRcvDetailId,
     * and the row's own id goes to parentId, which queryReceiveData later passes to the receipt
     * query screen.
     */
    private fun changeQueryPurInfoRespBeanToPurInfoRespBean(bean: QueryPurInfoRespBean): PurInfoRespBean {
        val respBean = PurInfoRespBean()
        respBean.id = bean.sourceRcvDetailId
        respBean.parentId = bean.id
        respBean.barcode = bean.barcode
        respBean.receiveNo = bean.receiveNo
        respBean.receiveRowNo = bean.receiveRowNo
        respBean.barcodeStockQty = bean.barcodeStockQty
        respBean.sourceRowNo = bean.sourceRowNo
        respBean.sourceRowId = bean.sourceRowId
        respBean.materialCode = bean.materialCode
        respBean.materialId = bean.materialId
        respBean.materialName = bean.materialName
        respBean.materialSpec = bean.materialSpec
        respBean.prepBatchNo = bean.prepBatchNo
        respBean.prepNo = bean.prepNo
        respBean.unitId = bean.unitId
        respBean.unitCode = bean.unitCode
        respBean.unitName = bean.unitName
        respBean.materialAssistantUnitList = bean.materialAssistantUnitList
        respBean.batchNo = bean.batchNo
        respBean.supplierName = bean.supplierName
        respBean.supplierId = bean.supplierId
        respBean.chargeConversionMode = bean.chargeConversionMode
        respBean.conversionRateCharge = bean.conversionRateCharge
        respBean.chargeQty = bean.chargeQty
        respBean.unitIdCharge = bean.unitIdCharge
        respBean.hasChargeAssistant = bean.hasChargeAssistant
        respBean.unitNameCharge = bean.unitNameCharge
        return respBean
    }

    /**
     * Drops the current line and silently clears the barcode field, then clears everything below
     * the barcode. The receipt field is not touched.
     */
    private fun clearByReceiptNo() {
        mPurInfoRespBean = null
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).let {
            it.removeTextWatcherListener(barcodeTextWatcher)
            it.clear()
            it.addTextWatcherListener(barcodeTextWatcher)
        }
        clearByBarcode()
    }

    /**
     * Sets the receipt text without calling the receipt watcher and without starting any lookup.
     * Null becomes an empty string.
     */
    private fun receiptNoFill(it: String?) {
        findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).let { detail ->
            detail.removeTextWatcherListener(receiptNoTextWatcher)
            val code = it ?: ""
            detail.setEditTextContent(code)
            detail.contentEdittext.setSelection(code.length)
            detail.addTextWatcherListener(receiptNoTextWatcher)
        }
    }

    /**
     * Shows the record's display text with the location watcher detached. With requestData true
     * (the default, used by a popup pick or a scan), it queries stock by the record's
     * storageLocationCode, limited to the current line's barcode and batch.
     */
    private fun storageFill(it: StockInfoRespBean? = null,requestData: Boolean = true) {
        findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).let { detail ->
            detail.removeTextWatcherListener(locationTextWatcher)
            val code = it?.getShowData() ?: ""
            detail.setEditTextContent(code)
            detail.contentEdittext.setSelection(code.length)
            detail.addTextWatcherListener(locationTextWatcher)
            if (requestData){
                StockReqBean().let { bean->
                    bean.fuzzyCode = it?.storageLocationCode
                    bean.barcode = mPurInfoRespBean?.barcode
                    bean.batchNo = mPurInfoRespBean?.batchNo
                    if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
                        bean.enableMaterialUnit = "1"
                        bean.materialUnitType = "3"
                        bean.tacitlyApprove = "1"
                    }
                    viewModel.loadStockInfoById(bean)
                }
            }
        }
    }

    /**
     * Drops the stock selection, silently clears the location field, resets the double-unit input,
     * and blanks every detail row filled by fillPurReturnData and fillData. The receipt and
     * barcode fields are left as they are.
     */
    private fun clearByBarcode() {
        mStockInfoRespBean = null
        findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).let {
            it.removeTextWatcherListener(locationTextWatcher)
            it.clear()
            it.addTextWatcherListener(locationTextWatcher)
        }
        findViewById<PricingUnitInputView>(ViewIds.double_unit).let {
            it.setMaterialId(null)
            it.clearDoubleUnitContent()
        }
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd).clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_order_num_sv)!!.clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_coding_sv).clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_name_sv).clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_spec_sv).clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_batch_num_sv)!!.clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.txt_prep_batch_num)!!.clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.txt_prep_num)!!.clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_supplier_sv)!!.clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_receive_rowno)!!.clearContent(true)
    }

    /**
     * Reached from the returnResult observer after submitPurReturn succeeds.
     */
    @BusEvent( eventKey = "PdaPurReturnSuccess")
    private fun afterSubmitSuccess() {
        ToastUtils.show(this, "退货成功")
        empty()
    }

    /**
     * Full reset: drops the stock selection, clears the receipt field, and clears the barcode and
     * everything below it through clearByReceiptNo. Focus then returns to the receipt field so the
     * next return starts there.
     */
    fun empty() {
        mStockInfoRespBean = null
        findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).apply {
            clearContent(true)
        }
        clearByReceiptNo()
        findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).requestEditFocus()
    }

    /**
     * Checks in a fixed order and stops at the first failure: line with barcode, location with
     * code, quantity present, quantity not "0", then the pricing checks. If all pass, it sends the
     * return request with both current selections.
     */
    fun submit() {
        if (mPurInfoRespBean == null || TextUtils.isEmpty(mPurInfoRespBean?.barcode)) {
            ToastUtils.show(this, "请扫描或输入${BusinessUtils.getBarCodeLabelUnMustString()}")
            return
        }
        if (mStockInfoRespBean == null || TextUtils.isEmpty(mStockInfoRespBean?.storageLocationCode)) {
            ToastUtils.show(this, "请扫描或输入库位")
            return
        }
        val doubleUnit = findViewById<PricingUnitInputView>(ViewIds.double_unit)
        PurReturnReqBean().let { bean ->
            bean.returnQty = doubleUnit.getQty()
            if (TextUtils.isEmpty(bean.returnQty)) {
                ToastUtils.show(this, "请输入退货数量")
                return
            }
            if (bean.returnQty.equals("0")) {
                ToastUtils.show(this, "退货数量必须大于0")
                return
            }
            bean.stockUnitConversionRate = doubleUnit.rate
            bean.stockUnitQty = doubleUnit.warehouseQty
            bean.purInfoRespBean = mPurInfoRespBean
            bean.stockInfoRespBean = mStockInfoRespBean
            // With the product assistant unit on, pricing quantity (above zero) and rate are
            // required, and the pricing bean is built from the inputs. Otherwise the view's own
            // pricing bean is sent as is.
            if (PricingUnitUtil.isOpenProductAssistantUnit()) {
                if (doubleUnit.pricingQty.isNullOrEmpty()) {
                    showToast("计价单位数量为空")
                    return
                }
                if (!doubleUnit.isPricingQtyBigThenZero()) {
                    showToast("计价单位数量必须大于0")
                    return
                }
                if (doubleUnit.getPricingUnitRate().isNullOrEmpty()) {
                    showToast("计价换算率为空")
                    return
                }
                val pricingBean = PricingUnitBean()
                pricingBean.chargeQty = doubleUnit.pricingQty
                pricingBean.conversionRateCharge = doubleUnit.getPricingUnitRate()
                pricingBean.unitIdCharge = doubleUnit.getPricingUnitId()
                bean.pricingBean = pricingBean
            } else {
                bean.pricingBean = doubleUnit.getPricingBean()
            }
            // Success comes back through returnResult, which shows the message and empties the
            // form.
            viewModel.submitPurReturn(bean)
        }
    }

    override fun title(): String = getString(PurReturnStringIds.purreturn_purreturn_activity_title)

    /**
     * The layout depends on the bottom-layout feature flag. Both layouts must contain every view
     * id used here.
     */
    override fun getLayoutId(): Int {
        return if (NewFunctionConfig.useBottomLayoutNewFun()){
            LayoutRes2.purreturn_activity_purreturn_new
        }else{
            LayoutRes2.purreturn_activity_purreturn
        }
    }

    /**
     * Sets up the double-unit input. The pricing-unit callback searches units for the current
     * material (an empty id when none is set) and shows the results popup; empty text hides it. It
     * then opens the keyboard on the receipt field and sets the barcode label.
     */
    override fun initData2() {

        findViewById<PricingUnitInputView>(ViewIds.double_unit).let {
            it.checkDoubleUnit()
            it.setQtyTitle("退货数量")
            it.setPricingUnitCallback(object : ResultCallback<String?>{
                override fun onCall(content: String?) {

                    if (!content.isNullOrEmpty()){
                        pricingUnitViewModel.queryPricingUnitInfo(findViewById<PricingUnitInputView>(ViewIds.double_unit).materialId ?: "",content)
                        findViewById<PricingUnitInputView>(ViewIds.double_unit).showPopWindow(content,findViewById<PricingUnitInputView>(ViewIds.double_unit).pricingUnitNameView)
                    }else{
                        findViewById<PricingUnitInputView>(ViewIds.double_unit).hidePopWindow()
                    }
                }

            })
        }

        findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd)!!.let { showSoftKeyBoard(it.contentEdittext) }
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).setHeadContent(BusinessUtils.getBarCodeLabelString())
    }

    /**
     * Attaches the three field watchers. Submit is wrapped in permissionSingleClick with the
     * PdaPurReturn/submit keys. The stock chooser needs a chosen barcode first; the receipt
     * chooser does not.
     */
    override fun initListener() {
        findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).addTextWatcherListener(receiptNoTextWatcher)
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
        findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).addTextWatcherListener(locationTextWatcher)
        findViewById<Button>(ViewIds.purchase_clear_btn).singleClick {
            empty()
        }
        findViewById<Button>(ViewIds.purchase_submit_btn).permissionSingleClick("PdaPurReturn","submit") {
                submit()
        }
        findViewById<TextView>(ViewIds.purreturn_txt_choose_receipt).singleClick {
            queryReceiveData()
        }
        findViewById<TextView>(ViewIds.purreturn_txt_choose_stock).singleClick {
            if (mPurInfoRespBean == null){
                ToastUtils.show(activity,"请先选择${BusinessUtils.getBarCodeLabelUnMustString()}")
            }else{
                queryStockData()
            }
        }
    }

    /**
     * Builds a stock query from the barcode text and the current line's batch, prep and material,
     * plus the current location id. It opens the stock query screen with the current stock id. A
     * StockInfoRespBean posted on "stock_data" is handled in inject.
     */
    fun queryStockData() {
        StockReqBean().let {
            it.barcode = findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).editText
            it.storageLocationId = mStockInfoRespBean?.storageLocationId
            it.batchNo = mPurInfoRespBean?.batchNo
            it.prepBatchNo = mPurInfoRespBean?.prepBatchNo
            it.prepNo = mPurInfoRespBean?.prepNo                                    //备货号
            it.materialId = mPurInfoRespBean?.materialId
            if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
                it.enableMaterialUnit = "1"
                it.materialUnitType = "3"
                it.tacitlyApprove = "1"
            }
            StockDataActivity.start(activity, it, mStockInfoRespBean?.id)
        }
    }

    /**
     * Opens the receipt query screen with the receipt and barcode text as filters and the current
     * line's parentId. A row posted on "receive_data" is handled in inject.
     */
    fun queryReceiveData() {
        PurInfoReqBean().let {
            it.receiveNo = findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).editText
            it.barcode = findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).editText
            if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
                it.enableMaterialUnit = "1"
                it.materialUnitType = "3"
                it.tacitlyApprove = "1"
            }
            ReceiptNoActivity.start(activity, it,mPurInfoRespBean?.parentId)
        }
    }

    /**
     * Shows a line across the form: the receipt text is set silently, the return quantity is reset
     * to "0", and the material and first assistant unit are set. Every detail row is filled, and a
     * null bean blanks them all.
     */
    private fun fillPurReturnData(it: PurInfoRespBean?) {

        receiptNoFill(it?.receiveNo ?: "")

        findViewById<PricingUnitInputView>(ViewIds.double_unit).let { unitView ->
            unitView.setQty("0")
            unitView.setMaterialId(it?.materialId)
        }

        if (it?.materialAssistantUnitList != null){
            if (it?.materialAssistantUnitList!!.size > 0){
                findViewById<PricingUnitInputView>(ViewIds.double_unit).setDoubleUnitParam(it?.materialAssistantUnitList!![0])
            }
        }

        // Pricing data is set in full only with the product assistant unit on. A missing
        // conversion mode or assistant flag is passed as -1 or 0.
        if (PricingUnitUtil.isOpenProductAssistantUnit()){
            findViewById<PricingUnitInputView>(ViewIds.double_unit).setPricingUnitData(it?.unitNameCharge,it?.chargeQty,it?.chargeConversionMode ?: -1,it?.unitIdCharge,it?.conversionRateCharge,it?.unitCodeCharge,it?.hasChargeAssistant ?: 0)
        }else{
            findViewById<PricingUnitInputView>(ViewIds.double_unit).pricingUnitNotOpenPricingQty(it?.unitIdCharge,it?.conversionRateCharge)
        }

        findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd).setContentMsg(it?.barcodeStockQty ?: "")
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_order_num_sv).setContentMsg(it?.sourceRowNo ?: "")
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_coding_sv).setContentMsg(it?.materialCode ?: "")
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_name_sv).setContentMsg(it?.materialName ?: "")
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_spec_sv).setContentMsg(it?.materialSpec ?: "")
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_supplier_sv).setContentMsg(it?.supplierName ?: "")
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_receive_rowno).setContentMsg(it?.receiveRowNo ?: "")
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_batch_num_sv).setContentMsg(it?.batchNo ?: "")
        findViewById<SaleOutDetailItemView>(ViewIds.txt_prep_batch_num).setContentMsg(it?.prepBatchNo ?: "")
        findViewById<SaleOutDetailItemView>(ViewIds.txt_prep_num).setContentMsg(it?.prepNo ?: "")

    }

    /**
     * The record menu item opens the return history. Every other item goes to the base handler.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        item?.itemId?.let { it ->
            when (it){
                ViewIds.menu_record -> {
                    PurReturnRecordActivity.start(this)
                    return true
                }
                else ->{
                }
            }
        }
        return super.onMenuItemClick(item)
    }

    override fun getOptionMenu(): Int = MenuRes.purreturn_menu_record

    /**
     * saleType is the last argument given to showPopWindow: 1 is the receipt, 2 the location, 3
     * the barcode. A receipt pick only fills the field, a barcode pick also loads the line, and a
     * location pick also queries stock. Each cast expects the popup item type that its search
     * produced.
     */
    override fun handleSelectItemMethod(it: IQueryPopData?) {
        when(saleQueryPopWindow?.saleType){
            1 ->{
                mReciptData = it as StringQueryPopData
                receiptNoFill(mReciptData?.showName)
            }
            3 ->{
                barcodeFill((it as StringQueryPopData).showName)
            }
            2 ->{
                storageFill(it as StockInfoRespBean)
            }

        }
    }
}
