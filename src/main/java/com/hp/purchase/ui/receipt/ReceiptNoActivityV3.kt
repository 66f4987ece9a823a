/*
 * Lists the receive lines of a purchase receipt, filtered by the receive number, barcode or
 * material id taken from the launch intent, so the user can pick one. initView reads the extras
 * and builds the adapter, and initData2 issues the first fetchReceiveLines. A row callback either
 * fetches flags first or opens the barcode update dialog directly. Confirming the dialog refetches
 * bills, and the billState observer reloads the lines. onItemClickListener posts the chosen record
 * on the "receipt_no" bus key and closes the screen.
 */
package com.hp.purchase.ui.receipt

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import com.hp.purchase.PurchaseLayoutIds
import com.hp.purchase.adapter.PurchaseReceiptDelegateV3
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.models.UpdateCallbackBean
import com.hp.purchase.vm.PurchaseModelFactory
import com.hp.purchase.vm.PurchaseViewModel
import com.ph.arch.lib.base.adapter.BaseListAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.CommonDialog

class ReceiptNoActivityV3 : PDABaseRefreshListActivity() {

    private var adapter: BaseListAdapter<PurchaseRecordBean>? = null

    private var receiveNo: String? = null

    private var barcode: String? = null

    private var materialId: String? = null

    /**
     * Row last reported by the delegate callback; the flags observer and the dialog's confirm
     * action both read it, so it has to be set before either fires.
     */
    private var callBackBean: UpdateCallbackBean? = null

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, PurchaseModelFactory(this))[PurchaseViewModel::class.java]
    }

    private var purRcvBarcodeDetailsId: String? = null

    companion object {
        fun start(
            context: Context,
            receiveNo: String?,
            barcode: String?,
            purRcvBarcodeDetailsId: String?,
            materialId: String?
        ) {
            context.startActivity(
                Intent(context, ReceiptNoActivityV3::class.java).apply {
                    putExtra("receiveNo", receiveNo)
                    putExtra("barcode", barcode)
                    putExtra("purRcvBarcodeDetailsId", purRcvBarcodeDetailsId)
                    putExtra("materialId", materialId)
                })
        }
    }

    /**
     * Confirming refetches bills for the stored row's parentId, which leads to a billState update;
     * the second callback is empty.
     */
    private fun showBarcodeUpdateDialog(barcode: String = "", refId: String = "") {
        CommonDialog.showBarcodeUpdateDialog(this, barcode, refId, {
            viewModel.fetchBills(callBackBean?.parentId)
        }, {})
    }

    override fun initData2() {
        // Turns empty filters into null, so an intent that has no "barcode" extra and one that has
        // "" both pass null to fetchReceiveLines.
        if (barcode.isNullOrEmpty()) {
            barcode = null
        }
        if (materialId.isNullOrEmpty()) {
            materialId = null
        }
        viewModel.fetchReceiveLines(receiveNo, barcode, materialId)
    }

    override fun initListener() {}

    override fun initView() {
        // The extras are read here because initData2 and the bill observer rely on these fields.
        receiveNo = intent.getStringExtra("receiveNo")
        barcode = intent.getStringExtra("barcode")
        materialId = intent.getStringExtra("materialId")
        purRcvBarcodeDetailsId = intent.getStringExtra("purRcvBarcodeDetailsId")
        adapter = BaseListAdapter(
            ArrayList(),
            PurchaseReceiptDelegateV3(purRcvBarcodeDetailsId ?: "") {
                callBackBean = it
                // When barcodeType is 2, the dialog opens at once with the row's materialCode as
                // refId. For any other type, flags are fetched first, and the flags observer opens
                // the dialog with the returned value as refId.
                if (it.barcodeType != 2) {
                    viewModel.fetchFlags()
                } else {
                    showBarcodeUpdateDialog(it.barcode ?: "", it.materialCode ?: "")
                }
            },
            PurchaseLayoutIds.purchase_receipt_list_item_layout_v3
        )
        // The adapter is assigned before super.initView runs; getRecyclerViewAdapter asserts that
        // it is non-null.
        super.initView()
    }

    /**
     * Reruns the refresh action carried by the latest recordsState response; this does nothing if
     * no response has arrived yet.
     */
    override fun refresh() {
        (viewModel.recordsState.value as NetStateResponse<ArrayList<PurchaseRecordBean>>?)?.refresh?.invoke()
    }

    override fun title() = "请选择收货行"

    override fun getRecyclerViewAdapter() = adapter!!

    override fun inject() {
        viewModel.recordsState.observe(this, loadObserver({
            it?.apply { adapter?.setData(this) }
        }, isDetectableLoadView = true))

        viewModel.billState.observe(this, loadObserver({ bills ->
            showToast("更新成功")
            // The lines are reloaded after an update. The barcode filter comes from the first bill
            // only when both receiveNo and materialId are empty. For example, receiveNo null,
            // materialId null and bills [b] give fetchReceiveLines(null, b.barcode, null), and no
            // bills gives "". In every other case the barcode is null.
            if (receiveNo.isNullOrEmpty()) {
                if (materialId.isNullOrEmpty()) {
                    val newBarcode = if (bills.isNullOrEmpty()) {
                        ""
                    } else {
                        bills[0].barcode
                    }
                    viewModel.fetchReceiveLines(receiveNo, newBarcode ?: "", materialId)
                } else {
                    viewModel.fetchReceiveLines(receiveNo, null, materialId)
                }
            } else {
                viewModel.fetchReceiveLines(receiveNo, null, materialId)
            }
        }, isDetectableLoadView = true))

        viewModel.flagsState.observe(this, loadObserver({
            showBarcodeUpdateDialog(
                callBackBean?.barcode ?: "",
                it ?: ""
            )
        }, isDetectableLoadView = true))
    }

    fun onItemClickListener(data: PurchaseRecordBean, position: Int) {
        // Hands the chosen record to the "receipt_no" subscribers before the screen closes.
        LiveDataBus.get().with("receipt_no", PurchaseRecordBean::class.java).postValue(data)
        finish()
    }

}
