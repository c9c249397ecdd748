/*
 * Runnable that moves an icon's pivot for later rotation and scaling.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.view.View

import com.mikepenz.iconics.view.IconicsImageView

class DateIconPivotRunnable(private val doOnPreDrawView: View, private val iconView: IconicsImageView) : Runnable {
    // Pivots the icon around its top centre.
    override fun run() {
        // Needs the measured width; before layout it is zero, leaving the pivot at the corner.
        iconView.pivotX = iconView.width / 2f
        iconView.pivotY = 0f
    }
}
