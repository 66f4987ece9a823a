package com.hp.pelteza.ui.add

import android.text.Editable
import android.text.TextWatcher
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.pelteza.ResourceIds
import com.hp.pelteza.models.PwRecordBean
import com.hp.pelteza.ui.PwBaseActivity
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputViewV4
import com.ph.commonlib.widgets.inter.ClickCallBack

@Route(path = "/productWarehouse/bill/page/v3")
class PwActivityV3 : PwBaseActivity(), ClickCallBack {
    //工单ID
    private var workOrderId: String? = null

    private var mMaterialIdRecommendStorage: String? = null

    private var materialId: String? = null

    private var billScanType: String? = null
    private var snInfoId: String? = null
    private val workOrderNoWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    fun workOrderNoFill(bean: PwRecordBean?) {
        // Detach the watcher first so the programmatic text set below does not trigger it. It is
        // re-attached at the end.
        findViewById<SaleOutDetailView>(ResourceIds.pw_tc_work_order_no_sd)
            ?.removeTextWatcherListener(workOrderNoWatcher)
        if (bean != null) {
            findViewById<SaleOutDetailView>(ResourceIds.pw_tc_work_order_no_sd)?.setEditTextContent(
                bean.billNo
            )
            findViewById<SaleOutDetailView>(ResourceIds.pw_tc_reserved_identity_no_sd)
                ?.setEditTextContent(bean.prepNo)
            workOrderId = bean.id
            snInfoId = bean.snInfoId
            materialId = bean.materialId
            updateBarCodeType(bean.barcodeType)

            mMaterialIdRecommendStorage = bean.materialId

            findViewById<DoubleUnitInputViewV4>(ResourceIds.double_unit).setMaterialId(bean.materialId)

            // Use the first assistant unit. If the list is null or empty, use an empty bean.
            // useStockUnit is set on it in both cases.
            val data = bean.materialAssistantUnitList?.let {
                if (it.isNotEmpty()) {
                    it[0]
                } else {
                    null
                }
            } ?: DoubleUnitResponseBean()
            data.useStockUnit = bean.useStockUnit
            findViewById<DoubleUnitInputViewV4>(ResourceIds.double_unit).setDoubleUnitParamV3(data)
            fillDateByWorkOrderNo(bean)
            // Look up storage by material only when the recommended-storage feature is off.
            if (!NewFunctionConfig.useRecommendStorage()) {
                bean.materialId?.let { commonVm.queryStorageLocByMaterialId(it) }
            }
            magicView(bean.materialId, bean.materialEnableMto(), bean.materialEnableBatch())
            findViewById<SaleOutDetailViewV2>(ResourceIds.pw_tc_location_sd).requestEditFocus()

        } else {
            // With no bean, read the typed number and query the work order by it. Blank input
            // stops here with a toast.
            findViewById<SaleOutDetailView>(ResourceIds.pw_tc_work_order_no_sd)?.fillerContent()
            val billCode =
                findViewById<SaleOutDetailView>(ResourceIds.pw_tc_work_order_no_sd)?.editText
            if (billCode.isNullOrEmpty()) {
                showToast("请输入工单编号")
                return
            }
            viewModel.queryWorkOrderByNo(billCode)
        }
        findViewById<SaleOutDetailView>(ResourceIds.pw_tc_work_order_no_sd)?.addTextWatcherListener(
            workOrderNoWatcher
        )
    }

    private fun updateBillScanType(
        billCode: String,
        workOrderNoSaleOutDetailView: SaleOutDetailViewTwoLine
    ) {
        // Order matters: a scan key code wins even if the text holds line breaks. A CR or LF in
        // the text means a camera scan. Otherwise the view's own gun flag picks "gun" or "man".
        when {
            isScanKeyCode() -> {
                billScanType = "gun"
            }
            billCode.contains("\n") || billCode.contains("\r") -> {
                billScanType = "camera"
            }
            else -> {

                if (workOrderNoSaleOutDetailView.isGunInput()) {
                    billScanType = "gun"
                } else {
                    billScanType = "man"
                }
            }
        }
    }

}
