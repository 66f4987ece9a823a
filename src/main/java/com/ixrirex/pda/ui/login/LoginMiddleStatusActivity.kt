/*
 * Shows a waiting screen while a restricted login is retried, then opens the home page on success
 * or reveals a back button otherwise. Intent extras carry the restriction type, error message,
 * password, scan-code flag and uuid, and initData2 hands the type to LimitLoginUtil. A
 * "limit_location" bus event then reruns the password or scan-code login. Results arrive through
 * userViewModel LiveData: login response, then user info, then an optional domain login, ending in
 * jumpByFromTag. A 15-second Handler timer and the error paths reveal the back button, and leaving
 * posts isScanCode on RESET_REFRESH.
 */
package com.ixrirex.pda.ui.login

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.ixrirex.pda.R
import com.ixrirex.pda.ui.AppBaseActivity
import com.ixrirex.pda.utils.AppUtil
import com.ixrirex.pda.utils.LimitLoginUtil
import com.ixrirex.pda.utils.SentryInfoUtil
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.AppInitializer
import com.ph.commonlib.bus.LiveDataBus
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfigHolder
import com.ph.arch.lib.common.business.bean.LoginInfo
import com.ph.arch.lib.common.business.bean.User
import com.ph.arch.lib.common.business.push.PushUtil
import com.ph.arch.lib.common.business.utils.DeviceHelper
import com.ph.arch.lib.common.business.utils.UserLoginUtil
import com.ph.arch.lib.common.business.utils.log.LogUtil
import com.gartedor.lib.tracker.point.log.ReplayLogSvc
import kotlinx.android.synthetic.main.activity_middle_status_login.*
import net.http.client.core.api.error.ErrorCode
import toast.ToastUtils

@Suppress("NAME_SHADOWING")
class LoginMiddleStatusActivity : AppBaseActivity() {
    /**
     * -1 means no restriction type is known yet; FILTER responses start a restriction flow only
     * from this state and then set it to 0, so later FILTER responses are ignored.
     */
    internal var loginType = -1
    internal var isScanCode = false
    private val SHOW_TOAST_COUNT = 2
    /**
     * 15 000 ms; after this delay mLoginRunnable shows the back button even if no login result has
     * arrived.
     */
    private val COUNTDOWN_TIME = 15 * 1000L
    private var quickClick = 0
    private var mHandler = Handler()
    /**
     * uuid is sent only with scanCodeLogin, and password only with loginRequest.
     */
    private var uuid: String? = ""
    private var password: String? = null

    private var sentryInfoUtil = SentryInfoUtil()


    override fun getLayoutId() = R.layout.activity_middle_status_login

    /**
     * Password login with the stored user; its result reaches LoginResponseObserver through
     * loginResponseData.
     */
    private fun loginRequest(
        mUser: User?,
        password: String? = null
    ) {
        userViewModel.login(mUser, 1, activity, password)
    }

    override fun initData2() {
        tv_version.text = AppUtil.getVersionName(activity).toString()
        // A missing extra defaults to 40020127, so an intent without a type runs the route-MAC
        // flow; only an explicit -1 leaves FILTER handling active.
        loginType = intent.getIntExtra(INTENT_KEY_LOGIN_TYPE, 40020127)
        val errorMsg = intent.getStringExtra(INTENT_KEY_ERROR_MSG)
        uuid = intent.getStringExtra(INTENT_KEY_UUID)
        isScanCode = intent.getBooleanExtra(INTENT_KEY_IS_SCAN_CODE, false)
        password = intent.getStringExtra(INTENT_KEY_PASSWORD)
        // Any other type starts no restriction flow here; each callback acts only on success, by
        // showing the back button.
        if (loginType == 40020127) {
            LogUtil.log("Login", "ERROR_LIMIT_USE_NEED_ROUTE_MAC")
            LimitLoginUtil.loginByLimitRouteMac(activity, errorMsg) { isSuccess ->
                if (isSuccess) {
                    showLoginButton()
                }
            }
        } else if (loginType == 40020126) {
            LimitLoginUtil.loginByLimitLocation(activity, errorMsg) { isSuccess ->
                if (isSuccess) {
                    showLoginButton()
                }
            }
        }

        Glide.with(this).asGif().load(R.drawable.login_loading_icon).into(iv_loading)
        // Scan-code logins start at once; password logins wait for the "limit_location" event
        // registered in inject.
        if (isScanCode) {
            userViewModel.scanCodeLogin(
                AppConfigHolder.instance.userInfo,
                1,
                uuid,
                activity
            )
        }
    }

