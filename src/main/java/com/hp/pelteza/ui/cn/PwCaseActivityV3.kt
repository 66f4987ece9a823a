/*
 * Drives a box stock-in screen. A scanned or typed box number is looked up through the inherited
 * viewModel, and the result fills the material fields and the double-unit widget. The box's
 * material can then propose a storage location, or the user scans or searches one, and that lookup
 * sets warehouseId and currentStorageLocationId. Submit checks these fields, builds a PwEditBean
 * and sends it through approveRecord. On success the screen records trace events and resets. The
 * text watchers tell a finished scan (newline, carriage return or scan key) apart from typing,
 * which opens a fuzzy-search popup and discards earlier lookup results.
 */
package com.hp.pelteza.ui.cn

import android.text.TextUtils
import android.view.MenuItem
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.pelteza.Layouts
import com.hp.pelteza.PwResourceIds
import com.hp.pelteza.ResourceIds
import com.hp.pelteza.StringResIds
import com.hp.pelteza.models.PwEditBean
import com.hp.pelteza.models.PwRecordBean
import com.hp.pelteza.ui.PwBaseActivity
import com.hp.pelteza.ui.record.PwRecordListActivity
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.commonlib.api.vm.CommonModelFactory
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.clearViewContentIml
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.fennomex.lib.trace.TraceAgent
import kotlinx.android.synthetic.main.activity_pelteza_case_new_v3.*
import org.json.JSONObject
import toast.ToastUtils

@Route(path = "/productWarehouse/case/page/v3")
class PwCaseActivityV3 : PwBaseActivity() {

    /**
     * Created lazily on first use. It serves unit queries, assistant-unit creation and storage
     * lookups; box and location lookups and submission go through the inherited viewModel.
     */
    private val commonVm: CommonViewModel by lazy {
        ViewModelProviders.of(this, CommonModelFactory(this)).get(CommonViewModel::class.java)
    }

    override fun getLayoutId(): Int = Layouts.activity_pelteza_case_new_v3

    override fun getOptionMenu(): Int = PwResourceIds.pw_menu

    override fun title(): String = getString(StringResIds.pw_activity_title).toString()

    /**
     * Set only by a location lookup result. createAddBean refuses to submit while it is null or
     * empty, and any hand edit of the location text clears it.
     */
    private var currentStorageLocationId: String? = null

    /**
     * Set from the box detail result. createAddBean requires it and flowCardId to be non-empty,
     * and afterSubmitSucess sends it as billId in the success trace.
     */
    private var caseId: String? = null

    private var flowCardId: String? = null

    private var materialId: String? = null

    /**
     * Passed next to the bean in approveRecord. It is always set and cleared together with
     * currentStorageLocationId.
     */
    private var warehouseId: String? = null

    /**
     * True while a recommended-storage query started by fillData is pending, so its result
     * auto-fills the first location. False means the result is shown as a popup list instead.
     */
    private var mFillRecommendStorage: Boolean = false

    /**
     * True when the last location input was a scan. afterSubmitSucess then sends the extra
     * ScanSubmit trace event.
     */
    private var locationScanContent = false;

    // Material id used to query recommended storage locations
    private var mMaterialIdRecommendStorage: String? = null

    /**
     * Box quantity is read-only here and is filled from the box detail through fillData. Typing a
     * warehouse unit sends queryUnitInfo, and the answer reaches the unit popup through the
     * queryUnitState observer.
     */
    override fun initData2() {
        with(double_unit) {
            setQtyTitle("*装箱数量")
            disableQty()
            ignoreQtyFocus()
            checkDoubleUnit()
        }
        pw_cn_sd.contentEdittext.showSoftKeyBoard()
        double_unit.setWarehouseUnitCallback(object : ResultCallback<String> {
            override fun onCall(content: String) {
                if (content.isNotEmpty()) {
                    val mItemId: String = double_unit.getMaterialId() ?: ""
                    // With no box loaded the widget has no material id, so unit search is blocked
                    // and a toast is shown.
                    if (TextUtils.isEmpty(mItemId)) {
                        showToast("请选择正确的物料编码")
                    } else {
                        commonVm.queryUnitInfo(mItemId, content)
                        with(double_unit) {
                            showPopWindow(content, warehouseUnitNameView, 2)
                        }
                    }
                } else {
                    double_unit.hidePopWindow()
                }
            }
        })
        double_unit.setBaseUnitSelectCallback(object : ResultCallback<PricingUnitInfoBean> {
            override fun onCall(t: PricingUnitInfoBean) {
                val mItemId: String = double_unit.getMaterialId() ?: ""
                // The result comes back through autoCreateAssistantUnitState, which writes the new
                // unit into the widget.
                commonVm.autoCreateDeleteAssistantUnit(mItemId, t)
            }
        })
    }

