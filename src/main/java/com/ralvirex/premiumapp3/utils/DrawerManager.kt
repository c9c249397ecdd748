package com.ralvirex.premiumapp3.utils

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import java.util.TimerTask

/**
 * Opens, closes and locks the side menu drawer, which slides in from the start edge. Without a
 * drawer every call does nothing.
 */
class DrawerManager {

    private var drawer: DrawerLayout? = null

    private var lockTask: TimerTask? = null

    fun setup(drawer: DrawerLayout?) {
        lockTask?.cancel()
        this.drawer = drawer
    }

    fun openDrawer() {
        drawer?.openDrawer(GravityCompat.START)
    }

    fun closeDrawer() {
        drawer?.closeDrawer(GravityCompat.START)
    }

    /**
     * Closes the drawer and keeps it closed until unlock.
     */
    fun lock() {
        lockTask?.cancel()
        drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Locks the drawer closed after delay ms, e.g. once its closing animation has run.
     */
    fun lockDrawerDelayed(delay: Long) {
        lockTask?.cancel()
        lockTask = Timer.schedule(delay) { lock() }
    }

    fun unlock() {
        lockTask?.cancel()
        drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * Closes an open drawer and returns true, so back does nothing else; false when it was closed.
     */
    fun onBackPressed(): Boolean {
        val drawer = drawer ?: return false
        if (!drawer.isDrawerOpen(GravityCompat.START)) return false
        drawer.closeDrawer(GravityCompat.START)
        return true
    }
}
