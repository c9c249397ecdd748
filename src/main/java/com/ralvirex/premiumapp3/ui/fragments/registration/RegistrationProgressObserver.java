/*
 * Fans registration-screen LiveData values out to static helpers on LandingPageFragment,
 * NameFragment, ProfileImageFragment, SentResetFragment and SignUpContractFragment. Each instance
 * is fixed to one selector at construction. On every change it passes the raw value and its stored
 * Function1 to that helper. Nothing here inspects or converts the value.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class RegistrationProgressObserver implements Observer {
    /**
     * Handed unchanged to the selected helper; never invoked by this class.
     */
    public final Function1 callback;

    public final int selector;

    /**
     * Selector comes first, so an instance for the name screen's first-name stream is built as
     * (13, callback).
     */
    public RegistrationProgressObserver(final int selector, final Function1 callback) {
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public final void onChanged(final Object value) {
        // Selectors form contiguous runs per fragment: 0–8 landing page, 9–17 name, 18–22 profile
        // image, 23–25 sent reset, and 26–28 plus the fallback sign-up contract. For example, 12
        // reaches NameFragment.forwardLastNameError and 20 reaches
        // ProfileImageFragment.dispatchTertiaryColour.
        switch (selector) {
            case 0:
                LandingPageFragment.notifyTopPadding(value, callback);
                break;
            case 1:
                LandingPageFragment.notifySimChanged(value, callback);
                break;
            case 2:
                LandingPageFragment.notifyPrimaryColour(value, callback);
                break;
            case 3:
                LandingPageFragment.notifyContrastColour(value, callback);
                break;
            case 4:
                LandingPageFragment.notifyHideKeyboard(value, callback);
                break;
            case 5:
                LandingPageFragment.notifyEmailChanged(value, callback);
                break;
            case 6:
                LandingPageFragment.notifyPasswordError(value, callback);
                break;
            case 7:
                LandingPageFragment.notifyEmailError(value, callback);
                break;
            case 8:
                LandingPageFragment.notifySubmitAllowed(value, callback);
                break;
            case 9:
                NameFragment.forwardTopPadding(value, callback);
                break;
            case 10:
                NameFragment.forwardHideKeyboard(value, callback);
                break;
            case 11:
                NameFragment.forwardFirstNameError(value, callback);
                break;
            case 12:
                NameFragment.forwardLastNameError(value, callback);
                break;
            case 13:
                NameFragment.forwardFirstName(value, callback);
                break;
            case 14:
                NameFragment.forwardLastName(value, callback);
                break;
            case 15:
                NameFragment.forwardConfirmEnabled(value, callback);
                break;
            case 16:
                NameFragment.forwardPrimaryColour(value, callback);
                break;
            case 17:
                NameFragment.forwardPrimaryContrastColour(value, callback);
                break;
            case 18:
                ProfileImageFragment.dispatchTopPadding(value, callback);
                break;
            case 19:
                ProfileImageFragment.dispatchImage(value, callback);
                break;
            case 20:
                ProfileImageFragment.dispatchTertiaryColour(value, callback);
                break;
            case 21:
                ProfileImageFragment.dispatchPrimaryColour(value, callback);
                break;
            case 22:
                ProfileImageFragment.dispatchPrimaryContrast(value, callback);
                break;
            // SentResetFragment's run starts with primary contrast, whereas the other runs start
            // with top padding. Position within a run does not imply the same kind of stream.
            case 23:
                SentResetFragment.dispatchPrimaryContrast(value, callback);
                break;
            case 24:
                SentResetFragment.dispatchTopPadding(value, callback);
                break;
            case 25:
                SentResetFragment.dispatchPrimaryColour(value, callback);
                break;
            case 26:
                SignUpContractFragment.dispatchTopPadding(value, callback);
                break;
            case 27:
                SignUpContractFragment.dispatchCanAgree(value, callback);
                break;
            case 28:
                SignUpContractFragment.dispatchContrastColour(value, callback);
                break;
            // Every unmatched selector reaches SignUpContractFragment's primary-colour helper,
            // including 29, negatives and anything larger.
            default:
                SignUpContractFragment.dispatchPrimaryColour(value, callback);
                break;
        }
    }
}
