// Stand-in for the hCaptcha Android SDK's token response.
package com.hcaptcha.sdk;

public final class HCaptchaTokenResponse {
    private final String tokenResult;

    HCaptchaTokenResponse(String tokenResult) {
        this.tokenResult = tokenResult;
    }

    public String getTokenResult() {
        return tokenResult;
    }
}
