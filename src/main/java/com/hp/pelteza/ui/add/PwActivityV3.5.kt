package com.hp.pelteza.ui.add

import android.os.Bundle
import android.text.Editable
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.pelteza.R
import com.hp.pelteza.models.PwRecordBean
import com.hp.pelteza.ui.PwBaseActivity
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.ui.MaterialAddActivity
import com.ph.commonlib.utils.CommonDialog
import com.ph.commonlib.utils.DataUtil
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.inter.ClickCallBack
import kotlinx.android.synthetic.main.activity_pelteza_new_v3.*

@Route(path = "/productWarehouse/bill/page/v3")
class PwActivityV3 : PwBaseActivity(), ClickCallBack {

    // 扫描类型  端点为gun  条码枪或硬件键盘 camera相机扫描  man 手输或粘贴  为空则表示没类型
    // 单据扫描类型
    private var billScanType: String? = null

    // 条码扫描类型
    private var barCodeScanType: String? = null
    private var warehouseId: String? = null
    private var waitStockQty: String? = null
    private var billNo: String? = null

    private val cardNoTextWatcher = CardNoTextWatcher()
    private val handNumberWatcher = HandNumberWatcher()
    private val barcodeWatcher = BarcodeWatcher()

    // All three checks are false when the selector view is null.
    private fun typeNoSource(): Boolean {
        return pw_tc_outbound_source_type_stv?.getSourceTypeCode() == 0
    }

    private fun typeWorkOrderNo(): Boolean {
        return pw_tc_outbound_source_type_stv?.getSourceTypeCode() == 10
    }
    private fun typeFlowCard(): Boolean {
        return pw_tc_outbound_source_type_stv?.getSourceTypeCode() == 20
    }

    // Order matters: a hardware scan key wins, then a line break in the text means camera, then
    // the field's gun-input flag, otherwise the input counts as typed by hand.
    private fun updateBillScanType(content: String, currentFoucusEditText: SaleOutDetailView) {
        if (isScanKeyCode()) {
            billScanType = "gun"
        } else {
            if (content.contains("\n") or content.contains("\r")) {
                billScanType = "camera"
            } else {
                if (currentFoucusEditText.isGunInput) {
                    billScanType = "gun"
                } else {
                    billScanType = "man"
                }

            }
        }
    }

    override fun handleSelectItemMethod(product: PwRecordBean?) {
        when (getSaleQueryPopWindow()?.getSaleType()) {
            // Types 3 and 9 both fill the location. Types with no branch here are ignored.
            3, 9 -> //选择库位
                locationFill(product)

            1 -> //选择流转卡
                cardNoFill(product)

            7 -> //生产订单号
                workOrderNoFill(product)

            5 -> //物料批号
                productBatchNoFill(product)


            8 -> //物料预留标识号
                reservedBatchNoFill(product)


        }
    }

    override fun handleBtnPopSelectItemMethod(product: PopAddBaseBean?) {
        when (getSaleQueryBtnPopWindow()?.getSaleType()) {
            6 -> //选择物料编码
                productCodeFill(product)

        }
    }

    override fun handleAddBtnClick() {
        super.handleAddBtnClick()
        // Only popup type 6 opens the material add screen.
        if (currentBtnPopType() == 6) {
            MaterialAddActivity.start(this)
        }
    }

    override fun initMainView(savedInstanceState: Bundle?) {
        super.initMainView(savedInstanceState)
        viewModel.isGunCodeInput?.set(false)
        pw_source_ll?.visibility=View.GONE
        pw_bar_code_ll?.visibility=View.GONE
        // serialNumberClear runs on every toggle. Checked shows the source selector and sets the
        // card bean to null. Unchecked hides it, clears the source order and sets an empty
        // SourceBean.
        pw_select_one_button?.setOnCheckedChangeListener { buttonView, isChecked ->
            run {
                serialNumberClear();

                if (isChecked) {
                    pw_tc_outbound_source_type_stv?.setVisibility(View.VISIBLE);
                    viewModel.scanCardNoBean?.set(null);
                    mSourceOrderBill?.setVisibility(View.VISIBLE)
                } else {
                    pw_tc_outbound_source_type_stv?.setVisibility(View.GONE);
                    mSourceOrderBill?.setVisibility(View.GONE);
                    sourceOrderClear();

                    viewModel.scanCardNoBean?.set(SourceBean())
                }
            }
        }
        pw_tc_outbound_source_type_stv?.setOnSelectClickListener {
            run {
                sourceOrderClear();
            }
        }
    }

