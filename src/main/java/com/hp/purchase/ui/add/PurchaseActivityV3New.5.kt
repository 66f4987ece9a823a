package com.hp.purchase.ui.add

import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LiveData
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.purchase.ViewIds
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.ui.PurchaseBaseActivity
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.ui.MaintainFeaturesActivity
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.inter.ClickCallBack
import toast.ToastUtils

@Route(path = "/purchase/page/v3")
class PurchaseActivityV3New : PurchaseBaseActivity(), ClickCallBack {
    private var mMaterialId: String? = null
    private var warehouseId: String? = null
    private var bindedCharacter: String? = null
    private var purRcvBarcodeDetailsId: String? = null
    var barcodeType = -1
    var supplierIdNum: String? = null
    var autoSearchFromBarcode: Boolean = false
    private var cache = hashMapOf<String, String?>()
    var enableEncode = false
    var materialName: String? = null
    var materialTypeId: String? = null
    var mMaterialIdRecommendStorage: String? = null

    /**
     * Skips exactly one text change, and only when autoSearchFromBarcode is set and the source
     * type is not 20. The flag is reset here, so the next edit searches again.
     */
    private val barcodeTextWatcher = object : BarcodeTextWatcher() {
        override fun afterTextChanged(text: Editable) {
            if (autoSearchFromBarcode && !typePurchaseReceipt()) {
                autoSearchFromBarcode = false
                // 条码检索结果，不再会到上面的条码输入框，同时检索的中途点击多次 OCR识别
                return
            }
            // Any other edit refetches with the current material id and barcode-detail id. There
            // is no receipt number and no trailing argument.
            getViewModel().fetchUpdate(text.toString(), mMaterialId, null, purRcvBarcodeDetailsId, null)
        }
    }

    private val supplierTextWatcher = object : SupplierTextWatcher() {
        override fun isReadyRequest(platNo: String?): Boolean {
            // Every evaluation drops the previously chosen supplier id. Typed text therefore never
            // keeps an id from an earlier pick; only supplierFill sets it again.
            supplierIdNum = null
            return TextUtils.isEmpty(platNo)
        }

        override fun doRequest(supplierCode: String?): LiveData<Resource<List<PopAddBaseBean?>?>?> {
            // The last value is cleared before it is returned, so an observer added now does not
            // get the previous search's list again.
            return getViewModel().fetchSupplierByCodeOrName.apply { value=null}
        }

        override fun refreshView(list: List<PopAddBaseBean?>?) {
            showSelectPop(list)
        }
    }

    private val productCodeTextWatcher =
        object : ProductCodeTextWatcher() {
            override fun isReadyRequest(productCode: String?): Boolean {
                mMaterialId = null
                return TextUtils.isEmpty(productCode)
            }

            override fun doRequest(productCode: String?): LiveData<Resource<List<PopAddBaseBean?>?>?> {
                // The value is reset to null for the same reason as the supplier lookup: a new
                // observer must not receive the previous product list.
                return getViewModel().fetchProductBySpecPage(productCode).apply { value=null }
            }

            override fun doRequestForPopList(popList: List<PopAddBaseBean?>?) {
                // 列表
                showSelectPop(popList)
            }
        }

    override fun initListener() {
        super.initListener()
        findViewById<SaleOutDetailView?>(ViewIds.purchase_material_code_sd)?.addTextWatcherListener(productCodeTextWatcher)
        findViewById<SaleOutDetailView?>(ViewIds.purchase_material_code_sd)?.setEndEvent { productCodeFill() }
        findViewById<SaleOutDetailView?>(ViewIds.purchase_barCode_store_sd)?.setEndEvent {
            submit()
        }
        findViewById<SaleOutDetailView?>(ViewIds.purchase_supplier_sd)?.setEndEvent { supplierFill() }
        findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.addTextWatcherListener(barcodeTextWatcher)
        findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.updateMto(
            {
                findViewById(ViewIds.purchase_mto_no_sd)
            },
            { mtoNo ->
                if(mtoNo?.isNotEmpty()==true){
                    // Toasts in this block are posted 50 ms later rather than shown inside the
                    // callback.
                    handler.postDelayed({
                        ToastUtils.show(this@PurchaseActivityV3New,"已成功识别")
                    },50)
                }
            },
            { reason ->
                handler.postDelayed({
                    ToastUtils.show(this@PurchaseActivityV3New,reason)
                },50)
            }
        )

    }

