/*
 * Wraps a delayed step of one of two dialog fragments as a Runnable. Index 0 runs the custom
 * message dialog's delayed transition, and any other index runs the rating dialog's star
 * animation. The stored fragment is cast to the subclass that branch expects.
 */
package com.ralvirex.premiumapp3.ui.dialogs;

import androidx.fragment.app.DialogFragment;

// Runs a delayed dialog task, chosen by index.
public final class DialogFragmentRunnable implements Runnable {
    public final int index;
    public final DialogFragment fragment;

    public DialogFragmentRunnable(DialogFragment dialogFragment, int index) {
        this.index = index;
        this.fragment = dialogFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int index = this.index;
        DialogFragment dialogFragment = this.fragment;
        switch (index) {
            case 0:
                CustomMessageDialogFragment.runTransitionDelayed((CustomMessageDialogFragment) dialogFragment);
                return;
            default:
                RateBookingDialogFragment.animateStars((RateBookingDialogFragment) dialogFragment);
                return;
        }
    }
}
