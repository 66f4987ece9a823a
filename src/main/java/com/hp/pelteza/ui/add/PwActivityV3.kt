package com.hp.pelteza.ui.add

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.pelteza.R
import com.hp.pelteza.ui.PwBaseActivity
import com.ph.commonlib.api.vm.CommonModelFactory
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputViewV4
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.fennomex.lib.trace.TraceAgent
import toast.ToastUtils
import org.json.JSONObject

@Route(path = "/productWarehouse/bill/page/v3")
class PwActivityV3 : PwBaseActivity() , ClickCallBack {

    private var workOrderId: String? = null//工单id，用于筛选批次号,保留区批次号
    //当前选中库存地点id
    private var currentStorageLocationId: String? = null
    private var snInfoId: String? = null//sn
    private var cardId: String? = null//卡库存id
    private var materialId: String? = null//物料id
    private var materialCode: String? = null//物料编号
    private var materialName: String? = null//物料名称
    private var stockQty: String? = null//工单数量
    private var waitStockQty: String? = null//待入库数量
    private var warehouseId: String? = null//库存地点id
     var mMaterialIdRecommendStorage: String? = null
    private var mFillRecommendStorage = false
     var billNo: String? = null
    private var materialTypeId: String? = null//物料类型
    private var batchNo: String? = null//批次号
     var qty: String? = null//实收数量
    private var bindedCharacterList: List<BindedCharacterBean>? = null//绑定的特征值
     var isNewSerial: Boolean = false//是否新的序列号获取流程
    private var enableEncode = false//是否启用批次管理
    private var isMaterialSupportSerial = false//物料是否启用了sn管理
    private var locationScanContent:Boolean = false
    private var barcodeType: Int = 3//条码类型

    private val cache: HashMap<String, String> = hashMapOf()
    /**
     * The ViewModel is created on first access, so views touched before that do not trigger its
     * creation.
     */
    val commonVm: CommonViewModel by lazy {
        ViewModelProviders.of(this, CommonModelFactory(this)).get(CommonViewModel::class.java)
    }
    //是条码扫描还是手动输入---扫描则为：scan,手动输入：man
     var billScanType :String =  "man"
    var barCodeScanType :String =  "man"

