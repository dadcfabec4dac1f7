/*
 * Robolectric tests of MainActivity's first two pages against BackendStub holding Jalankan's
 * sample post and workshop. Each test starts the stub, runs AsyncTask background work inline and
 * idles the main looper, so each list's onPostExecute has filled it before the assertions. The
 * first test sees a post's distance go from "-" to kilometres once a location appears and follows
 * the post into PosDetail; the second checks a workshop row's dial and detail buttons.
 */
package com.tallerix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendStub;

import com.tallerix.android.OtherActivity.BengkelDetail;
import com.tallerix.android.OtherActivity.PosDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The home screen's lists of service posts and workshops, served by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PosBengkelTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final BackendStub backend = new BackendStub();

    @Before
    public void startBackend() throws Exception {
        Jalankan.isiContoh(backend);
        backend.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    /** Gives the device a location 2.2 km north of the post and the permission to read it. */
    private void locate() {
        // Granted first because without it hitungJarak returns "-" before reading any location.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-8.70);
        here.setLongitude(115.17);
        // Only GPS gets a fix, and hitungJarak tries it first; 0.02 degrees of latitude from -8.72
        // is about 2.2 km.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void postsListWithDistancesAndOpenTheirDetail() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.get();
        assertEquals("Pos Servis Kuta", text(main, R.id.posname));
        // Built before locate, so hitungJarak has no permission and shows "-".
        assertEquals("-", text(main, R.id.meter));

        locate();
        // Pausing and resuming runs onResume again, which starts a fresh GetData that now computes
        // the distance.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2.2 km", text(main, R.id.meter));

        ((View) main.findViewById(R.id.posname).getParent()).performClick();
        // Clicking the row, the parent of the name view, starts PosDetail with the post's extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        PosDetail detail = Robolectric.buildActivity(PosDetail.class, intent).setup().get();
        // Lets GetFoto's onPostExecute set the image before the view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pos Servis Kuta", text(detail, R.id.namapos));
        // The distance arrives as text from the list and is not recomputed.
        assertEquals("2.2 km", text(detail, R.id.jarak));
        assertEquals("0361 751", text(detail, R.id.telepon));
        assertNotNull(((ImageView) detail.findViewById(R.id.foto)).getDrawable());
    }

    @Test
    public void workshopsListDialAndOpenTheirDetail() {
        // Located before the activity exists, so the first load already has distances.
        locate();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bengkel Suzuki Denpasar", text(main, R.id.bengkelname));
        assertEquals("0361 422", text(main, R.id.telepon2));
        String distance = text(main, R.id.meter2);
        // The workshop lies 0.05 degrees north and 0.05 east of the device; at latitude -8.7 that
        // is about 5.5 km each way, and the straight line about 7.8 km.
        assertEquals("7.8 km", distance);

        main.findViewById(R.id.calling).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number goes into the tel: URI as given, space included.
        assertEquals("tel:0361 422", dial.getData().toString());

        main.findViewById(R.id.detail).performClick();
        BengkelDetail detail = Robolectric.buildActivity(BengkelDetail.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Bengkel Suzuki Denpasar", text(detail, R.id.namabengkel));
        // The detail shows the same distance text the row had, handed on by the list.
        assertEquals(distance, text(detail, R.id.jarak));
        assertEquals("0361 422", text(detail, R.id.telepon));
        assertEquals("Jl. Gatot Subroto 10", text(detail, R.id.alamat));
    }
}
