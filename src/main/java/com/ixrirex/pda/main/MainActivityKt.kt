/*
 * Drives a home screen that shows a three-column grid of module tiles filtered by menu
 * permissions, plus a side drawer of setting actions, and routes tile taps through ARouter.
 * initData2 builds the grid, the drawer and an AppConfigManager, and then calls refreshData to
 * load config. On success, refreshData applies the watermark, rebuilds the drawer and calls
 * handlePermission, which ORs registry flags into a bitmask; updateModuleData then turns that mask
 * into tiles. inject registers LiveData observers for serial rules, the department list, menu
 * permissions and system notices, and the menu-permission observer also rebuilds the grid. State
 * is shared through AppConfigHolder and a few fields, and initRecyclerView must run before any
 * handlePermission call because mAdapter is lateinit.
 */
package com.ixrirex.pda.main

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.gyf.immersionbar.ImmersionBar
import com.ixrirex.pda.R
import com.ixrirex.pda.main.models.HomeBean
import com.ixrirex.pda.main.models.SettingBean
import com.ixrirex.pda.main.ui.AppBaseMainActivity
import com.ixrirex.pda.main.ui.adapter.HomeAdapter
import com.ixrirex.pda.main.ui.adapter.LeftSettingAdapter
import com.ixrirex.pda.main.utils.AppVersion
import com.ixrirex.pda.main.utils.GridDrawableItemDecoration
import com.ixrirex.pda.main.utils.ModuleRegistry
import com.ph.arch.lib.base.application.BaseApplication
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.utils.Callback
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.ToastUtil
import com.ph.arch.lib.base.utils.lastClickTime
import com.ph.arch.lib.common.business.AppConfigHolder
import com.ph.arch.lib.common.business.PHBaseApplication
import com.ph.arch.lib.common.business.activity.StoragePermissionHandleActivity
import com.ph.arch.lib.common.business.agreement.AgreementManager
import com.ph.arch.lib.common.business.bean.DeptInfo
import com.ph.arch.lib.common.business.config.AppConfigManager
import com.ph.arch.lib.common.business.push.PushUtil
import com.ph.arch.lib.common.business.setting.AboutVerticalActivity
import com.ph.arch.lib.common.business.upload.LogUploader
import com.ph.arch.lib.common.business.utils.AppInfoUtil
import com.ph.arch.lib.common.business.utils.DeviceUtil
import com.ph.arch.lib.common.business.utils.PermissionUtil
import com.ph.arch.lib.common.business.utils.ThreadUtil
import com.ph.arch.lib.common.business.utils.UserLoginUtil
import com.ph.arch.lib.common.business.utils.log.LogReportUtil
import com.ph.arch.lib.common.business.web.WebBaseUrlUtils
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.SerialRuleMng
import com.ph.commonlib.utils.hideSoftKeyBoard
import net.http.client.core.api.error.ErrorCode
import com.ph.lib.common.ui.tip.TipUtil
import com.ph.lib.common.ui.watermark.WaterMarkUtil
import com.ph.upgrade.core.UpgradeUtil
import com.gartedor.lib.webview.WebScreenActivity
import com.fennomex.lib.trace.BusEvent
import com.fennomex.lib.trace.TraceClass
import kotlinx.android.synthetic.main.activity_home_main.*
import java.util.ArrayList

@Route(path = "/home/page")
@TraceClass(path = "com.ixrirex.pda.MainActivityKt")
class MainActivityKt : AppBaseMainActivity(), Toolbar.OnMenuItemClickListener {
    /**
     * Number of taps on the version text needed to open the app info. With 2, a second tap that
     * lands before the reset runnable fires opens it.
     */
    private val SHOW_TOAST_COUNT = 2

