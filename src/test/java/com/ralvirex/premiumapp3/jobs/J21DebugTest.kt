package com.ralvirex.premiumapp3.jobs

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class J21DebugTest {
    @After
    fun finish() = AppDriver.finish()

    @Test
    fun debug() {
        AppDriver.signInDemo()
        val d = AppDriver.activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        val fab = AppDriver.activity.findViewById<android.view.View>(R.id.navigationFab)
        println("DBG lock=" + d.getDrawerLockMode(GravityCompat.START) + " fabShown=" + fab.isShown + " open=" + d.isDrawerOpen(GravityCompat.START))
        val nav = AppDriver.activity.findViewById<android.view.View>(R.id.navigationDrawer)
        println("DBG nav vis=" + nav.visibility + " w=" + nav.width + " x=" + nav.x + " left=" + nav.left)
        AppDriver.click(R.id.navigationFab)
        println("DBG after open=" + d.isDrawerOpen(GravityCompat.START) + " visible=" + d.isDrawerVisible(GravityCompat.START) + " nav vis=" + nav.visibility + " left=" + nav.left + " shown=" + nav.isShown)
        val root = AppDriver.activity.findViewById<android.view.View>(R.id.nameBar)
        println("DBG nameBar shown=" + root?.isShown + " texts=" + AppDriver.texts())
        AppDriver.screenshot("j21drawer")
    }
}
