// Stand-in for com.loopj.android.image.SmartImageView (android-smart-image-view library): an
// ImageView that loads the image at an address on a background thread and shows it.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class SmartImageView extends ImageView {

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts a new thread on each call and caches nothing, where the library reuses a thread pool
     * and an image cache.
     */
    public void setImageUrl(final String url) {
        new Thread(() -> {
            try {
                URLConnection c = new URL(url).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                Bitmap bitmap;
                try (InputStream in = c.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap != null) new Handler(Looper.getMainLooper()).post(() -> setImageBitmap(bitmap));
            } catch (Exception e) {
                Log.w("SmartImageView", "cannot load " + url + ": " + e);
            }
        }).start();
    }
}
