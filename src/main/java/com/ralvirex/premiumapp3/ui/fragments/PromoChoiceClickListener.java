/*
 * Gives PromoChoiceFragment one click listener class for two buttons. Selector 0 sends the click
 * to handleRewardClick, and any other value sends it to handlePromoClick; both receive the stored
 * fragment and the view.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class PromoChoiceClickListener implements View.OnClickListener {
    public final int selector;
    public final PromoChoiceFragment fragment;

    public PromoChoiceClickListener(PromoChoiceFragment fragment, int i) {
        selector = i;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (selector) {
            case 0:
                PromoChoiceFragment.handleRewardClick(fragment, view);
                return;
            default:
                PromoChoiceFragment.handlePromoClick(fragment, view);
                return;
        }
    }

}
