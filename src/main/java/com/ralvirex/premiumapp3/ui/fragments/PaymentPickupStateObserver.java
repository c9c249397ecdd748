/*
 * Routes thirty subscriptions from SelectPaymentFragment, SelectPickupDateFragment and
 * TrackingFragment through one androidx Observer. Each change goes, with the Function1 stored at
 * construction, to the static relay the selector picks; nothing is computed here, so the relay
 * alone decides what the value does. Selector and callback never change after construction.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

// Forwards each observed value to the fragment callback picked by selector.
public final class PaymentPickupStateObserver implements Observer {
    /**
     * 0 to 28 are explicit cases; 29 and any other integer fall to
     * TrackingFragment.relayObservedValue42.
     */
    public final int selector;
    /**
     * Handed unchanged to the chosen relay as its second argument.
     */
    public final Function1 target;

    public PaymentPickupStateObserver(int i, Function1 function1) {
        this.selector = i;
        this.target = function1;
    }

    @Override
    public final void onChanged(Object value) {
        // Blocks: 0–4 SelectPaymentFragment, 5–14 SelectPickupDateFragment, 15 onward
        // TrackingFragment.
        switch (this.selector) {
            case 0:
                SelectPaymentFragment.relayFirstObservedValue(value, this.target);
                return;
            case 1:
                SelectPaymentFragment.relaySecondObservedValue(value, this.target);
                return;
            case 2:
                SelectPaymentFragment.relayThirdObservedValue(value, this.target);
                return;
            case 3:
                SelectPaymentFragment.relayFourthObservedValue(value, this.target);
                return;
            case 4:
                SelectPaymentFragment.relayFifthObservedValue(value, this.target);
                return;
            case 5:
                // SelectPickupDateFragment suffixes are the selector plus five, so selector 9
                // calls relayObserverValue14.
                SelectPickupDateFragment.relayObserverValue10(value, this.target);
                return;
            case 6:
                SelectPickupDateFragment.relayObserverValue11(value, this.target);
                return;
            case 7:
                SelectPickupDateFragment.relayObserverValue12(value, this.target);
                return;
            case 8:
                SelectPickupDateFragment.relayObserverValue13(value, this.target);
                return;
            case 9:
                SelectPickupDateFragment.relayObserverValue14(value, this.target);
                return;
            case 10:
                SelectPickupDateFragment.relayObserverValue15(value, this.target);
                return;
            case 11:
                SelectPickupDateFragment.relayObserverValue16(value, this.target);
                return;
            case 12:
                SelectPickupDateFragment.relayObserverValue17(value, this.target);
                return;
            case 13:
                SelectPickupDateFragment.relayObserverValue18(value, this.target);
                return;
            case 14:
                SelectPickupDateFragment.relayObserverValue19(value, this.target);
                return;
            case 15:
                // TrackingFragment suffixes do not follow selector order: 15 gives 20, 16 to 25
                // give 30 to 39, 26 gives 21, 27 and 28 give 40 and 41. Trace a value by its
                // suffix, not by its position in this switch.
                TrackingFragment.relayObservedValue20(value, this.target);
                return;
            case 16:
                TrackingFragment.relayObservedValue30(value, this.target);
                return;
            case 17:
                TrackingFragment.relayObservedValue31(value, this.target);
                return;
            case 18:
                TrackingFragment.relayObservedValue32(value, this.target);
                return;
            case 19:
                TrackingFragment.relayObservedValue33(value, this.target);
                return;
            case 20:
                TrackingFragment.relayObservedValue34(value, this.target);
                return;
            case 21:
                TrackingFragment.relayObservedValue35(value, this.target);
                return;
            case 22:
                TrackingFragment.relayObservedValue36(value, this.target);
                return;
            case 23:
                TrackingFragment.relayObservedValue37(value, this.target);
                return;
            case 24:
                TrackingFragment.relayObservedValue38(value, this.target);
                return;
            case 25:
                TrackingFragment.relayObservedValue39(value, this.target);
                return;
            case 26:
                // Suffix 21 sits between 39 and 40; suffixes 22 to 29 are reached from
                // TrackingStateObserver and TrackingTravelStateObserver, and 43 upward continue in
                // TrackingStateObserver.
                TrackingFragment.relayObservedValue21(value, this.target);
                return;
            case 27:
                TrackingFragment.relayObservedValue40(value, this.target);
                return;
            case 28:
                TrackingFragment.relayObservedValue41(value, this.target);
                return;
            // Selector 29 and any unlisted value end here, so appending a relay means adding its
            // case above this default.
            default:
                TrackingFragment.relayObservedValue42(value, this.target);
                return;
        }
    }
}
