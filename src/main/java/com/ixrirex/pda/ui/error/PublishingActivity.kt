/*
 * Shows a maintenance notice (message plus start and expected end time) taken from the launching
 * intent, and lets the user retry. The retry button asks MaintenanceChecker for the current
 * status. If maintenance is still on, the notice is refreshed. If the service is back, terminal
 * info is requested through UserViewModel. The observer registered in inject receives that result,
 * saves it, loads the replay log config for the shop and moves on to the verification page.
 */
package com.ixrirex.pda.ui.error

import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrirex.pda.R
import com.ph.arch.lib.base.utils.AppInitializer
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.activity.BaseNetActivity
import com.ph.arch.lib.common.business.repository.UserViewModel
import com.ph.arch.lib.common.business.utils.UserLoginUtil
import com.ph.maintenance.bean.MaintenanceStatusInfo
import com.gartedor.lib.tracker.point.log.ReplayLogSvc
import toast.ToastUtils
import sdk.core.maintenance.MaintenanceCallback
import sdk.core.maintenance.check.MaintenanceChecker
import kotlinx.android.synthetic.main.activity_publishing.*

class PublishingActivity:BaseNetActivity() {

    // Created on first use, which is either the observer set up in inject or the retry callback;
    // the NONE mode adds no locking around that creation.
    private val userViewModel: UserViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(UserViewModel::class.java)
    }

    private fun showMaintenanceTime(mMaintenanceStatusInfo: MaintenanceStatusInfo?) {
        if(mMaintenanceStatusInfo != null){
            // Fills two lines, the start time and then the expected end time, so a null info is
            // handled by the else branch, which blanks the text.
            txt_time?.text = "开始时间：${mMaintenanceStatusInfo?.startTime}\n预计结束时间：${mMaintenanceStatusInfo?.endTime}"
        }else{
            txt_time?.text = ""
        }

    }

    override fun getContentView()= R.layout.activity_publishing

    override fun initData() {
        txt_msg.text = intent?.getStringExtra("msg")?:""
        // The "data" extra may be missing, in which case the time text is cleared rather than left
        // with stale content.
        var mMaintenanceStatusInfo: MaintenanceStatusInfo? = intent?.getParcelableExtra("data")
        showMaintenanceTime( mMaintenanceStatusInfo)
    }

    override fun initListener() {
        btn_retry.singleClick(1000) {
            // Only the normal outcome leads anywhere: it triggers the terminal info request whose
            // result is consumed by the observer in inject; the two error outcomes just update the
            // screen or toast.
            MaintenanceChecker.checkStatus(object : MaintenanceCallback {
                override fun onMaintenance(msg: String?, data: MaintenanceStatusInfo?) {
                    txt_msg.text = msg
                    showMaintenanceTime(data)
                    ToastUtils.show(activity, msg)
                }

                override fun onOtherError(msg: String?) {
                    LogUtil.d("checkMaintenanceStatus","PublishingActivity:$msg")
                    ToastUtils.show(activity, msg)
                }

                override fun onNormal() {
                    userViewModel.requestTerminalInfo(
                        null,null,1,activity)
                }

            })
        }
        AppInitializer.getInstance().keepActivity(PublishingActivity::class.java)


    }

    override fun initView() {
        super.initView()
        closeKeyBord()
    }

    override fun inject() {
        // Order matters here: terminal info is saved and the replay config is queried with its
        // shop id before navigating away.
        userViewModel.terminalInfoLiveData().observe(this, loadObserver({
            UserLoginUtil.saveTerminalInfo(it, activity)
            ReplayLogSvc.getInstance().queryReplayConfig(it?.shopId)
            jumpVerificationPage()
        },true))
    }

    private fun jumpVerificationPage() {
        //进入验证页面
        ARouter.getInstance().build("/login/input/verification/page")
            .withBoolean("isFromHome", false).navigation(this,object :NavCallback(){
                // The page is closed only once the verification page has actually been reached, so
                // a failed navigation leaves the user here to retry.
                override fun onArrival(p0: Postcard?) {
                    finish()
                }
            })
    }


}
