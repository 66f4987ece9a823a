/*
 * Runs a purchase-inbound entry screen that records one stock receipt at a time from one of three
 * source types: no source (0), purchase order (10) or purchase receipt (20). Each input field has
 * a watcher that takes one of two paths. It either runs a fuzzy search into a numbered popup, or,
 * on newline, carriage return or isScanKeyCode(), resolves the text through a *Fill method; popup
 * picks route to those same methods. Lookups go through viewModel and commonViewModel, and their
 * LiveData results, observed in inject(), write ids into private fields. createAddBean validates
 * those fields and views, submit sends the built bean, and success clears the form through
 * empty().
 */
package com.hp.purchase.ui.add

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.fennomex.lib.trace.BusEvent
import com.fennomex.lib.trace.TraceAgent
import com.google.gson.Gson
import com.hp.purchase.MenuResourceIds
import com.hp.purchase.PurchaseLayoutIds
import com.hp.purchase.PurchaseStrings
import com.hp.purchase.R
import com.hp.purchase.ViewIds
import com.hp.purchase.models.PurchaseEditBean
import com.hp.purchase.models.PurchaseOrderBean
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.ui.PurchaseBaseActivity
import com.hp.purchase.ui.receipt.PurchaseOrderActivityV2
import com.hp.purchase.ui.receipt.ReceiptNoActivityV3
import com.hp.purchase.ui.record.PurchaseRecordListActivityV2
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.formatDecimal
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.FactoryConfigData
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.arch.lib.common.business.utils.log.LogUtil
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.MaintainFeaturesBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.ui.MaintainFeaturesActivity
import com.ph.commonlib.ui.MaterialAddActivity
import com.ph.commonlib.ui.SupplierAddActivity
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.PricingUnitUtil
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV3
import java.math.BigDecimal
import kotlin.LazyThreadSafetyMode
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.activity_purchase_new_v3.*
import toast.ToastUtils

/**
 * Route path the activity is registered under. The activity also passes itself as the click
 * handler for the material spec row icon (registerIconClick(this) in fillUnit). Where the code
 * writes into a watched field and wants no search or id reset, it wraps the write in
 * removeTextWatcherListener / addTextWatcherListener with the same watcher instance, because the
 * watchers below drop ids on any change.
 */
@Route(path = "/purchase/page/v3")
class PurchaseActivityV3New : PurchaseBaseActivity(), ClickCallBack {
    // ---- from PurchaseActivityV3New.kt ----
    private var barcodeType = -1
    /**
     * Id of the chosen supplier, set only when supplierFill receives a bean. supplierTextWatcher
     * nulls it on every text change, including the scan path, whose supplierFill() call carries no
     * bean. So under source 0, createAddBean refuses the record until a supplier is picked from
     * popup 6 or arrives on the "supplier" bus.
     */
    private var supplierIdNum: String? = null
    /**
     * Material code and encode flag of a material applied by fillUnit; materialCode may also come
     * from a maintainFeatures event. materialCode goes to the builder for source 0, enableEncode
     * to MaintainFeaturesActivity, and clearCharacter resets both.
     */
    private var materialCode: String? = null
    private var enableEncode: Boolean = false
    /**
     * One-shot flag read by the queryRecommendStorage observer in inject(). When it is true, the
     * first recommended location is written into an empty location field and the flag is set back
     * to false. Fill methods set it before asking for recommendations. The location command click
     * clears it, so a manual request only refreshes popup 9.
     */
    private var mFillRecommendStorage = false
    /**
     * Id of the material on screen. createAddBean requires it for every source type except 10. It
     * is passed to fetchUpdate, MaintainFeaturesActivity and ReceiptNoActivityV3, and it is nulled
     * when the material or order text is edited, or when the barcode is emptied under source 20.
     */
    private var mMaterialId: String? = null
    /**
     * Material id used for recommended-location queries. It is kept apart from mMaterialId because
     * barcodeTextWatcher and productCodeTextWatcher null it on every change, and the location
     * command click re-queries only while it is set.
     */
    private var mMaterialIdRecommendStorage: String? = null
    private var materialName: String? = null
    /**
     * Material category id, set only in fillUnit. maintainFeatures needs it together with
     * mMaterialId, so the features screen opens only after fillUnit has applied a material, which
     * happens under source 0.
     */
    private var materialTypeId: String? = null
    /**
     * Code of the resolved storage location, set and cleared together with
     * currentStorageLocationId.
     */
    private var currentStorageLocationCode: String? = null
    /**
     * Purchase order line id delivered on the "bill_no" bus and passed to PurchaseOrderActivityV2;
     * cleared by empty() and by typing in the order number field.
     */
    private var orderLineId: String? = null
    /**
     * Either 0 or 1, derived from the waiting quantity in the "bill_no" observer and passed to
     * PurchaseOrderActivityV2; reset to 0 when the order number text is edited.
     */
    private var stockFinish: Int = 0
    private var barcodeNotStockQty: String? = null
    /**
     * JSON of bound characteristics. It is set from the selected material's getBindedCharacter()
     * or from a maintainFeatures event, and createAddBean sends it only for source 0.
     */
    private var bindedCharacter: String? = null
    /**
     * Warehouse id of the resolved location. submit passes it to submitBatchEdit as a separate
     * argument, not inside the bean.
     */
    private var warehouseId: String? = null
    /**
     * Id of the resolved storage location. createAddBean rejects the record when it is empty even
     * if the location field has text. Only a lookup result, a picked popup row or a default
     * location carried by a bean makes a location valid.
     */
    private var currentStorageLocationId: String? = null
    /**
     * Records whether the last fetchUpdate was started by barcodeFill (true) or productCodeFill
     * (false). The second callback of the purRcvBarcodeState observer uses it to clear the field
     * that started the failed lookup.
     */
    private var autoSearchFromBarcode = false
    /**
     * Purchase order id set by purchaseOrderNoFill. createAddBean requires it for source 10, and
     * autoBarcodeGenerate runs for barcode type 3 only while it is set.
     */
    private var purOrderId: String? = null
    /**
     * Order line id taken from the bean in fillContentByPurchaseOrder and sent with purOrderId for
     * source 10.
     */
    private var purOrderDetailId: String? = null
    /**
     * Receipt barcode detail id, taken from the purRcvBarcodeState bean id or from the parentId of
     * a "receipt_no" event. Any typed barcode or material edit under source 20 clears it.
     */
    private var purRcvBarcodeDetailsId: String? = null
    /**
     * Receipt barcode generate id, taken from the purRcvBarcodeState bean's parentId. Barcode
     * edits keep it unless the field is emptied while barcodeType is not 1, so type-1 lines can
     * still be submitted with it.
     */
    private var purRcvBarcodeGenerateId: String? = null
    /**
     * True when the location was resolved through the scan path. afterSubmitSuccess then logs a
     * scan-submit trace event. Typing in the location field and empty() set it back to false.
     */
    private var locationScanContent = false
    /**
     * Map returned on the "maintainFeatures" bus and handed back to MaintainFeaturesActivity on
     * the next launch; clearCharacter replaces it with a new empty map.
     */
    private var cache =HashMap<String,String>()

