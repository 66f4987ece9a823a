/*
 * Lets the user pick one of several accounts and then logs in as that account. The account list
 * arrives as a JSON string route parameter, is parsed into User objects and fed to a list adapter.
 * Tapping an item stores that user in AppConfigHolder and starts a login. A successful login saves
 * the session, binds push for the person, loads replay config and opens the home page. Special
 * error keys are routed in onFilter, and a "limit_location" bus event repeats the login with the
 * stored user.
 */
package com.ixrirex.pda.ui.login

import android.graphics.Color
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.reflect.TypeToken
import com.ixrirex.pda.R
import com.ixrirex.pda.ui.AppBaseActivity
import com.ixrirex.pda.ui.adapter.ChooseMemberAdapter
import com.ixrirex.pda.utils.LimitLoginUtil
import com.ixrirex.pda.utils.SentryInfoUtil
import com.ph.arch.lib.base.adapter.BaseListAdapter
import com.ph.commonlib.bus.LiveDataBus
import com.ph.arch.lib.common.business.AppConfigHolder
import com.ph.arch.lib.common.business.bean.User
import com.ph.arch.lib.common.business.push.PushUtil
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.arch.lib.common.business.utils.UserLoginUtil
import com.ph.commonlib.utils.LinearItemDecoration
import com.gartedor.lib.tracker.point.log.ReplayLogSvc
import kotlinx.android.synthetic.main.activity_select_member.*

@Route(path = "/login/choose/member/page")
class ChooseMembersActivity: AppBaseActivity() {

    // Filled by ARouter's inject call in initData2; it holds a JSON array of User objects.
    @JvmField
    @Autowired
    var memberListString:String? = null

    // Starts empty and is only filled by updateMemberList.
    private val mAdapter: BaseListAdapter<User> by lazy {
        BaseListAdapter(
            arrayListOf(),
            ChooseMemberAdapter(),
            R.layout.member_list_item_layout
        )
    }

    private var sentryInfoUtil = SentryInfoUtil()

    override fun title(): String = "人员选择"

    override fun getLayoutId(): Int = R.layout.activity_select_member

    override fun getStatusBarColor(): Int =Color.TRANSPARENT
    override fun isCurrentToolbarEnable() = true

    override fun initData2() {
        title = getString(R.string.activity_choose_member_title)
        getToobalView().setBackgroundResource(android.R.color.transparent)
        // Must run before updateMemberList, otherwise memberListString is still null and the list
        // stays empty.
        ARouter.getInstance().inject(this)
        member_rlv.addItemDecoration(LinearItemDecoration(12))
        member_rlv.layoutManager = LinearLayoutManager(this)
        member_rlv.adapter = mAdapter
        updateMemberList()
    }

    private fun updateMemberList() {
        // A null or empty parameter leaves the list empty with no error shown.
        if(TextUtils.isEmpty(memberListString)) return
        memberListString?.let {
            // The JSON is read as a list of User and replaces whatever the adapter held.
            mAdapter.setNewData(JsonUtil.fromJson<ArrayList<User>>(it, object : TypeToken<List<User>>() {}))
        }
    }

    override fun initListener() {

    }



    /**
     * item点击
     */
    fun onItemClick(data: User, position: Int){
        // The user is stored first because the login success handler, the limit_location retry and
        // the 40010112 branch all read it back from AppConfigHolder.
        AppConfigHolder.setUser(data)
        loginRequest(data)
    }

    override fun inject() {
        getUserViewModel().loginInfoLiveData().observe(this, loadObserver({
            // After the session is saved, push is bound to the stored user's personId only when
            // that id is non-empty.
            UserLoginUtil.handleLoginSuccess(it)
            //上传身份通知信息
            if (!TextUtils.isEmpty(AppConfigHolder.getUser()?.personId)) PushUtil.bindAccount(AppConfigHolder.getUser()?.personId!!)

            ReplayLogSvc.getInstance().queryReplayConfig(it?.shopId)
            // Home is always opened with permission 0 from this page.
            jumpByFromTag(0L)
        },false))

        // The posted value is ignored; any event simply repeats the login for the user stored in
        // AppConfigHolder.
        LiveDataBus.get().with("limit_location", String::class.java).observe(this, object :
            Observer<String> {
            override fun onChanged(t: String?) {
                loginRequest(AppConfigHolder.getUser())
            }
        })
    }

    // Keys are compared as strings: 40020127 and 40020126 hand off to the two LimitLoginUtil flows
    // with the server message, 40010112 posts the stored user on "pda_boss_login" and closes this
    // page, and any other key is ignored.
    override fun onFilter(key: String?, msg: String?) {
        if (key == 40020127.toString()) {
            LimitLoginUtil.loginByLimitRouteMac(activity, msg, null)
        } else if (key == 40020126.toString()) {
            LimitLoginUtil.loginByLimitLocation(activity, msg, null)
        } else if(key == 40010112.toString()){
            LiveDataBus.get()
                .with("pda_boss_login", User::class.java)
                .postValue(AppConfigHolder.getUser()!!)
            finish()
        }

    }


    /**
     * 跳转首页
     */
    private fun jumpByFromTag(tagIdPermit: Long) {
        ARouter.getInstance().build("/home/page")
            .withLong("permission",tagIdPermit).navigation(this,object :NavCallback(){
                override fun onArrival(postcard: Postcard?) {
                    // Sentry info is reported and this page is closed only after the home page has
                    // been reached.
                    sentryInfoUtil.report(activity)
                    finish()
                }
            })
    }

    private fun loginRequest(data:User?,mac: String? = null){
        // data can be null when called from the limit_location observer; the login always uses 1
        // and this activity.
        getUserViewModel().login(data,1,activity)
    }

}
