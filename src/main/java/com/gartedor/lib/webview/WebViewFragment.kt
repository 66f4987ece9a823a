/*
 * Shows a web page inside a fragment and lets the page call back into the app through a JS bridge.
 * onCreateView builds the bridge web view and its settings, and onViewCreated wires the title bar
 * and listeners, sets the token cookies and loads the URL, so the view must exist before those
 * steps run. Page calls reach named handlers that open files, navigate, read the token, user data
 * or stored values, or finish the screen, and most reply with a JSON result through respondSuccess
 * or respondError. Files go from appOpenFile, through an optional OSS address lookup, to openFile,
 * which picks a viewer by extension and downloads office files to the cache before openLocalFile
 * opens them. File picking goes from the chrome listener's stored callback, to openFileChooser, to
 * onActivityResult.
 */
package com.gartedor.lib.webview

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import cc.shinichi.library.ImagePreview

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.github.lzyzsd.jsbridge.TbsBridgeWebView
import com.github.lzyzsd.jsbridge.h
import com.github.lzyzsd.jsbridge.k
import com.github.lzyzsd.jsbridge.l
import com.google.gson.Gson
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.OssUrlHelper
import com.ph.arch.lib.common.business.activity.BaseToolBarActivity
import com.ph.arch.lib.common.business.bean.OSSFileInfo
import com.ph.arch.lib.common.business.utils.UserLoginUtil
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import net.http.client.core.api.factory.ApiClientFactory

import java.io.File

import org.json.JSONObject

/**
 * Reads the "url", "showTitle" and "title" arguments. bridgeWebView is null before onCreateView
 * and after onDestroy, so most later uses go through ?. and do nothing then.
 */
class WebViewFragment : androidx.fragment.app.Fragment() {

    private val TAG = "WebContainerFragment"

    /**
     * Starts as the "url" argument, and syncCookies overwrites it with the URL it loads.
     */
    private  var  url: String? =""
    private lateinit var container: LinearLayout
    private var bridgeWebView: TbsBridgeWebView? = null
    /**
     * Holds the page's pending file-chooser callback from the chrome listener until
     * onActivityResult or a failed chooser launch answers it and clears it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Ties the chooser started in openFileChooser to its result in onActivityResult.
     */
    private val REQUEST_CODE = 100

