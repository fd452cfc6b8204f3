/*
 * Game entry point: create loads the shared Assets before opening the first GameScreen with the
 * platform hooks, and dispose frees that screen and then the assets.
 */
package com.garnorio.jump;

import com.badlogic.gdx.Game;
import com.garnorio.jump.assets.Assets;
import com.garnorio.jump.screen2.GameScreen;

/**
 * 游戏引擎入口
 */
public class LionJumpGame extends Game {
	
	private PlatformCallbacks platform;
	
	public LionJumpGame(PlatformCallbacks platform) {
		this.platform = platform;
	}

	/**
	 * 加载素材并进入游戏画面
	 */
	@Override
	public void create() {
		Assets.load();
		setScreen(new GameScreen(platform));
	}
	
	@Override
	public void dispose() {
		super.dispose();
		
		getScreen().dispose();
		Assets.dispose();
	}
}
