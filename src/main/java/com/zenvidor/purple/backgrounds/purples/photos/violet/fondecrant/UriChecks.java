package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import android.net.Uri;

/** Tells the links of the custom page apart. */
public final class UriChecks {

    private UriChecks() {
    }

    /** The app's own links, which open one of its screens. */
    public static boolean isInternal(Uri uri) {
        return "andromo".equalsIgnoreCase(uri.getScheme());
    }

    public static Uri normalize(Uri uri) {
        return uri.normalizeScheme();
    }

    /** The link as a reader would write it, with its escapes decoded. */
    public static String getDisplayText(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /** A web address without its http or https prefix. */
    public static String formatDisplayText(String text) {
        return text.replaceFirst("^(?i)https?://", "");
    }

    /** Web pages and the app's own page files load in the WebView; other links go to apps. */
    public static boolean isLoadableInWebView(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "file".equalsIgnoreCase(scheme);
    }
}
