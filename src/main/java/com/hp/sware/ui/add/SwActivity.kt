/*
 * Drives a scrap stock-in screen where the user scans or types a flow card number and a storage
 * location, enters a quantity, and submits. Each input field has a text watcher. It either runs a
 * fuzzy search that fills a popup list, or, when a line break or scan key arrives, runs an exact
 * lookup through the view model. Choosing an item from the popup goes back through the same fill
 * methods. Observers registered in inject store the resulting card, material, route detail,
 * progress, warehouse and location ids in activity fields. createAddBean checks those fields and
 * the double-unit widget before submit sends them, and a success event clears the form for the
 * next entry.
 */
package com.hp.sware.ui.add

import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProviders
import toast.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.sware.R
import com.hp.sware.models.SwEditBean
import com.hp.sware.models.SwRecordBean
import com.hp.sware.ui.SwBaseActivity
import com.hp.sware.ui.record.SwRecordListActivity
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfig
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
import com.fennomex.lib.trace.BusEvent
import kotlinx.android.synthetic.main.activity_sware.*

/**
 * 报废入库
 */
@Route(path = "/scrap/page") // 路由注解
class SwActivity : SwBaseActivity() {

    // Created lazily on first use and scoped to this activity; it supplies the default storage
    // location for a material once a card is loaded.
    private val commonVm by lazy {
        ViewModelProviders.of(this, CommonModelFactory(this)).get(CommonViewModel::class.java)
    }
    // Set only by a successful card detail lookup and cleared when the card text is edited by
    // hand, so a non-null value means the shown card was actually looked up.
    private var cardId: String? = null
    // Fixed in initData2 from the system config; when false, the weight field is hidden and weight
    // is sent as null.
    private var secondUnitOpened = false
    private var materialId: String? = null

    // Warehouse and location ids always change together: they are set by the location lookup or
    // the material's default location, and cleared by manual edits or failures.
    private var warehouseId: String? = null
    private var currentStorageLocationId: String? = null

    private var techrouteDetailId: String? = null
    private var flowCardProgressId: String? = null

    // Runs when the bus event with this key fires; it shows a toast and resets the form so the
    // next card can be scanned.
    @BusEvent(eventKey = "PpScrapStockSuccess")
    private fun afterSubmitSuccess() {
        ToastUtils.show(this, "报废入库成功")
        empty()
    }

    // Returns null after showing a toast at the first failing check, in this order: card text,
    // card id, location text, location id, quantity, weight, then double-unit values. Example: if
    // the card field holds typed text but cardId is null because no lookup ran, the user is asked
    // for a correct card number.
    private fun createAddBean(): SwEditBean? {
        val tt = sw_bill_no_sd.editText
        val secondQty = double_unit.qty
        val location = sw_location_sd.editText
        var weight: String? = sw_weight_sd.editText

        if (TextUtils.isEmpty(tt)) {
            showToast("请输入流转卡编号")
            return null
        }
        if (cardId.isNullOrEmpty()) {
            showToast("请输入正确的流转卡编号")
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
        if (TextUtils.isEmpty(secondQty)) {
            showToast("请输入入库数量")
            return null
        }

        // Weight typed while the second unit is off is dropped rather than sent.
        if (!secondUnitOpened) weight = null
        if (secondUnitOpened && weight.isNullOrEmpty()) {
            showToast("请输入重量")
            return null
        }

        // cardKind is fixed at 2 for every record built here.
        val builder = SwEditBean.Builder(cardId, secondQty, currentStorageLocationId)
            .techrouteDetailId(this.techrouteDetailId)
            .flowCardProgressId(this.flowCardProgressId)
            .weight(weight)
            .materialId(materialId)
            .cardKind(2)

        // Warehouse assistant-unit values are checked and attached only when that feature is on;
        // otherwise the bean carries only the base fields.
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            val warehouseQty = double_unit.warehouseQty
            if (warehouseQty.isNullOrEmpty()) {
                showToast("仓库单位数量为空")
                return null
            }
            if (!double_unit.isWarehouseQtyBigThenZero()) {
                showToast("仓库单位数量必须大于0")
                return null
            }

            val rate = double_unit.rate
            if (rate.isNullOrEmpty()) {
                showToast("换算率为空")
                return null
            }

            builder.assistantUnitId(double_unit.doubleId)
            builder.stockUnitConversionRate(double_unit.rate)
            builder.stockUnitQty(double_unit.warehouseQty)

        }

        return builder.build()
    }

