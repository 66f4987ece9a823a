/*
 * Runs the login screen, which offers two ways in. In the code path, a complete code is looked up
 * with queryUsers; one match logs in directly, several open a member chooser, and a chooser pick
 * or one failure code reveals a password panel. In the QR path, createLoginCode yields a uuid that
 * is drawn as a QR bitmap, and ScanCodeRunnable polls for the result every loopTime ms through
 * mHandler until the code expires, a network error occurs or the screen stops. All server results
 * arrive through LiveData observers registered in inject, so the listeners set in initListener
 * only take effect through those observers. An external app can also grant login, and the uuid it
 * returns on LiveDataBus is checked with signResult.
 */
package com.ixrirex.pda.ui.login

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrirex.pda.R
import com.ixrirex.pda.broadcast.GrantedBroadcastReceiver
import com.ixrirex.pda.ui.AppBaseActivity
import com.ixrirex.pda.utils.AppUtil
import com.ixrirex.pda.utils.SentryInfoUtil
import com.ixrirex.pda.widget.verify.OnVerificationCodeChangedListener
import com.ph.arch.lib.base.application.BaseApplication
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.bus.LiveDataBus
import com.ph.arch.lib.base.utils.dpToPx
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.ServerUrls
import com.ph.arch.lib.common.business.agreement.AgreementHelper
import com.ph.arch.lib.common.business.bean.CreateCodeInfo
import com.ph.arch.lib.common.business.bean.LoginInfo
import com.ph.arch.lib.common.business.bean.User
import com.ph.arch.lib.common.business.push.PushUtil
import com.ph.arch.lib.common.business.repository.UserViewModel
import com.ph.arch.lib.common.business.utils.DeviceHelper
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.arch.lib.common.business.utils.QrCodeUtil
import com.ph.arch.lib.common.business.utils.SPUtils
import com.ph.arch.lib.common.business.utils.UserLoginUtil
import com.gartedor.lib.tracker.point.log.ReplayLogSvc
import com.gartedor.lib.webview.WebScreenActivity.Launcher

import net.http.client.core.api.factory.ApiClientFactory
import net.http.client.core.api.error.ErrorCode
import toast.ToastUtils
import shared.lib.store.cache.ShopCache

import kotlinx.android.synthetic.main.activity_phone_verification.*

import java.lang.ref.WeakReference
import java.util.ArrayList

import org.json.JSONObject

/**
 * The mobile-code and scan-code panels share one layout and are swapped by visibility, with
 * isScanCodeFlag recording which one is active.
 */
@Route(path = "/login/input/verification/page")
class VerificationAccountActivity : AppBaseActivity() {

    /**
     * Time in ms of the last code lookup, which onCodeComplete uses to allow at most one lookup
     * per delayTime.
     */
    private var time: Long = 0

    /**
     * Number of taps on the version label, within the 500 ms window, needed to show the device
     * info toast.
     */
    private val SHOW_TOAST_COUNT = 2

