/*
 * Shows the logged-in user's profile and vehicle details from the local database, opens an editor
 * prefilled with them, and handles logout. onCreateView reads the user id from the "LoginPrefs"
 * shared preferences, binds the views and starts a GetDATA task with that id. onResume starts
 * another task, so the values are read again each time the fragment resumes, such as after the
 * editor closes. GetDATA reads the rows on a background thread into a list. Its onPostExecute
 * copies them into the TextViews and into pass2, cityid, vtype and vlistid, which the edit click
 * handlers put into the intent. onDestroy cancels a task that is still pending or running.
 */
package com.tallerix.android.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallerix.android.Config.Profil;
import com.tallerix.android.Database.DatabaseHelper;
import com.tallerix.android.Intro.SplashActivity;
import com.tallerix.android.OtherActivity.ProfilEdit;
import com.tallerix.android.R;

import java.util.ArrayList;
import java.util.List;

public class ProfilFragment extends Fragment {

    /**
     * Application context rather than the Activity; used for the intents and the database helper.
     */
    private Context mContext;
    DatabaseHelper dbHelper;

    RelativeLayout edit1, edit2;
    TextView nama, notelepon, email, jenis, nopol, rangka, kota, tipe;
    Button logout;

    /**
     * Set from shared preferences in onCreateView and parsed to an int for every GetDATA run,
     * including the ones in onResume.
     */
    String iduser = null;
    /**
     * Values that are not shown on screen. They stay empty until GetDATA's onPostExecute sets
     * them, so an edit click before that sends empty strings for these extras.
     */
    String vtype = "", vlistid = "", cityid = "";
    /**
     * Password column of the user row, forwarded to the editor but never displayed.
     */
    String pass2 = "";

    /**
     * Holds only the most recently started task, because each execute replaces it, so onDestroy
     * can cancel only that one.
     */
    private GetDATA gData;

    public static final String PREFS_NAME = "LoginPrefs";


