/*
 * Adapts a ValueAnimator update callback to one of three static handlers and passes the animator
 * to each. The stored target is typed Object and cast in each branch, so the index given at
 * construction must match the target's type. Index 0 needs a MainActivity, 1 needs a
 * ReasonToLeaveOptionBinding, and any other value needs a ColorPickerViewHolder.
 */
package com.ralvirex.premiumapp3.ui.activities;

import android.animation.ValueAnimator;

import com.ralvirex.premiumapp3.databinding.ReasonToLeaveOptionBinding;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.ReasonForLeavingFragment;
import com.talrono.judokit.android.ui.editcard.adapter.ColorPickerViewHolder;

// Forwards animation updates to a handler chosen by index.
public final class ActivityAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int index;
    public final Object target;

    public ActivityAnimatorListener(Object obj, int index) {
        this.index = index;
        this.target = obj;
    }

    /**
     * Called on every animation frame. A wrong target type therefore fails on the first frame
     * rather than at construction.
     */
    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int index = this.index;
        Object target = this.target;
        switch (index) {
            case 0:
                MainActivity.updateRevealOnAnimation((MainActivity) target, valueAnimator);
                return;
            case 1:
                ReasonForLeavingFragment.updateOptionAlpha((ReasonToLeaveOptionBinding) target, valueAnimator);
                return;
            default:
                ColorPickerViewHolder.b((ColorPickerViewHolder) target, valueAnimator);
                return;
        }
    }
}
