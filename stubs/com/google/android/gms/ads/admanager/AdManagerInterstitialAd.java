/* Stand-in for the Google Mobile Ads SDK, an ad service that is not served here: no network,
 * only the members this app calls. See README.md. */
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AdManagerInterstitialAd {
    /** Set only by tests, to make every load fail. */
    public static boolean failLoads;
    private FullScreenContentCallback callback;

    /** Delivers a loaded ad on the main thread when the ad unit id is not empty. */
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failLoads || adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError());
            } else {
                loadCallback.onAdLoaded(new AdManagerInterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Reports the ad shown, then dismissed on the main thread, as if the user closed it. */
    public void show(Activity activity) {
        // Without a callback this stub shows nothing, while the SDK still shows the ad and simply
        // reports to no one.
        if (callback == null) {
            return;
        }
        callback.onAdShowedFullScreenContent();
        new Handler(Looper.getMainLooper()).post(callback::onAdDismissedFullScreenContent);
    }
}
