/*
 * Forwards every frame of a ValueAnimator to CarTypePageAdapter.updateViewAlpha, together with the
 * view captured at construction.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.animation.ValueAnimator;
import android.view.View;

public final class CarTypeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public CarTypeAnimatorListener(View view) {
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        CarTypePageAdapter.updateViewAlpha(valueAnimator, this.view);
    }
}
