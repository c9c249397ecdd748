/*
 * Shows the account's travel programs and opens the questions screen for the one tapped. The
 * companion also opens the travel program screen and the add-via screen. onStart posts the program
 * list from BookingController again on every start, so the list reflects the latest data each time
 * the screen starts.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.StagesController
import com.ralvirex.premiumapp3.ui.fragments.AddViaFragment
import com.ralvirex.premiumapp3.ui.fragments.TravelProgramFragment
import com.ralvirex.premiumapp3.ui.fragments.TravelProgramQuestionsFragment

class TravelProgramViewModel : BaseViewModel() {

    val accountTravelProgramsLiveData = MutableLiveData<List<GetTravelProgramContent>>()

    /**
     * Opens the questions screen for the tapped program.
     */
    fun onAccountTravelProgramClicked(it: GetTravelProgramContent) {
        TravelProgramQuestionsFragment.show(it)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        post(accountTravelProgramsLiveData, BookingController.getAccountTravelPrograms())
    }

    companion object {
        /**
         * Bundle keys for the four addresses; they are private, so only this companion writes
         * them.
         */
        private const val PICKUP = "PICKUP"
        private const val VIA1 = "VIA1"
        private const val VIA2 = "VIA2"
        private const val DESTINATION = "DESTINATION"
        const val FRAGMENT_TAG = "AddViaFragment"

        fun show(tag: String) {
            PresentationController.show(
                TravelProgramFragment(),
                tag
            )
        }

        /**
         * Calls StagesController.setupStages before showing AddViaFragment under FRAGMENT_TAG. Any
         * address may be null and is then stored as null under its key.
         */
        fun show(
            pickup: AppAddress?,
            via1: AppAddress?,
            via2: AppAddress?,
            destination: AppAddress?
        ) {
            StagesController.setupStages()
            PresentationController.show(
                AddViaFragment(),
                FRAGMENT_TAG,
                Bundle().apply {
                    putSerializable(PICKUP, pickup)
                    putSerializable(VIA1, via1)
                    putSerializable(VIA2, via2)
                    putSerializable(DESTINATION, destination)
                }
            )
        }

    }
}
