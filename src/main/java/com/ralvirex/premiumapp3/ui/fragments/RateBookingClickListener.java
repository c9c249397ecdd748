/*
 * Sends clicks on the rating screen to RateBookingFragment: selector 0 to the confirm handler and
 * 1 to 5 to the star handler of the same number.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class RateBookingClickListener implements View.OnClickListener {
    public final int selector;
    /**
     * Passed as the first argument, with the clicked view, to whichever handler the selector
     * picks.
     */
    public final RateBookingFragment fragment;

    public RateBookingClickListener(RateBookingFragment rateBookingFragment, int i) {
        this.selector = i;
        this.fragment = rateBookingFragment;
    }

    @Override
    public final void onClick(View view) {
        // Values above 5 or below 0 fall into the default and behave as the fifth star, so
        // selector 6 calls onStar5Clicked.
        switch (this.selector) {
            case 0:
                RateBookingFragment.onConfirmClicked(this.fragment, view);
                return;
            case 1:
                RateBookingFragment.onStar1Clicked(this.fragment, view);
                return;
            case 2:
                RateBookingFragment.onStar2Clicked(this.fragment, view);
                return;
            case 3:
                RateBookingFragment.onStar3Clicked(this.fragment, view);
                return;
            case 4:
                RateBookingFragment.onStar4Clicked(this.fragment, view);
                return;
            default:
                RateBookingFragment.onStar5Clicked(this.fragment, view);
                return;
        }
    }
}
