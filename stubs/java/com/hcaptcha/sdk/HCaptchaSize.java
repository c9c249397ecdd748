// Stand-in for the hCaptcha Android SDK's HCaptchaSize.
package com.hcaptcha.sdk;

public enum HCaptchaSize {
    INVISIBLE, NORMAL, COMPACT
}
