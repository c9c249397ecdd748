/*
 * Static wrappers, each making one platform call. They create a predefined vibration effect, set
 * or clear the notification delegate, turn on TLS session tickets for a socket, and bind a service
 * with callbacks on a given Executor. These APIs exist only on newer Android releases, so callers
 * need to check the SDK level before calling them.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ssl.SSLSockets;
import android.os.VibrationEffect;

import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocket;

// Thin wrappers around newer platform APIs.
public final class SystemServiceHelper {
    public static VibrationEffect predefinedVibration() {
        return VibrationEffect.createPredefined(2);
    }

    public static void setGmsNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    /**
     * The parameters are reordered to match Context.bindService(intent, flags, executor,
     * connection). The boolean result comes straight from the platform call.
     */
    public static boolean bindServiceWithExecutor(Context context, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        return context.bindService(intent, flags, executor, serviceConnection);
    }

    /**
     * Passing null removes any delegate previously set through setGmsNotificationDelegate.
     */
    public static void clearNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate(null);
    }
}
