/*
 * Robolectric tests of the deposit screen PointAddActivity against the stub backend from StubTest.
 * They cover the profile and balance, error snackbars, dialing and WhatsApp, the UPI and QR tabs,
 * bank details, the last deposit request, amount checks and each payment route. start launches the
 * screen and polls until four values filled from backend answers are set. Tests that change
 * stub.data or the signed-in user start a fresh screen afterwards. Installed apps are faked
 * through Robolectric's package manager shadow, and started intents are read back from the
 * activity shadow rather than run.
 */
package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PointAddActivityTest extends StubTest {

    /** Starts the screen as the app does and waits for the backend's answers. */
    PointAddActivity start() throws InterruptedException {
        PointAddActivity a = Robolectric.buildActivity(PointAddActivity.class).setup().get();
        // Waiting on all four fields keeps a test from reading the screen before every value it
        // checks has arrived. max_amt > 0 treats zero as not loaded yet.
        waitFor(() -> a.max_amt > 0 && a.wallet_balance != null && a.whatsapp_no != null && a.upi_payment_id != null);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void enter(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Registers a fake activity named pkg.Pay that handles VIEW intents with the upi scheme in the
     * default category, so queries for upi: links resolve to it. The tests show no-app messages
     * before this call and a started payment after it.
     */
    static void installUpiApp(Activity a, String pkg) {
        ComponentName app = new ComponentName(pkg, pkg + ".Pay");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("upi");
        // The activity must be known before a filter can be attached to it, so it is added first.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void showsTheSignedInUserAndBalance() throws Exception {
        PointAddActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.card1).getVisibility());
        // Name and mobile, one per line, appear on both cards.
        assertEquals("Ravi Kumar\n9876543210", text(a, R.id.userdetails));
        assertEquals("Ravi Kumar\n9876543210", text(a, R.id.userdetails2));
        // A balance of 12500.5 is shown with a rupee sign and digit grouping, keeps its single
        // decimal digit, and has a label line below it.
        assertEquals("\u20b912,500.5\nCurrent Balance", text(a, R.id.walletBalance));
        assertEquals("\u20b912,500.5\nCurrent Balance", text(a, R.id.walletBalance2));
    }

    @Test
    public void falseAnswerShowsItsMsg() throws Exception {
        // User 999 gets a false answer, and its msg appears as a snackbar.
        signIn("999");
        Activity a = Robolectric.buildActivity(PointAddActivity.class).setup().get();
        waitFor(() -> "User not found".equals(snackbar(a)));
    }

    @Test
    public void noServerShowsServerError() throws Exception {
        // With the stub stopped, the request fails outright and the screen shows the serverError
        // string.
        stub.stop();
        Activity a = Robolectric.buildActivity(PointAddActivity.class).setup().get();
        waitFor(() -> a.getString(R.string.serverError).equals(snackbar(a)));
    }

    @Test
    public void callButtonDialsTheContactNumber() throws Exception {
        PointAddActivity a = start();
        a.findViewById(R.id.rlmobile1).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialed number, 919800000002, differs from the WhatsApp number 919800000001 used
        // below.
        assertEquals("tel:919800000002", dial.getDataString());
    }

    @Test
    public void whatsAppOpensWithTheDepositMessage() throws Exception {
        PointAddActivity a = start();
        a.findViewById(R.id.rlwhatapp).performClick();
        // Before com.whatsapp is installed, the tap only shows a toast.
        assertEquals("WhatsApp app not installed on your phone.", ShadowToast.getTextOfLatestToast());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(a.getPackageManager()).installPackage(whatsapp);
        // The entered 700 points and the signed-in name and mobile go into the text parameter, and
        // the WhatsApp number goes into the phone parameter.
        enter(a, R.id.edtpoint, "700");
        a.findViewById(R.id.btnnexts).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("919800000001", open.getData().getQueryParameter("phone"));
        assertEquals("Hello Sir, deposit 700 points. My name is Ravi Kumar and my mobile number is 9876543210.",
                open.getData().getQueryParameter("text"));
    }

    @Test
    public void tabsSwitchCardsAndFollowThePaymentSettings() throws Exception {
        PointAddActivity a = start();
        a.findViewById(R.id.btnQrTab).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.card1).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.card2).getVisibility());
        a.findViewById(R.id.btnUpiTab).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.card1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.card2).getVisibility());

        // upi_payment_status "0" hides the UPI tab and shows the QR card instead. start's
        // condition does not cover tab visibility, so each case waits for it separately.
        stub.data.addProperty("upi_payment_status", "0");
        PointAddActivity noUpi = start();
        waitFor(() -> noUpi.findViewById(R.id.btnUpiTab).getVisibility() == View.GONE);
        assertEquals(View.GONE, noUpi.findViewById(R.id.card1).getVisibility());
        assertEquals(View.VISIBLE, noUpi.findViewById(R.id.card2).getVisibility());

        // Set back to "1", because stub.data changes last for the rest of this test and only the
        // QR setting should change here.
        stub.data.addProperty("upi_payment_status", "1");
        stub.data.addProperty("qr_code_status", "0");
        PointAddActivity noQr = start();
        waitFor(() -> noQr.findViewById(R.id.btnQrTab).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, noQr.findViewById(R.id.btnUpiTab).getVisibility());
    }

    @Test
    public void bankDetailsDialogShowsTheAccountWithTheReferenceInBold() throws Exception {
        PointAddActivity a = start();
        a.findViewById(R.id.mlnistremtkatvrequestview).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Milan Games Pvt", ((TextView) dialog.findViewById(R.id.tvacholdername)).getText().toString());
        assertEquals("001122334455", ((TextView) dialog.findViewById(R.id.tvaccountnumber)).getText().toString());
        assertEquals("TEST0000123", ((TextView) dialog.findViewById(R.id.tvifscode)).getText().toString());
        Spanned tv = (Spanned) ((TextView) dialog.findViewById(R.id.tv)).getText();
        // Exactly one bold span is expected, and it must cover the whole reference sentence.
        StyleSpan[] bold = tv.getSpans(0, tv.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals("Do not forget to enter Request Number as Payment Reference while processing the deposit.",
                tv.subSequence(tv.getSpanStart(bold[0]), tv.getSpanEnd(bold[0])).toString());
    }

    @Test
    public void lastDepositRequestShowsWithItsStatus() throws Exception {
        PointAddActivity a = start();
        // The request shown is REQ1002, the second entry in user 101's requests, with status
        // Rejected. The limits loaded are 500 to 10000.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rldetails).getVisibility());
        assertEquals("REQ1002", text(a, R.id.tvrequestnumber));
        assertEquals("2000 Points", text(a, R.id.tvrequestamount));
        assertEquals("14 Dec 2026 06:40 PM", text(a, R.id.tvrequestday));
        assertEquals("Rejected", text(a, R.id.tvrequeststatus));
        assertEquals(500, a.min_amt);
        assertEquals(10000, a.max_amt);

        JsonArray requests = stub.data.getAsJsonObject("users").getAsJsonObject("101").getAsJsonArray("requests");
        // Setting that same entry's request_status to "2" makes a fresh screen show Approved.
        requests.get(1).getAsJsonObject().addProperty("request_status", "2");
        assertEquals("Approved", text(start(), R.id.tvrequeststatus));
    }

    @Test
    public void quickAmountButtonsFillBothFields() throws Exception {
        PointAddActivity a = start();
        // Each of the eight buttons must copy its own label into both edtpoint and edtpoint2.
        int[] buttons = {R.id.btn300, R.id.btn500, R.id.btn1000, R.id.btn2000,
                R.id.btn300_2, R.id.btn500_2, R.id.btn1000_2, R.id.btn2000_2};
        for (int id : buttons) {
            a.findViewById(id).performClick();
            String shown = text(a, id);
            assertEquals(shown, text(a, R.id.edtpoint));
            assertEquals(shown, text(a, R.id.edtpoint2));
        }
    }

    @Test
    public void payButtonChecksTheAmountThenStartsUpi() throws Exception {
        PointAddActivity a = start();
        // An empty amount gives a snackbar. letSnackbarsEnd clears it so the next check reads a
        // new one.
        a.findViewById(R.id.btnnext).performClick();
        waitFor(() -> "Please enter your point".equals(snackbar(a)));
        letSnackbarsEnd();

        enter(a, R.id.edtpoint, "100");
        a.findViewById(R.id.btnnext).performClick();
        // 100 is below the minimum of 500. Idling the looper for a second lets the range snackbar
        // show.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("minimum point 500 and Maximum point 10000", snackbar(a));

        enter(a, R.id.edtpoint, "700");
        a.findViewById(R.id.btnnext).performClick();
        // A valid 700 with no UPI app installed gives only a toast.
        assertEquals("No UPI app found, please install one", ShadowToast.getTextOfLatestToast());

        installUpiApp(a, "in.upi.app");
        a.findViewById(R.id.btnnext).performClick();
        // Started for a result, so the payment answer comes back through receiveResult. The amount
        // goes out with two decimals (700 becomes "700.00") and the payee address comes from the
        // stub.
        Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("milangames@upi", pay.getData().getQueryParameter("pa"));
        assertEquals("700.00", pay.getData().getQueryParameter("am"));
    }

    @Test
    public void paymentAppButtonsAimAtTheirApp() throws Exception {
        PointAddActivity a = start();
        enter(a, R.id.edtpoint, "700");
        // Each row holds a button id, the package that button aims at, and the toast shown while
        // that package is absent.
        Object[][] apps = {
                {R.id.googlepay, "com.google.android.apps.nbu.paisa.user", "Google Pay not installed."},
                {R.id.phonepay, "com.phonepe.app", "PhonePe not installed. Please install PhonePe to continue."},
                {R.id.paytm, "net.one97.paytm", "Paytm is not installed. Please install Paytm to continue."}};
        for (Object[] app : apps) {
            a.findViewById((int) app[0]).performClick();
            assertEquals(app[2], ShadowToast.getTextOfLatestToast());
            installUpiApp(a, (String) app[1]);
            a.findViewById((int) app[0]).performClick();
            Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
            // After installation the intent is limited to that one package and carries the same
            // amount.
            assertEquals(app[1], pay.getPackage());
            assertEquals("700.00", pay.getData().getQueryParameter("am"));
        }
    }

    @Test
    public void upiAnswerReportsTheDepositOnlyWhenItSucceeded() throws Exception {
        // User 102 starts with no requests, so the request count shows whether a deposit was
        // reported.
        signIn("102");
        PointAddActivity a = start();
        installUpiApp(a, "com.google.android.apps.nbu.paisa.user");
        enter(a, R.id.edtpoint, "700");
        a.findViewById(R.id.googlepay).performClick();
        Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;

        // A response with Status=FAILURE gives a failure toast and reports nothing.
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=7&responseCode=ZD&Status=FAILURE&txnRef=7"));
        assertEquals("Transaction failed or was canceled.", ShadowToast.getTextOfLatestToast());
        JsonArray requests = stub.data.getAsJsonObject("users").getAsJsonObject("102").getAsJsonArray("requests");
        assertEquals(0, requests.size());

        // Status=SUCCESS reports 700 points. The report is asynchronous, so the test waits for the
        // new request, which a fresh screen then shows as Pending.
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=8&Status=SUCCESS&txnRef=8"));
        assertEquals("Transaction successful!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> requests.size() == 1);
        assertEquals("700", requests.get(0).getAsJsonObject().get("request_amount").getAsString());
        assertEquals("Pending", text(start(), R.id.tvrequeststatus));

        letSnackbarsEnd();
        // With stub.data's app_key changed, the next report is answered with "Invalid app key",
        // and that msg shows as a snackbar.
        stub.data.addProperty("app_key", "renewed");
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=10&Status=SUCCESS&txnRef=10"));
        waitFor(() -> "Invalid app key".equals(snackbar(a)));

        // With no active network, the screen shows a toast and no report is made.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=9&Status=SUCCESS&txnRef=9"));
        assertEquals("Internet connection is not available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gatewayButtonChecksTheAmountThenOpensTheOrder() throws Exception {
        PointAddActivity a = start();
        // Empty, non-numeric and below-minimum amounts each give their own toast, and none starts
        // an activity.
        String[][] refused = {{"", "Please enter points"}, {"12a", "Invalid amount"}, {"100", "Minimum amount is 500"}};
        for (String[] amount : refused) {
            enter(a, R.id.edtpoint2, amount[0]);
            a.findViewById(R.id.GATWAY).performClick();
            assertEquals(amount[1], ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(a).getNextStartedActivity());

        enter(a, R.id.edtpoint2, "700");
        a.findViewById(R.id.GATWAY).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The opened page is on the gateway base URL, under pay/ with an order id starting with
        // TXN.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith(stub.gatewayUrl() + "pay/TXN"));

        // With min_amt "0", an amount of 0 passes the minimum check, so the positive-number toast
        // shows. It is waited for rather than read at once.
        stub.data.addProperty("min_amt", "0");
        PointAddActivity b = start();
        enter(b, R.id.edtpoint2, "0");
        b.findViewById(R.id.GATWAY).performClick();
        waitFor(() -> "Amount must be a positive number".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void manualPaymentOpensItsPageAndBackLeaves() throws Exception {
        PointAddActivity a = start();
        a.findViewById(R.id.menual).performClick();
        // The manual button opens a fixed deposit page, and the back button finishes the screen.
        assertEquals("https://qrpay.example/deposit/QRGATWAY", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.mlnistremtkabackpagebtn).performClick();
        assertTrue(a.isFinishing());
    }
}
