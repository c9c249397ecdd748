// Stand-in for the hCaptcha Android SDK's client: there is no captcha service here, so each
// verification opens and passes at once, with a fresh token, on the main looper.
package com.hcaptcha.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class HCaptcha {
    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    public interface OnFailureListener {
        void onFailure(Exception exception);
    }

    public interface OnOpenListener {
        void onOpen();
    }

    private final List<OnSuccessListener<HCaptchaTokenResponse>> successListeners = new ArrayList<>();
    private final List<OnOpenListener> openListeners = new ArrayList<>();
    private HCaptchaConfig config;

    private HCaptcha() {
    }

    public static HCaptcha getClient(Activity activity) {
        return new HCaptcha();
    }

    public HCaptcha setup(HCaptchaConfig config) {
        this.config = config;
        return this;
    }

    public HCaptcha addOnSuccessListener(OnSuccessListener<HCaptchaTokenResponse> listener) {
        successListeners.add(listener);
        return this;
    }

    // Verification never fails here, so failure listeners are never called.
    public HCaptcha addOnFailureListener(OnFailureListener listener) {
        return this;
    }

    public HCaptcha addOnOpenListener(OnOpenListener listener) {
        openListeners.add(listener);
        return this;
    }

    public HCaptcha verifyWithHCaptcha() {
        if (config == null) throw new IllegalStateException("setup() must be called before verifyWithHCaptcha()");
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnOpenListener listener : openListeners) listener.onOpen();
            HCaptchaTokenResponse response = new HCaptchaTokenResponse(UUID.randomUUID().toString());
            for (OnSuccessListener<HCaptchaTokenResponse> listener : successListeners) listener.onSuccess(response);
        });
        return this;
    }
}
