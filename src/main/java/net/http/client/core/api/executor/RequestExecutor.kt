/*
 * All state is process-wide in this object, and until setMaxCount stores a positive value every
 * observable runs without delay.
 */
package net.http.client.core.api.executor

import com.ph.arch.lib.http.bean.AppApolloMaxCount
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * QPS limiter: at most maxCount requests (from the MES config) start per second; a request over the
 * limit is delayed into the next free second. 0 means no limit. The wait runs on the thread that subscribes
 * (BaseRequestRemote's io thread), so no timer thread starts the request or cancels it.
 */
object RequestExecutor {
    private var source = ""
    private var maxCount = 0
    /**
     * Booked start times, oldest first; entries older than one second are dropped on each booking.
     */
    private val starts = ArrayDeque<Long>()

    @JvmStatic
    fun setRequestForSource(source: String) {
        this.source = source
    }

    @JvmStatic
    fun setMaxCount(config: AppApolloMaxCount) {
        maxCount = config.maxCount
    }

    @JvmStatic
    fun <T> execute(request: Request, observable: Observable<*>, run: (Observable<*>) -> Unit) {
        // On the trampoline scheduler the delay blocks the subscribing thread instead of moving
        // the work to a timer.
        run(if (maxCount <= 0) observable else observable.delaySubscription(delayFor(System.currentTimeMillis()), TimeUnit.MILLISECONDS, Schedulers.trampoline()))
    }

    /** Books a start time for a request made at now and returns how long it must wait. */
    @Synchronized
    private fun delayFor(now: Long): Long {
        while (starts.isNotEmpty() && starts.first() <= now - 1000) starts.removeFirst()
        // With maxCount 2, starts [0, 100] and now 500, the slot is starts[0] + 1000 = 1000, a 500
        // ms wait; the maxCount-th newest booking decides the slot.
        val start = if (starts.size < maxCount) now else starts[starts.size - maxCount] + 1000
        starts.addLast(start)
        return start - now
    }
}
