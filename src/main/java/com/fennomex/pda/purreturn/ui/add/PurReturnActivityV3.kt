/*
 * Drives a purchase-return entry screen on a handheld scanner in three source modes held in
 * mSourceType (0, 10 and 20, as the field comment lists). A text watcher on each input field
 * either asks the view model for popup suggestions while the user types, or runs an exact lookup
 * when the text contains a line break or isScanKeyCode() reports a scan. Observers registered in
 * inject receive those results and call the *Fill methods. Each *Fill method writes field text
 * with that field's own watcher detached, so the write does not start another lookup. The chosen
 * order, receipt line, material, location and stock line live in nullable fields that empty()
 * clears in layers, and submit() checks them before sending a PurReturnReqBean.
 */
package com.fennomex.pda.purreturn.ui.add

import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.models.PricingUnitBean
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.ui.SupplierAddActivity
import com.ph.commonlib.utils.DataUtil
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.utils.PricingUnitUtil
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV2ToV3
import com.fennomex.lib.trace.BusEvent
import com.fennomex.pda.purreturn.LayoutRes2
import com.fennomex.pda.purreturn.MenuRes
import com.fennomex.pda.purreturn.PurReturnStringIds
import com.fennomex.pda.purreturn.ViewIds
import com.fennomex.pda.purreturn.models.IQueryPopData
import com.fennomex.pda.purreturn.models.MaterialRespBean
import com.fennomex.pda.purreturn.models.PurInfoReqBean
import com.fennomex.pda.purreturn.models.PurInfoRespBean
import com.fennomex.pda.purreturn.models.PurReturnReqBean
import com.fennomex.pda.purreturn.models.PurchaseOrderRespBean
import com.fennomex.pda.purreturn.models.QueryPurInfoRespBean
import com.fennomex.pda.purreturn.models.StockInfoRespBean
import com.fennomex.pda.purreturn.models.StockReqBean
import com.fennomex.pda.purreturn.models.StorageLocationRespBean
import com.fennomex.pda.purreturn.models.StorageLocationRespBeanV2
import com.fennomex.pda.purreturn.models.StringQueryPopData
import com.fennomex.pda.purreturn.ui.PurReturnBaseActivity
import com.fennomex.pda.purreturn.ui.query.ReceiptNoActivity
import com.fennomex.pda.purreturn.ui.query.StockDataActivityV3
import com.fennomex.pda.purreturn.ui.record.PurReturnRecordActivityV2

import toast.ToastUtils

import java.math.BigDecimal

/**
 * The class is registered under this route path. Its layout, menu and title come from the
 * getLayoutId, getOptionMenu and title overrides further down.
 */
