/*
 * Records user actions and API calls as ReplayActionBean records and hands each one to
 * ReplayLogSvc. The action kinds are input, click, scroll, refresh, IME action, proxied call and
 * touch. For a view event, tracker resolves the owning activity and the RecyclerView row, if there
 * is one. It then builds a sorted path of view ids and an spmId from the app prefix, page,
 * fragment and view tag, and addExtraToReplayBean adds the shared user, shop and device fields.
 * The lifecycle callbacks from initApplication keep per-page state: each page's serialized launch
 * intent, and the row id that a list click hands to the page it opens through BigDataExtra.id.
 * When the big-data switch is on, click records also carry a JSON featureItem with the list's item
 * ids and selected ids. Call initApplication and setAppName before tracking, so the maps and the
 * device fields are filled.
 */
package com.gartedor.lib.tracker.point

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.appcompat.widget.ContentFrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ph.arch.lib.base.adapter.ItemSource
import com.ph.arch.lib.base.utils.ScreenManager
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.activity.BaseToolBarActivity
import com.ph.arch.lib.common.business.activity.BaseRefreshListActivity
import com.ph.arch.lib.common.business.activity.pda.BasePDARefreshListActivity
import com.ph.arch.lib.common.business.activity.pda.BasePDAToolBarActivity
import com.ph.arch.lib.common.business.bean.CustomerBaseUrlInfo
import com.ph.arch.lib.common.business.utils.DeviceHelper
import com.ph.arch.lib.logan.Logan
import com.ph.arch.lib.logan.replay.ActionEnum
import com.ph.arch.lib.logan.replay.ReplayActionBean
import com.ph.arch.lib.logan.replay.ViewTypeEnum
import com.gartedor.lib.tracker.point.log.ReplayLogSvc
import com.gartedor.lib.tracker.point.transform.TransferManager
import com.gartedor.lib.tracker.point.util.BigDataExtra
import com.gartedor.lib.tracker.point.util.DynamicInvokeHelper
import com.gartedor.lib.tracker.point.util.ViewInspectUtils
import com.fennomex.lib.trace.TraceAgent
import net.http.client.core.api.factory.ApiClientFactory
import toast.ToastUtils
import common.device.info.core.DeviceIdProvider
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * The singleton keeps process-wide state, and mapTag's SpmBean entries hold View references; an
 * activity's entries are dropped only when removeTag runs on destroy.
 */
@SuppressLint("StaticFieldLeak")
object TrackerPointManager {


    /**
     * Maps a key, the activity's fully qualified class name as removeTag receives it, to the
     * tagged views registered for that page.
     */
    private var mapTag = hashMapOf<String, ArrayList<SpmBean>>()
    /**
     * Maps an activity's localClassName to its launch intent as serialized by TransferManager;
     * events of that page copy it into transformIntent.
     */
    private var transferIntent = ConcurrentHashMap<String, String>()

    /**
     * Bounds every upward walk through view parents: the while loops run while count <= 15 and
     * getResourceId iterates 0..15, so at most 16 levels are inspected.
     */
    private var COUNT_MAX = 15//从自己依次往上递归次数
    /**
     * Stays "pad" until setAppName runs; it picks the spmId prefix in appTag and the deviceType,
     * and it is upper-cased into the deviceId prefix.
     */
    private var appName = "pad"
    private var appVersion = "0.0.0.0"
    /**
     * Rebuilt by every getDataSource call and reset to empty on failure; getSelectIds reads it as
     * a fallback, so getDataSource must run first, as it does in tracker.
     */
    private var datasources = JSONArray()//当前页面的datasources
    /**
     * One entry per list item, with flowCardProgressId preferred over id; items with neither are
     * left out.
     */
    private var datasourceIds = JSONArray()//当前页面的datasources提取后只有ID的数组

    //当前点击的那个item位置的，传给详情页，设置给建表的id
    private var activityIds = ConcurrentHashMap<String, String>()


