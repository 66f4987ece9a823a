/*
 * Shows a two-tab screen with a user agreement and a privacy agreement, each in a DescWebFragment
 * inside one shared container. The URLs arrive as intent extras set by start. A tab click updates
 * tabIndex, the tab selection and the indicator bars, then calls showCurrentFragment. That method
 * hides every fragment it holds and either shows the chosen one or creates and adds it. Fragments
 * are also found by tag, so fragments already held by the fragment manager are reused instead of
 * added twice; initData opens the user tab first.
 */
package com.ph.arch.lib.common.business.agreement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.gyf.immersionbar.ImmersionBar
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.R

class UserPrivateAgreementActivity : BaseActivity() {
    override fun getContentView(): Int {
    return R.layout.business_activity_private_user_agreement
    }
    /**
     * 0 selects the user agreement and 1 the privacy agreement; any other value falls into the
     * user branch of showCurrentFragment.
     */
    private var tabIndex = 0
    private var transaction: FragmentTransaction? = null
    private var userAgreementFragment: DescWebFragment? = null
    private var privateAgreementFragment: DescWebFragment? = null
    private fun showPrivateTab() {
        tabIndex = 1
        findViewById<TextView>(R.id.tv_user_agreement).isSelected = false
        findViewById<TextView>(R.id.tv_private_agreement).isSelected = true
        findViewById<ImageView>(R.id.iv_user_bar).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_private_bar).visibility = View.VISIBLE
        showCurrentFragment()
    }
    private fun showUserTab() {
        tabIndex = 0
        findViewById<TextView>(R.id.tv_user_agreement).isSelected = true
        findViewById<TextView>(R.id.tv_private_agreement).isSelected = false
        findViewById<ImageView>(R.id.iv_user_bar).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_private_bar).visibility = View.INVISIBLE
        showCurrentFragment()
    }

    private fun showCurrentFragment() {
        // The fields can be null while the fragment manager still holds fragments restored after
        // the activity is recreated; looking them up by tag keeps a second copy from being added
        // to the container.
        if (userAgreementFragment == null) {
            userAgreementFragment = supportFragmentManager.findFragmentByTag("user_agreement") as? DescWebFragment
        }
        if (privateAgreementFragment == null) {
            privateAgreementFragment = supportFragmentManager.findFragmentByTag("private_agreement") as? DescWebFragment
        }
        // A new transaction is started on each tab switch and committed at the end of whichever
        // branch runs.
        transaction = supportFragmentManager.beginTransaction()
        // Both existing fragments are hidden first, so only the one shown or added below stays
        // visible.
        hideFragments(transaction!!)
        when (tabIndex) {
            1 -> {
                // The fragment is created only the first time its tab is chosen, with its "url"
                // argument taken from the "private_agreement" extra. Later switches only show it
                // again, so the hidden instance is kept rather than rebuilt.
                if (privateAgreementFragment == null) {
                    privateAgreementFragment = DescWebFragment()
                    val bundle = Bundle()
                    bundle.putString("url", intent.getStringExtra("private_agreement"))
                    privateAgreementFragment!!.arguments = bundle
                    transaction?.add(R.id.flayout_agreement_container, privateAgreementFragment!!, "private_agreement")
                } else {
                    transaction?.show(privateAgreementFragment!!)
                }
                transaction!!.commit()
            }
            0 -> {
                if (userAgreementFragment == null) {
                    userAgreementFragment = DescWebFragment()
                    val bundle = Bundle()
                    bundle.putString("url", intent.getStringExtra("user_agreement"))
                    userAgreementFragment!!.arguments = bundle
                    transaction?.add(R.id.flayout_agreement_container, userAgreementFragment!!, "user_agreement")
                } else {
                    transaction?.show(userAgreementFragment!!)
                }
                transaction!!.commit()
            }
            else -> {
                // This branch repeats the user tab case.
                if (userAgreementFragment == null) {
                    userAgreementFragment = DescWebFragment()
                    val bundle = Bundle()
                    bundle.putString("url", intent.getStringExtra("user_agreement"))
                    userAgreementFragment!!.arguments = bundle
                    transaction?.add(R.id.flayout_agreement_container, userAgreementFragment!!, "user_agreement")
                } else {
                    transaction?.show(userAgreementFragment!!)
                }
                transaction!!.commit()
            }
        }
    }

    /**
     * Null fragments are skipped, so on the first call, before either fragment exists, nothing is
     * hidden.
     */
    private fun hideFragments(transaction: FragmentTransaction?) {
        if (userAgreementFragment != null && transaction != null) {
            transaction.hide(userAgreementFragment!!)
        }
        if (privateAgreementFragment != null && transaction != null) {
            transaction.hide(privateAgreementFragment!!)
        }
    }

    override fun initData() {
        // Top padding equal to the status bar height keeps the back row below the status bar.
        findViewById<LinearLayout>(R.id.llayout_back).setPadding(0, ImmersionBar.getStatusBarHeight(this),0,0)
        showUserTab()
    }

    override fun inject() {

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).singleClick(1000L) {
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_private).singleClick(1000L) {
            showPrivateTab()
        }
        findViewById<LinearLayout>(R.id.ll_user).singleClick(1000L) {
            showUserTab()
        }
    }

    companion object {
        /**
         * The URLs are stored under "user_agreement" and "private_agreement", the same keys
         * showCurrentFragment reads when it creates each fragment.
         */
        fun start(context: Context, url: String, privateUrl: String) {
            context.startActivity(
                Intent(
                    context,
                    UserPrivateAgreementActivity::class.java
                )
                    .putExtra("user_agreement", url)
                    .putExtra("private_agreement", privateUrl)
            )
        }
    }
}
