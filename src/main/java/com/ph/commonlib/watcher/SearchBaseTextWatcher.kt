/*
 * Debounces text edits: an edit outside the delay window reports its text at once, while an edit
 * inside it reschedules a single Runnable that later reports the newest stored text. Each instance
 * registers with WatcherUtils so pending callbacks can be cancelled in bulk.
 */
package com.ph.commonlib.watcher

import android.os.Handler
import android.text.Editable
import com.ph.arch.lib.common.business.AppConfigHolder

/**
 * 延时搜索
 */
abstract class SearchBaseTextWatcher(var delayMillis:Long = 300) : BaseTextWatcher(),HandleWatcherInterface {

    final override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    final override fun afterTextChanged(p0: Editable?) {
        val currentTime = System.currentTimeMillis()
        val s = p0?.toString() ?: ""
        text = s
        // 这次输入与上次的输入时间间隔已经超过了delayTime，直接触发事件
        if (currentTime - time > delayTime) {
            time = currentTime
            afterTextNoChanged(s)
        } else {
            handler.removeCallbacks(textRunnable)
            // Example: with delayTime 300, a last report at 1000 and an edit at 1100, the Runnable
            // is posted for 200 ms and fires at 1300; time only advances when a report actually
            // fires.
            handler.postDelayed(textRunnable, delayTime - (currentTime - time))
        }
    }

    final override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    abstract fun afterTextNoChanged(text:String)

    private var time:Long = 0
    private var text = ""
    private val handler = Handler()
    private val delayTime:Long

    init {
        val config = AppConfigHolder.instance.getApolloConfig()
        // The remote config's inputTime wins; delayMillis applies only when the config or its
        // inputTime is null.
        delayTime = config?.inputTime ?: delayMillis
        WatcherUtils.register(this)
    }

    private val textRunnable = object :Runnable{
        override fun run() {
            time = System.currentTimeMillis()
            afterTextNoChanged(text)
        }
    }

    override fun removeHandle() {
        try {
            handler.removeCallbacks(textRunnable)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
