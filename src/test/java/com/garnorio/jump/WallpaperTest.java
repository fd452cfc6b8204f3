/*
 * Drives the Wallpaper service's engine by hand. A SurfaceHolder proxy's lockCanvas draws into one
 * 270×480 bitmap, and its unlockCanvasAndPost copies that bitmap as a posted frame. The test
 * checks four things: no frame before the engine is visible, changing frames while it is visible,
 * none after it is hidden, and no RenderThread after onDestroy. Frame counts rise while the test
 * thread only sleeps, so the counters and frame references are atomics.
 */
package com.garnorio.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** Plays the wallpaper host's part: a surface whose canvas draws into a bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    /**
     * Scans every live thread for a RenderThread instance, so the check can be made just before
     * and just after onDestroy.
     */
    private static boolean renderThreadAlive() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof RenderThread);
    }

    @Test
    public void drawsTheOrbitWhileVisibleAndStopsWhenHiddenOrDestroyed() throws Exception {
        // With the class in NATIVE graphics mode, Canvas draws real pixels into this bitmap, and
        // getPixel below reads what the engine drew.
        Bitmap surface = Bitmap.createBitmap(270, 480, Bitmap.Config.ARGB_8888);
        AtomicInteger posted = new AtomicInteger();
        AtomicReference<Bitmap> first = new AtomicReference<Bitmap>();
        AtomicReference<Bitmap> latest = new AtomicReference<Bitmap>();
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas")) {
                        return new Canvas(surface);
                    }
                    if (method.getName().equals("unlockCanvasAndPost")) {
                        // Each post is copied because the same bitmap is redrawn every frame.
                        // compareAndSet keeps only the first copy in first, while latest always
                        // holds the newest.
                        Bitmap frame = surface.copy(Bitmap.Config.ARGB_8888, false);
                        first.compareAndSet(null, frame);
                        latest.set(frame);
                        posted.incrementAndGet();
                    }
                    // hashCode must return an int, so it gets 0; every other call returns null,
                    // which void methods ignore.
                    return method.getName().equals("hashCode") ? 0 : null;
                });

        WallpaperService.Engine engine = Robolectric.setupService(Wallpaper.class).onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 270, 480);
        // The surface exists but the engine is not yet visible, so 200 ms must pass with no frame
        // posted.
        Thread.sleep(200);
        assertEquals(0, posted.get());

        engine.onVisibilityChanged(true);
        long end = System.currentTimeMillis() + 10_000;
        // Waits up to 10 s for five frames.
        while (posted.get() < 5) {
            assertTrue("no frames", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        Bitmap frame = latest.get();
        // Pixels are checked at a corner, at 90 px right of the centre (135, 240), and at the
        // centre itself.
        assertEquals(0xff8aa8a0, frame.getPixel(2, 2));
        assertEquals(0xff5e736d, frame.getPixel(135 + 90, 240));
        assertEquals(0xffa2bd3a, frame.getPixel(135, 240));
        // The first and the latest frames must differ, so the picture changes over time.
        assertFalse(first.get().sameAs(frame));

        engine.onVisibilityChanged(false);
        // The first 100 ms lets a frame already in progress finish before the count is taken; the
        // following 300 ms must add no frames.
        Thread.sleep(100);
        int shown = posted.get();
        Thread.sleep(300);
        assertEquals(shown, posted.get());

        assertTrue(renderThreadAlive());
        engine.onDestroy();
        assertFalse(renderThreadAlive());
    }
}
