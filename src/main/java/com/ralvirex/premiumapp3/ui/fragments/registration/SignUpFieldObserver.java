/*
 * Routes LiveData values for the sign-up credentials, telephone and validation-code screens to
 * static helpers. Each instance holds one selector and one Function1. On every change the raw
 * value and the callback go to the helper for that selector, with no type check or conversion on
 * the way.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class SignUpFieldObserver implements Observer {
    /**
     * Passed through to the helper untouched; whatever it captured is how the fragment gets the
     * value.
     */
    public final Function1 callback;

    /**
     * Fixed at construction, so each observer instance stays bound to one stream.
     */
    public final int selector;

    public SignUpFieldObserver(final int selector, final Function1 callback) {
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public final void onChanged(final Object value) {
        // Cases 0–16 go to SignUpCredentialsFragment, whose letter suffixes are shuffled against
        // case order: 0 is L, 1 is Q, 7 is B and 15 is A. Look the pairing up in this switch
        // rather than deriving it from the letter.
        switch (selector) {
            case 0:
                SignUpCredentialsFragment.relaySignUpL(value, callback);
                break;
            case 1:
                SignUpCredentialsFragment.relaySignUpQ(value, callback);
                break;
            case 2:
                SignUpCredentialsFragment.relaySignUpD(value, callback);
                break;
            case 3:
                SignUpCredentialsFragment.relaySignUpH(value, callback);
                break;
            case 4:
                SignUpCredentialsFragment.relaySignUpE(value, callback);
                break;
            case 5:
                SignUpCredentialsFragment.relaySignUpF(value, callback);
                break;
            case 6:
                SignUpCredentialsFragment.relaySignUpK(value, callback);
                break;
            case 7:
                SignUpCredentialsFragment.relaySignUpB(value, callback);
                break;
            case 8:
                SignUpCredentialsFragment.relaySignUpI(value, callback);
                break;
            case 9:
                SignUpCredentialsFragment.relaySignUpG(value, callback);
                break;
            case 10:
                SignUpCredentialsFragment.relaySignUpM(value, callback);
                break;
            case 11:
                SignUpCredentialsFragment.relaySignUpN(value, callback);
                break;
            case 12:
                SignUpCredentialsFragment.relaySignUpS(value, callback);
                break;
            case 13:
                SignUpCredentialsFragment.relaySignUpJ(value, callback);
                break;
            case 14:
                SignUpCredentialsFragment.relaySignUpP(value, callback);
                break;
            case 15:
                SignUpCredentialsFragment.relaySignUpA(value, callback);
                break;
            case 16:
                SignUpCredentialsFragment.relaySignUpC(value, callback);
                break;
            // Telephone cases 17 and 18 map to callbacks 14 and 13, 19–26 map to 5–12 in order,
            // and 27–28 map to 15 and 16.
            case 17:
                TelephoneFragment.invokeCallback14(value, callback);
                break;
            case 18:
                TelephoneFragment.invokeCallback13(value, callback);
                break;
            case 19:
                TelephoneFragment.invokeCallback5(value, callback);
                break;
            case 20:
                TelephoneFragment.invokeCallback6(value, callback);
                break;
            case 21:
                TelephoneFragment.invokeCallback7(value, callback);
                break;
            case 22:
                TelephoneFragment.invokeCallback8(value, callback);
                break;
            case 23:
                TelephoneFragment.invokeCallback9(value, callback);
                break;
            case 24:
                TelephoneFragment.invokeCallback10(value, callback);
                break;
            case 25:
                TelephoneFragment.invokeCallback11(value, callback);
                break;
            case 26:
                TelephoneFragment.invokeCallback12(value, callback);
                break;
            case 27:
                TelephoneFragment.invokeCallback15(value, callback);
                break;
            case 28:
                TelephoneFragment.invokeCallback16(value, callback);
                break;
            // Only ValidationCodeFragment's top-padding helper sits in the fallback, so 29 and
            // every unlisted value reach it. Another stream for that screen would need its own
            // numbered case, since every unmatched value already lands here.
            default:
                ValidationCodeFragment.deliverTopPadding(value, callback);
                break;
        }
    }
}
