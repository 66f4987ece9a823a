/*
 * Keeps the login session in AppConfigHolder in step with its copy in AppShareUtil, and shows
 * session-level dialogs. At login, handleLoginSuccess fills the holder and saves token, user and
 * shop, while saveTerminalInfo fills the shop. initLoginInfo reads the token and user back at
 * start-up, and clearLoginInfo and reLogin wipe both copies. saveLoginInfo stores whatever shop
 * the holder has at that moment. A shop set after handleLoginSuccess is therefore only stored by a
 * later refreshLoginInfo.
 */
package com.ph.arch.lib.common.business.utils

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.base.utils.AppInitializer
import com.ph.arch.lib.base.application.BaseApplication
import com.ph.arch.lib.base.utils.ScreenManager
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.LoginInfo
import com.ph.arch.lib.common.business.bean.ShopInfoBean
import com.ph.arch.lib.common.business.bean.TerminalInfo
import com.ph.arch.lib.common.business.bean.User
import com.ph.arch.lib.common.business.push.PushUtil
import com.ph.arch.lib.common.business.utils.log.LogUtil
import io.sentry.Sentry
import toast.ToastUtils
import watermark.WaterMarkHelper
import java.text.SimpleDateFormat
import java.util.Date

object UserLoginUtil {
    //保存登录信息
    private fun saveLoginInfo() {
        // Uses the same keys that initLoginInfo reads and clearLoginInfo empties.
        LogUtil.info("UserLoginUtil", "saveLoginInfo")
        val appConfig = AppConfig.AppConfigHolder
        AppShareUtil.getInstance().putString("login_user_token", appConfig.token)
        AppShareUtil.getInstance().putObject("login_user_info", appConfig.user)
        AppShareUtil.getInstance().putObject("login_shop_info", appConfig.shopInfo)
    }

    //清除登录信息
    fun clearLoginInfo() {
        // Detaches the user from crash reports, the reverse of setLoginState(1).
        Sentry.setUser(null)
        val appConfig = AppConfig.AppConfigHolder
        // In memory only the token and server-derived config are reset; user and shopInfo stay in
        // the holder, though their stored copies are cleared.
        appConfig.token = ""
        appConfig.customerBaseUrlInfo = null
        appConfig.factoryConfigData = null
        appConfig.terminalInfo = null
        AppShareUtil.getInstance().putString("login_user_token", "")
        AppShareUtil.getInstance().putObject("login_user_info", null)
        AppShareUtil.getInstance().putObject("login_shop_info", null)
        val userinfo = AppShareUtil.getInstance().getObject("login_user_info", User::class.java)
    }


    //地址前缀转换
    fun getOaBaseUrl(baseUrl: String): String {
        val appConfig = AppConfig.AppConfigHolder
        // A customer-specific OA domain takes priority over anything derived from baseUrl.
        if (!TextUtils.isEmpty(appConfig.customerBaseUrlInfo?.oaDomainUrl)) {
            return appConfig.customerBaseUrlInfo?.oaDomainUrl ?: ""
        }
        if (TextUtils.isEmpty(baseUrl)) {
            return "https://www.office.example"
        }
        // Order matters: "demo-pre" is tested before "demo", because any URL containing demo-pre
        // also contains demo and would otherwise get the demo host.
        return when {
            baseUrl.contains("demo-pre") -> "https://demo-pre.office.example"
            baseUrl.contains("ali-test") -> "https://ali-test.office.example"
            baseUrl.contains("demo") -> "https://demo.office.example"
            else -> "https://www.office.example"
        }
    }

    //登录成功后保存用户信息
    fun handleLoginSuccess(loginInfo: LoginInfo?) {
        val appConfig = AppConfig.AppConfigHolder
        // A null loginInfo leaves an empty token. The role and department are set only if a user
        // is already in the holder.
        appConfig.token = loginInfo?.tokenId.orEmpty()
        appConfig.user?.superRole = loginInfo?.superRole
        appConfig.user?.currentDept = loginInfo?.defaultDept
        saveLoginInfo()
    }

    //保存终端信息中的uuid和店铺信息
    fun saveTerminalInfo(terminalInfo: TerminalInfo?, context: Context) {
        // TextUtils.isEmpty is true for null, so passing this check makes the !! below unable to
        // fail.
        if (!TextUtils.isEmpty(terminalInfo?.uuid)) {
            DeviceHelper.saveUuid(terminalInfo?.uuid!!, context)
        }
        if (!TextUtils.isEmpty(terminalInfo?.shopId)) {
            val appConfig = AppConfig.AppConfigHolder
            // A fresh bean replaces any previous shop, so all shop fields come from this terminal.
            // Without a shopId the old shop stays.
            appConfig.shopInfo = ShopInfoBean()
            appConfig.shopInfo?.shopName = terminalInfo?.shopName
            appConfig.shopInfo?.shopId = terminalInfo?.shopId
            appConfig.shopInfo?.tenantId = terminalInfo?.tenantId
            appConfig.shopInfo?.businessId = terminalInfo?.businessId
            appConfig.shopInfo?.shopKind = terminalInfo?.shopKind
        }
    }

    //刷新用户信息
    fun refreshLoginInfo() {
        // Rewrites only the user and shop; the stored token is left as it was.
        val appConfig = AppConfig.AppConfigHolder
        AppShareUtil.getInstance().putObject("login_user_info", appConfig.user)
        AppShareUtil.getInstance().putObject("login_shop_info", appConfig.shopInfo)
    }

