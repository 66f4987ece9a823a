/*
 * Drives a scrap stock-in entry screen. It collects a source document, a material, batch numbers,
 * a storage location and a quantity, and submits them as a SwEditBean. The source document can be
 * none, a work order or a flow card, chosen by source-type codes 0, 10 and 20. Each search field
 * has a SearchBaseTextWatcher: plain typing drops the dependent ids and starts a fuzzy search
 * whose LiveData fills a pop-up list, while text holding a line break or flagged by
 * isScanKeyCode() runs the matching Fill method, which resolves the value through a view model.
 * The observers registered in inject() write the resolved ids (materialId, workOrderId, cardId,
 * warehouseId, currentStorageLocationId) into fields that createAddBean later validates and
 * copies. Code that writes into a watched field detaches that field's watcher first and reattaches
 * it afterwards, and the pop-up type passed when a list opens is what handleSelectItemMethod
 * switches on to route a picked row back.
 */
package com.hp.sware.ui.add

import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.sware.SwStringIds
import com.hp.sware.SwLayoutIds
import com.hp.sware.SwMenuResourceIds
import com.hp.sware.ViewIds
import com.hp.sware.models.SwEditBean
import com.hp.sware.models.SwRecordBean
import com.hp.sware.ui.SwBaseActivity
import com.hp.sware.ui.record.SwRecordListActivityV2
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.api.vm.CommonModelFactory
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.MaintainFeaturesBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.ui.MaintainFeaturesActivity
import com.ph.commonlib.ui.MaterialAddActivity
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.CommonDialog
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputViewV4
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.fennomex.lib.trace.BusEvent
import com.ph.arch.lib.base.utils.ToastUtil

/**
 * Registered under a route path so it can be opened by that path; it implements ClickCallBack so
 * the spec row's icon, registered in fillUnit, can call back into onClick and open feature
 * maintenance.
 */
@Route(path = "/scrap/page/v3")
class SwActivityV3 : SwBaseActivity(), ClickCallBack {
    override fun title(): String = getString(SwStringIds.sw_activity_title)
    override fun getOptionMenu(): Int = SwMenuResourceIds.sw_menu
    override fun getLayoutId(): Int = SwLayoutIds.activity_sware_new_v3

    /**
     * Created lazily on first use, so the unit callbacks set in initData2 and the observers
     * registered in inject() all share one CommonViewModel obtained through CommonModelFactory.
     */
    private val commonVm: CommonViewModel by lazy {
        ViewModelProviders.of(this, CommonModelFactory(this)).get(CommonViewModel::class.java)
    }

    /**
     * Prepares the quantity and unit widget, loads the source types for the PpScrapStock service
     * code and wires the two unit callbacks. It ends with magicMto(-1, ""); because -1 is never 1,
     * every source-type branch of magicMto then blanks the MTO field and makes it read-only.
     */
    override fun initData2() {
        val doubleUnit = findViewById<DoubleUnitInputViewV4>(ViewIds.double_unit)
        // 设置标题
        doubleUnit.setQtyTitle("*入库数量")
        doubleUnit.checkDoubleUnit()

        // The service code passed here is the same PpScrapStock code used for the permission
        // checks, the stored source type key and the bus event on success.
        initSourceType("PpScrapStock")

        // Runs when the warehouse unit text changes. A non-empty value needs a material already
        // set on the widget, because the unit query takes the material id; queryUnitInfo answers
        // through queryUnitState in inject(), which fills the same pop-up type 2 opened here.
        doubleUnit.setWarehouseUnitCallback(object : ResultCallback<String> {
            override fun onCall(t: String) {
                if (t.isNotEmpty()) {
                    val materialId = doubleUnit.getMaterialId() ?: ""
                    if (TextUtils.isEmpty(materialId)) {
                        showToast("请选择正确的物料编码")
                    } else {
                        commonVm.queryUnitInfo(materialId, t)
                        doubleUnit.showPopWindow(t, doubleUnit.getWarehouseUnitNameView(), 2)
                    }
                } else {
                    // Empty unit text closes the unit pop-up instead of querying.
                    doubleUnit.hidePopWindow()
                }
            }
        })
        // Choosing a base unit calls autoCreateDeleteAssistantUnit with the widget's material id,
        // or an empty string when none is set; the answer comes back through
        // autoCreateAssistantUnitState in inject().
        doubleUnit.setBaseUnitSelectCallback(object : ResultCallback<PricingUnitInfoBean> {
            override fun onCall(t: PricingUnitInfoBean) {
                val materialId = doubleUnit.getMaterialId() ?: ""
                commonVm.autoCreateDeleteAssistantUnit(materialId, t)
            }
        })
        magicMto(-1, "")
    }

