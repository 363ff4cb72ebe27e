/*
 * Runs a second timed progress screen, which may also show a one-time rating prompt, before
 * forwarding the file name, title and package id extras to MainActivity. The start button launches
 * a worker thread that counts progress from 0 to 100 with random pauses and posts each step to the
 * UI thread through the shared handler. When the count finishes, the continue button appears.
 * Pressing it shows a preloaded interstitial ad, and the ad's dismiss or failure callback opens
 * the next screen. If no ad is ready, it opens the next screen at once. onResume requests the
 * interstitial, and the banner request waits until that load succeeds or fails.
 */
package com.quadanix.SharksMod;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Random;

public class RatingLoadingActivity extends AppCompatActivity {
    /**
     * Written by the worker thread and read by the posted UI updates when they run. It is reset to
     * 0 by the final update and by the continue button, so each run starts from zero.
     */
    private int progress = 0;
    /**
     * Created with the activity on the main thread, so every posted runnable updates views on the
     * UI thread.
     */
    private final Handler handler = new Handler();
    private Thread worker; // The counting thread, interrupted when the screen is destroyed
    private Button startButton;
    private Button continueButton;
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView statusText;
    private AdManagerAdView bannerAd;
    /**
     * Null means no ad is ready. It is set by the load callback and cleared after the ad is
     * dismissed or fails to show, because an ad is shown only once.
     */
    private AdManagerInterstitialAd interstitialAd;
    private boolean proceedToNext;
    /**
     * Boolean stored under RATING_PREFS_NAME that marks the rating dialog as already shown.
     */
    private static final String RATING_SHOWN_KEY = "Bnkdetrxlf3ni";
    /**
     * Read from the PREFS_NAME file in onPrepareOptionsMenu. It uses the same key and file name as
     * LoadingActivity, so both screens share one flag.
     */
    private static final String PREFS_DISABLED_KEY = "disabled_ounsdjbp90q";
    public static final String RATING_PREFS_NAME = "Qve1eg4jdg9zxyj9";
    public static final String PREFS_NAME = "ounsdjbp90q";


    /**
     * Read from the launching intent in onCreate and passed unchanged to MainActivity.
     */
    String fileName, title, packageId;  // Extras passed between screens



