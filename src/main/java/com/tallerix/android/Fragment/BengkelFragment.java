package com.tallerix.android.Fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallerix.android.Adapter.BengkelAdapter;
import com.tallerix.android.Adapter.RequestHandler;
import com.tallerix.android.Config.Configuration;
import com.tallerix.android.Config.Bengkel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the workshops from the backend with their distance from the device.
 */
public class BengkelFragment extends Fragment {

    RecyclerView recyclerView;
    private GetBengkel gBengkel;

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
        gBengkel = new GetBengkel();
        gBengkel.execute();
    }

    public void onDestroy() {
        super.onDestroy();
        if ((gBengkel != null) && (!(gBengkel.getStatus().equals(AsyncTask.Status.FINISHED)))) {
            gBengkel.cancel(true);
        }
    }

    class GetBengkel extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return new RequestHandler().sendGetRequest(Configuration.URL_GET_ALL_BENGKEL);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null || getActivity() == null) {
                return;
            }
            List<Bengkel> items = new ArrayList<Bengkel>();
            try {
                JSONArray result = new JSONObject(s).getJSONArray(Configuration.TAG_JSON_MARKER_BENGKEL);
                for (int i = 0; i < result.length(); i++) {
                    JSONObject jo = result.getJSONObject(i);
                    Bengkel bengkel = new Bengkel();
                    bengkel.setId_bengkel(jo.getString(Configuration.TAG_ID_BENGKEL));
                    bengkel.setBengkelname(jo.getString(Configuration.TAG_BENGKEL));
                    bengkel.setAlamat(jo.getString(Configuration.TAG_ALAMAT));
                    bengkel.setPhone(jo.getString(Configuration.TAG_PHONE));
                    bengkel.setLat(jo.getString(Configuration.TAG_LAT));
                    bengkel.setLog(jo.getString(Configuration.TAG_LOG));
                    bengkel.setDistance(PosFragment.hitungJarak(getActivity(), bengkel.getLat(), bengkel.getLog()));
                    items.add(bengkel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            recyclerView.setAdapter(new BengkelAdapter(getActivity(), items));
        }
    }
}
