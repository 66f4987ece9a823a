/*
 * Wraps every subclass screen in a shared toolbar layout. initContentView sets the toolbar layout,
 * then inflates the optional left-side view and the subclass's content layout into their frames.
 * setStatusBar pads the app bar by the status-bar height. The ToolBar helper looks up the header
 * views when it is constructed. It is created lazily by getToolBar, so it must not be requested
 * before initContentView has set the layout, or a lookup comes back null and the non-null field
 * assignment throws.
 */
package com.ph.arch.lib.common.business.activity

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.common.business.BusinessIds
import com.ph.arch.lib.common.business.BusinessLayouts
import com.ph.arch.lib.ui.button.ButtonHollowWhite

abstract class BaseToolBarActivity : BaseActivity() {

    private var toolBar: ToolBar? = null

    open fun getToolbarLeftView(): Int? {
        return null
    }

    /**
     * Creates the ToolBar on first call and returns the same instance afterwards.
     */
    fun getToolBar(): ToolBar {
        if (toolBar == null) {
            toolBar = ToolBar(this)
        }
        return toolBar!!
    }

    class ToolBar(private val activity: BaseToolBarActivity) {

        private val titleView: TextView = activity.findViewById(BusinessIds.tv_head_title)
        private val leftButton: ButtonHollowWhite = activity.findViewById(BusinessIds.btn_left)
        private val rightButton1: ButtonHollowWhite = activity.findViewById(BusinessIds.btn_right_1)
        private val rightButton2: ButtonHollowWhite = activity.findViewById(BusinessIds.btn_right_2)
        private val reportLayout: ConstraintLayout = activity.findViewById(BusinessIds.layout_report)
        private val reportCountView: TextView = activity.findViewById(BusinessIds.tv_report_count)
        private val reportSubmitView: TextView = activity.findViewById(BusinessIds.tv_report_submit)
        private val centerEditView: ImageView = activity.findViewById(BusinessIds.iv_center_edit)
        private val rightRootLayout: LinearLayout = activity.findViewById(BusinessIds.ll_right_root)
        private val rightRootLayout1: LinearLayout = activity.findViewById(BusinessIds.ll_right_root_1)

        fun getTitleView(): TextView {
            return titleView
        }

        /**
         * Besides setting the text, this binds the left button to finish(), so any screen that
         * sets a title gets a closing back button. Calling it again replaces the listener.
         */
        fun setTitle(title: String): ToolBar {
            titleView.text = title
            leftButton.setOnClickListener{
                activity.finish()
            }
            return this
        }
    }

    override fun setStatusBar() {
        super.setStatusBar()
        // Top padding equal to the status-bar height keeps the toolbar content below the status
        // bar.
        findViewById<AppBarLayout>(BusinessIds.app_bar).setPadding(0, ImmersionBar.getStatusBarHeight(this),
            0, 0)
    }



    override fun initContentView() {
        setContentView(BusinessLayouts.business_activity_toolbar)
        getToolbarLeftView()?.apply {
            // The view is inflated with the frame as parent but not attached, so the frame's
            // LayoutParams apply. addView then attaches it exactly once.
            findViewById<FrameLayout>(BusinessIds.flayout_toolbar_left).addView(
                layoutInflater.inflate(
                    this,
                    findViewById(BusinessIds.flayout_toolbar_left),
                    false
                )
            )
        }
        // A null content layout leaves the content frame empty under the toolbar.
        getContentView()?.apply {
            findViewById<FrameLayout>(BusinessIds.flyt_content).addView(
                layoutInflater.inflate(
                    this,
                    findViewById(BusinessIds.flyt_content),
                    false
                )
            )
        }
    }
}
