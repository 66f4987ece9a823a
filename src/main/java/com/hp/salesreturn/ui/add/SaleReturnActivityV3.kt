package com.hp.salesreturn.ui.add

import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.ViewIds.double_unit
import com.hp.salesreturn.ViewIds.return_location
import com.hp.salesreturn.ViewIds.sale_deliver_order
import com.hp.salesreturn.ViewIds.sale_return_bar_code_sd
import com.hp.salesreturn.ViewIds.sale_return_order_number_sd
import com.hp.salesreturn.ViewIds.sale_return_product_code_sd
import com.hp.salesreturn.ViewIds.sale_return_user_sd
import com.hp.salesreturn.ViewIds.select_serail_num_sv
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.hp.salesreturn.widgets.SerialInputDetailView
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV3
import toast.ToastUtils

/**
 * Each input watcher below follows one rule: text holding "\n" or "\r", or a scan key, counts as a
 * finished entry and triggers an exact fill; other non-empty text starts a fuzzy search with a
 * popup; empty text hides the popup. `or` is the non-short-circuit Boolean infix, so
 * isScanKeyCode() is always evaluated.
 */
@Route(path = "/saleReturn/page/v3")
class SaleReturnActivityV3 : SaleReturnBaseActivity(), ClickCallBack {

    //料号
    private var materialCode: String? = null

    //料名
    private var materialName: String? = null

    //物料
    private var materialSpec: String? = null

    private var mMaterialName: String? = null

    private var mBarcode: String? = null

    //物料Id
    private var mMaterialId: String? = null

    //暂存库位
    private var currentStorageLocationCode: String? = null

    //暂存库位id
    private var currentStorageLocationId: String? = null

    //暂存仓库id
    private var warehouseId: String? = null

    //是否启动序列号管理
    private var enableSerialNo = 0

    //客户id
    private var customerIdNum: String? = null

    //是否启动SN录入
    private var enableEncode = false

    private var isFromOut = false

    //是否展零
    private var zeroShow = false

    /**
     * materialId 和barcode是否自动触发请求条码
     */
    private var autoSearchFromBarcode = false

    /**
     * 魔法条码类型
     */
    private var barcodeType = -1

    private var stockStatus = 1

    private var enbleMto = -1//-1 默认

    private var mMaterialIdRecommendStorage: String? = null
    private var mFillRecommendStorage = false

    //第一列表（sale_deliver_order）的相关id
    private var outStockId: String? = null
    private var saleOrderHeaderId: String? = null
    private var saleOrderDetailId: String? = null
    private var stockId: String? = null
    private var snInfoId: String? = null

    //物料类型id
    private var materialTypeId: String? = null

    //销售订单号查询 销售发货单详情Id
    private var deliverDetailId: String? = null

    //销售订单号查询 销售发货单Id
    private var deliverHeaderId: String? = null

    private var locationStyle: Int? = 0

    private var bindedCharacterList: List<BindedCharacterBean>? = null

    private var cache: HashMap<String, String> = HashMap()

