/*
 * Checks the launcher screen, ConsentActivity: it finishes, starts MainActivity, stores the
 * privacy flag and initialises ads at most once. Each test sets static answers on
 * ConsentInformation and MobileAds before it starts. The stored flag is true while privacy options
 * are NOT_REQUIRED and false when they are REQUIRED, whether the consent update succeeds or fails.
 */
package com.quadanix.SharksMod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus;
import com.google.android.ump.FormError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the start through ConsentActivity, and its consent branches. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * Runs both before and after each test, because the fields are static and would otherwise
     * carry over to later tests in the same JVM.
     */
    @Before
    @After
    public void resetConsentAnswers() {
        ConsentInformation.updateError = null;
        ConsentInformation.privacyOptionsStatus = PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        ConsentInformation.adsAllowed = true;
        MobileAds.initializeCalls = 0;
    }

    /** Starts from the launcher and returns the stored flag once MainActivity has opened. */
    private static boolean startAndReadFlag() {
        Activity consent = AppStart.start();
        assertTrue(consent instanceof ConsentActivity);
        // The consent screen must already be finishing once the looper has drained, so it does not
        // stay behind MainActivity.
        assertTrue(consent.isFinishing());
        Activity next = AppStart.openNext(consent);
        assertTrue(next instanceof MainActivity);
        // The same file and key names as MainActivity uses; false is the default when nothing was
        // stored.
        return next.getSharedPreferences("ounsdjbp90q", Context.MODE_PRIVATE).getBoolean("disabled_ounsdjbp90q", false);
    }

    @Test
    public void launcherInitialisesAdsOnceAndOpensMainWithFlagTrue() {
        assertTrue(startAndReadFlag());
        // A second initialisation would show here as 2.
        assertEquals(1, MobileAds.initializeCalls);
    }

    @Test
    public void privacyOptionsRequiredStoresFalse() {
        ConsentInformation.privacyOptionsStatus = PrivacyOptionsRequirementStatus.REQUIRED;
        assertFalse(startAndReadFlag());
    }

    @Test
    public void failedUpdateStillStoresFlagByTheSameRules() {
        // The update fails with this error, yet the flag is still stored: true at first, then
        // false after switching to REQUIRED.
        ConsentInformation.updateError = new FormError(2, "network");
        assertTrue(startAndReadFlag());
        assertEquals(1, MobileAds.initializeCalls);
        ConsentInformation.privacyOptionsStatus = PrivacyOptionsRequirementStatus.REQUIRED;
        assertFalse(startAndReadFlag());
    }

    @Test
    public void adsNotAllowedSkipsTheAdsSdk() {
        ConsentInformation.adsAllowed = false;
        assertTrue(startAndReadFlag());
        // With canRequestAds false, MobileAds.initialize is not called at all.
        assertEquals(0, MobileAds.initializeCalls);
    }
}
