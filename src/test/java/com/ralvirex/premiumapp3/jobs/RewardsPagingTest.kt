package com.ralvirex.premiumapp3.jobs

import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardsPagingTest {

    @After
    fun finish() = AppDriver.finish()

    /** J40: the history comes 50 transactions a page; scrolling to its end brings the next page. */
    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val first = ListsSteps.book(0, complete = true)
        repeat(50) { ListsSteps.book(0, complete = true) }
        AppDriver.signInDemo()
        ListsSteps.openMenu("Rewards")
        val list = AppDriver.activity.findViewById<RecyclerView>(R.id.rewardsTransactionsRecycler)
        val firstPage = list.adapter!!.itemCount
        // A finger's swipes down the list, a frame's worth at a time, to its end and on (the list asks for the next page on its second move with the last row in view).
        repeat(200) { list.scrollBy(0, 40); AppDriver.settle(100) }
        AppDriver.settle()
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        AppDriver.settle(500)
        assertEquals(firstPage + 1, list.adapter!!.itemCount)
        assertTrue(AppDriver.texts().any { it.startsWith("Earned on booking A$first-") })
    }
}