    private val deliverOrderTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            val deliver_order = findViewById<SaleOutDetailView>(sale_deliver_order)
            val text = deliver_order?.getEditText()
            if (text.isNullOrEmpty()) {
                // The watcher is detached while empty(true) runs so that any text change it makes
                // does not re-enter this watcher; it is attached again before returning.
                findViewById<SaleOutDetailView>(sale_deliver_order).removeTextWatcherListener(this)
                empty(true)
                findViewById<SaleOutDetailView>(sale_deliver_order).addTextWatcherListener(this)
                return
            }
            // The serial number view gets the current text on every non-empty change, before the
            // branch decides between an exact fill and a fuzzy search.
            findViewById<SerialInputDetailView>(select_serail_num_sv).setDeliverOrder(content)
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                shipmentBillFill()
                reset()
            } else if (content.isNotEmpty()) {
                viewModel.fuzzyDeliverOrder(content)
                showPopWindow(content, deliver_order, 5)
            } else {
                hidePopWindow()
            }
        }
    }

    private val barcodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Source type 20 requires the delivery order field and type 10 the sales order field
            // before a barcode is handled. Any other type skips this check.
            when (currentSourceType()) {
                20 -> {
                    val deliver_order = findViewById<SaleOutDetailView>(sale_deliver_order)
                    val text = deliver_order?.getEditText()
                    if (text.isNullOrEmpty()) {
                        ToastUtils.show(this@SaleReturnActivityV3, "请输入销售发货单号")
                        return
                    }
                }
                10 -> {
                    val saleOrder = findViewById<SaleOutDetailView>(sale_return_order_number_sd)
                    val text = saleOrder?.getEditText()
                    if (text.isNullOrEmpty()) {
                        ToastUtils.show(this@SaleReturnActivityV3, "请输入销售订单号")
                        return
                    }
                }
            }

            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                // Without a source, a scanned barcode is only cleaned up and stored locally, with
                // no lookup, and focus moves on to the return location.
                if (typeNoSource()) {
                    val barcode = findViewById<SaleOutDetailView>(sale_return_bar_code_sd)
                    // The watcher is detached while fillerContent() rewrites the field, so that
                    // rewrite does not trigger this watcher again.
                    barcode.removeTextWatcherListener(this)
                    barcode.fillerContent()
                    mBarcode = barcode.getEditText()
                    barcode.addTextWatcherListener(this)
                    val location = findViewById<SaleOutDetailViewV2>(return_location)
                    location?.requestEditFocus()
                } else {
                    barcodeFill()
                    reset()
                }
            } else if (typeNoSource() && content.isNotEmpty()) {
                // Without a source, typed text is kept as the barcode as-is, with no fuzzy search.
                mBarcode = content
            } else if (content.isNotEmpty()) {
                viewModel.fuzzyStockAccountBarcode(content)
                val view = findViewById<SaleOutDetailView>(sale_return_bar_code_sd)
                showPopWindow(content, view, 2)
            } else {
                hidePopWindow()
            }
        }
    }

    private val returnLocationTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            val fill = content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (fill) {
                locationFill()
                reset()
            } else if (content.isNotEmpty()) {
                // A typed location search always resets locationStyle to 0 before querying.
                locationStyle = 0
                viewModel.fuzzyStorageLocation(content, 0)
                val location = findViewById<SaleOutDetailViewV2>(return_location)
                showPopWindow(content, location, 3)
            } else {
                hidePopWindow()
            }

            // This runs after the branch above, so an empty field also resets the command type to
            // 3.
            if (TextUtils.isEmpty(content)) {
                findViewById<SaleOutDetailViewV2>(return_location).setCommandType(3)
            }
        }
    }

    private val customTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Any edit drops the previously resolved customer id, so it cannot remain paired with
            // text that no longer matches it.
            customerIdNum = null
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                customFill()
                reset()
            } else if (content.isNotEmpty()) {
                viewModel.fuzzyCustomer(content)
                val customer = findViewById<SaleOutDetailView>(sale_return_user_sd)
                showBtnPopWindow(content, customer, 8)
            } else {
                hideBtnPopWindow()
            }
        }
    }

    /**
     * 销售订单号输入框监听
     */
    private val salesOrderNumberWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            val sale_return_order_number = findViewById<SaleOutDetailView>(sale_return_order_number_sd)
            val text = sale_return_order_number?.getEditText()
            if (text.isNullOrEmpty()) {
                sale_return_order_number.removeTextWatcherListener(this)
                empty(true)
                sale_return_order_number.addTextWatcherListener(this)
                return
            }
            findViewById<SerialInputDetailView>(select_serail_num_sv).setDeliverOrder(content)
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                salesOrderNumberFill()
            } else if (content.isNotEmpty()) {
                viewModel.fuzzySaleOrder(content)
                showPopWindow(content, sale_return_order_number, 7)
            } else {
                hidePopWindow()
            }
        }
    }

    private val handNumberWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Empty text is ignored, so clearing this field triggers nothing.
            if (content.isEmpty()) {
                return
            }

            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                handNumberFill()
            }
        }
    }

    /**
     * Created on first access without synchronization, so it must only be read from one thread.
     */
    private val commonViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(CommonViewModel::class.java) }

    private val productCodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {

            when (currentSourceType()) {
                20 -> {
                    val deliver_order = findViewById<SaleOutDetailView>(sale_deliver_order)
                    val text = deliver_order?.getEditText()
                    if (text.isNullOrEmpty()) {
                        ToastUtils.show(this@SaleReturnActivityV3, "请输入销售发货单号")
                        return
                    }
                }
                10 -> {
                    val saleOrder = findViewById<SaleOutDetailView>(sale_return_order_number_sd)
                    val text = saleOrder?.getEditText()
                    if (text.isNullOrEmpty()) {
                        ToastUtils.show(this@SaleReturnActivityV3, "请输入销售订单号")
                        return
                    }
                }
            }

            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                val output = findViewById<SaleOutDetailView>(sale_return_product_code_sd)
                // The watcher is detached around fillerContent() so the rewritten text does not
                // re-enter this watcher. The query runs only if the cleaned code is non-empty, but
                // reset() runs either way.
                output.removeTextWatcherListener(this)
                output.fillerContent()
                val editText = output.getEditText()
                output.addTextWatcherListener(this)

                if (!editText.isNullOrEmpty()) {
                    viewModel.queryMaterialByCode(editText)
                }
                reset()
            } else {
                // Any manual edit of the material code invalidates the earlier material, its magic
                // barcode type and its recommended storage lookup.
                barcodeType = -1
                mMaterialId = null
                mMaterialIdRecommendStorage = null

                // Without a source, the characteristic codes and the double-unit input are also
                // cleared, since they belong to the material that was dropped.
                if (typeNoSource()) {
                    //清除特征码
                    clearCharacter()
                    findViewById<PricingUnitInputViewV3>(double_unit).setMaterialId(mMaterialId)
                    findViewById<PricingUnitInputViewV3>(double_unit).clearDoubleUnitContent()
                }

                // Called with -1 to match the barcodeType that was just cleared.
                magicBarcode(-1, false)

                if (content.isNotEmpty()) {
                    viewModel.fuzzyMaterial(content)
                    val output = findViewById<SaleOutDetailView>(sale_return_product_code_sd)
                    showBtnPopWindow(content, output, 9, typeNoSource())
                } else {
                    hidePopWindow()
                }
            }
        }
    }

}
