/*
 * Walks every screen from the launcher, as a user would, and checks each one. pickSecondPackage,
 * walkToDownload and walkAllScreens chain AppStart.openNext to reach a screen. runCount presses
 * Start and polls until the worker's count finishes, and pressContinue follows Continue to the
 * next screen. Each step depends on the one before it: Continue exists only after a count, and the
 * rating screen only after two counts. Static answers on the ad and consent classes are reset
 * after each test.
 */
package com.quadanix.SharksMod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/** Jobs 2 to 8: each screen as the user reaches it from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * These must match the extra keys that MainActivity puts, so a change in the app needs the
     * same change here.
     */
    private static final String FILE = "Eczrjfleimmev", TITLE = "aoi7rrwucrlgm", ID = "Tukxx3qme";

    /**
     * The fields are static and would otherwise leak into later tests.
     */
    @After
    public void resetStandInAnswers() {
        AdManagerInterstitialAd.failLoads = false;
        ConsentInformation.privacyOptionsStatus = PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    private static void idle() {
        // Runs every task already posted to the main looper, such as ad callbacks and the count's
        // progress updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen after the launcher, with the second package picked. */
    private static Activity pickSecondPackage() {
        Activity main = AppStart.openNext(AppStart.start());
        ListView list = main.findViewById(R.id.package_list);
        // Fires the list's click listener as a tap on row 1, the second package; MainActivity's
        // listener reads only the position, so a null view is accepted.
        list.performItemClick(null, 1, 1);
        return main;
    }

    private static void assertExtras(Intent intent, Class<?> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Row 1 of the package arrays gives this file name, title and id.
        assertEquals("hammerhead_shark.pack", intent.getStringExtra(FILE));
        assertEquals("Hammerhead Shark", intent.getStringExtra(TITLE));
        assertEquals("2", intent.getStringExtra(ID));
    }

    /** Presses Start, checks the status text, and lets the worker thread count to 100. */
    private static void runCount(Activity screen, int startId, int statusId, int doneId) throws InterruptedException {
        View start = screen.findViewById(startId);
        TextView status = screen.findViewById(R.id.o2yzr9mpjhz);
        View continueButton = screen.findViewById(R.id.cnhk6a6zlln);
        // Continue must stay hidden until the count has finished.
        assertEquals(View.INVISIBLE, continueButton.getVisibility());
        start.performClick();
        // Start must be disabled as soon as it is pressed.
        assertFalse(start.isEnabled());
        assertEquals(screen.getString(statusId), status.getText().toString());
        // Polls up to 3000 times at 5 ms, about 15 seconds, draining the looper each round so the
        // worker's posted updates reach the views; the loop ends once Continue is visible.
        for (int i = 0; i < 3000 && continueButton.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(5);
            idle();
        }
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        // Once Continue is visible, the progress text must read 100% and the status must show the
        // done string.
        assertEquals("100%", ((TextView) screen.findViewById(R.id.Ob5zkbw)).getText().toString());
        assertEquals(screen.getString(doneId), status.getText().toString());
    }

    /** Presses Continue and opens the screen it leads to, once any interstitial has closed. */
    private static Activity pressContinue(Activity screen, Class<?> next) {
        screen.findViewById(R.id.cnhk6a6zlln).performClick();
        // Lets an interstitial shown on Continue post its dismissal, so that the next screen has
        // been started.
        idle();
        // peek leaves the intent queued, so openNext below can still consume it.
        Intent intent = shadowOf(screen).peekNextStartedActivity();
        assertExtras(intent, next);
        return AppStart.openNext(screen);
    }

    private static Activity walkToDownload() {
        Activity detail = AppStart.openNext(pickSecondPackage());
        // This is the button that leads on from the detail screen, to the screen these tests call
        // the download screen.
        detail.findViewById(R.id.yapn0fn).performClick();
        return AppStart.openNext(detail);
    }

    @Test
    public void mainListsPackagesAndOpensDetailOfThePickedOne() {
        Activity main = pickSecondPackage();
        ListView list = main.findViewById(R.id.package_list);
        // Two packages are bundled: row 0 is Great White Shark, and row 1, picked above, is
        // Hammerhead Shark.
        assertEquals(2, list.getCount());
        assertEquals("Great White Shark", list.getItemAtPosition(0));
        assertExtras(shadowOf(main).getNextStartedActivity(), DetailActivity.class);
    }

    @Test
    public void detailShowsIconAndTitleAndOpensDownload() {
        Activity detail = AppStart.openNext(pickSecondPackage());
        ImageView icon = detail.findViewById(R.id.s8zxvcg);
        // getCreatedFromResId names the drawable resource that the icon was made from.
        assertEquals(R.drawable.fu5zdkaao2one, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Hammerhead Shark", ((TextView) detail.findViewById(R.id.Rnjxhe6lby)).getText().toString());
        detail.findViewById(R.id.yapn0fn).performClick();
        assertExtras(shadowOf(detail).getNextStartedActivity(), LoadingAdActivity.class);
    }

    @Test
    public void downloadCopiesThePackageAndContinuesToLoading() throws Exception {
        Activity download = walkToDownload();
        runCount(download, R.id.ztr90re8fgon, R.string.T9gczfmhvebspjud, R.string.Uncptc0);
        // Package id 2 lives in assets as packages/2.pack and must appear byte for byte in the
        // app's files directory as hammerhead_shark.pack.
        try (InputStream asset = download.getAssets().open("packages/2.pack");
             InputStream copy = new FileInputStream(download.getFileStreamPath("hammerhead_shark.pack"))) {
            assertArrayEquals(asset.readAllBytes(), copy.readAllBytes());
        }
        pressContinue(download, LoadingActivity.class);
    }

    @Test
    public void loadingThenRatingLoadingCountAndLeadToMain() throws Exception {
        List<Activity> screens = walkAllScreens();
        // Index 3 is the loading screen, whose icon is a different drawable from the one on the
        // detail screen.
        ImageView icon = screens.get(3).findViewById(R.id.s8zxvcg);
        assertEquals(R.drawable.fu5zdkaao2two, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Activity ratingLoading = screens.get(4);
        runCount(ratingLoading, R.id.oqqjngfe, R.string.cyqnf16bkw, R.string.qqdy4ci6q);
        pressContinue(ratingLoading, MainActivity.class);
        // Continue on the rating screen opens MainActivity without finishing the rating screen.
        assertFalse(ratingLoading.isFinishing());
    }

    /** Every screen from the main one to the rating one, in the order the user reaches them. */
    private static List<Activity> walkAllScreens() throws Exception {
        Activity main = pickSecondPackage();
        Activity detail = AppStart.openNext(main);
        detail.findViewById(R.id.yapn0fn).performClick();
        Activity download = AppStart.openNext(detail);
        runCount(download, R.id.ztr90re8fgon, R.string.T9gczfmhvebspjud, R.string.Uncptc0);
        Activity loading = pressContinue(download, LoadingActivity.class);
        runCount(loading, R.id.wcwe5xnjd0, R.string.ndwijk0beorfk, R.string.mhccdl35qjm);
        // The list runs main, detail, download, loading, rating, at indices 0 to 4; the rating
        // screen is opened last, after the loading count.
        return Arrays.asList(main, detail, download, loading, pressContinue(loading, RatingLoadingActivity.class));
    }

    private static Activity walkToRatingLoading() throws Exception {
        return walkAllScreens().get(4);
    }

    /** Rates in the dialog that the rating screen shows and presses its button. */
    private static void rate(float stars) {
        // The rating screen shows this dialog by itself when it opens; getLatestDialog returns the
        // most recent one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.Ku9vrhl3hgrk)).setRating(stars);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Draining the looper lets the button's work, such as a toast or a started intent, take
        // place before the asserts.
        idle();
    }

    @Test
    public void ratingDialogShowsOnceAndThanksForALowRating() throws Exception {
        Activity ratingLoading = walkToRatingLoading();
        // A true flag is already stored under this key while the dialog is up; the reopening below
        // shows no second dialog.
        assertTrue(ratingLoading.getSharedPreferences("Qve1eg4jdg9zxyj9", 0).getBoolean("Bnkdetrxlf3ni", false));
        // Three stars counts as low: a thanks toast and no started activity.
        rate(3);
        assertEquals(ratingLoading.getString(R.string.S52vhsxninid7j), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ratingLoading).getNextStartedActivity());
        // Reopens the screen with a copy of its intent; getShownDialogs still holds only one
        // dialog, so none was shown again.
        AppStart.open(new Intent(ratingLoading.getIntent()));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void highRatingOpensTheStoreAppOrElseTheWebPage() throws Exception {
        Activity ratingLoading = walkToRatingLoading();
        // Four stars starts a market link for this package.
        rate(4);
        assertEquals("market://details?id=com.quadanix.SharksMod", shadowOf(ratingLoading).getNextStartedActivity().getDataString());

        String web = "http://play.google.com/store/apps/details?id=com.quadanix.SharksMod";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web link gets a handler, and checkActivities makes a start with no handler
        // throw, so the market link cannot open and the web page is expected instead.
        shadowOf(ratingLoading.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(ratingLoading.getApplication()).checkActivities(true);
        // Clearing the stored flag lets the reopened screen show its dialog again.
        ratingLoading.getSharedPreferences("Qve1eg4jdg9zxyj9", 0).edit().clear().commit();
        AppStart.open(new Intent(ratingLoading.getIntent()));
        rate(5);
        assertEquals(web, shadowOf(ratingLoading.getApplication()).getNextStartedActivity().getDataString());
    }

    /**
     * Back with an interstitial loaded shows it first; the screen closes once it is dismissed.
     * Back on a device ends in finishAfterTransition(); Robolectric's shadow of onBackPressed
     * would skip the screen's own finish().
     */
    private static void assertBackShowsAdFirst(Activity screen) {
        screen.finishAfterTransition();
        // While the interstitial is up the screen has not finished yet; its dismissal waits on the
        // looper.
        assertFalse(screen.isFinishing());
        idle();
        // After the posted dismissal has run, the screen finishes.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOnDownloadAndLoadingShowsTheInterstitialFirst() throws Exception {
        // Back is tried first on a download screen before any count; a fresh walk is needed to
        // reach loading, because Continue appears only after a count.
        assertBackShowsAdFirst(walkToDownload());
        Activity download = walkToDownload();
        runCount(download, R.id.ztr90re8fgon, R.string.T9gczfmhvebspjud, R.string.Uncptc0);
        assertBackShowsAdFirst(pressContinue(download, LoadingActivity.class));
    }

    @Test
    public void bannerShowsOnceLoadedAndHidesWithoutFocus() {
        Activity download = walkToDownload();
        View banner = download.findViewById(R.id.bannerAdView);
        // The banner's load finished while the walk drained the looper, so it is already visible.
        assertEquals(View.VISIBLE, banner.getVisibility());
        download.onWindowFocusChanged(false);
        // Losing window focus hides the banner as INVISIBLE, which keeps its layout space;
        // regaining focus shows it again.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        download.onWindowFocusChanged(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void withoutAnInterstitialContinueMovesOnAtOnce() throws Exception {
        // Every interstitial load fails, so Continue has no ad to show and starts the next screen
        // within the click itself, with no idle.
        AdManagerInterstitialAd.failLoads = true;
        Activity download = walkToDownload();
        runCount(download, R.id.ztr90re8fgon, R.string.T9gczfmhvebspjud, R.string.Uncptc0);
        download.findViewById(R.id.cnhk6a6zlln).performClick();
        assertExtras(shadowOf(download).getNextStartedActivity(), LoadingActivity.class);
    }

    private static Menu prepareMenu(Activity screen) {
        // RoboMenu gives a menu without a real app bar, so the screen's own menu callbacks can be
        // called directly.
        Menu menu = new RoboMenu(screen);
        assertTrue(screen.onCreateOptionsMenu(menu));
        // This call applies the stored flag to the privacy item.
        screen.onPrepareOptionsMenu(menu);
        return menu;
    }

    @Test
    public void optionsMenuOnEveryScreenFollowsTheStoredFlag() throws Exception {
        // REQUIRED makes the consent screen store false, so the privacy item must be visible on
        // all five screens.
        ConsentInformation.privacyOptionsStatus = PrivacyOptionsRequirementStatus.REQUIRED;
        for (Activity screen : walkAllScreens()) {
            Menu menu = prepareMenu(screen);
            MenuItem privacy = menu.findItem(R.id.ofqpo71dfbmqpzjyc);
            assertTrue(privacy.isVisible());
            int shows = UserMessagingPlatform.privacyOptionsFormShows;
            screen.onOptionsItemSelected(privacy);
            // Each tap on the privacy item must show the form exactly once.
            assertEquals(shows + 1, UserMessagingPlatform.privacyOptionsFormShows);
            screen.onOptionsItemSelected(menu.findItem(R.id.qswqhkv));
            Intent link = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("https://www.example.com/", link.getDataString());
        }
        // Each walk starts again from the launcher, so the flag is stored anew: true now, which
        // hides the item on every screen.
        ConsentInformation.privacyOptionsStatus = PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        for (Activity screen : walkAllScreens()) {
            assertFalse(prepareMenu(screen).findItem(R.id.ofqpo71dfbmqpzjyc).isVisible());
        }
    }
}
