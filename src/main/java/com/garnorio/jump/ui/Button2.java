/*
 * Draws a textured button in a fixed rectangle and tracks a press. touchDown inside the rectangle
 * marks the button pressed so the pressed texture is drawn. touchUp reports a click only when it
 * lands inside while the button is pressed.
 */
package com.garnorio.jump.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class Button2 {
    private float x, y, width, height;

    private TextureRegion normalRegion, pressedRegion;
    private boolean pressed = false;

    private Rectangle bounds;

    public Button2(float x, float y, float width, float height, TextureRegion normalRegion, TextureRegion pressedRegion) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        this.normalRegion = normalRegion;
        this.pressedRegion = pressedRegion;

        // The hit rectangle is fixed at construction and matches the drawn area.
        bounds = new Rectangle(x, y, width, height);
    }

    public void draw(SpriteBatch batch) {
        if (pressed) {
            batch.draw(pressedRegion, x, y, width, height);
        } else {
            batch.draw(normalRegion, x, y, width, height);
        }
    }

    public boolean touchDown(int x, int y) {
        if (bounds.contains(x, y)) {
            pressed = true;
            return true;
        }
        return false;
    }

    public boolean touchUp(int x, int y) {
        // Needs both a release inside and a prior press, so a drag that starts outside and ends
        // inside does not count.
        if (bounds.contains(x, y) && pressed) {
            pressed = false;
            return true;
        }
        // A release outside still clears the pressed state, which cancels the click.
        pressed = false;
        return false;
    }
}
