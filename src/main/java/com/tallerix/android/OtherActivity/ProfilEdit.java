/*
 * Lets a signed-in user edit profile and vehicle data, sends the changes to a remote service, and
 * then stores them in the local database. onCreate fills the text fields and three spinners from
 * Intent extras and reads the user id from LoginPrefs. Each spinner shows a hint at position 0.
 * Picking a vehicle kind swaps the model spinner's list, and the model and province spinners store
 * their chosen positions as ids in shared fields. Saving checks the required fields and runs
 * UpdateData, which checks connectivity and sends every value in one GET request. A success status
 * rewrites the local user row and preferences and closes the screen; any failure opens a dialog.
 */
package com.tallerix.android.OtherActivity;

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
import android.view.Menu;
import android.view.MenuItem;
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
import com.tallerix.android.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfilEdit extends AppCompatActivity{

    Spinner spinnerJenis;
    Spinner spinnerKota;
    Spinner spinnerVtype;
    /**
     * Fields ending in 2 start from Intent extras and are shown on screen. vtype, cityid and
     * vlistid hold ids chosen on this screen, and vtype stays empty until the kind spinner's first
     * callback.
     */
    String jenis2 = "" ,kota2 = "", nama2 = "", telp2 = "", pass2 = "", plat2 = "", rangka2 = "", vtype2 = "", cityid2 = "", email2 = "", vtype = "", cityid = "",
            vlistid = "", vlistid2 = "";
    EditText nama, pass, nopol, rangka;
    TextView notelepon, email;
    public static final String PREFS_NAME = "LoginPrefs";
    private UpdateData dataupdate;
    ProgressDialog dialog;
    /**
     * These hold the text fields as read at the last save attempt. The retry button sends these
     * stored values again, not the current text.
     */
    String namaInput = "", passInput = "", nopolInput = "", rangkaInput = "", iduser = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_profil_edit);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // If no id_user is stored, this is "" and is still sent as iduser.
        iduser = settings.getString("id_user", "");


        dialog = new ProgressDialog(ProfilEdit.this);
        spinnerJenis = findViewById(R.id.tipe2);
        spinnerKota = findViewById(R.id.kota2);
        spinnerVtype = findViewById(R.id.jenis2);
        nama = findViewById(R.id.nama2);
        notelepon = findViewById(R.id.notelepon);
        email = findViewById(R.id.email);
        nopol = findViewById(R.id.nopol2);
        rangka = findViewById(R.id.rangka2);
        pass = findViewById(R.id.password2);

        //get data intent
        Intent it = getIntent();
        nama2 = it.getStringExtra("nama");
        telp2 = it.getStringExtra("telp");
        email2 = it.getStringExtra("email");
        pass2 = it.getStringExtra("pass");
        jenis2 = it.getStringExtra("jenis");
        plat2 = it.getStringExtra("nopol");
        rangka2 = it.getStringExtra("rangka");
        kota2 = it.getStringExtra("kota");
        vtype2 = it.getStringExtra("vtype");
        cityid2 = it.getStringExtra("cityid");
        vlistid2 = it.getStringExtra("vlistid");
        // The model spinner starts at its hint, so the stored model id stays until another is chosen
        // or the kind of vehicle changes.
        vlistid = vlistid2;



        nama.setText(nama2);
        notelepon.setText(telp2);
        email.setText(email2);
        nopol.setText(plat2);
        rangka.setText(rangka2);
        pass.setText(pass2);

        ArrayList<String> jen = new ArrayList<>();
        jen.add("Jenis Kendaraan");
        jen.add("Mobil");
        jen.add("Motor");

        spinnerVtype.setAdapter(new CustomSpinnerAdapter(this, jen));
        // The "vtype" extra must be a decimal integer or parseInt throws. Its value is used
        // directly as a position in jen, so "1" selects Mobil and "2" selects Motor.
        spinnerVtype.setSelection(Integer.parseInt(vtype2));

        spinnerVtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String sp1 = String.valueOf(spinnerVtype.getSelectedItem());
                // When the restored selection fires its first callback, vtype is still empty, so
                // the stored model is kept. Any later change of kind clears the model until a new
                // one is picked.
                if (!vtype.equals("")) {
                    // Jenis kendaraan diganti: tipe yang lama tidak berlaku lagi
                    jenis2 = "";
                    vlistid = "";
                }

                // Each branch rebuilds the model list with a hint first and resets the selection
                // to that hint. vlistid therefore changes only when the user picks a row.
                if (sp1.contentEquals("Mobil")) {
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


                    spinnerJenis.setAdapter(new CustomSpinnerAdapter(ProfilEdit.this, jkend));
                    spinnerJenis.setSelection(0);
                    // vtype matches the row in jen: "1" for Mobil, "2" for Motor.
                    vtype = "1";
                }
                if (sp1.contentEquals("Motor")) {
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
                    vtype = "2";

                    spinnerJenis.setAdapter(new CustomSpinnerAdapter(ProfilEdit.this, jkend));
                    spinnerJenis.setSelection(0);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // This is a placeholder list and the spinner stays disabled until the kind listener
        // installs the Mobil or Motor list.
        ArrayList<String> jkend = new ArrayList<>();
        jkend.add("Tipe Kendaraan Suzuki Anda");
        jkend.add("Tipe Kendaraan Suzuki Anda");

        spinnerJenis.setAdapter(new CustomSpinnerAdapter(this, jkend));
        spinnerJenis.setEnabled(false);

        spinnerJenis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The model id is the row position, not a name. For example, SWIFT in the Mobil
                // list gives "5", and the two SHOGUN 125 rows in the Motor list give "10" and
                // "17".
                if (position != 0) {
                    String item = parent.getItemAtPosition(position).toString();
                    jenis2 = item;
                    vlistid = String.valueOf(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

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
        // The "cityid" extra must parse as an integer, and it is used as a row index in lkota.
        spinnerKota.setSelection(Integer.parseInt(cityid2));
        spinnerKota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the "Provinsi" hint and is ignored. Picking Bali sets kota2 to
                // "Bali" and cityid to "2". cityid stays "" until a non-hint row is reported.
                if (position != 0) {
                    String item = parent.getItemAtPosition(position).toString();
                    kota2 = item;
                    cityid = String.valueOf(position);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    //Fungsi ActionBar
    public  boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.editprofilmenu, menu);
        return true;
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:

                // The text is read into fields so that UpdateData and the retry button use the
                // same values.
                namaInput = nama.getText().toString();
                passInput = pass.getText().toString();
                nopolInput = nopol.getText().toString();
                rangkaInput = rangka.getText().toString();

                // Name, password, plate, frame number and a model id are required. Province is not
                // checked, so an empty cityid can still be sent.
                if (namaInput.equals("") || passInput.equals("") || nopolInput.equals("") || rangkaInput.equals("") || vlistid.equals("")) {

                    // This local Dialog hides the ProgressDialog field only inside this branch.
                    final Dialog dialog = new Dialog(this);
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


                } else {
                    dataupdate = new UpdateData();
                    // The argument order is significant because doInBackground reads params by
                    // index: 0 user id, 1 name, 2 typed password, 3 model name, 4 plate, 5 frame,
                    // 6 province, 7 kind, 8 city id, 9 password from the Intent, 10 model id.
                    dataupdate.execute(iduser, namaInput, passInput, jenis2, nopolInput, rangkaInput, kota2, vtype, cityid, pass2, vlistid);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // Fungsi Menampilkan AlertDialog Telepon Sudah Terpakai
    private void showAlertDialogTelepon() {

        // This dialog opens when the server answers with status "2".
        final Dialog dialog = new Dialog(ProfilEdit.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_cek_telepon);
        Button dialogbtn = dialog.findViewById(R.id.btndimiss3);
        dialogbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();


    }


    //Fungsi untuk menampilkan AlertDialog
    private void showAlertDialog() {

        final Dialog dialog = new Dialog(ProfilEdit.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This dialog is shown for every network, empty-response and JSON failure, and it offers a
        // retry.
        dialog.setContentView(R.layout.custom_dialog_cek_jaringan);
        Button dialogbtn = dialog.findViewById(R.id.btndimiss4);

        dialogbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        Button dialogbtn2 = dialog.findViewById(R.id.tryagain);
        dialogbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Each AsyncTask runs only once, so a new UpdateData is built for every retry.
                dataupdate = new UpdateData();
                dataupdate.execute(iduser, namaInput, passInput, jenis2, nopolInput, rangkaInput, kota2, vtype, cityid, pass2, vlistid);

            }
        });
        dialog.show();


    }



    /**
     * This adapter shows a list of strings and treats row 0 as a grey hint that cannot be
     * selected.
     */
    public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
        private final Context activity;
        private ArrayList<String> items;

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

        public long getItemId(int i) {
            return i;
        }
        @Override
        public boolean isEnabled(int position) {
            // Disable the first item from Spinner
            // First item will be use for hint
            return position != 0;
        }

        @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Each drop-down row is a new TextView. The hint row is grey and the others are black.
            TextView txt = new TextView(ProfilEdit.this);
            txt.setPadding(16,16,16,16);
            txt.setTextSize(14);
            txt.setGravity(Gravity.LEFT);
            txt.setText(items.get(position));
            if (position == 0){
                txt.setTextColor(Color.GRAY);
            }else{
                txt.setTextColor(Color.BLACK);}
            return  txt;
        }

        /**
         * The closed spinner shows the selected text with a drop-down arrow on its right. It keeps
         * the grey colour while the hint is selected.
         */
        public View getView(int i, View view, ViewGroup viewgroup) {
            TextView txt = new TextView(ProfilEdit.this);
            txt.setGravity(Gravity.LEFT);
            txt.setTextSize(14);
            txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);

            txt.setText( items.get(i));

            if (i == 0){
                txt.setTextColor(Color.GRAY);
            }else{
                txt.setTextColor(Color.BLACK);}
            return  txt;
        }
    }

    /**
     * onPreExecute shows the shared progress dialog, doInBackground returns the raw response or a
     * marker, and onPostExecute dismisses the dialog and acts on the response.
     */
    class UpdateData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("Menghubungkan ke server");
            dialog.setIndeterminate(true);
            // The user cannot dismiss the dialog by tapping outside it, so it stays up until
            // onPostExecute dismisses it.
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();
        }

        protected String doInBackground(String... params) {
            // respon stays null if the probe does not return HTTP 200 or an IOException is thrown.
            // onPostExecute treats null like "error".
            String respon = null;
            /* Testing connection */
            ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    // A request to this public site must return HTTP 200 within the 3000 ms
                    // connect timeout before the update is sent.
                    URL url = new URL("http://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        RequestHandler rh = new RequestHandler();
                        // Each value is URL-encoded with UTF-8. token carries the password typed
                        // on screen and key carries the one received in the Intent.
                        String urlupdate = "http://service.example/afrdupdateusersuzuki6102.php?iduser="+URLEncoder.encode(params[0], "UTF-8")+
                                "&name="+URLEncoder.encode(params[1], "UTF-8")+
                                "&token="+URLEncoder.encode(params[2], "UTF-8")+
                                "&jns="+URLEncoder.encode(params[3], "UTF-8")+
                                "&plat="+URLEncoder.encode(params[4], "UTF-8")+
                                "&rangka="+URLEncoder.encode(params[5], "UTF-8")+
                                "&kota="+URLEncoder.encode(params[6], "UTF-8")+
                                "&vtype="+URLEncoder.encode(params[7], "UTF-8")+
                                "&cityid="+URLEncoder.encode(params[8], "UTF-8")+
                                "&key="+URLEncoder.encode(params[9], "UTF-8")+
                                "&vlistid="+URLEncoder.encode(params[10], "UTF-8");


                        respon = rh.sendGetRequest(urlupdate.replaceAll(" ", "%20"));

                        // A cancelled task reports "error" so that the failure dialog appears.
                        if (isCancelled()) {
                            respon = "error";
                        }

                    }
                    // The probe connection is closed after any response code. It is skipped if an
                    // exception was thrown first.
                    urlc.disconnect();
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.i("Suzuki Connection", "Connection Error");
                respon = "error";
            }
            return respon;
        }


        protected void onPostExecute(String r) {
            super.onPostExecute(r);
            // Three server results are handled: "1" saves and closes, "2" opens the phone dialog,
            // and anything else shows a toast. Responses without a "success" key go to the network
            // dialog.
            if (r != null) {
                if (r == "error") {
                    dialog.dismiss();
                    showAlertDialog();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(r);
                        String status = jsonObject.getString("success");

                        if (status.equals("1")){
                            DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
                            // All stored users are deleted first, so only the edited profile
                            // remains in the table.
                            dbHelper.deleteUsers();
                            // The phone and email come unchanged from the Intent because this
                            // screen only displays them.
                            dbHelper.addUser(iduser, namaInput, passInput, telp2, email2, jenis2, nopolInput, rangkaInput, kota2, vtype, cityid, vlistid);
                            SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
                            editor.putString("logged", "logged");
                            editor.putString("id_user", iduser);
                            // vtypeid is replaced with the new kind so that other screens read the
                            // updated value.
                            editor.remove("vtypeid");
                            editor.putString("vtypeid", vtype);
                            editor.commit();
                            // The progress dialog is dismissed right after finish() so it is not
                            // left open on the closing activity.
                            finish();
                            dialog.dismiss();

                        } else if(status.equals("2")) {
                            dialog.dismiss();
                            showAlertDialogTelepon();
                        } else {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(),"Terjadi kesalahan pada pengisian data",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A response that is not JSON, or has no "success" key, is treated as a
                        // connection failure.
                        e.printStackTrace();
                        dialog.dismiss();
                        showAlertDialog();
                    }

                }

            } else {
                dialog.dismiss();
                showAlertDialog();
            }
        }
    }
}
