/*
 * A Mover whose position and speed can be set together, used to restart the sliders.
 */
package com.garnorio.jump.world;

public class MovingObstacle extends Mover
{
    public MovingObstacle(float x, float y, int width, int height, float speed)
    {
        super(x, y, width, height, speed);
    }

    public void setHorizontal(float x, float speed)
    {
        position.x = x;
        velocity.x = speed;
    }
}
