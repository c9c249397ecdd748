/*
 * Drives AddCardFragment animations. Each ValueAnimator frame is passed, with the owning fragment,
 * to one of eight update helpers chosen by the selector fixed at construction. Four helpers set
 * alpha, and the card-type width and optional height each have a Hide-suffixed helper beside the
 * plain one.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.animation.ValueAnimator;

public final class AddCardAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final AddCardFragment fragment;

    public final int selector;

    public AddCardAnimatorListener(final AddCardFragment fragment, final int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // Case numbers are the contract with whoever builds these listeners. Selectors 4 and 6
        // pick the Hide variants and 5 picks the plain width update. Selector 7, and any value not
        // listed, picks the plain optional-height update.
        switch (selector) {
            case 0:
                AddCardFragment.updateCardAlpha(fragment, valueAnimator);
                break;
            case 1:
                AddCardFragment.updateAccountsAlphaFade(fragment, valueAnimator);
                break;
            case 2:
                AddCardFragment.updateAccountsAlpha(fragment, valueAnimator);
                break;
            case 3:
                AddCardFragment.updateHintAlpha(fragment, valueAnimator);
                break;
            case 4:
                AddCardFragment.updateCardTypeWidthHide(fragment, valueAnimator);
                break;
            case 5:
                AddCardFragment.updateCardTypeWidth(fragment, valueAnimator);
                break;
            case 6:
                AddCardFragment.updateOptionalHeightHide(fragment, valueAnimator);
                break;
            default:
                AddCardFragment.updateOptionalHeight(fragment, valueAnimator);
                break;
        }
    }
}
