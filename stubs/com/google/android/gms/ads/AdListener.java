/* Stand-in for the Google Mobile Ads SDK, an ad service that is not served here: no network,
 * only the members this app calls. See README.md. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
