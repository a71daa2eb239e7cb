/*
 * Loads the market list once, when the screen is created. onCreate wires two buttons to the
 * deposit and bid-history screens and keeps one progress dialog, one API client and the stored
 * user id in fields. It then calls apimarketlist, which reads all three fields. A "true" answer's
 * result array becomes HomeModel rows. Its rvstatus string and the same dialog go to
 * HomeMainAdapter along with those rows.
 */
package com.rendaza.milangames;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.rendaza.milangames.Adapter.HomeMainAdapter;
import com.rendaza.milangames.Model.HomeModel;
import com.rendaza.milangames.Utility.APPApi;
import com.rendaza.milangames.Utility.ApiCallback;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.AppConstent;
import com.rendaza.milangames.Utility.Utility;

import java.util.ArrayList;

/** The home screen: the market list, and the ways to the deposit screen and the bid history. */
public class MainActivity extends AppCompatActivity {
    APPApi appApi;
    LinearLayout mainlayout;
    /**
     * Package-visible because HomeTest waits on this list's adapter and lays out its rows.
     */
    RecyclerView rvmarket;
    ProgressDialog pDialog;
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainlayout = findViewById(R.id.mainlayout);
        rvmarket = findViewById(R.id.rvmarket);
        rvmarket.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btnaddpoint).setOnClickListener(v -> startActivity(new Intent(this, PointAddActivity.class)));
        findViewById(R.id.btnbidhistory).setOnClickListener(v -> startActivity(new Intent(this, BidHistoryActivity.class)));

        pDialog = Utility.progressDialog(MainActivity.this);
        appApi = ApiClient.getClient();
        // Read only here, so a user id stored later is not seen until the activity is created
        // again.
        userid = getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE).getString("userid", null);
        // Must stay after the three assignments above, since the request uses the dialog, the
        // client and the user id.
        apimarketlist();
    }

    private void apimarketlist() {
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);

        // Error snackbars appear on the root layout, and the callback dismisses pDialog before
        // taking either branch.
        appApi.apimarketlist(internalObject).enqueue(new ApiCallback(mainlayout, pDialog) {
            @Override
            protected void onTrue(JsonObject body) {
                ArrayList<HomeModel> list = new Gson().fromJson(body.get("result"), new TypeToken<ArrayList<HomeModel>>() {}.getType());
                // rvstatus is passed through as text; HomeTest shows that "0" hides each row's
                // status and play button and makes taps do nothing.
                rvmarket.setAdapter(new HomeMainAdapter(MainActivity.this, list, body.get("rvstatus").getAsString(), pDialog));
            }
        });
    }
}
