/*
 * Login screen that takes a user name and activation code and hands them to userViewModel.login,
 * but only once the agreement box is ticked. Terminal info can come back two ways: from the view
 * model's LiveData, or from a direct device-check request. Either way the same steps run: save the
 * info, query the replay config, set the domain, and navigate to the verification page. A silent
 * device check runs on each resume that follows a stop. The exception is a stop caused by the bind
 * button. In that case the check waits for the "GrantedPermission" bus event and reports failures
 * with toasts.
 */
package com.ixrirex.pda.ui.login

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrirex.pda.R
import com.ixrirex.pda.ui.AppBaseActivity
import com.ixrirex.pda.utils.AppUtil
import com.ph.commonlib.bus.LiveDataBus
import com.ph.arch.lib.base.utils.AppInitializer
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.ServerUrls
import com.ph.arch.lib.common.business.activity.StoragePermissionHandleActivity
import com.ph.arch.lib.common.business.agreement.AgreementClickSpan
import com.ph.arch.lib.common.business.bean.TerminalInfo
import com.ph.arch.lib.common.business.repository.TerminalApi
import com.ph.arch.lib.common.business.utils.DeviceHelper
import com.ph.arch.lib.common.business.utils.PermissionUtil
import com.ph.arch.lib.common.business.utils.ThreadUtil
import com.ph.arch.lib.common.business.utils.UserLoginUtil
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.commonlib.watcher.BaseTextWatcher
import com.gartedor.lib.tracker.point.log.ReplayLogSvc
import com.gartedor.lib.webview.WebScreenActivity
import toast.ToastUtils
import net.http.client.core.api.factory.ApiClientFactory
import platform.shared.lib.core.network.request.RequestBodyHelper
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_login_account.*

