/*
 * Wraps SmartTabLayout so that horizontal drags on the tab row move the attached ViewPager, and
 * swaps each tab's title for a skeleton placeholder while loading. setViewPager must run before
 * the touch listener or title updates can reach the pager; until then the touch listener reports
 * events as unhandled. When loading ends, titles are reread from the pager adapter, and the
 * current page's title is drawn fully opaque while the others are dimmed.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import com.ralvirex.premiumapp3.R
import com.ogaclejapan.smarttablayout.SmartTabLayout

/**
 * In-place of [com.ogaclejapan.smarttablayout.SmartTabLayout] to apply loading views and adjust
 * the alpha of the tab titles so that the selected tab stands out
 */
class VehicleTabLayout
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : SmartTabLayout(context, attrs, defStyle) {
    // Kept alongside the superclass's own reference so the touch listener and title updates can
    // reach the pager; null until setViewPager is called.
    private var vehicleViewPager: ViewPager? = null
    private val vehicleTabStrip: LinearLayout by lazy { getChildAt(0) as LinearLayout } // the served SmartTabStrip class is package-private: its only child

    init {
        this.setOnTouchListener(
            object : OnTouchListener {
                // Last x position already passed to the pager, so each move drags only by the
                // distance since the previous one.
                var startPos: Float = 0F

                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(
                    v: View,
                    event: MotionEvent,
                ): Boolean =
                    try {
                        when (event.action) {
                            // The first move begins a fake drag and records its x; later moves
                            // drag by the delta, e.g. moves at x=100 then 130 drag by 30 and leave
                            // startPos at 130.
                            MotionEvent.ACTION_MOVE ->
                                if (!vehicleViewPager!!.isFakeDragging) {
                                    vehicleViewPager!!.beginFakeDrag()
                                    startPos = event.x
                                    true
                                } else {
                                    vehicleViewPager!!.fakeDragBy(event.x - startPos)
                                    startPos += event.x - startPos
                                    true
                                }
                            else ->
                                if (vehicleViewPager!!.isFakeDragging) {
                                    vehicleViewPager!!.endFakeDrag()
                                    true
                                } else {
                                    false
                                }
                        }
                    } catch (_: Exception) {
                        // Any failure is reported as an unhandled event
                        false
                    }
            },
        )
    }

    private fun updateTabTitles() {
        vehicleTabStrip.children.forEachIndexed { i, v ->
            v.findViewById<TextView>(R.id.vehicleTabTitle)?.let { title ->
                title.text = vehicleViewPager?.adapter?.getPageTitle(i)
                // Posted to the title's message queue, so the alpha is set on a later pass; with
                // currentItem 1, tab 1 gets alpha 1 and every other tab 0.3.
                title.post { title.alpha = if (i == this.vehicleViewPager?.currentItem) 1f else .3f }
            }
        }
    }

    fun setLoading(isLoading: Boolean) {
        // Titles are refreshed before they are made visible again, so old text does not show once
        // loading ends.
        if (!isLoading) {
            updateTabTitles()
        }
        vehicleTabStrip.children.forEach { view ->
            view.findViewById<TextView>(R.id.vehicleTabTitle)?.let { title ->
                title.visibility = if (isLoading) INVISIBLE else VISIBLE
            }
            view.findViewById<SkeletonLoadingView>(R.id.vehicleTabLoading)?.let { loading ->
                loading.visibility = if (isLoading) VISIBLE else GONE
            }
        }
    }

    override fun setViewPager(viewPager: ViewPager?) {
        super.setViewPager(viewPager)
        vehicleViewPager = viewPager
    }
}
