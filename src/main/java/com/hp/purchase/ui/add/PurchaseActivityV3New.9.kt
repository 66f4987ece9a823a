package com.hp.purchase.ui.add

import android.view.MenuItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.purchase.R
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.ui.PurchaseBaseActivity
import com.hp.purchase.ui.record.PurchaseRecordListActivityV2
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.commonlib.widgets.inter.ClickCallBack
import toast.ToastUtils
import kotlinx.android.synthetic.main.purchase_activity_v3.*

// Excerpt: the rest of the class is in other files. This part handles the
// location, order number and receipt number fields, the menu item click and the title.
// Members used here that are declared elsewhere:
//   private fun maintainFeatures()
//   locationTextWatcher, receiptNoTextWatcher, purchaseOrderNoTextWatcher
@Route(path = "/purchase/page/v3")
class PurchaseActivityV3New : PurchaseBaseActivity(), ClickCallBack {

    /** 采购订单id */
    private var purOrderId: String? = null

    override fun title(): String = getString(R.string.purchase_activity_title)

    override fun onClick() = maintainFeatures()

    /**
     * 填充库位信息
     */
    fun locationFill(bean: PurchaseRecordBean?) {
        // The watcher is detached while the field is filled from code, so setting the text does
        // not fire it again. Every exit path below re-attaches it.
        purchase_location_sd.removeTextWatcherListener(locationTextWatcher)
        bean?.let {
            purchase_location_sd.setEditTextContent(
                getString(R.string.lib_ll_place, it.storageLocationCode, it.storageLocationName)
            )
        }
        purchase_location_sd.fillerContent()
        val editText = purchase_location_sd.editText
        // On empty input, the watcher is re-attached before returning; otherwise typing would stop
        // triggering lookups.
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
    fun receiptNoFill(bean: PurchaseRecordBean?) {
        purchase_receipt_no_sd.removeTextWatcherListener(receiptNoTextWatcher)
        bean?.let {
            purchase_receipt_no_sd.setEditTextContent(it.receiveNo)
        }
        purchase_receipt_no_sd.fillerContent()
        val editText = purchase_receipt_no_sd.editText
        // Unlike the location field, no focus is requested here.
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
    fun purchaseOrderNoFill(bean: PurchaseRecordBean?) {
        purchase_order_number_sd?.removeTextWatcherListener(purchaseOrderNoTextWatcher)
        // A null bean leaves purOrderId unchanged and sends no query; only the watcher is
        // re-attached.
        bean?.let {
            purOrderId = it.id
            purchase_order_number_sd?.setEditTextContent(it.billNo)
            viewModel.queryByPurOrderId(purOrderId)
        }
        purchase_order_number_sd?.addTextWatcherListener(purchaseOrderNoTextWatcher)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.menu_history_item) {
            // History opens only if the permission check runs the callback, yet the click is
            // consumed either way.
            PermissionBtnsUtil.checkBtnsPermission(activity, "PurDeliver", "history") {
                PurchaseRecordListActivityV2.start(this)
            }
            return true
        }
        return super.onMenuItemClick(item)
    }

    companion object {
        var TAG: String? = null
            private set
    }
}
