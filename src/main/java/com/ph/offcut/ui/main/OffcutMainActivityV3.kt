/*
 * Runs a form that books offcuts into stock against a production flow card. The user fills four
 * searchable fields, flow card first, then product code, then process, plus a storage location and
 * a double-unit quantity, and submits them as one OffcutEditBean. Each field's text watcher either
 * sends a fuzzy query and opens the shared suggestion popup, or, when the input looks like a scan,
 * sends the query so the observer can take the first hit. Query results arrive through the
 * LiveData observers registered in inject, and popup picks arrive in handleSelectItemMethod. Both
 * routes end in the fill* methods, which with clearData are the only writers of the four
 * selections in submitData. The isScan and isNeed*Fuzzy flags are shared by the watchers,
 * observers and fill methods, so changing when they are set or cleared changes which branch a
 * later callback takes.
 */
package com.ph.offcut.ui.main

import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.commonlib.api.vm.CommonModelFactory
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputViewV4
import com.ph.offcut.R
import com.ph.offcut.models.FlowCardData
import com.ph.offcut.models.MaterialData
import com.ph.offcut.models.OffcutEditBean
import com.ph.offcut.models.ProcessData
import com.ph.offcut.models.QueryPopData
import com.ph.offcut.models.StorageLocationData
import com.ph.offcut.ui.OffcutBaseActivity
import com.ph.offcut.ui.history.OffcutHistoryActivity
import com.fennomex.lib.trace.BusEvent
import toast.ToastUtils
import java.math.BigDecimal

/**
 * Activity reached through the ARouter path shown. It overrides the getLayoutId, initData2,
 * initListener and inject hooks, and calls viewModel, loadObserver and the popup helpers, none of
 * which are declared in this class.
 */
@Route(path = "/offcut/bill/page/v3")
class OffcutMainActivityV3:OffcutBaseActivity(){
    /**
     * Built on first access, so observers registered in inject and calls made from callbacks all
     * share one CommonViewModel instance bound to this activity.
     */
    private val commonVm by lazy { ViewModelProviders.of(this, CommonModelFactory(this)).get(CommonViewModel::class.java) }

    /**
     * Set just before fillMaterialData asks for processes, so the processState observer treats
     * that reply as an auto-fill attempt rather than popup data. fuzzyProcessCode clears it so
     * that typed or focus-driven queries go to the popup.
     */
    private var isQueryProcessAfterSelectMaterial = false
    /**
     * True from the moment a watcher decides the input is a scan until the matching query
     * observer, or fuzzyMaterial/fuzzyProcessCode on a precondition failure, resets it. While
     * true, watchers skip fuzzy typing handling and observers take the first result instead of
     * filling the popup.
     */
    private var isScan = false
    /**
     * When true, the next queryRecommendStorage reply may write its first location into an empty
     * storage field. The observer resets it after one use, and the storage command button sets it
     * false so that a button-triggered reply only fills the popup.
     */
    private var mFillRecommendStorage = false
    /**
     * Material id of the current product, used as the key for recommended-storage queries. It is
     * set by fillMaterialData and nulled whenever the material or the whole form is cleared.
     */
    private var mMaterialIdRecommendStorage: String? = null

    /**
     * These four flags are lowered around programmatic setEditTextContent calls, so that if the
     * field's watcher runs during that call it only hides the popup and does not clear the
     * selection or start a new query.
     */
    private var isNeedFlowCardFuzzy = true
    private var isNeedMaterialFuzzy = true
    private var isNeedProcessFuzzy = true
    private var isNeedWarehouseFuzzy = true
    /**
     * Accumulates the chosen flow card, material, process and storage location plus the quantity
     * fields. The same instance is reused across submissions and emptied field by field in
     * clearData.
     */
    private var submitData = OffcutEditBean()
    /**
     * Latest material reply, stored as given by handlerMaterialData (the list reference, not a
     * copy).
     */
    private var allMaterialList = ArrayList<MaterialData>()
    /**
     * Material reply with one entry per materialCode, keeping the first occurrence. This is the
     * list shown in the popup and the source of the scan auto-pick.
     */
    private var filterMaterialList = ArrayList<MaterialData>()
    /**
     * Every material entry of the latest reply grouped by materialCode, in first-seen order.
     */
    private var materialProcessMap = LinkedHashMap<String,ArrayList<MaterialData>>()

