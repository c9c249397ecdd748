package com.ralvirex.premiumapp3.ui.controls

import android.view.View
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R
import com.google.android.material.snackbar.Snackbar

/**
 * The "No internet connection" bar shown at the bottom of the screen while the device is offline.
 */
class NoInternetSnackBar private constructor(private val snackbar: Snackbar) {

    val isShownOrQueued: Boolean
        get() = snackbar.isShownOrQueued

    fun show() = snackbar.show()

    fun dismiss() = snackbar.dismiss()

    companion object {
        fun make(view: View, duration: Int) = NoInternetSnackBar(
            Snackbar.make(view, R.string.no_internet_connection, duration)
                .setBackgroundTint(ContextCompat.getColor(view.context, R.color.red))
        )
    }
}
