package com.hp.pelteza.ui.add

import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.pelteza.R
import com.hp.pelteza.models.PwRecordBean
import com.hp.pelteza.ui.PwBaseActivity
import com.hp.pelteza.ui.record.PwRecordListActivityV2
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.inter.ClickCallBack
import toast.ToastUtils

@Route(path = "/productWarehouse/bill/page/v3")
class PwActivityV3 : PwBaseActivity(), ClickCallBack {

    private var materialId: String? = null
    private var workOrderId: String? = null

    private var mMaterialIdRecommendStorage: String? = null

    private var batchNo: String? = null

    private var barcodeType = 3


    override fun title(): String {
        return getString(R.string.pw_activity_title)
    }

    override fun onClick() {
        maintainFeatures()
    }

    fun productCodeFill(item: PopAddBaseBean?) {
        // The product-code watcher is detached while this method rewrites fields and reattached at
        // the end, so programmatic text changes do not re-trigger the search. Every fill method
        // below uses the same detach, change, reattach order.
        findViewById<SaleOutDetailView>(R.id.pw_tc_product_code_sd).removeTextWatcherListener(productCodeWatcher)
        findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.removeTextWatcherListener(barcodeWatcher)
        // The barcode field is cleared on every call, even when item is null, so a stale barcode
        // never stays with a new material.
        findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.contentMsg = ""
        findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.addTextWatcherListener(barcodeWatcher)
        item?.let {
            // materialId must be set before updateBarCodeType, whose first branch checks it. An
            // empty id overrides any barcode type.
            materialId = it.id
            updateBarCodeType(it.barcodeType)
            mMaterialIdRecommendStorage = it.id
            findViewById<SaleOutDetailView>(R.id.pw_tc_product_code_sd).editTextContent = "${it.materialCode},${it.materialName}"
            if (typeNoSource()) {
                fillUnit(it)
            }
            // A null barcode type becomes -1, so neither branch runs. Type 3 loads the log by
            // material, and type 2 copies the material code into the barcode field.
            if (barcodeType == 3) {
                viewModel.loadLog(materialId)
            } else if (barcodeType == 2) {
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.removeTextWatcherListener(barcodeWatcher)
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.contentMsg = it.materialCode
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.addTextWatcherListener(barcodeWatcher)
            }
            if (typeNoSource()) {
                // The storage location is queried by material only when recommended storage is
                // off.
                if (!NewFunctionConfig.useRecommendStorage()) {
                    it.id?.let { getCommonVm().queryStorageLocByMaterialId(it) }
                }
                magicView(it.id, it.materialEnableMto(), it.materialEnableBatch())
                //聚焦库位
                findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).requestEditFocus()
            }
        }
        findViewById<SaleOutDetailView>(R.id.pw_tc_product_code_sd).fillerContent()
        val value = findViewById<SaleOutDetailView>(R.id.pw_tc_product_code_sd).editText
        // With no item picked, the current text is sent as a search for the pending list.
        if (item == null) {
            viewModel.loadPendingList(value)
        }
        findViewById<SaleOutDetailView>(R.id.pw_tc_product_code_sd).addTextWatcherListener(productCodeWatcher)
    }

    fun productBatchNoFill(item: PwRecordBean?) {
        findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.removeTextWatcherListener(productBatchNoWatcher)
        item?.let {
            findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.editTextContent = it.batchNo
            batchNo = it.batchNo
        }
        findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.fillerContent()
        val value:String? = findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.editText
        // The code search and popup appear only when nothing was picked and the bill is in
        // work-order mode.
        if (item == null && typeWorkOrderNo()) {
            viewModel.loadCodeList(workOrderId = workOrderId, searchKey = value, type = 10)
            showPopWindow(value, findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd), 5)
        }
        findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.addTextWatcherListener(productBatchNoWatcher)
    }


    fun mtoNoFill() {
        findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.removeTextWatcherListener(mtoNoWatcher)
        findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.fillerContent()
        findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.addTextWatcherListener(mtoNoWatcher)
        findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.requestEditFocus()
    }

    fun locationFill(item: PwRecordBean?) {
        findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).removeTextWatcherListener(locationTextWatcher);
        item?.let {
            findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).editTextContent = getString(R.string.lib_ll_place, it.storageLocationCode, it.storageLocationName)
        }
        findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).fillerContent()
        var value = findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).editText
        if (value.isNullOrEmpty()) {
            // The toast only warns about an empty location. loadList still runs with the empty or
            // null value.
            ToastUtils.show(this, "请输入库位")
        }
        // Location text is shown as "code,name", so only the part before the first comma is
        // searched. For example, "A01,Shelf A" becomes "A01", and text with no comma is used
        // whole.
        value = value?.takeIf { it.contains(",") }?.split(",")?.get(0) ?: value
        viewModel.loadList(value)
        findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).addTextWatcherListener(locationTextWatcher)
    }
    fun reservedBatchNoFill(item: PwRecordBean?) {
        findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.removeTextWatcherListener(reservedBatchNoWatcher)
        item?.let {
            findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.editTextContent = it.prepBatchNo
        }
        findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.fillerContent()
        val value = findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.editText
        if (item == null && typeWorkOrderNo()) {
            // The reserved batch lookup also sends the current text of the product batch field, so
            // that field should be filled first.
            viewModel.bindRecord(workOrderId, value, findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.realEdittext)
            showPopWindow(value, findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd), 8)
        }
        findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.addTextWatcherListener(reservedBatchNoWatcher)
    }

    fun reservedIdentityNoFill() {
        findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_identity_no_sd)?.removeTextWatcherListener(reservedIdentityNoWatcher)
        findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_identity_no_sd)?.fillerContent()
        findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_identity_no_sd)?.addTextWatcherListener(reservedIdentityNoWatcher)
        findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_identity_no_sd)?.requestEditFocus()
    }

    /**
     * Switches between the editable barcode field and the read-only auto-filled one. Exactly one
     * of them is left visible.
     */
    fun updateBarCodeType(barcodeType: Int?) {
        if (barcodeType != null) {
            this.barcodeType = barcodeType
        } else {
            // -1 marks a missing barcode type. It matches no branch of the when below, so the
            // auto-filled view set here stays shown.
            this.barcodeType = -1
            //自动带出条码 无
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).setHeadContent("条码")
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).visibility = View.GONE
            findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv).visibility = View.VISIBLE
            findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHint("自动带出条码")
            findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHeadContent("条码")
        }
        when {
            // This branch is checked before any type, so with no material the barcode always shows
            // as auto-filled.
            materialId.isNullOrEmpty() -> {
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).setHeadContent("条码")
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv).visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHint("自动带出条码")
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHeadContent("条码")
            }
            barcodeType == 1 -> {
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).setHeadContent("条码")
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHint("自动带出条码")
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHeadContent("条码")
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv).visibility = View.GONE
            }
            barcodeType == 3 -> {
                //手动条码
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).setHeadContent("*条码")
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHint("自动带出条码")
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHeadContent("条码")
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv).visibility = View.GONE
            }
            // Type 2 shows the read-only view labelled as the material-code barcode. Its value is
            // copied from the material code in productCodeFill.
            barcodeType == 2 -> {
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).setHeadContent("条码")
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv).visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHint("自动带出物料编码条码")
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setHeadContent("物料编码条码")
            }
        }
    }


    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if(item?.itemId == R.id.menu_history_item) {
            // The history list opens only inside the permission callback. The click is reported as
            // handled whether or not that callback runs.
            PermissionBtnsUtil.checkBtnsPermission(activity, "PpFlowCardStock", "history") {
                PwRecordListActivityV2.start(this, 1);
            }
            return true
        }
        return super.onMenuItemClick(item)
    }

}
