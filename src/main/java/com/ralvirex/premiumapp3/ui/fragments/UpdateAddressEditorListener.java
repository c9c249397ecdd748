/*
 * Routes IME editor actions from two address fields to UpdateAddressFragment. Selector 0 uses the
 * first-field handler and every other value uses the second-field handler.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

public final class UpdateAddressEditorListener implements TextView.OnEditorActionListener {
    public final UpdateAddressFragment addressFragment;

    public final int selector;

    public UpdateAddressEditorListener(final UpdateAddressFragment addressFragment, final int selector) {
        this.selector = selector;
        this.addressFragment = addressFragment;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        // The helper's boolean is returned unchanged, so whether TextView treats the action as
        // consumed is decided entirely by the fragment.
        return ((selector == 0)
                ? UpdateAddressFragment.onFirstFieldEditorAction(this.addressFragment, textView, actionId, keyEvent)
                : UpdateAddressFragment.onSecondFieldEditorAction(this.addressFragment, textView, actionId, keyEvent));
    }
}
