package com.hp.salesreturn.ui.add

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.ViewIds
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.hp.salesreturn.models.SerialNumBean
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.hp.salesreturn.widgets.SerialInputDetailView
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV2

@Route(path = "/saleReturn/page/v2")
class SaleReturnActivityV2 : SaleReturnBaseActivity(), ClickCallBack {

    private val deliverOrderTextWatcher: DeliverOrderTextWatcher = DeliverOrderTextWatcher(this)//发货单号监听
    private val barcodeTextWatcher: BarcodeTextWatcher = BarcodeTextWatcher(this)                  //条形码监听
    private val returnLocationTextWatcher: ReturnLocationTextWatcher = ReturnLocationTextWatcher(this)//退货仓位监听
    private val customTextWatcher: CustomTextWatcher = CustomTextWatcher(this)//客户名称监听
    private val salesOrderNumberWatcher: SalesOrderNumberWatcher = SalesOrderNumberWatcher(this)  //销售订单号监听
    private val handNumberWatcher: HandNumberWatcher = HandNumberWatcher(this)                    //手工单号监听
    private val productCodeTextWatcher: ProductCodeTextWatcher = ProductCodeTextWatcher(this)      //产品编号监听
    private var isFromOut = false                                           //是否从已出库过来的
    private var mFillRecommendStorage = false
    private var mMaterialIdRecommendStorage: String? = null
    private var outStockId: String? = null
    private var snInfoId: String? = null
    private var stockId: String? = null
    private var zeroShow = false
    private var stockStatus = 1                                             //1：零库存显示，2：零库存不显示

    override fun initData2() {
        findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).setQtyTitle("*本次退货数量")
        findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).setPriceRequired()
        findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).checkDoubleUnit()
        findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).setPricingUnitCallback {
            if (it.isNotEmpty()) {
                // With no material selected yet, an empty id is sent rather than skipping the
                // query.
                getCommonViewModel().queryPricingUnitInfo(
                    findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).getMaterialId()
                        ?: "", it
                )
                findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).showPopWindow(
                    it,
                    findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).getPricingUnitNameView()
                )
            } else {
                // Clearing the unit input closes any open unit popup.
                findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).hidePopWindow()
            }
        }
        findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).setHeadContent(BusinessUtils.barCodeLabelString)
        initSourceType("PdaSaleReturn")
    }

    override fun initListener() {
        findViewById<SourceTypeView>(ViewIds.sale_return_outbound_source_type_stv)?.setCallback(object :
            SourceTypeView.imgClickCallback {
            override fun onClick() {
                autoPop(findViewById(ViewIds.sale_return_outbound_source_type_stv))
            }
        })
        findViewById<Button>(ViewIds.sout_clear_btn).singleClick { ChoosePop() }
        // Submit runs only if the user holds the "submit" permission under the same
        // "PdaSaleReturn" key used to load source types.
        findViewById<Button>(ViewIds.sout_submit_btn).permissionSingleClick(
            "PdaSaleReturn",
            "submit"
        ) { submitBtnClick() }
        findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).addTextWatcherListener(
            deliverOrderTextWatcher
        )
        findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).addTextWatcherListener(
            barcodeTextWatcher
        )
        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).addTextWatcherListener(
            returnLocationTextWatcher
        )
        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).setCommandClick {
            // A recommended-storage query runs only once a material id is known, and
            // mFillRecommendStorage is reset before it is sent.
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = false
                getCommonViewModel().queryRecommendStorage(it)
            }
            // The location popup opens whether or not a query was sent.
            showPopWindow("content", findViewById<SaleOutDetailViewV2>(ViewIds.return_location), 10)
        }
        findViewById<SaleOutDetailViewTwoLine>(ViewIds.sale_return_source_order_number_sd)//手工单号
            ?.addTextWatcherListener(handNumberWatcher)
        findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd)//销售订单号
            ?.addTextWatcherListener(salesOrderNumberWatcher)
        findViewById<SaleOutDetailView>(ViewIds.sale_return_user_sd)//客户名称
            ?.addTextWatcherListener(customTextWatcher)
        findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd)//产品编号
            ?.addTextWatcherListener(productCodeTextWatcher)
        findViewById<TextView>(ViewIds.sout_tv_choose_stock).setOnClickListener {
            // Only source types 10 (sale order) and 20 (delivery note) open a picker; any other
            // type ignores the click.
            when (currentSourceType()) {
                //销售订单
                10 -> querySaleOrder(
                    stockId, findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd)
                        .getEditText()
                )
                //发货单
                20 ->
                    queryDelivery(
                        stockId, findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order)
                            .getEditText()
                    )
            }
        }
        findViewById<TextView>(ViewIds.sout_tv_choose_out).setOnClickListener { queryDetail(true) }
        findViewById<LinearLayout>(ViewIds.ll_zero_yes).setOnClickListener {
            // Matches the stockStatus codes: 1 shows zero-stock rows, 2 hides them.
            stockStatus = 1
            zeroShow(true)
        }
        findViewById<LinearLayout>(ViewIds.ll_zero_no).setOnClickListener {
            stockStatus = 2
            zeroShow(false)
        }
        // These observers are bound to this activity's lifecycle, so events are delivered only
        // while it is active and the observers are removed when it is destroyed.
        with(LiveDataBus.get().with("serial_number", SerialNumBean::class.java)) {
            observe(this@SaleReturnActivityV2, Observer {
                snInfoId = it?.snInfoId
                // The combined id puts prefix, start and end together with no separator.
                findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setSerailNumberId(
                    "${it?.serialNoPre}${it?.startSerialNo}${it?.endSerialNo}"
                )
                findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).apply {
                    setHeadText(it?.serialNoPre ?: "")
                    setFirstNumberText(it?.startSerialNo ?: "")
                    setLastNumberText(it?.endSerialNo ?:"")
                }
            })
        }

        with(LiveDataBus.get().with("deliverOrder", QueryDeliverOrderNumBean::class.java)) {
            observe(this@SaleReturnActivityV2, Observer {
                isFromOut = false
                stockId = it?.id
                setData(it)
                fillData(it)
                queryDetailAuto(20, it?.billId, it?.id)
            })
        }
        with(LiveDataBus.get().with("saleOrder", QueryDeliverOrderNumBean::class.java)) {
            observe(this@SaleReturnActivityV2, Observer {
                isFromOut = false
                stockId = it?.id
                setData(it)
                fillData(it)
                queryDetailAuto(10, it?.parentId, it?.id)
            })
        }

        // outOrder and outOrderV2 are handled identically and, unlike the other two sources,
        // trigger no automatic detail query.
        with(LiveDataBus.get().with("outOrder", QueryDeliverOrderNumBean::class.java)) {
            observe(this@SaleReturnActivityV2, Observer {
                isFromOut = true
                outStockId = it?.id
                setData(it)
                fillData(it)
            })
        }
        with(LiveDataBus.get().with("outOrderV2", QueryDeliverOrderNumBean::class.java)) {
            observe(this@SaleReturnActivityV2, Observer {
                isFromOut = true
                outStockId = it?.id
                setData(it)
                fillData(it)
            })
        }
        // The serial-number picker is shown only when serial management is enabled in settings and
        // the current source type is not the no-source type.
        if (AppConfig.getSettings().enableSerialNumberManagement != 0 && !typeNoSource()) {
            findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).visibility = View.VISIBLE
        } else {
            findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).visibility = View.GONE
        }
    }
}
