/*
 * Bridges LiveData updates to VehicleDetailsFragment. Each instance serves one stream: onChanged
 * passes the raw value and the stored Function1 to the forwarding helper that matches its
 * selector. The observer is raw-typed, so no type check happens here, and the helper receives a
 * plain Object.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class VehicleDetailsObserver implements Observer {
    public final Function1 callback;

    public final int selector;

    /**
     * Selector comes first in this constructor, whereas the click and focus listeners take it
     * last.
     */
    public VehicleDetailsObserver(final int selector, final Function1 callback) {
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public final void onChanged(final Object value) {
        // Selectors 0–9 each map to one stream in order: 0 is vendor id, 4 is primary colour and 9
        // is pickup ETA. The value 10, anything larger and any negative value all fall to the
        // initial vehicle specification helper.
        switch (selector) {
            case 0:
                VehicleDetailsFragment.forwardVendorIdChange(value, callback);
                break;
            case 1:
                VehicleDetailsFragment.forwardVehicleInfoChange(value, callback);
                break;
            case 2:
                VehicleDetailsFragment.forwardCarImageChange(value, callback);
                break;
            case 3:
                VehicleDetailsFragment.forwardVehicleSpecificationChange(value, callback);
                break;
            case 4:
                VehicleDetailsFragment.forwardPrimaryColourChange(value, callback);
                break;
            case 5:
                VehicleDetailsFragment.forwardPrimaryContrastColourChange(value, callback);
                break;
            case 6:
                VehicleDetailsFragment.forwardOnVehicleSetChange(value, callback);
                break;
            case 7:
                VehicleDetailsFragment.forwardQuoteHiddenChange(value, callback);
                break;
            case 8:
                VehicleDetailsFragment.forwardQuoteKnownChange(value, callback);
                break;
            case 9:
                VehicleDetailsFragment.forwardPickUpEtaChange(value, callback);
                break;
            default:
                VehicleDetailsFragment.forwardInitialVehicleSpecificationChange(value, callback);
                break;
        }
    }
}