    //初始化用户信息
    fun initLoginInfo() {
        val appConfig = AppConfig.AppConfigHolder
        // Only the token and user are restored here; the shop is not read back.
        appConfig.token = AppShareUtil.getInstance().readString("login_user_token", "")
        appConfig.user = AppShareUtil.getInstance().getObject("login_user_info", User::class.java)
        if (TextUtils.isEmpty(appConfig.token)) {
            LogUtil.info(tag = "UserLoginUtil", value = "initLoginInfo:token null")
        } else {
            // Masks all but the last six characters: a 10-character token logs as six asterisks
            // plus its last 6. A token of six or fewer characters logs as the mask alone.
            val logToken = if (appConfig.token.length > 6) {
                "******" + appConfig.token.substring(appConfig.token.length - 6)
            } else {
                "******"
            }
            LogUtil.info(tag = "UserLoginUtil", value = "initLoginInfo:token--$logToken")
        }
        appConfig.user?.apply {
            LogUtil.info(tag = "UserLoginUtil", value = "userInfo--" + JsonUtil.toJson(appConfig.user))
        }
    }

    //设置打印样式
    fun applyPrintStyle(printType: Int) {
        // Only type 1 changes the watermark spacing and text size. Other types leave
        // WaterMarkHelper as it is, including values set by an earlier type-1 call.
        if (printType == 1) {
            WaterMarkHelper.ySpacing = 56
            WaterMarkHelper.textSize = 13
            WaterMarkHelper.lineSpacing = 32
            WaterMarkHelper.xSpacing = 92
        }
        val appConfig = AppConfig.AppConfigHolder
        val cashierList = ArrayList<String>()
        var personName = appConfig.user?.personName
        // The name is cut to 20 characters and the phone to its last 4. For example, a phone
        // ending 5678 gives "name  5678" followed by the six-digit yyMMdd date.
        if (personName != null && personName.length > 20) {
            personName = personName.substring(0, 20)
        }
        var phoneNo = appConfig.user?.phoneNo
        if (phoneNo != null && phoneNo.length > 4) {
            phoneNo = phoneNo.substring(phoneNo.length - 4, phoneNo.length)
        }
        val simpleDateFormat = SimpleDateFormat("yyMMdd")
        val date = simpleDateFormat.format(Date())
        // The list given to setExcludedPages holds this line twice and, when present, the shop
        // account twice.
        cashierList.add("$personName  $phoneNo$date")
        cashierList.add("$personName  $phoneNo$date")
        var shopAccount = appConfig.factoryConfigData?.shopAccount
        if (!TextUtils.isEmpty(shopAccount)) {
            // The shop account is capped at 20 characters, like the name.
            if (shopAccount!!.length > 20) {
                shopAccount = shopAccount!!.substring(0, 20)
            }
            cashierList.add(shopAccount ?: "")
            cashierList.add(shopAccount ?: "")
        }
        BaseApplication.setExcludedPages(cashierList)
    }

    /**
     * The current activity must be a BaseActivity, since the cast throws otherwise. Confirming
     * dismisses the dialog and exits the app 100 ms later via the main Handler. Feedback shows the
     * device info in a toast.
     */
    fun showDeviceUselessDialog() {
        DialogUtil.showDialog(
            ScreenManager.getInstance().currentActivity() as BaseActivity, "提示", "设备已停用", "知道了",
            View.OnClickListener {
                ScreenManager.getInstance().dismissDialog()
                postDelayed(Runnable { AppUtil.exit() }, 100)
            }, showFeedback = true, feedbackOnClick = View.OnClickListener {
                ToastUtils.showDefault(ScreenManager.getInstance().currentActivity() ?: BaseApplication.appContext, DeviceHelper.getDeviceInfoMessage(ScreenManager.getInstance().currentActivity()))
            }
        )
    }
    /**
     * Same flow as the device dialog, showing the caller's message; a null message shows as empty.
     */
    fun showMultipleFactoriesDialog(message:String?) {
        DialogUtil.showDialog(
            ScreenManager.getInstance().currentActivity() as BaseActivity, "提示", message?:"", "知道了",
            View.OnClickListener {
                ScreenManager.getInstance().dismissDialog()
                postDelayed(Runnable { AppUtil.exit() }, 100)
            }, showFeedback = true, feedbackOnClick = View.OnClickListener {
                ToastUtils.showDefault(ScreenManager.getInstance().currentActivity() ?: BaseApplication.appContext, DeviceHelper.getDeviceInfoMessage(ScreenManager.getInstance().currentActivity()))
            }
        )
    }

    /** The session is no longer valid (320007): drop it and start over at the verification page. */
    fun reLogin() {
        // Activities are finished before navigating, so the verification page opens after the
        // existing screens were told to finish.
        PushUtil.unbindAccount()
        clearLoginInfo()
        AppInitializer.getInstance().finishAll()
        ARouter.getInstance().build("/login/input/verification/page").navigation()
    }

    /** 40010512: the password was refused; the login page stays for another try. */
    fun onPasswordError(errorMsg: String?) {
        // Falls back to a default message when the server sends none.
        ToastUtils.showDefault(ScreenManager.getInstance().currentActivity() ?: BaseApplication.appContext, errorMsg ?: "密码错误")
    }

    /** 1 = logged in (the home page loaded its config): tells the crash reports who is using the app. */
    fun setLoginState(state: Int) {
        AppShareUtil.getInstance().putInt("login_state", state)
        val user = AppConfig.AppConfigHolder.user
        // Any state other than 1, or no user in the holder, clears the crash-report user; the
        // state itself is always stored.
        Sentry.setUser(if (state == 1 && user != null) io.sentry.protocol.User().apply { id = user.personId; username = user.personName } else null)
    }
}
