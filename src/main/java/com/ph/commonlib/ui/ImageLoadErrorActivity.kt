/*
 * Shows a full-screen notice for an image that could not be previewed, titled from the launch
 * intent. The companion start method packs imgName and imgType as extras, and initData reads them
 * back, inflates a centred toolbar from a ViewStub and picks the message and icon by type. Back
 * navigation goes through onBackPressed, whether it comes from the back icon, the home menu item
 * or the system key. That method first removes a fragment hosted in the content container before
 * closing the screen.
 */
package com.ph.commonlib.ui

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.ph.arch.lib.common.business.activity.pda.BasePDALoadingActivity
import com.ph.commonlib.R

class ImageLoadErrorActivity : BasePDALoadingActivity(), Toolbar.OnMenuItemClickListener {

    private var toolbar: Toolbar? = null

    override fun getContentView(): Int? {
        return R.layout.lib_picture_load_error_layout
    }

    override fun getStatusBarColor(): Int {
        return R.drawable.lib_shape_gradient_black
    }

    override fun inject() {

    }

    /**
     * The base toolbar is hidden because initToolbar inflates its own toolbar layout into the stub
     * instead.
     */
    override fun isToolbarVisible(): Boolean {
        return false
    }

    private fun initToolbar() {
        // A ViewStub can be inflated only once, so initToolbar must run once per activity; the
        // cast requires the stub layout's root view to be a Toolbar.
        toolbar = findViewById<ViewStub>(R.id.frame_base_container_toolbar).run {
            layoutResource = R.layout.picture_frame_base_toolbar_center
            inflate()
        } as Toolbar
        findViewById<AppCompatImageView>(R.id.frame_base_back_iv).setOnClickListener { onBackPressed() }
        setupToolbar()
    }

    private fun setupToolbar() {
        toolbar?.let {
            setSupportActionBar(it)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            it.setOnMenuItemClickListener(this)
        }
    }


    override fun initData() {
        initToolbar()
        //获取控件
        findViewById<TextView>(R.id.toolbar_title_tv)?.let {
            // A missing or null extra falls back to the same placeholder title that start uses as
            // its default.
            val imgName = intent?.getStringExtra("imgName") ?: "图片名称"
            it.text = imgName
        }
        //设置图片提示
        when (intent?.getIntExtra("imgType", 0) ?: 0) {
            0 -> {
                //默认样式
                findViewById<TextView>(R.id.imageDescription)?.visibility = View.GONE
                findViewById<TextView>(R.id.imageTitle)?.text = "图片预览失败"
                findViewById<ImageView>(R.id.errorImage)?.setImageResource(R.drawable.character_icon_error)
            }
            1 -> {
                //过期或删除样式
                findViewById<TextView>(R.id.imageDescription)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.imageTitle)?.text = "文件已过期或已删除"
                findViewById<ImageView>(R.id.errorImage)?.setImageResource(R.drawable.character_icon_expired)
            }

        }
    }

    override fun onBackPressed() {
        // 判断是否有 Fragment
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content)
        // One press removes only the fragment; a second press, with the container now empty, runs
        // the default back handling.
        if (fragment != null) {
            // 如果当前是 Fragment，移除它
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        } else {
            // 否则，执行默认的返回逻辑
            super.onBackPressed()
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        // Returning false leaves every item other than home unhandled here.
        return false
    }

    override fun initListener() {
    }

    /**
     * 静态方法,跳转当前页面
     */
    companion object {
        fun start(
            context: Context,
            imgName: String? = "图片名称",
            imgType: Int? = 0
        ) {
            val intent = Intent(
                context,
                ImageLoadErrorActivity::class.java
            )
            // A null imgName is stored as is, so initData's placeholder fallback applies on the
            // receiving side.
            intent.putExtra("imgName", imgName)
            intent.putExtra("imgType", imgType)
            context.startActivity(intent)
        }
    }

}
