/*
 * Holds a pos row's name and distance views and the values PosAdapter sets on each bind. The whole
 * row opens PosDetail, sending the bound id, phone, photo and coordinates as Strings, plus the
 * displayed name and distance as CharSequence.
 */
package com.tallerix.android.Adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tallerix.android.OtherActivity.PosDetail;
import com.tallerix.android.R;

public class PosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

    public TextView tvPos, tvDist;

    public String idpos, photo, phone, latitude, longitude;
    int view_type;

    public PosViewHolder(View itemView) {
        super(itemView);

        //Views
        tvPos = itemView.findViewById(R.id.posname);
        tvDist = itemView.findViewById(R.id.meter);

        //Click event
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), PosDetail.class);
        intent.putExtra("idpos", idpos);
        intent.putExtra("namapos", tvPos.getText());
        intent.putExtra("jarak", tvDist.getText());
        intent.putExtra("phone", phone);
        intent.putExtra("photo", photo);
        intent.putExtra("lat", latitude);
        intent.putExtra("log", longitude);
        v.getContext().startActivity(intent);
    }
}
