package com.budiyev.android.codescanner;

/**
 * Stand-in for the code scanner library's scan modes (com.budiyev.android:code-scanner, not
 * served by any registry here).
 */
public enum ScanMode {
    SINGLE, CONTINUOUS, PREVIEW
}
