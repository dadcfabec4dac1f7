/*
 * Feeds a list of Bengkel records into a RecyclerView. Each row is inflated from
 * fragment_bengkel_item and wrapped in a BengkelViewHolder. Binding copies one record's name,
 * phone and distance into the row's text views, and keeps its id, address and coordinates on the
 * holder for its click handler. The list is held by reference, so the row count follows the list's
 * current size.
 */
package com.tallerix.android.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallerix.android.Config.Bengkel;
import com.tallerix.android.R;

import java.util.List;

public class BengkelAdapter extends  RecyclerView.Adapter<BengkelViewHolder> {

    private List<Bengkel> items;

    private Context mContext;

    public BengkelAdapter(Context context, List<Bengkel> items) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public BengkelViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // No parent is passed, so the inflated item comes back unattached and RecyclerView
        // attaches it itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.fragment_bengkel_item, null);
        return new BengkelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BengkelViewHolder feedListRowHolder, int i) {
        Bengkel item = items.get(i);

        feedListRowHolder.idbengkel = item.getId_bengkel();
        feedListRowHolder.tvBengkel.setText(item.getBengkelname());
        feedListRowHolder.tvPhone.setText(item.getPhone());
        feedListRowHolder.tvDist.setText(item.getDistance());
        // Address and coordinates are never shown in the row; they are stored so the holder's
        // click can pass them to BengkelDetail.
        feedListRowHolder.alamat = item.getAlamat();
        feedListRowHolder.latitude = item.getLat();
        feedListRowHolder.longitude = item.getLog();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return(null != items ? items.size() : 0);
    }
}
