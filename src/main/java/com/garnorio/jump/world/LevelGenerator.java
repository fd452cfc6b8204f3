/*
 * Runs the scrolling course: two sliders laid end to end along baseY and three pillars set past
 * the right of the screen, all moving at speed -200. Each update moves the pieces and sends any
 * piece that has left the left edge to just right of another, so the course never runs out.
 * checkHit awards points through GameWorld.addScore and reports contact with the lion.
 */
package com.garnorio.jump.world;

import com.garnorio.jump.assets.Assets;
import com.garnorio.jump.screen.GameWorld;

import java.util.Random;

public class LevelGenerator
{
    /**
     * Minimum gap between consecutive pillars; 0 to 79 is added at random, so gaps run from 120 to
     * 199.
     */
    public int spacing = 120;
    private MovingObstacle leftSlider, rightSlider;
    private Pillar pillar1, pillar2, pillar3;
    private Random random;
    private GameWorld world;

    public LevelGenerator(GameWorld world, float baseY)
    {
        this.world = world;
        // Laid end to end: the left slider spans 0 to 480 and the right one 480 to 960.
        this.leftSlider = new MovingObstacle(0, baseY, 480, 42, -200);
        this.rightSlider = new MovingObstacle(leftSlider.getRight(), baseY, 480, 42, -200);

        this.random = new Random();

        // Starts beyond the 480-wide screen; the height arguments here are replaced by Pillar's
        // own random height.
        this.pillar1 = new Pillar(600, 0, 28, 180, -200, baseY);
        // The gap is spacing plus 0 to 79; a roll of 30 puts pillar2 at 120 + 30 + 628 = 778.
        this.pillar2 = new Pillar(spacing + random.nextInt(80) + pillar1.getRight(), 0, 28, 210, -200, baseY);
        this.pillar3 = new Pillar(spacing + random.nextInt(80) + pillar2.getRight(), 0, 28, 180, -200, baseY);
    }

    public void updateSliders(float delta)
    {
        leftSlider.update(delta);
        rightSlider.update(delta);

        if (leftSlider.isPassed())
        {
            // Jumping to the other slider's right edge keeps the pair contiguous.
            leftSlider.respawnAt(rightSlider.getRight());
        }
        else if (rightSlider.isPassed())
        {
            rightSlider.respawnAt(leftSlider.getRight());
        }
    }

    public void updateAll(float delta)
    {
        leftSlider.update(delta);
        rightSlider.update(delta);
        pillar1.update(delta);
        pillar2.update(delta);
        pillar3.update(delta);

        // At most one pillar respawns per call, each just right of the pillar it follows in the
        // order 1, 2, 3, 1; a second passed pillar waits for a later call, since passed stays set
        // until respawnAt.
        if (pillar1.isPassed())
        {
            pillar1.respawnAt(spacing + random.nextInt(80) + pillar3.getRight());
        }
        else if (pillar2.isPassed())
        {
            pillar2.respawnAt(spacing + random.nextInt(80) + pillar1.getRight());
        }
        else if (pillar3.isPassed())
        {
            pillar3.respawnAt(spacing + random.nextInt(80) + pillar2.getRight());
        }

        if (leftSlider.isPassed())
        {
            leftSlider.respawnAt(rightSlider.getRight());
        }
        else if (rightSlider.isPassed())
        {
            rightSlider.respawnAt(leftSlider.getRight());
        }
    }

    /**
     * Zeroes every velocity but keeps positions; reset restores the speed of -200.
     */
    public void stopAll()
    {
        leftSlider.stopMoving();
        rightSlider.stopMoving();
        pillar1.stopMoving();
        pillar2.stopMoving();
        pillar3.stopMoving();
    }

    /**
     * Scores at most one pillar per call, once the lion's right edge passes the pillar's middle;
     * the scored flag stops a repeat until the pillar respawns.
     */
    public boolean checkHit(Player lion)
    {
        boolean hit = true;

        // Example: a pillar at x 200 with width 28 has its middle at 214; a lion at x 180 with
        // width 40 has its right edge at 220, so the point counts.
        if (pillar1.isScored() == false && pillar1.getX() + (pillar1.getWidth() / 2) < lion.getX() + lion.getWidth())
        {
            notifyScore(1);
            pillar1.setScored(true);
            Assets.playCoinSound();
        }
        else if (pillar2.isScored() == false && pillar2.getX() + (pillar2.getWidth() / 2) < lion.getX() + lion.getWidth())
        {
            notifyScore(1);
            pillar2.setScored(true);
            Assets.playCoinSound();
        }
        else if (pillar3.isScored() == false && pillar3.getX() + (pillar3.getWidth() / 2) < lion.getX() + lion.getWidth())
        {
            notifyScore(1);
            pillar3.setScored(true);
            Assets.playCoinSound();
        }

        // Returns true if any pillar touches the lion; scoring happens before this, so a pass and
        // a hit in the same frame still count the point.
        if (!pillar1.collidesWith(lion) && !pillar2.collidesWith(lion) && !pillar3.collidesWith(lion))
        {
            hit = false;
        }

        return hit;
    }

    private void notifyScore(int units)
    {
        world.addScore(units);
    }

    public MovingObstacle getLeftSlider()
    {
        return leftSlider;
    }

    public MovingObstacle getRightSlider()
    {
        return rightSlider;
    }

    public Pillar getPillar1()
    {
        return pillar1;
    }

    public Pillar getPillar2()
    {
        return pillar2;
    }

    public Pillar getPillar3()
    {
        return pillar3;
    }

    /**
     * Puts the course back at its start with speed -200; placeAt also rerolls each pillar's height
     * and clears its scored flag.
     */
    public void reset()
    {
        this.leftSlider.setHorizontal(0, -200);
        this.rightSlider.setHorizontal(leftSlider.getRight(), -200);
        this.pillar1.placeAt(600, -200);
        this.pillar2.placeAt(spacing + random.nextInt(80) + pillar1.getRight(), -200);
        this.pillar3.placeAt(spacing + random.nextInt(80) + pillar2.getRight(), -200);
    }
}
