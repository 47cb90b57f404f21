/*
 * Renders an OpenGL ES 1.x live-wallpaper scene: a textured cube at the centre, 20 coloured star
 * quads flying toward the viewer, and bursts of extra stars spawned by quick flicks. Face images,
 * cube speed, cube size and particle style come from SharedPreferences; the static flags
 * isImgChanged and isDataChanged make the next onDrawFrame reload them. onSurfaceCreated must run
 * before the first frame because it builds the textures, the cube and the star array. onTouchEvent
 * writes the drag and fling fields that onDrawFrame and autoRotate read on each frame.
 */
package com.lansano.miretec.cubewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.view.MotionEvent;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

/**
 * One shared instance is handed out by getInstance; the GL callbacks and onTouchEvent all act on
 * its fields.
 */
public class MyRenderer implements GLWallpaperService.Renderer {

	/**
	 * Drag angles in degrees: seeded from cubeRotX/cubeRotY on touch down, grown by finger
	 * movement, and copied back into the auto-rotation angles on release.
	 */
	private float xrot; // 主方块x轴旋转参数
	private float yrot; // 主方块y轴旋转参数

	// 屏幕上被手指点击的坐标，x,y
	private float _x;
	private float _y;
	/**
	 * Touch-down position, kept so that release can measure the total displacement of the gesture.
	 */
	private float touchDx;
	private float touchDy;

	/**
	 * Number of background stars and the length of the stars array built in onSurfaceCreated.
	 */
	private int sCount = 20;
	private Star[] stars;
	CubeVertex cubeVertex;
	NeheCube neheCube;
	float zoom = -20.0f;
	float tilt = 90;
	/**
	 * One angle shared by every quad; it grows 0.1 per quad drawn, so 20 stars advance it about 2
	 * degrees per frame, plus 0.1 per touch star.
	 */
	private float spin;

	// 四边形绘图相关的缓冲对象
	private static float[] quadVertexCoords = { -1.0f, 1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, -1.0f, 0.0f };

	/**
	 * Texture corners listed in the same triangle-strip order as the vertices: top-left,
	 * bottom-left, top-right, bottom-right.
	 */
	private static float[] quadTextureCoords = { 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f };

	/**
	 * 12 floats = 4 vertices of 3 coordinates; filled and rewound in the static block.
	 */
	private static FloatBuffer quadVertexBuffer = BufferFactory.createFloatBuffer(12);

	private static FloatBuffer quadTextureBuffer;

	// 方形图案的索引
	private int[] textureIndex = new int[6];

	/**
	 * True from the first ACTION_MOVE until release; while set, onDrawFrame uses xrot/yrot instead
	 * of autoRotate.
	 */
	private boolean isDragging;
	// 用来保存事先读入的位图数组
	private Bitmap[] imgs = new Bitmap[13];
	private int cubeSpeed = 1;
	private int cubeSize = 5;
	private int particleIndex = 0;
	/**
	 * Sign (+1 or -1) of auto-rotation about each axis, taken from the fling direction on release.
	 */
	private int cubeRotXFlag = 1;
	private int cubeRotYFlag = 1;
	/**
	 * Degrees added per frame after a flick, decaying by disspeed until below 1 and then dropped
	 * to 0.
	 */
	private float touchRotSpeedX = 0;
	private float touchRotSpeedY = 0;
	/**
	 * True means steady auto-rotation; false means a flick's decaying speed drives the cube.
	 */
	private boolean isTouchEnd = true;
	private final int touchStarCount = 20;
	private long touchDownTime = 0L;
	private List<Star> touchStars = new ArrayList<Star>();
	private SharedPreferences gamePrefs;
	private Context context;

	/**
	 * Per-frame decay factor; a flick speed of 20 needs 74 frames to fall below 1 (20 * 0.96^74 ≈
	 * 0.97).
	 */
	private final float disspeed = 0.96f;

	/**
	 * A burst is added only while fewer than 100 touch stars exist, so the list can reach 119 (99
	 * + 20).
	 */
	private final float MAX_TOUCH_STAR = 100;

	/**
	 * Loads preferences and decodes bitmaps only; GL textures are made later, once a GL context
	 * exists in onSurfaceCreated.
	 */
	private MyRenderer(Context context) {
		this.context = context;
		gamePrefs = context.getSharedPreferences(SettingActivity.GAME_PREFS, Context.MODE_PRIVATE);
		initImages();
		initCubeData();
	}

