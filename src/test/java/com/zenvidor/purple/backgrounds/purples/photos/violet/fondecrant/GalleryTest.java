/*
 * Exercises the gallery's grid and its photo context menu under Robolectric. The tests cover
 * opening the viewer on a tapped photo and sharing a photo through the app's provider. They also
 * cover the set-as-wallpaper path: the storage permission request, the rationale dialog, the copy
 * into the pictures folder, the chooser, and streaming straight to WallpaperManager. longPress
 * builds the context menu a view would show and routes the picked item to the screen's
 * onContextItemSelected, as a real long press would.
 */
package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import com.android.internal.view.menu.ContextMenuBuilder;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Long-presses the photo at the position and picks the context menu item with the title. */
    static boolean longPress(Activity screen, View view, String title) {
        // ContextMenuBuilder is the framework's own menu class, so the screen fills a real menu
        // when the view creates it.
        ContextMenu menu = new ContextMenuBuilder(screen);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Titles are compared as text, since menu titles are CharSequences.
            if (title.contentEquals(item.getTitle())) return screen.onContextItemSelected(item);
        }
        // A missing title fails the test instead of returning false.
        throw new AssertionError("no context menu item " + title);
    }

    static View photo(Photogallery_1582456770_4a3da55bd2 gallery, int position) {
        // These are child indexes, which match adapter positions only while the grid shows its
        // first items.
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position);
    }

    static File wallpaperFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Purple Wallpaper");
    }

    @Test
    public void tappingTheSecondPhotoOpensTheViewerOnIt() {
        Photogallery_1582456770_4a3da55bd2 gallery = Screens.startApp();
        photo(gallery, 1).performClick();
        Photogallery_1582456770_4a3da55bd2_Content viewer =
                (Photogallery_1582456770_4a3da55bd2_Content) Screens.follow(gallery).get();
        assertEquals(1, viewer.viewPager.getCurrentItem());
    }

    @Test
    public void shareHandsOutTheAssetThroughTheAppsProvider() throws Exception {
        Photogallery_1582456770_4a3da55bd2 gallery = Screens.startApp();
        assertTrue(longPress(gallery, photo(gallery, 2), "Share"));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent. Its stream uri is opened through the content
        // resolver and must give the same bytes as the third photo's asset.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] shared = Screens.read(gallery.getContentResolver().openInputStream(stream));
        assertArrayEquals(Screens.read(gallery.getAssets().open("Photogallery_1582456770_4a3da55bd2/gallery_0/plum.jpg")), shared);
    }

    @Test
    public void setAsWallpaperWithPermissionCopiesThePhotoAndStartsTheChooser() {
        // The media provider is registered under the "media" authority, so inserting the copied
        // photo gets a content uri for ATTACH_DATA to carry.
        Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
        // With the write permission granted up front, no request is made and the copy happens at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Photogallery_1582456770_4a3da55bd2 gallery = Screens.startApp();
        assertTrue(longPress(gallery, photo(gallery, 0), "Set as wallpaper"));
        assertTrue(new File(wallpaperFolder(), "wallpaper.jpg").exists());
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The first row inserted into the media store gets id 1.
        assertEquals("content://media/external/images/media/1", attach.getData().toString());
    }

    @Test
    public void setAsWallpaperWithoutPermissionRequestsIt() {
        Photogallery_1582456770_4a3da55bd2 gallery = Screens.startApp();
        assertTrue(longPress(gallery, photo(gallery, 0), "Set as wallpaper"));
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // 2 is the request code the gallery passes for the storage permission.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Until the permission is granted, the folder isn't even created.
        assertFalse("nothing is copied yet", wallpaperFolder().exists());
    }

    @Test
    public void afterADenialTheRationaleComesFirstAndItsOkRequestsThePermission() {
        Photogallery_1582456770_4a3da55bd2 gallery = Screens.startApp();
        // Marking the permission as once denied makes the gallery explain first instead of asking.
        shadowOf(gallery.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertTrue(longPress(gallery, photo(gallery, 0), "Set as wallpaper"));
        // No request has been made yet: the rationale dialog stands between the tap and the
        // request.
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's queued work run before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    @Config(shadows = WallpaperServiceStandIn.class)
    public void withNoAppForTheChooserTheWallpaperIsSetDirectlyAndConfirmedOnce() throws Exception {
        Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Photogallery_1582456770_4a3da55bd2 gallery = Screens.startApp();
        // A change the app didn't start must pass without a toast, so a later toast can only
        // follow the app's own set.
        wallpaperChanged(gallery);
        assertEquals("no toast for a change the app did not start", 0, ShadowToast.shownToastCount());
        // With activity checking on, no app takes the chooser, so the gallery streams the asset
        // straight to WallpaperManager.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(longPress(gallery, photo(gallery, 0), "Set as wallpaper"));
        WallpaperServiceStandIn wallpapers = Shadow.extract(WallpaperManager.getInstance(gallery));
        // The bytes handed to WallpaperManager must be the first photo's asset,
        // gallery_0/lavender.jpg.
        assertArrayEquals(Screens.read(gallery.getAssets().open("Photogallery_1582456770_4a3da55bd2/gallery_0/lavender.jpg")),
                wallpapers.wallpaper);
        // Two change broadcasts after one set give a single toast: the first change is confirmed
        // and the second gets none.
        wallpaperChanged(gallery);
        wallpaperChanged(gallery);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    private static void wallpaperChanged(Activity screen) {
        // Idling delivers the broadcast to the gallery's receiver before the toast count is read.
        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
