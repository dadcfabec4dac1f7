package com.tallerix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.tallerix.android.Intro.AkunActivity;
import com.tallerix.android.Intro.DaftarActivity;
import com.tallerix.android.Intro.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    private static Intent startFromSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashSendsNewUsersToSignUpAndLoggedInUsersHome() {
        assertEquals(AkunActivity.class.getName(), startFromSplash().getComponent().getClassName());

        RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)
                .edit().putString("logged", "logged").commit();
        assertEquals(MainActivity.class.getName(), startFromSplash().getComponent().getClassName());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void signUpStepOneChecksTheFieldsThenHandsTrimmedValuesOn() {
        AkunActivity akun = Robolectric.buildActivity(AkunActivity.class).setup().get();
        akun.findViewById(R.id.buatakun).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btndimiss2));

        type(akun, R.id.txtnama, " Budi Santoso ");
        type(akun, R.id.txttelp, " 08123456789 ");
        type(akun, R.id.txtemail, "budi@");
        type(akun, R.id.txtpass, " rahasia ");
        akun.findViewById(R.id.buatakun).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.btndimiss14));
        dialog.findViewById(R.id.btndimiss14).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals(null, shadowOf(akun).getNextStartedActivity());

        type(akun, R.id.txtemail, " budi@mail.com ");
        akun.findViewById(R.id.buatakun).performClick();
        Intent next = shadowOf(akun).getNextStartedActivity();
        assertEquals(DaftarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Budi Santoso", next.getStringExtra("nama"));
        assertEquals("08123456789", next.getStringExtra("telp"));
        assertEquals("budi@mail.com", next.getStringExtra("email"));
        assertEquals("rahasia", next.getStringExtra("pass"));
    }
}
