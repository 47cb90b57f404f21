/*
 * Live wallpaper service whose engines draw with MyRenderer through the GL engine and hand it
 * every touch.
 */
package com.lansano.miretec.cubewallpaper;

import android.view.MotionEvent;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

/**
 * 动态壁纸服务：引擎使用 MyRenderer 绘制，并把触摸事件交给它
 */
public class CubeWallpaperService extends GLWallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new CubeEngine();
	}

	class CubeEngine extends GLEngine {
		private MyRenderer renderer = MyRenderer.getInstance(CubeWallpaperService.this);

		CubeEngine() {
			setRenderer(renderer);
			// Without this call the wallpaper engine receives no touch events.
			setTouchEventsEnabled(true);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			renderer.onTouchEvent(event);
		}
	}
}
