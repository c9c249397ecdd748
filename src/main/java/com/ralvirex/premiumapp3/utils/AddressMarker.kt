package com.ralvirex.premiumapp3.utils

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import java.util.Locale
import kotlin.math.max

/**
 * Class to display an address marker on the map. The marker can have different colours and an optional eta.
 */
class AddressMarker(private var latLng: LatLng, private var eta: Int?, colour: Int) : BaseMarker {

    // Paint object used to draw elements of the address marker.
    private val markerPaint: Paint

    // Paint object used to add shadow to marker.
    private val shadowMarkerPaint: Paint

    // Paint object used to draw the background of the eta section.
    private val etaBackgroundPaint: Paint

    // Paint object used to draw the value text of the eta section.
    private val etaValueTextPaint: Paint

    // Paint object used to draw the minutes text of the eta section.
    private val etaMinutesTextPaint: Paint

    // Keep track of whether the marker has been added to the map or not.
    private var hasBeenAddedToMap = false

    // Marker object added to the provided map. This will be attached when addMarker is called.
    private var marker: Marker? = null

    private val markerOptions: MarkerOptions

    init {
        shadowMarkerPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            maskFilter = BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL)
            color = ContextCompat.getColor(ApplicationInstance.context, R.color.shadow_colour)
        }

        markerPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = colour
        }

        etaValueTextPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = UiUtility.contrastColour(colour)
            textSize = UiUtility.getDPToPixels(16)
            typeface = ResourcesCompat.getFont(ApplicationInstance.context, R.font.ralvirex_extra_bold)
        }

        etaMinutesTextPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = UiUtility.contrastColour(colour)
            textSize = UiUtility.getDPToPixels(12)
            typeface = ResourcesCompat.getFont(ApplicationInstance.context, R.font.ralvirex_bold)
        }

        etaBackgroundPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = colour
        }

        // Marker options used to add a marker to the map.
        markerOptions = MarkerOptions().apply {
            // A random z-index in [1, 2) gives overlapping address markers different stacking
            // orders.
            zIndex((1.0 + Math.random()).toFloat())
            position(latLng)
            icon(getMarkerIcon(eta))
            anchor(0.5f, 0.5f)
        }
    }

    /**
     * Method used to create the marker icon used for each instance of an address marker. The size of the
     * marker will change depending on whether it displays an eta.
     *
     * @param eta The eta value that may be displayed with the marker if it is not null.
     */
    private fun getMarkerIcon(eta: Int?): BitmapDescriptor {
        val etaText: String?
        val etaMinutes: String?
        val etaValueWidth: Int
        val etaMinutesWidth: Int
        val etaMinutesHeight: Int
        val etaIndicatorWidth: Float
        val etaIndicatorHeight: Float

        if (eta != null) {
            etaText = String.format(Locale.getDefault(), "%d", eta)
            // Only values above 1 use the plural text, so 0 and negatives show the singular.
            etaMinutes = if (eta > 1) minutesPlural else minutesSingular

            // Find the sizes of the two pieces of text.
            val etaValueBounds = Rect()
            etaValueTextPaint.getTextBounds(etaText, 0, etaText.length, etaValueBounds)
            etaValueWidth = etaValueBounds.width()
            val etaValueHeight = etaValueBounds.height()

            val etaMinutesBounds = Rect()
            etaMinutesTextPaint.getTextBounds(etaMinutes, 0, etaMinutes.length, etaMinutesBounds)
            etaMinutesHeight = etaMinutesBounds.height()
            etaMinutesWidth = etaMinutesBounds.width()

            // Example at 1px per dp: "5" is 10 wide and 12 high, "mins" is 30 wide and 9 high. The
            // box is then 30 + 24 = 54 wide and 12 + 9 + 18 + 4 = 43 high.
            etaIndicatorWidth = max(etaValueWidth, etaMinutesWidth) + SIDE_TEXT_PADDING
            etaIndicatorHeight = etaValueHeight + etaMinutesHeight + TOP_TEXT_PADDING + TEXT_GAP_PADDING
        } else {
            etaText = null
            etaMinutes = null
            etaIndicatorWidth = 0f
            etaValueWidth = 0
            etaMinutesWidth = 0
            etaMinutesHeight = 0
            etaIndicatorHeight = 0f
        }

        // The bitmap is square. Doubling the larger eta box side leaves room for the box on either
        // side of centre. For example, at 1px per dp with a 54x43 box the side is 12 + 108 + 30 +
        // 4 + 2 = 156px. With no eta the side is 48px.
        val largeMarkerSize =
                (LARGE_RADIUS + SHADOW_PADDING) + max(etaIndicatorWidth, etaIndicatorHeight) * 2 + ETA_OFFSET + TEXT_GAP_PADDING + SHADOW_PADDING

        val bitmap = Bitmap.createBitmap(largeMarkerSize.toInt(), largeMarkerSize.toInt(), Bitmap.Config.ARGB_8888)

        Canvas(bitmap).apply {
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY)

            // The same value serves as the y centre because the bitmap is square.
            val centreX = largeMarkerSize.toInt() / 2f

            // Draw the icon's shadow (centre).
            drawCircle(centreX, centreX, LARGE_RADIUS + SHADOW_PADDING, shadowMarkerPaint)

            // Draw the icon's base circle (centre).
            drawCircle(centreX, centreX, LARGE_RADIUS, markerPaint)

            if (eta != null) {
                // The eta box is centred ETA_OFFSET right of and above the circle centre, since y
                // grows downward. The coordinates are cut to whole pixels.
                val centrePoint = Point((centreX + ETA_OFFSET).toInt(), (centreX - ETA_OFFSET).toInt())

                // The shadow box is SHADOW_PADDING larger on each side and drawn first, so it
                // shows as a border around the background.
                drawRoundRect(
                        centrePoint.x - etaIndicatorWidth / 2 - SHADOW_PADDING,
                        centrePoint.y - etaIndicatorHeight / 2 - SHADOW_PADDING,
                        centrePoint.x + etaIndicatorWidth / 2 + SHADOW_PADDING,
                        centrePoint.y + etaIndicatorHeight / 2 + SHADOW_PADDING,
                        ETA_RADIUS, ETA_RADIUS, shadowMarkerPaint
                )

                // Draw the background of the extra eta section with rounded corners.
                drawRoundRect(
                        centrePoint.x - etaIndicatorWidth / 2,
                        centrePoint.y - etaIndicatorHeight / 2,
                        centrePoint.x + etaIndicatorWidth / 2,
                        centrePoint.y + etaIndicatorHeight / 2,
                        ETA_RADIUS, ETA_RADIUS, etaBackgroundPaint
                )

                // Draw the eta text.
                drawText(etaText!!, centrePoint.x - etaValueWidth / 2f, centrePoint.y.toFloat(), etaValueTextPaint)

                // Draw the minutes text.
                drawText(
                        etaMinutes!!, centrePoint.x - etaMinutesWidth / 2f, centrePoint.y + etaMinutesHeight + TEXT_GAP_PADDING,
                        etaMinutesTextPaint
                )
            }
        }

        return BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap, largeMarkerSize.toInt(), largeMarkerSize.toInt(), false))
    }

    /**
     * Method used to add the address marker icon to the passed map.
     *
     * @param map The map that the marker will be added to.
     */
    override fun addMarker(map: GoogleMap?) {
        // A null map or a repeat call adds nothing until removeMarker clears the flag.
        if (map != null && !hasBeenAddedToMap) {
            marker = map.addMarker(markerOptions)
            hasBeenAddedToMap = true
        }
    }

    /**
     * Method to remove the marker icon from the map. The marker object must be removed for the map to clear the icon.
     */
    override fun removeMarker() {
        // This works when nothing was added, and it lets addMarker add again afterwards.
        if (marker != null) marker!!.remove()
        marker = null
        hasBeenAddedToMap = false
    }

    /**
     * Only the eta and position are taken from the other marker. Colour, paints and z-index stay
     * as they were. If this marker isn't on a map yet, only the options change, and the next
     * addMarker uses them.
     */
    fun updateMarker(addressMarker: AddressMarker) {
        eta = addressMarker.eta
        latLng = addressMarker.latLng
        markerOptions.icon(getMarkerIcon(eta))
        markerOptions.position(latLng)
        marker?.let {
            it.position = markerOptions.position
            it.setIcon(markerOptions.icon)
        }
    }

    companion object {
        /**
         * These sizes and strings are computed once, when the companion is first used. Later
         * density or locale changes don't reach them.
         */
        private val TOP_TEXT_PADDING = UiUtility.getDPToPixels(18)

        private val SIDE_TEXT_PADDING = UiUtility.getDPToPixels(24)

        private val TEXT_GAP_PADDING = UiUtility.getDPToPixels(4)

        private val ETA_OFFSET = UiUtility.getDPToPixels(30)

        private val LARGE_RADIUS = UiUtility.getDPToPixels(10)

        private val SHADOW_PADDING = UiUtility.getDPToPixels(2)

        private val ETA_RADIUS = UiUtility.getDPToPixels(10)

        private val minutesPlural = ApplicationInstance.context.getString(R.string.mins_plural)

        private val minutesSingular = ApplicationInstance.context.getString(R.string.mins_singular)
    }
}
