/*
 * Shows one entry chosen on an earlier screen: its image is looked up by a name built from the
 * package id, and its title is shown. The open button passes the same three extras on to
 * LoadingAdActivity. The options menu offers a privacy options form and a link taken from a string
 * resource.
 */
package com.quadanix.SharksMod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ump.UserMessagingPlatform;

public class DetailActivity extends AppCompatActivity {
    String packageId;
    String fileName;
    String title;
    private Button openButton;
    /**
     * LoadingAdActivity declares the same preferences file name and key, so both screens read one
     * shared flag.
     */
    private static final String PREFS_DISABLED_KEY = "disabled_ounsdjbp90q";

    public static final String PREFS_NAME = "ounsdjbp90q";

    private void showPrivacyOptions() {
        UserMessagingPlatform.showPrivacyOptionsForm(this, formError -> {});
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
                // Any exception from showing the form is swallowed, so the tap then does nothing.
                showPrivacyOptions();
            } catch (Exception e) { }
        } else if (id == R.id.qswqhkv) {
            Uri uri = Uri.parse(getString(R.string.lsumy1oq));
            try {
                // If no installed app can view the link, the exception is swallowed and nothing
                // happens.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) { }
        }
        // True is returned for every item, including unknown ones, so none reaches the superclass.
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

        setContentView(R.layout.miuueqgawjlrtgy);
        fileName = getIntent().getStringExtra("Eczrjfleimmev");
        title = getIntent().getStringExtra("aoi7rrwucrlgm");
        // Absent extras come back as null; a null packageId is then concatenated as the text
        // "null" below.
        packageId = getIntent().getStringExtra("Tukxx3qme");
        openButton = findViewById(R.id.yapn0fn);

        ImageView imageView = findViewById(R.id.s8zxvcg);
        String resourceName = "fu5zdkaao" + packageId + "one";
        // getIdentifier returns 0 when no drawable has this name.
        int imageResourceId = getResources().getIdentifier(resourceName, "drawable", getPackageName());
        imageView.setImageResource(imageResourceId);

        TextView titleView = findViewById(R.id.Rnjxhe6lby);
        titleView.setText(title);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetailActivity.this, LoadingAdActivity.class);
                // These keys must match the ones read in LoadingAdActivity.onCreate.
                intent.putExtra("Eczrjfleimmev", fileName);
                intent.putExtra("aoi7rrwucrlgm", title);
                intent.putExtra("Tukxx3qme", packageId);
                startActivity(intent);
            }
        });
    }
}
