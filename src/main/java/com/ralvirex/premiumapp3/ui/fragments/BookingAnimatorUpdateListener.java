/*
 * Sends each frame of a ValueAnimator to one of three static update methods on BookingFragment.
 * The selector given at construction picks the method, which receives the stored fragment and the
 * animator.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;

public final class BookingAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int selector;
    public final BookingFragment fragment;

    public BookingAnimatorUpdateListener(BookingFragment fragment, int i) {
        selector = i;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Only 0 and 1 have their own cases. Any other selector, such as 2 or -1, falls through to
        // the card translation update.
        switch (selector) {
            case 0:
                BookingFragment.updatePickupMarkerAlpha(fragment, valueAnimator);
                return;
            case 1:
                BookingFragment.updateDropOffMarkerAlpha(fragment, valueAnimator);
                return;
            default:
                BookingFragment.updateShowCardRequiredTranslation(fragment, valueAnimator);
                return;
        }
    }

}
