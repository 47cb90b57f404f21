/*
 * Allocates the float buffers that CubeVertex fills and NeheCube hands to GL as vertex arrays.
 */
package com.lansano.miretec.cubewallpaper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL reads vertex data only from direct buffers in the platform's byte order.
 */
public class BufferFactory {

	public static FloatBuffer createFloatBuffer(int capacity) {
		// Capacity counts floats, so 72 gives 288 bytes.
		return ByteBuffer.allocateDirect(capacity * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}
}
