/*
 * Routes clicks from ten PayAtEndFragment controls to the fragment's static click handlers. A
 * selector fixed when the listener is created chooses the handler, which gets the stored fragment
 * and the clicked view.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class PayAtEndClickListener implements View.OnClickListener {
    public final int selector;
    public final PayAtEndFragment fragment;

    public PayAtEndClickListener(PayAtEndFragment fragment, int i) {
        selector = i;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Selectors 0–4 reach the handlers ending in 2, 5–7 reach onTipOneClicked, onTipTwoClicked
        // and onTipThreeClicked, and 8 reaches onNoTipClicked. Selector 9 and every other value
        // fall to onZeroCustomTipClicked, so an instance built with 12 acts like one built with 9.
        switch (selector) {
            case 0:
                PayAtEndFragment.onPayNowClicked2(fragment, view);
                return;
            case 1:
                PayAtEndFragment.onPaymentMethodClicked2(fragment, view);
                return;
            case 2:
                PayAtEndFragment.onEnterCustomTipClicked2(fragment, view);
                return;
            case 3:
                PayAtEndFragment.onCustomTipSetClicked2(fragment, view);
                return;
            case 4:
                PayAtEndFragment.onClearCustomTipClicked2(fragment, view);
                return;
            case 5:
                PayAtEndFragment.onTipOneClicked(fragment, view);
                return;
            case 6:
                PayAtEndFragment.onTipTwoClicked(fragment, view);
                return;
            case 7:
                PayAtEndFragment.onTipThreeClicked(fragment, view);
                return;
            case 8:
                PayAtEndFragment.onNoTipClicked(fragment, view);
                return;
            default:
                PayAtEndFragment.onZeroCustomTipClicked(fragment, view);
                return;
        }
    }

}
