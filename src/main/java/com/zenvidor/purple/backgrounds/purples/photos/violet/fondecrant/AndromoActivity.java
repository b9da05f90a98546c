package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the theme, sets up the content view, and lists the top
 * screens of {@link #getActivityClasses()} in the options menu so each can be opened from the
 * others.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /** Group of the options menu items that open the top screens; an item's id is its position. */
    private static final int NAVIGATION_GROUP = Menu.FIRST + 100;

    /** Decides whether a screen shows ads from its ad network setting. */
    public static class AdManager {
        public boolean isEnabled(AndromoActivity activity, String adNetwork) {
            return !"none".equals(adNetwork) && activity.shouldShowAds();
        }
    }

    protected abstract boolean isAdEnabled();

    protected abstract String getActivityTitle();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract void setupContentView();

    protected boolean isRootActivity() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean shouldShowAds() {
        return true;
    }

    /**
     * Detail screens take the detail theme, the others the app theme. Public, as the framework's
     * own (hidden) ContextThemeWrapper.getThemeResId() that it overrides.
     */
    public int getThemeResId() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    /**
     * The ad service calls this when a screen's ads are to be reloaded, and the screens show their
     * banner again after it. This build has no ad service (see AdBannerHelper), so nothing calls it.
     */
    public void loadAds() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setupContentView();
    }

    protected void setActivityTitle(int titleResId) {
        setTitle(titleResId);
    }

    /** An intent for one of the app's screens, named as in getActivityClasses(). */
    Intent intentFor(String screen) {
        return new Intent().setClassName(this, getPackageName() + "." + screen);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] classes = getActivityClasses();
        int current = ConfigLoader.loadIndex(this);
        for (int i = 0; i < classes.length; i++) {
            if (i == current) continue;
            try {
                ComponentName screen = intentFor(classes[i]).getComponent();
                PackageManager packageManager = getPackageManager();
                menu.add(NAVIGATION_GROUP, i, Menu.NONE,
                        packageManager.getActivityInfo(screen, 0).loadLabel(packageManager));
            } catch (PackageManager.NameNotFoundException e) {
                // Not a screen of this app: nothing to list.
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() == NAVIGATION_GROUP) {
            Navigator.launch(this, intentFor(getActivityClasses()[item.getItemId()]));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
