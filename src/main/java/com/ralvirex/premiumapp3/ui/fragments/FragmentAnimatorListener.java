/*
 * Forwards each ValueAnimator frame to one of three fragment helpers, chosen by a selector fixed
 * at construction. The two Object fields hold whatever that helper needs. Their types depend on
 * the selector, so each instance must be built with a matching pair.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public final class FragmentAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final Object extra;

    public final int selector;

    public FragmentAnimatorListener(final Object target, final Object extra, final int selector) {
        this.selector = selector;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final Object target = this.target;
        final Object extra = this.extra;
        // The roles of the fields swap by branch. For 0 and 1, target is the LottieAnimationView
        // and extra is the LoadingFragment. For any other selector, target is the BookingFragment
        // and extra is the View. A mismatched pair throws ClassCastException on the first frame.
        switch (this.selector) {
            case 0:
                LoadingFragment$setupObservers$1$2.handleFadeOutTrigger((LottieAnimationView) target, (LoadingFragment) extra, valueAnimator);
                break;
            case 1:
                LoadingFragment$setupObservers$1$2.handleDimmerTrigger((LottieAnimationView) target, (LoadingFragment) extra, valueAnimator);
                break;
            default:
                BookingFragment.updatePickupViewAlpha((BookingFragment) target, (View) extra, valueAnimator);
                break;
        }
    }
}
