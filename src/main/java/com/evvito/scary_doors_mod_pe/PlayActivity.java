package com.evvito.scary_doors_mod_pe;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The game: opened from SplashActivity's Play with the level in the extra "Myqbtsg", which it shows
 * as its title.
 */
public class PlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("Myqbtsg"));
    }
}
