/*
 * Shares one click listener class across three fragments by storing them as BaseFragment and
 * downcasting per selector. Selector 0 needs AddAccountFragment, 1 needs AppNotEnabledFragment,
 * and any other value needs DriverNoteFragment.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class SwitchedBaseClickListener implements View.OnClickListener {
    public final int selector;
    public final BaseFragment fragment;

    public SwitchedBaseClickListener(BaseFragment fragment, int i) {
        selector = i;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The constructor accepts any BaseFragment, so pairing a selector with the wrong fragment
        // type compiles but throws ClassCastException on the first click.
        switch (selector) {
            case 0:
                AddAccountFragment.handleConfirmClick((AddAccountFragment) fragment, view);
                return;
            case 1:
                AppNotEnabledFragment.handleCloseClick((AppNotEnabledFragment) fragment, view);
                return;
            default:
                DriverNoteFragment.onNoteConfirmClick((DriverNoteFragment) fragment, view);
                return;
        }
    }

}
