// Stand-in for Firebase Crashlytics (firebase-crashlytics): logs, keys and recorded exceptions go
// to the Android log instead of a crash-report server.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    // Nothing is ever sent, so there is no collection to switch.
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "Recorded exception", throwable);
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, "Key " + key + " = " + value);
    }
}
