/*
 * Base Activity that runs a fixed setup sequence in onCreate through hooks that subclasses fill
 * in. It also offers shared helpers for a loading dialog, toasts and the soft keyboard. The
 * loading dialog is its only mutable state: it is created on the first showLoading, reused
 * afterwards and released in onDestroy. Orientation requests are filtered on API 26 while
 * OrientationUtils reports a lock.
 */
package com.ph.arch.lib.base.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.ph.arch.lib.base.application.BaseApplication
import com.ph.arch.lib.base.dialog.LoadingDialog
import com.ph.arch.lib.base.utils.KeyboardUtils
import com.ph.arch.lib.base.utils.LoadingDialogFactory
import com.ph.arch.lib.base.utils.OrientationUtils
import toast.ToastUtils
import watermark.WaterMarkHelper

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Created lazily by showLoading and kept until onDestroy, so setLoadingMsg and dismissLoading
     * do nothing before the first showLoading.
     */
    private var loadingDialog: LoadingDialog? = null

    open fun initView() {}
    abstract fun initData()
    abstract fun inject()
    abstract fun initListener()
    /**
     * Returning null makes initContentView skip setContentView entirely.
     */
    @LayoutRes
    abstract fun getContentView(): Int?
    open fun setStatusBar() {
        with(ImmersionBar.with(this)) {
            statusBarDarkFont(false)
            init()
        }
    }

    /**
     * 数据获取后初始化界面
     */
    open fun initViewWithData() {
    }

    open fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.createLoadingDialog(this)
        }
        loadingDialog!!.show()
    }

    open fun setLoadingMsg(msg: String) {
        loadingDialog?.message = msg
    }

    open fun dismissLoading() {
        loadingDialog?.let {
            // Clearing the message stops a text set by setLoadingMsg from reappearing on the next
            // showLoading, which reuses this same dialog.
            it.message = ""
            it.dismiss()
        }
    }

    open fun initContentView() {
        getContentView()?.let {
            setContentView(it)
        }
    }

    // 解决8.0方向问题
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Only on API 26, and only when OrientationUtils.isOrientationLocked returns true, is the
        // request dropped; every other version passes it straight to the framework.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && OrientationUtils.isOrientationLocked(
                this
            )
        ) {
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so it runs ahead of the framework's own creation work.
        OrientationUtils.lockOrientation(this)
        super.onCreate(savedInstanceState)
        // The order matters: the content view is set first so later hooks can find views, initData
        // precedes initViewWithData, and inject and initListener run last.
        initContentView()
        setStatusBar()
        initView()
        initData()
        initViewWithData()
        inject()
        initListener()
        with(BaseApplication) {
            // The watermark is shown only when this class name passes isPageAllowed and debugMode
            // is on.
            if (isPageAllowed(componentName.className) && debugMode) {
                WaterMarkHelper.showOnActivity(this@BaseActivity,getExcludedPages())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.let {
            it.message = ""
            it.dismiss()
        }
        // Drops the reference to the dialog built for this activity.
        loadingDialog = null
    }

    // 返回键/Home 键埋点由切面织入
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    fun showToast(msg: String?) {
        msg?.let { ToastUtils.show(this, it) }
    }

    val activity: BaseActivity
        /**
         * JvmName avoids a JVM signature clash between this getter and the getActivity() function
         * below, which returns the same instance.
         */
        @JvmName("activityOf") get() = this

    fun getActivity(): BaseActivity = this

    val context: Context
        get() = this

    /**
     * 隐藏软键盘
     *
     */
    fun closeKeyBord(mEditText: View, mContext: Context) {
        val imm =
            mContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager//得到InputMethodManager的实例
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

    fun closeKeyBord() {
        KeyboardUtils.hide(this)
    }

    /**
     * 开启软键盘
     *
     * @param mEditText
     */
    fun openKeyBord(mEditText: View, mContext: Context) {
        val imm = mContext
            .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
        imm.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
        mEditText.requestFocus()
    }
}
