/*
 * Turns LiveData emissions for several fragments into calls on static relay methods. Each instance
 * pairs a selector with a Function1 callback, and every emitted value is handed, together with
 * that callback, to the relay the selector picks. The selectors are grouped by fragment: 0–6
 * AddFavouriteAddressFragment, 7–11 AddFavouriteNameFragment, 12–18 AddViaFragment, 19
 * AppNotEnabledFragment, 20–21 BadNetworkFragment, and 22 onward BookingFragment. Both fields are
 * final, so an instance always calls the same relay with the same callback, and observing a
 * different stream needs a new instance.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class BookingFlowObserver implements Observer {
    /**
     * Fixed index into the switch below. The value arrives untyped, so the selector must name a
     * relay that expects the type the observed source emits.
     */
    public final int selector;
    /**
     * Not called here; it is passed through unchanged on every emission so the chosen relay
     * decides how to apply the value.
     */
    public final Function1 callback;

    public BookingFlowObserver(int i, Function1 function) {
        selector = i;
        callback = function;
    }

    @Override
    public void onChanged(Object obj) {
        // The suffix numbers on the BookingFragment relays do not follow the selector. Selector 22
        // reaches forwardObserverCallback17, and 23 to 28 reach 27 to 32. The BookingFragment
        // relays numbered 18 to 26 and 34 to 44 are dispatched from FragmentDispatchObserver.
        switch (selector) {
            case 0:
                AddFavouriteAddressFragment.observeTopPadding(obj, callback);
                return;
            case 1:
                AddFavouriteAddressFragment.observeHideKeyboard(obj, callback);
                return;
            case 2:
                AddFavouriteAddressFragment.observeSecondaryColour(obj, callback);
                return;
            case 3:
                AddFavouriteAddressFragment.observeSecondaryContrastColour(obj, callback);
                return;
            case 4:
                AddFavouriteAddressFragment.observeQueryItems(obj, callback);
                return;
            case 5:
                AddFavouriteAddressFragment.observeAutoCompleteItems(obj, callback);
                return;
            case 6:
                AddFavouriteAddressFragment.observeSearchUpdate(obj, callback);
                return;
            case 7:
                AddFavouriteNameFragment.observeEnableConfirm(obj, callback);
                return;
            case 8:
                AddFavouriteNameFragment.observeTopPadding(obj, callback);
                return;
            case 9:
                AddFavouriteNameFragment.observePrimaryColour(obj, callback);
                return;
            case 10:
                AddFavouriteNameFragment.observeContrastColour(obj, callback);
                return;
            case 11:
                AddFavouriteNameFragment.observeHideKeyboard(obj, callback);
                return;
            case 12:
                AddViaFragment.invokeFunctionZero(obj, callback);
                return;
            case 13:
                AddViaFragment.invokeFunctionOne(obj, callback);
                return;
            case 14:
                AddViaFragment.invokeFunctionTwo(obj, callback);
                return;
            case 15:
                AddViaFragment.invokeFunctionThree(obj, callback);
                return;
            case 16:
                AddViaFragment.invokeFunctionFour(obj, callback);
                return;
            case 17:
                AddViaFragment.invokeFunctionFive(obj, callback);
                return;
            case 18:
                AddViaFragment.invokeFunctionSix(obj, callback);
                return;
            case 19:
                AppNotEnabledFragment.notifyTopPadding(obj, callback);
                return;
            case 20:
                BadNetworkFragment.notifyUpdateMessage(obj, callback);
                return;
            case 21:
                BadNetworkFragment.notifyVisibility(obj, callback);
                return;
            case 22:
                BookingFragment.forwardObserverCallback17(obj, callback);
                return;
            case 23:
                BookingFragment.forwardObserverCallback27(obj, callback);
                return;
            case 24:
                BookingFragment.forwardObserverCallback28(obj, callback);
                return;
            case 25:
                BookingFragment.forwardObserverCallback29(obj, callback);
                return;
            case 26:
                BookingFragment.forwardObserverCallback30(obj, callback);
                return;
            case 27:
                BookingFragment.forwardObserverCallback31(obj, callback);
                return;
            case 28:
                BookingFragment.forwardObserverCallback32(obj, callback);
                return;
            // Selector 29 and any value not listed above, including negatives, end here. New cases
            // must be added as explicit labels, or they are absorbed by this default.
            default:
                BookingFragment.forwardObserverCallback33(obj, callback);
                return;
        }
    }

}
