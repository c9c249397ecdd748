/*
 * Forwards focus changes from two address fields to UpdateAddressFragment. Selector 0 goes to the
 * first-field handler and any other value to the second-field handler. The view and its new focus
 * state pass through untouched.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class UpdateAddressFocusListener implements View.OnFocusChangeListener {
    public final UpdateAddressFragment addressFragment;

    public final int selector;

    public UpdateAddressFocusListener(final UpdateAddressFragment addressFragment, final int selector) {
        this.selector = selector;
        this.addressFragment = addressFragment;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        final UpdateAddressFragment addressFragment = this.addressFragment;
        // Only 0 is special-cased, so selectors 1, 2 and -1 all reach onSecondFieldFocusChange.
        switch (this.selector) {
            case 0:
                UpdateAddressFragment.onFirstFieldFocusChange(addressFragment, view, hasFocus);
                break;
            default:
                UpdateAddressFragment.onSecondFieldFocusChange(addressFragment, view, hasFocus);
                break;
        }
    }
}
