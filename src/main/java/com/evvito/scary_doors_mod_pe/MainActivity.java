package com.evvito.scary_doors_mod_pe;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened from SplashActivity2's Continue: a plain screen.
 */
public class MainActivity extends AppCompatActivity {
}
