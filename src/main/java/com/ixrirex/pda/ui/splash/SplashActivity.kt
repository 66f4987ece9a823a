/*
 * Runs the app's launch sequence: it tags outgoing requests with the "pda" source, shows the
 * agreement dialog, and only once the user accepts does it ask the user view model to check the
 * device. The check's outcome comes back in one of two ways: terminal info through the live data
 * observed in inject, or a failure through onError. Terminal info is stored and then routed by the
 * saved token to the verification page or the home page. Errors lead either to an in-place retry
 * view or to the account register page. Declining the agreement opens a detail dialog that reopens
 * the agreement, so launch cannot move on without acceptance.
 */
package com.ixrirex.pda.ui.splash

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrirex.pda.R
import com.ixrirex.pda.ui.AppBaseActivity
import com.ixrirex.pda.utils.ConsentInitUtil
import com.ixrirex.pda.utils.SentryInfoUtil
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.agreement.AgreementDetailDialog
import com.ph.arch.lib.common.business.agreement.AgreementHelper
import com.ph.arch.lib.common.business.push.PushUtil
import com.ph.arch.lib.common.business.utils.UserLoginUtil
import com.gartedor.lib.tracker.point.log.ReplayLogSvc
import com.fennomex.lib.trace.TraceAgent
import net.http.client.core.api.error.ErrorCode
import net.http.client.core.api.executor.RequestExecutor
import lib.core.config.Constants

class SplashActivity : AppBaseActivity() {

    /**
     * Used only after the home page has arrived, just before the splash finishes.
     */
    private var sentryInfoUtil = SentryInfoUtil()
    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initData2() {
        // The source is set first, before the agreement and device-check path sends any request.
        RequestExecutor.setRequestForSource("pda")
        showAgreementDialog()
    }

    /**
     * Swaps the normal layout for the no-network layout; refresh swaps them back.
     */
    private fun badNetwork() {
        findViewById<ConstraintLayout>(R.id.cl_without_network).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_normal).visibility = View.GONE
    }

    /**
     * Runs from the refresh view's click listener, so a repeated failure in onError shows the
     * retry view again.
     */
    private fun refresh() {
        findViewById<ConstraintLayout>(R.id.cl_without_network).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_normal).visibility = View.VISIBLE
        checkDeviceValid()
    }

    private fun showAgreementDialog() {
        val supportFragmentManager = supportFragmentManager
        AgreementHelper.showAgreementDialog(
            supportFragmentManager,
            "20220223",
            object : ResultCallback<Boolean> {
                override fun onCall(t: Boolean) {
                    // The consent, trace privacy and AppConfig.isAgreed flags are all set before
                    // checkDeviceValid, so they are in place for the check and for every page
                    // after it.
                    if (t) {
                        ConsentInitUtil.init(activity)
                        TraceAgent.getInstance().setPrivacyAgreed(true)
                        AppConfig.isAgreed = true
                        checkDeviceValid()
                    } else {
                        // Declining does not close the app; it opens the detail dialog, whose
                        // callback brings this dialog back.
                        showAgreementDetailDialog()
                    }
                }
            },
            "https://privacy.example/static-page/privacy_policy/?appName=示例应用"
        )
    }

    private fun checkDeviceValid() {
        // Nothing is returned here; the result reaches inject's observer or onError.
        userViewModel.checkDevice(null, null, 1, activity)
        dismissLoading()
    }

    private fun jumpPage() {
        // Login info is initialized before AppConfig.token is read; an empty or null token leads
        // to verification instead of home.
        UserLoginUtil.initLoginInfo()
        if (TextUtils.isEmpty(AppConfig.token)) {
            jumpVerificationPage()
        } else {
            // The push account is bound only when the stored user has a non-empty personId.
            if (!TextUtils.isEmpty(AppConfig.user?.personId)) {
                PushUtil.bindAccount(
                    AppConfig.user?.personId!!
                )
            }
            jumpByFromTag(0)
        }
    }

    private fun jumpVerificationPage() {
        // Like the other routes, the splash finishes only in onArrival, so if navigation never
        // arrives the splash stays open.
        ARouter.getInstance().build("/login/input/verification/page").withBoolean("isFromHome", false)
            .navigation(this, object : NavCallback() {
                override fun onArrival(p0: Postcard?) {
                    finish()
                }
            })
    }

    private fun jumpCheckPage() {
        ARouter.getInstance().build("/login/register/account/page")
            .navigation(this, object : NavCallback() {
                override fun onArrival(p0: Postcard?) {
                    finish()
                }
            })
    }

    private fun showAgreementDetailDialog() {
        val descDialog: AgreementDetailDialog = AgreementDetailDialog()
        descDialog.descType = "pda"
        descDialog.callback = object : ResultCallback<Boolean> {
            override fun onCall(p0: Boolean) {
                onAgreementDetailResult(p0!!)
            }

            fun onAgreementDetailResult(agree: Boolean) {
                // The agreement dialog reopens whatever value agree holds.
                showAgreementDialog()
            }
        }
        descDialog.show(getSupportFragmentManager(), "AgreementDetailDialog")
    }

     private fun jumpByFromTag(permission: Long) {
        // The permission value comes from the caller; jumpPage always passes 0.
        ARouter.getInstance().build("/home/page").withLong("permission", permission)
            .navigation(
                this,
                object : NavCallback() {
                    override fun onArrival(postcard: Postcard?) {
                        sentryInfoUtil.report(activity)
                        finish()
                    }
                }
            )
    }


     override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // Network failures show the retry view; any other error leads to the account check page
        if (ErrorCode.isNetworkError(code) || "1000100" == code) {
            badNetwork()
        } else {
            jumpCheckPage()
        }
    }

     override fun initListener() {
        findViewById<ConstraintLayout>(R.id.refresh).setOnClickListener {
            refresh()
        }
    }

     override fun inject() {
        // Terminal info is saved, replay config is queried by shop id, and the domain is set, all
        // before jumpPage, so the page reached next sees them.
        userViewModel.terminalInfoLiveData().observe(this, loadObserver({
            UserLoginUtil.saveTerminalInfo(it, activity)
            ReplayLogSvc.getInstance().queryReplayConfig(it?.shopId)
            AppConfig.domain = it?.domain
            jumpPage()
        },false))
    }

    override fun onResume() {
        super.onResume()
        Constants.setCurrentFid(-1)
    }
}
