/*
 * Draws each frame: the background, then the pillars, lion and score or the ready and game-over
 * overlays chosen by the world's state, then the ground, menu, logo, foreground and platforms, and
 * last a full-screen colour flash. Positions are read straight from the Player, sliders and
 * Pillars taken from GameWorld at construction. After a game over, updateIntro plays a staged
 * sequence across frames: a wait, the title fading in and settling, the score panel sliding in,
 * then the buttons. The fade of the ready graphics and the flash tween are started from outside
 * and advanced inside render.
 */
package com.garnorio.jump.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.garnorio.jump.assets.Assets;
import com.garnorio.jump.assets.InputHandler;
import com.garnorio.jump.settings.Multiplier;
import com.garnorio.jump.settings.MultiplierAdapter;
import com.garnorio.jump.ui.Button2;
import com.garnorio.jump.world.LevelGenerator;
import com.garnorio.jump.world.MovingObstacle;
import com.garnorio.jump.world.Pillar;
import com.garnorio.jump.world.Player;

import java.util.List;

public class GameRenderer {
	/**
	 * Phases of the game-over sequence in updateIntro: title animation, panel slide, then buttons
	 * shown.
	 */
	public enum Stage {
		STAGE_1, STAGE_2, STAGE_3
	}

	private GameWorld world;
	private OrthographicCamera camera;
	private ShapeRenderer shapes;
	private SpriteBatch batch;
	private int screenHeight;

	private Player player;
	private LevelGenerator level;

	private MovingObstacle leftSlider, rightSlider;
	private Pillar pillar1, pillar2, pillar3;

	private Animation lionAnim, pillarBodyAnim, pillarRimAnim,
			pillarBaseAnim;

	private TextureRegion backgroundTex, foregroundTex, groundTex, platformTex,
			lionFallTex, pillarTex, readyTex, guideTex, logoTex,
			gameOverTex, scorePanel, newLabel, medalGold, medalSilver,
			medalBronze, medalTin, newPromoFlag;

	/**
	 * Tweened from 1 down to 0; while it is above 0, drawFlash covers the screen in flashColor at
	 * this opacity.
	 */
	private Multiplier flash = new Multiplier();
	private Color flashColor;
	private TweenManager tweenManager;

	private int titleY;

	private boolean running = false;

	/**
	 * Frames to wait before the game-over title appears; one is used per render call, not per
	 * second.
	 */
	private float countdown = 40f;

	/**
	 * Title opacity; rising past 1 switches STAGE_1 from fading the title in to lowering it.
	 */
	private float introAlpha = 0f;

    private float gameOverOffset = 0f;
    private int panelX = 5000;
    private Stage stage;

	private boolean fading = false;

	private float fadeOutAlpha = 1.0f;

	private List<Button2> menuButtons, gameOverButtons;

	public GameRenderer(GameWorld world, int screenHeight, int titleY) {
		this.world = world;
		this.screenHeight = screenHeight;
		this.titleY = titleY;
		// Casts the installed input processor, so an InputHandler must be set on Gdx.input before
		// this renderer is built.
		this.menuButtons = ((InputHandler) Gdx.input.getInputProcessor())
				.getButtons();
		this.gameOverButtons = ((InputHandler) Gdx.input.getInputProcessor())
				.getGameOverButtons();

		this.camera = new OrthographicCamera();
		// y-down camera 480 wide; the batch and the shape renderer take its matrix only here.
		this.camera.setToOrtho(true, 480, screenHeight);

		this.batch = new SpriteBatch();
		this.batch.setProjectionMatrix(camera.combined);

		this.shapes = new ShapeRenderer();
		this.shapes.setProjectionMatrix(camera.combined);

		initGameObjects();
		initAssets();

		// Must exist before startFlash writes into it; the renderer opens with a white half-second
		// flash.
		flashColor = new Color();
		startFlash(255, 255, 255, 0.5f);
	}

	private void initGameObjects() {
		player = world.getPlayer();
		level = world.getTrack();
		leftSlider = level.getLeftSlider();
		rightSlider = level.getRightSlider();

		pillar1 = level.getPillar1();
		pillar2 = level.getPillar2();
		pillar3 = level.getPillar3();
	}

