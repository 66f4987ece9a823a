/*
 * Implements a filter panel where the user picks a product material, sees the BOM that goes with
 * it and enters a set count, then hands the filled PmRecordBean to a callback. The view is its own
 * ViewModelStoreOwner and LifecycleOwner, so its PMViewModel observers follow attach, detach and
 * window visibility rather than the host screen. Typed text queries materials and feeds a
 * drop-down, while scanner input picks the first match directly. Either route fills bomRecord, and
 * applying it starts a BOM load whose result fills the BOM field. sourceType is read when material
 * is applied, so calling setSourceType before setDefaultData makes the first load use the intended
 * key.
 */
package com.hp.pm.widgets.query

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import net.http.client.core.api.error.ErrorCode
import toast.ToastUtils
import com.hp.pm.R
import com.hp.pm.R.id.btn_query
import com.hp.pm.R.id.pm_bom
import com.hp.pm.R.id.pm_count
import com.hp.pm.R.id.pm_material
import com.hp.pm.R.layout.pm_bom_filter_layout
import com.hp.pm.models.BomBean
import com.hp.pm.models.PmRecordBean
import com.hp.pm.vm.PMModelFactory
import com.hp.pm.vm.PMViewModel
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.utils.ErrorLogger
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.inter.ObjectCallBack
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import java.math.BigDecimal

class BomFilterView : LinearLayout, ViewModelStoreOwner, LifecycleOwner {

    /**
     * Created in initView and cleared on detach; the viewModel getter resolves through it.
     */
    private lateinit var mViewModelStore: ViewModelStore

    /**
     * Starts in INITIALIZED; attach moves it to CREATED and visibility moves it between
     * STARTED/RESUMED and CREATED, which is when LiveData observers become active or inactive.
     */
    private var lifecycleRegistry = LifecycleRegistry(this)

    private var resultCallBack: ObjectCallBack<PmRecordBean>? = null

    /**
     * The single record that selection, scan results, BOM info and the count are written into, and
     * that the query button passes to resultCallBack.
     */
    private var bomRecord: PmRecordBean = PmRecordBean()

    /**
     * 0 loads the BOM by materialId and leaves the material field editable; 10 and 20 load by
     * workOrderId and lock the field. Any other value loads nothing.
     */
    private var sourceType: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    //更新物料信息
    private fun applyMaterialToView() {
        //避免再次触发查询
        findViewById<SaleOutDetailView>(pm_material)?.removeTextWatcherListener(productWatcher)
        if (!bomRecord.materialName.isNullOrEmpty()) {
            // Joins code, name and optional spec with commas: code "M1", name "Gear", spec ""
            // gives "M1,Gear", and spec "S2" gives "M1,Gear,S2".
            var spec =
                if (!bomRecord.materialSpec.isNullOrEmpty()) ",${bomRecord.materialSpec}" else ""
            findViewById<SaleOutDetailView>(pm_material).setEditTextContent("${bomRecord.materialCode},${bomRecord.materialName}$spec")
            findViewById<SaleOutDetailView>(pm_material)?.fillerContent()
            //手动及时更新状态
        }
        // Clears focus only after a scan, so a manual pick from the drop-down leaves focus where
        // it was.
        if (scanInputFlag)
            findViewById<SaleOutDetailView>(pm_material)?.clearEditFocus()
        findViewById<SaleOutDetailView>(pm_material)?.addTextWatcherListener(productWatcher)

        // Every time material is applied, a BOM load is started, replacing whatever setBomInfo
        // showed before.
        when (sourceType) {
            10, 20 -> {
                viewModel.loadBom(null, bomRecord.workOrderId)
            }
            0 -> {
                viewModel.loadBom(bomRecord.materialId, null)
            }
        }
    }

