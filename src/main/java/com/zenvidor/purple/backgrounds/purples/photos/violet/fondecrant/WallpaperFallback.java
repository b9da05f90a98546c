package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * What is done when the wallpaper can't go through the "set as" chooser: streaming the asset to
 * WallpaperManager, or, where the device can't take that stream, a dialog telling the user where
 * the photo was saved.
 */
public final class WallpaperFallback {

    private WallpaperFallback() {
    }

    /** Whether the dialog stands in for streaming to WallpaperManager on this device. */
    public static boolean shouldUseFallback() {
        // Where apps can't set wallpapers (no WallpaperManager before API 5) nothing can be streamed.
        return WallpaperSupport.isDisabled();
    }

    /** With no app taking the chooser: whether the dialog is shown rather than streaming. */
    public static boolean isChooserMissing() {
        return shouldUseFallback();
    }

    public static void showFallbackDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.wallpaper_fallback_message)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }
}
