/*
 * Supplies per-frame values to Lottie dynamic properties from static methods on
 * ConfirmPickupFragment or LocationPickerFragment, chosen by selector.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

// Supplies a Lottie frame value from the fragment callback picked by selector.
public final class LottieValueCallback implements SimpleLottieValueCallback {
    public final int selector;
    /**
     * Handed with the frame info to whichever method runs; the callback reads no other state.
     */
    public final LottieAnimationView view;

    public LottieValueCallback(LottieAnimationView lottieAnimationView, int i) {
        this.selector = i;
        this.view = lottieAnimationView;
    }

    @Override
    public final Object getValue(LottieFrameInfo frameInfo) {
        // Selectors 0–2 reach ConfirmPickupFragment's header and pin-hole colour methods, 3 and 4
        // LocationPickerFragment's first two, anything else getThirdFrameValue; the result goes
        // back to Lottie unchanged.
        switch (this.selector) {
            case 0:
                return ConfirmPickupFragment.getTextHeaderColourForFrame(this.view, frameInfo);
            case 1:
                return ConfirmPickupFragment.getTextHeaderColour(this.view, frameInfo);
            case 2:
                return ConfirmPickupFragment.getPinHoleColour(this.view, frameInfo);
            case 3:
                return LocationPickerFragment.getFirstFrameValue(this.view, frameInfo);
            case 4:
                return LocationPickerFragment.getSecondFrameValue(this.view, frameInfo);
            default:
                return LocationPickerFragment.getThirdFrameValue(this.view, frameInfo);
        }
    }
}
