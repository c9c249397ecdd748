/*
 * Routes a click to ValidationCodeFragment's static resend handler for index 0, or to its confirm
 * handler for any other index. The stored fragment and the clicked View are passed along.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

public final class ValidationCodeClickListener implements View.OnClickListener {
    public final int index;
    public final ValidationCodeFragment fragment;

    public ValidationCodeClickListener(ValidationCodeFragment validationCodeFragment, int index) {
        this.index = index;
        this.fragment = validationCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        ValidationCodeFragment validationCodeFragment = this.fragment;
        // Only 0 is special-cased. Values such as 1, 2 or -1 all trigger handleConfirmClick.
        switch (i) {
            case 0:
                ValidationCodeFragment.handleResendClick(validationCodeFragment, view);
                return;
            default:
                ValidationCodeFragment.handleConfirmClick(validationCodeFragment, view);
                return;
        }
    }
}
