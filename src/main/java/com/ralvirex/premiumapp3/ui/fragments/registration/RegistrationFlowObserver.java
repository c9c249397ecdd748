/*
 * Forwards registration-flow LiveData values to per-fragment static helpers. Each instance carries
 * a Function1 and a selector fixed at construction. On every change it passes the raw value and
 * that callback to the chosen helper. Twenty-nine numbered cases plus a fallback span eight
 * fragments, from the register-card screens through captcha, data usage and password recovery to
 * the landing page. The selector value alone decides which screen reacts.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class RegistrationFlowObserver implements Observer {
    /**
     * Handed unchanged to whichever helper the selector picks; this class never calls it.
     */
    public final Function1 callback;

    public final int selector;

    /**
     * Selector first, callback second, matching the other observer classes in this package.
     */
    public RegistrationFlowObserver(final int selector, final Function1 callback) {
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public final void onChanged(final Object value) {
        // Selectors run in contiguous blocks per fragment: 0 is the register-card keyboard helper,
        // 1–5 PayPal account, and 6–9 PayPal register card. After that, 10–11 are captcha, 12–17
        // data usage, 18–21 forgotten email and 22–28 forgot password.
        switch (selector) {
            case 0:
                AddMyPosRegisterCardFragment.onHideKeyboardRequested(value, callback);
                break;
            case 1:
                AddPayPalAccountFragment.onWebViewVisibleChanged(value, callback);
                break;
            case 2:
                AddPayPalAccountFragment.onAuthorizeRequested(value, callback);
                break;
            case 3:
                AddPayPalAccountFragment.onTopPaddingChanged(value, callback);
                break;
            case 4:
                AddPayPalAccountFragment.onHideKeyboardRequested(value, callback);
                break;
            case 5:
                AddPayPalAccountFragment.onHideToastChanged(value, callback);
                break;
            case 6:
                // Letter suffixes are not in case order: 6 maps to notifyRegisterD, 8 to C and 9
                // to B. Match by case number, not by letter.
                AddPayPalRegisterCardFragment.notifyRegisterD(value, callback);
                break;
            case 7:
                AddPayPalRegisterCardFragment.notifyRegisterE(value, callback);
                break;
            case 8:
                AddPayPalRegisterCardFragment.notifyRegisterC(value, callback);
                break;
            case 9:
                AddPayPalRegisterCardFragment.notifyRegisterB(value, callback);
                break;
            case 10:
                CaptchaFragment.notifyCaptchaA(value, callback);
                break;
            case 11:
                CaptchaFragment.notifyCaptchaB(value, callback);
                break;
            case 12:
                DataUsageFragment.notifyTopPadding(value, callback);
                break;
            case 13:
                DataUsageFragment.notifyContrastColour(value, callback);
                break;
            case 14:
                DataUsageFragment.notifyBottomDescription(value, callback);
                break;
            case 15:
                DataUsageFragment.notifyStateList(value, callback);
                break;
            case 16:
                DataUsageFragment.notifyPrimaryColour(value, callback);
                break;
            case 17:
                DataUsageFragment.notifyConsentVisibility(value, callback);
                break;
            case 18:
                ForgotEmailDisplayFragment.notifyEmailA(value, callback);
                break;
            case 19:
                ForgotEmailDisplayFragment.notifyEmailD(value, callback);
                break;
            case 20:
                ForgotEmailDisplayFragment.notifyEmailC(value, callback);
                break;
            case 21:
                ForgotEmailDisplayFragment.notifyEmailB(value, callback);
                break;
            // Forgot-password cases count down from F to A across 22–27, then jump to G at 28.
            case 22:
                ForgotPasswordFragment.dispatchObserverCallbackF(value, callback);
                break;
            case 23:
                ForgotPasswordFragment.dispatchObserverCallbackE(value, callback);
                break;
            case 24:
                ForgotPasswordFragment.dispatchObserverCallbackD(value, callback);
                break;
            case 25:
                ForgotPasswordFragment.dispatchObserverCallbackC(value, callback);
                break;
            case 26:
                ForgotPasswordFragment.dispatchObserverCallbackB(value, callback);
                break;
            case 27:
                ForgotPasswordFragment.dispatchObserverCallbackA(value, callback);
                break;
            case 28:
                ForgotPasswordFragment.dispatchObserverCallbackG(value, callback);
                break;
            // Any value outside 0–28, such as 29 or -1, reaches LandingPageFragment's verification
            // helper instead of being rejected.
            default:
                LandingPageFragment.notifyForVerification(value, callback);
                break;
        }
    }
}
