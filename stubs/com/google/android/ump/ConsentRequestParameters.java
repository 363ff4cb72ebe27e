/* Stand-in for the User Messaging Platform, the consent service of the ad SDK, which is not
 * served here: no network, only the members this app calls. See README.md. */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            // In this stub the flag is ignored, while the SDK's builder keeps it.
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
