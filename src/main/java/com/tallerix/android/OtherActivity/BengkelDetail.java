/*
 * Copies four intent extras into text views in onCreate and fetches nothing, so it shows exactly
 * the text the list handed over.
 */
package com.tallerix.android.OtherActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.tallerix.android.R;

/**
 * Shows a workshop handed on by the list: name, distance, phone and address.
 */
public class BengkelDetail extends AppCompatActivity {

    TextView namabengkel, jarak, telepon, alamat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bengkel_detail);

        namabengkel = findViewById(R.id.namabengkel);
        jarak = findViewById(R.id.jarak);
        telepon = findViewById(R.id.telepon);
        alamat = findViewById(R.id.alamat);

        Intent it = getIntent();
        // getCharSequenceExtra also returns String extras; a missing key gives null, which
        // TextView shows as empty text.
        namabengkel.setText(it.getCharSequenceExtra("namabengkel"));
        jarak.setText(it.getCharSequenceExtra("jarak"));
        telepon.setText(it.getCharSequenceExtra("telepon"));
        // The address alone is read with getStringExtra, so it has to be put in as a String.
        alamat.setText(it.getStringExtra("alamat"));
    }
}
