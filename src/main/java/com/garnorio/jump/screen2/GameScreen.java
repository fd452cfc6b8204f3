/*
 * Builds a GameWorld and a GameRenderer on a fixed 480x800 coordinate space, links the renderer
 * back into the world, and installs an InputHandler that scales touches from screen size. Each
 * frame it updates the world, then draws with both the frame delta and the total elapsed time.
 */
package com.garnorio.jump.screen2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.garnorio.jump.PlatformCallbacks;
import com.garnorio.jump.assets.InputHandler;
import com.garnorio.jump.screen.GameRenderer;
import com.garnorio.jump.screen.GameWorld;

public class GameScreen implements Screen {

	private float elapsed;

	private PlatformCallbacks platform;
	
	private GameWorld world;
	private GameRenderer view;
	
	/**
	 * Uses a fixed 800-unit height, so midPointY is always 400 whatever the screen size.
	 */
	public GameScreen(PlatformCallbacks callbacks) {
		platform = callbacks;
		
		float screenWidth = Gdx.graphics.getWidth();
		float screenHeight = Gdx.graphics.getHeight();
		int midPointY = 800 / 2;
		
		world = new GameWorld(platform,midPointY);
		
		// The scale factors are the screen size divided by 480x800; for example a 1080x1920 screen
		// gives 2.25 and 2.4.
		Gdx.input.setInputProcessor(new InputHandler(
			world,
			screenWidth / 480.0f,
			screenHeight / 800.0f));
		
		view = new GameRenderer(world, 800,midPointY);
		// The world needs this renderer before any state change, because its transitions call view
		// methods directly.
		world.setView(view);
	}

	@Override
	public void render(float delta) {
		// Accumulated here, separately from the world's own elapsed counter, and handed to the
		// renderer.
		elapsed += delta;
		
		// Update game world
		world.update(delta);
		
		// Draw image based on current state
		view.render(delta, elapsed);
	}

	@Override
	public void resize(int width, int height) { }

	@Override
	public void show() { }

	@Override
	public void hide() { }

	@Override
	public void pause() { }

	@Override
	public void resume() { }

	@Override
	public void dispose() {
		view.dispose();
	}
	

}
