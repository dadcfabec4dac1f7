/*
 * Shows workshops by reusing all of PosFragment's loading: GetData still fetches in the background
 * on each resume, but it calls these two overrides, so only the address and the reading of the
 * answer change.
 */
package com.tallerix.android.Fragment;

import android.support.v7.widget.RecyclerView;

import com.tallerix.android.Adapter.BengkelAdapter;
import com.tallerix.android.Config.Bengkel;
import com.tallerix.android.Config.Configuration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the workshops from the backend with their distance from the device, as PosFragment lists
 * the service posts.
 */
public class BengkelFragment extends PosFragment {

    @Override
    String alamatData() {
        return Configuration.URL_GET_ALL_BENGKEL;
    }

    @Override
    RecyclerView.Adapter bacaData(JSONObject data) throws JSONException {
        List<Bengkel> items = new ArrayList<Bengkel>();
        // A missing or non-array marker key throws JSONException, which PosFragment's
        // onPostExecute catches and leaves the list unset; getString also throws when an item
        // lacks a field, so one bad item drops the whole list.
        JSONArray result = data.getJSONArray(Configuration.TAG_JSON_MARKER_BENGKEL);
        for (int i = 0; i < result.length(); i++) {
            JSONObject jo = result.getJSONObject(i);
            Bengkel bengkel = new Bengkel();
            bengkel.setId_bengkel(jo.getString(Configuration.TAG_ID_BENGKEL));
            bengkel.setBengkelname(jo.getString(Configuration.TAG_BENGKEL));
            bengkel.setAlamat(jo.getString(Configuration.TAG_ALAMAT));
            bengkel.setPhone(jo.getString(Configuration.TAG_PHONE));
            bengkel.setLat(jo.getString(Configuration.TAG_LAT));
            bengkel.setLog(jo.getString(Configuration.TAG_LOG));
            // Worked out per item on the main thread, after onPostExecute has already checked
            // getActivity for null.
            bengkel.setDistance(hitungJarak(getActivity(), bengkel.getLat(), bengkel.getLog()));
            items.add(bengkel);
        }
        return new BengkelAdapter(getActivity(), items);
    }
}