    /**
     * Shared with ScanCodeRunnable, which reposts itself here, so every
     * removeCallbacks(scanCodeRunnable) must go through this same handler to stop polling.
     */
    val mHandler = ActivityHandler(this)
    //快捷登录延迟时间
    private var delayTime = AppConfig.getApolloConfig()?.inputTime ?: 300L
    /**
     * Created on first access without a lock, so the first read must happen on a single thread.
     */
    val viewModel: UserViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(UserViewModel::class.java)
    }
    /**
     * Reset to zero when the toast shows, or by mQuickClickRunnable 500 ms after the first tap.
     */
    private var quickClick = 0
    /**
     * Set when a user comes back from the member chooser, so that filling the code box does not
     * trigger another lookup; it is cleared once the code drops under four characters.
     */
    private var fromChooseMember = false

    /**
     * onResume restarts polling only when both this and canResumeExe are set.
     */
    var isScanCodeFlag = false
    /**
     * Current QR login uuid, also overwritten by the granted-login result and passed on to
     * LoginMiddleStatusActivity.
     */
    var uuid = ""
    /**
     * Starts true, so the first switch to scan mode requests a new code; it becomes false when a
     * code is created and true again on the "20004" response.
     */
    var isExpire = true
    /**
     * Starts at 0 here, but the login config observer substitutes 1 when the config is missing.
     */
    private var enableLastFourEntry = 0 //1 是手机登录，0是扫码登录
    var loopTime = 1000L
    /**
     * Becomes true only after a code is created, and false after the "20003" response, which keeps
     * onResume from restarting polling.
     */
    private var canResumeExe = false
    /**
     * Sent with every createLoginCode call and inside the external grant request.
     */
    private val channelFlag = 21

    /**
     * Registered in initView and unregistered in onDestroy; the two calls must stay paired,
     * because unregisterReceiver throws for a receiver that is not registered.
     */
    private var grantedLoginBroadcastReceiver: GrantedBroadcastReceiver = GrantedBroadcastReceiver()
    private var grantedLoginReceiverFilter = IntentFilter()
    private var sentryInfoUtil = SentryInfoUtil()

    /**
     * Resets session state on entry: the temporary shop id becomes -1, cached preferences and
     * login info are cleared, and debug mode is turned off before any login begins.
     */
    override fun initData2() {
        ShopCache.setTempSaveShopId(-1L)
        tv_version.text = AppUtil.getVersionName(getActivity()).toString()
        tv_company.text = AppConfig.getShopInfo()?.shopName
        SPUtils.clearCacheWhenExitApp()
        UserLoginUtil.clearLoginInfo()
        BaseApplication.debugMode = false
    }

    override fun initListener() {
        edit_verify.setOnVerificationCodeChangedListener(object : OnVerificationCodeChangedListener {
            override fun onCodeChanged(
                    s: CharSequence, start: Int, before: Int, count: Int) {
                // Once the code drops under four characters, any user picked in the chooser is
                // discarded and the password panel is hidden, so the next full code starts a fresh
                // lookup.
                if (s.toString().length < 4) {
                    fromChooseMember = false
                    if (ll_boss_login.visibility != View.GONE)
                        ll_boss_login.visibility = View.GONE
                }
            }

            // Lookups are throttled. For example, with delayTime 300 and the last lookup 100 ms
            // ago, fastClickRunable is rescheduled to run in 200 ms, replacing any pending run, so
            // only the latest code is looked up.
            override fun onCodeComplete(s: CharSequence) {
                // Skipped when the text was filled in from the member chooser, which has already
                // picked a user.
                if (!fromChooseMember) {
                    closeKeyBord(edit_verify, this@VerificationAccountActivity)
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - time > delayTime) {
                        time = currentTimeMillis
                        fetchPersons(edit_verify.text.toString())
                    } else {
                        mHandler.removeCallbacks(fastClickRunable)
                        mHandler.postDelayed(fastClickRunable, delayTime - (currentTimeMillis - time))
                    }
                }
            }
        })
        btn_boss_login.setOnClickListener { bossLogin() }

        tv_version.setOnClickListener {
            // The first tap arms a 500 ms reset, and a second tap before the reset fires reaches
            // SHOW_TOAST_COUNT and shows the device info.
            quickClick++
            if (quickClick >= SHOW_TOAST_COUNT) {
                quickClick = 0
                DeviceHelper.showInfoToast(getActivity())
            } else if (quickClick == 1) {
                mHandler.postDelayed(mQuickClickRunnable, 500)
            }
        }
        tv_icp.setOnClickListener {
            Launcher.start(this@VerificationAccountActivity, "https://beian.miit.gov.cn/#/home")
        }
        img_eye.setOnClickListener {
            // The selected state means the password is visible, and each tap swaps the input type
            // between hidden and visible.
            if (img_eye.isSelected) {
                img_eye.isSelected = false
                et_boss_password.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                et_boss_password.setSelection(et_boss_password.text.toString().length);//光标往后移动
            } else {
                img_eye.isSelected = true
                et_boss_password.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                et_boss_password.setSelection(et_boss_password.text.toString().length);//光标往后移动
            }
        }


        ll_load_center.singleClick(1000L) {
            Launcher.start(this@VerificationAccountActivity, ServerUrls.getAuthCodeUrl())
        }


        tv_change_scan_code.singleClick(1000L) {
            // A new code is requested only when the old one is marked expired; otherwise polling
            // of the existing uuid resumes after loopTime.
            isScanCodeFlag = true
            ll_mobile_login.visibility = View.GONE
            ll_scan_code_login.visibility = View.VISIBLE
            if (isExpire) {
                viewModel.createLoginCode(
                        channelFlag = channelFlag,
                        imageType = 2,
                        shopId = AppConfig.getShopInfo()?.shopId ?: "")
            } else
                mHandler.postDelayed(scanCodeRunnable, loopTime)
        }

        // Returning to phone mode stops polling but keeps uuid and isExpire, so switching back can
        // resume the same code.
        tv_change_mobile.singleClick(1000L) {
            ll_mobile_login.visibility = View.VISIBLE
            ll_scan_code_login.visibility = View.GONE
            isScanCodeFlag = false
            mHandler.removeCallbacks(scanCodeRunnable)
        }

        tv_phone_grant_login.singleClick(1000L) {
            setUpSign()
        }
        tv_code_grant_login.singleClick(1000L) {
            setUpSign()
        }

        txt_private_agreement.singleClick(1000L) {
            AgreementHelper.startUserPrivateAgreement(
                    this@VerificationAccountActivity,
                    "https://www.company.example/static-page/user_agreement",
                    "https://www.company.example/static-page/privacy_policy/?appName=示例应用")
        }

        // The expired overlay and the refresh link both request a brand-new code instead of
        // resuming the old uuid.
        ll_expire.singleClick(1000L) {
            viewModel.createLoginCode(
                    channelFlag = channelFlag,
                    imageType = 2,
                    shopId = AppConfig.getShopInfo()?.shopId ?: "")
        }

        tv_code_refresh.singleClick(1000L) {
            viewModel.createLoginCode(
                    channelFlag = channelFlag,
                    imageType = 2,
                    shopId = AppConfig.getShopInfo()?.shopId ?: "")
        }


    }

    /**
     * Shop params load only when shop info exists, with missing ids sent as empty strings, and the
     * receiver action is prefixed with this app's package name.
     */
    override fun initView() {
        super.initView()
        if (AppConfig.getShopInfo() != null) {
            viewModel.loadShopParams(
                    AppConfig.getShopInfo()?.tenantId
                            ?: "", AppConfig.getShopInfo()?.businessId
                    ?: "", AppConfig.getShopInfo()?.shopId
                    ?: "")
        }
        grantedLoginReceiverFilter.addAction(application.packageName + ".com.yunoa.workflow.grantedLogin")
        registerReceiver(grantedLoginBroadcastReceiver, grantedLoginReceiverFilter)
    }

    /**
     * Builds an explicit intent to another app's main activity, carrying a JSON payload under
     * grantedLoginData and starting it in a new task. When nothing resolves, or starting throws,
     * the same install prompt is shown.
     */
    private fun setUpSign() {
        try {
            val intent = Intent()
            val cName = ComponentName("com.yunoa.workflow", "com.yunoa.workflow.MainActivity")
            intent.component = cName
            val jsonObject = JSONObject()
            jsonObject.put("appId", application.packageName)
            jsonObject.put("fromActivity", javaClass.name)
            jsonObject.put("appName", "示例应用-移动版")
            jsonObject.put("channelFlag", channelFlag.toString())
            jsonObject.put("loginType", "1")
            jsonObject.put("shopId", AppConfig.getShopInfo()?.shopId ?: "")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("grantedLoginData", jsonObject.toString())
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                Toast.makeText(application, "请先安装示例办公App", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Toast.makeText(application, "请先安装示例办公App", Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Password login for the user already stored in AppConfig by the chooser bus; an empty
     * password only shows a toast.
     */
    private fun bossLogin() {
        val password = et_boss_password.text.toString()
        if (password.isEmpty()) {
            showToast("请输入密码")
        } else
            loginRequest(AppConfig.getLoginUser(), password)
    }

    /**
     * Clears the tap count 500 ms after the first tap on the version label.
     */
    private val mQuickClickRunnable = Runnable {
        quickClick = 0
    }

    //scan code
    internal var scanCodeRunnable = ScanCodeRunnable(this)
    /**
     * Looks up whatever the code box holds at the moment it fires, and restarts the throttle
     * window.
     */
    private val fastClickRunable = Runnable {
        time = System.currentTimeMillis()
        fetchPersons(edit_verify.text.toString())
    }

    /**
     * A null code becomes an empty string, and the results arrive through the userList observer in
     * inject.
     */
    private fun fetchPersons(code: String?) {
        getUserViewModel().queryUsers(code ?: "", activity)
    }

    /**
     * The password is null for code-only logins, and the outcome arrives through the loginResult
     * observer.
     */
    private fun loginRequest(user: User?, password: String? = null) {
        getUserViewModel().login(user, 1, activity, password)
    }

    /**
     * Reports device info and finishes this screen only once navigation to home has arrived, so a
     * failed navigation leaves the login screen in place.
     */
    private fun jumpByFromTag(permission: Long) {
        ARouter.getInstance().build("/home/page").withLong("permission", permission)
                .navigation(this, object : NavCallback() {
                    override fun onArrival(postcard: Postcard) {
                        sentryInfoUtil.report(getActivity())
                        finish()
                    }
                })
    }

    /**
     * Passes the candidates as a JSON string and clears the code box on arrival; clearing drops
     * the length below four, which also resets fromChooseMember.
     */
    private fun jumpChooseMembers(users: ArrayList<User>) {
        val jsonObj = JsonUtil.toJson(users)
        ARouter.getInstance().build("/login/choose/member/page").withString("memberListString", jsonObj)
                .navigation(this@VerificationAccountActivity, object : NavCallback() {
                    override fun onArrival(postcard: Postcard) {
                        edit_verify.setText(null)
                    }
                })
    }

    /**
     * Registers every result observer against this activity's lifecycle, so the results stop being
     * delivered once it is destroyed.
     */
    override fun inject() {
        LiveDataBus.get().with("GrantedLogin", String::class.java).observe(this, Observer {
            signResultCheck(it)
        })

        // A null or empty list clears the box and shows a prompt, a single user is stored and
        // logged in without a password, and several users go to the chooser.
        getUserViewModel().userList().observe(this, loadObserver(unit = {
            if (it == null || it.isEmpty()) {
                ToastUtils.show(this@VerificationAccountActivity, "用户不存在，请重新输入")
                edit_verify.setText(null)
                return@loadObserver
            }
            if (it.size == 1) {
                AppConfig.setLoginUser(it[0])
                loginRequest(it[0])
            } else {
                jumpChooseMembers(it)
            }
        }, failed = {}, isShowLoading = false))

        getUserViewModel().loginResult().observe(this, object : Observer<NetStateResponse<LoginInfo>> {
            override fun onChanged(response: NetStateResponse<LoginInfo>?) {
                when (response?.state?.status) {
                    NetState.Status.LOADING -> {
                        showLoading()
                    }
                    NetState.Status.SUCCESS -> {
                        // On success the login info is saved, push is bound to the person id when
                        // one exists, replay config is fetched for the returned shop, and home
                        // opens with permission 0.
                        UserLoginUtil.handleLoginSuccess(response.data)

                        if (!TextUtils.isEmpty(AppConfig.getLoginUser()?.personId)) {
                            PushUtil.bindAccount(AppConfig.getLoginUser()?.personId ?: "")
                        }
                        ReplayLogSvc.getInstance().queryReplayConfig(response?.data?.shopId)
                        jumpByFromTag(0L)
                    }
                    NetState.Status.FAILURE, NetState.Status.FILTER -> {
                        dismissLoading()
                        // Codes 40020127 and 40020126 open LoginMiddleStatusActivity with the
                        // code, the message, the typed password and the uuid; 40010112 shows the
                        // password panel; any other failure only hides the loading indicator.
                        if (response.state.code == 40020127.toString()) {
                            LoginMiddleStatusActivity.start(this@VerificationAccountActivity, 40020127, response.state.msg
                                    ?: "", et_boss_password.text.toString(), uuid, false)
                        } else if (response.state.code == 40020126.toString()) {
                            LoginMiddleStatusActivity.start(this@VerificationAccountActivity, 40020126, response.state.msg
                                    ?: "", et_boss_password.text.toString(), uuid, false)
                        } else if (response.state.code == 40010112.toString()) {
                            showBossView()
                        }
                    }
                    NetState.Status.ERROR -> {
                        dismissLoading()
                        // Errors that carry the customer error code are not shown as a toast.
                        if (response.state.code != ErrorCode.CUSTOMER_ERROR.errorCode)
                            ToastUtils.show(getActivity(), response.state.msg)
                    }
                    else -> {
                    }
                }
            }
        })
        // Handles a user picked in the chooser: the user is flagged so onCodeComplete skips the
        // lookup, stored as the login user, and the code box is filled from index 7 of the phone
        // number, so an 11-character number yields its last four.
        LiveDataBus.get().with("pda_boss_login", User::class.java).observe(this, Observer {
            fromChooseMember = true
            AppConfig.setLoginUser(it)
            edit_verify.setText(it.phoneNo.substring(7))
            showBossView()
        })
        //重置刷新手机号刷新二维码
        LiveDataBus.get().with(LoginMiddleStatusActivity.RESET_REFRESH, Boolean::class.java).observe(this, Observer {
            // Both fields are always cleared, but a new code is requested only when the posted
            // value is true.
            edit_verify?.setText("")
            et_boss_password?.setText("")
            if (it == true) {
                viewModel.createLoginCode(
                        channelFlag = channelFlag,
                        imageType = 2,
                        shopId = AppConfig.getShopInfo()?.shopId ?: "")
            }
        })

        viewModel.loginConfig().observe(this, loadObserver({
            // A missing config counts as 1, while 0 forces scan-only mode, which requests a code
            // immediately.
            enableLastFourEntry = it?.enableLastFourEntry ?: 1
            if (enableLastFourEntry == 0) {
                isScanCodeFlag = true
                onlyScanCodeHandlerUI()
            } else {
                isScanCodeFlag = false
                // 获取焦点
                edit_verify?.requestFocus()
            }
        }))

        viewModel.createCodeResult().observe(this, object : Observer<NetStateResponse<CreateCodeInfo>> {
            override fun onChanged(response: NetStateResponse<CreateCodeInfo>?) {
                when (response?.state?.status) {
                    NetState.Status.SUCCESS -> {
                        val heard = UserLoginUtil.getOaBaseUrl(ApiClientFactory.getBaseUrl())
                        // The scan URL joins getOaBaseUrl's result with the page path, uuid and
                        // type. The new uuid is stored, the expired overlay is hidden, a 240 dp QR
                        // bitmap is drawn, and polling restarts.
                        val loginUrl = heard + "/scan-login/index.html" + "?uuid=" + response.data?.uuid + "&type=" + response.data?.type
                        uuid = response.data?.uuid ?: ""
                        isExpire = false
                        handlerScanCodeNotExpire()
                        val bitmap = QrCodeUtil.qrCode(loginUrl, dpToPx(240))
                        iv_code.setImageBitmap(bitmap)
                        canResumeExe = true
                        startLoop()
                    }
                    NetState.Status.FAILURE, NetState.Status.ERROR -> {
                        // The QR code is still drawn for the bare page with no uuid, but the
                        // overlay shows a network error and polling stops; isExpire is left
                        // unchanged.
                        val heard = UserLoginUtil.getOaBaseUrl(ApiClientFactory.getBaseUrl())
                        val loginUrl = "$heard/scan-login/index.html"
                        val bitmap = QrCodeUtil.qrCode(loginUrl, dpToPx(240))
                        iv_code.setImageBitmap(bitmap)
                        handlerScanCodeExpire()
                        tv_code_hints.text = "网络异常"
                        if (scanCodeRunnable != null)
                            mHandler.removeCallbacks(scanCodeRunnable)
                    }
                    else -> {

                    }
                }
            }
        })

        viewModel.scanCodeResult().observe(this, object : Observer<NetStateResponse<CreateCodeInfo>> {
            override fun onChanged(response: NetStateResponse<CreateCodeInfo>?) {
                when (response?.state?.status) {
                    NetState.Status.SUCCESS -> {
                        // Any success opens the status screen with -1 and the scan flag set,
                        // without stopping the loop here; onStop removes it once the screen is
                        // hidden.
                        LoginMiddleStatusActivity.start(this@VerificationAccountActivity, -1, "", edit_verify?.text?.toString()
                                ?: "", uuid, true)
                    }
                    NetState.Status.FAILURE, NetState.Status.ERROR -> {
                        // Only network errors stop polling and show the error, while other
                        // failures leave polling running.
                        if (ErrorCode.isNetworkError(response.state.code)) {
                            mHandler.removeCallbacks(scanCodeRunnable)
                            handlerScanCodeExpire()
                            tv_code_hints.text = "网络异常"
                        }
                    }
                    else -> {
                    }
                }
            }
        })

        viewModel.scanCodeExpire().observe(this, object : Observer<NetStateResponse<CreateCodeInfo>> {
            override fun onChanged(response: NetStateResponse<CreateCodeInfo>?) {
                when (response?.state?.status) {
                    NetState.Status.SUCCESS -> {
                        // "20003" keeps onResume from restarting polling and opens the status
                        // screen; "20004" marks the code expired so the next switch or refresh
                        // creates a new one; any other code leaves polling running.
                        when (response?.data?.code) {
                            "20003" -> {
                                canResumeExe = false
                                LoginMiddleStatusActivity.start(this@VerificationAccountActivity, -1, "", edit_verify?.text?.toString()
                                        ?: "", uuid, true)
                            }
                            "20004" -> {
                                isExpire = true
                                handlerScanCodeExpire()
                                mHandler.removeCallbacks(scanCodeRunnable)
                            }
                            else -> {
                            }
                        }
                    }
                    NetState.Status.FAILURE, NetState.Status.ERROR -> {
                        // As with the scan result, only network errors stop the loop.
                        if (ErrorCode.isNetworkError(response.state.code)) {
                            mHandler.removeCallbacks(scanCodeRunnable)
                            handlerScanCodeExpire()
                            tv_code_hints.text = "网络异常"
                        }
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Hides the phone option entirely and pushes the scan tip 60 dp lower when its params are
     * LinearLayout ones. Reassigning layoutParams makes the view apply the new margin, and a code
     * is then requested at once.
     */
    private fun onlyScanCodeHandlerUI() {
        ll_mobile_login.visibility = View.GONE
        ll_scan_code_login.visibility = View.VISIBLE
        tv_change_mobile.visibility = View.GONE
        tv_scan_code_tip.layoutParams = tv_scan_code_tip.layoutParams.apply {
            if (this is LinearLayout.LayoutParams) {
                topMargin = dpToPx(60)
            }
        }
        isScanCodeFlag = true
        viewModel.createLoginCode(
                channelFlag = channelFlag,
                imageType = 2,
                shopId = AppConfig.getShopInfo()?.shopId ?: "")
    }

    /**
     * Removing before posting ensures that repeated calls never leave two loops queued on the
     * handler.
     */
    private fun startLoop() {
        if (scanCodeRunnable != null) {
            mHandler.removeCallbacks(scanCodeRunnable)
            mHandler.postDelayed(scanCodeRunnable, loopTime)
        }
    }

    /**
     * Only changes the overlay and its text; each caller stops polling separately.
     */
    private fun handlerScanCodeExpire() {
        ll_expire.visibility = View.VISIBLE
        tv_code_hints.text = "二维码已过期"
    }

    private fun handlerScanCodeNotExpire() {
        ll_expire.visibility = View.GONE
    }

    /**
     * Records the uuid from the grant result so later status screens receive it, then verifies it;
     * an exception is only printed.
     */
    private fun signResultCheck(uuid: String) {
        try {
            this.uuid = uuid
            viewModel.signResult(uuid)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears any earlier password before showing the panel and moving focus to it.
     */
    private fun showBossView() {
        et_boss_password?.apply {
            setText("")
        }
        ll_boss_login.visibility = View.VISIBLE
        et_boss_password.requestFocus()
    }

    /**
     * Polling resumes only while scan mode is active and a created code has not reached "20003".
     */
    override fun onResume() {
        super.onResume()
        if (isScanCodeFlag && canResumeExe) {
            startLoop()
        }
    }

    /**
     * Polling stops whenever the screen is no longer visible, and onResume restarts it.
     */
    override fun onStop() {
        super.onStop()
        mHandler.removeCallbacks(scanCodeRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver in initView.
        unregisterReceiver(grantedLoginBroadcastReceiver)
    }

    /**
     * The no-argument Handler uses the looper of the constructing thread, which here is the thread
     * that initialises the activity's mHandler field.
     */
    @SuppressLint("HandlerLeak")
    class ActivityHandler(activity: VerificationAccountActivity) : Handler() {
        init {
            WeakReference(activity)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_verification
    }

    override fun getStatusBarColor(): Int {
        return 0
    }
}
