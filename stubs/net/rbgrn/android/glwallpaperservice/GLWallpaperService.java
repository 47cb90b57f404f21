/*
 * Stand-in for the GLWallpaperService library (a GL thread for live wallpapers), which ships as a
 * jar and no registry serves. There is no GPU here: the engine hands its renderer a GL10 that
 * draws nothing, calls onSurfaceCreated/onSurfaceChanged from the surface callbacks, and
 * onDrawFrame about every 40 ms on a Handler while the engine is visible.
 */
package net.rbgrn.android.glwallpaperservice;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class GLWallpaperService extends WallpaperService {

	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);
	}

	public class GLEngine extends Engine {
		private static final long FRAME_MILLIS = 40;

		private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
				new Class<?>[] { GL10.class }, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
		/**
		 * Frames run on the main looper in this stub, so tests step them by idling it; the library
		 * draws on a GL thread of its own.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final Runnable drawFrame = new Runnable() {
			@Override
			public void run() {
				renderer.onDrawFrame(gl);
				handler.postDelayed(this, FRAME_MILLIS);
			}
		};
		private Renderer renderer;
		private boolean visible;
		private boolean surfaceReady;

		public void setRenderer(Renderer renderer) {
			this.renderer = renderer;
		}

		private void scheduleFrames() {
			handler.removeCallbacks(drawFrame);
			if (visible && surfaceReady) {
				handler.post(drawFrame);
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			renderer.onSurfaceCreated(gl, null);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			renderer.onSurfaceChanged(gl, width, height);
			surfaceReady = true;
			scheduleFrames();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			this.visible = visible;
			scheduleFrames();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			surfaceReady = false;
			scheduleFrames();
			super.onSurfaceDestroyed(holder);
		}
	}
}
