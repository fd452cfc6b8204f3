/*
 * Runs the per-frame game logic. It accumulates time, animates the player and the track sliders in
 * MENU and READY, and advances and collision-checks them in RUNNING. GAMEOVER and HIGHSCORE do no
 * updates. A hit plays the death effects, then a one-second Timer task ends the round, stores any
 * new high score and decides whether to hide the banner or allow an interstitial. The renderer
 * must be set through setView before startRunning, showReady, restart or a collision, because
 * these call view directly.
 */
package com.garnorio.jump.screen;

import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.garnorio.jump.PlatformCallbacks;
import com.garnorio.jump.assets.Assets;
import com.garnorio.jump.world.LevelGenerator;
import com.garnorio.jump.world.Player;

/**
 * Drives the game's state machine and forwards ad, score and sharing requests to the platform; the
 * platform and renderer calls are no-ops when platform is null, but the constructor itself calls
 * platform.hasNewerPromo() and so needs a non-null platform.
 */
public class GameWorld {
	/**
	 * HIGHSCORE is the end state entered instead of GAMEOVER when the finished score beats the
	 * stored high score.
	 */
	public static enum GameState {
		MENU, READY, RUNNING, GAMEOVER,HIGHSCORE
	}

	private LevelGenerator track;
	private Player player;
	
	private GameState state;
	private int score = 0;
	/**
	 * Total seconds since construction, counted in every state and never reset; the menu animation
	 * is driven by this and not by delta.
	 */
	private float elapsed = 0.0f;
	/**
	 * Fetched once at construction; only setNewerPromo changes it afterward.
	 */
	private boolean newerPromo = false;

	
	private PlatformCallbacks platform;
	/**
	 * restart places the player relative to this value.
	 */
	private int midPointY;
	
	private GameRenderer view;
	

	public GameWorld(PlatformCallbacks platform,int midPointY) {
		this.platform = platform;
		state = GameState.MENU;

		this.midPointY=midPointY;
		
		player = new Player(120, 538, 60,69);
		track = new LevelGenerator(this, 606);
		newerPromo = this.platform.hasNewerPromo();
	}

	public void update(float delta) {
		elapsed += delta;

		switch (state) {
		case MENU:
		case READY:
			updateMenu(delta);
			break;
		case RUNNING:
			updateRunning(delta);
			break;
		case GAMEOVER:
			break;
		case HIGHSCORE:
			break;
		}

	}

	public boolean hasNewerPromo() {
		return newerPromo;
	}

	public void setNewerPromo(boolean newerPromo) {
		this.newerPromo = newerPromo;
	}

	private void updateMenu(float delta) {
		// tick receives the accumulated time while the sliders receive the frame delta, so the
		// player's idle motion depends on absolute time.
		player.tick(elapsed);
		track.updateSliders(delta);
	}

	public void updateRunning(float delta) {
		// Caps the step at 0.15 s; for example a 0.4 s frame stall advances the player and the
		// track by only 0.15 s, which avoids one large jump.
		if (delta > 0.15f) {
			delta = 0.15f;
		}

		player.update(delta);
		track.updateAll(delta);
		
		// Collision check between the player and the track
		if(track.checkHit(player)){
			// A hit on a player that is not alive is ignored, so the death sequence is not
			// scheduled again by later overlapping frames.
			if(player.isAlive()){
				track.stopAll();
				player.die();
				Assets.playDeadSound();
				Assets.incrementDeadTimes();
				Assets.stopBackgroundMusic();
				Assets.playGameOverSound();
				view.startFlash(255, 255, 255, 0.3f);
				// The round ends one second after the hit, which leaves time for the flash and the
				// game-over sound.
				Timer.schedule(new Task() {
					@Override
					public void run() {
						track.stopAll();
						state=GameState.GAMEOVER;
						view.reset();
						// A strictly greater score is required: with a stored 12, a score of 12
						// ends in GAMEOVER, while 13 is stored, submitted and ends in HIGHSCORE.
						if(score > Assets.getHighScore()){
							Assets.setHighScore(score);
							state=GameState.HIGHSCORE;
							Assets.incrementHighScoreTimes();
							submitScore(score);
							Timer.schedule(new Task() {
								@Override
								public void run() {
									Assets.playCheerSound();
								}
							}, 1.5f);
						}
						int highScoreTimes = Assets.getHighScoreTimes();
						// The banner is hidden only when the high-score count is exactly 20, 40 or
						// 60; nothing here shows it again.
						if(highScoreTimes == 20
							|| highScoreTimes == 40
							|| highScoreTimes == 60){
							setBannerVisible(false);
						}
						// The death count was already incremented at the hit, so the 3rd, 6th, 9th
						// and later multiples of three deaths enable an interstitial, which makes
						// MainActivity load one.
						if(Assets.getDeadTimes()%3 == 0) {
							setInterstitialAllowed(true);
						}
					}
				}, 1f);
			}
		}
	}

	public Player getPlayer() {
		return player;
	}

	public LevelGenerator getTrack() {
		return track;
	}

	public int getScore() {
		return score;
	}

	public void addScore(int increment) {
		score += increment;
	}

	public void startRunning() {
		state = GameState.RUNNING;
		// Starts the renderer's fade-out and the background music together with the state change.
		view.startFadeOut();
		Assets.playBackgroundMusic();
	}

	public void showReady(){
		state = GameState.READY;
		view.startFlash(0, 0, 0, 1);
	}
	public void restart() {
		// Ignored while the renderer's isRunning() is true, so no reset happens then.
		if(!view.isRunning()){
			score = 0;
			// Places the player 5 units above the midpoint y passed in at construction.
			player.reset(midPointY-5);
			track.reset();
			// Resets the score, the player and the track, then enters READY with a full black
			// flash.
			showReady();
		}
	}

	public boolean isReady() {
		return state == GameState.READY;
	}

	public boolean isGameOver() {
		return state == GameState.GAMEOVER;
	}

	public boolean isHighScore() {
		return state == GameState.HIGHSCORE;
	}

	public boolean isMenu() {
		return state == GameState.MENU;
	}

	public boolean isRunning() {
		return state == GameState.RUNNING;
	}

	public void setView(GameRenderer renderer) {
		view = renderer;
	}

	public void setBannerVisible(boolean visibility) {
		// Each platform forwarder below does nothing when platform is null.
		if (platform != null) {
			platform.setAdsEnabled(visibility);
		}
	}
	public void showMoreGames() {
		if (platform != null) {
			platform.showMoreApps();
		}
	}
	
	public void setInterstitialAllowed(boolean allowed){
		if(platform != null){
			platform.setInterstitialEnabled(allowed);
		}
	}

	public void submitScore(int score) {
		if (platform != null) {
			platform.submitScore(score);
		}
	}

	public void shareMessage(String s) {
		if (platform != null) {
			platform.shareText(s);
		}
	}

	/**
	 * Passes the text to askToShare, which asks the player before sharing it.
	 */
	public void shareScore() {
		if (platform != null) {
			platform.askToShare("Yay! I just got a fantastic score! I got " 
					+ getScore() + " points in Lion Jump! Come play and see if you can catch up!");
		}
	}
}
