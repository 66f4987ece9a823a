/*
 * Drives a warehouse-in entry screen whose fields depend on the selected source type code: 0 for
 * entries with no source document, 10 for work orders and 20 for flow cards. Text watchers on the
 * inputs split each change into two paths. Text that contains a newline or carriage return, or
 * that arrives through the scan key, runs the matching *Fill method. Typed text instead clears the
 * ids resolved earlier and starts a fuzzy search whose results open in a popup. Each *Fill method
 * detaches its own watcher while it rewrites the field, asks the view model for data and
 * reattaches the watcher; the observers in inject() then write the results into shared fields such
 * as materialId, cardId, workOrderId, snInfoId, warehouseId and currentStorageLocationId. submit()
 * builds a PwEditBean from those fields through createAddBean(), sends it with updateRecord, and
 * on success afterSubmitSuccess() logs a trace event and resets the form through empty(true).
 */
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
import com.hp.pelteza.models.PwEditBean
import com.hp.pelteza.models.PwRecordBean
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SerialInputView
import java.math.BigDecimal
import android.widget.LinearLayout
import com.ph.commonlib.utils.ClearContentUtil
import androidx.lifecycle.ViewModelProvider
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.ui.MaintainFeaturesActivity
import com.ph.commonlib.utils.SerialRuleMng
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import android.os.Bundle
import android.text.Editable
import com.ph.commonlib.ui.MaterialAddActivity
import com.ph.commonlib.utils.CommonDialog
import com.ph.commonlib.utils.DataUtil
import kotlinx.android.synthetic.main.activity_pelteza_new_v3.*
import android.widget.Button
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.utils.showSoftKeyBoard
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.ph.arch.lib.base.repository.NetState
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.MaintainFeaturesBean
import com.ph.commonlib.models.StorageLocByMaterialIdBean
import android.view.MenuItem
import com.hp.pelteza.ui.record.PwRecordListActivityV2
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.hp.pelteza.ResourceIds

/**
 * The activity is also the ClickCallBack for the spec row: fillUnit registers it with
 * registerIconClick(this), and the no-argument onClick() override opens maintainFeatures().
 * Selections from popups arrive in onClick(View), handleSelectItemMethod and
 * handleBtnPopSelectItemMethod, and all of them end in the same *Fill methods that a scan uses.
 */
@Route(path = "/productWarehouse/bill/page/v3")
class PwActivityV3 : PwBaseActivity() , ClickCallBack {
    /**
     * Set only from a work order bean in workOrderNoFill and nulled when the work order text is
     * edited or the scan lookup fails. The product batch and reserved batch lookups pass it,
     * createAddBean refuses to build a bean for source type 10 while it is empty, and
     * afterSubmitSuccess reports it as billId for that source type.
     */
    private var workOrderId: String? = null//工单id，用于筛选批次号,保留区批次号

    //当前选中库存地点id
    private var currentStorageLocationId: String? = null

    /**
     * Comes from the flow card or work order record. createAddBean needs it only when the material
     * supports serial numbers but isNewSerial is false, because that path sends snInfoId instead
     * of a typed serial range.
     */
    private var snInfoId: String? = null//sn

    /**
     * Set from the id of the record that recordState returns for a scanned card number. For source
     * type 20 createAddBean rejects an empty value with its own toast, and afterSubmitSuccess uses
     * it as billId.
     */
    private var cardId: String? = null//卡库存id

    /**
     * Besides being sent in the bean, it steers updateRecord's barcode layout: while it is null or
     * empty, updateBarCodeType shows only the read-only barcode row, whatever type it is given.
     * For that reason every caller assigns materialId before it calls updateBarCodeType.
     */
    private var materialId: String? = null//物料id

    /**
     * Sent in the bean only for source type 0 and only when
     * NewFunctionConfig.characterFlowWhiteList() is on; the maintainFeatures bus result can also
     * overwrite it.
     */
    private var materialCode: String? = null//物料编号

    private var materialName: String? = null//物料名称

    /**
     * Stored as a string, with "" in place of null, by fillDateByWorkOrderNo and shown in the
     * in-stock count row.
     */
    private var stockQty: String? = null//工单数量

    /**
     * Compared with the entered quantity in workOrderOver(); fillDateByWorkOrderNo stores it as ""
     * when the work order has none.
     */
    private var waitStockQty: String? = null//待入库数量

    /**
     * Taken from the first storage that listState returns, or from the first location that
     * queryStorageLocByMaterialIdState returns. submit passes it next to the bean to updateRecord
     * rather than inside the bean.
     */
    private var warehouseId: String? = null//库存地点id

     /**
      * Material id used to request recommended storage locations. Every path that resolves a
      * material sets it, and every path that clears the material nulls it, so the location command
      * button queries only while a material is known.
      */
     var mMaterialIdRecommendStorage: String? = null

    /**
     * Tells the recommended-storage observer whether to auto-fill the location. The fill methods
     * set it to true before they query; the location command click sets it to false so that the
     * same query only fills the popup. After one auto-fill attempt the observer sets it back to
     * false.
     */
    private var mFillRecommendStorage = false

     /**
      * Work order bill number, shown in the over-quantity confirmation in submit(). empty(true)
      * nulls it, and fillDateByWorkOrderNo stores "" when there is no bean.
      */
     var billNo: String? = null

    /**
     * maintainFeatures() needs both this and materialId before it opens the feature screen.
     */
    private var materialTypeId: String? = null//物料类型

    /**
     * productBatchNoWatcher nulls it on every text change; only a batch chosen from the popup sets
     * it again.
     */
    private var batchNo: String? = null//批次号

     var qty: String? = null//实收数量

    /**
     * Sent in the bean only for source type 0. fillUnit and the maintainFeatures bus observer
     * replace it, and the bus replaces it even with null.
     */
    private var bindedCharacterList: List<BindedCharacterBean>? = null//绑定的特征值

     /**
      * Together with isMaterialSupportSerial it decides what createAddBean sends: when true, the
      * prefix, first and last numbers typed into the editable serial view; when false, snInfoId.
      */
     var isNewSerial: Boolean = false//是否新的序列号获取流程

    /**
     * Taken from the selected material and passed to MaintainFeaturesActivity.start.
     */
    private var enableEncode = false//是否启用批次管理

    /**
     * When true, createAddBean adds serial data to the bean even for source types 10 and 20, and
     * the snInfoId check applies when isNewSerial is false.
     */
    private var isMaterialSupportSerial = false//物料是否启用了sn管理

    /**
     * Set to true only when the location arrived through a scan, so afterSubmitSuccess sends an
     * extra trace event. Typed edits, empty() and the automatic fill from
     * queryStorageLocByMaterialIdState set it back to false.
     */
    private var locationScanContent:Boolean = false

    /**
     * Holds 1, 2, 3 or -1; -1 comes from updateBarCodeType(null). It picks which barcode view is
     * shown, what fillData and fillDateByWorkOrderNo write into it, and which view createAddBean
     * reads the barcode from.
     */
    private var barcodeType: Int = 3//条码类型

    /**
     * Handed to MaintainFeaturesActivity and replaced by the cache that comes back on the
     * "maintainFeatures" bus. Clearing the material replaces it with an empty map, so old feature
     * values do not carry over to the next material.
     */
    private var cache: HashMap<String, String> = hashMapOf()

    /**
     * Created on first use through CommonModelFactory bound to this activity; it serves unit
     * lookups, assistant unit creation and storage recommendations, while viewModel serves the
     * document lookups.
     */
    private val commonVm: CommonViewModel by lazy {
        ViewModelProviders.of(this, CommonModelFactory(this)).get(CommonViewModel::class.java)
    }

    //是条码扫描还是手动输入---扫描则为：scan,手动输入：man
     var billScanType :String =  "man"

    /**
     * Takes the values "gun", "camera" or "man" from updateBarCodeScanType and is reported as
     * scanTypeBarcode by afterSubmitSuccess, in the same way that billScanType is reported as
     * scanTypeBill.
     */
    var barCodeScanType :String =  "man"

    fun onExpandClick(position: Int, isExpand: Boolean) {
        if(isExpand){//展开

        }else{//合并

        }
    }

