/*
 * Adapts a Kotlin Function3 to TextView.OnEditorActionListener for the add-card form. The stored
 * callback travels with the TextView, action id and KeyEvent into one of nine AddCardFragment
 * helpers. That helper's boolean becomes the listener's result. No fragment reference is held
 * here, so whatever the callback captured is the only link back to the screen.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.KeyEvent;
import android.widget.TextView;

import kotlin.jvm.functions.Function3;

public final class AddCardEditorListener implements TextView.OnEditorActionListener {
    public final Function3 callback;

    public final int selector;

    /**
     * Callback comes before selector here, while the observer classes in this package take the
     * selector first.
     */
    public AddCardEditorListener(final Function3 callback, final int selector) {
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        boolean handled;
        // Helper suffixes do not follow the case numbers. Cases 0–2 map to 82, 84 and 85, case 3
        // maps to 87 and case 4 to 86. Cases 5–7 map to 79, 81 and 80, and 8 or any other value
        // maps to 83. Check this table rather than the suffix when wiring a field.
        switch (this.selector) {
            case 0:
                handled = AddCardFragment.invokeEditorActionCallback82(this.callback, textView, actionId, keyEvent);
                break;
            case 1:
                handled = AddCardFragment.invokeEditorActionCallback84(this.callback, textView, actionId, keyEvent);
                break;
            case 2:
                handled = AddCardFragment.invokeEditorActionCallback85(this.callback, textView, actionId, keyEvent);
                break;
            case 3:
                handled = AddCardFragment.invokeEditorActionCallback87(this.callback, textView, actionId, keyEvent);
                break;
            case 4:
                handled = AddCardFragment.invokeEditorActionCallback86(this.callback, textView, actionId, keyEvent);
                break;
            case 5:
                handled = AddCardFragment.invokeEditorActionCallback79(this.callback, textView, actionId, keyEvent);
                break;
            case 6:
                handled = AddCardFragment.invokeEditorActionCallback81(this.callback, textView, actionId, keyEvent);
                break;
            case 7:
                handled = AddCardFragment.invokeEditorActionCallback80(this.callback, textView, actionId, keyEvent);
                break;
            default:
                handled = AddCardFragment.invokeEditorActionCallback83(this.callback, textView, actionId, keyEvent);
                break;
        }
        // The returned flag decides whether TextView falls back to its own handling of the editor
        // action.
        return handled;
    }
}