	private void initAssets() {
		backgroundTex = Assets.background;
		foregroundTex = Assets.bottomBackground;
		groundTex = Assets.frontGround;
		platformTex = Assets.ground;

		lionAnim = Assets.lionAnimation;
		lionFallTex = Assets.lionFrame1;

		pillarTex = Assets.lineUp;
		pillarBodyAnim =  Assets.fireCircleAnimationA;
		pillarRimAnim =  Assets.fireCircleAnimationB;
		pillarBaseAnim =  Assets.fireGroundAnimation;

		readyTex = Assets.getReady;
		guideTex = Assets.guide;
		logoTex = Assets.titleLogo;

		gameOverTex = Assets.gameOver;

		scorePanel = Assets.panel;
		newLabel = Assets.newScore;
		medalGold = Assets.medal1;
		medalSilver = Assets.medal2;
		medalBronze = Assets.medal3;
		medalTin = Assets.medal4;
		newPromoFlag = Assets.newTopAppFlag;
	}

	private void drawPlatforms() {
		batch.draw(platformTex, leftSlider.getX(), leftSlider.getY(),
				leftSlider.getWidth(), leftSlider.getHeight());
		batch.draw(platformTex, rightSlider.getX(), rightSlider.getY(),
				rightSlider.getWidth(), rightSlider.getHeight());
	}

	/**
	 * Per pillar: top block, animated gap body and animated base, placed at the rectangles
	 * Pillar.update last set; one runTime keeps all frames in step.
	 */
	private void drawPillars(float runTime) {
		batch.draw(pillarTex, pillar1.getTopBlock().getX(), pillar1
				.getTopBlock().getY(), pillar1.getTopBlock().getWidth(), pillar1
				.getTopBlock().getHeight());
		batch.draw(pillarBodyAnim.getKeyFrame(runTime), pillar1.getGapBox()
				.getX(), pillar1.getGapBox().getY(), pillar1.getGapBox()
				.getWidth(), pillar1.getGapBox().getHeight());
		batch.draw(pillarBaseAnim.getKeyFrame(runTime), pillar1
				.getBottomBlock().getX(), pillar1.getBottomBlock().getY(), pillar1
				.getBottomBlock().getWidth(), pillar1.getBottomBlock()
				.getHeight());

		batch.draw(pillarTex, pillar2.getTopBlock().getX(), pillar2
				.getTopBlock().getY(), pillar2.getTopBlock().getWidth(), pillar2
				.getTopBlock().getHeight());
		batch.draw(pillarBodyAnim.getKeyFrame(runTime), pillar2.getGapBox()
				.getX(), pillar2.getGapBox().getY(), pillar2.getGapBox()
				.getWidth(), pillar2.getGapBox().getHeight());
		batch.draw(pillarBaseAnim.getKeyFrame(runTime), pillar2
				.getBottomBlock().getX(), pillar2.getBottomBlock().getY(), pillar2
				.getBottomBlock().getWidth(), pillar2.getBottomBlock()
				.getHeight());

		batch.draw(pillarTex, pillar3.getTopBlock().getX(), pillar3
				.getTopBlock().getY(), pillar3.getTopBlock().getWidth(), pillar3
				.getTopBlock().getHeight());
		batch.draw(pillarBodyAnim.getKeyFrame(runTime), pillar3.getGapBox()
				.getX(), pillar3.getGapBox().getY(), pillar3.getGapBox()
				.getWidth(), pillar3.getGapBox().getHeight());
		batch.draw(pillarBaseAnim.getKeyFrame(runTime), pillar3
				.getBottomBlock().getX(), pillar3.getBottomBlock().getY(), pillar3
				.getBottomBlock().getWidth(), pillar3.getBottomBlock()
				.getHeight());
	}

	private void drawPillarRims(float runTime) {
		batch.draw(pillarRimAnim.getKeyFrame(runTime), pillar1
				.getRimBox().getX(), pillar1.getRimBox().getY(), pillar1
				.getRimBox().getWidth(), pillar1.getRimBox().getHeight());
		batch.draw(pillarRimAnim.getKeyFrame(runTime), pillar2
				.getRimBox().getX(), pillar2.getRimBox().getY(), pillar2
				.getRimBox().getWidth(), pillar2.getRimBox().getHeight());
		batch.draw(pillarRimAnim.getKeyFrame(runTime), pillar3
				.getRimBox().getX(), pillar3.getRimBox().getY(), pillar3
				.getRimBox().getWidth(), pillar3.getRimBox().getHeight());
	}

	/**
	 * Always the running animation, used on the menu; the sprite turns around its centre by
	 * player.getTime() degrees.
	 */
	private void drawLion(float runTime) {
		batch.draw(lionAnim.getKeyFrame(runTime), player.getX(), player.getY(),
                player.getWidth() / 2, player.getHeight() / 2,
                player.getWidth(), player.getHeight(), 1, 1, player.getTime());
	}

