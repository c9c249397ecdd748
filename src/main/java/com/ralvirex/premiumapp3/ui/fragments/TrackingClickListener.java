/*
 * Sends clicks on the tracking screen to one of thirteen static TrackingFragment handlers,
 * covering the footer, pickup, via and drop-off locations, cancel, share, call, my-location and
 * rate buttons, chosen by the selector given at construction.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class TrackingClickListener implements View.OnClickListener {
    public final int selector;
    /**
     * Passed as the first argument, with the clicked view, to the chosen handler.
     */
    public final TrackingFragment fragment;

    public TrackingClickListener(TrackingFragment trackingFragment, int i) {
        this.selector = i;
        this.fragment = trackingFragment;
    }

    @Override
    public final void onClick(View view) {
        // Paired buttons get separate selectors: 4 and 5 are two cancel handlers, 6 and 7 two
        // share handlers, 8 and 9 the driver and POB call handlers.
        switch (this.selector) {
            case 0:
                TrackingFragment.onFooterClicked2(this.fragment, view);
                return;
            case 1:
                TrackingFragment.onVia1LocationClicked(this.fragment, view);
                return;
            case 2:
                TrackingFragment.onVia2LocationClicked(this.fragment, view);
                return;
            case 3:
                TrackingFragment.onDropOffLocationClicked(this.fragment, view);
                return;
            case 4:
                TrackingFragment.onCancelButtonClicked(this.fragment, view);
                return;
            case 5:
                TrackingFragment.onDispatchedCancelClicked(this.fragment, view);
                return;
            case 6:
                TrackingFragment.onDispatchedShareClicked(this.fragment, view);
                return;
            case 7:
                TrackingFragment.onShareButtonClicked(this.fragment, view);
                return;
            case 8:
                TrackingFragment.onDriverCallClicked(this.fragment, view);
                return;
            case 9:
                TrackingFragment.onPobCallClicked(this.fragment, view);
                return;
            case 10:
                TrackingFragment.onMyLocationButtonClicked(this.fragment, view);
                return;
            case 11:
                TrackingFragment.onRateButtonClicked(this.fragment, view);
                return;
            // Pickup has no explicit case; selector 12 and any unlisted value, such as 13 or -1,
            // reach onPickupLocationClicked.
            default:
                TrackingFragment.onPickupLocationClicked(this.fragment, view);
                return;
        }
    }
}
