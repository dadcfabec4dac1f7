/*
 * Fetches a JSON list from the backend in the background and shows it in a RecyclerView built in
 * code. Each onResume starts a fresh GetData, whose doInBackground fetches alamatData through
 * RequestHandler and whose onPostExecute turns the answer into an adapter with bacaData; a
 * subclass overrides those two to show another list. hitungJarak gives each item its distance from
 * the device, and onDestroy cancels a load still running.
 */
package com.tallerix.android.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallerix.android.Adapter.PosAdapter;
import com.tallerix.android.Adapter.RequestHandler;
import com.tallerix.android.Config.Configuration;
import com.tallerix.android.Config.Pos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the service posts from the backend with their distance from the device.
 * BengkelFragment lists the workshops the same way.
 */
public class PosFragment extends Fragment {

    /**
     * Created in onCreateView, which the fragment lifecycle runs before onResume starts a load, so
     * it is set by the time a load finishes.
     */
    RecyclerView recyclerView;
    /**
     * Only the task from the latest resume; earlier ones are not kept, so onDestroy can cancel
     * just this one.
     */
    private GetData gData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the distances follow a newly granted location permission.
        gData = new GetData();
        gData.execute();
    }

    public void onDestroy() {
        super.onDestroy();
        // cancel(true) also interrupts the worker thread, and a cancelled task gets onCancelled
        // instead of onPostExecute, so no adapter is set after destruction.
        if ((gData != null) && (!(gData.getStatus().equals(AsyncTask.Status.FINISHED)))) {
            gData.cancel(true);
        }
    }

    /**
     * Distance from the device's last known location, like "2.4 km", or "-" while no location is
     * known or the permission is missing.
     */
    public static String hitungJarak(Context context, String lat, String log) {
        // Checked first because getLastKnownLocation requires this permission; without it the
        // method returns before touching LocationManager.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return "-";
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS first, then network; either gives null when it has no stored fix, and with both null
        // the distance is "-".
        Location lokasi = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lokasi == null) {
            lokasi = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (lokasi == null) {
            return "-";
        }
        float[] hasil = new float[1];
        // distanceBetween writes metres into hasil[0]; lat and log must parse as decimal numbers.
        Location.distanceBetween(lokasi.getLatitude(), lokasi.getLongitude(), Double.parseDouble(lat), Double.parseDouble(log), hasil);
        // For 2,230 metres: 2230 / 1000 = 2.23, printed with one decimal as "2.2 km".
        return String.format("%.1f km", hasil[0] / 1000);
    }

    /** The address of the list; BengkelFragment gives its own. */
    String alamatData() {
        return Configuration.URL_GET_ALL_POS;
    }

    /** Reads the backend's answer into the list; BengkelFragment reads its own items. */
    RecyclerView.Adapter bacaData(JSONObject data) throws JSONException {
        List<Pos> items = new ArrayList<Pos>();
        // A missing marker throws JSONException, caught in onPostExecute, so the RecyclerView
        // keeps its previous adapter or none.
        JSONArray result = data.getJSONArray(Configuration.TAG_JSON_MARKER_POS);
        for (int i = 0; i < result.length(); i++) {
            JSONObject jo = result.getJSONObject(i);
            Pos pos = new Pos();
            pos.setId_pos(jo.getString(Configuration.TAG_ID_POS));
            pos.setPosname(jo.getString(Configuration.TAG_POS));
            pos.setPhoto(jo.getString(Configuration.TAG_PHOTO));
            pos.setPhone(jo.getString(Configuration.TAG_PHONE));
            pos.setLat(jo.getString(Configuration.TAG_LAT));
            pos.setLog(jo.getString(Configuration.TAG_LOG));
            pos.setDistance(hitungJarak(getActivity(), pos.getLat(), pos.getLog()));
            items.add(pos);
        }
        return new PosAdapter(getActivity(), items);
    }

    class GetData extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Runs on the worker thread; alamatData dispatches to a subclass override, so
            // BengkelFragment fetches its own address here.
            return new RequestHandler().sendGetRequest(alamatData());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // s is null after any IOException in RequestHandler, and getActivity is null once the
            // fragment is detached; either way the list stays as it was.
            if (s == null || getActivity() == null) {
                return;
            }
            try {
                // Each successful load replaces the adapter whole rather than updating its items.
                recyclerView.setAdapter(bacaData(new JSONObject(s)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
