package com.elvivel.bestmpthreedownloader.mainhome;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elvivel.bestmpthreedownloader.mainsearch.SearchActivity;

public class Splashdwn extends AppCompatActivity {
    // settings that the search screen reads
    public static String admob_id = "YOUR_ADMOB_APP_ID";
    public static String active_content = "admob"; // "fb" shows Facebook's ads, anything else AdMob's
    public static String id_banner_content = "YOUR_BANNER_ID";
    public static String id_inter_content = "YOUR_FB_INTERSTITIAL_ID";
    public static String id_inter = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String move_down = "d"; // "d" offers the download in the player, anything else rate-us

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SearchActivity.class));
        finish();
    }
}
