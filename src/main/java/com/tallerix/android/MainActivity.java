/*
 * Sets up a ViewPager with three pages and asks for fine location when it isn't granted;
 * HalamanAdapter builds each page's fragment on demand and takes both the titles and the page
 * count from judul.
 */
package com.tallerix.android;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.tallerix.android.Fragment.BengkelFragment;
import com.tallerix.android.Fragment.PosFragment;
import com.tallerix.android.Fragment.ProfilFragment;

/**
 * The home screen: service posts, workshops and the profile, one page each.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new HalamanAdapter(getSupportFragmentManager()));

        // The lists show distances only with the location permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1; this class handles no result, and the lists pick up a grant on their
            // next resume, since PosFragment reloads there.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    class HalamanAdapter extends FragmentPagerAdapter {

        /**
         * Order must match getItem's switch: index 0 posts, 1 workshops, 2 profile; its length, 3,
         * is the page count.
         */
        final String[] judul = {"Pos Servis", "Bengkel", "Profil"};

        HalamanAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position, and
         * keeps the one returned.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new PosFragment();
                case 1:
                    return new BengkelFragment();
                default:
                    // Any position past 1 lands here, which covers index 2.
                    return new ProfilFragment();
            }
        }

        @Override
        public int getCount() {
            return judul.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return judul[position];
        }
    }
}
