/* Stand-in for the User Messaging Platform, the consent service of the ad SDK, which is not
 * served here: no network, only the members this app calls. See README.md. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** The error is null when the form closed normally or was not needed. */
        void onConsentFormDismissed(FormError error);
    }
}
