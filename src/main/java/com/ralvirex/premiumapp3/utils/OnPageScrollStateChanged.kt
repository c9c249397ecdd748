package com.ralvirex.premiumapp3.utils

import androidx.viewpager.widget.ViewPager

/**
 * Page change listener that only reports scroll state changes (idle, dragging, settling).
 */
class OnPageScrollStateChanged(private val onStateChanged: (Int) -> Unit) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) = onStateChanged(state)
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {}
}
