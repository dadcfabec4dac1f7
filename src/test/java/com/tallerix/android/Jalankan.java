package com.tallerix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the app in its host, Robolectric, as the launcher does, against the backend stand-in
 * holding one service post and one workshop, and prints each screen that opens. README's start
 * command runs it; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Jalankan {

    @Test
    public void mulai() throws Exception {
        BackendStub backend = new BackendStub();
        isiContoh(backend);
        backend.start();

        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            Class<? extends Activity> layar = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(layar, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Layar: " + layar.getSimpleName() + " \"" + activity.getTitle() + "\"" + (activity.isFinishing() ? " (selesai)" : ""));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        backend.stop();
    }

    /** Hands the stand-in one service post and one workshop, in Bali. */
    static void isiContoh(BackendStub backend) {
        Map<String, String> pos = new HashMap<>();
        pos.put("id_pos", "1");
        pos.put("posname", "Pos Servis Kuta");
        pos.put("latitude", "-8.72");
        pos.put("longitude", "115.17");
        pos.put("photo", "http://backend.example/foto/1.png");
        pos.put("phone", "0361 751");
        backend.pos.add(pos);
        Map<String, String> bengkel = new HashMap<>();
        bengkel.put("id_bengkel", "1");
        bengkel.put("bengkelname", "Bengkel Suzuki Denpasar");
        bengkel.put("latitude", "-8.65");
        bengkel.put("longitude", "115.22");
        bengkel.put("alamat", "Jl. Gatot Subroto 10");
        bengkel.put("phone", "0361 422");
        backend.bengkel.add(bengkel);
    }
}