    /**
     * Taps counted toward SHOW_TOAST_COUNT. It goes back to zero when the threshold is reached or
     * when mQuickClickRunable runs.
     */
    private var quickClick = 0
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the reset runnable runs on that thread.
     */
    private var mHandler = Handler()
    /**
     * Posted 500 ms after the first tap. For example, a tap at 0 ms sets the count to 1 and a tap
     * at 300 ms reaches 2 and opens the info. If the second tap comes at 700 ms instead, the count
     * was already cleared at 500 ms, so it becomes 1 again and a new reset is posted.
     */
    private var mQuickClickRunable = Runnable { quickClick = 0 }
    /**
     * Assigned in initRecyclerView. updateModuleData and the item click listener read it, so
     * reaching either one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: HomeAdapter
    /**
     * Its items are rebuilt from getgetInitSettingData at startup and again after each successful
     * config load. Position 0 is refreshed after a department switch.
     */
    private var mLeftSettingAdapter = LeftSettingAdapter()
    /**
     * Null until initData2 builds it. Calls go through ?., so the retry callback and refreshData
     * skip the config load while it is null.
     */
    private var appConfigManager: AppConfigManager? = null
    /**
     * Starts true and is overwritten with the result of the request made in initData2. clickModule
     * blocks a tile only when both this flag and a fresh check are false.
     */
    private var hasStoragePermission = true //是否有存储权限

    override fun setStatusBar() {
        ImmersionBar.with(this).init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home_main
    }

    override fun initData2() {
        hideSoftKeyBoard(this)
        setting_version_tv.text = AppVersion.getNameDes(getActivity()).toString()
        setupToolbar(home_toolbar_view.toolbar)

        // Acts only after a failed load. It clears isError, so repeated taps do nothing until the
        // next load fails again, then resets the config manager and reloads.
        home_toolbar_view.setCallbackListener {
            if (isError) {
                isError = false
                appConfigManager?.reset()
                refreshData()
            }
        }
        // Must come before refreshData, because a successful load calls handlePermission, which
        // writes into the lateinit mAdapter.
        initRecyclerView()
        // The manager gets a fixed app type and request library, a reset, and the logged-in user's
        // phone number (which may be null) before its first loadConfig.
        appConfigManager = AppConfigManager(this).apply {
            setAppType("pda")
            setRequestLib("axios")
            reset()
            setPhone(AppConfigHolder.user?.phoneNo)
        }
        // First fill of the drawer, made before config arrives. The department entry depends on
        // factoryConfig, so refreshData builds the list again after a successful load.
        mLeftSettingAdapter.items = getgetInitSettingData()
        recycler_setting.adapter = mLeftSettingAdapter
        recycler_setting.layoutManager = LinearLayoutManager(this)
        refreshData()
        uploadLog()
        val deviceInfo = DeviceUtil.getDeviceInfo(this)
        // The device info upload is started here; its result is not observed in this class.
        getUserViewModel().uploadDeviceInfo(deviceInfo)

        // 获取存储权限
        PermissionUtil.requestStoragePermission(this, object : Callback<Boolean> {
            override fun onCall(t: Boolean) {
                // The result is only stored. clickModule reads it when a tile is tapped.
                hasStoragePermission = t
            }
        })
    }

