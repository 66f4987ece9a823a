/*
 * Hosts WebViewFragment under a router path and passes it the url and title extras, with showTitle
 * set to true. Orientation is set before super.onCreate: portrait for one hard-coded package name
 * and landscape for every other app.
 */
package com.gartedor.lib.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/webView/main")
@SuppressLint("SourceLockedOrientationActivity")
class WebScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // 指定包名的应用竖屏显示，其余横屏
        if (applicationInfo.packageName == "com.ixrirex.pda") {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_activity_screen)
        // After recreation the fragment manager restores the fragment on its own, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            initView()
        }
    }

    private fun initView() {
        val bundle = Bundle()
        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")
        bundle.putString("url", url)
        bundle.putString("title", title)
        bundle.putBoolean("showTitle", true)

        val fragment = WebViewFragment()
        fragment.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl, fragment)
        transaction.commit()
    }
    companion object Launcher {
        /**
         * Only the url extra is set, so the fragment receives a null title.
         */
        fun start(context: Context, url: String) {
            val intent = Intent(context, WebScreenActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
