/*
 * One listener class handles animation frames for several screens. Per selector, its untyped
 * target is cast to a PayAtEndFragment, View, ApplyRewardBinding, Function1 or
 * CurrentLocationFragment. The cast target and the animator then go to a static handler.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;
import android.view.View;

import com.ralvirex.premiumapp3.databinding.ApplyRewardBinding;

import kotlin.jvm.functions.Function1;

public final class SwitchedAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int selector;
    public final Object target;

    public SwitchedAnimatorUpdateListener(Object o, int i) {
        selector = i;
        target = o;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (selector) {
            case 0:
                // The handler belongs to PayAtEndFragment$setupObservers$1$21, not to
                // PayAtEndFragment, though the target must be a PayAtEndFragment.
                PayAtEndFragment$setupObservers$1$21.updateTippingStroke((PayAtEndFragment) target, valueAnimator);
                return;
            case 1:
                // Unlike the other cases, this handler takes the animator first and the view
                // second.
                ApplyRewardFragment.translateTitleOnUpdate(valueAnimator, (View) target);
                return;
            case 2:
                ApplyRewardFragment.fadeErrorViewsOnUpdate((ApplyRewardBinding) target, valueAnimator);
                return;
            case 3:
                // Here the target is a callback object rather than a screen or binding.
                BookingFragment.forwardAnimatedFloat((Function1) target, valueAnimator);
                return;
            default:
                // Selector 4 and every other value require a CurrentLocationFragment target.
                CurrentLocationFragment.handleAnimationUpdate((CurrentLocationFragment) target, valueAnimator);
                return;
        }
    }

}
