/*
 * A list-based file browser that opens at the external storage directory, lets the user step into
 * folders and back up, and shows a preview dialog when a PNG or JPEG file is picked. Confirming
 * the dialog stores the file's path under the preference key chosen by the "imgIndex" intent
 * extra, raises MyRenderer.isImgChanged and finishes with RESULT_OK. Both list clicks and upward
 * moves go through open(), which refills mFiles through the adapter for folders and passes files
 * to selectFileHandle. The back key drives backward(), which climbs to the parent folder or, at
 * the card root, starts a timed double-press exit. checkEnvironment must run before init, because
 * init reads mSDCardPath.
 */
package com.lansano.miretec.cubewallpaper;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class MireTecExplorerActivity extends ListActivity
{
  private AlertDialog dialog;
  /**
   * Face slot to write, from 1 to 6; any other value saves no path but still commits and raises
   * the change flag.
   */
  private int imgIndex = 1;
  private final int STATE_NORMAL = 34;
  private final int STATE_ROOT = 17;
  private File mCurrentFile = null;
  /**
   * Path of the system root directory; backward never opens a parent from this folder.
   */
  private String mRootPath = null;
  /**
   * Stays null when storage is not mounted, and then init lists nothing.
   */
  private String mSDCardPath = null;
  private MireTecAdapter mAdapter = null;
  private ArrayList<File> mFiles = null;
  private SharedPreferences gamePrefs;
  /**
   * Volatile because the timer thread resets it while the UI thread reads it.
   */
  private volatile int state = STATE_NORMAL;

  private void addItem(File file)
  {
    this.mFiles.add(file);
    // Notifies on every add, so a folder with n visible children refreshes the list n times.
    this.mAdapter.notifyDataSetChanged();
  }

  private void checkEnvironment()
  {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    {
      File sdCardDir = Environment.getExternalStorageDirectory();
      if (sdCardDir != null)
        this.mSDCardPath = sdCardDir.getAbsolutePath();
      File rootDir = Environment.getRootDirectory();
      if (rootDir != null)
        this.mRootPath = rootDir.getAbsolutePath();
    }
  }

  private void deleteAllItems()
  {
    this.mFiles.clear();
    this.mAdapter.notifyDataSetChanged();
  }

  private void open(File file)
  {
    // Any open cancels a pending double-press exit, even when the target is then ignored.
    this.state = STATE_NORMAL;
    // Missing or unreadable targets, and the null parent of "/", leave the list unchanged.
    if ((file != null) && (file.exists()) && (file.canRead()))
    {
      if (file.isFile())
      {
        selectFileHandle(file);
      }
      else if (file.isDirectory())
      {
        deleteAllItems();
        this.mCurrentFile = file;
        setTitle(this.mCurrentFile.getAbsolutePath());
        File[] files = file.listFiles();
        // Sorting before adding keeps the adapter's order equal to the comparator order.
        Arrays.sort(files, new FileComparator());
        for (File child : files)
        {
          // Hidden entries such as dot-files never reach the list.
          if (!child.isHidden())
            addItem(child);
        }
      }
    }
  }

  private void saveImagePath(int index, String path)
  {
    if (this.gamePrefs == null)
      this.gamePrefs = getSharedPreferences(SettingActivity.GAME_PREFS, MODE_PRIVATE);
    SharedPreferences.Editor editor = this.gamePrefs.edit();
    switch (index)
    {
    case 1:
      editor.putString(SettingActivity.CUBE_IMG1, path);
      break;
    case 2:
      editor.putString(SettingActivity.CUBE_IMG2, path);
      break;
    case 3:
      editor.putString(SettingActivity.CUBE_IMG3, path);
      break;
    case 4:
      editor.putString(SettingActivity.CUBE_IMG4, path);
      break;
    case 5:
      editor.putString(SettingActivity.CUBE_IMG5, path);
      break;
    case 6:
      editor.putString(SettingActivity.CUBE_IMG6, path);
      break;
    default:
      break;
    }
    // commit writes synchronously, so the path is stored before the flag below is raised.
    editor.commit();
    MyRenderer.isImgChanged = true;
  }

  private void selectFileHandle(File file)
  {
    String fileName = file.getName();
    // Only all-lowercase or all-uppercase extensions match: "a.Png" is ignored, and other files do
    // nothing when clicked.
    if ((fileName.endsWith(".png")) || (fileName.endsWith(".PNG")) || (fileName.endsWith(".JPG")) || (fileName.endsWith(".jpg")) || (fileName.endsWith(".JPEG")) || (fileName.endsWith(".jpeg")))
      showImageDialog(this.imgIndex, file.getAbsolutePath());
  }

  private void showImageDialog(final int index, final String filePath)
  {
    // decodeFile can return null for a file it cannot decode; the view then shows nothing, and
    // cancel skips recycle.
    final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
    View dialogView = getLayoutInflater().inflate(R.layout.selectimage, (ViewGroup)findViewById(R.id.dialog));
    final ImageView imageView = (ImageView)dialogView.findViewById(R.id.img_show);
    imageView.setImageBitmap(bitmap);
    this.dialog = new AlertDialog.Builder(this).setView(dialogView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialogInterface, int which)
      {
        MireTecExplorerActivity.this.saveImagePath(index, filePath);
        Toast.makeText(MireTecExplorerActivity.this.getApplicationContext(), "图片设置成功", Toast.LENGTH_SHORT).show();
        dialogInterface.dismiss();
        // Tells the caller a face image was set.
        MireTecExplorerActivity.this.setResult(RESULT_OK, null);
        MireTecExplorerActivity.this.finish();
      }
    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialogInterface, int which)
      {
        dialogInterface.dismiss();
        // The image is detached before recycle so the view never draws a recycled bitmap.
        imageView.setImageBitmap(null);
        if (bitmap != null)
          bitmap.recycle();
      }
    }).create();
    this.dialog.show();
  }

  public void backward()
  {
    // With no card mounted nothing is listed, and back acts as at the SD card root.
    if ((this.mCurrentFile == null) || (this.mCurrentFile.getAbsolutePath().equals(this.mSDCardPath)))
    {
      // At the SD card root: a second back press within 5 seconds exits.
      if (this.state == STATE_NORMAL)
      {
        this.state = STATE_ROOT;
        // Each arming gets its own Timer, and the task cancels it after resetting state so the
        // timer thread ends.
        final Timer timer = new Timer();
        Toast.makeText(this, R.string.exit_words, Toast.LENGTH_SHORT).show();
        TimerTask resetTask = new TimerTask()
        {
          public void run()
          {
            MireTecExplorerActivity.this.state = STATE_NORMAL;
            timer.cancel();
          }
        };
        timer.schedule(resetTask, 5000L);
      }
      else
      {
        finish();
      }
    }
    else
    {
      // Below the card root this moves one level up, e.g. from /sdcard/DCIM to /sdcard.
      if (!this.mCurrentFile.getAbsolutePath().equals(this.mRootPath))
        open(this.mCurrentFile.getParentFile());
    }
  }

  public void init()
  {
    this.mFiles = new ArrayList<File>();
    this.mAdapter = new MireTecAdapter(this, this.mFiles);
    // The adapter holds mFiles itself, so addItem and deleteAllItems change what it shows.
    setListAdapter(this.mAdapter);
    if (this.mSDCardPath != null)
      open(new File(this.mSDCardPath));
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    switch (keyCode)
    {
    default:
      return super.onKeyDown(keyCode, event);
    // The back key is consumed so it walks up the tree instead of closing the activity.
    case KeyEvent.KEYCODE_BACK:
    }
    // KEYCODE_BACK has an empty case that drops out of the switch to reach this line.
    backward();
    return true;
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Defaults to face 1 when the caller passes no extra.
    this.imgIndex = getIntent().getIntExtra("imgIndex", 1);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    registerForContextMenu(getListView());
    setContentView(R.layout.explorer);
    // Must come before init, which reads mSDCardPath.
    checkEnvironment();
    init();
  }

  protected void onListItemClick(ListView listView, View view, int position, long id)
  {
    super.onListItemClick(listView, view, position, id);
    // Position indexes mFiles through the adapter, in the same sorted order.
    File selectedFile = this.mAdapter.getItem(position);
    if (selectedFile != null)
      open(selectedFile);
  }
}
