/*
 * Hands each animation frame, with the rewards view binding, to
 * RewardsFragment.updateErrorScreenOutAlpha for selector 0 or updateErrorScreenInAlpha for any
 * other value.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;

import com.ralvirex.premiumapp3.databinding.RewardsBinding;

public final class RewardsAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int selector;
    /**
     * A view binding rather than a fragment, so the chosen static updater receives the views
     * directly.
     */
    public final RewardsBinding view;

    public RewardsAnimatorListener(RewardsBinding rewardsBinding, int i) {
        this.selector = i;
        this.view = rewardsBinding;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.selector) {
            case 0:
                RewardsFragment.updateErrorScreenOutAlpha(this.view, valueAnimator);
                return;
            default:
                RewardsFragment.updateErrorScreenInAlpha(this.view, valueAnimator);
                return;
        }
    }
}
