/*
 * Lets the user choose a bill in a filter view, pages through that bill's history records from the
 * view model, shows each record as an editable row, and posts the checked rows that have a
 * positive quantity back over LiveDataBus. initData2 wires the filter callback and restores the
 * bill kept in the companion cache. refresh and loadMore request pages with pageNum, and inject
 * appends every returned page as new rows. The scroll listener asks for the next page at the
 * bottom, and isLoading blocks repeat requests. The shared state is mFilterData, mAllData,
 * pageNum, isLoading and the static cacheBillOrder.
 */
package com.hp.mr.ui.stock

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import com.hp.mr.R
import com.hp.mr.models.MRRecordBean
import com.hp.mr.ui.MRBaseActivity
import com.hp.mr.ui.add.MREditViewItemV3
import com.hp.mr.utils.SourceTypeNames
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.BaseSaleRecordBean
import com.ph.commonlib.widgets.inter.ObjectCallBack
import com.ph.commonlib.widgets.stock.OrderBarCodeMaterialFilterView
import toast.ToastUtils
import java.math.BigDecimal

class SelectMRHistoryActivityV3 : MRBaseActivity() {

    override fun getLayoutId(): Int = R.layout.mr_select_history_activity_layout

    override fun getRootViewBackground(): Int = 0

    override fun getStatusBarColor() = com.ph.commonlib.R.drawable.lib_shape_gradient

    override fun isToolbarVisible() = false

    override fun isCurrentToolbarEnable() = false

    /**
     * Read from the "sourceType" extra with 0 as the default; it is passed to the filter view and
     * to every loadBill call, and is stamped on each loaded record.
     */
    private var sourceType: Int = 0
    /**
     * The current bill selection; a null value or a blank id means there is no query, and the
     * empty view then shows its prompt text.
     */
    private var mFilterData: BaseSaleRecordBean? = null
    /**
     * Starts as true, so the filter panel is shown when the screen opens.
     */
    private var filterExpand: Boolean = true
    /**
     * Holds the records of every page loaded since the last clearAll; updateEmptyViewStatus checks
     * only whether it is empty.
     */
    private var mAllData: ArrayList<MRRecordBean> = arrayListOf()
    private var dataIndex = 1
    /**
     * Set to true before each request; the observer sets it back to false only when a non-empty
     * page arrives, so an empty page stops further loadMore calls until the next refresh.
     */
    private var isLoading = false

    /**
     * A 1-based page index: refresh resets it to 1 and loadMore increments it before requesting,
     * so after a refresh and two bottom scrolls the third request asks for page 3.
     */
    private var pageNum = 1

    override fun initData2() {
        sourceType = intent.getIntExtra("sourceType", 0)
        findViewById<OrderBarCodeMaterialFilterView>(R.id.obcm_view).setSourceType(sourceType)
        changeFilterViewStatus()
        setupScrollListener()
        findViewById<OrderBarCodeMaterialFilterView>(R.id.obcm_view)
            .setResultCallBack(object : ObjectCallBack<BaseSaleRecordBean> {
                override fun onResult(t: BaseSaleRecordBean) {
                    clearAll()

                    // A blank id means no bill was picked: a toast is shown, the filter is
                    // dropped, and the cache is reset so that the next open does not restore the
                    // bill.
                    if (t.id.isNullOrBlank()) {
                        ToastUtils.show(this@SelectMRHistoryActivityV3, "请先选择${SourceTypeNames.getSourceTypeName(sourceType)}")
                        mFilterData = null
                        cacheBillOrder = BaseSaleRecordBean()
                    } else {
                        mFilterData = t
                        // Only the bill number, id and source type go into the static cache; the
                        // result's other fields are kept only in mFilterData.
                        cacheBillOrder.billNo = t.billNo
                        cacheBillOrder.id = t.id
                        cacheBillOrder.sourceType = sourceType
                        refresh()
                    }

                    updateEmptyViewStatus()
                }

                override fun clear() {
                    cacheBillOrder = BaseSaleRecordBean()
                    clearAll()
                }

            })

        // Run before the cache restore, so the prompt state shows until a bill is known.
        updateEmptyViewStatus()

        // The cache outlives this instance, so a bill saved under another source type is discarded
        // rather than queried with the wrong type.
        if (sourceType != cacheBillOrder.sourceType) {
            cacheBillOrder = BaseSaleRecordBean()
        }
        findViewById<OrderBarCodeMaterialFilterView>(R.id.obcm_view).setDefaultData(cacheBillOrder)
        // A cached bill with an id loads its first page straight away, without the user having to
        // select it again.
        if (!cacheBillOrder.id.isNullOrEmpty()) {
            mFilterData = cacheBillOrder
            refresh()
        }
    }

