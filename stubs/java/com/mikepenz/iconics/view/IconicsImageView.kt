// Stand-in for iconics-views 5.x IconicsImageView (not served): an image view showing an
// IconicsDrawable of the served iconics-core. In XML the icon is set with iconics-core's
// attributes (app:ico_icon="aci-home", app:ico_color, app:ico_size, app:ico_padding, ...); without
// them the view still holds an empty IconicsDrawable, so code can set its icon and colour later.
// The app's icon font here is a copy without the app's glyphs: a view whose icon has no glyph in
// it shows its content description as a word instead, in the icon's colour.
package com.mikepenz.iconics.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.context.IconicsAttrsApplier

open class IconicsImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var icon: IconicsDrawable?
        get() = drawable as? IconicsDrawable
        set(value) = setImageDrawable(value)

    init {
        scaleType = ScaleType.CENTER_INSIDE
        icon = attrs?.let { IconicsAttrsApplier.getIconicsDrawable(resources, context.theme, it) } ?: IconicsDrawable(context)
    }

    override fun onDraw(canvas: Canvas) {
        val drawable = icon
        val glyph = drawable?.icon?.character?.toString()
        val word = contentDescription?.toString()
        if (drawable == null || glyph == null || word == null || Paint().apply { typeface = drawable.typeface }.hasGlyph(glyph)) return super.onDraw(canvas)
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = drawable.colorList?.defaultColor ?: Color.BLACK
            colorFilter = this@IconicsImageView.colorFilter
            textAlign = Paint.Align.CENTER
            textSize = height / 2f
            textSize *= minOf(1f, width / measureText(word))
        }
        canvas.drawText(word, width / 2f, (height - paint.ascent() - paint.descent()) / 2, paint)
    }
}
