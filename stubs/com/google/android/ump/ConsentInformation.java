/* Stand-in for the User Messaging Platform, the consent service of the ad SDK, which is not
 * served here: no network, only the members this app calls. See README.md. */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * By default the update succeeds, privacy options are NOT_REQUIRED and ads may be requested.
 * Only tests set the other answers through the static fields.
 */
public class ConsentInformation {
    public enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED, UNKNOWN }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    /** When not null, the next updates fail with this error. */
    public static FormError updateError;
    public static PrivacyOptionsRequirementStatus privacyOptionsStatus = PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    public static boolean adsAllowed = true;

    /** Answers on the main thread, after this call returns. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // In this stub the answer comes from updateError alone, while the SDK asks its server for
        // the consent status.
        FormError error = updateError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                onFailure.onConsentInfoUpdateFailure(error);
            } else {
                onSuccess.onConsentInfoUpdateSuccess();
            }
        });
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return privacyOptionsStatus;
    }

    /**
     * In this stub this returns a test field, while the SDK derives it from the stored consent
     * status.
     */
    public boolean canRequestAds() {
        return adsAllowed;
    }
}