    // Loads the next page once the list is scrolled down to its bottom
    private fun setupScrollListener() {
        findViewById<NestedScrollView>(R.id.nsv_data_root)
            .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                if (scrollY > oldScrollY) {
                    // The last child is the scroll content; diff is its bottom minus the visible
                    // bottom edge. For example, content bottom 2000, height 800 and scrollY 1200
                    // give 0, which triggers a load.
                    val view: View =
                        findViewById<NestedScrollView>(R.id.nsv_data_root).getChildAt(findViewById<NestedScrollView>(R.id.nsv_data_root).childCount - 1)
                    val diff =
                        view.bottom - (findViewById<NestedScrollView>(R.id.nsv_data_root).height + findViewById<NestedScrollView>(R.id.nsv_data_root).scrollY)
                    if (diff <= 0 && !isLoading) {
                        loadMore()
                    }
                }
            })
    }

    /**
     * Attached to every row; onEdited is empty, so row edits are read only when the user confirms,
     * through getData.
     */
    class ItemEditListener : MREditViewItemV3.OnEditListener {

        @SuppressLint("EmptyMethodCast")
        override fun onEdited(item: MRRecordBean) {
        }
    }

    override fun initListener() {
        findViewById<AppCompatImageView>(R.id.frame_base_back_iv).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.toolbar_back_desc).setOnClickListener {
            finish()
        }

        // The following clicks are ignored when repeated within 1000 ms, unless the view is checkable
        val filterView = findViewById<TextView>(R.id.tv_filter)
        filterView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.log(
                "singleClick 1",
                "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${filterView.getLastClickTime()},${filterView is Checkable}"
            )
            // Debounce: with the last click at 5000 ms, a click at 5800 ms gives 800 ms, which is
            // not over 1000, so it is ignored.
            if (currentTimeMillis - filterView.getLastClickTime() > 1000L || filterView is Checkable) {
                filterView.setLastClickTime(currentTimeMillis)
                filterExpand = !filterExpand
                changeFilterViewStatus()
                LogUtil.log(
                    "singleClick 1",
                    "singleClick:${filterView.getLastClickTime()}---${filterView.getTag(R.id.TAG_SINGLE_CLICK_ID).toString()}"
                )
            }
        }

        val clearAllButton = findViewById<Button>(R.id.btn_clear_all)
        clearAllButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.log(
                "singleClick 1",
                "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${clearAllButton.getLastClickTime()},${clearAllButton is Checkable}"
            )
            if (currentTimeMillis - clearAllButton.getLastClickTime() > 1000L || clearAllButton is Checkable) {
                clearAllButton.setLastClickTime(currentTimeMillis)
                // Drops all rows, including any unsaved edits, then reloads page 1 if a bill is
                // still selected.
                clearAll()
                if (mFilterData != null && !mFilterData!!.id.isNullOrEmpty()) {
                    refresh()
                }
                LogUtil.log(
                    "singleClick 1",
                    "singleClick:${clearAllButton.getLastClickTime()}---${clearAllButton.getTag(R.id.TAG_SINGLE_CLICK_ID).toString()}"
                )
            }
        }

        val confirmButton = findViewById<Button>(R.id.btn_confirm)
        confirmButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.log(
                "singleClick 1",
                "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${confirmButton.getLastClickTime()},${confirmButton is Checkable}"
            )
            if (currentTimeMillis - confirmButton.getLastClickTime() > 1000L || confirmButton is Checkable) {
                confirmButton.setLastClickTime(currentTimeMillis)
                onSaveToEditView()
                LogUtil.log(
                    "singleClick 1",
                    "singleClick:${confirmButton.getLastClickTime()}---${confirmButton.getTag(R.id.TAG_SINGLE_CLICK_ID).toString()}"
                )
            }
        }
    }

    /**
     * Does not remove existing rows; the callers run clearAll first, because results are appended
     * in inject.
     */
    fun refresh() {
        pageNum = 1
        isLoading = true
        mFilterData?.let {
            viewModel.loadBill(it.id, it.barcode, it.materialId, sourceType, pageNum)
        }
    }

    private fun loadMore() {
        isLoading = true
        pageNum++
        mFilterData?.let {
            viewModel.loadBill(it.id, it.barcode, it.materialId, sourceType, pageNum)
        }
    }

    override fun initView() {
        val toolTitle: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolTitle)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        // The toolbar becomes the action bar with its title hidden, before the base initView runs.
        super.initView()
    }

    fun onSaveToEditView() {
        val saveList = arrayListOf<MRRecordBean>()
        var zeroError = false
        // Rows are read in display order; only MREditViewItemV3 children count.
        for (i in 0 until findViewById<LinearLayout>(R.id.ll_item_wrap).childCount) {
            val v = findViewById<LinearLayout>(R.id.ll_item_wrap).getChildAt(i)
            if (v is MREditViewItemV3) {
                val data = v.getData()
                // The flag becomes true once any row is checked, whatever its quantity, and picks
                // which toast to show when nothing qualifies.
                if (data.isChecked && !zeroError) {
                    zeroError = true
                }
                // A checked row is kept only if its quantity is above zero; for example, checked
                // rows with qty 0 and 3 save only the second.
                if (data.isChecked && BigDecimal(data.qty).compareTo(BigDecimal.ZERO) > 0) {
                    saveList.add(data)
                }
            }
        }

        if (saveList.size == 0) {
            // When rows are checked but all have a quantity of zero or less, the quantity toast is
            // shown; when nothing is checked, the selection toast is shown.
            if (zeroError) {
                ToastUtils.show(this@SelectMRHistoryActivityV3, "本次退料入库数必须大于0")
            } else {
                ToastUtils.show(this@SelectMRHistoryActivityV3, "请先选择领料出库历史")
            }

            return
        }

        // The list is posted as a raw ArrayList on the "mr_history_select" channel, so the
        // receiver must cast its elements; postValue delivers on the main thread after this
        // activity finishes.
        LiveDataBus.get().with("mr_history_select", ArrayList::class.java).postValue(saveList)
        finish()
    }

    override fun inject() {
        viewModel.billState.observe(this, loadObserver({ data ->
            isLoading = data.isNullOrEmpty()
            if (data != null && data.isNotEmpty()) {
                addNewData(data)
            }
            updateEmptyViewStatus()
        }, false))
    }

    private fun clearAll() {
        // A new list replaces the old one, and the rows are removed as well, so the data and the
        // views stay in step.
        mAllData = arrayListOf()
        clearDataView()
    }

    private fun addNewData(data: ArrayList<MRRecordBean>) {
        data.forEach {
            // Every record in the batch gets the current dataIndex as its uId, along with this
            // screen's sourceType.
            it.setuId(dataIndex)
            it.sourceType = sourceType
            mAllData.add(it)
        }

        addDataView(data)
    }

    private fun clearDataView() {
        findViewById<LinearLayout>(R.id.ll_item_wrap).removeAllViews()
    }

    private fun addDataView(data: ArrayList<MRRecordBean>) {
        data.forEach {
            // One row is made per record and appended after the existing rows, so pages stack in
            // load order.
            val newItem = MREditViewItemV3(this@SelectMRHistoryActivityV3)
            newItem.setOnEditListener(ItemEditListener())
            newItem.bindItem(sourceType, it)
            findViewById<LinearLayout>(R.id.ll_item_wrap).addView(newItem)
        }
    }

    fun updateEmptyViewStatus() {
        // There are three states: no bill gives the prompt text, a bill with no records gives the
        // no-data text, and otherwise the empty view is hidden.
        if (mFilterData == null || mFilterData!!.id.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_empty).text = "请输入查询条件"
        } else if (mAllData.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_empty).text = "暂无数据"
        } else {
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
        }
    }

    fun changeFilterViewStatus() {
        // Expanded shows the filter view and styles the toggle with a white rounded top; collapsed
        // hides the filter view and makes the toggle transparent with white text.
        if (filterExpand) {
            findViewById<OrderBarCodeMaterialFilterView>(R.id.obcm_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_filter).run {
                setBackgroundResource(R.drawable.lib_white_top_radius)
                setTextColor(resources.getColor(R.color.lib_select_time_text))
                text = "收起筛选"
            }
        } else {
            findViewById<OrderBarCodeMaterialFilterView>(R.id.obcm_view).visibility = View.GONE
            findViewById<TextView>(R.id.tv_filter).run {
                setBackgroundColor(resources.getColor(R.color.frame_base_transparent))
                setTextColor(resources.getColor(R.color.frame_base_white))
                text = "展开筛选"
            }
        }
    }

    companion object {

        /**
         * Static, so it keeps the last chosen bill across activity instances; it is reset on a
         * blank selection, on the filter's clear, or on a sourceType mismatch.
         */
        var cacheBillOrder: BaseSaleRecordBean = BaseSaleRecordBean()

        /**
         * Puts sourceType in the intent extra that initData2 reads.
         */
        fun start(context: Context, sourceType: Int) {
            val intent = Intent(context, SelectMRHistoryActivityV3::class.java)
            intent.putExtra("sourceType", sourceType)
            context.startActivity(intent)
        }
    }

}
