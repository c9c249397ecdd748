/*
 * Drives fades in a TermsUpdateDialogFragment from ValueAnimator frames, calling the static
 * handler the index selects with the fragment and the animator. Index 0 calls the accept fade-out
 * handler, 1 the accept fade-in, 2 the spinner fade-out, and any other value the spinner fade-in.
 */
package com.ralvirex.premiumapp3.ui.dialogs;

import android.animation.ValueAnimator;

// Forwards animation updates to a terms-update fade handler chosen by index.
public final class TermsUpdateAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Fixed per instance, so each fade needs its own listener, and an animator keeps one handler
     * for its whole run.
     */
    public final int index;
    public final TermsUpdateDialogFragment fragment;

    public TermsUpdateAnimatorListener(TermsUpdateDialogFragment termsUpdateDialogFragment, int index) {
        this.index = index;
        this.fragment = termsUpdateDialogFragment;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int index = this.index;
        TermsUpdateDialogFragment termsUpdateDialogFragment = this.fragment;
        switch (index) {
            case 0:
                TermsUpdateDialogFragment.onFadeOutAcceptUpdate(termsUpdateDialogFragment, valueAnimator);
                return;
            case 1:
                TermsUpdateDialogFragment.onFadeInAcceptUpdate(termsUpdateDialogFragment, valueAnimator);
                return;
            case 2:
                TermsUpdateDialogFragment.onFadeOutSpinnerUpdate(termsUpdateDialogFragment, valueAnimator);
                return;
            default:
                TermsUpdateDialogFragment.onFadeInSpinnerUpdate(termsUpdateDialogFragment, valueAnimator);
                return;
        }
    }
}
