/*
 * Sits between the screens and two repositories. Most calls go to UserRepository with a LiveData
 * as their target, while loginDomain and switchDept call AppConfigRepository through
 * dataConvertResponse, using a callback from ResponseCallbacks.wrap. Every LiveData is private and
 * created once per ViewModel, and the accessors return those same instances, so observers of one
 * ViewModel see the results of every call made on it.
 */
package com.ph.arch.lib.common.business.repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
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
 * The login and home calls of the app. Each call posts its progress and result to the LiveData
 * named beside it; several pages read one LiveData under their own name.
 */
class UserViewModel : ViewModel() {
    /**
     * Created with the ViewModel; service is lazy and is built on the first loginDomain or
     * switchDept.
     */
    private val repository = UserRepository()
    private val service by lazy { AppConfigRepository() }

    /**
     * checkDevice, requestTerminalInfo and the String overload of login all pass this LiveData, so
     * an observer cannot tell which of them produced a value.
     */
    private val terminalInfo = MutableLiveData<NetStateResponse<TerminalInfo>>()
    private val users = MutableLiveData<NetStateResponse<ArrayList<User>>>()
    private val loginInfo = MutableLiveData<NetStateResponse<LoginInfo>>()
    /**
     * Kept apart from loginInfo so that code logins reach different observers than password
     * logins.
     */
    private val scanLoginInfo = MutableLiveData<NetStateResponse<LoginInfo>>()
    private val userInfo = MutableLiveData<NetStateResponse<User>>()
    private val domainLogin = MutableLiveData<NetStateResponse<Any?>>()
    private val createCode = MutableLiveData<NetStateResponse<CreateCodeInfo>>()
    private val scanState = MutableLiveData<NetStateResponse<CreateCodeInfo>>()
    private val signState = MutableLiveData<NetStateResponse<CreateCodeInfo>>()
    private val appLoginConfig = MutableLiveData<NetStateResponse<AppLoginConfig>>()
    private val depts = MutableLiveData<NetStateResponse<DeptRespInfo>>()
    private val notice = MutableLiveData<NetStateResponse<SystemNotice>>()
    private val menuPermissions = MutableLiveData<NetStateResponse<ArrayList<MenuPermission>>>()
    /**
     * Shared target of switchDept, markNoticeRead and uploadDeviceInfo; no accessor returns it, so
     * their results cannot be observed through this class.
     */
    private val ignored = MutableLiveData<NetStateResponse<Any?>>()

    /** Terminal login with the device info (no account): the start-up device check. */
    fun checkDevice(userName: String?, pwd: String?, terminalType: Int, context: Context) =
        repository.loginTerminal(userName, pwd, terminalType, context, terminalInfo)

    fun requestTerminalInfo(userName: String?, pwd: String?, terminalType: Int, context: Context) =
        repository.loginTerminal(userName, pwd, terminalType, context, terminalInfo)

    /** Registers the device with the factory account and activation code. */
    fun login(userName: String?, pwd: String?, terminalType: Int, context: Context) =
        repository.loginTerminal(userName, pwd, terminalType, context, terminalInfo)

    fun terminalInfoLiveData() = terminalInfo
    fun getTerminalInfoLiveData() = terminalInfo

    /** The users whose phone number ends with the given digits. */
    fun queryUsers(phone: String, context: Context) = repository.getUsersByPhone(phone, context, users)
    fun userList() = users

    /**
     * Overload of the terminal login, chosen when a User is the first argument; pwd defaults to
     * null for callers that log in without a password.
     */
    fun login(user: User?, terminalType: Int, context: Context, pwd: String? = null) =
        repository.loginUser(user, terminalType, context, pwd, loginInfo)

    fun loginResult() = loginInfo
    fun loginInfoLiveData() = loginInfo
    fun loginInfoData() = loginInfo

    /** Login with the uuid of a scanned (or office-app granted) login code. */
    fun scanCodeLogin(user: User?, terminalType: Int, uuid: String?, context: Context) =
        repository.loginWithUuid(user, terminalType, uuid, context, scanLoginInfo)

    /**
     * Returns scanLoginInfo, the target of scanCodeLogin, not the result of password login.
     */
    fun loginResponseData() = scanLoginInfo

    fun queryUserInfo(personId: String) = repository.getUserByPersonId(personId, userInfo)
    fun userInfoData() = userInfo

    /**
     * The request runs inside the lambda given to dataConvertResponse, and the callback from wrap
     * carries forward any refresh and retry already on domainLogin.
     */
    fun loginDomain(params: Map<String, Any?>) =
        repository.dataConvertResponse({ service.loginDomain(params, ResponseCallbacks.wrap(domainLogin)) }, domainLogin)

    fun domainLoginData() = domainLogin

    fun createLoginCode(channelFlag: Int, imageType: Int, shopId: String) =
        repository.requestShopCode(channelFlag, imageType, shopId, createCode)

    fun createCodeResult() = createCode

    /** Polls the login code: data.code 20003 once scanned, 20004 once expired. */
    fun queryScanResult(uuid: String) = repository.fetchCreateCode(uuid, scanState)
    /**
     * scanCodeExpire returns the LiveData of the queryScanResult poll, where an expired code shows
     * up.
     */
    fun scanCodeExpire() = scanState

    /** Checks a login granted by the office app; success once it is signed. */
    fun signResult(uuid: String) = repository.fetchQrCode(uuid, signState)
    /**
     * scanCodeResult returns the LiveData of signResult, not the scan poll behind scanCodeExpire.
     */
    fun scanCodeResult() = signState

    fun loadShopParams(tenantId: String, businessId: String, shopId: String) =
        repository.getAppLoginConfig(tenantId, businessId, shopId, appLoginConfig)

    fun loginConfig() = appLoginConfig

    fun requestDeptList() = repository.getDepartments(depts)
    fun getDeptLiveData() = depts

    /**
     * Same dataConvertResponse pattern as loginDomain, with the shared ignored LiveData as its
     * target.
     */
    fun switchDept(deptId: String?) =
        repository.dataConvertResponse({ service.switchDept(deptId, ResponseCallbacks.wrap(ignored)) }, ignored)

    fun requestSystemNotice() = repository.getSystemNotice(notice)
    fun getSystemNoticeLiveData() = notice

    fun markNoticeRead(ids: Array<String>) = repository.deleteByIds(ids, ignored)

    fun uploadDeviceInfo(deviceInfo: DeviceInfo) = repository.registerDevice(deviceInfo, ignored)

    fun getMenuPermissionLiveData() = menuPermissions
}
