/*
 * Forwards each animation frame, with two stored views, to a static update method:
 * ApplyRewardFragment for selector 0 and RewardsFragment for any other value.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;
import android.view.View;

public final class RewardAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int selector;
    public final View firstView;
    public final View secondView;

    public RewardAnimationUpdateListener(View view, View view1, int i) {
        selector = i;
        // Order matters: firstView is always passed first, so swapping the constructor arguments
        // swaps which view each handler treats as first.
        firstView = view;
        secondView = view1;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (selector) {
            case 0:
                ApplyRewardFragment.fadeScreenOnUpdate(firstView, secondView, valueAnimator);
                return;
            default:
                RewardsFragment.updateSuccessScreenAlpha(firstView, secondView, valueAnimator);
                return;
        }
    }

}
