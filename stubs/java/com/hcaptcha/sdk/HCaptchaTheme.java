// Stand-in for the hCaptcha Android SDK's HCaptchaTheme.
package com.hcaptcha.sdk;

public enum HCaptchaTheme {
    DARK, LIGHT
}