    override fun setContentView(savedInstanceState: Bundle?) {
        super.setContentView(savedInstanceState)
        // The first option is preselected only when type is exactly a single space.
        if (type == " ") {
            pw_select_one_button?.check(R.id.pw_select_one_rb)
        }
    }

    private fun serialNumberClear() {
        pw_serial_number_sd?.run {
            setEnable(true)

            setHeadText("").setFirstNumberText("").setLastNumberText("")
        }
        pw_serial_number_sv?.run {
            setHeadText("").setFirstNumberText("").setLastNumberText("")
        }
        // The first serial-number view is always shown and enabled. The second is shown only when
        // a source type other than code 0 is selected.
        if (typeNoSource()) {
            pw_serial_number_sd?.setVisibility(View.VISIBLE)
            pw_serial_number_sv?.setVisibility(View.GONE)
        } else {
            pw_serial_number_sd?.setVisibility(View.VISIBLE)
            pw_serial_number_sv?.setVisibility(View.VISIBLE)
        }
    }


    /**选择库位填充  */
    @Suppress("UNUSED_EXPRESSION")
    fun locationFill(bean: PwRecordBean?) {
        // The watcher is detached while the text is set from code, so the fill does not fire
        // afterTextChanged and query twice. It is attached again after the query.
        pw_tc_warehouse_sd.removeTextWatcherListener(cardNoTextWatcher);//移除监听防次改变
        if (bean != null) pw_tc_warehouse_sd.setEditTextContent(bean.wareName);//仓库名称
        pw_tc_warehouse_sd.fillerContent();
        bean?.wareBarcode?.let {
            if (it.isEmpty()) {
                showToast("请输入仓库条码")
                return
            }
            pw_tc_warehouse_sd.isShowWarningImg = false

            viewModel.queryCardNo(it)

            pw_tc_warehouse_sd.addTextWatcherListener(cardNoTextWatcher);//完成后添加监听


        }
    }

    /**输入条码填充  */
    fun barcodeFill(content: String?) {
        pw_tc_barcode_sd?.removeTextWatcherListener(barcodeWatcher);//移除监听防次改变
        // Null or empty content falls back to fillerContent and moves focus to the barcode field.
        // Otherwise the scanned text is written in.
        if (content.isNullOrEmpty()) pw_tc_barcode_sd?.fillerContent() else pw_tc_barcode_sd?.setContentMsg(
            content
        )//扫描条码填入

        pw_tc_barcode_sd?.addTextWatcherListener(barcodeWatcher);//完成后添加监听

        if (content.isNullOrEmpty()) pw_tc_barcode_sd?.requestEditFocus();//条码框获取焦点
    }


    fun cardNoFill(bean: PwRecordBean?) {
        // Detached during the fill so setting the card number does not fire the watcher. An empty
        // number returns after the toast, before the watcher is attached again.
        pw_tc_bill_no_sd.removeTextWatcherListener(cardNoTextWatcher);//移除监听防次改变
        bean?.run {
            pw_tc_bill_no_sd.setEditTextContent(cardNo);//流转卡编号
            pw_tc_reserved_identity_no_sd?.setEditTextContent(prepNo)
        }
        pw_tc_bill_no_sd.fillerContent();
        val billNo = pw_tc_bill_no_sd.editText//流转卡号
        if (billNo.isNullOrEmpty()) {
            showToast("请输入流转卡编号")
            return
        }
        viewModel.queryCardNo(billNo)

        pw_tc_bill_no_sd.addTextWatcherListener(cardNoTextWatcher);//完成后添加监听
    }

    /** 表头生产订单号填充  */
    fun workOrderNoFill(product: PwRecordBean? = null) {

    }

    /**  物料批号填充  */
    fun productBatchNoFill(product: PwRecordBean?) {

    }

    /**选择物料编码填充  */
    @Suppress("UNUSED_EXPRESSION")
    fun productCodeFill(p: PopAddBaseBean?) {

    }

    fun handNumberFill() {

        pw_tc_source_order_number_sd?.removeTextWatcherListener(handNumberWatcher);//移除监听防次改变
        pw_tc_source_order_number_sd?.fillerContent();
        pw_tc_source_order_number_sd?.addTextWatcherListener(handNumberWatcher);//完成后添加监听

        pw_tc_source_order_number_sd?.requestEditFocus();
    }

