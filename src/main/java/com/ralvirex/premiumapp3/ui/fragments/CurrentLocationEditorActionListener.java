/*
 * Passes keyboard editor actions to one of two static handlers on CurrentLocationFragment, picked
 * by selector, and returns that handler's boolean, which tells the TextView whether the action was
 * consumed.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

public final class CurrentLocationEditorActionListener implements TextView.OnEditorActionListener {
    public final int selector;
    public final CurrentLocationFragment fragment;

    public CurrentLocationEditorActionListener(CurrentLocationFragment currentLocationFragment, int i) {
        this.selector = i;
        this.fragment = currentLocationFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only selector 0 reaches onFirstEditorAction; every other integer, including negatives,
        // uses onSecondEditorAction.
        switch (this.selector) {
            case 0:
                return CurrentLocationFragment.onFirstEditorAction(this.fragment, textView, i, keyEvent);
            default:
                return CurrentLocationFragment.onSecondEditorAction(this.fragment, textView, i, keyEvent);
        }
    }
}