    override fun barcodeParse(result: String) {
        // The bar code field is filled and handled 100 ms after the parse result arrives, not
        // synchronously.
        handler.postDelayed({
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setEditTextContent(result)
            barcodeFill(null)
        }, 100)
    }

    override fun linkUi() {
        super.linkUi()
        var tag = ""
        // The "ForOrder" tag is used only for source type 10; every other type passes an empty
        // tag.
        if (typePurchaseOrder()) {
            tag = "ForOrder"
        }
        linkUi(tag ,purRcvBarcodeDetailsId)
    }

    private fun magicBarcode(isAuto: Boolean, content: String = "") {
        // Types 1 and 3 and any unknown value show a bar code label, and 2 shows the material-code
        // bar code label.
        when (barcodeType) {
            1 ->         //条码
                findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setHeadContent("条码")
            2 ->         //物料编码条码
                findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setHeadContent("物料编码条码")
            3 ->         //*条码
                findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setHeadContent("*条码")
            else -> findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setHeadContent("条码")
        }

        // The quantity label and hint switch to the bar code variant only for receipts (type 20)
        // with bar code type 2 or 3.
        if (typePurchaseReceipt() && (barcodeType == 2 || barcodeType == 3)) {
            findViewById<SaleOutDetailItemView?>(ViewIds.purchase_barCode_store_sd)?.setHeadContent("条码待入库数量")
            findViewById<SaleOutDetailItemView?>(ViewIds.purchase_barCode_store_sd)?.setHint("自动带出条码待入库数量")
        } else {
            findViewById<SaleOutDetailItemView?>(ViewIds.purchase_barCode_store_sd)?.setHeadContent("待入库数量")
            findViewById<SaleOutDetailItemView?>(ViewIds.purchase_barCode_store_sd)?.setHint("自动带出待入库数量")
        }
        // Outside receipts, a non-auto call locks the field, and the bar code is filled from the
        // material.
        if (!isAuto && !typePurchaseReceipt()) {
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setEditable(false)
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setEdit(false)
            if (barcodeType == 2) {
                findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setHint("自动带出物料编码条码")
            } else {
                findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setHint("自动带出条码")
            }
            // The watcher is detached around setContentMsg so the programmatic fill does not start
            // a fetchUpdate. It is then attached again.
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.removeTextWatcherListener(barcodeTextWatcher)
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setContentMsg(content)
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.addTextWatcherListener(barcodeTextWatcher)
        } else {
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setEditable(true)
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setEdit(true)
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setHint("请输入或扫码")
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.removeTextWatcherListener(barcodeTextWatcher)
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setContentMsg(content)
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.addTextWatcherListener(
                barcodeTextWatcher
            )
        }
    }

    override fun OcrTextRrecognition(result: String?) {
        findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.setEditTextContent(result)
        barcodeFill(null)
        // Submit runs 500 ms after the fill whatever the lookup returns. createAddBean decides
        // whether anything is sent.
        handler.postDelayed({
            submit()
        }, 500L)
    }

    /**
     * name: magicMto
     * description:
     * mtoFlag 0: 非MTO，1：是MTO；
     * mtoNo：若 mtoFlag 是 1，mtoNo有值，回显mtoNo,
     */
    private fun magicMto(mtoFlag: Int? = -1, mtoNo: String? = "") {
        // Source type 0 means no source, 10 a purchase order and 20 a purchase receipt. A missing
        // view matches no branch and falls to else.
        when (findViewById<SourceTypeView?>(ViewIds.purchase_outbound_source_type_stv)?.sourceTypeCode) {
            0 -> {
                if (mtoFlag == 1) {
                    // 显示且可手录
                    findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.setContentMsg("")
                    mtoCanEdit(true)
                } else {
                    findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.setContentMsg("")
                    mtoCanEdit(false)
                }
            }
            10,
            20 -> {
                // For 10 and 20, only mtoFlag 1 with a non-empty mtoNo shows a fixed value. Flag 1
                // without a number allows manual entry, and every other case clears the field and
                // locks it.
                if (mtoFlag == 1 && !mtoNo.isNullOrEmpty()) {
                    // 自动带出mto
                    findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.setContentMsg(
                        mtoNo
                    )
                    mtoCanEdit(false)
                } else if (mtoFlag == 1 && mtoNo.isNullOrEmpty()) {
                    // 显示手录
                    findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.setContentMsg("")
                    mtoCanEdit(true)
                } else if (mtoFlag == 0 && !mtoNo.isNullOrEmpty()) {
                    // 清空展示
                    findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.setContentMsg("")
                    mtoCanEdit(false)
                } else {
                    findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.setContentMsg("")
                    mtoCanEdit(false)
                }
            }
            else -> {
                findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.setContentMsg("")
                mtoCanEdit(false)
            }
        }
    }

