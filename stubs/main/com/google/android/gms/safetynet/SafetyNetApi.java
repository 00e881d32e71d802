package com.google.android.gms.safetynet;

/**
 * Stand-in for Google Play services' SafetyNet API types (Play services are on no machine here).
 */
public interface SafetyNetApi {
    class RecaptchaTokenResponse {
        private final String tokenResult;

        RecaptchaTokenResponse(String tokenResult) {
            this.tokenResult = tokenResult;
        }

        public String getTokenResult() {
            return tokenResult;
        }
    }
}
