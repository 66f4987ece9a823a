/*
 * Handles putting a scanned or typed box into a storage location: the user fills a box number and
 * a location, picks matches from a shared popup, and submits the box with its quantity. Two text
 * watchers split scanned input (text with a newline or carriage return, or a scan key code) from
 * typed text; scanned text starts a direct lookup, and typed text starts a fuzzy search whose
 * results fill the popup. Observers registered in inject take the view model's results and write
 * the ids in this class's fields, which createAddBean checks and reads at submit. After a box
 * detail loads, a location is found for its material, either through recommended locations or
 * through a lookup by material id. A successful submit is traced and then the screen is cleared.
 */
package com.hp.pelteza.ui.cn

import android.text.TextUtils
import android.view.MenuItem
import android.widget.Button
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.pelteza.R
import com.hp.pelteza.models.PwEditBean
import com.hp.pelteza.models.PwRecordBean
import com.hp.pelteza.ui.PwBaseActivity
import com.hp.pelteza.ui.record.PwRecordListActivity
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.commonlib.api.vm.CommonModelFactory
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputView
import com.fennomex.lib.trace.TraceAgent

import toast.ToastUtils

import org.json.JSONObject

/**
 * Other code opens this screen through ARouter by this path.
 */
@Route(path = "/productWarehouse/case/page")
class PwCaseActivity : PwBaseActivity() {
    /**
     * Box id from the loaded box detail; createAddBean refuses to submit while this or flowCardId
     * is null or empty, and typing in the box field sets both to null.
     */
    private var caseId: String? = null
    private var materialId: String? = null
    private var flowCardId: String? = null
    private var warehouseId: String? = null
    /**
     * Set from the first result of an exact location lookup or a lookup by material id; submit is
     * refused without it.
     */
    private var currentStorageLocationId: String? = null
    /**
     * True only when the location was last entered by scan; it adds a second trace event on a
     * successful submit and is reset by empty.
     */
    private var locationScanContent = false
    /**
     * Holds "gun", "camera" or "man", recomputed on every box field change and sent as
     * scanTypeBill in the success trace.
     */
    private var billScanType = "man"
    // 查询推荐库位后是否自动填充
    private var mFillRecommendStorage = false
    /**
     * Material id used for recommended-location queries; while it is null neither fillData nor the
     * command button sends that query.
     */
    private var mMaterialIdRecommendStorage: String? = null
    /**
     * Created lazily on first use, which happens in inject when its observers are registered.
     */
    private val commonVm by lazy {
        ViewModelProviders.of(this, CommonModelFactory(this)).get(
                CommonViewModel::class.java
        )
    }

