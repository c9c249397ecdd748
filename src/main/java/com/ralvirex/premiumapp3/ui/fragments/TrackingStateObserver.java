/*
 * Spreads thirty subscriptions over TrackingFragment relays through a single androidx Observer
 * type. On each change the new value and the Function1 captured at construction go to the static
 * relay picked by the selector; every branch targets TrackingFragment, so this class only decides
 * which relay runs, never what happens to the value.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

// Forwards each observed value to the fragment callback picked by selector.
public final class TrackingStateObserver implements Observer {
    /**
     * Explicit cases cover 0 to 28; 29 and any other integer reach relayObservedValue24.
     */
    public final int selector;
    /**
     * Handed unchanged to whichever relay runs.
     */
    public final Function1 target;

    public TrackingStateObserver(int i, Function1 function1) {
        this.selector = i;
        this.target = function1;
    }

    @Override
    public final void onChanged(Object value) {
        // Suffix is the selector plus 43 for 0 to 6, plus 42 for 8 to 17 and plus 41 for 19 to 28,
        // with 22, 23 and 24 slotted in at 7, 18 and the default. Selector 12 therefore calls
        // relayObservedValue54.
        switch (this.selector) {
            case 0:
                // Suffixes 43 to 69 continue the run that PaymentPickupStateObserver ends at 42,
                // and 70 onward carry on in TrackingTravelStateObserver.
                TrackingFragment.relayObservedValue43(value, this.target);
                return;
            case 1:
                TrackingFragment.relayObservedValue44(value, this.target);
                return;
            case 2:
                TrackingFragment.relayObservedValue45(value, this.target);
                return;
            case 3:
                TrackingFragment.relayObservedValue46(value, this.target);
                return;
            case 4:
                TrackingFragment.relayObservedValue47(value, this.target);
                return;
            case 5:
                TrackingFragment.relayObservedValue48(value, this.target);
                return;
            case 6:
                TrackingFragment.relayObservedValue49(value, this.target);
                return;
            case 7:
                // One of three low suffixes here, with 23 and 24; 20, 21 and 25 to 29 are reached
                // from the other two observer classes.
                TrackingFragment.relayObservedValue22(value, this.target);
                return;
            case 8:
                TrackingFragment.relayObservedValue50(value, this.target);
                return;
            case 9:
                TrackingFragment.relayObservedValue51(value, this.target);
                return;
            case 10:
                TrackingFragment.relayObservedValue52(value, this.target);
                return;
            case 11:
                TrackingFragment.relayObservedValue53(value, this.target);
                return;
            case 12:
                TrackingFragment.relayObservedValue54(value, this.target);
                return;
            case 13:
                TrackingFragment.relayObservedValue55(value, this.target);
                return;
            case 14:
                TrackingFragment.relayObservedValue56(value, this.target);
                return;
            case 15:
                TrackingFragment.relayObservedValue57(value, this.target);
                return;
            case 16:
                TrackingFragment.relayObservedValue58(value, this.target);
                return;
            case 17:
                TrackingFragment.relayObservedValue59(value, this.target);
                return;
            case 18:
                TrackingFragment.relayObservedValue23(value, this.target);
                return;
            case 19:
                TrackingFragment.relayObservedValue60(value, this.target);
                return;
            case 20:
                TrackingFragment.relayObservedValue61(value, this.target);
                return;
            case 21:
                TrackingFragment.relayObservedValue62(value, this.target);
                return;
            case 22:
                TrackingFragment.relayObservedValue63(value, this.target);
                return;
            case 23:
                TrackingFragment.relayObservedValue64(value, this.target);
                return;
            case 24:
                TrackingFragment.relayObservedValue65(value, this.target);
                return;
            case 25:
                TrackingFragment.relayObservedValue66(value, this.target);
                return;
            case 26:
                TrackingFragment.relayObservedValue67(value, this.target);
                return;
            case 27:
                TrackingFragment.relayObservedValue68(value, this.target);
                return;
            case 28:
                TrackingFragment.relayObservedValue69(value, this.target);
                return;
            // Selector 29 and all unlisted values end here, so a new relay needs its own case
            // placed above this default.
            default:
                TrackingFragment.relayObservedValue24(value, this.target);
                return;
        }
    }
}
