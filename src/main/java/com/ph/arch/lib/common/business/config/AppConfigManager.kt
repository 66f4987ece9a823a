/*
 * Fetches app configuration through AppConfigRepository and stores each result in the shared
 * AppConfig, or in RequestExecutor for request limits. loadConfig starts the factory rule query.
 * On success, that query chooses between the role-based and the factory-wide menu permission
 * query, and that chain alone reports "success" or "error" to the caller. Alongside it, loadConfig
 * fires the Apollo, MES, new-function and shop-kind queries, which only update shared state. The
 * activity is held weakly and is used only to show error toasts. setAppType must come before
 * loadConfig, which reads appType.
 */
package com.ph.arch.lib.common.business.config

import android.app.Activity
import android.text.TextUtils
import com.google.gson.Gson
import com.ph.arch.lib.base.utils.Callback
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.AppApolloConfig
import com.ph.arch.lib.common.business.bean.FactoryConfigData
import com.ph.arch.lib.common.business.bean.MenuPermission
import com.ph.arch.lib.common.business.bean.NewFunctionConfig
import com.ph.arch.lib.common.business.bean.ShopKindInfo
import com.ph.arch.lib.common.business.bean.User
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.common.business.repository.AppConfigRepository
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.arch.lib.common.business.utils.log.LogRecorder
import com.ph.arch.lib.http.bean.AppApolloMaxCount
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.arch.lib.http.response.ResponseCallback
import net.http.client.core.api.error.ErrorCode
import net.http.client.core.api.executor.RequestExecutor
import toast.ToastUtils
import java.lang.ref.WeakReference

/**
 * Description: 应用配置信息收集
 * 包括权限查询，记录日志，针对厂别加载配套的配置数据
 */
class AppConfigManager(activity: Activity) {

    /**
     * Tag used for both LogUtil and LogRecorder entries.
     */
    private val tag: String = "AppConfigManager"
    private val repository = AppConfigRepository()

    /**
     * 使用弱引用持有
     */
    private val activityRef = WeakReference(activity)

    /** The Apollo / MES config model ("pda"), the request library and the user's phone of this app. */
    private var appType = ""
    private var requestLib = ""
    private var phone: String? = null

    /**
     * Only appType is read in this class, by loadConfig for the two Apollo queries.
     */
    fun setAppType(type: String) { appType = type }
    fun setRequestLib(lib: String) { requestLib = lib }
    fun setPhone(phone: String?) { this.phone = phone }

    /** Drops the loaded factory rule and menu permissions, before they are loaded again. */
    fun reset() {
        // Clears the shared state that loadFactoryConfig and the permission queries fill in.
        AppConfig.setFactoryConfig(null)
        AppConfig.setMenuPermissions(null)
    }

    /**
     * Loads the factory rule and then the menu permissions (callBack gets "success" or "error"),
     * and beside them the Apollo, MES, new-function and shop-kind configs.
     */
    fun loadConfig(callBack: Callback<String>) {
        // Adapts the caller's Callback to ResultCallback, passing "success" or "error" through
        // unchanged.
        loadFactoryConfig(object : ResultCallback<String> {
            override fun onCall(t: String) = callBack.onCall(t)
        })
        // These four queries are started right away, without waiting for the factory rule. Their
        // outcomes never reach callBack.
        queryAppApolloConfig(appType)
        queryAppApolloMesConfig(appType)
        queryNewFunctionConfig()
        // With no shop info, the shop kind sent is an empty string.
        queryShopKindInfo(AppConfig.getShopInfo()?.shopKind.orEmpty())
    }

    /**
     * 加载厂别规则
     */
    fun loadFactoryConfig(callBack: ResultCallback<String>) {
        LogUtil.d(tag, "configure")
        LogRecorder.record(tag, "configure")

        repository.queryFactoryRule(object : ResponseCallback<FactoryConfigData> {
            override fun onSucess(result: BaseResponse<FactoryConfigData>) {
                // This runs before the new data is stored, so it logs the previously stored rule's
                // value.
                LogUtil.d(tag, "cacheFactoryRule success:" + AppConfig.getFactoryConfig().isControlByRole())
                LogRecorder.record(tag, "queryFactoryRule onSuccess")
                // Null data is replaced by a default FactoryConfigData, so the isControlByRole
                // check that follows always has an object to read.
                AppConfig.setFactoryConfig(result.getData() ?: FactoryConfigData())
                // Role control selects the per-user permission query. Otherwise the factory-wide
                // one runs. Either query then answers callBack.
                if (AppConfig.getFactoryConfig().isControlByRole()) {
                    queryUserPermissionByRole(callBack)
                } else {
                    queryFactoryPermission(callBack)
                }
            }

            override fun onError(error: BaseResponse<FactoryConfigData>) {
                LogUtil.e(tag, "queryFactoryRule onError")
                LogRecorder.record(tag, "queryFactoryRule onError")
                // callBack gets "error" and no permission query is made.
                callBack.onCall("error")
                //CUSTOMER_ERROR 类型的错误不进行提示
                if (error.getCode() != ErrorCode.CUSTOMER_ERROR.errorCode)
                    getActivity().get()?.let { ToastUtils.showDefault(it, error.getErrorMsg()) }
            }

            // A filtered response does nothing, so callBack is not called for it.
            override fun onFilter(filter: BaseResponse<FactoryConfigData>) {
            }
        })
    }