    private void showPrivacyOptions() {
        UserMessagingPlatform.showPrivacyOptionsForm(RatingLoadingActivity.this, formError -> {
            // Handle the form error if necessary
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Hides the banner whenever another window, such as the rating dialog or the interstitial,
        // takes focus. It shows the banner again on return, even if no banner has loaded yet.
        if (hasFocus) {
            // Show the banner ad
            bannerAd.setVisibility(View.VISIBLE);
        } else {
            bannerAd.setVisibility(View.INVISIBLE);
        }
    }

    private void loadBannerAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        // The listener is set after the request, and the load is asynchronous.
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error if necessary
            }
        });
    }
    /**
     * When an ad exists, navigation is left to its full-screen callback. Otherwise the next screen
     * opens immediately.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(RatingLoadingActivity.this);
        } else {
            openNextScreen();
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // Reload the interstitial ad if it hasn't been loaded yet
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }
    private void loadInterstitialAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        AdManagerInterstitialAd.load(this, getString(R.string.Cajrdpeel68k9g), adRequest, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(AdManagerInterstitialAd ad) {
                // Successfully loaded an interstitial ad
                interstitialAd = ad;
                // Both the dismiss and the show-failure paths clear the field before navigating,
                // so the next onResume loads a new ad.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed
                        interstitialAd = null;
                        openNextScreen();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show
                        interstitialAd = null;
                        openNextScreen();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown
                    }
                });
                // Load the banner ad after interstitial ad is loaded
                loadBannerAd();
            }
            // The field stays null, so showInterstitial falls back to opening the next screen
            // directly.
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                interstitialAd = null;
                // Load the banner ad even if the interstitial ad failed to load
                loadBannerAd();
            }
        });
    }

    // Inflate the menu resource
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.aan7091bybcqw, menu);
        return true;
    }

    // Handle menu item clicks
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Any exception from the privacy form is swallowed, and the item still counts as handled.
        if (itemId == R.id.ofqpo71dfbmqpzjyc) {
            // Show privacy options
            try {
                showPrivacyOptions();
            } catch (Exception ignored) {
            }
            return true;
        } else if (itemId == R.id.qswqhkv) {
            // Open the link from resources
            Uri uri = Uri.parse(getString(R.string.lsumy1oq));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception ignored) {
            }
            return true;
        }
        // Every item, known or not, returns true, so the superclass handler is never consulted.
        return true;
    }
    // Called before the menu is displayed
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem privacyOptionsItem = menu.findItem(R.id.ofqpo71dfbmqpzjyc);
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The flag defaults to false, so the privacy item stays visible until the flag is stored
        // as true. This method only hides the item and never shows it again.
        boolean disabled = prefs.getBoolean(PREFS_DISABLED_KEY, false);
        // Hide the privacy options item when it is disabled
        if (disabled) {
            privacyOptionsItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d9t7lkeqvwp);
        bannerAd = findViewById(R.id.bannerAdView);
        // Read the extras
        fileName = getIntent().getStringExtra("Eczrjfleimmev");
        title = getIntent().getStringExtra("aoi7rrwucrlgm");
        packageId = getIntent().getStringExtra("Tukxx3qme");
        ImageView cardImageView = findViewById(R.id.s8zxvcg);
        // The drawable name is built from the package id, so packageId "7" looks up
        // "fu5zdkaao7one". getIdentifier returns 0 when no drawable has that name.
        String imageResourceName = "fu5zdkaao"+packageId+"one";
        int imageResourceId = getResources().getIdentifier(imageResourceName, "drawable", getPackageName());
        cardImageView.setImageResource(imageResourceId);

        // Set the title text
        TextView titleTextView = findViewById(R.id.Rnjxhe6lby);
        titleTextView.setText(title);





        // Seconds since the epoch, compared with the threshold stored in a string resource. That
        // resource must parse as a long, or parseLong throws outside the try block below.
        long nowSeconds = System.currentTimeMillis() / 1000;

        progressBar = findViewById(R.id.fdx8hloapc1);
        percentText = findViewById(R.id.Ob5zkbw);
        statusText = findViewById(R.id.o2yzr9mpjhz);
        continueButton = findViewById(R.id.cnhk6a6zlln);
        continueButton.setVisibility(View.INVISIBLE);
        startButton = findViewById(R.id.oqqjngfe);
        // The dialog appears only when the current time is past the threshold and the shown flag
        // is still false.
        SharedPreferences ratingPrefs = getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE);


        // Start  rating
        if (nowSeconds > Long.parseLong(getString(R.string.Umq0dbbikwqco)) && !ratingPrefs.getBoolean(RATING_SHOWN_KEY, false) ) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View prompt = inflater.inflate(R.layout.uf9yruw2bxr0, null);
                final RatingBar ratingBar = prompt.findViewById(R.id.Ku9vrhl3hgrk);
                // Back presses and outside touches cannot close the dialog, so only the positive
                // button dismisses it.
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.Rps1jihmpo));
                builder.setMessage(getString(R.string.i3xw1v23fg8rapf));
                builder.setPositiveButton(getString(R.string.D1ie5jjqs4219xrx), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A rating under 4, such as 3.5, shows a toast. A rating of 4 or more
                        // opens the store page for this app.
                        if (ratingBar.getRating() < 4) {
                            Toast.makeText(RatingLoadingActivity.this, getString(R.string.S52vhsxninid7j), Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                // Opens the market: link first. If no activity handles it, falls
                                // back to the web URL.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                            }
                        }

                    }
                });
                builder.setView(prompt);
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stored after the try block, so the flag is set even when building or showing the
            // dialog threw. commit writes synchronously, which limits the prompt to one attempt
            // per install.
            SharedPreferences.Editor editor = ratingPrefs.edit();
            editor.putBoolean(RATING_SHOWN_KEY, true).commit();
        }
        // End  rating



        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Waits 1524 ms first. Each of the 100 steps then sleeps 10 to 479 ms, so a full
                // run takes between about 2.5 s and 49.4 s.
                SystemClock.sleep(1524);
                // SystemClock.sleep does not throw when the thread is interrupted; it keeps the
                // interrupt flag set. That is why the interrupt is checked here and after the
                // loop.
                while(progress < 100 && !Thread.currentThread().isInterrupted()){
                    final Random random = new Random();
                    progress++;
                    SystemClock.sleep(10 + random.nextInt(470));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads progress when the runnable runs on the UI thread, which may
                            // show a value newer than the one that was posted.
                            percentText.setText(progress + "%");
                        }
                    });
                }
                // An interrupted run exits without posting the final update, so no views change
                // after onDestroy.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        progress = 0;
                        statusText.setText(getString(R.string.qqdy4ci6q));
                        progressBar.setVisibility(View.INVISIBLE);
                        // Revealing the continue button is the only way to reach showInterstitial.
                        continueButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };




        // Set up the continue button listener
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset the UI
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setText("");
                // Re-enabling the start button lets the count run again if the user comes back to
                // this screen.
                startButton.setEnabled(true);
                progress = 0;
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                showInterstitial();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the start button keeps a second worker from running until continue
                // re-enables it.
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.cyqnf16bkw));
                // A new thread is needed each time because a Thread cannot be started twice. The
                // field keeps it so onDestroy can interrupt it.
                worker = new Thread(runnable);
                worker.start();
            }
        });

    }

    /**
     * Does not finish this activity, so it stays on the back stack and runs onResume again when
     * the user returns.
     */
    private void openNextScreen() {
        Intent intent = new Intent(RatingLoadingActivity.this, MainActivity.class);
        intent.putExtra("Eczrjfleimmev", fileName);
        intent.putExtra("aoi7rrwucrlgm", title);
        intent.putExtra("Tukxx3qme", packageId);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop the count and drop the updates it posted, so they don't keep this screen alive.
        if (worker != null) {
            // Interrupting ends the worker's loop. Removing the handler's queued runnables drops
            // updates still waiting to run.
            worker.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
    }

}
