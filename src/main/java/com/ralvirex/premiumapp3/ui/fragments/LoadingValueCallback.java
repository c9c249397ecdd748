/*
 * Supplies per-frame values to a Lottie dynamic property. It passes the frame info and a stored
 * index to one of five LoadingFragment colour providers, chosen by the selector.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

public final class LoadingValueCallback implements SimpleLottieValueCallback {
    public final int selector;
    public final int index;

    /**
     * Arguments arrive as (index, selector), so swapping them silently picks a different provider
     * or index.
     */
    public LoadingValueCallback(final int index, final int selector) {
        this.selector = selector;
        this.index = index;
    }

    @Override
    public final Object getValue(final LottieFrameInfo lottieFrameInfo) {
        // Selector 4 is tested first but reaches the same provider as the fallback. So 4 and any
        // value outside 0–3 (for example 7 or -1) all use provideColourFrameE. Otherwise 0 gives
        // D, 1 gives G, 2 gives H and 3 gives c.
        return ((this.selector == 4) ? LoadingFragment.provideColourFrameE(this.index, lottieFrameInfo) : ((selector == 0)
                ? LoadingFragment.provideColourFrameD(index, lottieFrameInfo)
                : ((selector == 1)
                ? LoadingFragment.provideColourFrameG(index, lottieFrameInfo)
                : ((selector == 2)
                ? LoadingFragment.provideColourFrameH(index, lottieFrameInfo)
                : ((selector == 3)
                ? LoadingFragment.provideColourFramec(index, lottieFrameInfo)
                : LoadingFragment.provideColourFrameE(index, lottieFrameInfo))))));
    }
}
