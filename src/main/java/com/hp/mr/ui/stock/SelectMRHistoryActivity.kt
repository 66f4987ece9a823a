/*
 * Lets the user pick a source bill in the obcm_view filter, then loads that bill's records page by
 * page through viewModel.loadBill and shows each record as an MREditViewItem in ll_item_wrap. A
 * filter result clears the rows, stores the bill in mFilterData and in the companion
 * cacheBillOrder, and calls refresh; the billState observer appends each page that arrives.
 * Because cacheBillOrder lives in the companion, reopening the screen with the same sourceType
 * restores the last bill and reloads it. Scrolling to the bottom requests the next page unless
 * isLoading is set. Confirm posts the checked rows on the LiveDataBus and finishes.
 */
package com.hp.mr.ui.stock

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.core.widget.NestedScrollView

import com.hp.mr.R
import com.hp.mr.utils.SourceTypeNames
import com.hp.mr.models.MRRecordBean
import com.hp.mr.ui.MRBaseActivity
import com.hp.mr.ui.add.MREditViewItem
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfigHolder
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.BaseSaleRecordBean
import com.ph.commonlib.widgets.inter.ObjectCallBack

import toast.ToastUtils

import kotlinx.android.synthetic.main.mr_select_history_activity_layout.*

import java.math.BigDecimal
import java.util.ArrayList

class SelectMRHistoryActivity : MRBaseActivity() {
    companion object {
        /**
         * Shared by every instance of this screen; only id, billNo and sourceType are written
         * here.
         */
        var cacheBillOrder: BaseSaleRecordBean = BaseSaleRecordBean()

        fun launch(context: Context, sourceType: Int) {
            context.startActivity(Intent(context, SelectMRHistoryActivity::class.java).apply {
                putExtra("sourceType", sourceType)
            })
        }
    }

    /**
     * Blocks loadMore; it also stays true after an empty or null page, which stops paging once
     * results run out.
     */
    private var isLoading = false
    private var sourceType = 0
    internal var filterExpand: Boolean = true
    internal var mFilterData: BaseSaleRecordBean? = null
    /**
     * Mirrors the rows on screen and is only read to choose the empty-state message.
     */
    private var mAllData: ArrayList<MRRecordBean> = ArrayList()
    private var dataIndex = 1
    /**
     * One-based page index: refresh resets it to 1 and loadMore increments it before each request.
     */
    private var pageNum = 1

    /**
     * Assigns a new list instead of clearing the old one, and leaves mFilterData and pageNum
     * untouched, so a later refresh still uses the current filter.
     */
    internal fun clearAll() {
        mAllData = ArrayList()
        clearDataView()
    }

    private fun clearDataView() {
        ll_item_wrap.removeAllViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.mr_select_history_activity_layout
    }

    override fun getStatusBarColor(): Int {
        return com.ph.commonlib.R.drawable.lib_shape_gradient
    }

