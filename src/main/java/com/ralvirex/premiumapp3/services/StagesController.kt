package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_CONFIRMED
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe

/**
 * The stops being edited on the via screen: pickup first, destination last and up to two vias
 * between them. An empty stop is null.
 */
object StagesController {

    val stages = ArrayList<AppAddress?>()
    var viaCount = 0

    init {
        Bus.registerSubscriber(this)
    }

    fun setupStages() {
        stages.clear()
        stages.add(BookingController.pickup)
        BookingController.via1?.let { stages.add(it) }
        BookingController.via2?.let { stages.add(it) }
        stages.add(BookingController.destination)
        viaCount = stages.size - 2
    }

    fun hasValidBookingAddresses(): Boolean = stages.size >= 2 && stages.none { it == null }

    /**
     * Writes the stops back to the booking; setting the pickup last re-quotes the whole journey.
     */
    fun setAddresses() {
        BookingController.via1 = if (viaCount >= 1) stages[1] else null
        BookingController.via2 = if (viaCount >= 2) stages[2] else null
        BookingController.destination = stages.last()
        BookingController.setPickup(stages.first())
    }

    /** Where the stage stands in stages: the drop-off is always last. */
    fun stageIndex(stageType: BookingContent.StageType) = when (stageType) {
        BookingContent.StageType.PICKUP -> 0
        BookingContent.StageType.VIA_1 -> 1
        BookingContent.StageType.VIA_2 -> 2
        else -> stages.size - 1
    }

    @Subscribe
    fun handle(event: EVENT_ADDRESS_CONFIRMED) {
        val index = stageIndex(event.stageType)
        if (index in stages.indices) {
            stages[index] = event.address
        }
    }
}
