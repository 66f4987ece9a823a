/*
 * Records a stock move of one barcode-identified stock account from a source storage location to a
 * target storage location. Three search fields each have a watcher. Typed text clears what was
 * resolved before and runs a fuzzy query that fills a popup. A scan, or a popup pick, instead runs
 * an exact lookup through barcodeFill, sourceLocationFill or targetLocationFill. The view model's
 * LiveData results, observed in inject(), set accountId and the source and target location ids,
 * which createAddBean checks before submit sends the bean through viewModel.edit. The barcode must
 * be present before either location can be looked up, and a successful submit calls empty() to
 * reset the screen.
 */
package com.hp.displacement.ui.add

import android.content.Intent
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.displacement.R
import com.hp.displacement.models.DlEditBean
import com.hp.displacement.models.DlRecordBean
import com.hp.displacement.ui.DlBaseActivity
import com.hp.displacement.ui.record.DlRecordListActivity
import com.hp.displacement.ui.stock.DlSelectStockActivity
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.arch.lib.base.utils.ToastUtil
import com.fennomex.lib.trace.BusEvent
import kotlinx.android.synthetic.main.activity_displacement.*
import java.math.BigDecimal

/**
 * 移动单添加的界面
 */
@Route(path = "/displacement/page")
class DlOutActivity : DlBaseActivity() {

    companion object {
        val TAG = "DlOutActivity"
    }

    /**
     * Id of the stock account the barcode resolved to. It is set by detailState, by
     * detailResultState or by the DlSelectStock bus event, and createAddBean refuses to submit
     * while it is empty.
     */
    private var accountId: String? = null

    /**
     * The source and target ids are set only when a lookup actually matched a location. Editing a
     * location field nulls its pair, so typed text that was never resolved cannot pass
     * createAddBean.
     */
    private var sourceStorageLocationId: String? = null //源库位Id
    private var desStorageLocationId: String? = null //目标库位Id

    /**
     * The codes are cleared and set together with the ids, but only the ids are put into the
     * submit bean.
     */
    private var sourceStorageLocationCode: String? = null //源库位编码
    private var desStorageLocationCode: String? = null //目标库位编码

