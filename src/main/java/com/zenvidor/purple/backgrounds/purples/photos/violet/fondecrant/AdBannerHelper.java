package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service: this build has no ad network, so no banner is ever loaded. The
 * banner area shows only for a screen whose ads are enabled, which none is here.
 */
public final class AdBannerHelper {

    private AdBannerHelper() {
    }

    public static void showBanner(AndromoActivity activity, LinearLayout layout, AdUnits.Placement placement) {
        if (layout != null) {
            layout.setVisibility(activity.isAdEnabled() ? View.VISIBLE : View.GONE);
        }
    }
}