    /**
     * The bridge web view is created here, so configureWebSettings must follow its creation,
     * because it dereferences bridgeWebView with !!.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_web_container, null)

        url = arguments?.getString("url")
        bridgeWebView = TbsBridgeWebView(activity)
        container = view.findViewById(R.id.flayout_web_container)

        val titleLayout = view.findViewById<View>(R.id.rlTitle)

        configureWebSettings()
        // Runs after configureWebSettings, so this fully transparent color replaces the drawable
        // background set there.
        bridgeWebView?.setBackgroundColor(0x00000000)
        container.addView(bridgeWebView)

        // The title bar is made visible only when showTitle is true. A missing or false argument
        // leaves the layout's own visibility.
        if (arguments?.getBoolean("showTitle") == true) {
            titleLayout.visibility = View.VISIBLE
        }

        // One package name gets one title color, and every other package gets the second.
        val packageName = activity?.applicationInfo?.packageName
        if (packageName == "com.ixrirex.pda") {
            titleLayout.setBackgroundColor(Color.parseColor("#2599f8"))
        } else {
            titleLayout.setBackgroundColor(Color.parseColor("#3D86E2"))
        }

        return view
    }

    /**
     * Teardown order: detach from the parent, stop loading, turn off JavaScript, clear history and
     * cache, then destroy. Any exception is only printed.
     */
    override fun onDestroy() {
        try {
            val parent = bridgeWebView?.getParent()
            if (parent != null) {
                (parent as ViewGroup).removeView(bridgeWebView)
            }
            bridgeWebView?.stopLoading()
            bridgeWebView?.getSettings()?.setJavaScriptEnabled(false)
            bridgeWebView?.clearHistory()
            bridgeWebView?.clearCache(true)
            bridgeWebView?.removeAllViews()
            bridgeWebView?.clearView()
            bridgeWebView?.destroy()
            // After this, every bridgeWebView?. call in the handlers and click listeners does
            // nothing.
            bridgeWebView = null
            super.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * initTitleBar and the listeners call requireView(), which throws when no view exists, so they
     * run here once onCreateView has returned the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitleBar()

        bridgeWebView?.setDefaultHandler(DefaultHandler())
        // Overrides b, h and l only defer to super. e only logs the URL, and p copies the loaded
        // page's title into tvTitle.
        bridgeWebView?.setBridgeWebViewClientListener(object : k() {
            override fun b(view: WebView?, s: String?): Boolean {
                return super.b(view, s)
            }

            override fun e(view: WebView?, s: String?, bitmap: Bitmap?) {
                LogUtil.debug(TAG, "onPageStarted:" + s)
            }

            override fun h(view: WebView?, event: KeyEvent?): Boolean {
                LogUtil.debug(TAG, "shouldOverrideKeyEvent：" + event?.keyCode)
                return super.h(view, event)
            }

            override fun l(webView: WebView, i: Int, s: String, s1: String) {
                super.l(webView, i, s, s1)
            }

            override fun p(view: WebView?, url: String?) {
                LogUtil.debug(TAG, "onPageFinished:" + url)
                // view!! assumes the listener always receives a non-null view. An empty title
                // keeps the text from the arguments or an earlier page.
                val title = view!!.getTitle()
                if (!TextUtils.isEmpty(title)) {
                    requireView().findViewById<TextView>(R.id.tvTitle).setText(title)
                }
            }
        })

        bridgeWebView?.setWebChromeClientListener(object : l() {
            // Stores the callback, launches the system picker and returns true. The answer arrives
            // later in onActivityResult.
            override fun q(view: WebView?, valueCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                setFilePathCallback(valueCallback)
                openFileChooser()
                return true
            }

            // Any value below 100 shows the bar at that value, so 40 shows it at 40. At 100 the
            // bar is hidden.
            override fun s(view: WebView?, newProgress: Int) {
                if (newProgress == 100) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                } else {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
                }
                super.s(view, newProgress)
            }
        })

        // A missing "url" argument becomes "", which still passes through the cookie step and
        // loadUrl.
        syncCookies(url ?: "")
        registerJsHandlers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each handler gets the page's raw data string and an optional callback. Every reply is JSON
     * built by respondSuccess or respondError, and a null callback means no reply is sent.
     */
    private fun registerJsHandlers() {
        bridgeWebView?.registerHandler("appOpenFile", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                try {
                    // A null or non-JSON data string throws here, and the catch block replies with
                    // the parse error.
                    val jsonObject = JSONObject(data)
                    var ossKey = ""
                    var name = ""
                    var url = ""
                    var serviceCode = ""
                    
                    // All four keys are optional and default to "".
                    if (jsonObject.has("ossKey")) {
                        ossKey = jsonObject.getString("ossKey")
                    }
                    if (jsonObject.has("name")) {
                        name = jsonObject.getString("name")
                    }
                    if (jsonObject.has("url")) {
                        url = jsonObject.getString("url")
                    }
                    if (jsonObject.has("serviceCode")) {
                        serviceCode = jsonObject.getString("serviceCode")
                    }

                    // A single-entry list, with the name used both as name and as file name.
                    val files = ArrayList<OSSFileInfo>()
                    val fileInfo = OSSFileInfo()
                    fileInfo.setOssKey(ossKey)
                    fileInfo.setName(name)
                    fileInfo.setUrl(url)
                    fileInfo.setFileName(name)
                    files.add(fileInfo)

                    // The OSS lookup runs only when both ossKey and serviceCode are non-empty. For
                    // example, an ossKey with no serviceCode skips it and uses url directly.
                    if (!TextUtils.isEmpty(ossKey) && !TextUtils.isEmpty(serviceCode)) {
                        // A null callback throws at function!!, and the catch then calls
                        // respondError with null, which sends nothing.
                        resolveOssFiles(serviceCode, files, function!!)
                    } else {
                        openFile(files, function!!)
                    }
                } catch (e: Exception) {
                    respondError("参数解析失败" + e.message, function)
                }
            }
        })

