package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.services.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugJ14Test {
    @After
    fun finish() = AppDriver.finish()

    @Test
    fun debug() {
        deviceAt(53.4775, -2.2301)
        startSignedIn()
        AppDriver.settle(5000)
        println("DBG loc=" + LocationController.currentLocation + " perm=" + PermissionsController.hasModulePermission(PermissionsController.Modules.Location) + " pickup=" + BookingController.pickup)
        val f = AppDriver.activity.supportFragmentManager.findFragmentByTag("MapViewFragment")!!
        val map = f.javaClass.getDeclaredField("map").apply { isAccessible = true }.get(f)
        println("DBG map=" + map)
        if (map != null) { val m = map.javaClass.getDeclaredField("markers").apply { isAccessible = true }.get(map) as List<*>; println("DBG markers=" + m.size + " " + m.map { it.toString() }) }
        for (n in listOf("pickupFromGPS", "pickupLocation", "recentLocation")) println("DBG $n=" + AddressController.javaClass.getDeclaredField(n).apply { isAccessible = true }.get(AddressController))
    }
}
