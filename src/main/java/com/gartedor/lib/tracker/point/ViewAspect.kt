/*
 * Click and text-change hooks both go through track, which needs a non-null view and
 * ReplayLogSvc.EVENT_SWITCH on; focus and detach hooks keep the input view that text changes are
 * charged to. eventId is overwritten by each tracked action, while preEventIds is a lock-guarded
 * list capped at MAX_PRE_EVENTS.
 */
package com.gartedor.lib.tracker.point

import android.view.View
import com.gartedor.lib.tracker.point.log.ReplayLogSvc
import com.ph.arch.lib.logan.replay.ActionEnum
import org.aspectj.lang.JoinPoint
import java.util.UUID

/**
 * The tracker aspect the views report to (their join points are built by hand): while event
 * reporting is on, each click and each text change of the focused input starts a new user-action
 * id (eventId, sent with the requests it causes) and is recorded by TrackerPointManager. It also
 * keeps the ids of the latest actions (most recent last), which each new record lists as its
 * predecessors.
 */
object ViewAspect {
    private const val MAX_PRE_EVENTS = 5

    @JvmStatic
    var eventId: String = ""

    private val preEventIds = ArrayList<String>()
    private var focusedInput: View? = null

    @JvmStatic
    fun aspectOf(): ViewAspect = this

    fun beforeOnClickMethodCall(joinPoint: JoinPoint) = track(joinPoint.args.firstOrNull() as? View, ActionEnum.click)

    fun afterPdaGetFocusMethodCall(joinPoint: JoinPoint) {
        focusedInput = joinPoint.args.firstOrNull() as? View
    }

    fun afterPdaDetachedFromWindow(joinPoint: JoinPoint) {
        // Compared by identity, so a detach of any other view leaves the focused input in place.
        if (joinPoint.args.firstOrNull() === focusedInput) focusedInput = null
    }

    /**
     * Text changes are charged to the view that last got focus, not read from the join point.
     */
    fun afterOnTextChangedMethodExecution(joinPoint: JoinPoint) = track(focusedInput, ActionEnum.input)

    private fun track(view: View?, action: ActionEnum) {
        if (view == null || !ReplayLogSvc.EVENT_SWITCH) return
        eventId = UUID.randomUUID().toString()
        TrackerPointManager.tracker(view, action.toString(), screenX = 0)
    }

    @JvmStatic
    @Synchronized
    fun getPreEventIds(): List<String> = ArrayList(preEventIds)

    @JvmStatic
    @Synchronized
    fun preEventIdAdd(id: String?) {
        if (id.isNullOrEmpty()) return
        preEventIds.add(id)
        // Keeps the latest five: with a to e stored, adding f drops a.
        if (preEventIds.size > MAX_PRE_EVENTS) preEventIds.removeAt(0)
    }
}
