package com.google.android.gms.safetynet;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Stand-in for Google Play services' SafetyNet client (Play services are on no machine here):
 * every reCAPTCHA check passes with a fresh token.
 */
public class SafetyNetClient {
    public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        return new Task<>(new SafetyNetApi.RecaptchaTokenResponse(UUID.randomUUID().toString()));
    }
}
