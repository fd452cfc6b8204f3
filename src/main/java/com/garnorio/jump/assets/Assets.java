/*
 * Static holder for all game resources and saved settings. load must run once before anything
 * else. It reads the texture atlas, wraps and vertically flips each region, and builds the looping
 * animations. It also opens the sounds, music and fonts, plus the preferences store that every
 * score and sound method reads. The play methods check the saved sound switch on each call, so
 * toggling it takes effect immediately. dispose frees the atlas, audio and fonts, after which the
 * regions and animations refer to released textures.
 */
package com.garnorio.jump.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * 游戏素材加载
 */
public class Assets {
	
	// 图片加载

	public static TextureRegion titleLogo; // LOGO标题名称
	public static TextureRegion background; // 背景图片
	public static TextureRegion bottomBackground; // 底部背景图
	public static TextureRegion frontGround; // 前景
	public static TextureRegion ground; // 地面图
	public static TextureRegion lionFrame1; // 小狮子动画第1帧
	public static TextureRegion lionFrame2; // 小狮子动画第2帧
	public static TextureRegion lionFrame3; // 小狮子动画第3帧
	public static TextureRegion lineUp;
	public static TextureRegion fireCircle1a;
	public static TextureRegion fireCircle2a;
	public static TextureRegion fireCircle1b;
	public static TextureRegion fireCircle2b;
	public static TextureRegion fireGround1;
	public static TextureRegion fireGround2;
	public static TextureRegion playButton;
	public static TextureRegion playButtonPressed;
	public static TextureRegion musicOnButton; // 声音开
	public static TextureRegion musicOnButtonPressed; // 按下时候开
	public static TextureRegion musicOffButton; // 声音关
	public static TextureRegion musicOffButtonPressed; // 按下时候关
	public static TextureRegion moreButton;
	public static TextureRegion moreButtonPressed;
	public static TextureRegion smallPlayButton;
	public static TextureRegion smallPlayButtonPressed;
	public static TextureRegion getReady; // GAME 准备
	public static TextureRegion guide; // 引导
	public static TextureRegion gameOver; // 游戏结束
	public static TextureRegion leaderboardButton;
	public static TextureRegion leaderboardButtonPressed;
	public static TextureRegion shareButton;
	public static TextureRegion shareButtonPressed;
	public static TextureRegion panel; // 分数板
	public static TextureRegion newScore;
	public static TextureRegion medal1;
	public static TextureRegion medal2;
	public static TextureRegion medal3;
	public static TextureRegion medal4;
	public static TextureRegion newTopAppFlag;
	/**
	 * Built in load from the lion and fire regions; all of them loop.
	 */
	public static Animation lionAnimation; // 狮子动画
	public static Animation fireCircleAnimationA;
	public static Animation fireCircleAnimationB;
	public static Animation fireGroundAnimation;
	
	// 字体加载

	public static BitmapFont textFont;  // 字体黄色
	public static BitmapFont whiteFont; // 白色
	
	// 音效加载

	private static Sound deadSound;
	/**
	 * The sounds stay private so that every playback goes through a play method that checks the
	 * sound setting.
	 */
	private static Sound coinSound;
	private static Sound flapSound;
	private static Sound clickSound;
	private static Sound cheerSound;
	private static Sound gameOverSound;
	
	// 素材图集
	public static TextureAtlas atlas;
	
	// 背景音乐
	private static Music backgroundMusic;
	
	/**
	 * Opened in load; every score and sound-setting method dereferences it, so calling them before
	 * load throws NullPointerException.
	 */
	private static Preferences preferences;
	
