package com.hp.salesreturn.ui.add

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.R
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.hp.salesreturn.models.SerialNumBean
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.hp.salesreturn.widgets.SerialInputDetailView
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.inter.ClickCallBack

@Route(path = "/saleReturn/page/v3")
class SaleReturnActivityV3 : SaleReturnBaseActivity() ,
    ClickCallBack {
    private var mMaterialIdRecommendStorage: String? = null
    private var mFillRecommendStorage = false
    private var zeroShow: Boolean = false
    private var stockStatus = 1

    private var stockId: String? = null
    private var outStockId: String? = null
    private var snInfoId: String? = null
    private var isFromOut = false


    override fun initListener() {
        findViewById<SourceTypeView?>(R.id.sale_return_outbound_source_type_stv)?.setCallback(
                object : SourceTypeView.imgClickCallback {
                    override fun onClick() {
                        autoPop(findViewById(R.id.sale_return_outbound_source_type_stv))
                    }
                })


        findViewById<Button>(R.id.sout_clear_btn).apply {
            setOnClickListener(SingleClickListener(this, 1000L) {
                // Clearing resets the form with an empty bean, drops the selected data and leaves
                // out-order mode.
                fillData(QueryDeliverOrderNumBean(), true)
                setData(null)
                isFromOut = false
            })
        }
        findViewById<Button>(R.id.sout_submit_btn).apply {
            // Service and operate codes must be configured for the permission check
            if (TextUtils.isEmpty("PdaSaleReturn") || TextUtils.isEmpty("submit")) {
                // The report is sent before the throw so the configuration failure is recorded
                // even though setup stops.
                ErrorReporter.report(
                    "权限配置失败",
                    "serviceCode:" + "PdaSaleReturn",
                    "operateCode:" + "submit",
                    "permissionSingleClick 3"
                )
                // Throwing aborts initListener here, so the submit click handler and every
                // listener set up below it are never attached.
                throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
            }
            setOnClickListener(
                PermissionSingleClickListener(
                    this,
                    1000L,
                    this,
                    "PdaSaleReturn",
                    "submit"
                ) {
                    submitOutOrder(currentSourceType())
                })
        }

        findViewById<SaleOutDetailView>(R.id.sale_deliver_order)
            .addTextWatcherListener(deliverOrderTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd)
            .addTextWatcherListener(barcodeTextWatcher)
        findViewById<SaleOutDetailViewV2>(R.id.return_location).addTextWatcherListener(
            returnLocationTextWatcher
        )
        // 查询返品仓库
        findViewById<SaleOutDetailViewV2>(R.id.return_location).setCommandClick(View.OnClickListener {
            // The recommendation query runs only once a material id is known.
            // mFillRecommendStorage is reset first so the result is not auto-filled.
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = false
                commonViewModel.queryRecommendStorage(it)
            }
            // The popup opens even when no query was made.
            showPopWindow("content", findViewById(R.id.return_location), 10)
        })

        findViewById<SaleOutDetailViewTwoLine?>(R.id.sale_return_source_order_number_sd)?.addTextWatcherListener(
            handNumberWatcher
        )

        findViewById<SaleOutDetailView?>(R.id.sale_return_order_number_sd)?.addTextWatcherListener(
            salesOrderNumberWatcher
        )

        findViewById<SaleOutDetailView?>(R.id.sale_return_user_sd)?.addTextWatcherListener(
            customTextWatcher
        )
        findViewById<SaleOutDetailView?>(R.id.sale_return_product_code_sd)?.addTextWatcherListener(
            productCodeTextWatcher
        )

        findViewById<TextView>(R.id.sout_tv_choose_stock).setOnClickListener {
            // Only types 10 and 20 open a picker. Each uses the currently selected stockId and the
            // matching order-number field; any other type ignores the tap.
            when (currentSourceType()) {
                10 -> querySaleOrder(
                    stockId,
                    findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd).editText
                )
                20 -> queryDelivery(
                    stockId,
                    findViewById<SaleOutDetailView>(R.id.sale_deliver_order).editText
                )
                else -> {
                }
            }

        }
        findViewById<TextView>(R.id.sout_tv_choose_out).setOnClickListener {
            queryDetail(true)
        }
        // stockStatus 1 always pairs with zeroShow(true), and 2 with zeroShow(false).
        findViewById<LinearLayout>(R.id.ll_zero_yes).setOnClickListener {
            stockStatus = 1
            zeroShow(true)

        }
        findViewById<LinearLayout>(R.id.ll_zero_no).setOnClickListener {
            stockStatus = 2
            zeroShow(false)

        }

        //序列号
        LiveDataBus.get()
            .with("serial_number", SerialNumBean::class.java)
            .observe(this, Observer { serialNumBean ->
                snInfoId = serialNumBean?.snInfoId
                findViewById<SerialInputDetailView>(R.id.select_serail_num_sv)
                    .apply {
                        // A null bean or null field prints as the text "null" in this template,
                        // while the three setters below fall back to "". With prefix "SN", start
                        // "001" and end "010" the id is "SN001010".
                        setSerailNumberId(
                            "${serialNumBean?.serialNoPre}${serialNumBean?.startSerialNo}${serialNumBean?.endSerialNo}"
                        )
                        setHeadText(serialNumBean?.serialNoPre ?: "")
                        setFirstNumberText(serialNumBean?.startSerialNo ?: "")
                        setLastNumberText(serialNumBean?.endSerialNo ?: "")
                    }

            })

        //送货函
        LiveDataBus.get()
            .with("deliverOrder", QueryDeliverOrderNumBean::class.java)
            .observe(this,
                Observer { numBean ->
                    isFromOut = false
                    stockId = numBean?.id
                    this.setData(numBean)
                    fillData(numBean)
                    // Delivery selections query details by billId, while sale-order selections use
                    // parentId; both pass the row id as the second key.
                    queryDetailAuto(20, numBean?.billId, numBean?.id)
                })

        //销售单
        LiveDataBus.get()
            .with("saleOrder", QueryDeliverOrderNumBean::class.java)
            .observe(this,
                Observer { numBean ->
                    isFromOut = false
                    stockId = numBean?.id
                    this.setData(numBean)
                    fillData(numBean)
                    queryDetailAuto(10, numBean?.parentId, numBean?.id)
                })


        //出库单
        LiveDataBus.get()
            .with("outOrder", QueryDeliverOrderNumBean::class.java)
            .observe(this, Observer { numBean ->
                isFromOut = true
                // Out-order selections only store outStockId and fill the form. Unlike delivery
                // and sale orders, they leave stockId alone and start no automatic detail query.
                outStockId = numBean?.id
                this.setData(numBean)
                fillData(numBean)
            })

        //出库单V2
        LiveDataBus.get()
            .with("outOrderV2", QueryDeliverOrderNumBean::class.java)
            .observe(this, Observer { numBean ->
                isFromOut = true
                outStockId = numBean?.id
                this.setData(numBean)
                fillData(numBean)
            })
    }
}
