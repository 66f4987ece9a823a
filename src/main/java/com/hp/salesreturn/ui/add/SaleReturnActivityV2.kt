package com.hp.salesreturn.ui.add

import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.ViewIds
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.hp.salesreturn.widgets.SerialInputDetailView
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV2
import toast.ToastUtils
import java.util.HashMap

/**
 * ARouter opens this screen by this path string, so changing it breaks every caller that navigates
 * by path.
 */
@Route(path = "/saleReturn/page/v2")
class SaleReturnActivityV2 : SaleReturnBaseActivity(), ClickCallBack {
    /**
     * Each watcher treats a trailing line break or a scan key code as finished input and anything
     * else as typing that drives a fuzzy search popup.
     */
    private val deliverOrderTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Checks the field's own text, so a null or empty field counts as cleared whatever
            // content holds.
            if (findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order)?.editText.isNullOrEmpty()) {
                // Detached while empty(true) runs so text changes it makes do not re-enter this
                // watcher, then reattached.
                findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).removeTextWatcherListener(this)
                empty(true)
                findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).addTextWatcherListener(this)
                return
            }
            // The serial view gets every non-empty value, including partial typing, before the
            // finished-input check.
            findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setDeliverOrder(content)

            // `or` does not short-circuit, so isScanKeyCode() is evaluated even when content
            // already has a line break.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                shipmentBillFill()
                reset()
            } else {
                if (content.isNotEmpty()) {
                    viewModel.fuzzyDeliverOrder(content)
                    showPopWindow(content, findViewById(ViewIds.sale_deliver_order), 5)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    private val barcodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Source types 10 and 20 need their order field filled before a barcode is handled.
            // Other types skip the check.
            when (currentSourceType()) {
                10 -> {
                    if (findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd)
                            ?.editText.isNullOrEmpty()
                    ) {
                        ToastUtils.show(this@SaleReturnActivityV2, "\u8bf7\u8f93\u5165\u9500\u552e\u8ba2\u5355\u53f7")
                        return
                    }
                }

                20 -> {
                    if (findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order)?.editText.isNullOrEmpty()
                    ) {
                        ToastUtils.show(this@SaleReturnActivityV2, "\u8bf7\u8f93\u5165\u9500\u552e\u53d1\u8d27\u5355\u53f7")
                        return
                    }
                }
            }

            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                // 过滤处理
                if (typeNoSource()) {
                    // 自定义选择的时候
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).removeTextWatcherListener(this)
                    // The field is filtered and read while the watcher is detached, so the
                    // rewritten text does not fire this watcher again.
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).fillerContent()
                    val barCode = findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).editText
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).addTextWatcherListener(this)
                    // With no source, the barcode is only stored and focus moves to the location
                    // field. No lookup runs here.
                    mBarcode = barCode
                    findViewById<SaleOutDetailViewV2>(ViewIds.return_location)?.requestEditFocus()
                } else {
                    // 选择其他类型的时候
                    barcodeFill()
                    reset()
                }
            } else {
                // With no source, typing just records the raw text as the barcode without
                // querying.
                if (typeNoSource() && content.isNotEmpty()) {
                    mBarcode = content
                } else {
                    // Any other edit drops the resolved material and the double-unit input, so a
                    // stale material is not kept while the text no longer matches it.
                    mMaterialId = null
                    mMaterialIdRecommendStorage = null
                    findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).setMaterialId(mMaterialId)
                    findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).clearDoubleUnitContent()
                    if (content.isNotEmpty()) {
                        viewModel.fuzzyStockAccountBarcode(content)
                        showPopWindow(content, findViewById(ViewIds.sale_return_bar_code_sd), 2)
                    } else {
                        hidePopWindow()
                    }
                }
            }
        }
    }

    private val returnLocationTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                locationFill()
                reset()
            } else {
                if (content.isNotEmpty()) {
                    // locationStyle is set to 0 to match the style passed to the fuzzy query on
                    // the next line.
                    locationStyle = 0
                    viewModel.fuzzyStorageLocation(content, 0)
                    showPopWindow(content, findViewById(ViewIds.return_location), 3)
                } else {
                    hidePopWindow()
                }
            }

            // Runs after either branch, so clearing the field always restores command type 3.
            if (TextUtils.isEmpty(content)) {
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).setCommandType(3)
            }
        }
    }

    private val customTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Cleared on every change, so a customer id picked earlier does not outlive an edit of
            // the customer text.
            customerIdNum = null
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                customFill()
                reset()
            } else {
                if (content.isNotEmpty()) {
                    viewModel.fuzzyCustomer(content)
                    showBtnPopWindow(content, findViewById(ViewIds.sale_return_user_sd), 8)
                } else {
                    hideBtnPopWindow()
                }
            }
        }
    }

    private val salesOrderNumberWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd)?.editText.isNullOrEmpty()) {
                findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd).removeTextWatcherListener(this)
                empty(true)
                findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd).addTextWatcherListener(this)
                return
            }
            findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setDeliverOrder(content)
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                // Unlike the other watchers, no reset() follows the fill here.
                salesOrderNumberFill()
            } else {
                if (content.isNotEmpty()) {
                    viewModel.fuzzySaleOrder(content)
                    showPopWindow(
                        content,
                        findViewById(ViewIds.sale_return_order_number_sd),
                        7
                    )
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    private val handNumberWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Empty text is ignored. This field only acts on finished input and never opens a
            // fuzzy popup.
            if (content.isEmpty()) {
                return
            }
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                handNumberFill()
            }
        }
    }

    private val productCodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            when (currentSourceType()) {
                10 -> {
                    if (findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd)
                            ?.editText.isNullOrEmpty()
                    ) {
                        ToastUtils.show(this@SaleReturnActivityV2, "\u8bf7\u8f93\u5165\u9500\u552e\u8ba2\u5355\u53f7")
                        return
                    }
                }

                20 -> {
                    if (findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order)?.editText.isNullOrEmpty()
                    ) {
                        ToastUtils.show(this@SaleReturnActivityV2, "\u8bf7\u8f93\u5165\u9500\u552e\u53d1\u8d27\u5355\u53f7")
                        return
                    }
                }
            }

            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).removeTextWatcherListener(this)
                findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).fillerContent()
                // Read after filtering, so the query uses the cleaned code. Nothing is queried if
                // filtering leaves it empty.
                val productCode: String? = findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd)
                    .editText
                findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).addTextWatcherListener(this)
                if (!productCode.isNullOrEmpty()) {
                    viewModel.queryMaterialByCode(productCode)
                }
                reset()
            } else {
                // Material ids are cleared on every keystroke. Characteristics and the double-unit
                // input are cleared only with no source.
                mMaterialId = null
                mMaterialIdRecommendStorage = null
                if (typeNoSource()) {
                    clearCharacter()
                    findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).setMaterialId(mMaterialId)
                    findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).clearDoubleUnitContent()
                }
                if (content.isNotEmpty()) {
                    viewModel.fuzzyMaterial(content)
                    showBtnPopWindow(
                        content,
                        findViewById(ViewIds.sale_return_product_code_sd),
                        9,
                        typeNoSource()
                    )
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    private var deliverHeaderId: String? = null
    private var deliverDetailId: String? = null
    private var customerIdNum: String? = null
    private var outStockId: String? = null
    private var materialCode: String? = null
    private var mMaterialId: String? = null
    private var mMaterialIdRecommendStorage: String? = null
    private var zeroShow: Boolean = false
    private var stockId: String? = null
    private var materialName: String? = null
    private var materialSpec: String? = null
    private var mMaterialName: String? = null
    private var warehouseId: String? = null
    private var isFromOut: Boolean = false
    /**
     * The state below is per screen and is overwritten by the fill and lookup paths as input
     * changes.
     */
    private var enableEncode: Boolean = false //物料是否需要编码
    private var stockStatus: Int = 1     //库存状态
    private var currentStorageLocationCode: String? = null
    private var currentStorageLocationId: String? = null
    private var saleOrderHeaderId: String? = null
    private var saleOrderDetailId: String? = null
    private var snInfoId: String? = null
    private var mBarcode: String? = null
    private var locationStyle: Int? = 0
    private var materialTypeId: String? = null
    private var cache: HashMap<String, String> = HashMap()
    private var mFillRecommendStorage: Boolean = false // 是否自动填充推荐的仓库库位
    private var enbleMto: Int = -1

    /**
     * NONE skips locking, so first access must not race across threads.
     */
    private val commonViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }
    private var enableSerialNo: Int = 0
    private var bindedCharacterList: List<BindedCharacterBean>? = null//物料关联的特性
}
