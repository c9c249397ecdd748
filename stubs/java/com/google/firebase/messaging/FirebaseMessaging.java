// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging): the registration
// token is derived from the device's Android id and the app's package, so it is stable per device.
package com.google.firebase.messaging;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return Tasks.forResult(UUID.nameUUIDFromBytes((device + "/" + context.getPackageName()).getBytes(StandardCharsets.UTF_8)).toString());
    }
}