    /**
     * Builds the drawer entries in a fixed order: one single-argument SettingBean(1), then type-2
     * entries that each carry an icon, a label and a callback. Position 0 is the entry that the
     * department picker refreshes.
     */
    private fun getgetInitSettingData(): ArrayList<SettingBean> {
        var list = ArrayList<SettingBean>()
        list.add(SettingBean(1))
        list.add(SettingBean(2, R.drawable.ic_login_out, "安全退出", object : Callback<SettingBean> {
            override fun onCall(t: SettingBean) {
                // Unbinds the push account, opens the verification login route and finishes this
                // activity.
                PushUtil.unbindAccount()
                ARouter.getInstance().build("/login/input/verification/page").navigation()
                finish()
            }
        }))
        // The department entry is added only when role control and data role are both on and
        // superRole is exactly false. A null user or a null superRole leaves it out.
        if (AppConfigHolder.factoryConfig.isControlByRole() && AppConfigHolder.factoryConfig.isEnableDataRole()
                && AppConfigHolder.user?.superRole == false) {
            list.add(SettingBean(2, R.mipmap.ic_setting_change_role, "切换部门", object : Callback<SettingBean> {
                override fun onCall(t: SettingBean) {
                    // The list comes back through getDeptLiveData, whose observer in inject opens
                    // showSelectRoleDialog.
                    getUserViewModel().requestDeptList()
                }
            }))
        }
        list.add(SettingBean(2, R.mipmap.ic_setting_logan, "日志上报", object : Callback<SettingBean> {
            override fun onCall(t: SettingBean) {
                // Passes the current watermark flag and text into the log report.
                LogReportUtil.report(this@MainActivityKt, BaseApplication.showWaterMark, BaseApplication.getWaterMarkText())
            }
        }))
        // The upgrade check goes through a named class that reaches the activity through a field
        // rather than through this@.
        list.add(SettingBean(2, R.mipmap.ic_setting_upgrade, "检测升级", UpdateCheckCallback(this)))
        list.add(SettingBean(2, R.mipmap.ic_setting_about, "关于我们", object : Callback<SettingBean> {
            override fun onCall(t: SettingBean) {
                AboutVerticalActivity.start(this@MainActivityKt)
            }
        }))
        list.add(SettingBean(2, R.drawable.business_black_load_icon, "下载中心", object : Callback<SettingBean> {
            override fun onCall(t: SettingBean) {
                WebScreenActivity.start(this@MainActivityKt, WebBaseUrlUtils.getDownloadCenterUrl())
            }
        }))
        return list
    }

