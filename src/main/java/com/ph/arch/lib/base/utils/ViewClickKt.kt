/*
 * View extensions that keep the last accepted click time in a view tag and install throttled click
 * listeners that read and update it. The JvmName variants expose the same accessors to Java under
 * distinct names.
 */
package com.ph.arch.lib.base.utils

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.ViewTags
import annotation.MethodAnnotation

// view的扩展函数

var <T : View> T.lastClickTime: Long
    /**
     * Any tag that is not a Long, including no tag at all, reads as 0, so the first click always
     * passes.
     */
    @JvmName("lastClickTimeOf") get () = if(getTag(ViewTags.TAG_SINGLE_CLICK_ID) is Long) getTag(ViewTags.TAG_SINGLE_CLICK_ID) as Long else 0
    @JvmName("lastClickTimeTo") set(value) { setTag(ViewTags.TAG_SINGLE_CLICK_ID, value) }

fun View.getLastClickTime(): Long = lastClickTime

fun View.setLastClickTime(time: Long) { lastClickTime = time }

@JvmName("lastClickTimeOfView")
fun getLastClickTime(view: View): Long = view.lastClickTime

@JvmName("lastClickTimeToView")
fun setLastClickTime(view: View, time: Long) { view.lastClickTime = time }

/**
 * 避免View频繁点击，time 毫秒内只响应一次点击
 */
fun <T : View> T.singleClick(onClickListener: View.OnClickListener, time: Long = 1000L) {
    setOnClickListener(object : View.OnClickListener {
        @MethodAnnotation
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.log("singleClick 2", "OnClick--currentTimeMilles:${currentTimeMillis},lastClickTime:${this@singleClick.lastClickTime},${this@singleClick is Checkable}")
            if (currentTimeMillis - this@singleClick.lastClickTime > time || this@singleClick is Checkable) {
                this@singleClick.lastClickTime = currentTimeMillis
                onClickListener.onClick(v)
                LogUtil.log("singleClick 2","singleClick:${this@singleClick.lastClickTime}---${this@singleClick.getTag(ViewTags.TAG_SINGLE_CLICK_ID)}")
            }
        }
    })
}

/**
 * 避免View频繁点击，time 毫秒内只响应一次点击
 */
fun <T : View> T.singleClick(time: Long = 1000L, block: (T) -> Unit) {
    // Wrapping block lets it receive the view as its own type T instead of plain View.
    setOnClickListener(SingleClickBlockListener(this, time) { block(this) })
}
