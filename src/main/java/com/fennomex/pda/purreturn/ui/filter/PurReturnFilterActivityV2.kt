/*
 * Shows a full-screen, right-anchored filter panel that builds a RecordFilterReqBean for
 * purchase-return records, posts it on LiveDataBus under "record_filter_data" and closes. Each
 * search field follows the same cycle. Its SearchBaseTextWatcher clears the field's resolved value
 * on every edit. Typing runs a fuzzy view-model query and opens the shared pop window, tagged with
 * a numeric saleType. A scan runs an exact lookup through the field's Fill method, and a pick from
 * the pop window is routed by handleSelectItemMethod to that same Fill method. The observers
 * registered in inject put results into the pop window or store the first match's id in private
 * fields, which the confirm button reads and the clear button resets.
 */
package com.fennomex.pda.purreturn.ui.filter

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.ph.commonlib.widgets.SingleSelectView
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.datepicker.Callback
import com.ph.commonlib.widgets.datepicker.CustomDatePicker
import com.ph.commonlib.widgets.datepicker.DateFormatUtil
import com.fennomex.pda.purreturn.DrawableRes
import com.fennomex.pda.purreturn.LayoutRes2
import com.fennomex.pda.purreturn.ViewIds
import com.fennomex.pda.purreturn.models.BarcodeRespBean
import com.fennomex.pda.purreturn.models.IQueryPopData
import com.fennomex.pda.purreturn.models.MaterialRespBean
import com.fennomex.pda.purreturn.models.PurchaseOrderRespBean
import com.fennomex.pda.purreturn.models.RecordFilterReqBean
import com.fennomex.pda.purreturn.models.StorageLocationRespBean
import com.fennomex.pda.purreturn.models.StringQueryPopData
import com.fennomex.pda.purreturn.models.WarehourseRespBean
import com.fennomex.pda.purreturn.ui.PurReturnBaseActivity
import toast.ToastUtils
import java.util.Calendar

/**
 * Relies on members not declared in this class, such as viewModel, saleQueryPopWindow,
 * showPopWindow, setPopWindowData, hidePopWindow, reset, queryEmpty and loadObserver.
 */
class PurReturnFilterActivityV2: PurReturnBaseActivity() {
    /**
     * Holds the value last reported by the ssv_belong single-select. It is sent as the request's
     * selectType and goes back to 0 when the panel is cleared.
     */
    private var selectType = 0

    /**
     * dateFlag switches between these two values and decides what a tap on iv_date does. It starts
     * as FLAG_CHOOSE_DATE, so the first tap opens the picker.
     */
    private val FLAG_CLEAR = 1
    private val FLAG_CHOOSE_DATE = 2
    private var dateFlag = FLAG_CHOOSE_DATE

    /**
     * Opens the range picker at the current time. The results arrive through the Callback built in
     * the datePicker initializer.
     */
    private fun chooseDate() {
        datePicker.show(System.currentTimeMillis())
    }

