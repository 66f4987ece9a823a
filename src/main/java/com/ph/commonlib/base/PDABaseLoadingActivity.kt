/*
 * An abstract base for handheld-terminal activities that places each subclass layout inside a
 * shared frame container, can inflate a centered toolbar, and offers source-type selection through
 * a drop-down popup. initData inflates the container, then sets up the toolbar, then calls the
 * subclass's initData2, in that order. Key presses are recorded so subclasses can ask whether the
 * last key was a scan key. loadObserver turns NetStateResponse updates into loading, success,
 * error and filter calls. Source-type lists come from NewFunctionConfig with a cached code, and
 * every pick reaches subclasses through handleSourceTypeSelect, whether it comes from
 * initialization or from the popup.
 */
package com.ph.commonlib.base

import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.ViewStub
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import net.http.client.core.api.error.ErrorCode
import annotation.MethodAnnotation

import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.activity.pda.BasePDALoadingActivity
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.log.ErrorLogger
import com.ph.commonlib.R
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.SourceTypeViewV2
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow

abstract class PDABaseLoadingActivity : BasePDALoadingActivity(), Toolbar.OnMenuItemClickListener {

    /**
     * Layout resource that initContainerView inflates into the shared frame container.
     */
    abstract fun getLayoutId(): Int
    /**
     * Called last from initData, after the subclass layout and toolbar exist, so views can be
     * looked up safely here.
     */
    abstract fun initData2()

    override fun getStatusBarColor(): Int {
        return R.drawable.lib_shape_gradient
    }

    /**
     * -1 means no menu, and onCreateOptionsMenu then skips inflation.
     */
    open fun getOptionMenu(): Int = -1

    /**
     * Last key pressed, or -1 when none is recorded. It is set on every key down and cleared by
     * reset() or by releasing a non-scan key.
     */
    private var keyCode: Int = -1
    /**
     * Created lazily by showSourceTypePopWindow and reused by both overloads. It is dismissed by
     * hideSourceTypePopWindow and by onError.
     */
    private var sourceTypePopWindow: QueryPopWindow<SourceTypeBean>? = null

    /**
     * When false, initToolbar returns early and the toolbar property is never assigned.
     */
    open fun isCurrentToolbarEnable(): Boolean = true

    open fun title(): String = ""
    /**
     * Receives each chosen source type. closeEdit is true only when a listed model type has
     * exactly one available source type and that type is auto-selected.
     */
    open fun handleSourceTypeSelect(stb: SourceTypeBean, closeEdit: Boolean = false) {}
    private lateinit var toolbar: Toolbar

    /**
     * Returns false; the toolbar shown here comes from the stub that initToolbar inflates.
     */
    override fun isToolbarVisible(): Boolean = false

    /**
     * Final, so every subclass shares the frame layout; each subclass supplies its own content
     * through getLayoutId.
     */
    public final override fun getContentView(): Int {
        return R.layout.frame_base_container
    }

    /**
     * Order matters: the toolbar stub and the container live in the frame layout, and initData2
     * expects both to be ready.
     */
    public final override fun initData() {
        initContainerView()
        initToolbar()
        initData2()
    }

