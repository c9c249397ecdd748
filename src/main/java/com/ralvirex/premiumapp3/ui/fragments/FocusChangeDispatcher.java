/*
 * Forwards focus changes to CurrentLocationFragment's two focus handlers for selectors 0 and 1, or
 * to SelectFlightPickupFragment for any other value.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class FocusChangeDispatcher implements View.OnFocusChangeListener {
    public final int selector;
    /**
     * Held as BaseFragment so one class can carry either screen; its concrete type must match the
     * selector, because each branch casts it.
     */
    public final BaseFragment fragment;

    public FocusChangeDispatcher(BaseFragment baseFragment, int i) {
        this.selector = i;
        this.fragment = baseFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.selector) {
            case 0:
                // With selector 0 or 1 and a fragment that is not a CurrentLocationFragment, this
                // cast throws ClassCastException on the first focus change, not at construction.
                CurrentLocationFragment currentLocationFragment = (CurrentLocationFragment) this.fragment;
                CurrentLocationFragment.onFirstFocusChange(currentLocationFragment, view, hasFocus);
                return;
            case 1:
                CurrentLocationFragment currentLocationFragment2 = (CurrentLocationFragment) this.fragment;
                CurrentLocationFragment.onSecondFocusChange(currentLocationFragment2, view, hasFocus);
                return;
            default:
                // Any selector other than 0 or 1 requires a SelectFlightPickupFragment here.
                SelectFlightPickupFragment selectFlightPickupFragment = (SelectFlightPickupFragment) this.fragment;
                SelectFlightPickupFragment.handleFocusChange(selectFlightPickupFragment, view, hasFocus);
                return;
        }
    }
}
