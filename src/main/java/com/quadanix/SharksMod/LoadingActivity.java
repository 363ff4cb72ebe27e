package com.quadanix.SharksMod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class LoadingActivity extends AppCompatActivity {
    /**
     * Advanced by the worker thread and read by the UI runnables. It counts 0 to 100 and is reset
     * to 0 after each run and on continue.
     */
    private int progress = 0;
    /**
     * Bound to the looper of the thread that builds the activity, the main thread, so posted
     * runnables may touch views.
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
     * Null until a load succeeds, and null again once the ad is dismissed or fails to show. Every
     * show path checks it first.
     */
    private AdManagerInterstitialAd interstitialAd;
    private boolean proceedToNext; // Flag to track user intention
    private static final String PREFS_DISABLED_KEY = "disabled_ounsdjbp90q"; // Key for the disabled status in SharedPreferences
    public static final String PREFS_NAME = "ounsdjbp90q"; // Name for SharedPreferences

    String fileName, title, packageId;  // Extras passed between screens


    /**
     * Any form error is ignored, and the menu handler also swallows exceptions thrown here.
     */
    private void showPrivacyOptions() {
        UserMessagingPlatform.showPrivacyOptionsForm(LoadingActivity.this, formError -> {
            // Handle the form error if necessary
        });
    }

    /**
     * Hides the banner while another window, such as the interstitial, holds focus. Visibility is
     * set even before any banner has loaded.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Show the banner ad
            bannerAd.setVisibility(View.VISIBLE);
        } else {
            bannerAd.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Called only from the interstitial load callbacks, so the banner request waits until the
     * interstitial request succeeds or fails.
     */
    private void loadBannerAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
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
     * With an ad loaded, navigation waits for the dismiss or show-failure callback. Without one,
     * it happens at once.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(LoadingActivity.this);
        } else {
            openNextScreen();
        }
    }
    /**
     * The reference is cleared after each dismissal, so coming back to this screen requests a
     * fresh ad and, through its callback, a fresh banner.
     */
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
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed
                        interstitialAd = null;
                        // The field is cleared before this call so that a finish() reached through
                        // openNextScreen falls through to super.finish instead of showing this ad
                        // again.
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
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                interstitialAd = null;
                // Load the banner ad even if the interstitial ad failed to load
                loadBannerAd();
            }
        });
    }
    /**
     * Leaving the screen shows a loaded interstitial first. Its dismiss callback calls
     * openNextScreen, which with the flag false calls finish() again; by then the field is null,
     * so the activity really finishes.
     */
    @Override
    public void finish() {
        // Reset so the dismiss callback finishes the activity rather than opening the next screen.
        proceedToNext = false;  // Set flag to false when finish is initially called
        if (interstitialAd != null) {
            interstitialAd.show(LoadingActivity.this); // Show ad if available
        } else {
            super.finish();  // If no ad is available, finish the activity
        }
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

        // This item is hidden by onPrepareOptionsMenu when the stored disabled flag is true.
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
            // Exceptions, such as no app able to view the URI, are swallowed.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception ignored) {
            }
            return true;
        }
        // Unhandled items are reported as consumed as well.
        return true;
    }
    // Called before the menu is displayed
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem privacyOptionsItem = menu.findItem(R.id.ofqpo71dfbmqpzjyc);
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults to false, so the item stays visible until the flag is stored.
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
        setContentView(R.layout.gkj5e6b9i);
        bannerAd = findViewById(R.id.bannerAdView);
        // Read the extras
        fileName = getIntent().getStringExtra("Eczrjfleimmev");
        // A missing extra is null. All three are forwarded unchanged to the next screen.
        title = getIntent().getStringExtra("aoi7rrwucrlgm");
        packageId = getIntent().getStringExtra("Tukxx3qme");
        ImageView cardImageView = findViewById(R.id.s8zxvcg);
        // Builds a drawable name from the extra, e.g. "abc" gives "fu5zdkaaoabctwo". A missing
        // extra puts the text "null" in the middle.
        String imageResourceName ="fu5zdkaao"+packageId+"two";
        // getIdentifier returns 0 when no drawable has that name.
        int imageResourceId = getResources().getIdentifier(imageResourceName, "drawable", getPackageName());
        cardImageView.setImageResource(imageResourceId);

        // Set the title text
        TextView titleTextView = findViewById(R.id.Rnjxhe6lby);
        titleTextView.setText(title);


        progressBar = findViewById(R.id.fdx8hloapc1);
        percentText = findViewById(R.id.Ob5zkbw);
        statusText = findViewById(R.id.o2yzr9mpjhz);
        continueButton = findViewById(R.id.cnhk6a6zlln);
        // Stays hidden until a progress run reaches 100.
        continueButton.setVisibility(View.INVISIBLE);
        startButton = findViewById(R.id.wcwe5xnjd0);



        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread; these sleeps would freeze the UI on the main thread.
                SystemClock.sleep(1631);
                while(progress < 100 && !Thread.currentThread().isInterrupted()){
                    final Random random = new Random();
                    progress++;
                    // Each step waits 9 to 529 ms, so a run lasts about 1.6 s plus 0.9 to 52.9 s,
                    // around 28.5 s on average.
                    SystemClock.sleep(9 + random.nextInt(521));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads progress when the post runs, so the shown number can be ahead
                            // of the step that posted it.
                            percentText.setText(progress + "%");
                        }
                    });
                }
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                // Posted after the last step, so it is queued behind all per-step updates and
                // leaves 100% showing.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        // Reset here so another start begins from 0.
                        progress = 0;
                        statusText.setText(getString(R.string.mhccdl35qjm));
                        progressBar.setVisibility(View.INVISIBLE);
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
                // Re-enabled only here, so a second worker thread cannot start while one is
                // running.
                startButton.setEnabled(true);
                progress=0;
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                proceedToNext = true;  // User is clicking continue
                showInterstitial();  // This will show the ad and open the next screen after the ad is dismissed
            }
        });


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until continue is pressed, keeping one worker thread at a time.
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.ndwijk0beorfk));
                worker = new Thread(runnable);
                worker.start();
            }
        });

    }

    private void openNextScreen() {
        // Set true only by the continue button, and false by finish().
        if (proceedToNext) {
            Intent intent = new Intent(LoadingActivity.this, RatingLoadingActivity.class);
            intent.putExtra("Eczrjfleimmev", fileName);
            intent.putExtra("aoi7rrwucrlgm", title);
            intent.putExtra("Tukxx3qme", packageId);
            // This activity is not finished, so going back from the next screen returns here.
            startActivity(intent);
        } else {
            finish();  // Only finish if the user was not attempting to proceed to the next screen
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop the count and drop the updates it posted, so they don't keep this screen alive.
        if (worker != null) {
            worker.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
    }

}
