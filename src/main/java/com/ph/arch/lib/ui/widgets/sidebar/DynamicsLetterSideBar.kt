/*
 * Draws a vertical index of letters anchored on the view's vertical center. The middle letter sits
 * at the center, and the others step itemHeight apart above and below it. The selected letter is
 * drawn in selectedColor. While a finger is down, a bitmap is also drawn at the left edge with
 * that letter printed over it. Each onDraw rebuilds letterPositions with the lower edge of every
 * letter's touch band. onTouchEvent reads that map to turn a touch y into an index, so hit testing
 * uses the positions from the last draw. A changed selection notifies the listener and redraws,
 * and lifting the finger hides the bitmap.
 */
package com.ph.arch.lib.ui.widgets.sidebar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View

class DynamicsLetterSideBar private constructor(context: Context) : View(context) {
    /**
     * Letters in top-to-bottom order; index size / 2 is the one pinned to the vertical center.
     */
    private var letters = ArrayList<String>()
    private var unselectedColor = 0
    private var selectedColor = 0
    private var letterPaint = Paint()
    private var backgroundPaint = Paint()
    private var bitmapPaint = Paint()
    private var selectedTextPaint = Paint()
    /**
     * Distance between the baselines of neighbouring letters.
     */
    private var itemHeight = 0
    private var cornerRadius = 0f
    private var touchLetterListener: LetterChangeListener? = null
    /**
     * Width of the rounded background column, which is right-aligned, and of the band each letter
     * is centered in after leftPadding.
     */
    private var columnWidth = 0
    private var leftPadding = 0
    /**
     * Half of this is added below each letter's font bottom to form its touch band edge.
     */
    private var itemSpacing = 0
    /**
     * textOffsetX and textOffsetY shift the indicator's letter away from the bitmap center.
     */
    private var textOffsetX = 0
    private var textOffsetY = 0
    private var indicatorBitmap: Bitmap? = null
    /**
     * True from DOWN or MOVE until UP; drawIndicator draws nothing while it is false.
     */
    private var touching = false
    private var selectedIndex = 0
    /**
     * Letter index to the y of its band's lower edge. It is cleared and refilled on each onDraw
     * and only read by onTouchEvent.
     */
    private var letterPositions: MutableMap<Int, Int> = HashMap()
    /**
     * A snapshot of letterPaint's metrics taken when the view is built; it is not re-read if the
     * paint changes later.
     */
    private var fontMetricsInt: Paint.FontMetricsInt = letterPaint.fontMetricsInt
    private var contentHeight = 0

