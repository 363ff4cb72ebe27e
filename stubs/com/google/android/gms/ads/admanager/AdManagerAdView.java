/* Stand-in for the Google Mobile Ads SDK, an ad service that is not served here: no network,
 * only the members this app calls. See README.md. */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdListener;

/** A banner: a plain view whose load always succeeds. */
public class AdManagerAdView extends View {
    private AdListener listener;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports the banner loaded on the main thread, after this call returns. */
    public void loadAd(AdManagerAdRequest request) {
        // In this stub there is no network and no check, while the SDK throws
        // IllegalStateException when the ad size or ad unit id is missing.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }
}
