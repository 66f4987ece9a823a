/*
 * Each public method builds a request body, picks an endpoint of AppConfigApi (TerminalApi for
 * terminal activation) and hands the resulting Observable, with the caller's callback, to request
 * inherited from BaseRequestRemote. A body comes from json, from device, which starts from the
 * device params, or is sent whole, as with the map of loginDomain and the DeviceInfo of
 * registerDevice. No method returns data itself; results reach the caller only through the
 * callback.
 */
package com.ph.arch.lib.common.business.repository

import android.content.Context
import com.ph.arch.lib.common.business.bean.AppApolloConfig
import com.ph.arch.lib.common.business.bean.AppLoginConfig
import com.ph.arch.lib.common.business.bean.CreateCodeInfo
import com.ph.arch.lib.common.business.bean.DeptRespInfo
import com.ph.arch.lib.common.business.bean.DeviceInfo
import com.ph.arch.lib.common.business.bean.FactoryConfigData
import com.ph.arch.lib.common.business.bean.LoginInfo
import com.ph.arch.lib.common.business.bean.MenuPermission
import com.ph.arch.lib.common.business.bean.NewFunctionConfig
import com.ph.arch.lib.common.business.bean.ShopKindInfo
import com.ph.arch.lib.common.business.bean.SystemNotice
import com.ph.arch.lib.common.business.bean.TerminalInfo
import com.ph.arch.lib.common.business.bean.User
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.common.business.utils.DeviceHelper
import com.ph.arch.lib.http.bean.AppApolloMaxCount
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.arch.lib.http.response.ResponseCallback
import com.ph.commonlib.models.SerialRuleBean
import com.ph.commonlib.utils.toRequestBody
import io.reactivex.Observable
import net.ixsavo.BaseRequestRemote
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import net.http.client.core.api.factory.ApiClientFactory

/**
 * 登录、终端与应用配置的接口：终端激活、用户、部门、公告、菜单权限、厂别规则及各项配置。
 */
class AppConfigRepository : BaseRequestRemote() {

    /** Created per call, so a changed server URL setting is used at once. */
    private fun api() = ApiClientFactory.getRetrofit().create(AppConfigApi::class.java)

    /**
     * Puts the pairs into one JSON object in order, then converts it with toRequestBody. A later
     * pair with the same key replaces an earlier one, and a pair whose value is null is left out,
     * because JSONObject.put with null removes the key. Examples: json("deptId" to null) gives {}
     * and json("a" to 1, "a" to 2) gives {"a":2}.
     */
    private fun json(vararg pairs: Pair<String, Any?>) =
        JSONObject().apply { pairs.forEach { put(it.first, it.second) } }.toRequestBody()

    /** The device params with the given fields added. */
    private fun device(context: Context, vararg pairs: Pair<String, Any?>) =
        DeviceHelper.getDeviceParams(context).apply { pairs.forEach { put(it.first, it.second) } }.toRequestBody()

    /**
     * Posts to TerminalApi.activateTerminal rather than to AppConfigApi, through a service created
     * the same way for each call. userName goes out as factoryAccount and pwd as activationCode,
     * so the caller's login fields carry the factory account and the activation code.
     */
    fun loginTerminal(userName: String?, pwd: String?, terminalType: Int, context: Context, callback: ResponseCallback<TerminalInfo>) =
        request(ApiClientFactory.getRetrofit().create(TerminalApi::class.java).activateTerminal(device(context,
            "factoryAccount" to userName, "activationCode" to pwd, "terminalType" to terminalType)), callback)

    /**
     * Only personId is taken from user, so a null user gives a null personId; pwd fills the
     * password field.
     */
    fun loginUser(user: User?, terminalType: Int, context: Context, pwd: String?, callback: ResponseCallback<LoginInfo>) =
        request(api().login(device(context, "personId" to user?.personId, "password" to pwd, "terminalType" to terminalType)), callback)

    /**
     * Same body as loginUser, with uuid in place of password, posted to loginByUuid.
     */
    fun loginWithUuid(user: User?, terminalType: Int, uuid: String?, context: Context, callback: ResponseCallback<LoginInfo>) =
        request(api().loginByUuid(device(context, "personId" to user?.personId, "uuid" to uuid, "terminalType" to terminalType)), callback)

