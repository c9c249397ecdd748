/*
 * Routes thirty subscriptions from TrackingFragment, TravelProgramFragment, UpdateAddressFragment
 * and VehicleDetailsFragment through one androidx Observer type. Each change is passed, with the
 * Function1 fixed at construction, to the static relay the selector names; no value is inspected
 * or altered on the way.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

// Forwards each observed value to the fragment callback picked by selector.
public final class TrackingTravelStateObserver implements Observer {
    /**
     * 0 to 28 are explicit; 29 and any other integer go to
     * VehicleDetailsFragment.forwardQuoteLoadingChange.
     */
    public final int selector;
    /**
     * Passed unchanged as the relay's second argument.
     */
    public final Function1 target;

    public TrackingTravelStateObserver(int i, Function1 function1) {
        this.selector = i;
        this.target = function1;
    }

    @Override
    public final void onChanged(Object value) {
        // Blocks: 0–12 TrackingFragment, 13 and 14 TravelProgramFragment, 15–28
        // UpdateAddressFragment, and the default VehicleDetailsFragment.
        switch (this.selector) {
            case 0:
                // Selectors 0 to 7 reach suffixes 70 to 77, the selector plus 70, so selector 5
                // calls relayObservedValue75.
                TrackingFragment.relayObservedValue70(value, this.target);
                return;
            case 1:
                TrackingFragment.relayObservedValue71(value, this.target);
                return;
            case 2:
                TrackingFragment.relayObservedValue72(value, this.target);
                return;
            case 3:
                TrackingFragment.relayObservedValue73(value, this.target);
                return;
            case 4:
                TrackingFragment.relayObservedValue74(value, this.target);
                return;
            case 5:
                TrackingFragment.relayObservedValue75(value, this.target);
                return;
            case 6:
                TrackingFragment.relayObservedValue76(value, this.target);
                return;
            case 7:
                TrackingFragment.relayObservedValue77(value, this.target);
                return;
            case 8:
                // Selectors 8 to 12 cover suffixes 25 to 29, the selector plus 17, filling the gap
                // TrackingStateObserver leaves after 24.
                TrackingFragment.relayObservedValue25(value, this.target);
                return;
            case 9:
                TrackingFragment.relayObservedValue26(value, this.target);
                return;
            case 10:
                TrackingFragment.relayObservedValue27(value, this.target);
                return;
            case 11:
                TrackingFragment.relayObservedValue28(value, this.target);
                return;
            case 12:
                TrackingFragment.relayObservedValue29(value, this.target);
                return;
            case 13:
                // Selector 13 takes the Alt relay and 14 the plain forwardObservedValue.
                TravelProgramFragment.forwardObservedValueAlt(value, this.target);
                return;
            case 14:
                TravelProgramFragment.forwardObservedValue(value, this.target);
                return;
            case 15:
                // UpdateAddressFragment uses fourteen consecutive selectors, 15 for top padding
                // through 28 for relayCanEdit; selector 20, for instance, delivers search updates.
                UpdateAddressFragment.relayTopPadding(value, this.target);
                return;
            case 16:
                UpdateAddressFragment.relayPickUp(value, this.target);
                return;
            case 17:
                UpdateAddressFragment.relayDestination(value, this.target);
                return;
            case 18:
                UpdateAddressFragment.relayQueryItems(value, this.target);
                return;
            case 19:
                UpdateAddressFragment.relayAutoComplete(value, this.target);
                return;
            case 20:
                UpdateAddressFragment.relaySearchUpdate(value, this.target);
                return;
            case 21:
                UpdateAddressFragment.relayAddressSet(value, this.target);
                return;
            case 22:
                UpdateAddressFragment.relayShowKeyboard(value, this.target);
                return;
            case 23:
                UpdateAddressFragment.relayHideKeyboard(value, this.target);
                return;
            case 24:
                UpdateAddressFragment.relayStage(value, this.target);
                return;
            case 25:
                UpdateAddressFragment.relaySecondaryColour(value, this.target);
                return;
            case 26:
                UpdateAddressFragment.relaySecondaryContrast(value, this.target);
                return;
            case 27:
                UpdateAddressFragment.relayAllowVias(value, this.target);
                return;
            case 28:
                UpdateAddressFragment.relayCanEdit(value, this.target);
                return;
            // Selector 29 and every unlisted value land here, so an added relay needs its own case
            // above this default.
            default:
                VehicleDetailsFragment.forwardQuoteLoadingChange(value, this.target);
                return;
        }
    }
}