	// 单例模式的单例引用
	private static MyRenderer myRenderer;

	// 外部获取renderer对象的唯一方法
	public static MyRenderer getInstance(Context context) {
		// Once built, the instance keeps its first Context; later arguments are ignored.
		if (myRenderer != null) {
			return myRenderer;
		} else {
			return MyRenderer.myRenderer = new MyRenderer(context);
		}
	}

	static {
		// position(0) rewinds each buffer after put so GL reads from the first coordinate.
		quadVertexBuffer.put(quadVertexCoords);
		quadVertexBuffer.position(0);
		quadTextureBuffer = BufferFactory.createFloatBuffer(8);
		quadTextureBuffer.put(quadTextureCoords);
		quadTextureBuffer.position(0);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Reloading here keeps the work inside the GL callback, where initGLData has a current
		// context for its texture calls.
		if (isDataChanged) {
			initCubeData();
			isDataChanged = false;
		}
		if (isImgChanged) {
			initImages();
			initGLData(gl);
			isImgChanged = false;
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// Depth is cubeSize - 15, so the default size 6 puts the cube at z = -9 and larger sizes
		// bring it nearer.
		gl.glTranslatef(0.0f, 0.0f, cubeSize - 15);
		// 如果发生拖动之后，主方块随拖动发生旋转
		if (isDragging) {
			// While dragging, the angles come straight from the finger, bypassing auto-rotation
			// and fling decay.
			gl.glRotatef(xrot, 1.0f, 0.0f, 0.0f);
			gl.glRotatef(yrot, 0.0f, 1.0f, 0.0f);
		} else {
			autoRotate(gl);
		}
		// 开启客户端状态，准备接下来的绘图
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		neheCube.drawMe(gl);
		// 关闭客户端状态
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// 选中纹理
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIndex[particleIndex + 6]);
		int i;
		// Both star loops draw with the particle texture bound just before, slot particleIndex +
		// 6; initCubeData keeps that index within 6..12.
		for (i = 0; i < sCount; i++) {
			// 重置当前操作的图形
			gl.glLoadIdentity();
			// Resetting the matrix places each star in eye space, unaffected by the cube's
			// rotation.
			gl.glTranslatef(stars[i].x, stars[i].y, stars[i].z);
			// 开启客户端状态
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			// 设置顶点和纹理坐标缓冲
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quadVertexBuffer);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, quadTextureBuffer);
			// Rotating after the translate spins the quad about its own centre.
			gl.glRotatef(spin, 0, 0, 1);

