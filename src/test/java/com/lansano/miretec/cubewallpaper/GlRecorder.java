/*
 * A GL10 test double built as a dynamic proxy: every call on gl goes through invoke, which logs it
 * as text. The static helpers reach MyRenderer's private state by reflection.
 */
package com.lansano.miretec.cubewallpaper;

import android.graphics.Bitmap;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** A GL10 that records each call as "name arg arg ..." and hands out texture names 1, 2, 3 ... */
class GlRecorder implements InvocationHandler {
	final List<String> calls = new ArrayList<String>();
	final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
	private int nextTexture = 1;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		StringBuilder call = new StringBuilder(method.getName());
		for (int i = 0; args != null && i < args.length; i++) {
			// Each argument prints by toString, so floats read as 26.0 and buffers or arrays give
			// no useful text.
			call.append(' ').append(args[i]);
		}
		calls.add(call.toString());
		if (method.getName().equals("glGenTextures")) {
			// A first call with 13 fills names 1 to 13; the absolute put leaves the buffer's
			// position alone.
			for (int i = 0; i < (Integer) args[0]; i++) {
				((IntBuffer) args[1]).put(i, nextTexture++);
			}
		}
		// Returning null serves void calls only; a method returning a primitive would fail on
		// unboxing.
		return null;
	}

	int count(String prefix) {
		int n = 0;
		for (String call : calls) {
			// Prefix match: glBindTexture 3553 1 also counts names 10 to 19.
			if (call.startsWith(prefix)) {
				n++;
			}
		}
		return n;
	}

	/** The centre pixel of the bitmap the renderer last made for a face (0 to 5). */
	static int faceColour(MyRenderer renderer, int face) throws Exception {
		Field imgs = MyRenderer.class.getDeclaredField("imgs");
		imgs.setAccessible(true);
		// Reads the private imgs array; each bitmap must be at least 65 pixels each way.
		return ((Bitmap[]) imgs.get(renderer))[face].getPixel(64, 64);
	}

	/** MyRenderer's singleton and flags outlive a test: each test starts with none. */
	static void forgetRenderer() throws Exception {
		Field instance = MyRenderer.class.getDeclaredField("myRenderer");
		instance.setAccessible(true);
		instance.set(null, null);
		MyRenderer.isImgChanged = false;
		MyRenderer.isDataChanged = false;
	}
}
