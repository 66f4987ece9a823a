/*
 * Throttled click listener that opens the line-number selection screen for the activity's current
 * material. It uses the same timing rule as the other sale-out listeners: a click passes after
 * more than time milliseconds since the last accepted click, or always for Checkable views.
 * Without a material id, it shows a toast instead.
 */
package com.hp.salesout.ui.add

import android.view.View
import android.widget.Checkable
import com.hp.salesout.R
import com.hp.salesout.ui.linenumber.SoutSelectLineNumberActivity
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.widgets.SaleOutDetailView

class SaleOutLineNumberClickListener(private val clickView: View, private val time: Long, private val activity: SaleOutActivity) : View.OnClickListener {
    override fun onClick(it: View) {
        val currentTimeMilles = System.currentTimeMillis()
        LogUtil.logd("singleClick 1","OnClick--currentTimeMilles:${currentTimeMilles},lastClickTime:${clickView.getLastClickTime()},${clickView is Checkable}")
        if (currentTimeMilles - clickView.getLastClickTime() > time || clickView is Checkable) {
            clickView.setLastClickTime(currentTimeMilles)
            // The toast text embeds the barcode label that BusinessUtils supplies.
            if (activity.materialId.isNullOrEmpty()){
                activity.showToast("请先输入${BusinessUtils.getBarCodeLabelUnMustString()}")
            }else{
                // Passes the activity id, the material id and the shipment bill field's text; the
                // id and the edit text are non-null asserted.
                SoutSelectLineNumberActivity.start(activity, activity.id!!, activity.materialId!!, activity.findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).getEditText()!!)
            }
            LogUtil.logd("singleClick 1","singleClick:${clickView.getLastClickTime()}---${clickView.getTag(R.id.TAG_SINGLE_CLICK_ID).toString()}")
        }
    }
}
