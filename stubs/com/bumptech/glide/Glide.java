// Small working replacement for Glide (Glide 4 needs androidx libraries that are not served
// here). It reads an image from the app's assets (file:///android_asset/...) or an http(s) URL off
// the main thread, decodes it (with asGif(), a GIF as a running animation) and sets it on the view
// on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;

public class Glide {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private final Context mContext;
    private boolean mAsGif;
    private String mUrl;

    private Glide(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public Glide asGif() {
        mAsGif = true;
        return this;
    }

    public Glide load(String url) {
        mUrl = url;
        return this;
    }

    public void into(final ImageView view) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(read())));
                mainHandler.post(() -> {
                    view.setImageDrawable(drawable);
                    if (mAsGif && drawable instanceof Animatable) {
                        ((Animatable) drawable).start();
                    }
                });
            } catch (IOException e) {
                Log.w("Glide", "cannot load " + mUrl, e);
            }
        }).start();
    }

    private byte[] read() throws IOException {
        try (InputStream in = mUrl.startsWith(ASSET_PREFIX)
                ? mContext.getAssets().open(mUrl.substring(ASSET_PREFIX.length()))
                : new URL(mUrl).openStream()) {
            return in.readAllBytes();
        }
    }
}
