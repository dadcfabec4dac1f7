/*
 * Collects name, phone, email and password for a new account and checks them. Once they pass, it
 * starts DaftarActivity with the values as intent extras. Nothing is stored in this activity.
 */
package com.tallerix.android.Intro;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.tallerix.android.R;

public class AkunActivity extends AppCompatActivity {

    EditText txtnama, txttelepon, txtemail, txtpassword;
    Button buatakun;

    /**
     * Refilled from the inputs on every button press.
     */
    String nama, telp, email, pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akun);

        txtnama = findViewById(R.id.txtnama);
        txttelepon = findViewById(R.id.txttelp);
        txtemail = findViewById(R.id.txtemail);
        txtpassword = findViewById(R.id.txtpass);

        buatakun = findViewById(R.id.buatakun);
        buatakun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is trimmed, so input that is only spaces counts as empty below.
                nama = txtnama.getText().toString().trim();
                telp = txttelepon.getText().toString().trim();
                email = txtemail.getText().toString().trim();
                pass = txtpassword.getText().toString().trim();

                // Any empty field shows the "check fields" dialog, and the email format is not
                // checked until all four are filled.
                if (nama.equals("") || telp.equals("") || pass.equals("") || email.equals("")){
                    final Dialog dialog = new Dialog(AkunActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog_cek_fields);
                    Button dialogbtn = dialog.findViewById(R.id.btndimiss2);
                    dialogbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }else{
                    if (!isValidEmail(email)){
                        final Dialog dialog = new Dialog(AkunActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_dialog_email_valid);
                        Button dialogbtn = dialog.findViewById(R.id.btndimiss14);
                        dialogbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else{
                        // DaftarActivity receives the trimmed values under these keys; keep the
                        // keys matched with the ones it reads.
                        Intent akunintent = new Intent(getApplicationContext(),DaftarActivity.class);
                        akunintent.putExtra("nama",nama);
                        akunintent.putExtra("telp",telp);
                        akunintent.putExtra("email",email);
                        akunintent.putExtra("pass",pass);
                        startActivity(akunintent);
                    }

                }
            }
        });




    }

    /**
     * Returns false for null or empty input before matching. Otherwise the whole string must match
     * Android's Patterns.EMAIL_ADDRESS, not just a part of it.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


}
