/*
 * Handles keyboard editor actions for six input screens. The selector picks a static handler, the
 * target is cast to that handler's type, and the handler's boolean is returned unchanged.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ralvirex.premiumapp3.databinding.AddAddressScreenBinding;

public final class SwitchedEditorActionListener implements TextView.OnEditorActionListener {
    public final int selector;
    public final Object target;

    public SwitchedEditorActionListener(Object o, int i) {
        selector = i;
        target = o;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Under the Android contract, returning true tells the TextView the action was consumed.
        // The action id and the KeyEvent pass through untouched; the KeyEvent may be null when the
        // action does not come from an enter key.
        switch (selector) {
            case 0:
                return AddAddressFragment.handleEditorAction((AddAddressFragment) target, textView, i, keyEvent);
            case 1:
                // Here the target is the screen binding, not the fragment.
                return AddFavouriteAddressFragment.handleEditorAction((AddAddressScreenBinding) target, textView, i, keyEvent);
            case 2:
                return AddFavouriteNameFragment.onEditorAction((AddFavouriteNameFragment) target, textView, i, keyEvent);
            case 3:
                return DriverNoteFragment.onDriverNoteEditorAction((DriverNoteFragment) target, textView, i, keyEvent);
            case 4:
                return EditFavouriteFragment.handleEditorAction((EditFavouriteFragment) target, textView, i, keyEvent);
            // Selector 5 and any unlisted value need a PayAtEndFragment target.
            default:
                return PayAtEndFragment.onCustomTipEditorAction((PayAtEndFragment) target, textView, i, keyEvent);
        }
    }

}
