// Stand-in for the Bugsee bug-reporting SDK: the attributes and e-mail it would attach to reports
// are written to the Android log.
package com.bugsee.library;

import android.util.Log;

public final class Bugsee {
    private static final String TAG = "Bugsee";

    private Bugsee() {
    }

    public static boolean setAttribute(String key, Object value) {
        Log.i(TAG, "Attribute " + key + " = " + value);
        return true;
    }

    public static void setEmail(String email) {
        Log.i(TAG, "E-mail " + email);
    }

    public static boolean clearAllAttributes() {
        Log.i(TAG, "Attributes cleared");
        return true;
    }
}
