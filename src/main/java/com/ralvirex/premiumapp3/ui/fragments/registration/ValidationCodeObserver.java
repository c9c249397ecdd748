/*
 * Forwards each LiveData value for ValidationCodeFragment to one of two static handlers chosen by
 * the stored index. Index 0 casts the value to Unit for confirmSmsConsent, and any other index
 * casts it to Intent for launchSmsIntent.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.content.Intent;

import androidx.lifecycle.Observer;

import kotlin.Unit;

public final class ValidationCodeObserver implements Observer {
    public final int index;
    public final ValidationCodeFragment fragment;

    public ValidationCodeObserver(ValidationCodeFragment validationCodeFragment, int index) {
        this.index = index;
        this.fragment = validationCodeFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.index;
        ValidationCodeFragment validationCodeFragment = this.fragment;
        // The cast must match the observed LiveData type. An Intent arriving at index 0 throws
        // ClassCastException.
        switch (i) {
            case 0:
                ValidationCodeFragment.confirmSmsConsent(validationCodeFragment, (Unit) obj);
                return;
            default:
                ValidationCodeFragment.launchSmsIntent(validationCodeFragment, (Intent) obj);
                return;
        }
    }
}
