/*
 * Launches HWScanActivity and feeds each scan result back to callback. It is bound to the host
 * activity's lifecycle as an observer. startCameraScan records a trace event, reads the saved scan
 * mode and calls launchHuaweiScan. That creates a fresh PublishSubject, subscribes to it, hands it
 * to HWScanActivity and only then starts the activity. Only the latest subscription is kept in
 * disposable. Each launch disposes the earlier one, and ON_DESTROY disposes it and unregisters the
 * observer.
 */
package com.ph.arch.lib.common.business.utils

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ph.arch.lib.base.utils.ResultCallback
import com.fennomex.lib.trace.TraceAgent
import com.skateboard.zxinglib.CaptureManager
import com.skateboard.zxinglib.huawei.HWScanActivity
import com.skateboard.zxinglib.utils.SPUtils
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class ScanHelper(private val activity: FragmentActivity, private val callback: ResultCallback<String>?) : LifecycleObserver {
    private var captureManager: CaptureManager? = null
    /**
     * This holds the subscription to the current scan's subject, replaced on every launch.
     */
    private var disposable: Disposable? = null

    init {
        ActivityHelper(activity)
        activity.lifecycle.addObserver(this)
    }

    private fun disposeSubscription() {
        disposable?.let {
            if (!it.isDisposed) {
                disposable?.dispose()
            }
        }
    }

    private fun launchHuaweiScan(scanMode: Int) {
        ErrorReporter.report("HWScanMode", hashMapOf<String, Any>("scanMode" to scanMode))
        // The old subscription is dropped first, so results from an earlier scan screen can no
        // longer reach callback.
        disposeSubscription()
        PublishSubject.create<String>().also { subject ->
            disposable = subject.subscribe { result ->
                if (result != "changeModeEvent") {
                    callback?.onCall(result)
                }
            }
            // The subject is handed over before startActivity, so it is already in place when the
            // scan screen starts.
            HWScanActivity.setSubject(subject)
            activity.startActivity(
                Intent(activity, HWScanActivity::class.java)
            )
        }
    }

    private fun startScanWithSavedMode() {
        // The mode saved in SPUtils for this activity is reported and passed on unchanged.
        val scanMode = SPUtils.getScanMode(activity)
        launchHuaweiScan(scanMode)
    }

    fun isCaptureShowing(): Boolean {
        return captureManager?.isShowing ?: false
    }

    fun dismissCapture() {
        captureManager?.remove()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // Disposing on destroy stops a scan still running from calling back into a finished
        // activity.
        disposeSubscription()
        activity.lifecycle.removeObserver(this)
    }

    fun startCameraScan() {
        if (activity == null) return
        TraceAgent.getInstance().onEvent("other", "other", "CameraScan", "")
        startScanWithSavedMode()
    }
}
