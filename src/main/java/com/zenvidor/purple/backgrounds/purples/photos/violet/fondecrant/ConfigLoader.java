package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import java.util.Arrays;

/** Reads a screen's place in the app's configuration. */
public final class ConfigLoader {

    private ConfigLoader() {
    }

    /** The screen's position in its getActivityClasses(), or -1 when it isn't listed there. */
    public static int loadIndex(AndromoActivity activity) {
        return Arrays.asList(activity.getActivityClasses()).indexOf(activity.getClass().getSimpleName());
    }
}
