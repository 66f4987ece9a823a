/*
 * Hosts a bridge-enabled web view that loads the page URL passed in the launching intent and lets
 * that page call native functions by name through handlers registered in registerBridgeHandlers.
 * Replies go back through each call's CallBackFunction, and native events such as scan results,
 * back presses and key presses are pushed to page-side handlers with callHandler. initView builds
 * the view, attaches it to flayout_web_container and registers the handlers, and initData then
 * loads the URL. onDestroy detaches and destroys the view and sets the field to null, so later
 * safe calls do nothing.
 */
package com.gartedor.lib.webview

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.github.lzyzsd.jsbridge.TbsBridgeWebView
import com.github.lzyzsd.jsbridge.k
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.ph.arch.lib.base.utils.AppInitializer
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.activity.BaseNetActivity
import com.ph.arch.lib.common.business.bean.ShopInfoBean
import com.ph.arch.lib.common.business.bean.User
import com.ph.arch.lib.common.business.utils.AppManager
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.DeviceHelper
import com.ph.arch.lib.common.business.utils.NetworkUtil
import com.ph.arch.lib.common.business.utils.PermissionUtil
import com.ph.arch.lib.common.business.utils.ScanHelper
import com.ph.arch.lib.common.business.utils.VersionUtil
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import ext.helper.base.app.permission.RxPermissionResultListener
import ext.helper.base.app.permission.RxPermissionsUtil
import toast.ToastUtils
import kotlinx.android.synthetic.main.activity_web_container.*
import org.json.JSONObject

@Route(path = "/webView/home")
class WebContainerActivity : BaseNetActivity() {

    private val tag = "WebContainerActivity"
    /**
     * Created in initView and set to null in onDestroy; safe calls on it then do nothing, while
     * the non-null assertions in initView and registerBridgeHandlers would throw if it were
     * missing.
     */
    private var webView: TbsBridgeWebView? = null
    private var scanHelper: ScanHelper? = null
    private var initialized = false
    private val gson = Gson()
    /**
     * Assigned in initData and used only by downloadPicture; before that, the permission request
     * is skipped by the safe call.
     */
    private var permissionHelper: RxPermissionsUtil? = null

    override fun getContentView(): Int? {
        return R.layout.activity_web_container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires window features to be requested before any content is set, so this must
        // come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        // getStringExtra returns null when the caller gave no "url" extra; the load is also
        // skipped if initView has not yet created the view.
        val url = intent.getStringExtra("url")
        permissionHelper = RxPermissionsUtil(this)
        webView?.loadUrl(url)
    }

    override fun initListener() {
        // Every decoded scan first closes the capture UI and then pushes the text to the page's
        // "androidScanResult" handler; the page's reply is ignored.
        scanHelper = ScanHelper(this, object : ResultCallback<String> {
            override fun onCall(data: String) {
                scanHelper?.dismissCapture()
                webView?.callHandler("androidScanResult", data) { data: String? -> }
            }
        })
    }