    /**
     * Used by the clear button, by the picker's cancel, and by the iv_date tap when it is in the
     * clear state. It wipes both dates and the shown text, then puts the calendar icon back.
     */
    private fun clearDate() {
        startReturnDate = null
        endReturnDate = null
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_date).setEditTextContent(null)
        clearOrChooseDate(FLAG_CHOOSE_DATE)
    }

    /**
     * Any value other than FLAG_CHOOSE_DATE is treated as FLAG_CLEAR and shows the close icon. The
     * icon and dateFlag always change together, so the icon matches what the next tap on iv_date
     * will do.
     */
    private fun clearOrChooseDate(type: Int){
        when(type){
            FLAG_CHOOSE_DATE ->{
                dateFlag = type
                findViewById<ImageView>(ViewIds.iv_date).setImageDrawable(getDrawable(DrawableRes.lib_ic_filter_date))
            }
            else ->{
                dateFlag = type
                findViewById<ImageView>(ViewIds.iv_date).setImageDrawable(getDrawable(DrawableRes.ic_close))
            }
        }
    }

    /**
     * Built once, on first use. The selectable range runs from January 1 twenty years before the
     * current year to December 31 twenty years after it. For a current year Y, that is
     * (Y-20)-01-01 to (Y+20)-12-31.
     */
    private val datePicker: CustomDatePicker by lazy {
        val now = Calendar.getInstance()
        val year = now[Calendar.YEAR]
        val start = DateFormatUtil.str2Long("${year - 20}-01-01",false)
        val end = DateFormatUtil.str2Long("${year + 20}-12-31",false)
        CustomDatePicker(this,
                object :Callback{
                    override fun onStartDate(timestamp: Long) {
                        // Only stores the start date. The field text is not updated until
                        // onEndDate runs.
                        startReturnDate = DateFormatUtil.long2Str(timestamp, false)
                    }
                    override fun onEndDate(timestamp: Long) {
                        endReturnDate = DateFormatUtil.long2Str(timestamp, false)
                        // Shows the range as "start - end" and switches the icon to close. A start
                        // that was never picked would appear as the text null.
                        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_date).setEditTextContent("$startReturnDate - $endReturnDate")
                        clearOrChooseDate(FLAG_CLEAR)
                    }
                    override fun onCanceled() {
                        // Cancelling discards the whole range, including a start date already
                        // chosen in the same session.
                        clearDate()
                    }
                }
                ,start,end).apply {
            setCancelable(false)
            setScrollLoop(false)
            setCanShowAnim(false)
        }
    }

    /**
     * 条码
     */
    private var barcode : String? = null
    /**
     * Any edit first drops the resolved barcode, so a stale value is never sent with text the user
     * has changed. Typed text runs a fuzzy search and opens the pop window as type 3. A scan
     * resets and goes to barcodeFill for an exact lookup.
     */
    private val barcodeWatcher = object : SearchBaseTextWatcher(){
        override fun afterTextNoChanged(str: String) {
            barcode = null
            when {
                str.isEmpty() -> {
                    hidePopWindow()
                }

                // The infix or evaluates all three operands, so isScanKeyCode() is called on every
                // non-empty edit. Text with a newline or carriage return counts as a scan even
                // without the scan key.
                str.contains("\n") or str.contains("\r") or isScanKeyCode() -> {
                    reset()
                    barcodeFill()
                }
                str.isNotEmpty() -> {
                    viewModel.fuzzyBarcode(str)
                    val searchView = findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_barcode)
                    showPopWindow(str, searchView,3)
                }
                else -> {
                    hidePopWindow()
                }
            }
        }
    }
    /**
     * The watcher is detached while the text is set and fillerContent runs. Otherwise the watcher
     * would fire on that change, null barcode and start a new fuzzy search; it is reattached at
     * the end. With no bean (the scan path), fuzzyBarcode is queried again. The barcodeListState
     * observer then either empties the field, or keeps the text and moves focus to the warehouse
     * field.
     */
    fun barcodeFill(barcodeRespBean: BarcodeRespBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_barcode).removeTextWatcherListener(barcodeWatcher)
        if (barcodeRespBean != null) {
            findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_barcode).setEditTextContent(barcodeRespBean.barcode)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_barcode).fillerContent()
        // The barcode is read back from the field after fillerContent, not taken from the bean, so
        // both the pick path and the scan path store whatever text the field ends up holding.
        barcode = findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_barcode).editText
        if(barcodeRespBean == null){
            viewModel.fuzzyBarcode(barcode)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_barcode).addTextWatcherListener(barcodeWatcher)
    }

    /**
     * 开始、结束时间
     */
    private var startReturnDate : String? = null
    private var endReturnDate : String? = null

    /**
     * 仓库
     */
    private var warehouseId : String? = null
    /**
     * Follows the same pattern as barcodeWatcher, with the pop window as type 4 and warehouseId as
     * the value it clears.
     */
    private val warehourseWatcher = object : SearchBaseTextWatcher(){
        override fun afterTextNoChanged(str: String) {
            warehouseId = null
            when {
                str.isEmpty() -> {
                    hidePopWindow()
                }

                str.contains("\n") or str.contains("\r") or isScanKeyCode() -> {
                    reset()
                    warehourseFill()
                }
                str.isNotEmpty() -> {
                    viewModel.fuzzyWarehouse(str)
                    val warehourse = findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_warehourse)
                    showPopWindow(str,warehourse,4)
                }
                else -> {
                    hidePopWindow()
                }
            }
        }
    }
    /**
     * A picked bean sets warehouseId at once. A scan calls queryWarehouseId with the field text,
     * and the warehouseIdList observer stores the first match's id and moves focus to the storage
     * location field. Until that result arrives, warehouseId stays null.
     */
    fun warehourseFill(warehourseRespBean: WarehourseRespBean? =null) {
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_warehourse).removeTextWatcherListener(warehourseWatcher)
        if (warehourseRespBean != null) {
            findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_warehourse).setEditTextContent(warehourseRespBean.warehouseCode)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_warehourse).fillerContent()
        if(warehourseRespBean == null){
            viewModel.queryWarehouseId(findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_warehourse).editText)
        }else{
            warehouseId = warehourseRespBean.id
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_warehourse).addTextWatcherListener(warehourseWatcher)
    }

    /**
     * 库位
     */
    private var storageLocationId : String? = null
    /**
     * Follows the same pattern as barcodeWatcher, with the pop window as type 2 and
     * storageLocationId as the value it clears.
     */
    private val storageLocationWatcher = object : SearchBaseTextWatcher(){
        override fun afterTextNoChanged(str: String) {
            storageLocationId = null
            when {
                str.isEmpty() -> {
                    hidePopWindow()
                }

                str.contains("\n") or str.contains("\r") or isScanKeyCode() -> {
                    reset()
                    storageLocationFill()
                }
                str.isNotEmpty() -> {
                    viewModel.fuzzyStorageLocation(str)
                    val sl = findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_storage_location)
                    showPopWindow(str,sl,2)
                }
                else -> {
                    hidePopWindow()
                }
            }
        }
    }
    /**
     * A picked bean sets the id directly. A scan resolves it through queryStorageLocationId and
     * the storageLocationIdList observer, which takes the first match and moves focus on to the
     * material field.
     */
    fun storageLocationFill(storageLocationRespBean: StorageLocationRespBean? =null) {
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_storage_location).removeTextWatcherListener(storageLocationWatcher)
        if (storageLocationRespBean != null) {
            findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_storage_location).setEditTextContent(storageLocationRespBean.storageLocationCode)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_storage_location).fillerContent()
        if(storageLocationRespBean == null){
            viewModel.queryStorageLocationId(findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_storage_location).editText)
        }else{
            storageLocationId = storageLocationRespBean.id
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_storage_location).addTextWatcherListener(storageLocationWatcher)
    }

    /**
     * 物料
     */
    private var materialId : String? = null
    /**
     * Follows the same pattern as barcodeWatcher, with the pop window as type 5 and materialId as
     * the value it clears.
     */
    private val materialCodeWatcher = object : SearchBaseTextWatcher(){
        override fun afterTextNoChanged(str: String) {
            materialId = null
            when {
                str.isEmpty() -> {
                    hidePopWindow()
                }

                str.contains("\n") or str.contains("\r") or isScanKeyCode() -> {
                    reset()
                    materialFill()
                }
                str.isNotEmpty() -> {
                    viewModel.fuzzyMaterial(str)
                    val materialCode = findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_material)
                    showPopWindow(str,materialCode, 5)
                }
                else -> {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * A picked bean sets materialId directly. A scan resolves it through queryMaterialId and the
     * materialIdList observer. Material is the last field in the focus chain, so that observer
     * only clears focus.
     */
    fun materialFill(materialRespBean: MaterialRespBean? =null) {
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_material).removeTextWatcherListener(materialCodeWatcher)
        if (materialRespBean != null) {
            findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_material).setEditTextContent(materialRespBean.materialCode)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_material).fillerContent()
        if(materialRespBean == null){
            viewModel.queryMaterialId(findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_material).editText)
        }else{
            materialId = materialRespBean.id
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_material).addTextWatcherListener(materialCodeWatcher)
    }

    /**
     * 采购订单
     */
    private var billId : String? = null
    /**
     * Clears the shared billId on every edit. queryPurchaseOrder is called with false for the
     * fuzzy list that feeds the type 6 pop window; the scan path calls it with true.
     */
    private var purreturnPurchaseNoWatcher = object : SearchBaseTextWatcher(){
        override fun afterTextNoChanged(str: String) {
            billId = null
            when {
                str.isEmpty() -> {
                    hidePopWindow()
                }

                str.contains("\n") or str.contains("\r") or isScanKeyCode() -> {
                    reset()
                    purchaseReturnFill()
                }
                str.isNotEmpty() -> {
                    viewModel.queryPurchaseOrder(str, false)
                    val purchaseNo = findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_purchase_no)
                    showPopWindow(str,purchaseNo,6)
                }
                else -> {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * billId takes the order's billNo, not its id. A scan queries with true, and the
     * purchaseOrderFill observer calls this method again with the first order. Because that second
     * call passes a bean, it sets billId without another query.
     */
    fun purchaseReturnFill(purchaseOrderRespBean: PurchaseOrderRespBean? =null) {
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_purchase_no).removeTextWatcherListener(purreturnPurchaseNoWatcher)
        if (purchaseOrderRespBean != null) {
            findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_purchase_no).setEditTextContent(purchaseOrderRespBean.billNo)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_purchase_no).fillerContent()
        if(purchaseOrderRespBean == null){
            viewModel.queryPurchaseOrder(findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_purchase_no).editText, true)
        }else{
            billId = purchaseOrderRespBean.billNo
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_purchase_no).addTextWatcherListener(purreturnPurchaseNoWatcher)
    }

    /**
     * 收货退货单
     */
    private val receiptNoTextWatcher = object : SearchBaseTextWatcher(){
        // Shares billId with the purchase-order field, so an edit in either field clears the value
        // chosen in the other. The fuzzy query uses queryReceiveNo(str, false), and results show
        // in the pop window as type 1.
        override fun afterTextNoChanged(str: String) {
            billId = null
            when {
                str.isEmpty() -> {
                    hidePopWindow()
                }

                str.contains("\n") or str.contains("\r") or isScanKeyCode() -> {
                    reset()
                    receiveReturnFill()
                }
                str.isNotEmpty() -> {
                    viewModel.queryReceiveNo(str,false)
                    val receiveNo = findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_receipt_no)
                    showPopWindow(str,receiveNo,1)
                }
                else -> {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Takes the bill number as a plain string, not a bean. The parameter shadows the field, hence
     * this.billId. A null argument (a scan) runs queryReceiveNo with true, and the
     * vendorNamesFiltered observer calls back here with the first string.
     */
    fun receiveReturnFill(billId: String? =null) {
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_receipt_no).removeTextWatcherListener(receiptNoTextWatcher)
        if (billId != null) {
            findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_receipt_no).setEditTextContent(billId)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_receipt_no).fillerContent()
        if(billId == null){
            viewModel.queryReceiveNo(findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_receipt_no).editText, true)
        }else{
            this.billId = billId
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_receipt_no).addTextWatcherListener(receiptNoTextWatcher)
    }

    /**
     * Dispatches on the saleType number the watchers passed to showPopWindow: 1 receipt, 2 storage
     * location, 3 barcode, 4 warehouse, 5 material, 6 purchase order. Each cast must match the
     * list last given to setPopWindowData for that type. A null pop window or an unlisted type
     * does nothing.
     */
    override fun handleSelectItemMethod(value: IQueryPopData?) {
        when(saleQueryPopWindow?.saleType){
            3->{
                barcodeFill(value as BarcodeRespBean)
            }
            4->{
                warehourseFill(value as WarehourseRespBean)
            }
            2->{
                storageLocationFill(value as StorageLocationRespBean)
            }
            5->{
                materialFill(value as MaterialRespBean)
            }
            6->{
                purchaseReturnFill(value as PurchaseOrderRespBean)
            }
            1->{
                receiveReturnFill(value?.getShowData())
            }
        }
    }

    /**
     * 来源类型
     */
    private fun initSourceTypeView() {
        // Starts the source type view with code 99 and an empty name. This is the same code that
        // onClear stores, so the view opens in the state that clearing returns it to.
        initSourceTypeFilter("PdaPurReturn", "sourceTypeCode_PdaPurReturn_filter", true, 2)
        findViewById<SourceTypeView>(ViewIds.purreturn_outbound_source_type_stv).setSourceTypeBean(SourceTypeBean(-1, 99, ""))
        findViewById<SourceTypeView>(ViewIds.purreturn_outbound_source_type_stv).setLayoutOutLeft()
    }
    /**
     * Saves the chosen code under the same preference key used by initSourceTypeView and onClear.
     * It then shows at most one bill-number field: 0 shows the hand-written number, 10 the
     * purchase order, 20 the receipt, and 99 none. Any other code leaves the current visibility
     * unchanged.
     */
    override fun handleSourceTypeSelect(sourceTypeBean: SourceTypeBean, isTop: Boolean) {
        findViewById<SourceTypeView>(ViewIds.purreturn_outbound_source_type_stv)?.setSourceTypeBean(sourceTypeBean)
        findViewById<SourceTypeView>(ViewIds.purreturn_outbound_source_type_stv)?.setEditTextContent(sourceTypeBean.name)
        AppShareUtil.getInstance().putInt("sourceTypeCode_PdaPurReturn_filter", sourceTypeBean.code)
        when(sourceTypeBean.code){
            0->{
                findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_hand_write_no).visibility = View.VISIBLE
                findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_purchase_no).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_receipt_no).visibility = View.GONE
            }
            10 ->{
                findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_hand_write_no).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_purchase_no).visibility = View.VISIBLE
                findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_receipt_no).visibility = View.GONE
            }
            20 ->{
                findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_hand_write_no).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_purchase_no).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_receipt_no).visibility = View.VISIBLE
            }
            99 ->{
                findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_hand_write_no).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_purchase_no).visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_receipt_no).visibility = View.GONE
            }
        }
    }

    /**
     * The simple-stock check comes first, so in that mode the barcode field stays visible even
     * when BusinessUtils.noBarcode() is true.
     */
    private fun initBarcodeType() {
        if (NewFunctionConfig.useSimpleStock()) {
            findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_barcode).visibility = View.VISIBLE
        } else if (BusinessUtils.noBarcode()) {
            findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_barcode).visibility = View.GONE
        } else {
            findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_barcode).visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * The screen takes no extras. Results go back only through LiveDataBus.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PurReturnFilterActivityV2::class.java))
        }
    }

    override fun getLayoutId(): Int = LayoutRes2.purreturn_activity_purreturn_filter_v2

    /**
     * Widens the window to fill the screen and anchors it to the right edge, sets the barcode
     * label for the stock mode, and shows the ownership selector only when addFilterNewFun is
     * enabled.
     */
    override fun initData2() {
        window.apply {
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            lp.gravity = Gravity.RIGHT
            attributes = lp
        }

        if (NewFunctionConfig.useSimpleStock()) {
            findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_barcode).setHeadContent("条码")
        } else {
            findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_barcode).setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
        }

        // 选择所属
        if (NewFunctionConfig.addFilterNewFun()) {
            findViewById<SingleSelectView>(ViewIds.ssv_belong).visibility = View.VISIBLE
        } else {
            findViewById<SingleSelectView>(ViewIds.ssv_belong).visibility = View.GONE
        }

        initSourceTypeView()
        initBarcodeType()
    }

    /**
     * Attaches the six field watchers and the button, date and source-type handlers. The Fill
     * methods detach and reattach these same watcher instances, so they must stay the same
     * objects.
     */
    override fun initListener() {
        // 返回按钮
        findViewById<View>(ViewIds.finish).setOnClickListener {
            finish()
        }

        /**
         * 条码
         */
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_barcode).addTextWatcherListener(barcodeWatcher)

        /**
         * 仓库
         */
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_warehourse).addTextWatcherListener(warehourseWatcher)

        /**
         * 库位
         */
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_storage_location).addTextWatcherListener(storageLocationWatcher)

        /**
         * 物料
         */
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_material).addTextWatcherListener(materialCodeWatcher)

        /**
         * 采购订单
         */
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_purchase_no).addTextWatcherListener(purreturnPurchaseNoWatcher)

        /**
         * 收货退货单
         */
        findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_receipt_no).addTextWatcherListener(receiptNoTextWatcher)

        /**
         * 确定
         */
        findViewById<Button>(ViewIds.purchase_query_btn).setOnClickListener {
            // Copies the resolved ids and dates, not the field text. A field whose lookup has not
            // finished, or found nothing, is sent as null.
            val recordFilterReqBean = RecordFilterReqBean()
            recordFilterReqBean.barcode = barcode
            recordFilterReqBean.startReturnDate = startReturnDate
            recordFilterReqBean.endReturnDate = endReturnDate
            recordFilterReqBean.warehouseId = warehouseId
            recordFilterReqBean.storageLocationId = storageLocationId
            recordFilterReqBean.materialId = materialId
            recordFilterReqBean.selectType =  selectType
            recordFilterReqBean.sourceType = findViewById<SourceTypeView>(ViewIds.purreturn_outbound_source_type_stv).sourceTypeCode

            // Source type 0 reads the hand-written number straight from its field. Every other
            // type uses billId, which was resolved by the purchase-order or receipt field; a null
            // becomes "". For example, source 10 with a picked purchase order sends that order's
            // billNo.
            when(recordFilterReqBean.sourceType){
                0 ->{
                    recordFilterReqBean.billId = findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_hand_write_no).editText ?: ""
                }
                else ->{
                    recordFilterReqBean.billId = billId ?: ""
                }
            }
            // Posts the bean to every observer of "record_filter_data", then closes the panel.
            LiveDataBus.get().with("record_filter_data", RecordFilterReqBean::class.java).postValue(recordFilterReqBean)
            finish()
        }

        /**
         * 清空
         */
        findViewById<TextView>(ViewIds.purchase_clear_tv).setOnClickListener {
            // Resets the stored values first, then the views. ClearContentUtil empties the
            // contents under query_cl, and clearDate also puts the date icon back to the calendar.
            barcode = null
            startReturnDate = null
            endReturnDate = null
            warehouseId = null
            storageLocationId = null
            materialId = null
            selectType = 0
            ClearContentUtil.clearViewContentIml(findViewById<ConstraintLayout>(ViewIds.query_cl))
            clearDate()
            findViewById<SingleSelectView>(ViewIds.ssv_belong).resetCheckStatus()
            // Returns focus to the barcode field, the first field in the scan focus chain.
            findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_barcode).requestEditFocus()
        }

        /**
         * 选择商品所属
         */
        findViewById<SingleSelectView>(ViewIds.ssv_belong).setListener(object : SingleSelectView.OnResultListener {
            override fun onSelect(type: Int) {
                selectType = type
            }
        })

        findViewById<ImageView>(ViewIds.iv_date).setOnClickListener {
            // The tap toggles with the icon state: after a full range is chosen it clears, and
            // otherwise it opens the picker.
            if (dateFlag == FLAG_CLEAR) {
                clearDate()
            } else {
                chooseDate()
            }
        }

        /**
         * 来源
         */
        findViewById<SourceTypeView>(ViewIds.purreturn_outbound_source_type_stv).setCallback(object :
            SourceTypeView.imgClickCallback {
            override fun onClick() {
                autoPop(findViewById<SourceTypeView>(ViewIds.purreturn_outbound_source_type_stv))
            }

            // Clearing the source type drops billId, closes both pop windows, stores code 99, and
            // reapplies the code 99 layout, which hides all three bill-number fields.
            override fun onClear() {
                billId = null
                hideSourceTypePopWindow()
                hidePopWindow()
                AppShareUtil.getInstance().putInt("sourceTypeCode_PdaPurReturn_filter", 99)
                handleSourceTypeSelect(SourceTypeBean(0, 99, ""), true)
            }
        })
    }

    /**
     * Registers one observer per view-model result. The fuzzy results fill the open pop window,
     * and the exact results store an id or call back into a Fill method.
     */
    override fun inject() {
        viewModel.barcodeListState.observe(this, loadObserver<ArrayList<BarcodeRespBean>>({
            when {
                // When the pop window is open, the result belongs to a typed fuzzy search and only
                // fills the list. Otherwise it is the answer to a scan from barcodeFill: an empty
                // list clears the barcode and field, and a match keeps the text and moves focus
                // on.
                saleQueryPopWindow?.isShowing == true -> {
                    setPopWindowData(it)
                }
                it!!.isEmpty() -> {
                    barcode = null
                    queryEmpty()
                    findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_barcode).clearAndRequestFocus()
                }
                else -> {
                    barcode = findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_barcode).editText
                    findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_barcode).clearEditFocus()
                    findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_warehourse).requestEditFocus()
                }
            }

        },false))

        // An empty or null list calls queryEmpty and leaves the pop window data unchanged.
        viewModel.warehouseList.observe(this, loadObserver<ArrayList<WarehourseRespBean>>({ list ->
            if(list != null && list.size > 0){
                setPopWindowData(list)
            } else{
                queryEmpty()
            }

        },false))

        // Only the first match is used, even when several warehouses are returned for the scanned
        // text.
        viewModel.warehouseIdList.observe(this, loadObserver<ArrayList<WarehourseRespBean>>({
            if(it != null && it.size > 0){
                warehouseId = it[0].id
                findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_warehourse).clearEditFocus()
                findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_storage_location).requestEditFocus()
            } else{
                queryEmpty()
            }
        },false))

        viewModel.fuzzyStorageLocationState.observe(this, loadObserver<ArrayList<StorageLocationRespBean>>({ list ->
            if(list != null && list.size > 0){
                setPopWindowData(list)
            }else{
                queryEmpty()
            }
        },false))

        viewModel.storageLocationIdList.observe(this, loadObserver<ArrayList<StorageLocationRespBean>>({
            if(it != null && it.size > 0){
                storageLocationId = it[0].id
                findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_storage_location).clearEditFocus()
                findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_material).requestEditFocus()
            }else{
                queryEmpty()
            }
        },false))

        viewModel.fuzzyMaterialState.observe(this, loadObserver<ArrayList<MaterialRespBean>>({ list ->
            if(list != null && list.size > 0){
                setPopWindowData(list)
            }else{
                queryEmpty()
            }
        },false))

        viewModel.materialIdList.observe(this, loadObserver<ArrayList<MaterialRespBean>>({
            if(it != null && it.size > 0){
                materialId = it[0].id
                findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_material).clearEditFocus()
            }else{
                queryEmpty()
            }
        },false))

        // Copies the result into a new list. A null or empty result sets an empty list in the pop
        // window, rather than calling queryEmpty as the other fuzzy observers do.
        viewModel.purchaseOrderList.observe(this, loadObserver<ArrayList<PurchaseOrderRespBean>>({
            val list = ArrayList<PurchaseOrderRespBean>()
            if(it != null && it.size > 0){
                (0 until it.size).forEach { index ->
                    list.add(it[index])
                }
            }
            setPopWindowData(list)
        },false))

        // An empty result shows a toast. Otherwise the first order is filled as if it had been
        // picked.
        viewModel.purchaseOrderFill.observe(this, loadObserver<ArrayList<PurchaseOrderRespBean>>({
            // This observer and vendorNamesFiltered omit loadObserver's second argument, which
            // every other observer here passes as false.
            if(it == null || it.size == 0){
                ToastUtils.show(
                    activity,
                    "采购单号${findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_purchase_no).editText}不存在数据"
                )
            }else{
                purchaseReturnFill(it[0])
            }
        }))

        // A found receipt is passed as a non-null string, so receiveReturnFill sets billId and
        // does not query again.
        viewModel.vendorNamesFiltered.observe(this, loadObserver<ArrayList<String>>({
            if(it == null || it.size == 0){
                ToastUtils.show(activity, "收货单号${findViewById<SaleOutSearchDetailView>(ViewIds.purreturn_receipt_no).editText}不存在数据")
            }else{
                receiveReturnFill(it[0])
            }
        }))

        // Wraps each string as the showName of a StringQueryPopData, so plain strings can be shown
        // in the pop window. A null result sets an empty list.
        viewModel.stringList.observe(this, loadObserver<ArrayList<String>>({
            val list = ArrayList<StringQueryPopData>()
            if(it != null && it.size > 0){
                (0 until it.size).forEach { index ->
                    val strPop = StringQueryPopData()
                    strPop.showName = it[index]
                    list.add(strPop)
                }
            }
            setPopWindowData(list)
        },false))
    }

    override fun getRootViewBackground(): Int = 0

    override fun getStatusBarColor(): Int = 0

    override fun isCurrentToolbarEnable(): Boolean = false

    override fun isToolbarVisible(): Boolean = false
}
