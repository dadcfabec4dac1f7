/*
 * Routes the launch by a flag in private preferences and then closes itself, so going back from
 * the next screen never returns here.
 */
package com.tallerix.android.Intro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tallerix.android.MainActivity;

/**
 * The launcher: a logged-in user goes to the home screen, anyone else to sign-up.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * The preferences file the sign-up flow writes "logged" into; the tests read the same name.
     */
    public static final String PREFS_NAME = "LoginPrefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Only the exact value "logged" counts; a missing key defaults to "", so a fresh install
        // goes to AkunActivity.
        if (settings.getString("logged", "").equals("logged")) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        } else {
            startActivity(new Intent(getApplicationContext(), AkunActivity.class));
        }
        finish();
    }
}
