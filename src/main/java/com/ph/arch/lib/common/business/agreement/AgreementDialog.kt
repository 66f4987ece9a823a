/*
 * Shows the consent text with the two agreement names turned into links, and waits for one of two
 * buttons. The URLs and the version are set before the dialog is shown, and they are carried
 * across recreation through the saved instance state.
 */
package com.ph.arch.lib.common.business.agreement

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.R
import com.ph.arch.lib.common.business.utils.AppShareUtil

/**
 * The user agreement / privacy policy consent. Agreeing stores [version] as the accepted one
 * (AgreementHelper shows the dialog only while the stored version differs) and reports true;
 * disagreeing reports false. It can't be dismissed otherwise.
 */
class AgreementDialog : AppCompatDialogFragment() {
    private var privacyPolicyUrl = ""
    private var userAgreementUrl = ""
    private var version = ""
    private var callback: ResultCallback<Boolean>? = null

    fun setPrivacyPolicyUrl(url: String) { privacyPolicyUrl = url }
    fun setUserAgreementUrl(url: String) { userAgreementUrl = url }
    fun setVersion(version: String) { this.version = version }
    fun setCallback(callback: ResultCallback<Boolean>?) { this.callback = callback }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation, saved values replace the ones set before showing; a missing key keeps the
        // current value.
        savedInstanceState?.let {
            privacyPolicyUrl = it.getString("privacy_policy_url") ?: privacyPolicyUrl
            userAgreementUrl = it.getString("user_agreement_url") ?: userAgreementUrl
            version = it.getString("agreement_version") ?: version
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onCreate.
        outState.putString("privacy_policy_url", privacyPolicyUrl)
        outState.putString("user_agreement_url", userAgreementUrl)
        outState.putString("agreement_version", version)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = false
        // A transparent window background leaves the inflated layout's own background as the only
        // one drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.business_dialog_agreement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val content = getString(R.string.business_agreement_content)
        val text = SpannableString(content)
        // Each name is found at its first occurrence in the string resource, and a name missing
        // from it gets no link. Example: a 6-character name found at index 10 gets a span from 10
        // up to 16.
        listOf("《用户协议》" to userAgreementUrl, "《隐私政策》" to privacyPolicyUrl).forEach { (name, url) ->
            val start = content.indexOf(name)
            if (start >= 0) text.setSpan(AgreementClickSpan(requireContext(), url), start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.findViewById<TextView>(R.id.txt_agreement_content).apply {
            setText(text)
            // LinkMovementMethod passes taps on to the ClickableSpans; without it, the links would
            // not respond.
            movementMethod = LinkMovementMethod.getInstance()
        }
        view.findViewById<View>(R.id.txt_agreement_disagree).setOnClickListener {
            // dismissAllowingStateLoss still closes the dialog after the activity has saved its
            // state, where dismiss would throw.
            dismissAllowingStateLoss()
            callback?.onCall(false)
        }
        view.findViewById<View>(R.id.txt_agreement_agree).setOnClickListener {
            // The version is stored before the callback runs, so a check made inside the callback
            // already sees it as accepted.
            AppShareUtil.getInstance().putString("privacy_policy_and_user_agreement", version)
            dismissAllowingStateLoss()
            callback?.onCall(true)
        }
    }
}