    /**
     * 查询Apollo配置
     */
    fun queryAppApolloConfig(model: String, callBack: ResultCallback<Boolean>? = null) {
        // callBack is optional and loadConfig passes none. A success stores the data even when it
        // is null.
        repository.queryAppApolloConfig(model, object : ResponseCallback<AppApolloConfig> {
            override fun onSucess(result: BaseResponse<AppApolloConfig>) {
                LogUtil.d("queryAppApolloConfig", "queryAppApolloConfig success:")
                LogRecorder.record(tag, "queryAppApolloConfig onSuccess")
                AppConfig.setAppApolloConfig(result.getData())
                callBack?.onCall(true)
            }

            override fun onError(error: BaseResponse<AppApolloConfig>) {
                LogUtil.e("queryAppApolloConfig", "queryAppApolloConfig onError")
                LogRecorder.record(tag, "queryAppApolloConfig onError")
                // Clearing on error means no earlier Apollo config outlives a failed query.
                AppConfig.setAppApolloConfig(null)
                callBack?.onCall(false)
            }

            override fun onFilter(filter: BaseResponse<AppApolloConfig>) {
            }
        })
    }

    /**
     * 查询mes配置
     */
    fun queryAppApolloMesConfig(model: String) {
        repository.queryAppApolloMesConfig(model, object : ResponseCallback<AppApolloMaxCount> {
            override fun onSucess(result: BaseResponse<AppApolloMaxCount>) {
                LogUtil.d("queryAppApolloMesConfig", "queryAppApolloConfig success:")
                try {
                    // Null data falls back to a default AppApolloMaxCount. A failure inside
                    // setMaxCount is caught and recorded, so the success record below is still
                    // written.
                    RequestExecutor.setMaxCount(result.getData() ?: AppApolloMaxCount())
                } catch (e: Exception) {

                    LogRecorder.record(tag, "queryAppApolloMesConfig QPSLimitManager:${e.message}")
                }
                LogRecorder.record(tag, "queryAppApolloMesConfig onSuccess")
            }

            override fun onError(error: BaseResponse<AppApolloMaxCount>) {
                LogUtil.e("queryAppApolloMesConfig", "queryAppApolloConfig onError")
                // On error, the request limits in RequestExecutor are left as they were.
                LogRecorder.record(tag, "queryAppApolloMesConfig onError")
            }

            override fun onFilter(filter: BaseResponse<AppApolloMaxCount>) {
            }
        })
    }

    /**
     * 查询菜单权限
     */
    fun queryFactoryPermission(callBack: ResultCallback<String>) {
        LogUtil.d(tag, "queryFactoryPermission")
        LogRecorder.record(tag, "queryFactoryPermission")

        // Fetches the factory-wide menu list, used when the factory rule is not controlled by
        // role.
        repository.queryFactoryPermission(object : ResponseCallback<ArrayList<MenuPermission>> {
            override fun onSucess(result: BaseResponse<ArrayList<MenuPermission>>) {
                LogUtil.d(tag, "queryFactoryPermission success")
                LogRecorder.record(tag, "queryFactoryPermission onSucess")
                // The data is stored as received, even if null.
                AppConfig.setMenuPermissions(result.getData())
                callBack.onCall("success")
            }

            override fun onError(error: BaseResponse<ArrayList<MenuPermission>>) {
                LogUtil.e(tag, "queryFactoryPermission onError")
                LogRecorder.record(tag, "queryFactoryPermission onError")
                // Unlike the role-based query, an error here keeps the menu permissions already
                // stored.
                callBack.onCall("error")
                //CUSTOMER_ERROR 类型的错误不进行提示
                if (error.getCode() != ErrorCode.CUSTOMER_ERROR.errorCode)
                    getActivity().get()?.let { ToastUtils.showDefault(it, error.getErrorMsg()) }
            }

            override fun onFilter(filter: BaseResponse<ArrayList<MenuPermission>>) {
            }
        })
    }