    /**
     * Draws the indicator bitmap at x 0, vertically centered on the selected letter. It then draws
     * the selected letter over the bitmap, centered, using selectedTextPaint plus the two text
     * offsets.
     */
    private fun drawIndicator(canvas: Canvas, centerY: Int) {
        if (!touching) {
            return
        }
        val src = Rect(0, 0, indicatorBitmap!!.width, indicatorBitmap!!.height)
        // The caller passes a baseline; subtracting (bottom - top) / 2 - bottom moves it to the
        // glyph box's center. With top -30 and bottom 8, that is 19 - 8 = 11, so baseline 200
        // becomes center 189.
        val baseLine = centerY - ((fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom)
        val dst =
            RectF(0f, baseLine - indicatorBitmap!!.height / 2.toFloat(), indicatorBitmap!!.width.toFloat(), baseLine + indicatorBitmap!!.height / 2.toFloat())
        indicatorBitmap?.let {
            canvas.drawBitmap(it, src, dst, bitmapPaint)
        }
        val indicatorFontMetrics = selectedTextPaint.fontMetricsInt
        // The same formula in reverse with selectedTextPaint's metrics gives a baseline that
        // centers its text on the bitmap.
        var textBaseLine =
            baseLine + ((indicatorFontMetrics.bottom - indicatorFontMetrics.top) / 2 - indicatorFontMetrics.bottom)
        textBaseLine += textOffsetY
        val textWidth = selectedTextPaint.measureText(letters[selectedIndex])
        val textStartX = indicatorBitmap!!.width / 2 - textWidth / 2 + textOffsetX
        canvas.drawText(letters[selectedIndex], textStartX, textBaseLine.toFloat(), selectedTextPaint)
    }

    /**
     * Draws the letters after centerIndex, each further down by itemHeight per step. With centerY
     * 300 and itemHeight 40, letter centerIndex + 2 gets baseline 380.
     */
    private fun drawLettersBelow(centerIndex: Int, centerY: Int, canvas: Canvas) {
        val size = letters.size
        for (index in centerIndex + 1 until size) {
            val letterWidth = letterPaint.measureText(letters[index])
            val letterX = leftPadding + (columnWidth / 2 - letterWidth / 2)
            val letterY = centerY + itemHeight * (index - centerIndex)
            if (index == selectedIndex) {
                // letterPaint is shared by all letters, so its color is set again for every
                // letter.
                letterPaint.color = selectedColor
                drawIndicator(canvas, letterY)
            } else {
                letterPaint.color = unselectedColor
            }
            canvas.drawText(letters[index], letterX, letterY.toFloat(), letterPaint)
            recordLetterPosition(index, letterY)
        }
    }

    /**
     * Mirror of drawLettersBelow: letter i goes itemHeight * (centerIndex - i) above the center,
     * so index 0 is the highest.
     */
    private fun drawLettersAbove(centerIndex: Int, centerY: Int, canvas: Canvas) {
        for (i in 0 until centerIndex) {
            val letterWidth = letterPaint.measureText(letters[i])
            val letterX = leftPadding + (columnWidth / 2 - letterWidth / 2)
            val letterY = centerY - itemHeight * (centerIndex - i)
            if (i == selectedIndex) {
                letterPaint.color = selectedColor
                drawIndicator(canvas, letterY)
            } else {
                letterPaint.color = unselectedColor
            }
            canvas.drawText(letters[i], letterX, letterY.toFloat(), letterPaint)
            recordLetterPosition(i, letterY)
        }
    }

    /**
     * Band edge is the baseline plus the font's bottom plus half the spacing. Baseline 300, bottom
     * 8 and spacing 20 give 318.
     */
    private fun recordLetterPosition(index: Int, centerY: Int) {
        val bottom = centerY + fontMetricsInt.bottom + itemSpacing / 2
        letterPositions[index] = bottom
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The background is drawn before the empty check, so an empty list still shows the column.
        val rect = RectF((width - columnWidth).toFloat(), 0f, width.toFloat(), height.toFloat())
        canvas?.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint)
        contentHeight = height - paddingBottom - paddingTop
        if (letters.size == 0) {
            return
        }
        // Cleared so entries from an earlier, longer list cannot be hit.
        letterPositions.clear()
        // For 5 letters index 2 is centered; for 4 letters it is also index 2, the lower of the
        // two middle ones.
        val centerIndex = letters.size / 2
        val centerLetter = letters[letters.size / 2]
        val letterWidth = letterPaint.measureText(centerLetter)
        val letterX = leftPadding + (columnWidth / 2 - letterWidth / 2)
        // Baseline that centers the middle glyph box in the padded content area. With height 600,
        // no padding and metrics giving 11, it is 311.
        val middleY = ((fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom) + contentHeight / 2 + paddingTop
        if (centerIndex == selectedIndex) {
            letterPaint.color = selectedColor
            drawIndicator(canvas, middleY)
        } else {
            letterPaint.color = unselectedColor
        }
        canvas.drawText(centerLetter, letterX, middleY.toFloat(), letterPaint)
        recordLetterPosition(centerIndex, middleY)
        drawLettersAbove(centerIndex, middleY, canvas)
        drawLettersBelow(centerIndex, middleY, canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredWidth = MeasureSpec.makeMeasureSpec(columnWidth + leftPadding, MeasureSpec.EXACTLY)
        val measuredHeight = heightMeasureSpec
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    /**
     * Always returns true, so the view keeps the whole gesture after DOWN.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var eventIndex = 0
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                touching = true
                val size = letters.size
                // Defaults to the last letter when y is below every band. With no letters this is
                // -1, and the indices check below drops it.
                eventIndex = size - 1
                // Picks the first letter whose band bottom is at or below the touch y. If y is
                // below every bottom, the last letter is picked.
                for (index in 0 until size) {
                    val letterY = letterPositions[index]
                    if (letterY != null && letterY >= event.y) {
                        eventIndex = index
                        break
                    }
                }
                // With band edges 318, 358 and 398, y 340 picks index 1. The listener and redraw
                // fire only when the index changes, so moving inside one band does nothing.
                if (eventIndex in letters.indices && selectedIndex != eventIndex) {
                    val letter = letters[eventIndex]
                    selectedIndex = eventIndex
                    touchLetterListener?.onLetterChanged(letter)
                    invalidate()
                }
            }

            MotionEvent.ACTION_UP -> {
                // Only the indicator is hidden; selectedIndex stays, so the letter keeps
                // selectedColor.
                touching = false
                invalidate()
            }
        }
        return true
    }

    /**
     * Only one listener is held; each call replaces the previous one.
     */
    fun setOnTouchLetterChangeListener(listener: LetterChangeListener) {
        touchLetterListener = listener
    }

    interface LetterChangeListener {
        fun onLetterChanged(letter: String?)
    }
}
