/*
 * Turns touches and the space key into actions on GameWorld and its Player, according to the
 * world's current state. Screen coordinates are divided by the scale factors into game coordinates
 * before hit-testing. Menu and game-over buttons register presses in touchDown and fire in
 * touchUp, while in the ready and running states any touch makes the player jump. The menu list
 * holds exactly one of the two sound buttons, swapped whenever the setting is toggled, and the
 * getters expose it along with the game-over list.
 */
package com.garnorio.jump.assets;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.garnorio.jump.screen.GameWorld;
import com.garnorio.jump.ui.Button2;
import com.garnorio.jump.world.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * 触控输入控制类
 */
public class InputHandler implements InputProcessor {

	private GameWorld game;
	private Player player;
	private float scaleX;
	private float scaleY;
	private List<Button2> menuButtons;
	private Button2 playButton;
	private Button2 soundOnButton;
	private Button2 soundOffButton;
	private Button2 moreButton;
	private List<Button2> gameOverButtons;

	private Button2 restartButton;
	private Button2 gameOverShareButton;

	/**
	 * scaleX and scaleY are screen pixels per game unit; they must be non-zero because toGameX and
	 * toGameY divide by them.
	 */
	public InputHandler(GameWorld game, float scaleX, float scaleY) {
		this.game = game;
		this.player = game.getPlayer();
		this.scaleX = scaleX;
		this.scaleY = scaleY;

		menuButtons = new ArrayList<Button2>();

		// 绘制点击弹出按钮

		playButton = new Button2(
				162, 236,
				156, 56,
				Assets.playButton, Assets.playButtonPressed);

		// Both sound buttons share one position, 162,316, and only the one matching the saved
		// setting is put in menuButtons.
		soundOnButton = new Button2(
				162, 316,
				156, 56,
				Assets.musicOnButton, Assets.musicOnButtonPressed);

		soundOffButton = new Button2(
				162, 316,
				156, 56,
				Assets.musicOffButton, Assets.musicOffButtonPressed);

		moreButton = new Button2(
				162, 396,
				156, 56,
				Assets.moreButton, Assets.moreButtonPressed);

		menuButtons.add(playButton);
		menuButtons.add(moreButton);

		// 判断声音是否下按钮是否显示
		if (Assets.isSoundOn()) {
			menuButtons.add(soundOnButton);
		} else {
			menuButtons.add(soundOffButton);
		}

		gameOverButtons = new ArrayList<Button2>();

		restartButton = new Button2(
				105, 450,
				120, 43,
				Assets.smallPlayButton, Assets.smallPlayButtonPressed);
		
		gameOverShareButton = new Button2(
				255, 450,
				120, 43,
				Assets.shareButton, Assets.shareButtonPressed);

		gameOverButtons.add(restartButton);
		gameOverButtons.add(gameOverShareButton);
	}

	// 触摸控制
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		x = toGameX(x);
		y = toGameY(y);

		// Buttons are only pressed here; their actions happen on release in touchUp. Only the
		// sound button that matches the setting receives the press.
		if (this.game.isMenu()) {
			this.playButton.touchDown(x, y);

			if (Assets.isSoundOn()) {
				this.soundOnButton.touchDown(x, y);
			} else {
				this.soundOffButton.touchDown(x, y);
			}

			this.moreButton.touchDown(x, y);

		} else if (this.game.isReady()) {

			// The first tap in the ready state both starts the run and makes the first jump.
			this.game.startRunning();
			this.player.jump();

		} else if (this.game.isRunning()) {
			this.player.jump();
		} else if (this.game.isGameOver() || this.game.isHighScore()) {
			this.restartButton.touchDown(x, y);
			this.gameOverShareButton.touchDown(x, y);
		}

		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		x = toGameX(x);
		y = toGameY(y);

		if (this.game.isMenu()) {
			// Checks run in order and return at the first button that reports a release, so one
			// touch triggers at most one action.
			if (this.playButton.touchUp(x, y)) {

				Assets.playClickSound();
				this.game.showReady();
				return true;
			}

			// 当用户点击声音打开按钮
			if (this.soundOnButton.touchUp(x, y)) {
				Assets.playClickSound();
				Assets.setSoundOn(false);
				// Swaps the button in menuButtons so the list keeps holding the one that matches
				// the new setting.
				this.menuButtons.remove(this.soundOnButton);
				this.menuButtons.add(this.soundOffButton);
				return true;
			}

			// 当用户点击声音关闭按钮
			if (this.soundOffButton.touchUp(x, y)) {
				Assets.playClickSound();
				Assets.setSoundOn(true);
				this.menuButtons.remove(this.soundOffButton);
				this.menuButtons.add(this.soundOnButton);
				return true;
			}

			// 游戏点击查看
			if (this.moreButton.touchUp(x, y)) {
				Assets.playClickSound();
				this.game.showMoreGames();
				this.game.setNewerPromo(false);
				return true;
			}
		}

		if (this.game.isGameOver() || this.game.isHighScore()) {
			if (this.restartButton.touchUp(x, y)) {
				Assets.playClickSound();
				this.game.restart();
				return true;
			}

			if (this.gameOverShareButton.touchUp(x, y)) {
				Assets.playClickSound();
				// The message embeds the current score, so a score of 12 gives "...I got 12 points
				// in Lion Jump!...".
				this.game.shareMessage(
						"Yay! I just got a fantastic score! " + "I got " + game.getScore() + " points in Lion Jump!"
								+ " Come play and see if you can catch up!");
				return true;
			}

		}

		// false tells the input system that the release was not consumed.
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		// 判断是否存在空格键
		if (keycode == Keys.SPACE) {
			if (game.isMenu()) {
				game.showReady();
			} else if (game.isReady()) {
				game.startRunning();
			}

			// jump is called in every state, including menu and game over, before the restart
			// check.
			player.jump();

			if (game.isGameOver() || game.isHighScore()) {
				game.restart();
			}
		}

		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	/**
	 * Truncates toward zero: with scaleX 2.0, screen x 481 gives 240.5, stored as 240.
	 */
	private int toGameX(int screenX) {
		return (int) (screenX / scaleX);
	}

	private int toGameY(int screenY) {
		return (int) (screenY / scaleY);
	}

	public List<Button2> getButtons() {
		return this.menuButtons;
	}

	public List<Button2> getGameOverButtons() {
		return this.gameOverButtons;
	}
}
