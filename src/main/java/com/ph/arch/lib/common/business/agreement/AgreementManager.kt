/*
 * Opens the two agreement pages through AgreementHelper: the user agreement at one fixed address,
 * and the privacy policy at whatever address the caller passes.
 */
package com.ph.arch.lib.common.business.agreement

import android.content.Context

/** The agreement pages the home drawer opens. */
object AgreementManager {
    fun showUserAgreement(context: Context) = AgreementHelper.openUserAgreement(context, "https://www.docs.example/static-page/user_agreement")

    fun openPrivacyPolicy(context: Context, url: String) = AgreementHelper.openPrivacyAgreement(context, url)
}
