/*
 * Starts an intent from the given activity; menu navigation and internal links both open screens
 * through it.
 */
package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import android.app.Activity;
import android.content.Intent;

/** Opens the app's screens. */
public final class Navigator {

    private Navigator() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
