/*
 * Shows the BOM items expanded for a filter record and turns the item the user taps into a stock
 * account choice. The filter comes from the intent extras, or from the companion cache when the
 * source type is 0. Filter results from the filter view ask the view model to recompute
 * quantities, and each `bomDetailState` result rebuilds the item list. Tapping an item records it
 * and queries a stock match. A found stock account is posted on the `pm_stock_bom` bus channel and
 * the screen finishes; otherwise the stock selection screen opens in its place.
 */
package com.hp.pm.ui.stock

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.hp.pm.R
import com.hp.pm.models.BomExpandBean
import com.hp.pm.models.BomStockMatchQueryBean
import com.hp.pm.models.PmRecordBean
import com.hp.pm.models.StockAccountRecordBean
import com.hp.pm.models.StockAccountRecordEventBean
import com.hp.pm.ui.PMBaseActivity
import com.hp.pm.widgets.query.BomFilterView
import com.hp.pm.widgets.query.BomItemView
import com.ph.arch.lib.base.utils.singleClick
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.StockFilterDataBean
import com.ph.commonlib.utils.DataUtil
import com.ph.commonlib.widgets.inter.ObjectCallBack

import kotlinx.android.synthetic.main.pm_select_bom_activity_layout.*

import java.math.BigDecimal

class SelectBomActivity : PMBaseActivity() {

    /**
     * 是否展开筛选
     */
    var filterExpand = true

    /**
     * Shared by every BomItemView built in addData; it is created in initListener, and items added
     * while it is still null get no click handler.
     */
    private var mItemClickListener: BomItemView.ItemClickListener? = null

    /**
     * Current filter; its materialId and bomQty decide the empty state, and its id is passed to
     * the stock selection page.
     */
    private var mFilterData: PmRecordBean? = null
    /**
     * A value of 0 lets initDefaultData swap in the cached filter; it is also forwarded to the
     * filter view and the stock page.
     */
    private var mSourceType: Int = 0

    companion object {
        /**
         * Lives in the companion, so it outlives this activity instance and is reused by later
         * launches with source type 0.
         */
        private var cacheFilterData: PmRecordBean? = null
        fun setCacheFilterData(data: PmRecordBean?) {
            cacheFilterData = data
        }

        fun start(
            context: Context,
            filter: PmRecordBean,
            sourceType: Int,
            actionId: Int? = -2
        ) {
            val intent = Intent(context, SelectBomActivity::class.java)
            intent.putExtra("filter", filter)
            intent.putExtra("sourceType", sourceType)
            intent.putExtra("actionId", actionId)
            context.startActivity(intent)
        }
    }

    /**
     * Last tapped item; the match observer copies its quantities and toSelectStockPage uses its
     * fields, so onItemClick must set it before querying.
     */
    private var mSelectItemData: BomExpandBean? = null
    /**
     * Falls back to -1 when the extra is absent, while the match observer rereads the extra with a
     * fallback of -2.
     */
    private var mActionId: Int = -1
    override fun initView() {
        super.initView()
        mFilterData = intent.getParcelableExtra<PmRecordBean>("filter")
        mSourceType = intent.getIntExtra("sourceType", 0)
        mActionId = intent.getIntExtra("actionId", -1)
    }

