package com.hp.other.ui.add

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.hp.other.widgets.query.SerialInputDetailView
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.commonlib.api.vm.CommonModelFactory
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.SerialRuleMng
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailWithAutoPadding
import com.ph.commonlib.widgets.SaleOutDetailWithAutoPaddingV2
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputView
import com.fennomex.lib.trace.BusEvent

import java.math.BigDecimal
import java.util.ArrayList

/**
 * Extends OtherWareHousingBaseActivity, whose overridden hooks supply the layout, menu, title,
 * data setup (initData2), observer registration (inject), listeners (initListener), popup
 * selection handling and popup dismissal.
 */
class OtherWareHousingSubActivity : OtherWareHousingBaseActivity() {

    companion object {
        /**
         * Puts the serialized primary document under the key "extra"; initEditBean reads the same
         * key back, so the two keys must stay identical.
         */
        fun start(context: Context, editBeanJson: String) {
            Intent(context, OtherWareHousingSubActivity::class.java).also {
                it.putExtra("extra", editBeanJson)
            }.apply { context.startActivity(this) }
        }
    }

    /**
     * Armed by setMaterialId whenever a non-empty material id is stored, and consumed once by the
     * queryRecommendStorage observer, which resets it to false. It therefore auto-fills a
     * recommended location only after a new material was chosen, not when the location popup is
     * reopened.
     */
    private var mFillRecommendStorage = false
    /**
     * True maps to stockZeroEnable 1 and false to 2 in add(); finishQuitOrGoon resets it to true
     * after every save.
     */
    private var stockEnable = true
    /**
     * Works as a two-option radio pair: the chosen option's icon becomes the selected drawable and
     * the other becomes the normal one. Only the field and the icons change; nothing is queried.
     */
    private fun stockEnable(stockEnable: Boolean) {
        this.stockEnable = stockEnable
        if (stockEnable) {
            findViewById<ImageView>(R.id.iv_stock_enable)
                .setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_selected))
            findViewById<ImageView>(R.id.iv_stock_disable)
                .setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_normal))
        } else {
            findViewById<ImageView>(R.id.iv_stock_enable)
                .setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_normal))
            findViewById<ImageView>(R.id.iv_stock_disable)
                .setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_selected))
        }
    }
    /**
     * The layout is chosen by a feature flag, so every view id looked up in this class is expected
     * to exist in both layouts.
     */
    override fun getLayoutId() =
        if (NewFunctionConfig.useBottomLayoutNewFun()) R.layout.activity_oware_sub_table_new else R.layout.activity_oware_sub_table

    override fun getOptionMenu(): Int {
        return R.menu.ow_sub_table_menu
    }

    // 是否是点击了详情项
    private var isSelect: Boolean = false

    // 主从单Id
    private var primaryTableId: String? = null

    // 编辑保存后的主从单数据
    private var editBean: OwPrimaryEditBean? = null

    /**
     * Set to 0 before each submit and to 1 in afterSubmitSuccess; the value is passed as the first
     * argument of viewModel.saveEdit.
     */
    private var pdaState = 0
    /**
     * initEditBean runs first so that editBean is present before any save can happen.
     * checkBarcodeType then hides the barcode field or marks it as required for the configured
     * mode, and stockEnable(true) brings the icons in line with the field's default.
     */
    override fun initData2() {

        initEditBean()

        hideBackButton()

        checkBarcodeType()

        stockEnable(true)

        findViewById<DoubleUnitInputView>(R.id.double_unit).checkDoubleUnit()
        // 默认弹出物料软键盘
        showSoftKeyBoard(findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd).contentEdittext)
        // Runs after checkBarcodeType and sets the barcode header in every mode, including the
        // required-barcode mode.
        findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
    }

    /**
     * Created lazily on first use, which is the observer registration in inject.
     */
    private val commonVm: CommonViewModel by lazy {
        ViewModelProviders.of(this, CommonModelFactory(this))
            .get(CommonViewModel::class.java)
    }

    override fun inject() {
        // Handles recommended storage locations for the current material. An empty or null list
        // clears the location ids and the field, hides the popup and sets command type 3.
        commonVm.queryRecommendStorage.observe(this, loadObserver({ list ->
            val dataList = ArrayList<OwRecordBean>()
            if (list.isNullOrEmpty()) {
                storageLocationId = null
                warehousingId = null
                findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd)
                    .clearAndRequestFocus()
                findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).clearAutoPaddingContent()
                hidePopWindow()
                findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).setCommandType(3)

                return@loadObserver
            }

            list.forEach {
                val item = OwRecordBean()
                item.storageLocationCode = it.storageLocationCode
                item.storageLocationName = it.storageLocationName
                item.storageLocationId = it.storageLocationId
                // id is set to the storage location id because storageLocationFill copies bean.id
                // into storageLocationId when this record is picked or auto-filled.
                item.id = it.storageLocationId
                item.warehouseId = it.warehouseId
                item.warehouseCode = it.warehouseCode
                item.warehouseName = it.warehouseName
                item.defaultMaterialLocation = it.defaultMaterialLocation
                dataList.add(item)
            }

            if (dataList.size > 0) {
                // Auto-fills only when a new material armed the flag and the user has not typed a
                // location yet. The command type is 1 if the first record is the material's
                // default location and 2 otherwise; a non-empty field gets type 3 and keeps its
                // text.
                if (mFillRecommendStorage) {
                    if (findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).editText.isNullOrEmpty()) {
                        if (dataList[0].defaultMaterialLocation) {
                            findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd)
                                .setCommandType(1)
                        } else {
                            findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd)
                                .setCommandType(2)
                        }
                        storageLocationFill(dataList[0])
                    } else {
                        findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).setCommandType(3)
                    }
                    mFillRecommendStorage = false
                }
            } else {
                popWindowDismiss()
                findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd)
                    .setCommandType(3)
            }
            // The popup receives the whole list even after an auto-fill, so opening the location
            // popup later shows every recommendation.
            setPopWindowData(dataList)
        }))
        viewModel.apply {

            // Fuzzy material results feed the popup, and an empty list goes to queryEmpty. On
            // failure the selection flag, the material id and the barcode field are reset, and
            // focus returns to the barcode field.
            fuzzyMaterialState.observe(this@OtherWareHousingSubActivity,
                loadObserver({
                    if (it?.size == 0) {
                        queryEmpty()
                    } else {
                        setPopWindowData(it)
                    }
                }, {
                    isSelect = false
                    setMaterialId(null)
                    findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).requestEditFocus()

                }, false)
            )

            // Exact material lookup started by materialFill when a code was scanned or entered
            // without a popup pick; only the first record is used.
            filterRecords.observe(this@OtherWareHousingSubActivity,
                loadObserver({
                    // Asserts a non-null payload; a null list would throw here.
                    it!!
                    if (it.size > 0) {
                        setMaterialId(it[0].id)

                        // Uses the first assistant unit when the list has one, otherwise passes
                        // null so the double-unit view has no assistant unit.
                        findViewById<DoubleUnitInputView>(R.id.double_unit).setDoubleUnitParam(if (it[0].materialAssistantUnitList == null || it[0].materialAssistantUnitList.isEmpty()) null else it[0].materialAssistantUnitList[0] as DoubleUnitResponseBean)
                        // The feature flag picks the location source. Recommended locations come
                        // back through queryRecommendStorage, the material's stored location
                        // through queryStorageLocByMaterialIdState, and both are observed in this
                        // method.
                        materialId?.apply {
                            if (NewFunctionConfig.useRecommendStorage()) {
                                commonVm.queryRecommendStorage(this)
                            } else{
                                commonVm.queryStorageLocByMaterialId(this)
                            }
                        }

                        findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd).fillAutoPaddingContent(it[0].materialName)
                        findViewById<SaleOutDetailView>(R.id.ow_material_spec_sd).setEditTextContent(it[0].materialSpec)
                        if (barcodeUseType == BARCODE_TYPE_MATERIAL) {
                            findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).setEditTextContent(it[0].materialCode)
                        }
                        findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).requestEditFocus()
                        val sequenceLayout = findViewById<LinearLayout>(R.id.ow_sequence_sv)

                        // enableSerialNo 1 shows the serial block, and add() checks prefix and
                        // range only in that case.
                        if (1 == it[0].enableSerialNo) {
                            sequenceLayout?.visibility = View.VISIBLE
                        } else {
                            sequenceLayout?.visibility = View.GONE
                        }

                        enableSerialNo = it[0].enableSerialNo

                    } else {
                        setMaterialId(null)
                        findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd).clearAndRequestFocus()
                        showToast("未查询到信息，请检查条码")
                    }
                    // materialFill removed the barcode watcher before the lookup, so it is
                    // re-added here on success and again on failure in barcode-as-material mode.
                    if (barcodeUseType == BARCODE_TYPE_MATERIAL) {
                        findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).addTextWatcherListener(mBarCodeWatcher)
                    }
                }, {

                    setMaterialId(null)
                    findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd).clearAndRequestFocus()
                    enableSerialNo = 0

                    if (barcodeUseType == BARCODE_TYPE_MATERIAL) {
                        findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).addTextWatcherListener(mBarCodeWatcher)
                    }
                }, false)
            )

            // Fuzzy storage-location results feed the popup; failures are ignored.
            fuzzyStorageLocationState.observe(this@OtherWareHousingSubActivity, loadObserver({
                if (it?.size == 0) {
                    queryEmpty()
                } else {
                    setPopWindowData(it)
                }
            }, {}, false))

            // Result of loadSerialRecords, which storageLocationFill calls with the location code
            // typed or scanned. The first record's id and warehouseId become the location and
            // warehouse used by add().
            serialRecords.observe(this@OtherWareHousingSubActivity,
                loadObserver({
                    it!!
                    if (it.size > 0) {
                        storageLocationId = it[0].id
                        warehousingId = it[0].warehouseId
                        findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).fillAutoPaddingContent(
                            it[0].warehouseCode + "," + it[0].warehouseName
                        )
                    } else {
                        storageLocationId = null
                        warehousingId = null
                        findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).clearAndRequestFocus()
                        showToast("未查询到信息，请检查条码")
                    }
                }, {
                    storageLocationId = null
                    warehousingId = null
                    findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).clearAndRequestFocus()
                }, false)
            )

            // The returned id is kept as primaryTableId and passed in every later OwSubEditBean
            // from this screen, for example after "save and continue".
            editResult.observe(this@OtherWareHousingSubActivity, loadObserver({
               primaryTableId=it?.id
                afterSubmitSuccess()
            }, {}, true))


            // The location watcher is removed while the location name is written, so the write
            // does not start a fuzzy location search. The warehouse text "code,name" is filled
            // only when both parts are non-empty.
            commonVm.queryStorageLocByMaterialIdState.observe(
                this@OtherWareHousingSubActivity, loadObserver({

                    if (!it.isNullOrEmpty()) {
                        findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).removeTextWatcherListener(
                            storageLocationWatcher
                        )
                        findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).setEditTextContent(it[0].storageLocationName)

                        if (!it[0].warehouseCode.isNullOrEmpty()
                            && !it[0].warehouseName.isNullOrEmpty()
                        ) {
                            findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).fillAutoPaddingContent(
                                "${it[0].warehouseCode},${it[0].warehouseName}"
                            )
                        }

                        findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).addTextWatcherListener(
                            storageLocationWatcher
                        )
                        warehousingId = it[0].warehouseId
                        storageLocationId = it[0].storageLocationId
                    }

                }, {
                    // On failure both ids are cleared, so add() rejects the line until a location
                    // is chosen again.
                    warehousingId = null
                    storageLocationId = null
                    findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).clear()

                }, false)
            )

            // Triggered by the "query_serail_no" bus event. The first entry supplies the prefix
            // and the start and end numbers and enables the view; an empty result or a failure
            // blanks all three fields.
            serialNumList.observe(this@OtherWareHousingSubActivity, loadObserver({
                if (null != it && it.isNotEmpty()) {
                    findViewById<SerialInputDetailView>(R.id.ow_sequence_sv).setHeadNumber(it[0]?.serialNoPre)
                    findViewById<SerialInputDetailView>(R.id.ow_sequence_sv).setFirstNumber(it[0]?.startSerialno)
                    findViewById<SerialInputDetailView>(R.id.ow_sequence_sv).setLastNumber(it[0]?.endSerialno)
                    findViewById<SerialInputDetailView>(R.id.ow_sequence_sv).setEnable(true)
                } else {
                    findViewById<SerialInputDetailView>(R.id.ow_sequence_sv).setHeadNumber("")
                    findViewById<SerialInputDetailView>(R.id.ow_sequence_sv).setFirstNumber("")
                    findViewById<SerialInputDetailView>(R.id.ow_sequence_sv).setLastNumber("")
                }
            }, {
                findViewById<SerialInputDetailView>(R.id.ow_sequence_sv).setHeadNumber("")
                findViewById<SerialInputDetailView>(R.id.ow_sequence_sv).setFirstNumber("")
                findViewById<SerialInputDetailView>(R.id.ow_sequence_sv).setLastNumber("")
            }, false))
        }
    }

    override fun initListener() {
        // Re-queries recommendations for the current material and opens the popup as type 9, which
        // handleSelectItemMethod treats like type 3. mFillRecommendStorage is normally already
        // false here, so this refreshes the popup without auto-filling.
        findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).setCommandClick {
            materialId?.apply { commonVm.queryRecommendStorage(this) }
            showPopWindow(
                "content",
                findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd),
                9
            )
        }
        findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd).addTextWatcherListener(materialWatcher)
        findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).addTextWatcherListener(
            storageLocationWatcher
        )

        // The barcode watcher is attached only in barcode-as-material mode; in the other modes the
        // barcode field is plain input read by add().
        if (barcodeUseType == BARCODE_TYPE_MATERIAL) {
            findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).addTextWatcherListener(mBarCodeWatcher)
        }

        findViewById<LinearLayout>(R.id.ll_stock_enable).setOnClickListener {
            stockEnable(true)
        }
        findViewById<LinearLayout>(R.id.ll_stock_disable).setOnClickListener {
            stockEnable(false)
        }
        // Both submit buttons share the same permission key and a 1000 ms single-click guard;
        // quitFlag alone decides whether afterSubmitSuccess closes the screen.
        findViewById<Button>(R.id.ow_finish_and_quit).permissionSingleClick(
            1000L,
            "PdaStockOtherIn",
            "submit"
        ) {
            quitFlag = true
            pdaState = 0
            add()
        }

        findViewById<Button>(R.id.ow_finish_and_goon).permissionSingleClick(
            1000L,
            "PdaStockOtherIn",
            "submit"
        ) {
            quitFlag = false
            pdaState = 0
            add()
        }

        // Reloads serial numbers for the current material and the quantity entered in the
        // double-unit view whenever the bus posts "query_serail_no".
        LiveDataBus.get().with("query_serail_no", String::class.java)
            .observe(this@OtherWareHousingSubActivity, Observer {
                viewModel.loadSerialNums(
                    materialId, findViewById<DoubleUnitInputView>(
                        R.id.double_unit
                    ).qty
                )
            })
    }

    /**
     * Material field watcher. Empty text hides the popup and the serial block and clears the
     * units.
     */
    private val materialWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                hidePopWindow()
                val sequenceLayout = findViewById<LinearLayout>(R.id.ow_sequence_sv)
                sequenceLayout?.visibility = View.GONE
                findViewById<DoubleUnitInputView>(R.id.double_unit).clearDoubleUnitContent()
                return
            }
            // The infix or does not short-circuit, so isScanKeyCode() is evaluated even when a
            // line break was already found. A scan clears earlier results and looks up the code
            // exactly through materialFill.
            if (content.contains("\n") or content
                    .contains("\r") or isScanKeyCode()
            ) {
                ScanKeyCodeUtils.traceScan()
                // 清除上次查询信息
                reset()
                materialFill()
            } else {
                // 清空上次保存的物料Id
                setMaterialId(null)
                findViewById<DoubleUnitInputView>(R.id.double_unit).clearDoubleUnitContent()
                findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd).clearAutoPaddingContent()
                if (content.isNotEmpty()) {
                    viewModel.loadFuzzyMaterial(content, 0)
                    showPopWindow(
                        content,
                        findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd),
                        4
                    )
                } else {
                    hidePopWindow()
                }
            }
        }
    }


    /**
     * Only a non-empty id arms mFillRecommendStorage; clearing to null leaves the flag as it was.
     * The id is also pushed to the double-unit view.
     */
    private fun setMaterialId(materialId: String?) {
        if (!TextUtils.isEmpty(materialId)) {
            mFillRecommendStorage = true
        }
        this.materialId = materialId
        findViewById<DoubleUnitInputView>(R.id.double_unit).setMaterialId(this.materialId)
    }

    /**
     * Storage-location field watcher, built like the material watcher. Typing clears both the
     * location and warehouse ids, queries fuzzily and opens a popup of type 3.
     */
    private val storageLocationWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                storageLocationId = null
                warehousingId = null
                findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).setCommandType(3)
                hidePopWindow()
                return
            }

            if (content.contains("\n") or content
                    .contains("\r") or isScanKeyCode()
            ) {
                ScanKeyCodeUtils.traceScan()
                // 清除上次查询信息
                reset()
                storageLocationFill()
            } else {
                storageLocationId = null
                warehousingId = null
                findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).clearAutoPaddingContent()
                if (content.isNotEmpty()) {
                    viewModel.fuzzyStorageLocation(content)
                    showPopWindow(
                        content,
                        findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd),
                        3
                    )
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Barcode modes from AppConfig: 1 hides the barcode field, 2 lets the barcode field act as a
     * second material input with its own watcher, and 3 makes the barcode required in add().
     */
    private val BARCODE_TYPE_NO_USE = 1

    private val BARCODE_TYPE_MATERIAL = 2

    private val BARCODE_TYPE_NORMAL = 3

    /**
     * Read once when the activity is constructed; a configuration change takes effect only on the
     * next launch.
     */
    private var barcodeUseType = AppConfig.getConfig().barcardUseType

    /**
     * Acts only in mode 2. With a popup bean it fills the same material fields as materialFill and
     * also writes the material code into the barcode field. Without a bean it runs a fuzzy
     * material query in mode 1 on the barcode text, and the barcode watcher then shows the results
     * as popup type 8.
     */
    private fun barCodeFill(bean: OwRecordBean? = null) {
        if (barcodeUseType == BARCODE_TYPE_MATERIAL) {
            // 清除物料和条码监听
            findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd).removeTextWatcherListener(
                materialWatcher
            )
            findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).removeTextWatcherListener(
                mBarCodeWatcher
            )
            bean?.let {
                setMaterialId(bean.id)
                findViewById<DoubleUnitInputView>(R.id.double_unit).setDoubleUnitParam(
                    if (it.materialAssistantUnitList.isNullOrEmpty()) null else it.materialAssistantUnitList[0]
                )
                materialId?.apply {
                    if (NewFunctionConfig.useRecommendStorage()) {
                        commonVm.queryRecommendStorage(this)
                    } else{
                        commonVm.queryStorageLocByMaterialId(this)
                    }
                }
                findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd).setEditTextContent(it.materialCode)
                findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd).fillAutoPaddingContent(
                    it.materialName
                )
                findViewById<SaleOutDetailView>(R.id.ow_material_spec_sd).setEditTextContent(it.materialSpec)
                findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).setEditTextContent(it.materialCode)

                findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).requestEditFocus()
                val sequenceLayout = findViewById<LinearLayout>(R.id.ow_sequence_sv)
                if (1 == it.enableSerialNo) {
                    sequenceLayout?.visibility = View.VISIBLE
                } else {
                    sequenceLayout?.visibility = View.GONE
                }
                enableSerialNo = bean.enableSerialNo

            }
            findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).fillerContent()
            val content = findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).editText

            // 手动输入的话，直接查后台
            if (bean == null) {
                // Serial numbers stay off until a record with enableSerialNo 1 is picked.
                enableSerialNo = 0
                viewModel.loadFuzzyMaterial(content, 1)
            }
            // 给条码输入座位扫码器的，在这里添加监听
            findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd).addTextWatcherListener(
                materialWatcher
            )

            // 给条码输入座位扫码器的，在这里添加监听
            findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).addTextWatcherListener(
                mBarCodeWatcher
            )
        }
    }

    /**
     * Mode 2 leaves the field's default look; mode 1 hides it and mode 3 marks its header as
     * required.
     */
    private fun checkBarcodeType() {
        if (barcodeUseType == BARCODE_TYPE_NO_USE) {
            // 不使用条码时隐藏条码
            findViewById<LinearLayout>(R.id.ow_barcode_sd).visibility = View.GONE
        } else if (barcodeUseType == BARCODE_TYPE_NORMAL) {
            // 使用条码必输
            findViewById<SaleOutDetailView>(R.id.ow_barcode_sd)
                .setHeadContent("*条码")
        }
    }

    /**
     * 1 means the material needs serial numbers. It is reset to 0 on manual lookups, on clears and
     * on lookup failures, so add() validates serials only for a confirmed serial-tracked material.
     */
    private var enableSerialNo: Int? = 0
    /**
     * 填充物料信息
     * 点击物料弹窗中的一项，或物料扫描完成后调用
     * @param bean 弹窗中选中的一项，手动输入时为空
     */
    private fun materialFill(bean: OwRecordBean? = null) {
        // 清除物料和条码监听
        findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd).removeTextWatcherListener(
            materialWatcher
        )
        // In mode 2 the barcode field is also written below, so its watcher is removed too and
        // re-added only on the bean path. On the manual path the filterRecords observer re-adds
        // it.
        if (barcodeUseType == BARCODE_TYPE_MATERIAL) {
            findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).removeTextWatcherListener(
                mBarCodeWatcher
            )
        }
        // Popup pick: the record already holds everything needed, so no exact lookup follows; the
        // location query still runs for the new material.
        bean?.let {

            setMaterialId(bean.id)
            findViewById<DoubleUnitInputView>(R.id.double_unit).setDoubleUnitParam(
                if (it.materialAssistantUnitList.isNullOrEmpty()) null else it.materialAssistantUnitList[0]
            )
            materialId?.apply {
                if (NewFunctionConfig.useRecommendStorage()) {
                    commonVm.queryRecommendStorage(this)
                } else{
                    commonVm.queryStorageLocByMaterialId(this)
                }
            }

            findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd).setEditTextContent(it.materialCode)
            findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd).fillAutoPaddingContent(
                it.materialName
            )
            findViewById<SaleOutDetailView>(R.id.ow_material_spec_sd).setEditTextContent(it.materialSpec)

            // 填充条码
            if (barcodeUseType == BARCODE_TYPE_MATERIAL) {
                findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).setEditTextContent(it.materialCode)
            }

            findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).requestEditFocus()
            val sequenceLayout = findViewById<LinearLayout>(R.id.ow_sequence_sv)
            if (1 == it.enableSerialNo) {
                sequenceLayout?.visibility = View.VISIBLE
            } else {
                sequenceLayout?.visibility = View.GONE
            }
            enableSerialNo = bean.enableSerialNo
            if (barcodeUseType == BARCODE_TYPE_MATERIAL) {
                findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).addTextWatcherListener(mBarCodeWatcher)
            }
        }

        // The content is read after fillerContent so that the lookup below uses the text now held
        // by the field.
        findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd).fillerContent()
        val content = findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd).editText
        // 手动输入的话，直接查后台
        if (bean == null) {
            enableSerialNo = 0
            // Manual or scanned entry: the exact lookup result arrives in the filterRecords
            // observer, which fills the rest.
            viewModel.loadFilteredRecords(content)
        }
        // 给条码输入座位扫码器的，在这里添加监听
        findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd).addTextWatcherListener(
            materialWatcher
        )
    }

    /**
     * materialId, storageLocationId and warehousingId must all be non-empty for add() to save.
     * Lookups and picks set them, and typing or clearing resets them to null.
     */
    private var materialId: String? = null

    private var storageLocationId: String? = null

    private var warehousingId: String? = null

    /**
     * Fills the storage location from a popup bean or from the field's text. The watcher is
     * removed first, because setEditTextContent below would otherwise start another fuzzy search.
     */
    private fun storageLocationFill(bean: OwRecordBean? = null) {
        // 清除库位监听
        findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).removeTextWatcherListener(
            storageLocationWatcher
        )

        bean?.let {
            storageLocationId = it.id
            warehousingId = it.warehouseId
            // The field shows "locationCode,locationName" and the side text shows
            // "warehouseCode,warehouseName"; the comma format matters for the split below.
            findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).setEditTextContent(
                "${it.storageLocationCode},${it.storageLocationName}"
            )
            findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).fillAutoPaddingContent(
                "${it.warehouseCode},${it.warehouseName}"
            )
            // 清除数量跳转到数量输入框
            findViewById<DoubleUnitInputView>(R.id.double_unit).qtyRequestFocus()
        }

        // 查询填充已填写或选中的条目
        findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).fillerContent()
        // 手动输入的话，直接查后台
        var storageLocationCode =
            findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).editText
        // Empty text after filling shows a toast and re-attaches the watcher before returning, so
        // the field keeps reacting to input.
        if (storageLocationCode.isNullOrEmpty()) {
            showToast("请输入库位")
            findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).addTextWatcherListener(
                storageLocationWatcher
            )
            return
        }
        // Only the part before the first comma is sent to the lookup, for example "A01,Shelf A"
        // becomes "A01".
        if (storageLocationCode?.contains(",") == true) {
            storageLocationCode = storageLocationCode.split(",")[0]
        }
        // 手动输入的话，直接查后台
        if (bean == null) viewModel.loadSerialRecords(storageLocationCode)

        // 给条码输入座位扫码器的，在这里添加监听
        findViewById<SaleOutDetailWithAutoPaddingV2>(R.id.ow_storagelocation_sd).addTextWatcherListener(
            storageLocationWatcher
        )
    }


    /**
     * Barcode field watcher, used in mode 2. Empty text clears like the material watcher.
     */
    private val mBarCodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {

            if (content.isEmpty()) {
                hidePopWindow()
                val sequenceLayout = findViewById<LinearLayout>(R.id.ow_sequence_sv)
                sequenceLayout?.visibility = View.GONE
                findViewById<DoubleUnitInputView>(R.id.double_unit).clearDoubleUnitContent()
                return
            }
            if (content.contains("\n") or content
                    .contains("\r") or isScanKeyCode()
            ) {
                // A scan runs barCodeFill with no bean, which starts the fuzzy query, and then
                // opens popup type 8 to show its results.
                ScanKeyCodeUtils.traceScan()
                // 清除上次查询信息
                reset()
                barCodeFill()
                showPopWindow(
                    content,
                    findViewById<SaleOutDetailView>(R.id.ow_barcode_sd),
                    8
                )
            } else if (content.isNotEmpty()) {
                viewModel.loadFuzzyMaterial(content, 1)
                showPopWindow(
                    content,
                    findViewById<SaleOutDetailView>(R.id.ow_barcode_sd),
                    8
                )
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: material, location,
     * warehouse, required barcode (mode 3), quantity, serial fields, then assistant-unit data.
     * Nothing is saved until every check passes.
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

        if (barcodeUseType == BARCODE_TYPE_NORMAL) {
            // 条码
            val barCode =
                findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).getEditText()
            if (barCode.isNullOrEmpty()) {
                showToast("${BusinessUtils.getBarCodeLabelUnMustString()}为空")
                return
            }
        }

        // 数量
        val qty = findViewById<DoubleUnitInputView>(R.id.double_unit).getQty()
        if (qty.isNullOrEmpty()) {
            showToast("数量为空")
            return
        }
        // The quantity must parse as a decimal greater than zero; for example "0" is rejected and
        // "0.5" passes.
        if (qty.toBigDecimal() <= BigDecimal.ZERO) {
            showToast("数量不能小于0")
            return
        }

        if (enableSerialNo != null && 1 == enableSerialNo) {
            // 序列号前缀
            val serialNumHead =
                findViewById<SerialInputDetailView>(R.id.ow_sequence_sv).headText
            if (serialNumHead.isNullOrEmpty()) {
                showToast("请输入序列号前缀")
                return
            }
            // 序列号起始流水号
            val startNum = findViewById<SerialInputDetailView>(R.id.ow_sequence_sv).firstNumberText

            if (startNum.isNullOrEmpty()) {
                showToast("请输入序列号起始流水号")
                return
            }
            // 序列号终止流水号
            val endNum = findViewById<SerialInputDetailView>(R.id.ow_sequence_sv).lastNumberText
            if (endNum.isNullOrEmpty()) {
                showToast("请输入序列号终止流水号")
                return
            }
            // With a serial rule present, both numbers must have exactly serialnoDigit characters.
            // With 4 digits, "0001" passes and "001" is rejected.
            if (null != SerialRuleMng.getSerialRule()) {
               val firstNum=  findViewById<SerialInputDetailView>(R.id.ow_sequence_sv).firstNumberText
                if(firstNum!!.length!=SerialRuleMng.getSerialRule()?.serialnoDigit!!){
                    showToast("请输入符合规则的序列号起始流水号")
                    return
                }
            }
            if (null != SerialRuleMng.getSerialRule()) {
                val lastNum=  findViewById<SerialInputDetailView>(R.id.ow_sequence_sv).lastNumberText
                if(lastNum!!.length!=SerialRuleMng.getSerialRule()?.serialnoDigit!!){
                    showToast("请输入符合规则的序列号终止流水号")
                    return
                }
            }
        }

        // 物料
        val materialId =
            materialId!!
        // 物料规格
        val materialSpec =
            findViewById<SaleOutDetailView>(R.id.ow_material_spec_sd).textEmptyToNull
        // 序列或条码
        val serialOrBarCode =
            findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).textEmptyToNull
        // 批号
        val batchCode =
            findViewById<SaleOutDetailView>(R.id.ow_batch_no_sd).textEmptyToNull
        // MTO号
        val mtoCode =
            findViewById<SaleOutDetailView>(R.id.ow_mto_sd).textEmptyToNull
        // 预打批号
        val preGenerateBatchCode =
            findViewById<SaleOutDetailView>(R.id.ow_pre_batch_no_sd).textEmptyToNull
        // 预打标识
        val preGenerateIdentifier =
            findViewById<SaleOutDetailView>(R.id.ow_pre_identify_sd).textEmptyToNull
        // 1为零库存为开启 2为关闭
        val stockZeroEnable = if (stockEnable) 1 else 2

        // 库位
        val storageLocationId =
            storageLocationId!!

        // 仓库
        val warehousingId =
            warehousingId!!

        // primaryTableId is null before the first save and afterwards holds the id returned by
        // editResult.
        val editBean=OwSubEditBean(
            materialId,
            materialSpec,
            serialOrBarCode,
            batchCode,
            mtoCode,
            preGenerateBatchCode,
            preGenerateIdentifier,
            qty,
            stockZeroEnable,
            storageLocationId,
            warehousingId,
            primaryTableId
        )

        // When the warehouse assistant unit is enabled, the warehouse-unit quantity must be
        // present and positive and a conversion rate must be set before the three extra fields are
        // copied. Any failure here still stops the save.
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            val warehouseQty = findViewById<DoubleUnitInputView>(R.id.double_unit).getWarehouseQty()
            if (warehouseQty.isNullOrEmpty()) {
                showToast("仓库单位数量为空")
                return
            }
            if (!findViewById<DoubleUnitInputView>(R.id.double_unit).isWarehouseQtyBigThenZero()) {
                showToast("仓库单位数量必须大于0")
                return
            }
            val rate = findViewById<DoubleUnitInputView>(R.id.double_unit).getRate()
            if (rate.isNullOrEmpty()) {
                showToast("换算率为空")
                return
            }
            editBean.assistantUnitId=findViewById<DoubleUnitInputView>(R.id.double_unit).getDoubleId()
            editBean.stockUnitQty=warehouseQty
            editBean.stockUnitConversionRate=rate

        }
        // Serial fields are copied whether or not the material is serial-tracked; they may be
        // blank.
        editBean.serialNoPre=findViewById<SerialInputDetailView>(R.id.ow_sequence_sv).serialNum
        editBean.startSerialno=findViewById<SerialInputDetailView>(R.id.ow_sequence_sv).startSerialNum
        editBean.endSerialno=findViewById<SerialInputDetailView>(R.id.ow_sequence_sv).endSerialNum
        // Sends the state, the primary document from the intent and this line; the result comes
        // back through the editResult observer.
        viewModel.saveEdit(pdaState, this.editBean!!, editBean)
    }

    /**
     * Parses the JSON extra from start(); add() requires the resulting bean to be non-null.
     */
    private fun initEditBean() {
        val json = intent.getStringExtra("extra")
        json?.length
        editBean = JsonUtil.fromJson(json, OwPrimaryEditBean::class.java)
    }

    /**
     * With the toolbar back icon hidden, the user leaves through the menu item or the back key,
     * and both ask for confirmation first.
     */
    private fun hideBackButton() {
        getToobalView().findViewById<AppCompatImageView>(R.id.frame_base_back_iv).visibility =
            View.GONE
        getToobalView().findViewById<TextView>(R.id.toolbar_back_desc).visibility =
            View.GONE
    }

    /**
     * Routes a popup pick by popup type: 4 is material, 8 is barcode, and 3 or 9 is storage
     * location. isSelect is set for material and barcode so that the following popWindowDismiss
     * does not clear what was just filled.
     */
    override fun handleSelectItemMethod(bean: OwRecordBean?) {
        when (saleQueryPopWindow?.saleType) {
            4 -> {
                isSelect = true
                materialFill(bean)
            }
            8 -> {
                isSelect = true
                barCodeFill(bean)
            }
            3,
            9 -> {
                storageLocationFill(bean)
            }
        }
    }

    /**
     * Used when a barcode popup closes without a pick in mode 2: it clears the material text but
     * keeps the barcode text.
     */
    private fun clearData() {
        setMaterialId(null)
        findViewById<DoubleUnitInputView>(R.id.double_unit).clearDoubleUnitContent()
        findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd).clearAutoPaddingContent()
        findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.ow_material_spec_sd).setEditTextContent("")
        enableSerialNo = 0
    }

    /**
     * Used when a material popup closes without a pick: it clears the barcode text and keeps the
     * material code typed.
     */
    private fun clearMaterialData() {
        setMaterialId(null)
        findViewById<DoubleUnitInputView>(R.id.double_unit).clearDoubleUnitContent()
        findViewById<SaleOutDetailWithAutoPadding>(R.id.ow_material_sd).clearAutoPaddingContent()
        findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.ow_material_spec_sd).setEditTextContent("")
        enableSerialNo = 0
    }

    override fun title() =
        "录入入库信息"

    /**
     * Runs from the editResult observer after a successful save; setting pdaState to 1 records
     * that a save has succeeded.
     */
    @BusEvent(eventKey = "PdaStockOtherInSuccess")
    private fun afterSubmitSuccess() {
        showToast("入库成功")
        pdaState=1
        finishQuitOrGoon(quitFlag)
    }

    //保存退出&保存继续录入
    var quitFlag: Boolean = false

    /**
     * Resets the ids, the zero-stock choice and the units, then clears the views inside ow_tc_ll.
     * The screen closes only for "save and quit"; otherwise the form stays open for the next line.
     */
    private fun finishQuitOrGoon(needFinish: Boolean) {
        setMaterialId(null)
        storageLocationId = null
        warehousingId = null
        stockEnable = true
        findViewById<DoubleUnitInputView>(R.id.double_unit).clearDoubleUnitContent()
        stockEnable(stockEnable)

        ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.ow_tc_ll))
        if (needFinish) {
            finish()
        }
    }

    /**
     * Back asks for confirmation and finishes only when the dialog's confirm callback runs.
     */
    override fun onBackPressed() {
        RemindDialog.showCancelConfirmDialog(this) { _, _ ->
            finish()
        }
    }


    /**
     * Only the finish item is handled here, behind the same confirmation dialog; every other item
     * goes to the base class.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        var processResult = false
        // 取消返回上一级
        if (item?.itemId == R.id.menu_finish_sub_table_activity) {
            RemindDialog.showCancelConfirmDialog(this) { _, _ ->
                finish()
            }
            processResult = true
        } else {
            processResult = super.onMenuItemClick(item)
        }
        return processResult
    }

    /**
     * A popup that closes without a pick clears the half-entered material data for types 8 (mode 2
     * only) and 4. isSelect is reset afterwards, so every pick guards only the dismissal that
     * follows it.
     */
    override fun popWindowDismiss() {
        super.popWindowDismiss()
        if (!isSelect) {
            when (saleQueryPopWindow?.saleType) {
                8 -> {
                    //条码使用逻辑
                    if (barcodeUseType == BARCODE_TYPE_MATERIAL) {
                        clearData()
                    }
                }
                4 -> {
                    clearMaterialData()
                }
            }
        }
        isSelect = false
    }
}