    override fun onExpandClick(position: Int, isExpand: Boolean) {
        if(isExpand){//展开

        }else{//合并

        }
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.popup_location_select->{
                view as TextView
                findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).setEditText(view.text.toString())
                hidePopWindow()
                // A location picked from the popup is checked again at once, passing the current
                // barcode scan type.
                getViewModel().checkStorageLocationAnyWay(mMaterialIdRecommendStorage, snInfoId, warehouseId, barCodeScanType)
            }
            R.id.popup_bill_no_select->{
                view as TextView
                findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd).setContent(view.text.toString())
                hidePopWindow()
                // A bill picked from the popup sets barcode type 1 before the card data is filled.
                updateBarCodeType(1)
                cardNoFill()
                reset()
            }
            R.id.popup_work_order_no_select -> {
                view as TextView
                findViewById<SaleOutDetailView>(R.id.pw_tc_work_order_no_sd).setContent(view.text.toString())
                hidePopWindow()
                workOrderNoFill()
                reset()
            }
            R.id.popup_add_select->{
                view as TextView
                findViewById<SaleOutDetailView>(R.id.pw_tc_product_code_sd).setContent(view.text.toString())
                hidePopWindow()
                productCodeFill()
            }
            R.id.popup_product_batch_no_select->{
                view as TextView
                findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd).setContent(view.text.toString())
                hidePopWindow()
                productBatchNoFill()
            }
            R.id.popup_reserved_batch_no_select -> {
                view as TextView
                findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd).setContent(view.text.toString())
                hidePopWindow()
                reservedBatchNoFill()
            }
        }
    }

    override fun init() {
    }


    private val cardNoTextWatcher : SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            updateBillScanType(content, findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd))
            // An empty field also drops the recommended storage material and puts the location
            // field back to command type 3. The else branch below then hides the popup.
            if (TextUtils.isEmpty(content)) {
                mMaterialIdRecommendStorage = null
                findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).setCommandType(3)
            }
            // A line break in the text or a scanner key code marks the input as a scan, so the
            // card number is resolved at once. Anything else counts as typing and runs a fuzzy
            // search with a popup.
            if(content.contains("\n") or content.contains("\r") or isScanKeyCode) {
                ScanKeyCodeUtils.traceScan()
                cardNoFill()
                reset()
            }else{
                // While typing, the ids from the last resolved card are cleared so a half-typed
                // number never keeps the previous card's material, unit or barcode type.
                cardId = null
                snInfoId = null
                materialId = null
                updateBarCodeType(null)
                mMaterialIdRecommendStorage = null
                findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setMaterialId(null)
                findViewById<DoubleUnitInputViewV4>(R.id.double_unit).clearDoubleUnitContent()
                fillData(null)

                if(content.isNotEmpty()){
                    getViewModel().loadScanList(content)
                    showPopWindow(content,findViewById(R.id.pw_tc_bill_no_sd), 1)
                }else{
                    hidePopWindow()
                }
            }
        }
    }

    private val locationTextWatcher : SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if(content.contains("\n") or content.contains("\r") or isScanKeyCode) {
                locationScanContent = true
                ScanKeyCodeUtils.traceScan()
                locationFill()
                reset()
            }else {
                locationScanContent = false
                warehouseId = null
                currentStorageLocationId = null
                if(content.isNotEmpty()) {
                    getViewModel().fuzzyStorageLocation(content)
                    showPopWindow(content, findViewById(R.id.pw_tc_location_sd), 3)
                }else{
                    hidePopWindow()
                }
            }
            // This runs after either branch, so clearing the field resets the location command
            // type whether or not the last input was a scan.
            if (TextUtils.isEmpty(content)) {
                findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).setCommandType(3)
            }
        }
    }

    /**
     * 产品编号
     */
    private val productCodeWatcher : SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Here reset() runs before the fill, while the card, location and work order watchers
            // fill first and reset afterwards.
            if(content.contains("\n") or content.contains("\r") or isScanKeyCode) {
                reset()
                productCodeFill()
            }else{
                // Material and unit are cleared only when typeNoSource() is true. Otherwise they
                // stay as they are while the product code is typed.
                if(typeNoSource()){
                    materialId = null
                    updateBarCodeType(null)
                    mMaterialIdRecommendStorage = null
                    findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setMaterialId(null)
                    findViewById<DoubleUnitInputViewV4>(R.id.double_unit).clearDoubleUnitContent()
                    fillUnit(null)
                }
                if(content.isNotEmpty()){
                    getViewModel().loadPopAddList(content)
                    showBtnPopWindow(content, findViewById(R.id.pw_tc_product_code_sd), 6,typeNoSource())
                }else{
                    hidePopWindow()
                }
            }

        }

    }

    /**
     * 来源单号
     */
    private val handNumberWatcher : SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // The scan or manual flag is recorded before the empty check, so clearing the field
            // updates it too. This field has no fuzzy search; only a scan triggers the fill.
            updateBillScanType(content, findViewById<SaleOutDetailViewTwoLine>(R.id.pw_tc_source_order_number_sd))
            if (content.isEmpty()) {
                return
            } else if(content.contains("\n") or content.contains("\r") or isScanKeyCode) {
                handNumberFill()
            }
        }
    }
    private val reservedIdentityNoWatcher : SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                return
            } else if(content.contains("\n") or content.contains("\r") or isScanKeyCode) {
                reservedIdentityNoFill()
            }
        }
    }

    private val workOrderNoWatcher : SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            updateBillScanType(content, findViewById<SaleOutDetailView>(R.id.pw_tc_work_order_no_sd))
            if (TextUtils.isEmpty(content)) {
                mMaterialIdRecommendStorage = null
                findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).setCommandType(3)
            }
            if(content.contains("\n") or content.contains("\r") or isScanKeyCode) {
                workOrderNoFill()
                reset()
            }else {
                workOrderId = null
                mMaterialIdRecommendStorage = null
                findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setMaterialId(null)
                findViewById<DoubleUnitInputViewV4>(R.id.double_unit).clearDoubleUnitContent()
                fillDateByWorkOrderNo(null)
                if(content.isNotEmpty()) {
                    getViewModel().searchWorkOrderNo(content)
                    showPopWindow(content, findViewById(R.id.pw_tc_work_order_no_sd), 7)
                }else{
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * ProductBatchNo
     */
    private val productBatchNoWatcher : SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Any edit, scanned or typed, drops the resolved batch number until a fill or a popup
            // choice sets it again.
            batchNo = null
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }else if(content.contains("\n") or content.contains("\r") or isScanKeyCode  ) {
                reset()
                productBatchNoFill()
            } else if (content.isNotEmpty() && typeWorkOrderNo()) {
                getViewModel().loadMaterialList(workOrderId, content,10)
                showPopWindow(content, findViewById(R.id.pw_tc_product_batch_no_sd), 5)
            } else {
                hidePopWindow()
            }
        }
    }
    private val reservedBatchNoWatcher : SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override  fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }
            if(content.contains("\n") or content.contains("\r") or isScanKeyCode ) {
                reset()
                reservedBatchNoFill()
            } else if (content.isNotEmpty() && typeWorkOrderNo()) {
                // The reserved batch search is narrowed by the current work order id and the text
                // in the product batch field.
                getViewModel().loadListCode(workOrderId, content, findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.getRealEdittext())
                showPopWindow(content, findViewById(R.id.pw_tc_reserved_batch_no_sd), 8)
            } else {
                hidePopWindow()
            }
        }
    }
    private val mtoNoWatcher : SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override  fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                return
            }
            if(content.contains("\n") or content.contains("\r") or isScanKeyCode ) {
                mtoNoFill()
            }
        }
    }
    private val barcodeWatcher : SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override  fun afterTextNoChanged(content: String) {
            // The flag is updated before the empty check, so a cleared barcode field still changes
            // barCodeScanType, which is later sent with the success event.
            updateBarCodeScanType(content,findViewById(R.id.pw_tc_barcode_sd))
            if (content.isEmpty()) {
                return
            }
            if(content.contains("\n") or content.contains("\r") or isScanKeyCode ) {
                barcodeFill()
            }
        }
    }

    /**
     * 记录提交仓库成功后相关信息
     */
    private fun afterSubmitSuccess(){
        // The bill id depends on source type: 0 uses the source order number text, 10 uses
        // workOrderId, 20 uses cardId. Any other type, or a null value, gives an empty string.
        var billId = if(currentSourceType() == 0){
            findViewById<SaleOutDetailViewTwoLine>(R.id.pw_tc_source_order_number_sd).getContent() ?: ""
        }else if(currentSourceType() == 10){
            workOrderId ?: ""
        }else if(currentSourceType() == 20){
            cardId ?: ""
        }else ""

        // Tracking failures are swallowed so the success toast and empty(true) still run.
        try{
            val jsonObject = JSONObject()
            jsonObject.put("scanTypeBarcode",barCodeScanType)
            jsonObject.put("barcode",findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).getContent())

            jsonObject.put("scanTypeBill",billScanType)
            jsonObject.put("billId",billId)

            jsonObject.put("sourceType",findViewById<SourceTypeView>(R.id.pw_tc_outbound_source_type_stv).getContent())
            TraceAgent.getInstance().trackEvent("click","PpFlowCardStockSuccess",jsonObject.toString())
        }catch (e: Exception){
        }
        // The scan-submit event is sent only when the last location entry came from a scan.
        if(locationScanContent)
            TraceAgent.getInstance().trackPageEvent("PpStockCard","click","ScanSubmit","")
        ToastUtils.show(this, "生产入库成功");
        empty(true)
    }

}
