/*
 * Lets one LiveData Observer class serve thirty value handlers spread over ValidationCodeFragment,
 * ChangeEmailFragment, ChangeFirstNameFragment and ChangeLastNameFragment. Each instance pairs a
 * fixed index with a Function1 callback. On every emitted value, onChanged passes the raw value
 * and the callback to the static method the index selects. No cast or call of the callback happens
 * here, so type checks are left to the target method.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeEmailFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeFirstNameFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeLastNameFragment;

import kotlin.jvm.functions.Function1;

public final class IndexedObserver implements Observer {
    /**
     * The index picks the target class: 0 to 9 go to ValidationCodeFragment, 10 to 18 to
     * ChangeEmailFragment, 19 to 25 to ChangeFirstNameFragment, and 26 upward to
     * ChangeLastNameFragment.
     */
    public final int index;
    /**
     * The callback is passed, together with the observed value, to whichever static method the
     * index picks. It is never invoked in this class.
     */
    public final Function1 callback;

    public IndexedObserver(int index, Function1 callback) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.index;
        Function1 function1 = this.callback;
        // Any index above 28, and any negative index, falls through to the default branch. For
        // example, index 29 and index 40 both reach ChangeLastNameFragment.dispatchObserver10, so
        // a wrong index silently routes to that handler instead of failing.
        switch (i) {
            case 0:
                ValidationCodeFragment.deliverIntentResult(obj, function1);
                return;
            case 1:
                ValidationCodeFragment.deliverPrimaryColour(obj, function1);
                return;
            case 2:
                ValidationCodeFragment.deliverError(obj, function1);
                return;
            case 3:
                ValidationCodeFragment.deliverHideKeyboard(obj, function1);
                return;
            case 4:
                ValidationCodeFragment.deliverDescription(obj, function1);
                return;
            case 5:
                ValidationCodeFragment.deliverCodeText(obj, function1);
                return;
            case 6:
                ValidationCodeFragment.deliverContrastColour(obj, function1);
                return;
            case 7:
                ValidationCodeFragment.deliverResendEnabled(obj, function1);
                return;
            case 8:
                ValidationCodeFragment.deliverTypeface(obj, function1);
                return;
            case 9:
                ValidationCodeFragment.deliverConfirmEnabled(obj, function1);
                return;
            case 10:
                // The fully qualified name points at the same ChangeEmailFragment that is
                // imported, so this case reaches the same class as cases 11 to 18.
                com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeEmailFragment.dispatchTopPadding(obj, function1);
                return;
            case 11:
                ChangeEmailFragment.dispatchHideKeyboard(obj, function1);
                return;
            case 12:
                ChangeEmailFragment.dispatchEmail(obj, function1);
                return;
            case 13:
                ChangeEmailFragment.dispatchPassword(obj, function1);
                return;
            case 14:
                ChangeEmailFragment.dispatchChangeEmailError(obj, function1);
                return;
            case 15:
                ChangeEmailFragment.dispatchEmailPasswordError(obj, function1);
                return;
            case 16:
                ChangeEmailFragment.dispatchPrimaryColour(obj, function1);
                return;
            case 17:
                ChangeEmailFragment.dispatchPrimaryContrast(obj, function1);
                return;
            case 18:
                ChangeEmailFragment.dispatchConfirmEnabled(obj, function1);
                return;
            case 19:
                ChangeFirstNameFragment.relayTopPadding(obj, function1);
                return;
            case 20:
                ChangeFirstNameFragment.relayHideKeyboard(obj, function1);
                return;
            case 21:
                ChangeFirstNameFragment.relayChangeError(obj, function1);
                return;
            case 22:
                ChangeFirstNameFragment.relayPasswordError(obj, function1);
                return;
            case 23:
                ChangeFirstNameFragment.relayConfirmEnabled(obj, function1);
                return;
            case 24:
                ChangeFirstNameFragment.relayPrimaryColour(obj, function1);
                return;
            case 25:
                ChangeFirstNameFragment.relayContrastColour(obj, function1);
                return;
            case 26:
                // Cases 26 to 28 and the default cover ChangeLastNameFragment handlers numbered 7
                // to 10. ProfileFieldObserver continues the same series with numbers 11 to 13.
                ChangeLastNameFragment.dispatchObserver7(obj, function1);
                return;
            case 27:
                ChangeLastNameFragment.dispatchObserver8(obj, function1);
                return;
            case 28:
                ChangeLastNameFragment.dispatchObserver9(obj, function1);
                return;
            default:
                ChangeLastNameFragment.dispatchObserver10(obj, function1);
                return;
        }
    }
}
