/*
 * Starts the app under Robolectric and checks the gallery's first screen and the options menu
 * navigation between the top screens. The first test compares the grid's child count with the
 * photo index array. It then waits until every thumbnail has a drawable, since ThumbnailTask
 * decodes off the main thread. The second test opens the custom page from the menu and goes back
 * to the gallery the same way.
 */
package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startShowsTheGalleryWithEveryThumbnail() throws Exception {
        Photogallery_1582456770_4a3da55bd2 gallery = Screens.startApp();
        assertEquals("Purple Wallpapers", gallery.getTitle().toString());
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        int photos = gallery.getResources()
                .getStringArray(R.array.Photogallery_1582456770_4a3da55bd2_photo_index_files).length;
        assertEquals(photos, grid.getChildCount());
        Screens.idleUntil(() -> allShown(grid));
        assertTrue("every thumbnail shows its photo", allShown(grid));
    }

    private static boolean allShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // A null drawable means that thumbnail's task hasn't posted its result yet.
            if (thumbnail.getDrawable() == null) return false;
        }
        return true;
    }

    @Test
    public void theMenuMovesBetweenTheTopScreens() {
        Photogallery_1582456770_4a3da55bd2 gallery = Screens.startApp();
        // AndromoActivity builds the menu without the index ConfigLoader finds for the current
        // screen, so the page's own title must be absent.
        Custompage_1614848017_962b730b91 page =
                (Custompage_1614848017_962b730b91) Screens.select(gallery, "Custom Page").get();
        assertEquals("Custom Page", page.getTitle().toString());
        // The menu lists the other top screens only.
        assertEquals(null, Screens.menuItem(page, "Custom Page"));
        assertTrue(Screens.select(page, "Purple Wallpapers").get()
                instanceof Photogallery_1582456770_4a3da55bd2);
    }
}
