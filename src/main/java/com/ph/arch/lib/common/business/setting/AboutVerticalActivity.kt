/*
 * Shows a portrait about screen that pads its back and title bars the same way as the landscape
 * one. It wires only the back bar; there is no phone action. The companion start lets any caller
 * holding a Context open it.
 */
package com.ph.arch.lib.common.business.setting

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import com.gyf.immersionbar.ImmersionBar
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.BusinessIds
import com.ph.arch.lib.common.business.BusinessLayouts
import kotlinx.android.synthetic.main.business_activity_about_vertical.*
import lib.android.base.core.util.dimen.dp

/**
 * 竖版 关于我们 activity
 */
class AboutVerticalActivity : BaseActivity() {

    companion object {

        /**
         * No extras are put on the intent, so the screen needs no input from callers.
         */
        fun start(context: Context) {
            val intent = Intent(context, AboutVerticalActivity::class.java)
            context.startActivity(intent)
        }

    }

    override fun inject() {
    }

    override fun getContentView(): Int? = BusinessLayouts.business_activity_about_vertical

    override fun initData() {
        // The status bar height goes in as top padding so the back bar's content sits below the
        // status bar. The 16dp left and right padding is kept.
        findViewById<LinearLayout>(BusinessIds.llayout_back).setPadding(16.dp, ImmersionBar.getStatusBarHeight(this), 16.dp, 0)
        findViewById<LinearLayout>(BusinessIds.llayout_title).setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0)
    }

    override fun initListener() {
        llayout_back.singleClick {
            finish()
        }

    }

}
