/*
 * Builds the list from three string-array resources and, on a tap, starts DetailActivity with that
 * row's file name, title and id as extras. The options menu offers the privacy options form and a
 * link read from a string resource. onPrepareOptionsMenu hides the privacy entry when the boolean
 * stored under PREFS_DISABLED_KEY in the PREFS_NAME preferences file is true. Exceptions from
 * either menu action are caught and dropped, and the handler returns true for every item.
 */
package com.quadanix.SharksMod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ump.UserMessagingPlatform;

/**
 * Lists the bundled packages by title and passes the picked one's identifiers on to
 * DetailActivity.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Stored by ConsentActivity before it opens this screen.
     */
    private static final String PREFS_DISABLED_KEY = "disabled_ounsdjbp90q";

    /**
     * Public, and the tests open this file by the same literal name, so a rename has to reach both
     * places.
     */
    public static final String PREFS_NAME = "ounsdjbp90q";

    private void showPrivacyOptions() {
        // Any error passed to the dismiss listener is ignored.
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
                showPrivacyOptions();
            } catch (Exception e) { }
        } else if (id == R.id.qswqhkv) {
            Uri uri = Uri.parse(getString(R.string.lsumy1oq));
            try {
                // With no app to handle the link, startActivity throws ActivityNotFoundException,
                // which the catch drops.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) { }
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem privacyItem = menu.findItem(R.id.ofqpo71dfbmqpzjyc);
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The flag defaults to false, so the item stays visible until true is stored; this method
        // only ever hides it and never makes it visible again.
        if (prefs.getBoolean(PREFS_DISABLED_KEY, false)) {
            privacyItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The three arrays are parallel: entry i of each describes the same package.
        String[] packageIds = getResources().getStringArray(R.array.package_ids);
        String[] titles = getResources().getStringArray(R.array.package_titles);
        String[] fileNames = getResources().getStringArray(R.array.package_files);

        ListView listView = findViewById(R.id.package_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // fileNames and packageIds need at least as many entries as titles, or tapping a late row
        // throws; in the tests row 1 gives hammerhead_shark.pack, Hammerhead Shark and id 2.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The same extra keys that DetailActivity reads.
            Intent intent = new Intent(MainActivity.this, DetailActivity.class);
            intent.putExtra("Eczrjfleimmev", fileNames[position]);
            intent.putExtra("aoi7rrwucrlgm", titles[position]);
            intent.putExtra("Tukxx3qme", packageIds[position]);
            startActivity(intent);
        });
    }
}
