/*
 * Relays global layout passes of a view tree to one of two static callbacks on
 * CurrentLocationFragment, chosen by the integer given at construction.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.ViewTreeObserver;

public final class CurrentLocationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int selector;
    public final CurrentLocationFragment fragment;

    public CurrentLocationLayoutListener(CurrentLocationFragment currentLocationFragment, int i) {
        this.selector = i;
        this.fragment = currentLocationFragment;
    }

    @Override
    public final void onGlobalLayout() {
        // Selector 0 runs onFirstGlobalLayout; any other value runs onSecondGlobalLayout, so a
        // listener built with 1 or 5 behaves the same.
        switch (this.selector) {
            case 0:
                CurrentLocationFragment.onFirstGlobalLayout(this.fragment);
                return;
            default:
                CurrentLocationFragment.onSecondGlobalLayout(this.fragment);
                return;
        }
    }
}
