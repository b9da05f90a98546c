/*
 * Runs on AsyncTask's thread pool, started by ImageCache.load with the cache as its only argument.
 * doInBackground opens and decodes the asset and puts the drawable in the cache. onPostExecute, on
 * the main thread, shows the drawable only if the view still exists and its tag still names this
 * path.
 */
package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread into the cache, then shows it in the image view if the
 * view still waits for that path (its tag names it).
 */
public class ThumbnailTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {

    /**
     * The reference is weak, so a pending task doesn't keep a destroyed page's view alive.
     */
    private final WeakReference<ImageView> imageViewRef;
    private final String path;

    public ThumbnailTask(ImageView imageView, String path) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageCache... caches) {
        ImageCache cache = caches[0];
        try (InputStream input = cache.context.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            // An asset that won't decode gives null: nothing is cached, the view keeps what it
            // shows, and a later load tries again.
            if (bitmap == null) return null;
            BitmapDrawable drawable = new BitmapDrawable(cache.context.getResources(), bitmap);
            cache.drawables.put(path, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView imageView = imageViewRef.get();
        if (drawable != null && imageView != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
