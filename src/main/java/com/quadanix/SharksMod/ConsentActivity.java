/*
 * Gathers ad consent on launch, then hands off to MainActivity. onCreate starts an asynchronous
 * consent-info update, then a consent form if one is needed. Both the success and error callbacks
 * record whether a privacy options entry point is required and then either initialize the ads SDK
 * or go straight on. Either way, saveFlagAndOpenMain persists that flag, opens MainActivity and
 * closes this screen.
 */
package com.quadanix.SharksMod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConsentActivity extends AppCompatActivity
{
    private static final String PREFS_DISABLED_KEY = "disabled_ounsdjbp90q";
    public static final String PREFS_NAME = "ounsdjbp90q";
    private ConsentInformation consentInformation;
    /**
     * Guards against a second SDK initialization: getAndSet returns the previous value and sets
     * true in one atomic step, so only the first caller gets past the check.
     */
    private final AtomicBoolean adsInitStarted = new AtomicBoolean(false);
    /**
     * Starts true and is only ever set to false, by either consent callback when the privacy
     * options status is REQUIRED; saveFlagAndOpenMain reads it.
     */
    boolean privacyOptionsDisabled = true;

    private void initializeMobileAds()
    {
        // Make sure the Mobile Ads SDK is only initialized once.
        if (adsInitStarted.getAndSet(true))
        {
            return;
        }
        // MainActivity is opened only from this completion listener on this path, so the app waits
        // for SDK initialization before leaving this screen.
        MobileAds.initialize(this, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus status)
            {
                saveFlagAndOpenMain();
            }
        });
    }

    private void requestConsent()
    {
        // Tags the user as not under the age of consent for this request.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

        // Kept in a field because both callbacks below read it after this method has returned.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate
        (
            this,
            params,
            () ->
            {
                // The consent information state was updated; show the consent form if one is required.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired
                (
                this,
                loadAndShowError ->
                    {
                        if (loadAndShowError != null)
                        {
                            // Consent gathering failed.
                            Log.w("FadeMove", String.format("%s: %s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
                        }
        
                        if (consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
                        {
                            privacyOptionsDisabled = false;
                        }
        
                        // Ads are only initialized when consent allows requesting them.
                        if (consentInformation.canRequestAds())
                        {
                            initializeMobileAds();
                        }
                        else
                        {
                            saveFlagAndOpenMain();
                        }
                    }
                );
            },
            requestConsentError ->
            {
                // Consent information update failed.
                Log.w("FadeMove", String.format("%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage()));

                // This mirrors the success path, so a failed update still reaches
                // saveFlagAndOpenMain through one of the two branches below.
                if (consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
                {
                    privacyOptionsDisabled = false;
                }

                // Ads are only initialized when consent allows requesting them.
                if (consentInformation.canRequestAds())
                {
                    initializeMobileAds();
                }
                else
                {
                    saveFlagAndOpenMain();
                }
            }
        );
    }

    private void saveFlagAndOpenMain()
    {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Stores privacyOptionsDisabled under this key. It is false only when a privacy options
        // entry point is required, and true otherwise, even when either consent call failed.
        editor.putBoolean(PREFS_DISABLED_KEY, privacyOptionsDisabled);
        // commit writes synchronously, so the flag is stored before the next activity is started.
        editor.commit();

        startActivity(new Intent(this, MainActivity.class));
        // Removing this activity means Back from MainActivity does not return to the consent
        // screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q1hic66ulk);

        // Returns at once; the rest of the flow runs in the consent callbacks.
        requestConsent();
    }

}
