/*
 * Height animates through fraction. expand or collapse starts a ValueAnimator from the current
 * fraction, and each tick stores the new value, updates state, notifies the listener and requests
 * layout. onMeasure then scales the measured height by the fraction.
 */
package com.ph.commonlib.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A container that expands and collapses its content vertically, animating its height.
 * States: 0 collapsed, 1 collapsing, 2 expanding, 3 expanded. Starts collapsed.
 */
class ExpandableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnExpansionUpdateListener {
        fun onExpansionUpdate(expansionFraction: Float, state: Int)
    }

    private var listener: OnExpansionUpdateListener? = null
    private var animator: ValueAnimator? = null
    private var fraction = 0f
    private var state = COLLAPSED

    /**
     * True as soon as expand is called, before the animation ends.
     */
    val isExpanded: Boolean
        get() = state == EXPANDING || state == EXPANDED

    fun setOnExpansionUpdateListener(listener: OnExpansionUpdateListener?) {
        this.listener = listener
    }

    fun expand() = animateTo(1f)

    fun collapse() = animateTo(0f)

    private fun animateTo(target: Float) {
        // Cancelling first keeps two animators from both writing fraction. Because the new
        // animator starts at the current fraction, a reversal mid-way continues smoothly, e.g.
        // collapse at 0.4 animates from 0.4 to 0 over 300 ms.
        animator?.cancel()
        state = if (target > fraction) EXPANDING else COLLAPSING
        animator = ValueAnimator.ofFloat(fraction, target).setDuration(DURATION).apply {
            addUpdateListener { setFraction(it.animatedValue as Float) }
            start()
        }
    }

    private fun setFraction(value: Float) {
        fraction = value
        // Only the exact end values settle the state; in between it stays EXPANDING or COLLAPSING
        // as animateTo set it.
        if (value == 0f) state = COLLAPSED else if (value == 1f) state = EXPANDED
        listener?.onExpansionUpdate(value, state)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: content measuring 200 px at fraction 0.25 reports 50 px, and at 0 the layout
        // takes no height.
        setMeasuredDimension(measuredWidth, Math.round(measuredHeight * fraction))
    }

    companion object {
        const val COLLAPSED = 0
        const val COLLAPSING = 1
        const val EXPANDING = 2
        const val EXPANDED = 3
        private const val DURATION = 300L
    }
}