    internal fun showLoginButton() {
        btn_back_login?.visibility = View.VISIBLE
    }

    /**
     * Posted in inject with COUNTDOWN_TIME and removed in onDestroy, so it does not run after the
     * activity is destroyed.
     */
    internal var mLoginRunnable = Runnable {
        btn_back_login.visibility = View.VISIBLE
    }

    override fun initListener() {
        btn_back_login.singleClick {
            // The RESET_REFRESH receiver gets isScanCode, telling it which login mode was
            // abandoned.
            LiveDataBus.get().with(RESET_REFRESH, Boolean::class.java)
                .postValue(isScanCode)
            finish()
        }
        // Tapping the version label twice within 500 ms shows the device info.
        tv_version.setOnClickListener {
            quickClick++
            if (quickClick >= SHOW_TOAST_COUNT) {
                quickClick = 0
                DeviceHelper.showDeviceInfo(activity)
            } else if (quickClick == 1) {
                // Only the first tap schedules the reset. For example, taps at 0 ms and 300 ms
                // bring quickClick to 2 and show the info. A second tap at 600 ms comes after the
                // reset and counts from 1 again.
                mHandler.postDelayed(mQuickClickRunnable, 500)
            }
        }
    }


    override fun inject() {
        // The timer starts before any observer is registered, so the back button appears after 15
        // s whatever the login outcome.
        mHandler.postDelayed(mLoginRunnable, COUNTDOWN_TIME)
        LiveDataBus.get().with("get_location_info_error", String::class.java).observe(
            this,
            Observer<String> { showLoginButton() }
        )
        // Each event reruns the login mode the screen was opened with, using the user stored in
        // AppConfigHolder.
        LiveDataBus.get().with("limit_location", String::class.java).observe(
            this,
            Observer<String> {
                if (!isScanCode) {
                    loginRequest(AppConfigHolder.instance.userInfo, password)
                } else {
                    userViewModel.scanCodeLogin(
                        AppConfigHolder.instance.userInfo,
                        1,
                        uuid,
                        activity
                    )
                }
            }
        )
        // This path binds push and queries replay config, then navigates directly, without the
        // user info query that LoginResponseObserver triggers.
        userViewModel.loginInfoData().observe(
            this@LoginMiddleStatusActivity,
            loadObserver(unit = {
                UserLoginUtil.handleLoginSuccess(it)
                if (!TextUtils.isEmpty(AppConfigHolder.instance.userInfo?.personId)) {
                    val userId = AppConfigHolder.instance.userInfo?.personId ?: ""
                    PushUtil.bindAccount(userId)
                }
                ReplayLogSvc.getInstance().queryReplayConfig(it?.shopId)
                jumpByFromTag(0L)
            }, isDetectableLoadView = false)
        )

        userViewModel.loginResponseData().observe(
            this@LoginMiddleStatusActivity,
            LoginResponseObserver()
        )

        userViewModel.domainLoginData().observe(
            this@LoginMiddleStatusActivity,
            loadObserver(unit = { jumpByFromTag(0L) }, isDetectableLoadView = false)
        )

        // Final step of the password path: it copies code and name into the stored user. With a
        // customer domain URL configured, a domain login runs first and domainLoginData navigates
        // on its success.
        userViewModel.userInfoData().observe(
            this@LoginMiddleStatusActivity,
            loadObserver(unit = {
                AppConfigHolder.instance.userInfo?.personCode = it?.personCode
                AppConfigHolder.instance.userInfo?.personName = it?.personName
                UserLoginUtil.refreshLoginInfo()
                if (!TextUtils.isEmpty(AppConfigHolder.instance.customerBaseUrlInfo()?.domainUrl)) {
                    userViewModel.loginDomain(AppConfigHolder.instance.domainLoginParams())
                } else {
                    jumpByFromTag(0L)
                }
            }, isDetectableLoadView = false)
        )

    }

    private var mQuickClickRunnable = Runnable {
        quickClick = 0
    }

    /**
     * Mirrors the back button, so both system back and the button notify RESET_REFRESH before
     * finishing.
     */
    override fun onBackPressed() {
        LiveDataBus.get().with(RESET_REFRESH, Boolean::class.java)
            .postValue(isScanCode)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacks(mLoginRunnable)
    }