    /**
     * 查询新功能配置
     */
    fun queryNewFunctionConfig() {
        // Both nested callbacks write only to AppConfig and hold no reference to this manager.
        repository.queryNewFunctionConfig(NewFunctionConfigCallback())
    }

    /**
     * 查询 ShopKindInfo
     */
    fun queryShopKindInfo(shopKind: String) {
        repository.queryShopKindInfo(shopKind, ShopKindCallback())
    }

    /**
     * 查询用户角色权限
     */
    fun queryUserPermissionByRole(callBack: ResultCallback<String>) {
        LogUtil.d(tag, "queryUserPermissionByRole")
        LogRecorder.record(tag, "queryUserPermissionByRole")

        // Stays null unless the factory rule enables data roles. In that case it is sent as the
        // department id for the permission query.
        var dataAuthDeptId: String? = null
        if (AppConfig.getFactoryConfig().isEnableDataRole()) {
            // The department is looked up in order. First comes the current user in AppConfig. If
            // that id is empty, the saved "login_user_info" user is tried. If that is empty too,
            // the saved user is reported and the query still goes ahead with the empty or null id.
            dataAuthDeptId = AppConfig.getUser()?.getCurrentDept()?.deptId
            if (TextUtils.isEmpty(dataAuthDeptId)) {
                var user = AppShareUtil.getInstance().getObject("login_user_info", User::class.java)
                dataAuthDeptId = user?.getCurrentDept()?.deptId
                if (TextUtils.isEmpty(dataAuthDeptId)) {
                    try {
                        // The report is wrapped so that a failure while serialising or reporting
                        // cannot stop the permission query below.
                        ErrorReporter.ErrorLogger.report("queryUserPermissionByRole 用户存储异常：${Gson().toJson(user)}", null)
                    } catch (e: Exception) {
                    }
                }
            }
        }
        repository.queryUserPermission(dataAuthDeptId, object : ResponseCallback<ArrayList<MenuPermission>> {
            override fun onSucess(result: BaseResponse<ArrayList<MenuPermission>>) {
                LogUtil.d(tag, "queryUserPermission success")
                LogRecorder.record(tag, "queryUserPermission success")
                AppConfig.setMenuPermissions(result.getData())
                callBack.onCall("success")
            }

            override fun onError(error: BaseResponse<ArrayList<MenuPermission>>) {
                LogUtil.e(tag, "queryUserPermission onError")
                LogRecorder.record(tag, "queryUserPermission onError")
                callBack.onCall("error")
                // A non-customer error toasts and also clears the menu permissions. A
                // CUSTOMER_ERROR keeps the previous list.
                if (error.getCode() != ErrorCode.CUSTOMER_ERROR.errorCode) {
                    getActivity().get()?.let { ToastUtils.showDefault(it, error.getErrorMsg()) }
                    AppConfig.setMenuPermissions(null)
                }
            }

            override fun onFilter(filter: BaseResponse<ArrayList<MenuPermission>>) {
            }
        })
    }

    /**
     * Returns the reference itself, so callers must call get() and handle a collected activity.
     */
    fun getActivity(): WeakReference<Activity> {
        return activityRef
    }

    /**
     * 新功能配置返回
     */
    class NewFunctionConfigCallback internal constructor() : ResponseCallback<ArrayList<NewFunctionConfig>> {

        override fun onSucess(result: BaseResponse<ArrayList<NewFunctionConfig>>) {
            // Null data keeps the configs stored before. Only an error clears them.
            result.getData()?.let { AppConfig.setNewFunctionConfigs(it) }
        }

        override fun onError(result: BaseResponse<ArrayList<NewFunctionConfig>>) {
            AppConfig.setNewFunctionConfigs(null)
        }

        override fun onFilter(filter: BaseResponse<ArrayList<NewFunctionConfig>>) {
        }
    }

    /**
     * 查询 ShopKindInfo 返回，取列表第一项
     */
    class ShopKindCallback internal constructor() : ResponseCallback<PHArrayListRespBean<ShopKindInfo>> {

        override fun onSucess(result: BaseResponse<PHArrayListRespBean<ShopKindInfo>>) {
            // Stores just the first item of the list. A null or empty list leaves the previously
            // stored ShopKindInfo in place.
            result.getData()?.let {
                if (!it.list.isNullOrEmpty()) {
                    it.list?.let { list ->
                        if (!list.isNullOrEmpty() && list.size > 0) {
                            AppConfig.setShopKindInfo(list[0])
                        }
                    }
                }
            }
        }

        /**
         * Errors change nothing, so any earlier ShopKindInfo stays stored.
         */
        override fun onError(result: BaseResponse<PHArrayListRespBean<ShopKindInfo>>) {
        }

        override fun onFilter(filter: BaseResponse<PHArrayListRespBean<ShopKindInfo>>) {
        }
    }
}
