package com.garnorio.jump;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class RenderThread extends Thread {
	private boolean running = true;
	/**
	 * Starts paused, so no canvas is locked until resumeRendering is called.
	 */
	private boolean paused = true;
	private int fps = 25;
	/**
	 * 1000 / 25 = 40 ms target per frame.
	 */
	private int frameDelay = 1000 / fps;
	private SurfaceHolder holder;
	private OrbitRenderer renderer;
	private Object lock = new Object();

	RenderThread(SurfaceHolder holder, OrbitRenderer renderer) {
		this.holder = holder;
		this.renderer = renderer;
	}

	@Override
	public void run() {
		while (running) {
			waitWhilePaused();
			// Shutdown wakes the wait by clearing paused, so running has to be checked again
			// before drawing.
			if (!running)
				break;
			long start = System.currentTimeMillis();
			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c == null) {
					// The finally block still runs but posts nothing while c is null, and this
					// path skips the frame sleep.
					continue;
				}
				renderer.advanceAngle();
				renderer.draw(c);
			} catch (IllegalArgumentException e) {
				// We can't draw; stop the thread.
				shutdown();
			} finally {
				if (c != null) {
					try {
						holder.unlockCanvasAndPost(c); // updates contents
					} catch (IllegalArgumentException e) {
						shutdown();
					}
				}
			}

			long time = System.currentTimeMillis() - start;
			try {
				// Sleeps only the rest of the 40 ms. A frame that took 40 ms or more starts the
				// next one at once.
				if (frameDelay > time) {
					Thread.sleep(frameDelay - time);
				}
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Marks the thread as non-running, so it can exit.
	 */
	public void shutdown() {
		// Both flags change under the lock, and notifyAll wakes a thread waiting while paused.
		synchronized (lock) {
			paused = false;
			running = false;
			lock.notifyAll();
		}
	}

	/**
	 * Enters paused mode; stops drawing but remains alive. Called when the
	 * wallpaper goes invisible.
	 */
	public void pauseRendering() {
		synchronized (lock) {
			// No notify is needed. The loop checks paused only at its top, so a frame already
			// under way is finished and posted.
			paused = true;
		}
	}

	/**
	 * Enter "rendering" mode and wake the waiting thread.
	 */
	public void resumeRendering() {
		synchronized (lock) {
			paused = false;
			lock.notifyAll();
		}
	}

	/**
	 * Blocks while rendering is paused.
	 */
	private void waitWhilePaused() {
		synchronized (lock) {
			// The loop re-waits after spurious wakeups and swallowed interrupts, and ends only
			// when paused is cleared.
			while (paused) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