        bridgeWebView?.registerHandler("refreshLoad", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                // Replies right away and does not wait for the reload to finish.
                bridgeWebView?.reload()
                respondSuccess("", function)
            }
        })

        bridgeWebView?.registerHandler("jumpToUrl", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                try {
                    val jsonObject = JSONObject(data)
                    // A missing url key takes this branch. JSONObject.getString throws rather than
                    // returning null, and that exception goes to the catch block.
                    if (!jsonObject.has("url") || jsonObject.getString("url") == null) {
                        respondError("url不能为空", function)
                        return
                    }
                    
                    // inBrowser is optional. When it is true the URL goes to an external
                    // ACTION_VIEW intent, and otherwise it opens in WebScreenActivity.
                    if (jsonObject.has("inBrowser") && jsonObject.getBoolean("inBrowser")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(jsonObject.getString("url")))
                        getActivity()?.startActivity(intent)
                    } else {
                        val intent = Intent(getActivity(), WebScreenActivity::class.java)
                        intent.putExtra("url", jsonObject.getString("url"))
                        getActivity()?.startActivity(intent)
                    }
                    // Success means only that startActivity did not throw. A missing handler for
                    // the intent throws into the catch block.
                    respondSuccess("", function)
                } catch (e: Exception) {
                    respondError(e.message, function)
                }
            }
        })

        bridgeWebView?.registerHandler("getToken", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                try {
                    // The check uses the web view's current URL, not the initial argument. A page
                    // reached by navigating to another host is refused.
                    if (!isOwnPage(bridgeWebView?.url)) {
                        respondError("页面无权访问", function)
                        return
                    }
                    val token: String = AppConfig.getToken()
                    respondSuccess(token, function)
                } catch (e: Exception) {
                    respondError(e.message, function)
                }
            }
        })

        // Replies with the user info serialized by Gson as the data string.
        bridgeWebView?.registerHandler("getUserInfo", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                try {
                    if (!isOwnPage(bridgeWebView?.url)) {
                        respondError("页面无权访问", function)
                        return
                    }
                    val gson = Gson()
                    val userInfo = AppConfig.getUserInfo()
                    val userInfoJson = gson.toJson(userInfo)
                    respondSuccess(userInfoJson, function)
                } catch (e: Exception) {
                    respondError(e.message, function)
                }
            }
        })

        // Returns exactly the same payload as getUserInfo.
        bridgeWebView?.registerHandler("getAccountInfo", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                try {
                    if (!isOwnPage(bridgeWebView?.url)) {
                        respondError("页面无权访问", function)
                        return
                    }
                    val gson = Gson()
                    val userInfo = AppConfig.getUserInfo()
                    val userInfoJson = gson.toJson(userInfo)
                    respondSuccess(userInfoJson, function)
                } catch (e: Exception) {
                    respondError(e.message, function)
                }
            }
        })

        bridgeWebView?.registerHandler("finish", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                try {
                    // Sends no reply when it succeeds, and only an exception produces an error
                    // reply.
                    getActivity()?.finish()
                } catch (e: Exception) {
                    respondError(e.message, function)
                }
            }
        })

        bridgeWebView?.registerHandler("setNavHeaderTitle", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                try {
                    // data is used as the title text itself, not parsed as JSON. A host activity
                    // that is not a BaseToolBarActivity, or empty data, gets an error with an
                    // empty message.
                    if (getActivity() is BaseToolBarActivity && !TextUtils.isEmpty(data)) {
                        (getActivity() as BaseToolBarActivity).getToolBar().setTitle(data!!)
                        respondSuccess("", function)
                    } else {
                        respondError("", function)
                    }
                } catch (e: Exception) {
                    respondError(e.message, function)
                }
            }
        })

        bridgeWebView?.registerHandler("jumpToScreen", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                try {
                    // screenName is optional, and a missing or empty value gets the empty-route
                    // error.
                    val jsonObject = JSONObject(data)
                    var screenName = ""
                    if (jsonObject.has("screenName")) {
                        screenName = jsonObject.getString("screenName")
                    }
                    if (!TextUtils.isEmpty(screenName)) {
                        // The reply waits for the router callback: onArrival sends success and
                        // onLost sends the route-not-found error.
                        ARouter.getInstance().build(screenName).navigation(getActivity(), object : NavCallback() {
                            override fun onArrival(postcard: Postcard?) {
                                respondSuccess("", function)
                            }

                            override fun onLost(postcard: Postcard?) {
                                respondError("路由不存在", function)
                            }
                        })
                    } else {
                        respondError("路由不能为空", function)
                    }
                } catch (e: Exception) {
                    respondError(e.message, function)
                }
            }
        })

        bridgeWebView?.registerHandler("replaceScreen", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                try {
                    val jsonObject = JSONObject(data)
                    // Unlike jumpToScreen, a missing screenName throws here and the reply comes
                    // from the catch block.
                    val screenName = jsonObject.getString("screenName")
                    if (!TextUtils.isEmpty(screenName)) {
                        ARouter.getInstance().build(screenName).navigation(getActivity(), object : NavCallback() {
                            override fun onArrival(postcard: Postcard?) {
                                respondSuccess("", function)
                                // The screen is finished only after the target arrived, so an
                                // unknown route leaves it open.
                                getActivity()?.finish()
                            }

                            override fun onLost(postcard: Postcard?) {
                                respondError("路由不存在", function)
                            }
                        })
                    } else {
                        respondError("路由不能为空", function)
                    }
                } catch (e: Exception) {
                    respondError(e.message, function)
                }
            }
        })

        bridgeWebView?.registerHandler("saveData", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                try {
                    val jsonObject = JSONObject(data)
                    val key = jsonObject.getString("key")
                    val value = jsonObject.getString("value")
                    // Mode 0 is Context.MODE_PRIVATE. getData reads the same "H5_SAVE_DATA" file,
                    // and getString throws when key or value is missing.
                    val preferences = getActivity()?.getSharedPreferences("H5_SAVE_DATA", 0)
                    val editor = preferences?.edit()
                    editor?.putString(key, value)
                    editor?.apply()
                    respondSuccess("", function)
                } catch (e: Exception) {
                    respondError(e.message, function)
                }
            }
        })

        bridgeWebView?.registerHandler("getData", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                try {
                    if (!isOwnPage(bridgeWebView?.url)) {
                        respondError("页面无权访问", function)
                        return
                    }
                    val jsonObject = JSONObject(data)
                    val key = jsonObject.getString("key")
                    val preferences = getActivity()?.getSharedPreferences("H5_SAVE_DATA", 0)
                    // An absent key gives "". With no activity the value is null.
                    val value = preferences?.getString(key, "")
                    respondSuccess(value, function)
                } catch (e: Exception) {
                    respondError(e.message, function)
                }
            }
        })

        bridgeWebView?.registerHandler("logout", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                try {
                    // The response filter may be null, and then nothing is filtered but success is
                    // still returned. The fixed code and message are passed through as they are.
                    val handler = ApiClientFactory.getResponseFilter()
                    handler?.filter("10005", "token invalid")
                    respondSuccess("", function)
                } catch (e: Exception) {
                    respondError(e.message, function)
                }
            }
        })
    }

    /**
     * Wraps code -1, the message and no data in h, serializes it with Gson and passes the JSON to
     * the callback. A null callback means nothing is sent.
     */
    private fun respondError(message: String?, function: CallBackFunction?) {
        function?.let {
            val result = h(-1, message, null)
            val feedback = Gson().toJson(result)
            it.onCallBack(feedback)
        }
    }

    /**
     * The counterpart with code 0 and an empty message. The message parameter is placed in the
     * data slot, so token, user info or stored values travel there.
     */
    private fun respondSuccess(message: String?, function: CallBackFunction?) {
        function?.let {
            val result = h(0, "", message)
            val feedback = Gson().toJson(result)
            it.onCallBack(feedback)
        }
    }

    // Text after the last '.', or "" when there is none
    private fun getFileExtension(filename: String?): String {
        // null also gives "". For a URL such as .../v1.2/file the result is "2/file", since
        // everything after the last dot counts.
        if (filename == null) return ""
        val index = filename.lastIndexOf('.')
        return if (index != -1) filename.substring(index + 1) else ""
    }

    /**
     * OssUrlHelper gets the service code and the list. The list passed to the first callback goes
     * to openFile, and the second callback replies with the address-lookup error.
     */
    private fun resolveOssFiles(str: String, arrayList: ArrayList<OSSFileInfo>, jsFunction: CallBackFunction) {
        OssUrlHelper.getFileUrls(str, arrayList,
                object : ResultCallback<ArrayList<OSSFileInfo>> {
                    override fun onCall(t: ArrayList<OSSFileInfo>) {
                        openFile(t, jsFunction)
                    }
                }, object : ResultCallback<ArrayList<OSSFileInfo>> {
                    override fun onCall(t: ArrayList<OSSFileInfo>) {
                        respondError("文件地址获取失败", jsFunction)
                    }
                })
    }

    /**
     * An absent title argument, or absent arguments, leave tvTitle as "".
     */
    private fun initTitleBar() {
        val title = if (arguments != null) arguments?.getString("title") else null
        requireView().findViewById<TextView>(R.id.tvTitle).setText(if (title != null) arguments?.getString("title") else "")

        // Clicks within one second of the last one are ignored
        val llBack = requireView().findViewById<LinearLayout>(R.id.llBack)
        llBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                LogUtil.info("singleClick 1", "OnClick--currentTimeMilles:${currentTimeMillis},lastClickTime:${v.getLastClickTime()},${v is Checkable}")
                // For example, a click at 10000 ms followed by one at 10800 ms is dropped because
                // 800 ≤ 1000, while one at 11200 ms passes. Checkable views always pass, and each
                // view keeps its own last-click time.
                if (currentTimeMillis - v.getLastClickTime() > 1000 || v is Checkable) {
                    v.setLastClickTime(currentTimeMillis)
                    // Back steps through the web view's history first and finishes the activity
                    // only when no earlier page remains.
                    if (bridgeWebView != null && bridgeWebView!!.canGoBack()) {
                        bridgeWebView?.goBack()
                    } else {
                        getActivity()?.finish()
                    }
                    LogUtil.info("singleClick 1", "singleClick:${v.getLastClickTime()}---${v.getTag(R.id.TAG_SINGLE_CLICK_ID).toString()}")
                }
            }
        })

        val llClose = requireView().findViewById<LinearLayout>(R.id.llClose)
        llClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                LogUtil.info("singleClick 1", "OnClick--currentTimeMilles:${currentTimeMillis},lastClickTime:${v.getLastClickTime()},${v is Checkable}")
                // Uses the same one-second rule as back, but always finishes the activity without
                // looking at history.
                if (currentTimeMillis - v.getLastClickTime() > 1000 || v is Checkable) {
                    v.setLastClickTime(currentTimeMillis)
                    getActivity()?.finish()
                    LogUtil.info("singleClick 1", "singleClick:${v.getLastClickTime()}---${v.getTag(R.id.TAG_SINGLE_CLICK_ID).toString()}")
                }
            }
        })
    }

    // Appends the app type and version to the web view's user agent
    private fun configureWebSettings() {
        // The background drawable set here is later replaced by the transparent color in
        // onCreateView. Layout params of -1, -1 make the view match its parent both ways.
        bridgeWebView?.setBackgroundResource(R.drawable.business_bg_workspace)
        bridgeWebView!!.setLayoutParams(ViewGroup.LayoutParams(-1, -1))

        val settings = bridgeWebView?.getSettings()
        var webUserAgent = settings?.getUserAgentString()

        val packageManager = activity?.packageManager
        // packageInfo stays null without an activity. A null versionName is then appended as the
        // text "null" by string concatenation.
        val packageInfo = if (activity != null && packageManager != null) 
            packageManager.getPackageInfo(getActivity()?.getPackageName() ?: "", 0) 
        else null

        // Only two package names change the agent. For example, agent "X" with version "1.2"
        // becomes "X PDA/1.2 GarteDor/1.2", and any other package keeps the agent unchanged.
        when (activity?.applicationInfo?.packageName) {
            "com.ixrirex.pda" -> {
                webUserAgent = webUserAgent + " PDA/" + packageInfo?.versionName + " GarteDor/" + (packageInfo?.versionName ?: null)
            }
            "com.ph.integrated" -> {
                webUserAgent = webUserAgent + " PAD/" + packageInfo?.versionName + " GarteDor/" + (packageInfo?.versionName ?: null)
            }
        }

        // Saved passwords and file access are turned off, and then the agent built above is
        // applied.
        settings?.setSavePassword(false)
        settings?.setAllowFileAccess(false)
        settings?.setUserAgentString(webUserAgent)
    }

    /**
     * The matching is by substring on the lowercased text, not equality. openFile passes only an
     * extension, for example "PNG" is lowercased and matches "png".
     */
    private fun isImageFile(filename: String): Boolean {
        val imageExtensions = arrayOf("jpg", "jpeg", "png", "heic", "webp")
        return imageExtensions.any { filename.toLowerCase().contains(it) }
    }

    private fun isOfficeFile(filename: String): Boolean {
        val officeExtensions = arrayOf(
                "doc", "docx",
                "xlsx", "xls",
                "pptx", "ppt"
        )
        // Substring matching also accepts extensions that contain a listed one. For example,
        // "docx" and "xlsm" match through "doc" and "xls".
        return officeExtensions.any { filename.toLowerCase().contains(it) }
    }

    private fun isPdfFile(filename: String): Boolean {
        val pdfExtensions = arrayOf("pdf")
        return pdfExtensions.any { filename.toLowerCase().contains(it) }
    }

    private fun isVideoFile(filename: String): Boolean {
        val videoExtensions = arrayOf("mov", "avi", "flv", "mp4", "mp3", "m4a", "wav")
        return videoExtensions.any { filename.toLowerCase().contains(it) }
    }

    // Pages on the app's own hosts (the server URL setting, or the OA host derived from it)
    private fun isOwnPage(url: String?): Boolean {
        val page = Uri.parse(url ?: return false)
        val baseUrl = ApiClientFactory.getBaseUrl()
        return listOf(baseUrl, UserLoginUtil.getOaBaseUrl(baseUrl)).map { Uri.parse(it) }.any {
            page.scheme.equals(it.scheme, true) && page.host.equals(it.host, true) && page.port == it.port
        }
    }

    // Hands the login token to a page of the app's own hosts as cookies, then loads the page
    private fun syncCookies(url: String) {
        // Keeps the loaded URL in the field, which onViewCreated read it from.
        this.url = url

        // Every cookie is removed before each load, not only cookies for this host.
        CookieManager.getInstance().removeSessionCookie()
        CookieManager.getInstance().removeAllCookie()

        // The three token cookies are set only for the app's own hosts. Any other URL loads
        // without cookies.
        if (isOwnPage(url)) {
            CookieManager.getInstance().setCookie(url, "app-token=" + AppConfig.getToken())
            CookieManager.getInstance().setCookie(url, "x-ph-token=" + AppConfig.getToken())
            CookieManager.getInstance().setCookie(url, "X-PH-TOKEN=" + AppConfig.getToken())
        }

        // API 21 and above flush through CookieManager, and older versions sync through
        // CookieSyncManager.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().flush()
        } else {
            CookieSyncManager.getInstance().sync()
        }

        // The load runs last, so the cookies are already stored when the page is requested.
        bridgeWebView?.loadUrl(url)
    }

    /**
     * Uses ACTION_GET_CONTENT for any openable type, with the fragment's request code so that
     * onActivityResult receives the result.
     */
    private fun openFileChooser() {
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.setType("*/*")
            startActivityForResult(Intent.createChooser(intent, "Image Choose"), REQUEST_CODE)
        } catch (e: Exception) {
            e.message
            // When the picker cannot start, the pending callback is answered with null and
            // dropped, so the page's request does not stay open.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }

    /**
     * Only the first entry is used. An empty list, a URL that is not http or https, or an
     * extension matching no group all return without any reply to the page.
     */
    fun openFile(ossFiles: ArrayList<OSSFileInfo>, jsFunction: CallBackFunction) {
        if (ossFiles.size > 0) {
            val ossFile = ossFiles[0]
            if ((ossFile.getUrl()?.startsWith("http://") == true || ossFile.getUrl()?.startsWith("https://") == true) == false) return

            val fileType = getFileExtension(ossFile.getUrl())
            var fileTypeResult = fileType
            // The name's extension wins over the URL's. For example, URL ".../f.bin?x=1" gives
            // "bin?x=1", name "plan.pdf" gives "pdf", and the PDF branch is taken.
            if (!TextUtils.isEmpty(getFileExtension(ossFile.getName()))) {
                fileTypeResult = getFileExtension(ossFile.getName())
            }

            when {
                // The checks run in order image, video, pdf, office, so the first group that
                // matches decides the viewer.
                isImageFile(fileTypeResult) -> {
                    if (activity != null && ossFile.getUrl() != null) {
                        // Opens an in-app preview of the single image URL with its download button
                        // hidden.
                        ImagePreview.getInstance()
                                .setContext(activity!!)
                                .setIndex(0)
                                .setImage(ossFile.getUrl())
                                .setShowDownButton(false)
                                .start()
                        respondSuccess("", jsFunction)
                    } else {
                        respondError("", jsFunction)
                    }
                }
                isVideoFile(fileTypeResult) -> {
                    if (!TextUtils.isEmpty(ossFile.getUrl())) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            // Opens the remote URL in an outside player. A failure shows a toast
                            // and replies with the exception message.
                            intent.setDataAndType(Uri.parse(ossFile.getUrl()), "video/*")
                            startActivity(intent)
                            respondSuccess("", jsFunction)
                        } catch (e: Exception) {
                            Toast.makeText(activity?.applicationContext,
                                    "文件打开失败：" + e.message, Toast.LENGTH_SHORT).show()
                            respondError(e.message, jsFunction)
                        }
                    } else {
                        respondError("", jsFunction)
                    }
                }
                isPdfFile(fileTypeResult) -> {
                    // Hands the URL and name to PdfViewerActivity and replies success without
                    // waiting for the viewer.
                    val intent = Intent(getActivity(), PdfViewerActivity::class.java)
                    intent.putExtra("url", ossFile.getUrl())
                    intent.putExtra("name", ossFile.getName())
                    startActivity(intent)
                    respondSuccess("", jsFunction)
                }
                isOfficeFile(fileTypeResult) -> {
                    // The target is cacheDir/jsFile/<name>, so the file name from the page decides
                    // the path.
                    val downloadDir = activity?.getCacheDir()?.absolutePath + File.separator + "jsFile"
                    val downloadPath = downloadDir + File.separator + ossFile.getName()
                    // For example, with dir /cache/jsFile, the name "../x.doc" resolves to
                    // /cache/x.doc and is refused with an error reply.
                    if (!isInsideDir(File(downloadPath), File(downloadDir))) {
                        respondError("", jsFunction)
                        return
                    }
                    val task = FileDownloader.getImpl().create(ossFile.getUrl())
                    task.setPath(downloadPath)
                    // The reply waits for the download. On completion the file opens and success
                    // is sent, and on an error an error reply is sent.
                    task.setListener(object : FileDownloadSampleListener() {
                        override fun completed(task: BaseDownloadTask) {
                            super.completed(task)
                            openLocalFile(task.getTargetFilePath())
                            respondSuccess("", jsFunction)
                        }

                        override fun error(task: BaseDownloadTask, e: Throwable) {
                            super.error(task, e)
                            respondError("", jsFunction)
                        }
                    })
                    task.start()
                }
                else -> {}
            }
        }
    }

    /**
     * A missing file returns silently, and other failures are only printed. The page gets no reply
     * from here.
     */
    fun openLocalFile(path: String) {
        try {
            val file = File(path)
            if (!file.exists()) return

            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            // API 24 and above use a FileProvider content Uri with the authority
            // "<package>.fileprovider". Older versions use a plain file Uri.
            val uri = if (Build.VERSION.SDK_INT >= 24) {
                activity?.let { FileProvider.getUriForFile(it, it.getPackageName() + ".fileprovider", file) }
            } else {
                Uri.fromFile(file)
            }
            intent.setDataAndType(uri, "application/*")
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The check compares canonical paths, so ".." segments are resolved first. The added separator
     * means a sibling like /cache/jsFileX does not count. A path equal to dir itself, for example
     * from an empty name, also returns false. An I/O error during resolution counts as outside.
     */
    private fun isInsideDir(file: File, dir: File): Boolean {
        return try {
            file.canonicalPath.startsWith(dir.canonicalPath + File.separator)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Called by the chrome listener before openFileChooser, so the picker's result has a callback
     * to answer.
     */
    fun setFilePathCallback(filePathCallback: ValueCallback<Array<Uri>>?) {
        this.filePathCallback = filePathCallback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // A cancelled pick or a result without data gives null. Otherwise the single chosen
            // Uri is wrapped in a one-element array.
            val uri = if (resultCode == Activity.RESULT_OK) data?.data else null
            filePathCallback?.onReceiveValue(if (uri != null) arrayOf(uri) else null)
            // Cleared so that each chooser request is answered only once.
            filePathCallback = null
        }
    }
}
