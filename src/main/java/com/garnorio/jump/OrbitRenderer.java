/*
 * Draws an animation on an Android Canvas: a ring centred in the view, a small centre dot and a
 * larger dot that moves one degree around the ring per advanceAngle call. The methods are
 * synchronized so that resizing and drawing from different threads see consistent fields.
 */
package com.garnorio.jump;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * OrbitRenderer Render animated graphics to a supplied canvas.
 */
public class OrbitRenderer {
	
	private Paint backgroundPaint = new Paint();
	private Paint ringPaint;
	private Paint dotPaint;
	private int centerX;
	private int centerY;
	private int dotX;
	private int dotY;
	private float radius;
	private float angle;
	private float dotRadius;
	
	public OrbitRenderer() {

		backgroundPaint.setColor(0xff8aa8a0);
		
		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setColor(0xff5e736d);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(3f);
		
		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setColor(0xffa2bd3a);
		dotPaint.setStyle(Paint.Style.FILL);
	}
	
	public synchronized void resize(int width, int height) {
		centerX = width/2;
		centerY = height/2;
		// The division is integer, so a 1080x1920 view gives a radius of 360 and a dot radius of
		// 72.
		radius = (width < height ? width : height)/3;
		dotRadius = radius * 0.2f;
		advanceAngle();
	}
	
	/**
	 * Move the orbiting dot forwards one time step.
	 */
	public synchronized void advanceAngle() {
		angle += 1;
		if (angle > 360) {
			angle = angle - 360;
		}
		// Angle 0 sits left of centre and 90 sits directly above it, so on the y-down Canvas the
		// dot moves clockwise.
		dotX = (int)(centerX - radius * Math.cos(Math.toRadians(angle)));
		dotY = (int)(centerY - radius * Math.sin(Math.toRadians(angle)));
	}
	
	/**
	 * Render the current animation frame.
	 */
	public synchronized void draw(Canvas canvas) {
		canvas.drawPaint(backgroundPaint);
		canvas.drawCircle(centerX, centerY, radius, ringPaint);
		canvas.drawCircle(centerX, centerY, 5, dotPaint);
		canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);
	}

}