@Route(path = "/login/register/account/page")
class LoginByAccountActivity : AppBaseActivity() {
    /**
     * 是否需要判断设备
     */
    private var isNeedCheckDevice = false
    // Counts taps on the version label. It returns to 0 either when it reaches SHOW_TOAST_COUNT or
    // when mQuickClickRunable runs 500 ms after the first tap.
    private var quickClick = 0
    // While false, onStop does not arm isNeedCheckDevice. The bind button clears it, and the
    // GrantedPermission observer sets it back to true.
    private var changeIsNeedCheckDevice = true
    private val SHOW_TOAST_COUNT = 2
    private var mHandler = Handler()
    // Posted only on the first tap of a series. It still runs after a successful double tap and
    // sets the count to 0 again.
    private var mQuickClickRunable = Runnable { quickClick = 0 }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_account
    }

    override fun initListener() {
        login_user_name_tv.addTextWatcher(commonTextWatcher)
        login_pwd_tv.addTextWatcher(commonTextWatcher)
        // The agreement checkbox is checked before the fields, so its toast wins even when both
        // fields are empty.
        login_btn.setOnClickListener {
            if (!cb_agreement.isChecked) {
                ToastUtils.show(this, "请先勾选同意用户协议和隐私协议")
                return@setOnClickListener
            }
            val userName = login_user_name_tv.getEditText()
            val pwd = login_pwd_tv.getEditText()
            val isNull = TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)

            if (isNull) {
                ToastUtils.show(this, "用户名或激活码为空")
            } else {
                // No result is handled here; success arrives through getTerminalInfoLiveData,
                // which is observed in inject.
                userViewModel.login(userName, pwd, 1, activity)
            }
        }
        btn_check_bind.setOnClickListener {
            // Prevents the trip to the permission screen from triggering the silent onResume
            // check. The check then runs from the GrantedPermission observer with globalHint set
            // to true.
            changeIsNeedCheckDevice = false
            val intent = Intent(this, StoragePermissionHandleActivity::class.java)
            intent.putExtra("permissionType", "quickEntry")
            startActivity(intent)
        }
        // Example: tap 1 sets the count to 1 and posts the reset. Tap 2 within 500 ms reaches 2,
        // resets the count and shows device info. If tap 2 comes after 500 ms, the count was
        // already reset, so it becomes 1 again and a new reset is posted.
        tv_version.setOnClickListener {
            quickClick++
            if (quickClick >= SHOW_TOAST_COUNT) {
                quickClick = 0
                DeviceHelper.showDeviceInfo(activity)
            } else if (quickClick == 1) {
                mHandler.postDelayed(mQuickClickRunable, 500)
            }
        }
        ll_load_center.singleClick(1000L) { WebScreenActivity.start(this, ServerUrls.WAREHOUSE_H5_URL) }
    }

    override fun getStatusBarColor() = 0

    /**
     * 携带手机信息请求设备校验
     */
    private fun checkDevice(globalHint: Boolean = false) {
        val objParam = DeviceHelper.getDeviceInfo(activity).put("activationCode", null).put("factoryAccount", null).put("terminalType", 1)
        val terminalApi = ApiClientFactory.getRetrofit().create(TerminalApi::class.java)
        val requestBody = RequestBodyHelper.create(objParam)
        terminalApi.checkTerminal(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResponse<TerminalInfo>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: BaseResponse<TerminalInfo>) {
                        // Same save, replay-config, domain and navigation sequence as the LiveData
                        // observer in inject.
                        if (t.isSucess()) {
                            //校验成功返回终端信息
                            UserLoginUtil.saveTerminalInfo(t.data, activity)
                            ReplayLogSvc.getInstance().queryReplayConfig(t.data?.shopId)
                            AppConfig.setDomain(t.data?.domain)
                            jumpVerificationPage()
                        } else {
                            if (globalHint) {
                                ToastUtils.show(this@LoginByAccountActivity, t.errorMsg)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
    }

    // Shared by both input fields. A newline or carriage return in the text, as an enter key would
    // produce, moves focus from the user name to the password. When the password field has focus,
    // its focus is simply cleared.
    private val commonTextWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            val content = s?.toString() ?: ""
            if (content.contains("\n") || content.contains("\r")) {
                switchFocusEdit()
            }
        }
    }

    private fun switchFocusEdit() {
        if (login_user_name_tv.isEditFocused()) {
            login_user_name_tv.clearEditFocus()
            login_pwd_tv.requestEditFocus()
        } else {
            login_pwd_tv.clearEditFocus()
        }
    }

    // Finishes this screen, then every activity tracked by AppInitializer, and finally ends the
    // process 100 ms later through ThreadUtil.
    private fun exit() {
        finish()
        //退出程序
        AppInitializer.getInstance().finishAll()
        ThreadUtil.postDelayed(ExitTask, 100L)
    }

    // Declared as an object, so the delayed task holds no reference to the activity instance.
    private object ExitTask : Runnable {
        override fun run() {
            System.exit(0)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        exit()
    }

    // len is 4 because that is the length of each linked phrase. The -1 checks skip a span if a
    // phrase is missing from agreementString.
    private fun agreementTextWrap() {
        val agreementString = "我已阅读并同意隐私政策，用户协议"
        val privateIndex = agreementString.indexOf("隐私政策")
        val userAgreementIndex = agreementString.indexOf("用户协议")
        val spanableString = SpannableString(agreementString)
        val len = 4
        if (privateIndex != -1) {
            spanableString.setSpan(AgreementClickSpan(this, "https://www.company.example/static-page/privacy_policy/?appName=示例应用"), privateIndex, privateIndex + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (userAgreementIndex != -1) {
            spanableString.setSpan(AgreementClickSpan(this, "https://www.company.example/static-page/user_agreement/?appName=示例应用"), userAgreementIndex, userAgreementIndex + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tv_agreement.setText(spanableString)
        tv_agreement.movementMethod = LinkMovementMethod.getInstance()
    }

    // This screen finishes only in onArrival, so it stays open if navigation does not arrive.
    private fun jumpVerificationPage() {
        ARouter.getInstance().build("/login/input/verification/page").navigation(this, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
                finish()
            }
        })
    }

    override fun inject() {
        userViewModel.getTerminalInfoLiveData().observe(this, loadObserver({
            //校验成功返回终端信息
            UserLoginUtil.saveTerminalInfo(it, activity)
            ReplayLogSvc.getInstance().queryReplayConfig(it?.shopId)
            AppConfig.setDomain(it?.domain)
            jumpVerificationPage()
        }, true))

        // Fired after the permission screen. It re-enables the automatic check and hides the bind
        // panel if storage permission was granted. An empty device ID produces a toast; otherwise
        // checkDevice runs with toasts on failure.
        LiveDataBus.get().with("GrantedPermission", Boolean::class.java).observe(this, androidx.lifecycle.Observer<Boolean> {
            changeIsNeedCheckDevice = true
            //需要在申请权限之后尝试获取设备信息
            PermissionUtil.checkStoragePermissionStatus(this, object : ResultCallback<Boolean> {
                override fun onCall(result: Boolean) {
                    if (result) {
                        ll_get_bind_info.visibility = View.GONE
                    }
                    //不管权限申请是否通过，都尝试获取设备信息
                    val devId = DeviceHelper.getDeviceId(activity)
                    if (TextUtils.isEmpty(devId)) {
                        Toast.makeText(activity.applicationContext, "未获取到登记信息，请重新绑定", Toast.LENGTH_LONG).show()
                    } else {
                        checkDevice(true)
                    }
                }
            })
        })
    }

    // Shows the version name and hides the bind panel when storage permission is already granted.
    override fun initData2() {
        packageManager.getPackageInfo(packageName, 0)
        val versionStr = AppUtil.getVersionName(activity)
        tv_version.text = versionStr.toString()

        PermissionUtil.checkStoragePermissionStatus(this, object : ResultCallback<Boolean> {
            override fun onCall(result: Boolean) {
                if (result) {
                    ll_get_bind_info.visibility = View.GONE
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        agreementTextWrap()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the request, so each stop/resume cycle triggers at most one
        // check. The first resume after onCreate does not check, because the flag starts false.
        if (isNeedCheckDevice) {
            isNeedCheckDevice = false
            checkDevice()
        }
    }

    override fun onStop() {
        super.onStop()
        // Only arms the check for the next resume; the request itself is sent from onResume.
        if (changeIsNeedCheckDevice) {
            isNeedCheckDevice = true
        }
    }
}