	/**
	 * Uses the single fall frame whenever Player.isGameOver holds, that is when falling faster
	 * than 140 or dead.
	 */
	private void drawLionState(float runTime) {
		if (player.isGameOver()) {
			batch.draw(lionFallTex, player.getX(), player.getY(),
                    player.getWidth() / 2, player.getHeight() / 2,
                    player.getWidth(), player.getHeight(), 1, 1, player.getTime());
		} else {
			batch.draw(lionAnim.getKeyFrame(runTime), player.getX(),
					player.getY(), player.getWidth() / 2,
					player.getHeight() / 2, player.getWidth(),
					player.getHeight(), 1, 1, player.getTime());
		}
	}

	private void drawMenuButtons() {
		for (Button2 b : menuButtons) {
			b.draw(batch);
		}
	}

	private void drawGameOverButtons() {
		for (Button2 b : gameOverButtons) {
			b.draw(batch);
		}
	}

	/**
	 * Only x slides. The medal follows the highest threshold reached: 45 gets silver, 12 gets tin,
	 * under 10 gets none.
	 */
	private void drawScorePanel(int panelPositionX, boolean highScore) {
		batch.draw(scorePanel, panelPositionX, 270, 378, 250);
		if (highScore) {
			batch.draw(newLabel, panelPositionX + 210, 375, 40, 18);
		}
		int score = world.getScore();
		if (score >= 80) {
			batch.draw(medalGold, panelPositionX + 40, 342, 75, 75);
		}
		else if (score >= 40) {
			batch.draw(medalSilver, panelPositionX + 40, 342, 75, 75);
		}
		else if (score >= 20) {
			batch.draw(medalBronze, panelPositionX + 40, 342, 75, 75);
		}
		else if (score >= 10) {
			batch.draw(medalTin, panelPositionX + 40, 342, 75, 75);
		}
		Assets.whiteFont.draw(batch, "" + world.getScore(),
				panelPositionX + 295, 330);
		Assets.whiteFont.draw(batch, "" + Assets.getHighScore(),
				panelPositionX + 295, 400);
	}

	/**
	 * Fades the ready and guide graphics, then sets alpha back to 1 so later draws in this batch
	 * are not faded.
	 */
	private void drawReady(float alpha) {
		Color c = batch.getColor();
		batch.setColor(c.r, c.g, c.b, alpha);
		batch.draw(readyTex, 97, 200, 286, 38);
		batch.draw(guideTex, 183, titleY - 10, 114, 60);
		c = batch.getColor();
		batch.setColor(c.r, c.g, c.b, 1f);
	}

	/**
	 * When alpha is under 1 the title takes introAlpha as its opacity and the batch returns to
	 * full alpha afterwards; offset raises the title from y 200.
	 */
	private void drawGameOver(float alpha, float offset) {
		if (alpha < 1f) {
			Color c = batch.getColor();
			batch.setColor(c.r, c.g, c.b, introAlpha);
		}
		batch.draw(gameOverTex, 100, 200 - offset, 281, 31);
		if (alpha < 1f) {
			Color c = batch.getColor();
			batch.setColor(c.r, c.g, c.b, 1f);
		}
	}

	/**
	 * Puts the game-over sequence back at its start, including the 40-frame wait.
	 */
	public void reset() {
		stage = Stage.STAGE_1;
		introAlpha = 0f;
		gameOverOffset = 0f;
		countdown = 40f;
		running = true;
	}

	public boolean isRunning() {
		return running;
	}

	public void dispose() {
		batch.dispose();
		shapes.dispose();
	}

	// After a short wait: fade in the game-over title, slide in the score panel, then show the buttons.
	private void updateIntro(boolean highScore) {
		if (countdown>0) {
			countdown--;
		}
		else {
		    if(stage == Stage.STAGE_1) {
				// Opacity and lift grow together over about ten frames; at opacity 0.5 the title
				// sits 2.5 above y 200.
				introAlpha += 0.1;
				if (introAlpha <= 1f) {
					gameOverOffset = introAlpha * 5f;
					drawGameOver(introAlpha, gameOverOffset);
				}
				else if(gameOverOffset >= 0f) {
					// Past full opacity the lift falls by 0.5 a frame, so from about 5 it drops
					// below 0 in roughly eleven frames.
					gameOverOffset -= 0.5;
					drawGameOver(introAlpha, gameOverOffset);
				}
				else {
					drawGameOver(1f, 0f);
                    // The title is now settled; the panel starts at -130 so it slides in from the
                    // left.
                    panelX = -130;
                    stage = Stage.STAGE_2;
				}
			}
			else if(stage == Stage.STAGE_2) {
				drawGameOver(1f, 0f);

				// Trace: from -130 the panel moves 16 a frame through -114 up to 46 over eleven
				// frames; the twelfth step gives 62, past 51, so it is drawn at 51 and the phase
				// ends.
				panelX += 16;
				if (panelX <= (570 - 519)) {
					drawScorePanel(Math.min(panelX, (570 - 519)), highScore);
				} else {
					drawScorePanel((570 - 519), highScore);
                    stage = Stage.STAGE_3;
                    // Runs on the landing frame only, since the phase changes here: the banner is
                    // shown and a high score is shared once.
                    world.setBannerVisible(true);
                    if (highScore) {
                        world.shareScore();
                    }
				}
			}
			else {
				// The final phase repeats every frame with the full layout; running turns false so
				// isRunning reports the sequence done.
				drawGameOver(1f, 0f);
				drawScorePanel((570 - 519), highScore);
				drawGameOverButtons();
				running = false;
			}
		}
	}