@Route(path = "/purReturn/v3/page")
class PurReturnActivityV3 :
    PurReturnBaseActivity() {
    /**
     * The purchase order chosen in mode 10. It is set from the first exact-lookup result or from a
     * pick in popup type 6. While it is null in mode 10, the barcode, material and location
     * watchers reject input. Its id becomes purchaseId in stock lookups and sourceId on submit.
     */
    private var mPurOrderRespBean: PurchaseOrderRespBean? = null

    /**
     * The location picked through locationFill or storageFill. queryStockData reads it in modes 0
     * and 10. submit does not check it; submit checks the location code on mStockInfoRespBean
     * instead.
     */
    private var mLocationBean: StorageLocationRespBeanV2? = null
    /**
     * The chosen material. It comes from materialFill, or it is rebuilt from a stock line in
     * onSelectStockFill or from a receipt line on the "receive_data" bus. In mode 0 the location
     * watcher refuses input while it is null.
     */
    private var mMaterialBean: MaterialRespBean? = null
    /**
     * The id of the picked supplier. Only supplierFill with a non-null bean sets it, and every
     * edit of the supplier field clears it. In mode 0, submit requires it and copies it into
     * mPurInfoRespBean.supplierId.
     */
    private var supplierIdNum: String? = null

    // 来源类型：0 手写单据，10 采购订单，20 收货单
    private var mSourceType: Int = 0
    /**
     * The receipt line in mode 20. It is kept only when purRcvBarcodeState is "1" or when the line
     * arrives on "receive_data". Every empty() call drops it. In modes 0 and 10, submit replaces
     * it with a fresh bean copied from mStockInfoRespBean.
     */
    private var mPurInfoRespBean: PurInfoRespBean? = null
    /**
     * The stock line being returned from. submit refuses to continue while it is null or has an
     * empty storageLocationCode, so every mode must end up filling it.
     */
    private var mStockInfoRespBean: StockInfoRespBean? = null
    /**
     * Holds the receipt entry picked from popup type 1. Any edit of the receipt field resets it to
     * null.
     */
    private var mReciptData: StringQueryPopData? = null

    /**
     * This is a second ViewModel scoped to this activity, used only for the pricing-unit and
     * warehouse-unit popups of the double_unit view. NONE means the lazy initializer takes no
     * lock.
     */
    private val pricingUnitViewModel: CommonViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[CommonViewModel::class.java]
    }

    /**
     * Runs on the "PdaPurReturnSuccess" bus event and is also called directly by the returnResult
     * observer. empty(false) clears the line fields but keeps the source bill number, so the next
     * line of the same bill can be entered at once.
     */
    @BusEvent(eventKey = "PdaPurReturnSuccess")
    private fun afterSubmitSuccess() {
        ToastUtils.show(this, "退货成功")
        empty(false)
    }

    /**
     * 采购单号监听
     */
    private val purchaseNoTextWatcher = object : SearchBaseTextWatcher() {
        // Any edit drops the chosen order and clears the line fields, so an old barcode or stock
        // line can never pair with a different order number. The exact lookup passes true and is
        // answered by purchaseOrdersFiltered. The fuzzy lookup passes false and feeds
        // purchaseOrders into popup type 6.
        override fun afterTextNoChanged(content: String) {
            mPurOrderRespBean = null
            empty(false)
            // `or` on Booleans is not short-circuiting, so all three tests run. For example, text
            // ending in "\n" counts as entered even when isScanKeyCode() returns false.
            val enterPressed = content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (enterPressed) {
                ScanKeyCodeUtils.traceScan()
                // Line breaks are removed before the query, so "PO01\r\n" is looked up as "PO01".
                viewModel.loadPurchaseOrders(
                    content.replace("\r", "").replace("\n", ""), true
                )
                // In every watcher, reset() is called only on the entered or scanned path, after
                // the lookup has been started.
                reset()
            } else if (content.isNotEmpty()) {
                viewModel.loadPurchaseOrders(content, false)
                showPopWindow(
                    content,
                    findViewById(ViewIds.purchase_purchase_no_sd),
                    6
                )
            } else {
                // Empty text starts no query and only closes the popup.
                hidePopWindow()
            }
        }

    }

    /**
     * 收货单号监听
     */
    private val receiptNoTextWatcher = object : SearchBaseTextWatcher() {
        // The entered path differs from the purchase watcher. receiptNoFill writes the cleaned
        // number back at once, while loadVendorNames(…, true) checks it. Only an empty
        // vendorNamesFiltered result clears the field again.
        override fun afterTextNoChanged(content: String) {
            mReciptData = null
            empty(false)
            val enterPressed =
                content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (enterPressed) {
                ScanKeyCodeUtils.traceScan()
                val fixNum = content.replace("\r", "").replace("\n", "")
                viewModel.loadVendorNames(fixNum, true)
                // The field's watcher is detached inside receiptNoFill. Writing the cleaned text
                // back therefore removes the trailing line break without re-entering this method.
                receiptNoFill(fixNum)
                reset()
            } else if (content.isNotEmpty()) {
                viewModel.loadVendorNames(content, false)
                showPopWindow(
                    content,
                    findViewById(ViewIds.purchase_receipt_no_sd),
                    1
                )
            } else {
                hidePopWindow()
            }
        }

    }

    /**
     * 供应商监听
     */
    private val supplierTextWatcher = object : SearchBaseTextWatcher() {
        // The supplier watcher does not call empty(), so line fields survive supplier edits.
        // Because supplierIdNum is cleared first, a typed supplier has no id until a popup item is
        // picked.
        override fun afterTextNoChanged(content: String) {
            supplierIdNum = null
            val enterPressed =
                content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (enterPressed) {
                // supplierFill() without a bean only checks that the field is not empty.
                // supplierIdNum stays null, so in mode 0 submit still asks for a supplier picked
                // from the list.
                supplierFill()
                reset()
            } else if (content.isNotEmpty()) {
                // The result arrives in vendorNamesFilteredPopItems, which fills button popup type
                // 7. That popup's add button opens SupplierAddActivity through handleAddBtnClick.
                viewModel.loadPopItems(content)
                showBtnPopWindow(
                    content,
                    findViewById(ViewIds.purchase_supplier_no_sd),
                    7
                )
            } else {
                hideBtnPopWindow()
            }
        }
    }

    /**
     * 条码监听
     */
    private val barcodeTextWatcher = object : SearchBaseTextWatcher() {
        // Only the receipt line id and the stock line barcode are blanked here. The beans
        // themselves stay, so location and batch data remain until a new lookup replaces them.
        override fun afterTextNoChanged(content: String) {
            mPurInfoRespBean?.id = null
            mStockInfoRespBean?.barcode = ""
            // Mode 10 needs an order first. The watcher is detached, the field is cleared and the
            // watcher is re-attached, so the clear does not call this method again. Focus then
            // moves to the order field.
            if (mSourceType == 10 && mPurOrderRespBean == null) {
                ToastUtils.show(getActivity(), "请先选择采购订单")
                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).removeTextWatcherListener(
                    this
                )
                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).clear()
                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).addTextWatcherListener(
                    this
                )
                findViewById<SaleOutDetailView>(ViewIds.purchase_purchase_no_sd).requestEditFocus()
                return
            }
            val enterPressed = content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (enterPressed) {
                ScanKeyCodeUtils.traceScan()
                // barcodeFill writes the cleaned barcode back and starts the lookup that matches
                // the current mode.
                barcodeFill(content.replace("\r", "").replace("\n", ""))
                reset()
            } else if (content.isNotEmpty()) {
                // Mode 20 suggests barcodes from the receipt through purNumbers, and the other
                // modes suggest them from stock through stockInfoList. Both observers turn the
                // results into StringQueryPopData holding only the barcode text, shown as popup
                // type 3.
                if (mSourceType == 20) {
                    viewModel.loadPurNumbers(content)
                } else {
                    viewModel.loadStockInfoList(content, false)
                }
                showPopWindow(
                    content,
                    findViewById(ViewIds.purchase_bar_code_sd),
                    3
                )
            } else {
                hidePopWindow()
            }
        }

    }

    /**
     * 物料代码和名称监听
     */
    private val materialTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Mode 10 guards input the same way as the barcode watcher does. magicBarcode(-1) also
            // puts the barcode heading back to its default, because the cleared material no longer
            // gives a barcode type.
            if (mSourceType == 10 && mPurOrderRespBean == null) {
                ToastUtils.show(getActivity(), "请先选择采购订单")

                findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).removeTextWatcherListener(
                    this
                )
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).clear()
                magicBarcode(-1)
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).addTextWatcherListener(
                    this
                )
                findViewById<SaleOutDetailView>(ViewIds.purchase_purchase_no_sd).requestEditFocus()
                return
            }

            // empty(false, false, false) keeps the bill number, supplier, barcode and material
            // text. It still clears location, units, the receipt and stock beans, and the detail
            // rows, because all of those depend on the material.
            mMaterialBean = null
            empty(false, false, false)
            val enterPressed =
                content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (enterPressed) {
                ScanKeyCodeUtils.traceScan()
                // The exact lookup is answered by materialsResult, which fills the first match or
                // reports an empty query.
                viewModel.loadMaterials(content.replace("\r", "").replace("\n", ""))
                reset()
            } else if (content.isNotEmpty()) {
                // With the material id cleared, the warehouse-unit callback shows a toast instead
                // of querying units until a material is picked again.
                findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).setMaterialId(null)
                magicBarcode(-1)
                viewModel.fuzzyMaterial(content)
                showPopWindow(
                    content,
                    findViewById(ViewIds.purchase_material_sd),
                    5
                )
            } else {
                hidePopWindow()
            }
        }

    }

    /**
     * 库位监听
     */
    private val locationTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // There is one guard per mode. Mode 10 needs an order even for empty text. Mode 20
            // needs a receipt line and mode 0 needs a material, but those two apply only to
            // non-empty text, so clearing the field is always allowed.
            if (mSourceType == 10 && mPurOrderRespBean == null) {
                ToastUtils.show(getActivity(), "请先选择采购订单")
                findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).removeTextWatcherListener(
                    this
                )
                findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).clear()
                findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).addTextWatcherListener(
                    this
                )
                findViewById<SaleOutDetailView>(ViewIds.purchase_purchase_no_sd).requestEditFocus()
                return
            } else if (mSourceType == 20 && mPurInfoRespBean == null && content.isNotEmpty()) {
                ToastUtils.show(getActivity(), "请先选择物料编码")
                findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).removeTextWatcherListener(
                    this
                )
                findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).clear()
                findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).addTextWatcherListener(
                    this
                )
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).requestEditFocus()
                return
            } else if (mSourceType == 0 && mMaterialBean == null && content.isNotEmpty()) {
                ToastUtils.show(getActivity(), "请先选择物料编码")
                findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).removeTextWatcherListener(
                    this
                )
                findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).clear()
                findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).addTextWatcherListener(
                    this
                )
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).requestEditFocus()
                return
            }
            // Every accepted edit forgets the previous location before any new one is resolved.
            mLocationBean = null
            val enterPressed =
                content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (enterPressed) {
                ScanKeyCodeUtils.traceScan()
                // In mode 20 a bean holding only the code is passed to storageFill, whose lookup
                // searches stock by that code. The other modes resolve the code through
                // loadStorageLocations, and storageLocationsResult then calls locationFill.
                val locationRespBean = StorageLocationRespBeanV2().apply {
                    storageLocationCode = content.replace("\r", "").replace("\n", "")
                }
                if (mSourceType == 20) {
                    storageFill(locationRespBean)
                } else {
                    viewModel.loadStorageLocations(
                        content.replace("\r", "").replace("\n", "")
                    )
                }
                reset()
            } else if (content.isNotEmpty()) {
                // In mode 20 the stock line depends on the location, so it is dropped while
                // typing. A pick from popup type 2 goes through storageFill with a stock lookup.
                // Popup type 8 goes through locationFill, which only records the location.
                if (mSourceType == 20) {
                    mStockInfoRespBean = null
                    viewModel.fuzzyStorageLocation(content)
                    showPopWindow(
                        content, findViewById(ViewIds.purchase_location_sd), 2
                    )
                } else {
                    viewModel.fuzzyStorageLocation(content)
                    showPopWindow(
                        content,
                        findViewById(ViewIds.purchase_location_sd),
                        8
                    )
                }
            } else {
                hidePopWindow()
            }
        }

    }

    /**
     * A null order clears the field. Otherwise the bill number (an empty string if null) is
     * written, the supplier name is shown and the cursor is placed at the end. The watcher is
     * detached so this write does not clear the order again.
     */
    private fun purchaseNoFill(orderRespBean: PurchaseOrderRespBean?) {
        findViewById<SaleOutDetailView>(ViewIds.purchase_purchase_no_sd).removeTextWatcherListener(
            purchaseNoTextWatcher
        )
        if (orderRespBean == null) {
            findViewById<SaleOutDetailView>(ViewIds.purchase_purchase_no_sd).clear()
        } else {
            findViewById<SaleOutDetailView>(ViewIds.purchase_purchase_no_sd).setEditTextContent(
                orderRespBean.billNo ?: ""
            )
            findViewById<SaleOutDetailItemView>(ViewIds.purchase_supplier_sv).setContentMsg(
                orderRespBean.supplierName
            )
            findViewById<SaleOutDetailView>(ViewIds.purchase_purchase_no_sd).getContentEdittext()
                .setSelection(orderRespBean.billNo?.length ?: 0)
        }
        findViewById<SaleOutDetailView>(ViewIds.purchase_purchase_no_sd).addTextWatcherListener(
            purchaseNoTextWatcher
        )
    }

    /**
     * Null becomes "", so a null receipt number empties the field. The cursor is placed after the
     * last character.
     */
    private fun receiptNoFill(receiptNo: String?) {
        findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).removeTextWatcherListener(
            receiptNoTextWatcher
        )
        val text = receiptNo ?: ""
        findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).setEditTextContent(text)
        findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).getContentEdittext()
            .setSelection(text.length)
        findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).addTextWatcherListener(
            receiptNoTextWatcher
        )
    }

    /**
     * After writing the barcode, the lookup depends on the mode. Mode 20 calls loadPurInfo with
     * the barcode and receipt number, and purInfo answers. Mode 10 calls loadFilteredStockInfo
     * with the order id, and the screen fills only if exactly one line matches. Mode 0 calls
     * loadStockInfo with the material id, and stockInfo answers. A caller passes axiosToData false
     * when the line is already known.
     */
    private fun barcodeFill(numStr: String?, axiosToData: Boolean = true) {
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).removeTextWatcherListener(
            barcodeTextWatcher
        )
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).setEditTextContent(
            numStr ?: ""
        )
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).getContentEdittext()
            .setSelection(numStr?.length ?: 0)
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).addTextWatcherListener(
            barcodeTextWatcher
        )
        if (mSourceType == 20) {
            if (axiosToData) {
                viewModel.loadPurInfo(PurInfoReqBean().apply {
                    this.barcode = numStr
                    this.receiveNo =
                        findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).getEditText()
                    // In mode 20 these three unit flags are sent only when the warehouse assistant
                    // unit is on. Mode 0 always sends them.
                    if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
                        enableMaterialUnit = "1"
                        materialUnitType = "3"
                        tacitlyApprove = "1"
                    }
                })
            }
        } else if (mSourceType == 10) {
            if (axiosToData) {
                viewModel.loadFilteredStockInfo(StockReqBean().apply {
                    this.barcode = numStr
                    this.purchaseId = mPurOrderRespBean?.id
                }, true)
            }

        } else if (mSourceType == 0) {
            if (axiosToData) {
                viewModel.loadStockInfo(StockReqBean().apply {
                    enableMaterialUnit = "1"
                    materialUnitType = "3"
                    tacitlyApprove = "1"
                    this.barcode = numStr
                    this.materialId = mMaterialBean?.id
                })
            }
        }
    }

    /**
     * The unit view's material id and the barcode heading are set from the new material before the
     * field text changes. A null bean clears both the field and mMaterialBean.
     */
    private fun materialFill(materialRespBean: MaterialRespBean?, axiosToData: Boolean = true) {

        findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).setMaterialId(materialRespBean?.id)
        magicBarcode(materialRespBean?.barcodeType)
        findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).removeTextWatcherListener(
            materialTextWatcher
        )
        if (materialRespBean == null) {
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).clear()
            mMaterialBean = null
        } else {
            mMaterialBean = materialRespBean
            // The text has the form code,name. For example, code M01 and name Bolt give
            // "M01,Bolt". A null code prints as "null" through toString().
            val text = materialRespBean.materialCode.toString() + "," + materialRespBean.materialName
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).setEditTextContent(text)
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).getContentEdittext()
                .setSelection(text.length)
        }
        findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).addTextWatcherListener(
            materialTextWatcher
        )
        if (axiosToData) {
            if (mSourceType == 20) {
                val reqBean = PurInfoReqBean().apply {
                    this.materialId = materialRespBean?.id
                    this.receiveNo =
                        findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).getContent()
                    this.enableMaterialUnit = "1"
                    this.materialUnitType = "3"
                    this.tacitlyApprove = "1"
                }
                val barcode =
                    findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).getContent()
                // With a barcode present, receipt info is looked up by the barcode in the field.
                // Without one, the receipt line detail is looked up by material
                // only. Both results are handled the same way in inject.
                if (!barcode.isNullOrEmpty()) {
                    reqBean.barcode = barcode
                    viewModel.loadPurInfo(reqBean)
                } else {
                    viewModel.loadPurInfoDetail(reqBean)
                }
            } else if (mSourceType == 10) {
                // Mode 10 looks up stock by material within the chosen order. filteredStockInfo
                // fills the screen only when exactly one line is returned.
                viewModel.loadFilteredStockInfo(StockReqBean().apply {
                    this.materialId = mMaterialBean?.id
                    this.purchaseId = mPurOrderRespBean?.id
                }, true)
            } else if (mSourceType == 0) {
                // Mode 0 also sends whatever is in the barcode field, so an earlier barcode
                // narrows the stock lookup for the new material.
                val barcode =
                    findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).getContent()
                viewModel.loadStockInfo(StockReqBean().apply {
                    this.enableMaterialUnit = "1"
                    this.materialUnitType = "3"
                    this.tacitlyApprove = "1"
                    this.materialId = mMaterialBean?.id
                    this.barcode = barcode
                })
            }
        }
    }

    /**
     * This has the same field and state handling as storageFill but never queries stock. It serves
     * modes 0 and 10, where the location only narrows the later stock search.
     */
    private fun locationFill(locationRespBeanV2: StorageLocationRespBeanV2? = null) {
        findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).removeTextWatcherListener(
            locationTextWatcher
        )
        if (locationRespBeanV2 == null) {
            mLocationBean = null
            findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).clear()
        } else {
            mLocationBean = locationRespBeanV2

            // getShowData() supplies the displayed text, and the cursor goes after its last
            // character.
            val result = locationRespBeanV2.getShowData()
            findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).setEditTextContent(result)
            findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).getContentEdittext()
                .setSelection(result.length)
        }
        findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).addTextWatcherListener(
            locationTextWatcher
        )
    }

    /**
     * With a bean, the field shows code,name and supplierIdNum takes the bean's id. Without one,
     * the current text is only checked. The watcher is re-attached on both the empty and filled
     * paths before returning.
     */
    private fun supplierFill(popAddBaseBean: PopAddBaseBean? = null) {
        findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_no_sd)?.removeTextWatcherListener(
            supplierTextWatcher
        )
        popAddBaseBean?.let {
            findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_no_sd)?.setEditTextContent(
                it.supplierCode + "," + it.supplierName
            )
            supplierIdNum = it.id
        }
        // The emptiness test below runs on the text as it stands after fillerContent().
        findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_no_sd)?.fillerContent()
        if (findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_no_sd)?.getEditText()
                .isNullOrEmpty()
        ) {
            ToastUtils.show(this, "请输入供应商")
            findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_no_sd)?.addTextWatcherListener(
                supplierTextWatcher
            )
            findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_no_sd)?.requestEditFocus()
            return
        }
        findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_no_sd)?.addTextWatcherListener(
            supplierTextWatcher
        )
    }

    /**
     * In mode 20, picking a location queries stock by location code, receipt barcode, material and
     * batch, and stockInfo answers. isAxiosData is false when the location was taken from a stock
     * line already in hand, which avoids a second lookup.
     */
    private fun storageFill(
        locationRespBeanV2: StorageLocationRespBeanV2? = null, isAxiosData: Boolean = true
    ) {
        findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).removeTextWatcherListener(
            locationTextWatcher
        )
        if (locationRespBeanV2 == null) {
            mLocationBean = null
            findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).clear()
        } else {
            mLocationBean = locationRespBeanV2

            val result = locationRespBeanV2.getShowData()
            findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).setEditTextContent(result)
            findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).getContentEdittext()
                .setSelection(result.length)
        }
        findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).addTextWatcherListener(
            locationTextWatcher
        )
        if (isAxiosData && mSourceType == 20) {
            viewModel.loadStockInfoById(StockReqBean().apply {
                fuzzyCode = locationRespBeanV2?.storageLocationCode
                barcode = mPurInfoRespBean?.barcode
                materialId = mMaterialBean?.id
                batchNo = mPurInfoRespBean?.batchNo
                if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
                    enableMaterialUnit = "1"
                    materialUnitType = "3"
                    tacitlyApprove = "1"
                }
            })
        }
    }

    /**
     * This fills only the barcode, batch, prep fields and unit setup from a stock line. Quantity
     * and material rows are filled by fillStockData. The stockInfo observer calls this in mode 20,
     * and onSelectStockFill calls it in every mode.
     */
    private fun fillData(stockInfoRespBean: StockInfoRespBean?) {
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).removeTextWatcherListener(
            barcodeTextWatcher
        )
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).setContentMsg(
            stockInfoRespBean?.barcode
        )
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).addTextWatcherListener(
            barcodeTextWatcher
        )

        findViewById<SaleOutDetailItemView>(ViewIds.purchase_batch_num_sv).setContentMsg(
            stockInfoRespBean?.batchNo ?: ""
        )
        findViewById<SaleOutDetailItemView>(ViewIds.txt_prep_batch_num).setContentMsg(
            stockInfoRespBean?.prepBatchNo ?: ""
        )
        findViewById<SaleOutDetailItemView>(ViewIds.txt_prep_num).setContentMsg(
            stockInfoRespBean?.prepNo ?: ""
        )

        findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).setMaterialId(
            stockInfoRespBean?.materialId
        )
        magicBarcode(stockInfoRespBean?.barcodeType)
        setDoubleUnit(stockInfoRespBean)
    }

    /**
     * The chosen stock line becomes both the material and the stock line. Its location is built
     * from the same line and shown without a new query. Modes 10 and 0 also get a default quantity
     * from fillStockData. In mode 20 the quantity set by fillPurReturnData stays.
     */
    private fun onSelectStockFill(stockInfoRespBean: StockInfoRespBean) {
        mMaterialBean = MaterialRespBean().apply {
            id = stockInfoRespBean.materialId
            materialName = stockInfoRespBean.materialName
            materialCode = stockInfoRespBean.materialCode
        }
        mStockInfoRespBean = stockInfoRespBean

        val storageLoc =
            StorageLocationRespBeanV2().apply {
                id = stockInfoRespBean.storageLocationId
                storageLocationCode = stockInfoRespBean.storageLocationCode
                storageLocationName = stockInfoRespBean.storageLocationName
                storageLocationId = stockInfoRespBean.storageLocationId
            }
        storageFill(storageLoc, false)
        fillData(stockInfoRespBean)
        if (mSourceType == 10 || mSourceType == 0) {
            fillStockData(this.mStockInfoRespBean)
        }
    }

    /**
     * Each mode checks its prerequisite before the stock picker opens. Mode 10 tells an empty
     * order field apart from a typed number that never resolved to an order id.
     */
    fun onSelectStock() {
        if (mSourceType == 20) {
            if (mPurInfoRespBean == null) {
                ToastUtils.show(getActivity(), "请先选择物料编码")
                return
            }
        } else if (mSourceType == 10) {
            if (mPurOrderRespBean?.id.isNullOrEmpty()) {
                if (findViewById<SaleOutDetailView>(ViewIds.purchase_purchase_no_sd).getContent()
                        .isNullOrEmpty()
                ) {
                    ToastUtils.show(getActivity(), "请输入采购订单号")
                } else {
                    ToastUtils.show(getActivity(), "请输入正确采购订单号")
                }
                return
            }
        } else if (mSourceType == 0 && mMaterialBean == null) {
            ToastUtils.show(getActivity(), "请先选择物料编码")
            return
        }
        queryStockData()
    }

    /**
     * The flags control how much is cleared. isClear also wipes all three bill-number fields and
     * moves focus. emptyNo clears barcode and material, and emptySupplier clears the supplier.
     * Location, units, detail rows and both line beans are cleared on every call. For example,
     * empty(false) after a successful submit keeps the bill number and supplier text.
     */
    fun empty(
        isClear: Boolean, emptyNo: Boolean = true, emptySupplier: Boolean = true
    ) {
        mStockInfoRespBean = null
        if (isClear) {
            mPurOrderRespBean = null
            findViewById<SaleOutDetailView>(ViewIds.purchase_purchase_no_sd).clearContent(true)
            findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).clearContent(true)
            findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_hand_write_no_sd).clearContent(
                true
            )
        }
        // The receipt line is dropped whatever flags are passed, so after any empty() it must be
        // resolved again before submit.
        mPurInfoRespBean = null
        if (emptyNo) {
            findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).removeTextWatcherListener(
                barcodeTextWatcher
            )
            findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).clear()
            findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).addTextWatcherListener(
                barcodeTextWatcher
            )
            mMaterialBean = null
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).removeTextWatcherListener(
                materialTextWatcher
            )
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).clear()
            magicBarcode(-1)
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).addTextWatcherListener(
                materialTextWatcher
            )
        }
        mStockInfoRespBean = null
        if (emptySupplier) {
            supplierIdNum = null
            findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_no_sd).removeTextWatcherListener(
                supplierTextWatcher
            )
            findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_no_sd).clear()
            findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_no_sd).addTextWatcherListener(
                supplierTextWatcher
            )
        }
        mLocationBean = null
        findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).removeTextWatcherListener(
            locationTextWatcher
        )
        findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).clear()
        findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).addTextWatcherListener(
            locationTextWatcher
        )
        // The unit view loses its material id and content, so unit popups stay closed until a new
        // material or stock line sets them again.
        findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).setMaterialId(null)
        findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).clearDoubleUnitContent()
        magicBarcode(-1)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd).clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_return_sd).clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_order_num_sv).clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_coding_sv).clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_name_sv).clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_spec_sv).clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_batch_num_sv).clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.txt_prep_batch_num).clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_stock_qty_sv).clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.txt_prep_num).clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_supplier_sv).clearContent(true)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_receive_rowno).clearContent(true)
        // Only a full clear moves focus back to the bill-number field of the current mode.
        if (isClear) {
            showBillFocus()
        }
    }

    /**
     * If a receipt line bean exists, the stock line's material and barcode are copied into it. The
     * method then sets units and a default quantity, and shows the material, supplier and batch
     * rows. The barcode and material fields are written with their watchers detached.
     */
    private fun fillStockData(stockInfoRespBean: StockInfoRespBean?) {
        mPurInfoRespBean?.materialId = stockInfoRespBean?.materialId
        mPurInfoRespBean?.materialCode = stockInfoRespBean?.materialCode
        mPurInfoRespBean?.materialName = stockInfoRespBean?.materialName
        mPurInfoRespBean?.barcode = stockInfoRespBean?.barcode

        findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).setMaterialId(
            stockInfoRespBean?.materialId
        )
        magicBarcode(stockInfoRespBean?.barcodeType)
        setDoubleUnit(stockInfoRespBean)
        //open Charge
        if (PricingUnitUtil.isOpenProductAssistantUnit()) {
            findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).setPricingUnitData(
                stockInfoRespBean?.unitNameCharge,
                stockInfoRespBean?.chargeQty,
                stockInfoRespBean?.chargeConversionMode ?: -1,
                stockInfoRespBean?.unitIdCharge,
                stockInfoRespBean?.conversionRateCharge,
                stockInfoRespBean?.unitCodeCharge,
                stockInfoRespBean?.hasChargeAssistant ?: 0
            )
        } else {
            findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).pricingUnitNotOpenPricingQty(
                stockInfoRespBean?.unitIdCharge, stockInfoRespBean?.conversionRateCharge
            )
        }
        if (mSourceType == 10) {
            // Mode 10 defaults to the smaller of the remaining stock and qty. Remaining stock is
            // stockQty minus stockReturnQty. With stockQty 10, stockReturnQty 4 and qty 8 the
            // default is 6; with qty 5 it is 5.
            if (DataUtil.str2BigDecimal(stockInfoRespBean?.stockQty)
                    .subtract(DataUtil.str2BigDecimal(stockInfoRespBean?.stockReturnQty))
                    .compareTo(DataUtil.str2BigDecimal(stockInfoRespBean?.qty)) < 0
            ) {
                findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).setQty(
                    DataUtil.str2BigDecimal(stockInfoRespBean?.stockQty)
                        .subtract(DataUtil.str2BigDecimal(stockInfoRespBean?.stockReturnQty))
                        .toString()
                )
            } else {
                findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).setQty(
                    stockInfoRespBean?.qty
                )
            }
        } else {
            // Mode 0 starts at "0", which submit rejects, so the user has to type a quantity.
            findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).setQty("0")
        }
        //条码已入库数量
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd).setContentMsg(
            stockInfoRespBean?.stockQty ?: ""
        )
        //条码已退货数量
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_return_sd).setContentMsg(
            stockInfoRespBean?.stockReturnQty ?: ""
        )

        // The stock quantity row is visible only in mode 0, so only that mode fills it.
        if (mSourceType == 0) {
            findViewById<SaleOutDetailItemView>(ViewIds.purchase_stock_qty_sv).setContentMsg(
                stockInfoRespBean?.qty
            )
        }

        findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).removeTextWatcherListener(
            materialTextWatcher
        )
        // StringBuilder appends a null part as "null". For example, code M01 with no name shows
        // "M01,null".
        findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).setContentMsg(
            StringBuilder().append(stockInfoRespBean?.materialCode).append(',')
                .append(stockInfoRespBean?.materialName).toString()
        )
        findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).addTextWatcherListener(
            materialTextWatcher
        )
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).removeTextWatcherListener(
            barcodeTextWatcher
        )
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).setContentMsg(
            stockInfoRespBean?.barcode
        )
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).addTextWatcherListener(
            barcodeTextWatcher
        )
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_coding_sv).setContentMsg(
            stockInfoRespBean?.materialCode ?: ""
        )
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_name_sv).setContentMsg(
            stockInfoRespBean?.materialName ?: ""
        )
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_spec_sv).setContentMsg(
            stockInfoRespBean?.materialSpec ?: ""
        )
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_supplier_sv).setContentMsg(
            stockInfoRespBean?.supplierName ?: ""
        )
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_batch_num_sv).setContentMsg(
            stockInfoRespBean?.batchNo ?: ""
        )
        findViewById<SaleOutDetailItemView>(ViewIds.txt_prep_batch_num).setContentMsg(
            stockInfoRespBean?.prepBatchNo ?: ""
        )
        findViewById<SaleOutDetailItemView>(ViewIds.txt_prep_num).setContentMsg(
            stockInfoRespBean?.prepNo ?: ""
        )


    }

    /**
     * 根据条码类型切换条码标题
     */
    private fun magicBarcode(codeType: Int? = -1) {
        // Barcode type 2 switches the heading to the material-code barcode label. Any other value,
        // including null and -1, restores the plain barcode label.
        when (codeType) {
            2 -> {
                val sd = findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)
                sd?.setHeadContent("物料编码条码")
            }

            else -> {
                val sd = findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)
                sd?.setHeadContent("条码")
            }
        }
    }

    /**
     * 填充收货明细数据
     */
    private fun fillPurReturnData(popBean: PurInfoRespBean?) {
        // Fills the screen from a receipt line: receipt number, unit data, default quantity and
        // detail rows. The quantity comes from mPurInfoRespBean, not from popBean, and every
        // caller sets the field to the same bean just before the call.
        receiptNoFill(popBean?.receiveNo ?: "")
        findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).run {
            setMaterialId(popBean?.materialId)
            magicBarcode(popBean?.barcodeType)
            if (PricingUnitUtil.isOpenProductAssistantUnit()) {
                setPricingUnitData(
                    popBean?.unitNameCharge,
                    popBean?.chargeQty,
                    popBean?.chargeConversionMode ?: -1,
                    popBean?.unitIdCharge,
                    popBean?.conversionRateCharge,
                    popBean?.unitCodeCharge,
                    popBean?.hasChargeAssistant ?: 0
                )
            } else {
                pricingUnitNotOpenPricingQty(
                    popBean?.unitIdCharge, popBean?.conversionRateCharge
                )
            }
        }
        // Category 2 uses the line totals (stockQty minus returnQty). Any other category uses the
        // barcode totals (barcodeStockQty minus barcodeReturnQty).
        val num: BigDecimal = if (mPurInfoRespBean?.materialCategory == 2) {
            DataUtil.str2BigDecimal(mPurInfoRespBean?.stockQty)
                .subtract(DataUtil.str2BigDecimal(mPurInfoRespBean?.returnQty))
        } else {
            DataUtil.str2BigDecimal(mPurInfoRespBean?.barcodeStockQty)
                .subtract(DataUtil.str2BigDecimal(mPurInfoRespBean?.barcodeReturnQty))
        }
        // A negative remainder becomes zero, so 5 minus 7 shows 0. toPlainString after
        // stripTrailingZeros turns 8.500 into "8.5" and keeps 10 as "10" rather than "1E+1".
        val res = if (num.compareTo(BigDecimal.ZERO) < 0) BigDecimal.ZERO else num
        findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).setQty(
            res.stripTrailingZeros().toPlainString()
        )
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd).setContentMsg(popBean?.barcodeStockQty ?: "")
        //条码已退货数量
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_return_sd).setContentMsg(popBean?.barcodeReturnQty ?: "")
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_order_num_sv).setContentMsg(popBean?.sourceRowNo ?: "")

        findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_coding_sv).setContentMsg(
            popBean?.materialCode ?: ""
        )
        findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).removeTextWatcherListener(
            materialTextWatcher
        )
        // Here the material field shows only the code, while fillStockData writes code,name.
        findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).setContentMsg(
            popBean?.materialCode ?: ""
        )

        findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).addTextWatcherListener(
            materialTextWatcher
        )
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_name_sv).setContentMsg(
            popBean?.materialName ?: ""
        )
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_spec_sv).setContentMsg(
            popBean?.materialSpec ?: ""
        )
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_supplier_sv).setContentMsg(
            popBean?.supplierName ?: ""
        )

        findViewById<SaleOutDetailItemView>(ViewIds.purchase_receive_rowno).setContentMsg(
            popBean?.receiveRowNo ?: ""
        )
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_batch_num_sv).setContentMsg(
            popBean?.batchNo ?: ""
        )
        findViewById<SaleOutDetailItemView>(ViewIds.txt_prep_batch_num).setContentMsg(
            popBean?.prepBatchNo ?: ""
        )
        findViewById<SaleOutDetailItemView>(ViewIds.txt_prep_num).setContentMsg(
            popBean?.prepNo ?: ""
        )
    }

    /**
     * 根据来源类型切换显示的输入项
     */
    override fun handleSourceTypeSelect(stb: SourceTypeBean, isCustom: Boolean) {
        // The view's stored code is compared before setSourceTypeBean replaces it. A real change
        // of mode clears everything, while picking the same mode again keeps the entered data.
        if (findViewById<SourceTypeView>(ViewIds.purchase_outbound_source_type_stv)?.getSourceTypeCode() != stb.code) {
            empty(true)
        }
        mSourceType = stb.code
        if (isCustom) {
            findViewById<SourceTypeView>(ViewIds.purchase_outbound_source_type_stv)?.visibility =
                View.GONE
        }
        findViewById<SourceTypeView>(ViewIds.purchase_outbound_source_type_stv)?.apply {
            setSourceTypeBean(stb)
            setEditTextContent(stb.name)
        }
        // The chosen code is saved under the "sourceTypeCode_PdaPurReturn" key in AppShareUtil.
        AppShareUtil.getInstance().putInt("sourceTypeCode_PdaPurReturn", stb.code)
        // Mode 0 shows the handwritten number, supplier input, stock quantity row and bottom stock
        // button. Mode 10 shows the order number, supplier row, barcode quantity rows and bottom
        // stock button. Mode 20 shows the receipt number and its picker, the receive and order row
        // numbers, the barcode quantity rows and the top stock button.
        when (stb.code) {
            0 -> {
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_hand_write_no_sd).visibility =
                    View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.purchase_purchase_no_sd).visibility =
                    View.GONE  //采购单号
                findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).visibility =
                    View.GONE  //收货单号
                findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_no_sd).visibility =
                    View.VISIBLE //供应商

                findViewById<TextView>(ViewIds.purreturn_txt_choose_receipt).visibility =
                    View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_receive_rowno).visibility =
                    View.GONE //收货行号
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_order_num_sv).visibility =
                    View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_stock_qty_sv).visibility =
                    View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd).visibility =
                    View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_return_sd).visibility =
                    View.GONE
                findViewById<TextView>(ViewIds.purreturn_txt_choose_stock_bottom).visibility =
                    View.VISIBLE

                findViewById<TextView>(ViewIds.purreturn_txt_choose_stock).visibility =
                    View.GONE

                findViewById<SaleOutDetailItemView>(ViewIds.purchase_supplier_sv).visibility =
                    View.GONE
                showSoftKeyBoard(findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_hand_write_no_sd).getContentEdittext())
            }
            10 -> {
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_hand_write_no_sd).visibility =
                    View.GONE  //手写
                findViewById<SaleOutDetailView>(ViewIds.purchase_purchase_no_sd).visibility =
                    View.VISIBLE//采购单号
                findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).visibility =
                    View.GONE //收货单号
                findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_no_sd).visibility =
                    View.GONE //供应商

                findViewById<TextView>(ViewIds.purreturn_txt_choose_receipt).visibility =
                    View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_receive_rowno).visibility =
                    View.GONE //收货行号
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_order_num_sv).visibility =
                    View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_stock_qty_sv).visibility =
                    View.GONE

                findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd).visibility =
                    View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_return_sd).visibility =
                    View.VISIBLE
                findViewById<TextView>(ViewIds.purreturn_txt_choose_stock_bottom).visibility =
                    View.VISIBLE

                findViewById<TextView>(ViewIds.purreturn_txt_choose_stock).visibility =
                    View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_supplier_sv).visibility =
                    View.VISIBLE
                showSoftKeyBoard(findViewById<SaleOutDetailView>(ViewIds.purchase_purchase_no_sd).getContentEdittext())
            }
            20 -> {
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_hand_write_no_sd).visibility =
                    View.GONE  //手写
                findViewById<SaleOutDetailView>(ViewIds.purchase_purchase_no_sd).visibility =
                    View.GONE //采购单号
                findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).visibility =
                    View.VISIBLE //收货单号
                findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_no_sd).visibility =
                    View.GONE //供应商

                findViewById<TextView>(ViewIds.purreturn_txt_choose_receipt).visibility =
                    View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_receive_rowno).visibility =
                    View.VISIBLE //收货行号
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_order_num_sv).visibility =
                    View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_stock_qty_sv).visibility =
                    View.GONE

                findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd).visibility =
                    View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_return_sd).visibility =
                    View.VISIBLE
                findViewById<TextView>(ViewIds.purreturn_txt_choose_stock_bottom).visibility =
                    View.GONE

                findViewById<TextView>(ViewIds.purreturn_txt_choose_stock).visibility =
                    View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_supplier_sv).visibility =
                    View.VISIBLE
                showSoftKeyBoard(findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).getContentEdittext())
            }
        }
        // This runs after mSourceType is updated, because the quantity labels depend on the new
        // mode.
        initBarcodeType()
        showBillFocus()
    }

    /**
     * The record menu item opens the return record list. Other items go to the base handler.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == ViewIds.menu_record) {
            PurReturnRecordActivityV2.start(this)
            return true
        }
        return super.onMenuItemClick(item)
    }

    override fun getOptionMenu(): Int {
        return MenuRes.purreturn_menu_record
    }

    override fun getLayoutId(): Int {
        return LayoutRes2.purreturn_activity_purreturn_v3
    }

    /**
     * The unit view's pricing callback queries pricing units for its current material id, sending
     * "" when there is none. The warehouse callback refuses to query without a material id. Their
     * results come back through the pricingUnitViewModel observers in inject, and warehouse
     * results are tagged 2.
     */
    override fun initData2() {
        findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).run {
            checkDoubleUnit()
            setQtyTitle("退货数量")
            setPricingUnitCallback(object : ResultCallback<String> {
                override fun onCall(content: String) {
                    if (content.isNotEmpty()) {
                        pricingUnitViewModel.queryPricingUnitInfo(
                            this@PurReturnActivityV3.findViewById<PricingUnitInputViewV2ToV3>(
                                ViewIds.double_unit
                            ).getMaterialId() ?: "",
                            content
                        )
                        this@PurReturnActivityV3.findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit)
                            .showPopWindow(
                                content,
                                this@PurReturnActivityV3.findViewById<PricingUnitInputViewV2ToV3>(
                                    ViewIds.double_unit
                                ).getPricingUnitNameView()
                            )
                    } else {
                        this@PurReturnActivityV3.findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit)
                            .hidePopWindow()
                    }
                }

            })
            setWarehouseUnitCallback(object : ResultCallback<String> {
                override fun onCall(content: String) {
                    if (content.isNotEmpty()) {
                        val materialid = this@PurReturnActivityV3.findViewById<PricingUnitInputViewV2ToV3>(
                            ViewIds.double_unit
                        ).getMaterialId().orEmpty()
                        if (TextUtils.isEmpty(materialid)) {
                            showToast("请选择正确的物料编码")
                        } else {
                            pricingUnitViewModel.queryAssistantUnitInfo(materialid, content)
                            this@PurReturnActivityV3.findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit)
                                .showPopWindow(
                                    content, this@PurReturnActivityV3.findViewById<PricingUnitInputViewV2ToV3>(
                                        ViewIds.double_unit
                                    ).getWarehouseUnitNameView(), 2
                                )
                        }
                    } else {
                        this@PurReturnActivityV3.findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit)
                            .hidePopWindow()
                    }
                }
            })
        }
        // The source type is set up before the barcode labels, so initBarcodeType reads the
        // restored mode.
        initSourceType("PdaPurReturn")
        initBarcodeType()
        magicBarcode(-1)
    }

    /**
     * Attaches every field watcher once. All later detach and re-attach pairs rely on these same
     * watcher instances.
     */
    override fun initListener() {
        findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).addTextWatcherListener(
            receiptNoTextWatcher
        )

        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).addTextWatcherListener(
            barcodeTextWatcher
        )
        findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).addTextWatcherListener(
            materialTextWatcher
        )
        findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).addTextWatcherListener(
            locationTextWatcher
        )
        findViewById<SaleOutDetailView>(ViewIds.purchase_purchase_no_sd).addTextWatcherListener(
            purchaseNoTextWatcher
        )
        findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_no_sd)?.let {
            it.addTextWatcherListener(supplierTextWatcher)
        }
        findViewById<SourceTypeView>(ViewIds.purchase_outbound_source_type_stv).setCallback(object :
            SourceTypeView.imgClickCallback {
            override fun onClick() {
                this@PurReturnActivityV3.autoPop(findViewById<SourceTypeView>(ViewIds.purchase_outbound_source_type_stv))
            }
        })
        // 各按钮点击间隔不少于 1000ms
        findViewById<Button>(ViewIds.purchase_clear_btn).setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                // Each listener keeps its own last-click time. A click must come more than 1000 ms
                // after the last accepted one: clicks at 0 and 800 ms run once, and a click at
                // 1001 ms runs again.
                if (now - lastClickTime > 1000L) {
                    lastClickTime = now
                    // A full clear also empties the remark and reloads the source type, so the
                    // screen returns to its starting mode.
                    empty(true)
                    findViewById<SaleOutDetailView>(ViewIds.purchase_remark).clear()
                    initSourceType("PdaPurReturn")
                    initBarcodeType()
                    showBillFocus()
                }
            }
        })

        val serviceCode = "PdaPurReturn"
        val operateCode = "submit"
        if (TextUtils.isEmpty(serviceCode) || TextUtils.isEmpty(operateCode)) {
            ErrorReporter.reportError(
                "权限配置失败",
                StringBuilder().append("serviceCode:").append(serviceCode).toString(),
                StringBuilder().append("operateCode:").append(operateCode).toString(),
                "permissionSingleClick 3"
            )
            throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
        }
        findViewById<Button>(ViewIds.purchase_submit_btn).let {
            // The submit button is wired through PermissionSingleClickListener with a 1000 ms
            // interval and the PdaPurReturn service and submit operate codes.
            it.setOnClickListener(PermissionSingleClickListener(it, 1000L, it, serviceCode, operateCode, this))
        }
        findViewById<TextView>(ViewIds.purreturn_txt_choose_receipt).setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 1000L) {
                    lastClickTime = now
                    queryReceiveData()
                }
            }
        })
        // The bottom button (modes 0 and 10) and the top button (mode 20) both call onSelectStock,
        // and only one of them is visible at a time.
        findViewById<TextView>(ViewIds.purreturn_txt_choose_stock_bottom).setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 1000L) {
                    lastClickTime = now
                    onSelectStock()
                }
            }
        })
        findViewById<TextView>(ViewIds.purreturn_txt_choose_stock).setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 1000L) {
                    lastClickTime = now
                    onSelectStock()
                }
            }
        })
    }

    /**
     * Registers the result observers. Most turn lookup results into popup lists or call the
     * matching *Fill method. Where a second lambda is given, it clears the related field or line
     * state.
     */
    override fun inject() {
        // Only the first location returned is used. Any further matches are ignored.
        viewModel.storageLocationsResult.observe(this, loadObserver({ list: ArrayList<StorageLocationRespBean>? ->
            if (list != null && list.size > 0) {
                val size = list.size
                var storageBean: StorageLocationRespBeanV2? = null
                for (i in 0 until size) {
                    storageBean = StorageLocationRespBeanV2()
                    storageBean.id = list[i].id
                    storageBean.storageLocationId = list[i].storageLocationId
                    storageBean.storageLocationCode = list[i].storageLocationCode
                    storageBean.storageLocationName = list[i].storageLocationName
                    break
                }
                locationFill(storageBean)
            } else {
                queryEmpty()
            }
        }, {
            findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).removeTextWatcherListener(
                locationTextWatcher
            )
            findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).clear()
            findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).addTextWatcherListener(
                locationTextWatcher
            )
        }, false))
        viewModel.purchaseOrders.observe(this@PurReturnActivityV3, loadObserver({ result: ArrayList<PurchaseOrderRespBean>? ->
            val list: ArrayList<PurchaseOrderRespBean> = ArrayList()

            if (result != null && result.size > 0) {
                val size = result.size

                for (i in 0 until size) {
                    list.add(result[i])
                }
            }
            setPopWindowData(list)
        }, false))

        // The first order returned is taken as the match. An empty result names the typed number
        // in a toast and clears the field.
        viewModel.purchaseOrdersFiltered.observe(this@PurReturnActivityV3, loadObserver({ result: ArrayList<PurchaseOrderRespBean>? ->
            if (result == null || result.size == 0) {
                val input = findViewById<SaleOutDetailView>(ViewIds.purchase_purchase_no_sd).getEditText()
                ToastUtils.show(getActivity(), "采购单号" + input + "不存在数据")
                purchaseNoFill(null)
            } else {
                mPurOrderRespBean = result[0]
                purchaseNoFill(mPurOrderRespBean)
            }
        }, false))

        viewModel.vendorNames.observe(this@PurReturnActivityV3, loadObserver({ result: ArrayList<String>? ->
            val list: ArrayList<StringQueryPopData> = ArrayList()
            if (result != null && result.size > 0) {
                val size = result.size
                for (i in 0 until size) {
                    val data = StringQueryPopData()
                    data.showName = result[i]
                    list.add(data)
                }
            }
            setPopWindowData(list)
        }, false))

        // Only an empty result is handled. Otherwise the field keeps the number that receiptNoFill
        // already wrote.
        viewModel.vendorNamesFiltered.observe(this@PurReturnActivityV3, loadObserver({ result: ArrayList<String>? ->
            if (result == null || result.size == 0) {
                val input = findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).getEditText()
                ToastUtils.show(getActivity(), "收货号" + input + "不存在数据")
                receiptNoFill(null)
            }
        }, false))

        viewModel.fuzzyMaterialState.observe(this@PurReturnActivityV3, loadObserver({ result: ArrayList<MaterialRespBean>? ->
            val list: ArrayList<MaterialRespBean> = ArrayList()
            if (result != null && result.size > 0) {
                val size = result.size
                for (i in 0 until size) {
                    list.add(result[i])
                }
            }
            setPopWindowData(list)
        }, false))

        // The first material returned is filled. An empty list leads to queryEmpty().
        viewModel.materialsResult.observe(this, loadObserver({ result: ArrayList<MaterialRespBean>? ->
            if (result != null && result.size > 0) {
                materialFill(result[0])
            } else {
                queryEmpty()
            }
        }, {
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).removeTextWatcherListener(
                materialTextWatcher
            )
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).clear()
            magicBarcode(-1)
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_sd).addTextWatcherListener(
                materialTextWatcher
            )
        }, false))

        viewModel.fuzzyStorageLocationState.observe(this, loadObserver({ result: ArrayList<StorageLocationRespBean>? ->
            val list: ArrayList<StorageLocationRespBeanV2> = ArrayList()

            if (result != null && result.size > 0) {
                val size = result.size

                for (i in 0 until size) {
                    val storageBean = StorageLocationRespBeanV2()
                    storageBean.id = result[i].id
                    storageBean.storageLocationName = result[i].storageLocationName
                    storageBean.storageLocationCode = result[i].storageLocationCode
                    storageBean.storageLocationId = result[i].storageLocationId

                    list.add(storageBean)
                }
            }
            setPopWindowData(list)
        }, false))

        viewModel.purNumbers.observe(this, loadObserver({ result: ArrayList<String>? ->
            val list: ArrayList<StringQueryPopData> = ArrayList()

            if (result != null && result.size > 0) {
                val size = result.size
                for (i in 0 until size) {
                    val data = StringQueryPopData()
                    data.showName = result[i]
                    list.add(data)
                }
            }
            setPopWindowData(list)
        }, false))

        viewModel.stockInfoList.observe(this, loadObserver({ result: ArrayList<StockInfoRespBean>? ->
            val list: ArrayList<StringQueryPopData> = ArrayList()

            if (result != null && result.size > 0) {
                val size = result.size
                for (i in 0 until size) {
                    val data = StringQueryPopData()
                    data.showName = (result[i].barcode)
                    list.add(data)
                }
            }
            setPopWindowData(list)
        }, false))

        // A receipt line is adopted only when purRcvBarcodeState is "1". Any other state opens the
        // receipt picker so the user can choose a line. A null result clears the line fields.
        viewModel.purInfo.observe(this@PurReturnActivityV3, loadObserver({ bean: PurInfoRespBean? ->
            if (bean != null) {
                if (bean.purRcvBarcodeState == "1") {
                    mPurInfoRespBean = bean
                    fillPurReturnData(bean)
                } else {
                    mPurInfoRespBean = null
                    queryReceiveData()
                }
            } else {
                mPurInfoRespBean = null
                queryEmpty()
                empty(false)
            }
        }, {
            mPurInfoRespBean = null
            empty(false)
        }, false))

        // The material-only lookup from materialFill is handled exactly like the barcode lookup
        // above.
        viewModel.purInfoDetail.observe(this@PurReturnActivityV3, loadObserver({ bean: PurInfoRespBean? ->
            if (bean != null) {
                if (bean.purRcvBarcodeState == "1") {
                    mPurInfoRespBean = bean
                    fillPurReturnData(bean)
                } else {
                    mPurInfoRespBean = null
                    queryReceiveData()
                }
            } else {
                mPurInfoRespBean = null
                queryEmpty()
                empty(false)
            }
        }, {
            mPurInfoRespBean = null
            empty(false)
        }, false))

        viewModel.stockInfoPairs.observe(this, loadObserver({ result: ArrayList<StockInfoRespBean>? ->
            setPopWindowData(result)
        }, false))

        // A stock line is adopted only when stockAccountState is "1". Its location is then shown
        // without another query. Any other state opens the stock picker. A null result calls
        // empty(true), which is a full clear, unlike the receipt observers.
        viewModel.stockInfo.observe(this@PurReturnActivityV3, loadObserver({ bean: StockInfoRespBean? ->
            if (bean != null) {
                if (bean.stockAccountState == "1") {
                    mStockInfoRespBean = bean
                    val storageBean = StorageLocationRespBeanV2()
                    storageBean.id = bean.storageLocationId
                    storageBean.storageLocationCode = bean.storageLocationCode
                    storageBean.storageLocationName = bean.storageLocationName
                    storageBean.storageLocationId = bean.storageLocationId
                    storageFill(storageBean, false)
                    fillData(mStockInfoRespBean)
                } else {
                    mStockInfoRespBean = null
                    queryStockData()
                }
            } else {
                mStockInfoRespBean = null
                queryEmpty()
                empty(true)
            }
        }, {
            findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).removeTextWatcherListener(
                locationTextWatcher
            )
            findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).clear()
            findViewById<SaleOutDetailView>(ViewIds.purchase_location_sd).addTextWatcherListener(
                locationTextWatcher
            )
        }, false))

        // A result from the submit request goes through the same success path as the bus event.
        viewModel.returnResult.observe(this@PurReturnActivityV3, loadObserver({ _: String? ->
            afterSubmitSuccess()
        }, true))

        pricingUnitViewModel.run {
            queryPricingUnitState.observe(this@PurReturnActivityV3, loadObserver({ result: ArrayList<PricingUnitInfoBean>? ->
                this@PurReturnActivityV3.findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit)
                    .setPopWindowData(result)
            }, false))
            queryAssistantUnitState.observe(this@PurReturnActivityV3, loadObserver({ result: ArrayList<PricingUnitInfoBean>? ->
                this@PurReturnActivityV3.findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit)
                    .setPopWindowData(
                        result, 2
                    )
            }, false))
        }
        // A receipt line arriving here rebuilds the state. The line fields are cleared, the
        // material is taken from the line, and the receipt number and barcode are written.
        // barcodeFill gets axiosToData false, because the line is already complete.
        LiveDataBus.get().with("receive_data", QueryPurInfoRespBean::class.java)
            .observe(this, Observer {
                empty(false, false, false)
                mPurInfoRespBean = changeQueryPurInfoRespBeanToPurInfoRespBean(it)
                mMaterialBean = MaterialRespBean()
                mMaterialBean?.id = it.materialId
                mMaterialBean?.materialName = it.materialName
                mMaterialBean?.materialCode = it.materialCode
                receiptNoFill(mPurInfoRespBean?.receiveNo)
                barcodeFill(mPurInfoRespBean?.barcode, axiosToData = false)
                fillPurReturnData(mPurInfoRespBean)
            })
        // A stock line arriving here is applied through onSelectStockFill, just like a single
        // automatic match.
        LiveDataBus.get().with("stock_data", StockInfoRespBean::class.java)
            .observe(this, Observer {
                onSelectStockFill(it)
            })

        viewModel.vendorNamesFilteredPopItems.observe(
            this, loadObserver({ result: ArrayList<PopAddBaseBean>? -> setBtnPopWindowData(result, 7) }, false))

        // The screen fills only when exactly one line remains with a positive balance. For
        // example, stockQty 3 with stockReturnQty 3 leaves 0, so nothing is filled.
        viewModel.stockInfoResults.observe(this@PurReturnActivityV3, loadObserver({ result: ArrayList<StockInfoRespBean>? ->
            if (result != null && result.size == 1) {
                if (DataUtil.str2BigDecimal(result[0].stockQty).subtract(
                        DataUtil.str2BigDecimal(result[0].stockReturnQty)
                    ).compareTo(BigDecimal.ZERO) > 0
                ) {
                    onSelectStockFill(result[0])
                }
            }
        }, {
            empty(false)
        }, false))

        // A single match from the order- or material-filtered stock lookup is filled at once. Zero
        // or several matches leave the screen unchanged.
        viewModel.filteredStockInfo.observe(this, loadObserver({ result: ArrayList<StockInfoRespBean>? ->
            if (result != null && result.size == 1) {
                onSelectStockFill(result[0])
            }
        }, false))

        // A null supplier clears the field. Otherwise the supplier is filled as if it had been
        // picked from popup type 7.
        LiveDataBus.get().with("supplier", PopAddBaseBean::class.java).observe(this, Observer {
            if (it == null) {
                findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_no_sd).clear()
            } else {
                supplierFill(it)
            }
        })
    }

    override fun title() = getString(PurReturnStringIds.purreturn_purreturn_activity_title)

    /**
     * 将收货查询结果转换为采购信息
     */
    private fun changeQueryPurInfoRespBeanToPurInfoRespBean(sourceBean: QueryPurInfoRespBean): PurInfoRespBean {
        // The detail row id becomes the line id, and the query bean's own id becomes parentId.
        // queryReceiveData later passes parentId to the receipt picker.
        val res = PurInfoRespBean()
        res.id = sourceBean.sourceRcvDetailId
        res.parentId = sourceBean.id
        res.sourceBillId = sourceBean.sourceBillId
        res.materialCategory = sourceBean.materialCategory
        res.stockReturnQty = sourceBean.stockReturnQty
        res.stockQty = sourceBean.stockQty
        res.barcodeStockReturnQty = sourceBean.barcodeStockReturnQty
        res.barcodeReturnQty = sourceBean.barcodeReturnQty
        res.returnQty = sourceBean.returnQty
        res.barcode = sourceBean.barcode
        res.receiveNo = sourceBean.receiveNo
        res.receiveRowNo = sourceBean.receiveRowNo
        res.barcodeStockQty = sourceBean.barcodeStockQty
        res.sourceRowNo = sourceBean.sourceRowNo
        res.sourceRowId = sourceBean.sourceRowId
        res.materialCode = sourceBean.materialCode
        res.materialId = sourceBean.materialId
        res.materialName = sourceBean.materialName
        res.materialSpec = sourceBean.materialSpec
        res.prepBatchNo = sourceBean.prepBatchNo
        res.prepNo = sourceBean.prepNo
        res.unitId = sourceBean.unitId
        res.unitCode = sourceBean.unitCode
        res.unitName = sourceBean.unitName
        res.materialAssistantUnitList = sourceBean.materialAssistantUnitList
        res.batchNo = sourceBean.batchNo
        res.supplierName = sourceBean.supplierName
        res.supplierId = sourceBean.supplierId
        res.chargeConversionMode = sourceBean.chargeConversionMode
        res.conversionRateCharge = sourceBean.conversionRateCharge
        res.chargeQty = sourceBean.chargeQty
        res.unitIdCharge = sourceBean.unitIdCharge
        res.hasChargeAssistant = sourceBean.hasChargeAssistant
        res.unitNameCharge = sourceBean.unitNameCharge
        res.barcodeType = sourceBean.barcodeType
        return res
    }

    /**
     * 校验并提交采购退货
     */
    fun submit() {
        // Mode 20 sends the receipt's source bill as sourceId. Modes 0 and 10 build a fresh line
        // from the stock line, and mode 10 then uses the order id as sourceId.
        if (mSourceType == 20) {

            mPurInfoRespBean?.sourceId = mPurInfoRespBean?.sourceBillId
        } else {
            mPurInfoRespBean = PurInfoRespBean()
            mPurInfoRespBean?.materialId = mStockInfoRespBean?.materialId
            mPurInfoRespBean?.barcode = mStockInfoRespBean?.barcode
            mPurInfoRespBean?.materialCode = mStockInfoRespBean?.materialCode
            mPurInfoRespBean?.materialName = mStockInfoRespBean?.materialName
            mPurInfoRespBean?.materialSpec = mStockInfoRespBean?.materialSpec
        }
        if (mSourceType == 10) {
            mPurInfoRespBean?.sourceId = mPurOrderRespBean?.id
        }
        val materialId = mPurInfoRespBean?.materialId
        // The checks run in order: material first, then a stock line with a location code, then
        // the supplier in mode 0, then the quantity. Each failure shows one toast and stops.
        if (mPurInfoRespBean == null || TextUtils.isEmpty(materialId)) {
            ToastUtils.show(this, "请扫描或输入物料编码")
        } else if (mStockInfoRespBean == null || TextUtils.isEmpty(mStockInfoRespBean?.storageLocationCode)) {
            ToastUtils.show(this, "请扫描或输入库位")
        } else {
            if (mSourceType == 0) {
                if (supplierIdNum.isNullOrEmpty()) {
                    ToastUtils.show(this, "请输入供应商")
                    return
                }
            }
            val reqBean = PurReturnReqBean()

            reqBean.inboundSourceType = mSourceType
            reqBean.remark =
                findViewById<SaleOutDetailView>(ViewIds.purchase_remark).getContent()?.toString()?.trim()
            if (mSourceType == 0) {
                reqBean.writeSourceBillNo =
                    findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_hand_write_no_sd).getContent()
                        ?.toString()?.trim()
                mPurInfoRespBean?.supplierId = supplierIdNum
            }

            if (mSourceType == 10) {
                mPurInfoRespBean?.supplierId = mPurOrderRespBean?.supplierId
            }

            reqBean.returnQty =
                findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).getQty()
            // An empty quantity and the exact text "0" are both rejected before the request is
            // built.
            if (TextUtils.isEmpty(reqBean.returnQty)) {
                ToastUtils.show(this, "请输入退货数量")
                return
            } else if (reqBean.returnQty == "0") {
                ToastUtils.show(this, "退货数量必须大于0")
                return
            }
            if (!DoubleUnitUtil.isOpenWareAssistantUnit()) {
                mStockInfoRespBean?.assistantUnitId = null
            }
            mStockInfoRespBean?.assistantUnitId =
                findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).getDoubleId()

            // The warehouse-unit rate and quantity are read from the unit view as it stands at
            // submit time.
            reqBean.stockUnitConversionRate =
                findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).getRate()
            reqBean.stockUnitQty =
                findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).getWarehouseQty()

            reqBean.purInfoRespBean = mPurInfoRespBean
            reqBean.stockInfoRespBean = mStockInfoRespBean
            // With the product assistant unit on, a pricing bean is built from the view's pricing
            // quantity, rate and unit id. Otherwise the view supplies its own pricing bean.
            if (PricingUnitUtil.isOpenProductAssistantUnit()) {
                val pricingBean = PricingUnitBean()
                pricingBean.chargeQty =
                    findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).getPricingQty()
                pricingBean.conversionRateCharge =
                    findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).getPricingUnitRate()
                pricingBean.unitIdCharge =
                    findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).getPricingUnitId()
                reqBean.pricingBean = pricingBean
            } else {
                reqBean.pricingBean =
                    findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).getPricingBean()
            }
            viewModel.submitReturnDraft(
                reqBean
            )
        }
    }

    /**
     * For button popup type 7, the add button opens the supplier creation page with the text typed
     * so far.
     */
    override fun handleAddBtnClick() {
        super.handleAddBtnClick()
        if (currentBtnPopType() == 7) {
            SupplierAddActivity.start(
                this, findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_no_sd)?.getContent()
            )
        }
    }

    /**
     * Only picks from the supplier popup (type 7) are handled here.
     */
    override fun handleBtnPopSelectItemMethod(bean: PopAddBaseBean?) {
        if (saleQueryBtnPopWindow?.saleType == 7) {
            supplierFill(bean)
        }
    }

    /**
     * The popup type picks the handler. Type 6 is the order, 2 is a mode-20 location with a stock
     * lookup, 8 is a location only, 5 is a material, 1 is a receipt number and 3 is a barcode. The
     * casts assume each popup holds the bean type that its observer put into it.
     */
    override fun handleSelectItemMethod(data: IQueryPopData?) {
        when (saleQueryPopWindow?.saleType) {
            6 -> {
                mPurOrderRespBean = data as PurchaseOrderRespBean
                purchaseNoFill(mPurOrderRespBean)
            }
            2 -> {
                storageFill(data as StorageLocationRespBeanV2, true)
            }
            8 -> {
                locationFill(data as StorageLocationRespBeanV2)
            }
            5 -> {
                materialFill(data as MaterialRespBean)
            }
            1 -> {
                mReciptData = data as StringQueryPopData
                receiptNoFill(mReciptData?.showName)
            }
            3 -> {
                // Mode 20 fills the barcode and starts the receipt lookup. Modes 10 and 0 start
                // from a new PurInfoRespBean before the stock lookup, so no earlier receipt data
                // remains.
                if (mSourceType == 20) {
                    barcodeFill((data as StringQueryPopData).showName)
                } else if (mSourceType == 10) {

                    mPurInfoRespBean?.barcode = (data as StringQueryPopData).showName
                    mPurInfoRespBean = PurInfoRespBean()
                    mStockInfoRespBean?.barcode = (data as StringQueryPopData).showName
                    barcodeFill((data as StringQueryPopData).showName, true)
                } else if (mSourceType == 0) {

                    mStockInfoRespBean?.barcode = (data as StringQueryPopData).showName
                    mPurInfoRespBean = PurInfoRespBean()
                    mPurInfoRespBean?.barcode = (data as StringQueryPopData).showName
                    barcodeFill((data as StringQueryPopData).showName, true)
                }
            }
        }
    }

    /**
     * 组装库存查询参数并打开库存选择页
     */
    private fun queryStockData() {
        // Mode 20 takes the location from the current stock line and the batch and material from
        // the receipt line. The other modes use mLocationBean and mMaterialBean. The picker also
        // receives the current stock line id, the mode and the order id.
        val stockInfoReqBean = StockReqBean()
        if (mSourceType == 20) {
            stockInfoReqBean.barcode = this.findViewById<SaleOutDetailView>(
                ViewIds.purchase_bar_code_sd
            ).getEditText()

            stockInfoReqBean.storageLocationId = mStockInfoRespBean?.storageLocationId
            stockInfoReqBean.storageLocationName = mStockInfoRespBean?.storageLocationName
            stockInfoReqBean.storageLocationCode = mStockInfoRespBean?.storageLocationCode
            stockInfoReqBean.batchNo = mPurInfoRespBean?.batchNo
            stockInfoReqBean.prepBatchNo = mPurInfoRespBean?.prepBatchNo
            stockInfoReqBean.prepNo = mPurInfoRespBean?.prepNo
            stockInfoReqBean.materialId = mPurInfoRespBean?.materialId
            stockInfoReqBean.materialCode = mPurInfoRespBean?.materialCode
            stockInfoReqBean.materialName = mPurInfoRespBean?.materialName

            if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
                stockInfoReqBean.enableMaterialUnit = "1"
                stockInfoReqBean.materialUnitType = "3"
                stockInfoReqBean.tacitlyApprove = "1"
            }
        } else {
            stockInfoReqBean.barcode = this.findViewById<SaleOutDetailView>(
                ViewIds.purchase_bar_code_sd
            ).getEditText()
            stockInfoReqBean.storageLocationId = mLocationBean?.id
            stockInfoReqBean.storageLocationName = mLocationBean?.storageLocationName
            stockInfoReqBean.storageLocationCode = mLocationBean?.storageLocationCode
            stockInfoReqBean.materialId = mMaterialBean?.id
            stockInfoReqBean.materialCode = mMaterialBean?.materialCode
            stockInfoReqBean.materialName = mMaterialBean?.materialName

            if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
                stockInfoReqBean.enableMaterialUnit = "1"
                stockInfoReqBean.materialUnitType = "3"
                stockInfoReqBean.tacitlyApprove = "1"
            }
        }
        StockDataActivityV3.start(
            getActivity(),
            stockInfoReqBean,
            mStockInfoRespBean?.id,
            mSourceType,
            mPurOrderRespBean?.id
        )
    }

    /**
     * Opens the receipt picker with the typed receipt number and barcode, plus the parentId of the
     * current receipt line when there is one.
     */
    fun queryReceiveData() {
        val receiveBean = PurInfoReqBean()
        receiveBean.receiveNo =
            this.findViewById<SaleOutDetailView>(
                ViewIds.purchase_receipt_no_sd
            ).getEditText()
        receiveBean.barcode =
            this.findViewById<SaleOutDetailView>(
                ViewIds.purchase_bar_code_sd
            ).getEditText()
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            receiveBean.enableMaterialUnit = "1"
            receiveBean.materialUnitType = "3"
            receiveBean.tacitlyApprove = "1"
        }
        ReceiptNoActivity.start(
            getActivity(), receiveBean, mPurInfoRespBean?.parentId
        )
    }

    /**
     * Builds the warehouse-unit setup from the stock line. A missing conversionMode becomes -1,
     * and the assistant unit id is also pushed to the view as its selected unit.
     */
    private fun setDoubleUnit(stockInfoRespBean: StockInfoRespBean?) {
        val bean = DoubleUnitResponseBean().apply {
            id = stockInfoRespBean?.assistantUnitId
            conversionMode = stockInfoRespBean?.conversionMode ?: -1
            conversionRate = stockInfoRespBean?.stockUnitRate
            unitName = stockInfoRespBean?.stockUnitName
            unitCode = stockInfoRespBean?.stockUnitCode
        }
        findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).setDoubleUnitParam(bean)
        findViewById<PricingUnitInputViewV2ToV3>(ViewIds.double_unit).updateMaterialUnitId(
            stockInfoRespBean?.assistantUnitId
        )
    }
    /**
     * 根据来源类型设置单号输入框焦点
     */
    private fun showBillFocus() {
        // Focus follows the code held by the source type view, which handleSourceTypeSelect keeps
        // equal to mSourceType.
        when (getSourceCode()) {
            0 -> {
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_hand_write_no_sd).requestEditFocus()
            }
            10 -> {
                findViewById<SaleOutDetailView>(ViewIds.purchase_purchase_no_sd).requestEditFocus()
            }
            20 -> {
                findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).requestEditFocus()
            }
        }

    }

    private fun getSourceCode(): Int {
        return findViewById<SourceTypeView>(ViewIds.purchase_outbound_source_type_stv).getSourceTypeCode()
    }

    /**
     * Always hides the material code row and resets the quantity labels to the barcode wording.
     * Mode 10 then switches them to labels without the barcode prefix, because there the values
     * come from order stock.
     */
    private fun initBarcodeType() {
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_coding_sv).visibility =
            View.GONE
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd).setHeadContent("条码已入库数量")
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd).setHint("自动带出条码已入库数量")
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_return_sd).setHeadContent("条码已退货数量")
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_return_sd).setHint("自动带出条码已退货数量")
        if (mSourceType == 10) {
            findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd).setHeadContent("已入库数量")
            findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd).setHint("自动带出已入库数量")
            findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_return_sd).setHeadContent("已退货数量")
            findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_return_sd).setHint("自动带出已退货数量")
        }
    }
}
