/*
 * Wraps three actions in one Runnable class. The selector fixed at construction decides which
 * static method runs and what type the stored target is cast to when run executes.
 */
package com.ralvirex.premiumapp3.ui.fragments;

public final class SwitchedRunnable implements Runnable {
    public final int selector;
    public final Object target;

    public SwitchedRunnable(Object o, int i) {
        selector = i;
        target = o;
    }

    @Override
    public void run() {
        switch (selector) {
            case 0:
                // The target here is the nested web view client of MinimumRequirementsFragment,
                // not the fragment itself.
                MinimumRequirementsFragment.MinimumRequirementsWebViewClient.handlePostedRun((MinimumRequirementsFragment.MinimumRequirementsWebViewClient) target);
                return;
            case 1:
                PlaceBookingFragment.runPostedAction((PlaceBookingFragment) target);
                return;
            default:
                // Selector 2 and any other value need a SelectFlightPickupFragment target.
                SelectFlightPickupFragment.onResumeAction((SelectFlightPickupFragment) target);
                return;
        }
    }

}
