/*
 * Shows a landscape about screen. initData pushes the back bar and title bar down by the status
 * bar height. initListener makes the back bar close the screen and makes the phone icon open the
 * dialer with a fixed number.
 */
package com.ph.arch.lib.common.business.setting

import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import com.gyf.immersionbar.ImmersionBar
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.BusinessIds
import com.ph.arch.lib.common.business.BusinessLayouts
import kotlinx.android.synthetic.main.business_activity_about_horizontal.*
import lib.android.base.core.util.dimen.dp

/**
 * 横版 关于我们 activity
 */
class AboutHorizontalActivity : BaseActivity() {

    override fun inject() {
    }

    override fun getContentView(): Int? = BusinessLayouts.business_activity_about_horizontal

    override fun initData() {
        // Both bars get top padding from ImmersionBar.getStatusBarHeight(this). The back bar also keeps 16dp on the left and
        // right, and the bottom padding stays 0.
        findViewById<LinearLayout>(BusinessIds.llayout_back).setPadding(16.dp, ImmersionBar.getStatusBarHeight(this), 16.dp, 0)
        findViewById<LinearLayout>(BusinessIds.llayout_title).setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0)
    }

    override fun initListener() {
        // Finishing returns to whatever screen started this one.
        llayout_back.singleClick {
            finish()
        }

        img_phone.singleClick {
            dialPhone()
        }

    }

    /**
     * 拨打电话
     */
    private fun dialPhone() {
        try {

            // ACTION_DIAL with a tel: URI only fills the number into the dialer. It never places
            // the call itself, so no call permission is needed.
            val phoneUri = Uri.parse("tel:" + "00000000000")
            val intent = Intent(Intent.ACTION_DIAL, phoneUri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // startActivity throws when no app handles ACTION_DIAL. The surrounding catch swallows
            // this, so the tap then does nothing.
            startActivity(intent)
        } catch (e: Exception) {
        }
    }

}
