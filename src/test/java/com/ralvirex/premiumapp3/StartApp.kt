package com.ralvirex.premiumapp3

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The start (README): the app as the host launches it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        AppDriver.start()
        AppDriver.settle(5000)
        println("== On top: ${AppDriver.topFragment()}")
        println("== The screen shows:")
        AppDriver.texts().forEach { println("  $it") }
        println("== Screenshot: ${AppDriver.screenshot("start").absolutePath}")
    }
}