    override fun inject() {
        viewModel.run {
            // Each result replaces the whole list and numbers items from 1, so three items get
            // "1", "2", "3"; a null bean or list leaves it empty and the empty state shows.
            bomDetailState.observe(
                this@SelectBomActivity,
                loadObserver({ bomBean ->
                    clearDataAndView()
                    bomBean?.list?.run {
                        this.forEachIndexed { index, bomExpandBean ->
                            bomExpandBean.indexNo = (index + 1).toString()
                        }
                        addData(this)
                    }
                    updateEmptyViewStatus()
                }, true)
            )
            bomMatchState.observe(
                this@SelectBomActivity,
                loadObserver({ matchBean ->
                    if (matchBean != null && !matchBean.list.isNullOrEmpty() && matchBean.list[0].stockAccountResponse != null) {//表示能找到库存账
                        // The matched account takes its picking-out and stock account quantities
                        // from the selected BOM item, not from the server response.
                        matchBean.list[0].stockAccountResponse.pickingOutQty =
                            mSelectItemData?.pickingOutQty
                        matchBean.list[0].stockAccountResponse.stockAccountQty =
                            mSelectItemData?.stockAccountQty
                        val actionId = intent.getIntExtra("actionId", -2)
                        val stockAccountList = arrayListOf<StockAccountRecordBean>().apply {
                            add(matchBean.list[0].stockAccountResponse)
                        }
                        // The event carries the action id, the picking-out quantity as a
                        // BigDecimal and a one-element account list; it is posted before finish()
                        // so the receiving screen gets it.
                        LiveDataBus.get()
                            .with(
                                "pm_stock_bom",
                                StockAccountRecordEventBean::class.java
                            )
                            .postValue(
                                StockAccountRecordEventBean(
                                    actionId,
                                    DataUtil.str2BigDecimal(mSelectItemData?.pickingOutQty),
                                    stockAccountList
                                )
                            )
                        finish()
                    } else {
                        // No stock account was found, so the user picks stock manually on a page
                        // prefilled from the selected item; this screen then closes.
                        toSelectStockPage()
                        this@SelectBomActivity.finish()
                    }
                }, true)
            )
        }
    }


    override fun getLayoutId() = R.layout.pm_select_bom_activity_layout

    override fun initListener() {
        mItemClickListener = object : BomItemView.ItemClickListener {
            override fun onItemClick(item: BomExpandBean) {
                this@SelectBomActivity.onItemClick(item)
            }
        }

        frame_base_back_iv.setOnClickListener {
            finish()
        }

        toolbar_back_desc.setOnClickListener {
            finish()
        }

        // Clicks are passed through singleClick with a 1000 ms interval.
        tv_filter.singleClick(1000L) {
            filterExpand = !filterExpand
            changeFilterViewStatus()
        }

        obcm_view.setResultCallBack(object : ObjectCallBack<PmRecordBean> {
            override fun onResult(t: PmRecordBean) {
                // A new filter clears the old items and is cached for the next launch with source
                // type 0; the list is refilled when bomDetailState delivers.
                clearDataAndView()
                mFilterData = t
                setCacheFilterData(mFilterData)
                // The material id is sent as the product only when there is no BOM id: bomId ""
                // and materialId "M1" give "M1", while bomId "B1" gives null.
                val productId =
                    if (t.bomId.isNullOrEmpty()) t.materialId else null
                viewModel.updateQty(
                    t.bomId,
                    t.bomQty, productId
                )
            }

            override fun clear() {

            }
        })

    }

    /**
     * 跳转到库存选择页面
     */
    private fun toSelectStockPage() {
        // The three filter triples hold barcode, storage location and material data, with empty
        // strings for the barcode's second and third fields.
        SelectStockActivityV2.start(
            this,
            mFilterData?.id,
            StockFilterDataBean(
                mSelectItemData?.barcode,
                "",
                ""
            ),
            StockFilterDataBean(
                mSelectItemData?.storageLocationId,
                mSelectItemData?.stockUnitCode,
                mSelectItemData?.storageLocationName,
            ),
            StockFilterDataBean(
                mSelectItemData?.materialId,
                mSelectItemData?.materialCode,
                mSelectItemData?.materialName,
            ),
            null,
            sourceFrom = mSourceType,
            selectedBom = mSelectItemData,
            actionId = mActionId
        )
    }

    private fun clearDataAndView() {
        // With every child removed, updateEmptyViewStatus sees a child count of 0 until new items
        // are added.
        findViewById<LinearLayout>(R.id.ll_item_wrap).removeAllViews()
    }

