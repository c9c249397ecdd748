/*
 * Forwards values from three LiveData sources for one PayAtEndFragment to static fragment methods
 * chosen by the selector. Each value is cast to the type its handler takes.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import kotlin.Unit;

public final class PayAtEndObserver implements Observer {
    public final int selector;
    public final PayAtEndFragment fragment;

    public PayAtEndObserver(PayAtEndFragment fragment, int i) {
        selector = i;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object obj) {
        switch (selector) {
            case 0:
                // The source must emit Integer here. Another type throws ClassCastException on
                // delivery, while null passes the cast.
                PayAtEndFragment.applyPresetTips(fragment, (Integer) obj);
                return;
            case 1:
                PayAtEndFragment.hideWebAndStopLoading(fragment, (Unit) obj);
                return;
            default:
                // Selector 2 and all other values land here and expect Unit emissions.
                PayAtEndFragment.startJudoPayment(fragment, (Unit) obj);
                return;
        }
    }

}
