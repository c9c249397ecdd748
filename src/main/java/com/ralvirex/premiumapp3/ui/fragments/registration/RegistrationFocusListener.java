/*
 * Dispatches focus changes for several input screens to static handlers, using one Object target
 * whose type is set by the selector. Cases 0–3 expect registration and profile fragments, case 4
 * expects an EditText array, and the fallback expects an EditCardFragment.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;
import android.widget.EditText;

import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeTelephoneFragment;
import com.talrono.judokit.android.ui.editcard.EditCardFragment;

public final class RegistrationFocusListener implements View.OnFocusChangeListener {
    public final Object target;

    public final int selector;

    /**
     * Only the target and selector are kept. The focused view and the focus flag come from each
     * callback.
     */
    public RegistrationFocusListener(final Object target, final int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        // The target is cast separately in each branch. If the stored object does not match the
        // type the selector expects, the first focus change throws ClassCastException.
        final Object target = this.target;
        switch (this.selector) {
            case 0:
                AddCardFragment.handleCardFocus((AddCardFragment) target, view, hasFocus);
                break;
            case 1:
                SignUpCredentialsFragment.handleFieldFocus((SignUpCredentialsFragment) target, view, hasFocus);
                break;
            case 2:
                TelephoneFragment.forwardFocusChange((TelephoneFragment) target, view, hasFocus);
                break;
            case 3:
                ChangeTelephoneFragment.onTelephoneFocusChange((ChangeTelephoneFragment) target, view, hasFocus);
                break;
            case 4:
                // This branch needs an EditText[] as target rather than a fragment.
                com.google.android.material.datepicker.c.a((EditText[]) target, view, hasFocus);
                break;
            default:
                // Every selector other than 0–4 reaches this branch, so it must be built with an
                // EditCardFragment.
                EditCardFragment.a((EditCardFragment) target, view, hasFocus);
                break;
        }
    }
}