    // Views below are reached through the activity_sware synthetic import, so the alternate layout
    // must provide the same ids for them to resolve.
    override fun getLayoutId(): Int {
        if (NewFunctionConfig.useBottomLayoutNewFun()) {
            return R.layout.activity_sware_new
        } else
            return R.layout.activity_sware
    }

    override fun getOptionMenu(): Int {
        return R.menu.sw_menu
    }

    /**
     * 清空输入内容
     */
    fun empty() {
        // Clears the location ids and double-unit state, blanks the views under sw_tc_ll, and puts
        // focus back on the card field so the next scan lands there.
        this.currentStorageLocationId = null
        this.warehouseId = null
        double_unit.setMaterialId(null)
        double_unit.clearDoubleUnitContent()

        ClearContentUtil.clearViewContentIml(sw_tc_ll)
        sw_bill_no_sd.requestEditFocus()
    }

    /**
     * 根据实体类填充数据
     */
    private fun fillData(t: SwRecordBean?) {
        //设置流转卡中待入库数量
        sw_to_outgo_num_sd.setContentMsg(t?.waitStockQty?.toString())
        // 双单位设置数量
        double_unit.setQty(t?.waitStockQty?.toString())
        //设置报废数量
        sw_sq_sv.setContentMsg(t?.scrapQty?.toString())
        //设置物料编码
        sw_pc_sv.setContentMsg(t?.materialCode)
        //设置名称
        sw_product_name_sv.setContentMsg(t?.materialName)
        //设置规格
        sw_product_spec_sv.setContentMsg(t?.materialSpec)
        // Every value uses a safe call, so passing null blanks all these fields; the card watcher
        // relies on this to clear stale details.
        sw_process_no_sv.setContentMsg(t?.processNo)
        sw_rbn_sv.setContentMsg(t?.prepBatchNo)
        //设置批次号
        sw_batch_num_sv.setContentMsg(t?.batchNo)


    }

    // The watcher is detached while text is set from code, so the fill does not trigger its own
    // search. It is reattached on both the empty path and the lookup path.
    fun cardNoFill(t: SwRecordBean? = null) {

        sw_bill_no_sd.removeTextWatcherListener(
            cardNoTextWatcher
        )
        //有实体类时 填充到输入框里
        t?.let {
            sw_bill_no_sd.setEditTextContent(it.cardNo)
        }

        sw_bill_no_sd.fillerContent()
        val barcode = sw_bill_no_sd.editText
        if (barcode.isNullOrEmpty()) {
            //sw_bill_no_sd中editText为空 直接返回
            showToast("请输入流转卡编号")
            sw_bill_no_sd.addTextWatcherListener(cardNoTextWatcher)
            return
        }
        //根据流转卡编号查询流转卡
        viewModel.loadDetail(barcode)

        sw_bill_no_sd.addTextWatcherListener(cardNoTextWatcher)
    }

    /**
     * 提交数据
     */
    fun submit() {
        //先规范数据
        val addBean = createAddBean()
        //规范数据完整 向后台提交提交请求
        addBean?.let {
            // The warehouse id is passed alongside the bean rather than inside it.
            viewModel.saveRecord(it, warehouseId)
        }
    }

