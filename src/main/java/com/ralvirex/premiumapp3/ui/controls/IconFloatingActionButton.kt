package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mikepenz.iconics.IconicsDrawable

/**
 * A floating action button showing an IconicsDrawable (or a state list of them). When the icon
 * font has no glyph for the icon showing, the button shows its content description as a word
 * instead, in the icon's colour, so that it still says what it does.
 */
open class IconFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.floatingActionButtonStyle,
) : FloatingActionButton(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        val icon = drawable?.current as? IconicsDrawable
        val glyph = icon?.icon?.character?.toString()
        val word = contentDescription?.toString()
        if (icon == null || glyph == null || word == null || Paint().apply { typeface = icon.typeface }.hasGlyph(glyph)) return super.onDraw(canvas)
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = icon.colorList?.defaultColor ?: Color.BLACK
            textAlign = Paint.Align.CENTER
            textSize = height / 3f
            textSize *= minOf(1f, width * 0.7f / measureText(word))
        }
        canvas.drawText(word, width / 2f, (height - paint.ascent() - paint.descent()) / 2, paint)
    }
}
