package com.garnorio.jump.mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithGameViewBannerAndServices() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ViewGroup gameView = (ViewGroup) activity.findViewById(R.id.gameview);
        assertEquals(1, gameView.getChildCount());
        assertEquals(((AndroidGraphics) Gdx.graphics).getView(), gameView.getChildAt(0));
        MoPubView banner = (MoPubView) activity.findViewById(R.id.adview);
        assertTrue(activity.services.isSignedIn());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banner.getChildCount());
        assertFalse(ShadowLog.getLogsForTag("MoPubInterstitial").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("MobileCore").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("PromoManager").isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowLog.getLogsForTag("PromoManager").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("UpdateManager").isEmpty());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
