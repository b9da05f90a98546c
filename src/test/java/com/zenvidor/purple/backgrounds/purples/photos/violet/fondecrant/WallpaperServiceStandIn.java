package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import android.app.WallpaperManager;
import android.graphics.Rect;
import java.io.IOException;
import java.io.InputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, in tests, for the device's wallpaper service: keeps the bytes streamed to it.
 * Robolectric 4.18.1's own WallpaperManager shadow can't load on SDK 35.
 */
@Implements(WallpaperManager.class)
public class WallpaperServiceStandIn {

    byte[] wallpaper;

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        wallpaper = Screens.read(data);
        return 1;
    }
}
