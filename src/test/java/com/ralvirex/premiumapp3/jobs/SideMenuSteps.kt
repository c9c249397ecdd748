package com.ralvirex.premiumapp3.jobs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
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

/** Taps the basket's first-run hint on the basket, or away from it. */
internal fun tapHint(onTarget: Boolean) {
    val hint = AppDriver.visibleViews().filterIsInstance<HighlightView>().single()
    val target = AppDriver.activity.findViewById<View>(R.id.deliveryLink)
    val own = IntArray(2).also { hint.getLocationInWindow(it) }
    val at = IntArray(2).also { target.getLocationInWindow(it) }
    val x = if (onTarget) at[0] - own[0] + target.width / 2f else hint.width / 2f
    val y = if (onTarget) at[1] - own[1] + target.height / 2f else 1f
    val now = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) hint.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    AppDriver.settle()
}
