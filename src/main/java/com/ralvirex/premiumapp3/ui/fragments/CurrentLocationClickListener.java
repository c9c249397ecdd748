/*
 * Sends a view click to one of two static handlers on CurrentLocationFragment, picked by the
 * selector fixed at construction, so one listener class serves two click targets.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class CurrentLocationClickListener implements View.OnClickListener {
    public final int selector;
    public final CurrentLocationFragment fragment;

    public CurrentLocationClickListener(CurrentLocationFragment currentLocationFragment, int i) {
        this.selector = i;
        this.fragment = currentLocationFragment;
    }

    @Override
    public final void onClick(View view) {
        // Selector 0 calls onFirstClick; any other value, such as 1 or -1, falls to onSecondClick.
        switch (this.selector) {
            case 0:
                CurrentLocationFragment.onFirstClick(this.fragment, view);
                return;
            default:
                CurrentLocationFragment.onSecondClick(this.fragment, view);
                return;
        }
    }
}
