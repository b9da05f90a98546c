/*
 * Drives the custom page's WebView through the clients Robolectric records on it. Each test opens
 * the page from the gallery's menu, then calls the WebViewClient, WebChromeClient or download
 * listener directly. It checks the intents the page starts, the urls it loads, and its dialogs and
 * toasts. Clicks are played with shouldOverrideUrlLoading, whose result says whether the page took
 * the link itself (true) or left it to the WebView (false).
 */
package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The custom page as its WebView drives it; the test plays the web engine's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class CustomPageTest {

    /**
     * The page's start url is the index.html of its asset folder; a refused sub-page also ends up
     * here.
     */
    private static final String PAGE = "file:///android_asset/Custompage_1614848017_962b730b91/index.html";

    private static Custompage_1614848017_962b730b91 openPage() {
        return (Custompage_1614848017_962b730b91) Screens.select(Screens.startApp(), "Custom Page").get();
    }

    private static WebViewClient client(Custompage_1614848017_962b730b91 page) {
        return shadowOf(page.webView).getWebViewClient();
    }

    private static boolean click(Custompage_1614848017_962b730b91 page, String link) {
        return client(page).shouldOverrideUrlLoading(page.webView, link);
    }

    @Test
    public void showsItsOwnPageFromTheAssets() throws Exception {
        Custompage_1614848017_962b730b91 page = openPage();
        assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
        String html = new String(Screens.read(page.getAssets().open("Custompage_1614848017_962b730b91/index.html")), "UTF-8");
        // The asset must hold both tel: and andromo: links, the kinds the click tests below play.
        assertTrue(html.contains("href=\"tel:") && html.contains("href=\"andromo:"));
    }

    @Test
    public void telAndSmsLinksStartTheDiallerAndAMessage() {
        Custompage_1614848017_962b730b91 page = openPage();
        // A tel link opens the dialler with the number filled in, rather than placing the call.
        assertTrue(click(page, "tel:5551234567"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234567", dial.getDataString());
        // smsto goes out as SENDTO, the action IntentUtils.createIntent picks for that scheme.
        assertTrue(click(page, "smsto:5551234567"));
        Intent message = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, message.getAction());
        assertEquals("smsto:5551234567", message.getDataString());
    }

    @Test
    public void mailtoLinkWithNoMailAppShowsItsToast() {
        Custompage_1614848017_962b730b91 page = openPage();
        // With activity checking on, starting an activity that no app can take throws, and the
        // page must answer with its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(click(page, "mailto:hello@example.com"));
        assertEquals("No email app is set up", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webLinksStayAndOtherSchemesGoToABrowser() {
        Custompage_1614848017_962b730b91 page = openPage();
        // Web links stay in the WebView, so the click returns false.
        assertFalse(click(page, "https://www.example.com/"));
        // An unknown scheme is sent out as a browsable VIEW intent with the link unchanged.
        assertTrue(click(page, "foo:bar"));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("foo:bar", browser.getDataString());
    }

    @Test
    public void appLinksOpenTheAppsScreensAndSubPagesButNoParentPath() {
        Custompage_1614848017_962b730b91 page = openPage();
        // An andromo link names a screen by its host, matched against the class names in
        // getActivityClasses.
        assertTrue(click(page, "andromo://Photogallery_1582456770_4a3da55bd2"));
        assertTrue(Screens.follow(page).get() instanceof Photogallery_1582456770_4a3da55bd2);

        // The path goes along as the page to show, loaded from the same asset folder.
        assertTrue(click(page, "andromo://Custompage_1614848017_962b730b91/more.html"));
        Custompage_1614848017_962b730b91 subPage = (Custompage_1614848017_962b730b91) Screens.follow(page).get();
        assertEquals("file:///android_asset/Custompage_1614848017_962b730b91/more.html",
                shadowOf(subPage.webView).getLastLoadedUrl());

        // The encoded ..%2F segments would climb out of the page's asset folder; the new page
        // ignores them and loads its start page instead.
        assertTrue(click(page, "andromo://Custompage_1614848017_962b730b91/..%2F..%2Fsecret.html"));
        Custompage_1614848017_962b730b91 refused = (Custompage_1614848017_962b730b91) Screens.follow(page).get();
        assertEquals(PAGE, shadowOf(refused.webView).getLastLoadedUrl());
    }

    @Test
    public void aFailedPageOffersRetryWhichReloadsIt() {
        Custompage_1614848017_962b730b91 page = openPage();
        String failing = "https://www.example.com/";
        // The callbacks are played in the engine's order: start first, then the error for the same
        // url.
        client(page).onPageStarted(page.webView, failing, null);
        client(page).onReceivedError(page.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", failing);
        // The failed page is replaced by about:blank while the dialog is up.
        assertEquals("about:blank", shadowOf(page.webView).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work the button queued run before the url is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(failing, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void refreshReloadsAndShowsProgressWhileLoading() {
        Custompage_1614848017_962b730b91 page = openPage();
        MenuItem refresh = shadowOf(page).getOptionsMenu().findItem(R.id.refresh);
        client(page).onPageStarted(page.webView, PAGE, null);
        // While a page loads, the refresh item's action view is expanded as the progress
        // indicator; it collapses once loading finishes.
        assertTrue(refresh.isActionViewExpanded());
        client(page).onPageFinished(page.webView, PAGE);
        assertFalse(refresh.isActionViewExpanded());
        // Moving away first shows that refresh loads PAGE rather than the url last loaded.
        page.webView.loadUrl("about:blank");
        assertTrue(page.onOptionsItemSelected(refresh));
        assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksThePageHistory() {
        Custompage_1614848017_962b730b91 page = openPage();
        shadowOf(page.webView).pushEntryToHistory(PAGE);
        shadowOf(page.webView).pushEntryToHistory("file:///android_asset/Custompage_1614848017_962b730b91/more.html");
        // With history behind the current entry, Back goes back in the WebView and the key is
        // consumed rather than passed on to the default handling.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
    }

    @Test
    public void geolocationIsDeniedOnceAndDownloadsGoToAnApp() {
        Custompage_1614848017_962b730b91 page = openPage();
        List<Boolean> answers = new ArrayList<>();
        // The callback records each answer; a single false entry means the origin was refused
        // exactly once.
        shadowOf(page.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(
                "https://www.example.com", (origin, allow, retain) -> answers.add(allow));
        assertEquals(List.of(false), answers);

        // A download is handed to another app as a VIEW intent typed with the download's MIME
        // type.
        shadowOf(page.webView).getDownloadListener().onDownloadStart(
                "https://www.example.com/purple.pdf", "agent", "attachment", "application/pdf", 10);
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("application/pdf", download.getType());
    }
}
