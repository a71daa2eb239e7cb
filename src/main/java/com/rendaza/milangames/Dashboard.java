package com.rendaza.milangames;

import androidx.appcompat.app.AppCompatActivity;

public class Dashboard extends AppCompatActivity {
}