    /**
     * Handles taps on popup rows by view id. Each case copies the row text into the matching
     * field, hides the popup and then runs the same fill method that a scan would run, so a
     * typed-and-picked value and a scanned value follow one path.
     */
    fun onClick(view: View) {
        when(view.id){
            R.id.popup_location_select->{
                view as TextView
                findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).setEditText(view.text.toString())
                hidePopWindow()
                locationFill()
            }
            // A picked card number forces barcode type 1 before the lookup. cardNoFill then sends
            // the number to recordState, whose observer sets the barcode type the record carries.
            R.id.popup_bill_no_select->{
                view as TextView
                findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd).setContent(view.text.toString())
                hidePopWindow()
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

    fun init() {
    }

    /**
     * Every change first records how the card number was entered. Scanned text resolves the card;
     * typed text drops everything learned from the previous card before it searches.
     * fillData(null) blanks the derived rows and, through checkSerialState(null), also resets the
     * serial flags, so a half-typed number cannot be submitted with the previous card's data.
     */
    private val cardNoTextWatcher : SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            updateBillScanType(content, findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd))
            if (TextUtils.isEmpty(content)) {
                mMaterialIdRecommendStorage = null
                findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).setCommandType(3)
            }
            // The infix or is Kotlin's non-short-circuit boolean or, so all three checks run; for
            // example "C001\n" from a camera scan takes the scan branch, while "C001" typed by
            // hand takes the search branch.
            if(content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                cardNoFill()
                reset()
            }else{
                cardId = null
                snInfoId = null
                materialId = null
                updateBarCodeType(null)
                mMaterialIdRecommendStorage = null
                findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setMaterialId(null)
                findViewById<DoubleUnitInputViewV4>(R.id.double_unit).clearDoubleUnitContent()
                fillData(null)

                if(content.isNotEmpty()){
                    // The scan list results reach scanListState, which fills popup type 1; picking
                    // a row comes back through handleSelectItemMethod to cardNoFill(product).
                    viewModel.loadScanList(content)
                    showPopWindow(content,findViewById(R.id.pw_tc_bill_no_sd), 1)
                }else{
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Scanned text is looked up at once. Typed text nulls warehouseId and currentStorageLocationId
     * before the fuzzy search, so createAddBean keeps rejecting the location until a real match is
     * resolved again.
     */
    private val locationTextWatcher : SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if(content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                locationScanContent = true
                ScanKeyCodeUtils.traceScan()
                locationFill()
                reset()
            }else {
                locationScanContent = false
                warehouseId = null
                currentStorageLocationId = null
                if(content.isNotEmpty()) {
                    viewModel.fuzzyStorageLocation(content)
                    showPopWindow(content, findViewById(R.id.pw_tc_location_sd), 3)
                }else{
                    hidePopWindow()
                }
            }
            // This runs after either branch, so clearing the field always puts the location
            // command button back into type 3.
            if (TextUtils.isEmpty(content)) {
                findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).setCommandType(3)
            }
        }
    }

    /**
     * 产品编号
     */
    private val productCodeWatcher : SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        // In the scan branch reset() runs before productCodeFill, the reverse of the card watcher.
        // Typed text clears the current material only for source type 0, because the other source
        // types take their material from the work order or card rather than from this field.
        override fun afterTextNoChanged(content: String) {
            if(content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                reset()
                productCodeFill()
            }else{
                if(typeNoSource()){
                    materialId = null
                    updateBarCodeType(null)
                    mMaterialIdRecommendStorage = null
                    findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setMaterialId(null)
                    findViewById<DoubleUnitInputViewV4>(R.id.double_unit).clearDoubleUnitContent()
                    fillUnit(null)
                }
                if(content.isNotEmpty()){
                    viewModel.loadPopAddList(content)
                    // Popup type 6 is the button popup; its last argument is true only for source
                    // type 0, and the add button it offers is handled in handleAddBtnClick.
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
        // Only records the scan type and, on a scan, normalizes the text through handNumberFill;
        // no lookup runs, and the text itself is read at submit time as the handwritten source
        // number.
        override fun afterTextNoChanged(content: String) {
            updateBillScanType(content, findViewById<SaleOutDetailViewTwoLine>(R.id.pw_tc_source_order_number_sd))
            if (content.isEmpty()) {
                return
            } else if(content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                handNumberFill()
            }
        }
    }

    /**
     * On a scan only the field content is normalized; createAddBean later reads the reserved
     * identity number straight from the view.
     */
    private val reservedIdentityNoWatcher : SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                return
            } else if(content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                reservedIdentityNoFill()
            }
        }
    }

    /**
     * Follows the same scheme as the card watcher. Typed text nulls workOrderId and blanks the
     * work order rows through fillDateByWorkOrderNo(null); scanned text goes through
     * workOrderNoFill, which asks loadScanWorkOrder for the bill.
     */
    private val workOrderNoWatcher : SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            updateBillScanType(content, findViewById<SaleOutDetailView>(R.id.pw_tc_work_order_no_sd))
            if (TextUtils.isEmpty(content)) {
                mMaterialIdRecommendStorage = null
                findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).setCommandType(3)
            }
            if(content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                workOrderNoFill()
                reset()
            }else {
                workOrderId = null
                mMaterialIdRecommendStorage = null
                findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setMaterialId(null)
                findViewById<DoubleUnitInputViewV4>(R.id.double_unit).clearDoubleUnitContent()
                fillDateByWorkOrderNo(null)
                if(content.isNotEmpty()) {
                    // Results arrive in zoneListState and fill popup type 7, whose selection calls
                    // workOrderNoFill(product).
                    viewModel.loadZoneList(content)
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
        // batchNo is cleared before any branch, so any edit invalidates the last picked batch. The
        // fuzzy popup (type 5) opens only for work orders; for other source types typed text
        // simply stays in the field and createAddBean reads it from there.
        override fun afterTextNoChanged(content: String) {
            batchNo = null
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }else if(content.contains("\n") or content.contains("\r") or isScanKeyCode()  ) {
                reset()
                productBatchNoFill()
            } else if (content.isNotEmpty() && typeWorkOrderNo()) {
                // The request passes workOrderId, the typed text and 10; the strings it returns
                // are wrapped into PwRecordBean rows by the materialListState observer.
                viewModel.loadMaterialList(workOrderId, content,10)
                showPopWindow(content, findViewById(R.id.pw_tc_product_batch_no_sd), 5)
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * Reserved batch search for work orders. The lookup also passes the current product batch
     * text, so the candidates depend on which product batch is already entered. Results come back
     * through listCodeState as popup type 8.
     */
    private val reservedBatchNoWatcher : SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override  fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }
            if(content.contains("\n") or content.contains("\r") or isScanKeyCode() ) {
                reset()
                reservedBatchNoFill()
            } else if (content.isNotEmpty() && typeWorkOrderNo()) {
                viewModel.loadListCode(workOrderId, content, findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.getRealEdittext())
                showPopWindow(content, findViewById(R.id.pw_tc_reserved_batch_no_sd), 8)
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * Only acts on a scan, and then only normalizes the MTO field through mtoNoFill.
     */
    private val mtoNoWatcher : SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override  fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                return
            }
            if(content.contains("\n") or content.contains("\r") or isScanKeyCode() ) {
                mtoNoFill()
            }
        }
    }

    /**
     * Records the barcode scan type on every change. A scan runs barcodeFill() without an
     * argument, which normalizes the text and keeps focus in the barcode field.
     */
    private val barcodeWatcher : SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override  fun afterTextNoChanged(content: String) {
            updateBarCodeScanType(content,findViewById(R.id.pw_tc_barcode_sd))
            if (content.isEmpty()) {
                return
            }
            if(content.contains("\n") or content.contains("\r") or isScanKeyCode() ) {
                barcodeFill()
            }
        }
    }

    /**
     * 记录提交仓库成功后相关信息
     */
    private fun afterSubmitSuccess(){
        // billId follows the source type: for 0 it is the handwritten source number, for 10
        // workOrderId, for 20 cardId; for any other code, or when the value is null, it is the
        // empty string.
        var billId = if(currentSourceType() == 0){
            findViewById<SaleOutDetailViewTwoLine>(R.id.pw_tc_source_order_number_sd).getContent() ?: ""
        }else if(currentSourceType() == 10){
            workOrderId ?: ""
        }else if(currentSourceType() == 20){
            cardId ?: ""
        }else ""

        // Any exception while building or sending the trace JSON is caught, so a failed trace
        // never blocks the toast and the form reset that follow.
        try{
            val jsonObject = JSONObject()
            jsonObject.put("scanTypeBarcode",barCodeScanType)
            jsonObject.put("barcode",findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).getContent())

            jsonObject.put("scanTypeBill",billScanType)
            jsonObject.put("billId",billId)

            jsonObject.put("sourceType",findViewById<SourceTypeView>(R.id.pw_tc_outbound_source_type_stv).getContent())
            TraceAgent.getInstance().onEvent("click","PpFlowCardStockSuccess",jsonObject.toString())
        }catch (e: Exception){
        }
        // The extra scan-submit event is sent only when the location was scanned, which
        // locationScanContent records.
        if(locationScanContent)
            TraceAgent.getInstance().onEvent("PpStockCard","click","ScanSubmit","")
        ToastUtils.show(this, "生产入库成功");
        // empty(true) is the full reset: the ids and the material data are cleared, and focus
        // returns to the source field of the current type.
        empty(true)
    }

    /**
     * Derives the serial mode from a record. Null turns both flags off and clears. An empty
     * serialNoPre with enableSerialNo "1" selects a new serial range in the editable view; an
     * empty prefix otherwise hides both views. A present prefix with "1" shows the existing
     * serials for flow cards; for other source types isSnInfoIsOver picks between a new range with
     * a generated head and the existing serials. A present prefix without "1" sets both flags,
     * clears and hides both views.
     */
    private fun checkSerialState(record: PwRecordBean?) {
        if (record == null) {
            isNewSerial = false
            isMaterialSupportSerial = false
            serialNumberClear()
            return
        }
        // For example, a work order record with serialNoPre null and enableSerialNo "1" ends with
        // isNewSerial = true and isMaterialSupportSerial = true, and only the editable serial view
        // is visible and enabled.
        if (record.serialNoPre.isNullOrEmpty()) {
            if (TextUtils.equals(record.enableSerialNo, "1")) {
                isMaterialSupportSerial = true
                isNewSerial = true

                findViewById<SerialInputView>(R.id.pw_serial_number_sd).visibility = View.VISIBLE
                findViewById<SerialInputView>(R.id.pw_serial_number_sv).visibility = View.GONE
                findViewById<SerialInputView>(R.id.pw_serial_number_sd).setEnable(true)
            } else {
                isMaterialSupportSerial = false
                findViewById<SerialInputView>(R.id.pw_serial_number_sd).visibility = View.GONE
                findViewById<SerialInputView>(R.id.pw_serial_number_sv).visibility = View.GONE
            }
            return
        }

        if (TextUtils.equals(record.enableSerialNo, "1")) {
            // Flow card records always use the existing serial numbers, so createAddBean will
            // require snInfoId rather than a typed range.
            if (typeFlowCard()) {
                isMaterialSupportSerial = true
                isNewSerial = false

                findViewById<SerialInputView>(R.id.pw_serial_number_sd).visibility = View.GONE
                findViewById<SerialInputView>(R.id.pw_serial_number_sv).visibility = View.VISIBLE
            } else {
                isMaterialSupportSerial = true
                val count = record.finishQty.subtract(record.waitStockQty)
                val extraCount = (record.startSerialno?.let { BigDecimal(it) }
                    ?: BigDecimal.ZERO).run {
                    (record.endSerialno?.let { BigDecimal(it) } ?: BigDecimal.ZERO).subtract(this).add(
                        BigDecimal.ONE
                    )
                }
                // A true isSnInfoIsOver switches to entering a new range with a freshly generated
                // head. Otherwise the range already in the record is shown read-only and the
                // editable view is disabled.
                if (record.isSnInfoIsOver) {
                    //新序列化导入
                    isNewSerial = true

                    findViewById<SerialInputView>(R.id.pw_serial_number_sd).visibility = View.VISIBLE
                    findViewById<SerialInputView>(R.id.pw_serial_number_sv).visibility = View.GONE
                    generateSerialHead()
                    findViewById<SerialInputView>(R.id.pw_serial_number_sd).setEnable(true)
                } else {
                    //已有序列化编号导入
                    isNewSerial = false

                    findViewById<SerialInputView>(R.id.pw_serial_number_sd).visibility = View.GONE
                    findViewById<SerialInputView>(R.id.pw_serial_number_sv).visibility = View.VISIBLE
                    findViewById<SerialInputView>(R.id.pw_serial_number_sd).setEnable(false)
                }

            }
        } else {
            isNewSerial = true
            isMaterialSupportSerial = true
            serialNumberClear()

            findViewById<SerialInputView>(R.id.pw_serial_number_sd)?.let {
                it.visibility = View.GONE
            }
            findViewById<SerialInputView>(R.id.pw_serial_number_sv)?.let {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Checks the form in a fixed order and returns null after the first failed check, having shown
     * a toast; only when every check passes is the bean built. Text presence is checked before the
     * resolved id, so an empty field prompts for input while text without a matched id prompts for
     * a correct value.
     */
    private fun createAddBean(): PwEditBean? {
        val currentInventoryNumber = findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd).editText
        val quantity = findViewById<DoubleUnitInputViewV4>(R.id.double_unit).qty
        val storageLocation = findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).editText
        val workOrderNo =
            findViewById<SaleOutDetailView>(R.id.pw_tc_work_order_no_sd)?.editText

        if (typeFlowCard() && TextUtils.isEmpty(currentInventoryNumber)) {
            showToast("请输入流转卡编号")
            return null
        }
        if (typeWorkOrderNo() && TextUtils.isEmpty(workOrderNo)) {
            showToast("请输入工单编号")
            return null
        }
        if (typeFlowCard()) {
            if (TextUtils.isEmpty(cardId)) {
                showToast("请输入正确的流转卡编号")
                return null
            }
        }
        if (typeWorkOrderNo()) {
            if (TextUtils.isEmpty(workOrderId)) {
                showToast("请输入正确的工单编号")
                return null
            }
        }

        // The location text and the resolved currentStorageLocationId are checked separately,
        // because the location watcher nulls the id on every typed edit while leaving the text in
        // place.
        if (TextUtils.isEmpty(storageLocation)) {
            showToast("请输入入库库位")
            return null
        }

        if (TextUtils.isEmpty(currentStorageLocationId)) {
            showToast("请输入正确的库位")
            return null
        }

        if (TextUtils.isEmpty(quantity)) {
            showToast("请输入入库数量")
            return null
        }

        // compareTo ignores scale, so "0", "0.00" and "-1.5" are all rejected, while "0.01"
        // passes.
        if (BigDecimal(quantity).compareTo(BigDecimal.ZERO) <= 0) {
            showToast("入库数量必须大于0")
            return null
        }
        //序列号id不为空校验
        if (isMaterialSupportSerial && !isNewSerial) {
            // Only the existing-serial path needs this id; the new-serial path sends the typed
            // prefix and range instead.
            if (snInfoId.isNullOrEmpty()) {
                showToast("序列号id为空")
                return null
            }
        }

        // Flow cards take the batch from the read-only row that fillData filled; the other source
        // types take whatever is in the editable product batch field.
        val rowBatch = if (typeFlowCard()) {
            findViewById<SaleOutDetailItemView>(R.id.pw_tc_batch_num_sv).contentMsg?.toString()
        } else {
            findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.contentMsg?.toString()
        }
        val remarksView =
            findViewById<SaleOutDetailView>(R.id.pw_tc_remark_sd)
        val remarks = remarksView?.content
        val prepNo = findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_identity_no_sd)?.content
        val prepBatchNo =
            findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.content
        // Source type 0 reads the MTO from the editable field and the others from the row that
        // magicMto fills, matching the two views that handleSourceTypeSelect shows per type.
        val mto = if (typeNoSource()) {
            findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.content
        } else {
            findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sv)?.content
        }
        val sourceOrderNumberSd = if (typeNoSource()) {
            findViewById<SaleOutDetailViewTwoLine>(R.id.pw_tc_source_order_number_sd)
        } else {
            null
        }
        // A handwritten source number is sent only for source type 0 and only when that view
        // exists; otherwise null.
        val handwrittenSourceNo = if (typeNoSource() && sourceOrderNumberSd != null) {
            sourceOrderNumberSd.realEdittext
        } else {
            null
        }
        // Types 1 and 3 read the editable barcode field and type 2 reads the read-only row. For
        // example, after updateBarCodeType(null) barcodeType is -1, so bar becomes "".
        val bar = when (barcodeType) {
            1 -> {
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.realEdittext ?: ""
            }
            2 -> {
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.content ?: ""
            }
            3 -> {
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.realEdittext ?: ""
            }
            else -> ""
        }

        // Flow cards send no reserved batch number; the other source types send the reserved batch
        // field content.
        val realProdBatchNo = if (typeFlowCard()) {
            null
        } else {
            prepBatchNo
        }

        // cardKind is always 1 and the stock type is the current source type code. Any value that
        // is still null here is handed to the builder as null.
        val builder = PwEditBean.Builder(currentStorageLocationId)
            .flowCardId(cardId)
            .stockQty(quantity)
            .batchNo(rowBatch)
            .cardKind(1)
            .materialId(materialId)
            .setStockType(currentSourceType())
            .setRemark(remarks)
            .setPrepNo(prepNo)
            .setPrepBatchNo(realProdBatchNo)
            .setMto(mto)
            .setWorkOrderId(workOrderId)
            .setHandwrittenSourceNo(handwrittenSourceNo)
            .setBarCode(bar)
        // The characteristic list and the spec text are attached only for source type 0, where the
        // user picks the material directly.
        if (typeNoSource()) {
            builder.setBindedCharacterList(bindedCharacterList)
            val spec = findViewById<SaleOutDetailExpandItemView>(R.id.pw_tc_spec_sv)?.content
            builder.setMaterialSpec(spec)
            if (NewFunctionConfig.characterFlowWhiteList()) {
                builder.setMaterialCode(materialCode)
            }
        }
        // The unit fields come from the double unit view as they stand, so they reflect whatever
        // setDoubleUnitParamV3 or the unit popups last set.
        builder.newStockUnitId(findViewById<DoubleUnitInputViewV4>(R.id.double_unit).baseUnit?.id)
        builder.assistantUnitId(findViewById<DoubleUnitInputViewV4>(R.id.double_unit).doubleId)
        builder.stockUnitConversionRate(findViewById<DoubleUnitInputViewV4>(R.id.double_unit).rate)
        builder.stockUnitQty(findViewById<DoubleUnitInputViewV4>(R.id.double_unit).warehouseQty)
        // Serial data is attached when the material supports serial numbers or the source type is
        // 0; with isNewSerial false, snInfoId is sent in place of the range.
        if (isMaterialSupportSerial || typeNoSource()) {
            if (isNewSerial) {
                builder.serialNoPre(findViewById<SerialInputView>(R.id.pw_serial_number_sd).headText?.trim())
                    .startSerialno(findViewById<SerialInputView>(R.id.pw_serial_number_sd).firstNumberText?.trim())
                    .endSerialno(findViewById<SerialInputView>(R.id.pw_serial_number_sd).lastNumberText?.trim())
            } else {
                builder.snInfoId(snInfoId)
            }
        }

        return builder.build()
    }

    /**
     * Returns 0 when the view or its code is missing, so code that switches on this value treats
     * that case as source type 0. typeNoSource() instead returns false in that case.
     */
    private fun currentSourceType() = findViewById<SourceTypeView>(R.id.pw_tc_outbound_source_type_stv)?.sourceTypeCode ?: 0

    /**
     * Resets the form after a submit or a source-type change. The source-number watchers are
     * detached first so that clearing and restoring those fields triggers no lookups, and they are
     * reattached at the end. With isBarCodeScan true every field, the material data and the card
     * and work order ids are cleared; with false the remark and the source numbers survive the
     * clear.
     */
    internal fun empty(isBarCodeScan: Boolean = false) {
        currentStorageLocationId = null
        warehouseId = null
        locationScanContent = false
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setMaterialId(null)
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit)
            .clearDoubleUnitContent()
        findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).setCommandType(3)
        findViewById<SaleOutDetailViewTwoLine>(R.id.pw_tc_source_order_number_sd)?.removeTextWatcherListener(
            handNumberWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pw_tc_work_order_no_sd)?.removeTextWatcherListener(
            workOrderNoWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd)?.removeTextWatcherListener(
            cardNoTextWatcher
        )
        // magicMto(-1, "") blanks the MTO fields and locks them until a material with MTO enabled
        // is loaded.
        magicMto(-1, "")
        serialNumberClear()
        if (isBarCodeScan) {
            materialTypeId = null
            bindedCharacterList = null
            enableEncode = false
            materialName = null
            materialCode = null
            findViewById<SaleOutDetailExpandItemView>(R.id.pw_tc_spec_sv)?.iconVisible(false)
            // A fresh map is assigned instead of clearing the old one, so the map that was handed
            // to the feature screen earlier is left untouched.
            cache = HashMap()

            cardId = null
            workOrderId = null
            qty = null
            stockQty = null
            billNo = null

            //清空数据
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.pw_tc_ll))

            //如果是扫码，重新获取焦点
            when (currentSourceType()) {
                // Focus returns to the field that starts the next entry for the current source
                // type.
                0 -> {
                    findViewById<SaleOutDetailViewTwoLine>(R.id.pw_tc_source_order_number_sd)?.requestEditFocus()
                }
                10 -> {
                    findViewById<SaleOutDetailView>(R.id.pw_tc_work_order_no_sd)?.requestEditFocus()
                }
                20 -> {
                    findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd)?.requestEditFocus()
                }
            }
        } else {
            // These values are read before the clear because clearViewContentIml empties the
            // layout's fields, and they are written back with setContentMsg while the watchers are
            // still detached.
            val detail = findViewById<SaleOutDetailView>(R.id.pw_tc_remark_sd)?.content ?: ""
            val content =
                findViewById<SaleOutDetailViewTwoLine>(R.id.pw_tc_source_order_number_sd)?.content
                    ?: ""
            val workOrder = findViewById<SaleOutDetailView>(R.id.pw_tc_work_order_no_sd)?.content
                ?: ""
            val billNo = findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd)?.content ?: ""
            // Clear the form, then restore the remark and source numbers
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.pw_tc_ll))
            if (detail.isNotEmpty()) {
                findViewById<SaleOutDetailView>(R.id.pw_tc_remark_sd)?.setContentMsg(detail)
            }
            if (content.isNotEmpty()) {
                findViewById<SaleOutDetailViewTwoLine>(R.id.pw_tc_source_order_number_sd)
                    ?.setContentMsg(content)
            }
            if (workOrder.isNotEmpty()) {
                findViewById<SaleOutDetailView>(R.id.pw_tc_work_order_no_sd)
                    ?.setContentMsg(workOrder)
            }
            if (billNo.isNotEmpty()) {
                findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd)?.setContentMsg(billNo)
            }

            // With the source numbers kept, the next step is the material for source type 0 and
            // the location for types 10 and 20.
            when (currentSourceType()) {
                0 -> {
                    findViewById<SaleOutDetailView>(R.id.pw_tc_product_code_sd)?.requestEditFocus()
                }
                10, 20 -> {
                    findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd)?.requestEditFocus()
                }
            }
        }
        // Sets barcodeType to -1 and shows the read-only barcode row until the next material sets
        // a type.
        updateBarCodeType(null)
        findViewById<SaleOutDetailViewTwoLine>(R.id.pw_tc_source_order_number_sd)?.addTextWatcherListener(
            handNumberWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pw_tc_work_order_no_sd)?.addTextWatcherListener(
            workOrderNoWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd)?.addTextWatcherListener(
            cardNoTextWatcher
        )
    }

    /**
     * Shows a flow card record, or blanks those rows when the record is null. The barcode field is
     * written with its watcher detached so that filling it does not start barcodeFill. Type 2
     * shows the material code in the read-only row, type 3 puts the card number into the editable
     * field, and type 1 leaves the barcode untouched.
     */
    private fun fillData(bean: PwRecordBean?) {
        if (bean == null) {
            findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setContentMsg("")
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)
                .removeTextWatcherListener(barcodeWatcher)
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.setContentMsg("")
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)
                .addTextWatcherListener(barcodeWatcher)
        } else {
            if (barcodeType == 2) {
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setContentMsg(
                    bean.materialCode
                        ?: ""
                )
            } else if (barcodeType == 3) {
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)
                    .removeTextWatcherListener(barcodeWatcher)
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.setContentMsg(
                    bean.cardNo
                        ?: ""
                )
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)
                    .addTextWatcherListener(barcodeWatcher)
            }
        }
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_to_outgo_num_sd).setContentMsg(bean?.waitStockQty?.toString())
        // The quantity is prefilled with the waiting quantity, so an unchanged form stores exactly
        // what is still waiting.
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setQty(bean?.waitStockQty?.toString())
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_done_num_sv).setContentMsg(bean?.finishQty?.toString())
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_pc_sv).setContentMsg(bean?.materialCode)
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_pn_sv).setContentMsg(bean?.materialName)
        findViewById<SaleOutDetailExpandItemView>(R.id.pw_tc_spec_sv).setContentMsg(bean?.materialSpec)
        findViewById<SaleOutDetailItemView>(R.id.pw_unit_sv).setContentMsg(bean?.materialUnitName)
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_batch_num_sv).setContentMsg(bean?.batchNo)
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_rbn_sv).setContentMsg(bean?.prepBatchNo)
        findViewById<SerialInputView>(R.id.pw_serial_number_sv).setHeadText(bean?.serialNoPre ?: "")
            .setFirstNumberText(bean?.startSerialno ?: "")
            .setLastNumberText(bean?.endSerialno ?: "")
        findViewById<SaleOutDetailView>(R.id.pw_tc_remark_sd)?.setContentMsg(bean?.remark)
        findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_identity_no_sd)
            ?.setEditTextContent(bean?.prepNo)
        // The MTO setup and the serial mode are derived from the same record, after all display
        // rows have been written.
        magicMto(bean?.enableMto, bean?.mto)
        checkSerialState(bean)
        // Setting mFillRecommendStorage before the query lets the observer put the first
        // recommended location into an empty location field.
        if (NewFunctionConfig.useRecommendStorage()) {
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = true
                commonVm.queryRecommendStorage(it)
            }
        }
    }

    /**
     * The work order counterpart of fillData. The counts are kept as strings, with "" in place of
     * null, for workOrderOver and the confirmation text. For barcode type 3 the editable barcode
     * field receives the work order bill number, written with the watcher detached.
     */
    private fun fillDateByWorkOrderNo(bean: PwRecordBean?) {
        billNo = bean?.billNo ?: ""
        qty = bean?.qty
        stockQty = bean?.stockQty?.toString() ?: ""
        waitStockQty = bean?.waitStockQty?.toString() ?: ""
        // A null bean also resets the barcode type to -1, which fillData does not do.
        if (bean == null) {
            updateBarCodeType(null)
            findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setContentMsg("")
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)
                .removeTextWatcherListener(barcodeWatcher)
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.setContentMsg("")
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)
                .addTextWatcherListener(barcodeWatcher)
        } else {
            if (barcodeType == 2) {
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setContentMsg(
                    bean.materialCode
                        ?: ""
                )
            } else if (barcodeType == 3) {
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)
                    .removeTextWatcherListener(barcodeWatcher)
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.setContentMsg(
                    bean.billNo
                        ?: ""
                )
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)
                    .addTextWatcherListener(barcodeWatcher)
            }
        }
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_to_outgo_num_sd)?.setContentMsg(waitStockQty)
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_in_stock_num_sv)?.setContentMsg(stockQty)
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_pc_sv).setContentMsg(bean?.materialCode)
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_pn_sv).setContentMsg(bean?.materialName)
        findViewById<SaleOutDetailExpandItemView>(R.id.pw_tc_spec_sv).setContentMsg(bean?.materialSpec)
        findViewById<SaleOutDetailItemView>(R.id.pw_unit_sv).setContentMsg(bean?.unitName)
        findViewById<SerialInputView>(R.id.pw_serial_number_sv).setHeadText(bean?.serialNoPre ?: "")
            .setFirstNumberText(bean?.startSerialno ?: "").setLastNumberText(bean?.endSerialno ?: "")
        findViewById<SaleOutDetailView>(R.id.pw_tc_remark_sd)?.setContentMsg(bean?.remark)
        magicMto(bean?.enableMto, bean?.mto)
        // checkSerialState(null) from here also turns both serial flags off when the work order is
        // cleared.
        checkSerialState(bean)
        if (NewFunctionConfig.useRecommendStorage()) {
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = true
                commonVm.queryRecommendStorage(it)
            }
        }
    }

    /**
     * Applies a material picked for source type 0. The editable serial view is always shown and
     * enabled first. With a bean, the material metadata, the serial flags and a default assistant
     * unit are stored; with null, everything is cleared. Then the MTO setup, the barcode rows, the
     * name, spec and unit rows and the recommended storage follow.
     */
    private fun fillUnit(bean: PopAddBaseBean?) {
        val serialLayout = findViewById<SerialInputView>(R.id.pw_serial_number_sd)
        serialLayout.visibility = View.VISIBLE
        findViewById<SerialInputView>(R.id.pw_serial_number_sd).setEnable(true)

        if (bean != null) {
            materialTypeId = bean.materialTypeId
            bindedCharacterList = bean.bindedCharacterList
            enableEncode = bean.materialEnableEncode()
            materialName = bean.materialName
            materialCode = bean.materialCode
            findViewById<SaleOutDetailExpandItemView>(R.id.pw_tc_spec_sv)?.let {
                // The spec icon appears only when the factory config has enableCharacter equal to
                // 1, the characteristic whitelist is on and the material enables characteristics.
                it.iconVisible(
                    (AppConfig.AppConfigHolder.factoryConfig()?.enableCharacter == 1) && NewFunctionConfig.characterFlowWhiteList() && bean.materialEnableCharacter()
                )
            }
            findViewById<SaleOutDetailExpandItemView>(R.id.pw_tc_spec_sv)
                ?.registerIconClick(this)
            // isNewSerial is true in both branches, because for source type 0 the range is always
            // typed; only enableSerialNo equal to 1 marks the material as supporting serial
            // numbers and generates a head.
            if (bean.enableSerialNo == 1) {
                isNewSerial = true
                isMaterialSupportSerial = true
                generateSerialHead()
            } else {
                isNewSerial = true
                isMaterialSupportSerial = false
            }

            // Default assistant unit: the first one approved by default with unit type 3
            var assistUnitBean: DoubleUnitResponseBean? = DoubleUnitResponseBean()
            // Picks the first assistant unit with tacitlyApprove 1 and materialUnitType 3; for
            // example, in [(0, 3), (1, 3), (1, 3)] the second entry wins. When nothing matches, a
            // blank bean is used.
            if (!bean.materialAssistantUnitList.isNullOrEmpty()) {
                bean.materialAssistantUnitList?.let {
                    for (cell in it) {
                        if (cell.tacitlyApprove == 1 && cell.materialUnitType == 3) {
                            assistUnitBean = cell
                            break
                        }
                    }
                }
            }

            materialId = bean.id
            updateBarCodeType(bean.barcodeType)
            mMaterialIdRecommendStorage = bean.id

            findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setMaterialId(materialId)
            // useStockUnit from the material is set on the chosen unit bean before it is handed to
            // the double unit view.
            findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setDoubleUnitParamV3((assistUnitBean ?: DoubleUnitResponseBean()).apply {
                useStockUnit = bean.useStockUnit
            })
        } else {
            serialNumberClear()
            materialTypeId = null
            bindedCharacterList = null
            enableEncode = false
            materialName = null
            materialCode = null
            findViewById<SaleOutDetailExpandItemView>(R.id.pw_tc_spec_sv)?.iconVisible(false)
            cache = HashMap()
        }
        // For source type 0, magicMto makes the MTO field editable only when the bean's enableMto
        // is 1, and it always empties the field.
        magicMto(if (bean != null) bean.enableMto else null, "")

        if (bean == null) {
            findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setContentMsg("")
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).removeTextWatcherListener(
                barcodeWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.setContentMsg("")
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).addTextWatcherListener(
                barcodeWatcher
            )
        } else {
            // For type 2 the read-only row shows the material code here; type 3 is filled later by
            // productCodeFill through loadLog.
            if (barcodeType == 2) {
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setContentMsg(bean.materialCode)
            }
        }

        findViewById<SaleOutDetailItemView>(R.id.pw_tc_pn_sv).setContentMsg(if (bean != null) bean.materialName else null)
        findViewById<SaleOutDetailExpandItemView>(R.id.pw_tc_spec_sv).setContentMsg(if (bean != null) bean.materialSpec else null)
        findViewById<SaleOutDetailItemView>(R.id.pw_unit_sv).setContentMsg(if (bean != null) bean.unitName else null)


        // Clearing the material also empties the editable barcode and the product batch that
        // belonged to it.
        if (bean == null) {
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.setContentMsg("")
            findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.setContentMsg("")
        }

        if (NewFunctionConfig.useRecommendStorage()) {
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = true
                commonVm.queryRecommendStorage(it)
            }
        }
    }

    /**
     * The head is the rule's markContent followed by today's date, with an eight-digit date when
     * timeNumber is 1 and a six-digit date otherwise.
     */
    private fun generateSerialHead() {
        val content = SerialRuleMng.serialRule?.markContent
        val formatter = if (SerialRuleMng.serialRule?.timeNumber == 1) "yyyyMMdd" else "yyMMdd"
        val sdf = SimpleDateFormat(formatter)
        val dateString = sdf.format(Date())
        findViewById<SerialInputView>(R.id.pw_serial_number_sd).setHeadText("$content$dateString")
    }

    /**
     * Sets the MTO field for the current source type from the material's MTO flag, passed as
     * sourceType, and its mtoId. For type 0 the editable field is always emptied and is editable
     * only when the flag is 1. For 10 and 20, a flag of 1 with no mtoId leaves the field empty and
     * editable, and a flag of 1 with an mtoId shows it locked; every other case empties and locks
     * it. For other codes both views are emptied and locked.
     */
    private fun magicMto(sourceType: Int? = -1, mtoId: String? = "") {
        when (currentSourceType()) {
            0 -> {
                if (sourceType == 1) {
                    findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.let {
                        it.setContentMsg("")
                    }
                    mtoCanEdit(true)
                } else {
                    findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.let {
                        it.setContentMsg("")
                    }
                    mtoCanEdit(false)
                }
            }

            10, 20 -> {
                when {
                    sourceType == 1 && mtoId.isNullOrEmpty() -> {
                        findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sv)?.let {
                            it.setContentMsg("")
                        }
                        mtoCanEdit(true)
                    }

                    // For example, a work order with enableMto 1 and mto "M-7" shows "M-7" and
                    // cannot be edited, so the bean sends the work order's MTO.
                    sourceType == 1 && !mtoId.isNullOrEmpty() -> {
                        findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sv)?.let {
                            it.setContentMsg(mtoId)
                        }
                        mtoCanEdit(false)
                    }

                    sourceType == 0 && mtoId.isNullOrEmpty() -> {
                        findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sv)?.let {
                            it.setContentMsg("")
                        }
                        mtoCanEdit(false)
                    }

                    else -> {
                        findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sv)?.let {
                            it.setContentMsg("")
                        }
                        mtoCanEdit(false)
                    }
                }

            }

            else -> {
                findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sv)?.let {
                    it.setContentMsg("")
                }
                findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.let {
                    it.setContentMsg("")
                }
                mtoCanEdit(false)
            }
        }
    }

    /**
     * Callers pass the material id as sourceBillNo and materialEnableBatch() as sourceType. With
     * batch enabled, the product batch and the reserved batch fields are editable, and outside
     * flow cards checkMaterial may prefill the batch through materialCheckState. Without batch,
     * source type 0 still leaves the product batch editable, and the other types empty and lock
     * both fields, writing them with their watchers detached.
     */
    private fun magicView(sourceBillNo: String?, materialIsReserve: Boolean, sourceType: Boolean) {
        if (sourceType) {
            findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.let {
                it.setEditable(true)
                it.setHint("请输入或扫码")
            }
            if (typeFlowCard().not()) {
                viewModel.checkMaterial(sourceBillNo)
            }
        } else {
            if (typeNoSource()) {
                findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.let {
                    it.setEditable(true)
                    it.setHint("请输入或扫码")
                }
            } else {
                findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)
                    ?.removeTextWatcherListener(productBatchNoWatcher)
                findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.setContentMsg("")
                findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.addTextWatcherListener(
                    productBatchNoWatcher
                )
                findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.setEditable(false)
                findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.setHint("自动带出生产批号")
            }
        }

        if (sourceType) {
            findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.let {
                it.setFocusEanble(true)
                it.setEdit(true)
                it.setHint("预留批次号")
            }
        } else {
            findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)
                ?.removeTextWatcherListener(reservedBatchNoWatcher)
            findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.setContentMsg("")
            findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.addTextWatcherListener(
                reservedBatchNoWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.setFocusEanble(false)
            findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.setEdit(false)
            findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.setHint("自动带出预留批次号")
        }
    }

    /**
     * Opens the feature screen only when both the material id and its type id are known; the
     * result comes back on the "maintainFeatures" bus observed in inject().
     */
    private fun maintainFeatures() {
        if (materialId == null || materialTypeId == null) {
            showToast("请选择正确的产品编码")
            return
        }
        MaintainFeaturesActivity.start(
            this,
            materialTypeId!!,
            materialId!!,
            materialName,
            enableEncode,
            cache
        )
    }

    /**
     * The MTO view that changes depends on the source type: type 0 changes the editable field,
     * types 10 and 20 change the row. Any other code locks both, whatever canEdit says.
     */
    private fun mtoCanEdit(canEdit: Boolean) {
        when (currentSourceType()) {
            0 -> {
                if (canEdit) {
                    findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.let {
                        it.setEditable(true)
                        it.setHint("请输入MTO号")
                    }
                } else {
                    findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.let {
                        it.setEditable(false)
                        it.setHint("自动带出MTO号")
                    }
                }
            }
            10, 20 -> {
                if (canEdit) {
                    findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sv)?.let {
                        it.setEditable(true)
                        it.setHint("请输入MTO号")
                    }
                } else {
                    findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sv)?.let {
                        it.setEditable(false)
                        it.setHint("自动带出MTO号")
                    }
                }
            }
            else -> {
                findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sv)?.let {
                    it.setEditable(false)
                    it.setHint("自动带出MTO号")
                }
                findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.let {
                    it.setEditable(false)
                    it.setHint("自动带出MTO号")
                }
            }
        }

    }

    /**
     * These three read the code straight from the view, so when the view or its code is missing
     * all three return false.
     */
    private fun typeNoSource(): Boolean {
        return pw_tc_outbound_source_type_stv?.getSourceTypeCode() == 0
    }

    private fun typeWorkOrderNo(): Boolean {
        return pw_tc_outbound_source_type_stv?.getSourceTypeCode() == 10
    }

    private fun typeFlowCard(): Boolean {
        return pw_tc_outbound_source_type_stv?.getSourceTypeCode() == 20
    }

    /**
     * Priority order: a scan key press means "gun", a newline or carriage return means "camera",
     * otherwise the field's own isGunInput decides between "gun" and "man".
     */
    private fun updateBillScanType(content: String, currentFoucusEditText: SaleOutDetailView) {
        if (isScanKeyCode()) {
            billScanType = "gun"
        } else {
            if (content.contains("\n") or content.contains("\r")) {
                billScanType = "camera"
            } else {
                if (currentFoucusEditText.isGunInput) {
                    billScanType = "gun"
                } else {
                    billScanType = "man"
                }

            }
        }
    }

    /**
     * Routes a popup selection by the popup's type. 3 and 9 both fill the location, because 9 is
     * the recommended-location popup opened by the location command button. Other types are
     * ignored.
     */
    override fun handleSelectItemMethod(product: PwRecordBean?) {
        when (getSaleQueryPopWindow()?.getSaleType()) {
            3, 9 -> //选择库位
                locationFill(product)

            1 -> //选择流转卡
                cardNoFill(product)

            7 -> //生产订单号
                workOrderNoFill(product)

            5 -> //物料批号
                productBatchNoFill(product)


            8 -> //物料预留标识号
                reservedBatchNoFill(product)


        }
    }

    /**
     * Only the material popup, type 6, has a button popup; its selection goes through
     * productCodeFill.
     */
    override fun handleBtnPopSelectItemMethod(product: PopAddBaseBean?) {
        when (getSaleQueryBtnPopWindow()?.getSaleType()) {
            6 -> //选择物料编码
                productCodeFill(product)

        }
    }

    /**
     * For the material popup, the add button opens MaterialAddActivity, whose new material comes
     * back on the "materialAdd" bus.
     */
    override fun handleAddBtnClick() {
        super.handleAddBtnClick()
        if (currentBtnPopType() == 6) {
            MaterialAddActivity.start(this)
        }
    }

    /**
     * Blanks and re-enables both serial views. For source type 0 only the editable view remains
     * visible; for the other types both are shown until checkSerialState decides.
     */
    private fun serialNumberClear() {
        pw_serial_number_sd?.run {
            setEnable(true)

            setHeadText("").setFirstNumberText("").setLastNumberText("")
        }
        pw_serial_number_sv?.run {
            setHeadText("").setFirstNumberText("").setLastNumberText("")
        }
        if (typeNoSource()) {
            pw_serial_number_sd?.setVisibility(View.VISIBLE)
            pw_serial_number_sv?.setVisibility(View.GONE)
        } else {
            pw_serial_number_sd?.setVisibility(View.VISIBLE)
            pw_serial_number_sv?.setVisibility(View.VISIBLE)
        }
    }

    /**输入条码填充  */
    fun barcodeFill(content: String? = null) {
        // With content (the barcode returned through logState) the value is set as is; without
        // content the scanned text is normalized with fillerContent and the field keeps focus for
        // the next scan.
        pw_tc_barcode_sd?.removeTextWatcherListener(barcodeWatcher);//移除监听防次改变
        if (content.isNullOrEmpty()) pw_tc_barcode_sd?.fillerContent() else pw_tc_barcode_sd?.setContentMsg(
            content
        )//扫描条码填入

        pw_tc_barcode_sd?.addTextWatcherListener(barcodeWatcher);//完成后添加监听

        if (content.isNullOrEmpty()) pw_tc_barcode_sd?.requestEditFocus();//条码框获取焦点
    }

    fun cardNoFill(bean: PwRecordBean? = null) {
        // Detached during the fill so setting the card number does not fire the watcher. An empty
        // number re-attaches the watcher and returns after the toast.
        pw_tc_bill_no_sd.removeTextWatcherListener(cardNoTextWatcher);//移除监听防次改变
        // A popup selection writes the card number and its reserved identity number before the
        // shared normalization, so a pick and a scan reach recordState in the same way.
        bean?.run {
            pw_tc_bill_no_sd.setEditTextContent(cardNo);//流转卡编号
            pw_tc_reserved_identity_no_sd?.setEditTextContent(prepNo)
        }
        pw_tc_bill_no_sd.fillerContent();
        val billNo = pw_tc_bill_no_sd.editText//流转卡号
        if (billNo.isNullOrEmpty()) {
            pw_tc_bill_no_sd.addTextWatcherListener(cardNoTextWatcher);//完成后添加监听
            showToast("请输入流转卡编号")
            return
        }
        // The result arrives in the recordState observer, which sets cardId, snInfoId and
        // materialId and calls fillData.
        viewModel.recordState(billNo)

        pw_tc_bill_no_sd.addTextWatcherListener(cardNoTextWatcher);//完成后添加监听
    }

    /**
     * Only normalizes the handwritten source number and keeps focus there; no lookup is made.
     */
    fun handNumberFill() {

        pw_tc_source_order_number_sd?.removeTextWatcherListener(handNumberWatcher);//移除监听防次改变
        pw_tc_source_order_number_sd?.fillerContent();
        pw_tc_source_order_number_sd?.addTextWatcherListener(handNumberWatcher);//完成后添加监听

        pw_tc_source_order_number_sd?.requestEditFocus();
    }

    /**
     * Does nothing when createAddBean returns null, because it has already shown a toast. For a
     * work order whose quantity exceeds the waiting quantity, the update is sent only after the
     * confirm button; cancel just dismisses. For example, waitStockQty "5" with quantity "8" asks
     * first.
     */
    fun submit() {
        val bean = createAddBean()
        if (bean != null) {
            if (typeWorkOrderNo() && workOrderOver()) {
                CommonDialog.show(this, "生产订单编号（" + billNo + "）入库数量已超过生产订单数量，是否确认？", "确定", "取消",
                    { d, _ -> d.dismiss() },
                    { dialog, _ ->
                        dialog.dismiss()
                        viewModel.updateRecord(bean, warehouseId)
                    })
            } else {
                viewModel.updateRecord(bean, warehouseId)
            }
        }
    }

    /** 生产订单入库数量已超过生产订单数量  */
    private fun workOrderOver(): Boolean {
        // Strictly greater: quantity 5 against 5 waiting returns false, while 5.01 returns true.
        return DataUtil.str2BigDecimal(double_unit.getQty())
            .compareTo(DataUtil.str2BigDecimal(waitStockQty)) > 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pelteza_new_v3
    }

    override fun getOptionMenu(): Int {
        return R.menu.pw_menu
    }

    /*手工单号变化  */

    /**更新条码扫描类型  */
    private fun updateBarCodeScanType(content: String, currentFoucusEditText: SaleOutDetailView) {

        // Same priority as updateBillScanType, but it writes barCodeScanType.
        if (isScanKeyCode()) barCodeScanType = "gun" else if (content.contains("\n") or content.contains(
                "\r"
            )
        ) barCodeScanType = "camera" else if (currentFoucusEditText.isGunInput) barCodeScanType =
            "gun"
        else barCodeScanType = "man"
    }

    /**
     * A different code resets both serial flags and the whole form, because the fields that were
     * filled belong to the old source type. The same code only refreshes the shown name. The
     * chosen code is saved under a key, and then the rows for that type are shown with focus and
     * keyboard on its source field.
     */
    override fun handleSourceTypeSelect(
        stb: SourceTypeBean,
        hideList: Boolean
    ) {
        if (findViewById<SourceTypeView?>(R.id.pw_tc_outbound_source_type_stv)?.sourceTypeCode != stb.code) {
            isNewSerial = false
            isMaterialSupportSerial = false
            findViewById<SourceTypeView?>(R.id.pw_tc_outbound_source_type_stv)?.sourceTypeBean = stb
            findViewById<SourceTypeView?>(R.id.pw_tc_outbound_source_type_stv)?.editTextContent = stb.name
            // 清空列表
            empty(true)
        } else {
            // 列表数据不需要清空
            findViewById<SourceTypeView?>(R.id.pw_tc_outbound_source_type_stv)?.sourceTypeBean = stb
            findViewById<SourceTypeView?>(R.id.pw_tc_outbound_source_type_stv)?.editTextContent = stb.name
        }
        if (hideList) {
            findViewById<SourceTypeView?>(R.id.pw_tc_outbound_source_type_stv)?.visibility = View.GONE
        }
        // Saved under "sourceTypeCode_PpFlowCardStock", the same service name that initData2
        // passes to initSourceType.
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpFlowCardStock", stb.code)
        when (stb.code) {
            // Source type 0: the handwritten source number, the product code, the product batch,
            // the editable MTO and the reserved batch are entered by hand, and the read-only rows
            // are hidden.
            0 -> {
                findViewById<SaleOutDetailViewTwoLine?>(R.id.pw_tc_source_order_number_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_product_code_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_work_order_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_bill_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_product_batch_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_mto_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_reserved_batch_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_to_outgo_num_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_done_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_in_stock_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_pc_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_batch_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_rbn_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_mto_no_sv)?.visibility = View.GONE

                val lineSd = findViewById<SaleOutDetailViewTwoLine?>(R.id.pw_tc_source_order_number_sd)
                if (lineSd != null) {
                    lineSd.requestEditFocus()
                }
                showSoftKeyBoard(findViewById<SaleOutDetailViewTwoLine>(R.id.pw_tc_source_order_number_sd).contentEdittext)
            }
            // Source type 10: the work order number is the input; the waiting and in-stock counts,
            // the material code and the MTO row show the work order's data.
            10 -> {
                findViewById<SaleOutDetailViewTwoLine?>(R.id.pw_tc_source_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_product_code_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_work_order_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_bill_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_product_batch_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_mto_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_reserved_batch_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_to_outgo_num_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_done_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_in_stock_num_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_pc_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_batch_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_rbn_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_mto_no_sv)?.visibility = View.VISIBLE

                val workOrderNoSd = findViewById<SaleOutDetailView?>(R.id.pw_tc_work_order_no_sd)
                if (workOrderNoSd != null) {
                    workOrderNoSd.requestEditFocus()
                }
                showSoftKeyBoard(findViewById<SaleOutDetailView>(R.id.pw_tc_work_order_no_sd).contentEdittext)
            }
            // Source type 20: only the card number is entered; the batch, the reserved batch and
            // the counts come from the card and are shown read-only.
            20 -> {
                findViewById<SaleOutDetailViewTwoLine?>(R.id.pw_tc_source_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_product_code_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_work_order_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_bill_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_product_batch_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_mto_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_reserved_batch_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_to_outgo_num_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_done_num_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_in_stock_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_pc_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_batch_num_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_rbn_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_mto_no_sv)?.visibility = View.VISIBLE


                val billNoSd = findViewById<SaleOutDetailView?>(R.id.pw_tc_bill_no_sd)
                if (billNoSd != null) {
                    billNoSd.requestEditFocus()
                }
                showSoftKeyBoard(findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd).contentEdittext)
            }
        }
    }

    /**
     * Sets up the quantity view and the source type selector, then hooks the unit callbacks.
     * Typing a warehouse unit needs a material id; it queries the matching units and opens a popup
     * of type SECONDARY_UNIT_TYPE, which queryUnitState fills. Choosing a base unit asks for an
     * assistant unit to be created or deleted, with the result arriving in
     * autoCreateAssistantUnitState.
     */
    override fun initData2() {
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setQtyTitle("*入库数量")
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).checkDoubleUnit()
        initSourceType("PpFlowCardStock")
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setWarehouseUnitCallback(object : ResultCallback<String> {
            override fun onCall(content: String) {
                if (content.isNotEmpty()) {
                    val materialId = findViewById<DoubleUnitInputViewV4>(R.id.double_unit).getMaterialId()
                    if (TextUtils.isEmpty(materialId)) {
                        showToast("请选择正确的物料编码")
                    } else {
                        commonVm.queryUnitInfo(materialId ?: "", content)
                        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).showPopWindow(
                            content,
                            findViewById<DoubleUnitInputViewV4>(R.id.double_unit).getWarehouseUnitNameView(),
                            SECONDARY_UNIT_TYPE
                        )
                    }
                } else {
                    findViewById<DoubleUnitInputViewV4>(R.id.double_unit).hidePopWindow()
                }
            }
        })
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setBaseUnitSelectCallback(object : ResultCallback<PricingUnitInfoBean> {
            override fun onCall(value: PricingUnitInfoBean) {
                commonVm.autoCreateDeleteAssistantUnit(findViewById<DoubleUnitInputViewV4>(R.id.double_unit).getMaterialId() ?: "", value)
            }
        })

        // Starts with the MTO fields empty and locked and the serial views cleared, the same state
        // empty() leaves behind.
        magicMto(-1, "")
        serialNumberClear()
    }

    override fun initListener() {
        findViewById<SourceTypeView?>(R.id.pw_tc_outbound_source_type_stv)?.let {
            it.setCallback(object : SourceTypeView.imgClickCallback {
                override fun onClick() {
                    autoPop(findViewById<SourceTypeView>(R.id.pw_tc_outbound_source_type_stv))
                }
            })
        }

        // The submit button below carries service code "PpFlowCardStock" and operate code "submit"
        // into its click listener, the same pair the check before it reports.
        findViewById<Button>(R.id.pw_tc_clear_btn).setOnClickListener(PwActivityV3SingleClickListener(findViewById(R.id.pw_tc_clear_btn), 1000, this))

        // serviceCode 或 operateCode 为空时权限配置失败
        if (TextUtils.isEmpty("PpFlowCardStock") || TextUtils.isEmpty("submit")) {
            ErrorReporter.report(
                "权限配置失败",
                "serviceCode:" + "PpFlowCardStock",
                "operateCode:" + "submit",
                "permissionSingleClick 3"
            )
            throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
        }
        findViewById<Button>(R.id.pw_tc_submit_btn).setOnClickListener(
            PwActivityV3PermissionSingleClickListener(
                findViewById<Button>(R.id.pw_tc_submit_btn),
                1000,
                findViewById<Button>(R.id.pw_tc_submit_btn),
                "PpFlowCardStock",
                "submit",
                this
            )
        )

        // Requests recommended locations with auto-fill switched off, so the results only fill the
        // type-9 popup, which handleSelectItemMethod routes to locationFill.
        findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).setCommandClick(View.OnClickListener {
            if (null != mMaterialIdRecommendStorage) {
                mFillRecommendStorage = false
                commonVm.queryRecommendStorage(mMaterialIdRecommendStorage!!)
            }
            showPopWindow("content", findViewById(R.id.pw_tc_location_sd), MATERIAL_LOCATION)
        })

        // These watchers are detached and reattached by the fill methods and by empty(); a fill
        // method that returns early has to reattach its watcher first, as cardNoFill and
        // workOrderNoFill do.
        findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd).addTextWatcherListener(cardNoTextWatcher)
        findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).addTextWatcherListener(locationTextWatcher)
        findViewById<SaleOutDetailView?>(R.id.pw_tc_work_order_no_sd)?.let {
            it.addTextWatcherListener(workOrderNoWatcher)
        }
        findViewById<SaleOutDetailViewTwoLine?>(R.id.pw_tc_source_order_number_sd)?.let {
            it.addTextWatcherListener(handNumberWatcher)
        }
        findViewById<SaleOutDetailView?>(R.id.pw_tc_product_code_sd)?.let {
            it.addTextWatcherListener(productCodeWatcher)
        }
        findViewById<SaleOutDetailView?>(R.id.pw_tc_product_batch_no_sd)?.let {
            it.addTextWatcherListener(productBatchNoWatcher)
        }
        findViewById<SaleOutDetailView?>(R.id.pw_tc_reserved_batch_no_sd)?.let {
            it.addTextWatcherListener(reservedBatchNoWatcher)
        }

    }

    companion object {
        /**
         * Popup type passed to the double unit popup for warehouse units and to setPopWindowData
         * in the queryUnitState observer.
         */
        private const val SECONDARY_UNIT_TYPE = 2
        /**
         * Popup type for recommended locations; handleSelectItemMethod treats it like type 3.
         */
        private const val MATERIAL_LOCATION = 9
    }

    /**
     * Registers the observers that finish the requests started by the fill methods and watchers.
     * Success callbacks write ids into the shared fields and the views; failure callbacks clear
     * the same ids and the input, so stale ids never survive a failed lookup.
     */
    override fun inject() {
        // The created assistant unit is copied into a new bean, with conversionMode defaulting to
        // -1, and applied to the double unit view with the extra true flag.
        commonVm.autoCreateAssistantUnitState.observe(
            this,
            loadObserver({ bean ->
                val doubleUnitResponseBean = DoubleUnitResponseBean()
                doubleUnitResponseBean.id = bean?.id
                doubleUnitResponseBean.unitId = bean?.unitId
                doubleUnitResponseBean.conversionRate = bean?.conversionRate
                doubleUnitResponseBean.conversionMode = bean?.conversionMode ?: -1
                doubleUnitResponseBean.unitName = bean?.unitName
                double_unit.setDoubleUnitParamV3(doubleUnitResponseBean, true)
            }, true)
        )


        commonVm.queryUnitState.observe(
            this,
            loadObserver({ bean: ArrayList<PricingUnitInfoBean>? ->
                double_unit.setPopWindowData(bean, 2)

            }, false)
        )
        // Turns recommended locations into popup rows. An empty or null list hides the popup and
        // sets command type 3. When auto-fill is on and the location field is empty, the first
        // location is filled and the command type becomes 1 if it is the default location,
        // otherwise 2. A non-empty field only sets type 3. The flag is then switched off.
        commonVm.queryRecommendStorage.observe(
            this, loadObserver({ list: ArrayList<StorageLocByMaterialIdBean>? ->
                val data = ArrayList<PwRecordBean>()
                if (list == null || list.isEmpty()) {
                    hidePopWindow()
                    pw_tc_location_sd.setCommandType(3)
                    return@loadObserver
                } else {
                    for (bean in list) {
                        PwRecordBean().let {
                            it.storageLocationCode = bean.storageLocationCode
                            it.storageLocationName = bean.storageLocationName
                            it.storageLocationId = bean.storageLocationId
                            it.defaultMaterialLocation = bean.defaultMaterialLocation
                            data.add(it)
                        }
                    }
                    if (data.size > 0) {
                        if (mFillRecommendStorage) {
                            if (TextUtils.isEmpty(pw_tc_location_sd.editText)) {
                                if (data[0].defaultMaterialLocation) {
                                    pw_tc_location_sd.setCommandType(1)
                                } else {
                                    pw_tc_location_sd.setCommandType(2)
                                }
                                locationFill(data[0])
                            } else {
                                pw_tc_location_sd.setCommandType(3)
                            }
                            mFillRecommendStorage = false
                        }
                    } else {
                        hidePopWindow()
                        pw_tc_location_sd.setCommandType(3)
                    }
                }
                setPopWindowData(data)
            })
        )
        // An empty list shows the empty-result state; a null list is still passed to the popup as
        // data.
        viewModel.scanListState.observe(this, loadObserver({ list ->
            if (list != null && list.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(list)
            }
        }, false))
        // Failure clears everything learned from the card. Success calls reset(), stores the ids,
        // picks the first assistant unit or a blank one with useStockUnit defaulting to -1, shows
        // the record through fillData and, when recommended storage is off, looks up the
        // material's stored location, then moves focus to the location.
        viewModel.recordState.observe(
            this,
            loadObserver(failed = {
                cardId = null
                snInfoId = null
                materialId = null
                updateBarCodeType(null)
                mMaterialIdRecommendStorage = null
                pw_tc_bill_no_sd.clear()
            }, unit = { bean ->
                reset()
                cardId = bean?.id
                snInfoId = bean?.snInfoId
                materialId = bean?.materialId
                updateBarCodeType(bean?.barcodeType)
                mMaterialIdRecommendStorage = bean?.materialId
                double_unit.setMaterialId(bean?.materialId)
                var doubleUnitResponseBean = if (bean?.materialAssistantUnitList?.isNotEmpty() == true) bean?.materialAssistantUnitList?.get(
                    0
                ) else null
                if (doubleUnitResponseBean == null) {
                    doubleUnitResponseBean = DoubleUnitResponseBean()
                }
                doubleUnitResponseBean.useStockUnit = bean?.useStockUnit ?: -1
                double_unit.setDoubleUnitParamV3(doubleUnitResponseBean)
                fillData(bean)
                if (!NewFunctionConfig.useRecommendStorage()) {
                    bean?.materialId?.let { commonVm.queryStorageLocByMaterialId(it) }
                }
                pw_tc_location_sd.requestEditFocus()

            }, isShowLoading = false)
        )

        viewModel.fuzzyStorageLocationState.observe(this, loadObserver({ list ->
            if (list != null && list.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(list)
            }
        }, false))

        // The location lookup uses the first storage returned. An empty result clears the ids and
        // the field and asks the user to check the barcode; a match moves focus to the quantity.
        viewModel.listState.observe(
            this,
            loadObserver(failed = {
                warehouseId = null
                currentStorageLocationId = null
                pw_tc_location_sd.clear()
            }, unit = { storages ->
                if (storages != null && storages.isNotEmpty()) {
                    reset()
                    warehouseId = storages[0].warehouseId
                    currentStorageLocationId = storages[0].id
                    double_unit.qtyRequestFocus()
                } else {
                    warehouseId = null
                    currentStorageLocationId = null
                    pw_tc_location_sd.clear()
                    showToast("未查询到信息，请检查条码")
                }
            }, isShowLoading = false)
        )
        // Only a successful update reaches afterSubmitSuccess, so the form is cleared only after
        // the server accepted the entry.
        viewModel.updateState.observe(this, loadObserver({
            afterSubmitSuccess()
        }, isDetectableLoadView = true))

        // The location found for the material is written with the watcher detached, so no fuzzy
        // search starts. locationScanContent is set to false so that this automatic fill is not
        // reported as a scan. Failure clears the location ids and the field.
        commonVm.queryStorageLocByMaterialIdState.observe(this, loadObserver({
            locationScanContent = false
            if (it != null && it.size > 0) {
                pw_tc_location_sd.removeTextWatcherListener(locationTextWatcher)
                pw_tc_location_sd.setEditTextContent(it.get(0).storageLocationName)
                pw_tc_location_sd.addTextWatcherListener(locationTextWatcher)
                warehouseId = it.get(0).warehouseId
                currentStorageLocationId = it.get(0).storageLocationId
            }
        }, {
            warehouseId = null
            currentStorageLocationId = null
            pw_tc_location_sd.clear()

        }, false))

        // Answers productCodeFill(null). An empty list clears the material, and for source type 0
        // also the unit and the material rows, then refocuses the product code. Otherwise only the
        // first match is used: it is copied into a PopAddBaseBean and passed back to
        // productCodeFill, which does not query again because the item is non-null.
        viewModel.pendingListState.observe(this, loadObserver({ list ->
            val empty = list.isNullOrEmpty()
            if (empty) {
                materialId = null
                updateBarCodeType(null)
                mMaterialIdRecommendStorage = null
                if (typeNoSource()) {
                    double_unit.setMaterialId(null)
                    double_unit.clearDoubleUnitContent()
                    fillUnit(null)
                }
                pw_tc_product_code_sd?.clear()
                pw_tc_product_code_sd?.requestEditFocus()
                showToast("未查询到信息，请检查产品编码")
            } else {
                list!!.get(0).let {
                    val addBaseBean = PopAddBaseBean()
                    addBaseBean.id = it.id
                    addBaseBean.materialCode = it.materialCode
                    addBaseBean.materialName = it.materialName
                    addBaseBean.enableBatch = it.enableBatch
                    addBaseBean.enableMto = it.enableMto
                    // enableSerialNo arrives here as a string and becomes 1 only for exactly "1";
                    // any other value becomes 0.
                    addBaseBean.enableSerialNo = if (it.enableSerialNo == "1") 1 else 0
                    addBaseBean.materialAssistantUnitList = it.materialAssistantUnitList
                    addBaseBean.unitName = it.unitName
                    addBaseBean.barcodeType = it.barcodeType
                    addBaseBean.useStockUnit = it.useStockUnit
                    addBaseBean.materialSpec = it.materialSpec
                    addBaseBean.bindedCharacterList = it.bindedCharacterList
                    addBaseBean.materialTypeId = it.materialTypeId
                    addBaseBean.enableEncode = it.enableEncode
                    addBaseBean.enableCharacter = it.enableCharacter
                    productCodeFill(addBaseBean)
                }
            }
        }, failed = {
            materialId = null
            updateBarCodeType(null)
            mMaterialIdRecommendStorage = null
            if (typeNoSource()) {
                double_unit.setMaterialId(null)
                double_unit.clearDoubleUnitContent()
                fillUnit(null)
            }
            pw_tc_product_code_sd?.clear()
            pw_tc_product_code_sd?.requestEditFocus()
        }, isShowLoading = false))
        viewModel.popAddListState.observe(this, loadObserver({ list ->
            setBtnPopWindowData(list, 6)
        }, false))

        // A material created on the add screen is applied only for source type 0; a null value
        // just clears the product code field.
        LiveDataBus.get().with("materialAdd", PopAddBaseBean::class.java)
            .observe(this, Observer {
                if (it != null) {
                    if (typeNoSource()) {
                        productCodeFill(it)
                    }

                } else {
                    pw_tc_product_code_sd?.clear()
                }
            })

        viewModel.zoneListState.observe(this, loadObserver({ list ->
            if (list != null && list.isNotEmpty()) {
                setPopWindowData(list)
            } else {
                queryEmpty()
            }
        }, false))

        // Failure clears the work order derived ids and refocuses the field. Success applies only
        // the first bill; an empty list clears the field and reports no match.
        viewModel.scanWorkOrderState.observe(
            this,
            loadObserver(failed = {
                workOrderId = null
                snInfoId = null
                materialId = null
                updateBarCodeType(null)
                mMaterialIdRecommendStorage = null
                pw_tc_work_order_no_sd.clear()
                pw_tc_work_order_no_sd?.requestEditFocus()
            }, unit = { bills ->
                reset()
                if (bills != null && bills.isNotEmpty()) {
                    workOrderNoFill(bills[0])
                } else {
                    workOrderId = null
                    pw_tc_work_order_no_sd?.clear()
                    pw_tc_work_order_no_sd?.requestEditFocus()
                    showToast("无匹配数据")
                }
            }, isShowLoading = false)
        )
        viewModel.materialListState.observe(this, loadObserver({ list ->
            if (list != null && list.isNotEmpty()) {
                val data = ArrayList<PwRecordBean>(list.size)
                list.forEach {
                    val pwRecordBean = PwRecordBean()
                    pwRecordBean.batchNo = it
                    data.add(pwRecordBean)
                }
                setPopWindowData(data)
            } else {
                queryEmpty()
            }
        }, false))
        // A single result that equals the typed batch is applied directly without the popup; for
        // example "B01" with the result ["B01"] fills at once, while ["B01", "B010"] opens the
        // list.
        viewModel.codeListState.observe(this, loadObserver({ list ->
            if (list != null && list.isNotEmpty()) {
                val data = ArrayList<PwRecordBean>(list.size)
                list.forEach {
                    val pwRecordBean = PwRecordBean()
                    pwRecordBean.batchNo = it
                    data.add(pwRecordBean)
                }
                if (data.size == 1 && data[0].batchNo == pw_tc_product_batch_no_sd?.editText) {
                    productBatchNoFill(data[0])
                    hidePopWindow()
                } else {
                    setPopWindowData(data)
                }
            } else {
                queryEmpty()
            }
        }, false))
        // A batch found for the material replaces the product batch with the watcher detached, so
        // no fuzzy search starts; an empty result leaves the field as it is.
        viewModel.materialCheckState.observe(this, loadObserver({ batchNo ->
            if (!batchNo.isNullOrEmpty()) {
                pw_tc_product_batch_no_sd?.removeTextWatcherListener(productBatchNoWatcher)
                pw_tc_product_batch_no_sd?.setContentMsg(batchNo)
                pw_tc_product_batch_no_sd?.addTextWatcherListener(productBatchNoWatcher)
            }
        }, false))
        viewModel.logState.observe(this, loadObserver({ barcode ->
            if (!barcode.isNullOrEmpty()) {
                barcodeFill(barcode)
            }
        }, false))
        viewModel.listCodeState.observe(this, loadObserver({ list ->
            if (list != null && list.isNotEmpty()) {
                val data = ArrayList<PwRecordBean>(list.size)
                list.forEach {
                    val pwRecordBean = PwRecordBean()
                    pwRecordBean.prepBatchNo = it
                    data.add(pwRecordBean)
                }
                setPopWindowData(data)
            } else {
                queryEmpty()
            }
        }, false))
        // The same exact-single-match shortcut as codeListState, applied to the reserved batch
        // field.
        viewModel.bindState.observe(this, loadObserver({ list ->
            if (list != null && list.isNotEmpty()) {
                val data = ArrayList<PwRecordBean>(list.size)
                list.forEach {
                    val pwRecordBean = PwRecordBean()
                    pwRecordBean.prepBatchNo = it
                    data.add(pwRecordBean)
                }
                if (data.size == 1 && data[0].prepBatchNo == pw_tc_reserved_batch_no_sd?.editText) {
                    reservedBatchNoFill(data[0])
                    hidePopWindow()
                } else {

                    setPopWindowData(data)
                }
            } else {
                queryEmpty()
            }
        }, false))

        // Handles the feature screen result. For "newMaterialV3" with no material id, the code and
        // name are shown as "code,name" and the barcode follows barcodeType: type 2 copies the
        // code into both barcode views, type 3 asks loadLog with the current materialId. With an
        // id the material goes through productCodeFill. Whatever the operation type, the spec is
        // overwritten when enableCharacterCoverSpec is 1 and bindedCharacterList is replaced; the
        // cache is replaced only when it is non-null.
        LiveDataBus.get().with("maintainFeatures", MaintainFeaturesBean::class.java)
            .observe(this, Observer {
                if (it?.operationType == "newMaterialV3") {
                    if (it.materialBean?.id.isNullOrEmpty()) {
                        pw_tc_product_code_sd.removeTextWatcherListener(productCodeWatcher)
                        materialCode = it.materialCode
                        pw_tc_product_code_sd?.setContentMsg(it.materialCode + "," + it.materialName)
                        pw_tc_product_code_sd.addTextWatcherListener(productCodeWatcher)
                        if (barcodeType == 2) {
                            pw_tc_barcode_sd?.removeTextWatcherListener(barcodeWatcher)
                            pw_tc_barcode_sd?.setContentMsg(it.materialCode)
                            pw_tc_bar_code_sv?.setContentMsg(it.materialCode)
                            pw_tc_barcode_sd?.addTextWatcherListener(barcodeWatcher)
                        }
                        if (barcodeType == 3) {
                            viewModel.loadLog(materialId)
                        }

                    } else {
                        productCodeFill(it.materialBean)

                    }
                }
                if (AppConfig.getSystemConfig().enableCharacterCoverSpec == 1) {
                    pw_tc_spec_sv?.setContentMsg(it?.materialSpec)
                }
                bindedCharacterList = it?.bindedCharacterList
                it?.cache?.let {
                    cache = it
                }
            })


    }

    override fun title(): String {
        return getString(R.string.pw_activity_title)
    }

    /**
     * Called by the spec row's icon through ClickCallBack.
     */
    override fun onClick() {
        maintainFeatures()
    }

    /**
     * Applies a material, or looks one up from the field text. The barcode field is emptied first
     * so that a barcode from the previous material is never kept. With an item, the id is stored
     * before updateBarCodeType so that the barcode layout sees the new material. For source type 0
     * the unit, the stored location and the batch setup follow, and focus moves to the location.
     * Without an item, loadPendingList answers through pendingListState, which calls this method
     * again with the first match.
     */
    fun productCodeFill(item: PopAddBaseBean? = null) {
        findViewById<SaleOutDetailView>(R.id.pw_tc_product_code_sd).removeTextWatcherListener(productCodeWatcher)
        findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.removeTextWatcherListener(barcodeWatcher)
        findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.setContentMsg("")
        findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.addTextWatcherListener(barcodeWatcher)
        item?.let {
            materialId = it.id
            updateBarCodeType(it.barcodeType)
            mMaterialIdRecommendStorage = it.id
            findViewById<SaleOutDetailView>(R.id.pw_tc_product_code_sd).editTextContent = "${it.materialCode},${it.materialName}"
            if (typeNoSource()) {
                fillUnit(it)
            }
            // Type 3 asks loadLog for the material's barcode, which logState writes through
            // barcodeFill; type 2 writes the material code directly.
            if (barcodeType == 3) {
                viewModel.loadLog(materialId)
            } else if (barcodeType == 2) {
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.removeTextWatcherListener(barcodeWatcher)
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.setContentMsg(it.materialCode)
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.addTextWatcherListener(barcodeWatcher)
            }
            if (typeNoSource()) {
                if (!NewFunctionConfig.useRecommendStorage()) {
                    it.id?.let { commonVm.queryStorageLocByMaterialId(it) }
                }
                magicView(it.id, it.materialEnableMto(), it.materialEnableBatch())
                //聚焦库位
                findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).requestEditFocus()
            }
        }
        findViewById<SaleOutDetailView>(R.id.pw_tc_product_code_sd).fillerContent()
        val value = findViewById<SaleOutDetailView>(R.id.pw_tc_product_code_sd).editText
        if (item == null) {
            viewModel.loadPendingList(value)
        }
        findViewById<SaleOutDetailView>(R.id.pw_tc_product_code_sd).addTextWatcherListener(productCodeWatcher)
    }

    /**
     * A picked item sets both the field and batchNo. A scan without an item only searches, and
     * only for work orders; codeListState then fills an exact single match or opens popup type 5.
     */
    fun productBatchNoFill(item: PwRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.removeTextWatcherListener(productBatchNoWatcher)
        item?.let {
            findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.editTextContent = it.batchNo
            batchNo = it.batchNo
        }
        findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.fillerContent()
        val value:String? = findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.editText
        if (item == null && typeWorkOrderNo()) {
            viewModel.loadCodeList(workOrderId, value, 10)
            showPopWindow(value, findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd), 5)
        }
        findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.addTextWatcherListener(productBatchNoWatcher)
    }

    /**
     * Normalizes the MTO text without starting a lookup and keeps focus in the field.
     */
    fun mtoNoFill() {
        findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.removeTextWatcherListener(mtoNoWatcher)
        findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.fillerContent()
        findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.addTextWatcherListener(mtoNoWatcher)
        findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.requestEditFocus()
    }

    /**
     * A picked location is written as code and name through a string resource. The lookup then
     * sends only the part before the first comma; for example "A01,Rack 3" is looked up as "A01",
     * and text without a comma is sent whole. listState resolves the ids.
     */
    fun locationFill(item: PwRecordBean? = null) {
        findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).removeTextWatcherListener(locationTextWatcher);
        item?.let {
            findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).editTextContent = getString(R.string.lib_ll_place, it.storageLocationCode, it.storageLocationName)
        }
        findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).fillerContent()
        var value = findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).editText
        if (value.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入库位")
        }
        value = value?.takeIf { it.contains(",") }?.split(",")?.get(0) ?: value
        viewModel.loadList(value)
        findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).addTextWatcherListener(locationTextWatcher)
    }

    /**
     * A scanned reserved batch without an item is checked with bindRecord against the work order
     * and the current product batch; bindState then fills an exact single match or opens popup
     * type 8.
     */
    fun reservedBatchNoFill(item: PwRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.removeTextWatcherListener(reservedBatchNoWatcher)
        item?.let {
            findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.editTextContent = it.prepBatchNo
        }
        findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.fillerContent()
        val value = findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.editText
        if (item == null && typeWorkOrderNo()) {
            viewModel.bindRecord(workOrderId, value, findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.realEdittext)
            showPopWindow(value, findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd), 8)
        }
        findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.addTextWatcherListener(reservedBatchNoWatcher)
    }

    /**
     * Like mtoNoFill: it only normalizes the content and keeps focus in the reserved identity
     * field.
     */
    fun reservedIdentityNoFill() {
        findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_identity_no_sd)?.removeTextWatcherListener(reservedIdentityNoWatcher)
        findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_identity_no_sd)?.fillerContent()
        findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_identity_no_sd)?.addTextWatcherListener(reservedIdentityNoWatcher)
        findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_identity_no_sd)?.requestEditFocus()
    }

    /**
     * Stores the type and shows the matching barcode view. A null type becomes -1 and shows the
     * read-only row. A missing materialId takes precedence over every type; for example
     * updateBarCodeType(3) while materialId is null stores 3 but still hides the editable field.
     * Type 1 shows an optional editable field, type 3 a required one whose label carries an
     * asterisk, and type 2 the read-only row labelled for the material code. For -1 with a
     * material set, no branch matches and the null branch's layout remains.
     */
    fun updateBarCodeType(barcodeType: Int?) {
        if (barcodeType != null) {
            this.barcodeType = barcodeType
        } else {
            this.barcodeType = -1
            //自动带出条码 无
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).setHeadContent("条码")
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).visibility = View.GONE
            findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv).visibility = View.VISIBLE
            findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHint("自动带出条码")
            findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHeadContent("条码")
        }
        when {
            materialId.isNullOrEmpty() -> {
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).setHeadContent("条码")
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv).visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHint("自动带出条码")
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHeadContent("条码")
            }
            barcodeType == 1 -> {
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).setHeadContent("条码")
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHint("自动带出条码")
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHeadContent("条码")
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv).visibility = View.GONE
            }
            barcodeType == 3 -> {
                //手动条码
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).setHeadContent("*条码")
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHint("自动带出条码")
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHeadContent("条码")
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv).visibility = View.GONE
            }
            barcodeType == 2 -> {
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).setHeadContent("条码")
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv).visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHint("自动带出物料编码条码")
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHeadContent("物料编码条码")
            }
        }
    }

    /**
     * The history menu item opens the record list only after the "history" permission for
     * "PpFlowCardStock" is granted; all other items go to the base class.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if(item?.itemId == R.id.menu_history_item) {
            PermissionBtnsUtil.checkBtnsPermission(activity, "PpFlowCardStock", "history") {
                PwRecordListActivityV2.start(this, 1);
            }
            return true
        }
        return super.onMenuItemClick(item)
    }

    /**
     * A bean fills the work order fields, the ids, the unit, the display rows, the location and
     * the batch setup, then focuses the location. Without a bean the field text is normalized and
     * sent to loadScanWorkOrder, whose observer calls back with the first bill. An empty text
     * reattaches the watcher and returns after the toast, so the watcher is never left detached.
     */
    fun workOrderNoFill(bean: PwRecordBean? = null) {
        findViewById<SaleOutDetailView>(ResourceIds.pw_tc_work_order_no_sd)
            ?.removeTextWatcherListener(workOrderNoWatcher)
        if (bean != null) {
            findViewById<SaleOutDetailView>(ResourceIds.pw_tc_work_order_no_sd)?.setEditTextContent(
                bean.billNo
            )
            findViewById<SaleOutDetailView>(ResourceIds.pw_tc_reserved_identity_no_sd)
                ?.setEditTextContent(bean.prepNo)
            workOrderId = bean.id
            snInfoId = bean.snInfoId
            materialId = bean.materialId
            updateBarCodeType(bean.barcodeType)

            mMaterialIdRecommendStorage = bean.materialId

            findViewById<DoubleUnitInputViewV4>(ResourceIds.double_unit).setMaterialId(bean.materialId)

            // The first assistant unit is taken as is, without the default filter that fillUnit
            // applies; an empty or missing list falls back to a blank bean.
            val data = bean.materialAssistantUnitList?.let {
                if (it.isNotEmpty()) {
                    it[0]
                } else {
                    null
                }
            } ?: DoubleUnitResponseBean()
            data.useStockUnit = bean.useStockUnit
            findViewById<DoubleUnitInputViewV4>(ResourceIds.double_unit).setDoubleUnitParamV3(data)
            fillDateByWorkOrderNo(bean)
            if (!NewFunctionConfig.useRecommendStorage()) {
                bean.materialId?.let { commonVm.queryStorageLocByMaterialId(it) }
            }
            magicView(bean.materialId, bean.materialEnableMto(), bean.materialEnableBatch())
            findViewById<SaleOutDetailViewV2>(ResourceIds.pw_tc_location_sd).requestEditFocus()

        } else {
            findViewById<SaleOutDetailView>(ResourceIds.pw_tc_work_order_no_sd)?.fillerContent()
            val billCode =
                findViewById<SaleOutDetailView>(ResourceIds.pw_tc_work_order_no_sd)?.editText
            if (billCode.isNullOrEmpty()) {
                findViewById<SaleOutDetailView>(ResourceIds.pw_tc_work_order_no_sd)?.addTextWatcherListener(
                    workOrderNoWatcher
                )
                showToast("请输入工单编号")
                return
            }
            viewModel.loadScanWorkOrder(billCode)
        }
        findViewById<SaleOutDetailView>(ResourceIds.pw_tc_work_order_no_sd)?.addTextWatcherListener(
            workOrderNoWatcher
        )
    }

    /**
     * Overload for the two-line handwritten source field, with the same priority: scan key, then
     * newline or carriage return, then the field's isGunInput.
     */
    private fun updateBillScanType(
        billCode: String,
        workOrderNoSaleOutDetailView: SaleOutDetailViewTwoLine
    ) {
        when {
            isScanKeyCode() -> {
                billScanType = "gun"
            }
            billCode.contains("\n") || billCode.contains("\r") -> {
                billScanType = "camera"
            }
            else -> {

                if (workOrderNoSaleOutDetailView.isGunInput()) {
                    billScanType = "gun"
                } else {
                    billScanType = "man"
                }
            }
        }
    }
}
