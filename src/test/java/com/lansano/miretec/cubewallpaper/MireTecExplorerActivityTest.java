/*
 * Robolectric tests of the file picker that sets the picture for one cube face. Before each test
 * the renderer singleton is cleared and external storage is mounted with its root created. Each
 * test writes files there, opens the picker with an imgIndex extra, and drives its list, preview
 * dialog and back key. A successful pick is followed end to end: saved path, result code, toast,
 * change flag, and the face bitmap's colour after the next frame.
 */
package com.lansano.miretec.cubewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MireTecExplorerActivityTest {
	private File root;

	@Before
	public void mountSdCard() throws Exception {
		GlRecorder.forgetRenderer();
		// The last test sets UNMOUNTED to show that this case lists nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = Environment.getExternalStorageDirectory();
		// Creates the root so tests can write files into it.
		root.mkdirs();
	}

	private static MireTecExplorerActivity explorer(int face) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MireTecExplorerActivity.class);
		// imgIndex is 1-based: face 2 saves CUBE_IMG2 and changes face bitmap 1. setup runs
		// create, start and resume.
		return Robolectric.buildActivity(MireTecExplorerActivity.class, intent.putExtra("imgIndex", face)).setup().get();
	}

	private static List<String> names(MireTecExplorerActivity activity) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = activity.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Items are File objects, as MireTecAdapter holds them.
			names.add(((File) adapter.getItem(i)).getName());
		}
		return names;
	}

	private static void tap(MireTecExplorerActivity activity, String name) {
		int position = names(activity).indexOf(name);
		activity.getListView().performItemClick(null, position, position);
		// Runs posted work, such as showing a dialog, before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void back(MireTecExplorerActivity activity) {
		// Calls the handler directly instead of dispatching the key.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void aPickedPictureBecomesThatFace() throws Exception {
		String path = SettingActivityTest.picture(new File(root, "photo.jpg"), 256, 128, Color.GREEN);
		GlRecorder rec = new GlRecorder();
		MyRenderer renderer = MyRenderer.getInstance(RuntimeEnvironment.getApplication());
		// The renderer must have a surface before the pick so that the later frame can load the
		// new face.
		renderer.onSurfaceCreated(rec.gl, null);
		MireTecExplorerActivity activity = explorer(2);

		tap(activity, "photo.jpg");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ImageView preview = dialog.findViewById(R.id.img_show);
		// The preview shows the picture at its full width of 256.
		assertEquals(256, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
		SettingActivityTest.press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(path, activity.getSharedPreferences(SettingActivity.GAME_PREFS, Context.MODE_PRIVATE)
				.getString(SettingActivity.CUBE_IMG2, ""));
		assertEquals("图片设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		// This flag, set by the pick, is what the next frame acts on, turning face bitmap 1 green.
		assertTrue(MyRenderer.isImgChanged);

		renderer.onDrawFrame(rec.gl);
		assertEquals(Color.GREEN, GlRecorder.faceColour(renderer, 1));
	}

	@Test
	public void listsFoldersFirstAndWalksBackToTheRoot() throws Exception {
		new File(root, "beta").mkdir();
		new File(root, "Alpha").mkdir();
		new File(root, "Alpha/inner.txt").createNewFile();
		new File(root, "zeta.txt").createNewFile();
		new File(root, ".hidden").createNewFile();
		SettingActivityTest.picture(new File(root, "Apple.png"), 64, 64, Color.GREEN);
		MireTecExplorerActivity activity = explorer(1);
		// Folders come first, then files, each sorted ignoring case, with the dot file left out.
		List<String> rootList = Arrays.asList("Alpha", "beta", "Apple.png", "zeta.txt");
		assertEquals(rootList, names(activity));

		tap(activity, "zeta.txt");
		// A file that is not a picture opens no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		tap(activity, "Apple.png");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		SettingActivityTest.press(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(dialog.isShowing());
		// Cancel closes the preview but keeps the activity and the same list.
		assertFalse(activity.isFinishing());
		assertEquals(rootList, names(activity));

		tap(activity, "Alpha");
		assertEquals(Arrays.asList("inner.txt"), names(activity));
		// Back inside a folder returns to its parent.
		back(activity);
		assertEquals(rootList, names(activity));
		back(activity);
		// Back at the root first shows exit_words; only a second back finishes.
		assertEquals(activity.getString(R.string.exit_words), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		back(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPictureThatDoesNotDecodeLeavesTheDefaultFace() throws Exception {
		File bad = new File(root, "bad.png");
		FileOutputStream out = new FileOutputStream(bad);
		// Text bytes under a .png name, so decoding fails.
		out.write("not a picture".getBytes());
		out.close();
		GlRecorder rec = new GlRecorder();
		MyRenderer renderer = MyRenderer.getInstance(RuntimeEnvironment.getApplication());
		renderer.onSurfaceCreated(rec.gl, null);
		MireTecExplorerActivity activity = explorer(1);

		tap(activity, "bad.png");
		SettingActivityTest.press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(activity.isFinishing());
		tap(activity, "bad.png");
		SettingActivityTest.press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		// Confirming an undecodable file still finishes the picker.
		assertTrue(activity.isFinishing());

		renderer.onDrawFrame(rec.gl);
		// Face 0, chosen by imgIndex 1, keeps its default centre colour.
		assertEquals(SettingActivityTest.AA, GlRecorder.faceColour(renderer, 0));
	}

	@Test
	public void withNoCardMountedTheListIsEmptyAndBackExits() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		MireTecExplorerActivity activity = explorer(1);
		// An unmounted card gives an empty list, and back still needs two presses.
		assertTrue(names(activity).isEmpty());
		back(activity);
		assertFalse(activity.isFinishing());
		back(activity);
		assertTrue(activity.isFinishing());
	}
}
