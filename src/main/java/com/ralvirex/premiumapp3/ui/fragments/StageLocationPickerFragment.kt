/*
 * Lets the user pick an address for one booking stage, chosen by a serialized StageType in the
 * fragment's arguments. The companion show builds that argument bundle, along with the pop-back
 * tag and edit flag, and hands it to PresentationController. The stage getter reads the argument
 * back on each access, and every stage-dependent member branches on it: analytics screen name,
 * title, confirm label and which BookingController address seeds the picker. Confirming passes the
 * picked address and stage to AddressController, then pops the back stack to the stored tag.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Build
import android.os.Bundle

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController.FLOW
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter

/**
 * Staged version of the location picker - can pick Pickup, Via 1, Via 2 or Dropoff
 */

class StageLocationPickerFragment : LocationPickerFragment(), AnalyticsScreenReporter {

    override val fragmentTag = FRAGMENT_TAG

    override val flowName: () -> FLOW = { FLOW.BOOKING_CONFIGURATION }
    /**
     * Re-evaluated on each call because it is a lambda. A null stage yields an empty name, while
     * title, confirmText and getOriginalAddress treat null like DROP_OFF.
     */
    override val screenName: () -> String = {
        when (stage) {
            null -> ""
            StageType.VIA_1, StageType.VIA_2 -> "MapSetVia"
            StageType.DROP_OFF -> "MapSetDestination"
            StageType.PICKUP -> "MapSetPickUp"
        }
    }

    override val className = StageLocationPickerFragment::class.java.simpleName

    companion object {

        const val FRAGMENT_TAG = "StageLocationPickerFragment"
        private const val PARAM_STAGE = "PARAM_STAGE"

        /**
         * A null stage is accepted here, but confirmAddress requires a non-null one. popToTag must
         * also be present when confirming.
         */
        fun show(stage: StageType?, popToTag: String, editMode: Boolean = false) {
            val fragment = StageLocationPickerFragment()
            val parameters = Bundle()
            // This literal key is read back in confirmAddress.
            parameters.putString("POP_TO_TAG", popToTag)

            parameters.putBoolean("PARAM_EDIT_MODE", editMode)
            parameters.putSerializable(PARAM_STAGE, stage)

            PresentationController.show(fragment, FRAGMENT_TAG, parameters)
        }
    }

    /**
     * Both VIA stages share one title. Null and DROP_OFF fall into else and get the drop-off
     * title.
     */
    override val title: String get() {
        return when (stage) {
            StageType.VIA_1, StageType.VIA_2 -> getString(R.string.via_title)
            StageType.PICKUP -> getString(R.string.pickup_title)
            else -> getString(R.string.dropoff_title)
        }
    }

    override val confirmText: String get() {
        return when (stage) {
            StageType.PICKUP -> getString(R.string.set_pickup)

            StageType.VIA_1,
            StageType.VIA_2 -> getString(R.string.set_stop)

            else -> getString(R.string.set_destination)
        }
    }

    /**
     * Not cached: the value is read from parameters on every access. API 33+ uses the typed
     * getSerializable, and older versions cast the untyped result, which gives null when the key
     * is absent.
     */
    override val stage: StageType? get() {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            parameters.getSerializable(PARAM_STAGE, StageType::class.java)
        else parameters.getSerializable(PARAM_STAGE) as StageType?
    }

    /**
     * Saved state takes priority: once a bundle exists, its ADDRESS entry is returned even if
     * null, and BookingController is consulted only on first creation. For example, a VIA_2 stage
     * on first creation returns BookingController.via2.
     */
    override fun getOriginalAddress(savedInstanceState: Bundle?): AppAddress? {

        // Initialise address
        return if (savedInstanceState != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                savedInstanceState.getSerializable("ADDRESS", AppAddress::class.java)
            else savedInstanceState.getSerializable("ADDRESS") as AppAddress?
        }
        else {
            when (stage) {
                StageType.PICKUP -> BookingController.pickup
                StageType.VIA_1 -> BookingController.via1
                StageType.VIA_2 -> BookingController.via2
                else -> BookingController.destination
            }
        }
    }

    override fun showFavouriteNames(): Boolean {
        return true
    }


    /**
     * Requires a non-null stage and a POP_TO_TAG argument, since both !! throw otherwise. The
     * address is handed to AddressController before the back stack is popped.
     */
    override fun confirmAddress() {
        AddressController.handleAddressConfirm(address, stage!!)
        PresentationController.popBackStack(parameters.getString("POP_TO_TAG")!!)
    }
}