    /**
     * 流转卡输入监听
     */
    private val cardNoTextWatcher = object : SearchBaseTextWatcher() {
        // Text containing a newline or carriage return, or input flagged as a scan, is treated as
        // a complete code and looked up exactly. Any other change is partial typing, which drops
        // the current card and its double-unit setup and starts a fuzzy search.
        override fun afterTextNoChanged(s: String) {
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                //填充 获取对象的  条形码 ，并发送 搜索条形码请求
                ScanKeyCodeUtils.traceScan()
                cardNoFill()
                reset()
            } else {
                //置空流转卡id
                cardId = null
                materialId = null
                double_unit.setMaterialId(null)
                double_unit.clearDoubleUnitContent()
                //将流转卡详情相关信息清空
                fillData(null)
                if (s.isNotEmpty()) {
                    //模糊查询流转卡
                    viewModel.loadScanList(s)
                    // Popup type 1 tells handleSelectItemMethod that a selection belongs to the
                    // card field.
                    showPopWindow(s, sw_bill_no_sd, 1)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    // Uses the same detach and reattach pattern as cardNoFill; a selected item is shown through
    // the lib_ll_place string built from its code and name.
    fun locationFill(t: SwRecordBean? = null) {
        sw_location_sd
            .removeTextWatcherListener(locationTextWatcher)
        //有实体类时 填充到输入框里
        t?.let {
            sw_location_sd.setEditTextContent(
                getString(
                    R.string.lib_ll_place,
                    it.storageLocationCode,
                    it.storageLocationName
                )
            )
        }
        sw_location_sd.fillerContent()
        var barcode = sw_location_sd.editText
        if (barcode.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入库位")
            sw_location_sd.addTextWatcherListener(
                locationTextWatcher
            )
            return
        }
        // Only the text before the first comma is looked up, e.g. "A01,Rack" becomes "A01".
        if (barcode.contains(",")) {
            barcode = barcode.split(",")[0]
        }
        viewModel.loadList(barcode)

        sw_location_sd.addTextWatcherListener(locationTextWatcher)

    }

    /**
     * 库位监听
     */
    private val locationTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            // Manual edits clear both location ids, so only a completed lookup or a popup pick can
            // satisfy createAddBean.
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                //填充 获取对象的  条形码 ，并发送 搜索条形码请求
                ScanKeyCodeUtils.traceScan()
                locationFill()
                reset()
            } else {
                warehouseId = null
                currentStorageLocationId = null
                if (s.isNotEmpty()) {
                    viewModel.fuzzyStorageLocation(s)
                    // Popup type 2 routes the selection to locationFill.
                    showPopWindow(s, sw_location_sd, 2)
                } else {
                    hidePopWindow()
                }
            }
        }
    }


    override fun initData2() {
        // The weight field is shown only when ppSecondUnit equals "1"; any other value, including
        // null, hides it.
        secondUnitOpened = if (AppConfig.getSystemConfig().ppSecondUnit == "1") {
            sw_weight_sd.visibility = View.VISIBLE
            true
        } else {
            sw_weight_sd.visibility = View.GONE
            false
        }

        double_unit.setQtyTitle("*入库数量")
        double_unit.checkDoubleUnit()
        // Opens the keyboard on the card field, since the card has to be resolved before anything
        // else.
        showSoftKeyBoard(sw_bill_no_sd.contentEdittext)
    }

    override fun initListener() {
        sw_clear_btn.singleClick {
            empty()
        }
        // Submit runs only after the permission check for this service and operation passes.
        sw_submit_btn.permissionSingleClick(serviceCode = "PpScrapStock", operateCode = "submit") {
            submit()
        }
        // Both watchers are attached once here; the fill methods and the default-location observer
        // only remove them for a moment.
        sw_bill_no_sd.addTextWatcherListener(cardNoTextWatcher)
        sw_location_sd.addTextWatcherListener(locationTextWatcher)
    }

    override fun handleSelectItemMethod(t: SwRecordBean?) {
        // saleType records which field opened the popup; any value other than 1 or 2 ignores the
        // selection.
        when (saleQueryPopWindow?.saleType) {
            1 -> {
                //填充流转卡相关信息
                cardNoFill(t)
            }
            2 -> {
                //填充位置
                locationFill(t)
            }
        }
    }

