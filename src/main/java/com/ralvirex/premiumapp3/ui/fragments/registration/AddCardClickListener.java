/*
 * Routes taps on AddCardFragment controls to one of three static handlers: 0 to confirm, 1 to card
 * skip, and every other value to card detail. Each handler receives the fragment and the tapped
 * view.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

public final class AddCardClickListener implements View.OnClickListener {
    public final AddCardFragment fragment;

    public final int selector;

    public AddCardClickListener(final AddCardFragment fragment, final int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // Because the fallback is onCardDetailClick, a mistyped selector still runs the
        // card-detail handler rather than being ignored.
        switch (this.selector) {
            case 0:
                AddCardFragment.onConfirmClick(this.fragment, view);
                break;
            case 1:
                AddCardFragment.onCardSkipClick(this.fragment, view);
                break;
            default:
                AddCardFragment.onCardDetailClick(this.fragment, view);
                break;
        }
    }
}
