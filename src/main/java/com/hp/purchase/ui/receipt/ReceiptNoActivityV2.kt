/*
 * Lists purchase records for one receiveNo, optionally narrowed by barcode and materialId, and
 * returns the tapped row on LiveDataBus's "receipt_no" channel. start stores the four values as
 * Intent extras, and initView reads them and builds the adapter with purRcvBarcodeDetailsId.
 * initData2 fetches with empty filters turned to null, and inject feeds each recordsState result
 * into the adapter. Unlike ReceiptNoActivity, the empty-barcode check on tap applies only when
 * BusinessUtils.noBarcode() returns false.
 */
package com.hp.purchase.ui.receipt

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import com.hp.purchase.PurchaseLayoutIds
import com.hp.purchase.adapter.PurchaseRecordV2Adapter
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.vm.PurchaseModelFactory
import com.hp.purchase.vm.PurchaseViewModel
import com.ph.arch.lib.base.adapter.BaseListAdapter
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.BusinessUtils

class ReceiptNoActivityV2 : PDABaseRefreshListActivity() {

    /**
     * Nullable and assigned in initView; getRecyclerViewAdapter applies !!, so it throws if called
     * before that.
     */
    private var adapter: BaseListAdapter<PurchaseRecordBean>? = null
    private var receiveNo: String? = null
    private var barcode: String? = null
    private var materialId: String? = null
    private var purRcvBarcodeDetailsId: String? = null

    private val viewModel by lazy {
        ViewModelProviders.of(this, PurchaseModelFactory(this)).get(PurchaseViewModel::class.java)
    }

    override fun initData2() {
        // Empty strings from the Intent are sent as null. For example, barcode "" and materialId
        // "M1" produce fetchRecords(receiveNo, null, "M1").
        if (barcode.isNullOrEmpty()) {
            barcode = null
        }
        if (materialId.isNullOrEmpty()) {
            materialId = null
        }
        viewModel.fetchRecords(receiveNo, barcode, materialId)
    }

    override fun initView() {
        this.receiveNo = intent.getStringExtra("receiveNo")
        this.barcode = intent.getStringExtra("barcode")
        this.materialId = intent.getStringExtra("materialId")
        this.purRcvBarcodeDetailsId = intent.getStringExtra("purRcvBarcodeDetailsId")

        // A null purRcvBarcodeDetailsId is handed to the row binder as an empty string.
        adapter = BaseListAdapter(ArrayList(), PurchaseRecordV2Adapter(purRcvBarcodeDetailsId
                ?: ""), PurchaseLayoutIds.purchase_receipt_list_item_layout_v2)

        super.initView()
    }

    override fun initListener() {

    }

    override fun inject() {
        viewModel.recordsState.observe(this, loadObserver({
            // A null recordsState value skips setList, and the existing rows stay.
            it?.let { adapter?.setList(it) }
        }, true))
    }

    fun onItemClickListener(data: PurchaseRecordBean, position: Int) {
        // When noBarcode() is true, the check is skipped, so a row whose barcode is null or empty
        // is still posted and the screen closes.
        if (!BusinessUtils.noBarcode()) {
            val barcode = data.barcode
            if (barcode.isNullOrEmpty()) {
                showToast(BusinessUtils.getBarCodeLabelUnMustString() + "为空，请重新选择")
                return
            }
        }
        LiveDataBus.get().with("receipt_no", PurchaseRecordBean::class.java).postValue(data)
        finish()
    }

    override fun getRecyclerViewAdapter() = adapter!!

    override fun refresh() {
        // Runs the refresh callback held by the latest recordsState value; this does nothing if no
        // value has arrived or the value has no callback.
        viewModel.recordsState.value?.refresh?.invoke()
    }

    override fun title() = "请选择收货行"

    companion object {

        /**
         * materialId is optional and defaults to null, which initData2 passes on to fetchRecords
         * as null.
         */
        fun start(context: Context, receiveNo: String?, barcode: String?, purRcvBarcodeDetailsId: String?, materialId: String? = null) {
            context.startActivity(Intent(context, ReceiptNoActivityV2::class.java).apply {
                putExtra("receiveNo", receiveNo)
                putExtra("barcode", barcode)
                putExtra("purRcvBarcodeDetailsId", purRcvBarcodeDetailsId)
                putExtra("materialId", materialId)
            })
        }
    }
}