    private fun addData(bomRecord: ArrayList<BomExpandBean>) {
        bomRecord.forEach { bean ->
            val itemView = BomItemView(this)
            itemView.setData(bean)
            mItemClickListener?.let { itemView.setItemClickListener(it) }
            findViewById<LinearLayout>(R.id.ll_item_wrap).addView(itemView)
        }
    }

    /**
     * The filter view gets the source type before its defaults are set; filterExpand starts true,
     * so the filter panel opens expanded.
     */
    override fun initData2() {
        obcm_view.setSourceType(mSourceType)
        btv_header.setDisabledStyle()
        changeFilterViewStatus()
        initDefaultData()
        updateEmptyViewStatus()
    }

    /**
     * 各种情况下 空白页状态控制
     */
    private fun updateEmptyViewStatus() {
        try {
            // The prompt shows when there is no material or the set quantity is not positive, e.g.
            // bomQty "0"; a null or non-numeric bomQty makes BigDecimal throw, and the catch hides
            // the empty view.
            if (mFilterData?.materialId.isNullOrEmpty() || BigDecimal(mFilterData?.bomQty) <= BigDecimal.ZERO) {
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_empty).text = "请输入产品套数后\n点击按BOM展开"
            } else {
                if (findViewById<LinearLayout>(R.id.ll_item_wrap).childCount <= 0) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_empty).text = "暂无数据"
                } else {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            e.printStackTrace()
        }
    }

    /**
     * 筛选内容初始化
     */
    private fun initDefaultData() {
        //sourceType 为 0 时启用缓存的筛选条件
        if (mSourceType == 0) {
            // When source type is 0, a non-null cached filter replaces the one from the intent.
            cacheFilterData?.apply {
                mFilterData = cacheFilterData!!
            }
        }

        mFilterData?.apply {
            // Only id, material and work order fields go to the filter view; bomId and bomQty are
            // not copied.
            val oldData = PmRecordBean().apply {
                id = mFilterData?.id
                materialId = mFilterData?.materialId
                materialName = mFilterData?.materialName
                materialCode = mFilterData?.materialCode
                materialSpec = mFilterData?.materialSpec
                this.workOrderId = mFilterData?.workOrderId
            }
            obcm_view.setDefaultData(oldData)
        }

    }


    /**
     * Shows or hides the filter panel and restyles the toggle text to match filterExpand.
     */
    fun changeFilterViewStatus() {
        if (filterExpand) {
            findViewById<BomFilterView>(R.id.obcm_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_filter)
                .setBackgroundResource(R.drawable.lib_white_top_radius)
            findViewById<TextView>(R.id.tv_filter)
                .setTextColor(resources.getColor(R.color.lib_select_time_text))
            findViewById<TextView>(R.id.tv_filter).text = "收起筛选"
        } else {
            findViewById<BomFilterView>(R.id.obcm_view).visibility = View.GONE
            findViewById<TextView>(R.id.tv_filter)
                .setBackgroundColor(resources.getColor(R.color.frame_base_transparent))
            findViewById<TextView>(R.id.tv_filter)
                .setTextColor(resources.getColor(R.color.frame_base_white))
            findViewById<TextView>(R.id.tv_filter).text = "展开筛选"
        }

    }

    /**
     * The item is stored first because the bomMatchState observer reads it when the match result
     * arrives.
     */
    fun onItemClick(itemData: BomExpandBean) {
        this.mSelectItemData = itemData
        viewModel.queryBomMatch(
            BomStockMatchQueryBean(
                itemData.materialId,
                itemData.barcode,
                itemData.batchNo,
                itemData.warehouseId,
                itemData.storageLocationId,
                itemData.mto, itemData.prepBatchNo,
                itemData.prepNo,
                itemData.cardNo
            )
        )
    }

    /**
     * The base toolbar is disabled and hidden; the layout's own back views call finish().
     */
    override fun isCurrentToolbarEnable() = false

    override fun isToolbarVisible(): Boolean = false

}