    /**
     * Checks run in order: a scan key code wins, then a newline or carriage return counts as a
     * camera scan, then the view's own gun flag, else manual input.
     */
    private val boxNoTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (isScanKeyCode()) {
                billScanType = "gun"
            } else if (content.contains("\n") || content.contains("\r")) {
                // 摄像头
                billScanType = "camera"
            } else if (findViewById<SaleOutDetailView>(R.id.pw_cn_sd).isGunInput()) {
                billScanType = "gun"
            } else {
                billScanType = "man"
            }
            // Typed text clears every id tied to the previous box before searching, so an old
            // caseId cannot be submitted under a new box number.
            if (content.contains("\n") || content.contains("\r") || isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                boxNoFill()
                reset()
            } else {
                caseId = null
                flowCardId = null
                materialId = null
                mMaterialIdRecommendStorage = null
                findViewById<DoubleUnitInputView>(R.id.double_unit).setMaterialId(null)
                findViewById<DoubleUnitInputView>(R.id.double_unit).clearDoubleUnitContent()
                fillData(null)
                if (content.isNotEmpty()) {
                    viewModel.loadPickList(content)
                    val view = findViewById<SaleOutDetailView>(R.id.pw_cn_sd)
                    // Popup type 2 marks a box list; handleSelectItemMethod reads it back to route
                    // the selection.
                    showPopWindow(content, view, 2)
                } else {
                    hidePopWindow()
                }
            }
        }
    }
    /**
     * Same scan-or-typed split as the box watcher; typed text clears warehouseId and
     * currentStorageLocationId until a lookup sets them again.
     */
    private val locationTextWatcher = object :
            SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") || content.contains("\r") || isScanKeyCode()) {
                locationScanContent = true
                ScanKeyCodeUtils.traceScan()
                locationFill()
                reset()
            } else {
                locationScanContent = false
                warehouseId = null
                currentStorageLocationId = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyStorageLocation(content)
                    val view = findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd)
                    showPopWindow(content, view, 3)
                } else {
                    hidePopWindow()
                }
            }
            // An emptied field gets command type 3, the same value empty() sets.
            if (TextUtils.isEmpty(content)) {
                findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).setCommandType(3)
            }
        }
    }

    /**
     * The popup type is the value passed to showPopWindow: 2 from the box watcher, 3 from the
     * location watcher, 9 from the command button; any other type is ignored.
     */
    override fun handleSelectItemMethod(recordBean: PwRecordBean?) {
        val type = getSaleQueryPopWindow()?.getSaleType()
        // 2: 箱号, 3/9: 库位
        when (type) {
            2 -> {
                boxNoFill(recordBean)
            }
            9, 3 -> {
                locationFill(recordBean)
            }
        }
    }

    /**
     * NewFunctionConfig decides between the two layouts; the code looks up the same view ids in
     * either.
     */
    override fun getLayoutId(): Int {
        return if (NewFunctionConfig.useBottomLayoutNewFun()) {
            R.layout.activity_pelteza_case_new
        } else {
            R.layout.activity_pelteza_case
        }
    }

    override fun getOptionMenu(): Int = R.menu.pw_menu

    override fun title(): String = getString(R.string.pw_activity_title)

    override fun inject() {
        // Recommended locations fill the popup. mFillRecommendStorage is true only after fillData
        // asked for them, so a command-button query just lists them without filling, and a fill
        // leaves the popup (which may be the box list by then) alone.
        commonVm.getQueryRecommendStorage().observe(this, loadObserver { recommendStorages ->
            val popRecordList = arrayListOf<PwRecordBean>()
            // With no recommendations the command button's list closes and is not updated.
            if (recommendStorages.isNullOrEmpty()) {
                if (!mFillRecommendStorage) hidePopWindow()
                findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).setCommandType(3)
                return@loadObserver
            }
            recommendStorages.forEach { storage ->
                val bean = PwRecordBean()
                bean.storageLocationCode = storage.storageLocationCode
                bean.storageLocationName = storage.storageLocationName
                bean.storageLocationId = storage.storageLocationId
                bean.defaultMaterialLocation = storage.defaultMaterialLocation
                popRecordList.add(bean)
            }
            if (popRecordList.size > 0) {
                if (mFillRecommendStorage) {
                    // Only an empty location field is filled, so a location already typed or
                    // scanned is kept and only the command type changes.
                    if (TextUtils.isEmpty(findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).editText)) {
                        // 1: 默认库位, 2: 推荐库位
                        if (popRecordList[0].defaultMaterialLocation) {
                            findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).setCommandType(1)
                        } else {
                            findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).setCommandType(2)
                        }
                        locationFill(popRecordList[0])
                    } else {
                        findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).setCommandType(3)
                    }
                    // Cleared after one fill, so later results from the command button are only
                    // listed.
                    mFillRecommendStorage = false
                } else {
                    setPopWindowData(popRecordList)
                }
            } else {
                hidePopWindow()
                findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).setCommandType(3)
            }
        })
        // Fuzzy box search results. Only a list of size 0 calls queryEmpty; a null list fails the
        // size check and goes to setPopWindowData.
        viewModel.pickListState.observe(this, loadObserver({ records ->
            if (records?.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(records)
            }
        }, false))
        // Box detail loaded by recordDetailByBoxNo. It stores the ids, and the double unit input
        // gets the first assistant unit, or null when the list is null or empty. A conversionMode
        // of 1 on that first unit disables the warehouse quantity. Focus then moves to the
        // location field.
        viewModel.recordDetailState.observe(this, loadObserver({ t ->
            reset()
            caseId = t?.id
            flowCardId = t?.flowCardId
            materialId = t?.materialId
            mMaterialIdRecommendStorage = t?.materialId
            findViewById<DoubleUnitInputView>(R.id.double_unit).setMaterialId(t?.materialId)
            findViewById<DoubleUnitInputView>(R.id.double_unit).qtyRequestFocus()
            findViewById<DoubleUnitInputView>(R.id.double_unit).setDoubleUnitParam(
                    t?.materialAssistantUnitList?.takeIf { !it.isNullOrEmpty() }?.get(
                            0
                    )
            )
            if (t?.materialAssistantUnitList?.firstOrNull()?.conversionMode == 1) {
                findViewById<DoubleUnitInputView>(R.id.double_unit).disableWarehouseQty()
            }
            // fillData also starts the recommended-location query when that feature is on, because
            // mMaterialIdRecommendStorage was set just above.
            fillData(t)
            // With recommendations off, the location comes instead from
            // queryStorageLocByMaterialId, whose observer writes it into the field.
            if (!NewFunctionConfig.useRecommendStorage()) {
                if (!t?.materialId.isNullOrEmpty()) {
                    commonVm.queryStorageLocByMaterialId(t?.materialId ?: "")
                }
            }
            findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).requestEditFocus()
        }, {
            // On a failed lookup the box ids are dropped and the box field cleared, so submit
            // stays blocked.
            caseId = null
            flowCardId = null
            materialId = null
            mMaterialIdRecommendStorage = null
            findViewById<SaleOutDetailView>(R.id.pw_cn_sd).clear()
        }, false))
        viewModel.fuzzyStorageLocationState.observe(this, loadObserver({ positions ->
            if (positions?.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(positions)
            }
        }, false))
        // Exact location lookup from locationFill. The first entry gives warehouseId and
        // currentStorageLocationId; an empty list clears them and the field and shows a toast.
        viewModel.listState.observe(this, loadObserver({ positions ->
            if (positions!!.isNotEmpty()) {
                reset()
                warehouseId = positions[0].warehouseId
                currentStorageLocationId = positions[0].id
                findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).setSelectionCur()
            } else {
                warehouseId = null
                currentStorageLocationId = null
                findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).clear()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            warehouseId = null
            currentStorageLocationId = null
            findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).clear()
        }, false))
        // A successful approveRecord leads to the success trace and the form reset.
        viewModel.approveState.observe(this, loadObserver({ _ ->
            afterSubmitSucess()
        }, true))
        // The watcher is detached while the name is written; otherwise locationTextWatcher would
        // treat it as typed text, clear the ids and open a fuzzy search popup.
        commonVm.getQueryStorageLocByMaterialIdState().observe(this, loadObserver({
            if (it?.isNotEmpty() == true) {
                findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).removeTextWatcherListener(locationTextWatcher)
                findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).setEditTextContent(
                        it[0].storageLocationName)
                findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).addTextWatcherListener(locationTextWatcher)
                warehouseId = it[0].warehouseId
                currentStorageLocationId = it[0].storageLocationId
            }
        }, {
            warehouseId = null
            currentStorageLocationId = null
            findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).clear()
        }, false))
    }

    /**
     * History opens only if the permission check passes, but the item counts as handled either
     * way.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        var v: Boolean
        if (item?.itemId == R.id.menu_history_item) {
            PermissionBtnsUtil.checkBtnsPermission(getActivity(), "PpBoxStock", "history") {
                PwRecordListActivity.start(
                        this@PwCaseActivity,
                        2
                )
            }
            v = true
        } else {
            v = super.onMenuItemClick(item)
        }
        return v
    }

    /**
     * Quantity is read-only here, because the box quantity comes from the box detail through
     * fillData's setQty.
     */
    override fun initData2() {
        findViewById<DoubleUnitInputView>(R.id.double_unit).setQtyTitle("*装箱数量")
        findViewById<DoubleUnitInputView>(R.id.double_unit).disableQty()
        findViewById<DoubleUnitInputView>(R.id.double_unit).ignoreQtyFocus()
        findViewById<DoubleUnitInputView>(R.id.double_unit).checkDoubleUnit()
        showSoftKeyBoard(findViewById<SaleOutDetailView>(R.id.pw_cn_sd).getContentEdittext())
    }

    override fun initListener() {
        // Queries recommendations in list mode, with mFillRecommendStorage false, and opens popup
        // type 9 even when no material is known yet.
        findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).setCommandClick {
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = false
                commonVm.queryRecommendStorage(it)
            }
            val view = findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd)
            showPopWindow("content", view, 9)
        }
        findViewById<Button>(R.id.pw_cn_clear_btn).singleClick {
            empty()
        }
        // Submit only runs when the user holds the PpBoxStock submit permission.
        findViewById<Button>(R.id.pw_cn_submit_btn).permissionSingleClick(
                "PpBoxStock",
                "submit"
        ) {
            submit()
        }
        findViewById<SaleOutDetailView>(R.id.pw_cn_sd).addTextWatcherListener(
                boxNoTextWatcher
        )
        findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).addTextWatcherListener(
                locationTextWatcher
        )
    }

    /** 检查数据*/
    private fun createAddBean(): PwEditBean? {
        // Checks run in order and the first failure shows a toast and returns null; for example, a
        // box number that was typed but never looked up leaves caseId null and gives "请输入正确的箱号".
        val box = findViewById<SaleOutDetailView>(R.id.pw_cn_sd).editText
        val location = findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).editText
        if (TextUtils.isEmpty(box)) {
            showToast("请输入箱号")
            return null
        }
        if (caseId.isNullOrEmpty() || flowCardId.isNullOrEmpty()) {
            showToast("请输入正确的箱号")
            return null
        }
        if (TextUtils.isEmpty(location)) {
            showToast("请输入入库库位")
            return null
        }
        if (currentStorageLocationId.isNullOrEmpty()) {
            showToast("请输入正确的库位")
            return null
        }
        val qty = findViewById<DoubleUnitInputView>(R.id.double_unit).qty
        if (qty.isNullOrEmpty()) {
            showToast("请输入数量")
            return null
        }
        // The location id goes into the Builder constructor, and cardKind is always 1 on this
        // screen.
        val builder = PwEditBean.Builder(currentStorageLocationId)
                .boxId(caseId)
                .flowCardId(flowCardId)
                .boxQty(qty)
                .cardKind(1)
                .materialId(materialId)

        // With the warehouse assistant unit on, the warehouse quantity must be non-empty and above
        // zero and the rate non-empty before the unit id, rate and warehouse quantity are added.
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            val warehouseQty = findViewById<DoubleUnitInputView>(R.id.double_unit).warehouseQty
            if (warehouseQty.isNullOrEmpty()) {
                showToast("仓库单位数量为空")
                return null
            } else if (!findViewById<DoubleUnitInputView>(R.id.double_unit).isWarehouseQtyBigThenZero()) {
                showToast("仓库单位数量必须大于0")
                return null
            }
            val rate = findViewById<DoubleUnitInputView>(R.id.double_unit).rate
            if (rate.isNullOrEmpty()) {
                showToast("换算率为空")
                return null
            }
            builder.assistantUnitId(findViewById<DoubleUnitInputView>(R.id.double_unit).getDoubleId())
            builder.stockUnitConversionRate(
                    findViewById<DoubleUnitInputView>(R.id.double_unit).rate
            )
            builder.stockUnitQty(
                    findViewById<DoubleUnitInputView>(R.id.double_unit).warehouseQty
            )
        }
        return builder.build()
    }

    /**
     * The trace is sent before empty() because empty() resets locationScanContent, which decides
     * whether the scan-submit event is sent.
     */
    private fun afterSubmitSucess() {
        val json = JSONObject()
        json.put("scanTypeBill", billScanType)
        json.put("billId", caseId)
        TraceAgent.getInstance().onEvent("click", "PpBoxStockSuccess", json.toString())
        if (locationScanContent) {
            //库位扫码提交
            TraceAgent.getInstance().onEvent("PpStockBox", "click", "ScanSubmit", "")
        }
        ToastUtils.show(this, "生产入库成功")
        empty()
    }

    /**
     * Clears location state, the recommendation material and the double unit values, then passes
     * the pw_cn_ll layout to ClearContentUtil and returns focus to the box field.
     */
    private fun empty() {
        currentStorageLocationId = null
        warehouseId = null
        locationScanContent = false
        mMaterialIdRecommendStorage = null
        findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).setCommandType(3)
        findViewById<DoubleUnitInputView>(R.id.double_unit).setMaterialId(null)
        findViewById<DoubleUnitInputView>(R.id.double_unit).clearDoubleUnitContent()
        ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.pw_cn_ll))
        findViewById<SaleOutDetailView>(R.id.pw_cn_sd).requestEditFocus()
    }

    /**
     * A null record blanks every field, including the two merge flags, which are otherwise shown
     * as 是 or 否. When called from the box watcher, mMaterialIdRecommendStorage was just set to
     * null, so no recommendation query is sent.
     */
    private fun fillData(t: PwRecordBean?) {
        findViewById<DoubleUnitInputView>(R.id.double_unit).setQty(t?.boxQty)
        findViewById<SaleOutDetailItemView>(R.id.pw_cn_batch_num_sv).setContentMsg(t?.batchNo)
        findViewById<SaleOutDetailItemView>(R.id.pw_cn_pc_sv).setContentMsg(t?.materialCode)
        findViewById<SaleOutDetailItemView>(R.id.pw_cn_pn_sv).setContentMsg(t?.materialName)
        findViewById<SaleOutDetailItemView>(R.id.pw_cn_spec_sv).setContentMsg(t?.materialSpec)
        findViewById<SaleOutDetailItemView>(R.id.pw_cn_unit_sv).setContentMsg(t?.materialUnitName)
        findViewById<SaleOutDetailItemView>(R.id.pw_cn_bill_no_sv).setContentMsg(t?.cardNo)
        findViewById<SaleOutDetailItemView>(R.id.pw_cn_rbn_sv).setContentMsg(t?.prepBatchNo)
        if (t == null) {
            findViewById<SaleOutDetailItemView>(R.id.pw_combine_bn).setContentMsg("")
            findViewById<SaleOutDetailItemView>(R.id.pw_combine_batch_no).setContentMsg("")
        } else {
            findViewById<SaleOutDetailItemView>(R.id.pw_combine_bn).setContentMsg(if (t.isMergerCard) "是" else "否")
            findViewById<SaleOutDetailItemView>(R.id.pw_combine_batch_no).setContentMsg(if (t.isMergerBatch) "是" else "否")
        }
        // Fill mode: the observer puts the first recommendation into the field when the location
        // field is still empty.
        if (NewFunctionConfig.useRecommendStorage()) {
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = true
                commonVm.queryRecommendStorage(it)
            }
        }
    }


    /**
     * The watcher is detached so writing the chosen box number does not start another search, and
     * it is reattached on both exits.
     */
    fun boxNoFill(recordBean: PwRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.pw_cn_sd).removeTextWatcherListener(
                boxNoTextWatcher
        )
        if (recordBean != null) findViewById<SaleOutDetailView>(R.id.pw_cn_sd).setEditTextContent(
                recordBean.boxNo
        )
        findViewById<SaleOutDetailView>(R.id.pw_cn_sd).fillerContent()
        val content = findViewById<SaleOutDetailView>(R.id.pw_cn_sd).editText
        if (content.isNullOrEmpty()) {
            showToast("请输入箱号")
            findViewById<SaleOutDetailView>(R.id.pw_cn_sd).addTextWatcherListener(
                    boxNoTextWatcher
            )
            return
        }
        // The result arrives in recordDetailState, which fills the form and moves focus to the
        // location.
        viewModel.recordDetailByBoxNo(content)
        findViewById<SaleOutDetailView>(R.id.pw_cn_sd).addTextWatcherListener(
                boxNoTextWatcher
        )
    }

    /**
     * A chosen popup record is written as its code and name through lib_ll_place, with the watcher
     * detached for the same reason as in boxNoFill.
     */
    fun locationFill(recordBean: PwRecordBean? = null) {
        findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).removeTextWatcherListener(
                locationTextWatcher
        )
        if (recordBean != null) findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd)
                .setEditTextContent(
                        getString(
                                R.string.lib_ll_place,
                                recordBean.storageLocationCode,
                                recordBean.storageLocationName
                        )
                )
        findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).fillerContent()
        val content = findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).editText
        if (content.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入库位")
            findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).addTextWatcherListener(
                    locationTextWatcher
            )
            return
        }
        // Only the part before the first comma is looked up; for example "A01,East" sends "A01",
        // and text without a comma is sent whole.
        val params = if (content.contains(",")) {
            content.split(",")[0]
        } else {
            content
        }
        viewModel.loadList(params)
        findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).addTextWatcherListener(
                locationTextWatcher
        )
    }

    /**
     * A null bean means a check already showed its toast; warehouseId is passed separately and can
     * be null.
     */
    private fun submit() {
        val param = createAddBean()
        if (param != null) {
            viewModel.approveRecord(param, warehouseId)
        }
    }
}
