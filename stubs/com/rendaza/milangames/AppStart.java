/*
 * Starts the app under Robolectric, the Android host here, as a phone would for a signed-in user:
 * the backend and gateway stand-in runs, the two base URLs point at it, user 101's prefs are stored,
 * and the launcher activity starts. Prints each market row that the home screen shows.
 * Run: mvn -q test-compile exec:exec@start
 */
package com.rendaza.milangames;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStart extends StubTest {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        waitFor(() -> home.rvmarket.getAdapter() != null);
        System.out.println("Home screen of " + home.getTitle() + ", backend " + stub.backendUrl());
        for (int i = 0; i < home.rvmarket.getAdapter().getItemCount(); i++) {
            View row = HomeTest.row(home.rvmarket, i);
            System.out.println(HomeTest.text(row, R.id.txttitle) + " | " + HomeTest.text(row, R.id.tvstar) + " | "
                    + HomeTest.text(row, R.id.txtmktstts) + " | " + HomeTest.text(row, R.id.opentime)
                    + " - " + HomeTest.text(row, R.id.closetime));
        }
    }
}
