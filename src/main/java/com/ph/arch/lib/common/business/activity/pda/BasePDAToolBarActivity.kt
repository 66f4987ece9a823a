/*
 * Builds the shared PDA screen: a toolbar layout whose app bar, left toolbar slot and content
 * frame are set up through open getters. initContentView sets the layout and inflates the subclass
 * views into their frames. setStatusBar pads the topmost visible part below the status bar, and
 * ToolBar sets the title and wires the back views.
 */
package com.ph.arch.lib.common.business.activity.pda

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.common.business.BusinessColors
import com.ph.arch.lib.common.business.BusinessIds
import com.ph.arch.lib.common.business.BusinessLayouts

abstract class BasePDAToolBarActivity : BaseActivity() {

    /**
     * Back clicks finish the activity only after setTitle has run, because that is where both
     * listeners are attached.
     */
    class ToolBar(private var activity: BasePDAToolBarActivity) {
        fun setTitle(title: String) {
            activity.findViewById<TextView>(BusinessIds.tv_toolbar_title).text = title
            activity.findViewById<View>(BusinessIds.layout_back).setOnClickListener {
                activity.finish()
            }
            activity.findViewById<View>(BusinessIds.iv_back).setOnClickListener {
                activity.finish()
            }
        }
    }

    override fun initContentView() {
        setContentView(BusinessLayouts.business_pda_activity_ui_toolbar)
        getRootViewBackground()
        // A value of 0 or below skips the call, so overriders can return 0 to leave the root
        // background untouched.
        if (getRootViewBackground() > 0) {
            findViewById<LinearLayout>(BusinessIds.ll_root)
                .setBackgroundResource(getRootViewBackground())
        }

        findViewById<AppBarLayout>(BusinessIds.app_bar).visibility =
            if (isToolbarVisible()) View.VISIBLE else View.GONE

        // getStatusBarColor is used as a resource id for both the content frame and the app bar;
        // the default 0 applies neither.
        if (getStatusBarColor() > 0) {
            findViewById<FrameLayout>(BusinessIds.flyt_content).setBackgroundResource(getStatusBarColor())
        }
        if (getStatusBarColor() > 0) {
            findViewById<AppBarLayout>(BusinessIds.app_bar).setBackgroundResource(getStatusBarColor())
        }

        // Views are inflated with the frame as parent for layout params but are attached by
        // addView, not by inflate.
        getToolbarLeftView()?.let { layout ->
            findViewById<FrameLayout>(BusinessIds.flayout_toolbar_left)
                .addView(layoutInflater.inflate(layout, findViewById(BusinessIds.flayout_toolbar_left), false))
        }

        getContentView()?.let { layout ->
            findViewById<FrameLayout>(BusinessIds.flyt_content)
                .addView(layoutInflater.inflate(layout, findViewById(BusinessIds.flyt_content), false))
        }

    }


    open fun getRootViewBackground(): Int {
        return BusinessColors.business_bg_workspace
    }

    /**
     * The top padding from ImmersionBar.getStatusBarHeight(this) goes to the app bar when the toolbar is visible, and
     * otherwise to the content frame, which is then the topmost view.
     */
    override fun setStatusBar() {
        super.setStatusBar()
        if (isToolbarVisible()) {
            findViewById<AppBarLayout>(BusinessIds.app_bar).setPadding(
                0,
                ImmersionBar.getStatusBarHeight(this),
                0,
                0
            )
        } else {
            findViewById<FrameLayout>(BusinessIds.flyt_content).setPadding(
                0,
                ImmersionBar.getStatusBarHeight(this),
                0,
                0
            )
        }
    }

    open fun getStatusBarColor(): Int {
        return 0
    }

    /**
     * Returning null leaves the left toolbar slot empty; otherwise the value is a layout resource
     * to inflate there.
     */
    open fun getToolbarLeftView(): Int? {
        return null
    }

    /**
     * Returning false hides the app bar and moves the status-bar padding to the content frame.
     */
    open fun isToolbarVisible(): Boolean {
        return true
    }


}
