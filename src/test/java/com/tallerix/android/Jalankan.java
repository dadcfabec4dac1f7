package com.tallerix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as the launcher does, and prints each screen that
 * opens. README's start command runs it; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Jalankan {

    @Test
    public void mulai() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            Class<? extends Activity> layar = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(layar, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Layar: " + layar.getSimpleName() + " \"" + activity.getTitle() + "\"" + (activity.isFinishing() ? " (selesai)" : ""));
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
