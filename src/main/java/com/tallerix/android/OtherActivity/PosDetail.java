/*
 * Sets the name, distance and phone from intent extras, then starts GetFoto with the "photo" extra
 * as a URL. GetFoto downloads and decodes the image on a worker thread and hands it to
 * onPostExecute on the main thread. On any failure the image view keeps whatever the layout gave
 * it.
 */
package com.tallerix.android.OtherActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerix.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows a service post handed on by the list: name, distance, phone and its photo.
 */
public class PosDetail extends AppCompatActivity {

    TextView namapos, jarak, telepon;
    ImageView foto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_detail);

        namapos = findViewById(R.id.namapos);
        jarak = findViewById(R.id.jarak);
        telepon = findViewById(R.id.telepon);
        foto = findViewById(R.id.foto);

        Intent it = getIntent();
        namapos.setText(it.getCharSequenceExtra("namapos"));
        jarak.setText(it.getCharSequenceExtra("jarak"));
        // The phone comes under the key "phone" as a String, unlike the other texts.
        telepon.setText(it.getStringExtra("phone"));
        new GetFoto().execute(it.getStringExtra("photo"));
    }

    class GetFoto extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                // A missing or malformed URL throws MalformedURLException, an IOException, so that
                // case also ends as null.
                InputStream in = new URL(params[0]).openStream();
                // decodeStream gives null when the data is not an image, which onPostExecute skips
                // as well.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                foto.setImageBitmap(bitmap);
            }
        }
    }
}
