/*
 * A HorizontalScrollView that takes over a gesture from its children only when the finger has
 * moved past touch slop and the horizontal distance is at least the vertical one. ACTION_DOWN
 * stores the start point, and later MOVE and UP events in onInterceptTouchEvent are measured
 * against it. Once the view takes over, the superclass does the scrolling.
 */
package com.ph.arch.lib.ui.scrollview

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.HorizontalScrollView

class NestingHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    enum class ScrollState private constructor() {
        IDLE,
        TOUCH_SCROLL,
        FLING;
    }

    private var scrollRunnable: SettleRunnable? = null
    private var handler: Handler? = null
    /**
     * Pointer position at the last ACTION_DOWN seen in onInterceptTouchEvent, the origin for the
     * MOVE and UP distances.
     */
    private var downX = 0f
    private var downY = 0f

    override fun onDetachedFromWindow() {
        if (handler != null) {
            handler!!.removeCallbacks(scrollRunnable)
            handler = null
        }
        super.onDetachedFromWindow()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Down is never stolen here: the superclass gets it and its answer is returned.
        return if (ev?.action == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            downY = ev.y
            super.onInterceptTouchEvent(ev)
        } else if (ev?.action == MotionEvent.ACTION_MOVE || ev?.action == MotionEvent.ACTION_UP) {
            val moveX = ev.x
            val moveY = ev.y
            val deltaX = Math.abs(moveX - downX)
            val deltaY = Math.abs(moveY - downY)
            // With slop 8, dx 5 and dy 3 returns false and the children keep the event. Past slop,
            // dx 20 and dy 20 intercepts because ties favour horizontal, while dx 10 and dy 30
            // does not.
            if (deltaX < ViewConfiguration.get(context).scaledTouchSlop && deltaY < ViewConfiguration.get(context).scaledTouchSlop) {
                return false
            }
            // Intercept only when the horizontal movement dominates
            deltaX >= deltaY
        } else {
            // Any other action, such as CANCEL, is decided by the superclass.
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_MOVE) {
            val scrollState = ScrollState.TOUCH_SCROLL
            if (handler != null) {
                handler!!.removeCallbacks(scrollRunnable)
            }
        } else if (ev?.action == MotionEvent.ACTION_UP) {
            if (handler != null) handler?.post(scrollRunnable)
        }
        // Scrolling itself is always left to the superclass.
        return super.onTouchEvent(ev)
    }

}
