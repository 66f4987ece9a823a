/*
 * Builds a smaller filter panel with three inputs: storage location, material and barcode. Typed
 * text opens a fuzzy drop-down filled by PSBFilterViewModel, and scanner input starts an exact
 * lookup. Drop-down picks and lookup results are written into one filterData bean, which the query
 * and clear buttons pass to the result callback. Replies arrive as LiveData observed in inject().
 * The view is its own lifecycle and view-model owner, so observers run only while its window is
 * visible and are dropped when it detaches. Scan detection and reset go through two PDA list
 * activity base classes.
 */
package com.ph.commonlib.widgets.stock

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.utils.ErrorLogger
import com.ph.commonlib.R
import com.ph.commonlib.base.BasePDAScanRefreshListActivity
import com.ph.commonlib.base.BasePDASelfLayoutRefreshListActivity
import com.ph.commonlib.models.BaseSaleRecordBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.inter.ObjectCallBack
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import com.ph.commonlib.widgets.stock.vm.PSBFilterViewModel
import com.ph.commonlib.widgets.stock.vm.PSBModelFactory
import toast.ToastUtils
import net.http.client.core.api.error.ErrorCode
import kotlinx.android.synthetic.main.lib_base_psb_filter_layout.view.*

const val STORE_HOUSE=3
/**
 * Drop-down type codes: 3 location, 2 barcode, 4 material. This file's watchers and switches use
 * the bare numbers, while the adapter in OrderBarCodeMaterialFilterView uses these names, so all
 * of them must agree.
 */
const val BAR_CODE=2
const val PRODUCT_CODE=4

/**
 * 库位、产品码、条码筛选 view
 */
class PSBFilterView : LinearLayout, ViewModelStoreOwner, LifecycleOwner {

    /**
     * Initialized with the other properties before the constructor body calls initView, so
     * inject() can register observers with this view as their owner.
     */
    private val mRegistry = LifecycleRegistry(this)
    /**
     * Created on first use in inject(), through the store that initView has just set. The cast
     * needs an Activity context, or it throws ClassCastException.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, PSBModelFactory(context as Activity)).get(PSBFilterViewModel::class.java)
    }
    private lateinit var mViewModelStore: ViewModelStore
    /**
     * Filter state edited by the three watchers, scan replies and drop-down picks, and reported by
     * both buttons. setDefaultData can swap in the caller's own bean.
     */
    private var filterData = BaseSaleRecordBean()
    private var saleQueryPopWindow: QueryPopWindow<BaseSaleRecordBean>? = null
    private var mResultCallBack: ObjectCallBack<BaseSaleRecordBean>? = null
    /**
     * True while a scanned material lookup is pending; it sends the fuzzyMaterialState reply to
     * the field instead of the drop-down.
     */
    private var isCurrentScan: Boolean = false

    /**
     * The shorter constructors forward down to the three-argument one with defStyleAttr -1, and
     * only that one calls initView.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    override fun getLifecycle(): Lifecycle {
        return mRegistry
    }

    override fun getViewModelStore(): ViewModelStore {
        return mViewModelStore
    }

    private fun initListener() {
        sout_location_sd.addTextWatcherListener(locationTextWatcher)

        sout_product_coding_sd?.addTextWatcherListener(productCodeWatcher)

        sout_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)

        // Nulls the seven filter fields on the same bean, including a bean given to
        // setDefaultData, and reports the emptied filter at once. Other fields on the bean keep
        // their values.
        btn_clear_condition.singleClick(1000) {
            filterData.barcode = null
            filterData.materialName = null
            filterData.materialCode = null
            filterData.materialId = null
            filterData.storageLocationId = null
            filterData.storageLocationCode = null
            filterData.storageLocationName = null
            sout_location_sd.clear()
            sout_product_coding_sd.clear()
            sout_bar_code_sd.clear()
            mResultCallBack?.onResult(filterData)
        }

        // Reports the live filterData object, not a copy.
        btn_query.singleClick(1000) {
            mResultCallBack?.onResult(filterData)
        }
    }

    /**
     * The store is created before inject() creates the lazy viewModel, and the layout is inflated
     * before any synthetic field is looked up.
     */
    private fun initView(context: Context) {
        mViewModelStore = ViewModelStore()
        LayoutInflater.from(context).inflate(R.layout.lib_base_psb_filter_layout, this, true)

        initListener()
        inject()
        // The barcode header depends on NewFunctionConfig.useSimpleStock().
        if (NewFunctionConfig.useSimpleStock()) {
            sout_bar_code_sd.setHeadContent("条码")
        } else {
            sout_bar_code_sd.setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
        }
    }

