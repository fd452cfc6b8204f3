/*
 * Tests the offer-wall activity and its install report against a local WallService. Only tests
 * that call startWall get a reachable host, so the others exercise the host-down paths. Each test
 * opens the activity through Robolectric and polls with MainLooper.until until the progress bar is
 * invisible, which marks the end of the fetch whether it succeeded or failed. Requests the service
 * received are read back from its requests list as maps of parameter names to values.
 */
package com.dratalix.service.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.garnorio.jump.MainLooper.until;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mopub.mobileads.MraidBrowser;
import com.mopub.mobileads.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import adhost.WallService;

@RunWith(RobolectricTestRunner.class)
public class OfferwallActivityTest {
    private WallService wall;

    /**
     * JUnit makes a new instance for each test, so wall is still null in tests that never call
     * startWall, hence the check.
     */
    @After
    public void stopWall() {
        if (wall != null) {
            wall.stop();
        }
    }

    /**
     * Starts the local host that both the wall page request and sendInstallReport talk to.
     */
    private void startWall() throws Exception {
        wall = new WallService();
        wall.start();
    }

    /** Starts the wall as ShareHelper.showMoreApps does and waits for its page to be fetched. */
    private static OfferwallActivity openWall() throws Exception {
        // setup() runs create, start and resume, so the page request is already under way when
        // polling begins.
        OfferwallActivity activity = Robolectric.buildActivity(OfferwallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfferwallActivity.class)).setup().get();
        // Both the success and the failure paths end with this, which is why the host-down test
        // can reuse the helper.
        until(() -> activity.findViewById(R.id.progressBar1).getVisibility() == View.INVISIBLE);
        return activity;
    }

    @Test
    public void loadsTheWallPageForThisAppAndLocale() throws Exception {
        startWall();
        OfferwallActivity activity = openWall();
        WebView web = (WebView) activity.findViewById(R.id.mywebview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loaderror_text).getVisibility());
        // Robolectric's WebView shadow records the HTML handed to loadDataWithBaseURL. The page
        // must carry a heading naming the package and the "en" locale, followed directly by a
        // link.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Offers for com.garnorio.jump.mx (en)</h1>\n<a href"));
        Map<String, String> asked = wall.requests.get(0);
        assertEquals("getofferwall", asked.get("api"));
        // Only the uid's length is fixed: 32 characters.
        assertEquals(32, asked.get("uid").length());

        // Tapping the close image must finish the activity.
        activity.findViewById(R.id.close_image).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheErrorWhenTheHostIsDown() throws Exception {
        // With no startWall, the fetch fails, so the error text must be shown and the web view
        // must stay invisible.
        OfferwallActivity activity = openWall();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loaderror_text).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.mywebview).getVisibility());
    }

    @Test
    public void linksOpenOutsideOrInTheBrowserAndDeadMarketLinksAreSwallowed() throws Exception {
        OfferwallActivity activity = openWall();
        WebView web = (WebView) activity.findViewById(R.id.mywebview);
        // The client is taken from the shadow so that URLs can be fed to it directly, without a
        // page being loaded.
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A market link is consumed (true), and no activity is recorded as started.
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.example.offer"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Robolectric does not check intents yet, so the http link goes out as a plain VIEW intent
        // carrying the same URL.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://offers.example/1"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://offers.example/1", outside.getDataString());

        // After this call, Robolectric throws for any intent that no activity resolves. The next
        // http link is then expected to open MraidBrowser instead, with the URL in extra_url.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(web, "http://offers.example/2");
        Intent inside = shadowOf(activity).getNextStartedActivity();
        assertEquals(MraidBrowser.class.getName(), inside.getComponent().getClassName());
        assertEquals("http://offers.example/2", inside.getStringExtra("extra_url"));
    }

    @Test
    public void installReportReachesTheHostThenSetsTheFlag() throws Exception {
        startWall();
        // The file and key read here are the last two arguments passed to sendInstallReport, so
        // the test watches the same flag that the report sets.
        SharedPreferences flags = RuntimeEnvironment.getApplication().getSharedPreferences("referrer", 0);
        OfferwallActivity.sendInstallReport(RuntimeEnvironment.getApplication(),
                "google", "cpc", "lion", "banner", "winter", "referrer", "reported");
        // The flag appears only after the background request has been answered and its result has
        // reached the main looper.
        until(() -> flags.getBoolean("reported", false));
        Map<String, String> report = wall.requests.get(0);
        assertEquals("newinstall", report.get("api"));
        assertEquals("com.garnorio.jump.mx", report.get("pn"));
        // The five campaign fields are joined into one string, so a mismatch shows all of them at
        // once.
        assertEquals("google cpc lion banner winter", report.get("source") + " " + report.get("medium")
                + " " + report.get("term") + " " + report.get("content") + " " + report.get("campaign"));
    }

    @Test
    public void installReportLeavesTheFlagUnsetWhenTheHostIsDown() throws Exception {
        SharedPreferences flags = RuntimeEnvironment.getApplication().getSharedPreferences("referrer", 0);
        OfferwallActivity.sendInstallReport(RuntimeEnvironment.getApplication(),
                "google", "cpc", "lion", "banner", "winter", "referrer", "reported");
        // A failure gives nothing to poll for. The test therefore waits a fixed half second,
        // drains the main looper and requires the flag to be still unset.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(flags.getBoolean("reported", false));
    }
}
