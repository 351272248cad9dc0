package com.elvibex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * Wraps a scrolling child (the recent strip) placed inside a ViewPager2 page. Drags along the
 * pager's orientation stay with the child while it can still scroll that way; at its end, or for
 * drags across, the pager takes them.
 */
class NestedScrollableHost @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * A move shorter than this distance is not yet a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX = 0f
    private var initialY = 0f

    private val parentViewPager: ViewPager2?
        get() {
            var v = parent as? View
            // The pager may be several levels up, not the direct parent.
            while (v != null && v !is ViewPager2) v = v.parent as? View
            return v as? ViewPager2
        }

    /** delta is the finger's movement; the content scrolls the opposite way. */
    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        val child = (if (childCount > 0) getChildAt(0) else null) ?: return false
        // A finger moving left (delta -1) gives direction 1: can the content scroll toward its
        // end?
        val direction = -delta.sign.toInt()
        return if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) child.canScrollHorizontally(direction)
        else child.canScrollVertically(direction)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        // The host never intercepts itself; it only tells its parents whether they may.
        return super.onInterceptTouchEvent(e)
    }

    private fun handleInterceptTouchEvent(e: MotionEvent) {
        val orientation = parentViewPager?.orientation ?: return
        // A child that can't scroll along the pager leaves every drag to the pager.
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) return

        if (e.action == MotionEvent.ACTION_DOWN) {
            initialX = e.x
            initialY = e.y
            // On touch down, the parents may not intercept until the move shows a direction.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx = e.x - initialX
            val dy = e.y - initialY
            val isPagerHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
            // Movement along the pager counts half, so a slanted drag is treated as across it.
            val alongX = dx.absoluteValue * if (isPagerHorizontal) .5f else 1f
            val alongY = dy.absoluteValue * if (isPagerHorizontal) 1f else .5f
            // Below the slop nothing changes, so the parents stay barred.
            if (alongX > touchSlop || alongY > touchSlop) {
                // With a horizontal pager, dx 20 and dy 12 give 10 and 12, so the drag counts as
                // across the pager.
                if (isPagerHorizontal == (alongY > alongX)) {
                    // Across the pager: the parents (the page's own scrolling) may take it.
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Along the pager: the child keeps it while it can still scroll that way.
                    parent.requestDisallowInterceptTouchEvent(
                        canChildScroll(orientation, if (isPagerHorizontal) dx else dy)
                    )
                }
            }
        }
    }
}
