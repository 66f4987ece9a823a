/*
 * An abstract base for PDA list screens that supplies a shared container layout and, when enabled,
 * inflates a centered toolbar from a ViewStub. It records the last key pressed so subclasses can
 * test for scanner keys. It also builds LiveData observers that send network state to the loading,
 * success, error and filter handlers. initData inflates the toolbar before calling initData2, so
 * subclass setup always runs after the toolbar exists.
 */
package com.ph.commonlib.base

import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.activity.pda.BasePDARefreshListActivity
import com.ph.commonlib.R
import net.http.client.core.api.error.ErrorCode

abstract class PDABaseRefreshListActivity : BasePDARefreshListActivity(), Toolbar.OnMenuItemClickListener {

    /**
     * 最近一次按下的按键码
     */
    private var keyCode: Int = -1

    /**
     * The default of -1 makes onCreateOptionsMenu skip menu inflation.
     */
    open fun getOptionMenu(): Int = -1

    override fun getContentView(): Int? {
        return R.layout.frame_base_container_refresh_list
    }

    open fun isToolbarEnable(): Boolean = true
    override fun isToolbarVisible(): Boolean = false

    private lateinit var toolbar: Toolbar

    private fun initToolbar() {
        val stub: ViewStub = findViewById(R.id.frame_base_container_toolbar)
        // The layout must be set before inflate(); when the toolbar is disabled, the stub is never
        // inflated.
        stub.layoutResource = R.layout.frame_base_toolbar_center
        if (isToolbarEnable()) {
            toolbar = stub.inflate() as Toolbar
            findViewById<AppCompatImageView>(R.id.frame_base_back_iv).setOnClickListener {
                onBackPressed()
            }
            findViewById<TextView>(R.id.toolbar_back_desc).setOnClickListener {
                onBackPressed()
            }
            // title() is called from initData before initData2, so subclasses must be able to
            // return it before their own setup runs.
            findViewById<TextView>(R.id.toolbar_title_tv).text = title()
        }
        setupToolbar()
    }

    abstract fun title(): String

    fun isScanKeyCode() = ScanKeyCodeUtils.isScanKeyCode(keyCode)

    private fun setupToolbar() {
        // When isToolbarEnable() is false, toolbar stays uninitialized, so this guard skips the
        // action bar setup.
        if (!::toolbar.isInitialized) return
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            // The default title is hidden because the centered toolbar_title_tv shows it.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        toolbar.setOnMenuItemClickListener(this)
    }

    override fun onBackPressed() {
        // A fragment at the content root is removed first, so back leaves the activity only when
        // none is shown.
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content)
        if (fragment != null) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        } else {
            super.onBackPressed()
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when(item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> false
        }
    }

    override fun initData() {
        initToolbar()
        initData2()
    }

    abstract fun initData2()

    val containerView: FrameLayout
        get() = findViewById(R.id.frame_base_container_layout)

    /**
     * This throws if read while isToolbarEnable() is false, because the lateinit toolbar is never
     * assigned.
     */
    val toobalView: Toolbar
        get() = toolbar

    val rootView: LinearLayout
        get() = findViewById(R.id.frame_base_root)

    @DrawableRes
    override fun getStatusBarColor(): Int = R.drawable.lib_shape_gradient

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Every key press is stored, so isScanKeyCode reflects the latest key until reset() is
        // called.
        this.keyCode = keyCode
        return super.onKeyDown(keyCode, event)
    }

    fun reset() {
        keyCode = -1
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val menuId = getOptionMenu()
        if (-1 != menuId) {
            menuInflater.inflate(menuId, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    fun <T> loadObserver(
        unit: (it: T?) -> Unit,
        failed: () -> Unit,
        isShowLoading: Boolean = true
    ): Observer<NetStateResponse<T>> {
        return object : Observer<NetStateResponse<T>> {
            override fun onChanged(info: NetStateResponse<T>?) {
                // A null response or status falls to the else branch and does nothing.
                when (info?.state?.status) {
                    NetState.Status.LOADING -> {
                        if (isShowLoading) showLoading()
                    }
                    NetState.Status.SUCCESS -> {
                        onSuccess(unit, info.data)
                    }
                    NetState.Status.ERROR -> {
                        // A CUSTOMER_ERROR only dismisses loading; any other error runs failed
                        // first, then onError.
                        if (info.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                            failed.invoke()
                            onError(info.state.code, info.state.msg)
                        } else {
                            dismissLoading()
                        }
                    }
                    NetState.Status.FILTER -> onFilter(info.state.code, info.state.msg)
                    else -> {}
                }
            }
        }
    }
}