    fun getUsersByPhone(phone: String?, context: Context, callback: ResponseCallback<ArrayList<User>>) =
        request(api().usersByPhone(device(context, "phone" to phone)), callback)

    /**
     * Plain json body without the device params, unlike the login calls.
     */
    fun getUserByPersonId(personId: String, callback: ResponseCallback<User>) =
        request(api().userInfo(json("personId" to personId)), callback)

    /**
     * params becomes the body as given, without json or the device params; the Retrofit converter
     * serializes it.
     */
    fun loginDomain(params: Map<String, Any?>, callback: ResponseCallback<Any?>) =
        request(api().loginDomain(params), callback)

    fun logout(token: String, callback: ResponseCallback<Any?>) = request(api().logout(json("token" to token)), callback)

    /**
     * All three ids go into one body, and the non-null String parameters keep any of them from
     * being null.
     */
    fun getAppLoginConfig(tenantId: String, businessId: String, shopId: String, callback: ResponseCallback<AppLoginConfig>) =
        request(api().loginConfig(json("tenantId" to tenantId, "businessId" to businessId, "shopId" to shopId)), callback)

    fun requestShopCode(channelFlag: Int, loginType: Int, shopId: String, callback: ResponseCallback<CreateCodeInfo>) =
        request(api().createCode(json("channelFlag" to channelFlag, "loginType" to loginType, "shopId" to shopId)), callback)

    /** QR code state: code 20003 scanned, 20004 expired. */
    fun fetchCreateCode(uuid: String, callback: ResponseCallback<CreateCodeInfo>) =
        request(api().codeState(json("uuid" to uuid)), callback)

    /** A login granted by the OA app: succeeds once the code is scanned and not expired. */
    fun fetchQrCode(uuid: String, callback: ResponseCallback<CreateCodeInfo>) =
        request(api().codeSign(json("uuid" to uuid)), callback)

    fun getDepartments(callback: ResponseCallback<DeptRespInfo>) = request(api().departments(), callback)

    /**
     * A null deptId sends {}, because json leaves out null values.
     */
    fun switchDept(deptId: String?, callback: ResponseCallback<Any?>) = request(api().switchDept(json("deptId" to deptId)), callback)

    fun getSystemNotice(callback: ResponseCallback<SystemNotice>) = request(api().notice(), callback)

    /** Marks the notices read. */
    fun deleteByIds(ids: Array<String>, callback: ResponseCallback<Any?>) =
        request(api().markRead(json("ids" to JSONArray(ids.asList()))), callback)

    /**
     * DeviceInfo is itself the body object rather than JSON built here, so the Retrofit converter
     * serializes its fields and no device params are added.
     */
    fun registerDevice(deviceInfo: DeviceInfo, callback: ResponseCallback<Any?>) = request(api().uploadDevice(deviceInfo), callback)

    /**
     * Passes id on as deptId, so a null id gives a body of {} with no deptId key, by json's null
     * rule.
     */
    fun getMenuPermissions(id: String?, callback: ResponseCallback<ArrayList<MenuPermission>>) = queryUserPermission(id, callback)

    /** The user's menu permissions in department deptId (null: the current one). */
    fun queryUserPermission(deptId: String?, callback: ResponseCallback<ArrayList<MenuPermission>>) =
        request(api().userPermission(json("deptId" to deptId)), callback)

    fun queryFactoryPermission(callback: ResponseCallback<ArrayList<MenuPermission>>) = request(api().factoryPermission(), callback)

    fun queryFactoryRule(callback: ResponseCallback<FactoryConfigData>) = request(api().factoryRule(), callback)

    fun queryAppApolloConfig(model: String, callback: ResponseCallback<AppApolloConfig>) =
        request(api().apolloConfig(json("model" to model)), callback)

    /**
     * Same body shape as queryAppApolloConfig, but a different endpoint and result type.
     */
    fun queryAppApolloMesConfig(model: String, callback: ResponseCallback<AppApolloMaxCount>) =
        request(api().mesConfig(json("model" to model)), callback)

