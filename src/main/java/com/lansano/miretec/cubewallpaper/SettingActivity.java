/*
 * Lets the user configure the cube wallpaper: cube speed, cube size, the particle choice and an
 * image for each of the six faces, all kept in the "game_prefs" shared preferences. Picking a face
 * image costs points; the points check goes through AdsManager. A face button stores the face
 * number and asks AdsManager for the balance. The reply arrives in onReceivedPoints and is posted
 * to mHandler, which either opens MireTecExplorerActivity or offers a way to earn points. A
 * successful pick spends the points and redraws the thumbnails, and MyRenderer's static flags tell
 * the renderer to reload.
 */
package com.lansano.miretec.cubewallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.Toast;

import com.miretec.moregames.MiretecMoreGames;
import com.miretec.moregames.untils.MoreGameConstant;
import com.lansano.miretec.cubewallpaper.ads.AdsManager;

public class SettingActivity extends Activity implements AdsManager.ReceivedGoldNotifier{
	/**
	 * Links the startActivityForResult call in setImage to the check in onActivityResult, so
	 * results from other requests are ignored.
	 */
	private static final int REQUEST_CODE = 17;
	/**
	 * Keys for the six face image file paths, stored as strings; a missing or empty value means
	 * the built-in default drawable is shown.
	 */
	public static String CUBE_IMG1 = "cube_img1";
    public static String CUBE_IMG2 = "cube_img2";
    public static String CUBE_IMG3 = "cube_img3";
    public static String CUBE_IMG4 = "cube_img4";
    public static String CUBE_IMG5 = "cube_img5";
    public static String CUBE_IMG6 = "cube_img6";
    public static String CUBE_SPEED = "cube_speed";
    public static String CUBE_SIZE = "cube_size";
    public static String GAME_PREFS = "game_prefs";
    public static String PARTICLE = "particle";
    private Button btnImg1, btnImg2, btnImg3, btnImg4, btnImg5,btnImg6;
    private Button btnOk, btnMoreGames, btnReset;
    private ImageView[] imgViews = new ImageView[6];
    /**
     * cubeSpeed and cubeSize follow the seek bars; integral holds the last points balance passed
     * to onReceivedPoints.
     */
    private int cubeSpeed, cubeSize, integral;
    private SharedPreferences gamePrefs;
    private SeekBar barSpeed, barSize;
    private Spinner particleSpinner;
    private AlertDialog dialog;
    private Context context;
    private Handler mHandler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.main);
        context = this;
        btnImg1 = (Button) findViewById(R.id.btn_img1);
        btnImg2 = (Button) findViewById(R.id.btn_img2);
        btnImg3 = (Button) findViewById(R.id.btn_img3);
        btnImg4 = (Button) findViewById(R.id.btn_img4);
        btnImg5 = (Button) findViewById(R.id.btn_img5);
        btnImg6 = (Button) findViewById(R.id.btn_img6);
        imgViews[0] = (ImageView)findViewById(R.id.img1);
        imgViews[1] = (ImageView)findViewById(R.id.img2);
        imgViews[2] = (ImageView)findViewById(R.id.img3);
        imgViews[3] = (ImageView)findViewById(R.id.img4);
        imgViews[4] = (ImageView)findViewById(R.id.img5);
        imgViews[5] = (ImageView)findViewById(R.id.img6);
        btnOk = (Button) findViewById(R.id.ok);
        btnMoreGames = (Button) findViewById(R.id.moregames);
        btnReset = (Button) findViewById(R.id.reset);
        barSpeed = (SeekBar) findViewById(R.id.bar_speed);
        barSize = (SeekBar) findViewById(R.id.bar_size);
        particleSpinner = (Spinner) findViewById(R.id.particleSpinner);
        // Must be assigned before getInitData, which reads speed and size from it.
        gamePrefs = getSharedPreferences(GAME_PREFS, Context.MODE_PRIVATE);
        // Has to run before the setProgress calls below so the bars open at the saved values
        // rather than zero.
        getInitData();
        barSpeed.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The field tracks the bar during a drag, but the value is only saved in
				// onStopTrackingTouch, so each drag writes the preference once.
				cubeSpeed = progress;
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				saveIntPref(CUBE_SPEED, cubeSpeed);
			}
		});
        barSpeed.setProgress(cubeSpeed);
        barSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				cubeSize = progress;
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				saveIntPref(CUBE_SIZE, cubeSize);
			}
		});
        barSize.setProgress(cubeSize);
        btnImg1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				btnHandler(1);
			}
        });
        btnImg2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				btnHandler(2);
			}
        });
        btnImg3.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				btnHandler(3);
			}
        });
        btnImg4.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				btnHandler(4);
			}
        });
        btnImg5.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				btnHandler(5);
			}
        });
        btnImg6.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				btnHandler(6);
			}
        });
        btnOk.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Tells the renderer to re-read the settings before this screen closes.
				MyRenderer.isDataChanged = true;
				SettingActivity.this.finish();
			}
		});
        btnMoreGames.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				MiretecMoreGames moreGames = new MiretecMoreGames(SettingActivity.this.context, MoreGameConstant.game_icon, 
	        			MoreGameConstant.game_name, MoreGameConstant.game_info, MoreGameConstant.game_package);
	        	moreGames.showMoreGames();
			}
		});
        btnReset.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				resetImages();
			}
        });
        // Restores the saved particle choice; index 0 is used when none was ever stored.
        particleSpinner.setSelection(getParticleIndex());
        particleSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				int particleIndex = particleSpinner.getSelectedItemPosition();
				saveParticleIndex(particleIndex);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
        // Built on the thread running onCreate, so the points callback and any toast request reach
        // the UI through this thread's looper; what 1 is the points reply, and what 2 shows the
        // "text" string from the message bundle.
        mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// With COST_INTEGRAL at 30, a balance of 30 opens the picker and 29 shows the
					// dialog; no points are taken here, only after the picker returns RESULT_OK.
					if(integral >= COST_INTEGRAL){
		        		setImage(imgIndex);
		        	}else{
		        		// The dialog states the current and required balance; one button only
		        		// closes it, and the other opens the AdsManager offers screen before
		        		// closing.
		        		dialog = new AlertDialog.Builder(context).setMessage("您金币不够，你当前金币：" + integral + ",所需金币：" + COST_INTEGRAL)
		        				.setPositiveButton("取消", 
		        						new DialogInterface.OnClickListener(){
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
													}
						        		})
						        	.setNegativeButton("免费获取金币", 
						        			new DialogInterface.OnClickListener(){
													@Override
													public void onClick(DialogInterface dialog, int which) {
														showOffers();
														dialog.dismiss();
													}
						        			}).create();
		        		dialog.show();
		        	}
					break;
				case 2:
					String text = msg.getData().getString("text");
					Toast.makeText(SettingActivity.this, text, Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
		// Loads the thumbnails only after the prefs field is set.
		setImgViews();
        // Paired with AdsManager.destroy in onDestroy.
        AdsManager.init(SettingActivity.this);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	AdsManager.destroy(SettingActivity.this);
    }
    
    /**
     * Only records which face (1 to 6) was pressed; whether the picker opens depends on the later
     * onReceivedPoints callback, which reads imgIndex.
     */
    private void btnHandler(int index){
    	imgIndex = index;
    	getIntegral();
    }
    
    /**
     * The face number passes to the picker as the "imgIndex" extra, still 1-based.
     */
    private void setImage(int index){
    	Intent intent = new Intent();
		intent.setClass(this, MireTecExplorerActivity.class);
		intent.putExtra("imgIndex", index);
		startActivityForResult(intent, REQUEST_CODE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Points are spent only when the picker reports success, so a cancelled pick costs
    	// nothing; the thumbnails are then redrawn from the prefs.
    	if(requestCode == REQUEST_CODE && resultCode == RESULT_OK){
    		spendIntegral();
			setImgViews();
    	}
    }
    
    private void getInitData(){
    	// Defaults 3 and 6 apply when nothing is stored, including after a reset.
    	cubeSpeed = gamePrefs.getInt(CUBE_SPEED, 3);
    	cubeSize = gamePrefs.getInt(CUBE_SIZE, 6);
    }
    
    private int getParticleIndex(){
    	// Opens the prefs on demand in case this runs before onCreate has assigned them.
    	if(gamePrefs == null){
    		gamePrefs = getSharedPreferences(GAME_PREFS, MODE_PRIVATE);
    	}
    	return gamePrefs.getInt(PARTICLE, 0);
    }
    
    private void saveParticleIndex(int value){
    	if(gamePrefs == null){
    		gamePrefs = getSharedPreferences(GAME_PREFS, MODE_PRIVATE);
    	}
    	Editor edit = gamePrefs.edit();
    	edit.putInt(PARTICLE, value);
    	// commit writes synchronously, so the value is stored before the call returns.
    	edit.commit();
    }
    
    private void saveIntPref(String str, int value){
    	if(gamePrefs == null){
    		gamePrefs = getSharedPreferences(GAME_PREFS, MODE_PRIVATE);
    	}    
    	Editor edit = gamePrefs.edit();
    	edit.putInt(str, value);
    	edit.commit();
    }
    
    private void resetImages(){
    	if(gamePrefs == null){
    		gamePrefs = getSharedPreferences(GAME_PREFS, MODE_PRIVATE);
    	}    	
    	Editor edit = gamePrefs.edit();
    	// clear removes every key in the file, not only the image paths, so speed, size and
    	// particle also fall back to their defaults on the next read.
    	edit.clear();
    	edit.commit();
    	setImgViews();
    	// Tells the renderer to reload its face textures.
    	MyRenderer.isImgChanged = true;
    }
    
    private void setImgViews(){
    	if(gamePrefs == null){
    		gamePrefs = getSharedPreferences(GAME_PREFS, MODE_PRIVATE);
    	}
    	String[] filePath = new String[6];
    	filePath[0] = gamePrefs.getString(CUBE_IMG1, "");
    	filePath[1] = gamePrefs.getString(CUBE_IMG2, "");
    	filePath[2] = gamePrefs.getString(CUBE_IMG3, "");
    	filePath[3] = gamePrefs.getString(CUBE_IMG4, "");
    	filePath[4] = gamePrefs.getString(CUBE_IMG5, "");
    	filePath[5] = gamePrefs.getString(CUBE_IMG6, "");
    	Resources res = getResources();
        for(int i = 0; i < 6; i++){
	        Bitmap bitmap = null;
	        // An empty path uses the default drawable; a path whose decode returns null is handled
	        // below the same way.
	        if(filePath[i] != null && (!(filePath[i].equals("")))){
	        	bitmap = BitmapFactory.decodeFile(filePath[i]);  	
	        }else{  //use default image
	        	bitmap = BitmapFactory.decodeResource(res, R.drawable.aa);
	        }
	        if(bitmap == null){  //file missing or unreadable, use default image
	        	bitmap = BitmapFactory.decodeResource(res, R.drawable.aa);
	        }
	        // Scales each thumbnail to 72 px high and keeps its aspect ratio: a 144x96 image gives
	        // a scale of 0.75 and ends up 108x72.
	        float scaleSize = 72f / (bitmap.getHeight());
			int w = (int) (scaleSize * bitmap.getWidth());
			int h = (int) (scaleSize * bitmap.getHeight());
	    	bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
	    	imgViews[i].setImageBitmap(bitmap);        	
        }
    }
    
    /**
     * Points charged for each face image that is set.
     */
    private int COST_INTEGRAL = 30;
	private void showOffers() {
        AdsManager.showOffers(SettingActivity.this);
    }
	/**
	 * Holds -1 until a face button is pressed.
	 */
	private int imgIndex = -1;
	@Override
	public void onReceivedPoints(int gold) {
		// Stores the balance for the handler, then posts message 1 so the comparison and any
		// dialog run on the handler's thread.
		integral = gold;
    	Message msg = mHandler.obtainMessage();
		msg.what = 1;
		mHandler.sendMessage(msg);	
	}
	private void getIntegral(){
		// Passes this activity as both context and notifier, so the balance comes back through
		// onReceivedPoints.
		AdsManager.getPoints(SettingActivity.this, SettingActivity.this);  //回调
    }
	private void spendIntegral(){
		// Charges the fixed cost through AdsManager after a successful pick.
		AdsManager.spendPoints(context, COST_INTEGRAL);
	}
}
