/*
 * Sends clicks on the pickup-date screen to SelectPickupDateFragment's date, time, ASAP or confirm
 * handler, picked by the selector fixed at construction.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class PickupDateClickListener implements View.OnClickListener {
    public final int selector;
    public final SelectPickupDateFragment fragment;

    public PickupDateClickListener(SelectPickupDateFragment selectPickupDateFragment, int i) {
        this.selector = i;
        this.fragment = selectPickupDateFragment;
    }

    @Override
    public final void onClick(View view) {
        // Selectors 0, 1 and 2 pick date, time and ASAP; 3 and any other value, negatives
        // included, reach handleConfirmClick.
        switch (this.selector) {
            case 0:
                SelectPickupDateFragment.handleDateClick(this.fragment, view);
                return;
            case 1:
                SelectPickupDateFragment.handleTimeClick(this.fragment, view);
                return;
            case 2:
                SelectPickupDateFragment.handleAsapClick(this.fragment, view);
                return;
            default:
                SelectPickupDateFragment.handleConfirmClick(this.fragment, view);
                return;
        }
    }
}
