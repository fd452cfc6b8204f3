/*
 * Checks MainActivity's window setup, its game view, banner and game-services sign-in, and how it
 * hands lifecycle events to GameServices. Startup work appears in stages. Once the main looper is
 * idled, the banner has a child and the interstitial and MobileCore tags have logged. The
 * PromoManager and UpdateManager tags log only after the looper's clock advances 3 s. The second
 * test takes sign-in through stop and an activity result, then checks that destroy empties the
 * banner.
 */
package com.garnorio.jump.mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithGameViewBannerAndServices() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // Only the FLAG_FULLSCREEN bit is compared, so other window flags don't affect the test.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup gameView = (ViewGroup) activity.findViewById(R.id.gameview);
        assertEquals(1, gameView.getChildCount());
        // The libGDX view must be gameview's one child.
        assertEquals(((AndroidGraphics) Gdx.graphics).getView(), gameView.getChildAt(0));
        MoPubView banner = (MoPubView) activity.findViewById(R.id.adview);
        // onStart has already run beginSignIn, so the services report signed in.
        assertTrue(activity.services.isSignedIn());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banner.getChildCount());
        assertFalse(ShadowLog.getLogsForTag("MoPubInterstitial").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("MobileCore").isEmpty());
        // Promo logs must still be absent here, so that work is scheduled for later.
        assertTrue(ShadowLog.getLogsForTag("PromoManager").isEmpty());

        // Advances the main looper's clock by 3 s, so delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowLog.getLogsForTag("PromoManager").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("UpdateManager").isEmpty());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleGoesToGameServicesAndDestroyDestroysTheAds() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop();
        // onStop disconnects the client. A RESULT_OK result while signed out then signs in again,
        // whatever the request code.
        assertFalse(activity.services.isSignedIn());
        activity.onActivityResult(101, Activity.RESULT_OK, null);
        assertTrue(activity.services.isSignedIn());
        controller.destroy();
        // Destroy must leave the banner with no child views.
        assertEquals(0, ((MoPubView) activity.findViewById(R.id.adview)).getChildCount());
    }
}