    override fun initView() {
        super.initView()
        // Built in code rather than declared in the layout, so it must be given layout params and
        // added to the container by hand.
        webView = TbsBridgeWebView(this)
        initWebViewLayout()
        webView?.setBackgroundColor(Color.TRANSPARENT)
        // DefaultHandler answers page messages that are sent without a registered handler name.
        webView!!.setDefaultHandler(DefaultHandler())

        // Apart from calling the superclass, these overrides only write the URL or key code to the
        // debug log.
        webView!!.setBridgeWebViewClientListener(object : k() {
            override fun b(webView: WebView?, s: String?): Boolean {
                return super.b(webView, s)
            }

            override fun e(webView: WebView?, s: String?, bitmap: Bitmap?) {
                LogUtil.debug(tag, "onPageStarted:$s")
            }

            override fun p(webView: WebView?, s: String?) {
                LogUtil.debug(tag, "onPageFinished:$s")
            }

            override fun l(webView: WebView, i: Int, s: String, s1: String) {
                super.l(webView, i, s,s1)
            }

            override fun h(view: WebView?, event: KeyEvent?): Boolean {
                LogUtil.debug(tag, "shouldOverrideKeyEvent：${event?.keyCode}")
                return super.h(view,event)
            }
        })
        webView!!.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, progress: Int) {
                // Progress runs from 0 to 100; a value of 40, for example, shows the bar at 40,
                // and only 100 hides it.
                if (progress == 100) {
                    progressBar.visibility = View.GONE
                } else {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = progress
                }
                super.onProgressChanged(view, progress)
            }
        })

        flayout_web_container.addView(webView)
        // Handlers are registered here, before initData loads the URL, so they exist before the
        // page can make its first call.
        registerBridgeHandlers()
        if (!initialized) {
            initialized = true
        }
    }

    private fun registerBridgeHandlers() {
        // Expects JSON with "key" and "value" strings; a missing field or bad JSON makes the
        // parser throw inside the handler, so no reply is sent.
        webView!!.registerHandler("saveData") { data, callBackFunction ->
            val jsonObj = JSONObject(data)
            val key = jsonObj.getString("key")
            val value = jsonObj.getString("value")
            saveString(key, value)
            callBackFunction?.onCallBack("")
        }
        // The raw payload is used as the key, and an unknown key replies with an empty string.
        webView!!.registerHandler("getData") { data, callBackFunction ->
            callBackFunction?.onCallBack(readString(data))
        }
        // No reply is sent; the UUID is stored only if the storage-permission callback fires.
        webView!!.registerHandler("saveUUID") { data, callBackFunction ->
            runWithStoragePermission(data)
        }
        webView!!.registerHandler("getUUID") { data, callBackFunction ->
            readUuid(callBackFunction)
        }
        // The page must call this to close the screen, because onBackPressed never closes the
        // activity itself.
        webView!!.registerHandler("finish") { data, callBackFunction ->
            finish()
        }
        webView!!.registerHandler("getMacAddress") { data, callBackFunction ->
            LogUtil.debug(tag, "getMacAddress：${data}")
            callBackFunction?.onCallBack(NetworkUtil.getMacAddress(
                activity).toString())
        }
        // Opens the camera scanner; the result reaches the page later through "androidScanResult",
        // not through this call's callback.
        webView!!.registerHandler("scanCode") { data, callBackFunction ->
            stopScan()
        }
        // Replies "0", "1" or "2"; see checkPermissionStatus.
        webView!!.registerHandler("checkLocationPermission") { data, callBackFunction ->
            checkPermissionStatus(callBackFunction)
        }
        webView!!.registerHandler("goPermissionSettingPage") { data, callBackFunction ->
            openAppSettingsPage()
        }
        webView!!.registerHandler("saveUserInfo") { data, callBackFunction ->
            LogUtil.debug(tag, "saveUserInfo：${data}")
            saveUserInfo(data, callBackFunction)
        }
        webView!!.registerHandler("saveShopInfo") { data, callBackFunction ->
            LogUtil.debug(tag, "saveShopInfo：${data}")
            saveShopInfo(data, callBackFunction)
        }
        webView!!.registerHandler("getRouteMac") { data, callBackFunction ->
            readRouteMac(callBackFunction)
        }
        webView!!.registerHandler("getVersion") { data, callBackFunction ->
            callBackFunction?.onCallBack(
                VersionUtil.getVersion(activity))
        }
        webView!!.registerHandler("showPicture") { data, callBackFunction ->
            downloadPicture(data, callBackFunction)
        }
        // A payload of "0" restores the saved container height; any other value makes it fill its
        // parent.
        webView!!.registerHandler("setKeyboardState") { data, callBackFunction ->
            setContainerHeight(data)
        }
        webView!!.registerHandler("getDeviceInfo") { data, callBackFunction ->
            callBackFunction?.onCallBack(
                AppManager.getDeviceInfo(this).toString())
        }
    }

    /** 保存用户信息 */
    private fun saveUserInfo(userInfo: String, callBackFunction: CallBackFunction?) {
        // Replies with an empty string on success; if parsing or saving throws, it replies with
        // the exception message, or a fixed fallback text when the message is null.
        try {
            val userInfoBean = gson.fromJson(userInfo, User::class.java)
            AppConfig.saveUserInfo(userInfoBean)
            callBackFunction?.onCallBack("")
        } catch (e: Exception) {
            callBackFunction?.onCallBack(e.message ?: "解析错误")
        }
    }

    /** 保存店铺信息 */
    private fun saveShopInfo(shopInfo: String, callBackFunction: CallBackFunction?) {
        try {
            val shopInfoBean = gson.fromJson(shopInfo, ShopInfoBean::class.java)
            AppConfig.saveShopInfo(shopInfoBean)
            callBackFunction?.onCallBack("")
        } catch (e: Exception) {
            callBackFunction?.onCallBack(e.message ?: "解析错误")
        }
    }

    private fun saveString(key: String, value: String) {
        AppShareUtil.getInstance().apply {
            saveString(key, value)
        }
    }

    /**
     * Looks up the payload as the key in shared storage, with an empty-string default.
     */
    private fun readString(data: String): String {
        return AppShareUtil.getInstance().readString(data, "")
    }

    private fun readRouteMac(callBackFunction: CallBackFunction?) {
        // A null router MAC is turned into an empty string, so the page always gets a string.
        callBackFunction?.onCallBack(NetworkUtil.getRouteMac(activity)
            ?: "")
    }

    private fun runWithStoragePermission(uuid: String) {
        PermissionUtil.requestStoragePermission(activity, object : ResultCallback<String> {
            override fun onCall(data: String) {
                DeviceHelper.saveUuid(uuid, activity)
            }
        }, true)
    }

    /**
     * The reply is sent only from inside the permission callback; if that never fires, the page
     * gets no answer.
     */
    private fun readUuid(callBackFunction: CallBackFunction?) {
        PermissionUtil.requestStoragePermission(activity, object : ResultCallback<String> {
            override fun onCall(data: String) {
                callBackFunction?.onCallBack(DeviceHelper.getUuid(activity))
            }
        }, true)
    }

    private fun stopScan() {
        scanHelper?.startCameraScan()
    }

    private fun setContainerHeight(state: String) {
        val flLp = flayout_web_container.layoutParams as FrameLayout.LayoutParams
        // For example, a savedHeight of 1200 sets the container to 1200 px, while a savedHeight of
        // 0 counts as unset and falls back to MATCH_PARENT.
        if (state == "0") {
            flLp.height =
                if (AppInitializer.savedHeight == 0) FrameLayout.LayoutParams.MATCH_PARENT else AppInitializer.savedHeight
        } else {
            flLp.height = FrameLayout.LayoutParams.MATCH_PARENT
        }
        // Assigning the params again is what makes the view lay itself out again; changing the
        // fields alone does not.
        flayout_web_container.layoutParams = flLp
    }

    private fun downloadPicture(data: String?, callBackFunction: CallBackFunction?) {
        try {
            val jsonObj = JSONObject(data)
            // optString gives an empty string when "token" is absent, so a token is always saved;
            // malformed JSON throws before this line and is reported by toast.
            AppConfig.saveToken(jsonObj.optString("token"))
            jsonObj.optInt("type", 1)
            permissionHelper?.request(mapOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE to "需要存储权限才能保存图片"),object :
                RxPermissionResultListener(){
                override fun onGranted() {
                }

                override fun onDenied(permission: String?, msg: String?) {
                    super.onDenied(permission, msg)
                    // Shows the message from the request map, the storage-permission explanation.
                    ToastUtils.show(activity,msg)
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show(activity, e.message)
        }
    }

    /** 查看系统权限状态 */
    private fun checkPermissionStatus(callBackFunction: CallBackFunction?) {
        PermissionUtil.requestLocationPermission(activity, object : ResultCallback<String> {
            override fun onCall(data: String) {
                // The callback passes "onGranted" on success and otherwise the permission name,
                // which is checked for a rationale. The reply is "0" if granted, "1" if the system
                // would show a rationale, and "2" otherwise.
                if ("onGranted" == data) {
                    callBackFunction?.onCallBack("0")
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, data))
                        callBackFunction?.onCallBack("1")
                    else
                        callBackFunction?.onCallBack("2")
                }
            }
        })
    }

    /** 前往权限设置页面 */
    private fun openAppSettingsPage() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        try {
            // The package URI points the settings screen at this app; if no activity can handle
            // the intent, the exception is logged and nothing else happens.
            intent.data = Uri.fromParts("package", packageName, null)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initWebViewLayout() {
        webView?.setBackgroundResource(R.color.business_bg_workspace)
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        // MATCH_PARENT in both directions makes the view fill flayout_web_container once it is
        // added.
        webView!!.layoutParams = lp
    }

    override fun onBackPressed() {
        // Back first closes an open scanner; otherwise it is handed to the page, and
        // super.onBackPressed is never called.
        if (scanHelper?.isCaptureShowing() == true) {
            scanHelper?.dismissCapture()
        } else {
            webView?.callHandler(
                "androidOnBackPressed", "") { data: String? -> }
        }
    }

    override fun setStatusBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.keyboardEnable(true)
        immersionBar.init()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The key code is sent to the page as a decimal string, and the default key handling still
        // runs and decides the return value.
        webView?.callHandler(
            "androidOnKeyUp", keyCode.toString()) { data: String? -> }
        LogUtil.debug(tag, "onKeyUp keyCode:${keyCode}")
        return super.onKeyUp(keyCode, event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        webView?.callHandler(
            "androidOnKeyDown", keyCode.toString()) { data: String? -> }
        LogUtil.debug(tag, "onKeyDown keyCode:${keyCode}")
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        try {
            // The view is removed from its parent before it is cleared and destroyed, then the
            // field is set to null so no later call reaches the destroyed instance.
            val parent = webView?.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(webView)
            }
            webView?.stopLoading()
            webView?.settings?.setJavaScriptEnabled(false)
            webView?.clearHistory()
            webView?.clearView()
            webView?.clearCache(true)

            webView?.removeAllViews()
            webView?.clearView()
            webView?.destroy()
            webView = null
            super.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun inject() {

    }
}