			gl.glColor4f(stars[i].r, stars[i].g, stars[i].b, 1.0f);
			// 绘制四边形
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			// Spin Star
			spin += 0.1f;
			// Move Star
			stars[i].z += 0.4f;
			// Recycled at z = -2 with new colour, x and y in ±[1, 6) and z in [-60, -10); from -60
			// at 0.4 per frame that takes 145 frames.
			if (stars[i].z >= -2.0f) {
				float t1 = (float) Math.random();
				float t2 = (float) Math.random();

				stars[i].r = (float) Math.random();
				stars[i].g = (float) Math.random();
				stars[i].b = (float) Math.random();

				// 随机决定x、y坐标的正负
				if (t1 > 0.5f) {
					// negative x
					stars[i].x = -((float) Math.random() * 5.0f + 1);
				} else
					stars[i].x = (float) Math.random() * 5.0f + 1;

				if (t2 > 0.5f) {
					stars[i].y = -((float) Math.random() * 5.0f + 1);
				} else
					stars[i].y = (float) Math.random() * 5.0f + 1;

				stars[i].z = -60.0f + (float) Math.random() * 50.0f;
			}
		}

		// Removal below is paired with i-- so the element that slides into slot i is not skipped.
		for (i = 0; i < touchStars.size(); i++) {
			Star tempStar = touchStars.get(i);
			// 重置当前操作的图形
			gl.glLoadIdentity();
			gl.glTranslatef(tempStar.x, tempStar.y, tempStar.z);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			// 设置顶点和纹理坐标缓冲
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quadVertexBuffer);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, quadTextureBuffer);
			gl.glRotatef(spin, 0, 0, 1);

			gl.glColor4f(tempStar.r, tempStar.g, tempStar.b, 1.0f);
			// 绘制四边形
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			// Spin Star
			spin += 0.1f;
			// Move Star
			tempStar.z += 0.4f;
			// Starting from z = -30 at 0.4 per frame, a touch star passes -1.5 and is removed
			// after 72 frames.
			if (tempStar.z > -1.5f) {
				touchStars.remove(i);
				i--;
			}
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// 45-degree field of view with near plane 1 and far plane 100, so stars between z = -60
		// and -1.5 stay visible.
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, 45.0f, (float) width / (float) height, 1.0f, 100.0f);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		gl.glShadeModel(GL10.GL_SMOOTH); // 着色模型为平滑着色
		gl.glClearColor(0, 0, 0, 0); // 黑色背景
		gl.glClearDepthf(1.0f); // 设置深度缓存
		// 告诉系统对透视进行修正
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

		gl.glEnable(GL10.GL_BLEND); // 启用融合（混合）
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_DST_ALPHA);

		gl.glEnable(GL10.GL_TEXTURE_2D);

		// Textures must exist before the cube is drawn; this also creates neheCube on first use.
		initGLData(gl);
		// 生成星星
		stars = new Star[sCount];
		for (int i = 0; i < sCount; i++) {
			float t1 = (float) Math.random();
			float t2 = (float) Math.random();
			stars[i] = new Star();
			stars[i].r = (float) Math.random();
			stars[i].g = (float) Math.random();
			stars[i].b = (float) Math.random();
			// abs of a value in [-60, -10) gives (10, 60], so z = -distance lands in the same
			// range used when stars are recycled.
			float distance = Math.abs(-60.0f + (float) Math.random() * 50.0f);
			// 随机决定x、y坐标的正负
			if (t1 > 0.5f) {
				// negative x
				stars[i].x = -((float) Math.random() * 5.0f + 1);
			} else
				stars[i].x = (float) Math.random() * 5.0f + 1;

			if (t2 > 0.5f) {
				stars[i].y = -((float) Math.random() * 5.0f + 1);
			} else
				stars[i].y = (float) Math.random() * 5.0f + 1;

			stars[i].z = -distance;
		}
	}

	/**
	 * Deletes the previous texture names and generates 13 new ones on each call. The array's order
	 * must match imgs.
	 */
	private void initGLData(GL10 gl) {
		// Deleting the old names first avoids piling up textures on each image reload; on the
		// first call the array holds zeros, which glDeleteTextures ignores.
		gl.glDeleteTextures(textureIndex.length, textureIndex, 0);
		IntBuffer texturesBuffer = IntBuffer.allocate(13);
		gl.glGenTextures(13, texturesBuffer);
		// IntBuffer.allocate gives a heap buffer, so array() is the buffer's backing array holding
		// the 13 generated names.
		textureIndex = texturesBuffer.array();
		// 统一设置13个纹理
		for (int i = 0; i < 13; i++) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIndex[i]); // 绑定纹理
			// 控制如何根据纹理象素的纹理坐标来决定所应用的纹理的像素颜色
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			// 使用位图创建纹理
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, imgs[i], 0);
			// 配置纹理过滤方式
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		}
		// The cube is built once, then handed the new names after each reload so its faces follow
		// the current images.
		if (neheCube == null)
			neheCube = new NeheCube(textureIndex);
		else
			neheCube.setTextures(textureIndex);
	}

	// 预留释放资源的接口
	public void release() {

	}

	// 主方块自动旋转
	private float cubeRotX;
	private float cubeRotY;
	private float cubeRotZ;

	/**
	 * Steady mode adds cubeSpeed/2 about x and cubeSpeed/4 about y each frame, e.g. 1.5 and 0.75
	 * degrees at the default speed 3, signed by the direction flags.
	 */
	private void autoRotate(GL10 gl) {
		if (isTouchEnd) {
			cubeRotX += cubeRotXFlag * (cubeSpeed / 2f);
			cubeRotY += cubeRotYFlag * (cubeSpeed / 4f);
		} else {
			if (Math.abs(touchRotSpeedX) > 1) {
				touchRotSpeedX *= disspeed;
			} else
				touchRotSpeedX = 0;
			if (Math.abs(touchRotSpeedY) > 1) {
				touchRotSpeedY *= disspeed;
			} else
				touchRotSpeedY = 0;
			// Flags were set from the speeds' signs on release, so the product reaches 0 once both
			// speeds have decayed to 0; steady rotation then resumes in the flick's direction.
			if (touchRotSpeedX * cubeRotXFlag <= 0 && touchRotSpeedY * cubeRotYFlag <= 0)
				isTouchEnd = true;
			cubeRotX += touchRotSpeedX;
			cubeRotY += touchRotSpeedY;
		}
		// Wrapping keeps the angles within [-360, 360] so they do not grow without bound.
		while (Math.abs(cubeRotX) > 360) {
			if (cubeRotX > 0) {
				cubeRotX -= 360;
			} else
				cubeRotX += 360;
		}
		while (Math.abs(cubeRotY) > 360) {
			if (cubeRotY > 0) {
				cubeRotY -= 360;
			} else
				cubeRotY += 360;
		}
		gl.glRotatef(cubeRotX, 1.0f, 0.0f, 0.0f);
		gl.glRotatef(cubeRotY, 0.0f, 1.0f, 0.0f);
	}

	/**
	 * An empty string means no image was chosen for that key.
	 */
	private String getImagePath(String imgKey) {
		return gamePrefs.getString(imgKey, "");
	}

	/**
	 * 从设置中读取方块的速度、大小以及粒子样式
	 */
	private void initCubeData() {
		// Defaults apply when a key was never saved: speed 3, size 6, particle 0.
		cubeSpeed = gamePrefs.getInt(SettingActivity.CUBE_SPEED, 3);
		cubeSize = gamePrefs.getInt(SettingActivity.CUBE_SIZE, 6);
		particleIndex = gamePrefs.getInt(SettingActivity.PARTICLE, 0);
		// particleIndex + 6 must stay at most 12, the last slot of imgs.
		if (particleIndex < 0 || particleIndex + 6 >= imgs.length) {
			particleIndex = 0;
		}
	}

	/**
	 * 读取方块六个面的图片（带边框）以及粒子图片，未设置的使用默认资源
	 */
	private void initImages() {
		// 每次重新读取，重置后已清除的面回到默认资源
		imgs = new Bitmap[13];
		// Frame image, scaled to 128x128 and drawn over each user face.
		Bitmap kuang = BitmapFactory.decodeResource(context.getResources(), R.drawable.kuang);
		kuang = Bitmap.createScaledBitmap(kuang, 128, 128, false);

		// 画笔
		Paint p = new Paint();
		// 将用户选择的图片转换为Texture
		String imgPath;
		imgPath = getImagePath(SettingActivity.CUBE_IMG1);
		// A missing or undecodable file leaves src null, and the face keeps its default resource.
		Bitmap src = imgPath.equals("") ? null : BitmapFactory.decodeFile(imgPath);
		if (src != null) {
			int w = src.getWidth();
			int h = src.getHeight();
			// Taking the larger ratio makes the shorter side exactly 128: a 256x512 image gets
			// scale 0.5, becomes 128x256, and is cropped from y = 64 to its centre square.
			float sw = 128f / w;
			float sh = 128f / h;

			float scale = (sw > sh) ? sw : sh;
			src = Bitmap.createScaledBitmap(src, (int) (w * scale), (int) (h * scale), false);
			// Cuts the centred 128x128 square out of the scaled image.
			Bitmap sub = Bitmap.createBitmap(src, src.getWidth() / 2 - 64, src.getHeight() / 2 - 64, 128, 128);
			if (sub != null) {
				sub = Bitmap.createScaledBitmap(sub, 128, 128, true);
				Canvas canvas = new Canvas(sub);
				canvas.drawBitmap(kuang, 0, 0, p);
				imgs[0] = sub;
			}
		}

		// Faces 2 to 6 repeat the same crop-and-frame steps under their own keys, filling imgs[1]
		// to imgs[5].
		imgPath = getImagePath(SettingActivity.CUBE_IMG2);
		src = imgPath.equals("") ? null : BitmapFactory.decodeFile(imgPath);
		if (src != null) {
			int w = src.getWidth();
			int h = src.getHeight();
			float sw = 128f / w;
			float sh = 128f / h;

			float scale = (sw > sh) ? sw : sh;
			src = Bitmap.createScaledBitmap(src, (int) (w * scale), (int) (h * scale), false);
			Bitmap sub = Bitmap.createBitmap(src, src.getWidth() / 2 - 64, src.getHeight() / 2 - 64, 128, 128);
			if (sub != null) {
				sub = Bitmap.createScaledBitmap(sub, 128, 128, true);
				Canvas canvas = new Canvas(sub);
				canvas.drawBitmap(kuang, 0, 0, p);
				imgs[1] = sub;
			}
		}

		imgPath = getImagePath(SettingActivity.CUBE_IMG3);
		src = imgPath.equals("") ? null : BitmapFactory.decodeFile(imgPath);
		if (src != null) {
			int w = src.getWidth();
			int h = src.getHeight();
			float sw = 128f / w;
			float sh = 128f / h;

			float scale = (sw > sh) ? sw : sh;
			src = Bitmap.createScaledBitmap(src, (int) (w * scale), (int) (h * scale), false);
			Bitmap sub = Bitmap.createBitmap(src, src.getWidth() / 2 - 64, src.getHeight() / 2 - 64, 128, 128);
			if (sub != null) {
				sub = Bitmap.createScaledBitmap(sub, 128, 128, true);
				Canvas canvas = new Canvas(sub);
				canvas.drawBitmap(kuang, 0, 0, p);
				imgs[2] = sub;
			}
		}

		imgPath = getImagePath(SettingActivity.CUBE_IMG4);
		src = imgPath.equals("") ? null : BitmapFactory.decodeFile(imgPath);
		if (src != null) {
			int w = src.getWidth();
			int h = src.getHeight();
			float sw = 128f / w;
			float sh = 128f / h;

			float scale = (sw > sh) ? sw : sh;
			src = Bitmap.createScaledBitmap(src, (int) (w * scale), (int) (h * scale), false);
			Bitmap sub = Bitmap.createBitmap(src, src.getWidth() / 2 - 64, src.getHeight() / 2 - 64, 128, 128);
			if (sub != null) {
				sub = Bitmap.createScaledBitmap(sub, 128, 128, true);
				Canvas canvas = new Canvas(sub);
				canvas.drawBitmap(kuang, 0, 0, p);
				imgs[3] = sub;
			}
		}

		imgPath = getImagePath(SettingActivity.CUBE_IMG5);
		src = imgPath.equals("") ? null : BitmapFactory.decodeFile(imgPath);
		if (src != null) {
			int w = src.getWidth();
			int h = src.getHeight();
			float sw = 128f / w;
			float sh = 128f / h;

			float scale = (sw > sh) ? sw : sh;
			src = Bitmap.createScaledBitmap(src, (int) (w * scale), (int) (h * scale), false);
			Bitmap sub = Bitmap.createBitmap(src, src.getWidth() / 2 - 64, src.getHeight() / 2 - 64, 128, 128);
			if (sub != null) {
				sub = Bitmap.createScaledBitmap(sub, 128, 128, true);
				Canvas canvas = new Canvas(sub);
				canvas.drawBitmap(kuang, 0, 0, p);
				imgs[4] = sub;
			}
		}

		imgPath = getImagePath(SettingActivity.CUBE_IMG6);
		src = imgPath.equals("") ? null : BitmapFactory.decodeFile(imgPath);
		if (src != null) {
			int w = src.getWidth();
			int h = src.getHeight();
			float sw = 128f / w;
			float sh = 128f / h;

			float scale = (sw > sh) ? sw : sh;
			src = Bitmap.createScaledBitmap(src, (int) (w * scale), (int) (h * scale), false);
			Bitmap sub = Bitmap.createBitmap(src, src.getWidth() / 2 - 64, src.getHeight() / 2 - 64, 128, 128);
			if (sub != null) {
				sub = Bitmap.createScaledBitmap(sub, 128, 128, true);
				Canvas canvas = new Canvas(sub);
				canvas.drawBitmap(kuang, 0, 0, p);
				imgs[5] = sub;
			}
		}

		// 纹理未初始化
		if (imgs[0] == null)
			imgs[0] = Utils.getTextureFromBitmapResource(context, R.drawable.aa);
		// Faces without a usable user image fall back to bundled resources, so every slot is
		// filled before initGLData uploads it.
		if (imgs[1] == null)
			imgs[1] = Utils.getTextureFromBitmapResource(context, R.drawable.bb);
		if (imgs[2] == null)
			imgs[2] = Utils.getTextureFromBitmapResource(context, R.drawable.cc);
		if (imgs[3] == null)
			imgs[3] = Utils.getTextureFromBitmapResource(context, R.drawable.dd);
		if (imgs[4] == null)
			imgs[4] = Utils.getTextureFromBitmapResource(context, R.drawable.ee);
		if (imgs[5] == null)
			imgs[5] = Utils.getTextureFromBitmapResource(context, R.drawable.ff);
		// Slots 6 to 12 are only filled here from bundled images; the particle setting chooses
		// among them.
		if (imgs[6] == null)
			imgs[6] = Utils.getTextureFromBitmapResource(context, R.drawable.star1);
		if (imgs[7] == null)
			imgs[7] = Utils.getTextureFromBitmapResource(context, R.drawable.star);
		if (imgs[8] == null)
			imgs[8] = Utils.getTextureFromBitmapResource(context, R.drawable.star2);
		if (imgs[9] == null)
			imgs[9] = Utils.getTextureFromBitmapResource(context, R.drawable.star3);
		if (imgs[10] == null)
			imgs[10] = Utils.getTextureFromBitmapResource(context, R.drawable.star4);
		if (imgs[11] == null)
			imgs[11] = Utils.getTextureFromBitmapResource(context, R.drawable.star5);
		if (imgs[12] == null)
			imgs[12] = Utils.getTextureFromBitmapResource(context, R.drawable.star6);
	}

	/**
	 * ACTION_DOWN starts a gesture, ACTION_MOVE drags, and any other action is handled as a
	 * release; the method returns true in every case.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int actionType = event.getAction();
		if (actionType == MotionEvent.ACTION_DOWN) {
			_x = event.getX();
			_y = event.getY();

			touchDx = _x;
			touchDy = _y;
			touchDownTime = System.currentTimeMillis();
			// 开始拖动时，记录当前旋转的角度,用于恢复原来的状态
			xrot = cubeRotX;
			yrot = cubeRotY;
		} else if (actionType == MotionEvent.ACTION_MOVE) { // 拖动屏幕时旋转主方块
			float tempX = event.getX();
			float tempY = event.getY();
			// 累加拖动的值，修正旋转角度，使方块随拖动移动到指定的位置
			yrot += (tempX - _x) / 3;
			xrot += (tempY - _y) / 3;
			isDragging = true;
			_x = tempX;
			_y = tempY;
		} else {// 放开屏幕，加速旋转
			float tempX = event.getX();
			float tempY = event.getY();
			// Speeds come from the whole gesture's displacement since touch down, not from the
			// last move.
			touchRotSpeedX = (tempY - touchDy) / 3;
			touchRotSpeedY = (tempX - touchDx) / 3;
			long currentTime = System.currentTimeMillis();
			long tempTime = currentTime - touchDownTime;
			cubeRotYFlag = touchRotSpeedY > 0 ? 1 : -1;
			cubeRotXFlag = touchRotSpeedX > 0 ? 1 : -1;
			// Copying the drag angles back lets rotation continue from where the finger left the
			// cube.
			cubeRotX = xrot;
			cubeRotY = yrot;
			// A flick is a release within 100 ms whose speed vector is at least 15, i.e. about 45
			// pixels; 60 pixels right in 80 ms gives speed 20 and spawns a burst.
			if (tempTime < 100) {
				double distance = Math.sqrt(touchRotSpeedX * touchRotSpeedX + touchRotSpeedY * touchRotSpeedY);
				if (distance >= 15) {
					isTouchEnd = false;
					if (touchStars.size() < MAX_TOUCH_STAR) {
						for (int i = 0; i < touchStarCount; i++) {
							Star touchStar = new Star();
							touchStar.r = (float) Math.random();
							touchStar.g = (float) Math.random();
							touchStar.b = (float) Math.random();
							// Places stars on a radius-5 circle at z = -30 in 20-degree steps; 18
							// steps close the circle, so stars 18 and 19 sit on stars 0 and 1.
							touchStar.x = (float) Math.sin(Math.PI * i / 9) * 5;
							touchStar.y = (float) Math.cos(Math.PI * i / 9) * 5;
							touchStar.z = -30f;
							touchStars.add(touchStar);
						}
					}
				}
			}
			isDragging = false;
		}
		return true;
	}

	/**
	 * Set outside this class; the next onDrawFrame reloads images and textures, then clears it.
	 */
	public static boolean isImgChanged = false;
	public static boolean isDataChanged = false;
}
