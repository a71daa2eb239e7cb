package com.rendaza.milangames;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.rendaza.milangames.Utility.AppConstent;
import com.rendaza.milangames.Utility.EKQR_ApiClient;
import com.rendaza.milangames.stub.StubServer;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stand-in and signs user 101 in, as the app's sign-in would leave the prefs. */
public abstract class StubTest {
    StubServer stub;

    @Before
    public void startStub() throws Exception {
        stub = new StubServer(0);
        AppConstent.baseUrl = stub.backendUrl();
        EKQR_ApiClient.baseUrl = stub.gatewayUrl();
        signIn("101");
    }

    @After
    public void stopStub() throws InterruptedException {
        // Lets the calls still on their way answer, and each Snackbar time out, so that none stays
        // current in Material's SnackbarManager, which outlives the test, to hold back the next
        // test's Snackbars.
        stub.stop();
        Thread.sleep(200);
        letSnackbarsEnd();
    }

    /**
     * Runs the main looper until the Snackbar on show has timed out and gone. Material holds a
     * Snackbar that waits behind another only weakly, so garbage collection can lose it: a test
     * that awaits a second Snackbar lets the first one end.
     */
    static void letSnackbarsEnd() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    static void signIn(String userid) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MilnGMMEsNSharePrfs", Context.MODE_PRIVATE)
                .edit().putString("userid", userid).putString("mobile", "9876543210").putString("mail", "ravi@mail.test").commit();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
