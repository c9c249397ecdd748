/*
 * Supplies Lottie with property values for a MeetingPointFragment animation. It asks the
 * fragment's static getPinColour for selector 0 and getPinColourCallback for any other value.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

public final class SwitchedLottieValueCallback implements SimpleLottieValueCallback {
    public final int selector;
    public final MeetingPointFragment fragment;

    public SwitchedLottieValueCallback(MeetingPointFragment fragment, int i) {
        selector = i;
        this.fragment = fragment;
    }

    @Override
    public Object getValue(LottieFrameInfo lottieFrameInfo) {
        switch (selector) {
            case 0:
                // The returned object is used as the property value for the frame described by
                // lottieFrameInfo.
                return MeetingPointFragment.getPinColour(fragment, lottieFrameInfo);
            default:
                return MeetingPointFragment.getPinColourCallback(fragment, lottieFrameInfo);
        }
    }

}
