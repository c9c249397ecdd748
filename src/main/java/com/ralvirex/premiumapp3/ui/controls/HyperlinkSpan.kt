package com.ralvirex.premiumapp3.ui.controls

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Underlined link text that runs action when tapped, drawn in colour when one is given.
 */
class HyperlinkSpan(private val colour: Int? = null, private val action: () -> Unit) : ClickableSpan() {

    override fun onClick(widget: View) = action()

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        colour?.let { ds.color = it }
    }
}
