/*
 * Boots MainActivity under Robolectric and gives libGDX's AndroidGraphics a GL10/GL11 proxy
 * through reflection, so the test thread can draw frames whenever it wants. Before each
 * onDrawFrame, lastFrameTime is moved back one sixtieth of a second, so every frame is a 1/60 s
 * step whatever real time has passed. Touches and keys go to the libGDX view and are followed by a
 * frame that processes them. idle() then runs whatever was posted to the main looper.
 */
package com.garnorio.jump.mx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.garnorio.jump.assets.InputHandler;
import com.garnorio.jump.screen.GameWorld;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/** Plays the device's part for the game: the GL surface, frames of 1/60 s, touches and keys. */
class GameDevice {
    /**
     * Coordinates in the 480×800 surface set up below: the y of the menu's play, sound and more
     * buttons, and the y and the x positions of the restart and share buttons on the game-over
     * panel.
     */
    static final int PLAY_Y = 264, SOUND_Y = 344, MORE_Y = 424, OVER_Y = 471, RESTART_X = 165, SHARE_X = 315;

    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final AndroidGraphics graphics;
    private final Field lastFrameTime;
    /**
     * Each GL call returns the zero value of its return type (empty string, false, 0, 0f, 0L) or
     * null, so libGDX's render path runs without a GL context; equals is identity.
     */
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class, GL11.class}, (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                switch (method.getName()) {
                    case "toString": return "GL stand-in";
                    case "hashCode": return 0;
                    case "equals": return proxy == args[0];
                }
                return type == String.class ? "" : type == boolean.class ? false : type == int.class ? 0
                        : type == float.class ? 0f : type == long.class ? (Object) 0L : null;
            });

    GameDevice() throws Exception {
        // Every media source reports a 1000 ms length and no preparation delay, so the game's
        // music can be prepared under the MediaPlayer shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) Gdx.graphics;
        // setupGL is private, so it is invoked by reflection to install the proxy as libGDX's GL.
        Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
        setupGL.setAccessible(true);
        setupGL.invoke(graphics, gl);
        lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
        lastFrameTime.setAccessible(true);
        // Seeds the timestamp so that deltas are measured from now.
        lastFrameTime.setLong(graphics, System.nanoTime());
        // The 480×800 size is the one the button coordinates above refer to.
        graphics.onSurfaceChanged(gl, 480, 800);
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Moving lastFrameTime back 16,666,667 ns makes onDrawFrame measure a delta of about
            // 1/60 s; for example, 65 frames give about 1.08 s of game time.
            lastFrameTime.setLong(graphics, System.nanoTime() - 16_666_667L);
            graphics.onDrawFrame(gl);
        }
        idle();
    }

    /** Draws frames, real time passing, until the condition holds (at most 10 s). */
    void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            frames(1);
            // The short real sleep lets work on other threads make progress between frames.
            Thread.sleep(5);
        }
    }

    void tap(int x, int y) throws Exception {
        // The press and the release each get their own frame, so the game sees them on separate
        // steps.
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(1);
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        frames(1);
    }

    void space() throws Exception {
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
        frames(1);
    }

    GameWorld world() throws Exception {
        // Reads InputHandler's private game field from the installed input processor; that field
        // holds the GameWorld the tests drive.
        Field game = InputHandler.class.getDeclaredField("game");
        game.setAccessible(true);
        return (GameWorld) game.get(Gdx.input.getInputProcessor());
    }

    /** From the menu: play, start the run, and let the lion hit the first pillar. */
    GameWorld playUntilDeath() throws Exception {
        GameWorld world = world();
        // (240, 400) is the centre of the screen. After that tap nothing else is pressed, so the
        // run goes on untouched until the death.
        tap(240, PLAY_Y);
        tap(240, 400);
        until(() -> !world.getPlayer().isAlive());
        return world;
    }

    /** Finishes the activity (libGDX disposes the game and its timer) while frames go on. */
    void destroy() throws Exception {
        // A test may already have destroyed this device, in which case a second call does nothing.
        if (activity.isDestroyed()) {
            return;
        }
        AtomicBoolean drawing = new AtomicBoolean(true);
        // Frames keep being drawn on another thread during finish and destroy, because libGDX's
        // pause waits for the render loop to acknowledge it in onDrawFrame.
        Thread thread = new Thread(() -> {
            while (drawing.get()) {
                graphics.onDrawFrame(gl);
            }
        });
        thread.start();
        activity.finish();
        controller.pause().stop().destroy();
        drawing.set(false);
        // Stops the loop and joins the thread, so no frame runs into the next test.
        thread.join();
    }
}
