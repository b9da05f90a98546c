package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

/**
 * The image cache that the gallery and the photo viewer share: drawables decoded from the assets,
 * keyed by asset path, within an eighth of the memory the app may use.
 */
public final class ImageCache {

    private static ImageCache shared;

    final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };
    final Context context;

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache fromContext(Context context) {
        if (shared == null) shared = new ImageCache(context.getApplicationContext());
        return shared;
    }

    /** The drawable already cached for the path, or null after starting the task that loads it. */
    public BitmapDrawable load(String path, ThumbnailTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        return drawable;
    }
}
