/*
 * Lets the user pick or type a server base URL and switch logging on or off. initData2 parses a
 * JSON array from the "data" intent extra into SwitchUrlBean rows and shows them next to the
 * stored base URL. Tapping a row or submitting a custom URL both go through exit, which saves the
 * URL, clears login data and then ends the process. initListener also binds a radio group to the
 * stored "log.switch" flag.
 */
package com.ixrirex.pda.ui

import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrirex.pda.R
import com.ixrirex.pda.models.SwitchUrlBean
import com.ixrirex.pda.ui.adapter.SwitchUrlAdapter
import com.ph.arch.lib.base.utils.AppInitializer
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.ThreadUtil
import com.ph.arch.lib.common.business.utils.UserLoginUtil
import kotlinx.android.synthetic.main.activity_switch_url.*
import org.json.JSONArray
import org.json.JSONObject
import toast.ToastUtils
import kotlin.system.exitProcess

class SwitchUrlActivity : AppBaseActivity() {
    private var adapter: SwitchUrlAdapter? = null
    override fun initData2() {
        // If parsing fails partway, the list keeps the entries read so far, and the adapter is
        // still built from it.
        val list = mutableListOf<SwitchUrlBean>()
        try {
            val data = intent.getStringExtra("data")
            // Expects an array of objects with name and url keys; malformed JSON throws and lands
            // in the catch below.
            val jsonArray = JSONArray(data)
            for (i in 0 until jsonArray.length()) {
                // A non-object element throws ClassCastException, which the same catch handles.
                val jsonObject = jsonArray[i] as JSONObject
                // optString yields an empty string for a missing key, so a row can have an empty
                // name or URL.
                val name = jsonObject.optString("name")
                val url = jsonObject.optString("url")
                list.add(SwitchUrlBean(name, url))
            }
        } catch (e: Exception) {
            ToastUtils.show(activity, "获取地址失败")
            e.printStackTrace()
        }
        adapter = SwitchUrlAdapter(list)
        val curUrl = AppShareUtil.getInstance().getBaseUrl("https://scm.example/")
        tv_cur_url.text = curUrl
        val layoutManager = LinearLayoutManager(this)
        rv_urls.layoutManager = layoutManager
        // Each row's click passes that row's URL to exit.
        adapter?.setOnItemClickListener { _, _, pos ->
            val bean = adapter?.getItem(pos) ?: throw NullPointerException()
            exit(bean.value, requiresInstall = false)
        }
        // Inside run the receiver is the RecyclerView, so the qualified this@ is needed to read
        // the activity's field rather than the view's own adapter property.
        rv_urls.run { adapter = this@SwitchUrlActivity.adapter }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_switch_url
    }

    override fun inject() {
    }


    // Stores the new base URL, clears the login state and ends the process shortly after
    fun exit(url: String, requiresInstall: Boolean) {
        // The new URL is saved before login data is cleared and the initializer is released; the
        // process then exits 100 ms later.
        AppShareUtil.getInstance().setBaseUrl(url)
        UserLoginUtil.clearLoginInfo()
        AppInitializer.getInstance().release()
        ThreadUtil.postDelayed({
            exitProcess(0)
        }, 100)
    }

    override fun initListener() {
        btn_custom_url.setOnClickListener {
            val url = et_custom_url.text.toString()
            if (url.isEmpty()) {
                showToast("地址不能为空")
                return@setOnClickListener
            }
            if (!url.startsWith("http")) {
                showToast("地址必须以http或https开头")
                return@setOnClickListener
            }
            exit(url, false)
        }
        // The radio buttons are set from the stored flag before the listener is attached, so this
        // initial check does not write the flag back.
        if (AppShareUtil.getInstance().getBoolean("log.switch")) {
            rb_open_log.isChecked = true
        } else {
            rb_close_log.isChecked = true
        }
        rg_log_switch.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_open_log -> {
                    AppShareUtil.getInstance().putBoolean("log.switch", true)
                }
                R.id.rb_close_log -> {
                    AppShareUtil.getInstance().putBoolean("log.switch", false)
                }
            }
        }
    }
}
