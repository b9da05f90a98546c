/*
 * Maps a content uri onto the app's assets. openAssetFile strips the path's leading slash and
 * opens that asset's descriptor, and getType guesses the MIME type from the uri's extension. Only
 * read access is served: insert, delete and update throw, and query returns no cursor.
 */
package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.FileNotFoundException;
import java.io.IOException;

/** Serves, read-only, the asset that a content uri's path names, such as a shared gallery photo. */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Any mode other than exactly "r", such as "rw", is refused before anything is opened.
        if (!"r".equals(mode)) throw new FileNotFoundException("Read-only: " + uri);
        try {
            // A path such as /gallery/a.jpg opens the asset gallery/a.jpg. An IOException from
            // openFd is rethrown as the FileNotFoundException this method declares.
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        } catch (IOException e) {
            throw new FileNotFoundException(uri + ": " + e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        // A uri without a known extension yields a null type.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only");
    }
}
