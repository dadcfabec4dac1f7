/*
 * Registers a new user by combining the name, phone, email and password passed in the launching
 * Intent with the vehicle details picked on this screen: plate, frame number, vehicle kind and
 * model, and province. Spinner listeners write the chosen text and list position into shared
 * fields. The submit button checks the required fields and starts the Daftar AsyncTask with eleven
 * values in a fixed order. Daftar checks connectivity, probes an external site, then sends a GET
 * request through RequestHandler and parses the JSON reply on the UI thread. On success it
 * rewrites the local user through DatabaseHelper and stores login state in SharedPreferences;
 * other replies show alert dialogs, one of which resends the same request.
 */
package com.tallerix.android.Intro;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tallerix.android.Adapter.RequestHandler;
import com.tallerix.android.Database.DatabaseHelper;
import com.tallerix.android.MainActivity;
import com.tallerix.android.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DaftarActivity extends AppCompatActivity {
    /**
     * Name of the preferences file that onPostExecute writes the login state into after a
     * successful registration.
     */
    public static final String PREFS_NAME = "LoginPrefs";
    EditText txtplat,txtrangka;
    private Daftar akunDaftar;
    Button daftarkan;
    /**
     * These fields start as "" so the empty-field check in the click handler treats a spinner that
     * has never been chosen as missing; the four user fields below are overwritten in onCreate
     * from Intent extras.
     */
    String jenis = "";
    String kota = "";
    String nama2 = "";
    String telp2 = "";
    String email2 = "";
    String pass2 = "";
    String plat = "";
    String rangka = "";
    /**
     * vtype is "1" for Mobil and "2" for Motor, while vlistid and cityid hold the spinner
     * positions as strings, e.g. "4" for the fifth row.
     */
    String vtype = "";
    String vlistid = "";
    String cityid = "";
    /**
     * A single progress dialog shared by Daftar's onPreExecute and onPostExecute; the dialogs
     * built in the click handler and helpers are separate local Dialogs.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar);

        final Spinner spinnerJenis = findViewById(R.id.jenis);
        final Spinner spinnerKota = findViewById(R.id.kota);
        final Spinner spinnerVtype = findViewById(R.id.tipe);


        // Created before any listener is attached, because a Daftar started by the button or by
        // the retry dialog calls show on it.
        dialog = new ProgressDialog(DaftarActivity.this);

        Intent it = getIntent();
        nama2 = it.getStringExtra("nama");
        telp2 = it.getStringExtra("telp");
        email2 = it.getStringExtra("email");
        pass2 = it.getStringExtra("pass");

        txtplat = findViewById(R.id.txtplat);
        txtrangka = findViewById(R.id.txtrangka);

        daftarkan = findViewById(R.id.daftarkan);

        daftarkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read at click time and kept in fields, because the retry button in
                // showAlertDialog resends these same values without reading the EditTexts again.
                plat = txtplat.getText().toString().trim();
                rangka = txtrangka.getText().toString().trim();

                // rangka, vtype, cityid and vlistid are not checked here; rangka may be sent
                // empty. jenis is only set together with vlistid, and kota together with cityid,
                // so a non-empty jenis and kota also mean their ids are set.
                if (plat.equals("") || jenis.equals("") || kota.equals("") || nama2.equals("") || telp2.equals("") || email2.equals("") || pass2.equals("")) {
                    // This local Dialog hides the ProgressDialog field of the same name inside
                    // this block.
                    final Dialog dialog = new Dialog(DaftarActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog_cek_fields);
                    Button dialogbtn = dialog.findViewById(R.id.btndimiss2);

                    dialogbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    akunDaftar = new Daftar();
                    // The argument order must match the indexes doInBackground reads: 0 name, 1
                    // phone, 2 email, 3 password, 4 model, 5 plate, 6 frame, 7 province, 8 vtype,
                    // 9 cityid, 10 vlistid. A new task is created for each attempt because an
                    // AsyncTask can only be executed once.
                    akunDaftar.execute(nama2, telp2, email2, pass2, jenis, plat, rangka, kota, vtype, cityid, vlistid);

                }
            }
        });

        // Position 0 is a hint row; CustomSpinnerAdapter disables it in the dropdown and draws it
        // gray.
        ArrayList<String> jen = new ArrayList<>();
        jen.add("Jenis Kendaraan");
        jen.add("Mobil");
        jen.add("Motor");

        spinnerVtype.setAdapter(new CustomSpinnerAdapter(DaftarActivity.this, jen));

        spinnerVtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android also calls this for the initial selection at position 0, the hint; then
                // neither branch below matches, so the model spinner stays disabled and vtype
                // stays "".
                String sp1 = String.valueOf(spinnerVtype.getSelectedItem());
                // Jenis kendaraan diganti: tipe yang lama tidak berlaku lagi
                jenis = "";
                vlistid = "";
                if (sp1.contentEquals("Mobil")){
                    spinnerJenis.setEnabled(true);

                    ArrayList<String> jkend = new ArrayList<>();
                    jkend.add("Tipe Kendaraan Suzuki Anda");
                    jkend.add("CARRY 1.0");
                    jkend.add("CARRY FUTURA");
                    jkend.add("APV");
                    jkend.add("GRAND VITARA");
                    jkend.add("SWIFT");
                    jkend.add("SX4 / X - OVER");
                    jkend.add("KARIMUN ESTILO");
                    jkend.add("KARIMUN");
                    jkend.add("KATANA");
                    jkend.add("ESCUDO 1.6");
                    jkend.add("XL-7");
                    jkend.add("BALENO Next-G");
                    jkend.add("AERIO");
                    jkend.add("EVERY");
                    jkend.add("SIDEKICK / ESCUDO");
                    jkend.add("VITARA");
                    jkend.add("BALENO");
                    jkend.add("SPLASH");
                    jkend.add("ERTIGA");
                    jkend.add("ALL NEW SWIFT");
                    jkend.add("SWIFT SPORT");
                    jkend.add("WAGON R");

                    // Installing a new list puts the model spinner back on its hint row, which its
                    // listener ignores, so jenis stays empty until a model is picked.
                    spinnerJenis.setAdapter(new CustomSpinnerAdapter(DaftarActivity.this, jkend));
                    vtype = "1";
                }

                if (sp1.contentEquals("Motor")){
                    spinnerJenis.setEnabled(true);

                    ArrayList<String> jkend = new ArrayList<>();

                    jkend.add("Tipe Kendaraan Suzuki Anda");
                    jkend.add("A-100 ECONOS");
                    jkend.add("TS 125 TRAIL");
                    jkend.add("BRAVO");
                    jkend.add("TORNADO GS ");
                    jkend.add("SHOGUN 110 ");
                    jkend.add("THUNDER 250");
                    jkend.add("SATRIA 120 S");
                    jkend.add("SATRIA 120 R");
                    jkend.add("SMASH  110");
                    jkend.add("SHOGUN 125");
                    jkend.add("SHOGUN 125 ");
                    jkend.add("THUNDER 125");
                    jkend.add("SATRIA 150");
                    jkend.add("ARASHI 125");
                    jkend.add("SPIN  125");
                    jkend.add("SKYWAVE 125");
                    jkend.add("SHOGUN 125");
                    jkend.add("SKYDRIVE 125");
                    jkend.add("SMASH TITAN 110");
                    jkend.add("SHOGUN AXELO 125");
                    jkend.add("HAYATE 125");
                    jkend.add("THUNDER 125");
                    jkend.add("NEX");
                    jkend.add("LET'S");
                    jkend.add("SHOOTER");
                    jkend.add("SATRIA 115");
                    jkend.add("ADDRESS");
                    jkend.add("NEW SATRIA F150");
                    jkend.add("INAZUMA");
                    jkend.add("BURGMAN");

                    // The kind code goes to the server as "vtype" and into preferences as
                    // "vtypeid"; here it is set before the adapter is swapped, which has no effect
                    // because the model listener does not read vtype.
                    vtype = "2";
                    spinnerJenis.setAdapter(new CustomSpinnerAdapter(DaftarActivity.this, jkend));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        // Placeholder list so the disabled model spinner shows the hint until a vehicle kind is
        // chosen.
        ArrayList<String> jkend = new ArrayList<>();
        jkend.add("Tipe Kendaraan Suzuki Anda");
        jkend.add("Tipe Kendaraan Suzuki Anda");
        spinnerJenis.setAdapter(new CustomSpinnerAdapter(DaftarActivity.this, jkend));
        spinnerJenis.setEnabled(false);


        spinnerJenis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Skipping the hint row leaves jenis as "", which the click handler rejects.
                if (position != 0) {
                    String item = parent.getItemAtPosition(position).toString();
                    jenis = item;
                    // vlistid is the position in whichever list is installed, so the same number
                    // means different models: position 4 is "GRAND VITARA" under Mobil but
                    // "TORNADO GS " under Motor.
                    vlistid = String.valueOf(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Rows 1 to 34 become cityid, e.g. "Bali" at position 2 gives cityid "2"; row 0 is the
        // hint.
        ArrayList<String> lkota = new ArrayList<>();
        lkota.add("Provinsi");
        lkota.add("Aceh");
        lkota.add("Bali");
        lkota.add("Banten");
        lkota.add("Bengkulu");
        lkota.add("DKI Jakarta");
        lkota.add("Gorontalo");
        lkota.add("Jambi");
        lkota.add("Jawa Barat");
        lkota.add("Jawa Tengah");
        lkota.add("Jawa Timur");
        lkota.add("Kalimantan Barat");
        lkota.add("Kalimantan Selatan");
        lkota.add("Kalimantan Tengah");
        lkota.add("Kalimantan Timur");
        lkota.add("Kalimantan Utara");
        lkota.add("Kep. Bangka Belitung");
        lkota.add("Kep. Riau");
        lkota.add("Lampung");
        lkota.add("Maluku");
        lkota.add("Maluku Utara");
        lkota.add("Nusa Tenggara Barat");
        lkota.add("Nusa Tenggara Timur");
        lkota.add("Papua");
        lkota.add("Papua Barat");
        lkota.add("Riau");
        lkota.add("Sulawesi Barat");
        lkota.add("Sulawesi Selatan");
        lkota.add("Sulawesi Tengah");
        lkota.add("Sulawesi Tenggara");
        lkota.add("Sulawesi Utara");
        lkota.add("Sumatera Barat");
        lkota.add("Sumatera Selatan");
        lkota.add("Sumatera Utara");
        lkota.add("Yogyakarta");

        spinnerKota.setAdapter(new CustomSpinnerAdapter(this, lkota));

        spinnerKota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Unlike jenis, kota is never cleared, so once a province is chosen it remains
                // set.
                if (position != 0) {
                    String item = parent.getItemAtPosition(position).toString();
                    kota = item;
                    cityid = String.valueOf(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the background thread; doInBackground then returns "error", and
        // AsyncTask calls onCancelled instead of onPostExecute, so no dialog is shown for a
        // destroyed activity.
        if (akunDaftar != null && akunDaftar.getStatus() != AsyncTask.Status.FINISHED) {
            akunDaftar.cancel(true);
        }
    }

    /**
     * Spinner adapter over a list of strings held by reference; each call builds a new TextView
     * and never reuses convertView.
     */
    public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

        private ArrayList<String> items;
        private final Context activity;

        public CustomSpinnerAdapter(Context context, ArrayList<String> items) {
            this.items = items;
            activity = context;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int i) {
            return items.get(i);
        }

        /**
         * The id is simply the position.
         */
        public long getItemId(int i) {
            return i;
        }
        @Override
        public boolean isEnabled(int position) {
            // Makes the hint row unselectable in the dropdown; the spinner listeners also ignore
            // position 0 in case it is selected programmatically.
            return position != 0;
        }

        /**
         * Dropdown rows get padding and gray text for the hint row, black for the rest.
         */
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView txt = new TextView(DaftarActivity.this);
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(14);
            txt.setGravity(Gravity.LEFT);
            txt.setText(items.get(position));


            if (position == 0) {
                // Set the disable item text color
                txt.setTextColor(Color.GRAY);
            } else {
                txt.setTextColor(Color.BLACK);
            }

            return txt;
        }

        /**
         * The closed spinner shows the selected text with a drop-down arrow drawn at its right.
         */
        public View getView(int i, View view, ViewGroup viewgroup) {
            TextView txt = new TextView(DaftarActivity.this);
            txt.setGravity(Gravity.LEFT);
            txt.setTextSize(14);
            txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
            txt.setText(items.get(i));

            if (i == 0) {
                // Set the hint text color gray
                txt.setTextColor(Color.GRAY);
            } else {
                txt.setTextColor(Color.BLACK);
            }

            return txt;
        }
    }

    /**
     * Shown only after a successful registration whose mailstatus is "success". The button starts
     * MainActivity with NEW_TASK and CLEAR_TASK, which empties the back stack, so the user cannot
     * return to this screen.
     */
    private void showemailSent() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_email_sent);
        Button dialogbtn = dialog.findViewById(R.id.btndimiss12);

        dialogbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent masukintent = new Intent(getApplicationContext(), MainActivity.class);
                masukintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(masukintent);
                DaftarActivity.this.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shown when the server replies with status "4".
     */
    private void showAlertDialogEmail() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_cek_email);
        Button dialogbtn = dialog.findViewById(R.id.btndimiss6);

        dialogbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shown when the server replies with status "2".
     */
    private void showAlertDialogTelepon() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_cek_telepon);
        Button dialogbtn = dialog.findViewById(R.id.btndimiss3);

        dialogbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Shown for no network, a failed probe, a null reply or an unparsable reply. Try again resends
     * the field values as they stand, including the plate and frame read at the last click.
     */
    private void showAlertDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_cek_jaringan);
        Button dialogbtn = dialog.findViewById(R.id.btndimiss4);

        dialogbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button dialogbtn2 = dialog.findViewById(R.id.tryagain);

        dialogbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                akunDaftar = new Daftar();
                akunDaftar.execute(nama2, telp2, email2, pass2, jenis, plat, rangka, kota, vtype, cityid, vlistid);
            }
        });
        dialog.show();
    }

    /**
     * Runs the registration off the UI thread: doInBackground returns the raw reply, the "error"
     * marker, or null after an I/O exception, and onPostExecute turns each into UI.
     */
    class Daftar extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Configured on every run because the same ProgressDialog instance is reused for
            // retries.
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("Menghubungkan dengan server");
            dialog.setIndeterminate(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlc = null;
            String s = null;
            // Without an active connected network no request is made and "error" is returned at
            // once.
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    // Reachability probe with a 3-second connect timeout; only an HTTP 200 reply
                    // lets the registration request go out, anything else returns "error".
                    URL url = new URL("http://www.google.com");
                    urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {


                        //Proses request
                        RequestHandler rh = new RequestHandler();

                        // Each value is URL-encoded as UTF-8 before being joined into the query
                        // string; the parameter names differ from the field names, e.g. the phone
                        // goes as usr and the password as token.
                        String urldaftar = "http://registration.example/afrddaftarusersuzuki6102.php?name=" + URLEncoder.encode(params[0], "UTF-8") + "&usr=" + URLEncoder.encode(params[1], "UTF-8") + "&email=" + URLEncoder.encode(params[2], "UTF-8") + "&token=" + URLEncoder.encode(params[3], "UTF-8") + "&jns=" + URLEncoder.encode(params[4], "UTF-8") + "&plat=" + URLEncoder.encode(params[5], "UTF-8") + "&rangka=" + URLEncoder.encode(params[6], "UTF-8") + "&kota=" + URLEncoder.encode(params[7], "UTF-8") + "&vtype=" + URLEncoder.encode(params[8], "UTF-8") + "&cityid=" + URLEncoder.encode(params[9], "UTF-8") + "&vlistid=" + URLEncoder.encode(params[10], "UTF-8");
                        urldaftar= urldaftar.replaceAll(" ", "%20");
                        s = rh.sendGetRequest(urldaftar);
                        Log.i("DaftarActivity", "Registration request sent");
                        // If onDestroy cancelled the task while the request was in flight, the
                        // reply is replaced by the "error" marker.
                        if (isCancelled()) {
                            s="error";
                        }

                        return s;
                    } else {
                        s = "error";
                        return s;
                    }
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (urlc != null) {
                        urlc.disconnect();
                    }
                }
            } else {
                Log.i("Suzuki Connection", "Connection Error");
                s = "error";
                return s;
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A null result, the "error" marker and a JSON parse failure all end in
            // showAlertDialog, which offers a retry.
            if(s != null) {
                if (s != "error") {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                        // Both keys are required: a reply lacking "success" or "mailstatus" throws
                        // JSONException and shows the network dialog, even for a successful
                        // registration.
                        String status = jsonObject.getString("success");
                        String mailstatus = jsonObject.getString("mailstatus");
                        if (status.equals("1")) {
                            // Only id_user and rating come from the reply; every other stored
                            // value is what this screen sent.
                            String id_user = jsonObject.getString("id_user");
                            String rating = jsonObject.getString("rating");
                            DatabaseHelper dbHelper= new DatabaseHelper(getApplicationContext());
                            // deleteUsers runs before addUser, and addVerifikasi("0") follows the
                            // new user row.
                            dbHelper.deleteUsers();
                            dbHelper.addUser(id_user,nama2,pass2,telp2,email2,jenis,plat,rangka,kota,vtype,cityid,vlistid);
                            dbHelper.addVerifikasi("0");
                            // commit writes synchronously, so the login state is stored before the
                            // dialog that leads to MainActivity appears.
                            SharedPreferences settings = DaftarActivity.this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("logged", "logged");
                            editor.putString("id_user", id_user);
                            editor.putString("rating", rating);
                            editor.putString("vtypeid",vtype);
                            editor.commit();
                            dialog.dismiss();
                            // For any other mailstatus the progress dialog is closed but no dialog
                            // follows, and the user stays on this screen with the data already
                            // saved.
                            if (mailstatus.equals("success")){
                                showemailSent();
                            }
                        } else if (status.equals("2")) {
                            dialog.dismiss();
                            showAlertDialogTelepon();
                        } else if (status.equals("4")) {
                            dialog.dismiss();
                            showAlertDialogEmail();

                        } else {
                            dialog.dismiss();
                            // Any other status is shown as it stands, e.g. "3" gives "Error code :
                            // 3", followed by a generic data-entry message.
                            Toast.makeText(getApplicationContext(), "Error code : " + status, Toast.LENGTH_SHORT).show();
                            Toast.makeText(getApplicationContext(), "Terjadi kesalahan pada pengisian data", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        showAlertDialog();
                    }
                } else {
                    dialog.dismiss();
                    showAlertDialog();
                }
            }else{
                dialog.dismiss();
                showAlertDialog();
            }
        }
    }
}
