/*
 * Handles taps on two VersionUpdateFragment controls. Selector 0 forwards the click and view to
 * the update handler, and any other value forwards them to the close handler.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class VersionUpdateClickListener implements View.OnClickListener {
    public final VersionUpdateFragment fragment;

    public final int selector;

    public VersionUpdateClickListener(final VersionUpdateFragment fragment, final int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // Any nonzero selector, including a negative one, is treated as close.
        if (this.selector == 0) {
            VersionUpdateFragment.handleUpdateClick(this.fragment, view);
        }
        else {
            VersionUpdateFragment.handleCloseClick(this.fragment, view);
        }
    }
}
