package com.ralvirex.premiumapp3.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation
import kotlin.math.min

/**
 * Crops the centre of the image to a circle inside a thin grey ring. The source is left as it is,
 * since it may be a resource's shared bitmap.
 */
class CircleTransformGrey : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val size = min(source.width, source.height)
        val square = Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val radius = size / 2f
        val ringWidth = size * RING_RATIO

        Canvas(output).apply {
            drawCircle(radius, radius, radius, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY })
            drawCircle(radius, radius, radius - ringWidth, Paint(Paint.ANTI_ALIAS_FLAG).apply {
                shader = BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            })
        }

        if (square != source) square.recycle()
        return output
    }

    override fun key(): String = "circleGrey"

    companion object {
        private const val RING_RATIO = 0.02f
    }
}