    /**
     * Joins the non-empty parts with commas, e.g. name "Frame", code "B01", version "V2" give
     * "Frame,B01,V2", and keeps the BOM id so the callback receives it with the record.
     */
    private fun setBomInfo(bomDto: BomBean) {
        val sb = StringBuilder()
        if (!bomDto.bomName.isNullOrEmpty())
            sb.append(bomDto.bomName)
        if (!bomDto.bomCode.isNullOrEmpty())
            sb.append(",${bomDto.bomCode}")
        if (!bomDto.bomVersion.isNullOrEmpty())
            sb.append(",${bomDto.bomVersion}")
        val content = sb.toString()
        findViewById<SaleOutDetailView>(pm_bom).setContentMsg(content)
        bomRecord.bomId = bomDto.id
    }

    private fun onDataChanged() {
    }

    // 查询物料
    private fun fuzzyQueryMaterial() {
        // fillerContent runs while the watcher is detached, so any text change it causes does not
        // re-enter productWatcher; the query then uses the field's resulting text.
        findViewById<SaleOutDetailView>(pm_material)?.removeTextWatcherListener(productWatcher)
        findViewById<SaleOutDetailView>(pm_material).fillerContent()
        findViewById<SaleOutDetailView>(pm_material)?.addTextWatcherListener(productWatcher)
        val query = findViewById<SaleOutDetailView>(pm_material).editText
        viewModel.fuzzyMaterial(query)
    }

