/*
 * Configures this Android application process: it wires networking, updates, push, tracking,
 * logging and storage libraries at startup, and it answers the base class's configuration hooks
 * with fixed codes, versions, URL, channel and interceptors. Failed API responses flow into the
 * custom response filter. Depending on the error code, that filter re-logs in, re-activates the
 * terminal through loadTerminalInfo, opens a page, or reports the error and starts a maintenance
 * check. Version-change responses go to VersionCheckHandler, which compares the latest and server
 * versions and may call back into loadTerminalInfo. The pages in notStatisticsPageList are shared
 * by onCreate and initUpdateSdk to exclude them from update prompts and page logging.
 */
package com.ixrirex.pda.application

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.getkeepsafe.relinker.ReLinker
import com.ixrirex.pda.ui.SwitchUrlActivity
import com.ixrirex.pda.ui.error.PublishingActivity
import com.ixrirex.pda.ui.login.ChooseMembersActivity
import com.ixrirex.pda.ui.login.LoginByAccountActivity
import com.ixrirex.pda.ui.login.LoginMiddleStatusActivity
import com.ixrirex.pda.ui.login.VerificationAccountActivity
import com.ixrirex.pda.ui.splash.SplashActivity
import com.ixrirex.pda.utils.CommonInterceptor
import com.meituan.android.walle.WalleChannelReader
import com.ph.arch.lib.base.application.BaseApplication
import com.ph.arch.lib.base.utils.AppInitializer
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.PHBaseApplication
import com.ph.arch.lib.common.business.bean.TerminalInfo
import com.ph.arch.lib.common.business.keystore.SignKeyStore
import com.ph.arch.lib.common.business.push.PushUtil
import com.ph.arch.lib.common.business.repository.TerminalApi
import com.ph.arch.lib.common.business.utils.AppInfoUtil
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.DeviceHelper
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.arch.lib.common.business.utils.UpdatePageManager
import com.ph.arch.lib.common.business.utils.UserLoginUtil
import com.ph.arch.lib.common.business.utils.log.LoganParamsProvider
import com.ph.arch.lib.common.business.utils.log.LoganUtil
import com.ph.arch.lib.common.business.utils.log.PHLoganParams
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.arch.lib.logan.core.LoganManager
import com.ph.arch.lib.sophix.SophixLoader
import com.ph.commonlib.utils.toRequestBody
import com.ph.commonlib.watcher.WatcherUtils
import com.ph.maintenance.bean.MaintenanceStatusInfo
import com.gartedor.lib.tracker.point.TrackerPointManager
import com.gartedor.lib.tracker.point.log.ReplayLogSvc
import com.gartedor.lib.tracker.point.net.TraceIdInterceptor
import com.fennomex.lib.trace.BoxManager
import com.liulishuo.filedownloader.FileDownloader
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.QbSdk
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor
import net.http.client.core.api.factory.ApiClientFactory
import sdk.core.base.lib.http.config.ApiConfig
import net.http.client.core.api.filter.CustomResponseFilter
import net.http.client.core.api.filter.VersionResponseFilter
import toast.ToastUtils
import sdk.core.maintenance.MaintenanceCallback
import sdk.core.maintenance.check.MaintenanceChecker
import sdk.core.update.LogPageFilter
import sdk.core.update.UpdateManager
import sdk.core.update.support.TrackerSdk
import sdk.core.update.support.ValueCallback

class PHApplication : PHBaseApplication(), LoganParamsProvider {

    /**
     * 不埋点的页面
     */
    private val notStatisticsPageList = arrayListOf(
        SplashActivity::class.java.name,
        SwitchUrlActivity::class.java.name,
        LoginByAccountActivity::class.java.name,
        VerificationAccountActivity::class.java.name,
        ChooseMembersActivity::class.java.name,
        LoginMiddleStatusActivity::class.java.name
    )

    /**
     * Holds process-wide state, so the Application instance and the storage flag are shared by
     * every caller in the process.
     */
    companion object {
        private var appContext: Application? = null
        private var storageInitialized = false

        // Returns null until onCreate reaches the assignment of appContext, so callers running
        // earlier get nothing.
        fun getApplication(): Application? {
            return appContext
        }
    }


