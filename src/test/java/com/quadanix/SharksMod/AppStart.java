/*
 * Drives the app under Robolectric much as a device would. start resolves the launcher intent, and
 * open builds and sets up the activity that an explicit intent names, then drains the main looper
 * so that callbacks the screen posted have run. openNext follows the intent a screen started, so
 * calls chain from screen to screen. describe walks a view tree and prints its visible text and
 * list items. main joins these to print the screen that the launcher screen opens.
 */
package com.quadanix.SharksMod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, with Robolectric as the host: the Application named in the
 * manifest, then the activity that the launcher intent resolves to. Not a test (surefire's
 * default includes leave it out); the README's start command runs it and prints the screen
 * that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** Opens the launcher activity and lets the consent flow run. */
    static Activity start() {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when no launcher activity is declared, and open
        // then fails on the null intent.
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Opens the activity that the intent names, as the system would, and lets it settle. */
    static Activity open(Intent intent) {
        try {
            // The class is loaded by the name in the intent's component, so the intent must be
            // explicit; asSubclass throws ClassCastException for a class that is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible in turn, as when a screen
            // opens on a device.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Without this drain, consent and ad callbacks posted during setup would not have run
            // when the caller inspects the screen.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the given one started last. */
    static Activity openNext(Activity from) {
        // The shadow consumes the intent it returns and gives null when none is left, in which
        // case open fails.
        return open(shadowOf(from).getNextStartedActivity());
    }

    static void describe(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons print here too, since Button extends TextView.
        if (view instanceof TextView) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                out.append("  - ").append(list.getItemAtPosition(i)).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void main() {
        // The launcher screen is ConsentActivity, so the screen printed is the one it goes on to.
        Activity screen = openNext(start());
        StringBuilder out = new StringBuilder(screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"\n");
        describe(screen.findViewById(android.R.id.content), out);
        System.out.print(out);
    }
}
