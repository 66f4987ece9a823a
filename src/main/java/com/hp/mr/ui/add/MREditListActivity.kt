/*
 * Builds a list of MRRecordBean rows, lets the user pick one storage location for them, and saves
 * them through viewModel. Rows come from the history screen through the LiveDataBus key
 * mr_history_select and are added to mAllDataList. Each row is also shown as an MRShowViewItem in
 * nsv_data_root, in the same order. A location is found in one of three ways: a scan or a typed
 * search in locationTextWatcher, or a pick from the popup. Each ends in locationFill, then
 * loadScanResult, then the scanState observer, which sets mLocation and offers to apply it to
 * every row. Saving has two stages: importRecords and its importState observer first, then
 * batchSave and its batchState observer, which clears everything.
 */
package com.hp.mr.ui.add

import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.mr.R
import com.hp.mr.models.MRRecordBean
import com.hp.mr.ui.MRBaseActivity
import com.hp.mr.ui.record.MRRecordListActivityV2
import com.hp.mr.ui.stock.SelectMRHistoryActivity
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.BaseSaleRecordBean
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.models.StockFilterDataBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.CommonDialog
import com.ph.commonlib.utils.showFifoWeakControlDialog
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SourceTypeView
import kotlinx.android.synthetic.main.mr_edit_list_activity_layout.*
import toast.ToastUtils

@Route(path = "/materialReturn/list/page")
class MREditListActivity : MRBaseActivity() {
    /**
     * Set only by a non-empty scanState result. It is cleared by typing, a failed lookup, a
     * cancelled fill dialog or clearDataAndView, and onSaveData will not run while it is null.
     */
    private var mLocation: StockFilterDataBean? = null   //入库库位
    /**
     * Code of the chosen source type. When it is 0, changeBottomBtnStatus hides the location
     * field, and both select-order listeners pass it to SelectMRHistoryActivity.
     */
    internal var mSourceType = 0
    /**
     * Held in the same order as the children of nsv_data_root, so deleteItem can remove a row and
     * its view at one shared index.
     */
    private var mAllDataList = arrayListOf<MRRecordBean>()
    /**
     * Next uId to hand out. It starts at 1 and is never reset here, not even by clearDataAndView,
     * so uIds stay distinct across clears.
     */
    private var dataIndex = 1

    override fun getLayoutId(): Int {
        return R.layout.mr_edit_list_activity_layout
    }

    override fun getOptionMenu(): Int {
        return R.menu.mr_menu
    }

    override fun initData2() {
        initSourceType("PpReturnPicking")
        // The list is still empty at this point, so the empty-state selector is what first shows.
        changeBottomBtnStatus()
    }

    override fun initListener() {
        mr_location_sd.addTextWatcherListener(locationTextWatcher)
        // Each button gets its own 1000 ms throttled listener. Save enters at onSaveData(false),
        // which runs the import stage first.
        btn_save.setOnClickListener(SaveClickListener(btn_save, 1000L, this))
        btn_select_order.setOnClickListener(SelectOrderClickListener(btn_select_order, 1000L, this))
        tv_select_order.setOnClickListener(SelectOrderTextClickListener(tv_select_order, 1000L, this))
        btn_clear.setOnClickListener(ClearClickListener(btn_clear, 1000L, this))
        mr_source_type_stv.setCallback(object : SourceTypeView.imgClickCallback {
            override fun onClick() {
                autoPop(mr_source_type_stv)
            }
        })
    }