    private fun maintainFeatures() {
        val materialId = mMaterialId
        val categoryId = materialTypeId
        // Both the material id and the category id must already be set from a product pick. The
        // shared cache map is handed over as it is.
        if (materialId != null && categoryId != null) {
            MaintainFeaturesActivity.start(
                this,
                categoryId,materialId, materialName, enableEncode, cache
            )
        } else {
            showToast("请选择正确的产品编码")
        }
    }

    override fun clickByCallBack(view: View?) {
        when (view?.id) {
            ViewIds.material_ma_button -> maintainFeatures()
        }
    }

    private fun mtoCanEdit(isEditable: Boolean) {
        if (isEditable) {
            findViewById<SaleOutDetailView>(ViewIds.purchase_mto_no_sd)?.setEditable(
                true
            )
            findViewById<SaleOutDetailView>(ViewIds.purchase_mto_no_sd)?.setHint("请输入MTO号")
        } else {
            findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.setEditable(
                false
            )
            findViewById<SaleOutDetailView?>(ViewIds.purchase_mto_no_sd)?.setHint("自动带出MTO号")
        }
    }

    /**
     * 产品编码
     */
    private fun productCodeFill(bean: PopAddBaseBean? = null) {
        // The watcher is detached while the field is filled programmatically, so that
        // setEditTextContent does not start a new product search. It is attached again at the end
        // in every path.
        findViewById<SaleOutDetailView?>(ViewIds.purchase_material_code_sd)?.removeTextWatcherListener(productCodeTextWatcher)
        if (bean != null) {
            barcodeType = bean.barcodeType
            /**
             * 条码类型处理
             */
            if (bean.barcodeType == 2) { //--条码类型==2 物料编码录入，显示“物料编码条码”，不显示条码
                if (typePurchaseReceipt()) { //入库单-物料编码类型-流入入库，不显示物料编码条码
                    magicBarcode(false, "")
                } else {
                    magicBarcode(false, bean.materialCode)
                }
            } else {
                magicBarcode(true)
            }
            /**
             * 产品     产品id
             */
            mMaterialId = bean.id
            this.mMaterialIdRecommendStorage = bean.id
            this.bindedCharacter = bean.getBindedCharacter() //绑定特征
            // Content is "code,name". A null part becomes the text "null" through string
            // concatenation.
            findViewById<SaleOutDetailView?>(ViewIds.purchase_material_code_sd)!!.setEditTextContent(
                bean.materialCode + "," + bean.materialName) //产品编码, 产品名称
            // Unit and batch fields are filled only without a source document. Lines that come
            // from a purchase document keep their values.
            if (typeNoSource()) { //按采购源单流入的物料， 物料相关字段不作处理
                fillUnit(bean)
                autoBatchNoGenerate(bean.id, bean.materialEnableBatch())
            }
            // A bar code is generated only for type 3 without a source, and only when the material
            // has a non-empty id.
            if (typeNoSource() && bean.barcodeType == 3) { //生成条码
                if (!bean.id.isNullOrEmpty()) autoBarcodeGenerate()
            }
            /**
             * 流入入库，要检索条码
             */
            if (typePurchaseReceipt()) { //流入入库
                val recNo =
                    findViewById<SaleOutDetailView?>(ViewIds.purchase_receipt_no_sd)?.editText.let {
                        if (it.isNullOrEmpty()) null else it
                    }
                val barCode =
                    findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.editText
                /**
                 * purRcvBarcodeDetailsId 条码对应的id
                 * 需要产品编码，如果有条码也解析条码
                 */
                autoSearchFromBarcode = false
                getViewModel().fetchUpdate(barCode,mMaterialId,recNo, purRcvBarcodeDetailsId, null)
            }
        }
        findViewById<SaleOutDetailView?>(ViewIds.purchase_material_code_sd)!!.fillerContent()
        findViewById<SaleOutDetailView?>(ViewIds.purchase_material_code_sd)!!.addTextWatcherListener(
            productCodeTextWatcher
        )
        findViewById<SaleOutDetailViewV2?>(ViewIds.purchase_location_sd)?.requestEditFocus()
    }

