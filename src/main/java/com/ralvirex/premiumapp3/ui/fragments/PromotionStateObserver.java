/*
 * Routes thirty subscriptions from PromotionFragment, RateBookingFragment and
 * SelectFlightPickupFragment through one androidx Observer. On each change the value and the
 * Function1 stored at construction go to the static relay named by the selector, which stays fixed
 * for the instance's life.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

// Forwards each observed value to the fragment callback picked by selector.
public final class PromotionStateObserver implements Observer {
    /**
     * 0 to 28 have explicit cases; 29 and any other integer fall to
     * SelectFlightPickupFragment.relayObserverValue17.
     */
    public final int selector;
    /**
     * Passed through untouched as the relay's second argument; this class never calls it.
     */
    public final Function1 target;

    public PromotionStateObserver(int i, Function1 function1) {
        this.selector = i;
        this.target = function1;
    }

    @Override
    public final void onChanged(Object value) {
        // Blocks: 0–9 PromotionFragment, 10–17 RateBookingFragment, 18 onward
        // SelectFlightPickupFragment.
        switch (this.selector) {
            case 0:
                // Selector 0 maps to deliverValue10, while 1 to 9 map to the deliverValue of the
                // same number.
                PromotionFragment.deliverValue10(value, this.target);
                return;
            case 1:
                PromotionFragment.deliverValue1(value, this.target);
                return;
            case 2:
                PromotionFragment.deliverValue2(value, this.target);
                return;
            case 3:
                PromotionFragment.deliverValue3(value, this.target);
                return;
            case 4:
                PromotionFragment.deliverValue4(value, this.target);
                return;
            case 5:
                PromotionFragment.deliverValue5(value, this.target);
                return;
            case 6:
                PromotionFragment.deliverValue6(value, this.target);
                return;
            case 7:
                PromotionFragment.deliverValue7(value, this.target);
                return;
            case 8:
                PromotionFragment.deliverValue8(value, this.target);
                return;
            case 9:
                PromotionFragment.deliverValue9(value, this.target);
                return;
            case 10:
                // RateBookingFragment relays take eight consecutive selectors, 10 for top padding
                // through 17 for hiding the keyboard.
                RateBookingFragment.dispatchTopPadding(value, this.target);
                return;
            case 11:
                RateBookingFragment.dispatchThankYouConfirm(value, this.target);
                return;
            case 12:
                RateBookingFragment.dispatchCanConfirm(value, this.target);
                return;
            case 13:
                RateBookingFragment.dispatchRatingSet(value, this.target);
                return;
            case 14:
                RateBookingFragment.dispatchShowMessage(value, this.target);
                return;
            case 15:
                RateBookingFragment.dispatchPrimaryColour(value, this.target);
                return;
            case 16:
                RateBookingFragment.dispatchPrimaryContrast(value, this.target);
                return;
            case 17:
                RateBookingFragment.dispatchHideKeyboard(value, this.target);
                return;
            case 18:
                // SelectFlightPickupFragment suffixes are out of order: 18 gives 8, 19 and 20 give
                // 18 and 19, then 21 to 28 give 9 to 16 and the default gives 17. Selector 24, for
                // example, calls relayObserverValue12.
                SelectFlightPickupFragment.relayObserverValue8(value, this.target);
                return;
            case 19:
                SelectFlightPickupFragment.relayObserverValue18(value, this.target);
                return;
            case 20:
                SelectFlightPickupFragment.relayObserverValue19(value, this.target);
                return;
            case 21:
                SelectFlightPickupFragment.relayObserverValue9(value, this.target);
                return;
            case 22:
                SelectFlightPickupFragment.relayObserverValue10(value, this.target);
                return;
            case 23:
                SelectFlightPickupFragment.relayObserverValue11(value, this.target);
                return;
            case 24:
                SelectFlightPickupFragment.relayObserverValue12(value, this.target);
                return;
            case 25:
                SelectFlightPickupFragment.relayObserverValue13(value, this.target);
                return;
            case 26:
                SelectFlightPickupFragment.relayObserverValue14(value, this.target);
                return;
            case 27:
                SelectFlightPickupFragment.relayObserverValue15(value, this.target);
                return;
            case 28:
                SelectFlightPickupFragment.relayObserverValue16(value, this.target);
                return;
            // Selector 29 lands here along with every unlisted value, so a new relay needs its own
            // case above this default.
            default:
                SelectFlightPickupFragment.relayObserverValue17(value, this.target);
                return;
        }
    }
}