	// 加载素材
	public static void load() {
		
		// Every region below comes from this one atlas, so disposing it invalidates every
		// TextureRegion and Animation in this class.
		atlas = new TextureAtlas(Gdx.files.internal("data/aaa.txt"));
		
		// Each atlas region is wrapped in a new TextureRegion before flipping, so a flip changes
		// only that object. smallPlayButton reuses the same atlas entries as playButton, yet each
		// is flipped only once instead of twice back to upright.
		musicOnButton = new TextureRegion(atlas.findRegion("btn_music_on_normal"));
		musicOnButtonPressed = new TextureRegion(atlas.findRegion("btn_music_on_pressed"));
		// flip(false, true) flips vertically only. Every region gets it, matching the negative y
		// scale of the fonts, so all images and text share one vertical orientation.
		musicOnButton.flip(false, true);
		musicOnButtonPressed.flip(false, true);
		
		musicOffButton = new TextureRegion(atlas.findRegion("btn_music_off_normal"));
		musicOffButtonPressed = new TextureRegion(atlas.findRegion("btn_music_off_pressed"));
		musicOffButton.flip(false, true);
		musicOffButtonPressed.flip(false, true);
		
		leaderboardButton = new TextureRegion(atlas.findRegion("leaderboard"));
		leaderboardButtonPressed = new TextureRegion(atlas.findRegion("leaderboard_pressed"));
		leaderboardButton.flip(false, true);
		leaderboardButtonPressed.flip(false, true);
		
		shareButton = new TextureRegion(atlas.findRegion("share"));
		shareButtonPressed = new TextureRegion(atlas.findRegion("share_pressed"));
		shareButton.flip(false, true);
		shareButtonPressed.flip(false, true);
		
		playButton = new TextureRegion(atlas.findRegion("btn_play"));
		playButtonPressed = new TextureRegion(atlas.findRegion("btn_play_pressed"));
		playButton.flip(false, true);
		playButtonPressed.flip(false, true);
		
		moreButton = new TextureRegion(atlas.findRegion("btn_more"));
		moreButtonPressed = new TextureRegion(atlas.findRegion("btn_more_pressed"));
		moreButton.flip(false, true);
		moreButtonPressed.flip(false, true);
		
		// Uses the same atlas images as playButton, but InputHandler sizes it at 120x43 instead of
		// 156x56.
		smallPlayButton = new TextureRegion(atlas.findRegion("btn_play"));
		smallPlayButtonPressed = new TextureRegion(atlas.findRegion("btn_play_pressed"));
		smallPlayButton.flip(false, true);
		smallPlayButtonPressed.flip(false, true);
		
		getReady = new TextureRegion(atlas.findRegion("getready"));
		getReady.flip(false, true);
		
		// Lookup keys must match the atlas names exactly; findRegion returns null for an unknown
		// name, and wrapping that null in a TextureRegion then fails.
		guide = new TextureRegion(atlas.findRegion("guid"));
		guide.flip(false, true);

		gameOver = new TextureRegion(atlas.findRegion("gameover"));
		gameOver.flip(false, true);
		
		panel = new TextureRegion(atlas.findRegion("pannel"));
		panel.flip(false, true);
		
		newScore = new TextureRegion(atlas.findRegion("newscore"));
		newScore.flip(false, true);
		
		titleLogo = new TextureRegion(atlas.findRegion("title_lionjump"));
		titleLogo.flip(false, true);

		// This key is looked up with a capital B, and the lookup is case sensitive.
		background = new TextureRegion(atlas.findRegion("Background"));
		background.flip(false, true);

		bottomBackground = new TextureRegion(atlas.findRegion("bottom_bg"));
		bottomBackground.flip(false, true);
		
		frontGround = new TextureRegion(atlas.findRegion("frontground"));
		frontGround.flip(false, true);
		
		ground = new TextureRegion(atlas.findRegion("ground"));
		ground.flip(false, true);
		
		lionFrame1 = new TextureRegion(atlas.findRegion("lion1"));
		lionFrame1.flip(false, true);
		
		lionFrame2 = new TextureRegion(atlas.findRegion("lion2"));
		lionFrame2.flip(false, true);
		
		lionFrame3 = new TextureRegion(atlas.findRegion("lion3"));
		lionFrame3.flip(false, true);
		
		newTopAppFlag = new TextureRegion(atlas.findRegion("new_topapp_flag"));
		newTopAppFlag.flip(false, true);
		
		// Frames play in order lion1, lion2, lion3 for 0.2 s each, so one loop lasts 0.6 s; with
		// LOOP, a state time of 0.7 s shows lion1 again.
		TextureRegion[] frames = { lionFrame1, lionFrame2, lionFrame3 };
		lionAnimation = new Animation(0.2f, frames);
		lionAnimation.setPlayMode(Animation.LOOP);
		
		lineUp = new TextureRegion(atlas.findRegion("lineup"));
		lineUp.flip(false, true);
		
		fireCircle1a = new TextureRegion(atlas.findRegion("firecircle1a"));
		fireCircle1a.flip(false, true);
		
		fireCircle2a = new TextureRegion(atlas.findRegion("firecircle2a"));
		fireCircle2a.flip(false, true);
		
		// Two frames at 0.8 s each give a 1.6 s cycle; animations A and B use separate image pairs
		// but the same timing.
		TextureRegion[] fireCircleFrameA = { fireCircle1a, fireCircle2a };
		fireCircleAnimationA = new Animation(0.8f, fireCircleFrameA);
		fireCircleAnimationA.setPlayMode(Animation.LOOP);
		
		fireCircle1b = new TextureRegion(atlas.findRegion("firecircle1b"));
		fireCircle1b.flip(false, true);
		
		fireCircle2b = new TextureRegion(atlas.findRegion("firecircle2b"));
		fireCircle2b.flip(false, true);
		
		TextureRegion[] fireCircleFrameB = { fireCircle1b, fireCircle2b };
		fireCircleAnimationB = new Animation(0.8f, fireCircleFrameB);
		fireCircleAnimationB.setPlayMode(Animation.LOOP);
		
		fireGround1 = new TextureRegion(atlas.findRegion("fireground1"));
		fireGround1.flip(false, true);
		
		fireGround2 = new TextureRegion(atlas.findRegion("fireground2"));
		fireGround2.flip(false, true);
		
		// The ground fire also alternates its two frames every 0.8 s.
		TextureRegion[] fireGroundFrame = { fireGround1, fireGround2 };
		fireGroundAnimation = new Animation(0.8f, fireGroundFrame);
		fireGroundAnimation.setPlayMode(Animation.LOOP);
		
		medal1 = new TextureRegion(atlas.findRegion("medal1"));
		medal1.flip(false, true);
		
		medal2 = new TextureRegion(atlas.findRegion("medal2"));
		medal2.flip(false, true);
		
		medal3 = new TextureRegion(atlas.findRegion("medal3"));
		medal3.flip(false, true);
		
		medal4 = new TextureRegion(atlas.findRegion("medal4"));
		medal4.flip(false, true);
		
		// 声音加载
		
		deadSound = Gdx.audio.newSound(Gdx.files.internal("data/dead.ogg")); // 死亡
		// Sounds are short clips loaded as a whole; the background track below is a Music, which
		// libGDX streams.
		flapSound = Gdx.audio.newSound(Gdx.files.internal("data/flap.ogg")); // 跳跃
		coinSound = Gdx.audio.newSound(Gdx.files.internal("data/coin.ogg")); // 得分
		cheerSound = Gdx.audio.newSound(Gdx.files.internal("data/cheer.ogg")); // 欢呼
		gameOverSound = Gdx.audio.newSound(Gdx.files.internal("data/gameover.ogg")); // 游戏结束
		clickSound = Gdx.audio.newSound(Gdx.files.internal("data/clickbutton.mp3"));
		
		backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("data/background.ogg"));
		