    /**
     * Set by productWatcher and read by the fuzzyMaterialState observer to choose between filling
     * the drop-down and auto-selecting the first match.
     */
    private var scanInputFlag = false //扫描结果
    private val productWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Any change to the material text invalidates the previous BOM, so its id and field
            // are cleared before the input is classified.
            bomRecord.bomId = null
            findViewById<SaleOutDetailView>(pm_bom).clear()
            // A CR or LF in the text, or the host activity reporting a scan key, marks the input
            // as a scan; otherwise it is treated as typing.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCodeActivity()) {
                scanInputFlag = true
                fuzzyQueryMaterial()
                resetScanner()
            } else {
                scanInputFlag = false
                // Typed text drops the selected material until the user picks from the drop-down,
                // so the query button rejects a half-typed name.
                bomRecord.materialId = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyMaterial(content)
                    showQueryPopWindow(
                        content,
                        findViewById(pm_material),
                        1
                    )
                } else {
                    dismissPopWindow()
                }
            }
        }
    }
    private val bomWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCodeActivity()) {

            }
        }
    }
    private val countWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCodeActivity()) {

            }
        }
    }

    //需要绑定对应的点击事件
    private fun bindListeners() {
        findViewById<SaleOutDetailView>(pm_material)?.addTextWatcherListener(productWatcher)
        findViewById<SaleOutDetailView>(pm_bom).addTextWatcherListener(bomWatcher)
        findViewById<SaleOutDetailView>(pm_count).addTextWatcherListener(countWatcher)
        val mBtnQuery = findViewById<Button>(btn_query)
        mBtnQuery.singleClick(1000L) {
            try {
                // Validation order: material first, then count. Count "0" fails the compare, "abc"
                // throws NumberFormatException and reaches the catch with the same message, and
                // "2" is stored in bomQty and passed on.
                if (bomRecord?.materialId.isNullOrEmpty()) {
                    ToastUtils.show(context, "请先选择产品")
                    return@singleClick
                }
                if (BigDecimal(findViewById<SaleOutDetailView>(pm_count).content).compareTo(
                        BigDecimal(
                            0
                        )
                    ) <= 0
                ) {
                    ToastUtils.show(context, "产品套数必须大于0")
                    return@singleClick
                }
                bomRecord.apply {
                    bomQty = findViewById<SaleOutDetailView>(pm_count).content
                }
                resultCallBack?.onResult(bomRecord)
            } catch (e: Exception) {
                ToastUtils.show(context, "产品套数必须大于0")
                e.printStackTrace()
            }
        }
    }

    /**
     * Inflation attaches the layout to this view, so the findViewById calls below and throughout
     * the class look up its children.
     */
    private fun initView(context: Context) {
        // The store must exist before observeViewModel() runs, because viewModel uses
        // this view as its ViewModelStoreOwner. Listeners are bound after inflation because they
        // look up child views.
        mViewModelStore = ViewModelStore()
        LayoutInflater.from(context).inflate(pm_bom_filter_layout, this, true)
        bindListeners()
        observeViewModel()
    }

    /**
     * Builds a provider on each access; ViewModelProvider returns the instance already held in
     * mViewModelStore, so all callers share one PMViewModel until the store is cleared on detach.
     * The context must be an Activity for the factory cast.
     */
    private val viewModel: PMViewModel
        get() = ViewModelProvider(this, PMModelFactory(context as Activity)).get(PMViewModel::class.java)

    /**
     * 物料搜索列表
     */
    private var queryPopWindow: QueryPopWindow<PmRecordBean>? = null

    fun dismissPopWindow() {
        queryPopWindow?.dismiss()
    }

    /**
     * Returns false whenever the host is not a PDABaseLoadingActivity, so outside that activity
     * only CR or LF mark scanned input.
     */
    fun isScanKeyCodeActivity(): Boolean {
        return if (context is PDABaseLoadingActivity) (context as PDABaseLoadingActivity).isScanKeyCode() else false
    }

    /**
     * Does nothing unless the host is a PDABaseLoadingActivity.
     */
    fun resetScanner() {
        if (context is PDABaseLoadingActivity) {
            (context as PDABaseLoadingActivity).reset()
        }
    }

    /**
     * 物料选择回调
     */
    fun onMaterialSelected(bean: PmRecordBean?) {
        // Acts only while the drop-down is in material mode (saleType 1); a null bean sets all
        // four material fields to null before the view is refreshed.
        if (queryPopWindow?.saleType == 1) {
            bomRecord.materialName = bean?.materialName
            bomRecord.materialCode = bean?.materialCode
            bomRecord.materialSpec = bean?.materialSpec
            bomRecord.materialId = bean?.id
            applyMaterialToView()
        }
    }

    fun setDefaultData(fillData: PmRecordBean) {
        // Replaces the whole record, then runs the same refresh and BOM load as a material
        // selection, using the current sourceType.
        this.bomRecord = fillData
        applyMaterialToView()
        onDataChanged()
    }

    fun showQueryPopWindow(searchWord: CharSequence?, saleOutDetailView: LinearLayout, saleType: Int) {
        try {
            // The pop-up is built once and reused; its adapter reads saleType on every getText
            // call, so the saleType assigned below also changes how existing rows are labelled.
            if (queryPopWindow == null) {
                queryPopWindow = object : QueryPopWindow<PmRecordBean>(context) {
                    override fun getAdapter(): BaseQueryAdapter<PmRecordBean> {
                        return object : BaseQueryAdapter<PmRecordBean>() {
                            override fun getText(item: PmRecordBean): String {
                                return when (queryPopWindow!!.saleType) {
                                    1 ->
                                        mContext.getString(
                                            R.string.lib_ll_place,
                                            item.materialCode,
                                            item.materialName
                                        )
                                    else -> {
                                        ""
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The select callback is set again on every call, so a selection always routes to
            // onMaterialSelected.
            queryPopWindow?.setPopCallBack(object : PopCallBackIml<PmRecordBean>() {
                override fun <T : BasePopWindow> onSelect(popupWindow: T, data: PmRecordBean?) {
                    onMaterialSelected(data)
                }
            })
            queryPopWindow?.width = saleOutDetailView.width
            queryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            queryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            queryPopWindow?.saleType = saleType
            // An empty word closes the pop-up without showing it; a null word passes this check
            // and the pop-up is shown.
            if (searchWord != null && searchWord.isEmpty()) {
                queryPopWindow?.dismiss()
                return
            }
            // Showing is posted so it runs after the anchor has been laid out, and is skipped if
            // the host activity is finishing.
            if (!(context as Activity).isFinishing) {
                saleOutDetailView.post {
                    queryPopWindow?.contentView?.tag = "pop_${saleOutDetailView.tag}"
                    queryPopWindow?.showAsDropDown(
                        saleOutDetailView,
                        0,
                        0,
                        Gravity.CENTER
                    )
                }
            }
        } catch (e: Exception) {
            // Exceptions while building or showing the pop-up are only logged, so a failed
            // drop-down leaves the typed text in place.
            ErrorLogger.logError("SaleOutBaseActivity 下拉搜索异常：${e.message}", null)
        }
    }

    fun observeViewModel() {
        // On success, typed input goes to the drop-down list. After a scan, or before any pop-up
        // exists, the first match is applied directly, e.g. results [A, B] copy A's id, name, code
        // and spec; an empty list clears both the record's material and the field.
        viewModel.fuzzyMaterialState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.SUCCESS -> {
                    if (queryPopWindow != null && !scanInputFlag) {
                        setPopWindowData(it.data)
                    } else {
                        if (it.data?.isEmpty() == true) {
                            bomRecord.materialId = null
                            bomRecord.materialName = null
                            bomRecord.materialCode = null
                            bomRecord.materialSpec = null
                            findViewById<SaleOutDetailView>(pm_material).clearEditFocus()
                            findViewById<SaleOutDetailView>(pm_material).clear()
                        } else {
                            bomRecord.materialId = it.data?.get(0)?.id
                            bomRecord.materialName = it.data?.get(0)?.materialName
                            bomRecord.materialCode = it.data?.get(0)?.materialCode
                            bomRecord.materialSpec = it.data?.get(0)?.materialSpec
                            applyMaterialToView()
                        }
                    }
                }
                NetState.Status.ERROR -> {
                    // Errors with the CUSTOMER_ERROR code are not toasted; the host context must
                    // be a BaseActivity for the toast call.
                    if (it.state?.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        (context as BaseActivity).showToast(it.state?.msg)
                    }
                }
                else -> {}
            }
        })
        // Loading and dismissal are paired through the host BaseActivity; SUCCESS without data
        // only dismisses the loading, and ERROR also drops any earlier BOM id so a stale BOM is
        // not returned.
        viewModel.bomState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {
                    (context as BaseActivity).showLoading()
                }
                NetState.Status.SUCCESS -> {
                    it.data?.let { bom -> setBomInfo(bom) }
                    (context as BaseActivity).dismissLoading()
                }
                NetState.Status.ERROR -> {
                    bomRecord.bomId = null
                    if (it.state?.code != ErrorCode.CUSTOMER_ERROR.errorCode)
                        (context as BaseActivity).showToast(it.state?.msg)
                    (context as BaseActivity).dismissLoading()
                }
                else -> {}
            }
        })
    }

    fun setPopWindowData(popupList: List<PmRecordBean>?) {
        queryPopWindow?.updateData(popupList)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A registry that reached DESTROYED cannot be reused, so a fresh one is created and the
        // observers are registered on it again.
        if (lifecycleRegistry.currentState == Lifecycle.State.DESTROYED) {
            lifecycleRegistry = LifecycleRegistry(this)
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
            observeViewModel()
        } else {
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
        }
    }

    override fun onDetachedFromWindow() {
        // DESTROYED removes the observers. Reattaching the same view creates a new lifecycle
        // and registers them again.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        viewModelStore.clear()
        super.onDetachedFromWindow()
    }

    /**
     * VISIBLE drives the lifecycle to RESUMED so observers receive updates; GONE or INVISIBLE
     * drives it back to CREATED, pausing delivery while LiveData keeps its latest value for the
     * next resume.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        when {
            /*
             * 当前window展示给用户了
             */
            visibility == View.VISIBLE -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }
            visibility == View.GONE || visibility == View.INVISIBLE -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            }
        }
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun getViewModelStore(): ViewModelStore {
        return mViewModelStore
    }

    /**
     * Only changes whether the material field is editable; the new type takes effect for BOM
     * loading the next time material is applied.
     */
    fun setSourceType(type: Int) {
        this.sourceType = type
        when (sourceType) {
            0 -> {
                findViewById<SaleOutDetailView>(pm_material).setEditEanble(true)
            }
            10 -> {
                findViewById<SaleOutDetailView>(pm_material).setEditEanble(false)
            }
            20 -> {
                findViewById<SaleOutDetailView>(pm_material).setEditEanble(false)
            }
        }
    }

    /**
     * Receives bomRecord itself when the query button's checks pass.
     */
    fun setResultCallBack(callBack: ObjectCallBack<PmRecordBean>) {
        this.resultCallBack = callBack
    }
}
