package com.ralvirex.premiumapp3.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.core.content.FileProvider
import androidx.core.graphics.ColorUtils
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.ralvirex.premiumapp3.ApplicationInstance
import java.io.File

object UiUtility {

    /**
     * Minimum contrast ratio for legible text and icons (WCAG AA for large text).
     */
    private const val MIN_CONTRAST = 3.0

    private const val PRESSED_SCALE = 0.95f

    private const val DARKEN_STEP = 0.1f

    private const val IMAGE_FILE = "profile_image.jpg"

    fun getDPToPixels(dp: Int): Float = dp * ApplicationInstance.context.resources.displayMetrics.density

    private fun contrast(foreground: Int, background: Int): Double =
        ColorUtils.calculateContrast(ColorUtils.setAlphaComponent(foreground, 255), ColorUtils.setAlphaComponent(background, 255))

    /**
     * Whether either colour can be read on the other; alpha is ignored.
     */
    fun isColourLegible(foreground: Int, background: Int): Boolean = contrast(foreground, background) >= MIN_CONTRAST

    /**
     * Whether white text or icons can be read on the colour.
     */
    fun isColourLegibleAgainstWhite(colour: Int): Boolean = isColourLegible(Color.WHITE, colour)

    /**
     * White or black, whichever reads better on the colour.
     */
    fun contrastColour(colour: Int): Int =
        if (contrast(Color.WHITE, colour) >= contrast(Color.BLACK, colour)) Color.WHITE else Color.BLACK

    /**
     * A colour that white reads on: the colour itself when it is, else defaultColour when given,
     * else the colour darkened step by step until it is.
     */
    fun improveColourLegibility(colour: Int, defaultColour: Int? = null): Int {
        if (isColourLegibleAgainstWhite(colour)) return colour
        if (defaultColour != null) return defaultColour
        var darker = colour
        while (!isColourLegibleAgainstWhite(darker)) {
            darker = ColorUtils.blendARGB(darker, Color.BLACK, DARKEN_STEP)
        }
        return darker
    }

    /**
     * Shrinks the view slightly while it is pressed.
     */
    fun animatedStateList(view: View): StateListAnimator {
        val duration = view.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        fun scaleTo(scale: Float) = AnimatorSet().apply {
            playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, scale), ObjectAnimator.ofFloat(view, View.SCALE_Y, scale))
            this.duration = duration
        }
        return StateListAnimator().apply {
            addState(intArrayOf(android.R.attr.state_pressed), scaleTo(PRESSED_SCALE))
            addState(IntArray(0), scaleTo(1f))
        }
    }

    /**
     * Where a photo taken for the profile image is stored; the same file each time, shared through the app's FileProvider.
     */
    fun imageURI(): Uri = ApplicationInstance.context.let {
        FileProvider.getUriForFile(it, "${it.packageName}.fileprovider", File(it.cacheDir, IMAGE_FILE))
    }
}

fun Int.getDpToPx(): Int = UiUtility.getDPToPixels(this).toInt()

@JvmName("dpToPx")
fun getDpToPx(dp: Int): Int = dp.getDpToPx()

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

fun ViewBinding?.hideKeyboard() {
    this?.root?.hideKeyboard()
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(binding: ViewBinding?) = binding.hideKeyboard()

/**
 * Focuses the view (or its first focusable child) and opens the keyboard for it.
 */
fun View.showKeyboard() {
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(findFocus() ?: this, InputMethodManager.SHOW_IMPLICIT)
}

/** Opens the keyboard for the field that has focus, if any, leaving the focus where it is. */
fun ViewBinding.showKeyboard() = root.findFocus()?.showKeyboard()

@JvmName("showKeyboardOf")
fun showKeyboard(view: View?) = view?.showKeyboard()

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

@JvmName("onClickOf")
fun onClick(view: View, action: () -> Unit) = view.onClick(action)

fun View.show(show: Boolean) {
    isVisible = show
}

/**
 * The string formatted with the arguments, keeping the string's own styling such as bold parts.
 */
fun Context.getText(@StringRes id: Int, vararg formatArgs: Any?): CharSequence {
    val text = resources.getText(id)
    if (text !is Spanned) return String.format(text.toString(), *formatArgs)
    val html = HtmlCompat.toHtml(text, HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
    val args = formatArgs.map { if (it is CharSequence) TextUtils.htmlEncode(it.toString()) else it }.toTypedArray()
    return HtmlCompat.fromHtml(String.format(html, *args), HtmlCompat.FROM_HTML_MODE_LEGACY).trimEnd()
}

fun getText(@StringRes id: Int, vararg formatArgs: Any?): CharSequence = ApplicationInstance.context.getText(id, *formatArgs)

fun Context.isLowMemoryDevice(): Boolean = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice

@JvmName("isLowMemoryDeviceOf")
fun isLowMemoryDevice(context: Context): Boolean = context.isLowMemoryDevice()
