/*
 * Robolectric tests of the home screen, its market rows and the screens it opens, run against the
 * stub backend and data from StubTest. Each test may edit stub.data, then calls start, which
 * launches MainActivity and waits until its market adapter is set. The row helper then lays out a
 * list to get real row views. In the stub data, market 0 shows as running and market 2 as closed.
 */
package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StubTest {

    /** Starts the launcher as the app starts and waits for its list of markets. */
    MainActivity start() throws InterruptedException {
        // setup runs create, start and resume. The list arrives through an asynchronous request,
        // so its adapter is polled for instead of read at once.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> a.rvmarket.getAdapter() != null);
        return a;
    }

    /** Lays the list out, as the screen does, and answers row i's view. */
    static View row(RecyclerView list, int i) {
        // An unmeasured RecyclerView has no size and binds no holders, so the lookup would return
        // null. The 1080 by 4000 px bounds give room for the rows these tests read; a row outside
        // them would also have no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    JsonObject market(int i) {
        // Returns the JSON object held inside stub.data, so addProperty on it edits stub.data
        // itself.
        return stub.data.getAsJsonArray("markets").get(i).getAsJsonObject();
    }

    @Test
    public void homeShowsRunningAndClosedMarketsWithTheirResults() throws Exception {
        // The expected texts show each half of the result filling its own side: an open result
        // alone gives "128-1*-***", a close result alone gives "***-*0-389", both give
        // "128-10-389", and neither gives "***-**-***".
        market(0).addProperty("close_result", "0-389");
        market(0).addProperty("open_result", "");
        MainActivity a = start();
        View running = row(a.rvmarket, 0);
        assertEquals("Milan Day", text(running, R.id.txttitle));
        assertEquals("03:00 PM", text(running, R.id.opentime));
        assertEquals("05:00 PM", text(running, R.id.closetime));
        assertEquals("Running for Today", text(running, R.id.txtmktstts));
        assertEquals(ContextCompat.getColor(a, R.color.greenhome), ((TextView) running.findViewById(R.id.txtmktstts)).getCurrentTextColor());
        assertTrue(running.findViewById(R.id.btnplimg).isEnabled());
        assertEquals("***-*0-389", text(running, R.id.tvstar));
        assertEquals("128-1*-***", text(row(a.rvmarket, 1), R.id.tvstar));

        View closed = row(a.rvmarket, 2);
        assertEquals("Closed for Today", text(closed, R.id.txtmktstts));
        assertEquals(ContextCompat.getColor(a, R.color.red), ((TextView) closed.findViewById(R.id.txtmktstts)).getCurrentTextColor());
        assertFalse(closed.findViewById(R.id.btnplimg).isEnabled());
        // A closed market's play button is both disabled and tinted grey 0xFF888888.
        assertEquals(ColorStateList.valueOf(0xFF888888), closed.findViewById(R.id.btnplimg_layout).getBackgroundTintList());
        assertEquals("128-10-389", text(closed, R.id.tvstar));

        // The first activity's rows were bound from the earlier answer, so a new activity is
        // started to see the blanked close result.
        market(0).addProperty("close_result", "");
        assertEquals("***-**-***", text(row(start().rvmarket, 0), R.id.tvstar));
    }

    @Test
    @Config(qualifiers = "hi")
    public void otherLanguagesLabelTheTimesAndUseTheHindiName() throws Exception {
        // Under the "hi" qualifier the row shows the Hindi name, labels the times "Open" and
        // "Close", and keeps the status visible.
        View running = row(start().rvmarket, 0);
        assertEquals("मिलन डे", text(running, R.id.txttitle));
        assertEquals("Open 03:00 PM", text(running, R.id.opentime));
        assertEquals("Close 05:00 PM", text(running, R.id.closetime));
        assertEquals(View.VISIBLE, running.findViewById(R.id.txtmktstts).getVisibility());
    }

    @Test
    public void marketListOffHidesStatusAndPlayAndIgnoresTaps() throws Exception {
        // With rvstatus "0", the status and play button are invisible. Tapping the row, its chart,
        // or the closed row starts no activity and sets no animation.
        stub.data.addProperty("rvstatus", "0");
        MainActivity a = start();
        View running = row(a.rvmarket, 0);
        assertEquals(View.INVISIBLE, running.findViewById(R.id.txtmktstts).getVisibility());
        assertEquals(View.INVISIBLE, running.findViewById(R.id.btnplimg).getVisibility());
        running.performClick();
        running.findViewById(R.id.imgchart).performClick();
        row(a.rvmarket, 2).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(row(a.rvmarket, 2).getAnimation());
    }

    @Test
    public void runningMarketOpensDashboardWithItsName() throws Exception {
        MainActivity a = start();
        // The play button sends the market's id "1" and its name as the title, and Dashboard puts
        // that title in its action bar.
        row(a.rvmarket, 0).findViewById(R.id.btnplimg).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("id"));
        assertEquals("Milan Day", open.getStringExtra("title"));
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, open).setup().get();
        assertEquals("Milan Day", dashboard.getSupportActionBar().getTitle());
    }

    @Test
    public void closedMarketVibratesAndShakes() throws Exception {
        MainActivity a = start();
        View closed = row(a.rvmarket, 2);
        // Tapping a closed row starts nothing; it vibrates for 500 ms and sets an animation on the
        // row.
        closed.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(500, shadowOf(a.getSystemService(Vibrator.class)).getMilliseconds());
        assertNotNull(closed.getAnimation());
    }

    @Test
    public void chartOpensTheMarketsChartPage() throws Exception {
        MainActivity a = start();
        // The chart URL travels in the intent's "id" extra, which WebViewActivity loads; the
        // second market's URL is the backend's chart/2.
        row(a.rvmarket, 1).findViewById(R.id.imgchart).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        WebViewActivity chart = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        // WebViewActivity makes the WebView its whole content, so it is the first child of
        // android.R.id.content.
        WebView page = (WebView) ((ViewGroup) chart.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(stub.backendUrl() + "chart/2", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void bidHistoryShowsWinsLossesAndWaits() throws Exception {
        MainActivity a = start();
        a.findViewById(R.id.btnbidhistory).performClick();
        // The intent the button started is replayed to build the bid history screen as the app
        // would open it.
        BidHistoryActivity b = Robolectric.buildActivity(BidHistoryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        waitFor(() -> b.rvbidhistory.getAdapter() != null);
        View win = row(b.rvbidhistory, 0);
        // A win shows its amount in green, a loss shows its amount in pure red, and a pending bid
        // shows a wait text. The session column reads "Close" for the loss row and "246" for the
        // waiting row.
        assertEquals("Congratulation ! you win 950", text(win, R.id.tv_result));
        assertEquals(ContextCompat.getColor(b, R.color.greenhome), ((TextView) win.findViewById(R.id.tv_result)).getCurrentTextColor());
        View loss = row(b.rvbidhistory, 1);
        assertEquals("Sorry ! you a loss 50", text(loss, R.id.tv_result));
        assertEquals(0xFFFF0000, ((TextView) loss.findViewById(R.id.tv_result)).getCurrentTextColor());
        View waiting = row(b.rvbidhistory, 2);
        assertEquals("Wait for result...", text(waiting, R.id.tv_result));
        assertEquals("Close", text(loss, R.id.tvsession));
        assertEquals("246", text(waiting, R.id.tvsession));
    }

    @Test
    public void addPointsOpensTheDepositScreenAndErrorsShow() throws Exception {
        MainActivity a = start();
        a.findViewById(R.id.btnaddpoint).performClick();
        assertEquals(PointAddActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // With user 999 signed in, the market request gets a false answer, and its msg "User not
        // found" shows as a snackbar, as ApiCallback does for any false status.
        signIn("999");
        Activity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "User not found".equals(snackbar(b)));
    }
}
