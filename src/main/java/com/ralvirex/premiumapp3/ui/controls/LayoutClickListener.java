/*
 * Lets two FrameLayout subclasses share one click listener type. Index 0 treats the layout as a
 * CardViewEditText and any other index treats it as a FallDownToast, casting before calling that
 * class's static click handler. The caller must therefore pass a layout of the subclass that
 * matches the index.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.view.View;
import android.widget.FrameLayout;

// Forwards clicks to the card edit text or the fall-down toast, chosen by index.
public final class LayoutClickListener implements View.OnClickListener {
    public final int index;
    public final FrameLayout layout;

    public LayoutClickListener(FrameLayout frameLayout, int index) {
        this.index = index;
        this.layout = frameLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        FrameLayout frameLayout = this.layout;
        switch (index) {
            case 0:
                CardViewEditText.onEditTextClick((CardViewEditText) frameLayout, view);
                return;
            default:
                FallDownToast.onToastClick((FallDownToast) frameLayout, view);
                return;
        }
    }
}
