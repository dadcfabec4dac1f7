/*
 * Robolectric tests of sign-up: the splash screen's routing, AkunActivity's checks on step one,
 * and DaftarActivity's step two registering against BackendStub, refusing duplicates and
 * recovering from network trouble. Before each test the stub starts and AsyncTask background work
 * runs inline at execute, while onPostExecute still waits for the main looper, which the helpers
 * idle after each click or selection. Dialogs are told apart by the dismiss button each layout
 * holds.
 */
package com.tallerix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import backend.BackendStub;

import com.tallerix.android.Database.DatabaseHelper;
import com.tallerix.android.Intro.AkunActivity;
import com.tallerix.android.Intro.DaftarActivity;
import com.tallerix.android.Intro.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    /**
     * Robolectric gives each test a fresh application, so preferences and the database start empty
     * every time.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test, so each test has its own stub with an empty users list.
     */
    private final BackendStub backend = new BackendStub();

    @Before
    public void startBackend() throws Exception {
        backend.start();
        // Runnable::run executes doInBackground on the calling thread, so a click's request has
        // completed when the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    private static Intent startFromSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes inside onCreate, so setup already sees it finishing.
        assertTrue(splash.isFinishing());
        // Takes the one intent the splash started.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashSendsNewUsersToSignUpAndLoggedInUsersHome() {
        // No preferences yet, so the flag is absent and routing goes to sign-up.
        assertEquals(AkunActivity.class.getName(), startFromSplash().getComponent().getClassName());

        // commit writes synchronously, so the next splash reads the flag.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)
                .edit().putString("logged", "logged").commit();
        assertEquals(MainActivity.class.getName(), startFromSplash().getComponent().getClassName());
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void signUpStepOneChecksTheFieldsThenHandsTrimmedValuesOn() {
        AkunActivity akun = Robolectric.buildActivity(AkunActivity.class).setup().get();
        akun.findViewById(R.id.buatakun).performClick();
        // Clicking with every field empty shows the dialog holding btndimiss2.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btndimiss2));

        type(akun, R.id.txtnama, " Budi Santoso ");
        type(akun, R.id.txttelp, " 08123456789 ");
        // "budi@" fails the email check, so the click shows a dialog and, once it is dismissed,
        // still no next screen.
        type(akun, R.id.txtemail, "budi@");
        type(akun, R.id.txtpass, " rahasia ");
        akun.findViewById(R.id.buatakun).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.btndimiss14));
        dialog.findViewById(R.id.btndimiss14).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(akun).getNextStartedActivity());

        // Once the email is valid, step two opens with each value trimmed: " Budi Santoso "
        // arrives as "Budi Santoso".
        type(akun, R.id.txtemail, " budi@mail.com ");
        akun.findViewById(R.id.buatakun).performClick();
        Intent next = shadowOf(akun).getNextStartedActivity();
        assertEquals(DaftarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Budi Santoso", next.getStringExtra("nama"));
        assertEquals("08123456789", next.getStringExtra("telp"));
        assertEquals("budi@mail.com", next.getStringExtra("email"));
        assertEquals("rahasia", next.getStringExtra("pass"));
    }

    /** Opens step 2 as step 1 does and fills it in: a Mobil, APV, in Bali. */
    private DaftarActivity fillInStepTwo(String telp, String email) {
        // Same extra keys as step one sends, as checked in the test above.
        Intent intent = new Intent(context, DaftarActivity.class).putExtra("nama", "Budi")
                .putExtra("telp", telp).putExtra("email", email).putExtra("pass", "rahasia");
        DaftarActivity daftar = Robolectric.buildActivity(DaftarActivity.class, intent).setup().get();
        // These positions come back as ids: tipe 1 is sent as vtype "1", kota 2 as cityid "2",
        // jenis 3 as vlistid "3".
        choose(daftar, R.id.tipe, 1);
        choose(daftar, R.id.jenis, 3);
        choose(daftar, R.id.kota, 2);
        type(daftar, R.id.txtplat, " B 1234 CD ");
        return daftar;
    }

    private static void choose(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        // Spinner delivers a selection through the looper, so idling runs the listener before the
        // next choice.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the onPostExecute that the inline task posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signUpStepTwoRegistersStoresTheUserAndGoesHome() {
        DaftarActivity daftar = fillInStepTwo("0812", "budi@mail.com");
        click(daftar, R.id.daftarkan);

        // The stub records each registration's parameters; index 0 is this test's only one.
        Map<String, String> registered = backend.users.get(0);
        assertEquals("APV", registered.get("jns"));
        assertEquals("B 1234 CD", registered.get("plat"));
        assertEquals("Bali", registered.get("kota"));
        assertEquals("1", registered.get("vtype"));
        assertEquals("2", registered.get("cityid"));
        assertEquals("3", registered.get("vlistid"));

        DatabaseHelper db = new DatabaseHelper(context);
        // The local copy holds the user under id 1, with the name in column 1 and the model in
        // column 5.
        Cursor user = db.getUserData(1);
        assertTrue(user.moveToFirst());
        assertEquals("Budi", user.getString(1));
        assertEquals("APV", user.getString(5));
        user.close();
        // Sign-up also leaves one verifikasi row whose first column is "0".
        Cursor verifikasi = db.getReadableDatabase().rawQuery("select * from verifikasi", null);
        assertTrue(verifikasi.moveToFirst());
        assertEquals("0", verifikasi.getString(0));
        verifikasi.close();
        db.close();
        SharedPreferences prefs = context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        assertEquals("logged", prefs.getString("logged", null));
        assertEquals("1", prefs.getString("id_user", null));
        // vtypeid matches the chosen tipe position, 1.
        assertEquals("1", prefs.getString("vtypeid", null));

        // Only dismissing the success dialog opens the home screen and finishes step two.
        ShadowDialog.getLatestDialog().findViewById(R.id.btndimiss12).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(daftar).getNextStartedActivity().getComponent().getClassName());
        assertTrue(daftar.isFinishing());
    }

    @Test
    public void signUpStepTwoRefusesAPhoneOrEmailInUseAndAModelOfTheOtherKind() {
        Map<String, String> existing = new HashMap<>();
        existing.put("usr", "0812");
        existing.put("email", "budi@mail.com");
        backend.users.add(existing);

        // Same phone with a new email is refused with btndimiss3; the next attempt swaps which
        // value clashes and gets btndimiss6.
        click(fillInStepTwo("0812", "lain@mail.com"), R.id.daftarkan);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btndimiss3));
        click(fillInStepTwo("0899", "budi@mail.com"), R.id.daftarkan);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btndimiss6));
        DaftarActivity motor = fillInStepTwo("0877", "sari@mail.com");
        // Switching tipe to 2 after jenis 3 was chosen leaves a model that type does not keep.
        choose(motor, R.id.tipe, 2);
        click(motor, R.id.daftarkan);
        assertNotNull("a Motor keeps no car model", ShadowDialog.getLatestDialog().findViewById(R.id.btndimiss2));
        // None of the three refusals reached the stub's list.
        assertEquals(1, backend.users.size());
    }

    /** Stands in for a backend whose every answer, the connectivity check's too, is this text. */
    private static ServerSocket answerEverythingWith(String text) throws IOException {
        // Port 0 takes any free port, and binding to loopback keeps the server on the test
        // machine.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Consumes only the request line and headers, up to the blank line, and
                    // ignores any body.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    }
                    // Content-Length uses text.length(), which counts bytes only because the text
                    // is ASCII: "<html>Error</html>" is 18 characters and 18 bytes.
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + text.length()
                            + "\r\nConnection: close\r\n\r\n" + text).getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    // accept throws once try-with-resources closes the server, which ends the
                    // thread.
                    return;
                }
            }
        }).start();
        // The app's requests go to whichever port http.proxyPort names, so setting it sends them
        // here instead of to the stub.
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
        return server;
    }

    @Test
    public void signUpStepTwoOfflineOrABadReplyShowsTheNetworkDialogWhoseRetrySendsAgain() throws IOException {
        // Saved so the stub's port can be restored after the broken server closes.
        String backendPort = System.getProperty("http.proxyPort");
        try (ServerSocket broken = answerEverythingWith("<html>Error</html>")) {
            click(fillInStepTwo("0812", "budi@mail.com"), R.id.daftarkan);
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btndimiss4));
            // A failed request must also close its progress dialog.
            assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        }
        System.setProperty("http.proxyPort", backendPort);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the send is never made, which the empty users list confirms,
        // since the stub itself is up.
        shadowOf(cm).setActiveNetworkInfo(null);
        DaftarActivity daftar = fillInStepTwo("0812", "budi@mail.com");
        click(daftar, R.id.daftarkan);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.btndimiss4));
        assertTrue(backend.users.isEmpty());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Retrying after the network returns sends the same form once, and the success dialog
        // follows.
        dialog.findViewById(R.id.tryagain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backend.users.size());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btndimiss12));
    }
}
