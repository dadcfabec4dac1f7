/*
 * Robolectric tests of the home screen's profile page and its edit screen, run against
 * BackendStub, which the app's HTTP requests reach through the proxy properties that start() sets.
 * openProfile seeds the local database and the LoginPrefs preferences, then opens the profile
 * page; openEdit, type, choose and save then drive the edit screen. The registered map is the same
 * object the stub keeps in its users list, so the tests read the stub's updates straight from it.
 */
package com.tallerix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendStub;

import com.tallerix.android.Database.DatabaseHelper;
import com.tallerix.android.Intro.SplashActivity;
import com.tallerix.android.OtherActivity.ProfilEdit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProfilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final BackendStub backend = new BackendStub();
    /**
     * Its id_user and token must match the id and password that openProfile stores, because the
     * stub's update only accepts a request whose iduser and key equal them.
     */
    private final Map<String, String> registered = new HashMap<>();

    @Before
    public void startBackend() throws Exception {
        registered.put("id_user", "7");
        registered.put("token", "rahasia");
        backend.users.add(registered);
        // start() has to run before any activity is built, or the app's requests would not go to
        // the stub.
        backend.start();
        // AsyncTasks run inline on the calling thread, so their network work finishes before each
        // click or idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopBackend() throws Exception {
        // stop() also clears http.proxyHost and http.proxyPort, so later tests are not sent to a
        // closed port.
        backend.stop();
    }

    /** Stores a signed-up user as DaftarActivity does, then opens the profile page of the home screen. */
    private ActivityController<MainActivity> openProfile(String rangka, String vtype) {
        DatabaseHelper db = new DatabaseHelper(context);
        // Clearing the table first leaves exactly one row, so a second call within one test
        // replaces the user rather than adding another.
        db.deleteUsers();
        db.addUser("7", "Budi", "rahasia", "0812", "budi@mail.com", "APV", "b 1234 cd", rangka, "Bali", vtype, "2", "3");
        // The vtypeid preference is given the same value as the stored vtype.
        context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit()
                .putString("logged", "logged").putString("id_user", "7").putString("rating", "0")
                .putString("vtypeid", vtype).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.pager)).setCurrentItem(2);
        // Runs the work queued on the main looper by the page switch, so the profile views are
        // filled before anyone reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheStoredUser() {
        MainActivity main = openProfile("", "1").get();
        assertEquals("Budi", text(main, R.id.nama));
        assertEquals("0812", text(main, R.id.notelepon));
        assertEquals("budi@mail.com", text(main, R.id.email));
        assertEquals("APV", text(main, R.id.jenis));
        // The plate was stored as "b 1234 cd", so this checks that the page shows it in upper
        // case.
        assertEquals("B 1234 CD", text(main, R.id.nopol));
        // An empty rangka is shown as "-", and vtype "1" is shown as "Mobil".
        assertEquals("-", text(main, R.id.rangka));
        assertEquals("Bali", text(main, R.id.kota));
        assertEquals("Mobil", text(main, R.id.tipe));

        // Reopening with vtype "2" shows "Motor".
        main = openProfile("MH8123", "2").get();
        assertEquals("MH8123", text(main, R.id.rangka));
        assertEquals("Motor", text(main, R.id.tipe));
    }

    @Test
    public void logoutForgetsTheUserAndGoesBackToTheStart() {
        MainActivity main = openProfile("", "1").get();
        main.findViewById(R.id.logout).performClick();

        SharedPreferences prefs = context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        // Logout must remove all four keys, not just empty their values.
        assertFalse(prefs.contains("logged") || prefs.contains("id_user") || prefs.contains("rating") || prefs.contains("vtypeid"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** Opens the edit screen as a tap on the profile row does. */
    private ProfilEdit openEdit(MainActivity main, int row) {
        main.findViewById(row).performClick();
        // Robolectric records the intent the click starts without launching it, so the edit screen
        // is built here from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ProfilEdit edit = Robolectric.buildActivity(ProfilEdit.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    private static void type(ProfilEdit edit, int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }

    private static void choose(ProfilEdit edit, int id, int position) {
        ((Spinner) edit.findViewById(id)).setSelection(position);
        // Idling lets the spinner's selection callbacks run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(ProfilEdit edit) {
        shadowOf(edit).clickMenuItem(R.id.action_save);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileEditSavesTheNewValuesAndTheProfileShowsThem() {
        ActivityController<MainActivity> main = openProfile("MH8123", "1");
        ProfilEdit edit = openEdit(main.get(), R.id.edit2);
        assertEquals("Budi", ((EditText) edit.findViewById(R.id.nama2)).getText().toString());
        // Pausing now means main.resume() below takes the profile through a resume after the edit,
        // and that resume is where the new values must appear.
        main.pause();
        type(edit, R.id.nama2, "Budi & Sari");
        type(edit, R.id.password2, "baru");
        save(edit);

        assertTrue(edit.isFinishing());
        // BackendStub.update wrote these values into the registered map itself; cityid "2" and
        // vlistid "3" come unchanged from the stored user.
        assertEquals("Budi & Sari", registered.get("name"));
        assertEquals("baru", registered.get("token"));
        assertEquals("APV", registered.get("jns"));
        assertEquals("3", registered.get("vlistid"));
        assertEquals("Bali", registered.get("kota"));
        assertEquals("2", registered.get("cityid"));
        DatabaseHelper db = new DatabaseHelper(context);
        Cursor user = db.getUserData(7);
        assertTrue(user.moveToFirst());
        // Column 2 of the local user row holds the password, so the new password is also saved
        // locally.
        assertEquals("baru", user.getString(2));
        user.close();
        db.close();
        assertEquals("1", context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).getString("vtypeid", null));

        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Budi & Sari", text(main.get(), R.id.nama));
        assertEquals("APV", text(main.get(), R.id.jenis));
        assertEquals("Mobil", text(main.get(), R.id.tipe));
    }

    @Test
    public void profileEditRefusesEmptyFieldsAWrongPasswordAndNoNetwork() {
        ProfilEdit edit = openEdit(openProfile("MH8123", "1").get(), R.id.edit1);
        type(edit, R.id.nama2, "");
        save(edit);
        // An empty name makes save show the dialog that contains btndimiss2.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btndimiss2));

        type(edit, R.id.nama2, "Budi");
        choose(edit, R.id.jenis2, 2);
        save(edit);
        // As the assertion message states, the vehicle choice at these spinner positions is
        // refused; choosing tipe2 position 5 below lets the next save pass that check.
        assertFalse("a Motor keeps no car model", edit.isFinishing());
        choose(edit, R.id.tipe2, 5);

        // Once the stub's token no longer matches the key the app sends, update answers "3", and
        // the app shows this toast.
        registered.put("token", "lain");
        save(edit);
        assertEquals("Terjadi kesalahan pada pengisian data", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // With no active network, save shows the dialog that contains btndimiss4 and the screen
        // stays open.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        save(edit);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btndimiss4));
        assertFalse(edit.isFinishing());
    }
}
