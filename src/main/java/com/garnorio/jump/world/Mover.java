/*
 * Moves an object horizontally at a fixed speed scaled by frame delta and flags it as passed once
 * its right edge goes left of x 0; respawnAt moves it and clears that flag, and stopMoving zeroes
 * its speed.
 */
package com.garnorio.jump.world;

import com.badlogic.gdx.math.Vector2;

public class Mover
{
    protected Vector2 position, velocity;
    protected int width, height;

    protected boolean passed;

    public Mover(float x, float y, int width, int height, float trackSpeed)
    {
        this.position = new Vector2(x, y);
        this.velocity = new Vector2(trackSpeed, 0);

        this.width = width;
        this.height = height;

        this.passed = false;
    }

    public void update(float delta)
    {
        // cpy keeps the stored velocity from being scaled in place each frame.
        position.add(velocity.cpy().scl(delta));

        if (position.x + width < 0)
        {
            passed = true;
        }
    }

    public void respawnAt(float x)
    {
        this.position.x = x;

        passed = false;
    }

    public void stopMoving()
    {
        this.velocity.x = 0;
    }

    public boolean isPassed()
    {
        return passed;
    }

    public float getRight()
    {
        return position.x + width;
    }

    public float getX()
    {
        return position.x;
    }

    public float getY()
    {
        return position.y;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }
}