    fun submit() {
        // A null bean from createAddBean means nothing is submitted.
        createAddBean()?.let {
            getViewModel().submitBatchEdit(it, warehouseId)
        }
    }

    private fun supplierFill(bean: PopAddBaseBean? = null) {
        findViewById<SaleOutDetailView?>(ViewIds.purchase_supplier_sd)?.removeTextWatcherListener(
            supplierTextWatcher
        )
        if (bean != null) { // 供应商
            findViewById<SaleOutDetailView?>(ViewIds.purchase_supplier_sd)?.setEditTextContent(bean.supplierCode + "," + bean.supplierName)
            supplierIdNum = bean.id
        }
        findViewById<SaleOutDetailView?>(ViewIds.purchase_supplier_sd)?.fillerContent()
        val editText = findViewById<SaleOutDetailView?>(ViewIds.purchase_supplier_sd)?.editText
        // Whether or not a bean was given, empty supplier text prompts for input and returns
        // focus. The watcher is attached again in both branches.
        if (editText.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入供应商")
            findViewById<SaleOutDetailView?>(ViewIds.purchase_supplier_sd)?.addTextWatcherListener(
                supplierTextWatcher
            )
            findViewById<SaleOutDetailView?>(ViewIds.purchase_supplier_sd)?.requestEditFocus()
            return
        } else {
            findViewById<SaleOutDetailView?>(ViewIds.purchase_supplier_sd)?.addTextWatcherListener(
                supplierTextWatcher
            )
        }
    }

    private fun typeNoSource(): Boolean {
        // All three type checks read the same view and return false when it is missing.
        return findViewById<SourceTypeView?>(ViewIds.purchase_outbound_source_type_stv)?.sourceTypeCode == 0
    }

    private fun typePurchaseOrder(): Boolean {
        return findViewById<SourceTypeView?>(ViewIds.purchase_outbound_source_type_stv)?.sourceTypeCode == 10
    }

    private fun typePurchaseReceipt(): Boolean {
        return findViewById<SourceTypeView?>(ViewIds.purchase_outbound_source_type_stv)?.sourceTypeCode == 20
    }

    fun barcodeFill(bean: PurchaseRecordBean?) {
        // Outside receipts, this only normalizes the field content with the watcher detached, and
        // sends no request.
        if (!typePurchaseReceipt()) {
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.removeTextWatcherListener(
                barcodeTextWatcher
            )
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)?.fillerContent()
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)!!.addTextWatcherListener(barcodeTextWatcher)

            return
        }
        findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)!!.removeTextWatcherListener(barcodeTextWatcher)
        if (bean != null) findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)!!.setEditTextContent(
            bean.barcode)
        findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)!!.fillerContent()
        val editText = findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)!!.editText
        // An empty bar code clears the field and refocuses it. No request is made.
        if (editText.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入条码")
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)!!.clear()
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)!!.requestEditFocus()
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)!!.addTextWatcherListener(
                barcodeTextWatcher
            )
            return
        } else {
            val recNo =
                findViewById<SaleOutDetailView?>(ViewIds.purchase_receipt_no_sd)!!.editText.let {
                    if (it.isNullOrEmpty()) null else it
                }
            /**
             * 需要条码，如果选择条码可以 用条码和入库单号， 那条码解析后的
             */
            autoSearchFromBarcode = true
            // The fetch uses realEdittext, not editText as the product path does, together with
            // the current material id and receipt number.
            getViewModel().fetchUpdate(findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.realEdittext,mMaterialId,recNo, purRcvBarcodeDetailsId, null)
            findViewById<SaleOutDetailView?>(ViewIds.purchase_bar_code_sd)!!.addTextWatcherListener(
                barcodeTextWatcher
            )
        }
    }

}
