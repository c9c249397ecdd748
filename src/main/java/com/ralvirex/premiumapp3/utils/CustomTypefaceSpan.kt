package com.ralvirex.premiumapp3.utils

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Draws the spanned text with the given typeface. A null typeface leaves the text unchanged.
 */
class CustomTypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface ?: return
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface ?: return
    }
}
