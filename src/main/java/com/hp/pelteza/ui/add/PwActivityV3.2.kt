package com.hp.pelteza.ui.add

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.pelteza.R
import com.hp.pelteza.models.PwEditBean
import com.hp.pelteza.models.PwRecordBean
import com.hp.pelteza.ui.PwBaseActivity
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.SerialInputView
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputViewV4
import com.ph.commonlib.widgets.inter.ClickCallBack
import java.math.BigDecimal

/**
  * 生产仓入库
  */
@Route(path = "/productWarehouse/bill/page/v3")
class PwActivityV3 : PwBaseActivity(), ClickCallBack {
    private var materialId: String? = null

    /**
     * 工单ID
     */
    private var workOrderId: String? = null

    /**
     * 物料CODE
     */
    private var materialCode: String? = null

    /**
     * 流转卡id
     */
    private var cardId: String? = null

    private var waitStockQty: String? = null

    /**
     * 当前库位ID
     */
    private var currentStorageLocationId: String? = null

    /**
     * 是否新序列号
     */
    private var isNewSerial = false

    /**
     * 物料是否支持序列号
     */
    private var isMaterialSupportSerial = false

    private var bindedCharacterList: List<BindedCharacterBean>? = null

    /**
     * 当前序列号ID 已有序列号
     */
    private var snInfoId: String? = null

    // 条码输入方式：1、3 读取条码输入框，2 读取条码显示项
    private var barcodeType = 3