    fun queryNewFunctionConfig(callback: ResponseCallback<ArrayList<NewFunctionConfig>>) = request(api().newFunctionConfig(), callback)

    /**
     * The result is a list envelope, not a bare list, which matches the callback type of
     * ResponseCallbacks.listCallback.
     */
    fun queryShopKindInfo(shopKind: String, callback: ResponseCallback<PHArrayListRespBean<ShopKindInfo>>) =
        request(api().shopKind(json("shopKind" to shopKind)), callback)

    fun querySerialRule(callback: ResponseCallback<SerialRuleBean>) = request(api().serialRule(), callback)

    /**
     * Retrofit service for everything except terminal activation. Every path starts with a slash,
     * which Retrofit resolves against the host of the base URL, dropping any path the base URL
     * has. Every call returns an Observable of BaseResponse, the form request takes.
     */
    internal interface AppConfigApi {
        @POST("/api/user/login")
        fun login(@Body body: RequestBody): Observable<BaseResponse<LoginInfo>>

        @POST("/api/user/loginByUuid")
        fun loginByUuid(@Body body: RequestBody): Observable<BaseResponse<LoginInfo>>

        @POST("/api/user/listByPhone")
        fun usersByPhone(@Body body: RequestBody): Observable<BaseResponse<ArrayList<User>>>

        @POST("/api/user/info")
        fun userInfo(@Body body: RequestBody): Observable<BaseResponse<User>>

        // @JvmSuppressWildcards keeps the Java parameter type as Map<String, Object>, without the
        // wildcard Kotlin adds for Map's covariant value type, so Retrofit sees the plain map
        // type.
        @POST("/api/user/loginDomain")
        fun loginDomain(@Body body: @JvmSuppressWildcards Map<String, Any?>): Observable<BaseResponse<Any?>>

        @POST("/api/user/logout")
        fun logout(@Body body: RequestBody): Observable<BaseResponse<Any?>>

        @POST("/api/login/config")
        fun loginConfig(@Body body: RequestBody): Observable<BaseResponse<AppLoginConfig>>

        @POST("/api/login/qrcode/create")
        fun createCode(@Body body: RequestBody): Observable<BaseResponse<CreateCodeInfo>>

        @POST("/api/login/qrcode/state")
        fun codeState(@Body body: RequestBody): Observable<BaseResponse<CreateCodeInfo>>

        @POST("/api/login/qrcode/sign")
        fun codeSign(@Body body: RequestBody): Observable<BaseResponse<CreateCodeInfo>>

        @GET("/api/dept/list")
        fun departments(): Observable<BaseResponse<DeptRespInfo>>

        @POST("/api/dept/switch")
        fun switchDept(@Body body: RequestBody): Observable<BaseResponse<Any?>>

        @GET("/api/notice/current")
        fun notice(): Observable<BaseResponse<SystemNotice>>

        @POST("/api/notice/read")
        fun markRead(@Body body: RequestBody): Observable<BaseResponse<Any?>>

        @POST("/api/device/upload")
        fun uploadDevice(@Body body: DeviceInfo): Observable<BaseResponse<Any?>>

        @POST("/api/permission/user")
        fun userPermission(@Body body: RequestBody): Observable<BaseResponse<ArrayList<MenuPermission>>>

        @GET("/api/permission/factory")
        fun factoryPermission(): Observable<BaseResponse<ArrayList<MenuPermission>>>

        @GET("/api/factory/rule")
        fun factoryRule(): Observable<BaseResponse<FactoryConfigData>>

        @POST("/api/config/apollo")
        fun apolloConfig(@Body body: RequestBody): Observable<BaseResponse<AppApolloConfig>>

        @POST("/api/config/mes")
        fun mesConfig(@Body body: RequestBody): Observable<BaseResponse<AppApolloMaxCount>>

        @GET("/api/config/newFunction")
        fun newFunctionConfig(): Observable<BaseResponse<ArrayList<NewFunctionConfig>>>

        @POST("/api/config/shopKind")
        fun shopKind(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<ShopKindInfo>>>

        @GET("/api/serial/rule")
        fun serialRule(): Observable<BaseResponse<SerialRuleBean>>
    }
}
