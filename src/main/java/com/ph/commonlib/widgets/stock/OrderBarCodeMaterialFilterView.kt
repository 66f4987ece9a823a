package com.ph.commonlib.widgets.stock

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.google.gson.Gson
import com.ph.arch.lib.base.utils.singleClick
import com.ph.commonlib.R
import com.ph.commonlib.models.BaseSaleRecordBean
import com.ph.commonlib.utils.hideSoftKeyBoard
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow

/**
 * Order field types share one int space with STORE_HOUSE, BAR_CODE and PRODUCT_CODE (2 to 4), so
 * every value here must stay distinct for the when branches to work.
 */
const val WORK_ORDER = 5
const val FLOW_CARD_ORDER = 6
const val PICKING_ORDER = 7
const val MR_ORDER = 8

@SuppressLint("ViewConstructor")
class OrderBarCodeMaterialFilterView(context: Context) : BaseFilterLayout<PSBFilterData>(context) {
    private var saleQueryPopWindow: QueryPopWindow<BaseSaleRecordBean>? = null

    override fun getLayoutId() = R.layout.lib_order_barcode_material_filter_view

    override fun initListener() {
        findViewById<Button>(R.id.btn_query).singleClick {
            // The keyboard is closed before results are delivered, so it does not stay open over
            // the refreshed list.
            findViewById<Button>(R.id.btn_query).hideSoftKeyBoard()
            mResultCallBack?.onResult(filterData)
        }
        findViewById<Button>(R.id.btn_reset).singleClick {
            // Clears every selection mockData can write. All order types share id, billNo and
            // rowNo, so one reset covers them all.
            filterData.barcode=null
            filterData.materialName = null
            filterData.materialCode = null
            filterData.materialId=null
            filterData.storageLocationId = null
            filterData.storageLocationCode=null
            filterData.storageLocationName=null

            filterData.id=null
            filterData.billNo=null
            filterData.rowNo=null

            findViewById<SaleOutDetailView>(R.id.sout_location_sd)
                .clear()
            findViewById<SaleOutDetailView>(R.id.sout_product_coding_sd)
                .clear()
            findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)
                .clear()

            findViewById<SaleOutDetailView>(R.id.sout_mr_sd)
                .clear()
            findViewById<SaleOutDetailView>(R.id.sout_work_order_sd)
                .clear()
            findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd)
                .clear()
            findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd)
                .clear()

            mResultCallBack?.clear()
        }
        // 3: 仓库位置
        findViewById<View>(R.id.sout_location_sd).singleClick {
            showPopWindow(STORE_HOUSE, "", findViewById<SaleOutDetailView>(R.id.sout_location_sd).getInputText())
        }

        // 2:产品条码
        findViewById<View>(R.id.sout_bar_code_sd).singleClick {
            showPopWindow(BAR_CODE, "", findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).getInputText())
        }

        // 4:产品编码
        findViewById<View>(R.id.sout_product_coding_sd).singleClick {
            showPopWindow(PRODUCT_CODE, "", findViewById<SaleOutDetailView>(R.id.sout_product_coding_sd).getInputText())
        }

        // 8代表选了MR单
        findViewById<View>(R.id.sout_mr_sd).singleClick {
            showPopWindow(MR_ORDER, "", findViewById<SaleOutDetailView>(R.id.sout_mr_sd).getInputText())
        }

        // 5代表选了工单
        findViewById<View>(R.id.sout_work_order_sd).singleClick {
            showPopWindow(WORK_ORDER, "", findViewById<SaleOutDetailView>(R.id.sout_work_order_sd).getInputText())
        }

        // 6代表选了流程卡
        findViewById<View>(R.id.sout_flow_card_sd).singleClick {
            showPopWindow(FLOW_CARD_ORDER, "", findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd).getInputText())
        }

        // 7代表选了拣货单单号
        findViewById<View>(R.id.sout_picking_order_sd).singleClick {
            showPopWindow(PICKING_ORDER, "", findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd).getInputText())
        }
    }

    override fun getParamsBeanClazz(): Class<PSBFilterData> {
        return PSBFilterData::class.java
    }

    override fun isShowFilter() = false

    override fun initDispatchClickListener() {

    }

    override fun bindData() {
        findViewById<View>(R.id.ll_sale_out_type).visibility =View.GONE
        // The order section is hidden only when saleOut and draw are both true. A null flag counts
        // as not true and keeps it visible.
        findViewById<View>(R.id.ll_order).visibility = if (filterData.queryData?.saleOut == true &&
            filterData.queryData?.draw == true) View.GONE else View.VISIBLE

        // 可查询MR单就跟仓库提货单一起显示，否则单独显示
        if (filterData.getQueryData()?.deliverBill == true || filterData.getQueryData()?.draw == false) {
            // 默认选中
            findViewById<View>(R.id.sout_mr_sd).visibility = View.VISIBLE
            mockData(1,
                findViewById(R.id.sout_mr_sd),
                filterData.filterContent?.mrNo
            )
            // This has no effect until the first showPopWindow call creates the window.
            saleQueryPopWindow?.saleType = MR_ORDER
        } else {
            findViewById<View>(R.id.sout_mr_sd).visibility = View.GONE
            // 没有MR单，就默认选中仓库位置
            mockData(3,
                findViewById(R.id.sout_location_sd),
                filterData.filterContent?.stockName
            )
            saleQueryPopWindow?.saleType = STORE_HOUSE
        }

        // 如果有领料权限，则只显示仓库位置, 产品编码,产品条码
        if (filterData.getQueryData()?.deliverBill == true) {
            findViewById<View>(R.id.sout_location_sd).visibility = View.VISIBLE
            findViewById<View>(R.id.sout_product_coding_sd).visibility = View.VISIBLE
            findViewById<View>(R.id.sout_bar_code_sd).visibility = View.VISIBLE
            // When deliverBill is true this runs after the MR branch, so the location field is
            // refilled from stockName again.
            mockData(3,
                findViewById(R.id.sout_location_sd),
                filterData.filterContent?.stockName
            )
            mockData(4, findViewById(R.id.sout_product_coding_sd))
            mockData(2, findViewById(R.id.sout_bar_code_sd))
        } else {
            findViewById<View>(R.id.sout_location_sd).visibility = View.GONE
            findViewById<View>(R.id.sout_product_coding_sd).visibility = View.GONE
            findViewById<View>(R.id.sout_bar_code_sd).visibility = View.GONE
        }

        // 如果有领料or提货权限，则只显示仓库位置,产品编码, 产品条码, 否则显示工单，流程卡，拣货单
        if (filterData.getQueryData()?.deliverBill == true || filterData.getQueryData()?.draw == true) {
            findViewById<View>(R.id.sout_work_order_sd).visibility = View.GONE
            findViewById<View>(R.id.sout_flow_card_sd).visibility = View.GONE
            findViewById<View>(R.id.sout_picking_order_sd).visibility = View.GONE
        } else {
            findViewById<View>(R.id.sout_work_order_sd).visibility = View.VISIBLE
            findViewById<View>(R.id.sout_flow_card_sd).visibility = View.VISIBLE
            findViewById<View>(R.id.sout_picking_order_sd).visibility = View.VISIBLE
            mockData(5, findViewById(R.id.sout_work_order_sd))
            mockData(6, findViewById(R.id.sout_flow_card_sd))
            mockData(7, findViewById(R.id.sout_picking_order_sd))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun mockData(type: Int, sdv: SaleOutDetailView, value: String?="") {
        sdv.findViewById<EditText>(R.id.et_value).setText(value)
        sdv.findViewById<EditText>(R.id.et_value).hint= context.getString(R.string.lib_not_selected)
        sdv.lableType = type
    }

    @SuppressLint("SetTextI18n")
    private fun mockData(type: Int, sdv: SaleOutDetailView, queryBean: BaseSaleRecordBean?) {
        sdv.findViewById<EditText>(R.id.et_value).setText("")
        sdv.findViewById<EditText>(R.id.et_value).hint= context.getString(R.string.lib_not_selected)
        when (type) {
            BAR_CODE -> {
                filterData.barcode = queryBean?.barcode
            }
            STORE_HOUSE -> {
                filterData.storageLocationId = queryBean?.storageLocationId
                filterData.storageLocationCode = queryBean?.storageLocationCode
                filterData.storageLocationName = queryBean?.storageLocationName
            }
            PRODUCT_CODE -> {
                filterData.materialId = queryBean?.materialId
                filterData.materialCode = queryBean?.materialCode
                filterData.materialName = queryBean?.materialName
            }
            MR_ORDER, WORK_ORDER, FLOW_CARD_ORDER, PICKING_ORDER -> {
                filterData.id = queryBean?.id
                filterData.billNo = queryBean?.billNo
                filterData.rowNo = queryBean?.rowNo
            }
            else -> {}
        }
    }

    override fun isShowSubTitle() = false

    /**
     * The window is built once and reused for every field. Later calls only refresh the search
     * value and sale type before showing it under the field's view.
     */
    private fun showPopWindow(type: Int, hint: String = "", searchValue: String = "") {
        if (saleQueryPopWindow == null) {
            saleQueryPopWindow = object : QueryPopWindow<BaseSaleRecordBean>(context) {
                override fun getAdapter(): BaseQueryAdapter<BaseSaleRecordBean> {
                    return object : BaseQueryAdapter<BaseSaleRecordBean>() {
                        // Row text depends on the field the pop window is currently searching
                        override fun getText(item: BaseSaleRecordBean): String {
                            // The adapter is only used after the assignment above, so the !! has a
                            // value. Flow cards show cardNo, while the other order types show
                            // billNo.
                            return when (saleQueryPopWindow!!.saleType) {
                                BAR_CODE -> {
                                    item.barcode?:""
                                }
                                STORE_HOUSE -> {
                                    mContext.getString(R.string.lib_ll_place,item.storageLocationCode,item.storageLocationName)
                                }
                                PRODUCT_CODE -> {
                                    mContext.getString(R.string.lib_ll_place,item.materialCode,item.materialName)
                                }
                                WORK_ORDER -> {
                                    item.billNo
                                }
                                FLOW_CARD_ORDER -> {
                                    item.cardNo
                                }
                                PICKING_ORDER -> {
                                    item.billNo
                                }
                                MR_ORDER -> {
                                    item.billNo
                                }
                                else -> {""}
                            }

                        }
                    }
                }
            }
            saleQueryPopWindow!!.setOnResultCallBack {
                mockData(type,
                    findViewById(getIdBySoutDetailView(type)),
                    it)
            }
            saleQueryPopWindow!!.setonStartEnterListener {
                // Blanks the field being searched so its own earlier value does not narrow the new
                // search.
                val v = filterData.getFilterContent()
                when (type) {
                    STORE_HOUSE -> v.storageLocationCode = ""
                    // This reads relativeFilter before the next step replaces it. For example,
                    // relativeFilter "abc" and ownerId 7 give barcode "abc,7".
                    BAR_CODE -> v.barcode = "${it.relativeFilter},${it.ownerId}"
                    PRODUCT_CODE -> v.materialCode = ""
                    MR_ORDER -> v.mrNo = ""
                    WORK_ORDER -> v.workNo = ""
                    FLOW_CARD_ORDER -> v.flowNo = ""
                    PICKING_ORDER -> v.pickingNo = ""
                }

                // The request carries the whole filter content serialized by Gson as JSON.
                it.relativeFilter=Gson().toJson(v)
                it.saleType = type
            }
        }
        saleQueryPopWindow?.setSearchValue(searchValue)
        saleQueryPopWindow?.setSaleType(type)
        saleQueryPopWindow?.popupWindow?.showAsDropDown(findViewById(getIdBySoutDetailView(type)))
    }


    /**
     * Every type passed to showPopWindow needs an entry here. Unknown types give 0.
     */
    private fun getIdBySoutDetailView(type: Int): Int {
        return when (type) {
            STORE_HOUSE-> R.id.sout_location_sd
            BAR_CODE -> R.id.sout_bar_code_sd
            PRODUCT_CODE -> R.id.sout_product_coding_sd
            MR_ORDER -> R.id.sout_mr_sd
            WORK_ORDER -> R.id.sout_work_order_sd
            FLOW_CARD_ORDER -> R.id.sout_flow_card_sd
            PICKING_ORDER -> R.id.sout_picking_order_sd
            else -> 0
        }
    }
}
