// Stand-in for iconics-views 5.x IconicsImageView (not served): an image view showing an
// IconicsDrawable of the served iconics-core. In XML the icon is set with iconics-core's
// attributes (app:ico_icon="aci-home", app:ico_color, app:ico_size, app:ico_padding, ...); without
// them the view still holds an empty IconicsDrawable, so code can set its icon and colour later.
package com.mikepenz.iconics.view

import android.content.Context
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
}