    /**
     * Any error reported through the base class reveals the back button, so the screen does not
     * stay stuck on the loading animation.
     */
    override fun onError(msg: String?, status: String?) {
        super.onError(msg, status)
        showLoginButton()
    }

    override fun getStatusBarColor() = 0

    /**
     * Every caller here passes 0 as the "permission" extra. The two activities are finished only
     * in onArrival, after the router confirms the home page was reached.
     */
    private fun jumpByFromTag(permissionReasonCode: Long) {
        ARouter.getInstance()
            .build("/home/page")
            .withLong("permission", permissionReasonCode)
            .navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard?) {
                    sentryInfoUtil.report(activity);
                    AppInitializer.getInstance().finishActivity(VerificationAccountActivity::class.java)
                    this@LoginMiddleStatusActivity.finish()
                }
            })
    }

    internal inner class LoginResponseObserver : Observer<NetStateResponse<LoginInfo>> {
        override fun onChanged(t: NetStateResponse<LoginInfo>?) {
            when (t?.state?.status) {
                NetState.Status.SUCCESS -> {
                    // A User is created if none is stored, so the response ids have somewhere to
                    // go. personId then feeds push binding and queryUserInfo, which gets an empty
                    // string when it is null.
                    AppConfigHolder.instance.run {
                        if (userInfo == null) {
                            userInfo = User()
                        }
                        userInfo?.personId = t.data?.personId
                        userInfo?.personName = t.data?.personName
                        UserLoginUtil.handleLoginSuccess(t.data)
                        if (!TextUtils.isEmpty(userInfo?.personId)) {
                            val userId = userInfo?.personId ?: ""
                            PushUtil.bindAccount(userId)
                        }
                        userViewModel.queryUserInfo(t.data?.personId ?: "")
                    }
                }

                // Login is restricted: only handled once, when no restriction type was passed in.
                NetState.Status.FILTER -> {
                    if (loginType == -1) {
                        loginType = 0
                        // The state code is compared as a string, so the numeric codes are
                        // converted before matching the same two flows as initData2.
                        if (t.state?.code == 40020127.toString()) {
                            LimitLoginUtil.loginByLimitRouteMac(
                                activity,
                                t.state?.msg
                            ) { isSuccess ->
                                if (isSuccess) {
                                    showLoginButton()
                                }
                            }
                        } else if (t.state?.code == 40020126.toString()) {
                            LimitLoginUtil.loginByLimitLocation(
                                activity,
                                t.state?.msg
                            ) { isSuccess ->
                                if (isSuccess) {
                                    showLoginButton()
                                }
                            }
                        }
                    }
                }
                // Errors always reveal the back button; the toast is skipped only when the code
                // equals ErrorCode.CUSTOMER_ERROR.
                NetState.Status.ERROR -> {
                    showLoginButton()
                    if (t.state?.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        ToastUtils.show(activity, t.state?.msg)
                    }
                }

                else -> {
                }
            }
        }
    }

    companion object {
        var RESET_REFRESH = "reset_fresh"
        private const val INTENT_KEY_ERROR_MSG = "errorMsg"
        private const val INTENT_KEY_PASSWORD = "password"
        private const val INTENT_KEY_LOGIN_TYPE = "type"
        private const val INTENT_KEY_IS_SCAN_CODE = "isScanCode"
        private const val INTENT_KEY_UUID = "uuid"
        /**
         * Packs the arguments into the extras that initData2 reads back. type selects the
         * restriction flow, and msg is passed on to LimitLoginUtil.
         */
        fun start(
            context: Context,
            type: Int,
            msg: String,
            password: String,
            uuid: String,
            isScanCode: Boolean
        ) {
            val intent = Intent(context, LoginMiddleStatusActivity::class.java)
            intent.putExtra(INTENT_KEY_LOGIN_TYPE, type)
            intent.putExtra(INTENT_KEY_ERROR_MSG, msg)
            intent.putExtra(INTENT_KEY_PASSWORD, password)
            intent.putExtra(INTENT_KEY_IS_SCAN_CODE, isScanCode)
            intent.putExtra(INTENT_KEY_UUID, uuid)
            context.startActivity(intent)
        }
    }
}
