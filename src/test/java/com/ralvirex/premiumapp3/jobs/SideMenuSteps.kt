package com.ralvirex.premiumapp3.jobs

import android.graphics.Bitmap
import android.graphics.Canvas
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.ui.controls.HighlightView

/** Opens the side menu with the burger (after tapping away a first-run hint that covers the screen). */
internal fun openSideMenu() {
    if (AppDriver.visibleViews().any { it is HighlightView }) tapHint(onTarget = false)
    AppDriver.click(R.id.navigationFab)
    drawFrames()
}

/** Taps a row or link of the open side menu: the menu slides shut and the row's screen opens. */
internal fun tapMenuItem(text: String) {
    AppDriver.tap(text)
    drawFrames()
}

/** The drawer slides during draw passes, which Robolectric only runs when asked: draw the frames. */
private fun drawFrames() {
    val root = AppDriver.activity.window.decorView
    val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
    repeat(20) { root.draw(canvas); AppDriver.settle(100) }
}