    public ProfilFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profil, container, false);


        this.mContext = getActivity().getApplicationContext();


        edit1 =  rootView.findViewById(R.id.edit1);
        edit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text extras come from the TextViews at click time, so they carry database
                // values only after GetDATA has filled the views.
                Intent profilintent = new Intent(mContext,ProfilEdit.class);
                profilintent.putExtra("nama", nama.getText().toString());
                profilintent.putExtra("telp", notelepon.getText().toString());
                profilintent.putExtra("email", email.getText().toString());
                profilintent.putExtra("pass", pass2);
                profilintent.putExtra("jenis", jenis.getText().toString());
                profilintent.putExtra("nopol", nopol.getText().toString());
                profilintent.putExtra("rangka", rangka.getText().toString());
                profilintent.putExtra("kota", kota.getText().toString());
                profilintent.putExtra("vtype", vtype);
                profilintent.putExtra("vlistid", vlistid);
                profilintent.putExtra("cityid", cityid);
                startActivity(profilintent);

            }
        });


        edit2 =  rootView.findViewById(R.id.edit2);
        // Builds the same extras as edit1; keep the keys of both handlers in step, since both open
        // ProfilEdit.
        edit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent profilintent = new Intent(mContext,ProfilEdit.class);
                profilintent.putExtra("nama", nama.getText().toString());
                profilintent.putExtra("telp", notelepon.getText().toString());
                profilintent.putExtra("email", email.getText().toString());
                profilintent.putExtra("pass", pass2);
                profilintent.putExtra("jenis", jenis.getText().toString());
                profilintent.putExtra("nopol", nopol.getText().toString());
                profilintent.putExtra("rangka", rangka.getText().toString());
                profilintent.putExtra("kota", kota.getText().toString());
                profilintent.putExtra("vtype", vtype);
                profilintent.putExtra("vlistid", vlistid);
                profilintent.putExtra("cityid", cityid);
                startActivity(profilintent);

            }
        });

        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        // The logout handler removes this key from the same preferences file.
        iduser = settings.getString("id_user", "");
        Log.i("Profil", iduser);

        // Must exist before the task below runs, because doInBackground queries through it.
        dbHelper = new DatabaseHelper(mContext);
        nama = rootView.findViewById(R.id.nama);
        notelepon = rootView.findViewById(R.id.notelepon);
        email = rootView.findViewById(R.id.email);
        jenis = rootView.findViewById(R.id.jenis);
        nopol = rootView.findViewById(R.id.nopol);
        rangka = rootView.findViewById(R.id.rangka);
        kota = rootView.findViewById(R.id.kota);
        tipe = rootView.findViewById(R.id.tipe);


        gData = new GetDATA();
        // Runs after all the TextViews are bound, since onPostExecute writes into them.
        gData.execute(Integer.parseInt(iduser));


        logout = rootView.findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = settings.edit();
                // Removes only the login-related keys and leaves any other preferences in the
                // file.
                editor.remove("logged");
                editor.remove("id_user");
                editor.remove("rating");
                editor.remove("vtypeid");
                // commit writes synchronously, so the keys are gone before SplashActivity starts.
                editor.commit();

                Intent profilintent = new Intent(mContext,SplashActivity.class);
                startActivity(profilintent);
                // Finishes the host activity so that Back does not return to this profile.
                getActivity().finish();
            }
        });



        return rootView;
    }

    public void onDestroy() {
        super.onDestroy();

        // A task that has already finished is left alone. cancel(true) may interrupt the
        // background thread, and AsyncTask then calls onCancelled instead of onPostExecute.
        if((gData != null) && (!(gData.getStatus().equals(AsyncTask.Status.FINISHED)))){
            gData.cancel(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Builds a new task because an AsyncTask instance can be executed only once.
        gData = new GetDATA();
        gData.execute(Integer.parseInt(iduser));

    }

    class GetDATA extends AsyncTask<Integer, Void, String> {

        /**
         * Filled on the background thread and read on the UI thread in onPostExecute, after
         * doInBackground has returned.
         */
        final List<Profil> profilmarker = new ArrayList<Profil>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {

            // Any non-null value lets onPostExecute fill the views, and null makes it skip them.
            String s = "bisa";
            String name, pass, email, phone, jenis, plat, rangka, city, cityid, vtype, vlistid;

            // The indexes 1 to 11 below follow the column order of getUserData's result. For
            // example, 9 is vtype, 10 is cityid and 11 is vlistid. Column 0 is not read.
            Cursor cursor = dbHelper.getUserData(params[0]);
            if (cursor.moveToFirst()) {
                do {
                    // Retrive each row
                    name = cursor.getString(1);
                    pass = cursor.getString(2);
                    phone = cursor.getString(3);
                    email = cursor.getString(4);
                    jenis = cursor.getString(5);
                    plat = cursor.getString(6);
                    rangka = cursor.getString(7);
                    city = cursor.getString(8);
                    vtype = cursor.getString(9);
                    cityid = cursor.getString(10);
                    vlistid = cursor.getString(11);


                    Profil datauser = new Profil();
                    datauser.setName(name);
                    datauser.setPhone(phone);
                    datauser.setEmail(email);
                    datauser.setPass(pass);
                    datauser.setJenis(jenis);
                    datauser.setPlat(plat);
                    datauser.setRangka(rangka);
                    datauser.setCity(city);
                    datauser.setVtype(vtype);
                    datauser.setCityid(cityid);
                    datauser.setVlistid(vlistid);

                    profilmarker.add(datauser);

                    // Cancellation does not stop the loop: the remaining rows are still read, and
                    // only the result becomes null.
                    if (isCancelled()) {
                        // To check a current status while running
                        s = null;
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();

            return s;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                // Every row overwrites the same views and fields, so the last row's values remain.
                // With one row for the id, there is a single pass.
                for(int i=0; i < profilmarker.size(); i++){

                    nama.setText(profilmarker.get(i).getName());
                    notelepon.setText(profilmarker.get(i).getPhone());
                    email.setText(profilmarker.get(i).getEmail());
                    jenis.setText(profilmarker.get(i).getJenis());
                    // The plate is shown in upper case; the stored value itself is not changed.
                    nopol.setText(profilmarker.get(i).getPlat().toUpperCase());
                    // An empty frame number is shown as "-" so the field is not left blank.
                    if (profilmarker.get(i).getRangka().equals("")){
                        rangka.setText("-");
                    }else{
                        rangka.setText(profilmarker.get(i).getRangka());
                    }
                    pass2 = profilmarker.get(i).getPass();
                    kota.setText(profilmarker.get(i).getCity());
                    cityid = profilmarker.get(i).getCityid();
                    vtype = profilmarker.get(i).getVtype();
                    vlistid = profilmarker.get(i).getVlistid();
                    // vtype "1" shows "Mobil", and any other value shows "Motor".
                    if (vtype.equals("1")){
                        tipe.setText("Mobil");
                    }else{
                        tipe.setText("Motor");
                    }

                }

            }


        }

    }

}
