/*
 * Writes each animated value to the date icon's horizontal offset in pixels, doing nothing once
 * the binding is null.
 */
package com.ralvirex.premiumapp3.ui.fragments

internal class DateIconTranslateListener(private val fragment: BookingFragment) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        fragment._binding?.datetimeIcon?.translationX = progress
    }
}