    /***
     * 首页数据设置
     */
    private fun initRecyclerView() {
        // Starts with no data; updateModuleData fills it.
        mAdapter = HomeAdapter(null)
        // The grid has three columns.
        recycler_view.layoutManager = GridLayoutManager(this, 3)
        recycler_view.addItemDecoration(
            GridDrawableItemDecoration(
                this,
                ContextCompat.getDrawable(this, R.drawable.line_default_divider)
            )
        )
        recycler_view.adapter = mAdapter
        // Marks the tapped position as chosen, then routes to it. getItem is asserted non-null, so
        // the position is assumed to be in range.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.notifyChooseData(position)
            clickModule(mAdapter.getItem(position)!!)
        }
    }

    /**
     * 开启更新检测
     */
    private class UpdateCheckCallback(val mainActivity: MainActivityKt) : Callback<SettingBean> {
        /**
         * Hands UpgradeUtil an action that shows a no-new-version toast on the activity. When that
         * action runs is up to UpgradeUtil.
         */
        override fun onCall(t: SettingBean) {
            UpgradeUtil.checkUpdate(NoUpdateAction(this))
        }
    }

    /**
     * Holds the callback only to reach the activity for the toast.
     */
    private class NoUpdateAction(private val updateCheck: UpdateCheckCallback) : () -> Unit {
        override fun invoke() {
            TipUtil.showToast(updateCheck.mainActivity.getActivity(), "没有发现新版本")
        }
    }

    /**
     * 用户协议
     */
    private class UserAgreementClickListener(private val thisSingleClick: View, private val time: Long, private val mainActivity: MainActivityKt) : View.OnClickListener {
        override fun onClick(it: View) {
            // Debounce: the action runs when more than time ms have passed since the last accepted
            // click on this view, or on every click when the view is Checkable.
            val currentTimeMillis: Long = System.currentTimeMillis()
            LogUtil.debug("singleClick 1", "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${thisSingleClick.lastClickTime},${thisSingleClick is Checkable}")
            // With time 1000, a click 600 ms after an accepted one is dropped, while one at 1200
            // ms passes and becomes the new reference.
            if (currentTimeMillis - thisSingleClick.lastClickTime > time || thisSingleClick is Checkable) {
                // Recorded before the page opens, so a fast second tap during the open falls
                // inside the window.
                thisSingleClick.lastClickTime = currentTimeMillis
                (thisSingleClick as TextView).apply {
                    AgreementManager.showUserAgreement(mainActivity.getActivity())
                }
                LogUtil.debug("singleClick 1", "singleClick:${thisSingleClick.lastClickTime}---${thisSingleClick.getTag(R.id.TAG_SINGLE_CLICK_ID).toString()}")
            }
        }
    }

    /**
     * 隐私政策
     */
    private class PrivacyPolicyClickListener(private val thisSingleClick: View, private val time: Long, private val mainActivity: MainActivityKt) : View.OnClickListener {
        override fun onClick(it: View) {
            val currentTimeMillis: Long = System.currentTimeMillis()
            LogUtil.debug("singleClick 1", "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${thisSingleClick.lastClickTime},${thisSingleClick is Checkable}")
            // Same debounce as the user agreement listener. On acceptance it opens the privacy
            // policy page with a fixed address.
            if (currentTimeMillis - thisSingleClick.lastClickTime > time || thisSingleClick is Checkable) {
                thisSingleClick.lastClickTime = currentTimeMillis
                (thisSingleClick as TextView).apply {
                    AgreementManager.openPrivacyPolicy(mainActivity.getActivity(),
                            "https://www.vendor.example/static-page/privacy_policy/?appName=示例应用")
                }
                LogUtil.debug("singleClick 1", "singleClick:${thisSingleClick.lastClickTime}---${thisSingleClick.getTag(R.id.TAG_SINGLE_CLICK_ID).toString()}")
            }
        }
    }

    /**
     * Set true when a config load fails, which also shows the toolbar refresh control. The toolbar
     * callback retries only while it is true.
     */
    private var isError = false

    /**
     * Shows loading and starts the config load. The callback dismisses loading on both outcomes.
     * The system notice request is sent right away and does not wait for the config.
     */
    private fun refreshData() {
        showLoading()
        appConfigManager?.loadConfig(object : Callback<String> {
            override fun onCall(t: String) {
                dismissLoading()
                // Only the exact string "success" counts; any other value, including an empty one,
                // takes the failure branch.
                if ("success" == t) {
                    isError = false
                    this@MainActivityKt.home_toolbar_view.tvRefresh.visibility = View.GONE
                    UserLoginUtil.setLoginState(1)
                    // The result can be null when factoryConfig is null. The check below then
                    // treats the watermark as off.
                    BaseApplication.showWaterMark = AppConfigHolder.factoryConfig?.isPadOrPdaWaterMark(40)
                    if (BaseApplication.showWaterMark == true) {
                        UserLoginUtil.applyPrintStyle(0)
                        WaterMarkUtil.addWaterMark(this@MainActivityKt, BaseApplication.getWaterMarkText())
                    }

                    // Uses whatever menuPermissions holds now. If it is still null, the grid comes
                    // out empty until the menu-permission observer delivers and rebuilds it.
                    handlePermission()

                    // Rebuilt because the department entry depends on the config just loaded.
                    mLeftSettingAdapter.items = getgetInitSettingData()
                    mLeftSettingAdapter.notifyDataSetChanged()

                    //请求序列码规则
                    if (AppConfigHolder.factoryConfig.enableSerialNumberManagement == 1) {
                        // Requested only when the flag equals 1. The observer in inject stores the
                        // rule in SerialRuleMng.
                        getViewModel().requestSerialRule()
                    }
                } else {
                    isError = true
                    this@MainActivityKt.home_toolbar_view.tvRefresh.visibility = View.VISIBLE
                }
            }
        })
        getUserViewModel().requestSystemNotice()
    }

    override fun initListener() {
        setting_version_tv.setOnClickListener {
            // Counts taps on the version text.
            quickClick++
            if (quickClick >= SHOW_TOAST_COUNT) {
                quickClick = 0
                AppInfoUtil.showAppInfo(getActivity())
            } else if (quickClick == 1) {
                // Only the first tap of a run posts the reset. Taps that reach the threshold clear
                // the count immediately.
                mHandler.postDelayed(mQuickClickRunable, 500)
            }
        }
        setting_icp.setOnClickListener {
            WebScreenActivity.start(this@MainActivityKt, "https://beian.miit.gov.cn/#/home")
        }
        // Both agreement links use a 1000 ms debounce window.
        txt_user_agreement.setOnClickListener(UserAgreementClickListener(txt_user_agreement, 1000L, this@MainActivityKt))
        txt_privacy_policy.setOnClickListener(PrivacyPolicyClickListener(txt_privacy_policy, 1000L, this@MainActivityKt))
    }

    override fun inject() {
        getViewModel().getSerialRuleLiveData().observe(this, loadObserver({
            SerialRuleMng.serialRule = it
        }, false))
        getUserViewModel()
            .getDeptLiveData()
            .observe(this, loadObserver({
                // Receives the list as delivered, possibly null; showSelectRoleDialog handles null
                // and empty.
                showSelectRoleDialog(it?.list) //获取可选部门
            }, true))
        // 获取菜单权限
        getUserViewModel().getMenuPermissionLiveData().observe(this, Observer {
            // Does nothing when the wrapper, its state or its status is null.
            it?.state?.status?.apply {
                when (this) {
                    NetState.Status.SUCCESS -> {
                        // Stores the new permissions and rebuilds the grid from them.
                        AppConfigHolder.menuPermissions = it.data
                        handlePermission()
                        dismissLoading()
                    }
                    NetState.Status.ERROR -> {
                        // For any error other than CUSTOMER_ERROR, permissions are cleared and the
                        // grid is rebuilt with mask 0. Only registry entries whose flag is 0 (if
                        // any) then match, and no extra tile is added. For CUSTOMER_ERROR, the
                        // grid and permissions stay as they were and no toast is shown.
                        if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                            AppConfigHolder.menuPermissions = null
                            handlePermission()
                            TipUtil.showToast(getActivity(), it.state.msg)
                        }
                        dismissLoading()
                    }
                    NetState.Status.LOADING -> {
                        showLoading()
                    }
                    else -> {}
                }
            }
        })
        // Each system notice delivered here goes to SystemNoticeDialogAction, which shows it.
        getUserViewModel().getSystemNoticeLiveData().observe(this, loadObserver(SystemNoticeDialogAction(this)))
    }

    private fun showSelectRoleDialog(deptList: ArrayList<DeptInfo>?) {
        // A null or empty list shows a toast and leaves the picker untouched.
        if (deptList == null || deptList.size == 0) {
            TipUtil.showToast(getActivity(), "未查询到部门")
            return
        }

        // Stored before the picker is built or reused. The select listener is created only once,
        // so it reads this field at selection time and indexes the latest list, not the first one.
        deptPickerList = deptList
        if (deptPicker == null) {
            // Built once and reused; later calls only reset the selection and options.
            deptPicker = OptionsPickerBuilder(getActivity(), OnOptionsSelectListener { options1, option2, options3, v ->
                AppConfigHolder.user?.apply {
                    // options1 indexes into the list last loaded by setPicker.
                    currentDept = deptPickerList[options1]
                }
                // Redraws drawer position 0 so it shows the new current department. The switch
                // request is then sent with that department's id.
                mLeftSettingAdapter.notifyItemChanged(0)
                getUserViewModel().switchDept(deptPickerList[options1].deptId)
            }).apply {
                // The custom layout supplies its own confirm button, which RolePickerInitializer
                // wires up.
                setLayoutRes(R.layout.picker_select_role, RolePickerInitializer(this@MainActivityKt))
                setTextColorCenter(Color.parseColor("#157BC6"))
                setTextColorOut(Color.parseColor("#666666"))
                setContentTextSize(18)
                isCenterLabel(false)
            }.build()
        }

        // Preselects the entry whose deptId matches the user's current department. If nothing
        // matches, no preselection call is made.
        for (index in deptList.indices) {
            if (AppConfigHolder.user?.currentDept?.deptId == deptList[index].deptId) {
                deptPicker?.setSelectOptions(index)
                break
            }
        }
        // Loads the list into the wheel and shows the dialog.
        deptPicker?.setPicker(deptList)
        deptPicker?.show()
    }

    /**
     * 根据菜单权限刷新首页模块
     */
    private fun handlePermission() {
        // ORs the registry flag of every enabled service whose code is in ModuleRegistry; enabled
        // means enableService is exactly "1". For example, enabled codes with flags 1 and 4 give a
        // mask of 5. A null permission list gives 0.
        var permission = 0L
        AppConfigHolder.menuPermissions?.forEach { menuPermission ->
            if (ModuleRegistry.moduleMap.containsKey(menuPermission.serviceCode)
                    && menuPermission.enableService == "1") {
                // The key was checked just above, so the lookup is asserted non-null.
                permission = permission or ModuleRegistry.moduleMap[menuPermission.serviceCode]!!.flag
            }
        }
        updateModuleData(permission)
    }

    /**
     * 更新首页数据
     */
    private fun updateModuleData(permission: Long) {
        // Converts the mask into tiles: registry entries first, in map iteration order, followed
        // by the fixed extra tiles. The result replaces the adapter data.
        val traceItemList = ArrayList<HomeBean>()
        ModuleRegistry.moduleMap.entries.forEach {
            val num = permission and it.value.flag
            // An entry matches when all of its flag bits are in the mask. With a mask of 5, flag 4
            // gives 5 and 4 = 4 and is kept, while flag 2 gives 0 and is dropped. A flag of 0
            // always matches. Flag 512 is skipped here and handled separately below.
            if (num == it.value.flag && num != 512L) {
                // When the decoupling flag is on, the entry with flag 16 keeps its icon and code
                // but gets a fixed label and the v2 route.
                if (num == 16L && NewFunctionConfig.projectDecouplingPpStockV2()) {
                    traceItemList.add(
                        HomeBean(
                            "生产入库",
                            it.value.icon,
                            "/productWarehouse/bill/page/v2",
                            it.value.code
                        )
                    )
                } else {
                    traceItemList.add(
                        HomeBean(
                            it.value.name,
                            it.value.icon,
                            it.value.path,
                            it.value.code
                        )
                    )
                }
            }
        }
        // 生产领料先进先出
        if ((permission and 4L) == 4L) {
            // Added whenever bit 4 is set, on top of any registry entry that matched the same bit,
            // and placed after the registry tiles.
            traceItemList.add(
                HomeBean(
                    "生产领料先进先出",
                    R.drawable.pda_pm_fifo,
                    "/productionMaterial/page/v2",
                    "SaleShip-PpPicking"
                )
            )
        }
        // 销售出库先进先出
        if ((permission and 1L) == 1L) {
            // Added whenever bit 1 is set, in the same way as the bit 4 tile.
            traceItemList.add(
                HomeBean(
                    "销售出库先进先出",
                    R.drawable.pda_saleout_fifo,
                    "/saleout/page",
                    "SaleShip-FIFO"
                )
            )
        }
        // 边角料入库
        if ((permission and 512L) == 512L
                && AppConfigHolder.factoryConfig.ppByproduct == "1"
        ) {
            // Requires both bit 512 and ppByproduct exactly "1".
            traceItemList.add(
                HomeBean(
                    "边角料入库",
                    R.drawable.pda_production_warehousing,
                    "/offcut/bill/page",
                    "PpByProductStock"
                )
            )
        }
        mAdapter.setNewData(traceItemList)
    }

    override fun onDestroy() {
        // Clears the session tag before the base class tears down.
        AppConfigHolder.sessionTag = ""
        super.onDestroy()
    }

    /**
     * Armed by the first back press and cleared by runnable after 2000 ms.
     */
    private var doubleBackToExitPressedOnce = false

    override fun onBackPressed() {
        // Closing the drawer uses up the press; it does not count toward exiting.
        if (drawer_view.isDrawerOpen(GravityCompat.START)) {
            drawer_view.closeDrawer(GravityCompat.START)
            return
        }
        if (doubleBackToExitPressedOnce) {
            finish()
            return
        }
        // For example, a second press 1500 ms later finishes the activity, while one at 2500 ms
        // finds the flag cleared and counts as a new first press.
        doubleBackToExitPressedOnce = true
        TipUtil.showToastRes(this, R.string.press_back_again_to_exit)
        ThreadUtil.postDelayed(runnable, 2000L)
    }

    private val clickBackListener = View.OnClickListener {
        // Flushes pending log reports before opening the drawer.
        LogReportUtil.flush()
        navBackCallMethod()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Only the home item is consumed and opens the drawer. Any other item returns false.
        when (item!!.itemId) {
            android.R.id.home -> {
                navBackCallMethod()
                return true
            }
        }
        return false
    }

    private fun navBackCallMethod() {
        drawer_view.openDrawer(GravityCompat.START)
    }

    /**
     * 设置ToolBar
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupToolbar(toolbar: Toolbar?) {
        // With no toolbar, the action bar is not set up and no listeners are attached.
        if (toolbar == null) {
            return
        }
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        // The gradient background is applied only when the drawable resolves.
        val background = requestToolBarBackground()
        if (background != null) {
            toolbar.background = background
        }
        toolbar.setOnMenuItemClickListener(this)
        toolbar.setNavigationOnClickListener(clickBackListener)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
    }

    private fun requestToolBarBackground(): Drawable? {
        return ContextCompat.getDrawable(this, R.drawable.shape_toolbar_gradient)
    }

    private val runnable = Runnable { doubleBackToExitPressedOnce = false }

    /**
     * Built on the first department dialog and reused afterward. The confirm button reaches it
     * through the activity.
     */
    private var deptPicker: OptionsPickerView<DeptInfo>? = null

    /**
     * The list most recently passed to showSelectRoleDialog. The select listener indexes it when
     * the choice is confirmed.
     */
    private var deptPickerList: ArrayList<DeptInfo> = ArrayList()

    /**
     * 选择部门
     */
    private class RolePickerInitializer(val mainActivity: MainActivityKt) : CustomListener {
        // Wires the picker's confirm button with a 1000 ms debounce.
        override fun customLayout(view: View) {
            val it = view.findViewById<View>(R.id.txt_confirm)
            it.setOnClickListener(RolePickerConfirmClickListener(it, 1000L, this))
        }
    }

    private class RolePickerConfirmClickListener constructor(private val thisSingleClick: View, private val time: Long,
                                                             private val picker: RolePickerInitializer) : View.OnClickListener {
        override fun onClick(it: View) {
            val currentTimeMillis: Long = System.currentTimeMillis()
            LogUtil.debug("singleClick 1", "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${thisSingleClick.lastClickTime},${thisSingleClick is Checkable}")
            // Same debounce rule as the agreement links. On acceptance, returnData reports the
            // wheel's current option to the select listener, and the dialog is then dismissed.
            if (currentTimeMillis - thisSingleClick.lastClickTime > time || thisSingleClick is Checkable) {
                thisSingleClick.lastClickTime = currentTimeMillis
                (thisSingleClick as TextView).apply {
                    picker.mainActivity.deptPicker?.returnData()
                    picker.mainActivity.deptPicker?.dismiss()
                }
                LogUtil.debug("singleClick 1", "singleClick:${thisSingleClick.lastClickTime}---${thisSingleClick.getTag(R.id.TAG_SINGLE_CLICK_ID).toString()}")
            }
        }
    }

    @BusEvent(eventKey = "")
    private fun clickModule(bean: HomeBean) {
        // Opens the permission handling screen only when both a fresh check and the stored request
        // result say storage access is missing. Otherwise the tile is routed.
        if (!PermissionUtil.checkStoragePermission() && !hasStoragePermission) {
            var intent = Intent(this@MainActivityKt, StoragePermissionHandleActivity::class.java)
            intent.putExtra("permissionType", "mainEntry")
            startActivity(intent)

        } else {
            // Routes are chosen by tile name and written into bean.path on the passed bean itself.
            // The v2 mapping comes first, and simple stock then overrides some of those routes
            // with v3. For example, with both flags on, a sale-out tile ends at /saleout/page/v3.
            if (NewFunctionConfig.projectDecouplingV2()) {
                when (bean.name) {
                    "采购入库" -> {
                        bean.path = "/purchase/page/v2"
                    }
                    "采购退货" -> {
                        bean.path = "/purReturn/v2/page"
                    }
                    "销售出库" -> {
                        bean.path = "/saleout/page/v2"
                    }
                    "销售出库先进先出" -> {
                        bean.path = "/saleout/page/v2"
                    }
                    "销售退货" -> {
                        bean.path = "/saleReturn/page/v2"
                    }
                    "销售整单出库" -> {
                        bean.path = "/saleout/home/page/v2"
                    }
                }
                if (NewFunctionConfig.useSimpleStock()) {
                    when (bean.name) {
                        "采购入库" -> {
                            bean.path = "/purchase/page/v3"
                        }
                        "采购退货" -> {
                            bean.path = "/purReturn/v3/page"
                        }
                        "销售出库" -> {
                            bean.path = "/saleout/page/v3"
                        }
                        "销售退货" -> {
                            bean.path = "/saleReturn/page/v3"
                        }
                        "销售出库先进先出" -> {
                            bean.path = "/saleout/page/v3"
                        }
                    }
                }
            }
            // Under simple stock, the later block overwrites this v2 scrap route with v3.
            if (NewFunctionConfig.projectDecouplingPpStockV2()) {
                when (bean.name) {
                    "报废入库" -> {
                        bean.path = "/scrap/page/v2"
                    }
                }
            }

            // Applies whether or not the v2 decoupling is on.
            if (NewFunctionConfig.useSimpleStock()) {
                when (bean.name) {
                    "移位" -> {
                        bean.path = "/displacement/page/v3"
                    }
                    "报废入库" -> {
                        bean.path = "/scrap/page/v3"
                    }
                    "生产入库-按箱号" -> {
                        bean.path = "/productWarehouse/case/page/v3"
                    }
                    "生产入库" -> {
                        bean.path = "/productWarehouse/bill/page/v3"
                    }
                    "生产领料" -> {
                        bean.path = "/productionMaterial/page/v3"
                    }
                    "边角料入库" -> {
                        bean.path = "/offcut/bill/page/v3"
                    }
                    "生产领料先进先出" -> {
                        bean.path = "/productionMaterial/page/v3"
                    }
                    "生产退料" -> {
                        bean.path = "/materialReturn/list/page/v3"
                    }
                }
            }

            // The two FIFO tiles navigate with extra set to true and without showHistory.
            if (bean.name == "生产领料先进先出" || bean.name == "销售出库先进先出") {
                ARouter.getInstance().build(bean.path).withBoolean("extra", true).navigation()
            } else if ("盘点" == bean.name) {
                // The route depends on config: stkCountType 1 picks the list page. Otherwise
                // simple stock picks v4 or v3 by stockQtyInput, and without simple stock the base
                // add page is used.
                if (AppConfigHolder.factoryConfig.stkCountType == 1) {
                    bean.path = "/inventory/page"
                } else {
                    if (NewFunctionConfig.useSimpleStock()) {
                        if (NewFunctionConfig.stockQtyInput()) {
                            bean.path = "/inventory/add/page/v4"
                        } else {
                            bean.path = "/inventory/add/page/v3"
                        }
                    } else {
                        bean.path = "/inventory/add/page"
                    }
                }
                ARouter.getInstance().build(bean.path).withBoolean("showHistory", true)
                        .navigation()
            } else if ("销售整单出库" == bean.name) {
                // Under v2 it always navigates. Otherwise, barcardUseType 1 blocks navigation with
                // a toast.
                if (NewFunctionConfig.projectDecouplingV2()) {
                    ARouter.getInstance().build(bean.path).withBoolean("showHistory", true)
                            .navigation()
                } else {
                    if (AppConfigHolder.factoryConfig.barcardUseType == 1) {
                        ToastUtil.showMessage(this, "工厂业务规则“条码使用方式=不使用条码”时，无法通过PDA出库")
                    } else {
                        ARouter.getInstance().build(bean.path).withBoolean("showHistory", true)
                                .navigation()
                    }
                }
            } else {
                // Every other tile navigates to its route with showHistory set.
                ARouter.getInstance().build(bean.path).withBoolean("showHistory", true)
                        .navigation()
            }
        }

    }

    private fun uploadLog() {
        // Logs are uploaded only outside debug mode.
        if (!PHBaseApplication.isDebugMode) {
            LogUploader.upload(PHBaseApplication.getInstance())
        }
    }
}
