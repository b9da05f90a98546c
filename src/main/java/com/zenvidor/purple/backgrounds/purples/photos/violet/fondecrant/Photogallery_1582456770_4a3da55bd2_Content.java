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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Detail screen that pages through the gallery's photo assets, with caption toggling, sharing and
 * set-as-wallpaper from the options and context menus.
 */
public class Photogallery_1582456770_4a3da55bd2_Content extends AndromoActivity
        implements ViewPager.OnPageChangeListener {
    private final int INDEX_UNKNOWN = -1;

    // Key for retrieving caption visibility state while saving instance
    private final String CAPTION_STATE = "CaptionState";

    int initialIndex = INDEX_UNKNOWN;
    private boolean scrollToIntentIndex = true;

    /**
     * Evaluated once when the activity is created. It hides the wallpaper menu and context items
     * and guards both wallpaper paths.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private boolean shareEnabled = true;
    /**
     * The captions menu item is removed while this is false, and it also sets the initial
     * captionsShown on a fresh start.
     */
    private boolean captionsAvailable = false;

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    /**
     * Set to true only just before a direct WallpaperManager.setStream call, and reset on
     * IOException. The receiver below therefore shows the success toast only for wallpapers set
     * from here, not for changes made by other apps.
     */
    private boolean wallpaperPending = false;

    private boolean captionsShown = false;
    private ImageCache imageCache = null;

    /**
     * Holds 2 once setAsWallpaper runs. onRequestPermissionsResult handles only code 2, so both
     * the rationale path and the direct request must keep using that value.
     */
    private int permissionRequestCode;

    private static AndromoActivity.AdManager adManager
            = new AndromoActivity.AdManager();

    @Override
    protected final boolean isAdEnabled() {
        return adManager.isEnabled(this, "none");
    }

    @Override
    public final int getThemeResId() {

        // Detail screens here always use the pinned variant of the detail theme; other theme ids
        // pass through unchanged.
        int themeId = super.getThemeResId();

        // Switch unpinned detail themes to their pinned versions
        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (themeId == R.style.DetailOverrides_UnpinnedNoImage)
            themeId = R.style.DetailOverrides_PinnedNoImage;

        return themeId;
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {

        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {

        return getString(R.string.Photogallery_1582456770_4a3da55bd2_activity_title);
    }

    @Override
    protected final void setupContentView() {

        setContentView(R.layout.photo_main);
    }

    /**
     * With saved state, caption visibility comes from CAPTION_STATE and defaults to true if the
     * key is absent. On a fresh start it follows captionsAvailable, which is false here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.Photogallery_1582456770_4a3da55bd2_activity_title);

        // Retrieve caption state from last save
        if (savedInstanceState != null)
            captionsShown = savedInstanceState.getBoolean(CAPTION_STATE, true);
        else
            captionsShown = captionsAvailable;

        imageCache = ImageCache.fromContext(this);

        // Register broadcast receiver to receive wallpaper change broadcast
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The two must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(wallpaperChangeReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // 16 dp between pages, converted to pixels for this screen; at density 1.5 this is 24 px,
        // and the cast drops any fraction.
        viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        // The adapter is set before setCurrentItem below, so the requested index can be applied.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // Scroll to selected index as passed by calling activity
        if (scrollToIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int index = INDEX_UNKNOWN;
            // An "index_position" extra selects the starting page; if it is missing, -1 keeps the
            // pager on its first page.
            if (extras != null)
                index = extras.getInt("index_position", INDEX_UNKNOWN);
            if (index != INDEX_UNKNOWN)
                viewPager.setCurrentItem(index, false);
        }

        AdBannerHelper.showBanner(Photogallery_1582456770_4a3da55bd2_Content.this,
                findViewById(R.id.contentAdLayout),
                AdUnits.Placement.CONTENT
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public final void loadAds() {

        super.loadAds();

        AdBannerHelper.showBanner(Photogallery_1582456770_4a3da55bd2_Content.this,
                findViewById(R.id.contentAdLayout),
                AdUnits.Placement.CONTENT
        );
    }

    /**
     * Copies the asset to a temp file in the app's files directory, named with the current time in
     * milliseconds plus the asset's extension, such as ".jpg". It is shared through a FileProvider
     * whose authority is the package name followed by ".provider", and the read grant lets the
     * receiving app open that Uri. Returns null when sharing is off, the path is empty, or any
     * exception occurs while copying.
     */
    private Intent buildShareIntent(int photoIndex) {
        if (shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            final String src = getPhotoPath(photoIndex);
            if (src != "") {
                // Add temp file to intent
                String suffix = src.substring(src.lastIndexOf("."));
                String testFilename = System.currentTimeMillis() + suffix;
                File dest = new File(getFilesDir(), testFilename);
                try {
                    InputStream in = getAssets().open(src);
                    byte[] buf = new byte[1024];
                    OutputStream out = new FileOutputStream(dest);
                    int length = 0;
                    while((length = in.read(buf, 0, buf.length)) > 0){
                        out.write(buf, 0, length);
                    }
                    out.close();
                    in.close();
                    Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", dest);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);

                    return intent;
                } catch (Exception e) {
                    // Sharing is not possible without the temp file
                }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a chooser, and returns null whenever buildShareIntent gives null.
     */
    private Intent createShareChooser(int photoIndex) {
        if (shareEnabled) {
            Intent intent = buildShareIntent(photoIndex);
            if (intent != null)
                return Intent.createChooser(intent, getString(R.string.share_using));
        }

        return null;
    }

    /**
     * Returns path of asset file for photo in specified photo index
     * If no asset is found, it will return empty string
     * @param photoIndex The index position of photo
     * @return The path of photo asset file
     */
    private String getPhotoPath(int photoIndex) {

        Resources resources = getResources();
        String[] photofiles = resources.getStringArray(R.array.Photogallery_1582456770_4a3da55bd2_photo_files);

        // Get asset file of selected photo index
        String path = "";
        if (photoIndex >= 0 && photoIndex < photofiles.length
                && !"".equals(photofiles[photoIndex])) {
            // Builds a path relative to the assets root; entry "x.jpg" becomes
            // "Photogallery_1582456770_4a3da55bd2/gallery_0/x.jpg".
            path = "Photogallery_1582456770_4a3da55bd2" + "/" + "gallery_" + 0 + "/" + photofiles[photoIndex];
        }

        return path;
    }

    /**
     * Update caption visibility of a photo fragment
     * @param index Index of fragment to update
     * @param shown Flag indicating whether to show or hide the captions
     * @param animate Flag indicating whether to have fade in/out animation
     */
    private void updateFragment(int index, boolean shown, boolean animate) {

        // Set up range check for index
        if (index < 0 || index >= pagerAdapter.getCount())
            return;

        // Get the photo fragment from adapter and show/hide textviews depending on current state
        PhotoViewerFragment frag = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, index);
        // instantiateItem returns the page's existing fragment or creates one, and records it in
        // fragmentRefs. The range check above keeps position+1 on the last page, and any other
        // out-of-range index, away from the adapter.
        if (frag != null)
            frag.showCaptions(shown, animate);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

        // Scroll state changes need no handling
    }

    /**
     * The page at position and the next one can both be on screen while scrolling, so both get the
     * current caption state without animation.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Update captions of pages that are in view
        updateFragment(position, captionsShown, false);
        updateFragment(position+1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {

        viewPager.activeItem = null;

        // Update captions of the newly selected page
        updateFragment(position, captionsShown, false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        // The captions and wallpaper items come from the menu resource and are removed when their
        // feature is off. Share is added in code and always shown as an action.
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsAvailable)
                menu.removeItem(R.id.captions);
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        // Add the share action
        if (shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.captions:
                // The current page fades its captions in or out. Other pages still alive get the
                // new state without animation through their weak references, and pages built later
                // pick it up from captionsShown in getItem.
                captionsShown = !captionsShown;
                // Show/hide captions
                int currentIndex = viewPager.getCurrentItem();
                updateFragment(currentIndex, captionsShown, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null)
                        fragment = ref.get();
                    PhotoViewerFragment frag = (PhotoViewerFragment)fragment;
                    if (i != currentIndex && frag != null)
                        frag.showCaptions(captionsShown, false);
                }
                return true;

            case R.id.set_as_wallpaper:

                // Set the photo as the wallpaper
                setAsWallpaper();
                return true;

            case R.id.share:

                Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
                if (shareIntent != null)
                    startActivity(shareIntent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Writing to public external storage needs WRITE_EXTERNAL_STORAGE, so the wallpaper path runs
     * only once it is granted, either immediately or from onRequestPermissionsResult. When a
     * rationale should be shown, a confirm dialog comes first and the request is made only from
     * its positive button; any other button does nothing.
     */
    private void setAsWallpaper() {
        // Check if we have permission to write to storage.
        permissionRequestCode = 2;
        int permissionCheck
                = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            boolean shouldProvideRationale
                    = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // If user declined earlier but hasn't checked never-ask-again, start explanation flow.
            if (shouldProvideRationale) {
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Request permission
                                // Result will be handled in method onRequestPermissionsResult(...)
                                ActivityCompat.requestPermissions(
                                        Photogallery_1582456770_4a3da55bd2_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode
                                );
                                break;
                            default:
                        }
                    }
                };

                showConfirmDialog(getString(R.string.file_save_permission_request),
                        onClickListener);
            } else {
                // Request the permission directly.
                ActivityCompat.requestPermissions(
                        Photogallery_1582456770_4a3da55bd2_Content.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2
                );
            }
        } else {
            // Permission is already available, start wallpaper set as request.
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * The same listener handles both dialog buttons; the listener passed from setAsWallpaper acts
     * only on BUTTON_POSITIVE.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener onConfirm) {

        // Create alert dialog box and show to user
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        android.support.v7.app.AlertDialog alert = builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, onConfirm)
                .create();
        alert.show();
    }

    // This is a callback for receiving the permission request result from the user.
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 2 is handled here. A denied or cancelled request does nothing and
            // shows no message.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission granted. Do the photo save task
                    setWallpaper(viewPager.getCurrentItem());
                }
                break;
            }

            // other 'case' lines to check for other
            // permissions this app might request
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Context actions are told apart by group id (1 wallpaper, 3 share), with item id 0 for
        // both. onContextItemSelected switches on the group, so these values must stay distinct.
        if (wallpaperEnabled)
            menu.add(PhotoPagerAdapter.CONTEXTUAL_WALLPAPER, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(PhotoPagerAdapter.CONTEXTUAL_SHARE, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Get the photo the context menu refers to
        int currItem = viewPager.getCurrentItem();

        if (currItem != INDEX_UNKNOWN) {

            switch (item.getGroupId()) {
                case PhotoPagerAdapter.CONTEXTUAL_WALLPAPER:
                    if (wallpaperEnabled)
                        setAsWallpaper();
                    break;

                // Group 2 is consumed without any action.
                case 2:
                    break;

                case PhotoPagerAdapter.CONTEXTUAL_SHARE:
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(currItem);
                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Set image to the device as the wallpaper
     * @param photoIndex The index position of photo
     */
    private void setWallpaper(int photoIndex) {
        // Below API level 9, unless WallpaperFallback is blocked, the asset is streamed straight
        // to WallpaperManager. Every other case goes through the attach-data chooser, which writes
        // to public storage.
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.shouldUseFallback()) {
                // Get asset of indexed photo
                String src = getPhotoPath(photoIndex);
                if (src != ""){
                    try{
                        wallpaperPending = true;
                        InputStream streamPhoto = getResources().getAssets().open(src);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            manager.setStream(streamPhoto);
                        } finally {
                            streamPhoto.close();
                        }
                    }
                    catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                attachAsWallpaper(photoIndex);
            }
        }
    }

    /**
     * Saves a copy named "wallpaper" into public Pictures, since renamePhotoFile receives
     * wallpaperEnabled, which is true inside this guard. It then resolves the copy's content Uri
     * and offers ACTION_ATTACH_DATA so the user picks the app that sets the wallpaper. The read
     * and write grants let that app open the content Uri.
     */
    private void attachAsWallpaper(int photoIndex) {
        if (wallpaperEnabled) {
            final String photoPath = getPhotoPath(photoIndex);
            if (photoPath != "") {
                // Save/copy photo to gallery
                Uri photoUri = savePhotoToGallery(photoIndex, wallpaperEnabled);
                if (photoUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                // Find or insert the photo in the media database
                Uri uri = findOrInsertMediaUri(this, new File(photoUri.getPath()));
                // Now launch intent to let user choose which app to set the wallpaper with
                if (uri != null) {
                    Intent wallpaperSetIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperSetIntent.setDataAndType(uri, "image/*");
                    wallpaperSetIntent.putExtra("mimeType", "image/*");
                    wallpaperSetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(wallpaperSetIntent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException un) {
                        // Fall back to setting the wallpaper directly when no app can handle the request
                        if (WallpaperFallback.isChooserMissing()) {
                            // Reached only when no activity can handle the chooser. Without
                            // WallpaperFallback the asset is streamed straight to
                            // WallpaperManager, with wallpaperPending set so the receiver confirms
                            // success.
                            WallpaperFallback.showFallbackDialog(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    wallpaperPending = true;
                                    InputStream streamPhoto = getResources().getAssets().open(photoPath);
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    try {
                                        manager.setStream(streamPhoto);
                                    } finally {
                                        streamPhoto.close();
                                    }
                                }
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException n) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds if corresponding file Uri for input file is already existing in media database.
     * If none is found, there exists Uri for file yet,
     * for this case it will insert the file into media database and return the Uri for inserted entry,
     * else return null if input file does not exist
     *
     * @param context The context to use to access content resolver to search/insert into media database.
     * @param file The file to be inserted into media database if it has no associated Uri yet exists in search.
     *
     * @return the Uri for existing/inserted file. Return null if input file does not exist.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        // Looks up the image row whose DATA column equals the absolute path. An existing row gives
        // EXTERNAL_CONTENT_URI with its _ID appended, so id 42 becomes ".../images/media/42". With
        // no row, a new one holding only DATA is inserted if the file exists; otherwise null is
        // returned and the caller skips the chooser.
        String path = file.getAbsolutePath();

        String [] proj = {MediaStore.Images.Media._ID};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                proj,
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { path },
                null);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            int id          = cursor.getInt(columnIndex);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            if (cursor != null) cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) cursor.close();
            return null;
        }
    }

    private Uri savePhotoToGallery(int photoIndex, boolean renamePhotoFile) {
        // Get asset of indexed photo
        final String photoAssetPathStr = getPhotoPath(photoIndex);

        if (photoAssetPathStr != "") {
            Uri photoAssetPathUri = Uri.parse(photoAssetPathStr);
            if (photoAssetPathUri != null) {
                String photoFileName = photoAssetPathUri.getLastPathSegment();
                String photoFileExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
                if (renamePhotoFile) {
                    if (photoFileName == null || "".equals(photoFileName)) {
                        photoFileName = "wallpaper";
                        photoFileExtension = ".jpg";
                    } else {
                        photoFileExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
                        photoFileName = "wallpaper";
                    }
                } else {
                    if (photoFileName == null || "".equals(photoFileName)) {
                        photoFileName = "image";
                        photoFileExtension = ".jpg";
                    }
                }

                // Create destination directory for image save or handle existing
                File externalPicturesDirectory;

                // Check the build version for backward functionality support
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    externalPicturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Purple Wallpaper");
                else
                    externalPicturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Purple Wallpaper");

                // If the directory cannot be created, opening the output file fails with an
                // IOException, which is caught below.
                if (!externalPicturesDirectory.exists()) {
                    externalPicturesDirectory.mkdirs();
                }

                // Get unique path for image save
                String uniquePhotoFilePath = externalPicturesDirectory.getAbsolutePath();
                if (uniquePhotoFilePath != null) {
                    uniquePhotoFilePath = uniqueFilePath(uniquePhotoFilePath, photoFileName, photoFileExtension);
                }

                // Copy the asset file to the specified location
                Uri uniquePhotoFileUri = null;
                File uniquePhotoFile = null;
                if (uniquePhotoFilePath != null) {
                    uniquePhotoFileUri = Uri.parse(uniquePhotoFilePath);
                    if (uniquePhotoFileUri != null) {
                        uniquePhotoFile = new File(uniquePhotoFileUri.getPath());
                    }
                }
                if (uniquePhotoFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package. For a
                        // compressed asset it throws FileNotFoundException, an IOException, so
                        // nothing is copied, no scan is broadcast and null is returned.
                        copyAssetToFile(getResources().getAssets().openFd(photoAssetPathStr), uniquePhotoFile);
                        // Update the system media database with added image
                        Intent scanIntent
                                = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uniquePhotoFileUri);
                        // The scan broadcast lets the gallery index the new file.
                        // findOrInsertMediaUri still inserts a row itself when no row for the path
                        // exists yet.
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        uniquePhotoFile.delete();
                        return null;
                    }
                }

                return uniquePhotoFileUri;
            }
        }

        return null;
    }

    /**
     * Gets the unique file path from a set of filename, file extension and file path
     *
     * @param directoryPath path to the directory to search
     * @param filename filename to search
     * @param extension extension of the file to generate
     * @return unique file path
     */
    private static String uniqueFilePath(String directoryPath, String filename, String extension) {
        // Tries filename plus extension first, then appends 1, 2, ... until no file of that name
        // exists. With "wallpaper.jpg" and "wallpaper1.jpg" present the result ends in
        // "wallpaper2.jpg", so existing files are never overwritten.
        File testFile;
        String testFilePath;
        int count = 0;
        testFilePath = filename+extension;
        testFile = new File(directoryPath, testFilePath);
        while (testFile.exists()) {
            count = count + 1;
            testFilePath = filename+count+extension;

            testFile = new File(directoryPath, testFilePath);
        }
        return "file://" + directoryPath + File.separator + testFilePath;
    }

    /**
     * Copy data from a source asset to destFile.
     * Throws the IOException if copying or closing fails.
     */
    private static void copyAssetToFile(AssetFileDescriptor sourceFile, File destFile) throws IOException {
        // Copies in 8192-byte chunks until read returns -1. Both streams are closed in finally,
        // and an IOException from copying or closing is printed and rethrown to the caller.
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(sourceFile.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                outputStream.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Caption visibility is saved so onCreate and onRestoreInstanceState can restore it after
        // recreation.
        super.onSaveInstanceState(outState);

        // Save current menu state
        if (outState != null)
            outState.putBoolean(CAPTION_STATE, captionsShown);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        if (savedInstanceState != null)
            captionsShown = savedInstanceState.getBoolean(CAPTION_STATE, true);
        super.onRestoreInstanceState(savedInstanceState);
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

    // Adapter class to provide the photo pages
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        private static final short CONTEXTUAL_WALLPAPER = 1;
        private static final short CONTEXTUAL_SHARE = 3;

        /**
         * Weak references keyed by page position let the caption toggle reach live fragments
         * without keeping destroyed ones in memory. destroyItem clears the reference but leaves
         * the key, so a lookup may return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Returns total number of pages
        @Override
        public final int getCount() {

            // The page count is the number of photo file entries, read from resources on each
            // call.
            return getResources().getStringArray(R.array.Photogallery_1582456770_4a3da55bd2_photo_files).length;
        }

        // Returns fragment appropriate for the page position
        @Override
        public final Fragment getItem(int position) {

            Fragment fragment = null;

            // Load the resources
            Resources resources = getResources();
            if (resources != null) {

                String[] photoFiles
                        = resources.getStringArray(R.array.Photogallery_1582456770_4a3da55bd2_photo_files);
                String[] photoTitles
                        = resources.getStringArray(R.array.Photogallery_1582456770_4a3da55bd2_photo_titles);
                String[] photoCaptions
                        = resources.getStringArray(R.array.Photogallery_1582456770_4a3da55bd2_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {

                    // Assumes the titles and captions arrays are at least as long as the files
                    // array, since position ranges over photo files only. New pages start with the
                    // current captionsShown.
                    fragment = PhotoViewerFragment.newInstance("Photogallery_1582456770_4a3da55bd2" + "/" + "gallery_" + 0 + "/" + photoFiles[position]
                            , photoTitles[position]
                            , photoCaptions[position]
                            , captionsShown
                            , imageCache );
                }
            }

            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {

            super.destroyItem(container, position, object);

            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {

            Object obj = super.instantiateItem(container, position);

            if (obj != null) {

                PhotoViewerFragment targetFrag = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = fragmentRefs.get(position);

                // Remove fragment reference before a new reference is added
                if (ref != null) {
                    ref.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(targetFrag));
            }

            return obj;
        }
    }

    /*
     * BroadcastReceiver to receive broadcast on wallpaper changes, especially
     * after a wallpaper is set properly.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        /**
         * ACTION_WALLPAPER_CHANGED arrives for any wallpaper change. The toast appears only while
         * wallpaperPending is true, and clearing it afterwards limits the toast to one per set.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