    /**
     * Only the destroy callback does any work: every destroyed activity clears all entries in
     * WatcherUtils, not just the ones belonging to that activity.
     */
    private class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            // 清理内存检测器
            WatcherUtils.removeAll()
        }
    }
    override fun getCompanyVersionCode(): Int {
        return 5
    }

    override fun getCompanyCode(): String {
        return "21"
    }

    override fun isLogSwitchOpen(): Boolean {
        return AppShareUtil.getInstance().getBoolean("log.switch")
    }

    /**
     * Rebuilds the params on every call, so user and shop changes in AppConfig show up in later
     * log uploads; with no stored shop or user, those fields stay null.
     */
    override fun getLoganParams(): PHLoganParams {
        val params = PHLoganParams()
        params.appId = "云库存"
        params.appVersion = AppInfoUtil.getVersionName(this)
        params.companyId = AppConfig.getShopInfo()?.shopId
        params.companyName = AppConfig.getShopInfo()?.shopName
        params.userId = AppConfig.getUser()?.personId
        params.userName = AppConfig.getUser()?.personName
        params.tenantId = AppConfig.getShopInfo()?.tenantId
        // Prefers phone and falls back to phoneNo, for example phone = null and phoneNo = "138..."
        // yields the phoneNo value.
        if (AppConfig.getUser()?.phone != null) {
            params.mobile = AppConfig.getUser()?.phone
        } else {
            params.mobile = AppConfig.getUser()?.phoneNo
        }
        return params
    }


    override fun getVersionName(): String {
        return "2.31.8.0"
    }


    /**
     * 设置网络过滤器 (自定义的)
     */
    override fun getCustomResponseFilter(): CustomResponseFilter {
        // Returning true marks the error as handled here. Only codes not listed below fall through
        // to reporting and the maintenance check, and those return false.
        return object : CustomResponseFilter {
            override fun handle(errorCode: String?, errorMsg: String?): Boolean {
                // A null errorCode matches none of these equality checks, so it ends up in
                // logApiError, where it is reported as an empty string.
                if (errorCode == "320007") {
                    UserLoginUtil.reLogin()
                    return true
                }
                // Order matters here: the push account is unbound before the terminal is
                // re-activated, and loadTerminalInfo later moves to the verification page on
                // success.
                if (errorCode == "10005") {
                    ToastUtils.show(BaseApplication.getAppContext(), errorMsg)
                    PushUtil.unbindAccount()
                    loadTerminalInfo()
                    return true
                }
                if (errorCode == "320002") {
                    ToastUtils.show(BaseApplication.getAppContext(), errorMsg)
                    navigateToRegisterAccount()
                    return true
                }
                if (errorCode == "40010512") {
                    UserLoginUtil.onPasswordError(errorMsg)
                    return true
                }
                // These codes are swallowed: true is returned with no toast or report.
                if (errorCode == "40010112") {
                    return true
                }
                if (errorCode == "40020127" ||
                    errorCode == "40020126"
                ) {
                    return true
                }
                if (errorCode == "40000000") {
                    ToastUtils.show(BaseApplication.getAppContext(), errorMsg)
                    loadTerminalInfo()
                    return true
                }
                logApiError(errorCode, errorMsg)
                // The check runs asynchronously, and false is returned without waiting for its
                // result; only onMaintenance acts, by opening PublishingActivity.
                MaintenanceChecker.checkStatus(object : MaintenanceCallback {
                    override fun onOtherError(msg: String?) {
                        LogUtil.log("checkMaintenanceStatus", "onOtherError:$msg")
                    }

                    override fun onMaintenance(
                        status: String?,
                        data: MaintenanceStatusInfo?
                    ) {
                        val intent = Intent(BaseApplication.getAppContext(), PublishingActivity::class.java)
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
                        // the application context rather than from an activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("msg", status ?: "")
                        if (data != null) {
                            intent.putExtra("data", data)
                        }
                        BaseApplication.getAppContext().startActivity(intent)
                    }

                    override fun onNormal() {

                    }
                })


                return false
            }

        }
    }

    /**
     *  网络过滤器 (版本更新的)
     */
    override fun getVersionResponseFilter(): VersionResponseFilter {
        return VersionCheckHandler(this)
    }

    override fun getBaseUrl(): String {
        // Uses the server URL saved in AppShareUtil, with the given address as the default when
        // nothing is stored.
        return AppShareUtil.getInstance().getServerUrl("https://scm.shop.example/")
    }

    override fun getAppChannel(): String {
        var channel = ""
        try {
            // An exception or a null channel both leave the result as an empty string; only the
            // exception is reported.
            channel = WalleChannelReader.getChannel(this) ?: ""
        } catch (e: Exception) {
            ErrorReporter.reportError("try catch异常（getAppChannel）：${e.message}")
        }
        return channel
    }

    override fun getInterceptors(): ArrayList<Interceptor> {
        // Interceptors are returned in insertion order, with CommonInterceptor ahead of the
        // trace-id interceptor.
        val array = ArrayList<Interceptor>()
        array.add(CommonInterceptor())
        val httpTraceIdInterceptor = TraceIdInterceptor()
        array.add(httpTraceIdInterceptor)
        return array
    }

    private fun loadTerminalInfo() {
        // Builds the device parameters with activationCode and factoryAccount explicitly set to
        // null and terminalType set to 1.
        val param = DeviceHelper.getDeviceParams(BaseApplication.getAppContext())
            .put("activationCode", null)
            .put("factoryAccount", null)
            .put("terminalType", 1)
        ApiClientFactory.getRetrofit().create(TerminalApi::class.java)
            .activateTerminal(param.toRequestBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResponse<TerminalInfo>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(response: BaseResponse<TerminalInfo>) {
                    if (response.isSucess()) {
                        // On success, the domain and terminal info are stored before the replay
                        // config is queried and before navigation happens.
                        AppConfig.setDomain(response.data?.domain)
                        //保存终端信息
                        UserLoginUtil.saveTerminalInfo(
                            response.data,
                            BaseApplication.getAppContext()
                        )
                        ReplayLogSvc.getInstance().queryReplayConfig(response.data?.shopId)
                        navigateToVerificationPage()
                    } else {
                        // A failed response is passed to whatever filter ApiClientFactory holds,
                        // so its error code goes through the same code-based handling as any other
                        // API error.
                        ApiClientFactory.getResponseFilter()?.handle(response.errorCode, response.errorMsg)
                    }
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    override fun onCreate() {
        // The key is set before super.onCreate() runs, so it is already in place during the base
        // class's initialization.
        AppConfig.setEncryptKey("ABCDEFGHABCDEFGH7")
        super.onCreate()
        val map: MutableMap<String, Any> = HashMap()
        // Passed to QbSdk.initTbsSettings as a settings map, with this single key set to the
        // string "false".
        map["SET_SENDREQUEST_AND_UPLOAD"] = "false"
        QbSdk.initTbsSettings(map)
        FileDownloader.setup(this)
        appContext = this
        PushUtil.initCloudChannel(this)
        SignKeyStore.signKey = "2.31.8.0"
        ApiConfig.init("")
        // Runs after super.onCreate(), because getBaseUrl reads AppShareUtil, and it needs
        // notStatisticsPageList to register ignored pages.
        initUpdateSdk()

        LogUtil.setLogEnabled(false)
        BoxManager.isOpen = true

        // The login and splash pages plus the main activity's class name are added to the base
        // application's included-pages list.
        BaseApplication.getIncludedPages().addAll(notStatisticsPageList)
        BaseApplication.getIncludedPages().add("com.ixrirex.pda.main.MainActivityKt")
        // The list is cleared first, so the update page list holds exactly notStatisticsPageList
        // after this loop, even if it was filled before.
        UpdatePageManager.clearPages()
        for (page in notStatisticsPageList) {
            UpdatePageManager.addPage(
                page
            )
        }

        //初始化埋点库
        TrackerSdk.getInstance().init(this, AppConfig.getTrackerParams())
        LoganUtil.init(this, AppInfoUtil.getVersionName(this), this, false)
        // Registers the callbacks that clear WatcherUtils whenever an activity is destroyed.
        registerActivityLifecycleCallbacks(LifecycleCallbacks())
        TrackerPointManager.initApplication(this)
        TrackerPointManager.setAppName("pda", getVersionName())
        initStorage()

        ReplayLogSvc.getInstance().init(this)
    }

    private fun initStorage() {
        // Because the flag lives in the companion object, MMKV and LoganManager are initialized at
        // most once per process, even if this is called again.
        if (!storageInitialized) {
            // MMKV stores its files under filesDir/mmkv and loads its native library through
            // ReLinker instead of the default loader.
            MMKV.initialize(
                filesDir.absolutePath + "/mmkv",
                MMKV.LibLoader { libName: String? ->
                    ReLinker.loadLibrary(
                        applicationContext,
                        libName
                    )
                })
            LoganManager.getInstance().init()
            storageInitialized = true
        }
    }


    private fun navigateToRegisterAccount() {
        // Navigates from the application context, with ArrivalNavCallback closing SplashActivity
        // once the page is reached.
        ARouter.getInstance().build("/login/register/account/page")
            .navigation(this, ArrivalNavCallback())
    }

    private fun navigateToVerificationPage() {
        // Finishes every open activity first, so the verification page becomes the only screen.
        AppInitializer.getInstance().finishAll()
        ARouter.getInstance().build("/login/input/verification/page")
            .navigation()
    }

    private fun logApiError(errorCode: String?, errorMsg: String?) {
        val params = HashMap<String, Any>()
        // Null code or message is recorded as an empty string, so both keys are always present in
        // the event.
        params["error_code"] = errorCode ?: ""
        params["error_msg"] = errorMsg ?: ""
        ErrorReporter.reportEvent("接口错误", params)
    }

    private fun initUpdateSdk() {
        UpdateManager.init(
            this@PHApplication,
            getBaseUrl(),
            "pda",
            SophixLoader(this),
            true
        )
        try {
            // If registering with the "production" list throws, the same version is registered
            // again with a null list.
            UpdateManager.setAppVersion("2.31.8.0", arrayListOf("production"))
        } catch (e: Exception) {
            UpdateManager.setAppVersion("2.31.8.0", null)
        }
        // 不执行更新显示的页面
        for (page in notStatisticsPageList) {
            UpdateManager.addIgnorePage(page)
            PushUtil.addPageToNotUpdateLog(page)
            LogPageFilter.addExcludedPage(page)
        }

        // The main activity is excluded only from page logging, not from update prompts.
        LogPageFilter.addExcludedPage("com.ixrirex.pda.main.MainActivityKt")
        // Every page log line from LogPageFilter is written through LoganUtil with this
        // application as context.
        LogPageFilter.setLogCallback(object : ValueCallback<String> {
            override fun onResult(value: String?) {
                LoganUtil.write(this@PHApplication, value)
            }
        })
    }

    /**
     * 版本更新处理类
     */
    private class VersionCheckHandler(private val app: PHApplication) : VersionResponseFilter {
        override fun onVersionChange(errorCode: String?, errorMsg: String?) {
            // Nothing happens unless the current activity's class is allowed to show updates. A
            // null current activity gives a null class name, and the decision is left to
            // canShowUpdate.
            val ll: UpdatePageManager = UpdatePageManager
            val useInfo: Activity? = AppInitializer.getInstance().currentActivity()
            val className: String? = useInfo?.componentName?.className
            //是否属于需要更新的页面，不是的话不弹出更新的dialog
            if (ll.canShowUpdate(className)) {
                UpdateManager.setServerVersion(app.getVersionInfo()?.version ?: "")
                when {
                    // When both the latest version and the server version are non-empty, the
                    // newer-version check runs first. For example, latest "2.32.0" over server
                    // "2.31.8" leads to a forced update if the names differ and updates are
                    // enabled, and to a normal update otherwise.
                    !TextUtils.isEmpty(ll.getLatestVersion()) && !TextUtils.isEmpty(app.getVersionInfo()?.version) -> {
                        if (UpdateManager.isVersionGreater(ll.getLatestVersion(), app.getVersionInfo()?.version)) {
                            if (ll.getLatestName() != app.getVersionInfo()?.name && ll.isEnabled()) {
                                UpdateManager.showForceUpdate { app.loadTerminalInfo() }
                            } else {
                                UpdateManager.showUpdate()
                            }
                            app.onVersionChecked()
                        } else if (ll.getLatestVersion() != app.getVersionInfo()?.version) {
                            if (ll.isEnabled()) {
                                app.loadTerminalInfo()
                            }
                            app.onVersionChecked()
                        }
                    }
                    // This branch is reached when either version is empty. A differing pair, such
                    // as latest "" against server "2.31.8", still shows a normal update.
                    ll.getLatestVersion() != app.getVersionInfo()?.version -> {
                        UpdateManager.showUpdate()
                        app.onVersionChecked()
                    }
                }
                // The state is reset after every check on an allowed page, whichever branch ran.
                ll.reset()
            }
        }

    }


    /**
     * 页面跳转
     */
    private class ArrivalNavCallback : NavCallback() {
        override fun onArrival(postcard: Postcard?) {
            // Closes SplashActivity only after the register page has actually been reached.
            AppInitializer.getInstance().finishActivity(SplashActivity::class.java)
        }
    }
}
