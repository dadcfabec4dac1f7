/*
 * Feeds Pos records into a RecyclerView the same way BengkelAdapter does, using fragment_pos_item
 * rows and PosViewHolder. Only name and distance are displayed. The id, photo, phone and
 * coordinates are stored on the holder so its click can hand them to PosDetail.
 */
package com.tallerix.android.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallerix.android.Config.Pos;
import com.tallerix.android.R;

import java.util.List;

public class PosAdapter extends RecyclerView.Adapter<PosViewHolder>{

    private List<Pos> items;

    private Context mContext;

    public PosAdapter(Context context, List<Pos> items) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public PosViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.fragment_pos_item, null);
        return new PosViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PosViewHolder feedListRowHolder, int i) {
        Pos item = items.get(i);

        feedListRowHolder.idpos = item.getId_pos();
        feedListRowHolder.tvPos.setText(item.getPosname());
        feedListRowHolder.tvDist.setText(item.getDistance());
        // Photo and phone are not shown in the row; they only travel to the detail screen.
        feedListRowHolder.photo = item.getPhoto();
        feedListRowHolder.phone = item.getPhone();
        feedListRowHolder.latitude = item.getLat();
        feedListRowHolder.longitude = item.getLog();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return(null != items ? items.size() : 0);
    }
}
