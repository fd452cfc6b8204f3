/*
 * Simulates the lion's vertical motion: gravity pulls it down, fall speed is capped, and a floor
 * at its starting y stops it, while x never changes because no horizontal velocity or gravity is
 * set. jump gives an upward push and stronger gravity while alive, die freezes motion, and update
 * refreshes a radius-20 collision circle at the sprite's centre.
 */
package com.garnorio.jump.world;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.garnorio.jump.assets.Assets;

public class Player
{
    private float time;
    private int width;
    private float height;
    private float groundY;
    private Vector2 position, velocity, gravity;
    private Circle bounds;
    private boolean alive;

    public Player(float x, float y, int width, int height)
    {
        this.width = width;
        this.height = height;
        this.groundY = y;

        this.position = new Vector2(x, y);
        this.velocity = new Vector2(0, 0);
        this.gravity = new Vector2(0, 460);
        this.bounds = new Circle();
        this.alive = true;
    }

    public void update(float delta)
    {
        velocity.add(gravity.cpy().scl(delta));

        if (velocity.y > 400)
            velocity.y = 400;

        position.add(velocity.cpy().scl(delta));

        // Larger y is lower here; on landing, gravity drops to 0 so the lion rests until jump sets
        // it to 920.
        if (position.y > groundY)
        {
            position.y = groundY;
            velocity.y = 0;
            gravity.y = 0;
        }

        bounds.set(position.x + width / 2, position.y + height / 2, 20);
    }

    public void tick(float delta) {
        update(delta);
    }

    public boolean isGameOver()
    {
        // After a jump, velocity goes from -280 with gravity 920, so it passes 140 after about
        // (140 + 280) / 920, near 0.46 of a time unit.
        return velocity.y > 140 || !alive;
    }

    public void jump()
    {
        if (alive)
        {
            Assets.playFlapSound();
            velocity.y = -280;
            gravity.y = 920;
        }
    }

    public void die()
    {
        alive = false;
        velocity.y = 0;
        gravity.y = 0;
    }

    public void reset(int y)
    {
        time = 0;
        position.y = y;
        velocity.x = 0;
        velocity.y = 0;
        gravity.x = 0;
        gravity.y = 460;
        alive = true;
    }

    public float getX()
    {
        return position.x;
    }

    public float getY()
    {
        return position.y;
    }

    public float getWidth()
    {
        return width;
    }

    public float getHeight()
    {
        return height;
    }

    public float getTime()
    {
        return time;
    }

    public Circle getBounds()
    {
        return bounds;
    }

    public boolean isAlive()
    {
        return alive;
    }
}
