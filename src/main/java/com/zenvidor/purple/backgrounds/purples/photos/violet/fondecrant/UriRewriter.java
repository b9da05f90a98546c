package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import android.net.Uri;

/**
 * Rewrites the custom page's links before they are handed to other apps. This build defines no
 * rewriting for the codes its callers pass, so links pass through unchanged.
 */
public final class UriRewriter {

    private UriRewriter() {
    }

    public static Uri rewrite(Uri uri, int code) {
        return uri;
    }

    /** The link as an app outside this one opens it. */
    public static Uri toExternal(Uri uri) {
        return uri;
    }
}
