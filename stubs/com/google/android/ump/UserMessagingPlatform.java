/* Stand-in for the User Messaging Platform, the consent service of the ad SDK, which is not
 * served here: no network, only the members this app calls. See README.md. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation();
    /** How often the privacy options form was shown, for tests to read. */
    public static int privacyOptionsFormShows;

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    /** No consent form is ever required: the listener hears on the main thread, with no error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    /** The form closes at once with no error. */
    public static void showPrivacyOptionsForm(Activity activity,
                                              ConsentForm.OnConsentFormDismissedListener listener) {
        privacyOptionsFormShows++;
        // In this stub the listener is called before this method returns, while the SDK calls it
        // only after the user closes the form.
        listener.onConsentFormDismissed(null);
    }
}