    /**
     * Wires click handlers and text watchers. The watcher objects attached here are the same field
     * instances that the Fill methods and empty() detach and reattach around programmatic writes,
     * so a field must keep exactly one instance for remove and add to match.
     */
    override fun initListener() {
        val loc = findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)
        loc?.setCallback(object : SourceTypeView.imgClickCallback {
            override fun onClick() {
                autoPop(findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv))
            }
        })

        val clear_btn = findViewById<Button>(ViewIds.sw_clear_btn)
        // 防重复点击
        clear_btn.setOnClickListener(object : View.OnClickListener {
            // Each listener keeps its own last accepted click time. A click runs only if more than
            // 1000 ms have passed: accepted at 10 000 ms, a click at 10 600 is ignored and one at
            // 11 200 runs. The initial 0 lets the first click through. empty() runs with its
            // default false, so remark and document numbers are kept.
            private var lastClickTime = 0L
            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 1000L) {
                    lastClickTime = now
                    empty()
                }
            }
        })

        val submit_btn = findViewById<Button>(ViewIds.sw_submit_btn)
        if (TextUtils.isEmpty("PpScrapStock") || TextUtils.isEmpty("submit")) {
            ErrorReporter.reportError(
                "权限配置失败",
                "serviceCode:" + "PpScrapStock",
                "operateCode:" + "submit",
                "permissionSingleClick 3"
            )
            throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
        }
        // 防重复点击，并校验提交权限
        submit_btn.setOnClickListener(object : View.OnClickListener {
            // Same one-second guard for submit; submit() runs only after checkPermission grants
            // the submit operation for PpScrapStock, so a quick second tap cannot send a second
            // request.
            private var lastClickTime = 0L
            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 1000L) {
                    lastClickTime = now
                    PermissionBtnsUtil.ActivityNavigator.checkPermission(
                        activity,
                        "PpScrapStock",
                        "submit"
                    ) {
                        submit()
                    }
                }
            }
        })

        //库位
        findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).setCommandClick(View.OnClickListener {
            // The location field's command button: when a material is known, its recommended
            // locations are requested with mFillRecommendStorage cleared, so the result only fills
            // the list and never overwrites what the user typed. The pop-up opens as type 9, which
            // handleSelectItemMethod sends to locationFill just like type 2.
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = false
                commonVm.queryRecommendStorage(it)
            }
            showPopWindow("content", findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd), 9)
        })

        // Each watcher below starts a search while typing and a resolve on a scan end; the
        // observers that receive those results are registered in inject().
        findViewById<SaleOutDetailView>(ViewIds.sw_bill_no_sd).addTextWatcherListener(cardNoTextWatcher)
        findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).addTextWatcherListener(
            locationTextWatcher
        )
        findViewById<SaleOutDetailView>(ViewIds.sw_work_order_no_sd)
            ?.addTextWatcherListener(workOrderNoWatcher)
        findViewById<SaleOutDetailViewTwoLine>(ViewIds.sw_source_order_number_sd)
            ?.addTextWatcherListener(handNumberWatcher)
        findViewById<SaleOutDetailView>(ViewIds.sw_product_code_sd)
            ?.addTextWatcherListener(productCodeWatcher)
        findViewById<SaleOutDetailView>(ViewIds.sw_product_batch_no_sd)
            ?.addTextWatcherListener(productBatchNoWatcher)
        findViewById<SaleOutDetailView>(ViewIds.sw_reserved_batch_no_sd)
            ?.addTextWatcherListener(reservedBatchNoWatcher)
    }

    /**
     * Registers every LiveData observer. Each loadObserver call gets a success block, sometimes a
     * failure block, and a trailing flag that is passed through unchanged here.
     */
    override fun inject() {
        /**
         * 查询自动创建辅助单位
         */
        commonVm.autoCreateAssistantUnitState.observe(this, loadObserver({ data ->
            val assistantUnit = DoubleUnitResponseBean()
            // Copies the created assistant unit into a DoubleUnitResponseBean, with a null
            // conversionMode turned into -1, and applies it with the extra true argument that the
            // card and work-order paths do not pass.
            assistantUnit.id = data?.id
            assistantUnit.unitId = data?.unitId
            assistantUnit.conversionRate = data?.conversionRate
            assistantUnit.conversionMode = data?.conversionMode ?: -1
            assistantUnit.unitName = data?.unitName
            findViewById<DoubleUnitInputViewV4>(ViewIds.double_unit).setDoubleUnitParamV3(assistantUnit, true)
        }, true))

        /**
         * 入库单位下拉
         */
        commonVm.queryUnitState.observe(this, loadObserver({ data ->
            findViewById<DoubleUnitInputViewV4>(ViewIds.double_unit).setPopWindowData(
                data,
                2
            )
        }, false))

        /**
         * 查询推荐库位
         */
        commonVm.queryRecommendStorage.observe(this, loadObserver({ data ->
            val locList = ArrayList<SwRecordBean>()
            // No recommended locations: the pop-up closes and the location command goes to state
            // 3, the same state used wherever no recommendation applies.
            if (data == null || data.isEmpty()) {
                this.hidePopWindow()
                findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).setCommandType(3)
                return@loadObserver
            } else {
                for (item in data) {
                    val bean = SwRecordBean()
                    bean.storageLocationCode = item.storageLocationCode
                    bean.storageLocationName = item.storageLocationName
                    bean.storageLocationId = item.storageLocationId
                    bean.defaultMaterialLocation = item.defaultMaterialLocation
                    locList.add(bean)
                }
            }
            if (locList.size > 0) {
                // Autofill happens only when a fill path armed mFillRecommendStorage and the
                // location field is still empty. The first entry is then filled through
                // locationFill, which also resolves its ids through loadList, and the command
                // state is 1 if that entry is the material's default location, otherwise 2. A
                // typed location is kept and the state becomes 3. The flag is cleared either way,
                // so later results only refresh the list.
                if (mFillRecommendStorage) {
                    if (findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).getEditText()
                            .isNullOrEmpty()
                    ) {
                        if (locList[0].defaultMaterialLocation) {
                            findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).setCommandType(1)
                        } else {
                            findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).setCommandType(2)
                        }
                        locationFill(locList[0])
                    } else {
                        findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).setCommandType(3)
                    }
                    mFillRecommendStorage = false
                }
            } else {
                this.hidePopWindow()
                findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).setCommandType(3)
            }
            // The list is handed to the pop-up in every non-empty case, even right after an
            // autofill.
            this.setPopWindowData(locList)
        }))

        /**
         * 流转卡号模糊查询
         */
        viewModel.scanListState.observe(this, loadObserver({ data ->
            when {
                // An empty list shows the no-result notice through queryEmpty(); a null list falls
                // to the else branch and is passed to the pop-up as it is.
                data != null && data.size == 0 -> {
                    queryEmpty()
                }
                else -> {
                    this.setPopWindowData(data)
                }
            }
        }, false))

        /**
         * 流转卡号
         */
        viewModel.detailState.observe(this, loadObserver({ data ->
            reset()
            // Stores the ids of the resolved flow card. cardId, techrouteDetailId and
            // flowCardProgressId go into the submitted bean, and the material id also becomes the
            // key for recommended locations.
            cardId = data?.id
            materialId = data?.materialId
            // updateBarCodeType must run before fillData, because fillData chooses which barcode
            // row to fill by barcodeType.
            updateBarCodeType(data?.barcodeType)
            mMaterialIdRecommendStorage = data?.materialId
            techrouteDetailId = data?.techrouteDetailId
            flowCardProgressId = data?.flowCardProgressId
            findViewById<DoubleUnitInputViewV4>(ViewIds.double_unit).setMaterialId(data?.materialId)

            // Uses the card's first assistant unit, or a blank bean when the list is null or
            // empty; a missing useStockUnit becomes -1.
            val beanV2 = data?.materialAssistantUnitList?.takeIf { it.isNotEmpty() }?.get(0)
                ?: DoubleUnitResponseBean()
            beanV2.useStockUnit = data?.useStockUnit ?: -1
            findViewById<DoubleUnitInputViewV4>(ViewIds.double_unit).setDoubleUnitParamV3(beanV2)

            fillData(data)
            // When recommended storage is off, the material's own location is looked up instead.
            // When it is on, fillData has already started the recommended query if a material is
            // known, so at most one of the two location sources runs.
            if (!NewFunctionConfig.useRecommendStorage()) {
                data?.materialId?.let {
                    commonVm.queryStorageLocByMaterialId(it)
                }
            }
            // Focus moves to the location field, the next input after a card.
            findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).requestEditFocus()
        }, {
            // On failure every id taken from the card is dropped and the card field cleared, so
            // createAddBean stops at its cardId check until a card resolves again.
            cardId = null
            materialId = null
            updateBarCodeType(null)
            mMaterialIdRecommendStorage = null
            techrouteDetailId = null
            flowCardProgressId = null
            findViewById<SaleOutDetailView>(ViewIds.sw_bill_no_sd).clear()
        }, false))

        // Results of the fuzzy location search started by locationTextWatcher, with the same empty
        // and null handling as the card list.
        viewModel.fuzzyStorageLocationState.observe(this, loadObserver({ data ->
            when {
                data != null && data.size == 0 -> {
                    queryEmpty()
                }
                else -> {
                    this.setPopWindowData(data)
                }
            }
        }, false))

        // Answer to loadList from locationFill. The first location supplies warehouseId and
        // currentStorageLocationId, which createAddBean requires, and focus moves to the quantity.
        // No match or a failure clears both ids and the location text.
        viewModel.listState.observe(this, loadObserver({ data ->
            reset()
            if (data?.isNotEmpty() == true && data.size > 0) {
                warehouseId = data[0].warehouseId
                currentStorageLocationId = data[0].id
                findViewById<DoubleUnitInputViewV4>(ViewIds.double_unit).qtyRequestFocus()
            } else {
                warehouseId = null
                currentStorageLocationId = null
                findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).clear()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            warehouseId = null
            currentStorageLocationId = null
            findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).clear()
        }, false))

        // deleteState reports a finished submit, whether from submit() or from the confirm button
        // in onError; afterSubmitSuccess then shows the success toast and clears the whole form.
        viewModel.deleteState.observe(this, loadObserver({
            afterSubmitSuccess()
        }, true))
        /**
         * 查询选择物料带出的库位信息
         */
        commonVm.queryStorageLocByMaterialIdState.observe(this, loadObserver({
            // Takes the first location bound to the material and writes its name with
            // locationTextWatcher detached, so the write neither clears the ids set right after
            // nor starts a fuzzy search. The ids come straight from this bean, so no loadList
            // round trip is needed.
            if (it != null && it.size > 0) {
                val bean = it[0]
                findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).removeTextWatcherListener(
                    locationTextWatcher
                )
                findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).setEditTextContent(bean.storageLocationName)
                findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).addTextWatcherListener(
                    locationTextWatcher
                )
                warehouseId = bean.warehouseId
                currentStorageLocationId = bean.storageLocationId
            }
        }, {
            warehouseId = null
            currentStorageLocationId = null
            findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).clear()
        }, false))

        viewModel.shelfListState.observe(this, loadObserver({ data ->
            if (data.isNullOrEmpty()) {
                // Nothing matched the scanned product code. The material ids are dropped, and in
                // no-source mode the unit widget and material rows are reset through
                // fillUnit(null). The product field is cleared and refocused for another scan; the
                // failure block below does the same without the toast.
                materialId = null
                updateBarCodeType(null)
                mMaterialIdRecommendStorage = null
                if (typeNoSource()) {
                    val doubleUnit = findViewById<DoubleUnitInputViewV4>(ViewIds.double_unit)
                    doubleUnit.setMaterialId(null)
                    doubleUnit.clearDoubleUnitContent()
                    fillUnit(null)
                }
                findViewById<SaleOutDetailView>(ViewIds.sw_product_code_sd)?.clear()
                findViewById<SaleOutDetailView>(ViewIds.sw_product_code_sd)?.requestEditFocus()
                showToast("未查询到信息，请检查产品编码")
            } else {
                // Copies the first match into a PopAddBaseBean, so a scanned code follows the same
                // productCodeFill path as a row picked from the material pop-up.
                val data1 = PopAddBaseBean().apply {
                    setId(data[0].id)
                    setMaterialCode(data[0].materialCode)
                    setMaterialName(data[0].materialName)
                    setEnableBatch(data[0].enableBatch)
                    setEnableMto(data[0].enableMto)
                    setMaterialAssistantUnitList(data[0].materialAssistantUnitList)
                    setMaterialSpec(data[0].materialSpec)
                    setBarcodeType(data[0].barcodeType)
                    setUseStockUnit(data[0].useStockUnit)
                    setBindedCharacterList(data[0].bindedCharacterList)
                    setMaterialTypeId(data[0].materialTypeId)
                    setEnableEncode(data[0].enableEncode)
                    setEnableCharacter(data[0].enableCharacter)
                }
                productCodeFill(data1)
            }
        }, {
            materialId = null
            updateBarCodeType(null)
            mMaterialIdRecommendStorage = null
            if (typeNoSource()) {
                val doubleUnit = findViewById<DoubleUnitInputViewV4>(ViewIds.double_unit)
                doubleUnit.setMaterialId(null)
                doubleUnit.clearDoubleUnitContent()
                fillUnit(null)
            }
            findViewById<SaleOutDetailView>(ViewIds.sw_product_code_sd)?.clear()
            findViewById<SaleOutDetailView>(ViewIds.sw_product_code_sd)?.requestEditFocus()
        }, false))

        // Fills the material pop-up opened by productCodeWatcher; type 5 is the button pop-up that
        // handleBtnPopSelectItemMethod and handleAddBtnClick switch on.
        viewModel.popAddListState.observe(this, loadObserver({
            setBtnPopWindowData(it, 5)
        }, false))

        /**
         * 物料编号自动带出（更新）
         */
        LiveDataBus.get().with("materialAdd", PopAddBaseBean::class.java)
            .observe(this, Observer { it ->
                if (it == null) {
                    // A null bean clears the product field. A bean is applied only in no-source
                    // mode, the only mode in which handleSourceTypeSelect shows the product field.
                    findViewById<SaleOutDetailView>(ViewIds.sw_product_code_sd)?.clear()
                } else if (typeNoSource()) {
                    productCodeFill(it)
                }
            })

        // Work-order suggestions for text typed in workOrderNoWatcher, shown in pop-up type 7.
        viewModel.pickListState.observe(this, loadObserver({
            if (it.isNullOrEmpty() || it.size <= 0) {
                queryEmpty()
            } else {
                this.setPopWindowData(it)
            }
        }, false))

        // Answer to loadScanWorkOrder from workOrderNoFill. The first match is applied by calling
        // workOrderNoFill again with that row, which this time takes its item branch.
        viewModel.scanWorkOrderState.observe(this, loadObserver({
            reset()
            if (it != null && it.isNotEmpty() && it.size > 0) {
                workOrderNoFill(it[0])
            } else {
                // No match: workOrderId is dropped so createAddBean refuses to submit, and the
                // field is cleared and refocused for another scan.
                workOrderId = null
                findViewById<SaleOutDetailView>(ViewIds.sw_work_order_no_sd)?.clear()
                findViewById<SaleOutDetailView>(ViewIds.sw_work_order_no_sd)?.requestEditFocus()
                showToast("无匹配数据")
            }
        }, {
            workOrderId = null
            materialId = null
            updateBarCodeType(null)
            mMaterialIdRecommendStorage = null
            findViewById<SaleOutDetailView>(ViewIds.sw_work_order_no_sd).clear()
            findViewById<SaleOutDetailView>(ViewIds.sw_work_order_no_sd)?.requestEditFocus()
        }, false))

        // Batch suggestions for typed text. Each string becomes a SwRecordBean with only batchNo
        // set, because productBatchNoFill reads batchNo from the picked row.
        viewModel.materialListState.observe(this, loadObserver({
            if (it != null && it.isNotEmpty() && it.size > 0) {
                val listCode = it
                val list = ArrayList<SwRecordBean>()
                for (item in listCode) {
                    val bean = SwRecordBean()
                    bean.batchNo = item
                    list.add(bean)
                }
                setPopWindowData(list)
            } else {
                queryEmpty()
            }
        }, false))

        // Answer to loadCodeList after a scanned batch number in work-order mode.
        viewModel.codeListState.observe(this, loadObserver({
            if (it != null && it.isNotEmpty() && it.size > 0) {
                val listCode = it
                val list = ArrayList<SwRecordBean>()
                for (item in listCode) {
                    val bean = SwRecordBean()
                    bean.batchNo = item
                    list.add(bean)
                }

                // When exactly one batch comes back and it equals the field's text, it is applied
                // at once without a pop-up. For example, scanning B01 with the result [B01] fills
                // B01, while [B01, B011] or [B02] opens the list.
                if (list.size == 1 && list[0].batchNo == findViewById<SaleOutDetailView>(ViewIds.sw_product_batch_no_sd)?.getEditText()) {
                    productBatchNoFill(list[0])
                    this.hidePopWindow()
                } else {
                    this.setPopWindowData(list)
                }
            } else {
                queryEmpty()
            }
        }, false))

        viewModel.materialCheckState.observe(this, loadObserver({
            if (it.isNullOrEmpty()) {
            } else {
                // The batch number returned for checkMaterial is written with
                // productBatchNoWatcher detached, so the write neither clears batchNo nor starts a
                // search.
                findViewById<SaleOutDetailView>(ViewIds.sw_product_batch_no_sd)?.removeTextWatcherListener(
                    productBatchNoWatcher
                )
                findViewById<SaleOutDetailView>(ViewIds.sw_product_batch_no_sd)?.setContentMsg(it)
                findViewById<SaleOutDetailView>(ViewIds.sw_product_batch_no_sd)?.addTextWatcherListener(
                    productBatchNoWatcher
                )
            }
        }, false))

        // A non-empty log result is written into the barcode input by barcodeFill.
        viewModel.logState.observe(this, loadObserver({
            if (it.isNullOrEmpty()) {
            } else {
                barcodeFill(it)
            }
        }, false))

        // Reserved-batch suggestions for typed text. Each string becomes a row with only
        // prepBatchNo set, which reservedBatchNoFill reads.
        viewModel.listCodeState.observe(this, loadObserver({
            if (it != null && it.isNotEmpty() && it.size > 0) {
                val listCode = it
                val list = ArrayList<SwRecordBean>()
                for (item in listCode) {
                    val bean = SwRecordBean()
                    bean.prepBatchNo = item
                    list.add(bean)
                }
                setPopWindowData(list)
            } else {
                queryEmpty()
            }
        }, false))


        /**
         * 预留批次号
         */
        viewModel.bindState.observe(this, loadObserver({
            if (it != null && it.isNotEmpty() && it.size > 0) {
                val listPrepCode = it
                val list = ArrayList<SwRecordBean>()
                for (item in listPrepCode) {
                    val bean = SwRecordBean()
                    bean.prepBatchNo = item
                    list.add(bean)
                }
                // Same exact-match shortcut as the batch list, comparing prepBatchNo with the
                // reserved-batch field's text.
                if (list.size == 1 && list[0].prepBatchNo == findViewById<SaleOutDetailView>(ViewIds.sw_reserved_batch_no_sd)?.getEditText()) {
                    reservedBatchNoFill(list[0])
                    this.hidePopWindow()
                } else {
                    this.setPopWindowData(list)
                }
            } else {
                queryEmpty()
            }
        }, false))

        // Receives MaintainFeaturesBean events sent on the maintainFeatures channel.
        LiveDataBus.get().with("maintainFeatures", MaintainFeaturesBean::class.java)
            .observe(this, Observer {
                // Only the newMaterialV3 operation changes the material. Without a material bean
                // id, only the code and name are shown, with productCodeWatcher detached so the
                // text is not searched, and materialCode is updated for the submit. A bean with an
                // id goes through productCodeFill like a picked material.
                if (it?.getOperationType() == "newMaterialV3") {
                    val materialBean = it.getMaterialBean()
                    if (materialBean?.id.isNullOrEmpty()) {
                        val materialIdSd =
                            findViewById<SaleOutDetailView>(ViewIds.sw_product_code_sd)
                        materialIdSd?.removeTextWatcherListener(productCodeWatcher)
                        materialCode = it.getMaterialCode()
                        materialIdSd.setContentMsg(it.getMaterialCode() + "," + it.getMaterialName())
                        materialIdSd?.addTextWatcherListener(productCodeWatcher)
                        //条码重新赋值
                        if (barcodeType == 2) {
                            // 带出最新物料编码
                            val barInputSd =
                                findViewById<SaleOutDetailView>(ViewIds.sw_barcode_sd)
                            // Barcode type 2 shows the material code in both barcode rows, with
                            // barcodeWatcher detached while the input row is written.
                            barInputSd?.removeTextWatcherListener(barcodeWatcher)
                            barInputSd?.setContentMsg(it.getMaterialCode())
                            val autoBarInputSd =
                                findViewById<SaleOutDetailItemView>(ViewIds.sw_bar_code_sv)
                            autoBarInputSd?.setContentMsg(it.getMaterialCode())
                            barInputSd?.addTextWatcherListener(barcodeWatcher)
                        }
                        // Barcode type 3 reloads the log for the current materialId, and logState
                        // then fills the barcode input.
                        if (barcodeType == 3) {
                            viewModel.loadLog(materialId)
                        }
                    } else {
                        productCodeFill(it.getMaterialBean())
                    }
                }

                // These steps run for every event on this channel, not only newMaterialV3. The
                // spec row takes the event's spec when the factory setting
                // enableCharacterCoverSpec is 1. bindedCharacterList is replaced even with null,
                // and cache is replaced only when the event carries one.
                if (AppConfig.getFactoryConfigData().enableCharacterCoverSpec == 1) {
                    findViewById<SaleOutDetailExpandItemView>(ViewIds.sw_product_spec_sv)?.setContentMsg(
                        it?.getMaterialSpec()
                    )
                }
                bindedCharacterList = it?.getBindedCharacterList()
                it?.getCache()?.let {
                    cache = it
                }
            })
    }

    /**
     * Stores the barcode type and switches between the barcode input row sw_barcode_sd and the
     * display row sw_bar_code_sv. Null means no material: the type becomes -1, the display row is
     * shown with its default hint, and no branch of the when below matches. Types 1 and 3 show the
     * input row, with a leading * in its header for 3. Type 2 shows the display row, labelled for
     * a material-code barcode. Any other number leaves the row visibility as it was.
     */
    fun updateBarCodeType(barcodeType: Int?) {
        if (barcodeType != null)
            this.barcodeType = barcodeType
        else {
            this.barcodeType = -1
            findViewById<SaleOutDetailView>(ViewIds.sw_barcode_sd)?.setHeadContent("条码")
            findViewById<SaleOutDetailView>(ViewIds.sw_barcode_sd)?.visibility = View.GONE
            findViewById<SaleOutDetailItemView>(ViewIds.sw_bar_code_sv)?.visibility = View.VISIBLE
            findViewById<SaleOutDetailItemView>(ViewIds.sw_bar_code_sv)
                ?.setHint("自动带出条码")
            findViewById<SaleOutDetailItemView>(ViewIds.sw_bar_code_sv)?.setHeadContent("条码")

        }
        when (this.barcodeType) {
            1, 3 -> {
                findViewById<SaleOutDetailView>(ViewIds.sw_barcode_sd).setHeadContent(
                    if (this.barcodeType == 1) "条码" else "*条码"
                )
                findViewById<SaleOutDetailView>(ViewIds.sw_barcode_sd).visibility =
                    View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.sw_bar_code_sv)?.setHint(
                    "自动带出条码"
                )
                findViewById<SaleOutDetailItemView>(ViewIds.sw_bar_code_sv)?.setHeadContent("条码")
                findViewById<SaleOutDetailItemView>(ViewIds.sw_bar_code_sv).visibility =
                    View.GONE
            }
            2 -> {
                findViewById<SaleOutDetailView>(ViewIds.sw_barcode_sd).setHeadContent("条码")
                findViewById<SaleOutDetailView>(ViewIds.sw_barcode_sd).visibility =
                    View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.sw_bar_code_sv).visibility =
                    View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.sw_bar_code_sv)?.setHint(
                    "自动带出物料编码条码"
                )
                findViewById<SaleOutDetailItemView>(ViewIds.sw_bar_code_sv)?.setHeadContent("物料编码条码")

            }
        }
    }


    /**
     * 填充条码
     */
    fun barcodeFill(content: String? = null) {
        // Called with no argument when a scan ends in barcodeWatcher, and with the log text from
        // logState. The watcher is detached during the write; an empty value only runs
        // fillerContent and puts focus back in the field for another scan.
        val ruleBarCodeSd = findViewById<SaleOutDetailView>(ViewIds.sw_barcode_sd)
        ruleBarCodeSd?.removeTextWatcherListener(barcodeWatcher)
        if (content.isNullOrEmpty()) {
            ruleBarCodeSd?.fillerContent()
        } else {
            ruleBarCodeSd?.setContentMsg(content)
        }
        ruleBarCodeSd?.addTextWatcherListener(barcodeWatcher)
        if (content.isNullOrEmpty()) {
            ruleBarCodeSd?.requestEditFocus()
            return
        }
    }

    /**
     *处理手输号码
     */
    fun handNumberFill() {
        // Runs when a scan ends in the hand-written source number. The field is rewritten through
        // fillerContent with its watcher detached and keeps focus; createAddBean later sends this
        // field as the handwritten source number in no-source mode.
        val hand = findViewById<SaleOutDetailViewTwoLine>(ViewIds.sw_source_order_number_sd)
        hand?.removeTextWatcherListener(handNumberWatcher)
        hand?.fillerContent()
        hand?.addTextWatcherListener(handNumberWatcher)
        hand?.requestEditFocus()
    }

    /**
     * 手输预留标识号
     */
    fun reservedIdentityNoFill() {
        // Same detach, rewrite, reattach and focus pattern as handNumberFill, for the reserved
        // identity number field.
        val view = findViewById<SaleOutDetailView>(ViewIds.sw_reserved_identity_no_sd)
        view?.removeTextWatcherListener(reservedIdentityNoWatcher)
        view?.fillerContent()
        view?.addTextWatcherListener(reservedIdentityNoWatcher)
        view?.requestEditFocus()
    }

    /**
     * 填充库位
     */
    fun locationFill(item: SwRecordBean? = null) {
        // Resolves a location from a picked row (pop-up types 2 and 9, or a recommended location)
        // or, when item is null, from the field's own text. The watcher stays detached until the
        // lookup is sent, so writing the text does not make locationTextWatcher drop the ids or
        // open a search.
        val view = findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd)
        view.removeTextWatcherListener(locationTextWatcher)
        if (item != null) {
            view.setEditTextContent(
                getString(
                    SwStringIds.lib_ll_place, item.storageLocationCode, item.storageLocationName
                )
            )
        }
        view.fillerContent()
        val content = view.getEditText()
        // Empty text shows a toast and reattaches the watcher before returning. Every exit must
        // reattach it, or later typing in the field would go unseen.
        if (content.isNullOrEmpty()) {
            ToastUtil.show(this, "请输入库位")
            view.addTextWatcherListener(locationTextWatcher)
            return
        }
        // Only the part before the first comma is looked up: "A01,Rack 3" sends "A01", and text
        // without a comma is sent whole. listState then supplies warehouseId and
        // currentStorageLocationId.
        var outboundLocationCode = content
        if (content.contains(",")) {
            outboundLocationCode = content.split(",").get(0)
        }
        viewModel.loadList(outboundLocationCode)

        view.addTextWatcherListener(locationTextWatcher)
    }

    /**
     * 填充mtoNo
     */
    fun mtoNoFill() {
        // Same detach, rewrite, reattach and focus pattern, for the MTO field.
        val view = findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sd)
        view?.removeTextWatcherListener(mtoNoWatcher)
        view?.fillerContent()
        view?.addTextWatcherListener(mtoNoWatcher)
        view?.requestEditFocus()
    }

    /**
     * 填充批号
     */
    fun productBatchNoFill(item: SwRecordBean? = null) {
        // A picked row writes its batch number and stores it in batchNo. productBatchNoWatcher
        // resets batchNo to null on every edit, so batchNo holds a value only while the text came
        // from a pick. With no row in work-order mode, the text is looked up with loadCodeList and
        // the literal 10, and pop-up type 4 opens; codeListState may then apply a single exact
        // match. Other modes look nothing up.
        val view = findViewById<SaleOutDetailView>(ViewIds.sw_product_batch_no_sd)
        view?.removeTextWatcherListener(productBatchNoWatcher)
        if (item != null) {
            view?.setEditTextContent(item.batchNo)
            batchNo = item.batchNo
        }
        view?.fillerContent()
        val content = view?.getEditText()
        if (item == null && typeWorkOrderNo()){
            viewModel.loadCodeList(workOrderId,content,10)
            showPopWindow(content,view,4)
        }
        view?.addTextWatcherListener(productBatchNoWatcher)
    }

    /**
     * 填充预留批次号
     */
    fun reservedBatchNoFill(item: SwRecordBean? = null) {
        // Like productBatchNoFill: a picked row writes its prepBatchNo. With no row in work-order
        // mode, bindRecord gets the work order, this text and the batch field's raw text, and
        // bindState may apply a single exact match through pop-up type 8.
        val view = findViewById<SaleOutDetailView>(ViewIds.sw_reserved_batch_no_sd)
        view?.removeTextWatcherListener(reservedBatchNoWatcher)
        if (item != null) {
            view?.setEditTextContent(item.prepBatchNo)
        }
        view?.fillerContent()
        val content = view?.getEditText()
        if (item == null && typeWorkOrderNo()) {
            viewModel.bindRecord(
                workOrderId,
                content,
                findViewById<SaleOutDetailView>(ViewIds.sw_product_batch_no_sd)?.getRealEdittext()
            )
            showPopWindow(content, view, 8)
        }
        view?.addTextWatcherListener(reservedBatchNoWatcher)
    }

    /**
     * 填充物料
     */
    fun productCodeFill(item: PopAddBaseBean? = null) {
        // Applies a material picked from the pop-up or matched by shelfListState; with no item it
        // sends the field's text to loadShelfList. The barcode input is emptied first with its
        // watcher detached, so a barcode from the previous material never stays with the new one.
        val view = findViewById<SaleOutDetailView>(ViewIds.sw_product_code_sd)
        view.removeTextWatcherListener(productCodeWatcher)
        val barcodeView = findViewById<SaleOutDetailView>(ViewIds.sw_barcode_sd)
        barcodeView?.removeTextWatcherListener(barcodeWatcher)
        barcodeView?.setContentMsg("")
        barcodeView?.addTextWatcherListener(barcodeWatcher)
        // materialId and mMaterialIdRecommendStorage both take the item id. updateBarCodeType runs
        // before fillUnit because fillUnit reads barcodeType. The field shows code and name joined
        // by a comma.
        if (item != null) {
            materialId = item.id
            updateBarCodeType(item.barcodeType)
            mMaterialIdRecommendStorage = item.id
            view.setEditTextContent(item.materialCode + "," + item.materialName)
            // Only no-source mode takes units and material rows from the picked item; the other
            // modes get them from the work order or flow card.
            if (typeNoSource()) {
                fillUnit(item)
            }
            // Barcode type 3 creates a barcode for the new material, and logState writes it into the
            // barcode field.
            if (barcodeType == 3) {
                viewModel.loadLog(materialId)
            }
            // In no-source mode the material's location comes from queryStorageLocByMaterialId
            // when recommended storage is off; fillUnit starts the recommended query when it is
            // on. magicView then sets which batch fields are editable, and focus moves to the
            // location.
            if (typeNoSource()){
                /**
                 * 控制推荐库位
                 */
                if (!NewFunctionConfig.useRecommendStorage()) {
                    item.id?.let {
                        commonVm.queryStorageLocByMaterialId(it)
                    }
                }

                magicView(item.id, item.materialEnableMto(), item.materialEnableBatch())
                findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).requestEditFocus()
            }
        }
        // fillerContent runs on both paths. With no item, the field's text goes to loadShelfList,
        // and shelfListState calls this method again with the first match.
        view.fillerContent()
        val content = view.getEditText()
        if (item == null) {
            viewModel.loadShelfList(content)
        }
        view.addTextWatcherListener(productCodeWatcher)
    }

    /**
     * Resolves a flow card. A picked row writes its card number and reserved identity number; the
     * field's text is then sent to loadDetail, and detailState fills the rest. Empty text only
     * shows a toast. The watcher is reattached on both exits.
     */
    fun cardNoFill(item: SwRecordBean? = null) {
        val view = findViewById<SaleOutDetailView>(ViewIds.sw_bill_no_sd)
        view.removeTextWatcherListener(cardNoTextWatcher)
        if (item != null) {
            view.setEditTextContent(item.cardNo)
            findViewById<SaleOutDetailView>(ViewIds.sw_reserved_identity_no_sd).setContentMsg(item.prepNo)
        }
        view.fillerContent()
        val cardNo = view.getEditText()
        if (cardNo.isNullOrEmpty()) {
            showToast("请输入流转卡编号")
            view.addTextWatcherListener(cardNoTextWatcher)
            return
        }
        viewModel.loadDetail(cardNo)
        view.addTextWatcherListener(cardNoTextWatcher)
        return
    }

    /**
     * 填充工单号
     */
    fun workOrderNoFill(item: SwRecordBean? = null) {
        // Applies a work order. With a row (picked from pop-up 7 or the first scanWorkOrderState
        // match) it sets workOrderId, the material, the barcode type and the units, then fills the
        // display rows. Without one it sends the typed number to loadScanWorkOrder, whose observer
        // calls back here with the row.
        val view = findViewById<SaleOutDetailView>(ViewIds.sw_work_order_no_sd)
        view?.removeTextWatcherListener(workOrderNoWatcher)
        if (item != null) {
            view?.setEditTextContent(item.billNo)
            workOrderId = item.id
            materialId = item.materialId
            updateBarCodeType(item.barcodeType)
            mMaterialIdRecommendStorage = item.materialId
            val doubleUnit = findViewById<DoubleUnitInputViewV4>(ViewIds.double_unit)
            doubleUnit.setMaterialId(item.materialId)
            // Uses the order's first assistant unit or a blank bean; unlike the flow-card path,
            // useStockUnit is copied as it is, with no -1 default.
            val beanV2 = item.materialAssistantUnitList?.takeIf { it.isNotEmpty() }?.get(0)
                ?: DoubleUnitResponseBean()
            beanV2.useStockUnit = item.useStockUnit
            doubleUnit.setDoubleUnitParamV3(beanV2)
            // fillDateByWorkOrderNo relies on the barcodeType set just above.
            fillDateByWorkOrderNo(item)
            /**
             * 控制推荐库位
             */
            if (!NewFunctionConfig.useRecommendStorage()) {
                item.materialId?.let {
                    commonVm.queryStorageLocByMaterialId(it)
                }
            }
            // magicView decides which batch fields are editable. In work-order mode an enabled
            // batch also triggers checkMaterial, whose answer materialCheckState writes into the
            // batch field.
            magicView(item.materialId, item.materialEnableMto(), item.materialEnableBatch())
            findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).requestEditFocus()
        } else {
            view?.fillerContent()
            val billNo = view?.getEditText()

            if (billNo.isNullOrEmpty()) {
                showToast("请输入工单编号")
                view?.addTextWatcherListener(workOrderNoWatcher)
                return
            }

            viewModel.loadScanWorkOrder(billNo)
        }
        view?.addTextWatcherListener(workOrderNoWatcher)
    }

    /**
     * Fills the work-order display rows and the stored billNo, qty and stockQty strings, or clears
     * them for null and resets the barcode type. A null number becomes an empty string. For
     * barcode type 3 the barcode input gets the order's bill number; for type 2 the display row
     * gets the material code.
     */
    private fun fillDateByWorkOrderNo(item: SwRecordBean?) {
        billNo = item?.billNo ?: ""
        qty = item?.qty?.toString() ?: ""
        stockQty = item?.stockQty?.toString() ?: ""
        val waitStockQty = item?.waitStockQty?.toString() ?: ""

        if (item == null) {
            updateBarCodeType(null)
            //清空物料条码
            findViewById<SaleOutDetailItemView>(ViewIds.sw_bar_code_sv)?.setContentMsg("")
            val barcodeSd = findViewById<SaleOutDetailView>(ViewIds.sw_barcode_sd)
            barcodeSd?.removeTextWatcherListener(barcodeWatcher)
            barcodeSd?.setContentMsg("")
            barcodeSd?.addTextWatcherListener(barcodeWatcher)
        } else {
            if (barcodeType == 2) {
                findViewById<SaleOutDetailItemView>(ViewIds.sw_bar_code_sv)?.setContentMsg(item.materialCode ?: "")
            } else if (barcodeType == 3) {
                val ruleBarCodeSd = findViewById<SaleOutDetailView>(ViewIds.sw_barcode_sd)
                ruleBarCodeSd.removeTextWatcherListener(barcodeWatcher)
                ruleBarCodeSd?.setContentMsg(item.billNo ?: "")
                ruleBarCodeSd.addTextWatcherListener(barcodeWatcher)
            }
        }

        findViewById<SaleOutDetailItemView>(ViewIds.sw_to_outgo_num_sd)?.setContentMsg(waitStockQty)
        findViewById<SaleOutDetailItemView>(ViewIds.sw_pc_sv)?.setContentMsg(item?.materialCode)
        findViewById<SaleOutDetailItemView>(ViewIds.sw_product_name_sv)?.setContentMsg(item?.materialName)
        findViewById<SaleOutDetailExpandItemView>(ViewIds.sw_product_spec_sv)?.setContentMsg(item?.materialSpec)
        findViewById<SaleOutDetailView>(ViewIds.sw_remark_sd)?.setContentMsg(item?.remark)
        findViewById<SaleOutDetailView>(ViewIds.sw_reserved_identity_no_sd).setContentMsg(item?.prepNo)
        /**
         * mto更新
         */
        magicMto(item?.enableMto, item?.mto)//加载物料带出mto
        /**
         * 控制推荐库位
         */
        if (NewFunctionConfig.useRecommendStorage()) {
            // When recommended storage is on, a known material arms mFillRecommendStorage so the
            // queryRecommendStorage result may autofill the location; without a material the
            // location command goes to state 3. The ?: "" only satisfies the String parameter of
            // the mutable field, since null is handled by the check.
            if (mMaterialIdRecommendStorage != null) {
                mFillRecommendStorage = true
                commonVm.queryRecommendStorage(mMaterialIdRecommendStorage ?: "")
            } else {
                findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).setCommandType(3)
            }
        }
    }


    /**
     * 填充流转卡数据
     */
    private fun fillData(item: SwRecordBean?) {
        // Fills the flow-card display rows from a card, or clears them for null. The waiting
        // quantity is also put into the quantity input as its starting value. For barcode type 3
        // the barcode input gets the card number; for type 2 the display row gets the material
        // code.
        if (item == null) {
            findViewById<SaleOutDetailItemView>(ViewIds.sw_bar_code_sv)?.setContentMsg("")
            val barcodeSd = findViewById<SaleOutDetailView>(ViewIds.sw_barcode_sd)
            barcodeSd.removeTextWatcherListener(barcodeWatcher)
            barcodeSd?.setContentMsg("")
            barcodeSd.addTextWatcherListener(barcodeWatcher)
        } else {
            if (barcodeType == 2) {
                findViewById<SaleOutDetailItemView>(ViewIds.sw_bar_code_sv)?.setContentMsg(item.materialCode ?: "")
            } else if (barcodeType == 3) {
                val ruleBarCodeSd = findViewById<SaleOutDetailView>(ViewIds.sw_barcode_sd)
                ruleBarCodeSd.removeTextWatcherListener(barcodeWatcher)
                ruleBarCodeSd?.setContentMsg(item.cardNo ?: "")
                ruleBarCodeSd.addTextWatcherListener(barcodeWatcher)
            }
        }
        findViewById<SaleOutDetailItemView>(ViewIds.sw_to_outgo_num_sd).setContentMsg(item?.waitStockQty?.toString())
        findViewById<DoubleUnitInputViewV4>(ViewIds.double_unit).setQty(item?.waitStockQty?.toString())
        findViewById<SaleOutDetailItemView>(ViewIds.sw_sq_sv).setContentMsg(item?.scrapQty?.toString())
        findViewById<SaleOutDetailItemView>(ViewIds.sw_pc_sv).setContentMsg(item?.materialCode)
        findViewById<SaleOutDetailItemView>(ViewIds.sw_product_name_sv).setContentMsg(item?.materialName)
        findViewById<SaleOutDetailExpandItemView>(ViewIds.sw_product_spec_sv).setContentMsg(item?.materialSpec)
        findViewById<SaleOutDetailItemView>(ViewIds.sw_process_no_sv).setContentMsg(item?.processNo)
        findViewById<SaleOutDetailItemView>(ViewIds.sw_rbn_sv).setContentMsg(item?.prepBatchNo)
        findViewById<SaleOutDetailItemView>(ViewIds.sw_batch_num_sv)?.setContentMsg(item?.batchNo)
        findViewById<SaleOutDetailView>(ViewIds.sw_remark_sd)?.setContentMsg(item?.remark)
        findViewById<SaleOutDetailView>(ViewIds.sw_reserved_identity_no_sd).setContentMsg(item?.prepNo)

        // In flow-card mode magicMto shows the card's MTO locked when the card enables MTO and has
        // one, blank and editable when it enables MTO without one, and blank and locked otherwise.
        magicMto(item?.enableMto, item?.mto)//加载物料带出mto

        /**
         * 控制推荐库位
         */
        if (NewFunctionConfig.useRecommendStorage()) {
            if (mMaterialIdRecommendStorage != null) {
                mFillRecommendStorage = true
                commonVm.queryRecommendStorage(mMaterialIdRecommendStorage ?: "")
            } else {
                findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).setCommandType(3)
            }
        }
    }

    /**
     * Applies or clears the no-source material. With an item it stores the details used by
     * maintainFeatures and the submit. The spec icon is shown only when the factory enables
     * characters, the feature white list allows it and the material enables characters. The unit
     * widget gets the assistant unit with tacitlyApprove 1 and materialUnitType 3, or a blank bean
     * when none matches. With null the details and the feature cache are cleared.
     */
    private fun fillUnit(item: PopAddBaseBean?) {
        if (item != null) {
            materialTypeId = item.materialTypeId
            bindedCharacterList = item.bindedCharacterList
            enableEncode = item.materialEnableEncode()
            materialName = item.materialName
            materialCode = item.materialCode
            findViewById<SaleOutDetailExpandItemView>(ViewIds.sw_product_spec_sv)?.iconVisible(
                AppConfig.getFactoryConfigData()?.enableCharacter == 1 && NewFunctionConfig.characterFlowWhiteList() && item.materialEnableCharacter()
            )
            findViewById<SaleOutDetailExpandItemView>(ViewIds.sw_product_spec_sv)?.registerIconClick(
                this
            )
            var beanV2 = DoubleUnitResponseBean()
            item.materialAssistantUnitList?.let { list ->
                list.firstOrNull { it.tacitlyApprove == 1 && it.materialUnitType == 3 }?.let {
                    beanV2 = it
                }
            }
            materialId = item.id
            updateBarCodeType(item.barcodeType)
            mMaterialIdRecommendStorage = item.id
            val doubleUnit = findViewById<DoubleUnitInputViewV4>(ViewIds.double_unit)
            doubleUnit.setMaterialId(materialId)
            beanV2.useStockUnit = item.useStockUnit
            doubleUnit.setDoubleUnitParamV3(beanV2)
        } else {
            materialTypeId = null
            bindedCharacterList = null
            enableEncode = false
            materialName = null
            materialCode = null
            findViewById<SaleOutDetailExpandItemView>(ViewIds.sw_product_spec_sv)?.iconVisible(false)
            cache = hashMapOf()
        }
        // MTO follows the item's enable flag with no MTO number; a null item gives the blank
        // locked state.
        val enableMto = item?.getEnableMto()
        /**
         * mto的控制
         */
        magicMto(enableMto, "")
        // For null both barcode rows are emptied, the input row with its watcher detached. For
        // barcode type 2 the material code also goes into the input row.
        if (item == null) {
            findViewById<SaleOutDetailItemView>(ViewIds.sw_bar_code_sv)?.setContentMsg("")
            val barcodeSd = findViewById<SaleOutDetailView>(ViewIds.sw_barcode_sd)
            barcodeSd?.removeTextWatcherListener(barcodeWatcher)
            barcodeSd?.setContentMsg("")
            barcodeSd?.addTextWatcherListener(barcodeWatcher)
        } else {
            if (barcodeType == 2) {
                findViewById<SaleOutDetailView>(ViewIds.sw_barcode_sd)?.setContentMsg(item.materialCode)
            }
        }
        // The display barcode row shows the material code whatever the barcode type, followed by
        // name and spec; null clears all three.
        findViewById<SaleOutDetailItemView>(ViewIds.sw_bar_code_sv).setContentMsg(item?.materialCode)
        findViewById<SaleOutDetailItemView>(ViewIds.sw_product_name_sv).setContentMsg(item?.materialName)
        findViewById<SaleOutDetailExpandItemView>(ViewIds.sw_product_spec_sv).setContentMsg(item?.materialSpec)
        if (item == null) {
            findViewById<SaleOutDetailView>(ViewIds.sw_barcode_sd)?.setContentMsg("")
            findViewById<SaleOutDetailView>(ViewIds.sw_product_batch_no_sd)?.setContentMsg("")
        }
        /**
         * 控制推荐库位
         */
        if (NewFunctionConfig.useRecommendStorage()) {
            if (mMaterialIdRecommendStorage != null) {
                mFillRecommendStorage = true
                commonVm.queryRecommendStorage(mMaterialIdRecommendStorage ?: "")
            } else {
                findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).setCommandType(3)
            }
        }
    }

    /**
     * 规格栏图标点击，维护特性
     */
    override fun onClick() {
        maintainFeatures()
    }

    /**
     * Needs both materialId and materialTypeId. materialTypeId is set only in fillUnit, so feature
     * maintenance opens only after a no-source material has been applied. The local copies let the
     * null check smart-cast the mutable fields, and the current cache is passed along to the
     * feature screen.
     */
    private fun maintainFeatures() {
        // 维护特性
        val materialId = materialId
        val materialTypeId = materialTypeId
        if (materialId == null || materialTypeId == null) {
            showToast("请选择正确的产品编码")
        } else {
            MaintainFeaturesActivity.start(
                this,
                materialTypeId,
                materialId,
                materialName,
                enableEncode,
                cache
            )
        }
    }

    /**
     * Batch number of the last picked batch row; productBatchNoWatcher sets it back to null on
     * every edit.
     */
    private var batchNo: String? = null
    /**
     * Quantities of the applied work order as text, set by fillDateByWorkOrderNo and cleared by
     * empty(true); createAddBean reads the quantity input, not these.
     */
    private var qty: String? = null
    private var stockQty: String? = null
    /**
     * Warehouse and location of the resolved location. Both are dropped as soon as the location
     * text is edited and set again only by listState or queryStorageLocByMaterialIdState, so
     * createAddBean's location id check fails on any unresolved text.
     */
    private var warehouseId: String? = null
    private var currentStorageLocationId: String? = null
    /**
     * Set from the factory setting ppSecondUnit in handleSourceTypeSelect. When true the weight
     * row is shown and a weight is required at submit.
     */
    private var secondUnitOpened = false
    private var billNo: String? = null
    /**
     * Ids of the resolved flow card and work order; createAddBean refuses to submit in those modes
     * while the matching id is empty.
     */
    private var cardId: String? = null
    private var workOrderId: String? = null
    /**
     * Flow-card ids copied into the submitted bean as they are; they stay null outside flow-card
     * mode.
     */
    private var techrouteDetailId: String? = null
    private var flowCardProgressId: String? = null
    /**
     * Feature values passed to MaintainFeaturesActivity. They are replaced from maintainFeatures
     * events and reset to a new empty map whenever the material is cleared.
     */
    private var cache = hashMapOf<String, String>()

    /**
     * Details of the no-source material, set and cleared by fillUnit and empty(true). materialCode
     * is sent only in no-source mode under the feature white list.
     */
    private var materialTypeId: String? = null
    private var bindedCharacterList: List<BindedCharacterBean>? = null
    private var enableEncode: Boolean = false
    private var materialName: String? = null
    private var materialCode: String? = null

    //点选/扫码查询列表第一条回填用
    private var mFillRecommendStorage: Boolean = false
    /**
     * Material id used as the key for recommended locations. Every path that sets or clears
     * materialId does the same here, and the card, work-order and product watchers also clear it
     * when their text becomes empty.
     */
    private var mMaterialIdRecommendStorage: String? = null
    private var materialId: String? = null
    /**
     * Starts at 3 until updateBarCodeType runs, and becomes -1 after a reset; -1 matches no
     * barcode branch, so createAddBean then submits an empty barcode.
     */
    private var barcodeType = 3


    /**
     * 物料编号的TextWatcher
     */
    private val productCodeWatcher = object : SearchBaseTextWatcher() {
        // On a scan end it calls reset() and resolves the text through productCodeFill(), which
        // calls loadShelfList. While typing in no-source mode, the previous material is dropped
        // from the fields and the unit widget at once, so nothing stale is submitted mid-edit.
        // Non-empty text also opens the material button pop-up, type 5, with typeNoSource() as its
        // last argument.
        override fun afterTextNoChanged(content: String) {
            if (TextUtils.isEmpty(content)) {
                mMaterialIdRecommendStorage = null
            }
            if (content.run {
                    contains("\n").or(contains("\r")).or(isScanKeyCode())
                }) {
                reset()
                productCodeFill()
            } else {
                if (typeNoSource()) {
                    materialId = null
                    updateBarCodeType(null)
                    mMaterialIdRecommendStorage = null
                    val doubleUnit = findViewById<DoubleUnitInputViewV4>(ViewIds.double_unit)
                    doubleUnit.setMaterialId(null)
                    doubleUnit.clearDoubleUnitContent()
                    fillUnit(null)
                }
                if (content.isNotEmpty()) {
                    viewModel.loadPopAddList(content)
                    val view = findViewById<SaleOutDetailView>(ViewIds.sw_product_code_sd)
                    showBtnPopWindow(content, view, 5,typeNoSource())
                } else {
                    this@SwActivityV3.hidePopWindow()
                }
            }
        }
    }
    /**
     * 流转卡号的TextWatcher
     */
    private val cardNoTextWatcher = object : SearchBaseTextWatcher() {
        // A scan end runs traceScan, resolves through cardNoFill() and then calls reset(). Typing
        // drops the card id, the material and the unit widget, and clears the card rows through
        // fillData(null) before any search, so a half-typed number never keeps the previous card's
        // data. Non-empty text is searched with loadScanList and shown in pop-up type 1.
        override fun afterTextNoChanged(content: String) {
            if (TextUtils.isEmpty(content)) {
                mMaterialIdRecommendStorage = null
            }
            if (content.run {
                    contains("\n").or(contains("\r")).or(isScanKeyCode())
                }) {
                ScanKeyCodeUtils.traceScan()
                cardNoFill()
                reset()
            } else {
                cardId = null
                materialId = null
                updateBarCodeType(null)
                mMaterialIdRecommendStorage = null
                val doubleUnit = findViewById<DoubleUnitInputViewV4>(ViewIds.double_unit)
                doubleUnit.setMaterialId(null)
                doubleUnit.clearDoubleUnitContent()
                fillData(null)
                if (content.isNotEmpty()) {
                    viewModel.loadScanList(content)
                    val view = findViewById<SaleOutDetailView>(ViewIds.sw_bill_no_sd)
                    this@SwActivityV3.showPopWindow(content, view, 1)
                } else {
                    this@SwActivityV3.hidePopWindow()
                }
            }
        }
    }

    /**
     * 手输的TextWatcher
     */
    private val handNumberWatcher = object : SearchBaseTextWatcher() {
        // Only a scan end does anything; typing alone starts no lookup.
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) return
            if (content.run { contains("\n").or(contains("\r")).or(isScanKeyCode()) }) {
                handNumberFill()
            }
        }

    }

    private val reservedIdentityNoWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) return
            if (content.run { contains("\n").or(contains("\r")).or(isScanKeyCode()) }) {
                reservedIdentityNoFill()
            }
        }
    }

    /**
     * Typing is ignored; a scan end lets barcodeFill rewrite the field and return focus to it.
     */
    private val barcodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) return
            if (content.run { contains("\n").or(contains("\r")).or(isScanKeyCode()) }) {
                barcodeFill()
            }
        }
    }

    /**
     * A scan end resolves through workOrderNoFill() and then calls reset(). Typing drops
     * workOrderId and the material, and clears the work-order rows through
     * fillDateByWorkOrderNo(null), which also resets the barcode type. Non-empty text is searched
     * with loadPickList into pop-up type 7.
     */
    private val workOrderNoWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (TextUtils.isEmpty(content)) {
                mMaterialIdRecommendStorage = null
            }
            if (content.run {
                    contains("\n").or(contains("\r")).or(isScanKeyCode())
                }) {
                workOrderNoFill()
                reset()
            } else {
                workOrderId = null
                materialId = null
                mMaterialIdRecommendStorage = null
                val doubleUnit = findViewById<DoubleUnitInputViewV4>(ViewIds.double_unit)
                doubleUnit.setMaterialId(null)
                doubleUnit.clearDoubleUnitContent()
                fillDateByWorkOrderNo(null)

                if (content.isNotEmpty()) {
                    viewModel.loadPickList(content)
                    val view = findViewById<SaleOutDetailView>(ViewIds.sw_work_order_no_sd)
                    showPopWindow(content, view, 7)
                } else {
                    this@SwActivityV3.hidePopWindow()
                }
            }
        }
    }


    /**
     * batchNo is dropped on every edit, so only a picked row can hold it. Empty text closes the
     * pop-up. A scan end calls reset() and then productBatchNoFill(). Typing searches only in
     * work-order mode, with loadMaterialList and the literal 10, into pop-up type 4; in other
     * modes the pop-up is closed.
     */
    private val productBatchNoWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            batchNo = null
            if (content.isEmpty()) {
                this@SwActivityV3.hidePopWindow()
                return
            }
            if (content.run { contains("\n").or(contains("\r")).or(isScanKeyCode()) }) {
                reset()
                productBatchNoFill()
            } else {
                if (content.isNotEmpty() && typeWorkOrderNo() ){
                    viewModel.loadMaterialList(workOrderId,content,10)
                    val view = findViewById<SaleOutDetailView>(ViewIds.sw_product_batch_no_sd)
                    this@SwActivityV3.showPopWindow(content, view, 4)
                }else{
                    this@SwActivityV3.hidePopWindow()
                }
            }
        }
    }

    /**
     * A scan end runs traceScan, resolves through locationFill() and then calls reset(). Typing
     * drops warehouseId and currentStorageLocationId, so the location must be picked or scanned
     * again before submit, and non-empty text runs the fuzzy search into pop-up type 2. Empty text
     * also puts the command button back to state 3 after either branch.
     */
    private val locationTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.run {
                    contains("\n").or(contains("\r")).or(isScanKeyCode())
                }) {
                ScanKeyCodeUtils.traceScan()
                locationFill()
                reset()
            } else {
                warehouseId = null
                currentStorageLocationId = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyStorageLocation(content)
                    val view = findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd)
                    this@SwActivityV3.showPopWindow(content, view, 2)
                } else {
                    this@SwActivityV3.hidePopWindow()
                }
            }
            if (content.isEmpty()) {
                findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).setCommandType(3)
            }
        }
    }

    /**
     * Empty text closes the pop-up. A scan end calls reset() and then reservedBatchNoFill().
     * Typing in work-order mode searches with loadListCode, passing the batch field's raw text as
     * well, into pop-up type 8; other modes close the pop-up.
     */
    private val reservedBatchNoWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                this@SwActivityV3.hidePopWindow()
                return
            }
            if (content.run { contains("\n").or(contains("\r")).or(isScanKeyCode()) }) {
                reset()
                reservedBatchNoFill()
            } else {
                if (typeWorkOrderNo()) {
                    viewModel.loadListCode(
                        workOrderId,
                        content,
                        findViewById<SaleOutDetailView>(ViewIds.sw_product_batch_no_sd)?.getRealEdittext()
                    )
                    val view = findViewById<SaleOutDetailView>(ViewIds.sw_reserved_batch_no_sd)
                    this@SwActivityV3.showPopWindow(content, view, 8)
                } else {
                    this@SwActivityV3.hidePopWindow()
                }
            }
        }
    }

    private val mtoNoWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) return
            if (content.run { contains("\n").or(contains("\r")).or(isScanKeyCode()) }) {
                mtoNoFill()
            }
        }
    }


    /**
     * Sets the MTO field for the current source type from an enable flag v and an MTO number. In
     * no-source mode sw_mto_no_sd is always blanked and becomes editable only when v is 1. In
     * modes 10 and 20, sw_mto_no_sv shows the given number locked when v is 1 and a number exists,
     * is blank and editable when v is 1 without one, and is blank and locked otherwise. For
     * example v = 1 with "M7" shows M7 locked, while v = 0 with "M7" shows nothing. Any other type
     * blanks and locks both views.
     */
    private fun magicMto(v: Int? = -1, mtoNo: String? = "") {
        when (currentSourceType()) {
            // 非来源单据
            0 -> {
                // mto
                if (v == 1) {
                    findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sd)?.setContentMsg("")
                    mtoCanEdit(true)
                } else {
                    findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sd)?.setContentMsg("")
                    mtoCanEdit(false)
                }
            }
            10, 20-> {
                if (v == 1 && !mtoNo.isNullOrEmpty()) {
                    findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sv)?.setContentMsg(mtoNo)
                    mtoCanEdit(false)
                }else if (v == 1 && mtoNo.isNullOrEmpty()){
                    findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sv)?.setContentMsg("")
                    mtoCanEdit(true)
                }else if (v == 0 && !mtoNo.isNullOrEmpty()){
                    findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sv)?.setContentMsg("")
                    mtoCanEdit(false)
                }else{
                    findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sv)?.setContentMsg("")
                    mtoCanEdit(false)
                }
            }
            else -> {
                findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sd)?.setContentMsg("")
                findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sv)?.setContentMsg("")
                mtoCanEdit(false)
            }
        }
    }

    /**
     * Toggles editability and hint on the same MTO view that magicMto wrote for this source type,
     * choosing the view with the same source codes.
     */
    private fun mtoCanEdit(flag: Boolean) {
        when (currentSourceType()) {
            // 非来源单据
            0 -> {
                // mto
                if (flag) {
                    findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sd)?.setEditable(true)
                    findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sd)?.setHint("请输入MTO号")
                } else {
                    findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sd)?.setEditable(false)
                    findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sd)?.setHint("自动带出MTO号")
                }
            }
            10, 20-> {
                if (flag) {
                    findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sv)?.setEditable(true)
                    findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sv)?.setHint("请输入MTO号")
                } else {
                    findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sv)?.setEditable(false)
                    findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sv)?.setHint("自动带出MTO号")
                }
            }
            else -> {
                findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sd)?.setEditable(false)
                findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sd)?.setHint("自动带出MTO号")
                findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sv)?.setEditable(false)
                findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sv)?.setHint("自动带出MTO号")
            }
        }
    }

    /**
     * Sets up the batch rows for a material. An enabled batch makes the batch field editable and,
     * outside flow-card mode, calls checkMaterial, whose answer materialCheckState writes in.
     * No-source mode keeps the field editable even without batches. Otherwise the field is blanked
     * with its watcher detached and then locked. The reserved batch field follows enableBatch
     * alone.
     */
    private fun magicView(id: String?, enableMto: Boolean, enableBatch: Boolean) {
        //生产批号
        val productBatchNoView = findViewById<SaleOutDetailView>(ViewIds.sw_product_batch_no_sd)
        if (enableBatch) {
            productBatchNoView?.setEditable(true)
            productBatchNoView?.setHint("请输入或扫码")
            if (!typeFlowCard()){
                viewModel.checkMaterial(id)
            }
        } else if (typeNoSource()) {
            productBatchNoView?.setEditable(true)
            productBatchNoView?.setHint("请输入或扫码")
        } else {
            productBatchNoView?.removeTextWatcherListener(productBatchNoWatcher)
            productBatchNoView?.setContentMsg("")
            productBatchNoView?.addTextWatcherListener(productBatchNoWatcher)
            productBatchNoView?.setEditable(false)
            productBatchNoView?.setHint("自动带出生产批号")
        }
        //预留批次号
        val reservedBatchNoView = findViewById<SaleOutDetailView>(ViewIds.sw_reserved_batch_no_sd)
        if (enableBatch) {
            reservedBatchNoView?.setFocusEanble(true)
            reservedBatchNoView?.setEdit(true)
            reservedBatchNoView?.setHint("预留批次号")
        } else {
            reservedBatchNoView?.removeTextWatcherListener(reservedBatchNoWatcher)
            reservedBatchNoView?.setContentMsg("")
            reservedBatchNoView?.addTextWatcherListener(reservedBatchNoWatcher)
            reservedBatchNoView?.setFocusEanble(false)
            reservedBatchNoView?.setEdit(false)
            reservedBatchNoView?.setHint("自动带出预留批次号")
        }
    }

    /**
     * For one specific error code in work-order mode, the loading indicator is closed and the
     * message is shown in a dialog. Confirming rebuilds the bean and sends it again through
     * deleteRecord with a trailing false, and cancelling only closes the dialog. All other errors
     * go to the base handling.
     */
    override fun onError(code: String?, errorMessage: String?) {
        if (typeWorkOrderNo() && code == "30021028") {
            dismissLoading()
            CommonDialog.show(this@SwActivityV3,
                errorMessage.toString(),
                "确定",
                "取消",
                { dialog, _ -> dialog.dismiss() },
                { dialog, _ ->
                    dialog.dismiss()
                    val bean = createAddBean()
                    if (bean != null) {
                        viewModel.deleteRecord(bean, warehouseId,false)
                    }
                })
            return
        }
        super.onError(code, errorMessage)
    }

    /**
     * The history item opens the record list only after a history permission check for
     * PpScrapStock. It reports the item as handled whatever that check decides.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == ViewIds.menu_history_item) {
            PermissionBtnsUtil.ActivityNavigator.checkPermission(
                activity,
                "PpScrapStock",
                "history"
            ) {
                SwRecordListActivityV2.launch(this)
            }
            return true
        }
        return super.onMenuItemClick(item)
    }

    /**
     * Sends a row picked from the list pop-up back to the Fill method that opened it, keyed by
     * pop-up type: 2 and 9 location, 1 flow card, 7 work order, 4 batch, 8 reserved batch. Any
     * other type is ignored.
     */
    override fun handleSelectItemMethod(item: SwRecordBean?) {
        when (saleQueryPopWindow?.getSaleType()) {
            2, 9 -> locationFill(item)
            1 -> cardNoFill(item)
            7 -> workOrderNoFill(item)
            4 -> productBatchNoFill(item)
            8 -> reservedBatchNoFill(item)
        }
    }

    /**
     * 物料弹窗的新增按钮
     */
    override fun handleAddBtnClick() {
        // After the base handling, the material pop-up (type 5) opens MaterialAddActivity.
        super.handleAddBtnClick()
        when (currentBtnPopType()) {
            5 -> {
                MaterialAddActivity.start(
                    this
                )
            }
        }
    }

    /**
     * Material rows picked from the button pop-up go to productCodeFill.
     */
    override fun handleBtnPopSelectItemMethod(item: PopAddBaseBean?) {
        when (saleQueryBtnPopWindow?.getSaleType()) {
            5 -> productCodeFill(item)
        }
    }

    /**
     * Applies a chosen source type. The code is stored under sourceTypeCode_PpScrapStock, and the
     * when below shows the fields for each type and focuses its first input. Type 0 shows hand
     * number, product code, batch, MTO and reserved batch. Type 10 shows the work order with its
     * display rows and no product code. Type 20 shows the flow card with all card rows and hides
     * the batch inputs.
     */
    override fun handleSourceTypeSelect(type: SourceTypeBean, islock: Boolean) {
        /**
         * 切换来源类型时清除数据
         */
        val typeBean = findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)
        // The view's code is read before setSourceTypeBean changes it. Picking the type already
        // shown only updates the view, while a different type clears the whole form with
        // empty(true) and hides the barcode input.
        if (typeBean != null && typeBean.getSourceTypeCode() == (type.code)) {
            findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)
                ?.setSourceTypeBean(type)
            findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)
                ?.setEditTextContent(type.name)
        } else {
            findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)
                ?.setSourceTypeBean(type)
            findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)
                ?.setEditTextContent(type.name)
            empty(true)
            findViewById<SaleOutDetailView>(ViewIds.sw_barcode_sd).visibility= View.GONE
        }
        // A locked choice hides the source-type view; its code is still read by
        // currentSourceType() and the type helpers.
        if (islock){
            findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)?.visibility = View.GONE
        }

        // The code is saved on every selection, including a repeat of the current type.
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpScrapStock", type.code)

        /**
         * 初始化界面元素
         */
        when(type.code){
            0 ->{
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.sw_source_order_number_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.sw_product_code_sd)?.visibility = View.VISIBLE

                findViewById<SaleOutDetailView>(ViewIds.sw_work_order_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.sw_bill_no_sd)?.visibility = View.GONE

                findViewById<SaleOutDetailView>(ViewIds.sw_product_batch_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.sw_reserved_batch_no_sd)?.visibility = View.VISIBLE

                findViewById<SaleOutDetailItemView>(ViewIds.sw_to_outgo_num_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.sw_sq_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.sw_process_no_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.sw_pc_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.sw_batch_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.sw_rbn_sv)?.visibility = View.GONE

                // Each type re-reads ppSecondUnit, so secondUnitOpened and the weight row always
                // match the current setting after a switch.
                if (AppConfig.getFactoryConfigData().ppSecondUnit == "1") {
                    secondUnitOpened = true
                    findViewById<SaleOutDetailView>(ViewIds.sw_weight_sd).visibility = View.VISIBLE
                } else {
                    secondUnitOpened = false
                    findViewById<SaleOutDetailView>(ViewIds.sw_weight_sd).visibility = View.GONE
                }

                findViewById<SaleOutDetailViewTwoLine>(ViewIds.sw_source_order_number_sd)?.requestEditFocus()
                showSoftKeyBoard(findViewById<SaleOutDetailViewTwoLine>(ViewIds.sw_source_order_number_sd).getContentEdittext())

            }
            10 ->{
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.sw_source_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.sw_product_code_sd)?.visibility = View.GONE

                findViewById<SaleOutDetailView>(ViewIds.sw_work_order_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.sw_bill_no_sd)?.visibility = View.GONE

                findViewById<SaleOutDetailView>(ViewIds.sw_product_batch_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.sw_reserved_batch_no_sd)?.visibility = View.VISIBLE

                findViewById<SaleOutDetailItemView>(ViewIds.sw_to_outgo_num_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.sw_sq_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.sw_process_no_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.sw_pc_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.sw_batch_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.sw_rbn_sv)?.visibility = View.GONE

                if (AppConfig.getFactoryConfigData().ppSecondUnit == "1") {
                    secondUnitOpened = true
                    findViewById<SaleOutDetailView>(ViewIds.sw_weight_sd).visibility = View.VISIBLE
                } else {
                    secondUnitOpened = false
                    findViewById<SaleOutDetailView>(ViewIds.sw_weight_sd).visibility = View.GONE
                }

                findViewById<SaleOutDetailView>(ViewIds.sw_work_order_no_sd)?.requestEditFocus()
                showSoftKeyBoard(findViewById<SaleOutDetailView>(ViewIds.sw_work_order_no_sd).getContentEdittext())
            }
            20 ->{
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.sw_source_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.sw_product_code_sd)?.visibility = View.GONE

                findViewById<SaleOutDetailView>(ViewIds.sw_work_order_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.sw_bill_no_sd)?.visibility = View.VISIBLE

                findViewById<SaleOutDetailView>(ViewIds.sw_product_batch_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.sw_reserved_batch_no_sd)?.visibility = View.GONE

                findViewById<SaleOutDetailItemView>(ViewIds.sw_to_outgo_num_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.sw_sq_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.sw_process_no_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.sw_pc_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.sw_batch_num_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.sw_rbn_sv)?.visibility = View.VISIBLE

                if (AppConfig.getFactoryConfigData().ppSecondUnit == "1") {
                    secondUnitOpened = true
                    findViewById<SaleOutDetailView>(ViewIds.sw_weight_sd).visibility = View.VISIBLE
                } else {
                    secondUnitOpened = false
                    findViewById<SaleOutDetailView>(ViewIds.sw_weight_sd).visibility = View.GONE
                }

                findViewById<SaleOutDetailView>(ViewIds.sw_bill_no_sd)?.requestEditFocus()
                showSoftKeyBoard(findViewById<SaleOutDetailView>(ViewIds.sw_bill_no_sd).getContentEdittext())
            }
            else ->{}
        }
    }

    /**
     * Returns the view's source code, or 0 when the view is not found. The helpers below compare
     * the view directly, so a missing view makes all three of them false.
     */
    private fun currentSourceType():Int{
        return findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)
            ?.getSourceTypeCode() ?: 0
    }

    private fun typeNoSource():Boolean{
        return findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)?.getSourceTypeCode() == 0
    }
    private fun typeWorkOrderNo():Boolean{
        return findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)?.getSourceTypeCode() == 10
    }
    private fun typeFlowCard():Boolean{
        return findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)?.getSourceTypeCode() == 20
    }


    /**
     * 提交成功后提示并清空页面
     */
    @BusEvent(eventKey = "PpScrapStockSuccess")
    private fun afterSubmitSuccess() {
        ToastUtil.show(this, "报废入库成功")
        empty(true)
    }

    /**
     * Builds and validates the bean; null means a toast has already said what is missing. Success
     * arrives through deleteState.
     */
    fun submit() {
        val bean = createAddBean()
        if (bean != null) {
            viewModel.deleteRecord(bean, warehouseId)
        }
    }

    /**
     * 清空所有内容
     * @param cleanMaterial Boolean
     */
    fun empty(cleanMaterial: Boolean = false) {
        // Clears the form. The location ids and the unit widget are always reset. The three
        // document-number watchers are detached first, so clearing their fields neither starts
        // searches nor drops ids, and they are reattached at the end. With cleanMaterial true,
        // material and document ids are also dropped and the first input of the current mode gets
        // focus. With false, the remark and the three document numbers are kept, and focus goes to
        // the input that follows them.
        currentStorageLocationId = null
        warehouseId = null
        val double = findViewById<DoubleUnitInputViewV4>(ViewIds.double_unit)
        double.setMaterialId(null)
        double.clearDoubleUnitContent()
        findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).setCommandType(3)
        findViewById<SaleOutDetailViewTwoLine>(ViewIds.sw_source_order_number_sd)?.removeTextWatcherListener(
            handNumberWatcher
        )
        findViewById<SaleOutDetailView>(ViewIds.sw_work_order_no_sd)?.removeTextWatcherListener(
            workOrderNoWatcher
        )
        findViewById<SaleOutDetailView>(ViewIds.sw_bill_no_sd)?.removeTextWatcherListener(
            cardNoTextWatcher
        )
        magicMto(-1, "")
        if (cleanMaterial) {
            materialTypeId = null
            bindedCharacterList = null
            enableEncode = false
            materialName = null
            materialCode = null
            findViewById<SaleOutDetailExpandItemView>(ViewIds.sw_product_spec_sv)?.iconVisible(false)
            cache = hashMapOf()
            cardId = null
            workOrderId = null
            techrouteDetailId = null
            flowCardProgressId = null
            qty = null
            stockQty = null
            billNo = null
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(ViewIds.sw_tc_ll))
            when (currentSourceType()) {
                0->{
                    findViewById<SaleOutDetailViewTwoLine>(ViewIds.sw_source_order_number_sd)?.requestEditFocus()
                }
                10->{
                    findViewById<SaleOutDetailView>(ViewIds.sw_work_order_no_sd)?.requestEditFocus()
                }
                20->{
                    findViewById<SaleOutDetailView>(ViewIds.sw_bill_no_sd)?.requestEditFocus()
                }
                else->{}
            }
        } else {
            //保留备注和单号，清除其余内容
            val barcodeContent = findViewById<SaleOutDetailView>(ViewIds.sw_remark_sd)?.getContent()?:""
            // The remark and document numbers are read before the container is cleared and written
            // back afterwards; empty values are not written back.
            val sourceNoContent = findViewById<SaleOutDetailViewTwoLine>(ViewIds.sw_source_order_number_sd)?.getContent()?:""
            val workNoContent = findViewById<SaleOutDetailView>(ViewIds.sw_work_order_no_sd)?.getContent()?:""
            val cardNoContent = findViewById<SaleOutDetailView>(ViewIds.sw_bill_no_sd)?.getContent()?:""
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(ViewIds.sw_tc_ll))
            if (barcodeContent.isNotEmpty()){
                findViewById<SaleOutDetailView>(ViewIds.sw_remark_sd)?.setContentMsg(barcodeContent)
            }
            if (sourceNoContent.isNotEmpty()){
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.sw_source_order_number_sd)
                    ?.setContentMsg(sourceNoContent)
            }
            if (workNoContent.isNotEmpty()){
                findViewById<SaleOutDetailView>(ViewIds.sw_work_order_no_sd)?.setContentMsg(workNoContent)
            }
            if (cardNoContent.isNotEmpty()){
                findViewById<SaleOutDetailView>(ViewIds.sw_bill_no_sd)?.setContentMsg(cardNoContent)
            }
            when (currentSourceType()) {
                0->{
                    findViewById<SaleOutDetailView>(ViewIds.sw_product_code_sd)?.requestEditFocus()
                }
                10->{
                    findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd)?.requestEditFocus()
                }
                20->{
                    findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd)?.requestEditFocus()
                }
                else->{}
            }
        }
        // updateBarCodeType(null) returns both barcode rows to the no-material state on either
        // path.
        updateBarCodeType(null)
        findViewById<SaleOutDetailViewTwoLine>(ViewIds.sw_source_order_number_sd)?.addTextWatcherListener(
            handNumberWatcher
        )
        findViewById<SaleOutDetailView>(ViewIds.sw_work_order_no_sd)?.addTextWatcherListener(
            workOrderNoWatcher
        )
        findViewById<SaleOutDetailView>(ViewIds.sw_bill_no_sd)?.addTextWatcherListener(
            cardNoTextWatcher
        )
    }

    /**
     * Checks run in this order: card text (flow card), work-order text (work order), resolved
     * cardId, resolved workOrderId, location text, resolved location id, quantity, and weight when
     * the second unit is on. The first failure shows a toast and returns null. Text that was typed
     * but never resolved passes the text checks and stops at the id checks.
     */
    private fun createAddBean(): SwEditBean? {
        val cardId = findViewById<SaleOutDetailView>(ViewIds.sw_bill_no_sd).getEditText()
        val double = findViewById<DoubleUnitInputViewV4>(ViewIds.double_unit)
        val qty = double.getQty()
        val current = findViewById<SaleOutDetailViewV2>(ViewIds.sw_location_sd).getEditText()
        var weight: String? = findViewById<SaleOutDetailView>(ViewIds.sw_weight_sd).getEditText()
        if (typeFlowCard() && TextUtils.isEmpty(cardId)) {
            showToast("请输入流转卡编号")
            return null
        }
        val wo = findViewById<SaleOutDetailView>(ViewIds.sw_work_order_no_sd)
        val woValue = wo?.getEditText()
        if (typeWorkOrderNo() && TextUtils.isEmpty(woValue)) {
            showToast("请输入工单编号")
            return null
        }
        if (typeFlowCard()) {
            if (this.cardId.isNullOrEmpty()) {
                showToast("请输入正确的流转卡编号")
                return null
            }
        }

        if (typeWorkOrderNo()) {
            if (workOrderId.isNullOrEmpty()) {
                showToast("请输入正确的工单编号")
                return null
            }
        }

        if (TextUtils.isEmpty(current)) {
            showToast("请输入入库库位")
            return null
        }


        if (currentStorageLocationId.isNullOrEmpty()) {
            showToast("请输入正确的库位")
            return null
        }

        if (TextUtils.isEmpty(qty)) {
            showToast("请输入入库数量")
            return null
        }

        // A weight is sent only while the second unit is on; otherwise any typed weight is
        // dropped.
        if (!secondUnitOpened) {
            weight = null
        }

        if (secondUnitOpened) {
            if (weight.isNullOrEmpty()) {
                showToast("请输入重量")
                return null
            }
        }

        val reminder = findViewById<SaleOutDetailView>(ViewIds.sw_remark_sd)?.getContent()
        val prepNo = findViewById<SaleOutDetailView>(ViewIds.sw_reserved_identity_no_sd)?.getContent()
        val prepBatchNo = findViewById<SaleOutDetailView>(ViewIds.sw_reserved_batch_no_sd)?.getContent()
        // Flow cards take the batch number from the card's display row and other modes from the
        // batch input; MTO below splits the same way between sw_mto_no_sd and sw_mto_no_sv.
        val batchNo = if (typeFlowCard()) {
            findViewById<SaleOutDetailItemView>(ViewIds.sw_batch_num_sv)?.getContent()
        } else {
            findViewById<SaleOutDetailView>(ViewIds.sw_product_batch_no_sd)?.getContent()
        }

        /**
         * mto
         */
        val mtoNo = if (typeNoSource()) {
            findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sd)?.getContent()
        } else {
            findViewById<SaleOutDetailView>(ViewIds.sw_mto_no_sv)?.getContent()
        }

        // The hand-written source number is sent only in no-source mode.
        val materialUniqueCode = if (typeNoSource()) {
            findViewById<SaleOutDetailViewTwoLine>(ViewIds.sw_source_order_number_sd)?.getRealEdittext()
        } else {
            null
        }
        var barCode = ""

        // Barcode type 2 reads the display row, and types 1 and 3 the input's raw text; -1 or any
        // other value sends an empty string.
        when(barcodeType){
            2->{
                barCode = findViewById<SaleOutDetailItemView>(ViewIds.sw_bar_code_sv)?.getContent() ?: ""
            }
            1,3->{
                barCode = findViewById<SaleOutDetailView>(ViewIds.sw_barcode_sd)?.getRealEdittext() ?: ""
            }
        }

        // The reserved batch number is not sent for flow cards.
        val prepBatchNoTemp = if (typeFlowCard()) {
            null
        } else {
            prepBatchNo
        }


        // The bean carries the resolved flow-card id from the field this.cardId, not the card text
        // read at the top, plus the quantity and the resolved location. The stock type is the
        // source code 0, 10 or 20, and cardKind is always 2.
        val builder = SwEditBean.Builder(this.cardId, qty, currentStorageLocationId).apply {
            techrouteDetailId(this@SwActivityV3.techrouteDetailId)
            flowCardProgressId(this@SwActivityV3.flowCardProgressId)
            weight(weight)
            materialId(this@SwActivityV3.materialId)
            cardKind(2)
            this.setStockType(currentSourceType())
            setRemark(reminder)
            setPrepNo(prepNo)
            setPrepBatchNo(prepBatchNoTemp)
            setMto(mtoNo)
            setWorkOrderId(workOrderId)
            setHandwrittenSourceNo(materialUniqueCode)
            setBarCode(barCode)
            batchNo(batchNo)
        }

        // Bound characters, spec and, under the white list, the material code are sent only in
        // no-source mode.
        if (typeNoSource()){
            builder.setBindedCharacterList(this.bindedCharacterList)
            builder.setMaterialSpec(
                findViewById<SaleOutDetailExpandItemView>(ViewIds.sw_product_spec_sv)
                    ?.getContent()
            )
            if (NewFunctionConfig.characterFlowWhiteList()) {
                builder.setMaterialCode(materialCode)
            }
        }

        /**
         * 辅助单位
         */
        val baseUnit = double.getBaseUnit()
        // The unit data comes from the unit widget: base unit id, assistant unit id, conversion
        // rate and stock-unit quantity.
        builder.newStockUnitId(baseUnit?.id)
        builder.assistantUnitId(double.getDoubleId())
        builder.stockUnitConversionRate(double.getRate())
        builder.stockUnitQty(double.getWarehouseQty())

        return builder.build()
    }
}
