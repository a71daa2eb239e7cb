/*
 * Lists the signed-in user's bids. onCreate sets up the list and a progress dialog, then posts the
 * app key and the stored user id to the bid history endpoint. On a "true" answer, the callback
 * turns the bid_data array into BidHistoryModel rows for the adapter; any other outcome is
 * reported by ApiCallback on the list.
 */
package com.rendaza.milangames;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.rendaza.milangames.Adapter.BitHistorystarAdapter;
import com.rendaza.milangames.Model.BidHistoryModel;
import com.rendaza.milangames.Utility.ApiCallback;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.AppConstent;
import com.rendaza.milangames.Utility.Utility;

import java.util.ArrayList;

/** The signed-in user's bids. */
public class BidHistoryActivity extends AppCompatActivity {
    /**
     * Left package-visible because HomeTest polls its adapter to know when the answer has arrived.
     */
    RecyclerView rvbidhistory;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_history);
        rvbidhistory = findViewById(R.id.rvbidhistory);
        rvbidhistory.setLayoutManager(new LinearLayoutManager(this));
        pDialog = Utility.progressDialog(BidHistoryActivity.this);
        // Shown before the request so that the callback's dismiss has an open dialog to close.
        pDialog.show();

        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        // With no stored id, getString returns null and Gson sends the property as JSON null.
        internalObject.addProperty("user_id", getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE).getString("userid", null));

        // The list is the snackbar anchor for error messages.
        ApiClient.getClient().apibidhistory(internalObject).enqueue(new ApiCallback(rvbidhistory, pDialog) {
            @Override
            protected void onTrue(JsonObject body) {
                // The TypeToken keeps the element type, so Gson builds BidHistoryModel objects
                // instead of generic maps.
                ArrayList<BidHistoryModel> list = new Gson().fromJson(body.get("bid_data"), new TypeToken<ArrayList<BidHistoryModel>>() {}.getType());
                rvbidhistory.setAdapter(new BitHistorystarAdapter(BidHistoryActivity.this, list));
            }
        });
    }
}