    /**
     * Sets isMaterialSupportSerial, isNewSerial and which serial view shows, for createAddBean to
     * read. A null record clears both flags. With no serial prefix, new-serial entry is offered
     * only when enableSerialNo is "1". With a prefix, a flow card always uses the existing-serial
     * view, and other sources choose by isSnInfoIsOver.
     */
    private fun checkSerialState(record: PwRecordBean?) {
        if (record == null) {
            isNewSerial = false
            isMaterialSupportSerial = false
            serialNumberClear()
            return
        }
        if (record.serialNoPre.isNullOrEmpty()) {
            if (TextUtils.equals(record.enableSerialNo, "1")) {
                isMaterialSupportSerial = true
                isNewSerial = true

                findViewById<SerialInputView>(R.id.pw_serial_number_sd).visibility = View.VISIBLE
                findViewById<SerialInputView>(R.id.pw_serial_number_sv).visibility = View.GONE
                findViewById<SerialInputView>(R.id.pw_serial_number_sd).setEnable(true)
            } else {
                // isNewSerial is not reset here, so it keeps whatever value an earlier record
                // left.
                isMaterialSupportSerial = false
                findViewById<SerialInputView>(R.id.pw_serial_number_sd).visibility = View.GONE
                findViewById<SerialInputView>(R.id.pw_serial_number_sv).visibility = View.GONE
            }
            return
        }

        if (TextUtils.equals(record.enableSerialNo, "1")) {
            if (typeFlowCard()) {
                isMaterialSupportSerial = true
                isNewSerial = false

                findViewById<SerialInputView>(R.id.pw_serial_number_sd).visibility = View.GONE
                findViewById<SerialInputView>(R.id.pw_serial_number_sv).visibility = View.VISIBLE
            } else {
                isMaterialSupportSerial = true
                val count = record.finishQty.subtract(record.waitStockQty)
                val extraCount = (record.startSerialno?.let { BigDecimal(it) }
                    ?: BigDecimal.ZERO).run {
                    (record.endSerialno?.let { BigDecimal(it) } ?: BigDecimal.ZERO).subtract(this).add(
                        BigDecimal.ONE
                    )
                }
                if (record.isSnInfoIsOver) {
                    //新序列化导入
                    isNewSerial = true

                    findViewById<SerialInputView>(R.id.pw_serial_number_sd).visibility = View.VISIBLE
                    findViewById<SerialInputView>(R.id.pw_serial_number_sv).visibility = View.GONE
                    generateSerialHead()
                    findViewById<SerialInputView>(R.id.pw_serial_number_sd).setEnable(true)
                } else {
                    //已有序列化编号导入
                    isNewSerial = false

                    findViewById<SerialInputView>(R.id.pw_serial_number_sd).visibility = View.GONE
                    findViewById<SerialInputView>(R.id.pw_serial_number_sv).visibility = View.VISIBLE
                    findViewById<SerialInputView>(R.id.pw_serial_number_sd).setEnable(false)
                }

            }
        } else {
            // Both flags are set true while both serial views are hidden, so createAddBean still
            // sends prefix and range read from the just-cleared sd view.
            isNewSerial = true
            isMaterialSupportSerial = true
            serialNumberClear()

            findViewById<SerialInputView>(R.id.pw_serial_number_sd)?.let {
                it.visibility = View.GONE
            }
            findViewById<SerialInputView>(R.id.pw_serial_number_sv)?.let {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Returns null after a toast at the first failed check. Raw text is checked before the
     * resolved id, so an empty field gets the "enter" message rather than the "enter correct" one.
     */
    private fun createAddBean(): PwEditBean? {
        val currentInventoryNumber = findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd).editText
        val quantity = findViewById<DoubleUnitInputViewV4>(R.id.double_unit).qty
        val storageLocation = findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).editText
        val workOrderNo =
            findViewById<SaleOutDetailView>(R.id.pw_tc_work_order_no_sd)?.editText

        if (typeFlowCard() && TextUtils.isEmpty(currentInventoryNumber)) {
            showToast("请输入流转卡编号")
            return null
        }
        if (typeWorkOrderNo() && TextUtils.isEmpty(workOrderNo)) {
            showToast("请输入工单编号")
            return null
        }
        if (typeFlowCard()) {
            if (TextUtils.isEmpty(cardId)) {
                showToast("请输入正确的流转卡编号")
                return null
            }
        }
        if (typeWorkOrderNo()) {
            if (TextUtils.isEmpty(workOrderId)) {
                showToast("请输入正确的工单编号")
                return null
            }
        }

        if (TextUtils.isEmpty(storageLocation)) {
            showToast("请输入入库库位")
            return null
        }

        if (TextUtils.isEmpty(currentStorageLocationId)) {
            showToast("请输入正确的库位")
            return null
        }

        if (TextUtils.isEmpty(quantity)) {
            showToast("请输入入库数量")
            return null
        }

        // compareTo ignores scale, so "0.00" counts as zero and is rejected like "0" or "-1".
        if (BigDecimal(quantity).compareTo(BigDecimal.ZERO) <= 0) {
            showToast("入库数量必须大于0")
            return null
        }
        //序列号id不为空校验
        if (!isNewSerial) {
            if (snInfoId.isNullOrEmpty()) {
                showToast("序列号id为空")
                return null
            }
        }

        // A flow card takes its batch from the display item, and other sources take it from the
        // product batch input.
        val rowBatch = if (typeFlowCard()) {
            findViewById<SaleOutDetailItemView>(R.id.pw_tc_batch_num_sv).contentMsg?.toString()
        } else {
            findViewById<SaleOutDetailView>(R.id.pw_tc_product_batch_no_sd)?.contentMsg?.toString()
        }
        val remarksView =
            findViewById<SaleOutDetailView>(R.id.pw_tc_remark_sd)
        val remarks = remarksView?.content
        val prepNo = findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_identity_no_sd)?.content
        val prepBatchNo =
            findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_batch_no_sd)?.content
        val mto = if (typeNoSource()) {
            findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sd)?.content
        } else {
            findViewById<SaleOutDetailView>(R.id.pw_tc_mto_no_sv)?.content
        }
        val sourceOrderNumberSd = if (typeNoSource()) {
            findViewById<SaleOutDetailViewTwoLine>(R.id.pw_tc_source_order_number_sd)
        } else {
            null
        }
        // A handwritten source number is sent only for the no-source type. Otherwise it is null.
        val handwrittenSourceNo = if (typeNoSource() && sourceOrderNumberSd != null) {
            sourceOrderNumberSd.realEdittext
        } else {
            null
        }
        // Types 1 and 3 read the barcode input box, and 2 reads the barcode display item. Any
        // other value sends an empty string, never null.
        val bar = when (barcodeType) {
            1 -> {
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.realEdittext ?: ""
            }
            2 -> {
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.content ?: ""
            }
            3 -> {
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.realEdittext ?: ""
            }
            else -> ""
        }

        // Flow cards never send a reserved batch number, even when the field holds text.
        val realProdBatchNo = if (typeFlowCard()) {
            null
        } else {
            prepBatchNo
        }

        // The builder is keyed by the resolved location id, which is non-empty at this point.
        // cardKind is always 1.
        val builder = PwEditBean.Builder(currentStorageLocationId)
            .flowCardId(cardId)
            .stockQty(quantity)
            .batchNo(rowBatch)
            .cardKind(1)
            .materialId(materialId)
            .setStockType(currentSourceType())
            .setRemark(remarks)
            .setPrepNo(prepNo)
            .setPrepBatchNo(realProdBatchNo)
            .setMto(mto)
            .setWorkOrderId(workOrderId)
            .setHandwrittenSourceNo(handwrittenSourceNo)
            .setBarCode(bar)
        // The characteristic list, spec and material code go only with the no-source type. The
        // code is further gated by the character-flow whitelist.
        if (typeNoSource()) {
            builder.setBindedCharacterList(bindedCharacterList)
            val spec = findViewById<SaleOutDetailExpandItemView>(R.id.pw_tc_spec_sv)?.content
            builder.setMaterialSpec(spec)
            if (NewFunctionConfig.characterFlowWhiteList()) {
                builder.setMaterialCode(materialCode)
            }
        }
        builder.newStockUnitId(findViewById<DoubleUnitInputViewV4>(R.id.double_unit).baseUnit?.id)
        builder.assistantUnitId(findViewById<DoubleUnitInputViewV4>(R.id.double_unit).doubleId)
        builder.stockUnitConversionRate(findViewById<DoubleUnitInputViewV4>(R.id.double_unit).rate)
        builder.stockUnitQty(findViewById<DoubleUnitInputViewV4>(R.id.double_unit).warehouseQty)
        // Serial data is sent when the material supports serials or the source type is no-source.
        // New serials send the trimmed prefix, first and last numbers, and existing ones send only
        // snInfoId.
        if (isMaterialSupportSerial || typeNoSource()) {
            if (isNewSerial) {
                builder.serialNoPre(findViewById<SerialInputView>(R.id.pw_serial_number_sd).headText?.trim())
                    .startSerialno(findViewById<SerialInputView>(R.id.pw_serial_number_sd).firstNumberText?.trim())
                    .endSerialno(findViewById<SerialInputView>(R.id.pw_serial_number_sd).lastNumberText?.trim())
            } else {
                builder.snInfoId(snInfoId)
            }
        }

        return builder.build()
    }

    /**
     * Falls back to 0 when the source type view is absent from the layout.
     */
    private fun currentSourceType() = findViewById<SourceTypeView>(R.id.pw_tc_outbound_source_type_stv)?.sourceTypeCode ?: 0

}
