/*
 * Drives the viewer screen as a user reaches it: start the app, click a photo in the gallery, then
 * start the activity that click asked for. Helpers find the page on screen by its fragment's
 * user-visible hint and unwrap share intents from their chooser. The tests check swiping between
 * photos, that Share sends the photo's exact bytes, that saving a wallpaper twice keeps both
 * files, that an empty permission result changes nothing, and that recreation keeps the page and
 * caption state.
 */
package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /** Opens the viewer from the gallery, on the photo at the position. */
    @SuppressWarnings("unchecked")
    private static ActivityController<Photogallery_1582456770_4a3da55bd2_Content> open(int position) {
        Photogallery_1582456770_4a3da55bd2 gallery = Screens.startApp();
        GalleryTest.photo(gallery, position).performClick();
        // The cast is unchecked; if the click starts another screen, the error only shows when
        // get() is used.
        return (ActivityController<Photogallery_1582456770_4a3da55bd2_Content>) Screens.follow(gallery);
    }

    /** The view of the page the viewer shows. */
    private static View shownPage(Photogallery_1582456770_4a3da55bd2_Content viewer) {
        // Several page fragments can be attached at once, so the one whose user-visible hint is
        // set counts as shown.
        for (Fragment fragment : viewer.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint()) return fragment.getView();
        }
        throw new AssertionError("no page shown");
    }

    private static String shownTitle(Photogallery_1582456770_4a3da55bd2_Content viewer) {
        return ((TextView) shownPage(viewer).findViewById(R.id.photo_title)).getText().toString();
    }

    private static Uri sharedStream(Photogallery_1582456770_4a3da55bd2_Content viewer) {
        // Taking the next started activity consumes it, so each call reads the share that followed
        // the previous one.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent sits inside the chooser's EXTRA_INTENT, and its photo URI is that
        // intent's EXTRA_STREAM.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void opensOnTheChosenPhotoAndSwipesToTheNext() throws Exception {
        Photogallery_1582456770_4a3da55bd2_Content viewer = open(1).get();
        assertEquals("Violet", shownTitle(viewer));
        // The photo of the new page loads in the background, so the test waits until its drawable
        // is set before checking the title.
        viewer.viewPager.setCurrentItem(2, true);
        Screens.idleUntil(() -> ((ImageView) shownPage(viewer).findViewById(R.id.photo)).getDrawable() != null);
        assertEquals("Plum", shownTitle(viewer));
        assertNotNull(((ImageView) shownPage(viewer).findViewById(R.id.photo)).getDrawable());
    }

    @Test
    public void shareSendsACopyOfThePhotoFromTheMenuAndTheContextMenu() throws Exception {
        Photogallery_1582456770_4a3da55bd2_Content viewer = open(3).get();
        // The expected bytes are the orchid asset at position 3; the shared stream must match it
        // byte for byte.
        byte[] photo = Screens.read(viewer.getAssets().open("Photogallery_1582456770_4a3da55bd2/gallery_0/orchid.jpg"));
        assertTrue(viewer.onOptionsItemSelected(shadowOf(viewer).getOptionsMenu().findItem(R.id.share)));
        assertArrayEquals(photo, Screens.read(viewer.getContentResolver().openInputStream(sharedStream(viewer))));
        assertTrue(GalleryTest.longPress(viewer, shownPage(viewer).findViewById(R.id.photo), "Share"));
        assertArrayEquals(photo, Screens.read(viewer.getContentResolver().openInputStream(sharedStream(viewer))));
        // With no room for the temp copy, the menu's Share does nothing.
        File files = viewer.getFilesDir();
        for (File copy : files.listFiles()) assertTrue(copy.delete());
        // Replacing the files directory with a plain file of the same name leaves no room for the
        // temporary copy.
        assertTrue(files.delete() && files.createNewFile());
        assertTrue(viewer.onOptionsItemSelected(shadowOf(viewer).getOptionsMenu().findItem(R.id.share)));
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperTwiceKeepsBothCopies() {
        Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Photogallery_1582456770_4a3da55bd2_Content viewer = open(0).get();
        // The second save must not overwrite the first: the files are expected to be wallpaper.jpg
        // and then wallpaper1.jpg.
        for (String name : new String[]{"wallpaper.jpg", "wallpaper1.jpg"}) {
            assertTrue(viewer.onOptionsItemSelected(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper)));
            assertTrue(name, new File(GalleryTest.wallpaperFolder(), name).exists());
            Intent chooser = shadowOf(viewer).getNextStartedActivity();
            assertEquals(Intent.ACTION_ATTACH_DATA,
                    ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        }
    }

    @Test
    public void anEmptyPermissionResultDoesNothing() {
        Photogallery_1582456770_4a3da55bd2_Content viewer = open(0).get();
        assertTrue(viewer.onOptionsItemSelected(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper)));
        // Without the write permission, the menu action asks for it using request code 2.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Clears whatever the tap started, so the final check sees only what the result starts.
        shadowOf(viewer).getNextStartedActivity();
        // An empty result, with no permissions and no grants, must create no folder and start
        // nothing.
        viewer.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertFalse(GalleryTest.wallpaperFolder().exists());
        assertEquals(null, shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void recreationKeepsTheCaptionState() {
        ActivityController<Photogallery_1582456770_4a3da55bd2_Content> controller = open(1);
        // The caption starts hidden on page 1; after recreation the pager must still show item 1
        // with the caption still hidden.
        assertEquals(View.GONE, shownPage(controller.get()).findViewById(R.id.photo_title).getVisibility());
        controller.recreate();
        assertEquals(1, controller.get().viewPager.getCurrentItem());
        assertEquals(View.GONE, shownPage(controller.get()).findViewById(R.id.photo_title).getVisibility());
    }
}
