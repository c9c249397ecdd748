/*
 * Relays LiveData values to static handlers on BookingFragment, BookingListFragment,
 * CitiesListFragment and ConfirmPickupFragment. A selector fixed when the observer is built picks
 * the handler, and the stored Function1 is passed along with each value. Selectors 0–19 go to
 * BookingFragment, 20–24 to BookingListFragment, 25–26 to CitiesListFragment, and 27 onward to
 * ConfirmPickupFragment. It carries the BookingFragment relays that BookingFlowObserver does not,
 * since that class covers forwardObserverCallback17 and 27 through 33.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class FragmentDispatchObserver implements Observer {
    /**
     * Chosen once at construction. For example, new FragmentDispatchObserver(3, f) relays every
     * value to forwardObserverCallback18, not to a method numbered 3.
     */
    public final int selector;
    /**
     * Handed to the relay untouched on each change; this class never invokes it itself.
     */
    public final Function1 callback;

    public FragmentDispatchObserver(int i, Function1 function) {
        selector = i;
        callback = function;
    }

    @Override
    public void onChanged(Object obj) {
        // The BookingFragment suffixes jump: 0–2 reach 34–36, 3 reaches 18, 4–11 reach 37–44 and
        // 12–19 reach 19–26. The selector therefore cannot be worked out from the method name
        // alone.
        switch (selector) {
            case 0:
                BookingFragment.forwardObserverCallback34(obj, callback);
                return;
            case 1:
                BookingFragment.forwardObserverCallback35(obj, callback);
                return;
            case 2:
                BookingFragment.forwardObserverCallback36(obj, callback);
                return;
            case 3:
                BookingFragment.forwardObserverCallback18(obj, callback);
                return;
            case 4:
                BookingFragment.forwardObserverCallback37(obj, callback);
                return;
            case 5:
                BookingFragment.forwardObserverCallback38(obj, callback);
                return;
            case 6:
                BookingFragment.forwardObserverCallback39(obj, callback);
                return;
            case 7:
                BookingFragment.forwardObserverCallback40(obj, callback);
                return;
            case 8:
                BookingFragment.forwardObserverCallback41(obj, callback);
                return;
            case 9:
                BookingFragment.forwardObserverCallback42(obj, callback);
                return;
            case 10:
                BookingFragment.forwardObserverCallback43(obj, callback);
                return;
            case 11:
                BookingFragment.forwardObserverCallback44(obj, callback);
                return;
            case 12:
                BookingFragment.forwardObserverCallback19(obj, callback);
                return;
            case 13:
                BookingFragment.forwardObserverCallback20(obj, callback);
                return;
            case 14:
                BookingFragment.forwardObserverCallback21(obj, callback);
                return;
            case 15:
                BookingFragment.forwardObserverCallback22(obj, callback);
                return;
            case 16:
                BookingFragment.forwardObserverCallback23(obj, callback);
                return;
            case 17:
                BookingFragment.forwardObserverCallback24(obj, callback);
                return;
            case 18:
                BookingFragment.forwardObserverCallback25(obj, callback);
                return;
            case 19:
                BookingFragment.forwardObserverCallback26(obj, callback);
                return;
            case 20:
                BookingListFragment.onStateChanged(obj, callback);
                return;
            case 21:
                BookingListFragment.onTopPaddingChanged(obj, callback);
                return;
            case 22:
                BookingListFragment.onErrorChanged(obj, callback);
                return;
            case 23:
                BookingListFragment.onRefreshingChanged(obj, callback);
                return;
            case 24:
                BookingListFragment.onUpdateContentChanged(obj, callback);
                return;
            case 25:
                CitiesListFragment.invokeTopPaddingObserverCallback(obj, callback);
                return;
            case 26:
                CitiesListFragment.invokeCitiesObserverCallback(obj, callback);
                return;
            case 27:
                ConfirmPickupFragment.dispatchPaddingChanged(obj, callback);
                return;
            case 28:
                ConfirmPickupFragment.dispatchPrimaryContrastColour(obj, callback);
                return;
            // Selector 29 and every unlisted value, negative ones included, reach
            // dispatchCanCenterOnUser.
            default:
                ConfirmPickupFragment.dispatchCanCenterOnUser(obj, callback);
                return;
        }
    }

}
