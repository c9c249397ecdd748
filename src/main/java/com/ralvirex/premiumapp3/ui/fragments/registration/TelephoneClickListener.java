/*
 * Handles two TelephoneFragment buttons. Selector 0 forwards the tap to the confirm handler and
 * any other value to the dial-code handler, passing the fragment and the clicked view.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

public final class TelephoneClickListener implements View.OnClickListener {
    public final TelephoneFragment fragment;

    public final int selector;

    public TelephoneClickListener(final TelephoneFragment fragment, final int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // Only 0 is distinguished, so 1, -1 and 5 all reach forwardDialCodeClick.
        if (this.selector == 0) {
            TelephoneFragment.forwardConfirmClick(this.fragment, view);
        }
        else {
            TelephoneFragment.forwardDialCodeClick(this.fragment, view);
        }
    }
}
