/*
 * Lets one click listener class serve nine BookingFragment buttons. On every click, the selector
 * fixed at construction picks which static forward method receives the stored fragment and the
 * clicked view. Both fields are final, so an instance keeps one button role for its whole life.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class BookingClickListener implements View.OnClickListener {
    public final int selector;
    public final BookingFragment fragment;

    public BookingClickListener(BookingFragment fragment, int i1) {
        selector = i1;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Selectors 0 through 7 map one-to-one onto the cases below. Selector 8 and any value
        // outside 0–8 reach the loyalty handler, so an out-of-range selector is handled as a
        // loyalty click.
        switch (selector) {
            case 0:
                BookingFragment.forwardPickupClick(fragment, view);
                return;
            case 1:
                BookingFragment.forwardDestinationClick(fragment, view);
                return;
            case 2:
                BookingFragment.forwardPaymentClick(fragment, view);
                return;
            case 3:
                BookingFragment.forwardTimeClick(fragment, view);
                return;
            case 4:
                BookingFragment.forwardNoteClick(fragment, view);
                return;
            case 5:
                BookingFragment.forwardCenterOnIconsClick(fragment, view);
                return;
            case 6:
                BookingFragment.forwardPlaceBookingClick(fragment, view);
                return;
            case 7:
                BookingFragment.forwardPaymentRequiredClick(fragment, view);
                return;
            default:
                BookingFragment.forwardLoyaltyClick(fragment, view);
                return;
        }
    }

}
