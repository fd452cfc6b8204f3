/*
 * Tests the custom banner adapter, the full-screen adapter and the ad activity under Robolectric
 * by driving them the way the ad SDK would. Before each test, a local HTTP server on a free
 * loopback port serves the launcher PNG as /ad.png, and a started Activity is built. After each
 * test, the server is stopped. The adapters get server extras from extras() and report to an Sdk
 * listener, which appends every callback to the shared events list. Tests first wait with until
 * for the first event or a drawable, then compare the callback order as a string.
 */
package com.mopub.mobileads.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.garnorio.jump.MainLooper.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.mopub.mobileads.CustomEventBanner.CustomEventBannerListener;
import com.mopub.mobileads.CustomEventInterstitial.CustomEventInterstitialListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plays the ad SDK's part: creates the adapters by class, calls them with server extras. */
@RunWith(RobolectricTestRunner.class)
public class AdAdaptersTest {
    private HttpServer images;
    private String imageUrl;
    private Activity activity;
    /**
     * Holds views, error codes and strings together, so toString gives text like "[clicked, left]"
     * to compare. JUnit 4 builds a new test instance for each test method, so every test starts
     * with an empty list.
     */
    private final List<Object> events = new ArrayList<Object>();

    /** What the SDK is told, in order. */
    private final class Sdk implements CustomEventBannerListener, CustomEventInterstitialListener {
        /**
         * Adds the View itself so a test can remove it and cast it. Banner clicks and interstitial
         * clicks both log the same "clicked".
         */
        public void onBannerLoaded(View view) { events.add(view); }
        public void onBannerFailed(MoPubErrorCode code) { events.add(code); }
        public void onBannerClicked() { events.add("clicked"); }
        public void onInterstitialLoaded() { events.add("loaded"); }
        public void onInterstitialFailed(MoPubErrorCode code) { events.add(code); }
        public void onInterstitialClicked() { events.add("clicked"); }
        public void onLeaveApplication() { events.add("left"); }
    }

    @Before
    public void serveImage() throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // root.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
        // Port 0 lets the system pick a free port, which is read back when imageUrl is built.
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/ad.png", exchange -> {
            // The declared length equals the byte count, so the response has a fixed length; close
            // ends the exchange.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        imageUrl = "http://127.0.0.1:" + images.getAddress().getPort() + "/ad.png";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopImages() {
        images.stop(0);
    }

    /**
     * Only the width varies between tests. The height is always "50", and adUrl is the landing
     * page that assertOpened expects.
     */
    private Map<String, String> extras(String width, String resUrl) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("adWidth", width);
        extras.put("adHeight", "50");
        extras.put("resUrl", resUrl);
        extras.put("adUrl", "http://ads.example/landing");
        return extras;
    }

    private void assertOpened(Activity from) {
        // Robolectric returns and consumes the next intent started from this activity. If nothing
        // was started it gives null, and the next line then throws NullPointerException.
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://ads.example/landing", opened.getDataString());
    }

    @Test
    public void bannerLoadsItsImageAndOpensTheAdWhenClicked() throws Exception {
        // Creating the adapter by class name, as the SDK does, needs a public no-argument
        // constructor.
        MopubCustomBanner banner = (MopubCustomBanner) Class.forName(MopubCustomBanner.class.getName()).newInstance();
        banner.loadBanner(activity, new Sdk(), new HashMap<String, Object>(), extras("320", imageUrl));
        until(() -> !events.isEmpty());
        // The first event must be the loaded view; an error code here would throw
        // ClassCastException.
        ImageView view = (ImageView) events.remove(0);
        assertNotNull(view.getDrawable());
        view.performClick();
        // One tap must report the click and then the departure from the app, in that order.
        assertEquals("[clicked, left]", events.toString());
        assertOpened(activity);
    }

    @Test
    public void bannerReportsNoFillWhenTheImageFailsAndConfigurationErrorForBadExtras() throws Exception {
        MopubCustomBanner banner = new MopubCustomBanner();
        // No context matches /gone.png, so the server answers 404, which the banner must report as
        // NETWORK_NO_FILL.
        banner.loadBanner(activity, new Sdk(), new HashMap<String, Object>(), extras("320", imageUrl.replace("ad.png", "gone.png")));
        until(() -> !events.isEmpty());
        // The assertion follows this call with no wait, so a non-numeric width must be reported
        // before loadBanner returns.
        banner.loadBanner(activity, new Sdk(), new HashMap<String, Object>(), extras("wide", imageUrl));
        assertEquals("[NETWORK_NO_FILL, ADAPTER_CONFIGURATION_ERROR]", events.toString());
    }

    @Test
    public void fullscreenLoadsThenShowsItsActivityWithBothUrls() throws Exception {
        MopubCustomFullscreen fullscreen = (MopubCustomFullscreen) Class.forName(MopubCustomFullscreen.class.getName()).newInstance();
        fullscreen.loadInterstitial(activity, new Sdk(), new HashMap<String, Object>(), extras("320", imageUrl));
        until(() -> !events.isEmpty());
        // A full-screen load reports only "loaded", with no view.
        assertEquals("[loaded]", events.toString());
        fullscreen.showInterstitial();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(MopubCustomActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(imageUrl, shown.getStringExtra("resUrl"));
        assertEquals("http://ads.example/landing", shown.getStringExtra("adUrl"));
    }

    @Test
    public void customActivityFinishesAtOnceWithoutBothUrls() {
        // Only resUrl is given, so adUrl is missing.
        Intent intent = new Intent().putExtra("resUrl", imageUrl);
        assertTrue(Robolectric.buildActivity(MopubCustomActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void customActivityShowsTheImageWithCloseAndOpensTheAdOnTap() throws Exception {
        Intent intent = new Intent().putExtra("resUrl", imageUrl).putExtra("adUrl", "http://ads.example/landing");
        MopubCustomActivity ad = Robolectric.buildActivity(MopubCustomActivity.class, intent).setup().get();
        // The expected layout is a frame under the content view, holding the image at index 0 and
        // the close button at index 1.
        ViewGroup screen = (ViewGroup) ad.findViewById(android.R.id.content);
        ViewGroup frame = (ViewGroup) screen.getChildAt(0);
        ImageView image = (ImageView) frame.getChildAt(0);
        until(() -> image.getDrawable() != null);
        assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
        image.performClick();
        assertTrue(ad.isFinishing());
        assertOpened(ad);

        // A second activity is built because the first one is already finishing after the tap.
        MopubCustomActivity closing = Robolectric.buildActivity(MopubCustomActivity.class, intent).setup().get();
        Button close = (Button) ((ViewGroup) ((ViewGroup) closing.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        close.performClick();
        assertTrue(closing.isFinishing());
    }
}