    /**
     * 扫描产品码请求
     */
    private fun requestProductScan() {
        // The watcher is detached around fillerContent and the read. The lookup goes through
        // fuzzyMaterial, and isCurrentScan, set by the watcher, makes its observer take the first
        // row. There is no empty check here.
        sout_product_coding_sd.removeTextWatcherListener(productCodeWatcher)
        sout_product_coding_sd.fillerContent()

        val productQuality = sout_product_coding_sd.editText

        viewModel.fuzzyMaterial(productQuality)

        sout_product_coding_sd.addTextWatcherListener(productCodeWatcher)
    }

    /**
     * 扫描库位请求
     */
    private fun requestLocationScan() {
        // Here the watcher is reattached before the text is read, whereas requestProductScan
        // reattaches after the lookup call.
        sout_location_sd.removeTextWatcherListener(locationTextWatcher)
        sout_location_sd.fillerContent()
        sout_location_sd.addTextWatcherListener(locationTextWatcher)

        val location = sout_location_sd.editText

        if (location.isNullOrEmpty()) {
            ToastUtils.show(context, "请输入库位")
            sout_location_sd.requestEditFocus()
            return
        }

        // Only the part before the first comma is looked up, so "A01,Rack 3" becomes "A01".
        if (location.contains(",")) {
            val array = location.split(",")

            viewModel.scanGetAccount(array[0])
        } else {
            viewModel.scanGetAccount(location)
        }
    }

    /**
     * 库位填充
     */
    fun locationFill() {
        // Detaching the watcher keeps this write from nulling storageLocationId and starting a
        // fuzzy search. The text is written only when a code exists.
        sout_location_sd.removeTextWatcherListener(locationTextWatcher)
        if (filterData.storageLocationCode?.isNotEmpty() == true) {
            sout_location_sd.setEditTextContent(
                context.getString(
                    R.string.lib_ll_place, filterData.storageLocationCode,
                    filterData.storageLocationName
                )
            )
        }
        sout_location_sd.fillerContent()
        sout_location_sd.addTextWatcherListener(locationTextWatcher)
    }

    fun setDefaultData(fillData: BaseSaleRecordBean) {
        // Adopts the caller's bean itself, so later edits and the clear button change that object,
        // then redraws all three fields from it.
        filterData = fillData
        productCodeFill()
        locationFill()
        barcodeFill()
    }

    fun setMaterialHead(headName: String) {
        sout_product_coding_sd.setHeadContent(headName)
    }

    fun setBarCodeHead(headName: String) {
        sout_bar_code_sd.setHeadContent(headName)
    }

    /**
     * 产品码填充
     */
    private fun productCodeFill() {
        sout_product_coding_sd?.removeTextWatcherListener(productCodeWatcher)
        // Guarded by the name. The text is code, comma, name, for example "M01,Bolt".
        if (filterData.materialName?.isNotEmpty() == true) {
            sout_product_coding_sd.setEditTextContent(filterData.materialCode + "," + filterData.materialName)
            sout_product_coding_sd?.fillerContent()
        }
        sout_product_coding_sd?.addTextWatcherListener(productCodeWatcher)
    }

    fun barcodeFill(){
        // Detach, write, reattach, so the write does not null filterData.barcode through the
        // watcher.
        sout_bar_code_sd.removeTextWatcherListener(barcodeTextWatcher)

        if (!filterData.barcode.isNullOrEmpty()) {
            sout_bar_code_sd.setEditTextContent(filterData.barcode)
        }
        sout_bar_code_sd.fillerContent()
        sout_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
    }

    /**
     * LiveData delivers only while the owner is STARTED or RESUMED, so replies reach this view
     * only while its window is visible; the latest held value arrives when it shows again.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        when (visibility) {
            View.VISIBLE -> {//窗口可见
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }
            View.GONE, View.INVISIBLE -> {//窗口消失,即不可见
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun onDetachedFromWindow() {
        // DESTROYED makes LiveData drop the observers from inject(), and clearing the store clears
        // the view model.
        mRegistry.currentState = Lifecycle.State.DESTROYED
        viewModelStore.clear()
        super.onDetachedFromWindow()
    }

    fun setResultCallBack(callBack: ObjectCallBack<BaseSaleRecordBean>) {
        mResultCallBack = callBack
    }

    /**
     * Shows or hides only the location field. The location values in filterData are kept either
     * way.
     */
    fun magicLocationView(isVisible: Boolean) {
        if (isVisible) {
            sout_location_sd?.visibility = View.VISIBLE
        } else {
            sout_location_sd?.visibility = View.GONE
        }
    }

    fun hideBarCodeView() {
        sout_bar_code_sd.visibility = View.GONE
    }

