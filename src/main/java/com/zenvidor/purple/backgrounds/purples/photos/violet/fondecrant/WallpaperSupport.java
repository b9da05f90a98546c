package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import android.os.Build;

/** Whether this device lets the app set its wallpaper. */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /** Wallpapers can't be set by apps before WallpaperManager (API 5). */
    public static boolean isDisabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
