/*
 * Shows one web page in a WebView inside an ad-capable activity. On create it loads an asset page
 * named by an intent extra, restored state, or a configured URL resource, in that order of
 * preference. A nested WebViewClient tracks the current and last URLs, blanks failed pages behind
 * a retry dialog, and passes non-web schemes such as tel, sms, mailto, geo and market to other
 * apps through intents. A nested WebChromeClient answers geolocation prompts, parking the callback
 * and origin in the activity while a runtime permission request is pending;
 * onRequestPermissionsResult answers and clears them. Lifecycle callbacks pause and resume the
 * WebView and cookie syncing, and the options menu's refresh item shows loading progress and
 * reloads the page.
 */
package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Custompage_1614848017_962b730b91 extends AndromoActivity {
    /**
     * Index read from config in onCreate; -1 means not yet read.
     */
    int activityIndex = -1;
    MenuItem refreshItem;
    WebView webView;
    private String currentUrl;
    /**
     * Set in onResume and cleared in onPause; handleLoadError reads it so the retry dialog appears
     * only while the activity is in the foreground.
     */
    private boolean resumed;
    private int pendingIndex = -1;
    /**
     * While true, sms/smsto go through startSmsIntent and every URI not matched earlier goes
     * through the external-routing branch of handleUri; while false, only the last two branches
     * can handle those URIs.
     */
    private boolean useIntentHandling = true;
    /**
     * True from onPageStarted until onPageFinished; onCreateOptionsMenu reads it so a menu built
     * mid-load still shows progress.
     */
    private boolean loading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and the prompt answer; while false
     * every origin is denied.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the five zoom and viewport settings applied in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * The pending geolocation callback and origin, held from the prompt until the permission
     * result or a dialog button answers them.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    /**
     * Requested together under request code 1, which onRequestPermissionsResult checks for.
     */
    private static String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static AndromoActivity.AdManager adManager = new AndromoActivity.AdManager();

    /**
     * Tracks the last URL it handled in lastUrl so that a later navigation to about:blank can
     * replay it.
     */
    final class PageWebViewClient extends WebViewClient {
        String lastUrl = "";

        PageWebViewClient() {
        }

        /**
         * Destroys and drops the crashed WebView; returning true tells the framework the crash was
         * handled, so the app process is not killed. Later code checks webView for null because of
         * this.
         */
        @Override
        public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
            if (Custompage_1614848017_962b730b91.this.webView != null) {
                Custompage_1614848017_962b730b91.this.webView.destroy();
                Custompage_1614848017_962b730b91.this.webView = null;
            }
            return true;
        }

        // Blanks the page and offers a retry when the current page failed to load
        private void handleLoadError(final WebView webView, String failingUrl) {
            // Only a failure of the main page, whose URL equals currentUrl, triggers the blank
            // page and dialog. A failing image or script with a different URL is ignored.
            if (Custompage_1614848017_962b730b91.this.currentUrl != null && Custompage_1614848017_962b730b91.this.currentUrl.equals(failingUrl)) {
                // The blank page hides the error page. onPageStarted skips about:blank, so
                // currentUrl still names the failed page for Retry and refresh.
                webView.loadUrl("about:blank");
                // No dialog is attached to an activity that is paused or closing.
                if (Custompage_1614848017_962b730b91.this.resumed && !Custompage_1614848017_962b730b91.this.isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage_1614848017_962b730b91.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // currentUrl is reread at click time, so Retry loads whatever page
                            // last started.
                            if (Custompage_1614848017_962b730b91.this.currentUrl != null) {
                                webView.loadUrl(Custompage_1614848017_962b730b91.this.currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // about:blank is excluded so currentUrl keeps the real page after an error blanks the
            // view.
            if (!url.equals("about:blank")) {
                Custompage_1614848017_962b730b91.this.currentUrl = url;
            }
            Custompage_1614848017_962b730b91.this.loading = true;
            // Expands the refresh action view as a progress indicator until onPageFinished
            // collapses it.
            Custompage_1614848017_962b730b91.this.showRefreshItem();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            Custompage_1614848017_962b730b91.this.loading = false;
            if (Custompage_1614848017_962b730b91.this.refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(Custompage_1614848017_962b730b91.this.refreshItem);
            }
            // Flushes cookies to persistent storage after every finished page.
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                // Once the error blank page finishes, all back history is dropped, so BACK then
                // falls through to the default activity behaviour.
                webView.clearHistory();
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            handleLoadError(webView, failingUrl);
        }

        @Override
        @TargetApi(24)
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            // The request overload also fires for subresources; passing its URL lets
            // handleLoadError's comparison with currentUrl filter those out.
            handleLoadError(webView, webResourceRequest.getUrl().toString());
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A null or empty URL is swallowed: returning true cancels the navigation.
            if (url == null || url.equals("")) {
                this.lastUrl = url;
                return true;
            }
            // Every non-empty URL from either overload goes through handleUri; false lets the
            // WebView load it.
            return handleUri(webView, Uri.parse(url));
        }

        @Override
        @TargetApi(24)
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            return handleUri(webView, webResourceRequest.getUrl());
        }

        /**
         * Records the URI in lastUrl before launching, so an about:blank replay can repeat it. On
         * any exception it shows messageId (0 shows nothing) and returns false; callers ignore the
         * result.
         */
        private boolean startIntent(String action, Uri uri, int messageId) {
            this.lastUrl = uri.toString();
            try {
                startActivity(new Intent(action, uri));
                return true;
            } catch (Exception e) {
                if (messageId != 0) {
                    Toast.makeText(Custompage_1614848017_962b730b91.this.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Same pattern as startIntent, but IntentUtils builds the intent from the URI and its
         * scheme, and failure always shows the no-app message.
         */
        private boolean startSmsIntent(Uri uri, String scheme) {
            this.lastUrl = uri.toString();
            try {
                Intent intent = IntentUtils.createIntent(uri, scheme);
                Custompage_1614848017_962b730b91.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(Custompage_1614848017_962b730b91.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // Routes special schemes to external apps; returns false when the WebView should load the URL itself
        private boolean handleUri(WebView webView, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            // Checked first, so internal URIs never reach the scheme branches; the result is true
            // even when no activity opened.
            if (UriChecks.isInternal(uri)) {
                if (!IntentUtils.startActivityForUri(Custompage_1614848017_962b730b91.this, uri)) {
                    Toast.makeText(Custompage_1614848017_962b730b91.this.getApplicationContext(), Custompage_1614848017_962b730b91.this.getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call.
                startIntent(Intent.ACTION_DIAL, UriRewriter.rewrite(UriChecks.normalize(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (Custompage_1614848017_962b730b91.this.useIntentHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                startSmsIntent(UriRewriter.rewrite(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                startIntent(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                startIntent(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                startIntent(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                startIntent(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (Custompage_1614848017_962b730b91.this.useIntentHandling) {
                String externalUrl = null;
                Uri externalUri = null;
                try {
                    if (UriChecks.isLoadableInWebView(uri)) {
                        this.lastUrl = url;
                        return false;
                    }
                    externalUri = UriRewriter.toExternal(uri);
                    externalUrl = externalUri.toString();
                    try {
                        IntentUtils.openInBrowser(webView.getContext(), externalUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Custompage_1614848017_962b730b91.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    this.lastUrl = externalUrl;
                    return true;
                } catch (Exception e) {
                }
                if (UriChecks.isLoadableInWebView(uri)) {
                    Toast.makeText(Custompage_1614848017_962b730b91.this.getApplicationContext(), Custompage_1614848017_962b730b91.this.getString(R.string.failed_to_open_url, UriChecks.formatDisplayText(UriChecks.getDisplayText(uri))), Toast.LENGTH_SHORT).show();
                    this.lastUrl = url;
                } else if (externalUri != null) {
                    Toast.makeText(Custompage_1614848017_962b730b91.this.getApplicationContext(), Custompage_1614848017_962b730b91.this.getString(R.string.failed_to_open_url, UriChecks.getDisplayText(externalUri)), Toast.LENGTH_SHORT).show();
                    this.lastUrl = externalUrl;
                } else {
                    Toast.makeText(Custompage_1614848017_962b730b91.this.getApplicationContext(), Custompage_1614848017_962b730b91.this.getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                    this.lastUrl = url;
                }
                // Returns true after every failure, so the WebView never loads a URI that routing
                // failed on.
                return true;
            } else if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            } else {
                // A navigation to about:blank after a link replays lastUrl. App schemes go back
                // through handleUri instead of being loaded, since the WebView cannot render them.
                if ("about:blank".equalsIgnoreCase(url)) {
                    boolean isAppScheme = false;
                    // lastUrl holds whatever the last branch stored, including an external or
                    // app-scheme address.
                    Uri lastUri = Uri.parse(this.lastUrl);
                    if (lastUri != null) {
                        String lastScheme = lastUri.getScheme();
                        isAppScheme = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                    }
                    if (isAppScheme) {
                        // Re-dispatches the app-scheme URI. It is not about:blank, so this
                        // recursion ends after one level.
                        handleUri(webView, lastUri);
                    } else {
                        // Otherwise the previous page is loaded again in place of the blank page.
                        webView.loadUrl(this.lastUrl);
                    }
                    return true;
                }
                // Any other URL is recorded and left for the WebView to load.
                this.lastUrl = url;
                return false;
            }
        }
    }

    /**
     * Handles storage quota and geolocation prompts for the WebView.
     */
    final class PageChromeClient extends WebChromeClient {

        PageChromeClient() {
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size; for example, an estimate of 5 MB yields a 10 MB
            // quota.
            quotaUpdater.updateQuota(2 * estimatedDatabaseSize);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (Custompage_1614848017_962b730b91.this.geolocationEnabled) {
                // Both fine and coarse location must already be granted before the origin is allowed
                // without asking.
                if (ContextCompat.checkSelfPermission(Custompage_1614848017_962b730b91.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(Custompage_1614848017_962b730b91.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Stored so the dialog listeners and onRequestPermissionsResult can answer
                    // later; a second prompt before the answer replaces the first.
                    Custompage_1614848017_962b730b91.this.geoCallback = callback;
                    Custompage_1614848017_962b730b91.this.geoOrigin = origin;
                    // The explanation dialog is shown first if the system asks for a rationale for
                    // either permission.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1614848017_962b730b91.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1614848017_962b730b91.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String message = Custompage_1614848017_962b730b91.this.getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The negative button denies the origin; the positive one goes on
                                // to the system permission request.
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        Custompage_1614848017_962b730b91.this.geoCallback.invoke(Custompage_1614848017_962b730b91.this.geoOrigin, false, false);
                                        return;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Uses request code 1, the code onRequestPermissionsResult
                                        // matches on.
                                        ActivityCompat.requestPermissions(Custompage_1614848017_962b730b91.this, Custompage_1614848017_962b730b91.LOCATION_PERMISSIONS, 1);
                                        return;
                                    default:
                                        return;
                                }
                            }
                        };
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                // Dismissing the dialog with back or an outside touch also denies
                                // the origin.
                                Custompage_1614848017_962b730b91.this.geoCallback.invoke(Custompage_1614848017_962b730b91.this.geoOrigin, false, false);
                            }
                        };
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage_1614848017_962b730b91.this).setMessage(message).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener);
                        builder.setOnCancelListener(cancelListener);
                        builder.create().show();
                        return;
                    }
                    // No rationale is needed, so the system dialog is requested directly.
                    ActivityCompat.requestPermissions(Custompage_1614848017_962b730b91.this, Custompage_1614848017_962b730b91.LOCATION_PERMISSIONS, 1);
                    return;
                }
                // Allowed without retaining the decision (third argument false), so the WebView
                // asks again on later prompts.
                callback.invoke(origin, true, false);
                return;
            }
            callback.invoke(origin, false, false);
        }
    }

    @Override
    protected final boolean isAdEnabled() {
        // Delegates to the shared ad manager with the key "none".
        return adManager.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Custompage_1614848017_962b730b91_activity_title);
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    protected final boolean shouldShowAds() {
        return false;
    }

    @Override
    protected final String getActivityType() {
        return "Custom Page";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clients and settings are all set before any loadUrl, so the first navigation already
        // goes through PageWebViewClient.
        super.onCreate(savedInstanceState);
        // -1 marks activityIndex as not yet loaded, so the config is read at most once per instance.
        if (this.activityIndex == -1) {
            this.activityIndex = ConfigLoader.loadIndex(this);
        }
        setActivityTitle(R.string.Custompage_1614848017_962b730b91_activity_title);
        // Creates the sync manager that onPageFinished, onPause and onResume later fetch with
        // getInstance.
        CookieSyncManager.createInstance(this);
        this.webView = findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new PageChromeClient());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new PageWebViewClient());
        // JavaScript, script-opened windows, database and DOM storage are enabled for pages that
        // need them.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptFileSchemeCookies(true);
        // From Lollipop, mixed content and third-party cookies are off by default, so both are
        // turned on explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        // Built-in zoom stays on for pinch gestures while the on-screen buttons are hidden.
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        // Wide viewport with overview mode makes pages start zoomed out to fit the screen width.
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // An app registered for the MIME type can open the download.
                // If none is found, the URL is handed to a browser instead.
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    Custompage_1614848017_962b730b91.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentUtils.openInBrowser(Custompage_1614848017_962b730b91.this.webView.getContext(), url);
                }
            }
        });
        // getStringExtra gives null when the extra is absent, and a missing intent gives the empty
        // string; the check below rejects both.
        String navigationPage = getIntent() != null ? getIntent().getStringExtra("com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant.NAVIGATION_PAGE") : "";
        // Falls back when the extra is null, empty or has a parent-directory segment: saved state
        // is restored on recreation, otherwise the configured URL loads.
        if (navigationPage == null || navigationPage.equals("") || !isAssetSubpath(navigationPage)) {
            if (savedInstanceState != null) {
                this.webView.restoreState(savedInstanceState);
            } else {
                this.webView.loadUrl(getString(R.string.Custompage_1614848017_962b730b91_webview_content));
            }
        } else {
            // The suffix is appended as is, so it carries its own leading slash; for example
            // "/help.html" loads the asset file help.html under the
            // Custompage_1614848017_962b730b91 prefix.
            this.webView.loadUrl("file:///android_asset/Custompage_1614848017_962b730b91" + navigationPage);
        }
        AdBannerHelper.showBanner(this, findViewById(R.id.contentAdLayout), AdUnits.Placement.CONTENT);
    }

    // Accepts a page suffix only if it has no parent-directory segments
    private static boolean isAssetSubpath(String page) {
        // Decoding and unifying slashes come first, so encoded or backslashed dots are caught:
        // "/a/%2E%2E/b" becomes "/a/../b" and is rejected, while "/a/b.html" passes.
        String decoded = Uri.decode(page).replace('\\', '/');
        for (String segment : decoded.split("/")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The WebView may already be destroyed after a render process crash.
        if (this.webView != null) {
            this.webView.saveState(outState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a stored prompt is handled here; anything else goes to the
        // superclass.
        if (requestCode == 1 && this.geoCallback != null && this.geoOrigin != null) {
            // Granted only if every requested permission was granted
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            this.geoCallback.invoke(this.geoOrigin, granted, false);
            // Cleared after answering so a later result is not applied to the same callback twice.
            this.geoCallback = null;
            this.geoOrigin = null;
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Expanding the refresh item's action view serves as the loading indicator.
     */
    protected final void showRefreshItem() {
        if (this.refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(this.refreshItem);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK steps back in WebView history while possible, and otherwise falls through to the
        // default behaviour.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.webView == null || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Loading may have started before the menu existed, so progress is shown here if a page is
        // still loading.
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.loading) {
            showRefreshItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(menuItem);
        }
        if (this.webView != null) {
            // currentUrl is preferred over reload() because after an error the WebView shows
            // about:blank while currentUrl still names the failed page.
            if (this.currentUrl != null) {
                this.webView.loadUrl(this.currentUrl);
            } else {
                this.webView.reload();
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView, then stops cookie syncing; resumed is cleared last so no retry
        // dialog is shown while paused.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView and cookie syncing and marks the activity as in the
        // foreground.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        // Shows the content banner again each time ads are loaded.
        AdBannerHelper.showBanner(this, findViewById(R.id.contentAdLayout), AdUnits.Placement.CONTENT);
    }

    // Calls a no-argument WebView method by name via reflection, ignoring failures
    private void invokeWebViewMethod(String methodName) {
        if (this.webView != null) {
            try {
                // getMethod finds only public no-argument methods; a missing method or a failure
                // inside it is ignored, but runtime exceptions still propagate.
                WebView.class.getMethod(methodName).invoke(this.webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }
}
