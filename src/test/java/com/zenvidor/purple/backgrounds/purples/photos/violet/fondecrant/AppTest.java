package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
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
            if (thumbnail.getDrawable() == null) return false;
        }
        return true;
    }

    @Test
    public void theMenuMovesBetweenTheTopScreens() {
        Photogallery_1582456770_4a3da55bd2 gallery = Screens.startApp();
        Custompage_1614848017_962b730b91 page =
                (Custompage_1614848017_962b730b91) Screens.follow(select(gallery, "Custom Page")).get();
        assertEquals("Custom Page", page.getTitle().toString());
        // The menu lists the other top screens only.
        assertEquals(null, find(page, "Custom Page"));
        assertTrue(Screens.follow(select(page, "Purple Wallpapers")).get()
                instanceof Photogallery_1582456770_4a3da55bd2);
    }

    private static AndromoActivity select(AndromoActivity screen, String title) {
        MenuItem item = find(screen, title);
        assertNotNull("menu item " + title, item);
        assertTrue(screen.onOptionsItemSelected(item));
        return screen;
    }

    private static MenuItem find(AndromoActivity screen, String title) {
        Menu menu = shadowOf(screen).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) return menu.getItem(i);
        }
        return null;
    }
}