    /**
     * Stores the code before delegating, so isScanKeyCode can report the most recent key.
     */
    public override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        this.keyCode = keyCode
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Because a scan key leaves the recorded code in place, isScanKeyCode stays true after a scan
     * until another key is released or reset() is called.
     */
    @MethodAnnotation
    public override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // any key other than a scan key clears the recorded key code
        if (!ScanKeyCodeUtils.isScanKeyCode(keyCode)) reset()
        return super.onKeyUp(keyCode, event)
    }

    private fun initContainerView() {
        // Inflated with no parent, so the layout's own root params are not applied; addView below
        // supplies match-parent params.
        val container = this.layoutInflater.inflate(this.getLayoutId(), null)
        if (container == null) {
            throw IllegalStateException("activity inflate failed...")
        }
        this.getContainerView().addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
    }

    fun getContainerView(): FrameLayout {
        return this.findViewById(R.id.frame_base_container_layout)
    }

    private fun initToolbar() {
        if (!this.isCurrentToolbarEnable()) return
        // The stub's layout is chosen at runtime before inflating. A ViewStub can be inflated only
        // once, so this must run once per activity.
        val toolbarStub = findViewById<ViewStub>(R.id.frame_base_container_toolbar)
        toolbarStub.layoutResource = R.layout.frame_base_toolbar_center
        this.toolbar = toolbarStub.inflate() as Toolbar

        // The back icon and the back text both go through onBackPressed, so an open fragment is
        // closed before the activity.
        this.findViewById<AppCompatImageView>(R.id.frame_base_back_iv).setOnClickListener {
            onBackPressed()
        }
        this.findViewById<TextView>(R.id.toolbar_back_desc).setOnClickListener {
            onBackPressed()
        }

        val titleView = findViewById<TextView>(R.id.toolbar_title_tv)
        // title() defaults to an empty string, which leaves the title blank.
        titleView.text = this.title()
        setupToolbar()
    }

    private fun setupToolbar() {
        val toolbar = this.toolbar ?: return
        // Registering the toolbar as the action bar makes onCreateOptionsMenu inflate into it. The
        // built-in title is turned off because the text is shown in toolbar_title_tv.
        this.setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setOnMenuItemClickListener(this)
    }

    /**
     * Only the home item is handled; other items return false so other handlers can process them.
     */
    public override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * If a fragment sits in android.R.id.content, back removes it, asynchronously through commit,
     * and the activity stays open.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content)
        if (fragment != null) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
            return
        }
        super.onBackPressed()
    }

    public override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val optionMenu = getOptionMenu()
        if (-1 != optionMenu) menuInflater.inflate(optionMenu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Example: with status ERROR and code X, failed(state) runs first, then onError(X, msg). With
     * the CUSTOMER_ERROR code, only dismissLoading runs. A null response or status falls through
     * and does nothing. isShowLoading affects only the LOADING branch.
     */
    public final fun <T> loadObserver(unit: (state: T?) -> Unit, failed: (netState: NetState) -> Unit, isShowLoading :Boolean = true): Observer<NetStateResponse<T>> {
        return Observer { t ->
            when (t?.state?.status) {
                NetState.Status.LOADING -> {
                    if (isShowLoading){
                        showLoading()
                    }
                }
                NetState.Status.SUCCESS -> {
                    onSuccess(unit, t.data)
                }
                NetState.Status.ERROR -> {
                    if (t.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        failed.invoke(t.state)
                        onError(t.state.code, t.state.msg)
                    } else {
                        dismissLoading()
                    }
                }
                NetState.Status.FILTER -> {
                    onFilter(t.state.code, t.state.msg)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Dismisses the source-type popup on any error except CUSTOMER_ERROR. loadObserver never
     * passes that code here, but other callers might.
     */
    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        if (code != ErrorCode.CUSTOMER_ERROR.errorCode) {
            this.sourceTypePopWindow?.dismiss()
        }
    }


    /**
     * Sets the recorded key back to -1, so isScanKeyCode returns false until the next key down.
     */
    public final fun reset() {
        keyCode = -1
    }

    public final fun isScanKeyCode(): Boolean {
        return ScanKeyCodeUtils.isScanKeyCode(keyCode)
    }


    /**
     * Only valid when the toolbar was enabled; otherwise the lateinit property is unset and
     * reading it throws.
     */
    public final fun getToobalView(): Toolbar {
        return this.toolbar
    }

    public final fun getRootView(): LinearLayout {
        return this.findViewById(R.id.frame_base_root)
    }


    /**
     * Holds a single default bean until one of the initSourceType methods replaces it; the popup
     * lists whatever this holds.
     */
    private var sourceTypeData: List<SourceTypeBean> = mutableListOf(SourceTypeBean(1, 0, ""))

    public final fun initSourceType(modelType: String) {
        // The cached code is read under "sourceTypeCode_<modelType>", defaulting to -1 when
        // absent.
        sourceTypeData = NewFunctionConfig.sourceType(modelType, AppShareUtil.getInstance().getInt("sourceTypeCode_$modelType", -1))
        // Every defaultSelected entry triggers handleSourceTypeSelect. return@forEach only skips
        // to the next entry, so a special-case entry is reported once with closeEdit set to true
        // instead of false.
        sourceTypeData.forEach {

            if (it.defaultSelected) {
                // for these model types a single available source type is selected with closeEdit set
                if (modelType == "SaleShip" || modelType == "PpPicking" || modelType == "PpReturnPicking" ||
                        modelType == "SaleWholeShip" || modelType == "PdaSaleReturn" || modelType == "PdaPurReturn" || modelType == "PpFlowCardStock"
                        || modelType == "PpScrapStock" || modelType == "PurDeliver") {
                    if (sourceTypeData.size == 1) {
                        handleSourceTypeSelect(it, true)
                        return@forEach
                    }
                }
                handleSourceTypeSelect(it)
            }
        }
    }

    /**
     * Unlike initSourceType, the caller chooses the cache key, and the special-case model list is
     * shorter.
     */
    public final fun initSourceTypeFilter(modelType: String, cacheKey: String, showAutoFill: Boolean, isSearchTypePdaMaterial: Int = -1) {
        sourceTypeData = NewFunctionConfig.sourceType(modelType, AppShareUtil.getInstance().getInt(cacheKey, -1),isSearchTypePdaMaterial)
        // The list is still loaded for the popup, but selection is replaced by the synthetic bean
        // (-1, 99, "") and defaults are ignored.
        if (showAutoFill){
            handleSourceTypeSelect(SourceTypeBean(-1, 99, ""))
            return
        }
        sourceTypeData.forEach {
            if (it.defaultSelected) {
                // for these model types a single available source type is selected with closeEdit set
                if (modelType == "SaleShip" || modelType == "PpPicking" || modelType == "PpReturnPicking" || modelType == "PpFlowCardStock"
                        || modelType == "PpScrapStock" || modelType == "PurDeliver" || modelType == "PdaPurReturn") {
                    if (sourceTypeData.size == 1) {
                        handleSourceTypeSelect(it, true)
                        return@forEach
                    }
                }
                handleSourceTypeSelect(it)
            }
        }
    }

    public final fun initSourceTypeNoCacheFilter(modelType: String) {
        // Ignores any cached code (-1) and passes 1 as the third argument, then always selects the
        // synthetic bean.
        sourceTypeData = NewFunctionConfig.sourceType(modelType, -1,1)
        handleSourceTypeSelect(SourceTypeBean(-1, 99, ""))
    }

    public final fun autoPop(sourceTypeView: SourceTypeView) {
        // The condition holds exactly when a popup exists and is showing; that case hides it,
        // otherwise it is shown, so repeated calls toggle it.
        if (this.sourceTypePopWindow != null && (this.sourceTypePopWindow == null || this.sourceTypePopWindow!!.isShowing)) {
            hideSourceTypePopWindow()
            return
        }
        showSourceTypePopWindow(sourceTypeView)
    }

    public final fun autoPop(sourceTypeView: SourceTypeViewV2) {
        if (this.sourceTypePopWindow != null && (this.sourceTypePopWindow == null || this.sourceTypePopWindow!!.isShowing)) {
            hideSourceTypePopWindow()
            return
        }
        showSourceTypePopWindow(sourceTypeView)
    }

    public final fun hideSourceTypePopWindow() {
        this.sourceTypePopWindow?.dismiss()
    }

    /**
     * Builds the popup on first use, then re-registers the callback and window settings on every
     * call.
     */
    fun showSourceTypePopWindow(sourceTypeView: SourceTypeView) {
        try {
            if (sourceTypePopWindow == null) {
                sourceTypePopWindow = object : QueryPopWindow<SourceTypeBean>(this) {

                    override fun getAdapter(): BaseQueryAdapter<SourceTypeBean> {
                        return object : BaseQueryAdapter<SourceTypeBean>() {
                            override fun getText(item: SourceTypeBean): String = item.name.toString()
                        }
                    }

                }
            }
            //初始化
            sourceTypePopWindow?.setPopCallBack(object : PopCallBackIml<SourceTypeBean>() {
                override fun <T : BasePopWindow> onSelect(popupWindow: T, bean: SourceTypeBean?) {
                    bean?.let {
                        handleSourceTypeSelect(it)
                    }
                }
            })
            // The popup matches the anchor view's width at the time of the call.
            sourceTypePopWindow?.width = sourceTypeView.width
            sourceTypePopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            sourceTypePopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            sourceTypePopWindow?.isOutsideTouchable = true

            // Showing is skipped while the activity is finishing, though the data below is still
            // updated.
            if (!isFinishing) {
                // Posting delays the show until the anchor's queued layout work has run.
                // updateData below runs before the posted show.
                sourceTypeView.post(Runnable {
                    // The content view is tagged with "pop_" plus the anchor's tag, which links
                    // the popup to its anchor.
                    sourceTypePopWindow?.contentView?.tag = "pop_" + sourceTypeView.tag
                    sourceTypePopWindow?.showAsDropDown(sourceTypeView, 0, 0, Gravity.CENTER)
                })
            }
            sourceTypePopWindow?.updateData(sourceTypeData)
        }catch (e:Exception){
            // Any exception during setup is logged and not rethrown, so the caller continues
            // without a popup.
            ErrorLogger.error("sourceTypePopWindow 下拉搜索异常：${e.message}", null)
        }
    }

    /**
     * Same flow as the SourceTypeView overload, except that touches outside the popup do not
     * dismiss it.
     */
    fun showSourceTypePopWindow(sourceTypeView : SourceTypeViewV2){
        try {
            if (sourceTypePopWindow == null) {
                sourceTypePopWindow = object : QueryPopWindow<SourceTypeBean>(this) {

                    override fun getAdapter(): BaseQueryAdapter<SourceTypeBean> {
                        return object : BaseQueryAdapter<SourceTypeBean>() {
                            override fun getText(item: SourceTypeBean): String = item.name.toString()
                        }
                    }

                }
            }
            //初始化
            sourceTypePopWindow?.setPopCallBack(object : PopCallBackIml<SourceTypeBean>() {


                override fun <T : BasePopWindow> onSelect(popupWindow: T, bean: SourceTypeBean?) {
                    bean?.let {
                        handleSourceTypeSelect(it)
                    }
                }

            })
            sourceTypePopWindow?.width = sourceTypeView.width
            sourceTypePopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            sourceTypePopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            // Unlike the other overload, false here keeps the popup open when the user touches
            // outside it.
            sourceTypePopWindow?.isOutsideTouchable = false;
            if (!isFinishing) {
                sourceTypeView.post(Runnable {
                    sourceTypePopWindow?.contentView?.tag = "pop_" + sourceTypeView.tag
                    sourceTypePopWindow?.showAsDropDown(sourceTypeView, 0, 0, Gravity.CENTER)

                })

            }
            sourceTypePopWindow?.updateData(sourceTypeData)
        }catch (e:Exception){
            ErrorLogger.error("sourceTypePopWindow 下拉搜索异常：${e.message}", null)
        }
    }


}
