/*
 * Lists purchase records for one receiveNo, optionally narrowed by barcode, and returns the tapped
 * row over LiveDataBus. start stores receiveNo, barcode and purRcvBarcodeDetailsId as Intent
 * extras, and initView reads them and builds the adapter. initData2 asks the view model for
 * records, and inject copies each recordsState result into the adapter. Only rows that carry a
 * barcode are posted on the "receipt_no" channel before the screen closes.
 */
package com.hp.purchase.ui.receipt

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import com.hp.purchase.PurchaseLayoutIds
import com.hp.purchase.adapter.PurchaseRecordAdapter
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.vm.PurchaseModelFactory
import com.hp.purchase.vm.PurchaseViewModel
import com.ph.arch.lib.base.adapter.BaseListAdapter
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.BusinessUtils

class ReceiptNoActivity : PDABaseRefreshListActivity() {

    /**
     * Nullable and set in initView; getRecyclerViewAdapter uses !!, so it throws if called before
     * that assignment.
     */
    private var adapter: BaseListAdapter<PurchaseRecordBean>? = null
    private var receiveNo: String? = null
    private var barcode: String? = null
    private var purRcvBarcodeDetailsId: String? = null

    private val viewModel by lazy {
        ViewModelProviders.of(this, PurchaseModelFactory(this)).get(PurchaseViewModel::class.java)
    }

    override fun initData2() {
        // An empty barcode becomes null, so fetchRecords receives the same null whether the extra
        // was missing or empty.
        if (barcode.isNullOrEmpty()) {
            barcode = null
        }
        viewModel.fetchRecords(receiveNo, barcode)
    }

    override fun initView() {
        this.receiveNo = intent.getStringExtra("receiveNo")
        this.barcode = intent.getStringExtra("barcode")
        this.purRcvBarcodeDetailsId = intent.getStringExtra("purRcvBarcodeDetailsId")

        // A null purRcvBarcodeDetailsId reaches the row binder as an empty string.
        adapter = BaseListAdapter(ArrayList(), PurchaseRecordAdapter(purRcvBarcodeDetailsId
                ?: ""), PurchaseLayoutIds.purchase_receipt_list_item_layout)

        super.initView()
    }

    override fun initListener() {

    }

    override fun inject() {
        viewModel.recordsState.observe(this, loadObserver({
            // A null value from recordsState skips setList, leaving the current rows on screen.
            it?.let { adapter?.setList(it) }
        }, true))
    }

    fun onItemClickListener(data: PurchaseRecordBean, position: Int) {
        val barcode = data.barcode
        // A row with a null or empty barcode is refused with a toast, nothing is posted, and the
        // screen stays open for another choice.
        if (barcode.isNullOrEmpty()) {
            showToast(BusinessUtils.getBarCodeLabelUnMustString() + "为空，请重新选择")
            return
        }
        LiveDataBus.get().with("receipt_no", PurchaseRecordBean::class.java).postValue(data)
        finish()
    }

    override fun getRecyclerViewAdapter() = adapter!!

    override fun refresh() {
        // Invokes the refresh callback carried by the latest recordsState value. Before any value
        // arrives, or when that value has no callback, this does nothing.
        viewModel.recordsState.value?.refresh?.invoke()
    }

    override fun title() = "请选择收货行"

    companion object {
        fun start(context: Context, receiveNo: String?, barcode: String?, purRcvBarcodeDetailsId: String?) {
            context.startActivity(Intent(context, ReceiptNoActivity::class.java).apply {
                putExtra("receiveNo", receiveNo)
                putExtra("barcode", barcode)
                putExtra("purRcvBarcodeDetailsId", purRcvBarcodeDetailsId)
            })
        }
    }
}
