package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Intents for the links of the custom page. */
public final class IntentUtils {

    private IntentUtils() {
    }

    /** An sms or smsto link opens a new message to its number. */
    public static Intent createIntent(Uri uri, String scheme) {
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * Opens the app's own screen that an internal link names by its host, one of the screen's
     * getActivityClasses(); the link's path, if any, goes on as the page to show. Returns false
     * when the link names none of them.
     */
    public static boolean startActivityForUri(AndromoActivity activity, Uri uri) {
        for (String screen : activity.getActivityClasses()) {
            if (screen.equalsIgnoreCase(uri.getHost())) {
                Intent intent = activity.intentFor(screen);
                String page = uri.getPath();
                if (page != null && !page.isEmpty()) {
                    intent.putExtra(activity.getPackageName() + ".NAVIGATION_PAGE", page);
                }
                Navigator.launch(activity, intent);
                return true;
            }
        }
        return false;
    }

    /** Throws ActivityNotFoundException when no app can open the url. */
    public static void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        context.startActivity(intent);
    }
}
