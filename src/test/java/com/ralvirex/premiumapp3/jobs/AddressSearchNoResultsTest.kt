/*
 * Types a destination query too short to search, then an unknown place. Each time no result rows
 * may appear; for the unknown place the home screen must stay on top with no dialog.
 */
package com.ralvirex.premiumapp3.jobs

import android.view.View
import android.widget.EditText
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddressSearchNoResultsTest {

    @After
    fun finish() = AppDriver.finish()

    /** J15: under three characters nothing is searched; an unknown place lists nothing and shows no error. */
    @Test
    fun shortOrUnknownSearchListsNothing() {
        searchDestination("Pi")
        // Result rows end in a comma, as "Manchester Arndale," does in AddressSearchTest, so no
        // text ending in one means no rows.
        assertFalse(AppDriver.texts().any { it.endsWith(",") })
        AppDriver.activity.findViewById<View>(R.id.addDestination).findViewById<EditText>(R.id.editAddress).setText("Xyzzyplace")
        AppDriver.settle(4000)
        assertEquals("CurrentLocationFragment", AppDriver.topFragment())
        assertFalse(AppDriver.texts().any { it.endsWith(",") })
        assertTrue(dialogTexts().isEmpty())
    }
}