    // 选择预留标识号填充
    fun reservedBatchNoFill(product: PwRecordBean?) {
        // Same detach, fill and re-attach order as the card number fill. An empty value returns
        // early.
        pw_tc_reserved_identity_no_sd?.removeTextWatcherListener(cardNoTextWatcher);//移除监听防次改变
        product?.prepNo?.let {
            pw_tc_reserved_identity_no_sd?.setEditTextContent(it);//预留标识号
        }
        pw_tc_reserved_identity_no_sd?.fillerContent();

        val billNo = pw_tc_reserved_identity_no_sd?.getEditTextContent()//预留标识号
        if (billNo.isNullOrEmpty()) {
            showToast("请输入流转卡编号")
            return
        }
        viewModel.queryCardNo(billNo)
        pw_tc_reserved_identity_no_sd?.addTextWatcherListener(cardNoTextWatcher);//完成后添加监听

    }

    fun submit() {
        val bean = createAddBean()
        if (bean != null) {
            // An over-quantity work-order bill goes through a confirmation dialog; every other
            // bill is submitted at once. A null bean submits nothing.
            if (typeWorkOrderNo() && workOrderOver()) {
                CommonDialog.show(this, "生产订单编号（" + billNo + "）入库数量已超过生产订单数量，是否确认？", "确定", "取消",
                    { d, _ -> d.dismiss() },
                    { dialog, _ ->
                        dialog.dismiss()
                        viewModel.submitBill(bean, warehouseId)
                    })
            } else {
                viewModel.submitBill(bean, warehouseId)
            }
        }
    }

    /** 生产订单入库数量已超过生产订单数量  */
    private fun workOrderOver(): Boolean {
        // BigDecimal compareTo ignores scale, so "10.0" against "10" is not over; only a strictly
        // larger quantity, such as "10.5" against "10", counts as over.
        return DataUtil.str2BigDecimal(double_unit.getQty())
            .compareTo(DataUtil.str2BigDecimal(waitStockQty)) > 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pelteza_new_v3
    }

    override fun getOptionMenu(): Int {
        return R.menu.pw_menu
    }

    /**流转卡号变化 */
    private inner class CardNoTextWatcher : TextChangeWatcher() {
        override fun afterTextChanged(branchCode: Editable) {
            //检查仓库条码
            if (branchCode.isNotEmpty() && branchCode.toString().length < 10) {
                updateBillScanType(branchCode.toString(), currentFocusEditText())
                // The focused field picks the check: the warehouse field checks the bill code, any
                // other field checks the card number.
                if (pw_tc_warehouse_sd?.hasFocus() == true) {
                    checkBillCode()
                } else {
                    checkCardNo()
                }
            } else {
                //清空仓库
                viewModel.scanWareBean?.set(null)
            }
        }
    }

    /*手工单号变化  */
    private inner class HandNumberWatcher : TextChangeWatcher() {
        override fun afterTextChanged(branchCode: Editable) {
            // Clearing the field also resets its mask.
            if (pw_tc_source_order_number_sd?.editText.isNullOrEmpty()) pw_tc_source_order_number_sd?.setMask(
                ""
            )
        }
    }

    /**条码变化  */
    private inner class BarcodeWatcher : TextChangeWatcher() {
        override fun afterTextChanged(branchCode: Editable) {
            // Same length rule as the card number: under 10 characters queries the barcode against
            // the current warehouse; anything else clears the scanned barcode.
            if (branchCode.isNotEmpty() && branchCode.toString().length < 10) {
                updateBarCodeScanType(branchCode.toString(), currentFocusEditText())
                //单独查询条码
                viewModel.queryBarcode(
                    DataUtil.editText2String(branchCode),
                    warehouseId
                )
            } else {
                //清空条码
                viewModel.scanBarBean?.set(null)
            }
        }
    }

    /**更新条码扫描类型  */
    private fun updateBarCodeScanType(content: String, currentFoucusEditText: SaleOutDetailView) {

        // Same precedence as the bill scan type: scan key, then a line break means camera, then
        // the gun-input flag, else manual.
        if (isScanKeyCode()) barCodeScanType = "gun" else if (content.contains("\n") or content.contains(
                "\r"
            )
        ) barCodeScanType = "camera" else if (currentFoucusEditText.isGunInput) barCodeScanType =
            "gun"
        else barCodeScanType = "man"
    }

}
