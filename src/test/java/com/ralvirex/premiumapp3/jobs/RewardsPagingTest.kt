package com.ralvirex.premiumapp3.jobs

import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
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
        println("J40p first " + firstPage + " " + AppDriver.texts())
        repeat(3) { list.scrollToPosition(list.adapter!!.itemCount - 1); AppDriver.settle(1000); list.scrollBy(0, 50); AppDriver.settle(1000) }
        println("J40p next " + list.adapter!!.itemCount + " " + AppDriver.texts())
        assertEquals(firstPage + 1, list.adapter!!.itemCount)
        assert(AppDriver.texts().any { it.startsWith("Earned on booking A$first-") })
    }
}
