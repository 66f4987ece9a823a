package com.hp.pm.ui.add

import android.widget.Button
import com.hp.pm.R
import com.hp.pm.models.MinBatchStockRecordBean
import com.hp.pm.vm.PMViewModel
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.arch.lib.base.utils.singleClick
import com.ph.commonlib.utils.showFifoForceControlDialog
import com.ph.commonlib.utils.showFifoWeakControlDialog
import com.ph.commonlib.widgets.SaleOutDetailView

class PmActivity : BasePmActivity<PMViewModel>(
    R.layout.pm_activity_add
) {

    // 先进先出最小批次校验结果
    private val minBatchResultHandler: (MinBatchStockRecordBean?) -> Unit = { bean ->
        if (bean?.result == "OK") {
            // Only "OK" submits directly. A null bean or any other result falls through to the
            // strict branch below. Nothing is submitted while billId is null.
            billId?.let { id ->
                viewModel.submitRecord(
                    id,
                    stockBean?.batchNo,
                    stockBean?.qty,
                    stockBean?.materialId,
                    stockBean?.mto,
                    stockBean?.barcode
                )
            }
        } else if (bean?.result == "WARN") {
            // 弱管控：确认后仍可出库
            showFifoWeakControlDialog(this,
                "当前批次与系统建议出库批次为${bean?.minBatchNo?.batchNo}不匹配，确认出库？",
                {
                    billId?.let { id ->
                        viewModel.submitRecord(
                            id,
                            stockBean?.batchNo,
                            stockBean?.qty,
                            stockBean?.materialId,
                            stockBean?.mto,
                            stockBean?.barcode
                        )
                    }
                },
                {
                    // Cancelling the warning drops the cached data as well as the barcode view.
                    // The strict branch clears only the view.
                    clearCache()
                    findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clear()
                })
        } else {
            // 强管控：不允许出库
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clear()
            showFifoForceControlDialog(this,
                "按照先进先出原则，建议出库批次为${bean?.minBatchNo?.batchNo}，与当前批次不匹配，请检查。")
        }
    }

    private val doNothing: () -> Unit = {}

    override fun initListener() {
        findViewById<Button>(R.id.pm_bar_code_empty).singleClick {
            empty(true)
        }
        // Saving requires the serviceCode/operateCode permission. isFifoModule picks the FIFO or
        // the normal submit path.
        findViewById<Button>(R.id.pm_bar_code_save).permissionSingleClick(serviceCode, operateCode) {
            if (isFifoModule) submitFifo() else submitNormal()
        }
    }

}
