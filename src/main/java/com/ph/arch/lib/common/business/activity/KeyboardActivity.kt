/*
 * Base screen that builds a fixed shell layout, fills its header and content frames from layouts
 * that subclasses supply, and moves a scroll view above the soft keyboard. initContentView sets
 * the order: inflate the header, call initTopBar, inflate the content, then register the keyboard
 * listener. Subclasses change this through the open getters, which supply the layouts, texts, back
 * action and scroll targets.
 */
package com.ph.arch.lib.common.business.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.gyf.immersionbar.ImmersionBar
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.common.business.BusinessIds
import com.ph.arch.lib.common.business.BusinessLayouts
import com.ph.arch.lib.common.business.utils.KeyboardUtil
import com.ph.arch.lib.ui.button.ButtonHollowWhite

abstract class KeyboardActivity : BaseActivity() {

    override fun initContentView() {
        setContentView(BusinessLayouts.business_activity_keyboard)
        // The header frame is padded by the status bar height so its content starts below the
        // status bar.
        findViewById<View>(BusinessIds.flayout_top).setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0)
        // A null layout id leaves the header frame empty. Inflating with attachToRoot false lets
        // the view take the frame's layout params, and addView then attaches it once.
        getTopLayoutId()?.let {
            findViewById<FrameLayout>(BusinessIds.flayout_top).addView(
                layoutInflater.inflate(
                    it, findViewById(
                        BusinessIds.flayout_top
                    ), false
                )
            )
        }

        // This must run after the header view is added, because initTopBar looks up views inside
        // that header.
        initTopBar()
        getContentView()?.let {
            findViewById<FrameLayout>(BusinessIds.flyt_content).addView(
                layoutInflater.inflate(
                    it, findViewById(
                        BusinessIds.flyt_content
                    ), false
                )
            )
        }

        // 软键盘弹出/收起时调整内容区域底部边距并滚动
        if (isKeyboardAdjustEnabled()) {
            KeyboardUtil.setKeyboardListener(this, object : KeyboardUtil.KeyboardListener {
                override fun onKeyboardHidden(keyboardHeight: Int) {
                    // The cast needs the parent of layout_root to be a FrameLayout; any other
                    // parent throws ClassCastException here.
                    var params: FrameLayout.LayoutParams = findViewById<ScrollView>(
                        BusinessIds.layout_root
                    ).layoutParams as FrameLayout.LayoutParams
                    params.bottomMargin = 0
                    findViewById<ScrollView>(BusinessIds.layout_root).layoutParams = params
                    // The scroll is posted so it runs after the reset margin has been laid out.
                    // Hiding the keyboard scrolls back to getScrollOffset, which is 0 by default.
                    findViewById<ScrollView>(BusinessIds.layout_root).post {
                        findViewById<ScrollView>(BusinessIds.layout_root).smoothScrollTo(
                            0,
                            getScrollOffset()
                        )

                    }
                }


                override fun onKeyboardShown(keyboardHeight: Int) {
                    var params: FrameLayout.LayoutParams = findViewById<ScrollView>(
                        BusinessIds.layout_root
                    ).layoutParams as FrameLayout.LayoutParams
                    // A bottom margin equal to the keyboard height shrinks the scroll view so its
                    // lower part stays above the keyboard. For example, a keyboard height of 800
                    // gives a margin of 800.
                    params.bottomMargin = keyboardHeight
                    findViewById<ScrollView>(BusinessIds.layout_root).layoutParams = params
                    // This scrolls to the container's full height. ScrollView clamps that to its
                    // maximum scroll, so with the default target the view reaches the bottom of
                    // the content.
                    findViewById<ScrollView>(BusinessIds.layout_root).post {
                        findViewById<ScrollView>(BusinessIds.layout_root).smoothScrollTo(
                            0,
                            getContainerHeight()
                        )
                    }
                }
            })
        }

    }

    open fun getScrollOffset(): Int {
        return 0
    }

    open fun getContainerHeight(): Int {
        return findViewById<LinearLayout>(BusinessIds.layout_container).height
    }

    open fun initTopBar() {
        // Only the default header holds the back button and title views. A subclass that returns
        // another layout or null skips this wiring.
        if (getTopLayoutId() == BusinessLayouts.business_activity_keyboard_top) {
            findViewById<ButtonHollowWhite>(BusinessIds.keyboard_top_btn_back).text = getBackText()
            findViewById<ButtonHollowWhite>(BusinessIds.keyboard_top_btn_back).setOnClickListener(
                getTopBackClickListener()
            )

            findViewById<TextView>(BusinessIds.keyboard_top_tv_title).text = getTitleText()
        }
    }

    /**
     * Return null to show no header. Any layout other than the default also bypasses the back and
     * title setup in initTopBar.
     */
    @LayoutRes
    open fun getTopLayoutId(): Int? {
        return BusinessLayouts.business_activity_keyboard_top
    }

    open fun getBackText(): String {
        return "返回"
    }

    open fun getTitleText(): String {
        return "标题"
    }

    /**
     * The default back action only finishes this activity.
     */
    open fun getTopBackClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        }
    }

    open fun isKeyboardAdjustEnabled(): Boolean {
        return true
    }
}
