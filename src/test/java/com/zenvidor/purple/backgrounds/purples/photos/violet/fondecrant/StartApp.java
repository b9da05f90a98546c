/*
 * Launches the app through Screens.startApp, then runs the main looper until every ImageView in
 * the window has a drawable, so the drawing is not taken while thumbnails are still loading. It
 * then prints the screen's title and one line per thumbnail, and renders the whole decor view into
 * a bitmap saved as a PNG. Both helpers walk the view tree depth-first from the decor view.
 */
package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher would: the MAIN/LAUNCHER activity of the manifest. Prints the
 * screen's title and what it lists, and draws the screen to target/start-screen.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Screens.startApp();
        View decor = activity.getWindow().getDecorView();
        // The thumbnails load off the main thread: let them arrive.
        Screens.idleUntil(() -> listShown(decor));
        System.out.println("Screen: " + activity.getTitle());
        printList(decor);

        // The bitmap takes the decor view's laid-out size; at mdpi one dp is one pixel, so its
        // size follows the configured qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Drawn to " + out.getAbsolutePath());
    }

    /**
     * Returns false at the first ImageView with no drawable; any other leaf counts as shown, so a
     * tree without images passes at once. If thumbnails never arrive, idleUntil stops after 300
     * rounds without failing and the test goes on.
     */
    private static boolean listShown(View view) {
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() != null;
        if (!(view instanceof ViewGroup)) return true;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (!listShown(group.getChildAt(i))) return false;
        }
        return true;
    }

    private static void printList(View view) {
        // Only ImageViews with the thumbnail id are printed, so other images in the window are
        // skipped; sizes read zero for views that were never laid out.
        if (view instanceof ImageView && view.getId() == R.id.thumbnail) {
            ImageView image = (ImageView) view;
            System.out.println("  thumbnail " + image.getWidth() + "x" + image.getHeight()
                    + (image.getDrawable() != null ? ", photo shown" : ", empty"));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printList(group.getChildAt(i));
        }
    }
}
