/*
 * Decodes drawable resources into bitmaps used as textures.
 */
package com.lansano.miretec.cubewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Utils {

	/**
	 * 读取位图资源作为纹理，保持原始像素大小，不按屏幕密度缩放
	 */
	public static Bitmap getTextureFromBitmapResource(Context context, int resourceId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		// Gives null when the resource cannot be decoded, as BitmapFactory does.
		return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
	}
}
