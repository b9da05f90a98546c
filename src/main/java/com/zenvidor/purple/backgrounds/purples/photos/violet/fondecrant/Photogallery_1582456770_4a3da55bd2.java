/*
 * Shows the gallery's bundled photo assets as a grid of square thumbnails, or as a list when
 * layoutMode is not 1. Tapping a thumbnail opens the content activity at that position, and a long
 * press builds a context menu to set the photo as wallpaper or share it. The context menu stores
 * the item and a request code in fields so that onRequestPermissionsResult can finish the
 * wallpaper step after the storage permission is granted. To set a wallpaper, the code either
 * streams the asset straight into WallpaperManager or copies it to public Pictures, registers it
 * with MediaStore and opens a "set as" chooser. wallpaperSetPending links each direct set to the
 * wallpaper-changed receiver, which shows the success toast.
 */
package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1582456770_4a3da55bd2 extends AndromoActivity implements ItemClickListener {

    /**
     * Never reassigned in this class. The static nested view holder reads it, together with
     * canSetWallpaper, to decide whether a context menu is offered and which entries it gets.
     */
    private static boolean canShare = true;
    /**
     * Evaluated once, when the class loads. It gates the wallpaper menu entry, the context-menu
     * branch and both wallpaper methods, so a disabled state stops every wallpaper path.
     */
    private static boolean canSetWallpaper = !WallpaperSupport.isDisabled();
    /**
     * -1 means the index has not been loaded yet, and onCreate asks ConfigLoader only in that
     * case.
     */
    int activityIndex = -1;
    protected RecyclerView recycler;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoIndexAdapter adapter;
    private int lastIndex = -1;
    /**
     * Set to true just before WallpaperManager.setStream and cleared on IOException or by the
     * receiver after its toast. This keeps wallpaper changes made elsewhere from showing the
     * success toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Created with the field so that onCreate registers, and onDestroy unregisters, the same
     * receiver instance.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Derived in onCreate from the display size and passed to the adapter as the side of each
     * square thumbnail.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;
    /**
     * Set to 2 by the wallpaper branch and captured by the rationale dialog's listener.
     * onRequestPermissionsResult sends code 2 back to setWallpaper.
     */
    int permissionRequestCode;
    /**
     * Carries the adapter position from the context menu to the permission callback, so the
     * granted request sets the photo the user picked.
     */
    private int pendingItemId;
    /**
     * Static, so every instance of this activity shares one ad manager.
     */
    private static AndromoActivity.AdManager adManager = new AndromoActivity.AdManager();

    @Override
    protected final boolean isAdEnabled() {
        return adManager.isEnabled(this, "none");
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1582456770_4a3da55bd2_activity_title);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isRootActivity() {
        return false;
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any wallpaper can be set, so the ACTION_WALLPAPER_CHANGED broadcast
        // that follows setStream reaches wallpaperChangeReceiver and produces the success toast.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (activityIndex == -1) activityIndex = ConfigLoader.loadIndex(this);
        setActivityTitle(R.string.Photogallery_1582456770_4a3da55bd2_activity_title);
        recycler = findViewById(R.id.recycler);
        // If the layout has no recycler, no adapter is built and the rest of the screen still gets
        // its banner.
        if (recycler != null) {
            Display display =
                    ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter display side. On a 1080x1920 display this gives
            // min(360, 640) = 360, so columnCount is 3 and the width stays 360.
            columnWidth =
                    Math.min(
                            display.getWidth() / 3,
                            display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            // Rounds the column count up when the width does not divide evenly. On a 1920x1080
            // display, 1920/360 = 5.33 becomes 6 columns.
            if (columnCount < display.getWidth() / (double) columnWidth) ++columnCount;
            // Recomputes the width so the columns span the display. In the 6-column example this
            // gives 1920/6 = 320.
            columnWidth = display.getWidth() / columnCount;
            recycler.setHasFixedSize(true);
            // Mode 1 picks a grid with columnCount spans, and mode 0 or any other value falls back
            // to a vertical list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recycler.setLayoutManager(layoutManager);
            adapter =
                    new PhotoIndexAdapter(this, columnWidth, this);
            // Spacing is added only between grid cells, and list mode gets no decoration.
            if (layoutMode == 1)
                recycler.addItemDecoration(new SpacingDecoration(this, 4.0f));
            recycler.setAdapter(adapter);
        }
        // The same banner placement is requested again in loadAds.
        LinearLayout bannerLayout = findViewById(R.id.contentAdLayout);
        AdBannerHelper.showBanner(this, bannerLayout, AdUnits.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        LinearLayout bannerLayout = findViewById(R.id.contentAdLayout);
        AdBannerHelper.showBanner(this, bannerLayout, AdUnits.Placement.CONTENT);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position that onCreateContextMenu passed to menu.add, and the
        // group id selects the action.
        int itemId = item.getItemId();
        switch (itemId) {
            // A menu built while the holder had no adapter position carries id -1, which equals
            // INVALID_POSITION. Such an item goes to super instead of indexing the photo arrays.
            case AdapterView.INVALID_POSITION:
                return super.onContextItemSelected(item);
            default:
                break;
        }
        switch (item.getGroupId()) {
            case Menu.FIRST: // 1
                if (canSetWallpaper) {
                    // The request code and item are stored before the permission check so that the
                    // asynchronous permission result can resume the same request.
                    permissionRequestCode = 2;
                    pendingItemId = itemId;
                    // The storage permission is needed because launchSetAsChooser writes a copy of
                    // the asset into the public Pictures directory.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // If the user was denied before, a dialog explains why first. OK requests
                        // the permission again, and Cancel drops the wallpaper request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE)
                                        ActivityCompat.requestPermissions(Photogallery_1582456770_4a3da55bd2.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                }
                            };
                            (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            // The literal 2 matches the permissionRequestCode set above, so the
                            // result is routed to the wallpaper case.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                        // The menu event is consumed without setting the wallpaper, and
                        // onRequestPermissionsResult finishes the work once permission is granted.
                        return true;
                    }
                    setWallpaper(pendingItemId);
                }
                return true;
            // Group FIRST+1 is consumed without any action, and the view holder never adds an
            // entry in this group.
            case Menu.FIRST + 1: // 2
                return true;
            // Sharing sends an image/jpeg content URI under the app's FileAssetProvider authority,
            // followed by the asset-relative path. For an entry "a.jpg" the path is
            // Photogallery_1582456770_4a3da55bd2/gallery_0/a.jpg.
            case Menu.FIRST + 2: // 3
                if (canShare) {
                    Intent intent = null;
                    if (canShare) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String path = getPhotoPath(itemId);
                        if (path != "") {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant.provider.FileAssetProvider/" + path));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            // An empty photo-array entry produces no intent, so nothing is
                            // started.
                            intent = null;
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case 2:
                // If the permission is granted, the stored item becomes the wallpaper. A denial,
                // or a cancelled request with an empty results array, does nothing more.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds an asset-relative path from the photo_files array. itemId must be a valid index into
     * that array, and an empty entry returns "". The adapter names thumbnails from a separate
     * array using the same positions, so both arrays must match in order and length.
     */
    private String getPhotoPath(int itemId) {
        int photoListResourceId = R.array.Photogallery_1582456770_4a3da55bd2_photo_files;
        String[] photos = getResources().getStringArray(photoListResourceId);
        if (!"".equals(photos[itemId])) {
            String baseDir = "Photogallery_1582456770_4a3da55bd2/gallery_0";
            return baseDir + "/" + photos[itemId];
        }
        return "";
    }

    private void setWallpaper(int itemId) {
        if (canSetWallpaper) {
            // Below API 9, unless WallpaperFallback asks otherwise, the asset is streamed straight
            // into WallpaperManager. All other cases go through the chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
                    !WallpaperFallback.shouldUseFallback()) {
                String assetPath = getPhotoPath(itemId);
                if (assetPath != "") {
                    InputStream stream = null;
                    try {
                        // The flag is raised before setStream so that the wallpaper-changed
                        // broadcast that follows triggers the success toast.
                        wallpaperSetPending = true;
                        stream = getResources().getAssets().open(assetPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(stream);
                        } finally {
                            // Closing in finally releases the asset stream even when setStream
                            // throws.
                            stream.close();
                        }
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // The early return keeps the direct path from also opening the chooser.
                return;
            }
            launchSetAsChooser(itemId);
        }
    }

    /**
     * Copies the asset into the public gallery folder, resolves a MediaStore content URI for the
     * copy, and offers it through an ACTION_ATTACH_DATA chooser. Receiving apps get read and write
     * grants on that URI.
     */
    private void launchSetAsChooser(int itemId) {
        if (canSetWallpaper) {
            String assetPath = getPhotoPath(itemId);
            if (assetPath != "") {
                // A null result means the copy failed, and the user sees the failure toast.
                Uri outputFileUri = copyToGallery(itemId, true);
                if (outputFileUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File file = new File(outputFileUri.getPath());
                Uri galleryImageUri = getMediaStoreUri(this, file);
                // If MediaStore neither has nor accepts the file, the method ends without a
                // chooser or a toast.
                if (galleryImageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(galleryImageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    int uriPermissions = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                    intent.addFlags(uriPermissions);
                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperFallback.isChooserMissing()) {
                            WallpaperFallback.showFallbackDialog(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    wallpaperSetPending = true;
                                    InputStream stream = getResources().getAssets().open(assetPath);
                                    WallpaperManager wm = WallpaperManager.getInstance(this);
                                    try {
                                        wm.setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                }
                            } catch (IOException ex) {
                                wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException ne) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up an image row whose DATA column equals the file's absolute path and returns
     * EXTERNAL_CONTENT_URI with that _ID appended; a row with id 42 gives .../images/media/42. If
     * there is no row but the file exists, it inserts a row holding only DATA and returns the
     * insert result. Otherwise it returns null, and every branch closes the cursor.
     */
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else if (imageFile.exists()) {
            if (cursor != null) cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
        } else {
            if (cursor != null) cursor.close();
            return null;
        }
    }

    private Uri copyToGallery(int itemId, boolean setWallpaperName) {
        String assetPath = getPhotoPath(itemId);
        File outputFile = null;
        if (assetPath != "") {
            Uri pathUri = Uri.parse(assetPath);
            if (pathUri != null) {
                String filename = pathUri.getLastPathSegment();
                // The extension runs from the last dot to the end, so "a.jpg" gives ".jpg".
                String extension = filename.substring(filename.lastIndexOf("."));
                String prefix;
                if (setWallpaperName) {
                    if (filename != null && !"".equals(filename)) {
                        extension = filename.substring(filename.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                    prefix = "wallpaper";
                } else {
                    if (filename == null || "".equals(filename)) {
                        extension = ".jpg";
                        prefix = "image";
                    } else {
                        prefix = filename;
                    }
                }
                File directory;
                // From API 8 the folder sits under the public Pictures directory; earlier builds
                // use a "Pictures" folder at the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                            File.separator + "Purple Wallpaper");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" +
                            File.separator + "Purple Wallpaper");
                }
                // If the folder cannot be made, opening the output stream in copyAsset throws, the
                // catch below handles it, and the method returns null.
                if (!directory.exists())
                    directory.mkdirs();
                String outputUriString = directory.getAbsolutePath();
                if (outputUriString != null) {
                    outputUriString = uniqueFileName(outputUriString, prefix, extension);
                }
                Uri outputUri = null;
                if (outputUriString != null) {
                    outputUri = Uri.parse(outputUriString);
                    if (outputUri != null) {
                        outputFile = new File(outputUri.getPath());
                    }
                }
                if (outputFile != null) {
                    try {
                        // AssetFileDescriptor access through openFd works only for assets stored
                        // uncompressed, and otherwise it throws an IOException that the catch
                        // turns into null.
                        copyAsset(getResources().getAssets().openFd(assetPath),
                                outputFile);
                        // Asking the media scanner to index the new file lets the gallery and
                        // MediaStore see it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                        sendBroadcast(intent);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // A failed copy leaves no partial file behind, and the caller gets null.
                        outputFile.delete();
                        return null;
                    }
                }
                return outputUri;
            }
        }
        return null;
    }

    private static String uniqueFileName(String directory, String filePrefix, String suffix) {
        String filename = filePrefix + suffix;
        int counter = 0;
        File outputFile = new File(directory, filename);
        while (outputFile.exists()) {
            counter++;
            filename = filePrefix + counter + suffix;
            outputFile = new File(directory, filename);
        }
        return "file://" + directory + File.separator + filename;
    }

    /**
     * Copies the asset in 8 KB chunks through buffered streams. Errors are logged and rethrown to
     * the caller, and finally closes the input, then the output, which flushes the last buffered
     * bytes.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    @Override
    public final void onItemClick(int index) {
        try {
            Class clazz = Class.forName(
                    "com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant.Photogallery_1582456770_4a3da55bd2_Content");
            Intent intent = new Intent(this, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            Navigator.launch(this, intent);
        } catch (ClassNotFoundException ce) {
        }
    }

    /**
     * Shows the success toast only for a wallpaper set started here, and clears the flag so each
     * attempt produces at most one toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Feeds the grid from the photo_index_files array. Each thumbnail comes from ImageCache, and a
     * ThumbnailTask is handed over to load the image when the cache returns nothing.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        Resources resources;
        String[] photoNames;
        /**
         * Positions in this array must line up with photo_files, because getPhotoPath uses the
         * same position to locate the full image.
         */
        int photoArrayRes = R.array.Photogallery_1582456770_4a3da55bd2_photo_index_files;
        private int thumbSize;
        private ItemClickListener clickListener;

        public PhotoIndexAdapter(Context context, int imageSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.fromContext(context);
            resources = context.getResources();
            photoNames = resources.getStringArray(photoArrayRes);
            thumbSize = imageSize;
            clickListener = listener;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoIndexAdapter.PhotoViewHolder holder = (PhotoIndexAdapter.PhotoViewHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                String directory = "Photogallery_1582456770_4a3da55bd2/gallery_0";
                String imagePath = directory + "/" + photoNames[position];
                ThumbnailTask task = new ThumbnailTask(holder.thumbnail, imagePath);
                // The view is tagged with the path it is waiting for. If the cache returns a
                // drawable at once, the tag is cleared; if it returns null, the tag stays and the
                // current image is left for the task.
                holder.thumbnail.setTag(imagePath);
                BitmapDrawable drawable = imageCache.load(imagePath, task);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the column width for its square thumbnail and the activity as its
            // click listener.
            return new PhotoIndexAdapter.PhotoViewHolder(view, thumbSize, clickListener);
        }

        @Override
        public final int getItemCount() {
            // The item count is the length of the index array, and an empty array gives an empty
            // grid.
            return photoNames.length;
        }

        /**
         * Forwards taps to the listener and builds the long-press menu. The menu listener is
         * registered only when at least one of wallpaper or share is allowed.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener listener;

            public PhotoViewHolder(View itemView,
                                   int imageSize,
                                   ItemClickListener clickListener) {
                super(itemView);
                this.listener = clickListener;
                itemView.setOnClickListener(this);
                if (canSetWallpaper || canShare)
                    itemView.setOnCreateContextMenuListener(this);
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Sets the thumbnail to an imageSize by imageSize square, so a cell is one
                    // column wide and equally tall.
                    thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(imageSize, imageSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can return -1 during layout changes, and that value is
                    // passed on unchanged.
                    int index = getAdapterPosition();
                    listener.onItemClick(index);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Each entry's item id is this position. Group FIRST selects the wallpaper action
                // and FIRST+2 selects sharing, matching the switch in onContextItemSelected.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper)
                    menu.add(Menu.FIRST, index, Menu.NONE, R.string.photo_context_menu_wallpaper);
                if (canShare)
                    menu.add(Menu.FIRST + 2, index, Menu.NONE, R.string.photo_context_menu_share);
            }
        }

    }

}
