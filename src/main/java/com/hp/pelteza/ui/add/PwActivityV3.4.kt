package com.hp.pelteza.ui.add

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.pelteza.R
import com.hp.pelteza.ui.PwBaseActivity
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.ui.MaintainFeaturesActivity
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.SerialRuleMng
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SerialInputView
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputViewV4
import com.ph.commonlib.widgets.inter.ClickCallBack
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

// This file shows part 4 of 9 of the PwActivityV3 class. This part fills the product, unit,
// serial, MTO and batch-number inputs from a bean, and sets their editable and hint state.
// Listed members used here, declared in other parts:
// private fun currentSourceType(): Int
// private fun serialNumberClear()
// private fun typeFlowCard(): Boolean
// private fun typeNoSource(): Boolean
// fun updateBarCodeType(integer: Int?)
// productBatchNoWatcher, reservedBatchNoWatcher, barcodeWatcher: text watchers of the batch-number and barcode inputs
@Route(path = "/productWarehouse/bill/page/v3")
class PwActivityV3: PwBaseActivity(), ClickCallBack {

    private var bindedCharacterList: List<BindedCharacterBean>? = null
    private var enableEncode: Boolean = false
    private var materialTypeId: String? = null
    private var materialId: String? = null
    private var materialName: String? = null

    private var barcodeType = 3

    private var cache = HashMap<String, String>()

    private var materialCode: String? = null
    private var isNewSerial: Boolean = false
    private var isMaterialSupportSerial: Boolean = false

    private var mMaterialIdRecommendStorage: String? = null

    private var mFillRecommendStorage = false
    /**
     * A null bean clears the selected material and its feature cache. A non-null bean loads the
     * material and its default units. The serial input is shown and enabled in both cases.
     */
    private fun fillUnit(bean: PopAddBaseBean?) {
        val serialLayout = findViewById<SerialInputView>(R.id.pw_serial_number_sd)
        serialLayout.visibility = View.VISIBLE
        findViewById<SerialInputView>(R.id.pw_serial_number_sd).setEnable(true)

        if (bean != null) {
            materialTypeId = bean.materialTypeId
            bindedCharacterList = bean.bindedCharacterList
            enableEncode = bean.materialEnableEncode()
            materialName = bean.materialName
            materialCode = bean.materialCode
            findViewById<SaleOutDetailExpandItemView>(R.id.pw_tc_spec_sv)?.let {
                it.iconVisible(
                    (AppConfig.AppConfigHolder.factoryConfig()?.enableCharacter == 1) && NewFunctionConfig.characterFlowWhiteList() && bean.materialEnableCharacter()
                )
            }
            findViewById<SaleOutDetailExpandItemView>(R.id.pw_tc_spec_sv)
                ?.registerIconClick(this)
            // Both branches set isNewSerial to true. Only isMaterialSupportSerial and the serial
            // head depend on enableSerialNo.
            if (bean.enableSerialNo == 1) {
                isNewSerial = true
                isMaterialSupportSerial = true
                generateSerialHead()
            } else {
                isNewSerial = true
                isMaterialSupportSerial = false
            }

            // Default assistant unit: the first one approved by default with unit type 3
            var assistUnitBean: DoubleUnitResponseBean? = DoubleUnitResponseBean()
            if (!bean.materialAssistantUnitList.isNullOrEmpty()) {
                bean.materialAssistantUnitList?.let {
                    for (cell in it) {
                        if (cell.tacitlyApprove == 1 && cell.materialUnitType == 3) {
                            assistUnitBean = cell
                            break
                        }
                    }
                }
            }

            materialId = bean.id
            // barcodeType is read further down, after this call, to decide whether the material
            // code is shown as the barcode.
            updateBarCodeType(bean.barcodeType)
            // The null branch never resets this id, so the recommend-storage query at the end
            // still runs with the last material id when the bean is null.
            mMaterialIdRecommendStorage = bean.id

            findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setMaterialId(materialId)
            findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setDoubleUnitParamV3((assistUnitBean ?: DoubleUnitResponseBean()).apply {
                useStockUnit = bean.useStockUnit
            })
        } else {
            serialNumberClear()
            materialTypeId = null
            bindedCharacterList = null
            enableEncode = false
            materialName = null
            materialCode = null
            findViewById<SaleOutDetailExpandItemView>(R.id.pw_tc_spec_sv)?.iconVisible(false)
            cache = HashMap()
        }
        // bean.enableMto is passed as the MTO source type with an empty MTO id. For source types
        // 10 and 20, the field is editable only when enableMto is 1. A null bean leaves it locked.
        magicMto(if (bean != null) bean.enableMto else null, "")

        if (bean == null) {
            findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setContentMsg("")
            // The watcher is detached while the barcode is cleared so that clearing does not
            // trigger barcodeWatcher. It is then attached again.
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).removeTextWatcherListener(
                barcodeWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.setContentMsg("")
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd).addTextWatcherListener(
                barcodeWatcher
            )
        } else {
            if (barcodeType == 2) {
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setContentMsg(bean.materialCode)
            }
        }

        findViewById<SaleOutDetailItemView>(R.id.pw_tc_pn_sv).setContentMsg(if (bean != null) bean.materialName else null)
        findViewById<SaleOutDetailExpandItemView>(R.id.pw_tc_spec_sv).setContentMsg(if (bean != null) bean.materialSpec else null)
        findViewById<SaleOutDetailItemView>(R.id.pw_unit_sv).setContentMsg(if (bean != null) bean.unitName else null)


        if (bean == null) {
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.setContentMsg("")
            findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.setContentMsg("")
        }