    /**
     * 库位输入监听
     */
    private val locationTextWatcher = object : SearchBaseTextWatcher() {
        // A newline, a carriage return or the scan-key flag means a scanner finished the input, so
        // the text is looked up exactly. Otherwise, typing drops any chosen location and drives a
        // fuzzy search popup of type 4, or hides the popup when the text is empty.
        override fun afterTextNoChanged(content: String) {
            //判断扫码情况
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                locationFill()
                reset()
            } else {
                mLocation = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyStorageLocation(content)
                    showPopWindow(content, mr_location_sd, 4)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when {
            // The record list opens only through the permission check's callback for
            // PpReturnPicking "history". The item counts as handled even when the check blocks it.
            item?.itemId == R.id.menu_history_item -> {
                PermissionBtnsUtil.checkBtnsPermission(
                    activity, "PpReturnPicking",
                    "history"
                ) {
                    MRRecordListActivityV2.start(this)
                }
                return true
            }
            else -> return super.onMenuItemClick(item)
        }


    }
    override fun inject() {
        //入库保存成功
        viewModel.batchState.observe(
            this, loadObserver(
                { onSuccessAfter() }, true
            )
        )
        //入库保存
        viewModel.importState.observe(
            this, loadObserver({ message ->
                if (message.isNullOrEmpty()) {
                    onSaveData(true)
                } else {
                    showFifoWeakControlDialog(this, message, {
                        onSaveData(true)
                    }, {})
                }
            }, true)
        )

        //模糊搜索库位
        viewModel.fuzzyStorageLocationState.observe(
            this,
            loadObserver(
                {
                    // A null list is not size 0, so null goes to setPopWindowData and not to
                    // queryEmpty.
                    if (it?.size == 0) {
                        queryEmpty()
                    } else {
                        setPopWindowData(it)
                    }
                },
                false
            ))

        /**
         * 查询库位
         */
        viewModel.scanState.observe(
            this,
            loadObserver(
                {
                    // Only the first match is used. The watcher is removed while the field text is
                    // written, so that write does not start a new search, and is added back before
                    // the apply-to-all dialog appears.
                    if (!it.isNullOrEmpty()) {
                        reset()
                        mLocation = StockFilterDataBean(
                            it[0]!!.id,
                            it[0]!!.storageLocationCode,
                            it[0]!!.storageLocationName,
                            it[0]!!.warehouseId
                        )
                        mr_location_sd.removeTextWatcherListener(locationTextWatcher)
                        if (it[0] != null) {
                            mr_location_sd.setEditTextContent(
                                getString(
                                    R.string.lib_ll_place,
                                    it[0]?.storageLocationCode,
                                    it[0]?.storageLocationName

                                )
                            )
                        }
                        mr_location_sd.fillerContent()
                        mr_location_sd.addTextWatcherListener(locationTextWatcher)
                        onShowLocationFillDlg()
                    } else {
                        mLocation = null
                        mr_location_sd.clear()
                        showToast("未查询到库位信息，请检查" + BusinessUtils.barCodeLabelUnMustString)
                    }
                },
                {
                    // On a load error the location is dropped and the field is emptied, with no
                    // toast.
                    mLocation = null
                    mr_location_sd.clear()
                },
                false
            )
        )

        //历史领料单选择回调
        LiveDataBus.get()
            .with(
                "mr_history_select",
                ArrayList::class.java
            ).observe(this, object : Observer<ArrayList<*>?> {
                override fun onChanged(it: ArrayList<*>?) {
                    if (!it.isNullOrEmpty()) {
                        // The bus gives an ArrayList<*>, which is cast to MRRecordBean rows
                        // without checking.
                        addDataList(it as ArrayList<MRRecordBean>)
                    }
                }
            })
    }

    /**
     * 处理下拉选择事件
     */
    override fun handleSelectItemMethod(baseData: MRRecordBean?) {
        when {
            // Only popups of saleType 4, the location search opened by locationTextWatcher, are
            // handled. The chosen row's code and name are written into the field and looked up.
            saleQueryPopWindow?.saleType == 4 -> {
                locationFill(baseData)
            }
        }
    }

    /**
     * 单号选择回填
     */
    private fun addDataList(it: ArrayList<MRRecordBean>) {
        for (t in it) {
            // Each incoming row gets the next uId. For example, with dataIndex at 3, two rows get
            // 3 and 4, and dataIndex becomes 5.
            t.setuId(dataIndex++)
            mAllDataList.add(t)
        }
        addDataView(it)
        if (mAllDataList.size > 0) {
            changeBottomBtnStatus()
        }
    }

    private fun addDataView(it: ArrayList<MRRecordBean>) {
        it.forEach { _item ->
            val item = MRShowViewItem(this).apply {
                setOnDeleteOneClick(object : MRShowViewItem.OnDeleteClickListener {
                    override fun onDeleteClick(item: MRRecordBean) {
                        onDeleteItem(item)
                    }
                })
                setData(_item)
                // Rows added after a location is chosen start with it. Rows already on screen get
                // it only through fillLocation.
                mLocation?.let { location ->
                    setStorageLocation(
                        location.id,
                        location.name,
                        location.code,
                        location.otherId
                    )
                }
            }
            nsv_data_root.addView(item)
        }
    }

    /**
     * 筛选按钮组切换
     */
    private fun changeBottomBtnStatus() {
        // With no rows, the empty-state selector shows and the location field hides. With rows,
        // the location field shows only when mSourceType is not 0.
        if (mAllDataList.isEmpty()) {
            ll_empty_select.visibility = View.VISIBLE
            ll_with_data_select.visibility = View.GONE
            mr_location_sd.visibility = View.GONE
            ll_empty_view.visibility = View.GONE
            ll_empty_view.visibility = View.VISIBLE
        } else {
            ll_with_data_select.visibility = View.VISIBLE
            if (mSourceType == 0) {
                mr_location_sd.visibility = View.GONE
            } else {
                mr_location_sd.visibility = View.VISIBLE
            }
            ll_empty_view.visibility = View.GONE
            ll_empty_select.visibility = View.GONE
            ll_empty_view.visibility = View.GONE
        }
    }

    /**
     * Clears the location, the data, the field and the row views together, so the list and the
     * views stay aligned.
     */
    private fun clearDataAndView() {
        mLocation = null
        mAllDataList.clear()
        mr_location_sd.clear()
        clearDataView()
        changeBottomBtnStatus()
    }

    private fun clearDataView() {
        nsv_data_root.removeAllViews()
    }

    /**
     * 清空数据
     */
    internal fun onClearClick() {
        CommonDialog.show(this, "请确认是否清除？", "取消", "确定", { dialog, _ ->
            dialog.dismiss()
            clearDataAndView()
        }, { dialog, _ ->
            dialog.dismiss()
        })
    }

    private fun deleteItem(item: MRRecordBean) {
        try {
            // Rows are matched by uId. The index is also the view position because rows and views
            // are added and removed together. Any exception is printed, not thrown.
            val index = mAllDataList.indexOfFirst { item.getuId() == it.getuId() }
            if (index != -1) {
                mAllDataList.removeAt(index)
                nsv_data_root.removeViewAt(index)
            }
            changeBottomBtnStatus()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun onDeleteItem(item: MRRecordBean) {
        CommonDialog.show(this, "请确定是否删除？", "取消", "确定", { dialog, _ ->
            dialog.dismiss()
            deleteItem(item)
        }, { dialog, _ ->
            dialog.dismiss()
        })
    }

    /**
     * 保存数据
     */
    internal fun onSaveData(isCanShelf: Boolean) {
        // isCanShelf false sends the rows to importRecords, and true sends them to batchSave.
        if (mLocation == null) {
            ToastUtils.show(this, "请先选择库位")
            return
        }

        val dataList: ArrayList<MRRecordBean> = arrayListOf()
        // The payload is read from each row view's getData(), not from mAllDataList. Rows that
        // return null are skipped, and if none remain a toast asks the user to pick an order.
        for (i in 0 until nsv_data_root.childCount) {
            val item = nsv_data_root.getChildAt(i) as MRShowViewItem
            val saveBean = item.getData()
            if (saveBean != null) {
                dataList.add(saveBean)
            }
        }
        if (dataList.size > 0) {
            if (isCanShelf) {
                viewModel.batchSave(dataList)
            } else {
                viewModel.importRecords(dataList)
            }
        } else {
            ToastUtils.show(this, "请先选择历史领料单")
        }
    }

    /**
     * 保存成功
     */
    fun onSuccessAfter() {
        ToastUtils.show(this, "保存成功")
        clearDataAndView()
    }

    /**
     * 显示填充所有入库库位dlg
     */
    private fun onShowLocationFillDlg() {
        // Confirm applies mLocation to every row. Cancel drops the location and empties the field,
        // which blocks saving until another location is found.
        CommonDialog.show(this, "请确定是否更新所有入库库位？", "取消", "确定", { dialog, _ ->
            closeKeyBord()
            dialog.dismiss()
            fillLocation()
        }, { dialog, _ ->
            closeKeyBord()
            dialog.dismiss()
            mr_location_sd.clear()
            mLocation = null
        })
    }

    /**
     * 所有库位填充
     */
    private fun fillLocation() {
        // Does nothing when no location is set.
        mLocation?.apply {
            for (i in 0 until nsv_data_root.childCount) {
                val item = nsv_data_root.getChildAt(i) as MRShowViewItem
                item.setStorageLocation(id, name, code, otherId)
            }
        }
    }

    /**
     * 入库库位填充
     */
    fun locationFill(saleDetailViewData: MRRecordBean? = null) {
        // The watcher is removed so that the text write and fillerContent do not start a search.
        // It is added back on both return paths.
        mr_location_sd.removeTextWatcherListener(locationTextWatcher)
        if (saleDetailViewData != null) {
            mr_location_sd.setEditTextContent(
                getString(
                    R.string.lib_ll_place, saleDetailViewData.storageLocationCode,
                    saleDetailViewData.storageLocationName
                )
            )
        }
        mr_location_sd.fillerContent()
        var code = mr_location_sd.getEditText()
        if (code.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入入库库位")
            mr_location_sd.addTextWatcherListener(locationTextWatcher)
            return
        }

        // Only the text before the first comma is looked up; for example, "A01,Shelf" becomes
        // "A01".
        if (code?.contains(",") == true) {
            code = code.split(",")[0]
        }
        viewModel.loadScanResult(code)
        mr_location_sd.addTextWatcherListener(locationTextWatcher)
    }
    //源单类型选择回调
    override fun handleSourceTypeSelect(stb: SourceTypeBean, isFirst: Boolean) {
        // mSourceType is set first. The code is then compared with the view's sourceTypeCode
        // before setSourceTypeBean runs, so choosing a different type clears the list. The chosen
        // code is stored under sourceTypeCode_PpReturnPicking.
        mSourceType = stb.code

        if (mr_source_type_stv?.sourceTypeCode != stb.code) {
            clearDataAndView()
        }
        if (isFirst) {
            mr_source_type_stv?.visibility = View.GONE
        }
        mr_source_type_stv?.setSourceTypeBean(stb)
        mr_source_type_stv?.setEditTextContent(stb.name)
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpReturnPicking", stb.code)

        // Code 0 shows the no-source layout, and 10, 20, 30 and 40 show the source layout. Other
        // codes leave the layouts as they are, and both listed branches hide the location field.
        when (stb.code) {
            0 -> {
                mr_nosource_layout.visibility = View.VISIBLE
                ll_source_layout.visibility = View.GONE
                mr_location_sd.visibility = View.GONE
            }
            10, 20, 30, 40 -> {
                mr_nosource_layout.visibility = View.GONE
                ll_source_layout.visibility = View.VISIBLE
                mr_location_sd.visibility = View.GONE
            }
        }


    }

    override fun onDestroy() {
        // The static cacheBillOrder on SelectMRHistoryActivity is replaced with an empty bean when
        // this screen is destroyed.
        SelectMRHistoryActivity.cacheBillOrder = BaseSaleRecordBean()
        super.onDestroy()
    }
    override fun title(): String {
        return "生产退料入库"
    }
}
