/*
 * Passes each ValueAnimator frame, with the stored fragment, to
 * TrackingFragment.onHideFooterAnimationUpdate for selector 0 and onShowFooterAnimationUpdate
 * otherwise.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;

public final class TrackingAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int selector;
    public final TrackingFragment fragment;

    public TrackingAnimatorListener(TrackingFragment trackingFragment, int i) {
        this.selector = i;
        this.fragment = trackingFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // A listener built with 1, 2 or any non-zero selector runs the show handler; only 0
        // selects hiding.
        switch (this.selector) {
            case 0:
                TrackingFragment.onHideFooterAnimationUpdate(this.fragment, valueAnimator);
                return;
            default:
                TrackingFragment.onShowFooterAnimationUpdate(this.fragment, valueAnimator);
                return;
        }
    }
}
