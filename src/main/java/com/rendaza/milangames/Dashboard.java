package com.rendaza.milangames;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** A running market's screen, opened from its row with the extras id and title. */
public class Dashboard extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
    }
}
