/*
 * Robolectric tests that run the wallpaper engine through its lifecycle and read what MyRenderer
 * draws through a GlRecorder. showEngine creates, sizes and shows the engine, which starts its
 * frame loop. drawFrame then renders one frame into the cleared recorder, so the assertions see
 * only that frame's calls. Assertions match exact call text, so floats must be written as
 * GlRecorder prints them.
 */
package com.lansano.miretec.cubewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CubeWallpaperServiceTest {
	private CubeWallpaperService service;
	private WallpaperService.Engine engine;
	private final GlRecorder rec = new GlRecorder();

	@Before
	public void startWallpaper() throws Exception {
		// Clears the renderer and its flags so settings from an earlier test don't leak in.
		GlRecorder.forgetRenderer();
		service = Robolectric.setupService(CubeWallpaperService.class);
	}

	private void showEngine() {
		engine = service.onCreateEngine();
		engine.onCreate(null);
		engine.onSurfaceCreated(null);
		// Frames start only once the surface is sized and the engine is visible.
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		// The test reads what is drawn through a GL10 of its own.
		MyRenderer.getInstance(service).onSurfaceCreated(rec.gl, null);
	}

	private void drawFrame() {
		rec.calls.clear();
		MyRenderer.getInstance(service).onDrawFrame(rec.gl);
	}

	private void touch(int action, float x) {
		// y stays at 100 and every event time is 0; only the action and x vary.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
	}

	@Test
	public void engineDrawsFramesWithTheSavedSettings() {
		service.getSharedPreferences(SettingActivity.GAME_PREFS, Context.MODE_PRIVATE).edit()
				.putInt(SettingActivity.CUBE_SPEED, 4).putInt(SettingActivity.CUBE_SIZE, 8)
				.putInt(SettingActivity.PARTICLE, 2).commit();
		showEngine();
		assertEquals(1, rec.count("glGenTextures 13"));
		// 3553 is GL_TEXTURE_2D; setup makes 13 such binds in all.
		assertEquals(13, rec.count("glBindTexture 3553"));

		drawFrame();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		drawFrame();
		// One frame when shown, frame A, ten engine frames in 400 ms, then this one: 13 frames of
		// speed / 2 and speed / 4 degrees.
		assertTrue(rec.calls.contains("glRotatef 26.0 1.0 0.0 0.0"));
		assertTrue(rec.calls.contains("glRotatef 13.0 0.0 1.0 0.0"));
		// Size 8 expects -7 here, and size 10 expects -5 in SettingActivityTest.
		assertEquals("glTranslatef 0.0 0.0 -7.0", rec.calls.get(rec.calls.indexOf("glLoadIdentity") + 1));
		for (int face = 1; face <= 6; face++) {
			// Names 1 to 6 are the faces. Because count matches prefixes, face 1 also counts names
			// 10 to 13, so none of those is bound in this frame.
			assertEquals(1, rec.count("glBindTexture 3553 " + face));
		}
		// Particle 2 is texture 8 of 0 to 12, named 9 here.
		assertEquals(1, rec.count("glBindTexture 3553 9"));
		assertEquals(6 + 20, rec.count("glDrawArrays"));
	}

	@Test
	public void dragTurnsTheCubeAndAFastFlingBurstsStars() throws Exception {
		showEngine();
		drawFrame();
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 130);
		drawFrame();
		// Default speed 3 turned y by 0.75 in each of the two frames; the drag of 30 px adds 10.
		assertTrue(rec.calls.contains("glRotatef 11.5 0.0 1.0 0.0"));

		Thread.sleep(150);
		touch(MotionEvent.ACTION_UP, 190);
		drawFrame();
		// One translate for the cube plus twenty for the burst.
		assertEquals(1 + 20, rec.count("glTranslatef"));

		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_UP, 190);
		drawFrame();
		// The earlier twenty are still drawn beside the new burst.
		assertEquals(1 + 20 + 20, rec.count("glTranslatef"));
	}
}