    override fun getRootViewBackground(): Int {
        return 0
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun isCurrentToolbarEnable(): Boolean {
        return false
    }

    override fun initView() {
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        super.initView()
    }

    override fun initData2() {
        sourceType = intent.getIntExtra("sourceType", 0)
        obcm_view.setSourceType(sourceType)
        changeFilterViewStatus()

        setupScrollListener()
        obcm_view.setResultCallBack(object : ObjectCallBack<BaseSaleRecordBean> {
            override fun clear() {
                cacheBillOrder = BaseSaleRecordBean()
                clearAll()
            }

            // Clears first, so an invalid choice also empties the list. A blank id shows a toast
            // naming the source type and resets the filter and the cache; otherwise the cache
            // copies only billNo and id and is tagged with sourceType.
            override fun onResult(t: BaseSaleRecordBean) {
                clearAll()
                val orderId = t.id
                if (orderId.isNullOrBlank()) {
                    ToastUtils.show(this@SelectMRHistoryActivity, "请先选择${SourceTypeNames.getSourceTypeName(sourceType)}")
                    mFilterData = null
                    cacheBillOrder = BaseSaleRecordBean()
                } else {
                    mFilterData = t
                    cacheBillOrder.billNo = t.billNo
                    cacheBillOrder.id = t.id
                    cacheBillOrder.setSourceType(sourceType)
                    refresh()
                }
                updateEmptyViewStatus()
            }

        })

        // A value of 1 hides the barcode input, 2 or 3 keep it, and any other value leaves the
        // view as it is.
        if (AppConfigHolder.getConfig().getBarcardUseType() == 3 || AppConfigHolder.getConfig().getBarcardUseType() == 2) {
            // 条码输入保持显示
        } else if (AppConfigHolder.getConfig().getBarcardUseType() == 1) {
            obcm_view.hideBarCodeView()
        }

        updateEmptyViewStatus()

        // A cached bill from another source type is dropped. For example, a cache tagged 2 on a
        // screen launched with 1 becomes an empty bean, so nothing loads automatically.
        if (sourceType != cacheBillOrder.sourceType) {
            cacheBillOrder = BaseSaleRecordBean()
        }
        obcm_view.setDefaultData(cacheBillOrder)

        // A restored bill fetches its first page at once, without waiting for a new filter result.
        if (!cacheBillOrder.id.isNullOrEmpty()) {
            mFilterData = cacheBillOrder
            refresh()
        }
    }

    override fun inject() {
        // A page of 10 items is appended and sets isLoading to false, so scrolling can ask for the
        // next page; an empty page leaves isLoading true and nothing is appended.
        viewModel.billState.observe(this, loadObserver<ArrayList<MRRecordBean>>({
            isLoading = it.isNullOrEmpty()
            // 如果没有值了 不需要添加
            if (it?.size != 0 && it != null) {
                addNewData(it)
            }
            updateEmptyViewStatus()

        }, false))
    }

    /**
     * Does not clear the rows itself; onResult and the clear button call clearAll first, otherwise
     * page 1 would be appended below the existing rows.
     */
    fun refresh() {
        pageNum = 1
        mFilterData?.run {
            viewModel.loadBill(this.id, this.barcode, this.materialId, sourceType, pageNum)
        }
    }

    /**
     * 加载更多
     */
    private fun loadMore() {
        pageNum++
        mFilterData?.run {
            // Set before the request so that repeated scroll events don't send duplicate requests
            // until the observer resets the flag.
            isLoading = true
            viewModel.loadBill(this.id, this.barcode, this.materialId, sourceType, pageNum)
        }
    }

    /**
     * 设置滑动监听器
     */
    private fun setupScrollListener() {
        // Only downward scrolls count. For example, if the last child's bottom is 2000, the view
        // height is 800 and scrollY is 1200, the distance is 0 and the next page loads.
        nsv_data_root.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            //scrollY大于oldScrollY说明在向下滑动
            if (scrollY > oldScrollY) {
                //获取最后一个item距离列表顶部的距离
                //知道自身高度和当前滑动的距离可以算出列表底部到整个列表顶部的距离（因为跟布局是这个列表 所以这个距离就等于列表的高度）
                //在最后一个的时候 说明距离底部的距离就是等于最后一个item内容的底部到列表底部的距离
                //此时 这个值是等于0或者大于0的 因为下面的高度是小于等于整个列表的高度的
                val distance = nsv_data_root.getChildAt(nsv_data_root.childCount - 1)
                        .bottom - (nsv_data_root.height + nsv_data_root.scrollY)
                //距离底部距离少于等于0 说明到了最后一个 如果不是正在加载数据 去加载更多
                if (distance <= 0 && !isLoading) {
                    loadMore()
                }
            }
        })
    }

    /**
     * Tags each record with the screen's sourceType and adds views only for the new page, so
     * earlier rows keep their views and the edits made in them.
     */
    private fun addNewData(orderList: ArrayList<MRRecordBean>) {
        for (item in orderList) {
            item.setuId(dataIndex)
            item.sourceType = sourceType
            mAllData.add(item)
        }
        addDataView(orderList)
    }

    private fun addDataView(orderList: ArrayList<MRRecordBean>) {
        for (i in 0 until orderList.size) {
            val editViewItem = MREditViewItem(this)
            editViewItem.setOnEditListener(EditItemListener())
            editViewItem.bind(sourceType, orderList[i])
            ll_item_wrap.addView(editViewItem)
        }
    }

    /**
     * Item编辑回调，当前不做处理
     */
    class EditItemListener : MREditViewItem.OnEditListener {
        override fun onEdit(record: MRRecordBean) {
        }

    }

    /**
     * "No bill chosen" takes priority over "no data", so an empty list with no filter still asks
     * for search criteria.
     */
    fun updateEmptyViewStatus() {
        if (mFilterData == null || mFilterData?.id.isNullOrEmpty()) {
            ll_empty.visibility = View.VISIBLE
            tv_empty.text = "请输入查询条件"
            return
        }
        if (mAllData.isEmpty()) {
            ll_empty.visibility = View.VISIBLE
            tv_empty.text = "暂无数据"
        } else {
            ll_empty.visibility = View.GONE
        }
    }

    /**
     * filterExpand starts as true, so the panel is shown when the screen first opens.
     */
    internal fun changeFilterViewStatus() {
        if (filterExpand) {
            obcm_view.visibility = View.VISIBLE
            tv_filter.setBackgroundResource(R.drawable.lib_white_top_radius)
            tv_filter.setTextColor(resources.getColor(R.color.lib_select_time_text))
            tv_filter.text = "收起筛选"

        } else {
            obcm_view.visibility = View.GONE
            tv_filter.setBackgroundColor(resources.getColor(R.color.frame_base_transparent))
            tv_filter.setTextColor(resources.getColor(R.color.frame_base_white))
            tv_filter.text = "展开筛选"
        }
    }

    override fun initListener() {
        frame_base_back_iv.setOnClickListener { finish() }
        toolbar_back_desc.setOnClickListener { finish() }
        tv_filter.singleClick {
            filterExpand = !filterExpand
            changeFilterViewStatus()
        }

        // Rebuilds all rows from page 1 when a bill is selected, which discards any edits made in
        // the rows.
        btn_clear_all.singleClick {
            clearAll()
            if (mFilterData == null || mFilterData?.id.isNullOrEmpty()) {
                return@singleClick
            }
            refresh()
        }
        btn_confirm.singleClick {
            onSaveToEditView()
        }
    }

    /**
     * 保存数据到编辑列表
     */
    internal fun onSaveToEditView() {
        // Reads the data back from the row views rather than from mAllData, so the values edited
        // in the rows are the ones collected.
        val list = ArrayList<MRRecordBean>()
        var count = ll_item_wrap.childCount
        var hasSelectBill = false
        for (index in 0 until count) {
            val childAt = ll_item_wrap.getChildAt(index)
            if (childAt is MREditViewItem) {
                val itemData = childAt.getData()
                // Records whether any row was checked, so the toast can tell "quantity must be
                // above zero" apart from "nothing selected".
                if (itemData.isChecked&& !hasSelectBill) {
                    hasSelectBill = true
                }
                // Comparing as BigDecimal treats "0.00" as zero. For example, checked rows with
                // quantities 0 and 3 give a one-item list.
                if (itemData.isChecked && itemData.qty.toBigDecimal() > BigDecimal.ZERO) {
                    list.add(itemData)
                }
            }
        }
        if (list.size == 0) {
            if (hasSelectBill){
                ToastUtils.show(this@SelectMRHistoryActivity, "本次退料入库数必须大于0")
            }else {
                ToastUtils.show(this@SelectMRHistoryActivity, "请先选择领料出库历史")

            }
            return
        }
        // Sent on the "mr_history_select" key as a raw ArrayList; the receiving screen has to
        // observe that same key.
        LiveDataBus.get().with("mr_history_select", ArrayList::class.java).postValue(list)
        finish()
    }
}
