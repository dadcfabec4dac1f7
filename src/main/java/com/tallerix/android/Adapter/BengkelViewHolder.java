/*
 * Holds one bengkel row's views and the values the adapter fills on bind, and turns taps into
 * navigation. A tap on the call area opens the dialer with the shown phone number. A tap on the
 * detail area starts BengkelDetail with the row's data as extras. Extras are read from the holder
 * at click time, so they reflect whichever record was last bound to it.
 */
package com.tallerix.android.Adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallerix.android.OtherActivity.BengkelDetail;
import com.tallerix.android.R;

public class BengkelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView tvBengkel, tvDist, tvPhone;
    public RelativeLayout call;
    public LinearLayout detail;

    /**
     * Filled by BengkelAdapter.onBindViewHolder and null until the first bind.
     */
    public String idbengkel, alamat, latitude, longitude;
    int view_type;

    public BengkelViewHolder(View view) {
        super(view);

        //Views
        tvBengkel = itemView.findViewById(R.id.bengkelname);
        tvDist = itemView.findViewById(R.id.meter2);
        tvPhone = itemView.findViewById(R.id.telepon2);
        detail = itemView.findViewById(R.id.detail);
        call = itemView.findViewById(R.id.calling);

        //Click event
        detail.setOnClickListener(this);
        call.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only call and detail register this listener, so any view whose id is not call's is
        // treated as the detail area.
        if(v.getId() == call.getId()) {
            // ACTION_DIAL only opens the dialer with the number filled in, and the user still
            // places the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:"+tvPhone.getText()));
            v.getContext().startActivity(callIntent);
        } else {
            Intent intent = new Intent(v.getContext(), BengkelDetail.class);
            intent.putExtra("idbengkel", idbengkel);
            // Name, distance and phone come from TextViews as CharSequence extras, while id,
            // address and coordinates are String extras, so the receiver must read each with the
            // matching getter.
            intent.putExtra("namabengkel", tvBengkel.getText());
            intent.putExtra("jarak", tvDist.getText());
            intent.putExtra("telepon", tvPhone.getText());
            intent.putExtra("alamat", alamat);
            intent.putExtra("lat", latitude);
            intent.putExtra("log", longitude);
            v.getContext().startActivity(intent);
        }


    }
}
