/*
 * A scrolling obstacle with a random height that marks where its gap starts. Each update rebuilds
 * four rectangles from its position: a 500-tall top block ending at that height, gap and rim boxes
 * spanning the gap, and a 218-tall bottom block starting 10 below the gap. The renderer draws
 * these, collidesWith tests the lion against trimmed copies, and the scored flag lets
 * LevelGenerator count each pass once until respawn clears it.
 */
package com.garnorio.jump.world;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class Pillar extends Mover {
	public static float pillarWidth = 16;
	public static float gapHeight = 150;

	private boolean scored = false;

	private Random random;

	private Rectangle topBlock, gapBox, rimBox, bottomBlock;
	private float baseY;

	public Pillar(float x, float y, int width, int height, float scrollSpeed,
			float baseY) {
		super(x, y, width, height, scrollSpeed);
		this.random = new Random();
		this.topBlock = new Rectangle();
		this.gapBox = new Rectangle();
		this.rimBox = new Rectangle();
		this.bottomBlock = new Rectangle();

		this.baseY = baseY;
		// Replaces the height argument; for a baseY of 600 it falls between 301 and 400.
		this.height = (int) (baseY - (50 + gapHeight) - random.nextInt(100));
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Rebuilt only here, so all four rectangles are zero until the first update; with height
		// 350 the gap spans 350 to 500 and the bottom block starts at 510.
		topBlock.set(position.x, position.y + height - 500, pillarWidth * 2,
				500);
		gapBox.set(position.x, position.y + height, pillarWidth, gapHeight);
		rimBox.set(position.x + 14, position.y + height, pillarWidth, gapHeight);
		bottomBlock.set(position.x, position.y + height + gapHeight + 10,
				pillarWidth * 2, 218);
	}

	@Override
	public void respawnAt(float x) {
		super.respawnAt(x);
		this.height = (int) (baseY - (50 + gapHeight) - random.nextInt(100));
		scored = false;
	}

	/**
	 * Speed is set first, then respawnAt moves the pillar, rerolls its height and clears scored.
	 */
	public void placeAt(float x, float speed)
    {
        this.velocity.x = speed;
        this.respawnAt(x);
    }

	public Rectangle getTopBlock() {
		return topBlock;
	}

	public Rectangle getGapBox() {
		return gapBox;
	}

	public Rectangle getRimBox() {
		return rimBox;
	}

	public Rectangle getBottomBlock() {
		return bottomBlock;
	}

	/**
	 * Only tested once the pillar's left edge is before the lion's right edge. The boxes are
	 * trimmed 10 on each side, a 16-high strip under the top block is included, and the bottom box
	 * is raised by 30.
	 */
	public boolean collidesWith(Player lion) {
		if (position.x < lion.getX() + lion.getWidth()) {

			return (Intersector.overlaps(
					lion.getBounds(),
					new Rectangle(topBlock.x + 10, topBlock.y,
							topBlock.width - 20, topBlock.height))
					|| Intersector.overlaps(
							lion.getBounds(),
							new Rectangle(topBlock.x + 10, topBlock.y
									+ topBlock.height, topBlock.width - 20, 16))
							|| Intersector.overlaps(lion.getBounds(),
									new Rectangle(bottomBlock.x + 10, bottomBlock.y - 30,
											bottomBlock.width - 20, bottomBlock.height + 30)));
		}

		return false;
	}

	public boolean isScored() {
		return scored;
	}

	public void setScored(boolean b) {
		scored = b;
	}
}
