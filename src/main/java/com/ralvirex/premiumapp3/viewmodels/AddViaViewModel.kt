/*
 * Backs the screen for editing a journey's stages (pickup, optional vias, destination), which are
 * held in StagesController as a mutable list alongside a separate via counter. Each add, remove or
 * move edits that list, posts a LiveData signal so the view redraws, and recomputes whether the
 * confirm button may be enabled. The companion show() stores the starting addresses in the
 * fragment bundle. Back writes those addresses into BookingController again, while the tick
 * commits the stages and returns to booking.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.StagesController
import com.ralvirex.premiumapp3.ui.adapters.StagesAdapterRecyclerView
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment
import com.ralvirex.premiumapp3.ui.fragments.AddViaFragment

class AddViaViewModel : BaseViewModel(), AnalyticsScreenReporter, StagesAdapterRecyclerView.StagesListener {
    companion object {
        const val FRAGMENT_TAG = "AddViaFragment"
        private const val PICKUP = "PICKUP"
        private const val VIA1 = "VIA1"
        private const val VIA2 = "VIA2"
        private const val DESTINATION = "DESTINATION"

        /**
         * Resets the stages through setupStages before the fragment is created, then stores the
         * four addresses, any of which may be null, under private keys that onBackClicked reads
         * back.
         */
        fun show(pickup: AppAddress?, via1: AppAddress?, via2: AppAddress?, destination: AppAddress?) {
            StagesController.setupStages()

            PresentationController.show(AddViaFragment(), FRAGMENT_TAG, Bundle().apply {
                putSerializable(PICKUP, pickup)
                putSerializable(VIA1, via1)
                putSerializable(VIA2, via2)
                putSerializable(DESTINATION, destination)
            })
        }
    }

    /**
     * Signals a full redraw of the stage list and carries no data.
     */
    val updateViasLiveData = MutableLiveData<Unit>()
    /**
     * Carries the (from, to) list positions of a single move.
     */
    val updateViasPositionLiveData = MutableLiveData<Pair<Int, Int>>()
    val onItemStartedBeingMoved = MutableLiveData<StagesAdapterRecyclerView.StageViewHolder>()
    /**
     * Set from StagesController.hasValidBookingAddresses after every change to the stage list and
     * on resume.
     */
    val updateConfirmBtnState = MutableLiveData<Boolean>()

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { "Add Via" }

    override val className = FRAGMENT_TAG

    override fun itemClicked(stage: StageType, appAddress: AppAddress?, isOptional: Boolean, popToTag: String) {
        // Maps the stage to its analytics label; because the when is an expression, every
        // StageType value needs a branch.
        val action = when (stage) {
            StageType.PICKUP -> {
                "Pickup"
            }
            StageType.VIA_1 -> {
                "Via1"
            }
            StageType.VIA_2 -> {
                "Via2"
            }
            StageType.DROP_OFF -> {
                "Destination"
            }
        }

        logAction(action)
        AddAddressFragment.show(stage, appAddress, true, popToTag)
    }

    override fun addVia() {
        logAction("Add")
        // Insert an empty via just before the destination stage
        StagesController.stages.add(StagesController.stages.size - 1, null)
        // The list and viaCount are updated together by hand. With [pickup, destination], the
        // insert at index 1 gives [pickup, null, destination] and viaCount rises by one. The list
        // must hold at least one stage, since an empty list gives index -1.
        StagesController.viaCount++
        post(updateViasLiveData)
        updateConfirmBtnState.postValue(StagesController.hasValidBookingAddresses())
    }

    override fun removeVia(pos: Int) {
        logAction("Remove")
        // The removal and the decrement must stay paired so viaCount keeps matching the number of
        // vias in the list.
        StagesController.stages.removeAt(pos)
        StagesController.viaCount--
        post(updateViasLiveData)
        updateConfirmBtnState.postValue(StagesController.hasValidBookingAddresses())
    }

    fun onViaMoved(oldPosition: Int, newPosition: Int) {
        logAction("Move")
        // The insert index applies to the already shortened list: moving 1 to 2 in [A, B, C, D]
        // removes B to give [A, C, D], then inserts it to give [A, C, B, D].
        StagesController.stages.add(newPosition, StagesController.stages.removeAt(oldPosition))
        // Only the two positions are posted, so observers can reflect one move instead of
        // redrawing everything.
        post(updateViasPositionLiveData, Pair(oldPosition, newPosition))
        updateConfirmBtnState.postValue(StagesController.hasValidBookingAddresses())
    }

    override fun onStartDrag(holder: StagesAdapterRecyclerView.StageViewHolder) {
        logAction("Move")
        // Hands the dragged holder to observers of onItemStartedBeingMoved.
        post(onItemStartedBeingMoved, holder)
    }

    /**
     * Overload without positions: posts a full redraw and rechecks the confirm button.
     */
    fun onViaMoved() {
        post(updateViasLiveData)
        updateConfirmBtnState.postValue(StagesController.hasValidBookingAddresses())
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        EVENT_MAP_CONFIG(MapViewModel.STATE.SET_JOURNEY)
        EVENT_SET_ACTION_BAR_TITLE(false)
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(true)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // Refreshing here shows any address picked on the AddAddressFragment that itemClicked
        // opens.
        post(updateViasLiveData)
        updateConfirmBtnState.postValue(StagesController.hasValidBookingAddresses())
    }

    fun onBackClicked(isVisible: Boolean) {
        // Acts only when isVisible is true; otherwise neither the booking addresses nor the back
        // stack change.
        if (isVisible) {
            logAction(AnalyticsController.ACTION.BACK)

            // Restore the addresses the screen was opened with
            with(BookingController) {
                // On API 33 and later the typed getSerializable overload is used, and older
                // versions use the untyped call with a nullable cast. A missing key yields null
                // either way.
                setPickup(if (Build.VERSION.SDK_INT >= 33) {
                    parameters.getSerializable(PICKUP, AppAddress::class.java)
                } else {
                    parameters.getSerializable(PICKUP) as AppAddress?
                })
                via1 = if (Build.VERSION.SDK_INT >= 33) {
                    parameters.getSerializable(VIA1, AppAddress::class.java)
                } else {
                    parameters.getSerializable(VIA1) as AppAddress?
                }
                via2 = if (Build.VERSION.SDK_INT >= 33) {
                    parameters.getSerializable(VIA2, AppAddress::class.java)
                } else {
                    parameters.getSerializable(VIA2) as AppAddress?
                }
                destination = if (Build.VERSION.SDK_INT >= 33) {
                    parameters.getSerializable(DESTINATION, AppAddress::class.java)
                } else {
                    parameters.getSerializable(DESTINATION) as AppAddress?
                }

                // Runs only after all four addresses are set, so it sees the restored set.
                checkBookingAddressesForFavourites()
            }

            PresentationController.popBackStack()
        }
    }

    fun onGoToBookingClicked() {
        logAction(AnalyticsController.ACTION.TICK)
        // Stages are written out before any navigation, so the booking screen gets the edited
        // journey.
        StagesController.setAddresses()

        with(PresentationController) {
            // An existing BookingFragment on the back stack is returned to by popping; otherwise
            // destinationSelected handles navigation.
            if (hasFragmentByTag("BookingFragment")) {
                popBackStack("BookingFragment")
            } else {
                destinationSelected()
            }
        }
    }
}