    /**
     * Created on first access. LazyThreadSafetyMode.NONE adds no locking, so it must only be
     * touched from one thread, here the main thread that runs the watchers and observers.
     */
    private val commonViewModel: CommonViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }

    /**
     * Has no cases of its own, so every source is passed to the base class.
     */
    override fun onItemClick(source: Int, view: View) {
        when (source) {

            else -> {
                super.onItemClick(source, view)
            }
        }
    }

    /**
     * Adds nothing to the base implementation; the failure override below does the same.
     */
    override fun qrcodePermissionSuccess(code: Int?) {
        super.qrcodePermissionSuccess(code)
    }

    override fun qrcodePermissionFailure(code: Int?) {
        super.qrcodePermissionFailure(code)
    }

    /**
     * Runs only when cancelDisMiss is exactly false. A null value gives null and true gives false,
     * so neither passes the == true check. It then lets the hand-entered source number settle and
     * calls reset().
     */
    override fun dismiss() {
        if (cancelDisMiss?.not() == true) {
            handNumberFill()
            reset()
        }
    }

    /**
     * Reads the hand_number_sd view; fillerContent writes the same view and writes null as an
     * empty string.
     */
    override fun getItemContent(): String {
        return findViewById<SaleOutDetailView>(R.id.hand_number_sd).getEditText()
    }

    override fun fillerContent(text: String?) {
        findViewById<SaleOutDetailView>(R.id.hand_number_sd).setEditText(text.orEmpty())
        findViewById<SaleOutDetailView>(R.id.hand_number_sd)?.fillerContent()
    }

    /** 收货单号搜索 */
    private val receiptNoTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            // Newline, carriage return or isScanKeyCode() means Enter or a scanner, so the number
            // is resolved at once through receiptNoFill. The infix or does not short-circuit, so
            // isScanKeyCode() is evaluated on every change. Non-empty typed text starts a fuzzy
            // search and shows popup 5, whose pick comes back through handleSelectItemMethod;
            // empty text hides the popup.
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                receiptNoFill()
                reset()
            } else if (s.isNotEmpty()) {
                viewModel.searchReceiptNo(s)
                showPopWindow(s, findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd), 5)
            } else {
                hidePopWindow()
            }
        }
    }

    /** 库位搜索 */
    private val locationTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                // Scan path: the flag makes afterSubmitSuccess log the scan event once the record
                // is saved.
                locationScanContent = true
                ScanKeyCodeUtils.traceScan()
                locationFill()
                reset()
            } else {
                // Any typed change drops the resolved warehouse and location. Edited text
                // therefore cannot be submitted with the old location id, and createAddBean stays
                // blocked until locationFill or a popup pick resolves the location again.
                locationScanContent = false
                warehouseId = null
                currentStorageLocationCode = null
                currentStorageLocationId = null
                if (s.isNotEmpty()) {
                    viewModel.searchLocation(true, s)
                    showPopWindow(s, findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd), 4)
                } else {
                    hidePopWindow()
                }
            }
            // An empty field resets the command icon to type 3, the same value set wherever no
            // recommended location is applied.
            if (TextUtils.isEmpty(s)) {
                findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).setCommandType(3)
            }
        }
    }

    private val barcodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            // Cleared on every change, so the location command click stops re-querying
            // recommendations until a material is loaded again.
            mMaterialIdRecommendStorage = null
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                // Scan path: barcodeFill performs a lookup only under source 20; for the other
                // sources it just lets the view normalize the text.
                barcodeFill()
                reset()
            } else {
                // Typed edits matter only under source 20. Emptying the field while barcodeType is
                // not 1 drops the whole loaded line: material, both receipt ids, unit data, the
                // fields written by fillContent, and the barcode row setup. Any other edit only
                // drops purRcvBarcodeDetailsId. For example, with barcodeType 1 and the field
                // cleared, purRcvBarcodeGenerateId and the material stay.
                if (typePurchaseReceipt()) {
                    if (barcodeType != 1 && s.isEmpty()) {//条码
                        mMaterialId = null
                        barcodeType = -1
                        mMaterialIdRecommendStorage = null
                        // 重置收货明细和批次id
                        purRcvBarcodeDetailsId = null
                        purRcvBarcodeGenerateId = null
                        findViewById<PricingUnitInputViewV3>(R.id.double_unit).setMaterialId(mMaterialId)
                        findViewById<PricingUnitInputViewV3>(R.id.double_unit).clearDoubleUnitContent()
                        fillContent(null)
                        clearBarcodeExtra()
                    } else {
                        // 重置收货明细
                        purRcvBarcodeDetailsId = null
                    }

                    // Non-empty text searches barcodes and shows popup 2; empty text hides it.
                    if (s.isNotEmpty()) {
                        viewModel.searchBarcode(s)
                        showPopWindow(s, findViewById(R.id.purchase_bar_code_sd), 2)
                    } else {
                        hidePopWindow()
                    }
                }
            }
        }
    }

    /** 供应商搜索 */
    private val supplierTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            // Dropped before the branch, so even a scanned supplier leaves it null until a bean is
            // applied.
            supplierIdNum = null
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                supplierFill()
                reset()
            } else if (s.isNotEmpty()) {
                viewModel.searchSupplier(s)
                showBtnPopWindow(s, findViewById<SaleOutDetailView>(R.id.purchase_supplier_sd), 6)
            } else {
                hideBtnPopWindow()
            }
        }
    }

    private val productCodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            mMaterialIdRecommendStorage = null
            // Scan path: the watcher is detached while the view normalizes its own text with
            // fillerContent and the result is read, then reattached, so the normalization does not
            // re-enter this method. The code goes to scanMaterialCode. The productCodeState
            // observer then applies the first match through productCodeFill or clears the field.
            if (s.contains("\n") or s.contains("\r") or
                isScanKeyCode()
            ) {
                findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.removeTextWatcherListener(this)
                findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.fillerContent()
                var code = findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.getEditText()
                findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.addTextWatcherListener(this)

                if (!code.isNullOrEmpty()) {
                    viewModel.scanMaterialCode(code)
                }

                reset()
            } else {
                // Typed edits drop the material. Under source 0 the unit inputs are cleared and
                // fillUnit(null) also clears batch numbers, the barcode and characteristic state.
                // Under source 20 the receipt ids and the fields written from the receipt line are
                // cleared. magicBarcode(false) then resets the barcode row for barcodeType -1.
                mMaterialId = null
                barcodeType = -1
                mMaterialIdRecommendStorage = null
                if (typeNoSource()) {
                    //无来源的时候(物料id置空 单位置空)
                    findViewById<PricingUnitInputViewV3>(R.id.double_unit).setMaterialId(mMaterialId)
                    findViewById<PricingUnitInputViewV3>(R.id.double_unit).clearDoubleUnitContent()
                    fillUnit(null)
                }
                if (typePurchaseReceipt()) {
                    // 重置收货明细和批次id
                    purRcvBarcodeDetailsId = null
                    purRcvBarcodeGenerateId = null
                    findViewById<PricingUnitInputViewV3>(R.id.double_unit).setMaterialId(mMaterialId)
                    findViewById<PricingUnitInputViewV3>(R.id.double_unit).clearDoubleUnitContent()
                    fillContent(null)
                }
                magicBarcode(false)

                // Typed text searches materials and shows button popup 7, whose pick comes back
                // through handleBtnPopSelectItemMethod. The last argument passes whether the
                // source type is 0.
                if (s.isNotEmpty()) {
                    viewModel.searchMaterialCode(s)
                    showBtnPopWindow(
                        s,
                        findViewById(R.id.purchase_material_code_sd),
                        7,
                        typeNoSource()
                    )
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /** 手输数量，扫码回车后填充 */
    private val handNumberWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            // Empty text is ignored, and typed text is only kept. Enter or a scan lets the view
            // normalize it through handNumberFill; this field never starts a lookup.
            if (s.isEmpty()) {
                return
            }
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                handNumberFill()
            }
        }
    }

    /** 采购订单号搜索datawatcher */
    private val purchaseOrderNoTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            // Scan path: the normalized text is read with the watcher detached and looked up with
            // scanPurchaseOrderNo. The purchaseOrderState observer then applies the order or
            // clears the field.
            if (s.contains("\n") or s.contains("\r") or
                isScanKeyCode()
            ) {
                findViewById<SaleOutDetailView>(R.id.purchase_order_number_sd)?.removeTextWatcherListener(
                    this
                )
                findViewById<SaleOutDetailView>(R.id.purchase_order_number_sd)?.fillerContent()
                var code =
                    findViewById<SaleOutDetailView>(R.id.purchase_order_number_sd)?.getEditText()
                findViewById<SaleOutDetailView>(R.id.purchase_order_number_sd)?.addTextWatcherListener(
                    this
                )
                viewModel.scanPurchaseOrderNo(code)
                reset()
            } else {
                //需要将订单行置空
                orderLineId = null
                purOrderId = null
                purOrderDetailId = null
                mMaterialId = null
                barcodeType = -1
                mMaterialIdRecommendStorage = null
                stockFinish = 0
                findViewById<PricingUnitInputViewV3>(R.id.double_unit).setMaterialId(mMaterialId)
                findViewById<PricingUnitInputViewV3>(R.id.double_unit).clearDoubleUnitContent()
                fillContentByPurchaseOrder(null)
                if (s.isNotEmpty()) {
                    viewModel.searchPurchaseOrderNo(s)
                    showPopWindow(
                        s,
                        findViewById(R.id.purchase_order_number_sd), 8
                    )
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Also called from the submitState observer in inject() once a submit succeeds.
     */
    @BusEvent(eventKey = "PurDeliverSuccess")

    private fun afterSubmitSuccess() {
        //提交成功之后
        ToastUtils.show(this, "采购入库成功")
        // The trace event is sent only when the location came through the scan path.
        if (locationScanContent) {//是否为扫码
            TraceAgent.getInstance().onEvent("PurStock", "click", "ScanSubmit", "")
        }
        // Clears characteristic state, then runs the partial empty(). Location, receipt number,
        // remark, source number and order number stay for the next record.
        clearCharacter()
        empty()
    }


    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // The history entry opens the record list only after the PurDeliver/history permission
        // check passes; the item counts as handled whether or not the check passes.
        if (item?.itemId == R.id.menu_history_item) {
            PermissionBtnsUtil.checkBtnsPermission(activity, "PurDeliver", "history") {
                PurchaseRecordListActivityV2.start(this)
            }
            return true
        }
        when (item?.itemId) {
            else -> {

            }
        }
        // Every other item is passed to the base class.
        return super.onMenuItemClick(item)
    }


    companion object {
        /**
         * Exposes the private TAG through the companion, so callers need no instance.
         */
        fun getTag(): String {
            return TAG
        }

        private var TAG: String = "PurchaseActivityV3"

    }

    // ---- from PurchaseActivityV3New.2.kt ----




    /**
     * 条码生成
     */
    private fun autoBarcodeGenerate() {
        // Asks for a new barcode only when the field is empty, so a scanned or typed barcode is
        // never replaced. barcodeListState writes the first returned value with the watcher
        // detached.
        val barCodeSV: SaleOutDetailView? = findViewById(ViewIds.purchase_bar_code_sd)
        val barcode = barCodeSV?.realEdittext
        if (barcode.isNullOrEmpty()) {
            viewModel.generateBarcode()
        }
    }

    /**
     * 生产批号生成
     */
    private fun autoBatchNoGenerate(plantId: String, needGenerateProductBatch: Boolean) {
        // Runs only when the material uses batches and the source is not 20, and only while the
        // batch field is empty. Callers pass the material id as plantId, and batchNoState writes
        // the first returned number.
        if (needGenerateProductBatch && !typePurchaseReceipt()) {
            val productBatchNoSV: SaleOutDetailView? =
                findViewById(ViewIds.purchase_product_batch_no_sd)
            val productBatchNo = productBatchNoSV?.realEdittext
            if (productBatchNo.isNullOrEmpty()) {
                viewModel.generateBatchNo(plantId)
            }
        }
    }

    /**
     * 添加条码功能绑定的屏蔽
     */
    private fun clearBarcodeExtra() {
        // Undoes the barcode-driven setup. It blanks the material field without triggering
        // productCodeTextWatcher, restores the barcode heading, the quantity label and hint, and
        // makes the barcode field editable again.
        val materialCodeSV: SaleOutDetailView? = findViewById(ViewIds.purchase_material_code_sd)
        val materialCode = materialCodeSV?.realEdittext
        if (!materialCode.isNullOrEmpty()) {
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)
                ?.removeTextWatcherListener(productCodeTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.setContentMsg("")
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)
                ?.addTextWatcherListener(productCodeTextWatcher)
        }
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.setHeadContent("条码")
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd)?.setHeadContent("待入库数量")
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd)?.setHint("自动带出待入库数量")
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.setEditable(true)
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.setEdit(true)
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.setHint("请输入或扫码")
    }

    /**
     * 重置物料特征被绑与否的字段
     */
    private fun clearCharacter() {
        // Resets the characteristic and material-detail state written by fillUnit and by features
        // events. It also hides the spec icon and replaces the features cache with an empty map.
        this.materialTypeId = null
        this.bindedCharacter = null
        this.enableEncode = false
        this.materialName = null
        this.materialCode = null
        // 隐藏规格图标
        findViewById<SaleOutDetailExpandItemView>(ViewIds.purchase_material_spec_sv)
            ?.iconVisible(false)
        this.cache = hashMapOf()
    }

    /**
     * 构建添加入库数据
     */
    private fun createAddBean(): PurchaseEditBean? {
        // Checks run in a fixed order, and the method returns null after the first failure, with a
        // toast already shown. The order is: supplier for source 0, order for source 10, material
        // for every other source, location text, resolved location id, quantity, and last the
        // pricing checks. Text without its matching id fails, so free typing alone never passes.
        // Example: under source 20, with a material loaded and location text typed but never
        // resolved, the location-id check fails and nothing is sent.
        if (typeNoSource()) {
            if (findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_sd)?.content.isNullOrEmpty()) {
                showToast("供应商不能为空")
                return null
            } else if (this.supplierIdNum.isNullOrEmpty()) {
                showToast("请选择正确的供应商")
                return null
            }
        }

        if (typePurchaseOrder()) {
            if (findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.content.isNullOrEmpty()) {
                showToast("采购订单号不能为空")
                return null
            } else if (this.purOrderId.isNullOrEmpty()) {
                showToast("请输入正确的采购订单号")
                return null
            }
        }

        if (!typePurchaseOrder()) {
            if (findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.content.isNullOrEmpty()) {
                showToast("物料编码为空")
                return null
            } else if (this.mMaterialId.isNullOrEmpty()) {
                showToast("请选择正确的物料编码")
                return null
            }
        }

        val barCode = findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.editText
        val qty = findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).qty
        val locationMsg = findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).editText
        if (TextUtils.isEmpty(locationMsg)) {
            showToast("请输入入库库位")
            return null
        }
        if (this.currentStorageLocationId.isNullOrEmpty()){
            showToast("请输入正确的库位")
            return null
        }
        if (TextUtils.isEmpty(qty)) {
            showToast("请输入入库数量")
            return null
        }
        // Barcode, quantity and location id are the builder's constructor arguments; the barcode
        // may be null or empty here.
        val builder = PurchaseEditBean.Builder(
            barCode,
            qty,
            this.currentStorageLocationId
        )

        // Fields common to every source type. materialId is set here and again, with the same
        // value, in the source-0 branch.
        builder
            .remark(findViewById<SaleOutDetailView>(ViewIds.purchase_remark_sd)?.content)
            .inboundSourceType(currentSourceType())      //入库来源
            .materialId(this.mMaterialId)
            .batchNo(findViewById<SaleOutDetailView>(ViewIds.purchase_product_batch_no_sd)?.realEdittext)
            .prepBatchNo(findViewById<SaleOutDetailView>(ViewIds.purchase_reserved_batch_no_sd)?.realEdittext)
            .assistantUnitId(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).doubleId)   //库存辅助单位ID
            .stockUnitConversionRate(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).rate)   //库存辅助单位转化率
            .stockUnitQty(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).warehouseQty)    //库存单位数量
            .newStockUnitId(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit)?.baseUnit?.id)                        //新的库存单位
            .mto(findViewById<SaleOutDetailView>(ViewIds.purchase_mto_no_sd)?.realEdittext)
        // Source-specific fields. Source 0 adds the hand-entered source number, supplier,
        // characteristics, spec and code. Source 10 adds the order and line ids. Source 20 adds
        // purRcvBarcodeGenerateId when barcodeType is 1 and purRcvBarcodeDetailsId otherwise. Any
        // other code adds nothing.
        when (currentSourceType()) {
            0 -> {       //无来源
                builder.writeSourceBillNo(findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.realEdittext)
                    .supplierId(this.supplierIdNum)
                    .bindedCharacter(this.bindedCharacter)
                    .materialId(this.mMaterialId)
                    .setMaterialSpec(findViewById<SaleOutDetailExpandItemView>(ViewIds.purchase_material_spec_sv)?.content)
                    .setMaterialCode(this.materialCode)
            }

            10 -> {     //采购订单来源
                builder.purOrderDetailId(this.purOrderDetailId)
                    .purOrderId(this.purOrderId)
            }

            20 -> {    //采购收货来源
                if (barcodeType == 1) {
                    builder.purRcvBarcodeGenerateId(this.purRcvBarcodeGenerateId)
                } else {
                    builder.purRcvBarcodeDetailsId(this.purRcvBarcodeDetailsId)
                }
            }
        }

        //计价单位数据添加
        if (PricingUnitUtil.isOpenProductAssistantUnit()) {
            if (findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).pricingQty.isNullOrEmpty()) {
                showToast("计价单位数量为空")
                return null
            }
            if (!findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).isPricingQtyBigThenZero) {
                showToast("计价单位数量必须大于0")
                return null
            }
            if (findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getPricingUnitRate().isNullOrEmpty()) {
                showToast("计价换算率为空")
                return null
            }
            builder.chargeQty(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).pricingQty)
                .conversionRateCharge(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getPricingUnitRate())
                .unitIdCharge(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getPricingUnitId())
        } else {
            builder
                .chargeQty(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getPricingBean()?.chargeQty)
                .conversionRateCharge(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getPricingBean()?.conversionRateCharge)
                .unitIdCharge(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getPricingBean()?.unitIdCharge)
            "${findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getPricingBean()?.chargeQty}--->${findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getPricingBean()?.conversionRateCharge}---->${findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getPricingBean()?.unitIdCharge}"
        }
        return builder.build()
    }

    /**
     * 获取当前选择的来源类型
     */
    private fun currentSourceType(): Int {
        // Reads the selector's code and falls back to 0 when the view is absent or reports no
        // code.
        val sourceTypeStv: SourceTypeView? = findViewById(ViewIds.purchase_outbound_source_type_stv)
        return sourceTypeStv?.getSourceTypeCode() ?: 0
    }
    // ---- from PurchaseActivityV3New.3.kt ----


    //收货条码生成表的id
    //收货条码拆分表的id
    //采购单详情id，当采购来源为采购单的时候有 (就是采购订单号下面的分录id)

    //当手动输入库位后的扫码 ，禁止掉扫码防止弹框提示

    //采购订单id






    internal fun empty(isEmptyAll: Boolean = false) {
        // Resets the form after a submit (isEmptyAll false) or on a source type change (true). The
        // common part drops the receipt ids, barcode type and unit data and resets the barcode and
        // MTO rows. With recommended storage on, the location is cleared here too, so the partial
        // path below reads and restores an empty location.
        orderLineId = null
        purRcvBarcodeGenerateId = null
        purRcvBarcodeDetailsId = null
        locationScanContent = false
        findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).setCommandType(3)
        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setMaterialId(null)
        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).clearDoubleUnitContent()
        barcodeType = -1
        magicBarcode(false)
        magicMto(-1, "")
        if (NewFunctionConfig.useRecommendStorage()) {
            currentStorageLocationCode = null
            currentStorageLocationId = null
            warehouseId = null
            mMaterialIdRecommendStorage = null
            findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).clearContent()
        }

        // Full reset: every id and every input inside purchase_ll is cleared. Focus then goes to
        // the first input of the source type: source number for 0, order number for 10, receipt
        // number for 20.
        if (isEmptyAll) {
            //清空所有输入框
            clearCharacter()
            currentStorageLocationCode = null
            currentStorageLocationId = null
            warehouseId = null
            purOrderId = null
            mMaterialId = null
            mMaterialIdRecommendStorage = null
            purOrderDetailId = null
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(ViewIds.purchase_ll))
            when (currentSourceType()) {
                0 -> findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.requestEditFocus()
                10 -> {
                    findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.requestEditFocus()
                }
                20 -> {
                    findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd)?.requestEditFocus()
                }
            }
        } else {
            // Partial reset: the location, receipt number, remark, source number and order number
            // texts are read first, everything in purchase_ll is cleared, and those five are
            // written back. Their four watchers are detached across the clear and restore, so
            // neither step starts searches or drops the location ids. The next record can
            // therefore reuse the resolved location.
            var location: String? = findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).editText
            var warehouse: String? = findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).editText
            var remark: String = findViewById<SaleOutDetailView>(ViewIds.purchase_remark_sd)?.realEdittext
                    ?: ""
            var handNumber: String = findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.realEdittext
                    ?: ""
            var orderNumber: String = findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.realEdittext
                    ?: ""

            //清空所有输入框(除输入库位，仓库号，备注外),需要去掉所有输入框的监听，防止清空数据出现错误提示
            findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).removeTextWatcherListener(locationTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).removeTextWatcherListener(receiptNoTextWatcher)
            findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.removeTextWatcherListener(handNumberWatcher)
            findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.removeTextWatcherListener(purchaseOrderNoTextWatcher)

            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(ViewIds.purchase_ll))
            findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).setEditTextContent(location)
            findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).setEditTextContent(warehouse)
            findViewById<SaleOutDetailView>(ViewIds.purchase_remark_sd)?.setEditTextContent(remark)
            findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.setEditTextContent(handNumber)
            findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.setEditTextContent(orderNumber)

            //保持输入库位，仓库号，备注后又重新添加监听
            findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).addTextWatcherListener(locationTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).addTextWatcherListener(receiptNoTextWatcher)
            findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.addTextWatcherListener(handNumberWatcher)
            findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.addTextWatcherListener(purchaseOrderNoTextWatcher)

            // Focus then moves to the next field to fill: supplier for 0, location for 10, barcode
            // for 20.
            when (currentSourceType()) {
                0 -> findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_sd)?.requestEditFocus()
                10 -> findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd)?.requestEditFocus()
                20 -> findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.requestEditFocus()
            }
        }
    }

    /**
     * Applies a receipt barcode line from purRcvBarcodeState, or clears those fields when bean is
     * null. The not-yet-stocked quantity fills both the quantity input and the label. With a bean,
     * the material field is rewritten as code,name with its watcher detached, and magicBarcode
     * sets up the barcode row. Under source 20 that row stays editable whatever isAuto is, because
     * magicBarcode locks it only outside source 20.
     */
    private fun fillContent(bean: PurchaseRecordBean?) {
        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit)
                .setQty(bean?.barcodeNotStockQty)
        findViewById<SaleOutDetailView?>(ViewIds.purchase_product_batch_no_sd)?.setContentMsg(bean?.batchNo)
        findViewById<SaleOutDetailView?>(ViewIds.purchase_reserved_batch_no_sd)?.setContentMsg(bean?.prepBatchNo)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd).setContentMsg(bean?.barcodeNotStockQty?.toString())

        magicMto(bean?.enableMto, bean?.mto)

        if (bean == null) {
            findViewById<SaleOutDetailItemView>(ViewIds.purchase_order_num_sv).setContentMsg("")
        } else {
            findViewById<SaleOutDetailItemView>(ViewIds.purchase_order_num_sv).setContentMsg(bean.sourceBillNo + "-" + bean.sourceRowNo)
            val productCode = findViewById<SaleOutDetailView?>(ViewIds.purchase_material_code_sd)
            productCode?.removeTextWatcherListener(productCodeTextWatcher)
            mMaterialId = bean.materialId
            mMaterialIdRecommendStorage = bean.materialId
            barcodeType = bean.barcodeType
            if (bean.barcodeType == 2) {
                //尝试解析条码
                magicBarcode(false, bean.barcode)
            } else {
                magicBarcode(true, bean.barcode)
            }
            productCode?.setContentMsg(bean.materialCode + "," + bean.materialName)
            productCode?.addTextWatcherListener(productCodeTextWatcher)
        }
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_name_sv).setContentMsg(bean?.materialName)
        findViewById<SaleOutDetailExpandItemView>(ViewIds.purchase_material_spec_sv).setContentMsg(bean?.materialSpec)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_supplier_sv).setContentMsg(bean?.supplierName)
        bean?.materialId?.let { mMaterialIdRecommendStorage = it }
        // With recommended storage on, a known material starts a recommendation query whose first
        // result is auto-applied to an empty location field.
        if (NewFunctionConfig.useRecommendStorage()) {
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = true
                commonViewModel.queryRecommendStorage(it)
            }
        }
    }
    // ---- from PurchaseActivityV3New.4.kt ----
    private val mEnableSupplier:Int by lazy{
        // Read once, on first access, from the locally stored factory config; 0 when no config or
        // value is stored.
        FactoryConfigData.getLocalFactoryConfigData()?.enableSupplier ?:0
    }

    /**
     * Obtained from this activity's ViewModelProvider, so anything that asks the same provider for
     * PopViewModel shares this instance.
     */
    private val mPopViewModel: PopViewModel by lazy { ViewModelProvider(this).get(PopViewModel::class.java) }

    @AutoWired(name = AutoWiredParams.IS_MAIN_PAGE_ENTRY)
    @JvmField
    var isMainPageEntry = false

    @AutoWired(name = AutoWiredParams.PARAMS_PURCHASE_ORDER_ID)
    @JvmField
    var orderId: String? = null

    @AutoWired(name = AutoWiredParams.PARAMS_CODE_BARCODE)
    @JvmField
    var barcode: String? = null


    private val mLocationPop by lazy {
        LocationQueryBottomSheetDialog(this)
    }
    @JvmField
    @AutoWired(name = AutoWiredParams.PARAMS_KEY_MM_EVENT_BUS)
    var mmEventBus = true

    /**
     * With recommended storage on, each recommendation result is also forwarded into
     * mPopViewModel. inject() observes the same LiveData, so both observers receive every result.
     */
    override fun bindBarcodeVmEvent() {
        super.bindBarcodeVmEvent()
        if (NewFunctionConfig.useRecommendStorage()) {
            commonViewModel.queryRecommendStorage.observe(this, {
                // 注意保证大屏幕下 PopViewModel 和右边框使用同一个实例
                mPopViewModel.recommendLocationBean.value = it
            })
        }
    }

    /**
     * Applies a purchase-order line for source 10, or clears it when bean is null.
     * productCodeTextWatcher is detached on entry and reattached near the end, so none of the
     * writes in between start a material search or drop the ids just set.
     */
    private fun fillContentByPurchaseOrder(bean: PurchaseOrderBean?){
        findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.removeTextWatcherListener(productCodeTextWatcher)
        if (bean != null){
            this.mMaterialId = bean.materialId
            barcodeType = bean.barcodeType
            // Type 2 shows the material code in a barcode row that magicBarcode locks, since the
            // source here is not 20. Every other type gets an editable row.
            if (bean.barcodeType == 2) {
                magicBarcode(false, bean.materialCode)
            }
            else {
                magicBarcode(true)
            }
            findViewById<SaleOutDetailItemView>(R.id.purchase_order_num_sv).setContentMsg(bean.billNo.plus("-").plus(bean.rowNo))
            findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.setContentMsg(bean.materialCode.plus(",").plus(bean.materialName))
            this.purOrderDetailId = bean.id
            autoBatchNoGenerate(bean.materialId, bean.materialEnableBatch())
            // A barcode is generated for type 3 only while an order id is set and the barcode
            // field is empty.
            if(bean.barcodeType == 3 && !purOrderId.isNullOrEmpty()) {
                autoBarcodeGenerate()
            }
            val doubleUnitBean = findViewById<PricingUnitInputViewV3>(R.id.double_unit)
            doubleUnitBean.setMaterialId(bean.materialId)
            // Unit choice: the first assistant unit with tacitlyApprove 1 and type 3 is used. An
            // empty list keeps the blank bean. A non-empty list without a match makes firstOrNull
            // return null, and the check below puts a blank bean back, so setDoubleUnitParam never
            // receives null.
            var unitBeanTemp: DoubleUnitResponseBean? = DoubleUnitResponseBean()
            if (!bean.materialAssistantUnitList.isNullOrEmpty()) {
                unitBeanTemp = bean.materialAssistantUnitList?.firstOrNull {
                    it.tacitlyApprove == 1 && it.materialUnitType == 3
                }
            }
            if (unitBeanTemp == null) {
                unitBeanTemp = DoubleUnitResponseBean()
            }
            unitBeanTemp?.useStockUnit = bean.useStockUnit
            findViewById<PricingUnitInputViewV3>(R.id.double_unit).setDoubleUnitParam(unitBeanTemp)
            findViewById<PricingUnitInputViewV3>(R.id.double_unit).updateMaterialUnitId(bean.unitId)
            // 计价单位相关
            if (PricingUnitUtil.isOpenProductAssistantUnit()) {
                doubleUnitBean.setPricingUnitData(bean.unitNameCharge, bean.chargeQty, bean.chargeConversionMode,
                        bean.unitIdCharge, bean.conversionRateCharge, bean.unitCodeCharge, bean.hasChargeAssistant)
            } else {
                doubleUnitBean.pricingUnitNotOpenPricingQty(bean.unitIdCharge, bean.conversionRateCharge)
            }
            // The line's location is applied only when recommended storage is off and the id is
            // neither null nor "0". The text is written with the location watcher detached, so the
            // ids just set are kept.
            if(!NewFunctionConfig.useRecommendStorage()) {
                if (bean.storageLocationId != null && bean.storageLocationId != "0") {
                    currentStorageLocationId = bean.storageLocationId
                    currentStorageLocationCode = bean.storageLocationCode
                    findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).removeTextWatcherListener(locationTextWatcher)
                    findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).setEditTextContent(getString(R.string.lib_ll_place,
                            bean.storageLocationCode, bean.storageLocationName))
                    findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).addTextWatcherListener(locationTextWatcher)
                }
            }
        }
        else {
            // Null bean: clears the line, material, batch fields and barcode; the barcode is
            // cleared with its watcher detached.
            findViewById<SaleOutDetailItemView>(R.id.purchase_order_num_sv).setContentMsg("")
            findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.setContentMsg("")
            this.mMaterialId = null
            this.barcodeType = -1
            magicBarcode(false)
            findViewById<SaleOutDetailView>(R.id.purchase_product_batch_no_sd)?.clear()
            findViewById<SaleOutDetailView>(R.id.purchase_reserved_batch_no_sd)?.clear()
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd)?.removeTextWatcherListener(barcodeTextWatcher)
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd)?.clear()
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
        }
        // 显示待入库数据
        findViewById<PricingUnitInputViewV3>(R.id.double_unit).setQty(bean?.waitStockQty)
        // The waiting quantity fills both the quantity input and the label; a null bean clears
        // both.
        findViewById<SaleOutDetailItemView>(R.id.purchase_barCode_store_sd).setContentMsg(bean?.waitStockQty)
        findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.addTextWatcherListener(productCodeTextWatcher)
        findViewById<SaleOutDetailItemView>(R.id.purchase_material_coding_sv).setContentMsg(bean?.materialCode)
        findViewById<SaleOutDetailItemView>(R.id.purchase_material_name_sv).setContentMsg(bean?.materialName)
        findViewById<SaleOutDetailExpandItemView>(R.id.purchase_material_spec_sv).setContentMsg(bean?.materialSpec)
        magicMto(bean?.enableMto, bean?.mto)
        findViewById<SaleOutDetailItemView>(R.id.purchase_supplier_sv)?.setContentMsg(bean?.supplierName)
        // With a line loaded, focus moves from the barcode to the location, the next field to
        // fill.
        if(bean != null) {
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd)?.clearEditFocus()
            findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd)?.requestEditFocus()
        }
        // Unlike fillContent, a null bean also clears the recommendation material id here.
        this.mMaterialIdRecommendStorage = bean?.materialId
        if (NewFunctionConfig.useRecommendStorage()) {
            mMaterialIdRecommendStorage?.let {
                this.mFillRecommendStorage = true
                commonViewModel.queryRecommendStorage(it)
            }
        }
    }

    /**
     * Applies a material chosen under source 0 to the unit and pricing inputs, or clears batch,
     * barcode and characteristic state when bean is null. The spec icon shows only when
     * characteristics are enabled both in the app config and for the material.
     */
    private fun fillUnit(bean: PopAddBaseBean?){
        if (bean != null) {
            this.materialTypeId = bean.materialTypeId
            this.enableEncode = bean.materialEnableEncode()
            this.materialName = bean.materialName
            this.materialCode = bean.materialCode
            val materialSpecSV = findViewById<SaleOutDetailExpandItemView>(R.id.purchase_material_spec_sv)
            materialSpecSV?.iconVisible(AppConfig.fetchConfig()?.enableCharacter == 1 && bean.materialEnableCharacter())
            materialSpecSV?.registerIconClick(this)
            // region 库存单位active就取活动单位，非active就取库存单位
            var unitBean = DoubleUnitResponseBean()
            // 获取物料对应单位名称
            var calUnitRecordId = bean.unitId
            // Pricing unit defaults are the material's base unit, rate "1", conversion mode 1 and
            // no assistant. The first approved type-5 entry overrides them; its null id or name
            // keeps the default, and a null rate gives "1". The first approved type-3 entry
            // becomes the stock assistant unit. Example: entries [type 3, approved] and [type 5,
            // approved, rate "12"] give pricing rate "12", hasAssistant 1 and the type-3 entry as
            // the unit parameter.
            var calUnitRecordName = bean.unitName
            var calUnitRecordState = "1"
            var hasAssistant = 0
            var conversionMode = 1
            var unitRecordCode = ""
            if (!bean.materialAssistantUnitList.isNullOrEmpty()) {
                bean.materialAssistantUnitList?.let {
                    for (item in it) {
                        if (item.tacitlyApprove == 1
                                && item.materialUnitType == 5) {
                            hasAssistant = 1
                            calUnitRecordId = if (item.unitId == null) calUnitRecordId else item.unitId //活动单位id
                            calUnitRecordName = if (item.unitName == null) calUnitRecordName else item.unitName //活动单位名称
                            calUnitRecordState = item.conversionRate ?: "1" //活动单位转化率
                            conversionMode = item.conversionMode
                            unitRecordCode = item.unitCode ?: ""
                            break
                        }
                    }
                    for(item in it) {
                        if (item.tacitlyApprove == 1
                                && item.materialUnitType == 3) {
                            unitBean = item
                            break
                        }
                    }
                }
            }
            if (unitBean == null) {
                unitBean = DoubleUnitResponseBean()
            }
            unitBean?.useStockUnit = bean.useStockUnit
            findViewById<PricingUnitInputViewV3>(R.id.double_unit).setDoubleUnitParam(unitBean)
            findViewById<PricingUnitInputViewV3>(R.id.double_unit).updateMaterialUnitId(bean.unitId)
            findViewById<PricingUnitInputViewV3>(R.id.double_unit)
                    .updateBaseUnitId(unitBean?.unitId)
            // The material ids are set after the unit inputs get their parameters. setMaterialId
            // gives the inputs the id that their own unit-search callbacks in initData2 read back.
            this.mMaterialId = bean.id
            this.mMaterialIdRecommendStorage = bean.id
            findViewById<PricingUnitInputViewV3>(R.id.double_unit).setMaterialId(mMaterialId)
            if (PricingUnitUtil.isOpenProductAssistantUnit()) {
                findViewById<PricingUnitInputViewV3>(R.id.double_unit)
                        .setPricingUnitData(calUnitRecordName, "", conversionMode, calUnitRecordId, calUnitRecordState, unitRecordCode, hasAssistant)
            } else {
                findViewById<PricingUnitInputViewV3>(R.id.double_unit)
                        .pricingUnitNotOpenPricingQty(bean.unitId, "1")
            }
            findViewById<PricingUnitInputViewV3>(R.id.double_unit).noSourceQtyUpdate()
            // region 库存单位active就取活动单位，非active就取库存单位end
            if (!NewFunctionConfig.useRecommendStorage()) {
            if (bean.locationIdIn != null && bean.locationIdIn != "0") {
                currentStorageLocationId = bean.locationIdIn
                currentStorageLocationCode = bean.locationCodeIn
                findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).removeTextWatcherListener(locationTextWatcher)
                findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).setEditTextContent(getString(R.string.lib_ll_place,
                        bean.locationCodeIn, bean.locationNameIn))
                findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).addTextWatcherListener(locationTextWatcher)
            }
            }

        } else {
            // Null bean: the batch fields and barcode are cleared, the barcode with its watcher
            // detached, and characteristic state is reset.
            findViewById<SaleOutDetailView>(R.id.purchase_product_batch_no_sd)?.clear()
            findViewById<SaleOutDetailView>(R.id.purchase_reserved_batch_no_sd)?.clear()
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd)?.removeTextWatcherListener(barcodeTextWatcher)
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd)?.clear()
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
            clearCharacter()
        }
        magicMto(bean?.enableMto, "")
        // 二维码，条形码类型
        if(bean != null && bean.barcodeType == 2) {
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd)?.removeTextWatcherListener(barcodeTextWatcher)
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd)?.setContentMsg(bean.materialCode)
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
        }
        findViewById<SaleOutDetailItemView>(R.id.purchase_material_name_sv).setContentMsg(bean?.materialName)
        findViewById<SaleOutDetailExpandItemView>(R.id.purchase_material_spec_sv).setContentMsg(bean?.materialSpec)
        if (NewFunctionConfig.useRecommendStorage()) {
            mMaterialIdRecommendStorage?.let {
                this.mFillRecommendStorage = true
                commonViewModel.queryRecommendStorage(it)
            }
        }
    }

    // ---- from PurchaseActivityV3New.5.kt ----





    override fun barcodeParse(result: String) {
        // Writes the parsed result into the barcode field and resolves it through barcodeFill, 100
        // ms later on handler.
        handler.postDelayed({
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setEditTextContent(result)
            barcodeFill(null)
        }, 100)
    }

    /**
     * Passes the tag ForOrder under source 10 and an empty tag otherwise, together with the
     * current receipt detail id.
     */
    override fun linkUi() {
        super.linkUi()
        var tag = ""
        if (typePurchaseOrder()) {
            tag = "ForOrder"
        }
        linkUi(tag ,purRcvBarcodeDetailsId)
    }

    /**
     * Sets up the barcode row from barcodeType and the source type. Types 2 and 3 have their own
     * headings; every other value gets the plain one. Under source 20, types 2 and 3 also relabel
     * the quantity row. The row is locked only when isAuto is false outside source 20; otherwise
     * it is editable. Example: source 10, barcodeType 2, isAuto false and content A100 give a
     * read-only row with the material-code-barcode hint showing A100. Content is written with
     * barcodeTextWatcher detached on both paths.
     */
    private fun magicBarcode(isAuto: Boolean, content: String = "") {
        when (barcodeType) {
            1 ->         //条码
                findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setHeadContent("条码")
            2 ->         //物料编码条码
                findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setHeadContent("物料编码条码")
            3 ->         //*条码
                findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setHeadContent("*条码")
            else -> findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setHeadContent("条码")
        }

        if (typePurchaseReceipt() && (barcodeType == 2 || barcodeType == 3)) {
            findViewById<SaleOutDetailItemView?>(ViewIds.purchase_barCode_store_sd)?.setHeadContent("条码待入库数量")
            findViewById<SaleOutDetailItemView?>(ViewIds.purchase_barCode_store_sd)?.setHint("自动带出条码待入库数量")
        } else {
            findViewById<SaleOutDetailItemView?>(ViewIds.purchase_barCode_store_sd)?.setHeadContent("待入库数量")
            findViewById<SaleOutDetailItemView?>(ViewIds.purchase_barCode_store_sd)?.setHint("自动带出待入库数量")
        }
        if (!isAuto && !typePurchaseReceipt()) {
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setEditable(false)
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setEdit(false)
            if (barcodeType == 2) {
                findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setHint("自动带出物料编码条码")
            } else {
                findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setHint("自动带出条码")
            }
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.removeTextWatcherListener(barcodeTextWatcher)
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setContentMsg(content)
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.addTextWatcherListener(barcodeTextWatcher)
        } else {
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setEditable(true)
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setEdit(true)
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setHint("请输入或扫码")
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.removeTextWatcherListener(barcodeTextWatcher)
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setContentMsg(content)
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.addTextWatcherListener(
                barcodeTextWatcher
            )
        }
    }

    /**
     * Fills the barcode from recognized text, resolves it and submits 500 ms later. The submit
     * runs on that fixed delay, not on the result of the lookup.
     */
    override fun OcrTextRrecognition(result: String?) {
        findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setEditTextContent(result)
        barcodeFill(null)
        handler.postDelayed({
            submit()
        }, 500L)
    }

    /**
     * name: magicMto
     * description:
     * mtoFlag 0: 非MTO，1：是MTO；
     * mtoNo：若 mtoFlag 是 1，mtoNo有值，回显mtoNo,
     */
    private fun magicMto(mtoFlag: Int? = -1, mtoNo: String? = "") {
        // MTO row rules by source type. Source 0: the row is empty and editable only when mtoFlag
        // is 1, and mtoNo is ignored. Sources 10 and 20: flag 1 with a number shows that number
        // read-only, flag 1 without a number leaves an empty editable row, and every other case is
        // empty and read-only. Any other or missing source type is empty and read-only. The
        // defaults -1 and "" give an empty read-only row everywhere.
        when (findViewById<SourceTypeView?>(ViewIds.purchase_outbound_source_type_stv)?.sourceTypeCode) {
            0 -> {
                if (mtoFlag == 1) {
                    // 显示且可手录
                    findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.setContentMsg("")
                    mtoCanEdit(true)
                } else {
                    findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.setContentMsg("")
                    mtoCanEdit(false)
                }
            }
            10,
            20 -> {
                if (mtoFlag == 1 && !mtoNo.isNullOrEmpty()) {
                    // 自动带出mto
                    findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.setContentMsg(
                        mtoNo
                    )
                    mtoCanEdit(false)
                } else if (mtoFlag == 1 && mtoNo.isNullOrEmpty()) {
                    // 显示手录
                    findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.setContentMsg("")
                    mtoCanEdit(true)
                } else if (mtoFlag == 0 && !mtoNo.isNullOrEmpty()) {
                    // 清空展示
                    findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.setContentMsg("")
                    mtoCanEdit(false)
                } else {
                    findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.setContentMsg("")
                    mtoCanEdit(false)
                }
            }
            else -> {
                findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.setContentMsg("")
                mtoCanEdit(false)
            }
        }
    }

    /**
     * Opens the features screen only when both a material id and its category id are known, and
     * passes back the cache from the previous features session. Otherwise it shows a toast.
     */
    private fun maintainFeatures() {
        val materialId = mMaterialId
        val categoryId = materialTypeId
        if (materialId != null && categoryId != null) {
            MaintainFeaturesActivity.start(
                this,
                categoryId,materialId, materialName, enableEncode, cache
            )
        } else {
            showToast("请选择正确的产品编码")
        }
    }

    /**
     * Only the material_ma_button view is handled.
     */
    override fun clickByCallBack(view: View?) {
        when (view?.id) {
            R.id.material_ma_button -> maintainFeatures()
        }
    }

    /**
     * Editable rows get the input hint, and locked rows get the auto-fill hint.
     */
    private fun mtoCanEdit(isEditable: Boolean) {
        if (isEditable) {
            findViewById<SaleOutDetailView>(ViewIds.purchase_mto_no_sd)?.setEditable(
                true
            )
            findViewById<SaleOutDetailView>(ViewIds.purchase_mto_no_sd)?.setHint("请输入MTO号")
        } else {
            findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.setEditable(
                false
            )
            findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.setHint("自动带出MTO号")
        }
    }

    /**
     * 产品编码
     */
    private fun productCodeFill(bean: PopAddBaseBean? = null) {
        // Applies a material from popup 7, the "materialAdd" bus, a features event or a
        // productCodeState result; with no bean it only lets the view normalize the typed text.
        // The material view must exist in the layout, because the !! calls below throw otherwise.
        // Focus ends on the location field on both paths.
        findViewById<SaleOutDetailView?>(ViewIds.purchase_material_code_sd)?.removeTextWatcherListener(productCodeTextWatcher)
        if (bean != null) {
            barcodeType = bean.barcodeType
            /**
             * 条码类型处理
             */
            if (bean.barcodeType == 2) { //--条码类型==2 物料编码录入，显示“物料编码条码”，不显示条码
                // Under source 20 a type-2 material leaves the barcode empty, and the receipt
                // lookup below may later fill it through fillContent. Elsewhere the material code
                // is shown as the barcode.
                if (typePurchaseReceipt()) { //入库单-物料编码类型-流入入库，不显示物料编码条码
                    magicBarcode(false, "")
                } else {
                    magicBarcode(false, bean.materialCode)
                }
            } else {
                magicBarcode(true)
            }
            /**
             * 产品     产品id
             */
            mMaterialId = bean.id
            this.mMaterialIdRecommendStorage = bean.id
            this.bindedCharacter = bean.getBindedCharacter() //绑定特征
            findViewById<SaleOutDetailView?>(ViewIds.purchase_material_code_sd)!!.setEditTextContent(
                bean.materialCode + "," + bean.materialName) //产品编码, 产品名称
            // Units, batch number and, for barcode type 3, a generated barcode are set here only
            // under source 0. Under the other sources they come from the order or receipt line.
            if (typeNoSource()) { //按采购源单流入的物料， 物料相关字段不作处理
                fillUnit(bean)
                autoBatchNoGenerate(bean.id, bean.materialEnableBatch())
            }
            if (typeNoSource() && bean.barcodeType == 3) { //生成条码
                if (!bean.id.isNullOrEmpty()) autoBarcodeGenerate()
            }
            /**
             * 流入入库，要检索条码
             */
            if (typePurchaseReceipt()) { //流入入库
                // Under source 20 the receipt line is looked up from barcode, material and receipt
                // number, with a blank receipt number sent as null. autoSearchFromBarcode false
                // makes a failed lookup clear the material field rather than the barcode.
                val recNo =
                    findViewById<SaleOutDetailView?>(ViewIds.purchase_receipt_no_sd)?.editText.let {
                        if (it.isNullOrEmpty()) null else it
                    }
                val barCode =
                    findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.editText
                /**
                 * purRcvBarcodeDetailsId 条码对应的id
                 * 需要产品编码，如果有条码也解析条码
                 */
                autoSearchFromBarcode = false
                viewModel.fetchUpdate(barCode,mMaterialId,recNo, purRcvBarcodeDetailsId, null)
            }
        }
        // Runs on both paths; with a bean it normalizes the text just written.
        findViewById<SaleOutDetailView?>(ViewIds.purchase_material_code_sd)!!.fillerContent()
        findViewById<SaleOutDetailView?>(ViewIds.purchase_material_code_sd)!!.addTextWatcherListener(
            productCodeTextWatcher
        )
        findViewById<SaleOutDetailViewV2?>(ViewIds.purchase_location_sd)?.requestEditFocus()
    }

    /**
     * Sends nothing when createAddBean returns null, because its toast already names the problem.
     * warehouseId travels as a separate argument.
     */
    fun submit() {
        createAddBean()?.let {
            viewModel.submitBatchEdit(it, warehouseId)
        }
    }

    /**
     * Applies a supplier from popup 6 or the "supplier" bus, or with no bean normalizes the typed
     * text. An empty result shows a toast and keeps focus on the field. The watcher is reattached
     * on both paths.
     */
    private fun supplierFill(bean: PopAddBaseBean? = null) {
        findViewById<SaleOutDetailView?>(ViewIds.purchase_supplier_sd)?.removeTextWatcherListener(
            supplierTextWatcher
        )
        if (bean != null) { // 供应商
            findViewById<SaleOutDetailView?>(ViewIds.purchase_supplier_sd)?.setEditTextContent(bean.supplierCode + "," + bean.supplierName)
            supplierIdNum = bean.id
        }
        findViewById<SaleOutDetailView?>(ViewIds.purchase_supplier_sd)?.fillerContent()
        val editText = findViewById<SaleOutDetailView?>(ViewIds.purchase_supplier_sd)?.editText
        if (editText.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入供应商")
            findViewById<SaleOutDetailView?>(ViewIds.purchase_supplier_sd)?.addTextWatcherListener(
                supplierTextWatcher
            )
            findViewById<SaleOutDetailView?>(ViewIds.purchase_supplier_sd)?.requestEditFocus()
            return
        } else {
            findViewById<SaleOutDetailView?>(ViewIds.purchase_supplier_sd)?.addTextWatcherListener(
                supplierTextWatcher
            )
        }
    }

    private fun typeNoSource(): Boolean {
        // All three helpers compare the selector's code directly, so with the view missing each
        // returns false.
        return findViewById<SourceTypeView?>(ViewIds.purchase_outbound_source_type_stv)?.sourceTypeCode == 0
    }

    private fun typePurchaseOrder(): Boolean {
        return findViewById<SourceTypeView?>(ViewIds.purchase_outbound_source_type_stv)?.sourceTypeCode == 10
    }

    private fun typePurchaseReceipt(): Boolean {
        return findViewById<SourceTypeView?>(ViewIds.purchase_outbound_source_type_stv)?.sourceTypeCode == 20
    }

    fun barcodeFill(bean: PurchaseRecordBean? = null) {
        // Outside source 20 the barcode is only normalized, never looked up. Under source 20 a
        // picked bean's barcode is written first, and empty text is rejected with a toast.
        // Otherwise fetchUpdate runs with the barcode, material and receipt number (blank sent as
        // null), and autoSearchFromBarcode true makes a failed lookup clear the barcode field. The
        // watcher is detached throughout and reattached on every path.
        if (!typePurchaseReceipt()) {
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.removeTextWatcherListener(
                barcodeTextWatcher
            )
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.fillerContent()
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)!!.addTextWatcherListener(barcodeTextWatcher)

            return
        }
        findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)!!.removeTextWatcherListener(barcodeTextWatcher)
        if (bean != null) findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)!!.setEditTextContent(
            bean.barcode)
        findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)!!.fillerContent()
        val editText = findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)!!.editText
        if (editText.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入条码")
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)!!.clear()
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)!!.requestEditFocus()
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)!!.addTextWatcherListener(
                barcodeTextWatcher
            )
            return
        } else {
            val recNo =
                findViewById<SaleOutDetailView?>(ViewIds.purchase_receipt_no_sd)!!.editText.let {
                    if (it.isNullOrEmpty()) null else it
                }
            /**
             * 需要条码，如果选择条码可以 用条码和入库单号， 那条码解析后的
             */
            autoSearchFromBarcode = true
            viewModel.fetchUpdate(findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.realEdittext,mMaterialId,recNo, purRcvBarcodeDetailsId, null)
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)!!.addTextWatcherListener(
                barcodeTextWatcher
            )
        }
    }

    // ---- from PurchaseActivityV3New.6.kt ----


    override fun getLayoutId(): Int {
        return PurchaseLayoutIds.activity_purchase_new_v3
    }

    override fun getOptionMenu(): Int {
        return MenuResourceIds.pm_menu
    }

    /*** 填充订单号 */
    fun handNumberFill() {
        // Lets the source-number view normalize its text with the watcher detached, so the
        // normalization does not call back into handNumberWatcher.
        findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.removeTextWatcherListener(handNumberWatcher)
        findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.fillerContent()
        findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.addTextWatcherListener(handNumberWatcher)
    }



    /***
     *  根据不同的按钮实现不同的跳转
     */
    override fun handleAddBtnClick() {
        // The add button of popup 6 opens supplier creation with the typed text, and that of popup
        // 7 opens material creation. New records come back through the "supplier" and
        // "materialAdd" bus observers in inject().
        super.handleAddBtnClick()
        if (currentBtnPopType() == 6) {
            SupplierAddActivity.start(this, findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_sd)?.content)
        } else if (currentBtnPopType() == 7){
            MaterialAddActivity.start(this)
        }
    }

    /***
     *  根据不同的按钮实现不同的填充
     */
    override fun handleBtnPopSelectItemMethod(bean: PopAddBaseBean?) {
        // Routes a pick from the button popups: 7 goes to productCodeFill and 6 to supplierFill.
        // Any other type is ignored.
        when(saleQueryBtnPopWindow?.saleType) {
            7 -> {
                productCodeFill(bean)
            }
            6 -> {
                supplierFill(bean)
            }
        }
    }

    /*** 根据查询类型填充选中的记录 */
    override fun handleSelectItemMethod(bean: PurchaseRecordBean?) {
        // Routes a pick from the list popups by type: 2 barcode, 4 and 9 location (search results
        // and recommendations), 5 receipt number, 8 purchase order. Any other type is ignored.
        when(saleQueryPopWindow?.saleType) {
            2 -> {
                barcodeFill(bean)
            }
            4 -> {
                locationFill(bean)
            }
            5 -> {
                receiptNoFill(bean)
            }
            8 -> {
                purchaseOrderNoFill(bean)
            }
            9 -> {
                locationFill(bean)
            }
        }
    }

    /***
     * 切换来源类型并刷新输入项
     */
    override fun handleSourceTypeSelect(stb: SourceTypeBean, isFirst: Boolean) {
        // Picking the code that is already active only refreshes the selector. A different code
        // also runs empty(true), so nothing from the previous source type can reach the next
        // record. isFirst hides the selector.
        if (findViewById<SourceTypeView>(ViewIds.purchase_outbound_source_type_stv)
                ?.getSourceTypeCode() == stb.code) {
            findViewById<SourceTypeView>(ViewIds.purchase_outbound_source_type_stv)?.setSourceTypeBean(stb)
            findViewById<SourceTypeView>(ViewIds.purchase_outbound_source_type_stv)?.setEditTextContent(stb.name)
        } else {
            findViewById<SourceTypeView>(ViewIds.purchase_outbound_source_type_stv)?.setSourceTypeBean(stb)
            findViewById<SourceTypeView>(ViewIds.purchase_outbound_source_type_stv)?.setEditTextContent(stb.name)
            empty(true)
        }
        if (isFirst) {
            findViewById<SourceTypeView>(ViewIds.purchase_outbound_source_type_stv)?.visibility = View.GONE
        }
        // Stored under sourceTypeCode_PurDeliver on every selection, including a repeat of the
        // current code.
        AppShareUtil.getInstance().put("sourceTypeCode_PurDeliver", stb.code)
        // 按来源类型切换显示的输入项
        when (stb.code) {
           // Source 10: the order number drives the record. The order row and the read-only line
           // rows show, the supplier and material inputs hide, and the choose button opens order
           // lines.
           10 -> {
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.purchase_remark_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.visibility = View.GONE

                findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd)?.visibility = View.VISIBLE

                findViewById<SaleOutDetailItemView>(ViewIds.purchase_order_num_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_coding_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_name_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailExpandItemView>(ViewIds.purchase_material_spec_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_supplier_sv)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.purchase_tv_choose_stock)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.purchase_tv_choose_stock)?.text = "查看采购订单"
                showSoftKeyBoard(findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd).contentEdittext)
            }

            // Source 0: supplier, material and the hand source number are entered by the user. The
            // line rows, the barcode-quantity row and the choose button hide.
            0 -> {
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.purchase_remark_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.visibility = View.VISIBLE

                findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd)?.visibility = View.GONE

                findViewById<SaleOutDetailItemView>(ViewIds.purchase_order_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_coding_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_name_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailExpandItemView>(ViewIds.purchase_material_spec_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_supplier_sv)?.visibility = View.GONE
                findViewById<TextView>(ViewIds.purchase_tv_choose_stock)?.visibility = View.GONE
                showSoftKeyBoard(findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd).contentEdittext)
            }

            // Source 20: the receipt number, material and barcode drive the record, and the choose
            // button opens receipt lines.
            20 -> {
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.purchase_remark_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.visibility = View.VISIBLE

                findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd)?.visibility = View.VISIBLE

                findViewById<SaleOutDetailItemView>(ViewIds.purchase_order_num_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_coding_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_name_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailExpandItemView>(ViewIds.purchase_material_spec_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_supplier_sv)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.purchase_tv_choose_stock)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.purchase_tv_choose_stock)?.text = "查看收货"
                showSoftKeyBoard(findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).contentEdittext)
            }
        }
    }

    override fun initData2() {
        // One-time setup: it resets the barcode row, checks the unit input, wires three unit
        // callbacks, initialises the source type for PurDeliver and resets the MTO row.
        magicBarcode(false)
        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).checkDoubleUnit()
        // Typed pricing unit text searches units for the input's material, sending an empty id
        // when none is set, and shows the popup. Results arrive in queryPricingUnitState.
        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setPricingUnitCallback(
            object : ResultCallback<String> {
                override fun onCall(content: String) {
                    if (content.isNotEmpty()) {
                        commonViewModel.queryPricingUnitInfo(
                            findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getMaterialId() ?: "",
                            content
                        )
                        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).showPopWindow(
                            content,
                            findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getPricingUnitNameView())
                    } else {
                        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).hidePopWindow()
                    }
                }
            })
        // Typed stock unit text needs a material id. With one, it searches units and shows popup
        // type 2, which queryUnitState fills; without one, it shows a toast.
        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setWarehouseUnitCallback(
            object : ResultCallback<String> {
                override fun onCall(content: String) {
                    if (content.isNotEmpty()) {
                        val materialId = findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getMaterialId() ?: ""
                        if (TextUtils.isEmpty(materialId)) {
                            showToast("请选择正确的产品编码")
                        } else {
                            commonViewModel.queryUnitInfo(materialId, content)
                            findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).showPopWindow(
                                content,
                                findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getWarehouseUnitNameView(),
                                2)
                        }
                    } else {
                        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).hidePopWindow()
                    }
                }
            }, object : ResultCallback<PricingUnitInfoBean> {
                // A chosen stock unit is sent with the material id to
                // autoCreateDeleteAssistantUnit; the outcome arrives in
                // autoCreateAssistantUnitState.
                override fun onCall(bean: PricingUnitInfoBean) {
                    val materialId = findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getMaterialId() ?: ""
                    if (TextUtils.isEmpty(materialId)) {
                        showToast("请选择正确的产品编码")
                    } else {
                        if (bean != null) {
                            commonViewModel.autoCreateDeleteAssistantUnit(materialId, bean)
                        } else {
                            showToast("请选择正确的仓库单位")
                        }
                    }
                }
            })
        initSourceType("PurDeliver")
        magicMto(-1, "")
    }
    // ---- from PurchaseActivityV3New.7.kt ----







    override fun initListener() {
        findViewById<SaleOutDetailView?>(ViewIds.purchase_material_code_sd)?.addTextWatcherListener(productCodeTextWatcher)
        // The material end event resolves the typed text through productCodeFill() with no bean.
        findViewById<SaleOutDetailView?>(ViewIds.purchase_material_code_sd)?.setEndEvent { productCodeFill() }
        (findViewById<View?>(ViewIds.purchase_barCode_store_sd) as? SaleOutDetailView)?.setEndEvent {
            // Wired only when the barcode-quantity row is a SaleOutDetailView, because of the safe
            // cast above; its end event submits the record.
            submit()
        }
        findViewById<SaleOutDetailView?>(ViewIds.purchase_supplier_sd)?.setEndEvent { supplierFill() }
        findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.addTextWatcherListener(barcodeTextWatcher)
        // MTO recognition: a non-empty result shows a success toast and a failure shows its
        // reason, each 50 ms later on handler.
        findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.updateMto(
            {
                findViewById(ViewIds.purchase_mto_no_sd)
            },
            { mtoNo ->
                if(mtoNo?.isNotEmpty()==true){
                    handler.postDelayed({
                        ToastUtils.show(this@PurchaseActivityV3New,"已成功识别")
                    },50)
                }
            },
            { reason ->
                handler.postDelayed({
                    ToastUtils.show(this@PurchaseActivityV3New,reason)
                },50)
            }
        )

        // The selector's image callback opens the source type choice through autoPop.
        findViewById<SourceTypeView>(R.id.purchase_outbound_source_type_stv)?.let {
            it.setCallback(object : SourceTypeView.imgClickCallback {
                override fun onClick() {
                    autoPop(findViewById<SourceTypeView>(R.id.purchase_outbound_source_type_stv))
                }
            })
        }
        //清空页面
        findViewById<Button>(R.id.purchase_clear_btn).let { it.setOnClickListener(PurchaseActivityV3NewClickListener(it, 1000L, this)) }

        //提交
        findViewById<Button>(R.id.purchase_submit_btn).let {
            it.setOnClickListener(PurchaseActivityV3NewPermissionClickListener(it, 1000L, it, "PurDeliver", "submit", this))
        }

        // 收获单单号
        findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).addTextWatcherListener(
            receiptNoTextWatcher
        )

        // Each input gets its watcher here, and the fill methods later detach and reattach these
        // same instances.
        findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).addTextWatcherListener(
            locationTextWatcher
        )
        //条码
        findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).addTextWatcherListener(
            barcodeTextWatcher
        )

        //物料
        findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.addTextWatcherListener(
            productCodeTextWatcher
        )

        //供应商
        findViewById<SaleOutDetailView>(R.id.purchase_supplier_sd)?.addTextWatcherListener(
            supplierTextWatcher
        )

        //手工填写来源单号
        findViewById<SaleOutDetailViewTwoLine>(R.id.purchase_source_order_number_sd)?.addTextWatcherListener(
            handNumberWatcher
        )

        //采购单号
        findViewById<SaleOutDetailView>(R.id.purchase_order_number_sd)?.addTextWatcherListener(
            purchaseOrderNoTextWatcher
        )

        //推荐货位
        findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).setCommandClick {
            // The location command opens recommendation popup 9. When a material is loaded, it
            // re-queries recommendations with auto-fill off, so the results only refresh the
            // popup.
            showPopWindow("content", findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd), 9)
            //已有物料时重新查询推荐货位
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = false
                commonViewModel.queryRecommendStorage(it)
            }
        }

        //选择收货单或采购单明细
        findViewById<TextView>(R.id.purchase_tv_choose_stock).setOnClickListener {

            // Under source 20 the receipt screen needs a receipt number, a barcode or a material;
            // blank texts are passed as null.
            if (typePurchaseReceipt()) {
                val receiptNo =
                    findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).getEditText()
                val barcode =
                    findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).getEditText()
                if (receiptNo.isNullOrEmpty() && barcode.isNullOrEmpty() && mMaterialId.isNullOrEmpty()) {
                    showToast("收货号和条码为空时，请选择正确的物料编码")
                    return@setOnClickListener
                }
                val mReceiptNo = if (receiptNo.isNullOrEmpty()) {
                    null
                } else {
                    receiptNo
                }
                val mBarcode = if (barcode.isNullOrEmpty()) {
                    null
                } else {
                    barcode
                }

                ReceiptNoActivityV3.start(
                    this@PurchaseActivityV3New,
                    mReceiptNo,
                    mBarcode,
                    purRcvBarcodeDetailsId,
                    mMaterialId
                )
            } else if (typePurchaseOrder()) {
                // Under source 10 the order screen needs the order text and a resolved purOrderId,
                // and it also receives the line id and stockFinish.
                var orderNo = R.id.purchase_order_number_sd
                var billNo =
                    findViewById<SaleOutDetailView>(orderNo)?.getEditText()
                if (billNo.isNullOrEmpty()) {
                    showToast("采购订单号不能为空")
                    return@setOnClickListener
                }
                if (purOrderId.isNullOrEmpty()) {
                    showToast("请选择正确的采购订单号")
                    return@setOnClickListener
                }
                PurchaseOrderActivityV2.start(
                    this@PurchaseActivityV3New,
                    purOrderId,
                    orderLineId,
                    stockFinish
                )

            }
        }
        // 当前页接收消息 ，收货单返回至入库单后填充内容
        LiveDataBus.get().with("receipt_no", PurchaseRecordBean::class.java)
            .observe(this, Observer { `object` ->
                if (`object` != null && `object`.barcodeType == 1) {//手台扫码返回
                    // Lines chosen on the receipt screen come back here. Type 1 is applied through
                    // the material and every other type through the barcode, and both take
                    // parentId as the detail id. An empty material or barcode only applies the
                    // default location when its id is neither null nor "0". Otherwise fetchUpdate
                    // reloads the line, with the event's id as detailId.
                    purRcvBarcodeDetailsId =
                        `object`.parentId //收货单扫码带出的物料id 用于更新

                    findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.removeTextWatcherListener(
                        productCodeTextWatcher
                    )
                    if (`object`.materialId.isNullOrEmpty()) {
                        findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd).setEditTextContent(
                            ""
                        )
                        findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd).addTextWatcherListener(
                            productCodeTextWatcher
                        )

                        if (!`object`.defaultStorageLocationId.isNullOrEmpty() && `object`.defaultStorageLocationId != "0") {
                            warehouseId = `object`.defaultWarehouseId
                            currentStorageLocationId = `object`.defaultStorageLocationId
                            currentStorageLocationCode = `object`.defaultStorageLocationCode
                            findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).removeTextWatcherListener(
                                locationTextWatcher
                            )
                            findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).setEditTextContent(
                                getString(
                                    R.string.lib_ll_place,
                                    `object`.defaultStorageLocationCode,
                                    `object`.defaultStorageLocationName
                                )
                            )
                            findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).addTextWatcherListener(
                                locationTextWatcher
                            )
                        }
                    } else {// 根据物料编码查询单据详情
                        // The material text is written while the watcher detached above is still
                        // off, then the watcher is reattached.
                        mMaterialId = `object`.materialId
                        mMaterialIdRecommendStorage = `object`.materialId //推荐货位
                        findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd).setEditTextContent(
                            `object`.materialCode + "," + `object`.materialName
                        )
                        findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd).addTextWatcherListener(
                            productCodeTextWatcher
                        )

                        val receiptNo =
                            findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd)?.getEditText()//收货单号
                        viewModel.fetchUpdate(
                            findViewById<SaleOutDetailView>(
                                R.id.purchase_bar_code_sd
                            )?.getRealEdittext()
                                ?: null,
                            mMaterialId
                            ,
                            if (receiptNo.isNullOrEmpty()) null else receiptNo,
                            purRcvBarcodeDetailsId,
                            detailId = `object`.id
                        )
                    }
                } else {
                    // Barcode path: the barcode watcher is detached before the text is written and
                    // reattached on both branches.
                    purRcvBarcodeDetailsId = `object`.parentId//收货单id    收货单扫码带出的物料id 用于更新
                    findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).removeTextWatcherListener(
                        barcodeTextWatcher
                    )
                    if (`object`.barcode.isNullOrEmpty()) {
                        findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).setEditTextContent(
                            ""
                        )
                        findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).addTextWatcherListener(
                            barcodeTextWatcher
                        )

                        if (!`object`.defaultStorageLocationId.isNullOrEmpty() && `object`.defaultStorageLocationId != "0") {
                            warehouseId = `object`.defaultWarehouseId
                            currentStorageLocationId = `object`.defaultStorageLocationId
                            currentStorageLocationCode = `object`.defaultStorageLocationCode
                            findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).removeTextWatcherListener(
                                locationTextWatcher
                            )
                            findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).setEditTextContent(
                                getString(
                                    R.string.lib_ll_place,
                                    `object`.defaultStorageLocationCode,
                                    `object`.defaultStorageLocationName
                                )
                            )
                            findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).addTextWatcherListener(
                                locationTextWatcher
                            )
                        }
                    } else {// 根据条码查询单据详情
                        findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).setEditTextContent(
                            `object`.barcode.toString()
                        )
                        findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).addTextWatcherListener(
                            barcodeTextWatcher
                        )
                        val receiptNo =
                            findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).getEditText()
                        viewModel.fetchUpdate(
                            findViewById<SaleOutDetailView>(
                                R.id.purchase_bar_code_sd
                            )?.getRealEdittext()
                                ?: null,
                            mMaterialId
                            ,
                            if (receiptNo.isNullOrEmpty()) null else receiptNo,
                            purRcvBarcodeDetailsId,
                            detailId = `object`.id
                        )
                    }
                }
            })

        // 当前页接收消息 ，采购单号返回至入库单后填充内容
        LiveDataBus.get().with("bill_no", PurchaseOrderBean::class.java)
            .observe(this, Observer { purchaseOrderBean ->
                orderLineId = purchaseOrderBean?.id
                // stockFinish is 0 when waitStockQty converts to an Int above 0 and 1 otherwise. A
                // quantity of 5 gives 0, while 0 or null gives 1. A value that toInt() cannot
                // convert throws, and the catch gives 0.
                stockFinish = try {
                    if ((purchaseOrderBean?.waitStockQty?.toInt() ?: 0) > 0) {
                        0
                    } else {
                        1
                    }
                } catch (e: Exception) {
                    0
                }
                fillContentByPurchaseOrder(purchaseOrderBean)
            })

    }
    // ---- from PurchaseActivityV3New.8.kt ----
    /**
     * Holds the JSON of bindedCharacterList from the last maintainFeatures event.
     */
    //条码标识 1单号 2 物料

    /**
     * 条码未入库数量
     */

    //是否是条码触发查询货主单


    override fun inject() {

        // Local helper: it fills the list popup, then logs the list as JSON; a serialization
        // failure is only logged.
        fun loadListPopWindowData(data: ArrayList<PurchaseRecordBean>?, type: Int) {
            setPopWindowData(data, type)
            try {
                val json = Gson().toJson(data)
                LogUtil.info(TAG, "fuzzyPurRcvBarcodeReceiveNo:返回结果$json")
            } catch (e: Exception) {
                LogUtil.info(TAG, "fuzzyPurRcvBarcodeReceiveNo:返回结果异常${e.message}")
            }
        }

        // Receipt number search results fill popup 5.
        viewModel.fuzzyPurRcvBarcodeState.observe(this, loadObserver({ list ->
            loadListPopWindowData(list, 5)
        },false))


        // Recommendation results are turned into location rows. An empty result hides the popup,
        // resets the icon to 3 and returns before the popup data is replaced. With auto-fill
        // pending and an empty location field, the first row is applied through locationFill. The
        // icon shows 1 when that row is the material's default location and 2 otherwise, while a
        // filled field keeps its text and gets 3. Non-empty results consume the flag and refresh
        // popup 9.
        commonViewModel.queryRecommendStorage.observe(
            this,
            loadObserver({ list ->
                val filterList = arrayListOf<PurchaseRecordBean>()
                if (list.isNullOrEmpty()) {
                    hidePopWindow()
                    findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).setCommandType(3)
                    return@loadObserver
                } else {
                    list.forEach {
                        val bean = PurchaseRecordBean()
                        bean.storageLocationCode = it.storageLocationCode
                        bean.storageLocationName = it.storageLocationName
                        bean.storageLocationId = it.storageLocationId
                        bean.defaultMaterialLocation = it.defaultMaterialLocation//是否是默认货位
                        filterList.add(bean)
                    }
                    if (filterList.size > 0) {
                        if (mFillRecommendStorage) {
                            if (TextUtils.isEmpty(findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).getEditText())) {
                                if (filterList[0].defaultMaterialLocation) {
                                    findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).setCommandType(1)
                                } else {
                                    findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).setCommandType(2)
                                }
                                locationFill(filterList[0])
                            } else {
                                findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).setCommandType(3)
                            }
                            mFillRecommendStorage = false
                        }
                    } else {
                        hidePopWindow()
                        findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).setCommandType(3)
                    }
                }
                setPopWindowData(filterList, 9)
            },false)
        )

        fun loadListStoragePopWindowData(data: ArrayList<PurchaseRecordBean>?, type: Int) {
            setPopWindowData(data, type)
        }


        // Location search results fill popup 4.
        viewModel.fuzzyStorageLocationState.observe(
            this,
            loadObserver({ list ->
                //更新弹框数据
                loadListStoragePopWindowData(list, 4)
            },false)
        )


        // Location lookup: the first entry becomes the resolved location, and focus moves on to
        // the barcode. An empty result, and also the second callback, clear the location ids and
        // the field, so createAddBean rejects the record until a valid location is entered. Only
        // the empty result shows a toast.
        viewModel.storageLocationState.observe(this, loadObserver({ data ->
            if (data.isNullOrEmpty() || data.size < 0) {
                warehouseId = null
                currentStorageLocationId = null
                currentStorageLocationCode = null
                findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).clear()
                showToast("未查询到库位信息，请检查条码")
            } else {
                if (data.size > 0) {
                    reset()
                    warehouseId = data[0]?.warehouseId
                    currentStorageLocationId = data[0]?.id
                    currentStorageLocationCode = data[0]?.storageLocationCode
                    findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).clearEditFocus()
                    findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.requestEditFocus()
                }
            }

        }, {
            warehouseId = null
            currentStorageLocationId = null
            currentStorageLocationCode = null
            findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).clear()

        },false))


        // These results fill popup 2, the same type the barcode search uses.
        viewModel.fuzzyReceiptState.observe(this, loadObserver({ structArray ->
            setPopWindowData(structArray, 2)
        },false))


        viewModel.purRcvBarcodeState.observe(this, loadObserver({ bean ->
            reset()
            // Receipt barcode lookup. With state 1, a type-2 line whose barcode differs from its
            // material code sends the user to ReceiptNoActivityV3 to pick a line, and every other
            // state-1 line is applied here. Any other state opens the same screen. In both cases a
            // default location other than "0" is applied afterwards.
            if (bean?.purRcvBarcodeState == 1) {
                if (bean.barcodeType == 2 && bean.barcode != bean.materialCode) {
                    ReceiptNoActivityV3.start(
                        this@PurchaseActivityV3New,
                        findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).getEditText().let {
                            if (it.isNullOrEmpty()) {
                                null
                            } else {
                                it
                            }
                        },
                        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).getEditText(),
                        purRcvBarcodeDetailsId,
                        mMaterialId
                    )
                } else {
                    // Applying the line: the material text is written with the watcher detached,
                    // and the receipt ids are stored, with the bean id as detail id and parentId
                    // as generate id. The first assistant unit is used as is, without fillUnit's
                    // approval filters, or a blank unit when the list is empty.
                    mMaterialId = bean.materialId
                    mMaterialIdRecommendStorage = bean.materialId
                    findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.removeTextWatcherListener(
                        productCodeTextWatcher
                    )
                    findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)
                        ?.setEditTextContent(bean.materialCode + "," + bean.materialName)
                    findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd).addTextWatcherListener(
                        productCodeTextWatcher
                    )

                    barcodeNotStockQty = bean.barcodeNotStockQty
                    purRcvBarcodeDetailsId = bean.id
                    purRcvBarcodeGenerateId = bean.parentId
                    findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setMaterialId(bean.materialId)
                    //辅单位定价
                    var materialBean: DoubleUnitResponseBean? = if (bean.materialAssistantUnitList.isNullOrEmpty()) {
                        null
                    } else {
                        bean.materialAssistantUnitList[0]
                    }
                    if (materialBean == null) {
                        materialBean = DoubleUnitResponseBean()
                    }
                    materialBean.useStockUnit = bean.useStockUnit

                    findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setDoubleUnitParam(materialBean)

                    findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).updateMaterialUnitId(bean.unitId)
                    fillContent(bean)
                    //多计价单位展示
                    //计价数量
                    if (PricingUnitUtil.isOpenProductAssistantUnit()) {
                        // The pricing quantity is derived from the not-yet-stocked quantity and
                        // the pricing rate through DoubleUnitUtil, then formatted to the
                        // configured quantity precision. A null rate gives "". A null or
                        // unparsable quantity makes BigDecimal throw, which also gives "".
                        val chargeQty = try {
                            val decimalValue = BigDecimal(bean.barcodeNotStockQty)
                            bean.conversionRateCharge?.let { conversionRateChargeParm ->
                                DoubleUnitUtil.getWareHouseQty(decimalValue, BigDecimal(conversionRateChargeParm))
                                    .let {
                                        (it ?: BigDecimal("0")).toDouble()
                                            .formatDecimal(AppConfig.getConfig().qtyPrecision)
                                    }
                            } ?: ""

                        } catch (e: Exception) {
                            ""
                        }
                        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setPricingUnitData(
                            bean.unitNameCharge,
                            chargeQty, bean.chargeConversionMode, bean.unitIdCharge, bean.conversionRateCharge,
                            bean.unitCodeCharge, bean.hasChargeAssistant
                        )
                    } else {
                        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).pricingUnitNotOpenPricingQty(
                            bean.unitIdCharge,
                            bean.conversionRateCharge
                        )
                    }

                    // Focus then goes to the location when it is empty, else to the quantity.
                    findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).clearEditFocus()
                    //如果没有库位 跳到库位
                    if (findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd)?.content.isNullOrEmpty()) {
                        findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd)?.requestEditFocus()
                    } else {
                        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).qtyRequestFocus()
                    }
                }
            } else {
                ReceiptNoActivityV3.start(this@PurchaseActivityV3New, findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).getEditText().let {
                    if (it.isNullOrEmpty()) {
                        null
                    } else {
                        it
                    }
                }, findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).getEditText(), purRcvBarcodeDetailsId, mMaterialId)
            }
            /**
             * 默认库位
             */
            bean?.defaultStorageLocationId?.let {
                if (it != "0") {
                    warehouseId = bean.defaultWarehouseId
                    currentStorageLocationId = bean.defaultStorageLocationId
                    currentStorageLocationCode = bean.defaultStorageLocationCode
                    findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).removeTextWatcherListener(locationTextWatcher)
                    findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).setEditTextContent(
                        getString(
                            PurchaseStrings.lib_ll_place,
                            bean.defaultStorageLocationCode,
                            bean.defaultStorageLocationName
                        )
                    )
                    findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).addTextWatcherListener(
                        locationTextWatcher
                    )
                }
            }
        }, {

            // Second callback: the field that started the failed lookup is cleared and focused.
            // That is the barcode when barcodeFill started it; otherwise it is the material, whose
            // ids and barcode row are reset as well.
            if (autoSearchFromBarcode) {
                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.removeTextWatcherListener(
                    barcodeTextWatcher
                )
                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.setContentMsg("")
                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.addTextWatcherListener(barcodeTextWatcher)
                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.requestEditFocus()
            } else {
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.removeTextWatcherListener(
                    productCodeTextWatcher
                )
                mMaterialId = null
                //新的物料查询，筛选重置
                barcodeType = -1
                mMaterialIdRecommendStorage = null
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd).clear()
                magicBarcode(false)
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd).addTextWatcherListener(
                    productCodeTextWatcher
                )
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.requestEditFocus()
            }

        },false))


        // A successful submit clears the form for the next record through afterSubmitSuccess.
        viewModel.submitState.observe(this, loadObserver({
            afterSubmitSuccess()

        },true))


        // A resolved receipt number moves focus to the material. The second callback clears the
        // number and keeps focus on it.
        viewModel.receiptNoState.observe(this, loadObserver({
            findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).clearEditFocus()
            //物料请求焦点
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.requestEditFocus()
        }, {
            findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).requestEditFocus()
            findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).clear()
        },false))

        commonViewModel.queryPricingUnitState.observe(this, loadObserver({ data ->
            findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setPopWindowData(data)
        },false))
        commonViewModel.queryUnitState.observe(this, loadObserver({ data ->
            findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setPopWindowData(data, 2)
        },false))
        // Observed directly rather than through loadObserver. Success sets the unit name and error
        // clears it; a null response or state returns at once.
        commonViewModel.autoCreateAssistantUnitState.observe(this, object : Observer<NetStateResponse<PricingUnitInfoBean>> {
            override fun onChanged(it: NetStateResponse<PricingUnitInfoBean>?) {
                val state = it?.state ?: return
                when (state.status) {
                    NetState.Status.SUCCESS -> {
                        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit)?.setWarehouseUnitName(it?.data)
                        dismissLoading()
                    }
                    NetState.Status.ERROR -> {
                        onError(state.code, state.msg)
                        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit)?.setWarehouseUnitName("")
                    }
                    NetState.Status.FILTER -> {
                        onFilter(state.code, state.msg)
                    }
                    NetState.Status.LOADING -> {
                        showLoading()
                    }
                    else -> {
                    }
                }
            }
        })

        //供应商通知
        LiveDataBus.get().with("supplier", PopAddBaseBean::class.java)
            .observe(this, object : Observer<PopAddBaseBean> {
                // Supplier bus events: null clears the supplier field, and a bean is applied
                // through supplierFill.
                override fun onChanged(it: PopAddBaseBean?) {
                    if (it == null) {
                        findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_sd).clear()
                    } else {
                        supplierFill(it)
                    }
                }
            })
        //物料新增
        LiveDataBus.get().with("materialAdd", PopAddBaseBean::class.java)
            .observe(this, object : Observer<PopAddBaseBean> {
                // Material bus events: null drops the material and resets the barcode row, and a
                // bean is applied only under source 0.
                override fun onChanged(it: PopAddBaseBean?) {
                    if (it == null) {
                        mMaterialId = null
                        //新的物料查询，筛选重置
                        barcodeType = -1
                        mMaterialIdRecommendStorage = null
                        findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd).clear()
                        magicBarcode(false)
                    } else {
                        //从物料回调的扫码
                        if (typeNoSource()) {
                            productCodeFill(it)
                        }
                    }
                }
            })

        // Scanned material code: the first match is applied. No match clears and focuses the field
        // with the watcher detached, resets the barcode row and shows a toast; the second callback
        // does the same without the toast.
        viewModel.productCodeState.observe(this, loadObserver({ datas ->
            if (datas != null && datas.size > 0) {
                productCodeFill(datas[0])
            } else {
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.removeTextWatcherListener(
                    productCodeTextWatcher
                )
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.clear()
                //请求焦点
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.requestEditFocus()
                barcodeType = -1
                magicBarcode(false)
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.addTextWatcherListener(
                    productCodeTextWatcher
                )
                ToastUtils.show(this, "物料不存在，请重新扫码")
            }

        },{
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.removeTextWatcherListener(
                productCodeTextWatcher
            )
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.clear()
            //请求焦点
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.requestEditFocus()
            barcodeType = -1
            magicBarcode(false)
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.addTextWatcherListener(
                productCodeTextWatcher
            )

        },true))

        // Button popup data: materials fill 7 and suppliers fill 6.
        viewModel.materialBtnState.observe(this, loadObserver({ list ->
            setBtnPopWindowData(list, 7)
        },false))


        viewModel.supplierBtnState.observe(this, loadObserver({ list ->
            setBtnPopWindowData(list, 6)
        },false))

        fun loadListPurchasePopWindowData(data: ArrayList<PurchaseRecordBean>?, type: Int) {
            setPopWindowData(data, type)
        }

        // Order search results fill popup 8.
        viewModel.purchaseRecordState.observe(this, loadObserver({ list ->
            loadListPurchasePopWindowData(list, 8)
        },false))

        // Scanned order: a null result shows a toast and clears and refocuses the field. Otherwise
        // purchaseOrderNoFill stores the id and loads the order's lines.
        viewModel.purchaseOrderState.observe(this, loadObserver({ component ->
            if (component == null) {
                showToast("采购订单不存在，请重新扫码")
                findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.requestEditFocus()
                findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.clear()
            } else {
                purchaseOrderNoFill(component)
            }
        },{
            findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.requestEditFocus()
            findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.clear()
        },false))

        // Generated batch number: the first entry fills the field, and an empty list changes
        // nothing.
        viewModel.batchNoState.observe(this, loadObserver({ structArray ->
            if (structArray != null && structArray.size > 0) {
                findViewById<SaleOutDetailView>(ViewIds.purchase_product_batch_no_sd)?.setContentMsg(structArray[0])
            }
        },false))

        // Generated barcode: the first entry is written with the barcode watcher detached, so it
        // neither starts a search nor drops the loaded ids.
        viewModel.barcodeListState.observe(this, loadObserver({ structArray ->
            if (structArray != null && structArray.size > 0) {
                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.removeTextWatcherListener(
                    barcodeTextWatcher
                )
                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.setContentMsg(structArray[0])
                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).addTextWatcherListener(
                    barcodeTextWatcher
                )
            }
        },false))
        // Order lines: a single line is applied directly. Several lines open
        // PurchaseOrderActivityV2 for a pick, but only while the order text and purOrderId are
        // set. No lines changes nothing.
        viewModel.purchaseOrderListState.observe(this, loadObserver({ structArray ->
            if (structArray != null && structArray.size == 1) {
                fillContentByPurchaseOrder(structArray[0])
            } else if (structArray != null && structArray.size > 1) {
                if (findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.editText.isNullOrEmpty()) return@loadObserver
                if (purOrderId.isNullOrEmpty()) return@loadObserver
                PurchaseOrderActivityV2.start(this, purOrderId)
            }

        },true))

        //维护特征
        LiveDataBus.get().with("maintainFeatures", MaintainFeaturesBean::class.java)
            .observe(this, object : Observer<MaintainFeaturesBean> {
                // Features screen results. For newMaterialV3 without a material id, only the code
                // and name are shown, mirrored into the barcode for type 2; with an id, the
                // material goes through productCodeFill. For every event the spec is overwritten
                // when enableCharacterCoverSpec is 1, the characteristics are stored as JSON, and
                // a returned cache replaces the current one.
                override fun onChanged(it: MaintainFeaturesBean?) {
                    if (it?.operationType == "newMaterialV3") {
                        if (it.materialBean?.id.isNullOrEmpty()) {
                            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.removeTextWatcherListener(
                                productCodeTextWatcher
                            )
                            this@PurchaseActivityV3New.materialCode = it.materialCode
                            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)
                                .setContentMsg(it.materialCode + "," + it.materialName)
                            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.addTextWatcherListener(
                                productCodeTextWatcher
                            )
                            if (barcodeType == 2) {
                                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.removeTextWatcherListener(
                                    barcodeTextWatcher
                                )
                                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.setContentMsg(it.materialCode)
                                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.addTextWatcherListener(
                                    barcodeTextWatcher
                                )
                            }

                        } else {
                            productCodeFill(it.materialBean!!)
                        }
                    }
                    if (AppConfig.getConfig().enableCharacterCoverSpec == 1) {
                        findViewById<SaleOutDetailExpandItemView>(ViewIds.purchase_material_spec_sv)?.setContentMsg(
                            it?.materialSpec
                        )
                    }
                    // A serialization failure shows a toast and leaves bindedCharacter unchanged.
                    try {
                        bindedCharacter = JsonUtil.toJson(it?.bindedCharacterList)
                    } catch (e: Exception) {
                        showToast("维护特征数据异常")
                    }


                    it?.cache?.let {
                        cache = it
                    }

                }
            })
    }
    // ---- from PurchaseActivityV3New.9.kt ----

    /** 采购订单id */

    override fun title(): String = getString(R.string.purchase_activity_title)

    /**
     * Runs maintainFeatures, like material_ma_button in clickByCallBack.
     */
    override fun onClick() = maintainFeatures()

    /**
     * 填充库位信息
     */
    fun locationFill(bean: PurchaseRecordBean? = null) {
        // Applies a picked location row or, with no bean, the typed text. Empty text shows a toast
        // and keeps focus. Otherwise only the part before the first comma is looked up, so
        // A01,Rack 1 sends A01. The watcher is detached while the text is written and reattached
        // on both paths.
        purchase_location_sd.removeTextWatcherListener(locationTextWatcher)
        bean?.let {
            purchase_location_sd.setEditTextContent(
                getString(R.string.lib_ll_place, it.storageLocationCode, it.storageLocationName)
            )
        }
        purchase_location_sd.fillerContent()
        val editText = purchase_location_sd.editText
        if (editText.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入库位")
            purchase_location_sd.requestEditFocus()
            purchase_location_sd.addTextWatcherListener(locationTextWatcher)
            return
        }
        // 只取逗号前的库位编码
        val bounceToCode = if (editText.contains(",")) editText.split(",")[0] else editText
        viewModel.queryLocation(false, bounceToCode)
        purchase_location_sd.addTextWatcherListener(locationTextWatcher)
    }

    /**
     * 收货单号填充
     */
    fun receiptNoFill(bean: PurchaseRecordBean? = null) {
        // Applies a picked receipt number or the typed text. Empty text only shows a toast;
        // otherwise the receipt is looked up by number, with the watcher reattached on both paths.
        purchase_receipt_no_sd.removeTextWatcherListener(receiptNoTextWatcher)
        bean?.let {
            purchase_receipt_no_sd.setEditTextContent(it.receiveNo)
        }
        purchase_receipt_no_sd.fillerContent()
        val editText = purchase_receipt_no_sd.editText
        if (editText.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入单号")
            purchase_receipt_no_sd.addTextWatcherListener(receiptNoTextWatcher)
            return
        }
        viewModel.queryByReceiveNo(editText)
        purchase_receipt_no_sd.addTextWatcherListener(receiptNoTextWatcher)
    }

    /**
     * 采购订单单号填充信息
     */
    fun purchaseOrderNoFill(bean: PurchaseRecordBean? = null) {
        // Stores the picked order's id and loads its lines. Without a bean nothing is stored, and
        // the watcher is only reattached.
        purchase_order_number_sd?.removeTextWatcherListener(purchaseOrderNoTextWatcher)
        bean?.let {
            purOrderId = it.id
            purchase_order_number_sd?.setEditTextContent(it.billNo)
            viewModel.queryByPurOrderId(purOrderId)
        }
        purchase_order_number_sd?.addTextWatcherListener(purchaseOrderNoTextWatcher)
    }

}
