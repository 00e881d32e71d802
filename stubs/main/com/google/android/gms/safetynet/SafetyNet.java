package com.google.android.gms.safetynet;

import android.app.Activity;

/**
 * Stand-in for Google Play services' SafetyNet entry point (Play services are on no machine
 * here).
 */
public final class SafetyNet {
    public static SafetyNetClient getClient(Activity activity) {
        return new SafetyNetClient();
    }
}