    //搜索框
    private val barcodeWatcher = object : SearchBaseTextWatcher() {
        // A newline, a carriage return or the scan key marks a finished scan, so an exact lookup
        // runs. Anything else counts as typing, so the resolved account and source location are
        // dropped and the popup is refreshed from a fuzzy search.
        override fun afterTextNoChanged(text: String) {
            if (text.contains("\n") or text.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                barcodeFill()
                reset()
            } else {
                //清空
                accountId = null
                sourceStorageLocationId = null
                sourceStorageLocationCode = null

                // Material id, assistant unit values and all shown record fields are blanked so
                // nothing from the previous barcode stays on screen.
                double_unit.setMaterialId(null)
                double_unit.clearDoubleUnitContent()
                fillData(null)

                //如果条码不为空则请求
                if (!text.isNullOrEmpty()) {
                    viewModel.loadFuzzyStockAccountBarcode(text, text)
                    // Popup type 1 tells handleSelectItemMethod to send a picked row to
                    // barcodeFill.
                    showPopWindow(text, dl_bar_code_sd, 1)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    //源库位
    private val sourceLocationWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(text: String) {
            if (text.contains("\n") or text.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                sourceLocationFill()
                reset()
            } else {
                sourceStorageLocationId = null
                sourceStorageLocationCode = null

                fillDataSourceLocation(null)
                //如果源库位 不为空则请求
                if (!text.isNullOrEmpty()) {
                    // The source-location fuzzy search is narrowed by the current barcode text,
                    // and its results come back through fuzzyStorageLocationState.
                    viewModel.loadFuzzyStorageLocation(text,dl_bar_code_sd.getEditText())
                    // Type 2 routes a popup pick to sourceLocationFill.
                    showPopWindow(text, dl_source_location_sd, 2)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    //目标库位
    private val targetLocationWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(text: String) {
            if (text.contains("\n") or text.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                targetLocationFill()
                reset()
            } else {
                // Unlike the other two watchers, this one resets only the target ids and leaves
                // the material and source fields as they are.
                desStorageLocationId = null
                desStorageLocationCode = null
                if (!text.isNullOrEmpty()) {
                    // Results of this target search arrive through fuzzyStockState; type 3 routes
                    // a pick to targetLocationFill.
                    viewModel.loadFuzzyStock(text,dl_bar_code_sd.getEditText())
                    showPopWindow(text, dl_des_location_sd, 3)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        // The view code reaches its widgets through activity_displacement's synthetic ids, so both
        // layouts need the same view ids.
        return if (NewFunctionConfig.useBottomLayoutNewFun()) {
            R.layout.activity_displacement_new
        } else {
            R.layout.activity_displacement
        }
    }

    override fun getOptionMenu(): Int {
        return R.menu.dl_menu
    }

    override fun initData2() {
        double_unit.checkDoubleUnit()
        // The serial number row is hidden only when the config value is 0; any other value shows
        // it.
        if (AppConfig.getBusinessConfig().enableSerialNumberManagement == 0) {
            dl_serial_number_sv.visibility = View.GONE
        } else {
            dl_serial_number_sv.visibility = View.VISIBLE
        }
        //默认设置扫码框设置焦点
        dl_bar_code_sd.apply {
            setHeadContent(BusinessUtils.getBarCodeLabelString())
            showSoftKeyBoard(contentEdittext)
        }
    }

    override fun initListener() {
        dl_clear_btn.singleClick {
            empty()
        }
        // Submit runs only when the user holds the "submit" permission under "StockMarkAdjust".
        dl_submit_btn.permissionSingleClick("StockMarkAdjust", "submit") {
            submit()
        }

        // The fill methods remove and re-add these same watcher objects around their own text
        // changes, so they must stay the instances registered here.
        dl_bar_code_sd.addTextWatcherListener(barcodeWatcher)
        dl_source_location_sd.addTextWatcherListener(sourceLocationWatcher)
        dl_des_location_sd.addTextWatcherListener(targetLocationWatcher)

        //选择库存台账事件
        LiveDataBus.get().with("DlSelectStock", DlRecordBean::class.java)
            .observe(
                this,
                Observer { bean ->
                    double_unit.setMaterialId(bean.materialId)

                    //设置默认辅助单位
                    val doubleUnitResponseBean =
                        if (bean.materialAssistantUnitList.isNullOrEmpty()) {
                            // A null or empty unit list gives no default unit; otherwise the first
                            // entry is the default.
                            null
                        } else {
                            bean.materialAssistantUnitList?.get(0)
                        }
                    double_unit.setDoubleUnitParam(doubleUnitResponseBean)

                    fillData(bean)
                    accountId = bean.id
                })

        //返回键清空
        LiveDataBus.get().with("dl_back", Int::class.java).observe(this,
            Observer {
                // A "dl_back" event clears only the source location field and puts the cursor back
                // there.
                dl_source_location_sd.clear()
                dl_source_location_sd.requestEditFocus()
            })
    }

    override fun inject() {
        //模糊查询条码库存台账
        viewModel.fuzzyStockAccountBarcodeState.observe(
            this,
            loadObserver(unit = { list ->
                if (list != null && list.size == 0) {
                    // Only a non-null empty list counts as "nothing found"; a null list is passed
                    // on to setPopWindowData.
                    queryEmpty()
                } else {
                    setPopWindowData(list)
                }
            })
        )

        //扫码查询库存台账
        viewModel.detailState.observe(
            this,
            loadObserver(unit = { bean ->
                //重置数据
                reset()
                accountId = bean?.id
                sourceStorageLocationId = bean?.storageLocationId
                sourceStorageLocationCode = bean?.storageLocationCode

                if (bean != null) {
                    // The exact barcode result may already carry a location, so its
                    // storageLocationId becomes the source id without a separate source lookup.
                    double_unit.setMaterialId(bean.materialId)
                    //设置默认辅助单位
                    val doubleUnitResponseBean =
                        if (bean.materialAssistantUnitList.isNullOrEmpty()) {
                            null
                        } else {
                            bean.materialAssistantUnitList?.get(0)
                        }
                    double_unit.setDoubleUnitParam(doubleUnitResponseBean)
                }

                fillData(bean)
            }, failed = {
                accountId = null
                sourceStorageLocationId = null
                sourceStorageLocationCode = null

                double_unit.setMaterialId(null)
                dl_bar_code_sd.clearAndRequestFocus()
            })
        )

        // Fuzzy results for the target location field.
        viewModel.fuzzyStockState.observe(
            this,
            loadObserver(unit = { list ->
                if (list != null && list.size == 0) {
                    queryEmpty()
                } else {
                    setPopWindowData(list)
                }
            })
        )

        //源库存扫描返回结果
        viewModel.pairState.observe(
            this,
            loadObserver(unit = { list ->
                //重置数据
                reset()
                if (list!=null&& list.size==0){
                    // The source lookup matched nothing, so the source stays unresolved and the
                    // field is cleared, with a toast asking the user to check the code.
                    sourceStorageLocationId = null
                    sourceStorageLocationCode = null
                    dl_source_location_sd.clearAndRequestFocus()
                    showToast("未查询到信息，请检查条码")
                }else{
                    // When there are several matches only the first is used. Focus moves to the
                    // target field, and checkStock then asks for the stock at this location.
                    sourceStorageLocationId = list?.get(0)?.id
                    sourceStorageLocationCode = list?.get(0)?.storageLocationCode
                    dl_des_location_sd.requestEditFocus()
                    //查询是否有库存
                    checkStock(sourceStorageLocationId)
                }
            }, failed = {
                sourceStorageLocationId = null
                sourceStorageLocationCode = null
                dl_source_location_sd.clear()
            })
        )

        //模糊查询源库位台账
        viewModel.fuzzyStorageLocationState.observe(
            this,
            loadObserver(unit = { list ->
                if (list != null && list.size == 0) {
                    queryEmpty()
                } else {
                    setPopWindowData(list)
                }
            })
        )

        //移入库位扫描结果
        viewModel.lookupState.observe(
            this,
            loadObserver(unit = { list ->
                if (list!=null && list.size==0){
                    // The target lookup matched nothing, so the target id stays null and the field
                    // is cleared for another try.
                    desStorageLocationCode = null
                    desStorageLocationId = null
                    dl_des_location_sd.clearAndRequestFocus()
                    showToast("未查询到信息，请检查条码")
                }else{
                    // Only the first match is used, and focus stays on the target field.
                    desStorageLocationId = list?.get(0)?.id
                    desStorageLocationCode = list?.get(0)?.storageLocationCode
                    dl_des_location_sd.requestEditFocus()
                }
            }, failed = {
                desStorageLocationId = null
                desStorageLocationCode = null
                dl_des_location_sd.clearAndRequestFocus()
            })
        )

        //新增事件
        viewModel.editState.observe(
            this,
            loadObserver(unit = {
                afterSubmitSuccess()
            }, isDetectableLoadView = true)
        )

        //查询库存
        viewModel.detailResultState.observe(
            this,
            loadObserver(
                unit = {
                    if (it != null && it.stockAccountState == 2) {
                        // A stockAccountState of 2 sends the user to DlSelectStockActivity with
                        // the barcode and source location id. No account is filled here in that
                        // case, so accountId keeps its earlier value.
                        val intent = Intent(this, DlSelectStockActivity::class.java)
                        intent.putExtra("barcode", dl_bar_code_sd.getEditText())
                        intent.putExtra("storageLocationId", sourceStorageLocationId)
                        startActivity(intent)
                    } else {
                        // In any other case the result fills the fields directly, and its
                        // assistant unit id, if present, is applied to the unit widget.
                        fillData(it)
                        accountId = it?.id
                        //填充辅助单位id
                        it?.assistantUnitId?.let {
                            double_unit.setDoubleId(it)
                        }
                    }
                }, failed = {
                    dl_source_location_sd.clear()
                    dl_source_location_sd.requestEditFocus()
                }
            )
        )
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // The history item is reported as handled even when the permission check does not open the
        // list.
        return if (item != null && item.itemId == R.id.menu_history_item) {
            //有权限时打开历史记录
            PermissionBtnsUtil.checkPermission(getActivity(), "StockMarkAdjust", "history") {
                DlRecordListActivity.launch(this)
            }
            true
        } else {
            super.onMenuItemClick(item)
        }
    }

    /**
     * Stock at a location is queried only when a barcode is present; otherwise a barcode prompt is
     * shown and no request is sent.
     */
    private fun checkStock(sourceStorageLocationId: String?) {
        val barcode = dl_bar_code_sd.getEditText()
        if (barcode.isNullOrEmpty()) {
            showToast(BusinessUtils.getBarCodeLabelToastString())
            return
        }
        viewModel.loadDetailResult(sourceStorageLocationId, barcode)
    }

    override fun handleSelectItemMethod(bean: DlRecordBean?) {
        // The popup type was set in showPopWindow: 1 is barcode, 2 is source and 3 is target. A
        // null or other type is ignored.
        when (saleQueryPopWindow?.getSaleType()) {
            1 -> barcodeFill(bean)
            2 -> sourceLocationFill(bean)
            3 -> targetLocationFill(bean)
        }
    }

    override fun title(): String {
        return getString(R.string.dl_activity_title)
    }

    fun barcodeFill(bean: DlRecordBean? = null) {
        // The watcher is detached so that writing the picked barcode does not start a fuzzy
        // search. Every exit path attaches it again.
        dl_bar_code_sd.removeTextWatcherListener(barcodeWatcher)
        if (bean != null) {
            dl_bar_code_sd.setEditTextContent(bean.barcode)
        }
        dl_bar_code_sd.fillerContent()
        val barcode = dl_bar_code_sd.getEditText()
        // An empty field sends no request. A non-empty one goes to loadDetail, whose answer
        // arrives in detailState.
        if (barcode.isNullOrEmpty()) {
            dl_bar_code_sd.addTextWatcherListener(barcodeWatcher)
            return
        }
        viewModel.loadDetail(barcode)
        dl_bar_code_sd.addTextWatcherListener(barcodeWatcher)
    }

    private fun fillBarcodeWithMaterialCode(barcode: String) {
    }

    fun sourceLocationFill(bean: DlRecordBean? = null) {
        // Source lookup needs a barcode. Without one the field is cleared and the watcher is
        // restored before returning.
        dl_source_location_sd.removeTextWatcherListener(sourceLocationWatcher)
        val barcodeContent = dl_bar_code_sd.getEditText()
        if (barcodeContent.isNullOrEmpty()) {
            showToast(BusinessUtils.getBarCodeLabelToastString())
            dl_source_location_sd.clearAndRequestFocus()
            dl_source_location_sd.addTextWatcherListener(sourceLocationWatcher)
            return
        }
        if (bean != null) {
            // A popup row is shown as its code and name formatted through lib_ll_place.
            dl_source_location_sd.setEditTextContent(
                getString(
                    R.string.lib_ll_place,
                    bean.storageLocationCode,
                    bean.storageLocationName
                )
            )
        }
        dl_source_location_sd.fillerContent()
        val barcode = dl_source_location_sd.getEditText()

        if (barcode.isNullOrEmpty()) {
            showToast("请输入来源库位")
            dl_source_location_sd.addTextWatcherListener(sourceLocationWatcher)
            return
        }
        //去除后面的库位名
        val code = if (barcode.contains(",")) {
            val filterContent: List<String> = barcode.split(",")
            filterContent[0]
        } else {
            barcode
        }

        // The lookup is paired with the barcode, and its answer arrives in pairState.
        viewModel.loadPair(code, barcodeContent)
        dl_source_location_sd.addTextWatcherListener(sourceLocationWatcher)
    }

    fun targetLocationFill(bean: DlRecordBean? = null) {
        dl_des_location_sd.removeTextWatcherListener(targetLocationWatcher)
        // Target lookup follows the same steps as the source lookup, but loadLookup receives only
        // the location code, not the barcode.
        if (dl_bar_code_sd.getEditText().isNullOrEmpty()) {
            showToast(BusinessUtils.getBarCodeLabelToastString())
            dl_des_location_sd.clearAndRequestFocus()
            dl_des_location_sd.addTextWatcherListener(targetLocationWatcher)
            return
        }
        if (bean != null) {
            dl_des_location_sd.setEditTextContent(
                getString(
                    R.string.lib_ll_place,
                    bean.storageLocationCode,
                    bean.storageLocationName
                )
            )
        }
        dl_des_location_sd.fillerContent()
        val barcode = dl_des_location_sd.getEditText()

        if (barcode.isNullOrEmpty()) {
            showToast("请输入目标库位")
            dl_des_location_sd.addTextWatcherListener(targetLocationWatcher)
            return
        }
        //去除后面的库位名
        val code = if (barcode.contains(",")) {
            val filterContent: List<String> = barcode.split(",")
            filterContent[0]
        } else {
            barcode
        }
        // The answer arrives in lookupState.
        viewModel.loadLookup(code)
        dl_des_location_sd.addTextWatcherListener(targetLocationWatcher)
    }

    private fun fillData(bean: DlRecordBean?) {
        // A null bean blanks every field. A bean without a storage location code updates only the
        // barcode-side fields and leaves batch, status and similar fields as they were.
        fillDataBarcode(bean)
        if (bean == null) {
            fillDataSourceLocation(bean)
        } else {
            if (!bean.storageLocationCode.isNullOrEmpty()) {
                fillDataSourceLocation(bean)
            }
        }
    }

    private fun fillDataBarcode(bean: DlRecordBean?) {
        //移除原库位监听
        dl_source_location_sd.removeTextWatcherListener(sourceLocationWatcher)
        if (bean != null) {
            // Only a bean with both a location code and name fills the source field and moves
            // focus on to the target. Otherwise the field is emptied and focused for manual entry.
            if (!bean.storageLocationCode.isNullOrEmpty()) {
                if (!bean.storageLocationName.isNullOrEmpty()) {
                    dl_source_location_sd.setEditTextContent(
                        getString(
                            R.string.lib_ll_place,
                            bean?.storageLocationCode,
                            bean?.storageLocationName
                        ),
                    )
                    dl_des_location_sd.requestEditFocus()
                } else {
                    dl_source_location_sd.setEditTextContent("")
                    dl_source_location_sd.requestEditFocus()
                }
            } else {
                dl_source_location_sd.setEditTextContent("")
                dl_source_location_sd.requestEditFocus()
            }
        } else {
            dl_source_location_sd.setEditTextContent("")
        }
        //还原原库位监听
        dl_source_location_sd.addTextWatcherListener(sourceLocationWatcher)
        // For a null bean the name and spec fall back to an empty string, while the other setters
        // receive null.
        dl_material_name_sv.setContentMsg(bean?.materialName ?: "")
        dl_material_spec_sv.setContentMsg(bean?.materialSpec ?: "")
        double_unit.setQty(bean?.qty)
        dl_material_code_sv.setContentMsg(bean?.materialCode)
        dl_qty_sv.setContentMsg(bean?.qty)
        // The serial number row's prefix, first number and last number each fall back to an empty
        // string.
        dl_serial_number_sv.setHeadText(bean?.serialNoPre ?: "")
            .setFirstNumberText(bean?.startSerialno ?: "")
            .setLastNumberText(bean?.endSerialno ?: "")
    }

    /**
     * Shows the batch, card, process, box, unit, prep batch and MTO values of the bean.
     */
    private fun fillDataSourceLocation(bean: DlRecordBean?) {
        dl_batch_no_sv.setContentMsg(bean?.batchNo)
        dl_bill_no_sv.setContentMsg(bean?.cardNo)
        dl_operation_no_sv.setContentMsg(bean?.processNo)
        dl_box_no_sv.setContentMsg(bean?.boxNo)
        if (bean != null) {
            // A stockStatus of 1 shows the available text, and any other value shows the scrapped
            // text.
            dl_stock_status_sv.setContentMsg(if (bean.stockStatus == 1) "可用" else "报废")
        } else {
            dl_stock_status_sv.setContentMsg("")
        }
        dl_unit_name_sv.setContentMsg(bean?.unitName)
        dl_prep_batch_no_sv.setContentMsg(bean?.prepBatchNo)
        dl_mto_sv.setContentMsg(bean?.mto)
    }

    /**
     * An empty or unparseable quantity is read as zero, so it fails the "greater than zero" check.
     * With a stock of 3, "5" is rejected, "0" is rejected, and "3" or "2.5" passes.
     */
    private fun checkDisplaceQty(): Boolean {
        val qty = double_unit.getQty()
        val moveQty = if (qty.isNullOrEmpty()) {
            BigDecimal.ZERO
        } else {
            qty.toBigDecimalOrNull() ?: BigDecimal.ZERO
        }
        val stockQty = dl_qty_sv.getNumber()
        // BigDecimal.compareTo returns 1 when moveQty is greater than the stock, so a move equal
        // to the stock is allowed.
        if (moveQty.compareTo(stockQty) == 1) {
            showToast("移动数量不能大于库存数量")
            return false
        } else if (moveQty.compareTo(BigDecimal.ZERO) <= 0) {
            showToast("移动数量必须大于零")
            return false
        }
        return true
    }

    /**
     * The checks run in a fixed order and stop at the first failure with its own toast and a null
     * result. Each location needs both non-empty field text and an id resolved by a lookup.
     */
    private fun createAddBean(): DlEditBean? {
        val barcode = dl_bar_code_sd.getEditText()
        val srcLibrary = dl_source_location_sd.getEditText()
        val targetLibrary = dl_des_location_sd.getEditText()
        val qty = double_unit.getQty()
        if (barcode.isNullOrEmpty()) {
            showToast(BusinessUtils.getBarCodeLabelToastString())
            return null
        }
        if (accountId.isNullOrEmpty()) {
            showToast("请输入正确的${BusinessUtils.getBarCodeLabelUnMustString()}")
            return null
        }
        if (srcLibrary.isNullOrEmpty()) {
            showToast("请输入来源库位")
            return null
        }
        if (sourceStorageLocationId.isNullOrEmpty()) {
            showToast("请输入正确的来源库位")
            return null
        }
        if (targetLibrary.isNullOrEmpty()) {
            showToast("请输入目标库位")
            return null
        }
        if (desStorageLocationId.isNullOrEmpty()) {
            showToast("请输入正确的目标库位")
            return null
        }
        // A bad quantity puts focus back on the quantity input so it can be corrected.
        if (!checkDisplaceQty()) {
            double_unit.qtyRequestFocus()
            return null
        }

        // The quantity goes into the builder as the raw text from the unit widget, already checked
        // by checkDisplaceQty.
        val createBean = DlEditBean.Builder()
            .accountId(accountId)
            .storageLocationId(sourceStorageLocationId)
            .destinationLocationId(desStorageLocationId)
            .barcode(barcode)
            .qty(qty)

        // With warehouse assistant units turned on, the warehouse quantity must be present and
        // positive and the rate must be present. Only then are the unit id, rate and warehouse
        // quantity added.
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            //开启辅助单位相关属性
            //判断是否填写仓库单位
            val wareUnitQty = double_unit.getWarehouseQty()
            if (wareUnitQty.isNullOrEmpty()) {
                showToast("仓库单位数量为空")
                return null
            }
            //判断仓库单位是否为正数
            if (!double_unit.isWarehouseQtyBigThenZero()) {
                showToast("仓库单位数量必须大于0")
                return null
            }
            //判断是否填写换算率
            val rate = double_unit.getRate()
            if (rate.isNullOrEmpty()) {
                showToast("换算率为空")
                return null
            }
            //辅助单位
            createBean.assistantUnitId(double_unit.getDoubleId())
            //库存单位换算率
            createBean.stockUnitConversionRate(double_unit.getRate())
            //库存单位数量
            createBean.stockUnitQty(double_unit.getWarehouseQty())
        }

        // This point is reached only after every check has passed.
        return createBean.build()
    }

    fun empty() {
        // Clears every resolved id and the assistant unit state, then wipes the views under dl_ll
        // and returns focus to the barcode field.
        accountId = null
        sourceStorageLocationId = null
        sourceStorageLocationCode = null
        desStorageLocationId = null
        desStorageLocationCode = null
        double_unit.setMaterialId(null)
        double_unit.clearDoubleUnitContent()
        ClearContentUtil.clearViewContentIml(dl_ll)

        dl_bar_code_sd.requestEditFocus()
    }

    fun submit() {
        // A null bean means a check failed and nothing is sent. A successful edit comes back
        // through editState into afterSubmitSuccess.
        createAddBean()?.let {
            viewModel.edit(it)
        }
    }

    /**
     * Besides its call from the editState observer, the method carries a BusEvent tag with the key
     * StockMarkAdjustSuccess. It shows a success toast and then resets the screen for the next
     * move.
     */
    @BusEvent(eventKey = "StockMarkAdjustSuccess")
    private fun afterSubmitSuccess() {
        ToastUtil.showSuccess(this, "提交成功")
        empty()
    }
}