	private void drawScore() {
		// Centres the number roughly, 3 per digit left of 240, so a score of 125 is drawn at x
		// 231.
		int len = ("" + world.getScore()).length();
		Assets.textFont.draw(batch, "" + world.getScore(), 240 - 3 * len, 200);
	}

	public void render(float delta, float runTime) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Filled before batch.begin, since the shape renderer and the batch must not draw at once.
		shapes.begin(ShapeType.Filled);
		shapes.setColor(55f / 255f, 80f / 255f, 100f / 255f, 1);
		shapes.rect(0, 0, 480, titleY + 66);
		shapes.end();

		batch.begin();

		// Blending is off only for the background, so its pixels are written as they are, then
		// back on for the transparent sprites.
		batch.disableBlending();
		batch.draw(backgroundTex, 0, 0, 480, screenHeight);
		batch.enableBlending();

        // Only the first matching world state is drawn; the ready screen shows the lion without
        // pillars, and the two game-over states differ only in the flag passed to updateIntro.
        if (world.isRunning()) {
            drawPillarRims(runTime);
            drawLionState(runTime);
            // Rims are drawn before the lion and the other pillar parts after it, so the lion
            // looks as if it passes through the ring.
            drawPillars(runTime);
            drawScore();
        } else if (world.isReady()) {
            drawLionState(runTime);
            drawReady(1f);
        } else if (world.isGameOver()) {
            drawPillarRims(runTime);
            drawLionState(runTime);
            drawPillars(runTime);
            updateIntro(false);
        } else if (world.isHighScore()) {
            drawPillarRims(runTime);
            drawLionState(runTime);
            drawPillars(runTime);
            updateIntro(true);
        }
		batch.draw(groundTex, 0, 0, 480, 602);

		if(world.isMenu()) {
		drawLion(runTime);
		drawMenuButtons();
		if (world.hasNewerPromo()) {
			batch.draw(newPromoFlag, 290, 390, 30, 30);
		}
		}

		batch.draw(logoTex, 127, 37, 226, 37);
		batch.draw(foregroundTex, 0, 645, 480, 157);
		drawPlatforms();

		// Inside begin and end because it draws through the batch, and last so the fading graphics
		// sit on top.
		updateFadeOut(delta);
		batch.end();

		// Runs after batch.end, since the flash uses the shape renderer and covers everything
		// drawn this frame.
		drawFlash(delta);
	}

	public void startFadeOut() {
		fadeOutAlpha = 1f;
		fading = true;
	}

	/**
	 * Steps 0.05 a frame, not by delta, so from 1 it takes about 21 frames to drop below 0 and
	 * stop.
	 */
	private void updateFadeOut(float delta) {
		if (fading) {
			drawReady(fadeOutAlpha);
			fadeOutAlpha -= 0.05;
			if (fadeOutAlpha < 0f) {
				fading = false;
			}
		}
	}

	public void startFlash(int red, int green, int blue, float duration)
    {
        flashColor.set(red / 255f, green / 255f, blue / 255f, 1);

        flash.setValue(1);

        Tween.registerAccessor(Multiplier.class, new MultiplierAdapter());

        // A new manager drops any flash still running, so the latest call wins.
        tweenManager = new TweenManager();

        // Duration is in the units of render's delta; easeOutQuad fades fast at first, then
        // slowly.
        Tween.to(flash, -1, duration).target(0).ease(TweenEquations.easeOutQuad).start(tweenManager);
    }

    private void drawFlash(float delta)
    {
        // Once the value reaches 0 the manager is no longer updated and nothing is drawn.
        if (flash.getValue() > 0)
        {
            tweenManager.update(delta);

            // The shape renderer needs GL blending on for the alpha to show; it is turned off
            // again afterwards.
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

            shapes.begin(ShapeType.Filled);
            shapes.setColor(flashColor.r, flashColor.g, flashColor.b, flash.getValue());
            shapes.rect(0, 0, 480, 800);
            shapes.end();

            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
    }
}
