package com.hp.purchase.ui.add

import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.purchase.R
import com.hp.purchase.ui.PurchaseBaseActivity
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV3
import com.fennomex.lib.trace.BusEvent
import com.fennomex.lib.trace.TraceAgent
import toast.toast
import kotlin.LazyThreadSafetyMode

@Route(path = "/purchase/page/v3")
class PurchaseActivityV3New : PurchaseBaseActivity(),
    ClickCallBack {
    /**
     * -1 is the value every reset path sets when no barcode material is selected.
     */
    private var barcodeType = -1
    private var supplierIdNum: String? = null
    private var materialCode: String? = null
    private var enableEncode: Boolean = false
    private var mFillRecommendStorage = false
    private var mMaterialId: String? = null
    private var mMaterialIdRecommendStorage: String? = null
    private var materialName: String? = null
    private var materialTypeId: String? = null
    private var currentStorageLocationCode: String? = null
    private var orderLineId: String? = null
    private var stockFinish: Int = 0
    private var barcodeNotStockQty: String? = null
    private var bindedCharacter: String? = null
    private var warehouseId: String? = null
    private var currentStorageLocationId: String? = null
    private var autoSearchFromBarcode = false
    private var purOrderId: String? = null
    private var purOrderDetailId: String? = null
    private var purRcvBarcodeDetailsId: String? = null
    private var purRcvBarcodeGenerateId: String? = null
    private var locationScanContent = false
    private var cache =HashMap<String,String?>()

    /**
     * NONE skips synchronization, so the first access must come from the thread that uses the
     * activity.
     */
    private val commonViewModel: CommonViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }

    override fun onItemClick(source: Int, view: View) {
        when (source) {

            else -> {
                super.onItemClick(source, view)
            }
        }
    }

    override fun qrcodePermissionSuccess(code: Int?) {
        super.qrcodePermissionSuccess(code)
    }

    override fun qrcodePermissionFailure(code: Int?) {
        super.qrcodePermissionFailure(code)
    }

    override fun dismiss() {
        // Runs only when cancelDisMiss is non-null and false; a null value skips the fill and
        // reset.
        if (cancelDisMiss?.not() == true) {
            handNumberFill()
            reset()
        }
    }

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
            // A newline, a carriage return or a scan key code marks the end of scanner input: take
            // the value, then reset. Any other change is treated as typing and starts a search.
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                receiptNoFill()
                reset()
            } else if (s.isNotEmpty()) {
                getViewModel().searchReceiptNo(s)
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
                // Remembered until submit, where a scanned location adds the ScanSubmit trace
                // event.
                locationScanContent = true
                ScanKeyCodeUtils.traceScan()
                locationFill()
                reset()
            } else {
                locationScanContent = false
                // Typing by hand makes any location picked earlier stale, so its warehouse, code
                // and id are dropped until a new one is chosen.
                warehouseId = null
                currentStorageLocationCode = null
                currentStorageLocationId = null
                if (s.isNotEmpty()) {
                    getViewModel().searchLocation(true, s)
                    showPopWindow(s, findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd), 4)
                } else {
                    hidePopWindow()
                }
            }
            // Checked after either branch, so an empty field always sets command type 3.
            if (TextUtils.isEmpty(s)) {
                findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).setCommandType(3)
            }
        }
    }

    private val barcodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            // Every change to the barcode invalidates the material used for the storage
            // recommendation.
            mMaterialIdRecommendStorage = null
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                barcodeFill()
                reset()
            } else {
                if (typePurchaseReceipt()) {
                    // A full clear happens only when the field is empty and barcodeType is not 1;
                    // otherwise only the receipt detail id is dropped and the batch id is kept.
                    if (barcodeType != 1 && s.isEmpty()) {//条码
                        mMaterialId = null
                        barcodeType = -1
                        mMaterialIdRecommendStorage = null
                        // 重置收货明细和批次id
                        purRcvBarcodeDetailsId = null
                        purRcvBarcodeGenerateId = null
                        // mMaterialId was just set to null, so this detaches the unit input from
                        // any material before its content is cleared.
                        findViewById<PricingUnitInputViewV3>(R.id.double_unit).setMaterialId(mMaterialId)
                        findViewById<PricingUnitInputViewV3>(R.id.double_unit).clearDoubleUnitContent()
                        fillContent(null)
                        clearBarcodeExtra()
                    } else {
                        // 重置收货明细
                        purRcvBarcodeDetailsId = null
                    }

                    if (s.isNotEmpty()) {
                        getViewModel().searchBarcode(s)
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
            // Cleared on every change so that an id picked earlier is never kept with edited
            // supplier text.
            supplierIdNum = null
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                supplierFill()
                reset()
            } else if (s.isNotEmpty()) {
                getViewModel().searchSupplier(s)
                showBtnPopWindow(s, findViewById<SaleOutDetailView>(R.id.purchase_supplier_sd), 6)
            } else {
                hideBtnPopWindow()
            }
        }
    }

    private val productCodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            mMaterialIdRecommendStorage = null
            if (s.contains("\n") or s.contains("\r") or
                isScanKeyCode()
            ) {
                // Detach this watcher before filling the field, so the text set by fillerContent
                // doesn't re-enter this handler; it is re-attached once the code has been read.
                findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.removeTextWatcherListener(this)
                findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.fillerContent()
                var code = findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.getEditText()
                findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.addTextWatcherListener(this)

                // An empty field after filling sends no scan request.
                if (!code.isNullOrEmpty()) {
                    getViewModel().scanMaterialCode(code)
                }

                reset()
            } else {
                // Editing the code by hand drops the chosen material, its barcode type and its
                // recommendation before a new search.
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

                if (s.isNotEmpty()) {
                    getViewModel().searchMaterialCode(s)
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
            // An empty field leaves the typed number alone and does nothing.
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
            if (s.contains("\n") or s.contains("\r") or
                isScanKeyCode()
            ) {
                // Same detach, fill, read, re-attach order as the material code field, so filling
                // the field cannot fire this watcher again.
                findViewById<SaleOutDetailView>(R.id.purchase_order_number_sd)?.removeTextWatcherListener(
                    this
                )
                findViewById<SaleOutDetailView>(R.id.purchase_order_number_sd)?.fillerContent()
                var code =
                    findViewById<SaleOutDetailView>(R.id.purchase_order_number_sd)?.getEditText()
                findViewById<SaleOutDetailView>(R.id.purchase_order_number_sd)?.addTextWatcherListener(
                    this
                )
                getViewModel().scanPurchaseOrderNo(code)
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
                    getViewModel().searchPurchaseOrderNo(s)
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
     * Called when a PurDeliverSuccess bus event arrives, not from inside this class.
     */
    @BusEvent(eventKey = "PurDeliverSuccess")

    private fun afterSubmitSuccess() {
        //提交成功之后
        toast("采购入库成功")
        // True only if the last location entry came from a scan.
        if (locationScanContent) {//是否为扫码
            TraceAgent.getInstance().trackEvent("PurStock", "click", "ScanSubmit", "")
        }
        // Character data is cleared before the form is emptied for the next entry.
        clearCharacter()
        empty()
    }


    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.log_list -> {
                getScanRecordFromServer(Constants.PURCHASE_ACTIVITY_V3_SOURCE_FROM,getViewModel().getPur_order_no(),receiptNo(),
                    location(),barcode().matBarcode,barcode().matCode)
            }
            else -> {

            }
        }
        // Every item, including log_list, is still passed to the base class.
        return super.onMenuItemClick(item)
    }


    companion object {
        fun getTag(): String {
            return TAG
        }

        private var TAG: String = "PurchaseActivityV3"

    }

}
