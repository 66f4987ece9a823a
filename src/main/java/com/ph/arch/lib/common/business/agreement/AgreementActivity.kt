/*
 * Shows a web page from a URL inside a DescWebFragment. start puts the URL into the intent extra
 * "url", and initData copies that extra into the fragment's arguments and places the fragment in
 * flayout_agreement_container. initData then moves the back bar below the status bar. A click on
 * the back bar finishes the activity, and repeat clicks are dropped using a click time stored on
 * that view.
 */
package com.ph.arch.lib.common.business.agreement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Checkable
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.ph.arch.lib.base.ViewTags
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.BusinessIds
import com.ph.arch.lib.common.business.BusinessLayouts

/**
 * @Package com.ph.arch.lib.common.business.agreement
 */
class AgreementActivity : BaseActivity() {
    /**
     * Created lazily in initData and then kept for the rest of the activity's life.
     */
    private var descWebFragment: DescWebFragment? = null
    override fun getContentView(): Int? {
        return BusinessLayouts.business_activity_agreement
    }

    override fun inject() {

    }

    override fun initData() {
        if (descWebFragment == null) {
            descWebFragment = DescWebFragment()
        }
        if (descWebFragment != null) {
            val bundle = Bundle()
            // If the intent has no "url" extra, null is stored under "url", so the fragment's
            // "url" argument is null.
            bundle.putString("url", intent.getStringExtra("url"))
            descWebFragment?.apply {
                arguments = bundle
            }
            supportFragmentManager.beginTransaction().apply {
                // replace drops any fragment already in the container. commitAllowingStateLoss
                // lets this run even after state is saved, but then the change may not be
                // restored.
                replace(BusinessIds.flayout_agreement_container,descWebFragment as Fragment)
            }.commitAllowingStateLoss()
        }

        val llayoutBack = findViewById<LinearLayout>(BusinessIds.llayout_back)
        // Top padding comes from ImmersionBar.getStatusBarHeight(this); the other sides are zeroed.
        llayoutBack.setPadding(0,ImmersionBar.getStatusBarHeight(this),0,0)
    }

    override fun initListener() {
        val llayoutBack = findViewById<LinearLayout>(BusinessIds.llayout_back)
        llayoutBack.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.log(
                "singleClick 1",
                "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${getLastClickTime(llayoutBack)},${llayoutBack is Checkable}"
            )
            // Ignore repeated clicks within 1000 ms; checkable views always pass
            if (currentTimeMillis - getLastClickTime(llayoutBack) > 1000 || llayoutBack is Checkable) {
                // Only accepted taps update the stamp. If a tap was accepted at 10000, a tap at
                // 10800 is 800 apart and is ignored, while one at 11200 passes.
                setLastClickTime(llayoutBack, currentTimeMillis)
                finish()
                LogUtil.log(
                    "singleClick 1",
                    "singleClick:${getLastClickTime(llayoutBack)}---${llayoutBack.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}"
                )
            }
        }
    }

    companion object{
        /**
         * Going through here puts the URL under the same "url" key that initData reads.
         */
        fun start(context:Context,url:String){
            context.startActivity(Intent(context,AgreementActivity::class.java).putExtra("url",url))
        }
    }
}
