/*
 * Robolectric tests of the settings screen and how it reaches the renderer, the points balance and
 * the more-games dialog. Each test clears the renderer singleton. drawnRenderer gives a renderer
 * that has set up its surface and drawn one frame into a GlRecorder, so a later onDrawFrame shows
 * whether the activity's flags were taken. picture writes single-colour PNGs for faces, and press
 * clicks a view then idles the main looper so dialog replies and dismissals finish before the
 * asserts. Points live in the offers preferences that OffersManager reads and lowers.
 */
package com.lansano.miretec.cubewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest {
	/**
	 * Centre colour of face 0's default bitmap, checked after a reset and after a failed pick.
	 */
	static final int AA = Color.rgb(200, 40, 40);
	private Application app;
	private SharedPreferences prefs;
	private final GlRecorder rec = new GlRecorder();

	@Before
	public void setUp() throws Exception {
		GlRecorder.forgetRenderer();
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(SettingActivity.GAME_PREFS, Context.MODE_PRIVATE);
	}

	/** Writes a PNG of one colour and returns its path. */
	static String picture(File file, int width, int height, int colour) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the decoded pixels are exactly the given colour; the quality of 100
		// is ignored for PNG.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The absolute path is the form the preferences store.
		return file.getAbsolutePath();
	}

	private static int thumbWidth(Activity activity, int id) {
		// 72 for a default face, 144 for a saved 256 by 128 picture.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap().getWidth();
	}

	static void press(View view) {
		view.performClick();
		// The balance reply and the dialogs' dismissal come through the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int points() {
		// Gives 0 when unset, matching OffersManager.
		return app.getSharedPreferences("offers", Context.MODE_PRIVATE).getInt("points", 0);
	}

	private MyRenderer drawnRenderer() {
		MyRenderer renderer = MyRenderer.getInstance(app);
		renderer.onSurfaceCreated(rec.gl, null);
		renderer.onDrawFrame(rec.gl);
		return renderer;
	}

	@Test
	public void settingsAreShownSavedAndTakenByTheNextFrame() {
		MyRenderer renderer = drawnRenderer();
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		SeekBar speed = activity.findViewById(R.id.bar_speed);
		SeekBar size = activity.findViewById(R.id.bar_size);
		Spinner particle = activity.findViewById(R.id.particleSpinner);
		assertEquals(3, speed.getProgress());
		assertEquals(6, size.getProgress());
		assertEquals(0, particle.getSelectedItemPosition());
		assertEquals(7, particle.getCount());
		// Defaults: speed 3, size 6, the first of seven particles, and default thumbnails 72 wide.
		assertEquals(72, thumbWidth(activity, R.id.img6));

		speed.setProgress(8);
		size.setProgress(10);
		// Moving a bar alone saves nothing; the listener saves on stop, and the test calls it by
		// hand.
		assertFalse(prefs.contains(SettingActivity.CUBE_SPEED));
		shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
		shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
		particle.setSelection(5);
		// The listener is called directly so the save happens now.
		particle.getOnItemSelectedListener().onItemSelected(particle, null, 5, 5);
		assertEquals(8, prefs.getInt(SettingActivity.CUBE_SPEED, 0));
		assertEquals(10, prefs.getInt(SettingActivity.CUBE_SIZE, 0));
		assertEquals(5, prefs.getInt(SettingActivity.PARTICLE, 0));

		activity.findViewById(R.id.ok).performClick();
		// OK sets isDataChanged and closes the screen.
		assertTrue(MyRenderer.isDataChanged);
		assertTrue(activity.isFinishing());
		rec.calls.clear();
		renderer.onDrawFrame(rec.gl);
		// The next frame takes the new data and clears the flag.
		assertFalse(MyRenderer.isDataChanged);
		assertTrue(rec.calls.contains("glTranslatef 0.0 0.0 -5.0"));
		// 1.5 degrees from the first frame at speed 3, then 4 at speed 8.
		assertTrue(rec.calls.contains("glRotatef 5.5 1.0 0.0 0.0"));
		// Particle 5 is texture 11 of 0 to 12, named 12 here.
		assertEquals(1, rec.count("glBindTexture 3553 12"));
	}

	@Test
	public void resetClearsSettingsAndPictures() throws Exception {
		// Speed 9 and a blue face 1 are saved before the renderer starts.
		prefs.edit().putInt(SettingActivity.CUBE_SPEED, 9)
				.putString(SettingActivity.CUBE_IMG1, picture(new File(app.getFilesDir(), "a.png"), 256, 128, Color.BLUE)).commit();
		MyRenderer renderer = drawnRenderer();
		// CUBE_IMG1 feeds face bitmap 0.
		assertEquals(Color.BLUE, GlRecorder.faceColour(renderer, 0));
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		assertEquals(144, thumbWidth(activity, R.id.img1));

		activity.findViewById(R.id.reset).performClick();
		// Reset empties the whole preferences file, restores the default thumbnails and marks the
		// images as changed.
		assertTrue(prefs.getAll().isEmpty());
		assertEquals(72, thumbWidth(activity, R.id.img1));
		assertTrue(MyRenderer.isImgChanged);
		renderer.onDrawFrame(rec.gl);
		// The next frame brings face 0 back to the default.
		assertEquals(AA, GlRecorder.faceColour(renderer, 0));
	}

	@Test
	public void aFacePictureCostsThirtyPoints() throws Exception {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		press(activity.findViewById(R.id.btn_img1));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With 0 points, a 30-point face asks for more, and its positive button only cancels.
		assertEquals("您金币不够，你当前金币：0,所需金币：30", shadowOf(dialog).getMessage().toString());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(dialog.isShowing());
		press(activity.findViewById(R.id.btn_img1));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("免费获取金币", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		press(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(dialog.isShowing());
		// The other button asks for free points and starts no activity.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		app.getSharedPreferences("offers", Context.MODE_PRIVATE).edit().putInt("points", 45).commit();
		press(activity.findViewById(R.id.btn_img3));
		Intent explorer = shadowOf(activity).getNextStartedActivity();
		assertEquals(MireTecExplorerActivity.class.getName(), explorer.getComponent().getClassName());
		// 45 points are enough, so the picker opens for face 3.
		assertEquals(3, explorer.getIntExtra("imgIndex", 0));
		shadowOf(activity).receiveResult(explorer, Activity.RESULT_CANCELED, null);
		// A cancelled pick costs nothing.
		assertEquals(45, points());

		prefs.edit().putString(SettingActivity.CUBE_IMG3, picture(new File(app.getFilesDir(), "c.png"), 256, 128, Color.BLUE)).commit();
		shadowOf(activity).receiveResult(explorer, Activity.RESULT_OK, null);
		// An OK result takes 30 points, leaving 45 - 30 = 15, and the thumbnail shows the saved
		// picture.
		assertEquals(15, points());
		assertEquals(144, thumbWidth(activity, R.id.img3));
	}

	@Test
	public void moreGamesOpensTheMarketPage() {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		activity.findViewById(R.id.moregames).performClick();
		ListView games = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// 35 games, one per catalogue entry; row 1 is birdrect.
		assertEquals(35, games.getAdapter().getCount());
		games.performItemClick(null, 1, 1);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.miretec.birdrect", market.getDataString());

		// From here on, startActivity throws ActivityNotFoundException when nothing resolves the
		// intent, so the click falls back to the no_market toast.
		shadowOf(app).checkActivities(true);
		activity.findViewById(R.id.moregames).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertEquals(app.getString(R.string.no_market), ShadowToast.getTextOfLatestToast());
	}
}