    /**
     * Registers one lifecycle callback set per call, so calling this twice would record every page
     * twice.
     */
    fun initApplication(application: Application) {
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            // getDataSource puts the clicked row's id into BigDataExtra.id, and the next activity
            // created claims it as its own detail id. Clearing it right away means only that one
            // page receives it. For example, a row click with id "A12" opens DetailActivity, and
            // activityIds["DetailActivity"] becomes "A12".
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                //点击下一页面的时候把上一个页面的bigdata id取出来
                if (!TextUtils.isEmpty(BigDataExtra.id)) {
                    activityIds[activity.localClassName] = BigDataExtra.id
                    BigDataExtra.id = ""
                }
                // The intent is captured once, at creation; addTransferIntent ignores an empty
                // serialization and keeps any older value for the same key.
                addTransferIntent(
                    activity.localClassName,
                    TransferManager.transferToString(activity.intent)
                )
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                // Resyncing on every resume keeps the server clock offset fresh, and
                // getServiceDate relies on that offset to convert local event timestamps.
                TraceAgent.getInstance().syncServiceTime()
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            // activityIds and transferIntent are keyed by localClassName, but mapTag is keyed by
            // the fully qualified javaClass.name, so each map gets the form it was filled with.
            override fun onActivityDestroyed(activity: Activity) {
                activityIds.remove(activity.localClassName)
                delTransferIntent(activity.localClassName)
                removeTag(activity.javaClass.name)
            }
        })
    }

    /**
     * Returns "" for an empty or unknown key and leaves the entry in place, so every event of a
     * page copies the same intent until delTransferIntent runs on destroy.
     */
    private fun getAndDelTransferIntent(key: String?): String? {
        if (TextUtils.isEmpty(key)) return ""
        return if (transferIntent.containsKey(key)) transferIntent[key] else ""
    }

    /**
     * Sets both values together; appVersion goes into mainVersion on every record.
     */
    fun setAppName(appName: String, appVersion: String) {
        this.appName = appName
        this.appVersion = appVersion
    }

    /**
     * Maps "pad" to "101" and "pda" to "102"; any other name gives "", and the spmId then starts
     * directly with the activity class name.
     */
    private fun appTag(): String {
        return if (appName == "pad") "101"
        else if (appName == "pda") "102"
        else ""
    }


    /**
     * getTabName can produce the literal text "null" when the title view is missing, so that text
     * is cleared here. Brackets are stripped from the event name, for example "[Save]" becomes
     * "Save". Any failure is only printed, and the bean keeps whatever values it had reached.
     */
    private fun fixProps(bean: ReplayActionBean) {
        try {
            if (bean.browserInnerActiveTab == "null") bean.browserInnerActiveTab = ""
            if (!TextUtils.isEmpty(bean.eventName)) {
                bean.eventName = bean.eventName?.replace("[", "")
                bean.eventName = bean.eventName?.replace("]", "")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the first visible fragment in the manager's list order and skips Glide's
     * per-activity manager fragment. Child fragments are not searched, and the result is null when
     * nothing is visible.
     */
    private fun getVisibleFragment(fragmentActivity: FragmentActivity): Fragment? {
        //获取显示的fragment
        val fragmentManager = fragmentActivity.supportFragmentManager
        val fragments = fragmentManager.fragments
        for (fragment in fragments) {
            if (fragment.tag == "com.bumptech.glide.manager") continue
            if (fragment.isVisible) return fragment//当前显示的fragment
        }
        return null
    }

    /**
     * Collects the text of every TextView, including subclasses such as Button, in depth-first
     * order with no separator, and trims at each level. For example, leaves "Tab" and " 3" give
     * "Tab3". Any other view yields "".
     */
    private fun traverseChildren(view: View): String {
        //拼接tab的title信息
        val stringBuilder = StringBuilder()
        if (view is TextView) {
            stringBuilder.append(view.text.toString())
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val childView: View = view.getChildAt(i)
                stringBuilder.append(traverseChildren(childView))
            }
        }
        return stringBuilder.toString().trim()
    }

    /**
     * Only list activities expose an adapter, and it must also implement ItemSource; otherwise the
     * method returns with both arrays empty. With a row position, the row's id becomes
     * BigDataExtra.id for the page opened next, and tr's event name becomes a 1-based row label.
     * In every case the method rebuilds datasources from all items and datasourceIds from their
     * ids.
     */
    private fun getDataSource(activity: Activity, position: Int = -1, tr: ReplayActionBean? = null) {
        datasources = JSONArray()
        datasourceIds = JSONArray()
        try {
            val baseAdapter: RecyclerView.Adapter<*>? =
                if (activity is BasePDARefreshListActivity) {
                    (activity as BasePDARefreshListActivity).getBaseAdapter()
                } else if (activity is BaseRefreshListActivity) {
                    (activity as BaseRefreshListActivity).getBaseAdapter()
                } else null
            val gson = Gson()
            // The type check also rejects a null adapter, so no separate null check is needed.
            if (baseAdapter !is ItemSource) return
            if (position >= 0) {
                val obj = baseAdapter.getItem(position)
                if (null != obj) {
                    val targetId =
                        DynamicInvokeHelper.getPropertyValue(obj, "flowCardProgressId")
                    val targetId3 =
                        DynamicInvokeHelper.getPropertyValue(obj, "id")
                    // An id is used only when its text is longer than one character, so
                    // flowCardProgressId wins when present and short values such as a single digit
                    // are skipped.
                    if (targetId != null && targetId.toString().length > 1) {
                        //新开一个页面目标页面信息
                        BigDataExtra.id = targetId.toString()
                    } else if (targetId3 != null && targetId3.toString().length > 1) {
                        //新开一个页面目标页面信息
                        BigDataExtra.id = targetId3.toString()
                    }
                    // Renames the event after the row, 1-based: position 0 gives a label ending in
                    // 1.
                    tr?.eventName = "行${position + 1}"
                }

            }
            // Each item is round-tripped through Gson into a JsonObject so its fields can be read
            // without knowing its type. An item that does not serialize to an object throws, and
            // it is skipped with fid = null.
            val items = baseAdapter.getItems()
            var eleArr: ArrayList<JsonElement?>? = null
            if (items != null) {
                eleArr = arrayListOf()
                for (item in items) {
                    var fid: JsonElement?
                    try {
                        val jsonObject =
                            gson.fromJson<JsonObject?>(
                                gson.toJson(item),
                                JsonObject::class.java
                            )
                        val fId = if (jsonObject.has("id")) {
                            if (jsonObject.get("id").isJsonNull) null else jsonObject.get("id")
                        } else {
                            null
                        }
                        val flowCardId = if (jsonObject.has("flowCardProgressId")) {
                            if (jsonObject.get("flowCardProgressId").isJsonNull) null else jsonObject.get(
                                "flowCardProgressId"
                            )
                        } else {
                            null
                        }
                        // JsonElement.toString keeps JSON quotes, so a string id "7" is read as
                        // "\"7\"" (length 3) and passes, while the number 7 gives "7" (length 1)
                        // and is skipped.
                        if (flowCardId != null && flowCardId.toString().length > 1) {
                            fid = flowCardId
                        } else if (fId != null && fId.toString().length > 1) {
                            fid = fId
                        } else {
                            fid = null
                        }
                    } catch (e: Exception) {
                        fid = null
                    }
                    if (fid != null) eleArr.add(fid)
                }
            }
            // datasources holds the full serialized items. When items is null, eleArr stays null
            // and Gson writes the text null, which JSONArray rejects; the catch below then leaves
            // both arrays empty.
            if (items != null) Gson().toJson(items)?.let { datasources = JSONArray(it) }
            Gson().toJson(eleArr)?.let { datasourceIds = JSONArray(it) }
        } catch (e: Throwable) {
            datasources = JSONArray()
            datasourceIds = JSONArray()
            e.printStackTrace()
        }
    }

    /**
     * 添加父view tag
     */
    private fun addTagMap(
        key: String,
        value: String,
        activity: FragmentActivity,
        view: View,
        ids: String
    ) {
        // An empty key or value ends the call before anything is stored. The list for a key is
        // created on first use, and an entry that is already present goes to handlerDiff instead
        // of being added.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return
        var list = mapTag.getOrPut(key) {
            arrayListOf()
        }
        if (TextUtils.isEmpty(value)) {
            ToastUtils.showDefault(activity, "操作的view的tag为null,请设置tag")
            return
        }
        val spm = SpmBean().apply {
            spmId = value
            this.view = view
            this.ids = ids
        }
        // contains compares entries through SpmBean's equals, so the meaning of a duplicate
        // depends on that class.
        if (!list.contains(spm)) {
            list.add(spm)
        } else {
            handlerDiff(spm, list, activity)
        }
    }

     /**
      * Warns only when an existing entry has the same spmId but different ids, that is, the same
      * tag on a view with another path. Exact repeats pass silently.
      */
     private fun handlerDiff(spm: SpmBean, list: ArrayList<SpmBean>, activity: FragmentActivity) {
        var isSame = false
        for (spmBean in list) {
            if (spmBean.spmId == spm.spmId && spm.ids != spmBean.ids) {
                isSame = true
                break
            }
        }
        if (isSame)
            ToastUtils.showDefault(activity, "操作的view的tag重复了,请检查设置的tag是否有相同的")
    }

    /**
     * A lone fragment tagged as Glide's manager does not count. With two or more fragments the
     * result is true even if one of them is Glide's.
     */
    private fun isExistFragment(fragmentActivity: FragmentActivity): Boolean {
        //判断是否含有fragment
        val fragmentManager = fragmentActivity.supportFragmentManager
        val fragments = fragmentManager.fragments
        return if (fragments.size == 1) {
            //这里做特异性处理,glide的fragment会动态添加每一个activity
            if (fragments[0].tag == "com.bumptech.glide.manager") false else true
        } else {
            fragments.size > 0
        }
    }


    /**
     * An empty key or value is ignored, which keeps any earlier entry for the key.
     */
    fun addTransferIntent(key: String, transferIntent: String) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(transferIntent)) return
        this.transferIntent[key] = transferIntent
    }

    fun delTransferIntent(key: String) {
        if (!TextUtils.isEmpty(key)) transferIntent.remove(key)
    }

    /**
     * A missing or empty key is a no-op.
     */
    fun removeTag(key: String) {
        if (TextUtils.isEmpty(key)) return
        if (mapTag.containsKey(key)) {
            mapTag.remove(key)
        }
    }

    /**
     * First reads the adapter's private "delegate" field and then that object's "selectItemList"
     * by reflection. getDeclaredField finds only fields declared on that exact class, and any
     * failure is printed and falls through to the datasources scan. Finally BigDataExtra.id is
     * toggled: with selected ["A1","B2"], id "B2" gives ["A1"] and id "C3" gives ["A1","B2","C3"].
     */
    private fun getSelectIds(activity: Activity): JSONArray {
        val selectIds = JSONArray()
        try {
            val baseAdapter: RecyclerView.Adapter<*>? =
                if (activity is BasePDARefreshListActivity) (activity as BasePDARefreshListActivity).getBaseAdapter() else if (activity is BaseRefreshListActivity) (activity as BaseRefreshListActivity).getBaseAdapter() else null
            val delegate = baseAdapter?.javaClass?.getDeclaredField("delegate")
            delegate?.isAccessible = true
            val baseDelegateAdapter = delegate?.get(baseAdapter)
            val selectItemList =
                baseDelegateAdapter?.javaClass?.getDeclaredField("selectItemList")
            selectItemList?.isAccessible = true
            val selectItemListList = selectItemList?.get(baseDelegateAdapter)
            if (selectItemListList != null && selectItemListList is ArrayList<*>) {
                if (selectItemListList.isNotEmpty()) {
                    val gson = Gson()
                    selectItemListList.forEach {
                        val child = JSONObject(gson.toJson(it))
                        // The same rule as in getDataSource applies: a flowCardProgressId longer
                        // than one character wins, then an id longer than one character, else the
                        // item is skipped.
                        var id = child.optString("id", "")
                        val flowCardProgressId = child.optString("flowCardProgressId", "")
                        if (flowCardProgressId.length > 1) id = flowCardProgressId
                        else id = if (id.length > 1) id else ""
                        if (!TextUtils.isEmpty(id)) selectIds.put(id)
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The fallback runs only when reflection found nothing. optString turns a boolean isSelect
        // true into "true", so both the boolean and the string forms match.
        if (selectIds.length() <= 0) {
            try {
                for (i in 0 until datasources.length()) {
                    val itemObj = datasources.optJSONObject(i) ?: continue
                    var id = itemObj.optString("id", "")
                    val flowCardProgressId = itemObj.optString("flowCardProgressId", "")
                    val isSelect = itemObj.optString("isSelect", "")
                    if (flowCardProgressId.length > 1) id = flowCardProgressId
                    else id = if (id.length > 1) id else ""
                    if (isSelect == "true" && !TextUtils.isEmpty(id)) selectIds.put(id)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        if (!TextUtils.isEmpty(BigDataExtra.id))
            selectIds.toggleValue(BigDataExtra.id)
        return selectIds
    }

    /**
     * Removes the first element whose string form equals target, or appends target if none does;
     * only one occurrence is affected.
     */
    private fun JSONArray.toggleValue(target: String) {
        var index = -1
        for (i in 0 until length()) {
            if (optString(i) == target) {
                index = i
                break
            }
        }

        if (index != -1) {
            remove(index)
        } else {
            put(target)
        }
    }

    //向上查找所在RecyclerView中的位置
    private fun getRecycleViewPosition(v: View?): Int {
        // Walks upward, with parent holding the previous view, until child is a RecyclerView; the
        // row is then parent's layout position in that list. If v itself is the RecyclerView, the
        // result is 0. The walk ends with -1 at the ContentFrameLayout content root or after the
        // COUNT_MAX bound. For example, a button inside the item at row 3 gives 3.
        var child = v
        var position = -1
        var parent = v
        var count = 0
        while (count <= COUNT_MAX) {
            var e: Exception? = null
            try {
                if (child == null) break
                if (child is RecyclerView) {
                    if (child == parent) {
                        position = 0
                        break
                    }
                    position = (child as RecyclerView).getChildLayoutPosition(parent!!)
                    break
                }
            } catch (ex: Exception) {
                e = ex
            }
            if (e == null) {
                try {
                    parent = child
                    // At a view whose parent is not a View, child stays the same, and only count
                    // moves the loop toward its bound.
                    child = if (child!!.parent is View) child!!.parent as View else child
                    count++
                } catch (ex: Exception) {
                    e = ex
                }
            }

            if (e != null) {
                Logan.e(
                    "TrackerPointManager",
                    "getRecycleViewPosition:" + e.message
                )
            }
            if (child is ContentFrameLayout) break
        }
        return position
    }

    /**
     * Toolbar activities give their title view's text. PDA activities try R.id.tv_head_title
     * first, then an id looked up at runtime by name. A missing view there yields the text "null",
     * which fixProps later clears, and any exception yields "".
     */
    private fun getTabName(activity: Activity): String {
        return try {
            var tabName = ""
            if (activity is BaseToolBarActivity) {
                tabName = activity.getToolBar().getTitleView().text.toString()
            } else if (activity is BasePDAToolBarActivity) {
                val resouId =
                    activity.getResources().getIdentifier("toolbar_title_tv", "id", activity.packageName)
                tabName = activity.findViewById<TextView>(R.id.tv_head_title)?.text?.toString() ?: ""
                if (tabName.isEmpty()) tabName =
                    activity.findViewById<TextView>(resouId)?.text.toString()
            }
            tabName
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * TextViews give their own text, and other views give the joined text of their descendant
     * TextViews; on error the result is "".
     */
    private fun getViewOrChildViewText(v: View): String {
        return try {
            if (v is TextView) v.text.toString()
            else traverseChildren(v)
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }

    //向上查找第一个带String tag的view，拼接spmId
    private fun getViewTag(activity: Activity, v: View?): String {
        // Walks up from v to the first view with a tag, and builds a prefix from appTag, the
        // activity class and either the visible fragment's class (when v is in a fragment) or
        // "000". The prefix plus the tag is returned only for a String tag; other tags just update
        // the prefix and the walk continues. With no String tag, the last prefix or "" comes back.
        // For example, pad, com.x.MainActivity, no fragment and tag "save" give
        // "101com.x.MainActivity000save".
        val appAllTag = appTag()
        var target = v
        var spmId = ""
        var count = 0
        while (count <= COUNT_MAX) {
            try {
                if (target != null && target.tag != null) {
                    val isExistFragment = isExistFragment(activity as FragmentActivity)
                    var visibleFragment: Fragment? = null
                    var isFragmentView = false
                    if (isExistFragment) visibleFragment = getVisibleFragment(activity)
                    // The fragment check looks at the original view v, not at the tagged ancestor,
                    // so the fragment part depends on where the touched view lives.
                    if (visibleFragment != null) isFragmentView = isFragmentView(v!!)
                    spmId = appAllTag + activity.javaClass.name
                    spmId += if (isExistFragment && null != visibleFragment && isFragmentView) {
                        visibleFragment.javaClass.name
                    } else {
                        "000"
                    }
                    if (target.tag is String) return spmId + target.tag
                }
                if (target != null && target.parent is View) target = target.parent as View
                count++
            } catch (e: Exception) {
                Logan.e(
                    "TrackerPointManager",
                    "getViewTag:" + e.message
                )
            }
            if (target is ContentFrameLayout) break
        }
        return spmId
    }

    /**
     * Collects CreaterPath's path for v and each ancestor, and stops before a view whose path is
     * "content" or at the ContentFrameLayout root. A failing lookup is logged and that level is
     * skipped. Null v gives null, and the result may be empty, which makes every caller drop the
     * event.
     */
    private fun getResourceId(v: View?, position: Int = -1): ArrayList<String>? {
        if (v == null) return null
        val ids = arrayListOf<String>()
        var childV: View = v
        for (index in 0..COUNT_MAX) {
            try {
                val path = CreaterPath.getPathById(childV)
                if (path == "content") break
                ids.add(path)
            } catch (e: Exception) {
                Logan.e(
                    "TrackerPointManager",
                    "getResourceId:" + e.message
                )
            }
            // With a row position, the walk stops after adding the RecyclerView's own path, so the
            // path covers the list and the views inside the row, and position picks the row.
            if (childV is RecyclerView && position != -1) {
                break
            }
            val parent = childV.parent
            if (parent is View) {
                childV = parent
            }
            if (childV is ContentFrameLayout) break
        }
        // Sorting makes the path order independent of depth, so a record matches a set of ids
        // rather than a hierarchy.
        if (ids.size >= 2) ids.sort()
        return ids
    }

    /**
     * Shortcut for the ordinary events, with all proxy fields and extra left null.
     */
    fun tracker(v: View?, eventType: String, position: Int = -1, screenX: Int, imeAction: Int = -1) {
        tracker(v, eventType, position, screenX, imeAction, null, null, null, null,null)
    }

    /**
     * Dispatches on eventType. Each branch finds the row position and id path, fills a
     * ReplayActionBean with the timestamps, view type, spmId and common fields, and records it. An
     * unknown eventType records nothing, and a branch ends early when the path comes back empty.
     */
    fun tracker(v: View?, eventType: String, position: Int = -1, screenX: Int, imeAction: Int = -1, paramTypes: ArrayList<String>?,params: ArrayList<String>?,methodName: String?, className: String?, extra: String?) {
        val clickTimestamp = System.currentTimeMillis()
        // The local timestamp is converted with the server offset that TraceAgent syncs on every
        // resume.
        val serviceDate =
            TraceAgent.getInstance().getServiceDate(clickTimestamp)
        // Only an IME action may be reported without a view; every other event type needs v.
        if (eventType != ActionEnum.sysIme.toString() && null == v) return
        var activity: Activity? = ScreenManager.getInstance().currentActivity()
        try {
            // When the view's context is an Activity other than ScreenManager's current one, the
            // view's own activity wins, which matters while another page is in front or being
            // shown.
            if (v?.context is Activity) {
                val realActivity = v?.context as Activity
                if (activity!!.localClassName != realActivity.localClassName) {
                    activity = realActivity
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (activity == null) return
        val activityClassName = activity?.javaClass?.name ?: ""
        val visibleFragment = (activity as? FragmentActivity)?.let { getVisibleFragment(it) }
        val fragmentTag = visibleFragment?.tag ?: ""
        var tabName = ""
        // Clearing BigDataExtra.id at the start of every event means it can only hold an id set by
        // this event's row click. The next onActivityCreated then takes it as the opened page's
        // detail id.
        if(ReplayLogSvc.EVENT_SWITCH_BIGDATA){
            BigDataExtra.id = ""
            tabName = getTabName(activity)
        }

        // Input records store the view text as value. Outside a list the view type is ET; inside
        // one it is RV together with the row position. Both use the spmId suffix "04".
        if (eventType == ActionEnum.input.toString()) {
            val childPosition = getRecycleViewPosition(v)
            val pathArray = getResourceId(v, childPosition)
            if (pathArray.isNullOrEmpty()) return
            if (childPosition == -1) {
                val bean =
                    ReplayActionBean(activityClassName, pathArray, ActionEnum.input.toString())
                bean.timestamp = clickTimestamp
                bean.serviceDate = serviceDate
                bean.viewType = ViewTypeEnum.ET.toString()
                if (v is TextView) bean.value = v.text.toString()
                if(!TextUtils.isEmpty(extra)) bean.extra = extra
                bean.imeAction = imeAction
                bean.spmId = getViewTag(activity, v) + "04"
                bean.fragmentTag = fragmentTag
                addExtraToReplayBean (bean)
                ReplayLogSvc.getInstance().recordAction(bean)
            } else {
                val bean =
                    ReplayActionBean(activityClassName, pathArray, ActionEnum.input.toString())
                bean.timestamp = clickTimestamp
                bean.serviceDate = serviceDate
                bean.viewType = ViewTypeEnum.RV.toString()
                bean.position = childPosition
                if (v is TextView) bean.value = v.text.toString()
                if(!TextUtils.isEmpty(extra)) bean.extra = extra
                bean.imeAction = imeAction
                bean.spmId = getViewTag(activity, v) + "04"
                bean.fragmentTag = fragmentTag
                addExtraToReplayBean (bean)
                ReplayLogSvc.getInstance().recordAction(bean)
            }
        } else if (eventType == ActionEnum.click.toString()) {
            val childPosition = getRecycleViewPosition(v)
            val pathArray = getResourceId(v, childPosition)
            if (pathArray.isNullOrEmpty()) return
            if (childPosition == -1) {
                val bean =
                    ReplayActionBean(activityClassName, pathArray, ActionEnum.click.toString())
                bean.timestamp = clickTimestamp
                bean.serviceDate = serviceDate
                bean.viewType = ViewTypeEnum.VIEW.toString()
                bean.spmId = getViewTag(activity, v) + "01"
                addExtraToReplayBean (bean)
                bean.fragmentTag = fragmentTag
                if(ReplayLogSvc.EVENT_SWITCH_BIGDATA) {
                    try {
                        bean.browserInnerActiveTab = tabName
                        bean.eventName = v?.let { getViewOrChildViewText(it) }
                        bean.pageName = activityClassName
                        fixProps(bean)
                        // No position is passed, so BigDataExtra.id stays empty and getSelectIds
                        // adds no toggled id; both arrays are still refreshed first.
                        getDataSource(activity)
                        val bigFeature = JSONObject()
                        // org.json's put with a null value removes the key, so a page opened
                        // without a row id yields an empty detailParams object.
                        val id = JSONObject().apply { put("id", activityIds[activity.localClassName]) }
                        val tables = JSONArray()
                        // The resulting featureItem has the shape
                        // {"detailParams":{"id":...},"tables":[{"selectedIds":[...],"datasources":[...]}]}.
                        val valTable = JSONObject().apply {
                            put("selectedIds", getSelectIds(activity))
                            put("datasources", datasourceIds)
                        }
                        tables.put(valTable)
                        bigFeature.put("detailParams", id)
                        bigFeature.put("tables", tables)
                        bean.featureItem = bigFeature.toString()
                    } catch (e: Throwable) {
                    }
                }
                ReplayLogSvc.getInstance().recordAction(bean)
            } else {
                val bean =
                    ReplayActionBean(activityClassName, pathArray, ActionEnum.click.toString())
                bean.timestamp = clickTimestamp
                bean.serviceDate = serviceDate
                bean.viewType = ViewTypeEnum.RV.toString()
                bean.position = childPosition
                bean.spmId = getViewTag(activity, v) + "01"
                addExtraToReplayBean (bean)
                try {
                    // Searches at most 20 levels up for the list. The featureItem set here stays
                    // only while the big-data switch is off; with it on, the block below assigns
                    // its own JSON.
                    val recyclerView = ViewInspectUtils.findParentRecyclerView(v, 20)
                    if (recyclerView != null && null != v) {
                        addExtraSelfCheckPoint(bean, recyclerView, v!!, childPosition)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                bean.fragmentTag = fragmentTag
                if(ReplayLogSvc.EVENT_SWITCH_BIGDATA) {
                    try {
                        bean.browserInnerActiveTab = tabName
                        // Starts as the raw position, such as "2"; getDataSource then renames it
                        // to the row label ending in 3 when that row's item exists.
                        bean.eventName = childPosition.toString()
                        bean.pageName = activityClassName
                        fixProps(bean)
                        // Passing the row both picks BigDataExtra.id for the page this click opens
                        // and feeds the toggle in getSelectIds.
                        getDataSource(activity, childPosition, bean)
                        // On a page whose title contains this text, the page's own detail id is
                        // replaced by the clicked row's id, or by "" when the row had no usable
                        // id.
                        if (tabName.contains("报工记录")) activityIds[activity.localClassName] =
                            BigDataExtra.id
                        val bigFeature = JSONObject()
                        val id = JSONObject().apply { put("id", activityIds[activity.localClassName]) }
                        val tables = JSONArray()
                        val valTable = JSONObject().apply {
                            put("selectedIds", getSelectIds(activity))
                            put("datasources", datasourceIds)
                        }
                        tables.put(valTable)
                        bigFeature.put("detailParams", id)
                        bigFeature.put("tables", tables)
                        bean.featureItem = bigFeature.toString()
                    } catch (e: Throwable) {

                    }
                }

                ReplayLogSvc.getInstance().recordAction(bean)
            }
        } else if (eventType == ActionEnum.scroll.toString()) {
            val childPosition = getRecycleViewPosition(v)
            val pathArray = getResourceId(v, childPosition)
            if (pathArray.isNullOrEmpty()) return
            if (childPosition != -1) {
                val bean =
                    ReplayActionBean(
                        activityClassName,
                        pathArray,
                        ActionEnum.scroll.toString()
                    )
                bean.timestamp = clickTimestamp
                bean.serviceDate = serviceDate
                bean.viewType = ViewTypeEnum.RV.toString()
                bean.position = position
                bean.spmId = getViewTag(activity, v) + "03"
                bean.fragmentTag = fragmentTag
                addExtraToReplayBean (bean)
                ReplayLogSvc.getInstance().recordAction(bean)
            } else {
                //横向滚动的隔了一层
                if (v is HorizontalScrollView) {
                    val bean =
                        ReplayActionBean(
                            activityClassName,
                            pathArray,
                            ActionEnum.scroll.toString()
                        )
                    bean.timestamp = clickTimestamp
                    bean.serviceDate = serviceDate
                    bean.x = screenX
                    bean.viewType = ViewTypeEnum.SC.toString()
                    bean.spmId = getViewTag(activity, v) + "03"
                    addExtraToReplayBean (bean)
                    bean.fragmentTag = fragmentTag
                    ReplayLogSvc.getInstance().recordAction(bean)
                }
            }
        } else if (eventType == ActionEnum.fresh.toString()) {
            // No position is passed, so the path walk does not stop at a RecyclerView and runs up
            // to the content root.
            val pathArray: ArrayList<String>? = getResourceId(v)
            if (pathArray.isNullOrEmpty()) return
            val bean =
                ReplayActionBean(activityClassName, pathArray, ActionEnum.fresh.toString())
            bean.timestamp = clickTimestamp
            bean.serviceDate = serviceDate
            bean.fresh = true
            bean.viewType = ViewTypeEnum.RV.toString()
            bean.spmId = getViewTag(activity, v) + "05"
            addExtraToReplayBean (bean)
            bean.fragmentTag = fragmentTag
            ReplayLogSvc.getInstance().recordAction(bean)
        } else if (eventType == ActionEnum.sysIme.toString()) {
            // IME actions have no view, so the path is empty and no spmId or fragmentTag is set;
            // only imeAction and the common fields are filled.
            val pathArray: ArrayList<String> = arrayListOf()
            val bean =
                ReplayActionBean(activityClassName, pathArray, ActionEnum.sysIme.toString())
            bean.timestamp = clickTimestamp
            bean.serviceDate = serviceDate
            bean.imeAction = imeAction
            addExtraToReplayBean (bean)
            ReplayLogSvc.getInstance().recordAction(bean)
        } else if (eventType == ActionEnum.proxy.toString()) {
            //包装点的
            val childPosition = getRecycleViewPosition(v)
            // Proxied calls store the wrapped method's class name, method name, parameter types
            // and parameters so the call can be replayed; otherwise they follow the click layout
            // with the suffix "01".
            val pathArray = getResourceId(v, childPosition)
            if (pathArray.isNullOrEmpty()) return
            if (childPosition == -1) {
                val bean =
                    ReplayActionBean(
                        activityClassName,
                        pathArray,
                        ActionEnum.proxy.toString()
                    )
                bean.timestamp = clickTimestamp
                bean.serviceDate = serviceDate
                bean.viewType = ViewTypeEnum.VIEW.toString()
                bean.spmId = getViewTag(activity, v) + "01"
                addExtraToReplayBean (bean)
                bean.fragmentTag = fragmentTag
                bean.proxyParamsType = paramTypes
                bean.proxyParams = params
                bean.proxyMethodName = methodName
                bean.proxyClassName = className
                ReplayLogSvc.getInstance().recordAction(bean)
            } else {
                val bean =
                    ReplayActionBean(
                        activityClassName,
                        pathArray,
                        ActionEnum.proxy.toString()
                    )
                bean.timestamp = clickTimestamp
                bean.serviceDate = serviceDate
                bean.viewType = ViewTypeEnum.RV.toString()
                bean.position = childPosition
                bean.spmId = getViewTag(activity, v) + "01"
                addExtraToReplayBean (bean)
                bean.fragmentTag = fragmentTag
                bean.proxyParamsType = paramTypes
                bean.proxyParams = params
                bean.proxyMethodName = methodName
                bean.proxyClassName = className
                ReplayLogSvc.getInstance().recordAction(bean)
            }
        } else if (eventType == ActionEnum.touch.toString()) {
            // Touch records mirror the click layout, with the suffix "01" and no big-data fields.
            val childPosition = getRecycleViewPosition(v)
            val pathArray = getResourceId(v, childPosition)
            if (pathArray.isNullOrEmpty()) return
            if (childPosition == -1) {
                val bean =
                    ReplayActionBean(activityClassName, pathArray, ActionEnum.touch.toString())
                bean.timestamp = clickTimestamp
                bean.serviceDate = serviceDate
                bean.viewType = ViewTypeEnum.VIEW.toString()
                bean.spmId = getViewTag(activity, v) + "01"
                addExtraToReplayBean (bean)
                bean.fragmentTag = fragmentTag
                ReplayLogSvc.getInstance().recordAction(bean)
            } else {
                val bean =
                    ReplayActionBean(activityClassName, pathArray, ActionEnum.touch.toString())
                bean.timestamp = clickTimestamp
                bean.serviceDate = serviceDate
                bean.viewType = ViewTypeEnum.RV.toString()
                bean.position = childPosition
                bean.spmId = getViewTag(activity, v) + "01"
                addExtraToReplayBean (bean)
                bean.fragmentTag = fragmentTag
                ReplayLogSvc.getInstance().recordAction(bean)
            }
        }

    }


    /**
     * Only a RecyclerView parent adds the row snapshot; any other parent leaves featureItem
     * unchanged.
     */
    private fun addExtraSelfCheckPoint(
        bean: ReplayActionBean,
        parent: View,
        v: View,
        position: Int
    ) {
        if (parent is RecyclerView) {
            bean.featureItem = ViewInspectUtils.getRVClickStringExtra(parent, v, position)
        }
    }

    /**
     * Fills the fields shared by every user-trace record: the page's launch intent, the replay
     * flag, user and shop, device identity, versions and environment. Callers that need other
     * eventId or logType values must set them after this call.
     */
    private fun addExtraToReplayBean(bean: ReplayActionBean) {
        val pageName = bean.activity
        // The lookup uses bean.activity, the page name passed to the bean's constructor; a page
        // with no stored intent leaves transformIntent untouched.
        val extraValue = getAndDelTransferIntent(pageName)
        if (!TextUtils.isEmpty(extraValue)) bean.transformIntent = extraValue

        val config = AppConfig.instance
        bean.replayFlag = config?.isReplayEnabled
        bean.personId = config?.user?.personId
        bean.personName = config?.user?.personName
        bean.shopId = config?.shopInfo?.shopId
        bean.shopName = config?.shopInfo?.shopName
        bean.tenantId = config?.shopInfo?.tenantId
        bean.phoneNo = config?.user?.phoneNo
        bean.token = config?.token
        bean.uuid = ScreenManager.getInstance().currentActivity()?.application?.let { DeviceHelper.getUuid(it) }
        // The device id is the upper-cased app name, an underscore and the provider's id, for
        // example "pda" and "abc" give "PDA_abc". Without a current activity both uuid and
        // deviceId are left unset.
        ScreenManager.getInstance().currentActivity()?.application?.let {
            bean.deviceId = appName.uppercase(Locale.getDefault()) + "_" + (DeviceIdProvider.getDeviceId(it))
        }
        bean.deviceType = appName
        bean.mainVersion = appVersion
        bean.sdkVersion = "2.31.8.0-SNAPSHOT"
        val customerBaseUrlInfo: CustomerBaseUrlInfo? = config.customerBaseUrlInfo
        // A customer domain takes precedence; otherwise the API client's default base URL is
        // recorded as the environment.
        val baseUrl: String = customerBaseUrlInfo?.domainUrl ?:  ApiClientFactory.getDefaultBaseUrl()
        bean.environment = baseUrl
        bean.eventId = ViewAspect.eventId
        bean.logType = "userTrace"
    }

    /**
     * AndroidX's FragmentManager.findFragment throws IllegalStateException when the view belongs
     * to no fragment, so the catch turns that into false.
     */
    private fun isFragmentView(targetView: View): Boolean {
        return try {
            FragmentManager.findFragment<Fragment>(targetView)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Records an API response with only token, shop, device and environment fields, without
     * addExtraToReplayBean. serviceDate comes from the triggering click's time and
     * apiRequestServiceDate from the request start, both converted through TraceAgent.
     */
    fun apiResTracker(
        reqPath: String,
        eventId: String,
        responseCode: Int,
        body: String,
        backendTraceId: String,
        clickTimestamp: Long,
        requestStartTime: Long) {
        val bean = ReplayActionBean(ActionEnum.api.toString())
        val config = AppConfig.instance
        bean.token = config?.token
        bean.deviceType = appName
        bean.mainVersion = appVersion
        bean.sdkVersion = "2.31.8.0-SNAPSHOT"
        val customerBaseUrlInfo: CustomerBaseUrlInfo? = config.customerBaseUrlInfo
        val baseUrl: String = customerBaseUrlInfo?.domainUrl ?: ApiClientFactory.getDefaultBaseUrl()
        bean.environment = baseUrl
        bean.eventId = eventId
        bean.logType = "apiResponseTrace"
        bean.reqPath = reqPath
        bean.code = responseCode
        bean.backendTraceId = backendTraceId
        bean.serviceDate = TraceAgent.getInstance().getServiceDate(clickTimestamp)
        bean.apiRequestServiceDate = TraceAgent.getInstance().getServiceDate(requestStartTime)
        bean.shopId = config?.shopInfo?.shopId
        ScreenManager.getInstance().currentActivity()?.application?.let {
            bean.deviceId = appName.uppercase(Locale.getDefault()) + "_" + DeviceIdProvider.getDeviceId(it)
        }
        ReplayLogSvc.getInstance().recordAction(bean)
    }


    /**
     * Records an outgoing API request linked to the user action by reqUserActionId. The empty page
     * name means no launch intent is attached.
     */
    fun apiTracker(
        reqPath: String,
        reqUserActionId: String,
        eventId: String,
        timestamp: Long,
    ) {
        val pathArray = arrayListOf<String>()
        val bean = ReplayActionBean("", pathArray, ActionEnum.api.toString())
        bean.timestamp = timestamp
        bean.serviceDate = TraceAgent.getInstance().getServiceDate(timestamp)
        addExtraToReplayBean (bean)
        // These assignments must follow addExtraToReplayBean, which writes its own eventId and the
        // "userTrace" logType.
        bean.eventId = eventId
        bean.logType = "apiTrace"
        bean.reqPath = reqPath
        bean.reqUserActionId = reqUserActionId
        ReplayLogSvc.getInstance().recordAction(bean)
    }
}
