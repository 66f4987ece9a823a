/*
 * Runs the handheld screen that enters detail lines of an other-inbound order, one material line
 * per save, under a primary order passed in as JSON. Typing in the material or location field
 * opens a fuzzy-search popup. A scanned value, or a popup pick, resolves the record exactly.
 * Resolving a material fills its unit, barcode and spec fields and then starts a storage-location
 * lookup. add() checks the shared materialId, storageLocationId and warehousingId state and the
 * quantity, then saves. The save result records the primary id and sets pdaState to 1, so later
 * lines attach to the same order; then the form resets, and the screen stays open or closes.
 */
package com.hp.other.ui.add

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.hp.other.R
import com.hp.other.models.OwPrimaryEditBean
import com.hp.other.models.OwRecordBean
import com.hp.other.models.OwSubEditBean
import com.hp.other.ui.OtherWareHousingBaseActivity
import com.hp.other.ui.remind.RemindDialog
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick3
import com.ph.commonlib.api.vm.CommonModelFactory
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.fennomex.lib.trace.BusEvent
import kotlinx.android.synthetic.main.activity_oware_sub_table_new_v3.*
import java.math.BigDecimal
import java.util.ArrayList

/**
 * Screen that collects one inbound detail line at a time; the primary record it belongs to comes
 * from the intent extra and goes with every save.
 */
class OtherWareHousingSubActivityV3 : OtherWareHousingBaseActivity() {
    /**
     * Id of the currently resolved material, null until an exact lookup or a popup pick succeeds;
     * changed only through setMaterialId so the unit view and the recommend flag stay in step.
     */
    private var materialId: String? = null
    /**
     * Location id and its warehouse id are set and cleared together; add() refuses to submit
     * unless both are non-empty.
     */
    private var storageLocationId: String? = null
    private var warehousingId: String? = null
    /**
     * Mapped to stockStatus 1 when true and 2 when false in add(); reset to true after every
     * successful save.
     */
    private var stockEnable: Boolean = true
    /**
     * Armed by setMaterialId for a non-empty id and consumed by the recommended-storage observer,
     * so only the first result after a material change may auto-fill the location.
     */
    private var mFillRecommendStorage: Boolean = false
    /**
     * Primary record parsed from the intent; when it is null add() validates but never calls
     * saveEdit.
     */
    private var editBean: OwPrimaryEditBean? = null
    /**
     * Null until the first save returns; afterwards sent with every new line so they join the same
     * primary record.
     */
    private var primaryTableId: String? = null

    //操作的状态(是否完成入库单主表了)
    private var pdaState = 0

    //提交成功后是否退出
    var quitFlag = false

    /**
     * True while a popup pick is handled, so popWindowDismiss keeps the fields the pick just
     * filled; popWindowDismiss sets it back to false every time.
     */
    private var isSelect = false

    /**
     * Shared lookup view model for units and storage locations; created lazily on first use.
     */
    private val commonVm: CommonViewModel by lazy {
        ViewModelProviders
            .of(this, CommonModelFactory(this))
            .get(CommonViewModel::class.java)
    }

    /**
     * Values compared with a material record's barcodeType; magicBarcode treats any other value,
     * including -1, as a locked barcode field.
     */
    private val BARCODE_TYPE_NO_USE = 1 // 禁用，不做处理
    private val BARCODE_TYPE_MATERIAL = 2 // 物料编码 -> 作为条码
    private val BARCODE_TYPE_NORMAL = 3 // 普通状态

    //条码类型
    private var barcodeUseType = -1