    /**
     * Watches the flow card field. It drives the flow card query in both scan and typing modes.
     */
    private val cardNoTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // The input counts as a scan if it contains a line break, if the base scan-key check
            // reports a scan key, or if a scan is already in progress.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode() or isScan) {
                if (isScan) {
                    // Second stage of a scan: the query uses the field's current text, and the
                    // flowCardState observer clears isScan and picks the first card.
                    viewModel.loadFlowCards(findViewById<SaleOutDetailView>(R.id.sodv_flowcard).getEditText())
                    ScanKeyCodeUtils.traceScan()
                }else{
                    // First stage of a scan: mark scanning and let the field normalise its own
                    // text before the query is sent on a later call.
                    isScan = true
                    findViewById<SaleOutDetailView>(R.id.sodv_flowcard).fillerContent()
                    findViewById<SaleOutDetailView>(R.id.sodv_flowcard).setSelectionCur()
                    reset()
                }
            }else{
                if (isNeedFlowCardFuzzy){
                    // Any typed edit first drops the current card. Through fillFlowCardData(null)
                    // this also clears product, process, storage, quantity and the info rows, so
                    // stale downstream picks cannot survive a card change.
                    fillFlowCardData(null)
                    if (content.isNotEmpty()){
                        viewModel.loadFlowCards(content)
                        showPopWindow(content,findViewById<SaleOutDetailView>(R.id.sodv_flowcard))
                    } else{
                        hidePopWindow()
                    }
                }else{
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Material field watcher. It has the same scan/typing structure as the card watcher, but
     * queries through fuzzyMaterial, which refuses to run without a selected flow card.
     */
    private val materialTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode() or isScan) {
                if (isScan) {
                    fuzzyMaterial(content)
                    ScanKeyCodeUtils.traceScan()
                }else{
                    isScan = true
                    findViewById<SaleOutDetailView>(R.id.sodv_product_code).fillerContent()
                    findViewById<SaleOutDetailView>(R.id.sodv_product_code).setSelectionCur()
                    reset()
                }
            }else{
                if (isNeedMaterialFuzzy){
                    // Typing in the product field drops the material, its process and its
                    // recommended-storage key before the new search.
                    fillMaterialData(null)
                    if (content.isNotEmpty()){
                        fuzzyMaterial(content)
                        showPopWindow(content,findViewById<SaleOutDetailView>(R.id.sodv_product_code))
                    } else{
                        hidePopWindow()
                    }
                }else{
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Process field watcher. Queries go through fuzzyProcessCode, which needs both a card and a
     * material.
     */
    private val processTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode() or isScan) {
                if (isScan) {
                    fuzzyProcessCode(content)
                    ScanKeyCodeUtils.traceScan()
                }else{
                    isScan = true
                    findViewById<SaleOutDetailView>(R.id.sodv_process_code).fillerContent()
                    findViewById<SaleOutDetailView>(R.id.sodv_process_code).setSelectionCur()
                    reset()
                }
            }else{
                if (isNeedProcessFuzzy){
                    fillProcessData(null)
                    if (content.isNotEmpty()){
                        fuzzyProcessCode(content)
                        showPopWindow(content,findViewById<SaleOutDetailView>(R.id.sodv_process_code))
                    } else{
                        hidePopWindow()
                    }
                }else{
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Storage location field watcher. Unlike the others, it queries straight on the view model,
     * with no card or material precondition.
     */
    private val warehouseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode() or isScan) {
                if (isScan) {
                    viewModel.fuzzyStorageLocation(content)
                    ScanKeyCodeUtils.traceScan()
                }else{
                    isScan = true
                    findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).fillerContent()
                    findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).setSelectionCur()
                    reset()
                }
            }else{
                if (isNeedWarehouseFuzzy){
                    fillStorageLocationData(null)
                    if (content.isNotEmpty()){
                        viewModel.fuzzyStorageLocation(content)
                        showPopWindow(content,findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location))
                    } else{
                        hidePopWindow()
                    }
                }else{
                    hidePopWindow()
                }
            }
            // An emptied storage field is put into command type 3, the same type used when no
            // recommendation applies or the form is cleared.
            if (TextUtils.isEmpty(content)) {
                findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).setCommandType(3)
            }
        }
    }
    override fun getLayoutId(): Int = R.layout.offcut_activity_main_v3

    /**
     * Sets up the double-unit quantity widget and puts the keyboard on the flow card field, so
     * entry starts there.
     */
    override fun initData2() {
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).checkDoubleUnit()
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setQtyTitle("*入库数量")
        showSoftKeyBoard(findViewById<SaleOutDetailView>(R.id.sodv_flowcard).getContentEdittext())
        //输入仓库单位时查询单位信息
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setWarehouseUnitCallback(object : ResultCallback<String> {
            // Fires as the warehouse unit name is typed. With a material selected, it asks for
            // matching unit info and opens the widget's popup in mode 2; queryUnitState later
            // fills that popup in the same mode.
            override fun onCall(content: String) {
                if (content.isNotEmpty()) {
                    // The material id is read from the widget, which fillMaterialData keeps in
                    // sync through setMaterialId.
                    val materialId = findViewById<DoubleUnitInputViewV4>(R.id.double_unit).getMaterialId() ?: ""
                    if (TextUtils.isEmpty(materialId)) {
                        showToast("请选择正确的物料编码")
                    } else {
                        commonVm.queryUnitInfo(materialId, content)
                        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).showPopWindow(
                            content,
                            findViewById<DoubleUnitInputViewV4>(R.id.double_unit).getWarehouseUnitNameView(),
                            2
                        )
                    }
                } else {
                    findViewById<DoubleUnitInputViewV4>(R.id.double_unit).hidePopWindow()
                }
            }
        })
        // Choosing a base unit asks commonVm to create or delete the assistant unit for the
        // current material. autoCreateAssistantUnitState then pushes the result back into the
        // widget.
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setBaseUnitSelectCallback(object : ResultCallback<PricingUnitInfoBean> {
            override fun onCall(t: PricingUnitInfoBean) {
                val materialId = findViewById<DoubleUnitInputViewV4>(R.id.double_unit).getMaterialId()
                commonVm.autoCreateDeleteAssistantUnit(materialId ?: "", t)
            }
        })
    }

    /**
     * Wires the four field watchers, the storage command button, clear, permission-gated submit
     * and the process field's focus behaviour.
     */
    override fun initListener() {
        findViewById<SaleOutDetailView>(R.id.sodv_flowcard).addTextWatcherListener(cardNoTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sodv_product_code).addTextWatcherListener(materialTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sodv_process_code).addTextWatcherListener(processTextWatcher)
        findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).addTextWatcherListener(warehouseTextWatcher)
        // The storage field's command button refreshes the recommendation for the current material
        // with auto-fill turned off, so the reply only lists locations in the popup, and then
        // opens the popup.
        findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).setCommandClick({
            //当点击库位输入框的按钮时，重置
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = false //点击按钮重置推荐库位是否需填充标志
                commonVm.queryRecommendStorage(it) }
            showPopWindow("content", findViewById(R.id.sodv_storage_location))
        })
        findViewById<Button>(R.id.btn_clear).singleClick { clear() }
        // Submit runs only if the user holds the submit permission for the PpByProductStock key.
        findViewById<Button>(R.id.btn_submit).permissionSingleClick("PpByProductStock","submit") {
            submit()
        }
        // Focusing the process field outside a scan lists the processes for the current card and
        // material at once. Without both it only shows a toast.
        findViewById<SaleOutDetailView>(R.id.sodv_process_code).setEdittextOnFocusChangeListener(object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus){
                    if (!isScan) {
                        if (null != submitData.flowcard && null != submitData.material) {
                            showPopWindow("search", findViewById(R.id.sodv_process_code))
                            // The text argument is not sent by fuzzyProcessCode. The list depends
                            // only on the card's work order and id and on the material id.
                            fuzzyProcessCode("")
                        } else {
                            showToast("请先输入流转卡编号和产品编码")
                        }
                    }
                }
            }
        })
    }

    /**
     * Applies a popup pick. Each branch writes the chosen code into its field with the fuzzy flag
     * or watcher suppressed, then records the pick through the matching fill method.
     */
    override fun handleSelectItemMethod(data: QueryPopData?) {
        if (data == null) return
        when (data) {
            is FlowCardData -> {
                isNeedFlowCardFuzzy = false
                findViewById<SaleOutDetailView>(R.id.sodv_flowcard).setEditTextContent(data.cardNo)
                findViewById<SaleOutDetailView>(R.id.sodv_flowcard).setSelectionCur()
                isNeedFlowCardFuzzy = true
                // The fill call comes after the text update, so the selection set here is not
                // wiped by the watcher's typing branch, which calls fill with null.
                fillFlowCardData(data)
            }
            is MaterialData -> {
                isNeedMaterialFuzzy = false
                findViewById<SaleOutDetailView>(R.id.sodv_product_code).setEditTextContent(data.materialCode)
                findViewById<SaleOutDetailView>(R.id.sodv_product_code).setSelectionCur()
                isNeedMaterialFuzzy = true
                fillMaterialData(data)
            }
            is ProcessData -> {
                isNeedProcessFuzzy = false
                // The process field detaches its watcher for the write instead of relying only on
                // the flag. The flag and watcher are restored before fillProcessData rewrites the
                // text as "code,name".
                findViewById<SaleOutDetailView>(R.id.sodv_process_code).removeTextWatcherListener(processTextWatcher)
                findViewById<SaleOutDetailView>(R.id.sodv_process_code).setEditTextContent(data.processCode)
                findViewById<SaleOutDetailView>(R.id.sodv_process_code).setSelectionCur()
                isNeedProcessFuzzy = true
                findViewById<SaleOutDetailView>(R.id.sodv_process_code).addTextWatcherListener(processTextWatcher)
                fillProcessData(data)
            }
            is StorageLocationData -> {
                isNeedWarehouseFuzzy = false
                // The storage field shows "code,name"; for example code A01 and name Rack 1 become
                // "A01,Rack 1".
                findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).setEditTextContent("${data.storageLocationCode},${data.storageLocationName}")
                findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).setSelectionCur()
                isNeedWarehouseFuzzy = true
                fillStorageLocationData(data)
            }
        }
    }

    /**
     * Registers every result observer. Each reply is routed to a popup, an auto-fill, or a form
     * reset, depending on isScan and the auto-fill flags.
     */
    override fun inject() {
        commonVm.autoCreateAssistantUnitState.observe(this, loadObserver({
            val responseBean = DoubleUnitResponseBean().apply {
                id = it?.id
                unitId = it?.unitId
                conversionRate = it?.conversionRate
                // A missing conversion mode is passed to the widget as -1 rather than null.
                conversionMode = it?.conversionMode ?: -1
                unitName = it?.unitName
            }
            findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setDoubleUnitParamV3(responseBean, true)
        }, true))

        commonVm.queryUnitState.observe(this, loadObserver({
            findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setPopWindowData(it, 2)
        }, false))

        /*
        根据物料查询推荐库位回调
         */
        commonVm.queryRecommendStorage.observe(this@OffcutMainActivityV3, loadObserver({
            // Turns recommended-storage rows into popup items marked fromRecommendLocation, with
            // missing codes, names and ids replaced by empty strings.
            val storageList = ArrayList<StorageLocationData>().apply {
                when {
                    // A null reply hides the popup and leaves the lambda early, so
                    // setPopWindowData is skipped.
                    it == null -> {
                        hidePopWindow()
                        findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).setCommandType(3)
                        return@loadObserver
                    }

                    it.isNotEmpty() -> {//默认请求回来填充
                        it.forEach {
                            add(StorageLocationData().apply {
                                storageLocationCode = it.storageLocationCode.orEmpty()
                                storageLocationName = it.storageLocationName.orEmpty()
                                defaultMaterialLocation = it.defaultMaterialLocation
                                id = it.storageLocationId.orEmpty()
                                warehouseId = it.warehouseId.orEmpty()
                                fromRecommendLocation = true
                            })
                        }

                        if (size > 0) {//根据物料查询回调
                            // Auto-fill happens only for a reply requested by a fill method.
                            // Replies triggered by the command button fall through to the popup
                            // only.
                            if (mFillRecommendStorage) {
                                isNeedWarehouseFuzzy = false
                                isNeedWarehouseFuzzy = true
                                // An existing entry is never overwritten. If the field already
                                // holds text, only the command type changes to 3.
                                if (TextUtils.isEmpty(findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).getEditText())) {
                                    // Type 1 is used when the first recommendation is the
                                    // material's default location, and type 2 otherwise.
                                    if ((get(0).defaultMaterialLocation)) {
                                        findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).setCommandType(1)
                                    } else {
                                        findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).setCommandType(2)
                                    }
                                    fillStorageLocationData(get(0))

                                    // The watcher is detached during the write, so the "code,name"
                                    // text does not clear the selection that
                                    // fillStorageLocationData has just set.
                                    findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).removeTextWatcherListener(warehouseTextWatcher)
                                    findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).setEditTextContent("${get(0).storageLocationCode},${get(0).storageLocationName}")
                                    findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).setSelectionCur()
                                    findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).addTextWatcherListener(warehouseTextWatcher)
                                } else {
                                    findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).setCommandType(3)
                                }
                                // One-shot: a later reply for the same material will not auto-fill
                                // unless a fill method arms the flag again.
                                mFillRecommendStorage = false
                            }
                        } else {
                            hidePopWindow()
                            findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).setCommandType(3)
                        }
                    }

                    else -> {
                        hidePopWindow()
                        findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).setCommandType(3)
                        return@loadObserver
                    }
                }
            }
            // Reached only for a non-empty reply. The same list feeds the popup whether or not an
            // auto-fill took place.
            setPopWindowData(storageList as MutableList<QueryPopData>)
        }))

        /*
        模糊查询流转卡回调
         */
        viewModel.flowCardState.observe(this, loadObserver({
            // Only an empty list counts as no match here. A null reply falls to the else branch,
            // where a scan passes null to fillFlowCardData and so clears the form.
            if (it != null && it.isEmpty()) {//如果没查到数据，清空补全弹框
                if (isScan) {
                    isScan = false

                    showToast("请扫描正确的流转卡编号")
                    setPopWindowData(null)
                    isNeedFlowCardFuzzy = false
                    findViewById<SaleOutDetailView>(R.id.sodv_flowcard).setEditTextContent("")
                    findViewById<SaleOutDetailView>(R.id.sodv_flowcard).requestEditFocus()
                    isNeedFlowCardFuzzy = true
                    // A failed scan also resets the field's watcher state after emptying the
                    // field.
                    reset()//查询不到也清空
                } else {
                    queryEmpty()
                }
            } else {
                if (isScan) {//如果之前进入过扫码的程序，使用第一条数据
                    isScan = false
                    fillFlowCardData(it?.get(0))
                } else {
                    setPopWindowData(it as MutableList<QueryPopData>?)
                }
            }
            // Re-adds the card watcher after every reply.
            findViewById<SaleOutDetailView>(R.id.sodv_flowcard).addTextWatcherListener(cardNoTextWatcher)
        }, false))

        //根据流转卡查询物料回调
        viewModel.fuzzyMaterialState.observe(this, loadObserver({
            // Here null and empty are treated the same, unlike the flow card and process
            // observers.
            if (it.isNullOrEmpty()) {//如果没查到数据，清空补全弹框
                if (isScan) {
                    isScan = false

                    showToast("请扫描正确的产品编码")
                    setPopWindowData(null)
                    isNeedMaterialFuzzy = false
                    findViewById<SaleOutDetailView>(R.id.sodv_product_code).setEditTextContent("")
                    findViewById<SaleOutDetailView>(R.id.sodv_product_code).requestEditFocus()
                    isNeedMaterialFuzzy = true
                } else {
                    queryEmpty()
                }
            } else {
                // De-duplicates by materialCode first, so both the scan pick and the popup use
                // filterMaterialList. For example, codes A, B, A give [A, B], and a scan fills A's
                // first entry.
                handlerMaterialData(it!!)
                if (isScan) {
                    isScan = false
                    fillMaterialData(filterMaterialList[0])
                } else setPopWindowData(filterMaterialList as MutableList<QueryPopData>)
            }
        }, false))

        //查询工序回调
        viewModel.processState.observe(this@OffcutMainActivityV3, loadObserver({
            if (isQueryProcessAfterSelectMaterial) {
                isQueryProcessAfterSelectMaterial = false
                // Auto-fill after a material pick happens only when exactly one process matches.
                // With zero or several matches the field is left for the user, and no popup is
                // shown.
                if (null != it && 1 == it.size) {
                    fillProcessData(it[0])
                }
            } else {
                // An empty list clears isScan and reports no match. A null list falls to the else
                // branch, where a scan fills null (dropping the process) and typing passes null to
                // the popup.
                if (it != null && it.isEmpty()) {
                    if (isScan) {
                        isScan = false
                    }
                    queryEmpty()
                } else {
                    if (isScan) {
                        isScan = false
                        fillProcessData(it?.get(0))
                    } else setPopWindowData(it as MutableList<QueryPopData>?)
                }
            }
        }, false))

        //模糊查询仓库回调
        viewModel.fuzzyStorageLocationState.observe(this, loadObserver({
            //如果没查到数据，清空补全弹框
            if (it != null && it.isEmpty()) {
                // A failed storage scan empties the field but, unlike the card and product cases,
                // does not request focus.
                if (isScan) {
                    isScan = false

                    showToast("请扫描正确的库位")
                    setPopWindowData(null)
                    isNeedWarehouseFuzzy = false
                    findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).setEditTextContent("")
                    isNeedWarehouseFuzzy = true
                } else {
                    queryEmpty()
                }
            } else {
                if (isScan) {
                    isScan = false
                    fillStorageLocationData(it?.get(0))
                } else {
                    setPopWindowData(it as MutableList<QueryPopData>?)
                }
            }
        }, false))

        // A successful submit shows the success toast and empties the form.
        viewModel.submitState.observe(this, loadObserver({
            afterSubmitSuccess()
        }, true))

        /*
        根据物料ID查询库位
         */
        commonVm.queryStorageLocByMaterialIdState.observe(this@OffcutMainActivityV3, loadObserver({
            // Used when the recommendation switch is off. It shows the first location's name and
            // records its warehouse and location ids as the selection.
            it?.run {
                if (size > 0) {
                    findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).removeTextWatcherListener(warehouseTextWatcher)
                    findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).setEditTextContent(it[0].storageLocationName)
                    findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).addTextWatcherListener(warehouseTextWatcher)
                    // If either id is missing, the name stays visible but no storage selection is
                    // kept, so submit will refuse.
                    if (it[0].warehouseId.isNullOrEmpty() or it[0].storageLocationId.isNullOrEmpty()) {
                        fillStorageLocationData(null)
                        return@loadObserver
                    }
                    // The selection carries only the two ids. Code and name stay unset on this
                    // bean.
                    fillStorageLocationData(StorageLocationData().apply {
                        warehouseId = it[0].warehouseId.orEmpty()
                        id = it[0].storageLocationId.orEmpty()
                    })
                }
            }
        }, {
            // The second callback passed to loadObserver drops the storage selection and empties
            // the field.
            fillStorageLocationData(null)
            findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).clear()
        }, false))
    }

    /**
     * Also tagged as a bus event under the PpByProductStockSuccess key. It shows the success toast
     * and resets the form through clear.
     */
    @BusEvent(eventKey = "PpByProductStockSuccess")
    private fun afterSubmitSuccess(){
        ToastUtils.show(this@OffcutMainActivityV3, "边角料入库成功")
        clear()
    }

    override fun title(): String = "边角料入库"
    override fun getOptionMenu(): Int = R.menu.offcut_main_menu

    /**
     * The history item opens OffcutHistoryActivity only after the history permission check passes.
     * The click is reported as handled either way.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item != null && item.itemId == R.id.menu_history_item) {
            PermissionBtnsUtil.checkPermission(getActivity(), "PpByProductStock", "history") {
                OffcutHistoryActivity.start(this@OffcutMainActivityV3)
            }
            return true
        }
        return super.onMenuItemClick(item)
    }

    /**
     * Full reset after submit or the clear button: selections, storage command type, every view
     * inside the pw_tc_ll layout, and the quantity widget.
     */
    private fun clear(){
        clearData()
        findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).setCommandType(3)
        ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.pw_tc_ll))
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).clearDoubleUnitContent()
    }

    /**
     * Clears only the four selections and the recommendation key. Quantity and unit fields on
     * submitData are left for submit to overwrite.
     */
    private fun clearData(){
        submitData.flowcard = null
        submitData.material = null
        mMaterialIdRecommendStorage = null
        submitData.process = null
        submitData.storageLocation = null
    }

    /**
     * Records a flow card. Null wipes every downstream selection and display, because product,
     * process and storage all depend on the card.
     */
    private fun fillFlowCardData(data: FlowCardData?) {
        if (data == null){
            //流转卡编号清空
            clearData()

            // Fields are cleared only when they hold text, so empty fields are left untouched.
            if (!TextUtils.isEmpty(findViewById<SaleOutDetailView>(R.id.sodv_product_code)
                    .getEditText())
            ) findViewById<SaleOutDetailView>(R.id.sodv_product_code).clear()

            if (!TextUtils.isEmpty(findViewById<SaleOutDetailView>(R.id.sodv_process_code)
                    .getEditText())
            ) findViewById<SaleOutDetailView>(R.id.sodv_process_code).clear()

            if(!TextUtils.isEmpty(findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).getEditText()))
                findViewById<SaleOutDetailViewV2>(R.id.sodv_storage_location).clear()

            findViewById<DoubleUnitInputViewV4>(R.id.double_unit).clearDoubleUnitContent()
            findViewById<SaleOutDetailItemView>(R.id.sodiv_finish_qty).setContentMsg("")
            findViewById<SaleOutDetailItemView>(R.id.sodiv_product_name).setContentMsg("")
            findViewById<SaleOutDetailItemView>(R.id.sodiv_product_specifications).setContentMsg("")
            findViewById<SaleOutDetailItemView>(R.id.sodiv_batch_no).setContentMsg("")
            findViewById<SaleOutDetailItemView>(R.id.sodiv_pre_batch_no).setContentMsg("")
        }else{
            // A new card keeps any existing product, process and storage picks and only updates
            // the card's quantity and batch rows.
            submitData.flowcard = data
            findViewById<SaleOutDetailItemView>(R.id.sodiv_finish_qty).setContentMsg(data.finishQty)
            findViewById<SaleOutDetailItemView>(R.id.sodiv_batch_no).setContentMsg(data.batchNo)
            findViewById<SaleOutDetailItemView>(R.id.sodiv_pre_batch_no).setContentMsg(data.prepBatchNo)
        }
        // After a null card, clearData has already dropped the recommendation key, so this only
        // re-queries when a card is set while a material is already chosen.
        if (NewFunctionConfig.useRecommendStorage()) {//通过功能开关控制是否填充默认仓位
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = true
                commonVm.queryRecommendStorage(it)
            }
        }
    }

    /**
     * Records a product. A non-null pick sets up the quantity widget and, where possible, chains
     * the process and storage lookups.
     */
    private fun fillMaterialData(data: MaterialData?) {
        // The process field is made editable on every call, including when the material is
        // cleared.
        findViewById<SaleOutDetailView>(R.id.sodv_process_code).setEditEanble(true)

        if (data == null) {
            // Clearing the material also drops the process, since processes are looked up per
            // material.
            submitData.material = null
            mMaterialIdRecommendStorage = null
            submitData.process = null

            findViewById<SaleOutDetailView>(R.id.sodv_process_code).setEditTextContent("")
            findViewById<SaleOutDetailItemView>(R.id.sodiv_product_name).setContentMsg("")
            findViewById<SaleOutDetailItemView>(R.id.sodiv_product_specifications).setContentMsg("")
            findViewById<DoubleUnitInputViewV4>(R.id.double_unit).clearDoubleUnitContent()
        } else {
            submitData.material = data
            mMaterialIdRecommendStorage = data.materialId
            findViewById<SaleOutDetailItemView>(R.id.sodiv_product_name).setContentMsg(data.materialName)
            findViewById<SaleOutDetailItemView>(R.id.sodiv_product_specifications).setContentMsg(data.materialSpec)

            // With recommendations off, the storage location is looked up directly by material id,
            // and the reply is handled by the queryStorageLocByMaterialIdState observer.
            if (!NewFunctionConfig.useRecommendStorage()) {//推荐库位开关关闭时按物料查询库位
                if (!data.materialId.isNullOrEmpty()) {
                    commonVm.queryStorageLocByMaterialId(data.materialId)
                }
            }

            //根据物料查询工序
            if (null != submitData.flowcard) {
                // The flag must be set before loadProcesses, so the reply is treated as a
                // single-match auto-fill.
                isQueryProcessAfterSelectMaterial = true
                viewModel.loadProcesses(submitData.flowcard?.workOrderId, submitData.material?.materialId, submitData.flowcard?.id)
            }

            findViewById<DoubleUnitInputViewV4>(R.id.double_unit).apply {
                setMaterialId(data.materialId)
                val emptyBean = DoubleUnitResponseBean().apply {
                    useStockUnit = data.useStockUnit
                }

                data.materialAssistantUnitList?.let {
                    if (it.isNotEmpty()) {
                        // The first assistant unit is changed in place to carry the material's
                        // useStockUnit before it is handed to the widget. Without assistant units,
                        // an empty bean carries that flag instead.
                        it[0].useStockUnit = data.useStockUnit
                        setDoubleUnitParamV3(it[0])
                    } else {
                        setDoubleUnitParamV3(emptyBean)
                    }
                } ?: setDoubleUnitParamV3(emptyBean)
            }
        }

        // Arms auto-fill and asks for recommended locations, so an empty storage field can be
        // filled from the reply.
        if (NewFunctionConfig.useRecommendStorage()) {//通过功能开关控制是否填充默认仓位
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = true
                commonVm.queryRecommendStorage(it)
            }
        }
    }

    /**
     * Null only drops the process selection and leaves the field text as it is. A pick is shown as
     * "code,name" with fuzzy search suppressed during the write.
     */
    private fun fillProcessData(data: ProcessData?) {
        if (data == null) {
            submitData.process = null
        } else {
            isNeedProcessFuzzy = false
            submitData.process = data
            findViewById<SaleOutDetailView>(R.id.sodv_process_code).setEditTextContent("${data.processCode},${data.processName}")
            findViewById<SaleOutDetailView>(R.id.sodv_process_code).setSelectionCur()
            isNeedProcessFuzzy = true
        }
    }

    /**
     * Only records the storage selection. Every text change to the storage field is made by the
     * caller.
     */
    private fun fillStorageLocationData(data: StorageLocationData?) {
        if (data == null) {
            submitData.storageLocation = null
        } else {
            submitData.storageLocation = data
        }
    }

    /**
     * Without a card, no query is sent, so isScan is cleared here; otherwise no observer would
     * reset it.
     */
    private fun fuzzyMaterial(s: String) {
        if (submitData.flowcard == null) {
            isScan = false
            showToast("请先输入流转卡号")
        }
        else {
            viewModel.loadMaterials(s, submitData.flowcard?.id ?: "")
        }
    }

    /**
     * Clears the auto-fill flag so the reply goes to the popup or scan path, and clears isScan
     * when the preconditions fail, for the same reason as fuzzyMaterial.
     */
    private fun fuzzyProcessCode(s: String) {
        isQueryProcessAfterSelectMaterial = false
        if (submitData.flowcard == null || submitData.material == null) {
            isScan = false
            showToast("请先输入流转卡编号和产品编码")
        }
        else {
            viewModel.loadProcesses(submitData.flowcard?.workOrderId, submitData.material?.materialId, submitData.flowcard?.id)
        }
    }

    /**
     * Example: entries with codes A, B, A give filterMaterialList [A1, B1] and materialProcessMap
     * {A: [A1, A2], B: [B1]}. The first occurrence decides the order.
     */
    private fun handlerMaterialData(allMatList: ArrayList<MaterialData>) {
        allMaterialList = allMatList
        filterMaterialList.clear()
        materialProcessMap.clear()
        for (i in allMaterialList.indices) {//过滤重复编码，按编码归组
            if (materialProcessMap.containsKey(allMaterialList[i].materialCode)) {
                materialProcessMap[allMaterialList[i].materialCode]!!.add(
                    allMaterialList[i]
                )
            } else {
                filterMaterialList.add(allMaterialList[i])
                materialProcessMap[allMaterialList[i].materialCode] =
                    arrayListOf(allMaterialList[i])
            }
        }
    }

    /**
     * Checks the picks in a fixed order and stops at the first problem with a toast. A process is
     * not required.
     */
    private fun submit(){
        if (submitData.flowcard == null) {
            showToast("请输入正确的流转卡编号")
            return
        }
        if (submitData.material == null) {
            showToast("请输入正确的产品编码")
            return
        }
        if (submitData.storageLocation == null) {
            showToast("请输入正确的入库库位")
            return
        }
        // A null quantity from the widget becomes an empty string, which the next check rejects.
        submitData.qty = findViewById<DoubleUnitInputViewV4>(R.id.double_unit).getQty() ?: ""

        if (TextUtils.isEmpty(submitData.qty)){
            showToast("请输入入库数量")
            return
        }
        // For example, "0.00" compares equal to zero and "-1" below it, so both are rejected,
        // while "2.5" passes.
        if (BigDecimal(submitData.qty).compareTo(BigDecimal.ZERO) <= 0){
            showToast("入库数量必须大于0")
            return
        }
        // Unit data is read from the widget only after validation passes, just before the bean is
        // sent.
        submitData.assistantUnitId = findViewById<DoubleUnitInputViewV4>(R.id.double_unit).getDoubleId()
        submitData.stockUnitQty = findViewById<DoubleUnitInputViewV4>(R.id.double_unit).getWarehouseQty()
        submitData.stockUnitConversionRate = findViewById<DoubleUnitInputViewV4>(R.id.double_unit).getRate()

        viewModel.submitEdit(submitData)
    }
}