        // The flag is set before the query is issued, and only when an id is present.
        if (NewFunctionConfig.useRecommendStorage()) {
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = true
                commonVm.queryRecommendStorage(it)
            }
        }
    }

    /**
     * The head is markContent plus the current date. A timeNumber of 1 gives an 8-digit date
     * (yyyyMMdd), and anything else gives 6 digits (yyMMdd).
     */
    private fun generateSerialHead() {
        val content = SerialRuleMng.serialRule?.markContent
        val formatter = if (SerialRuleMng.serialRule?.timeNumber == 1) "yyyyMMdd" else "yyMMdd"
        val sdf = SimpleDateFormat(formatter)
        val dateString = sdf.format(Date())
        findViewById<SerialInputView>(R.id.pw_serial_number_sd).setHeadText("$content$dateString")
    }

    /**
     * Created on first use, which is the recommend-storage query in fillUnit.
     */
    private val commonVm by lazy { ViewModelProvider(this).get(CommonViewModel::class.java) }


    /**
     * The first argument is the material's enableMto flag, not a bill source type. The input
     * depends on currentSourceType(): 0 uses pw_tc_mto_no_sd, 10 and 20 use pw_tc_mto_no_sv, and
     * any other type clears both. The defaults of -1 and an empty id leave the MTO number locked.
     */
    private fun magicMto(sourceType: Int? = -1, mtoId: String? = "") {
        when (currentSourceType()) {
            0 -> {
                if (sourceType == 1) {
                    findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.let {
                        it.setContentMsg("")
                    }
                    mtoCanEdit(true)
                } else {
                    findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.let {
                        it.setContentMsg("")
                    }
                    mtoCanEdit(false)
                }
            }

            10, 20 -> {
                when {
                    sourceType == 1 && mtoId.isNullOrEmpty() -> {
                        findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sv)?.let {
                            it.setContentMsg("")
                        }
                        mtoCanEdit(true)
                    }

                    // This is the only branch that fills in the MTO number, and it locks the field
                    // so the source value is kept.
                    sourceType == 1 && !mtoId.isNullOrEmpty() -> {
                        findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sv)?.let {
                            it.setContentMsg(mtoId)
                        }
                        mtoCanEdit(false)
                    }

                    sourceType == 0 && mtoId.isNullOrEmpty() -> {
                        findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sv)?.let {
                            it.setContentMsg("")
                        }
                        mtoCanEdit(false)
                    }

                    else -> {
                        findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sv)?.let {
                            it.setContentMsg("")
                        }
                        mtoCanEdit(false)
                    }
                }

            }

            else -> {
                findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sv)?.let {
                    it.setContentMsg("")
                }
                findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.let {
                    it.setContentMsg("")
                }
                mtoCanEdit(false)
            }
        }
    }

    /**
     * When sourceType is true, the batch-number fields are editable and the source bill is
     * queried, except for flow cards. Otherwise they are locked and cleared, except that the
     * production batch number stays editable when there is no source.
     */
    private fun magicView(sourceBillNo: String?, materialIsReserve: Boolean, sourceType: Boolean) {
        if (sourceType) {
            findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.let {
                it.setEditable(true)
                it.setHint("请输入或扫码")
            }
            if (typeFlowCard().not()) {
                viewModel.querySourceBill(sourceBillNo)
            }
        } else {
            if (typeNoSource()) {
                findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.let {
                    it.setEditable(true)
                    it.setHint("请输入或扫码")
                }
            } else {
                // productBatchNoWatcher is removed before clearing and added back afterwards, so
                // the reset does not count as user input.
                findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)
                    ?.removeTextWatcherListener(productBatchNoWatcher)
                findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.setContentMsg("")
                findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.addTextWatcherListener(
                    productBatchNoWatcher
                )
                findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.setEditable(false)
                findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.setHint("自动带出生产批号")
            }
        }

        if (sourceType) {
            findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.let {
                it.setFocusEanble(true)
                it.setEdit(true)
                it.setHint("预留批次号")
            }
        } else {
            // The same detach, clear and reattach order is used for reservedBatchNoWatcher.
            findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)
                ?.removeTextWatcherListener(reservedBatchNoWatcher)
            findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.setContentMsg("")
            findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.addTextWatcherListener(
                reservedBatchNoWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.setFocusEanble(false)
            findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.setEdit(false)
            findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.setHint("自动带出预留批次号")
        }
    }

    /**
     * Both ids must be present before the !! below. The cache is passed along and is replaced by
     * an empty map when the material is cleared.
     */
    private fun maintainFeatures() {
        if (materialId == null || materialTypeId == null) {
            showToast("请选择正确的产品编码")
            return
        }
        MaintainFeaturesActivity.start(
            this,
            materialTypeId!!,
            materialId!!,
            materialName,
            enableEncode,
            cache
        )
    }

    /**
     * Targets the same view per source type as magicMto. Source types other than 0, 10 and 20 lock
     * both MTO views, whatever the value of canEdit.
     */
    private fun mtoCanEdit(canEdit: Boolean) {
        when (currentSourceType()) {
            0 -> {
                if (canEdit) {
                    findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.let {
                        it.setEditable(true)
                        it.setHint("请输入MTO号")
                    }
                } else {
                    findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.let {
                        it.setEditable(false)
                        it.setHint("自动带出MTO号")
                    }
                }
            }
            10, 20 -> {
                if (canEdit) {
                    findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sv)?.let {
                        it.setEditable(true)
                        it.setHint("请输入MTO号")
                    }
                } else {
                    findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sv)?.let {
                        it.setEditable(false)
                        it.setHint("自动带出MTO号")
                    }
                }
            }
            else -> {
                findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sv)?.let {
                    it.setEditable(false)
                    it.setHint("自动带出MTO号")
                }
                findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.let {
                    it.setEditable(false)
                    it.setHint("自动带出MTO号")
                }
            }
        }

    }

}
