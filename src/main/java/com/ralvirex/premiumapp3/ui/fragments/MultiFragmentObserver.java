/*
 * Relays LiveData values to static handlers of MeetingPointFragment, MinimumRequirementsFragment,
 * PayAtEndFragment, PromoChoiceFragment and PromotionFragment. The selector set at construction
 * picks the handler, and the stored Function1 goes with every value. Selector 0 is
 * MeetingPointFragment, 1–5 MinimumRequirementsFragment, 6–23 PayAtEndFragment, 24–28
 * PromoChoiceFragment, and 29 or anything else PromotionFragment. The value is passed as a plain
 * Object, so each instance must observe a source that emits the type its handler expects.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class MultiFragmentObserver implements Observer {
    /**
     * For example, an instance built with 8 sends every emission to observeThreeDSState, and one
     * built with 40 goes to the PromotionFragment default.
     */
    public final int selector;
    /**
     * Never called in this class; it is given to the chosen handler with each new value.
     */
    public final Function1 callback;

    public MultiFragmentObserver(int i, Function1 function) {
        selector = i;
        callback = function;
    }

    @Override
    public void onChanged(Object obj) {
        // Adding a case moves no existing mapping. Reusing a number already listed is rejected by
        // the compiler as a duplicate label, so a new handler needs a new selector.
        switch (selector) {
            case 0:
                MeetingPointFragment.observeMeetingPoints(obj, callback);
                return;
            case 1:
                MinimumRequirementsFragment.relayFirstObservedValue(obj, callback);
                return;
            case 2:
                MinimumRequirementsFragment.relaySecondObservedValue(obj, callback);
                return;
            case 3:
                MinimumRequirementsFragment.relayThirdObservedValue(obj, callback);
                return;
            case 4:
                MinimumRequirementsFragment.relayFourthObservedValue(obj, callback);
                return;
            case 5:
                MinimumRequirementsFragment.relayFifthObservedValue(obj, callback);
                return;
            case 6:
                PayAtEndFragment.observeTopPadding(obj, callback);
                return;
            case 7:
                PayAtEndFragment.observeVehicle(obj, callback);
                return;
            case 8:
                PayAtEndFragment.observeThreeDSState(obj, callback);
                return;
            case 9:
                PayAtEndFragment.observeCanTip(obj, callback);
                return;
            case 10:
                PayAtEndFragment.observeShowCustomTipEntry(obj, callback);
                return;
            case 11:
                PayAtEndFragment.observeSetupCustomTipEntry(obj, callback);
                return;
            case 12:
                PayAtEndFragment.observeSetCustomTip(obj, callback);
                return;
            case 13:
                PayAtEndFragment.observeHasTipSet(obj, callback);
                return;
            case 14:
                PayAtEndFragment.observeHideKeyboard(obj, callback);
                return;
            case 15:
                PayAtEndFragment.observeCanPayNow(obj, callback);
                return;
            case 16:
                PayAtEndFragment.observeDriverImage(obj, callback);
                return;
            case 17:
                PayAtEndFragment.observeTipInfoProvided(obj, callback);
                return;
            case 18:
                PayAtEndFragment.observeDriverName(obj, callback);
                return;
            case 19:
                PayAtEndFragment.observeDriverRating(obj, callback);
                return;
            case 20:
                PayAtEndFragment.observeDisplayPrice(obj, callback);
                return;
            case 21:
                PayAtEndFragment.observePaymentType(obj, callback);
                return;
            case 22:
                PayAtEndFragment.observePaymentFlowFinished(obj, callback);
                return;
            case 23:
                PayAtEndFragment.observe3DSecurePage(obj, callback);
                return;
            case 24:
                PromoChoiceFragment.forwardToHandler(obj, callback);
                return;
            case 25:
                PromoChoiceFragment.forwardToFunction(obj, callback);
                return;
            case 26:
                PromoChoiceFragment.forwardToListener(obj, callback);
                return;
            case 27:
                PromoChoiceFragment.forwardToCallback(obj, callback);
                return;
            case 28:
                PromoChoiceFragment.forwardToAction(obj, callback);
                return;
            // Selectors 29 and above, and negative ones, all end at deliverValue0.
            default:
                PromotionFragment.deliverValue0(obj, callback);
                return;
        }
    }

}
