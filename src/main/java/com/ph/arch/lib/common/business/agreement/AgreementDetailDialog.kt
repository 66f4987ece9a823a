/*
 * Full-screen dialog fragment that shows agreement detail text chosen by descType and offers two
 * buttons. Clicks on each button are ignored if they come too soon after the last accepted one.
 * One button dismisses the dialog and ends the whole process. The other dismisses it and reports
 * true through callback. The back key is swallowed, so these buttons are the only way to leave.
 * descType is read in onViewCreated, so it must be set before the view is built. callback is read
 * only at click time.
 */
package com.ph.arch.lib.common.business.agreement

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import com.ph.arch.lib.base.ViewTags
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.BusinessIds
import com.ph.arch.lib.common.business.BusinessLayouts
import com.ph.arch.lib.common.business.StringIds
import kotlin.system.exitProcess

/**
 * @Package com.ph.arch.lib.common.business.agreement
 */
class AgreementDetailDialog : AppCompatDialogFragment() {
    /**
     * This dialog only ever sends true, from the look button. Choosing exit never calls it. If it
     * is null, the look button just closes the dialog.
     */
    var callback: ResultCallback<Boolean>? = null
    /**
     * "pad" and "pda" each pick a string resource. Any other value leaves txt_desc with its layout
     * text. The value is not saved in a bundle, so a recreated dialog falls back to "pad".
     */
    var descType: String = "pad" // pad pda
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created. onCreate comes before onCreateDialog,
        // so it takes effect.
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            android.R.style.Theme_Material_Light_NoActionBar_Fullscreen
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Colour value 0 is fully transparent, so the window draws no background of its own behind
        // the layout.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        // Consume the back key so the dialog is only closed through its buttons
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment adds the view to its container itself.
        return inflater.inflate(BusinessLayouts.business_dialog_agreement_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (descType == "pad") {
            view.findViewById<TextView>(BusinessIds.txt_desc)
                .setText(getString(StringIds.business_privacy_policy_and_user_agreement_detail_pad))
        } else if (descType == "pda") {
            view.findViewById<TextView>(BusinessIds.txt_desc)
                .setText(getString(StringIds.business_privacy_policy_and_user_agreement_detail_pda))
        }

        val txtExitApp = view.findViewById<TextView>(BusinessIds.txt_exit_app)
        txtExitApp.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.log(
                "singleClick 1",
                "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${getLastClickTime(txtExitApp)},${txtExitApp is Checkable}"
            )
            // Ignore repeated clicks within 1000 ms; checkable views always pass
            if (currentTimeMillis - getLastClickTime(txtExitApp) > 1000 || txtExitApp is Checkable) {
                setLastClickTime(txtExitApp, currentTimeMillis)
                // exitProcess(0) ends the process straight after the dismiss is requested, so
                // callback is never told about this choice.
                dismissAllowingStateLoss()
                exitProcess(0)
            }
        }

        val txtLook = view.findViewById<TextView>(BusinessIds.txt_look)
        txtLook.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.log(
                "singleClick 1",
                "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${getLastClickTime(txtLook)},${txtLook is Checkable}"
            )
            // If a tap was accepted at 20000, a second tap at 20500 is only 500 apart and is
            // ignored. So onCall(true) fires once for a quick burst of taps.
            if (currentTimeMillis - getLastClickTime(txtLook) > 1000 || txtLook is Checkable) {
                setLastClickTime(txtLook, currentTimeMillis)
                // The dialog is dismissed first, so the callback runs while the dialog is already
                // on its way out.
                dismissAllowingStateLoss()
                callback?.onCall(true)
                LogUtil.log(
                    "singleClick 1",
                    "singleClick:${getLastClickTime(txtLook)}---${txtLook.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}"
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
