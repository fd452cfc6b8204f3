/*
 * Android live-wallpaper service whose engine runs the OrbitRenderer animation on a RenderThread.
 * The engine creates both when it gets its surface and resizes the renderer on surface changes. It
 * pauses or resumes the thread as visibility changes, and stops and joins the thread before being
 * destroyed.
 */
package com.garnorio.jump;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class Wallpaper extends WallpaperService {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new LionEngine();
	}
	
	class LionEngine extends Engine {

        private OrbitRenderer renderer;
        private RenderThread renderThread;

        LionEngine() {
            super();
        }
        
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            renderer = new OrbitRenderer();
            renderThread = new RenderThread(surfaceHolder, renderer);
            // The thread starts paused and draws nothing until onVisibilityChanged(true) resumes
            // it.
            renderThread.start();
        }

        @Override
        public void onDestroy() {
            renderThread.shutdown();
            // Waits until the render loop has exited, so no frame is drawn after destruction.
            joinThread(renderThread);
            renderThread = null;
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                renderThread.resumeRendering();
            } else {
                renderThread.pauseRendering();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            renderer.resize(width, height);
        }

        private void joinThread(Thread t) {
            boolean retry = true;
            // Retries the join after an interrupt, so onDestroy never returns while the thread is
            // still alive.
            while (retry) {
                try {
                	t.join();
                    retry = false;
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