		// 字体加载
		textFont = new BitmapFont(Gdx.files.internal("data/text.fnt"));
		// The negative y scale flips glyphs vertically like the flipped regions, and 0.6 shrinks
		// the yellow text to 60% of its designed size.
		textFont.setScale(0.6f, -0.6f);
		
		whiteFont = new BitmapFont(Gdx.files.internal("data/whitetext.fnt"));
		// The white font is drawn smaller, at 40%.
		whiteFont.setScale(0.4f, -0.4f);
		
		// 存储数据加载
		preferences = Gdx.app.getPreferences("LionJump");
		// Missing keys get 0 so first runs read defined values, and existing values are left
		// untouched. These puts are not flushed here; they reach storage with the next flush from
		// a setter.
		if (!preferences.contains("highScore")) {
			preferences.putInteger("highScore", 0); // 最高分
		}
		if (!preferences.contains("highScoretimes")) {
			preferences.putInteger("highScoretimes", 0); // 获得最高分次数
		}
		if (!preferences.contains("deadtimes")) {
			preferences.putInteger("deadtimes", 0); // 死亡次数
		}
	}
	
	/** 记录最高分数 **/
	public static void setHighScore(int val) {
		// Overwrites the stored value without comparing, so passing a lower score lowers the
		// record; flush writes it out immediately.
		preferences.putInteger("highScore", val);
		preferences.flush();
	}

	/** 获取最高分数 **/
	public static int getHighScore() {
		// Returns 0 until a score is saved, from the default written in load.
		return preferences.getInteger("highScore");
	}

	/** 记录获得最高分的次数 **/
	public static void incrementHighScoreTimes() {
		// Read-modify-write: a stored 4 becomes 5 and is flushed.
		preferences.putInteger("highScoretimes", getHighScoreTimes() + 1);
		preferences.flush();
	}

	/** 获取获得最高分的次数 **/
	public static int getHighScoreTimes() {
		return preferences.getInteger("highScoretimes");
	}

	/** 记录小狮子死亡次数 **/
	public static void incrementDeadTimes() {
		// Same pattern as incrementHighScoreTimes, applied to the death counter.
		preferences.putInteger("deadtimes", getDeadTimes() + 1);
		preferences.flush();
	}

	/** 获取小狮子死亡次数 **/
	public static int getDeadTimes() {
		return preferences.getInteger("deadtimes");
	}
	
	/** 设置声音开关状态 **/
	public static void setSoundOn(boolean flag) {
		// Persisted right away so the choice survives restarts; InputHandler calls this when a
		// sound button is tapped.
		preferences.putBoolean("soundopen", flag);
		preferences.flush();
	}

	/** 获取声音开关状态 **/
	public static boolean isSoundOn() {
		// load writes no default for this key, so the second argument makes a fresh install start
		// with sound on.
		return preferences.getBoolean("soundopen", true);
	}

	/** 死亡声音判断 **/
	public static void playDeadSound() {
		// The setting is checked on every call, so turning sound off silences effects immediately.
		if (isSoundOn()) {
			deadSound.play();
		}
	}

	/** 欢呼声音判断 **/
	public static void playCheerSound() {
		if (isSoundOn()) {
			cheerSound.play();
		}
	}

	/** 跳跃声音判断 **/
	public static void playFlapSound() {
		if (isSoundOn()) {
			flapSound.play();
		}
	}

	/** 得分声音判断 **/
	public static void playCoinSound() {
		if (isSoundOn()) {
			coinSound.play();
		}
	}

	/** 游戏结束声音判断 **/
	public static void playGameOverSound() {
		if (isSoundOn()) {
			gameOverSound.play();
		}
	}

	/** 点击按钮声音判断 **/
	public static void playClickSound() {
		if (isSoundOn()) {
			clickSound.play();
		}
	}
	
	/** 背景音乐播放 **/
	public static void playBackgroundMusic() {
		if (isSoundOn()) {
			// Starts playback, then sets looping on the same Music so that it repeats until
			// stopped; with sound off, nothing starts.
			backgroundMusic.play();
			backgroundMusic.setLooping(true);
		}
	}
	
	/** 停止背景音乐 **/
	public static void stopBackgroundMusic() {
		if (isSoundOn()) {
			// Guarded by the same setting: when sound is off, this call leaves the music as it is.
			backgroundMusic.stop();
		}
	}
	
	/** 释放素材 **/
	public static void dispose() {
		// Releases the atlas texture that all regions and animations draw from, plus every sound,
		// the music and both fonts. load must run first, or these references are null.
		atlas.dispose();
		deadSound.dispose();
		flapSound.dispose();
		coinSound.dispose();
		clickSound.dispose();
		backgroundMusic.dispose();
		gameOverSound.dispose();
		textFont.dispose();
		whiteFont.dispose();
		cheerSound.dispose();
	}

}