    fun hideMaterialView() {
        sout_product_coding_sd.visibility = View.GONE
    }

    /**
     * 是否为扫描按键
     */
    fun isScanKeyCode(): Boolean {
        // Only the two PDA list activity types carry a scan flag. Any other host yields false,
        // leaving line breaks as the only scan marker.
        return when (context) {
            is BasePDASelfLayoutRefreshListActivity -> {
                (context as BasePDASelfLayoutRefreshListActivity).isScanKeyCode
            }
            is BasePDAScanRefreshListActivity -> {
                (context as BasePDAScanRefreshListActivity).isScanKeyCode
            }
            else -> {
                false
            }
        }
    }

    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    /**
     * 库位输入过滤
     */
    private val locationTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Scanned text goes to the exact account lookup. Typed text drops storageLocationId
            // and searches with type 3; empty text closes the list.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                if (content.trim().isNotEmpty()) {
                    requestLocationScan()
                    resetScanKey()
                }
            } else {
                filterData.storageLocationId = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyStorageLocation(content)
                    showPopWindow(content, sout_location_sd, 3)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * 产品码输入过滤
     */
    private val productCodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                if (content.trim().isNotEmpty()) {
                    // Set before the lookup so that its reply fills the field from the first row
                    // instead of the drop-down.
                    isCurrentScan = true
                    requestProductScan()
                    resetScanKey()
                }
            } else {
                isCurrentScan = false

                filterData.materialId = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyMaterial(content)
                    showPopWindow(content, sout_product_coding_sd, 4)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * 条码输入过滤
     */
    private val barcodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Scanned barcodes are taken directly as trimmed text, with no lookup. Typing nulls
            // the barcode and searches with type 2.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                if (content.trim().isNotEmpty()) {
                    filterData.barcode = content.trim()
                    barcodeFill()
                    resetScanKey()
                }
            } else {
                filterData.barcode = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyStockAccountBarcode(content)
                    showPopWindow(content, sout_bar_code_sd, 2)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * 重置扫描按键
     */
    fun resetScanKey() {
        // Clears the scan flag on either PDA list activity type; any other host is left alone.
        when (context) {
            is BasePDASelfLayoutRefreshListActivity -> {
                (context as BasePDASelfLayoutRefreshListActivity).reset()
            }
            is BasePDAScanRefreshListActivity -> {
                (context as BasePDAScanRefreshListActivity).reset()
            }
        }
    }

    /**
     * 调取pop下拉
     */

    fun showPopWindow(s: CharSequence?, saleOutDetailView: LinearLayout, type: Int) {
        // Creates the shared drop-down once, then rebinds it to the given field's width, keyboard
        // mode and type. Empty text closes it. Null or non-empty text shows it under the field
        // unless the activity is finishing.
        try {
            if (saleQueryPopWindow == null) {
                saleQueryPopWindow = object : QueryPopWindow<BaseSaleRecordBean>(context) {

                    override fun getAdapter(): BaseQueryAdapter<BaseSaleRecordBean> {
                        return object : BaseQueryAdapter<BaseSaleRecordBean>() {
                            override fun getText(item: BaseSaleRecordBean): String {
                                val stringBuilder = StringBuilder()
                                // Switches on the type at draw time, because one window serves all
                                // three fields; unknown types get an empty row.
                                when (saleQueryPopWindow!!.getSaleType()) {
                                    3 -> {
                                        return mContext.getString(
                                            R.string.lib_ll_place,
                                            item.storageLocationCode, item.storageLocationName
                                        )
                                    }
                                    4 -> {
                                        return mContext.getString(
                                            R.string.lib_ll_place, item.materialCode,
                                            item.materialName
                                        )
                                    }
                                    2 -> {
                                        return stringBuilder.append(item.barcode ?: "").toString()
                                    }
                                }
                                return stringBuilder.toString()
                            }
                        }
                    }
                }
            }

            // Set again on every call, replacing the previous callback; each pick goes to
            // handleSelectItemMethod.
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<BaseSaleRecordBean>() {
                override fun <popWindow : BasePopWindow> onSelect(
                    popupWindow: popWindow,
                    bean: BaseSaleRecordBean?
                ) {
                    handleSelectItemMethod(bean)
                }
            })

            saleQueryPopWindow?.width = saleOutDetailView.width
            saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

            saleQueryPopWindow?.setSaleType(type)
            if (s != null && s.isEmpty()) {
                saleQueryPopWindow?.dismiss()
            } else {
                if (!(context as Activity).isFinishing) {
                    saleOutDetailView.post {
                        saleQueryPopWindow?.contentView?.tag = "pop_${saleOutDetailView.tag}"
                        saleQueryPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are logged and not rethrown, so typing carries on without a list.
            ErrorLogger.log("SaleOutBaseActivity 下拉搜索异常：${e.message}", null)
        }
    }

    fun handleSelectItemMethod(bean: BaseSaleRecordBean?) {
        // Applies a pick to the field that last opened the drop-down. Nothing happens before the
        // window exists. A null bean nulls the values, but the field text stays, because the fill
        // methods skip empty values.
        when (saleQueryPopWindow?.getSaleType()) {
            3 -> {
                filterData.storageLocationId = bean?.id
                filterData.storageLocationCode = bean?.storageLocationCode
                filterData.storageLocationName = bean?.storageLocationName
                locationFill()
            }
            4 -> {
                filterData.materialName = bean?.materialName
                filterData.materialCode = bean?.materialCode
                filterData.materialId = bean?.id
                productCodeFill()
            }
            2 -> {
                filterData.barcode = bean?.barcode
                barcodeFill()
            }
        }
    }

    /**
     * 注册查询结果监听
     */
    fun inject() {

        /**
         * 库位模糊查询
         */
        viewModel.fuzzyStorageLocationState.observe(
            this,
            Observer<NetStateResponse<ArrayList<BaseSaleRecordBean>>> {
                when (it?.state?.status) {
                    NetState.Status.SUCCESS -> {
                        setPopWindowData(it.data)
                    }
                    NetState.Status.ERROR -> {
                        if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                            (context as BaseActivity).showToast(it.state.msg)
                        }
                    }
                    else -> {}
                }
            })

        /**
         * 条码查询
         */
        viewModel.fuzzyStockAccountBarcodeState.observe(
            this,
            Observer<NetStateResponse<ArrayList<BaseSaleRecordBean>>> {
                when (it?.state?.status) {
                    NetState.Status.SUCCESS -> {
                        setPopWindowData(it.data)
                    }
                    NetState.Status.ERROR -> {
                        if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                            (context as BaseActivity).showToast(it.state.msg)
                        }
                    }
                    else -> {}
                }
            })

        /**
         * 产品码模糊查询
         */
        viewModel.fuzzyMaterialState.observe(
            this,
            Observer<NetStateResponse<ArrayList<BaseSaleRecordBean>>> {
                when (it?.state?.status) {
                    NetState.Status.SUCCESS -> {
                        // A typed search fills the drop-down; return@Observer ends only this
                        // callback.
                        if (saleQueryPopWindow != null && !isCurrentScan) {
                            setPopWindowData(it.data)
                            return@Observer
                        }
                        // An empty result clears the material fields and focus without a toast. A
                        // null list is not empty and falls to the else branch, leaving all three
                        // fields null.
                        if (it.data?.isEmpty() == true) {
                            filterData.materialId = null
                            filterData.materialName = null
                            filterData.materialCode = null
                            sout_product_coding_sd.clearEditFocus()
                            sout_product_coding_sd.clear()
                        } else {
                            // Only the first matching row is used.
                            filterData.materialId = it.data?.get(0)?.id
                            filterData.materialName = it.data?.get(0)?.materialName
                            filterData.materialCode = it.data?.get(0)?.materialCode
                            productCodeFill()
                            sout_product_coding_sd.clearEditFocus()
                        }
                    }
                    NetState.Status.ERROR -> {
                        if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                            (context as BaseActivity).showToast(it.state.msg)
                        }
                    }
                    else -> {}
                }
            })

        /**
         * 库位验证
         */
        viewModel.scanGetAccountState.observe(
            this,
            Observer<NetStateResponse<BaseSaleRecordBean>> {
                when (it?.state?.status) {
                    NetState.Status.SUCCESS -> {
                        // The scan flag is reset on success only; the error branch below wipes the
                        // field text and all three location values.
                        resetScanKey()
                        filterData.storageLocationName = it.data?.storageLocationName
                        filterData.storageLocationId = it.data?.id
                        filterData.storageLocationCode = it.data?.storageLocationCode
                        locationFill()
                        sout_location_sd.clearEditFocus()
                    }
                    NetState.Status.ERROR -> {
                        sout_location_sd.clear()
                        filterData.storageLocationName = null
                        filterData.storageLocationId = null
                        filterData.storageLocationCode = null
                        if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                            (context as BaseActivity).showToast(it.state.msg)
                        }
                    }
                    else -> {}
                }
            })
    }

    /**
     * Fills the shared drop-down with a lookup's rows; does nothing before the window exists.
     */
    fun setPopWindowData(list: List<BaseSaleRecordBean>?) {
        saleQueryPopWindow?.updateData(list)
    }
}
