/*
 * Decides whether to show the agreement dialog by comparing a stored accepted version with the
 * version the caller asks for, and opens agreement screens. The stored value comes from
 * AppShareUtil under "privacy_policy_and_user_agreement". The other methods only forward a context
 * and URL to one of the two agreement activities.
 */
package com.ph.arch.lib.common.business.agreement

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.utils.AppShareUtil

object AgreementHelper {
    /**
     * @param fragmentManager fragmentManager
     * @param version version
     * @param callback 引用此方法的callback
     * @param privacyPolicyUrl 隐私政策的url
     * @param userAgreementUrl 用户协议的url
     */
    fun showAgreementDialog(
        fragmentManager: FragmentManager,
        version: String = "",
        callback: ResultCallback<Boolean>?,
        privacyPolicyUrl: String = "https://www.docs.example/static-page/privacy_policy",
        userAgreementUrl: String = "https://www.docs.example/static-page/user_agreement"
    ) {
        // When nothing has been stored yet, "-1" is compared instead, so only a caller passing
        // "-1" skips the dialog on a fresh install.
        val agreeVersion = AppShareUtil.getInstance().getString(
            "privacy_policy_and_user_agreement",
            "-1"
        )
        // The dialog is only shown when the accepted version differs from the requested one
        if (version != agreeVersion) {
            // The callback is handed to the dialog rather than called here.
            AgreementDialog().apply {
                setPrivacyPolicyUrl(privacyPolicyUrl)
                setUserAgreementUrl(userAgreementUrl)
                setVersion(version)
                setCallback(callback)
            }.show(fragmentManager, "AgreementDialog")
        } else {
            // The version was already accepted, so the callback gets true at once and no UI is
            // shown; a null callback is ignored.
            callback?.onCall(true)
        }
    }


    fun startUserPrivateAgreement(context: Context, url: String, privateAgreement: String) {
        UserPrivateAgreementActivity.start(context, url, privateAgreement)
    }

    fun startAgreementActivity(context: Context, url: String) {
        AgreementActivity.start(context, url)
    }

    /**
     * openUserAgreement and openPrivacyAgreement both forward to startAgreementActivity and differ
     * only in the privacy method's default URL.
     */
    fun openUserAgreement(context: Context, url: String) {
        startAgreementActivity(context, url)
    }

    fun openPrivacyAgreement(
        context: Context,
        url: String = "https://www.docs.example/static-page/privacy_policy"
    ) {
        startAgreementActivity(context, url)
    }
}
