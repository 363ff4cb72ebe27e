/*
 * Copies a bundled asset into a private app file, then plays a randomly paced progress count
 * before offering a continue button, with ads around it. After a press of continue, an
 * interstitial is shown if one has loaded, and LoadingActivity is started when it closes, fails to
 * show, or was never loaded. Leaving the screen through finish() also shows a waiting interstitial
 * first. The launchNextActivity flag decides which path openNextOrFinish takes. The counting
 * thread and the main thread share the progress field through posted updates.
 */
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

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class LoadingAdActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView statusText;

    private Button startButton;
    private Button continueButton;
    String packageId;
    private TextView percentText;
    /**
     * Written by the counting thread and read by runnables posted to the main thread. It is reset
     * to 0 when the count finishes and when continue is pressed.
     */
    private int progress = 0;
    private final Handler handler = new Handler();
    private Thread worker; // The counting thread, interrupted when the screen is destroyed
    String fileName;
    String title;
    private AdManagerAdView bannerAd;
    private AdManagerInterstitialAd interstitialAd;

    /**
     * Set only by the continue button and cleared by finish(). It tells openNextOrFinish whether
     * to start LoadingActivity or close this screen.
     */
    private boolean launchNextActivity;
    private static final String PREFS_DISABLED_KEY = "disabled_ounsdjbp90q";

    public static final String PREFS_NAME = "ounsdjbp90q";

    private void showPrivacyOptions() {
        UserMessagingPlatform.showPrivacyOptionsForm(this, formError -> {});
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // The banner is hidden whenever the window loses focus, for example while a menu,
            // dialog or full-screen ad is over it.
            bannerAd.setVisibility(View.VISIBLE);
        } else {
            bannerAd.setVisibility(View.INVISIBLE);
        }
    }

    private void loadBannerAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        // The listener is attached after the request is made. onAdFailedToLoad does nothing, so
        // the banner's visibility is left as it was.
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            // With no interstitial loaded, the user goes straight on without an ad.
            openNextOrFinish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume while no interstitial is held, including the first one and the
        // return from a screen opened after an ad.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        AdManagerInterstitialAd.load(
                this,
                getString(R.string.Cajrdpeel68k9g),
                adRequest,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The ad is cleared before moving on, so finish() sees null and
                                // really closes instead of showing the same ad again.
                                interstitialAd = null;
                                openNextOrFinish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                openNextOrFinish();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                        // The banner is requested only after the interstitial load resolves,
                        // whether it loaded or failed.
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                }
        );
    }


    @Override
    public void finish() {
        // Clearing the flag first makes the ad's close callback route back here through
        // openNextOrFinish. Trace: finish() shows the ad, dismissal sets interstitialAd to null,
        // openNextOrFinish calls finish() again, and super.finish() then runs.
        launchNextActivity = false;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.aan7091bybcqw, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.ofqpo71dfbmqpzjyc) {
            try {
                showPrivacyOptions();
            } catch (Exception e) { }
        } else if (id == R.id.qswqhkv) {
            Uri uri = Uri.parse(getString(R.string.lsumy1oq));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) { }
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem privacyItem = menu.findItem(R.id.ofqpo71dfbmqpzjyc);
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A missing key reads as false, so the privacy item stays visible until the flag is stored
        // as true.
        boolean disabled = prefs.getBoolean(PREFS_DISABLED_KEY, false);
        if (disabled) {
            privacyItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.jy9igglwr);
        bannerAd = findViewById(R.id.bannerAdView);
        fileName = getIntent().getStringExtra("Eczrjfleimmev");
        title = getIntent().getStringExtra("aoi7rrwucrlgm");
        packageId = getIntent().getStringExtra("Tukxx3qme");
        ImageView imageView = findViewById(R.id.s8zxvcg);
        String resourceName = "fu5zdkaao" + packageId + "one";
        int imageResourceId = getResources().getIdentifier(resourceName, "drawable", getPackageName());
        imageView.setImageResource(imageResourceId);
        TextView titleView = findViewById(R.id.Rnjxhe6lby);
        titleView.setText(title);
        progressBar = findViewById(R.id.fdx8hloapc1);
        percentText = findViewById(R.id.Ob5zkbw);
        statusText = findViewById(R.id.o2yzr9mpjhz);
        continueButton = findViewById(R.id.cnhk6a6zlln);
        // Hidden until a count completes.
        continueButton.setVisibility(View.INVISIBLE);
        startButton = findViewById(R.id.ztr90re8fgon);

        // Advances the displayed percentage at random intervals, then reveals the continue button
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The count waits 1725 ms before its first step. Each of the 100 steps then sleeps
                // nextInt(563) + 9, which is 9 to 571 ms. The whole count therefore takes about
                // 2.6 s at least and about 58.8 s at most.
                SystemClock.sleep(1725);
                // SystemClock.sleep does not throw when interrupted and keeps the interrupt flag
                // set, so this check ends the loop after the current sleep.
                while (progress < 100 && !Thread.currentThread().isInterrupted()) {
                    Random random = new Random();
                    progress = progress + 1;
                    int time = random.nextInt(563) + 9;
                    SystemClock.sleep(time);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The value is read when the runnable runs on the main thread, not
                            // when it was posted, so the text can skip numbers.
                            percentText.setText(progress + "%");
                        }
                    });
                }
                // If interrupted, nothing is posted, so the continue button stays hidden.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        progress = 0;
                        statusText.setText(getString(R.string.Uncptc0));
                        progressBar.setVisibility(View.INVISIBLE);
                        continueButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setText("");
                // The start button is re-enabled here, so a second start copies the file again and
                // restarts the count from 0.
                startButton.setEnabled(true);
                progress = 0;
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                // Must be set before showInterstitialAd, whose callbacks read it through
                // openNextOrFinish.
                launchNextActivity = true;
                showInterstitialAd();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button stops a second copy and count from starting while one is
                // running.
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.T9gczfmhvebspjud));

                // The copy overwrites any earlier file of the same name. The count starts only
                // once it is done; on failure the user is told and may start again.
                String path = "packages/" + packageId + getString(R.string.Az7erb86eys);
                try (InputStream inputStream = getAssets().open(path);
                     FileOutputStream outputStream = openFileOutput(fileName, MODE_PRIVATE)) {
                    int bytesRead;
                    byte[] buffer = new byte[1024];
                    // read returns -1 at the end of the asset, which ends the loop. Both streams
                    // are closed by the try-with-resources block.
                    while ((bytesRead = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    // A new thread is created on each start, and the worker field keeps only the
                    // latest one for onDestroy.
                    worker = new Thread(runnable);
                    worker.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Restores the button so the user can retry. The percentage and continue
                    // button are left as they were.
                    startButton.setEnabled(true);
                    progressBar.setVisibility(View.INVISIBLE);
                    statusText.setText(getString(R.string.copy_failed));
                }


            }
        });
    }

    private void openNextOrFinish() {
        if (launchNextActivity) {
            Intent intent = new Intent(LoadingAdActivity.this, LoadingActivity.class);
            intent.putExtra("Eczrjfleimmev", fileName);
            intent.putExtra("aoi7rrwucrlgm", title);
            intent.putExtra("Tukxx3qme", packageId);
            // This screen is not finished, so returning from LoadingActivity resumes it and a new
            // interstitial load starts.
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop the count and drop the updates it posted, so they don't keep this screen alive.
        if (worker != null) {
            worker.interrupt();
        }
        // Passing null removes every pending callback and message on this handler, including
        // percentage updates posted after interruption.
        handler.removeCallbacksAndMessages(null);
    }

}
