/*
 * Serves nine AboutFragment click targets with one listener type. The selector fixed at
 * construction names the static handler that receives the stored fragment and the clicked view.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class SwitchedAboutClickListener implements View.OnClickListener {
    public final int selector;
    public final AboutFragment fragment;

    public SwitchedAboutClickListener(AboutFragment fragment, int i) {
        selector = i;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Each selector stays bound to one handler; for instance, an instance built with 6 always
        // calls handleCreditsClick. Selector 8 and any value outside 0–8 reach
        // handlePrivacyPolicyClick.
        switch (selector) {
            case 0:
                AboutFragment.handlePhoneClick(fragment, view);
                return;
            case 1:
                AboutFragment.handleEmailClick(fragment, view);
                return;
            case 2:
                AboutFragment.handleWebsiteClick(fragment, view);
                return;
            case 3:
                AboutFragment.handleFacebookClick(fragment, view);
                return;
            case 4:
                AboutFragment.handleTwitterClick(fragment, view);
                return;
            case 5:
                AboutFragment.handleIgoClick(fragment, view);
                return;
            case 6:
                AboutFragment.handleCreditsClick(fragment, view);
                return;
            case 7:
                AboutFragment.handleTosClick(fragment, view);
                return;
            default:
                AboutFragment.handlePrivacyPolicyClick(fragment, view);
                return;
        }
    }

}