    override fun initListener() {
        with(pw_cn_location_sd) {
            // When a box material is known, this asks for recommendations with the auto-fill flag
            // off, so they land in the popup. The type-9 popup opens even with no material, using
            // the literal query text "content".
            setCommandClick {
                mMaterialIdRecommendStorage?.let {
                    mFillRecommendStorage = false
                    commonVm.queryRecommendStorage(it)
                }
                this@PwCaseActivityV3.showPopWindow("content", pw_cn_location_sd, 9)
            }
        }
        pw_cn_clear_btn.singleClick {
            empty()
        }
        // Submission runs only if the user has the "submit" permission for "PpBoxStock".
        pw_cn_submit_btn.permissionSingleClick("PpBoxStock", "submit") {
            submit()
        }
        // The fill methods detach these watchers while writing text themselves, so programmatic
        // writes are not handled as typing.
        pw_cn_sd.addTextWatcherListener(boxNoTextWatcher)
        pw_cn_location_sd.addTextWatcherListener(locationTextWatcher)
    }

    private val boxNoTextWatcher = object : SearchBaseTextWatcher() {
        // First records the input source for the success trace: scan key gives "gun", an embedded
        // newline gives "camera", gun input on the field gives "gun", anything else gives "man".
        override fun afterTextNoChanged(content: String) {
            if (isScanKeyCode()) {
                billScanType = "gun"
            } else if (content.contains("\n") or content.contains("\r")) {
                billScanType = "camera"
            } else if (pw_cn_sd.isGunInput()) {
                billScanType = "gun"
            } else {
                billScanType = "man"
            }
            // A finished scan looks the box up directly. Any other edit invalidates the loaded box
            // and starts a fuzzy search.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                boxNoFill()
                reset()
            } else {
                caseId = null
                flowCardId = null
                materialId = null
                mMaterialIdRecommendStorage = null
                double_unit.setMaterialId(null)
                double_unit.clearDoubleUnitContent()
                // mMaterialIdRecommendStorage was nulled just above, so this blanking call cannot
                // start a recommendation query.
                fillData(null)
                if (content.isNotEmpty()) {
                    // Results arrive in pickListState and fill the type-2 popup.
                    viewModel.loadPickList(content)
                    showPopWindow(content, pw_cn_sd, 2)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    private val locationTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                locationScanContent = true;
                ScanKeyCodeUtils.traceScan()
                locationFill()
                reset()
            } else {
                locationScanContent = false;
                // A hand edit makes the resolved location stale, so submit is refused until a new
                // lookup sets the ids again.
                warehouseId = null
                currentStorageLocationId = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyStorageLocation(content)
                    showPopWindow(content, pw_cn_location_sd, 3)
                } else {
                    hidePopWindow()
                }
            }
            // Runs on both paths, so an emptied field always returns to command type 3.
            if (TextUtils.isEmpty(content)) {
                pw_cn_location_sd.setCommandType(3)
            }
        }
    }

    /**
     * Reported as scanTypeBill in the success trace. It is set on every box text change.
     */
    private var billScanType = "man"

    override fun inject() {
        // A null conversionMode becomes -1. Mode 1 disables warehouse quantity entry, the same way
        // the box detail observer does.
        commonVm.autoCreateAssistantUnitState.observe(this, loadObserver(unit = {
            val item = DoubleUnitResponseBean()
            item.id = it?.id
            item.unitId = it?.unitId
            item.conversionRate = it?.conversionRate
            item.conversionMode = it?.conversionMode ?: -1
            item.unitName = it?.unitName
            double_unit.setDoubleUnitParamV3(item, true)
            if (item.conversionMode == 1) {
                double_unit.disableWarehouseQty()
            }
        }, isDetectableLoadView = true))
        // Fills the unit popup opened by the warehouse unit callback in initData2.
        commonVm.queryUnitState.observe(this, loadObserver(unit = {
            double_unit.setPopWindowData(it, 2)
        }, isDetectableLoadView = false))
        // Handles recommended-storage results from both fillData (auto-fill) and the command click
        // (popup).
        commonVm.queryRecommendStorage.observe(this, loadObserver(unit = {

            val recommendList = ArrayList<PwRecordBean>()
            // A fill (after a box lookup) leaves the popup alone: it may be the box list by then.
            if (it.isNullOrEmpty()) {
                if (!mFillRecommendStorage) hidePopWindow()
                with(pw_cn_location_sd) {
                    setCommandType(3)
                }
                // Leaves only this lambda; the observer stays registered.
                return@loadObserver
            }
            it.forEach {
                val bean = PwRecordBean()
                bean.storageLocationCode = it.storageLocationCode
                bean.storageLocationName = it.storageLocationName
                bean.storageLocationId = it.storageLocationId
                bean.defaultMaterialLocation = it.defaultMaterialLocation
                recommendList.add(bean)
            }
            if (recommendList.isNullOrEmpty().not()) {
                // Auto-fill only acts on an empty location field and uses the first entry. Type 1
                // marks the material's default location and type 2 any other. Existing text is
                // kept and set to type 3. The flag is then reset so later results go to the popup.
                if (mFillRecommendStorage) {
                    if (TextUtils.isEmpty(pw_cn_location_sd.getEditText())) {
                        if (recommendList[0].defaultMaterialLocation) {
                            pw_cn_location_sd.setCommandType(1)
                        } else {
                            pw_cn_location_sd.setCommandType(2)
                        }
                        locationFill(recommendList[0])
                    } else {
                        pw_cn_location_sd.setCommandType(3)
                    }
                    mFillRecommendStorage = false
                } else {
                    // Reached from the command click; the list feeds the type-9 popup.
                    setPopWindowData(recommendList)
                }
            } else {
                hidePopWindow()
                with(pw_cn_location_sd) {
                    setCommandType(3)
                }
            }
        }))
        viewModel.pickListState.observe(this, loadObserver(unit = {
            if (it != null && it.size == 0) {
                // A non-null empty list gets queryEmpty; anything else, null included, is handed
                // to the popup.
                queryEmpty()    //箱查询无数据特殊处理
            } else {
                setPopWindowData(it)
            }
        }, isDetectableLoadView = false))

        // Loads one box. It stores the ids, seeds the unit widget, fills the fields and moves
        // focus to the location field.
        viewModel.recordDetailState.observe(this, loadObserver(unit = {
            reset()
            caseId = (it?.id)
            flowCardId = (it?.flowCardId)
            materialId = (it?.materialId)
            mMaterialIdRecommendStorage = materialId
            double_unit.setMaterialId(it?.materialId)
            double_unit.qtyRequestFocus()
            var cacheItem = if (it?.materialAssistantUnitList.isNullOrEmpty().not()) it?.materialAssistantUnitList!![0] else null
            cacheItem = if (cacheItem == null) DoubleUnitResponseBean() else cacheItem
            cacheItem.useStockUnit = it?.useStockUnit ?: -1
            double_unit.setDoubleUnitParamV3(cacheItem)
            if (cacheItem?.conversionMode == 1) {
                double_unit.disableWarehouseQty()
            }
            fillData(it)
            if (!NewFunctionConfig.useRecommendStorage()) {
                if (it?.materialId.isNullOrEmpty().not()) {
                    commonVm.queryStorageLocByMaterialId(it?.materialId ?: "")
                }
            }//输入箱码查询0
            pw_cn_location_sd.requestEditFocus()
        }, failed = {
            caseId = null
            flowCardId = null
            materialId = null
            mMaterialIdRecommendStorage = null
            pw_cn_sd.clear()
        }, isShowLoading = false))

        // Same empty-versus-list handling as the box popup, here for the type-3 location popup.
        viewModel.fuzzyStorageLocationState.observe(this, loadObserver(unit = {
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, isDetectableLoadView = false))

        // Result of locationFill. The first match supplies both ids. No match clears the field and
        // asks the user to check the barcode.
        viewModel.listState.observe(this, loadObserver(unit = { list ->
            if (list!!.size > 0) {
                reset()
                warehouseId = list!![0].warehouseId
                currentStorageLocationId = list!![0].id
                pw_cn_location_sd.setSelectionCur()
            } else {
                warehouseId = null
                currentStorageLocationId = null
                pw_cn_location_sd.clear()
                showToast("未查询到信息，请检查条码")
            }
        }, failed = {
            warehouseId = null
            currentStorageLocationId = null
            pw_cn_location_sd.clear()
        }, isShowLoading = false))

        // Runs only after the server accepts the submission.
        viewModel.approveState.observe(this, loadObserver(unit = {
            afterSubmitSucess()
        }, isDetectableLoadView = true))

        commonVm.queryStorageLocByMaterialIdState.observe(this, loadObserver(unit = {
            if (!it.isNullOrEmpty()) {
                // The watcher is detached so this write is not handled as a hand edit, which would
                // clear the ids set just below.
                pw_cn_location_sd.removeTextWatcherListener(locationTextWatcher)
                pw_cn_location_sd.setEditTextContent(it[0].storageLocationName)
                pw_cn_location_sd.addTextWatcherListener(locationTextWatcher)
                warehouseId = it[0].warehouseId
                currentStorageLocationId = it[0].storageLocationId
            }
        }, failed = {
            warehouseId = null
            currentStorageLocationId = null
            pw_cn_location_sd.clear()
        }, isShowLoading = false))
    }

    /**
     * Trace events are sent before empty() runs; billScanType and caseId are not changed by it.
     */
    private fun afterSubmitSucess() {
        val jsonObject = JSONObject();
        jsonObject.put("scanTypeBill", billScanType);
        jsonObject.put("billId", caseId)
        TraceAgent.getInstance().onEvent("click", "PpBoxStockSuccess", jsonObject.toString())
        if (locationScanContent){
            TraceAgent.getInstance().onEvent("PpStockBox", "click", "ScanSubmit", "")
        }
        ToastUtils.show(this, "生产入库成功")
        empty()
    }

    override fun handleSelectItemMethod(itemDetail: PwRecordBean?) {
        // Popup types 3 (fuzzy location) and 9 (recommended) both fill the location; type 2 fills
        // the box. Any other type does nothing.
        when (getSaleQueryPopWindow()?.saleType) {
            3 -> {
                locationFill(itemDetail)
            }
            9 -> {
                locationFill(itemDetail);
            }
            2 -> boxNoFill(itemDetail)
        }
    }

    /**
     * Clears location state, the unit widget and every view under pw_cn_ll, then returns focus to
     * the box field. caseId, flowCardId and materialId are left as they are; the next box lookup
     * or typed edit replaces them.
     */
    fun empty() {
        currentStorageLocationId = null
        warehouseId = null
        locationScanContent = false;
        mMaterialIdRecommendStorage = null
        pw_cn_location_sd.setCommandType(3)
        with(double_unit) {
            setMaterialId(null)
            clearDoubleUnitContent()
        }
        clearViewContentIml(pw_cn_ll)
        pw_cn_sd.requestEditFocus()
    }

    /**
     * A null detail blanks every field. Merged card and merged batch show as "是" or "否".
     */
    private fun fillData(itemDetail: PwRecordBean?) {
        double_unit.setQty(itemDetail?.boxQty)
        pw_cn_batch_num_sv.setContentMsg(itemDetail?.batchNo)
        pw_cn_pc_sv.setContentMsg(itemDetail?.materialCode)
        pw_cn_pn_sv.setContentMsg(itemDetail?.materialName)
        pw_cn_spec_sv.setContentMsg(itemDetail?.materialSpec)
        pw_cn_unit_sv.setContentMsg(itemDetail?.materialUnitName)
        pw_cn_bill_no_sv.setContentMsg(itemDetail?.cardNo)
        pw_cn_rbn_sv.setContentMsg(itemDetail?.prepBatchNo)
        if (itemDetail == null) {
            pw_combine_bn.setContentMsg("")
            pw_combine_batch_no.setContentMsg("")
        } else {
            pw_combine_bn.setContentMsg(if (itemDetail.isMergerCard) "是" else "否")
            pw_combine_batch_no.setContentMsg(if (!itemDetail.isMergerBatch) "否" else "是")
        }
        // Only a box detail can trigger this query, because every other caller nulls
        // mMaterialIdRecommendStorage first. The flag makes the observer auto-fill instead of
        // opening the popup.
        if (NewFunctionConfig.useRecommendStorage()) {
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = true
                commonVm.queryRecommendStorage(it)
            }
        }
    }

    fun submit() {
        // A null bean means validation failed and the user has already seen a toast.
        createAddBean()?.let {
            viewModel.approveRecord(it, warehouseId)
        }
    }

    fun boxNoFill(itemDetail: PwRecordBean? = null) {
        // The watcher is detached while the text is set, and reattached on both exits so box input
        // keeps working after an empty-input toast.
        pw_cn_sd.removeTextWatcherListener(boxNoTextWatcher)
        if (itemDetail != null) {
            pw_cn_sd.setEditTextContent(itemDetail?.boxNo)
        }
        pw_cn_sd.fillerContent()
        var boxNo = pw_cn_sd.editText
        if (boxNo.isNullOrEmpty()) {
            showToast("请输入箱号")
            pw_cn_sd.addTextWatcherListener(boxNoTextWatcher)
            return
        }
        viewModel.recordDetailByBoxNo(boxNo)
        pw_cn_sd.addTextWatcherListener(boxNoTextWatcher)
    }

    /**
     * With an item, the field shows code and name through lib_ll_place. Without one, the current
     * text is used.
     */
    fun locationFill(itemDetail: PwRecordBean? = null) {
        pw_cn_location_sd.removeTextWatcherListener(locationTextWatcher)

        if (itemDetail != null) {
            pw_cn_location_sd.setEditTextContent(getString(StringResIds.lib_ll_place, itemDetail?.storageLocationCode, itemDetail?.storageLocationName))
        }
        pw_cn_location_sd.fillerContent()
        var storageLocation = pw_cn_location_sd.editText
        if (storageLocation.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入库位")
            pw_cn_location_sd.addTextWatcherListener(locationTextWatcher)
            return
        }
        // Only the part before the first comma is looked up: "A01,North" sends "A01". Text without
        // a comma is sent whole.
        storageLocation = if (storageLocation.contains(",")) storageLocation.split(",")[0] else storageLocation
        viewModel.loadList(storageLocation)
        pw_cn_location_sd.addTextWatcherListener(locationTextWatcher)
    }

    /**
     * Checks in order: box text, box ids, location text, location id, quantity. The first failure
     * shows a toast and returns null.
     */
    private fun createAddBean(): PwEditBean? {
        val boxNo = pw_cn_sd.editText
        val locationText = pw_cn_location_sd.editText
        if (TextUtils.isEmpty(boxNo)) {
            showToast("请输入箱号")
            return null;
        }
        if (caseId.isNullOrEmpty() || flowCardId.isNullOrEmpty()) {
            showToast("请输入正确的箱号")
            return null
        }
        if (TextUtils.isEmpty(locationText)) {
            showToast("请输入入库库位")
            return null;
        }
        if (currentStorageLocationId.isNullOrEmpty()) {
            showToast("请输入正确的库位")
            return null;
        }
        val boxQty = double_unit.qty
        if (boxQty.isNullOrEmpty()) {
            showToast("请输入数量")
            return null;
        }
        // cardKind is fixed at 1, and the location id is passed to the Builder constructor.
        val builder = PwEditBean.Builder(currentStorageLocationId).boxId(caseId).flowCardId(flowCardId)
                .boxQty(boxQty)
                .cardKind(1)
                .materialId(materialId)
        // Unit fields are read from the widget as they are, with no check; baseUnit may be null,
        // giving a null id.
        builder.assistantUnitId(double_unit.doubleId)
        builder.stockUnitConversionRate(double_unit.rate)
        builder.stockUnitQty(double_unit.warehouseQty)
        builder.newStockUnitId(double_unit.baseUnit?.id)
        return builder.build();
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == ResourceIds.menu_history_item) {
            // The record list opens with argument 2 only if the "history" permission for
            // "PpBoxStock" passes. The click counts as handled either way.
            PermissionBtnsUtil.checkBtnsPermission(activity, "PpBoxStock", "history") {
                PwRecordListActivity.start(this, 2)
            }
            return true
        } else {
            return super.onMenuItemClick(item)
        }
    }
}
