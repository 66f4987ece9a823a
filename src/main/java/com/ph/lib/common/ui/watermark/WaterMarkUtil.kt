/*
 * Forwards the texts to WaterMarkHelper, which overlays them on the activity.
 */
package com.ph.lib.common.ui.watermark

import android.app.Activity
import watermark.WaterMarkHelper

object WaterMarkUtil {
    fun addWaterMark(activity: Activity, texts: List<String>) {
        WaterMarkHelper.showOnActivity(activity, texts)
    }
}
