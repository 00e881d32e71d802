package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' success listener (Play services are on no machine here).
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
