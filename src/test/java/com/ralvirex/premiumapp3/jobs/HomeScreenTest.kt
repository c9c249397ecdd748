package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    @After
    fun finish() = AppDriver.finish()

    /** J03: the device's location becomes the pickup address; the greeting names the user; vehicles nearby show on the map. */
    @Test
    fun homeShowsPickupGreetingAndVehicles() {
        deviceAt(53.4775, -2.2301)
        startSignedIn()
        assertTrue(waitFor(15) { AppDriver.texts().contains("Manchester Piccadilly Station, Station Approach, Manchester, M1 2QF") })
        assertEquals("CurrentLocationFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().any { it.matches(Regex("Good (morning|afternoon|evening), Demo\\..*")) })
        // The sheet's content is drawn over its background card, not under it.
        assertTrue(AppDriver.showsOnScreen(AppDriver.activity.findViewById(R.id.greeting)))
        // The map stand-in keeps its markers to itself: read them as the map would draw them.
        val mapFragment = AppDriver.activity.supportFragmentManager.findFragmentByTag("MapViewFragment")!!
        val map = mapFragment.javaClass.getDeclaredField("map").apply { isAccessible = true }.get(mapFragment)!!
        assertTrue((map.javaClass.getDeclaredField("markers").apply { isAccessible = true }.get(map) as List<*>).isNotEmpty())
    }
}
