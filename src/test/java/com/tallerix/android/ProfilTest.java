package com.tallerix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.tallerix.android.Database.DatabaseHelper;
import com.tallerix.android.Intro.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ProfilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInLine() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Stores a signed-up user as DaftarActivity does, then opens the profile page of the home screen. */
    private MainActivity openProfile(String rangka, String vtype) {
        DatabaseHelper db = new DatabaseHelper(context);
        db.deleteUsers();
        db.addUser("7", "Budi", "rahasia", "0812", "budi@mail.com", "APV", "b 1234 cd", rangka, "Bali", vtype, "2", "3");
        context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit()
                .putString("logged", "logged").putString("id_user", "7").putString("rating", "0")
                .putString("vtypeid", vtype).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheStoredUser() {
        MainActivity main = openProfile("", "1");
        assertEquals("Budi", text(main, R.id.nama));
        assertEquals("0812", text(main, R.id.notelepon));
        assertEquals("budi@mail.com", text(main, R.id.email));
        assertEquals("APV", text(main, R.id.jenis));
        assertEquals("B 1234 CD", text(main, R.id.nopol));
        assertEquals("-", text(main, R.id.rangka));
        assertEquals("Bali", text(main, R.id.kota));
        assertEquals("Mobil", text(main, R.id.tipe));

        main = openProfile("MH8123", "2");
        assertEquals("MH8123", text(main, R.id.rangka));
        assertEquals("Motor", text(main, R.id.tipe));
    }

    @Test
    public void logoutForgetsTheUserAndGoesBackToTheStart() {
        MainActivity main = openProfile("", "1");
        main.findViewById(R.id.logout).performClick();

        SharedPreferences prefs = context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        assertFalse(prefs.contains("logged") || prefs.contains("id_user") || prefs.contains("rating") || prefs.contains("vtypeid"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
