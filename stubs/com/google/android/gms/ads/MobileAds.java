/* Stand-in for the Google Mobile Ads SDK, an ad service that is not served here: no network,
 * only the members this app calls. See README.md. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** How often initialize was called, for tests to read. */
    public static int initializeCalls;

    /** Reports completion on the main thread, as the SDK does once it has started. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // In this stub nothing is started and no network is used, while the SDK initialises its
        // adapters first.
        initializeCalls++;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