    /**
     * Three branches on the material field text: empty clears everything tied to the material,
     * scanned input is resolved exactly, and typed input drops the previous match and opens a
     * fuzzy popup of type 4.
     */
    private val materialWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            if (s.isEmpty()) {
                setMaterialId(null)
                hidePopWindow()
                double_unit.clearDoubleUnitContent()
                ow_sequence_sv.serialNum = ""
                ow_sequence_sv.startSerialNum = ""
                ow_sequence_sv.endSerialNum = ""
            } else if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                reset()
                materialFill()
            } else {
                // Any manual edit invalidates the earlier match, so the id, units and serial range
                // go before the fuzzy query.
                setMaterialId(null)
                double_unit.clearDoubleUnitContent()
                ow_sequence_sv.serialNum = ""
                ow_sequence_sv.startSerialNum = ""
                ow_sequence_sv.endSerialNum = ""
                ow_material_sd.clearAutoPaddingContent()
                if (s.isNotEmpty()) {
                    // Results arrive in fuzzyMaterialState, which fills the popup shown on the
                    // next line.
                    viewModel.loadFuzzyMaterial(s, 0)
                    showPopWindow(s, ow_material_sd, 4)
                } else {
                    hidePopWindow()
                }
            }
        }
    }


    /**
     * Same pattern as the material watcher for the location field: empty clears both ids, scanned
     * text is resolved exactly, typed text opens a fuzzy popup of type 3.
     */
    private val storageLocationWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            if (s.isEmpty()) {
                storageLocationId = null
                warehousingId = null
                // Command type 3 is the value set wherever no location is resolved.
                ow_storagelocation_sd.setCommandType(3)
                hidePopWindow()
            } else if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                reset()
                storageLocationFill()
            } else {
                // Typing invalidates the previously resolved location and warehouse before the new
                // fuzzy query.
                storageLocationId = null
                warehousingId = null
                ow_storagelocation_sd.clearAutoPaddingContent()
                if (s.isNotEmpty()) {
                    viewModel.fuzzyStorageLocation(s)
                    showPopWindow(s, ow_storagelocation_sd, 3)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Copied from the resolved material record; reset to 0 whenever the material is cleared or
     * looked up by text.
     */
    private var enableSerialNo: Int? = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_oware_sub_table_new_v3
    }

    /**
     * Parses the primary record first, then locks the barcode field, selects the enabled stock
     * option, wires the unit callbacks and puts the keyboard on the material field.
     */
    override fun initData2() {
        initEditBean()
        hideBackButton()
        magicBarcode(-1)
        stockEnable(true)
        double_unit.checkDoubleUnit()
        double_unit.setWarehouseQtyTitle("仓库单位数量")
        // Non-empty unit text queries the units of the current material; the results come back
        // through queryUnitState into popup type 2 of the unit view.
        double_unit.setWarehouseUnitCallback(object :ResultCallback<String> {
            override fun onCall(t: String) {
                if (t.isNotEmpty()) {
                    val materialId = double_unit.getMaterialId() ?: ""
                    if (TextUtils.isEmpty(materialId)) {
                        showToast("请选择正确的物料编码")
                    } else {
                        commonVm.queryUnitInfo(materialId, t)
                        double_unit.showPopWindow(t, double_unit.warehouseUnitNameView, 2)
                    }
                } else {
                    double_unit.hidePopWindow()
                }
            }
        })

        //单位换算
        double_unit.setBaseUnitSelectCallback(object :ResultCallback<PricingUnitInfoBean>{
            // Choosing a base unit asks the server to create or remove the assistant unit;
            // autoCreateAssistantUnitState then shows the returned unit name.
            override fun onCall(t: PricingUnitInfoBean) {
                val materialId = double_unit.getMaterialId() ?: ""
                if (TextUtils.isEmpty(materialId)) {
                    showToast("请选择正确的物料编码")
                } else {
                    commonVm.autoCreateDeleteAssistantUnit(materialId, t)
                }
            }
        })
        showSoftKeyBoard(ow_material_sd.contentEdittext)
    }

    /**
     * Routes a popup pick by the popup type: 4 is the material popup, 3 the typed-location popup
     * and 9 the recommended-location popup opened by the command button.
     */
    override fun handleSelectItemMethod(bean: OwRecordBean?) {
        when (saleQueryPopWindow?.saleType) {
            4 -> {
                // Flag first, so the dismissal that follows the pick does not clear the material
                // just filled.
                isSelect = true
                materialFill(bean)
            }
            3 -> {
                storageLocationFill(bean)
            }
            9 -> {
                storageLocationFill(bean)
            }
            // Type 8 only marks that a pick happened, which stops popWindowDismiss from clearing
            // data.
            8 -> {
                isSelect = true
            }
        }
    }

    /**
     * Wires the search watchers, the stock toggle, both submit buttons and the serial-number bus
     * event.
     */
    override fun initListener() {
        // Queries recommended locations only when a material is known, but opens popup type 9 in
        // either case; the list arrives through queryRecommendStorage in inject.
        ow_storagelocation_sd.setCommandClick(View.OnClickListener {
            if (materialId != null) commonVm.queryRecommendStorage(materialId!!)
            showPopWindow("content", ow_storagelocation_sd, 9)
        })
        ow_material_sd.addTextWatcherListener(materialWatcher)
        ow_storagelocation_sd.addTextWatcherListener(storageLocationWatcher)

        ll_stock_enable.setOnClickListener {
            stockEnable(true)
        }

        ll_stock_disable.setOnClickListener {
            stockEnable(false)
        }

        // Both buttons need the same submit permission and differ only in quitFlag, which decides
        // after a successful save whether the screen closes.
        ow_finish_and_quit.permissionSingleClick3("PdaStockOtherIn", "submit") {
            quitFlag = true
            add()
        }
        ow_finish_and_goon.permissionSingleClick3("PdaStockOtherIn", "submit") {
            quitFlag = false
            add()
        }
        //设置序列号
        LiveDataBus.get().with("query_serail_no", String::class.java)
            .observe(this, Observer { _ ->
                viewModel.loadSerialNums(materialId, double_unit.getQty())
            })
    }

    /**
     * Registers an observer for each lookup and save result; each success branch takes the first
     * record, and each failure branch clears the ids it owns.
     */
    override fun inject() {
        // Converts recommended locations to popup rows, with id set to the location id so
        // storageLocationFill can read it as idBean.id.
        commonVm.queryRecommendStorage.observe(this, loadObserver { result ->
            var storageLocationBean: OwRecordBean
            val list = ArrayList<OwRecordBean>()
            // No recommendation: clear both ids and the field, hide the popup, and set command
            // type 3.
            if (result.isNullOrEmpty()) {
                storageLocationId = null
                warehousingId = null
                ow_storagelocation_sd.clearAndRequestFocus()
                ow_storagelocation_sd.clearAutoPaddingContent()
                hidePopWindow()
                ow_storagelocation_sd.setCommandType(3)
                return@loadObserver
            } else {
                for (i in result.indices) {
                    storageLocationBean = OwRecordBean()
                    storageLocationBean.storageLocationCode = result[i].storageLocationCode
                    storageLocationBean.storageLocationName = result[i].storageLocationName
                    storageLocationBean.storageLocationId = result[i].storageLocationId
                    storageLocationBean.id = result[i].storageLocationId
                    storageLocationBean.warehouseId = result[i].warehouseId
                    storageLocationBean.warehouseCode = result[i].warehouseCode
                    storageLocationBean.warehouseName = result[i].warehouseName
                    storageLocationBean.defaultMaterialLocation =
                        result[i].defaultMaterialLocation
                    list.add(storageLocationBean)
                }
                if (list.size > 0) {
                    // Auto-fill happens once per material change and only into an empty field.
                    // Example: results [A (default), B] with an empty field set command type 1 and
                    // fill A; a non-default first row sets type 2.
                    if (mFillRecommendStorage) {
                        if (TextUtils.isEmpty(ow_storagelocation_sd.editText)) {
                            val depotBeanEx = list[0]
                            val isNeedSetting = depotBeanEx.defaultMaterialLocation
                            if (isNeedSetting) {
                                ow_storagelocation_sd.setCommandType(1)
                            } else {
                                ow_storagelocation_sd.setCommandType(2)
                            }
                            storageLocationFill(list[0])
                        } else {
                            ow_storagelocation_sd.setCommandType(3)
                        }
                        mFillRecommendStorage = false
                    }
                } else {
                    popWindowDismiss()
                    ow_storagelocation_sd.setCommandType(3)
                }
            }
            // The popup list is refreshed even when a row was auto-filled, so the command button
            // can still offer every row.
            setPopWindowData(list)
        })

        //物料模糊查询
        viewModel.fuzzyMaterialState.observe(
            this,
            loadObserver(
                { result ->
                    if (result != null && result.isEmpty()) {
                        queryEmpty()
                    } else {
                        setPopWindowData(result)
                    }
                },
                {
                    // On failure the material is dropped and focus moves to the barcode field.
                    isSelect = false
                    setMaterialId(null)
                    ow_barcode_sd.clear()
                    ow_barcode_sd.requestEditFocus()
                },
                false)
        )

        // Result of the exact material lookup from materialFill(null); only the first record is
        // used.
        viewModel.filterRecords.observe(
            this, loadObserver(
                { result ->
                    if (result.isNullOrEmpty()) {
                        setMaterialId(null)
                        ow_material_sd.clearAndRequestFocus()
                        showToast("未查询到信息，请检查条码")
                        return@loadObserver
                    } else {
                        setMaterialId(result[0].id)
                        barcodeUseType = result[0].barcodeType
                        // Uses the first assistant unit when present, otherwise a blank one, and
                        // always copies useStockUnit onto it.
                        var unit: DoubleUnitResponseBean? = null
                        if (result[0].materialAssistantUnitList != null){
                            if (!result[0].materialAssistantUnitList.isNullOrEmpty()) {
                                unit = result[0].materialAssistantUnitList[0] as DoubleUnitResponseBean?
                            }
                        }

                        if (unit == null) {
                            unit = DoubleUnitResponseBean()
                        }
                        unit.useStockUnit = result[0].useStockUnit
                        double_unit.setDoubleUnitParamV3(unit)
                        // A feature switch picks between recommended locations and the location
                        // bound to the material.
                        if (materialId != null) {
                            if (NewFunctionConfig.useRecommendStorage()) {
                                commonVm.queryRecommendStorage(materialId!!)
                            } else {
                                commonVm.queryStorageLocByMaterialId(materialId!!)
                            }
                        }
                    }
                    ow_material_sd.fillAutoPaddingContent(result[0].materialName)
                    ow_material_spec_sd.setEditTextContent(result[0].materialSpec)
                    // The barcode field is prefilled with the material code only when the barcode
                    // type says the code doubles as the barcode.
                    if (barcodeUseType == BARCODE_TYPE_MATERIAL) {
                        magicBarcode(result[0].barcodeType, result[0].materialCode)
                    } else {
                        magicBarcode(result[0].barcodeType, "")
                    }
                    ow_storagelocation_sd.requestEditFocus()
                    enableSerialNo = result[0].enableSerialNo
                },
                {
                    setMaterialId(null)
                    ow_material_sd.clearAndRequestFocus()
                    enableSerialNo = 0
                },
                false))

        // An empty list calls queryEmpty; any other result fills the location popup.
        viewModel.fuzzyStorageLocationState.observe(
            this,
            loadObserver(
                { result ->
                    if (result != null && result.isEmpty()) {
                        queryEmpty()
                    } else {
                        setPopWindowData(result)
                    }
                },
                false
            )
        )

        //仓库与库位绑定
        viewModel.serialRecords.observe(
            this,
            loadObserver(
                { result ->
                    if (result.isNullOrEmpty()) {
                        storageLocationId = null
                        warehousingId = null
                        ow_storagelocation_sd.clearAndRequestFocus()
                        showToast("未查询到信息，请检查条码")
                        return@loadObserver
                    } else {
                        storageLocationId = result[0].id
                        warehousingId = result[0].warehouseId
                        ow_storagelocation_sd.fillAutoPaddingContent("${result[0].warehouseCode},${result[0].warehouseName}")
                    }
                },
                {
                    storageLocationId = null
                    warehousingId = null
                    ow_storagelocation_sd.clearAndRequestFocus()
                },
                false)
        )

        //提交成功后记录主表id
        viewModel.editResult.observe(this, loadObserver({ bean ->
            primaryTableId = bean?.id
            afterSubmitSuccess()
        },true))

        // Auto-fills the location bound to the material. The watcher is detached while the text is
        // written, so this write does not start a fuzzy search that would clear the ids set just
        // after.
        commonVm.queryStorageLocByMaterialIdState.observe(
            this,
            loadObserver(
                {
                    it?.apply {
                        if (it.size > 0) {
                            ow_storagelocation_sd.removeTextWatcherListener(storageLocationWatcher)
                            ow_storagelocation_sd.setEditTextContent(it[0].storageLocationName)
                            // The warehouse suffix is shown only when both its code and name are
                            // present.
                            if (!it[0].warehouseCode.isNullOrEmpty() && !it[0].warehouseName.isNullOrEmpty()) {
                                ow_storagelocation_sd.fillAutoPaddingContent(it[0].warehouseCode + "," + it[0].warehouseName)
                            }
                            ow_storagelocation_sd.addTextWatcherListener(storageLocationWatcher)
                            warehousingId = it[0].warehouseId
                            storageLocationId = it[0].storageLocationId
                        }
                    }
                },
                {
                    // On failure the location field and both ids are cleared.
                    warehousingId = null
                    storageLocationId = null
                    ow_storagelocation_sd.clear()
                },
                false)
        )

        //设置序列号前缀以及流水号范围
        viewModel.serialNumList.observe(this, loadObserver({
            if (it.isNullOrEmpty()) {
                ow_sequence_sv.serialNum = ""
                ow_sequence_sv.startSerialNum = ""
                ow_sequence_sv.endSerialNum = ""
            } else {
                ow_sequence_sv.serialNum = it?.get(0)?.serialNoPre
                ow_sequence_sv.startSerialNum = it?.get(0)?.startSerialno
                ow_sequence_sv.endSerialNum = it?.get(0)?.endSerialno
                ow_sequence_sv.setEnable(true)
            }
        },{
            ow_sequence_sv.serialNum = ""
            ow_sequence_sv.startSerialNum = ""
            ow_sequence_sv.endSerialNum = ""
        }, false))

        // Fills the unit view's popup type 2 with the units returned for the typed unit text.
        commonVm.queryUnitState.observe(
            this,
            loadObserver({
                double_unit.setPopWindowData(it, 2)
            },false)
        )

        // Handled by state by hand so the unit name can be set on success and blanked on error;
        // FILTER passes its code and message on.
        commonVm.autoCreateAssistantUnitState.observe(this, androidx.lifecycle.Observer { response ->
            when (response?.state?.status) {
                NetState.Status.LOADING -> {
                    showLoading()
                }
                NetState.Status.SUCCESS -> {
                    double_unit?.setWarehouseUnitName(response?.data)
                    dismissLoading()
                }
                NetState.Status.FILTER -> {
                    onFilter(response.state.code, response.state.msg)
                }
                NetState.Status.ERROR -> {
                    onError(response.state.code, response.state.msg)
                    double_unit?.setWarehouseUnitName("")
                }
                else -> {}
            }
        })
    }

    override fun getOptionMenu(): Int {
        return R.menu.ow_sub_table_menu
    }

    override fun title(): String {
        return "录入入库信息"
    }

    /**
     * Reads the JSON that start() put under the "extra" key.
     */
    private fun initEditBean() {
        val extra = intent.getStringExtra("extra")
        editBean = JsonUtil.fromJson(extra, OwPrimaryEditBean::class.java)
    }

    /**
     * 绑定条码
     */
    private fun magicBarcode(type: Int? = -1, barcode: String? = "") {
        if (type != null && type == BARCODE_TYPE_NO_USE) {
            ow_barcode_sd?.setFocusEanble(true)
            ow_barcode_sd?.setEdit(true)
            ow_barcode_sd?.setHeadContent("条码")
        } else if (type != null && type == BARCODE_TYPE_MATERIAL) {
            ow_barcode_sd?.setFocusEanble(false)
            ow_barcode_sd?.setEdit(false)
            ow_barcode_sd?.setContentMsg(barcode)
            ow_barcode_sd?.setHeadContent("物料编码条码")
        } else if (type != null && type == BARCODE_TYPE_NORMAL) {
            ow_barcode_sd?.setFocusEanble(true)
            ow_barcode_sd?.setEdit(true)
            ow_barcode_sd?.setHeadContent("*条码")
        } else {
            ow_barcode_sd?.setFocusEanble(false)
            ow_barcode_sd?.setEdit(false)
            ow_barcode_sd?.setContentMsg(barcode)
            ow_barcode_sd?.setHeadContent("条码")
        }
    }

    /**
     * Hides the toolbar back icon and label; leaving goes through the back key or the menu item,
     * both of which ask for confirmation.
     */
    private fun hideBackButton() {
        getToobalView().findViewById<AppCompatImageView>(R.id.frame_base_back_iv).visibility =
            View.GONE
        getToobalView().findViewById<TextView>(R.id.toolbar_back_desc).visibility =
            View.GONE
    }

    /**
     * 物料编码填充
     */
    private fun materialFill(idBean: OwRecordBean? = null) {
        ow_material_sd.removeTextWatcherListener(materialWatcher)
        if (idBean != null) {
            setMaterialId(idBean.id)
            barcodeUseType = idBean.barcodeType
            var unit: DoubleUnitResponseBean? = null
            if (idBean.materialAssistantUnitList != null){
                if (!idBean.materialAssistantUnitList.isNullOrEmpty()) {
                    unit = idBean.materialAssistantUnitList[0] as DoubleUnitResponseBean
                }
            }

            if (unit == null) {
                unit = DoubleUnitResponseBean()
            }
            unit.useStockUnit = idBean.useStockUnit
            double_unit.setDoubleUnitParamV3(unit)
            // Starts the location lookup for the new material the same way the exact-lookup
            // observer does.
            if (materialId != null) {
                if (NewFunctionConfig.useRecommendStorage()) {
                    commonVm.queryRecommendStorage(materialId!!)
                } else {
                    commonVm.queryStorageLocByMaterialId(materialId!!)
                }
            }
            ow_material_sd.setEditTextContent(idBean.materialCode)
            ow_material_sd.fillAutoPaddingContent(idBean.materialName)
            ow_material_spec_sd.setEditTextContent(idBean.materialSpec)
            if (barcodeUseType == BARCODE_TYPE_MATERIAL)
                magicBarcode(idBean?.barcodeType, idBean.materialCode)
            else
                magicBarcode(idBean?.barcodeType, "")
            ow_storagelocation_sd.requestEditFocus()
            enableSerialNo = idBean.enableSerialNo
        }
        ow_material_sd.fillerContent()
        var content = ow_material_sd.editText
        // Exact lookup path: the serial flag is reset until filterRecords supplies the record.
        if (idBean == null) {
            enableSerialNo = 0
            viewModel.loadFilteredRecords(content)
        }
        ow_material_sd.addTextWatcherListener(materialWatcher)
    }

    /**
     * With a record it fills the ids and text and moves focus to quantity; with null it looks up
     * the code typed or scanned in the field. The watcher is detached while the text is written.
     */
    private fun storageLocationFill(idBean: OwRecordBean? = null) {
        ow_storagelocation_sd.removeTextWatcherListener(storageLocationWatcher)
        if (idBean != null) {
            storageLocationId = idBean.id
            warehousingId = idBean.warehouseId
            ow_storagelocation_sd.setEditTextContent("${idBean.storageLocationCode},${idBean.storageLocationName}")
            ow_storagelocation_sd.fillAutoPaddingContent("${idBean.warehouseCode},${idBean.warehouseName}")
            double_unit.qtyRequestFocus()
        }
        ow_storagelocation_sd.fillerContent()
        var content = ow_storagelocation_sd.editText
        // Empty text shows a prompt; the watcher is reattached before this early return so typing
        // still works.
        if (content.isNullOrEmpty()) {
            showToast("请输入库位")
            ow_storagelocation_sd.addTextWatcherListener(storageLocationWatcher)
            return
        }
        // Only the part before the first comma is the code, e.g. "A01,Shelf 1" is looked up as
        // "A01".
        if (content.contains(",")) {
            content = content.split(",")[0]
        }
        if (idBean == null) {
            viewModel.loadSerialRecords(content)
        }
        ow_storagelocation_sd.addTextWatcherListener(storageLocationWatcher)
    }

    /**
     * Clearing the id also resets the barcode field; a non-empty id arms the one-time recommended
     * auto-fill. The id is also passed to the unit view, which the unit callbacks read.
     */
    private fun setMaterialId(id: String?) {
        if (id.isNullOrEmpty()) {
            magicBarcode(-1)
        }
        if (!TextUtils.isEmpty(id)) {
            mFillRecommendStorage = true
        }
        materialId = id
        double_unit.setMaterialId(materialId)
    }

    /**
     * Empties the material code text, used when a material-code barcode popup closes without a
     * pick.
     */
    private fun clearData() {
        setMaterialId(null)
        double_unit.clearDoubleUnitContent()
        ow_material_sd.clearAutoPaddingContent()
        ow_material_sd.setEditTextContent("")
        ow_material_spec_sd.setEditTextContent("")
        enableSerialNo = 0
    }

    /**
     * Unlike clearData this keeps the typed material text and empties the barcode field instead,
     * used when the material popup closes without a pick.
     */
    private fun clearMaterialData() {
        setMaterialId(null)
        double_unit.clearDoubleUnitContent()
        ow_material_sd.clearAutoPaddingContent()
        ow_barcode_sd.setEditTextContent("")
        ow_material_spec_sd.setEditTextContent("")
        enableSerialNo = 0
    }

    /**
     * Checks material, location, warehouse and quantity in that order and stops at the first
     * failure with a toast. It then builds the line and saves it with the current pdaState.
     */
    fun add() {
        if (materialId.isNullOrEmpty()) {
            showToast("物料为空")
            return
        }
        if (storageLocationId.isNullOrEmpty()) {
            showToast("库位为空")
            return
        }
        if (warehousingId.isNullOrEmpty()) {
            showToast("仓库为空")
            return
        }
        var qty = double_unit.getQty()
        if (qty.isNullOrEmpty()) {
            showToast("数量为空")
            return
        }
        // Only quantities above zero pass: "0" and "-1" are rejected, "2.5" is accepted.
        if (BigDecimal(qty).compareTo(BigDecimal.ZERO) == 0 || BigDecimal(qty).compareTo(BigDecimal.ZERO) == -1) {
            showToast("数量不能小于0")
            return
        }

        var mId = materialId
        var depotId = storageLocationId
        var customerId = warehousingId

        if (!mId.isNullOrEmpty() && !depotId.isNullOrEmpty() && !customerId.isNullOrEmpty()) {
            // Blank optional fields are sent as null; stockStatus comes from the toggle, and
            // primaryTableId is null until the first save returns.
            val param = OwSubEditBean(
                materialId = mId,
                materialSpec = ow_material_spec_sd.getTextEmptyToNull(),
                barcode = ow_barcode_sd.getTextEmptyToNull(),
                batchNo = ow_batch_no_sd.getTextEmptyToNull(),
                mto = ow_mto_sd.getTextEmptyToNull(),
                prepBatchNo = ow_pre_batch_no_sd.getTextEmptyToNull(),
                prepNo = ow_pre_identify_sd.getTextEmptyToNull(),
                qty = qty,
                stockStatus = if (stockEnable) 1 else 2,
                storageLocationId = depotId,
                warehouseId = customerId,
                primaryTableId = primaryTableId)
            //辅助单位
            param.assistantUnitId = double_unit.getDoubleId()
            // The assistant unit and serial range are copied from their views as they stand at
            // submit time.
            param.stockUnitQty = double_unit.getWarehouseQty()
            param.stockUnitConversionRate = double_unit.getRate()
            //添加序列号
            param.serialNoPre = ow_sequence_sv.serialNum
            param.startSerialno = ow_sequence_sv.startSerialNum
            param.endSerialno = ow_sequence_sv.endSerialNum
            // No save is made when the primary record could not be parsed.
            editBean?.let {
                viewModel.saveEdit(pdaState, it, param)
            }
        }

    }

    /**
     * Reached from the editResult observer; marks the primary record as created before resetting.
     */
    @BusEvent(eventKey = "PdaStockOtherInSuccess")
    private fun afterSubmitSuccess() {
        showToast("入库成功")
        pdaState = 1
        finishQuitOrGoon(quitFlag)
    }

    /**
     * Resets ids, stock toggle, units and the field container ow_tc_ll, but keeps primaryTableId
     * and pdaState so continuing adds to the same order.
     */
    private fun finishQuitOrGoon(isQuit: Boolean) {
        setMaterialId(null)
        storageLocationId = null
        warehousingId = null
        stockEnable = true
        double_unit.clearDoubleUnitContent()
        stockEnable(stockEnable)
        ClearContentUtil.clearViewContentIml(ow_tc_ll)
        if (isQuit) finish()
    }

    /**
     * The two icons act as one radio pair: the chosen option gets the selected drawable and the
     * other the normal one.
     */
    private fun stockEnable(isEnable: Boolean) {
        stockEnable = isEnable
        if (isEnable) {
            iv_stock_enable.setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_selected))
            iv_stock_disable.setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_normal))
        } else {
            iv_stock_enable.setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_normal))
            iv_stock_disable.setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_selected))
        }
    }

    /**
     * The finish item asks for confirmation before closing; other items go to the base class.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean =
        when (item?.itemId) {
            R.id.menu_finish_sub_table_activity -> {
                RemindDialog.showCancelConfirmDialog(this) { _, _ ->
                    finish()
                }
                true
            }
            else -> super.onMenuItemClick(item)
        }

    /**
     * Replaces the default back action with a confirmation dialog; the screen closes only when it
     * is confirmed.
     */
    override fun onBackPressed() {
        RemindDialog.showCancelConfirmDialog(this) { _, _ -> finish() }
    }

    companion object {
        /**
         * The caller supplies the primary record already as JSON; the key must match what
         * initEditBean reads.
         */
        fun start(context: Context, editBeanJson: String) {
            val intent = Intent(context, OtherWareHousingSubActivityV3::class.java)
            intent.putExtra("extra", editBeanJson)
            context.startActivity(intent)
        }
    }

    /**
     * A dismissal without a pick clears stale input: the material popup clears the material data,
     * and type 8 clears only in material-code barcode mode. isSelect is always reset so the next
     * dismissal is judged on its own.
     */
    override fun popWindowDismiss() {
        super.popWindowDismiss()
        if (!isSelect) {
            when (saleQueryPopWindow?.saleType) {
                4 -> {
                    clearMaterialData()
                }

                8 -> if (barcodeUseType == BARCODE_TYPE_MATERIAL) {
                    clearData()//条码为物料编码时清空
                }

            }
        }
        isSelect = false
    }
}
