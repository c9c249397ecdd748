/*
 * Hands a TextView editor action to one of two handlers chosen by an index fixed at construction,
 * and returns that handler's boolean result unchanged.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ralvirex.premiumapp3.utils.TextWatcherKt;

import kotlin.jvm.functions.Function1;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int index;
    public final Object target;

    /**
     * The index and the target must match. Index 0 needs a ValidationCodeFragment, and any other
     * index needs a Function1. A mismatch makes the cast in onEditorAction throw
     * ClassCastException.
     */
    public EditorActionListener(Object obj, int index) {
        this.index = index;
        this.target = obj;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2 = this.index;
        Object obj = this.target;
        switch (i2) {
            case 0:
                return ValidationCodeFragment.handleEditorAction((ValidationCodeFragment) obj, textView, i, keyEvent);
            default:
                return TextWatcherKt.invokeOnEditorAction((Function1) obj, textView, i, keyEvent);
        }
    }
}
