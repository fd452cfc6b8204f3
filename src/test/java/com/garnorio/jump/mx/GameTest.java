/*
 * End-to-end tests of the game running on GameDevice: menu, ready and running states, scoring,
 * death, the high-score and game-over panels, sharing, ads, sound and stored counts. Each test
 * puts its GameDevice in the device field so the @After hook can destroy it. Tests that need
 * earlier counts write them to the preferences file before creating the device. Private state,
 * such as the background music, the renderer's flash and batch, and the handler's buttons, is
 * reached by reflection through field().
 */
package com.garnorio.jump.mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dratalix.service.offerwall.OfferwallActivity;
import com.garnorio.jump.assets.Assets;
import com.garnorio.jump.assets.InputHandler;
import com.garnorio.jump.screen.GameRenderer;
import com.garnorio.jump.screen.GameWorld;
import com.garnorio.jump.settings.Multiplier;
import com.garnorio.jump.world.LevelGenerator;
import com.garnorio.jump.world.Pillar;
import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private GameDevice device;

    /** Ends each game as the system would, which also stops libGDX's timer thread. */
    @After
    public void destroyGame() throws Exception {
        device.destroy();
    }

    /**
     * The file in which the game keeps highScore, highScoretimes, deadtimes and soundopen.
     */
    private static SharedPreferences stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LionJump", 0);
    }

    /**
     * For static fields such as Assets.backgroundMusic, owner is null.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static boolean musicPlaying() throws Exception {
        return ((Music) field(Assets.class, null, "backgroundMusic")).isPlaying();
    }

    /**
     * Sharing goes through a chooser that wraps a SEND intent. The subject, the store link ending
     * the text and the app icon as the stream are checked here, and the SEND intent is returned
     * for checks of the text.
     */
    private static Intent sharedIntent(MainActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("New Score On Lion Jump", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                " https://play.google.com/store/apps/details?id=com.garnorio.jump.mx"));
        assertEquals("android.resource://com.garnorio.jump.mx/" + R.drawable.ic_launcher,
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        return send;
    }

    @Test
    public void menuShowsNewFlagUntilMoreOpensTheOfferWall() throws Exception {
        device = new GameDevice();
        GameWorld world = device.world();
        assertTrue(world.isMenu());
        // Three menu buttons, matching the y positions PLAY_Y, SOUND_Y and MORE_Y.
        assertEquals(3, ((InputHandler) Gdx.input.getInputProcessor()).getButtons().size());
        assertTrue(world.hasNewerPromo());
        // Tapping More opens the offer wall and clears the newer-promo flag, and the world stays
        // on the menu.
        device.tap(240, GameDevice.MORE_Y);
        assertEquals(OfferwallActivity.class.getName(),
                shadowOf(device.activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(world.hasNewerPromo());
        assertTrue(world.isMenu());
    }

    @Test
    public void spaceGoesFromMenuToReadyWithAFlashThenToRunning() throws Exception {
        device = new GameDevice();
        GameWorld world = device.world();
        device.space();
        assertTrue(world.isReady());
        // flash lives on the GameRenderer held in GameWorld's private view field.
        Multiplier flash = (Multiplier) field(GameRenderer.class, field(GameWorld.class, world, "view"), "flash");
        assertTrue(flash.getValue() > 0.5f);
        // After 65 frames (about 1.08 s) the flash has faded to exactly 0, and the world is still
        // ready.
        device.frames(65);
        assertEquals(0, flash.getValue(), 0);
        assertTrue(world.isReady());
        device.space();
        assertTrue(world.isRunning());
    }

    @Test
    public void tapStartsRunThatScoresPassingPillarThenDies() throws Exception {
        device = new GameDevice();
        GameWorld world = device.world();
        device.tap(240, GameDevice.PLAY_Y);
        assertTrue(world.isReady());
        device.tap(240, 400);
        assertTrue(world.isRunning());
        assertTrue(musicPlaying());
        device.frames(5);
        // After five frames, the lion's y is below 538, and pillar 1, which starts at x 600, has
        // moved below 600.
        assertTrue(world.getPlayer().getY() < 538);
        assertTrue(world.getTrack().getPillar1().getX() < 600);
        // The run ends with a score of 1 and deadtimes at 1. The music has stopped, yet the world
        // still reports running until the panel appears.
        device.until(() -> !world.getPlayer().isAlive());
        assertEquals(1, world.getScore());
        assertEquals(1, stored().getInt("deadtimes", -1));
        assertFalse(musicPlaying());
        assertTrue(world.isRunning());
        device.until(world::isHighScore);
        device.idle();
        // One interstitial log is expected once the panel shows and the looper is drained.
        assertEquals(1, ShadowLog.getLogsForTag("MoPubInterstitial").size());
    }

    @Test
    public void eachRingPassedScoresOneAndRecycledPillarsScoreAgain() throws Exception {
        device = new GameDevice();
        GameWorld world = device.world();
        device.tap(240, GameDevice.PLAY_Y);
        LevelGenerator track = world.getTrack();
        // Room between rings for the jump rule below, whatever gaps are drawn.
        track.spacing = 200;
        // Regenerates the pillars with the new spacing before the run starts.
        track.reset();
        device.tap(240, 400);
        Pillar ring = null;
        int passed = 0;
        // Passing four rings with three pillars requires at least one pillar to come back, which
        // covers scoring on recycled pillars.
        while (passed < 4) {
            assertTrue(world.getPlayer().isAlive());
            Pillar next = null;
            for (Pillar pillar : new Pillar[] {track.getPillar1(), track.getPillar2(), track.getPillar3()}) {
                // The next ring is the leftmost pillar whose x + 22 is still above 130. When it
                // changes, the previous ring has been passed, and the score must equal the new
                // count.
                if (pillar.getX() + 22 > 130 && (next == null || pillar.getX() < next.getX())) {
                    next = pillar;
                }
            }
            if (ring != null && next != ring) {
                assertEquals(++passed, world.getScore());
            }
            ring = next;
            // Keeps the lion's centre in the ring: jump once it sinks below the gap's top + 90.
            if (world.getPlayer().getY() + 34.5f > next.getHeight() + 90) {
                device.tap(240, 400);
            } else {
                device.frames(1);
            }
        }
    }

    @Test
    public void newBestIsStoredSubmittedAndOfferedForSharing() throws Exception {
        device = new GameDevice();
        GameWorld world = device.playUntilDeath();
        device.until(world::isHighScore);
        // The new best of 1 is stored, counted once, and submitted to the "lionjump_best_scores"
        // leaderboard.
        assertEquals(1, stored().getInt("highScore", -1));
        assertEquals(1, stored().getInt("highScoretimes", -1));
        assertEquals(Long.valueOf(1), Games.Leaderboards.bestScores.get("lionjump_best_scores"));
        device.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New best score!", shadowOf(dialog).getTitle().toString());
        // The positive button starts the share with the score sentence and closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.idle();
        assertTrue(sharedIntent(device.activity).getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "Yay! I just got a fantastic score! I got 1 points in Lion Jump!"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void panelShowsTheThirdMedalForThirtyPoints() throws Exception {
        device = new GameDevice();
        GameWorld world = device.playUntilDeath();
        // 1 from the run plus 29 makes 30.
        world.addScore(29);
        List<TextureRegion> medals = new ArrayList<>();
        Field batch = GameRenderer.class.getDeclaredField("batch");
        batch.setAccessible(true);
        // Replaces the renderer's batch with one that records every region drawn 75 wide, counted
        // here as a medal; the first one recorded must be medal3.
        batch.set(field(GameWorld.class, world, "view"), new SpriteBatch() {
            @Override
            public void draw(TextureRegion region, float x, float y, float width, float height) {
                if (width == 75) {
                    medals.add(region);
                }
                super.draw(region, x, y, width, height);
            }
        });
        device.until(() -> !medals.isEmpty());
        assertSame(Assets.medal3, medals.get(0));
    }

    @Test
    public void sharePromptCancelOnlyDismisses() throws Exception {
        device = new GameDevice();
        // Opens the share prompt directly, with no game played.
        device.activity.askToShare("score text");
        device.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog; no activity is started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        device.idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(device.activity).getNextStartedActivity());
    }

    @Test
    public void scoreThatTiesTheBestEndsInGameOverAndSharesByButton() throws Exception {
        // A stored best of 1 makes a score of 1 a tie. The game therefore shows the game-over
        // panel instead of the high-score one, and highScoretimes stays 0.
        stored().edit().putInt("highScore", 1).commit();
        device = new GameDevice();
        GameWorld world = device.playUntilDeath();
        device.until(world::isGameOver);
        assertEquals(1, stored().getInt("highScore", -1));
        assertEquals(0, stored().getInt("highScoretimes", -1));
        // Sharing from the game-over panel goes straight to the chooser, with no dialog.
        device.tap(GameDevice.SHARE_X, GameDevice.OVER_Y);
        assertEquals("Yay! I just got a fantastic score! I got 1 points in Lion Jump! Come play and see if you can"
                + " catch up! https://play.google.com/store/apps/details?id=com.garnorio.jump.mx",
                sharedIntent(device.activity).getStringExtra(Intent.EXTRA_TEXT));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void bannerHidesAtTwentiethBestAndShowsWhenPanelStops() throws Exception {
        // Seeding highScoretimes at 19 makes this best the twentieth. The banner must be hidden
        // then and visible again once the panel stops.
        stored().edit().putInt("highScoretimes", 19).commit();
        device = new GameDevice();
        View banner = device.activity.findViewById(R.id.adview);
        GameWorld world = device.playUntilDeath();
        device.until(world::isHighScore);
        device.idle();
        assertEquals(View.GONE, banner.getVisibility());
        device.until(() -> banner.getVisibility() == View.VISIBLE);
    }

    @Test
    public void restartIsIgnoredUntilThePanelStopsThenGivesReadyWithNewPillars() throws Exception {
        device = new GameDevice();
        GameWorld world = device.playUntilDeath();
        device.until(world::isHighScore);
        // The first restart tap comes while the panel is still moving, so the world stays in the
        // high-score state.
        device.tap(GameDevice.RESTART_X, GameDevice.OVER_Y);
        assertTrue(world.isHighScore());
        // The dialog appearing shows the panel has stopped. After one more frame, restart gives
        // the ready state with score 0, pillar 1 back at x 600 and a live lion.
        device.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        device.frames(1);
        device.tap(GameDevice.RESTART_X, GameDevice.OVER_Y);
        assertTrue(world.isReady());
        assertEquals(0, world.getScore());
        assertEquals(600, world.getTrack().getPillar1().getX(), 0);
        assertTrue(world.getPlayer().isAlive());
    }

    @Test
    public void everyThirdDeathShowsTheInterstitialAgain() throws Exception {
        // With deadtimes seeded at 2, this death is the third. Startup logs one interstitial, and
        // this death must log a second.
        stored().edit().putInt("deadtimes", 2).commit();
        device = new GameDevice();
        assertEquals(1, ShadowLog.getLogsForTag("MoPubInterstitial").size());
        GameWorld world = device.playUntilDeath();
        device.until(world::isHighScore);
        device.idle();
        assertEquals(3, stored().getInt("deadtimes", -1));
        assertEquals(2, ShadowLog.getLogsForTag("MoPubInterstitial").size());
    }

    @Test
    public void soundToggleIsStoredSwapsItsButtonAndSilencesMusic() throws Exception {
        device = new GameDevice();
        InputHandler input = (InputHandler) Gdx.input.getInputProcessor();
        // The sound toggle stores soundopen as false and swaps the on button for the off button.
        device.tap(240, GameDevice.SOUND_Y);
        assertFalse(stored().getBoolean("soundopen", true));
        assertTrue(input.getButtons().contains(field(InputHandler.class, input, "soundOffButton")));
        assertFalse(input.getButtons().contains(field(InputHandler.class, input, "soundOnButton")));
        // Two presses of space go from the menu to ready and then to running, with the music still
        // silent.
        device.space();
        device.space();
        assertTrue(device.world().isRunning());
        assertFalse(musicPlaying());
    }

    @Test
    public void storedCountsSurviveARestartOfTheApp() throws Exception {
        // The first device mutes the sound, dies once with a new best and is destroyed. A new
        // device must then load all four stored values through Assets.
        GameDevice first = new GameDevice();
        first.tap(240, GameDevice.SOUND_Y);
        GameWorld world = first.playUntilDeath();
        first.until(world::isHighScore);
        first.destroy();

        device = new GameDevice();
        assertEquals(1, Assets.getHighScore());
        assertEquals(1, Assets.getHighScoreTimes());
        assertEquals(1, Assets.getDeadTimes());
        assertFalse(Assets.isSoundOn());
    }
}