    override fun inject() {
        viewModel.scanListState.observe(this, loadObserver({
                // A non-empty list, or null, goes to the popup; only an empty list shows the
                // empty-query state.
                if (it != null && it.size == 0) {
                    queryEmpty()
                } else {
                    setPopWindowData(it)
                }
            }, false)
        )

        // On success the ids are stored for createAddBean, and the first assistant unit (or null)
        // configures the double-unit widget. A non-empty material id then queries a default
        // location, which may fill the location field before the user types one. Focus moves on to
        // location.
        viewModel.detailState.observe(this, loadObserver({
            reset()
            cardId = it?.id
            materialId = it?.materialId
            techrouteDetailId = it?.techrouteDetailId
            flowCardProgressId = it?.flowCardProgressId
            double_unit.setMaterialId(it?.materialId)
            val firstOrNull = it?.materialAssistantUnitList?.firstOrNull()

            double_unit.setDoubleUnitParam(firstOrNull)
            fillData(it)
            val materialId = it?.materialId
            if (!materialId.isNullOrEmpty()) {
                commonVm.queryStorageLocByMaterialId(materialId)
            }
            sw_location_sd.requestEditFocus()
        }, {
                // On failure all card ids are cleared and the card field is emptied, so
                // createAddBean refuses to submit until a new lookup succeeds.
                cardId = null
            materialId = null
                techrouteDetailId = null
                flowCardProgressId = null
                sw_bill_no_sd.clear()
            }, false)
        )
        viewModel.fuzzyStorageLocationState.observe(this, loadObserver({
                if (it != null && it.size == 0) {
                    queryEmpty()
                } else {
                    setPopWindowData(it)
                }

            }, false)
        )
        viewModel.listState.observe(this, loadObserver({
            reset()
            // Only the first match is used; e.g. if two locations come back, the first one's id
            // and warehouse are kept and focus moves to quantity.
            if (it!!.size > 0) {
                warehouseId = it[0].warehouseId
                currentStorageLocationId = it[0].id
                double_unit.qtyRequestFocus()
            } else {
                warehouseId = null
                currentStorageLocationId = null
                sw_location_sd.clear()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            warehouseId = null
            currentStorageLocationId = null
            sw_location_sd.clear()
        }, false)
        )
        // A successful save shows the success toast and empties the form, the same path as the bus
        // event.
        viewModel.saveState
            .observe(this, loadObserver({ afterSubmitSuccess() }, true))


        // The default location replaces the location text with its watcher detached, because the
        // watcher would otherwise clear the ids set just after. This result reads
        // storageLocationId, while listState reads id.
        commonVm.queryStorageLocByMaterialIdState.observe(this, loadObserver({
            if (it != null && it.size > 0) {
                sw_location_sd.removeTextWatcherListener(locationTextWatcher)
                sw_location_sd.setEditTextContent(it[0].storageLocationName)
                sw_location_sd.addTextWatcherListener(locationTextWatcher)
                warehouseId = it[0].warehouseId
                currentStorageLocationId = it[0].storageLocationId
            }
        }, {
            warehouseId = null
            currentStorageLocationId = null
            sw_location_sd.clear()
        }, false)
        )
    }

    override fun title() = getString(R.string.sw_activity_title)

    /**
     * 菜单点击
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // History opens only after its permission check passes, but the click is reported as
        // handled either way.
        return when (item?.itemId) {
            R.id.menu_history_item -> {
                // 历史记录
                PermissionBtnsUtil.checkBtnsPermission(
                    activity,
                    "PpScrapStock",
                    "history"
                ) {
                    SwRecordListActivity.launch(this@SwActivity)
                }
                true
            }
            else -> {
                super.onMenuItemClick(item)
            }
        }
    }
}
