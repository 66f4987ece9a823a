/*
 * Sends user, login, code, notice, department, permission, device and logout requests, and hands
 * each result to a MutableLiveData of NetStateResponse that the caller supplies. Each public
 * method follows one pattern. It passes the inherited dataConvertResponse a lambda that calls the
 * matching method on a shared AppConfigRepository, together with the LiveData. Inside that lambda,
 * the same LiveData is wrapped by ResponseCallbacks.wrap and given to the service call as its
 * callback. The class keeps no state of its own beyond the lazily built service, so callers read
 * results only through the LiveData they passed in.
 */
package com.ph.arch.lib.common.business.repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.bean.AppLoginConfig
import com.ph.arch.lib.common.business.bean.CreateCodeInfo
import com.ph.arch.lib.common.business.bean.DeptRespInfo
import com.ph.arch.lib.common.business.bean.DeviceInfo
import com.ph.arch.lib.common.business.bean.LoginInfo
import com.ph.arch.lib.common.business.bean.MenuPermission
import com.ph.arch.lib.common.business.bean.SystemNotice
import com.ph.arch.lib.common.business.bean.TerminalInfo
import com.ph.arch.lib.common.business.bean.User
import com.ph.arch.lib.common.business.http.ResponseCallbacks

/**
 * 描述   app级别的用户登录服务
 */
class UserRepository : DataRepository() {

    /**
     * Kotlin's lazy delegate builds the AppConfigRepository on first access, not when
     * UserRepository is constructed. Every request method on this instance then reuses that single
     * object.
     */
    private val service by lazy { AppConfigRepository() }

    fun loginTerminal(
        userName: String?,
        pwd: String?,
        terminalType: Int,
        context: Context,
        liveData: MutableLiveData<NetStateResponse<TerminalInfo>>
    ) {
        // The service call is passed as a lambda rather than run here, so whether and when it runs
        // is up to dataConvertResponse. The one liveData is used twice: wrapped as the service
        // callback and passed as the second argument.
        dataConvertResponse({
            // userName and pwd are nullable and go to the service without any check here.
            service.loginTerminal(userName, pwd, terminalType, context, ResponseCallbacks.wrap(liveData))
        }, liveData)
    }


    fun loginUser(
        user: User?, terminalType: Int,
        context: Context,
        pwd: String?,
        liveData: MutableLiveData<NetStateResponse<LoginInfo>>
    ) {
        dataConvertResponse({
            // Here pwd comes after context, unlike in loginTerminal, so each forwarding call has
            // to follow its own service method's parameter order.
            service.loginUser(user, terminalType, context, pwd, ResponseCallbacks.wrap(liveData))
        }, liveData)
    }


    fun deleteByIds(ids: Array<String>, liveData: MutableLiveData<NetStateResponse<Any?>>) {
        dataConvertResponse({
            // The ids array is passed as it is; this method does not reject an empty array. The
            // LiveData is typed Any?, so no specific result type is declared for this call.
            service.deleteByIds(ids, ResponseCallbacks.wrap(liveData))
        }, liveData)
    }


    fun fetchCreateCode(uuid: String, liveData: MutableLiveData<NetStateResponse<CreateCodeInfo>>) {
        dataConvertResponse({
            // fetchCreateCode, requestShopCode and fetchQrCode all report into a CreateCodeInfo
            // LiveData, but each calls a different service method.
            service.fetchCreateCode(uuid, ResponseCallbacks.wrap(liveData))
        }, liveData)
    }

    fun requestShopCode(
        channelFlag: Int,
        loginType: Int,
        shopId: String,
        liveData: MutableLiveData<NetStateResponse<CreateCodeInfo>>
    ) {
        dataConvertResponse({
            service.requestShopCode(channelFlag, loginType, shopId, ResponseCallbacks.wrap(liveData))
        }, liveData)
    }

    fun fetchQrCode(uuid: String, liveData: MutableLiveData<NetStateResponse<CreateCodeInfo>>) {
        dataConvertResponse({
            service.fetchQrCode(uuid, ResponseCallbacks.wrap(liveData))
        }, liveData)
    }

    fun getSystemNotice(liveData: MutableLiveData<NetStateResponse<SystemNotice>>) {
        dataConvertResponse({
            service.getSystemNotice(ResponseCallbacks.wrap(liveData))
        }, liveData)
    }


    fun getAppLoginConfig(
        tenantId: String,
        businessId: String,
        shopId: String,
        liveData: MutableLiveData<NetStateResponse<AppLoginConfig>>
    ) {
        dataConvertResponse({
            // The three id strings are forwarded in the order tenantId, businessId, shopId, which
            // must match the service method's parameter order.
            service.getAppLoginConfig(tenantId, businessId, shopId, ResponseCallbacks.wrap(liveData))
        }, liveData)
    }


    fun getUsersByPhone(
        phone: String?,
        context: Context,
        liveData: MutableLiveData<NetStateResponse<ArrayList<User>>>
    ) {
        dataConvertResponse({
            // A null phone is forwarded unchecked; the LiveData is typed for an ArrayList of User.
            service.getUsersByPhone(phone, context, ResponseCallbacks.wrap(liveData))
        }, liveData)
    }


    fun getDepartments(liveData: MutableLiveData<NetStateResponse<DeptRespInfo>>) {
        dataConvertResponse({
            service.getDepartments(ResponseCallbacks.wrap(liveData))
        }, liveData)
    }


    fun getUserByPersonId(personId: String, liveData: MutableLiveData<NetStateResponse<User>>) {
        dataConvertResponse({
            service.getUserByPersonId(personId, ResponseCallbacks.wrap(liveData))
        }, liveData)
    }


    fun getMenuPermissions(
        id: String?,
        liveData: MutableLiveData<NetStateResponse<ArrayList<MenuPermission>>>
    ) {
        dataConvertResponse({
            // The nullable id goes straight to getMenuPermissions with no default substituted.
            service.getMenuPermissions(id, ResponseCallbacks.wrap(liveData))
        }, liveData)
    }


    fun registerDevice(
        deviceInfo: DeviceInfo,
        liveData: MutableLiveData<NetStateResponse<Any?>>
    ) {
        dataConvertResponse({
            service.registerDevice(deviceInfo, ResponseCallbacks.wrap(liveData))
        }, liveData)
    }

    fun loginWithUuid(
        user: User?,
        terminalType: Int,
        uuid: String?,
        context: Context,
        liveData: MutableLiveData<NetStateResponse<LoginInfo>>
    ) {
        dataConvertResponse({
            // uuid and user may both be null; they are passed on alongside terminalType and
            // context.
            service.loginWithUuid(user, terminalType, uuid, context, ResponseCallbacks.wrap(liveData))
        }, liveData)
    }

    fun logout(
        token: String,
        liveData: MutableLiveData<NetStateResponse<Any?>>
    ) {
        dataConvertResponse({
            // Unlike the nullable login inputs, token is non-null here, and the result type is
            // Any?.
            service.logout(token, ResponseCallbacks.wrap(liveData))
        }, liveData)
    }

}
