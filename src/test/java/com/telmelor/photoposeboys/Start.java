/*
 * Picks the start screen the way the app does: RegistrationActivity is built first. If that
 * activity started another one, the intent it started is built in its place. That intent goes to
 * MainActivity, as the registration tests assert.
 */
package com.telmelor.photoposeboys;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, at the manifest's launcher, follows it to the
 * screen it forwards to and prints what that screen shows once the server has answered. Not a
 * test: run it with mvn -B test -Dtest=Start (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // peek leaves the intent queued so that getNextStartedActivity can take it. A registered
        // user gets MainActivity with that intent; anyone else stays on the form.
        if (shadowOf(screen).peekNextStartedActivity() != null) {
            screen = Robolectric.buildActivity(MainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        }
        // Has no stop condition, unlike waitFor, so it always runs all 100 rounds: about a second
        // of real sleep plus five seconds of looper time.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        System.out.println("Showing " + screen.getClass().getSimpleName() + ":");
        print(screen.getWindow().getDecorView());
    }

    static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // Only shown TextViews print, which includes button labels. An empty one prints its
            // hint in brackets instead.
            System.out.println("  " + text.getText() + (text.getText().length() == 0 ? "[" + text.getHint() + "]" : ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
